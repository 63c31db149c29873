package com.talvolio.smusicplayer3dpro.framework.equalizerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rotary knob. Progress runs from 0 to max over a 270 degree sweep, clockwise from the lower left
 * (0) to the lower right (max); dragging around the centre sets it. The listener hears every
 * change, with fromUser true only for touches.
 */
public class CircleSeekbarButton extends View {

    public interface onProgressChangedListener {
        void onProgressChanged(int progress, boolean fromUser);
    }

    // Canvas angles: 0 is three o'clock and angles grow clockwise, so 135 is the lower left.
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    protected int mainCircleColor = Color.DKGRAY;
    private int progressColor = Color.rgb(0x12, 0xed, 0xf0);
    private int max = 20;
    private int progress;
    private onProgressChangedListener listener;

    public CircleSeekbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        if (progress > max) progress = max;
        invalidate();
    }

    /** Also the "progress" property that ObjectAnimator drives. */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (listener != null) listener.onProgressChanged(this.progress, fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the pager from taking the drag as a page swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                float fromStart = (angle - START_ANGLE + 720f) % 360f;
                // Touches in the gap at the bottom leave the progress as it is.
                if (fromStart <= SWEEP_ANGLE) updateProgress(Math.round(fromStart / SWEEP_ANGLE * max), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float stroke = radius * 0.12f;
        float sweep = max == 0 ? 0f : SWEEP_ANGLE * progress / max;
        int alpha = isEnabled() ? 255 : 90;

        arcBounds.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        paint.setAlpha(alpha);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(progressColor);
        paint.setAlpha(alpha);
        canvas.drawArc(arcBounds, START_ANGLE, sweep, false, paint);

        float knobRadius = radius * 0.68f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mainCircleColor);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, knobRadius, paint);

        // Marker dot on the knob at the current angle.
        double markerAngle = Math.toRadians(START_ANGLE + sweep);
        paint.setColor(progressColor);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx + (float) Math.cos(markerAngle) * knobRadius * 0.75f,
                cy + (float) Math.sin(markerAngle) * knobRadius * 0.75f, stroke * 0.6f, paint);

        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        paint.setTextSize(knobRadius * 0.5f);
        canvas.drawText(Integer.toString(progress), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
