package app.guess.levels;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling on the view it listens to into onSwipeLeft (finger moving left) or
 * onSwipeRight (moving right). Taps and mostly vertical moves call neither.
 */
public class SwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the rest of the gesture reach onFling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float distanceX = e2.getX() - e1.getX();
                if (Math.abs(distanceX) <= Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (distanceX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
