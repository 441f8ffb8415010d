/*
 * Shows the saved browsing history as one list grouped by day, read from HistoryTable through
 * HistoryDbHelper. The user can delete today's rows, all rows, or rows they pick. onCreate loads
 * the whole table into historyItems, putting a date header entry before each new day, and hands
 * that list to HistoryAdapter. Each later delete removes rows from the database and the matching
 * entries from that same list, then notifies the adapter. Picking rows runs as a contextual action
 * mode: startSelectionMode opens it, the static selection fields hold the choice, and
 * onDestroyActionMode resets them.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.base.BaseActivity;
import app.downloads.ui.HistoryAdapter;
import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.ActionBar;
import database.HistoryDbHelper;
import model.HistoryItem;

import videodownloader.videokar.downloader.R;

/**
 * Acts as its own ActionMode.Callback, so startActionMode(this) routes the selection menu's
 * create, click and destroy events back into this activity; onLongClick opens the same mode as the
 * menu item.
 */
public class VideoDownloader_HistActivity extends BaseActivity implements ActionMode.Callback, View.OnLongClickListener {

    /**
     * Flat list behind the adapter, holding date header entries mixed with history rows; every
     * delete path edits it in place and then notifies the adapter.
     */
    public ArrayList<HistoryItem> historyItems;
    public RecyclerView recyclerView;
    public RelativeLayout emptyViewContainer;

