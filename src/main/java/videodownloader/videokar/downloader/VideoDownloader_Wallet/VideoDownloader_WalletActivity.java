/*
 * Shows the video files kept in a hidden vault folder behind a PIN screen, and moves files by
 * copying and then deleting the source. onCreate sets up the PIN overlay. On the first visit it
 * stores a PIN and an email in PinPreferences; on later visits it compares the typed PIN with the
 * stored one and hides the overlay on a match. The list comes from listVideoFiles, sorted oldest
 * first by modification time, and is passed to FilesAdapter. copyFile ends by calling
 * refreshMediaList, which rebuilds the list and the adapter and asks
 * CompletedDownloadsFragment.instance to reload.
 */
package videodownloader.videokar.downloader.VideoDownloader_Wallet;

import prefs.PinPreferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import filemanager.FilesAdapter;
import filemanager.PinCheckListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.BannerAds;
import app.ads.InterstitialAds;

import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import app.browse2.CompletedDownloadsFragment;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_WalletActivity extends Activity {
    /**
     * Vault folder named .DownloaderVault at the root of external storage; the leading dot marks
     * it as hidden by Unix naming convention. onCreate and refreshMediaList both rebuild it from
     * the same path.
     */
    public File vaultDir;
    public RecyclerView mediaList;
    public LinearLayout emptyView;
    /**
     * Current sorted list shown by mediaAdapter; refreshMediaList replaces this list and the
     * adapter together, so both always refer to the same files.
     */
    public List<File> mediaFiles;
    public FilesAdapter mediaAdapter;
    public Dialog progressDialog;
    public AlertDialog.Builder progressDialogBuilder;
    /**
     * Keeps the PIN under the key myPIN and the email under FName; an empty value for either key
     * means that part of setup has not been done.
     */
    public PinPreferences pinPreferences;
    public EditText pinField,emailField;
    public ImageView nextButton,backButton;
    public LinearLayout emailLayout;
    public RelativeLayout pinLayout;
    public TextView pinText;
    public TextView forgotText;

    // Collects video files from the folder and all of its subfolders
    public final List<File> listVideoFiles(File dir) {

        // Walks the tree depth first and appends a subfolder's matches where the subfolder is met,
        // so the result is in listing order, not sorted. When listFiles returns null (path
        // missing, not a folder, or unreadable), the method returns an empty list instead of
        // failing.
        List<File> videoFiles = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {

                    videoFiles.addAll(listVideoFiles(file));
                } else {

                    // Each name is lowercased and then checked by substring, except .ts, which
                    // must be the ending; for example Clip.MP4 becomes clip.mp4 and passes on mp4,
                    // and show.ts passes on its ending.
                    if (file.getName().toLowerCase().contains("mkv") || file.getName().toLowerCase().endsWith(".ts") || file.getName().toLowerCase().contains("MKV") || file.getName().toLowerCase().contains("webm") || file.getName().toLowerCase().contains("mp4")
                            || file.getName().toLowerCase().contains("avi") || file.getName().toLowerCase().contains("3gp") || file.getName().toLowerCase().contains("mov")
                            || file.getName().toLowerCase().contains("flv") || file.getName().toLowerCase().contains("MP4")

                    ) {
                        videoFiles.add(file);
                    }

                }

            }


        }
        return videoFiles;
    }
    /**
     * Rebuilds the vault list from disk and swaps in a new adapter; call it after any change to
     * the folder, as copyFile does. It needs mediaList and emptyView to have been found in
     * onCreate first.
     */
    public final void refreshMediaList() {
        vaultDir = new File(Environment.getExternalStorageDirectory() + "/.DownloaderVault");
        listVideoFiles(vaultDir);
        mediaFiles = listVideoFiles(vaultDir);
        // Sorts oldest first by using only the sign of the long difference, so no cast to int is
        // needed. Example: times 1000 and 3000 give -2000, which maps to -1, so the file from 1000
        // comes first.
        Collections.sort(mediaFiles, (p1, p2) -> {
            long diff = p1.lastModified() - p2.lastModified();
            return diff > 0 ? 1 : diff == 0 ? 0 : -1;
        });
        mediaAdapter = new FilesAdapter(VideoDownloader_WalletActivity.this, mediaFiles, this);
        mediaList.setAdapter(mediaAdapter);
        mediaAdapter.notifyDataSetChanged();
        emptyView.setVisibility(mediaFiles.size() > 0 ? View.GONE : View.VISIBLE);
        // Reads the static CompletedDownloadsFragment.instance directly, so this line needs that
        // instance to be set when the refresh runs.
        CompletedDownloadsFragment.instance.loadDownloadedFiles();
    }

    /**
     * Copies sourceFile to destFile and then removes the source, so the whole method acts as a
     * move. An IOException during the copy reaches the caller before anything is deleted, which
     * leaves the source in place.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        FileInputStream inputStream = new FileInputStream(sourceFile);
        FileOutputStream outputStream = new FileOutputStream(destFile);
        FileChannel source = inputStream.getChannel();
        FileChannel destination = outputStream.getChannel();
        long copied = 0;
        // transferTo may move fewer bytes than asked, so the loop repeats from the running offset
        // until copied reaches the source size; a 0-byte file skips the loop.
        while (copied < source.size()) {
            copied += source.transferTo(copied, source.size() - copied, destination);
        }
        inputStream.close();
        outputStream.close();


        // Removal starts only after both streams are closed. Any failure from here on is caught
        // and shown as a toast instead of being thrown, so the caller sees it as success.
        try {
            ContentResolver resolver = VideoDownloader_WalletActivity.this.getContentResolver();
            // Selects the MediaStore row whose DATA column equals the source's absolute path, in
            // the external files collection.
            String where = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = new String[]{sourceFile.getAbsolutePath()};
            Uri sourceUri = MediaStore.Files.getContentUri("external");

            // Delete the file from the MediaStore
            resolver.delete(sourceUri, where, selectionArgs);

            // Delete the file from the file system
            sourceFile.delete();
            refreshMediaList();
        } catch (Throwable e) {
            Toast.makeText(VideoDownloader_WalletActivity.this, "Second" + e, Toast.LENGTH_SHORT).show();
        }


    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Ads load only when the device is online and the stored add_status is exactly "1"; when
        // offline, a network error dialog appears and the rest of setup still runs.
        if (NetworkChecker.isNetworkAvailable(this)) {
            // The device is connected to the internet
            SharedPreferences prefs = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String add_status = prefs.getString("add_status", "");
            if(add_status.equals("1")){
                InterstitialAds.init(VideoDownloader_WalletActivity.this);
                InterstitialAds.load(VideoDownloader_WalletActivity.this);
                FrameLayout adContainerView = findViewById(R.id.adview);
                BannerAds.loadBanner(VideoDownloader_WalletActivity.this, adContainerView);
            }
        } else {
            // The device is not connected to the internet
            String defaultMessage = getString(R.string.network_error);
            String customMessage =
                    new StringBuilder("")
                            .append(defaultMessage)
                            .toString();
            NetworkErrorDialog.showNetworkErrorDialog(this,customMessage);
        }

        ImageView back_img_btn=findViewById(R.id.back_img_btn);
        back_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        forgotText=findViewById(R.id.ForgotText);
        pinPreferences = new PinPreferences(VideoDownloader_WalletActivity.this);
        // Opens a dialog whose check button is handled by PinCheckListener, which receives this
        // activity, the dialog's input field and its prompt text.
        forgotText.setOnClickListener(v->{
            AlertDialog alertDialog = new AlertDialog.Builder(VideoDownloader_WalletActivity.this).create();
            LayoutInflater inflater = LayoutInflater.from(VideoDownloader_WalletActivity.this);
            View dialogView = inflater.inflate(R.layout.forgot_dialog, null);
            alertDialog.setView(dialogView);
            EditText pinEditText = dialogView.findViewById(R.id.rename_file_text);
            TextView askPINText = dialogView.findViewById(R.id.PINText2);
            ImageView checkButton = dialogView.findViewById(R.id.rename_button);
            checkButton.setOnClickListener(new PinCheckListener( VideoDownloader_WalletActivity.this, pinEditText, askPINText));
            alertDialog.show();
        });
        pinLayout=findViewById(R.id.PINLayout);
        // Consumes clicks so the views behind the PIN screen stay untouchable
        pinLayout.setOnClickListener(v->{

        });
        emailLayout=findViewById(R.id.EmailLayout);
        pinText=findViewById(R.id.PINText);
        pinField=findViewById(R.id.PIN);
        emailField=findViewById(R.id.Email);
        backButton=findViewById(R.id.BackBtn);
        nextButton=findViewById(R.id.Next);
        // No stored PIN means setup: the prompt asks for a new code, and the email field is shown
        // if no email is stored either.
        if (TextUtils.equals(pinPreferences.preferences.getString("myPIN",""),""))
        {
            pinText.setText("Enter Your 5 Digit Code");
        }
        if (TextUtils.equals(pinPreferences.preferences.getString("FName",""),""))
        {
            emailLayout.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(v->{
            finish();
        });
        // Handles both setup and unlock. Setup (no stored PIN) needs a PIN and an email and
        // rejects PINs shorter than 5 characters; 12345 passes, 1234 does not. Unlock compares the
        // trimmed input exactly with the stored PIN, and a mismatch reveals the forgot link.
        nextButton.setOnClickListener(v->{
           String pin= pinField.getText().toString().trim();
           String email= emailField.getText().toString().trim();
            if (TextUtils.equals(pinPreferences.preferences.getString("myPIN",""),""))
            {
                if (TextUtils.equals(pin,"") || TextUtils.equals(email,"")){
                    Toast.makeText(VideoDownloader_WalletActivity.this, "Required all fields", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (pin.length()<5){
                        Toast.makeText(VideoDownloader_WalletActivity.this, "PIN should be 5 digits", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // PIN and email are written with separate asynchronous apply calls, and
                        // the overlay is hidden right away without waiting for the writes to
                        // finish.
                        pinPreferences.preferences.edit().putString("myPIN", pin).apply();
                        pinPreferences.preferences.edit().putString("FName", email).apply();
                        pinLayout.setVisibility(View.GONE);
                    }
                }
            }
            else{
                if (TextUtils.equals(pin,"")){
                    Toast.makeText(VideoDownloader_WalletActivity.this, "PIN is empty", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (TextUtils.equals(pinPreferences.preferences.getString("myPIN",""),pin))
                    {
                        pinLayout.setVisibility(View.GONE);
                    }

                    else{
                        forgotText.setVisibility(View.VISIBLE);
                        Toast.makeText(VideoDownloader_WalletActivity.this, "Invalid PIN", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Builds the progress dialog from its layout; the transparent window background leaves
        // only what the layout draws itself visible.
        progressDialogBuilder=new AlertDialog.Builder(this);
        progressDialogBuilder.setView(R.layout.progress_dialog);
        progressDialog=progressDialogBuilder.create();
        progressDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        pinPreferences = new PinPreferences(this);
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.download_dir_name));
        String downloadDirPath = downloadDir.getPath();
        vaultDir = new File(Environment.getExternalStorageDirectory() + "/.DownloaderVault");
        mediaList = findViewById(R.id.recyclerViewMedia);
        emptyView = findViewById(R.id.emptyView);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mediaList.setLayoutManager(linearLayoutManager);
        // Builds and sorts the list the same way as refreshMediaList, but without notifying
        // CompletedDownloadsFragment.
        mediaFiles = listVideoFiles(vaultDir);
        Collections.sort(mediaFiles, (p1, p2) -> {
            long diff = p1.lastModified() - p2.lastModified();
            return diff > 0 ? 1 : diff == 0 ? 0 : -1;
        });
        if (mediaFiles.size() > 0){
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        mediaAdapter = new FilesAdapter(VideoDownloader_WalletActivity.this, mediaFiles, this);
        mediaList.setAdapter(mediaAdapter);


    }
}
