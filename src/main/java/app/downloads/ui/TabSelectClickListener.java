/*
 * Selects a tab through TabsChooserAdapter.selectTab, using the position fixed when the row was
 * last bound.
 */
package app.downloads.ui;

import android.view.View;

public class TabSelectClickListener implements View.OnClickListener {

    public final TabsChooserAdapter adapter;
    public final int position;

    public TabSelectClickListener(TabsChooserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectTab(position);
    }

}