    /**
     * Static, so the selection is shared by every instance of this activity and lasts until
     * onDestroyActionMode clears it; select-all fills it straight from historyItems, header
     * entries included.
     */
    public static ArrayList<HistoryItem> selectedItems = new ArrayList<>();
    /**
     * Kept equal to selectedItems.size() by select-all and reset to 0 on destroy;
     * updateSelectionTitle shows it as "N Selected".
     */
    public static int selectedCount = 0;
    public static boolean selectionMode = false;
    /**
     * Null whenever no selection mode is active, which updateSelectionTitle checks before using
     * it.
     */
    public ActionMode actionMode;
    public HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        //Ads Load
        if (NetworkChecker.isNetworkAvailable(this)) {
            // A missing add_status or screen_status reads as the empty string and so counts as
            // off. Without a network only the error dialog appears, and the rest of onCreate still
            // loads the history.
            SharedPreferences ads = getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            String add_status = ads.getString("add_status", "");
            if (add_status.equals("1")) {
                // With add_status "1" an interstitial is loaded and shown and a banner is loaded
                // into Ad_Native; screen_status "1" also shows a banner in adview.
                InterstitialAds.loadInterstitial(this);
                InterstitialAds.showInterstitial(VideoDownloader_HistActivity.this);
                BannerAds.loadBanner(VideoDownloader_HistActivity.this, findViewById(R.id.Ad_Native));
                String screen_status = ads.getString("screen_status", "");
                if (screen_status.equals("1")) {
                    BannerAds.showBanner(this, findViewById(R.id.adview));
                }
            }
        } else {
            NetworkErrorDialog.showNetworkErrorDialog(VideoDownloader_HistActivity.this, getString(R.string.network_error));
        }
        recyclerView = findViewById(R.id.rv_history);
        emptyViewContainer = findViewById(R.id.history_empty_view_container);
        getSupportActionBar().setHomeButtonEnabled(true);
        Typeface titleTypeface = ResourcesCompat.getFont(this, R.font.opensans_semi_bold);
        ActionBar supportActionBar = getSupportActionBar();
        // The title is a custom TextView so it can use the bundled semi-bold font;
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM turns every other display option off,
        // the standard title included.
        TextView titleTextView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setText("Browsing History");
        titleTextView.setTextSize(20.0f);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTypeface(titleTypeface);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setCustomView(titleTextView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyItems = new ArrayList<>();

        // The query has no selection and no ordering, so every row comes back in whatever order
        // SQLite returns.
        SQLiteDatabase readableDatabase = new HistoryDbHelper(this).getReadableDatabase();
        Cursor cursor = readableDatabase.query("HistoryTable", new String[]{"_id", "title", "url", "timeInMilliSeconds"}, null, null, null, null, null);
        int idColumnIndex = cursor.getColumnIndex("_id");
        int titleColumnIndex = cursor.getColumnIndex("title");
        int urlColumnIndex = cursor.getColumnIndex("url");
        int timeColumnIndex = cursor.getColumnIndex("timeInMilliSeconds");
        // Every entry, header or row, stores its day in this pattern, and the clear-today branch
        // matches entries by formatting today the same way, so both patterns must change together.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy");
        String lastHeaderDate = null;
        // Walks from the last row back to the first, reversing the query's order, and adds a
        // header whenever the day differs from the previous row's: days A, A, B give header A,
        // row, row, header B, row. An empty table goes straight to closing the cursor.
        if (cursor.moveToLast()) {
            while (true) {
                int rowId = cursor.getInt(idColumnIndex);
                String rowTitle = cursor.getString(titleColumnIndex);
                String rowPageUrl = cursor.getString(urlColumnIndex);
                String rowDate = simpleDateFormat.format(cursor.getLong(timeColumnIndex));
                if (lastHeaderDate == null || !TextUtils.equals(lastHeaderDate, rowDate)) {
                    historyItems.add(new HistoryItem(0, "Date", "Date", rowDate));
                    System.out.println("currentHeaderDate = " + rowDate);
                    lastHeaderDate = rowDate;
                }
                historyItems.add(new HistoryItem(rowId, rowTitle, rowPageUrl, rowDate));
                if (!cursor.moveToPrevious()) {
                    break;
                }
            }
            cursor.close();
        } else {
            cursor.close();
        }
        recyclerView.setHasFixedSize(true);
        adapter = new HistoryAdapter(historyItems, this, new ActionListener() {
            // A tapped row opens its url in a new tab of the main screen.
            public void openUrl(String url) {
                // addNewTab and url are the extras the main activity's onCreate checks first; this
                // screen finishes so it does not stay below.
                startActivity(new Intent(VideoDownloader_HistActivity.this, VideoDownloader_MainActivity.class).putExtra("addNewTab", true).putExtra("url", url));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // The empty view is hidden when at least one entry loaded, and otherwise made visible
        // unless already shown.
        if (historyItems != null && !historyItems.isEmpty()) {
            emptyViewContainer.setVisibility(View.GONE);
        } else if (!emptyViewContainer.isShown()) {
            emptyViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.history_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Onclick Action Event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_history_selection_mode:
                startSelectionMode();
                break;
            case R.id.nav_history_clear_today_history:
                // The delete runs in SQL: timeInMilliSeconds is divided by 1000 to get seconds,
                // and date(...,'unixepoch','localtime') turns that into a local yyyy-MM-dd day. It
                // is compared with today formatted the same way, so both sides use the device's
                // local calendar day.
                SQLiteDatabase db = new HistoryDbHelper(this).getReadableDatabase();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = dateFormat.format(Calendar.getInstance().getTimeInMillis());
                int deleted = db.delete("HistoryTable",
                        "date(timeInMilliSeconds/1000, 'unixepoch', 'localtime') =?",
                        new String[]{dateString});
                // delete returns the number of rows removed; 0 means nothing in the table fell on
                // today, and the list is left as it is.
                if (deleted == 0) {
                    Toast.makeText(this, "No History Today", Toast.LENGTH_SHORT).show();
                } else {
                    // list rows carry their date in the header format, not the query format
                    String displayDate = new SimpleDateFormat("dd MMM, yyyy").format(Calendar.getInstance().getTimeInMillis());
                    // An Iterator is used because removing from an ArrayList inside a for-each
                    // loop throws ConcurrentModificationException.
                    Iterator<HistoryItem> iterator;
                    iterator = historyItems.iterator();
                    while (iterator.hasNext()) {
                        HistoryItem historyItem = iterator.next();
                        if (TextUtils.equals(historyItem.getDate(), displayDate)) {
                            iterator.remove();
                        }
                    }
                    Toast.makeText(this, "Today's History Cleared", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();

                    // Same empty-view rule as in onCreate, run again because the removals may have
                    // emptied the list.
                    if (historyItems != null && !historyItems.isEmpty()) {
                        emptyViewContainer.setVisibility(View.GONE);
                    } else if (!emptyViewContainer.isShown()) {
                        emptyViewContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.nav_history_clear_all_history:
                SQLiteDatabase historyDb = new HistoryDbHelper(this).getReadableDatabase();
                // A null where clause deletes every row and returns how many there were.
                int deletedRowCount = historyDb.delete("HistoryTable", null, null);
                if (deletedRowCount == 0) {
                    Toast.makeText(this, "No History", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "History Cleared", Toast.LENGTH_SHORT).show();
                    // Clearing the list drops the headers too, so it ends empty and the check
                    // below shows the empty view.
                    historyItems.clear();
                    adapter.notifyDataSetChanged();

                    if (historyItems != null && !historyItems.isEmpty()) {
                        emptyViewContainer.setVisibility(View.GONE);
                    } else if (!emptyViewContainer.isShown()) {
                        emptyViewContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no ordinary click follows it.
        startSelectionMode();
        return true;
    }

    public final void startSelectionMode() {
        // startActionMode calls onCreateActionMode on this callback, which inflates the delete and
        // select-all menu before the custom title is attached.
        actionMode = startActionMode(this);
        TextView titleTextView = new TextView(getApplicationContext());
        Typeface titleTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semi_bold);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(layoutParams);
        // Starts at "0 Selected", matching the empty selection that onDestroyActionMode left when
        // the last mode ended.
        titleTextView.setText("0 Selected");
        titleTextView.setTextSize(20.0f);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTypeface(titleTypeface);
        actionMode.setCustomView(titleTextView);
        adapter.notifyDataSetChanged();
        selectionMode = true;
    }

    public void updateSelectionTitle() {
        if (actionMode != null) {
            // A new TextView replaces the custom view on each call instead of updating the old
            // one; with selectedCount 3 it reads "3 Selected".
            TextView titleTextView = new TextView(getApplicationContext());
            Typeface titleTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semi_bold);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setText(selectedCount + " Selected");
            titleTextView.setTextSize(20.0f);
            titleTextView.setTextColor(Color.WHITE);
            titleTextView.setTypeface(titleTypeface);
            actionMode.setCustomView(titleTextView);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.action_mode_completed_downloads, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu did not change, so it is not refreshed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_action_completed_download_delete:
                // Each selected entry is deleted by its _id, one statement per item, and then
                // removed from historyItems. Finishing the mode afterwards runs
                // onDestroyActionMode, which clears the selection and shows the empty view if
                // nothing is left.
                if(!selectedItems.isEmpty()) {
                    for (HistoryItem selectedItem : selectedItems) {
                        SQLiteDatabase historyDatabase = new HistoryDbHelper(this).getReadableDatabase();
                        historyDatabase.delete("HistoryTable",
                                "_id = ?",
                                new String[]{String.valueOf(selectedItem.getId())}
                        );
                        historyItems.remove(selectedItem);
                    }
                    adapter.notifyDataSetChanged();
                    actionMode.finish();
                    Toast.makeText(this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "Please, select some items first to delete", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.nav_action_completed_download_select_all:
                // Select-all toggles and counts header entries too: with 5 entries and 5 selected,
                // the next press leaves 0; with 2 selected, it jumps to 5.
                if (selectedItems.size() == historyItems.size()) {
                    selectedItems.clear();
                    selectedCount = selectedItems.size();
                    updateSelectionTitle();
                    adapter.notifyDataSetChanged();
                    break;
                } else {
                    selectedItems.clear();
                    selectedItems.addAll(historyItems);
                    selectedCount = selectedItems.size();
                    updateSelectionTitle();
                    adapter.notifyDataSetChanged();
                    break;
                }
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Runs both on finish() and when the user dismisses the mode, resetting the static
        // selection fields so the next selection starts empty.
        this.actionMode = null;
        selectionMode = false;
        selectedItems.clear();
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        // Only turns the empty view on, because ending a mode can remove entries but never add
        // them.
        if (historyItems.isEmpty()) {
            emptyViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up opens the main screen with a plain intent, so no tab is added, and finishes this
        // activity.
        startActivity(new Intent(VideoDownloader_HistActivity.this, VideoDownloader_MainActivity.class));
        VideoDownloader_HistActivity.this.finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as up and finishes this activity itself, without calling super.
        startActivity(new Intent(VideoDownloader_HistActivity.this, VideoDownloader_MainActivity.class));
        VideoDownloader_HistActivity.this.finish();
    }

    /**
     * Listener passed to HistoryAdapter; a row tap calls openUrl.
     */
    public interface ActionListener {
        void openUrl(String url);
    }
}
