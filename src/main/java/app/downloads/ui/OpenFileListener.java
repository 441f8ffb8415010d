package app.downloads.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLConnection;

import app.browse2.CompletedDownloadsFragment;
import app.downloads.model.DownloadItem;

public class OpenFileListener implements View.OnClickListener {
     public final CompletedDownloadsAdapter owner;
     public final DownloadItem item;

     public final CompletedDownloadsAdapter.CompletedViewHolder holder;

    public OpenFileListener(CompletedDownloadsAdapter owner, DownloadItem item, CompletedDownloadsAdapter.CompletedViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(!CompletedDownloadsFragment.selectionActive){
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                File file = item.getFile();
                // The MIME type is guessed from the file name's extension and is null for unknown
                // ones, leaving only the URI to match on.
                intent.setDataAndType(Uri.fromFile(file), URLConnection.guessContentTypeFromName(file.getName()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setFlags overwrites the flag added above, leaving only NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // Allow passing a file:// URI to other apps.
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                        owner.context.startActivity(Intent.createChooser(intent, "Choose from the list to continue.."));
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    owner.context.startActivity(Intent.createChooser(intent, "Choose from the list to continue.."));

                }

            }else {
                // Each toggle moves selectedCount by one and adds or removes the item, so both
                // follow the checkbox before the title refresh.
                if(holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    CompletedDownloadsFragment.selectedCount--;
                    CompletedDownloadsFragment.selectedItems.remove(item);
                    owner.fragment.updateSelectionTitle();
                }else {
                    holder.checkBox.setChecked(true);
                    CompletedDownloadsFragment.selectedCount++;
                    CompletedDownloadsFragment.selectedItems.add(item);
                    owner.fragment.updateSelectionTitle();
                }
            }
        }
    }
