/*
 * Feeds every touch event that a RecyclerView passes to its item-touch listeners into one
 * GestureDetector, and turns the detector's tap and fling callbacks into calls on an
 * OnTouchActionListener with the row under the finger and its adapter position. It never claims
 * the events, so the list still scrolls and the rows still get their own clicks.
 */
package ralvivo.winktech.kitto.Fragments;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns touches on a RecyclerView's rows into calls: a tap calls onClick with the row's position,
 * a horizontal fling onLeftSwipe or onRightSwipe.
 */
public class MyTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnTouchActionListener {
        void onClick(View view, int position);

        void onLeftSwipe(View view, int position);

        void onRightSwipe(View view, int position);
    }

    /**
     * Minimum horizontal travel for a fling to count as a swipe, in raw pixels rather than dp.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private final GestureDetector gestureDetector;

    public MyTouchListener(Context context, final RecyclerView recyclerView, final OnTouchActionListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap between rows finds no child, so no listener call is made, but the tap is
                // still reported as handled.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is the down event, and it can be null when the detector did not see the down,
                // so there is no start point.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                // Rejects flings that start off a row, move less than 120 px sideways, or move
                // more vertically than horizontally. For example, dx = -150 with dy = 40 is a left
                // swipe, and dx = 100 is ignored.
                if (child == null || Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // The position can be RecyclerView.NO_POSITION while the adapter is changing, and
                // it is passed on unchanged.
                int position = recyclerView.getChildAdapterPosition(child);
                if (dx < 0) {
                    listener.onLeftSwipe(child, position);
                } else {
                    listener.onRightSwipe(child, position);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        // Returning false leaves the events with the RecyclerView, so the detector only watches
        // and the onTouchEvent below is never reached.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
