/*
 * Shows wallpapers as full-size pages in a RecyclerView and wires up each page's actions. Binding
 * loads the item URL twice with Picasso, once sharp and once blurred behind it, sets the like
 * button from FavoriteDatabase and attaches three click handlers. Share downloads the image into
 * the public Downloads folder under a timestamp name, broadcasts a media scan and sends the file
 * through a FileProvider URI. Settings opens a bottom sheet built by SheetListener, whose four
 * nested listeners call DownloadHelper with the item URL and dismiss the sheet. The sheet and its
 * buttons live in adapter fields that each opening overwrites.
 */
package ringtone;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.favorites.FavoriteDatabase;
import downloader.CancelListener;
import downloader.DownloadCallback;
import downloader.DownloadConfig;
import downloader.DownloadException;
import downloader.DownloadProgress;
import downloader.DownloadUtils;
import downloader.PauseListener;
import downloader.ProgressListener;
import downloader.StartListener;
import transformations.BlurTransformation;
import com.like.OnLikeListener;
import model.WallpaperItem;
import request.DownloadRequest;
import request.DownloadTask;
import app.wallpaper2.DownloadHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import videodownloader.videokar.downloader.R;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list reference without copying it, so getItemCount and
     * onBindViewHolder read whatever that list holds at the time.
     */
    public ArrayList<WallpaperItem> items;
    public Context context;
    public FavoriteDatabase database;
    public Activity activity;
    /**
     * These button fields and bottomSheet are shared by every page: each SheetListener click
     * reassigns them, and the nested listeners read them back through the adapter.
     */
    public LinearLayout downloadButton;
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public LinearLayout setHomeButton;
    public LinearLayout setBothButton;
    public LinearLayout setLockButton;
    /**
     * Holds only the most recently inflated page view, because each onCreateViewHolder call
     * overwrites it.
     */
    public View itemView;

    public WallpaperAdapter(Context context, ArrayList<WallpaperItem> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;

        // One favourites database is built per adapter from the constructor context, and every
        // bound page uses it for both reads and writes.
        database = new FavoriteDatabase(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns a WallpaperHolder, so this check always passes for
        // holders created by this adapter.
        if (holder instanceof WallpaperHolder) {
            WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;
            String url = items.get(position).getUrl();
            // Picasso shows the loading drawable until the image arrives; the null callback means
            // no notice is given of success or failure.
            RequestCreator requestCreator = Picasso.get().load(url);
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.into(wallpaperHolder.wallpaperImage, null);

            // title, category and id are read at bind time into locals that the like listener
            // captures, so a like or unlike writes the values of the item this holder was last
            // bound to.
            String title = items.get(position).getTitle();
            String category = items.get(position).getCategory();
            String id = items.get(position).getId();
            // The same URL is loaded a second time, through BlurTransformation, into the background
            // view behind the sharp image.
            RequestCreator blurRequestCreator = Picasso.get().load(url);
            blurRequestCreator.transform(new BlurTransformation(context, 25, 1));
            blurRequestCreator.into(wallpaperHolder.blurBackground, null);

            // set the favorite button state based on whether the wallpaper is in the database
            wallpaperHolder.likeButton.setLiked(database.isFavorite(items.get(position).getId()));

            // set a listener for the like button
            wallpaperHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // add the wallpaper to the database when the button is liked
                    database.addFavorite(id, title, url, category, String.valueOf(System.currentTimeMillis()));
                    Toast.makeText(context, "Added To Favourite", Toast.LENGTH_SHORT).show(); // add toast message
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // remove the wallpaper from the database when the button is unliked
                    database.removeFavorite(id);
                    Toast.makeText(context, "Removed From Favourites", Toast.LENGTH_SHORT).show(); // add toast message
                }
            });

            // Each bind installs a new SheetListener holding this adapter and the item's URL, so
            // the sheet's actions act on the page that was tapped.
            wallpaperHolder.settingsButton.setOnClickListener(new SheetListener(this, url));

            wallpaperHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This loading dialog cannot be cancelled by the user. It is dismissed from the
                    // download's onSuccess and onError callbacks.
                    final Dialog dialog;
                    dialog = new Dialog(context);
                    dialog.setContentView(R.layout.loadingbar);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.tran);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    dialog.setCancelable(false);
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();

                    // The name follows yyyyMMdd_HHmmss, a 15-character timestamp plus .jpg, so two
                    // shares started within the same second get the same file name.
                    String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg";

                    File downloadsDirectory = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));


                    // DownloadUtils is initialised with the context before any configuration is
                    // applied or any task is created. Two configurations are then passed to
                    // setConfig in turn: the first turns on logging, and the second sets 30000 for
                    // both the connect and read timeouts.
                    DownloadUtils.init(context);
                    //Set global configuration
                    DownloadConfig.Builder configBuilder = new DownloadConfig.Builder();
                    configBuilder.logEnabled = true;
                    DownloadUtils.setConfig(context, configBuilder.build());

                    DownloadConfig.Builder builder = new DownloadConfig.Builder();
                    builder.connectTimeout = 30000;
                    builder.readTimeout = 30000;
                    DownloadUtils.setConfig(context, builder.build());

                    // The request pairs the item URL with the Downloads path and the timestamped
                    // file name.
                    DownloadTask downloadTask = new DownloadTask(new DownloadRequest(url, String.valueOf(downloadsDirectory), fileName));
                    downloadTask.startListener = new StartListener() {
                        @Override
                        public void onStart() {

                        }
                    };

                    downloadTask.pauseListener = new PauseListener() {
                        @Override
                        public void onPause() {

                        }
                    };

                    downloadTask.cancelListener = new CancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    };

                    downloadTask.progressListener = new ProgressListener() {
                        @Override
                        public void onProgress(DownloadProgress progress) {

                        }
                    };
                    // The loading dialog shown above is dismissed at the start of both outcomes,
                    // so it stays up until one of the two callbacks runs.
                    downloadTask.start(new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();

                            // The path is rebuilt from the public Downloads directory plus
                            // fileName, the same values the request was given.
                            File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                            // Broadcasts a media scan for the saved file so that apps reading the
                            // media store can list it.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(imageFile);
                            mediaScanIntent.setData(contentUri);
                            context.sendBroadcast(mediaScanIntent);

                            // share via intent
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            // Lets the receiving app read the content URI placed in EXTRA_STREAM
                            // below.
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            String shareMessage = new StringBuilder("I ")
                                    .append("I Got this Wallpaper on ")
                                    .append(context.getString(R.string.app_name))
                                    .append("\n\n")
                                    .append("https://play.google.com/store/app/details?id=")
                                    .append("videodownloader.videokar.downloader")
                                    .append("\n\n")
                                    .toString();
                            share.putExtra(Intent.EXTRA_TEXT, shareMessage);

                            // getUriForFile needs this authority to match a FileProvider declared
                            // for the app, and the file must lie in a directory that provider
                            // exposes. Otherwise it throws IllegalArgumentException, which nothing
                            // here catches.
                            Uri photoURI = FileProvider.getUriForFile(context, "com.videodownload.allinone.downloader.provider", imageFile);
                            share.putExtra(Intent.EXTRA_STREAM, photoURI);
                            // A chooser lets the user pick the target app, and the message text
                            // and image travel together in the one intent.
                            context.startActivity(Intent.createChooser(share, "Share Via"));

                        }

                        @Override
                        public void onError(DownloadException e) {
                            // A failed download only closes the dialog: no share is started and no
                            // message is shown.
                            dialog.dismiss();
                        }
                    });


                }
            });
        }
    }

    /**
     * Returning the position makes every position its own view type, so RecyclerView keeps a
     * separate pool per position and never reuses a holder made for one position at another.
     * onCreateViewHolder ignores viewType and inflates the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        // return the view type for the item at the given position
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent so it gets the right layout parameters, but it
        // is not attached, because RecyclerView attaches it itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.swip_wallpaper_view, parent, false);
        return new WallpaperHolder(itemView);
    }

    /**
     * Looks up the five page views once, when the holder is created, so binding only has to set
     * their content and listeners.
     */
    public class WallpaperHolder extends RecyclerView.ViewHolder {
        public ImageView settingsButton;
        public LikeButton likeButton;
        public ImageView blurBackground;
        public ImageView shareButton;
        public ImageView wallpaperImage;

        public WallpaperHolder(View itemView) {
            super(itemView);
            likeButton = itemView.findViewById(R.id.wall_fav_rv);
            blurBackground = itemView.findViewById(R.id.blurBgrv);
            settingsButton = itemView.findViewById(R.id.showSettterrv);
            wallpaperImage = itemView.findViewById(R.id.wallpaper_rv);
            shareButton = itemView.findViewById(R.id.wall_share_rv);


        }
    }

    /**
     * Opens the bottom sheet for one wallpaper URL. The four listeners nested in it each hold this
     * SheetListener to reach the adapter, its sheet and the URL.
     */
    public class SheetListener implements View.OnClickListener {
        public final WallpaperAdapter adapter;
        public final String url;

        public SheetListener(WallpaperAdapter adapter, String url) {
            this.adapter = adapter;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // code to show bottom sheet
            adapter.bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(adapter.context, R.style.BottomSheetTheme);

            // With a non-null root, this two-argument inflate attaches the layout to that root and
            // returns the root. When the activity has no view with that id, it returns the
            // inflated layout itself.
            View bottomSheetview = LayoutInflater.from(adapter.context)
                    .inflate(R.layout.bottom_sheet_layout, adapter.activity.findViewById(R.id.bottom_sheet));

            // SheetListener is an inner class, so these unqualified names are fields of the
            // enclosing adapter. onBindViewHolder passes that same adapter in, which is why
            // adapter.setLockButton and the others below see the views just found.
            downloadButton = bottomSheetview.findViewById(R.id.downloadwall);
            setHomeButton = bottomSheetview.findViewById(R.id.sethome);
            setBothButton = bottomSheetview.findViewById(R.id.setboth);
            setLockButton = bottomSheetview.findViewById(R.id.setlock);

            adapter.setLockButton.setOnClickListener(new SetLockListener(this));
            adapter.setHomeButton.setOnClickListener(new SetHomeListener(this));
            adapter.setBothButton.setOnClickListener(new SetBothListener(this));
            adapter.downloadButton.setOnClickListener(new DownloadWallpaperListener(this));

            // The content is set before show, so the sheet opens with its buttons already wired.
            adapter.bottomSheet.setContentView(bottomSheetview);
            adapter.bottomSheet.show();
        }

        public class SetLockListener implements View.OnClickListener {
            public final SheetListener sheetListener;

            public SetLockListener(SheetListener sheetListener) {
                this.sheetListener = sheetListener;
            }

            @Override
            public void onClick(View view) {
                // code to set as lock screen
                WallpaperManager wm = WallpaperManager.getInstance(this.sheetListener.adapter.context);
                // The display size in pixels is read from the activity's default display on every
                // tap, then passed to DownloadHelper together with the URL and the flag "l".
                DisplayMetrics dm = new DisplayMetrics();
                this.sheetListener.adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                DownloadHelper.setWallpaper(this.sheetListener.adapter.context, this.sheetListener.url, "l", wm, dm.widthPixels, dm.heightPixels);
                this.sheetListener.adapter.bottomSheet.dismiss();
            }
        }

        public class SetHomeListener implements View.OnClickListener {
            public final SheetListener sheetListener;

            public SetHomeListener(SheetListener sheetListener) {
                this.sheetListener = sheetListener;
            }

            @Override
            public void onClick(View view) {
                // code to set as home screen
                WallpaperManager wm = WallpaperManager.getInstance(this.sheetListener.adapter.context);
                // Same steps as SetLockListener but with the flag "h"; the sheet is dismissed once
                // setWallpaper returns.
                DisplayMetrics dm = new DisplayMetrics();
                this.sheetListener.adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                DownloadHelper.setWallpaper(this.sheetListener.adapter.context, this.sheetListener.url, "h", wm, dm.widthPixels, dm.heightPixels);
                this.sheetListener.adapter.bottomSheet.dismiss();
            }
        }

        public class SetBothListener implements View.OnClickListener {
            public final SheetListener sheetListener;

            public SetBothListener(SheetListener sheetListener) {
                this.sheetListener = sheetListener;
            }

            @Override
            public void onClick(View view) {
                // code to set as both screens
                WallpaperManager wm = WallpaperManager.getInstance(this.sheetListener.adapter.context);
                // Same steps again, with the flag "b".
                DisplayMetrics dm = new DisplayMetrics();
                this.sheetListener.adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                DownloadHelper.setWallpaper(this.sheetListener.adapter.context, this.sheetListener.url, "b", wm, dm.widthPixels, dm.heightPixels);
                this.sheetListener.adapter.bottomSheet.dismiss();
            }
        }

        public class DownloadWallpaperListener implements View.OnClickListener {
            public final SheetListener sheetListener;

            public DownloadWallpaperListener(SheetListener sheetListener) {
                this.sheetListener = sheetListener;
            }

            @Override
            public void onClick(View view) {
                // code to download
                DownloadHelper.downloadWallpaper(this.sheetListener.adapter.context, this.sheetListener.url, "d");
                this.sheetListener.adapter.bottomSheet.dismiss();
            }
        }
    }
}
