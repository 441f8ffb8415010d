/*
 * Lists the video files found in the app's folder under the public Downloads directory, with name
 * search, multi-select deletion and a menu entry that opens another activity. onCreateView builds
 * the list and its adapter, then loads files at once if both storage permissions are held;
 * otherwise it asks for them, and loading happens in onRequestPermissionsResult. A search hands
 * the adapter a filtered copy of items. Selection state lives in static fields, which the
 * action-mode callbacks fill and onDestroyActionMode resets, so it is shared by every instance of
 * the fragment. Ads load only when a network is present and stored preferences enable them.
 */
package app.browse2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;

import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.downloads.model.DownloadItem;
import app.downloads.ui.CompletedDownloadsAdapter;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.app.ActivityCompat;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

/**
 * Serves as the callback for the selection action mode and as a long-click listener, so a long
 * click on any view given this listener starts selection mode.
 */
public class CompletedDownloadsFragment extends Fragment implements ActionMode.Callback, View.OnLongClickListener {
    /**
     * Static and public; onCreateView sets it to the fragment whose view was created most
     * recently.
     */
    public static CompletedDownloadsFragment instance;
    public static boolean selectionActive = false;
    public CompletedDownloadsAdapter adapter;
    /**
     * Static, so the selection is kept across fragment instances until onDestroyActionMode clears
     * it; it holds the same DownloadItem objects that are in items.
     */
    public static ArrayList<DownloadItem> selectedItems = new ArrayList<>();
    /**
     * Set to selectedItems.size() by the select-all branch and set to zero when the mode ends; the
     * action-mode title shows this number.
     */
    public static int selectedCount = 0;
    public ActionMode actionMode;
    public Context context;
    public RelativeLayout emptyViewContainer;
    public SearchView searchView;
    /**
     * The full list, created in onCreateView and passed to the adapter's constructor; loading and
     * deleting change it before notifyDataSetChanged is called.
     */
    public ArrayList<DownloadItem> items;
    /**
     * Null until the first change of search text; each change replaces it with a new list of
     * matches, which becomes the adapter's list.
     */
    public ArrayList<DownloadItem> filteredItems;

