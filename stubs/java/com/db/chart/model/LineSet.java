// Stand-in for WilliamChart's LineSet (com.db.chart.model), called members only: the values of
// one line with its colour, thickness and smoothing. Point labels are kept out, since the app
// hides them.
package com.db.chart.model;

import android.graphics.Color;

import java.util.Arrays;

public class LineSet {
    private float[] values = new float[0];
    private int color = Color.BLACK;
    private float thickness = 4f;
    private boolean smooth;

    public void addPoint(String label, float value) {
        values = Arrays.copyOf(values, values.length + 1);
        values[values.length - 1] = value;
    }

    public void updateValues(float[] newValues) {
        values = newValues.clone();
    }

    public float[] getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }
}
