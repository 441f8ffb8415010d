/*
 * Readies the rename field once MenuItemListener has posted this to it. It takes focus and selects
 * all text so typing replaces the prefilled name, then opens the soft keyboard for that field.
 */
package app.downloads.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FocusEditTextRunnable implements Runnable {
         public final CompletedDownloadsAdapter owner;
         public final EditText text;

        public FocusEditTextRunnable(CompletedDownloadsAdapter owner, EditText text) {
            this.owner = owner;
            this.text = text;
        }

        @Override
        public void run() {
            text.requestFocusFromTouch();
            text.selectAll();
            ((InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text, 0);
        }
    }
