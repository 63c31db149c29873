// Stand-in for the TimelyView library (com.mbh.timelyview), called members only: a view that shows
// one digit and counts from one digit to another when animated.
package com.mbh.timelyview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelyView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;

    public TimelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public ObjectAnimator animate(int end) {
        return animate(number, end);
    }

    public ObjectAnimator animate(int start, int end) {
        return ObjectAnimator.ofInt(this, "number", start, end);
    }

    /** Property setter driven by the animators above. */
    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(getHeight() * 0.8f);
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(Integer.toString(number), getWidth() / 2f, baseline, paint);
    }
}
