// Stand-in for the ViewTooltip library (not served from any repository we can reach): shows a
// plain rounded text bubble beside a view in the activity's decor view, optionally auto-hidden.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ViewTooltip {

    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    private static final int GAP = 8;
    private static final int PADDING = 16;

    private final Activity activity;
    private final View anchor;
    private boolean autoHide;
    private long hideDelay;
    private int corner;
    private Position position = Position.TOP;
    private String text = "";

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip autoHide(boolean autoHide, long delayMillis) {
        this.autoHide = autoHide;
        this.hideDelay = delayMillis;
        return this;
    }

    public ViewTooltip corner(int cornerPx) {
        this.corner = cornerPx;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        // The anchor may not be laid out yet; wait for its next frame.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                attach();
            }
        });
    }

    private void attach() {
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof FrameLayout)) {
            return;
        }
        final FrameLayout root = (FrameLayout) decor;

        // The bubble here is a bare TextView with no arrow, unlike the library's tooltip, which
        // draws an arrow pointing at the anchor.
        final TextView bubble = new TextView(activity);
        bubble.setText(text);
        bubble.setTextColor(0xFFF5F5F5);
        bubble.setPadding(PADDING, PADDING / 2, PADDING, PADDING / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6303030);
        background.setCornerRadius(corner);
        bubble.setBackground(background);

        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubble.measure(unspecified, unspecified);
        int bubbleWidth = bubble.getMeasuredWidth();
        int bubbleHeight = bubble.getMeasuredHeight();

        int[] anchorAt = new int[2];
        int[] rootAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        root.getLocationInWindow(rootAt);
        int x = anchorAt[0] - rootAt[0];
        int y = anchorAt[1] - rootAt[1];
        int width = anchor.getMeasuredWidth();
        int height = anchor.getMeasuredHeight();

        int left;
        int top;
        switch (position == null ? Position.TOP : position) {
            case LEFT:
                left = x - bubbleWidth - GAP;
                top = y + (height - bubbleHeight) / 2;
                break;
            case RIGHT:
                left = x + width + GAP;
                top = y + (height - bubbleHeight) / 2;
                break;
            case BOTTOM:
                left = x + (width - bubbleWidth) / 2;
                top = y + height + GAP;
                break;
            default:
                left = x + (width - bubbleWidth) / 2;
                top = y - bubbleHeight - GAP;
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        params.leftMargin = left;
        params.topMargin = top;
        root.addView(bubble, params);

        if (autoHide) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.removeView(bubble);
                }
            }, hideDelay);
        }
    }
}
