/*
 * Hosts one fragment container and chooses what fills it: the browser, download progress, or
 * completed downloads. onCreate picks the first fragment from the launching intent. An addNewTab
 * request or an ACTION_VIEW link opens a BrowserFragment with that url, and any other launch opens
 * a plain one. After that the bottom navigation swaps fragments. Back returns to the browser from
 * the other screens. Inside the browser, back steps through the current tab's WebView history,
 * using the static BrowserFragment.currentTab and BrowserState.pageOpened, before opening the exit
 * screen.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Objects;

import app.base.BaseActivity;
import app.base.FinishedTabClickListener;
import app.base.HomeTabClickListener;
import app.base.ProgressTabClickListener;
import app.browser.BrowserWebView;
import app.browse2.BrowserFragment;
import app.browse2.CompletedDownloadsFragment;
import app.browse2.ProgressFragment;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import helpers.BrowserState;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_MainActivity extends BaseActivity {
    public static ArrayList<BrowserWebView> tabs;
    public static int currentTabIndex;

    /**
     * Icons that the back handler resets to the home-selected images when it returns to the
     * browser.
     */
    public ImageView homeIcon;
    public ImageView progressIcon;
    public ImageView downloadedIcon;
    public BottomNavigationView bottomNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);

        //Ads
        if (NetworkChecker.isNetworkAvailable(this)) {
            SharedPreferences ads = getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            String add_status = ads.getString("add_status", "");
            add_status.equals("1");
        } else {
            // Without a network an error dialog is shown, but the fragment setup below still runs.
            NetworkErrorDialog.showNetworkErrorDialog(this, getString(R.string.network_error));
        }
        Intent intent = getIntent();
        String url;
        // addNewTab is checked before the intent action, so it wins even when the intent is also
        // ACTION_VIEW. Its url goes to the fragment as the "url" argument, or null if that extra
        // is missing.
        if (intent.hasExtra("addNewTab")) {
            BrowserFragment browserFragment = new BrowserFragment();
            url = getIntent().getStringExtra("url");
            Bundle fragmentArguments = new Bundle();
            fragmentArguments.putBoolean("addNewTab", true);
            fragmentArguments.putString("url", url);
            browserFragment.setArguments(fragmentArguments);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            // setCustomAnimations(0, 0) means the swap has no enter or exit animation.
            fragmentTransaction.setCustomAnimations(0, 0);
            fragmentTransaction.replace(R.id.fragment_container, browserFragment);
            fragmentTransaction.commit();
            // The navigation listener is attached further down, so selecting the item here only
            // moves the highlight and does not run a second replace.
            bottomNavigation.setSelectedItemId(R.id.nav_browser);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                url = data.getScheme() + ":" + data.getEncodedSchemeSpecificPart();
            } else {
                url = null;
            }
            System.out.println("stringExtra = " + url);
            // A VIEW intent without data falls back to a plain browser fragment, the same as a
            // normal launch.
            if (url != null) {
                BrowserFragment browserFragment = new BrowserFragment();
                Bundle fragmentArguments = new Bundle();
                fragmentArguments.putBoolean("addNewTab", true);
                fragmentArguments.putString("url", url);
                browserFragment.setArguments(fragmentArguments);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(0, 0);
                fragmentTransaction.replace(R.id.fragment_container, browserFragment);
                fragmentTransaction.commit();
                bottomNavigation.setSelectedItemId(R.id.nav_browser);
            } else {
                FragmentManager supportFragmentManager = VideoDownloader_MainActivity.this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(0, 0);
                fragmentTransaction.replace(R.id.fragment_container, new BrowserFragment());
                fragmentTransaction.commit();
                bottomNavigation.setSelectedItemId(R.id.nav_browser);
            }
        } else {
            FragmentManager supportFragmentManager = VideoDownloader_MainActivity.this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(0, 0);
            fragmentTransaction.replace(R.id.fragment_container, new BrowserFragment());
            fragmentTransaction.commit();
            bottomNavigation.setSelectedItemId(R.id.nav_browser);
        }

        // Reselecting the screen already shown returns true with no transaction, so that fragment
        // keeps its state; any other choice builds a new fragment instance in place of the old
        // one.
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                        Fragment selectedFragment = null;
                        switch (item.getItemId()) {
                            case R.id.nav_browser:
                                if (currentFragment != null && currentFragment instanceof BrowserFragment) {
                                    return true;
                                }
                                selectedFragment = new BrowserFragment();
                                break;

                            case R.id.nav_progress:
                                if (currentFragment != null && currentFragment instanceof ProgressFragment) {
                                    return true;
                                }
                                selectedFragment = new ProgressFragment();
                                break;
                            case R.id.nav_completed:
                                if (currentFragment != null && currentFragment instanceof CompletedDownloadsFragment) {
                                    return true;
                                }
                                selectedFragment = new CompletedDownloadsFragment();
                                break;
                        }
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(0, 0);
                        fragmentTransaction.replace(R.id.fragment_container, selectedFragment);
                        fragmentTransaction.commit();
                        // Returning true lets the navigation view mark the tapped item as
                        // selected.
                        return true;
                    }
                });

        homeIcon = findViewById(R.id.mhome);
        progressIcon = findViewById(R.id.dprog);
        downloadedIcon = findViewById(R.id.downloaded);
        homeIcon.setOnClickListener(new HomeTabClickListener(this));
        progressIcon.setOnClickListener(new ProgressTabClickListener(this));
        downloadedIcon.setOnClickListener(new FinishedTabClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //Back PressButton Action
    @Override
    public void onBackPressed() {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Outside the browser, back never leaves the activity: it shows the home icon as selected,
        // swaps in a new BrowserFragment and highlights its navigation item.
        if (!(currentFragment instanceof BrowserFragment)) {
            homeIcon.setImageResource(R.drawable.selected_home_page);
            progressIcon.setImageResource(R.drawable.unselected_progrss);
            downloadedIcon.setImageResource(R.drawable.unselected_finished);
            FragmentManager supportFragmentManager = VideoDownloader_MainActivity.this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, new BrowserFragment());
            fragmentTransaction.commit();
            bottomNavigation.setSelectedItemId(R.id.nav_browser);
        } else {
            // currentTab is static on BrowserFragment; when it is null, back opens the exit
            // screen.
            WebView webView = BrowserFragment.currentTab;
            if (webView == null) {
                startActivity(new Intent(getApplicationContext(), VideoDownloader_ExitActivity.class));
                Log.e("CCCAAA", "onBackPressed1: " + BrowserFragment.currentTab);
            } else if (!webView.canGoBack()) {
                // When the tab cannot go back, the exit screen opens unless BrowserState.pageOpened is
                // set; in that case a new browser fragment replaces the current one.
                if (!BrowserState.pageOpened) {
                    startActivity(new Intent(getApplicationContext(), VideoDownloader_ExitActivity.class));
                } else {
                    BrowserFragment newBrowserFragment = new BrowserFragment();
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, newBrowserFragment);
                    // This is the only replace in this class that is added to the back stack.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    bottomNavigation.setSelectedItemId(R.id.nav_browser);
                }
                Log.e("CCCAAA", "onBackPressed2: " + BrowserFragment.currentTab.canGoBack());
            } else {
                BrowserFragment browserFragment = (BrowserFragment) currentFragment;
                Objects.requireNonNull(browserFragment);
                // When the tab's original url is about:blank, going back hides homeLayout, shows
                // webViewContainer and hides the action bar.
                if (BrowserFragment.currentTab.getOriginalUrl().equals("about:blank")) {
                    BrowserFragment.currentTab.goBack();
                    browserFragment.homeLayout.setVisibility(View.GONE);
                    browserFragment.webViewContainer.setVisibility(View.VISIBLE);
                    ((AppCompatActivity) browserFragment.getActivity()).getSupportActionBar().hide();
                } else {
                    // goBack only starts the navigation, so the entry it goes to is read beforehand.
                    WebBackForwardList backList = BrowserFragment.currentTab.copyBackForwardList();
                    BrowserFragment.currentTab.goBack();
                    // canGoBack was true, so the current index is at least 1 and index − 1 is the
                    // entry being returned to; if that entry is about:blank, the home layout is
                    // shown instead of the WebView.
                    if ("about:blank".equals(backList.getItemAtIndex(backList.getCurrentIndex() - 1).getOriginalUrl())) {
                        browserFragment.homeLayout.setVisibility(View.VISIBLE);
                        browserFragment.webViewContainer.setVisibility(View.GONE);
                        browserFragment.showHomePage();
                    }
                }
                Log.e("CCCAAA", "onBackPressed3: " + currentFragment);
            }
        }
    }

}
