/*
 * Sets up a two-tab pager screen with optional ads, which are gated on a stored flag and network
 * availability, and asks for storage permission. onCreate builds the tabs and the pager adapter,
 * links pager and tabs in both directions, and spaces the tabs. The permission result either
 * offers to ask again or, once access is granted, restarts the activity so setup runs with access.
 * onResume republishes the camera and download folder paths into StoragePaths' static fields each
 * time the activity returns to the foreground.
 */
package videodownloader.videokar.downloader.VideoDownloader_WAStatus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

import app.base.BaseActivity;

import app.ads.BannerAds;
import app.ads.InterstitialAds;

import app.ui.videolist.TabPagerAdapter;

import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;


import storage.StoragePaths;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_MainActivityWA extends BaseActivity {
    /**
     * Both permissions are requested together under request code 1234, but only
     * READ_EXTERNAL_STORAGE is checked before asking.
     */
    public static final String[] PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public ViewPager viewPager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_wa);

        // Ads load only when a network is available and "add_status" in "ADS PREFS" is "1"; a
        // missing key reads as "", so no ads are shown.
        if(NetworkChecker.isNetworkAvailable(VideoDownloader_MainActivityWA.this)){
            SharedPreferences shared = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            shared.edit();
            String addStatus = shared.getString("add_status", "");

            if (addStatus.equals("1")){
                InterstitialAds.load(this);
                InterstitialAds.show(this);
                BannerAds.show(this,findViewById(R.id.adview));
            }
        }
        else {
            // Offline, the error dialog is shown but the rest of onCreate still runs.
            NetworkErrorDialog.showNetworkErrorDialog(VideoDownloader_MainActivityWA.this, new StringBuilder("").append(getString(R.string.network_error)).toString());
        }
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        PreferenceManager.getDefaultSharedPreferences(this);

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult with the same code, 1234.
            ActivityCompat.requestPermissions(this,PERMISSIONS, 1234);
        }

        // Tabs are added in page order, and the listener below moves the pager to the tab's position.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Whatsapp");
        // The second argument is true only while no tab exists yet, so the first tab is selected
        // and the second is not.
        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        tab = tabLayout.newTab();
        tab.setText("Business WA");
        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        // The adapter receives the tab count, 2 here, so it has one page per tab.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),4));

        // Swiping the pager updates the selected tab; the listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };
        // addOnTabSelectedListener's contains check keeps the same listener from being added twice.
        {
            tabLayout.addOnTabSelectedListener(listener);
        }
        // Child 0 of the TabLayout is the strip holding the tab views. The loop stops before the
        // last tab, so with two tabs only the first gets the 20 px right margin as a gap.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount-1; j++) {
            View vgTab = vg.getChildAt(j);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)vgTab.getLayoutParams();
            mlp.rightMargin = 20;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1234) {
            // An empty result array, as from a cancelled request, counts as denied. Only the first
            // result, the read permission, is checked.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //denied
                AlertDialog permissionDialog = new AlertDialog.Builder(this)
                        .setTitle("Allow Permission")
                        .setMessage("Need Storage Access for downloading Whatsapp Status.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Activity.requestPermissions exists only from API 23; below that,
                                // permissions are granted at install.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(PERMISSIONS, 1234);
                                }
                            }
                        }).setNegativeButton("No",null).show();
                // getButton returns the buttons only after show(), which is why the colours are
                // set here.
                permissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            } else {
                // Finishing and restarting gives a new instance whose onCreate runs with storage
                // access granted.
                finish();
                startActivity(new Intent(VideoDownloader_MainActivityWA.this, VideoDownloader_MainActivityWA.class));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume, so StoragePaths always holds the current external storage
        // locations.
        File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.download_dir_name));
        StoragePaths.cameraPath = cameraDir.getAbsolutePath();
        StoragePaths.downloadPath = downloadDir.getAbsolutePath();
    }
}
