/*
 * Lists the wallpaper categories vertically. Each time its view is built, it resets the static
 * category list and queues a Volley request for the category JSON. When the reply arrives, the
 * items are parsed into that list and an adapter, a layout manager and an animator are set on the
 * RecyclerView. Separately, interstitial ads are prepared and loaded when the network is up and
 * the stored "add_status" is "1"; otherwise a network error dialog is shown. The request is queued
 * before the network check, so it is sent even when the dialog appears.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.InterstitialAds;
import app.category.CategoryAdapter;
import model.CategoryItem;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import videodownloader.videokar.downloader.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import network.VolleyQueue;

public class CategoryFragment extends Fragment {
    /**
     * This list is static and shared by all instances. It is replaced on every onCreateView, so an
     * adapter built earlier keeps its old list.
     */
    public static ArrayList<CategoryItem> categories;
    public CategoryAdapter categoryAdapter;
    public RecyclerView categoryRecyclerView;
    public View rootView;

    static {
        CategoryFragment.categories = new ArrayList<>();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The instance survives configuration changes, but onCreateView still runs again, which
        // resets the list and repeats the request.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_wallpaper_category, viewGroup, false);
        this.categoryRecyclerView = this.rootView.findViewById(R.id.categoryRV_w);
        CategoryFragment.categories = new ArrayList<>();
        VolleyQueue.getInstance(this.getContext()).add(new JsonObjectRequest(Request.Method.GET, "https://wallpapers.example/Mix/adminhai/api/speed_wall.php?key=category", null, new Response.Listener() {
            @Override
            public void onResponse(final Object response) {
                final JSONObject jsonObject = (JSONObject)response;
                try {
                    // The items must sit under "xdroiddev". A missing key or field throws a
                    // JSONException that is caught below. The items parsed so far then stay in the
                    // list, but no adapter is set, so nothing is shown.
                    final JSONArray jsonArray = jsonObject.getJSONArray("xdroiddev");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject obj = jsonArray.getJSONObject(i);
                        final CategoryItem item = new CategoryItem();
                        item.setCat_id(obj.getString("cat_id"));
                        item.setThumb(obj.getString("thumb"));
                        item.setTitle(obj.getString("title"));
                        CategoryFragment.categories.add(item);
                    }
                    // The adapter is built only after every item has parsed, so it starts with the
                    // complete list.
                    CategoryFragment.this.categoryAdapter = new CategoryAdapter(CategoryFragment.this.getContext(), CategoryFragment.categories);
                    CategoryFragment.this.categoryRecyclerView.setAdapter(CategoryFragment.this.categoryAdapter);
                    CategoryFragment.this.getContext();
                    CategoryFragment.this.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(CategoryFragment.this.getContext(), LinearLayoutManager.VERTICAL, false));
                    CategoryFragment.this.categoryRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                }
                catch (final JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // A failed request is only logged. The list stays empty and the RecyclerView gets
                // no adapter.
                Log.d("TAG", new StringBuilder("onErrorResponse: ").append(volleyError.getMessage()).toString());
            }
        }));
        if (NetworkChecker.isNetworkAvailable(this.getActivity())) {
            final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            sharedPreferences.edit();
            // The default "" makes a missing key count as ads being off; only the exact string "1"
            // turns them on.
            if (sharedPreferences.getString("add_status", "").equals("1")) {
                InterstitialAds.prepareAds(this.getActivity());
                InterstitialAds.loadAds(this.getActivity());
            }
        }
        else {
            NetworkErrorDialog.showNetworkErrorDialog(this.getActivity(), new StringBuilder("").append(this.getString(R.string.network_error)).toString());
        }
        return this.rootView;
    }
}
