package app.wallpaper;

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
import app.model.CategoryItem;
import app.util.TextBuilder;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import videodownloader.videokar.downloader.R;

import y2.q_2;
import y2.u_2;

import z2.n_2;

public class CategoryFragment extends Fragment {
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
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_wallpaper_category, viewGroup, false);
        this.categoryRecyclerView = (RecyclerView)this.rootView.findViewById(R.id.categoryRV_w);
        CategoryFragment.categories = new ArrayList<>();
        n_2.a(this.getContext()).a(new z2.h_2(0, "https://wallpapers.example/Mix/adminhai/api/speed_wall.php?key=category", null, new q_2.b_2() {
            @Override
            public void a(final Object o) {
                final JSONObject jsonObject = (JSONObject)o;
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray("");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject obj = jsonArray.getJSONObject(i);
                        final CategoryItem item = new CategoryItem();
                        item.setCat_id(obj.getString(""));
                        item.setThumb(obj.getString("thumb"));
                        item.setTitle(obj.getString("title"));
                        CategoryFragment.categories.add(item);
                    }
                    CategoryFragment.this.categoryAdapter = new CategoryAdapter(CategoryFragment.this.getContext(), CategoryFragment.categories);
                    CategoryFragment.this.categoryRecyclerView.setAdapter(CategoryFragment.this.categoryAdapter);
                    CategoryFragment.this.getContext();
                    CategoryFragment.this.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(1, false));
                    CategoryFragment.this.categoryRecyclerView.setItemAnimator(new androidx.recyclerview.widget.l_2());
                }
                catch (final JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new q_2.a_2() {
            @Override
            public void b(final u_2 volleyError) {
                Log.d("TAG", TextBuilder.of("onErrorResponse: ").append(volleyError.getMessage()).toString());
            }
        }));
        if (NetworkChecker.isNetworkAvailable(this.getLifecycleActivity())) {
            final SharedPreferences sharedPreferences = this.getLifecycleActivity().getSharedPreferences("ADS PREFS", 0);
            sharedPreferences.edit();
            if (sharedPreferences.getString("add_status", "").equals("1")) {
                InterstitialAds.prepareAds(this.getLifecycleActivity());
                InterstitialAds.loadAds(this.getLifecycleActivity());
            }
        }
        else {
            NetworkErrorDialog.showNetworkErrorDialog(this.getLifecycleActivity(), TextBuilder.of("").append(this.getString(R.string.network_error)).toString());
        }
        return this.rootView;
    }
}
