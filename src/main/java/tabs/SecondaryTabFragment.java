/*
 * Gives the second status tab a fixed folder under the external storage root. The folder does not
 * depend on StoragePaths.
 */
package tabs;

import android.os.Environment;

import java.io.File;

/**
 * "Business WA" tab of the status screen: the statuses WhatsApp Business keeps in its hidden
 * statuses folder.
 */
public class SecondaryTabFragment extends StatusTabFragment {

    @Override
    public File getStatusFolder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses");
    }
}
