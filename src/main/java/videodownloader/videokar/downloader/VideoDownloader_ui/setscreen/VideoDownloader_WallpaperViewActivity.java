/*
 * Shows one wallpaper whose title, id, url and category arrive as intent extras, drawing it
 * blurred as the page background and sharp in the foreground with Picasso. The share button
 * downloads the image into the public Downloads folder under a timestamped name, then hands it to
 * a share chooser through a FileProvider content URI. The setter button opens a bottom sheet whose
 * options pass the URL to DownloadHelper to set the lock, home or both wallpapers, or to download
 * it. The home, both and download options also record the wallpaper in a separate offline store
 * through recordOfflineWallpaper. The like button adds or removes the wallpaper in
 * FavoriteDatabase, and DownloadHelper.isWallpaperDialogShown is raised in onCreate and cleared on
 * back.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.setscreen;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.like.LikeButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import downloader.CancelListener;
import downloader.DownloadCallback;
import downloader.DownloadConfig;
import downloader.DownloadException;
import downloader.DownloadProgress;
import downloader.DownloadUtils;
import downloader.PauseListener;
import downloader.ProgressListener;
import downloader.StartListener;

import app.favorites.FavoriteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.base.BaseActivity;
import app.storage.WallpaperFavoritesHelper;
import app.wallpaper2.DownloadHelper;

import app.ads.InterstitialAds;
import app.ads.BannerAds;

import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import com.like.OnLikeListener;

import request.DownloadRequest;
import request.DownloadRequestBuilder;

import transformations.BlurTransformation;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_WallpaperViewActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this activity; each share click replaces it
     * with a new dialog, and the download callbacks dismiss whichever dialog it holds when they
     * run.
     */
    public static Dialog loadingDialog;
    /**
     * Only this database decides the like button's initial state and receives like and unlike
     * changes.
     */
    public FavoriteDatabase favoriteDb;
    public LikeButton likeButton;
    public ImageView mainBackground;
    public ImageView shareButton;
    public ImageView setterButton;
    public BottomSheetDialog bottomSheet;
    public LinearLayout downloadLayout;
    public LinearLayout setHomeLayout;
    public LinearLayout setBothLayout;
    public LinearLayout setLockLayout;
    public ImageView backButton;
    public ImageView wallpaperView;
    /**
     * These four strings and wallpaperId are read once from the intent in onCreate; any missing
     * extra leaves its field null.
     */
    public String title;
    public String category;
    public String url;
    public WallpaperFavoritesHelper offlineWallpaperStore;
    public String wallpaperId;

    @Override
    public void onBackPressed() {
        // The flag is cleared before leaving so DownloadHelper no longer treats this screen as
        // open; finish() then ends the activity after the default back handling.
        DownloadHelper.isWallpaperDialogShown = false;
        super.onBackPressed();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view);

        // Load ads if the network is available
        if (NetworkChecker.isNetworkAvailable(this)) {
            // Ads load only when the stored "add_status" is exactly "1"; the default "" means no
            // ads if the value was never written.
            SharedPreferences adsPreferences = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            adsPreferences.edit();
            if (adsPreferences.getString("add_status", "").equals("1")) {
                InterstitialAds.load(this);
                InterstitialAds.show(this);
                FrameLayout adContainer = findViewById(R.id.adview);
                BannerAds.load(this, adContainer);
            }
        } else {
            // Without a network only the error dialog is shown, and the rest of onCreate still
            // runs.
            NetworkErrorDialog.showNetworkErrorDialog(this, new StringBuilder("").append(getString(R.string.network_error)).toString());
        }
        // find views
        mainBackground = findViewById(R.id.mainbg);
        wallpaperView = findViewById(R.id.wallpaper_view);
        setterButton = findViewById(R.id.setter);
        shareButton = findViewById(R.id.wall_share);
        likeButton = findViewById(R.id.wall_fav);
        backButton = findViewById(R.id.backbtn);
        favoriteDb = new FavoriteDatabase(this);

        // get data from intent
        title = getIntent().getStringExtra("title");
        wallpaperId = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        category = getIntent().getStringExtra("category");

        // The same URL is loaded twice: once through BlurTransformation into the background view,
        // once unchanged into the foreground view.
        RequestCreator imageRequest = Picasso.get().load(url);
        imageRequest.transform(new BlurTransformation(getApplicationContext(), 25, 1)).into(mainBackground, null);
        Picasso.get().load(url).into(wallpaperView, null);
        // Stays true while this screen is open; onBackPressed resets it.
        DownloadHelper.isWallpaperDialogShown = true;
        // initialize database
        offlineWallpaperStore = new WallpaperFavoritesHelper(this);

        //check if wallpaper is already favorite
        Boolean isFavorite = favoriteDb.isFavorite(wallpaperId);
        // Reflects the stored favorite state when the screen opens, before any like listener is
        // attached.
        likeButton.setLiked(isFavorite);
        // Share button click listener
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is not cancelable, so only onSuccess or onError of the download below
                // can close it.
                loadingDialog = new Dialog(VideoDownloader_WallpaperViewActivity.this);
                loadingDialog.setContentView(R.layout.loadingbar);
                loadingDialog.getWindow().setBackgroundDrawableResource(R.color.tran);
                Window window = loadingDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                loadingDialog.setCancelable(false);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();

                // The pattern yields a 15-character name of date digits, an underscore and time
                // digits, then ".jpg"; two shares within the same second get the same file name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
                String imageFileName = timeStamp + ".jpg";
                File downloadDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));

                // Initialize DownloadUtils
                DownloadUtils.init(getApplicationContext());

                // Configure download settings
                DownloadConfig.Builder retryBuilder = new DownloadConfig.Builder();
                retryBuilder.retryEnabled = true;
                DownloadUtils.setConfig(getApplicationContext(), retryBuilder.build());
                DownloadConfig.Builder timeoutBuilder = new DownloadConfig.Builder();
                timeoutBuilder.readTimeout = 30000;
                timeoutBuilder.connectTimeout = 30000;
                DownloadUtils.setConfig(getApplicationContext(), timeoutBuilder.build());
                // Create download request
                DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(url, downloadDir.toString(), imageFileName);
                DownloadRequest request = new DownloadRequest(requestBuilder);
                // The start, pause, cancel and progress listeners do nothing; only the
                // DownloadCallback given to start reacts to the outcome.
                request.startListener = new StartListener() {
                    @Override
                    public void onStart() {
                    }
                };
                request.pauseListener = new PauseListener() {
                    @Override
                    public void onPause() {
                    }
                };
                request.cancelListener = new CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                };
                request.progressListener = new ProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                    }
                };

                request.start(new DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        // The loading dialog is closed first, so it is gone before the chooser
                        // appears.
                        loadingDialog.dismiss();
                        // Rebuilt from the Downloads directory and the name captured above, so it
                        // points at the file the request just wrote.
                        File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), imageFileName);
                        // Update the gallery to show the new image
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // Lets the app picked in the chooser read the content URI passed as the
                        // stream.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "I I Got this Wallpaper on " +getString(R.string.app_name)+ "\n\nhttps://play.google.com/store/app/details?id=videodownloader.videokar.downloader" + "\n\n");
                        // FileProvider.getUriForFile throws IllegalArgumentException when the file
                        // is not under a path configured for the given authority.
                        Uri contentUri = FileProvider.getUriForFile(VideoDownloader_WallpaperViewActivity.this, "com.videodownload.allinone.downloader.provider", imageFile);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(Intent.createChooser(shareIntent, "Share Via"));

                    }

                    @Override
                    public void onError(DownloadException e) {
                        // A failed download only closes the dialog; no message is shown and
                        // nothing is shared.
                        loadingDialog.dismiss();
                    }
                });
            }
        });

        // Open setter bottomsheet on click
        setterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new sheet and its option views are built on every click and replace the
                // previous ones in these fields.
                bottomSheet = new BottomSheetDialog(VideoDownloader_WallpaperViewActivity.this, R.style.BottomSheetTheme);
                View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottom_sheet_layout, findViewById(R.id.bottom_sheet));
                downloadLayout = bottomSheetView.findViewById(R.id.downloadwall);
                setHomeLayout = bottomSheetView.findViewById(R.id.sethome);
                setBothLayout = bottomSheetView.findViewById(R.id.setboth);
                setLockLayout = bottomSheetView.findViewById(R.id.setlock);

                // Set OnClick listeners
                setLockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The screen's pixel width and height from the default display are handed
                        // to DownloadHelper.setWallpaper together with a mode letter; the three
                        // options differ only in that letter: "l" here, "h" for home, "b" for
                        // both.
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(VideoDownloader_WallpaperViewActivity.this);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels;
                        DownloadHelper.setWallpaper(VideoDownloader_WallpaperViewActivity.this, url, "l", wallpaperManager, width, height);
                        // Setting only the lock screen does not call recordOfflineWallpaper, unlike home,
                        // both and download.
                        bottomSheet.dismiss();
                    }
                });

                setHomeLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(VideoDownloader_WallpaperViewActivity.this);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels;

                        // Same steps as the lock option but with mode "h", followed by recording
                        // the wallpaper offline.
                        DownloadHelper.setWallpaper(VideoDownloader_WallpaperViewActivity.this, url, "h", wallpaperManager, width, height);
                        recordOfflineWallpaper();
                        bottomSheet.dismiss();
                    }
                });

                setBothLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(VideoDownloader_WallpaperViewActivity.this);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels;
                        // Same steps with mode "b", followed by recording the wallpaper offline.
                        DownloadHelper.setWallpaper(VideoDownloader_WallpaperViewActivity.this, url, "b", wallpaperManager, width, height);
                        recordOfflineWallpaper();
                        bottomSheet.dismiss();
                    }
                });

                downloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Downloading goes through DownloadHelper.downloadWallpaper with mode "d"
                        // rather than through the DownloadUtils request the share button builds.
                        DownloadHelper.downloadWallpaper(VideoDownloader_WallpaperViewActivity.this, url, "d");
                        bottomSheet.dismiss();
                        // Here recordOfflineWallpaper runs after the sheet is dismissed, while the home
                        // and both options call it before dismissing.
                        recordOfflineWallpaper();
                    }
                });
                // The listeners are attached before the sheet is shown, so every option is live as
                // soon as it appears.
                bottomSheet.setContentView(bottomSheetView);
                bottomSheet.show();
            }
        });

        // Like button click listener
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The current time in milliseconds is stored as a string alongside the intent
                // data.
                favoriteDb.insert(wallpaperId,
                        title,
                        url,
                        category,
                        String.valueOf(System.currentTimeMillis()));
                Toast.makeText(getApplicationContext(), "Added To Favourites", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Removes by the "id" extra read again from the intent, the same value held in
                // wallpaperId.
                favoriteDb.remove(getIntent().getStringExtra("id"));
                Toast.makeText(getApplicationContext(), "Removed From Favourites", Toast.LENGTH_SHORT).show();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow takes the same path as the system back button, including clearing
                // the dialog flag.
                onBackPressed();
            }
        });
    }


    /**
     * The row always ends up present. An existing row is deleted and inserted again with a new
     * timestamp, and a missing one is simply inserted. This writes to offlineWallpaperStore, the
     * offline list's store, a different one from favoriteDb, which drives the like button.
     */
    public void recordOfflineWallpaper() {
        // Looks up rows in the FavDBWall table whose id column equals this wallpaper's id.
        Cursor cursor = offlineWallpaperStore.database.query("FavDBWall", offlineWallpaperStore.columns, "id=?", new String[]{wallpaperId}, null, null, null);
        boolean isRecorded;
        // Any row at all counts as recorded; the cursor is closed in both branches once its count
        // has been read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            isRecorded = true;
        } else {
            // When the query returns null, closing it throws; the exception is caught and printed,
            // and isRecorded still ends false.
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRecorded = false;
        }
        // Example: a row saved earlier with an older timestamp is deleted and inserted again with
        // the current milliseconds, so the row carries the time of the latest use.
        if (isRecorded) {
            // Remove old row
            offlineWallpaperStore.database.delete("FavDBWall", "id=?", new String[]{wallpaperId});
            // Update Database
            offlineWallpaperStore.insertWallpaper(wallpaperId, title, url, category, String.valueOf(System.currentTimeMillis()));
        } else {
            // Add new row
            offlineWallpaperStore.insertWallpaper(wallpaperId, title, url, category, String.valueOf(System.currentTimeMillis()));
        }

    }
}
