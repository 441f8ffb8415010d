package app.downloads.ui;

import android.view.View;

/**
 * Closes the tab at the position captured at bind time. The adapter's range rebind after a removal
 * refreshes the positions of later rows.
 */
public class TabCloseClickListener implements View.OnClickListener {

    public final TabsChooserAdapter adapter;
    public final int position;

    public TabCloseClickListener(TabsChooserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeTab(position);
    }
}
