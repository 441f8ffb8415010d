/*
 * Compares a name typed into an EditText with the name saved under 'FName' in the activity's
 * pinPreferences. On a match it writes the PIN stored under 'myPIN' into the result TextView. A
 * mismatch shows a toast and a prompt instead.
 */
package filemanager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

public class PinCheckListener implements View.OnClickListener {
    public final VideoDownloader_WalletActivity activity;
    public final EditText nameInput;
    public final TextView resultText;

    public PinCheckListener(VideoDownloader_WalletActivity fileManagerActivity, EditText editText, TextView textView) {
        this.activity = fileManagerActivity;
        this.nameInput = editText;
        this.resultText = textView;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.equals compares exactly, so case and spaces must match; a missing key reads
        // back as the empty default.
        if (TextUtils.equals(this.activity.pinPreferences.preferences.getString("FName", ""), this.nameInput.getText().toString())) {
            this.resultText.setText(new StringBuilder("YOUR PIN : ").append(this.activity.pinPreferences.preferences.getString("myPIN", "")).toString());
            return;
        }
        Toast.makeText(this.activity, "Incorrect Name", Toast.LENGTH_SHORT).show();
        this.resultText.setText("Please Type Correct name.");
    }
}
