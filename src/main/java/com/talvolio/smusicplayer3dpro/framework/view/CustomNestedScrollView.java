/*
 * Passes every touch through unchanged while watching for a long, mainly horizontal rightward
 * swipe, which it reports to an optional listener.
 */
package com.talvolio.smusicplayer3dpro.framework.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that reports a sideways swipe to the right, so the caller can open the side
 * menu.
 */
public class CustomNestedScrollView extends NestedScrollView {

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();
    }

    private OnSwipeOutListener onSwipeOutListener;
    private float startX;
    private float startY;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
        this.onSwipeOutListener = onSwipeOutListener;
    }

    /**
     * Watching in dispatchTouchEvent means the down and the up are seen before any child handles
     * them. The event is always passed on afterwards, so normal scrolling is unaffected.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - startX;
                // On a 1000 px wide view, a swipe of 300 right and 100 down fires, but 300 right
                // and 200 down does not. Unlike CustomViewPager, this fires whatever the scroll
                // position, and a cancelled gesture never fires.
                if (onSwipeOutListener != null && dx > getWidth() / 4f && dx > 2 * Math.abs(ev.getY() - startY)) {
                    onSwipeOutListener.onSwipeOutAtStart();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
