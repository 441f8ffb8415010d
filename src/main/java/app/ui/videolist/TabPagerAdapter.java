/*
 * Supplies the fragments of a tabbed pager, with the page set chosen by the type given at
 * construction. Type 0 gives ringtone home, category and favourite pages. Type 1 gives offline
 * ringtones, offline wallpapers and history. Type 2 gives ringtones and wallpapers. Type 3 gives
 * wallpaper home, category and favourite pages. Any other type gives a primary tab and a secondary
 * tab. For every type the page count is the count passed in, which also goes to the base class.
 */
package app.ui.videolist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.browse.RingtonesFragment;
import app.browse.WallpapersFragment;
import app.offline.OfflineRingtoneFragment;
import app.offline.OfflineWallpaperFragment;
import app.wallpaper.CategoryFragment;
import app.wallpaper.FavoriteWallpaperFragment;
import app.wallpaper.WallpaperFragment;

import history.HistoryFragment;

import pager.FragmentPagerBase;

import ringtone.ui.FavoriteRingtoneFragment;
import ringtone.ui.HomeRingtoneFragment;
import ringtone.ui.RingtoneCategoryFragment;

import tabs.PrimaryTabFragment;
import tabs.SecondaryTabFragment;

/**
 * 选项卡分页适配器
 */
public class TabPagerAdapter extends FragmentPagerBase {
    /**
     * getCount reads this field for every type, so assigning it later changes the reported page
     * count.
     */
    public int count = 0;
    public final int type;

    /**
     * 选项卡分页适配器
     *
     * @param fm    页面管理
     * @param count 数
     * @param type  类型
     */
    public TabPagerAdapter(FragmentManager fm, int count, int type) {
        super(fm, count);
        this.type = type;
        this.count = count;
    }

    @Override
    public int getCount() {
        switch (type) {
            case 0:
                return count;
            case 1:
                return count;
            case 2:
                return count;
            case 3:
                return count;
        }
        return this.count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (type) {
            case 0:
                if (position == 0) {
                    return new HomeRingtoneFragment();
                } else if (position == 1) {
                    return new RingtoneCategoryFragment();
                } else if (position == 2) {
                    return new FavoriteRingtoneFragment();
                }
                // A position past the listed pages falls back to this type's first page, so a
                // count above three still gets a fragment for every position.
                return new HomeRingtoneFragment();
            case 1:
                if (position == 0) {
                    return new OfflineRingtoneFragment();
                } else if (position == 1) {
                    return new OfflineWallpaperFragment();
                } else if (position == 2) {
                    return new HistoryFragment();
                }
                return new OfflineRingtoneFragment();
            case 2:
                // Only position 1 gives the wallpapers page; position 0 and every other position
                // give ringtones.
                return position == 0 ? new RingtonesFragment() : position != 1 ? new RingtonesFragment() : new WallpapersFragment();
            case 3:
                if (position == 0) {
                    return new WallpaperFragment();
                } else if (position == 1) {
                    return new CategoryFragment();
                } else if (position == 2) {
                    return new FavoriteWallpaperFragment();
                }
                return new WallpaperFragment();
            default:
                // Only position 1 gives the secondary tab; every other position gives the primary
                // tab.
                return position == 1 ? new SecondaryTabFragment() : new PrimaryTabFragment();
        }
    }
}
