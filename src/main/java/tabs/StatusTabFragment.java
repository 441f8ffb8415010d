/*
 * Lists the folder a subclass chooses into a grid. onCreateView builds the adapter around
 * statusFiles, and onResume refills that same list through loadStatuses. Because the adapter holds
 * the list itself, loadStatuses clears and refills it in place, then notifies the adapter and
 * toggles the empty view. onCreateView must have run before loadStatuses, which uses adapter and
 * emptyView.
 */
package tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import videodownloader.videokar.downloader.R;

/**
 * One tab of the WhatsApp status screen: the image and video files of a folder, newest first, as
 * thumbnails with a save button each. The list is read again on every resume.
 */
public abstract class StatusTabFragment extends Fragment {
    public RecyclerView recyclerView;
    public RelativeLayout emptyView;
    /**
     * Created once per fragment and never replaced, so the adapter made in onCreateView always
     * sees the current contents.
     */
    public ArrayList<File> statusFiles = new ArrayList<>();
    public StatusAdapter adapter;

    /**
     * The folder this tab lists.
     */
    public abstract File getStatusFolder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_status_tab, container, false);
        recyclerView = v.findViewById(R.id.rv_status);
        emptyView = v.findViewById(R.id.status_empty_view);
        // Three thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new StatusAdapter(statusFiles);
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStatuses();
    }

    public void loadStatuses() {
        // Cleared first, so a missing folder ends with an empty list and the empty view rather
        // than the old entries.
        statusFiles.clear();
        File[] files = getStatusFolder().listFiles();
        // listFiles returns null when the folder is missing or cannot be read.
        if (files != null) {
            for (File file : files) {
                // The type is guessed from the file name's extension only; ".nomedia" and other
                // files give null or another type and are left out.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type != null && (type.startsWith("image") || type.startsWith("video"))) {
                    statusFiles.add(file);
                }
            }
        }
        // Sorts newest first, because b is compared before a: times 200 and 100 put 200 first.
        // lastModified gives 0 for a file removed meanwhile, which sorts it last.
        Collections.sort(statusFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(statusFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
