/*
 * Lets the user drag a view with a finger. On ACTION_DOWN it records the raw touch point and the
 * view's current translation, and on each ACTION_MOVE it sets the translation to that start plus
 * how far the finger has travelled since.
 */
package app.player.ui;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public float startX;
    public float startY;

    public DragTouchListener(PlayerController controller) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Every action other than ACTION_DOWN and ACTION_MOVE is consumed without moving the
        // view.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Raw screen coordinates are used so the moving view does not shift its own
                // reference point; e.g. startY 10, downY 200, rawY 250 gives translationY 60.
                view.setTranslationY((motionEvent.getRawY() + this.startY) - this.downY);
                view.setTranslationX((motionEvent.getRawX() + this.startX) - this.downX);
            }
        } else {
            this.downY = motionEvent.getRawY();
            this.startY = view.getTranslationY();
            this.downX = motionEvent.getRawX();
            this.startX = view.getTranslationX();
        }
        return true;
    }
}
