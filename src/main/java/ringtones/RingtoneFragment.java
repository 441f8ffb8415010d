/*
 * Builds the home screen's three-tab ringtone section. It inflates the shared tab layout, adds
 * All, Categories and Favourites tabs, and backs them with a TabPagerAdapter of the type
 * pagerType() returns. Two listeners keep the tab strip and the pager in step.
 */
package ringtones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.videolist.TabPagerAdapter;

import videodownloader.videokar.downloader.R;

/**
 * The ringtone tab of the home screen: the home list, the categories and the favourites, in the
 * pages of TabPagerAdapter type 0.
 */
public class RingtoneFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tabs, container, false);
        tabLayout = rootView.findViewById(R.id.home_tab_layout);
        viewPager = rootView.findViewById(R.id.home_view_pager);
        // The tabs are added before the adapter, so getTabCount() returns 3, which is passed in as
        // the page count.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_tab_all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_tab_categories));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_tab_favourites));
        // The child fragment manager keeps the pages owned by this fragment, not by the hosting
        // activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), pagerType()));
        // The pager and the tabs are linked both ways. A swipe selects the matching tab, and
        // tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return rootView;
    }

    /** The TabPagerAdapter type of the three pages. */
    protected int pagerType() {
        // A subclass that overrides this keeps the same three tabs and layout, with the pages
        // TabPagerAdapter makes for the returned type.
        return 0;
    }
}
