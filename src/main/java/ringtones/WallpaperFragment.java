/*
 * Reuses RingtoneFragment whole and overrides only pagerType, so all of the tab's setup stays in
 * the parent.
 */
package ringtones;

/**
 * The wallpaper tab of the home screen: the wallpaper grid, the categories and the favourites, in the
 * pages of TabPagerAdapter type 3.
 */
public class WallpaperFragment extends RingtoneFragment {

    @Override
    protected int pagerType() {
        return 3;
    }
}
