/*
 * Shows ringtones as a vertical, page-snapping list and plays the ringtone of whichever page the
 * user scrolls to through the shared player in DownloadHelper. onCreateView builds the list and
 * adapter, starts the first JSON fetch, and then either loads and shows an interstitial ad or
 * shows a network error dialog. The scroll listener turns the scroll offset into a page index,
 * stores it in the static currentPage and lastPage fields, and acts only when that page changes;
 * reaching the bottom starts another fetch. loadRingtones parses the response and appends new
 * items to the static RingtoneAdapter.items, which the scroll listener reads by page index.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import app.wallpaper2.DownloadHelper;

import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import model.Ringtone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import ringtone.PlayerEventLogger;
import ringtone.RingtoneAdapter;

import com.google.android.exoplayer2.util.Util;

import videodownloader.videokar.downloader.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

public class ListFragment extends Fragment {
    public RecyclerView recyclerView;
    public RingtoneAdapter adapter;
    public ArrayList<Ringtone> ringtones = new ArrayList<>();
    public View rootView;
    public ProgressBar progressBar;
    /**
     * Static so code outside this instance can reach the loading indicator of the current view; it
     * is shown when the view is created and again each time a new ringtone is prepared.
     */
    public static ProgressBar loadingBar;
    public static int currentPage=0;
    /**
     * Starts at -1 so the first scroll callback, at page 0, counts as a page change and plays the
     * first item.
     */
    public static int lastPage=-1;
    // One logger for the shared player: the player holds a listener once, however often it is added.
    public static final PlayerEventLogger eventLogger = new PlayerEventLogger();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance and its fields across configuration changes such as
        // rotation, while the views are still rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_randome_ringtone, container, false);
        recyclerView = rootView.findViewById(R.id.RingtoneRV);
        progressBar = rootView.findViewById(R.id.pro_rv);
        loadingBar = rootView.findViewById(R.id.loading);
        loadingBar.setVisibility(View.VISIBLE);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RingtoneAdapter(getContext(), ringtones);
        recyclerView.setAdapter(adapter);

        // The fetch is asynchronous, so the list is still empty when the scroll listener and ad
        // logic below run.
        loadRingtones();


        if (NetworkChecker.isNetworkAvailable(getActivity())) {

            SharedPreferences ads = getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            ads.edit();
            // A missing "add_status" key yields the empty default, so the ad is loaded and shown
            // only when the stored value is exactly "1".
            if (ads.getString("add_status", "").equals("1")) {
                InterstitialAds.load(getActivity());
                InterstitialAds.show(getActivity());
            }
        } else {
            NetworkErrorDialog.showNetworkErrorDialog(getActivity(), new StringBuilder().append(getString(R.string.network_error)).toString());
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This is the scroll offset in pixels. With an offset of 2400 and
                // a height of 800 the page is 3; an offset of 2399 still gives page 2 because of
                // integer division.
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                int listHeight = recyclerView.getHeight();

                // Each page fills the whole list height
                int currentPage = scrollOffset / listHeight;
                ListFragment.currentPage=currentPage;

                // Repeated onScrolled callbacks within the same page do nothing here; only a
                // change of page pauses or restarts playback.
                if (currentPage != lastPage) {
                    lastPage =currentPage;
                    // Every fifth page only pauses playback; other pages play their ringtone
                    if (currentPage!=0 && currentPage%5==0){
                        if (DownloadHelper.sharedPlayer != null && DownloadHelper.sharedPlayer.isPlaying()) {
                            DownloadHelper.sharedPlayer.setPlayWhenReady(false);
                        }
                    }else{
                        // The page index is used directly as the index into RingtoneAdapter.items,
                        // which relies on each page holding exactly one item.
                        String name = RingtoneAdapter.items.get(currentPage).getTitle();
                        String category = RingtoneAdapter.items.get(currentPage).getCategory();
                        String source = RingtoneAdapter.items.get(currentPage).getUrl();
                        String thumb = RingtoneAdapter.items.get(currentPage).getThumb();
                        String id = RingtoneAdapter.items.get(currentPage).getId();
                        loadingBar.setVisibility(View.VISIBLE);

                        String musicUrl = RingtoneAdapter.items.get(currentPage).getUrl();

                        // A new data source factory, with a user agent built from the adapter's
                        // context, is created on every page change and stored in the adapter's
                        // static field.
                        RingtoneAdapter.sourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(RingtoneAdapter.context, Util.getUserAgent(RingtoneAdapter.context, "My App Name"));
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        // Wraps the default extractors so the progressive source can detect the
                        // container format of the ringtone file.
                        com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory mediaExtractorFactory = playerId -> new com.google.android.exoplayer2.source.BundledExtractorsAdapter(extractorsFactory);
                        com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider drmSessionManagerProvider = new com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider();
                        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                        Uri uri = Uri.parse(musicUrl);
                        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                        mediaItemBuilder.setUri(uri);
                        MediaItem mediaItem = mediaItemBuilder.build();
                        // A MediaItem built with a URI carries a local configuration; this check
                        // throws at once if it does not.
                        Objects.requireNonNull(mediaItem.localConfiguration);
                        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(RingtoneAdapter.sourceFactory,
                                mediaExtractorFactory, drmSessionManagerProvider, loadErrorHandlingPolicy, ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(mediaItem);
                        List list = Collections.singletonList(mediaSource);
                        // Passing true resets the position, so the new source replaces whatever
                        // was queued and starts from its beginning; prepare and setPlayWhenReady
                        // then start playback once enough data is buffered.
                        DownloadHelper.sharedPlayer.setMediaSources(list,true);
                        DownloadHelper.sharedPlayer.prepare();
                        DownloadHelper.sharedPlayer.setPlayWhenReady(true);
                        // Deleting an existing entry before inserting gives the ringtone a fresh
                        // timestamp, so replaying a ringtone moves it to the newest history
                        // position instead of adding a second row.
                        if (RingtoneAdapter.historyStore.exists(id)) {
                            RingtoneAdapter.historyStore.delete(id);
                            RingtoneAdapter.historyStore.insert(id,name,thumb, source, category, String.valueOf(System.currentTimeMillis()));
                        } else {
                            RingtoneAdapter.historyStore.insert(id,name,thumb, source, category, String.valueOf(System.currentTimeMillis()));
                        }
                        Objects.requireNonNull(DownloadHelper.sharedPlayer);
                        DownloadHelper.sharedPlayer.addListener(eventLogger); }
                }


                // Load more once the end of the list is reached
                if (!recyclerView.canScrollVertically(1)) {
                    // The spinner shown here is hidden only in the response listener after a
                    // successful parse.
                    progressBar.setVisibility(View.VISIBLE);
                    loadRingtones();
                }
            }
        });
        return rootView;
    }

    /**
     * Replaces the ringtones field with a new list before each request, so the parse loop collects
     * only the items of this response before they are merged.
     */
    public final void loadRingtones() {
        ringtones = new ArrayList<>();
        ringtones.clear();
        String jsonUrl = "https://ringtones.example/Mix/adminhai/api/speed_ringtone.php?key=random&pageno=1";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                jsonUrl,
                null,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        try {

                            // Any item missing one of the five keys throws JSONException, which
                            // stops the parse, skips the merge and adapter update, and leaves the
                            // bottom spinner visible.
                            JSONArray jsonArray = jsonResponse.getJSONArray("xdroiddev");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Ringtone ringtone = new Ringtone();

                                ringtone.setCategory(jsonObject.getString("category"));
                                ringtone.setThumb(jsonObject.getString("thumb"));
                                ringtone.setTitle(jsonObject.getString("title"));
                                ringtone.setUrl(jsonObject.getString("url"));
                                ringtone.setId(jsonObject.getString("id"));
                                ringtones.add(ringtone);


                            }
                            for (Ringtone ringtone : ringtones) {
                                // Duplicates are judged by Ringtone.equals through contains, so an
                                // item is skipped only if it is equal to one already in the static
                                // list.
                                if (!RingtoneAdapter.items.contains(ringtone)) {
                                    RingtoneAdapter.items.add(ringtone);
                                }
                            }
                            // Redraws the whole list, because the number and position of appended
                            // items is not tracked.
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; the list stays unchanged and any visible spinner
                        // stays shown.
                        Log.d("TAG", "onErrorResponse: " + error.getMessage());
                    }
                });

        // Volley delivers both listeners on the main thread, so they may touch the views directly.
        VolleyQueue.getInstance(getContext()).add(jsonRequest);
    }
}
