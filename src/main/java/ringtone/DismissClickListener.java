package ringtone;

import android.view.View;

/**
 * Not-now button. It closes the dialog, and the blocked action is not retried.
 */
public class DismissClickListener implements View.OnClickListener {

    public final RingtoneAdapter adapter;

    public DismissClickListener(RingtoneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.permissionDialog.cancel();
    }
}
