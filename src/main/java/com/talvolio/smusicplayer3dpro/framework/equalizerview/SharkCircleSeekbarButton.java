package com.talvolio.smusicplayer3dpro.framework.equalizerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The themed knob of the effect screens: a CircleSeekbarButton whose centre takes a theme colour.
 */
public class SharkCircleSeekbarButton extends CircleSeekbarButton {

    public SharkCircleSeekbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainCircleColor(int color) {
        mainCircleColor = color;
        invalidate();
    }
}