    /**
     * Rebuilds items from the folder, adding a file only if its name-based MIME type contains
     * "video" and its duration metadata parses as a number. For example, clip.mp4 (type video/mp4,
     * duration "5000") becomes an item of 5000 ms, while notes.txt is skipped. It must run after
     * onCreateView has created items, adapter and emptyViewContainer.
     */
    public void loadDownloadedFiles() {
        // Load downloaded file info
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getResources().getString(R.string.download_dir_name));
        // Cleared first so that repeated calls do not add duplicate entries.
        items.clear();
        if (downloadDir.exists()) {
            File[] files = downloadDir.listFiles();
            // listFiles returns null when the folder cannot be read; that case, like an empty
            // folder, leaves items empty.
            if (files != null && files.length != 0) {
                for (File file : files) {
                    DownloadItem item = null;
                    Context context = getActivity();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    // A name with an unknown extension gives a null type and is skipped.
                    if (type == null) continue;
                    if (!type.contains("video")) continue;
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    try {
                        Uri uri = Uri.fromFile(file);
                        metadataRetriever.setDataSource(context, uri);
                        // extractMetadata returns null when no duration is stored; parseLong then
                        // throws, and the catch drops the file.
                        long durationMillis = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // The length is kept whole as a long, also for files of 2^31 bytes or more.
                        item = new DownloadItem(file, file.getName(), file.length(), file.getAbsolutePath(), durationMillis);
                    } catch (Exception e) {
                        // Files whose metadata cannot be read are skipped
                    } finally {
                        // The retriever is released however the read ended.
                        try {
                            metadataRetriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // item is still null if any step in the try failed.
                    if (item != null)
                        items.add(item);
                }
            }
        }

        // This only shows the empty view; a load that finds files leaves its visibility as it was.
        if (items == null || items.size() == 0)
            emptyViewContainer.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public CompletedDownloadsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.complete_downloads_fragment_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.nav_completed_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String submittedQuery) {
                // A submit collapses the search field, then disables the delete item for an empty
                // query and enables it otherwise.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchItem.collapseActionView();
                if (submittedQuery.isEmpty()) {
                    menu.findItem(R.id.nav_completed_delete).setEnabled(false);
                } else {
                    menu.findItem(R.id.nav_completed_delete).setEnabled(true);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String query = newText.toLowerCase();
                filteredItems = new ArrayList<>();

                for (DownloadItem downloadItem : items) {
                    String name = downloadItem.getFileName().toLowerCase();
                    if (name.contains(query)) {
                        filteredItems.add(downloadItem);
                    }
                }

                // Throws NullPointerException before any field is touched if the adapter has not
                // been created yet.
                Objects.requireNonNull(adapter);
                adapter.items = new ArrayList<>();
                adapter.items = filteredItems;
                adapter.query = query;
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Delete opens selection mode only when at least one item exists, and the vault item
        // starts the activity; in every case the superclass result is returned.
        if (menuItem.getItemId() == R.id.nav_completed_delete && !items.isEmpty())
            startSelectionMode();
        else if (menuItem.getItemId() == R.id.nav_completed_vault)
            startActivity(new Intent(getActivity(), VideoDownloader_WalletActivity.class));
        return super.onOptionsItemSelected(menuItem);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_completed, container, false);
        setHasOptionsMenu(true);
        // The host must be an AppCompatActivity with a support action bar, because the cast and
        // the calls below rely on it.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (!actionBar.isShowing())
            actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // A custom TextView takes the place of the standard title, which is turned off above.
        TextView titleTextView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_semi_bold);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        titleTextView.setLayoutParams(params);
        titleTextView.setText("Downloaded");
        titleTextView.setTextSize(20f);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTypeface(typeface);
        // DISPLAY_SHOW_CUSTOM: show the custom title view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(titleTextView);

        //Arraylist for all the downloaded items
        items = new ArrayList<>();
        adapter = new CompletedDownloadsAdapter(items, this);
        emptyViewContainer = v.findViewById(R.id.completed_download_empty_view_container);
        context = getActivity();
        // Makes this fragment reachable through the static field.
        instance = this;
        RecyclerView recyclerView = v.findViewById(R.id.rv_downlaods_completed);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Files load at once only when both the read and the write storage permission are granted;
        // otherwise loading waits for onRequestPermissionsResult with code 1001.
        if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // If the user declined before, a dialog explains the need first: OK asks again through
            // PermissionRetryListener, and Cancel only closes the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Read Permittion required")
                        .setMessage("To Load data from internal storge the read permittion should be allowed")
                        .setPositiveButton("ok", new PermissionRetryListener(this))
                        .setNegativeButton("cancel", new CancelClickListener(this))
                        .create()
                        .show();
            } else {

                // Code 1001 must match the case in onRequestPermissionsResult and the code
                // PermissionRetryListener uses.
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1001);
            }
        } else {
            loadDownloadedFiles();
        }


        // Ads need a network and the stored add_status to equal "1"; a missing key reads as "" and
        // turns ads off. The banner also needs screen_status "1". Without a network, an error
        // dialog is shown.
        if (NetworkChecker.isNetworkAvailable(getActivity())) {
            //Ad Loading and Management
            SharedPreferences adsPrefs = getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);

            String adStatus = adsPrefs.getString("add_status", "");
            if (adStatus.equals("1")) {

                InterstitialAds.initialize(getActivity());
                InterstitialAds.loadAd(getActivity());

                FrameLayout nativeAdContainer = v.findViewById(R.id.Ad_Native);

                BannerAds.loadNativeAd(getActivity(), nativeAdContainer);

                String screenAdStatus = adsPrefs.getString("screen_status", "");
                if (screenAdStatus.equals("1")) {

                    FrameLayout bannerAdContainer = v.findViewById(R.id.adview);

                    BannerAds.loadBanner(getActivity(), bannerAdContainer);


                }
            }
            //Ad Loading and Management Ends
        } else {

            NetworkErrorDialog.showNetworkErrorDialog(getActivity(), getString(R.string.network_error));

        }
        return v;

    }

    @Override
    public void onDestroy() {
        // Finishing the open mode runs onDestroyActionMode, which clears the static selection
        // state before the fragment goes away.
        if (selectionActive)
            actionMode.finish();
        super.onDestroy();
    }

    /**
     * Returning true lets the mode start with its inflated menu.
     */
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.action_mode_completed_downloads, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returns false because the menu does not change after it is created.
        return false;
    }

    /**
     * Handles the two action-mode buttons and returns false in both cases.
     */
    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_action_completed_download_delete:
                // With nothing selected, only a toast appears; otherwise deletion waits for the
                // user to confirm in the dialog.
                if (selectedItems.isEmpty())
                    Toast.makeText(context, "Please Select items first to delete", Toast.LENGTH_SHORT).show();
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Delete?")
                            .setMessage("Delete File(s) permanatly??")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Each selected file is deleted from disk, and its item is
                                    // removed from items and from filteredItems; the items leave
                                    // the lists whatever delete returns.
                                    for (DownloadItem downloadItem : selectedItems) {
                                        downloadItem.getFile().delete();
                                        items.remove(downloadItem);
                                        // filteredItems is null before any search; the empty check
                                        // also skips it when a search matched nothing.
                                        if (filteredItems != null && !filteredItems.isEmpty())
                                            filteredItems.remove(downloadItem);
                                    }

                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                                    // Finishing the mode calls onDestroyActionMode, which clears
                                    // the selection and shows the empty view if items is now
                                    // empty.
                                    actionMode.finish();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    builder.show();
                }
                break;
            case R.id.nav_action_completed_download_select_all:
                // Acts as a toggle: when every item is already selected, it deselects all. The
                // comparison is against the shown list, the filtered one after a search.
                if (selectedItems.size() == adapter.items.size()) {
                    selectedItems.clear();
                    selectedCount = selectedItems.size();

                    updateSelectionTitle();
                    adapter.notifyDataSetChanged();
                } else {
                    selectedItems.clear();
                    // Example: with 5 items shown and 2 selected, the selection becomes all 5 and
                    // the title reads "5 Selected"; a second press empties it and the title reads
                    // "0 Selected".
                    selectedItems.addAll(adapter.items);
                    selectedCount = selectedItems.size();

                    updateSelectionTitle();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        return false;
    }

    /**
     * Starts the action mode with this fragment as its callback, gives it a "0 Selected" title,
     * and redraws the rows before setting selectionActive.
     */
    public final void startSelectionMode() {
        actionMode = getActivity().startActionMode(this);
        TextView titleTextView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_semi_bold);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        titleTextView.setLayoutParams(params);
        titleTextView.setText("0 Selected");
        titleTextView.setTextSize(20f);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTypeface(typeface);
        actionMode.setCustomView(titleTextView);
        adapter.notifyDataSetChanged();
        selectionActive = true;
    }

    /**
     * Replaces the mode's title with a new TextView showing selectedCount, and does nothing when
     * no mode is open, so callers must update selectedCount first.
     */
    public void updateSelectionTitle() {
        if (actionMode != null) {
            TextView titleTextView = new TextView(getActivity());
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_semi_bold);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            titleTextView.setLayoutParams(params);
            titleTextView.setText(selectedCount + " Selected");
            titleTextView.setTextSize(20f);
            titleTextView.setTextColor(Color.WHITE);
            titleTextView.setTypeface(typeface);
            actionMode.setCustomView(titleTextView);
        }
    }

    /**
     * Runs however the mode ends: it resets all selection state, redraws the rows, and shows the
     * empty view if no items remain.
     */
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        selectionActive = false;
        selectedItems.clear();
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        if (items.isEmpty())
            emptyViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Any long click opens selection mode, and returning true consumes the event.
     */
    @Override
    public boolean onLongClick(View v) {
        startSelectionMode();
        return true;
    }


    /**
     * Only the first result, READ_EXTERNAL_STORAGE, decides whether files load; an empty results
     * array, as from a cancelled request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    loadDownloadedFiles();
                } else {
                    // permission denied
                    Toast.makeText(context, "Permittion denied downlaods cannot be loaded", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
