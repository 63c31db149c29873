// Stand-in for WilliamChart's LineChartView (com.db.chart.view), called members only: draws each
// LineSet as a plain (or smoothed) line over evenly spaced columns, scaled to the axis border
// values, with optional x and y axis lines.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {
    private final List<LineSet> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean xAxis = true;
    private boolean yAxis = true;
    private float minValue = 0f;
    private float maxValue = 1f;
    private boolean shown;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setXAxis(boolean visible) {
        xAxis = visible;
    }

    public void setYAxis(boolean visible) {
        yAxis = visible;
    }

    /**
     * These two setters ignore their argument in this stub, whereas WilliamChart's LineChartView
     * places axis labels by the given LabelPosition; onDraw here never draws labels, so only NONE
     * gives the same picture.
     */
    public void setXLabels(AxisRenderer.LabelPosition position) {
    }

    public void setYLabels(AxisRenderer.LabelPosition position) {
    }

    public void setAxisBorderValues(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) return;
        float width = getWidth();
        float height = getHeight();
        for (LineSet set : data) {
            float[] values = set.getValues();
            if (values.length == 0) continue;
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getThickness());
            path.reset();
            float columnWidth = width / values.length;
            float lastX = 0f, lastY = 0f;
            for (int i = 0; i < values.length; i++) {
                float x = columnWidth * (i + 0.5f);
                float y = height - (values[i] - minValue) / (maxValue - minValue) * height;
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.isSmooth()) {
                    float middleX = (lastX + x) / 2f;
                    path.cubicTo(middleX, lastY, middleX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            canvas.drawPath(path, paint);
        }
        if (xAxis) canvas.drawLine(0f, height, width, height, paint);
        if (yAxis) canvas.drawLine(0f, 0f, 0f, height, paint);
    }
}
