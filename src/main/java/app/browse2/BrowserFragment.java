/*
 * Runs an in-app browser screen that switches between a home layout and one web view tab, and
 * sends chosen video URLs to a download service. Tabs live in the static list
 * VideoDownloader_MainActivity.tabs, indexed by currentTabIndex. Only the static currentTab is
 * attached to webViewContainer at a time. onCreateView must run first, because it assigns
 * hostContext and every view field the other methods use. A download starts from the arrow button,
 * which reads the static pendingVideoUrl. Vimeo clip URLs go through VimeoFetchTask and others
 * through a naming dialog, and both can end in startDownload, which handles the storage permission
 * and then starts Downloader_service.
 */
package app.browse2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;

import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.browser.BrowserWebView;
import app.downloads.ui.ShareTargetAdapter;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import helpers.BrowserState;
import prefs.PinPreferences;
import helpers.VimeoConfigFetcher;
import callbacks.BrowserCallback;
import vimeo.VimeoConfig;
import vimeo.VimeoFileData;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_HelpActivity;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_HistActivity;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_SettingActivity;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;

/**
 * Several fields are static and so are shared by every instance and outlive any one view. Back-key
 * handling also depends on BrowserState.pageOpened, which this class only reads and clears.
 */
public class BrowserFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener , BrowserCallback {


    /**
     * Parsed from the "downloadLimitKey" string preference on each onCreateView, with "1" when the
     * key is absent.
     */
    public static int downloadLimit = 1;
    /**
     * Starts from the "HomePageKey" preference in onCreateView and is updated by
     * onSharedPreferenceChanged while this fragment is registered.
     */
    public static String homePage = "https://www.google.com";
    /**
     * Static, and rebuilt with a new adapter on every showHomePage call.
     */
    public static RecyclerView homeTabsList;
    /**
     * Holds the URL while storage permission is requested. onRequestPermissionsResult retries it
     * with an empty file name.
     */
    public String pendingDownloadUrl = null;
    /**
     * The tab attached to webViewContainer. It is null after the back key returns home, until
     * loadPage reattaches tabs at currentTabIndex.
     */
    public static BrowserWebView currentTab;
    public Context hostContext;
    public EditText urlEditText;
    public FrameLayout webViewContainer;
    public ProgressBar pageProgress;
    public ImageButton stopRefreshButton;
    public RelativeLayout downloadLayout;
    /**
     * The download arrow acts on this URL. This file only reads and clears it, after each start
     * attempt, after a Vimeo fetch and in onDestroy.
     */
    public static String pendingVideoUrl;
    public static boolean downloadButtonShown=false;
    /**
     * Only onCreateView writes pageFinished and pageLoading, marking a reattached existing tab as
     * finished and not loading.
     */
    public boolean pageFinished = false;
    public boolean pageLoading = false;
    public LinearLayout homeLayout;
    public View actionBarView;
    /**
     * The three lists are read together from PinPreferences and handed together to one adapter, so
     * an index into one is meant to match the others.
     */
    public ArrayList<String> homeTitles;
    public ArrayList<String> homeBitmaps;
    public ArrayList<String> homeUrlList;
    public PinPreferences savedTabStore;
    public ImageView helpButton;
    public TextView howToUseText;
    /**
     * Filled on each onPrepareOptionsMenu so its icon can show the current tab count.
     */
    public MenuItem switchTabItem;




    // Text that is not a valid URL is turned into a Google search for the original input
    public String normalizeUrl(String url) {

        String fullUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            fullUrl = "http://" + url;

        // matches() requires the whole string to be a web URL, not just a part of it.
        Matcher matcher = Patterns.WEB_URL.matcher(fullUrl);
        if (matcher.matches())
            return fullUrl;
        else
            return "https://www.google.com/search?q=" + Uri.encode(url);

    }





    /**
     * The new view gets this fragment as its second argument. It is neither added to tabs nor put
     * in the container here; callers do both and set currentTabIndex.
     */
    public BrowserWebView createTab() {
        return new BrowserWebView(getActivity(), this);
    }

