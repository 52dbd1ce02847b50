package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Stand-in for the swipe-back library's activity: a swipe that starts at the left edge and runs
 * over a third of the width closes the activity, unless the gesture is turned off.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    private float downX = -1;

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackLayout.isEnableGesture()) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX() <= edge ? event.getX() : -1;
            } else if (event.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
                if (event.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
                    finish();
                    return true;
                }
                downX = -1;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
