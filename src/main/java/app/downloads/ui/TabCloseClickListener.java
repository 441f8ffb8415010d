package app.downloads.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Closes the tab at its row's position when tapped. A row already removed has none, so a second
 * quick tap closes nothing.
 */
public class TabCloseClickListener implements View.OnClickListener {

    public final TabsChooserAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public TabCloseClickListener(TabsChooserAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        adapter.removeTab(position);
    }
}
