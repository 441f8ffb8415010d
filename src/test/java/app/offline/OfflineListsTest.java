/*
 * Shows the offline ringtone and wallpaper pages without a ViewPager. host() opens a real screen
 * with an extra box for pages, and showPage() adds a TabPagerAdapter page into that box. layOut()
 * then measures, lays out and idles the main looper so RecyclerViews create their rows. Rows are
 * stored through the favourite helpers into each test's fresh Robolectric database. pull() fires
 * the SwipeRefreshLayout's listener directly, to reload a page after rows are removed.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.storage.RingtoneFavoritesHelper;
import app.ui.videolist.TabPagerAdapter;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_HelpActivity;

@RunWith(RobolectricTestRunner.class)
public class OfflineListsTest {

    /** A screen of the app (a BaseActivity), with a box for pages. */
    public static FragmentActivity host() {
        // Set up before the screen is built, since Robolectric does not create the manifest's
        // Picasso provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        FragmentActivity activity = Robolectric.buildActivity(VideoDownloader_HelpActivity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        // A generated id gives the fragment manager a container to attach the page's view to.
        box.setId(View.generateViewId());
        activity.addContentView(box, new ViewGroup.LayoutParams(720, 1280));
        return activity;
    }

    /** Shows page position of a TabPagerAdapter of the given type, as a ViewPager does. */
    public static View showPage(FragmentActivity activity, int type, int position) {
        // Index 1 is the box that host() appended with addContentView, after the screen's own
        // content view.
        ViewGroup box = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), 2, type);
        // The calls follow a ViewPager's order, and the page's view is read only after
        // finishUpdate and layOut have run.
        adapter.startUpdate(box);
        Object page = adapter.instantiateItem(box, position);
        adapter.setPrimaryItem(box, position, page);
        adapter.finishUpdate(box);
        layOut(activity);
        return ((Fragment) page).getView();
    }

    public static void layOut(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        // Idling runs the work the layout posted, so child counts are current afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A ringtone set or downloaded is listed offline; with no wallpaper the empty view shows. */
    @Test
    public void offlineTabsListWhatWasSetOrDownloaded() {
        FragmentActivity activity = host();
        new RingtoneFavoritesHelper(activity).insertRingtone("7", "Classic Bell", "http://127.0.0.1:9/t.png",
                "http://127.0.0.1:9/r.mp3", "Classic", "1700000000000");
        // Type 1 at positions 0 and 1 gives the ringtone and wallpaper pages, going by the views
        // each one shows.
        View ringtones = showPage(activity, 1, 0);
        RecyclerView list = ringtones.findViewById(R.id.favRV_or);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, ringtones.findViewById(R.id.result_or).getVisibility());
        // The loaded list is the static OfflineRingtoneFragment.ringtones, so the row's title is
        // read straight from it.
        assertEquals("Classic Bell", ((model.Ringtone) OfflineRingtoneFragment.ringtones.get(0)).getTitle());

        View wallpapers = showPage(activity, 1, 1);
        assertEquals(0, ((RecyclerView) wallpapers.findViewById(R.id.favRV_ow)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, wallpapers.findViewById(R.id.result_ow).getVisibility());
    }

    /** Pulled after their last row went, the offline lists show no row and their empty views. */
    @Test
    public void offlineListsShowNoRowAfterThePullThatFindsNone() throws Exception {
        FragmentActivity activity = host();
        RingtoneFavoritesHelper store = new RingtoneFavoritesHelper(activity);
        store.insertRingtone("7", "Classic Bell", "http://127.0.0.1:9/t.png", "http://127.0.0.1:9/r.mp3", "Classic", "1700000000000");
        View ringtones = showPage(activity, 1, 0);
        RecyclerView list = ringtones.findViewById(R.id.favRV_or);
        // getChildCount counts laid-out rows, unlike the adapter count, so it reflects what is on
        // screen.
        assertEquals(1, list.getChildCount());
        store.removeById("7");
        pull(ringtones.findViewById(R.id.swip_or));
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, ringtones.findViewById(R.id.result_or).getVisibility());

        app.storage.WallpaperFavoritesHelper wallpaperStore = new app.storage.WallpaperFavoritesHelper(activity);
        wallpaperStore.insertWallpaper("101", "Nature Wallpaper 1", "http://127.0.0.1:9/w.png", "Nature", "1700000000000");
        View page = showPage(activity, 1, 1);
        RecyclerView grid = page.findViewById(R.id.favRV_ow);
        assertEquals(1, grid.getChildCount());
        // The wallpaper row is deleted through the helper's database field, in table FavDBWall
        // with id as the key.
        wallpaperStore.database.delete("FavDBWall", "id=?", new String[]{"101"});
        pull(page.findViewById(R.id.swip_ow));
        assertEquals(0, grid.getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.result_ow).getVisibility());
    }

    /** What a pull on the refresh layout calls. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh as a finished pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The swipe layout's context must be the activity for this cast. Laying out again lets the
        // RecyclerView drop or add rows after the reload.
        layOut((Activity) swipe.getContext());
    }
}
