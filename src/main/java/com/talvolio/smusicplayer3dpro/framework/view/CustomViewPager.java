package com.talvolio.smusicplayer3dpro.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that reports a swipe to the right on its first page, so the caller can open the
 * side menu.
 */
public class CustomViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();
    }

    private OnSwipeOutListener onSwipeOutListener;
    private float startX;
    private float startY;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
        this.onSwipeOutListener = onSwipeOutListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched here rather than in onTouchEvent, which misses the down event a page consumes.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - startX;
                if (onSwipeOutListener != null && getCurrentItem() == 0
                        && dx > getWidth() / 4f && dx > 2 * Math.abs(ev.getY() - startY)) {
                    onSwipeOutListener.onSwipeOutAtStart();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
