/*
 * Resets or transforms each ViewPager page from its position, -1 left through 1 right.
 */
package com.talvolio.smusicplayer3dpro.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The leaving page slides out; the next one comes up from below, fading in.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Only a page in (0, 1] changes. At 0.4 it is pinned in place, scaled to 0.75 + 0.25 * 0.6
        // = 90% and 60% opaque.
        if (position <= 0 || position > 1) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = 0.75f + 0.25f * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
