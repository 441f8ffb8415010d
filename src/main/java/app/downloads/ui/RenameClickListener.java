/*
 * Renames a completed download from the rename dialog's text. The trimmed input becomes the base
 * name, the original extension is kept and the file is moved within its folder, then the fragment
 * reloads its list and a toast reports the outcome. Empty input shows a toast and leaves the
 * dialog open.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import app.downloads.model.DownloadItem;

public class RenameClickListener implements View.OnClickListener {
     public final CompletedDownloadsAdapter owner;
     public final EditText text;
     public final DownloadItem item;
     public final AlertDialog dialog;

        public RenameClickListener(CompletedDownloadsAdapter owner, EditText text, DownloadItem item, AlertDialog dialog){
            this.owner= owner;
            this.text= text;
            this.item = item;
            this.dialog = dialog;

        }

        @Override
        public void onClick(View view) {
            String fromEdit = text.getText().toString().trim();
            // trim() above turns spaces-only input into an empty string, so it is rejected here
            // too.
            if (fromEdit != null && !TextUtils.isEmpty(fromEdit)) {
                // Dots become dashes so the new name has one extension dot; input "my.clip" for
                // "a.mp4" gives "my-clip.mp4".
                String baseName = fromEdit.replace(".", "-");
                File file = item.getFile();
                String parent = file.getParent();
                // Keep the original extension, if the name has one.
                int dot = file.getName().lastIndexOf(".");
                File newFile = new File(parent, "/" + baseName + (dot < 0 ? "" : file.getName().substring(dot)));
                // A file that already has the new name is not replaced.
                boolean renamed = !newFile.exists() && file.renameTo(newFile);
                owner.fragment.loadDownloadedFiles();
                Toast.makeText(owner.context, renamed ? "renaming successful" : "renaming failed", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else {
                Toast.makeText(owner.context, "Empty name cannot be Applied", Toast.LENGTH_SHORT).show();
            }

        }
    }