    public void startDownload(String url ,String fileName){
        // Only WRITE_EXTERNAL_STORAGE is checked here, though the request below asks for read and
        // write.
        int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permission == PackageManager.PERMISSION_GRANTED){
            boolean canStartDownload = true;
            if (Downloader_service.urlList != null)
            {
                for (String item :    Downloader_service.urlList )
                    if (TextUtils.equals(item, url)) {
                        canStartDownload = false;
                        Toast.makeText(hostContext, "this file is Already downlaoding", Toast.LENGTH_SHORT).show();
                        break;
                    }

            }
            if (canStartDownload) {
                Intent i = new Intent(getActivity(), Downloader_service.class);
                // An empty name adds no "videoName" extra, so the service receives only the "key"
                // URL.
                if (!fileName.isEmpty())
                    i.putExtra("videoName", fileName);
                i.putExtra("key", url);
                getActivity().startService(i);
                Toast.makeText(hostContext, "Downloading...", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Saved before asking, because the permission result arrives later in
            // onRequestPermissionsResult.
            pendingDownloadUrl = url;
            // The rationale dialog shows only after an earlier denial. Its buttons are handled by
            // StoragePermissionListener and DismissDialogListener with this fragment.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Write Permittion required").setMessage("To write downlaoded Video in storage we need write permittions")
                        .setPositiveButton("ok", new StoragePermissionListener(BrowserFragment.this)
                        )
                        .setNegativeButton("cancel", new DismissDialogListener(BrowserFragment.this))



                        .create().show();

            } else {
                // Request code 1000 is the value onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }

        }
        // These resets run on every path, including when the download waits for permission, so the
        // download button hides until a new URL is offered.
        pendingVideoUrl =null;
        downloadButtonShown =false;
        downloadLayout.setVisibility(View.GONE);
    }

    /**
     * After the back key cleared currentTab, the tab it set aside at currentTabIndex is put back
     * and loads the page. Any exception ends in the retry toast. Views changed before the failure
     * keep their new state.
     */
    public void loadPage(String url) {
        try {
            if (currentTab == null)
                webViewContainer.addView(currentTab = VideoDownloader_MainActivity.tabs.get(VideoDownloader_MainActivity.currentTabIndex), 0);
            currentTab.loadUrl(url);
            currentTab.requestFocus();
            urlEditText.setText(url);
            pageProgress.setVisibility(View.VISIBLE);
            // Shows a small initial progress right away, before the tab reports any of its own.
            pageProgress.setProgress(10);
            homeLayout.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.VISIBLE);
            ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        } catch (Exception e) {
            Toast.makeText(hostContext, "Opss...! Please Enter Or Search Again", Toast.LENGTH_SHORT).show();
        }
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token is null when the field is not attached to a window, and then there is nothing
        // to hide.
        if (editText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showHomePage() {

        // A fresh tab may have a null original URL. A tab already on about:blank is not reloaded.
        if (currentTab.getOriginalUrl() == null || !currentTab.getOriginalUrl().equals("about:blank"))
            currentTab.loadUrl("about:blank");
        pageProgress.setVisibility(View.GONE);

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        ImageButton chooseTabBtn = homeLayout.findViewById(R.id.ib_home_page_tabs);
        // Picks the tab-count icon: sizes 0 to 9 each have their own drawable and 10 or more share
        // ic_tab_9plus. Example: three tabs show ic_tab_3. A null list leaves the icon as it is.
        if(VideoDownloader_MainActivity.tabs !=null) {
            switch (VideoDownloader_MainActivity.tabs.size()) {
                case 0:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_blank_black_24dp));
                    break;
                case 1:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_1));
                    break;
                case 2:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_2));
                    break;
                case 3:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_3));
                    break;
                case 4:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_4));
                    break;
                case 5:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_5));
                    break;
                case 6:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_6));
                    break;
                case 7:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_7));
                    break;
                case 8:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_8));
                    break;
                case 9:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9));
                    break;
                default:
                    chooseTabBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9plus));
                    break;

            }
        }
        // Listeners are set again on every call, and each set replaces the view's previous
        // listener, so repeat calls do not stack handlers.
        chooseTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replace() removes this fragment from fragment_container. No back stack entry is
                // added, so back does not return here.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new TabSwitcherFragment());
                transaction.commit();
            }
        });
        ImageButton settingsImageButton = homeLayout.findViewById(R.id.ib_home_page_settings);
        settingsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VideoDownloader_SettingActivity.class));
            }
        });

        ImageButton menuOption = homeLayout.findViewById(R.id.ib_home_page_menu);
        menuOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup uses the same menu resource as the action bar options menu, but its
                // clicks go to BrowserMenuClickListener rather than onOptionsItemSelected.
                PopupMenu optionsMenu = new PopupMenu(hostContext, v);
                optionsMenu.getMenuInflater().inflate(R.menu.browser_options_menu, optionsMenu.getMenu());
                optionsMenu.show();
                optionsMenu.setOnMenuItemClickListener(new BrowserMenuClickListener(BrowserFragment.this));

            }
        });

        EditText searchBar = homeLayout.findViewById(R.id.et_home_page_seach);

        // Cleared on every return to home, so old text does not show up.
        searchBar.setText("");
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is handled. Any other action returns false at once, leaving
                // the keyboard up and the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    ConnectivityManager connectivityManager = (ConnectivityManager) hostContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // Uses NetworkInfo; a null active network counts as offline.
                    boolean isConnectedToInternet = activeNetworkInfo != null && activeNetworkInfo.isConnected();

                    if (isConnectedToInternet) {
                        // Input of only spaces is treated as empty after trim().
                        if (TextUtils.isEmpty(searchBar.getText().toString().trim())) {
                            Toast.makeText(hostContext, "please put the  URL first", Toast.LENGTH_SHORT).show();
                        } else {
                            String url = searchBar.getText().toString().trim();
                            // loadPage already hides home and shows the action bar. The checks
                            // below repeat that, in case loadPage stopped early on a caught
                            // exception.
                            loadPage(normalizeUrl(url));
                            if (!webViewContainer.isShown())
                                webViewContainer.setVisibility(View.VISIBLE);
                            if (homeLayout.isShown()) {
                                homeLayout.setVisibility(View.GONE);
                                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                                currentTab.requestFocus();
                            }
                        }
                    } else
                        {
                        Snackbar.make(v, "No Internet Connection", Snackbar.LENGTH_SHORT ).show();

                    }
                } else {
                    return false;
                }
                // Reached only for the Go action, whether the load ran, the input was empty or the
                // device was offline.
                hideKeyboard(searchBar);
                searchBar.clearFocus();
                return true;
            }
        });

        urlEditText.setText("");
        // The three stored lists are read under the keys "getTitle", "getBitmap" and "getArray".
        savedTabStore = new PinPreferences(getActivity());
            homeTitles = savedTabStore.getList("getTitle");
            homeBitmaps = savedTabStore.getList("getBitmap");
            homeUrlList = savedTabStore.getList("getArray");
            savedTabStore = new PinPreferences(getActivity());
            homeTabsList = homeLayout.findViewById(R.id.RecyclerHomeTabs);
            // Four columns per row.
            homeTabsList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            homeTabsList.setHasFixedSize(true);
        // Each list is reversed, so the grid shows entries in the reverse of their stored order.
        // Equal-length lists stay aligned by index.
        Collections.reverse(homeTitles);
        Collections.reverse(homeBitmaps);
        Collections.reverse(homeUrlList);
            homeTabsList.setAdapter(new ShareTargetAdapter(homeTitles, homeBitmaps, homeUrlList, new ShareTargetAdapter.ShareCallback() {
                // Tapping an entry loads its URL in the current tab through loadPage.
                public void onItemClicked(String url) { loadPage(url); }
            }));
        }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Runs because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.browser_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        // The preference is stored as a string, so it is parsed below. A value Integer.parseInt
        // cannot read would throw here.
        String downloadLimitValue =  preferences.getString("downloadLimitKey", "1");
        if (downloadLimitValue != null) {
            downloadLimit = Integer.parseInt(downloadLimitValue);
        }


        homePage = preferences.getString("HomePageKey", "https://www.google.com");
        // Unregistered in onDestroy. The listener reacts only to the "HomePageKey" key.
        preferences.registerOnSharedPreferenceChangeListener(this);

        final View viewRoot = inflater.inflate(R.layout.fragment_browse, container, false);
        Bundle bundle = getArguments();
        setHasOptionsMenu(true);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The title and home icon are turned off so the custom view, which holds urlEditText and
        // the stop/refresh button, fills the action bar.
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);

        // Those two controls are found in actionBarView, not viewRoot.
        actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.search_layout_in_action_bar, null);
        supportActionBar.setCustomView(actionBarView);
        supportActionBar.setDisplayShowCustomEnabled(true);
        // Everything below, and every later method, relies on hostContext and the view fields set
        // from here on.
        hostContext = getActivity();
        urlEditText = actionBarView.findViewById(R.id.et_url_to_load);
        webViewContainer = viewRoot.findViewById(R.id.web_view_container);
        pageProgress = viewRoot.findViewById(R.id.pb_page_loading);
        stopRefreshButton = actionBarView.findViewById(R.id.ib_browse_search_stop_refresh_clear);
        downloadLayout = viewRoot.findViewById(R.id.download_btn);
        homeLayout = viewRoot.findViewById(R.id.layout_browser_home_page);

        // The root must hold focus, or its key listener would not receive the back key.
        viewRoot.setFocusableInTouchMode(true);
        viewRoot.requestFocus();
        viewRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener fires for both key down and key up. The first event clears
                // pageOpened and is consumed, and the second returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (BrowserState.pageOpened  ) {
                        BrowserState.pageOpened = false;
                        homeLayout.setVisibility(View.VISIBLE);
                        webViewContainer.setVisibility(View.GONE);
                        // showHomePage still uses currentTab, so it runs before the tab is removed
                        // and currentTab is cleared. loadPage later reattaches the tab from tabs.
                        showHomePage();
                        webViewContainer.removeView(currentTab);
                        currentTab = null;
                        return true;
                    }

                    return false;
                }
            return false;
            }
    });

        helpButton = viewRoot.findViewById(R.id.help);
        howToUseText = viewRoot.findViewById(R.id.how_to_use_tx);
        // "isshow" is set once the help screen is opened. After that the help button and its text
        // stay hidden on later visits.
        if (preferences.getBoolean("isshow", false)) {
            helpButton.setVisibility(View.GONE);
            howToUseText.setVisibility(View.GONE);
        }
        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the flag is stored before the help activity
                // starts.
                preferences.edit().putBoolean("isshow", true).commit();
                startActivity(new Intent(hostContext, VideoDownloader_HelpActivity.class));
                helpButton.setVisibility(View.GONE);
                howToUseText.setVisibility(View.GONE);

            }
        });


             // Ads load only when a network is available and "add_status" in "ADS PREFS" is
             // exactly "1". The empty default shows none. Without a network, an error dialog is
             // shown instead.
             if (NetworkChecker.isNetworkAvailable(getActivity())) {

                SharedPreferences adsPreferences = getActivity().getSharedPreferences("ADS PREFS",
                        Context.MODE_PRIVATE);
                String adStatus = adsPreferences.getString("add_status", "");

                if (adStatus.equals("1")) {
                    InterstitialAds.initialize(getActivity());
                    InterstitialAds.loadAd(getActivity());
                    FrameLayout adContainerView = viewRoot.findViewById(R.id.adview);
                    BannerAds.loadBanner(getActivity(),adContainerView);
                }}
             else{
                NetworkErrorDialog.showNetworkErrorDialog(getActivity(), getString(R.string.network_error));
            }




        // The arrow needs both a connection and a pendingVideoUrl, and offers nothing at once. Its
        // work is posted 2000 ms later on the current thread's looper, which is the main thread
        // here.
        ImageButton downloadArrowButton = viewRoot.findViewById(R.id.download_btn_arrow);
        downloadArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) hostContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

                if (isConnected) {
                    if (pendingVideoUrl != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Leaving the screen in the delay clears the URL, and nothing is offered.
                                if (pendingVideoUrl == null) return;
                                // The dialog downloads the URL it opened for, though a second
                                // dialog's download clears pendingVideoUrl first.
                                final String dialogUrl = pendingVideoUrl;
                                String lastPathSegment = pendingVideoUrl.substring(pendingVideoUrl.lastIndexOf("/") + 1);
                                if (pendingVideoUrl.contains("vimeo.com")) {
                                    // Handle Vimeo case
                                    if (lastPathSegment.matches("\\d+")) {
                                        new VimeoFetchTask().execute(pendingVideoUrl);
                                    }
                                } else {
                                    // A full-screen dialog with a transparent background lets the
                                    // user name the file.
                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.ddialog);
                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                                    dialog.getWindow().setAttributes(layoutParams);
                                    dialog.getWindow().setBackgroundDrawableResource(R.color.tran);
                                    dialog.show();

                                    final EditText editText = dialog.findViewById(R.id.down_edit);
                                    editText.setMaxLines(1);
                                    editText.setSingleLine();
                                    editText.setHorizontallyScrolling(true);
                                    // Example: ".../media/clip.mp4" guesses "clip.mp4", and the
                                    // field is filled with "clip", the text before the last dot.
                                    String fileNameWithExtension = URLUtil.guessFileName(pendingVideoUrl, null, MimeTypeMap.getFileExtensionFromUrl(pendingVideoUrl));
                                    editText.setText(fileNameWithExtension.subSequence(0, fileNameWithExtension.lastIndexOf(".")));
                                    final LinearLayout downloadBtn = dialog.findViewById(R.id.pop_download_btn);
                                    downloadBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String typedFileName = editText.getText().toString().trim();
                                            if (typedFileName != null && !TextUtils.isEmpty(typedFileName)) {
                                                // Dots are turned into hyphens, so "my.video"
                                                // becomes "my-video".
                                                startDownload(dialogUrl, typedFileName.replace(".", "-"));
                                            } else {
                                                Toast.makeText(hostContext, "Empty name cannot be Applied", Toast.LENGTH_SHORT).show();
                                                // An empty name still downloads. startDownload then
                                                // leaves out the "videoName" extra.
                                                startDownload(dialogUrl, "");
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(hostContext, "Something went Wrong Try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(hostContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });




        // Both action bar controls are handled by separate listener classes that get this
        // fragment.
        stopRefreshButton.setOnClickListener(new ReloadStopListener(BrowserFragment.this));
        urlEditText.setOnEditorActionListener(new UrlEditorActionListener(BrowserFragment.this));

        // First use in the process: a new list with one tab, shown on the home layout.
        if (VideoDownloader_MainActivity.tabs == null) {
            VideoDownloader_MainActivity.tabs = new ArrayList<>();
            VideoDownloader_MainActivity.tabs.add(createTab());
            currentTab = VideoDownloader_MainActivity.tabs.get(0);

            webViewContainer.addView(currentTab, 0);
            webViewContainer.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);

            showHomePage();
        }
        else if (VideoDownloader_MainActivity.tabs.size() == 0) {

            webViewContainer.removeView(currentTab);
            currentTab = createTab();
            VideoDownloader_MainActivity.tabs.add(currentTab);
            VideoDownloader_MainActivity.currentTabIndex =  VideoDownloader_MainActivity.tabs.indexOf(currentTab);
            webViewContainer.addView(currentTab, 0);
            webViewContainer.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            showHomePage();
        }
        else {

            // An "addNewTab" argument appends a new tab and makes it current. A "url" argument
            // loads it, and without one the home layout is shown.
            if (bundle != null && bundle.containsKey("addNewTab") && bundle.getBoolean("addNewTab", false)) {
                webViewContainer.removeView(currentTab);
                currentTab = createTab();
                VideoDownloader_MainActivity.tabs.add(currentTab);
                VideoDownloader_MainActivity.currentTabIndex = VideoDownloader_MainActivity.tabs.indexOf(currentTab);
                webViewContainer.addView(currentTab, 0);
                currentTab.requestFocus();
                if (bundle.containsKey("url")) {
                    String url = bundle.getString("url");
                   currentTab.loadUrl(url);

                }
                else {
                    webViewContainer.removeView(currentTab);
                    webViewContainer.setVisibility(View.GONE);
                    homeLayout.setVisibility(View.VISIBLE);
                    showHomePage();
                }
            }

            // The current tab is always reselected from tabs by index, which also covers a tab
            // just added above.
            currentTab = VideoDownloader_MainActivity.tabs.get(VideoDownloader_MainActivity.currentTabIndex);

            // A view can have only one parent. It is detached from any previous container first,
            // or addView would throw IllegalStateException.
            if (currentTab.getParent() != null)
                ((ViewGroup) currentTab.getParent()).removeView(currentTab);
            stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);

            // The reattached tab is marked as finished, with the refresh icon, not the stop icon.
            pageLoading = false;
            pageFinished = true;
            webViewContainer.addView(currentTab, 0);
            // A tab on about:blank shows the home layout instead of its URL.
            if (!(currentTab.getUrl().equals("about:blank"))) {
                urlEditText.setText(currentTab.getUrl());
            } else {
                webViewContainer.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                showHomePage();
            }
        }
        // Lets the tab, which may have been built for an earlier instance, refer to this fragment.
        currentTab.setCurrentInstanceOfBrowserFragment(BrowserFragment.this);






        return viewRoot;
    }

    /**
     * currentTab, pendingVideoUrl and downloadButtonShown are static and outlive this fragment, so
     * they are reset here to keep a later instance from picking them up. A later instance that
     * already holds the tab in its own container keeps it.
     */
    @Override
    public void onDestroy() {
        // Cleared only while this instance's container still holds the tab.
        if (webViewContainer.indexOfChild(currentTab) != -1)
            currentTab = null;
        downloadButtonShown = false;
        downloadLayout.setVisibility(View.GONE);
        pendingVideoUrl = null;
       PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FragmentTransaction transaction;

        // Cases that break fall through to the superclass call at the end. Home on a tab already
        // blank returns true directly.
        switch (item.getItemId()) {

            case R.id.nav_browser_Home_page: {
                if(currentTab == null){
                    Toast.makeText(hostContext, "Something went Wrong Reload the page", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Comparing from the literal side keeps a null original URL from throwing, and
                // such a tab counts as not blank.
                if (!"about:blank".equals(currentTab.getOriginalUrl())) {
                    webViewContainer.setVisibility(View.GONE);
                    homeLayout.setVisibility(View.VISIBLE);
                    showHomePage();
                    urlEditText.setText("");
                    break;
                }
                return true;
            }
            case R.id.nav_browser_add_new_tab: {
                // The same steps as the "addNewTab" path in onCreateView, but it always opens on
                // the home layout.
                webViewContainer.removeView(currentTab);
                currentTab = createTab();
                VideoDownloader_MainActivity.tabs.add(currentTab);
                VideoDownloader_MainActivity.currentTabIndex = VideoDownloader_MainActivity.tabs.indexOf(currentTab);
                webViewContainer.addView(currentTab, 0);
                currentTab.requestFocus();
                webViewContainer.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                showHomePage();
                // Rebuilds the menu so onPrepareOptionsMenu can show the new tab count.
                getActivity().invalidateOptionsMenu();
                break;
            }

            case R.id.nav_browser_history:
                // The history screen is started with request code 108.
                startActivityForResult(new Intent(hostContext, VideoDownloader_HistActivity.class), 108);
                break;

            case R.id.nav_browser_forward: {
                if (currentTab != null && currentTab.canGoForward()) {

                    currentTab.goForward();
                } else {
                    Toast.makeText(hostContext, "Already on last page", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.nav_switch_tab:
                 // Swaps in TabSwitcherFragment without a back stack entry, like the home page tab
                 // button.
                 transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new TabSwitcherFragment());
                transaction.commit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // currentTab is null while the home layout is up after the back key, so pausing is skipped
        // then.
        if (currentTab != null)
            currentTab.onPause();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (menu != null) {
            // MenuBuilder has a hidden setOptionalIconsVisible(boolean). It is called through
            // reflection so overflow items show their icons. Any failure is logged and the menu is
            // shown without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
        }

        // The count-to-icon mapping is the same as in showHomePage: 0 to 9 each have their own
        // drawable and 10 or more share ic_tab_9plus.
        switchTabItem = menu.findItem(R.id.nav_switch_tab);
        if(VideoDownloader_MainActivity.tabs !=null) {
            switch (VideoDownloader_MainActivity.tabs.size()) {
                case 0:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_blank_black_24dp));
                    break;
                case 1:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_1));
                    break;
                case 2:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_2));
                    break;
                case 3:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_3));
                    break;
                case 4:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_4));
                    break;
                case 5:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_5));
                    break;
                case 6:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_6));
                    break;
                case 7:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_7));
                    break;
                case 8:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_8));
                    break;
                case 9:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9));
                    break;
                default:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9plus));
                    break;
            }
        }
            super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1000 matches the request made in startDownload.
        if (requestCode == 1000) {
            // Only the first result is checked, and the request in startDownload lists
            // READ_EXTERNAL_STORAGE before WRITE_EXTERNAL_STORAGE, so the outcome depends on the
            // read grant. A denial toasts and leaves pendingDownloadUrl set.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingDownloadUrl !=null)
                startDownload(pendingDownloadUrl,"");
                } else {
                    Toast.makeText(hostContext, "Permition Denied", Toast.LENGTH_SHORT).show();
                }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Resume is passed on to the tab only when one is attached.
        if (currentTab != null) {
            currentTab.onResume();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. The current homePage serves as the fallback if the key was
        // removed.
        if (key.equals("HomePageKey")) {
            homePage = sharedPreferences.getString("HomePageKey", homePage);

        }


    }

    @Override
    public void onStart() {
        final String DOWNLOADS_FILE_NAME = getResources().getString(R.string.down_pref);
        final String TIPS_SEEN_KEY = getString(R.string.tips_seen_key);
        SharedPreferences preferences = getActivity().getSharedPreferences(DOWNLOADS_FILE_NAME, Context.MODE_PRIVATE);
        preferences.contains(TIPS_SEEN_KEY);

        super.onStart();
    }

    /**
     * Runs off the main thread to fetch a Vimeo clip's config, then lists one row per downloadable
     * file. It is created from the delayed download arrow callback with pendingVideoUrl as its
     * only argument.
     */
    public class VimeoFetchTask extends AsyncTask<String, Void, VimeoConfig> {
        public ProgressDialog progressDialog;
        public final BrowserFragment browserFragment = BrowserFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled by back or an outside touch. It stays until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public VimeoConfig doInBackground(String... urls) {
            String vimeoClipId = urls[0].substring(urls[0].lastIndexOf("/") + 1);
            String configUrl = "https://player.vimeo.com/video/" + vimeoClipId + "/config";
            VimeoConfig vimeoConfig = null;
            try {
                vimeoConfig = VimeoConfigFetcher.fetchConfig(configUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return vimeoConfig;
        }

        @Override
        public void onPostExecute(VimeoConfig vimeoConfig) {
            progressDialog.dismiss();
            if (vimeoConfig != null) {
                // The dialog title is the file name from the config. The same title goes to every
                // row's click listener.
                final Dialog dialog = new Dialog(getActivity());
                String title = vimeoConfig.getFileName();
                dialog.setTitle(title);

                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.vimeo_alert_dialogue_layout, null);
                dialog.setContentView(viewGroup);

                for (int i = 0; i < vimeoConfig.getVimeoDownloadFileSubDataList().size(); i++) {
                    final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.vimeo_dialogue_list_item, null);
                    final VimeoFileData vimeoFileData = vimeoConfig.getVimeoDownloadFileSubDataList().get(i);

                    // A ContentSizeTask is started for each file URL with that file's row. Until
                    // it changes the row, the size text reads "Fetching File Size..".
                    new ContentSizeTask(this, linearLayout)
                            .execute(vimeoFileData.getUrl());

                    TextView qualityTextView = linearLayout.findViewById(R.id.tv_pixel_quality);
                    qualityTextView.setText(vimeoFileData.getResolution());

                    final TextView sizeTextView = linearLayout.findViewById(R.id.tv_video_size);
                    sizeTextView.setText("Fetching File Size..");

                    // The whole row takes the click and passes this task, the file data, the title
                    // and the dialog to DownloadClickListener.
                    linearLayout.setOnClickListener(new DownloadClickListener(this, vimeoFileData, title, dialog));

                    ImageButton imageButton = linearLayout.findViewById(R.id.ib_download_video);
                    // The download icon is set not clickable, so taps reach the row's listener.
                    imageButton.setClickable(false);

                    viewGroup.addView(linearLayout);
                }
                dialog.show();
                // The size is set after show(), so the dialog spans the screen width and wraps its
                // rows in height.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                Toast.makeText(hostContext, "Something went wrong please Try again.", Toast.LENGTH_SHORT).show();
            }
            // These resets run on success and on failure alike, so the download button hides once
            // the fetch ends.
            pendingVideoUrl = null;
            downloadButtonShown = false;
            downloadLayout.setVisibility(View.GONE);
            super.onPostExecute(vimeoConfig);
        }
    }

}
