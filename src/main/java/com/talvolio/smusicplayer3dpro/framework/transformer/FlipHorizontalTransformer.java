/*
 * Pins each page in place and turns it about its vertical axis.
 */
package com.talvolio.smusicplayer3dpro.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages flip over around their vertical axis.
 */
public class FlipHorizontalTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-page.getWidth() * position);
        page.setRotationY(180 * position);
        // A page shows only below 90 degrees of turn (|position| < 0.5), so its back face never
        // appears.
        page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
    }
}
