/*
 * Shows the shared tab list in a RecyclerView so the user can pick, add or close tabs, then
 * returns to a BrowserFragment. onCreateView sets a custom action-bar title, binds the list to
 * TabsChooserAdapter and registers a receiver for the "tabChoosed" broadcast, and onDestroy
 * unregisters it, so the two must stay paired. Every menu action and every received broadcast
 * replaces this fragment in fragment_container with a new BrowserFragment. Where needed, the
 * static tabs list and currentTabIndex are edited first.
 */
package app.browse2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.downloads.ui.TabsChooserAdapter;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

public class TabSwitcherFragment extends Fragment {
    public RecyclerView recyclerView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.choose_tabs_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_tabs, container, false);
        // Lets this fragment add the menu it inflates in onCreateOptionsMenu to the activity's
        // options menu.
        setHasOptionsMenu(true);
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Shows the action bar if it is hidden, since the custom title is placed there.
        if (!actionBar.isShowing()) actionBar.show();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        TextView title = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_semi_bold);
        title.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        title.setText("Choose Tab");
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setTypeface(typeface);

        // Setting DISPLAY_SHOW_CUSTOM as the only option drops the default title and home icon, so
        // just the custom TextView shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(title);

        recyclerView = view.findViewById(R.id.rv_tab_chooser);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over the static tab list that the browser screens also use.
        TabsChooserAdapter adapter = new TabsChooserAdapter(VideoDownloader_MainActivity.tabs);
        recyclerView.setAdapter(adapter);
        // Scrolls to the last selected tab. currentTabIndex must be a valid index or 0.
        recyclerView.smoothScrollToPosition(VideoDownloader_MainActivity.currentTabIndex);
        // Reopen the browser once a tab has been chosen
        tabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getActivity is called when the broadcast arrives, so the fragment must still be
                // attached to its activity at that point.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, new BrowserFragment());
                transaction.commit();
            }
        };
        // The receiver is registered on the activity, so onDestroy must unregister it through the
        // same activity.
        getActivity().registerReceiver(tabReceiver, new IntentFilter("tabChoosed"));
        return view;
    }

    /**
     * Set in onCreateView, and onDestroy unregisters it, which expects onCreateView to have run
     * first.
     */
    public BroadcastReceiver tabReceiver;

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(tabReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than the three handled here fall through to the base implementation unchanged.
        switch (item.getItemId()) {
            case R.id.nav_choose_tabs_add_close_all:
                // Empties the shared tab list and resets currentTabIndex to 0 before showing a fresh
                // BrowserFragment, so no stale index remains.
                VideoDownloader_MainActivity.tabs.clear();
                VideoDownloader_MainActivity.currentTabIndex = 0;
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, new BrowserFragment());
                transaction.commit();
                break;
            case R.id.nav_choose_tabs_add_close_all_except_current:
                // Keeps only the tab at currentTabIndex, which then sits at index 0.
                for (int i = VideoDownloader_MainActivity.tabs.size() - 1; i >= 0; i--) if (i != VideoDownloader_MainActivity.currentTabIndex) VideoDownloader_MainActivity.tabs.remove(i);
                VideoDownloader_MainActivity.currentTabIndex = 0;
                FragmentManager exceptCurrentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction exceptCurrentTransaction = exceptCurrentManager.beginTransaction();
                exceptCurrentTransaction.replace(R.id.fragment_container, new BrowserFragment());
                exceptCurrentTransaction.commit();
                break;
            case R.id.nav_choose_tabs_add_new_tab:
                Fragment fragment = new BrowserFragment();
                Bundle bundle = new Bundle();
                // The addNewTab flag reaches the new BrowserFragment through its arguments bundle.
                bundle.putBoolean("addNewTab", true);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
