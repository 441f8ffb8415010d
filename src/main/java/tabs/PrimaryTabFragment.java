/*
 * Builds this tab's folder from StoragePaths.cameraPath on every call, so a path reset on resume
 * is used at the next load.
 */
package tabs;

import java.io.File;

import storage.StoragePaths;

/**
 * "Whatsapp" tab of the status screen: the statuses in the folder the screen puts into
 * StoragePaths.cameraPath.
 */
public class PrimaryTabFragment extends StatusTabFragment {

    @Override
    public File getStatusFolder() {
        return new File(StoragePaths.cameraPath);
    }
}
