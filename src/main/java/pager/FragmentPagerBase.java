/*
 * Base pager adapter that subclasses extend to supply the fixed set of pages.
 */
package pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * androidx's FragmentPagerAdapter for a fixed number of pages; the subclass keeps the count and
 * makes the pages.
 */
public abstract class FragmentPagerBase extends FragmentPagerAdapter {

    public FragmentPagerBase(FragmentManager fm, int count) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, pages learn that they are on screen through
        // setUserVisibleHint calls.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
