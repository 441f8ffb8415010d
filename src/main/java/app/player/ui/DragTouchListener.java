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
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Every other action is consumed without
        // moving the view.
        if (action != 0) {
            if (action == 2) {
                // Raw screen coordinates stay steady while the view moves. For example, start 10,
                // down 100 and now 130 give a translation of 40.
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
