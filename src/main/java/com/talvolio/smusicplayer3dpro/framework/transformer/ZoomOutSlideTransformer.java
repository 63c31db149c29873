/*
 * Scales, nudges and fades each ViewPager page from its position.
 */
package com.talvolio.smusicplayer3dpro.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade a little while they slide.
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pages further than one page away are only hidden; their scale and translation are left
        // as they were.
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        // Scale falls from 1 to a floor of 0.85, reached at |position| 0.15. The translation pulls
        // the shrunk page toward the centre, and alpha maps scale 0.85..1 to 0.5..1, so a scale of
        // 0.9 gives about 0.67.
        float scale = Math.max(0.85f, 1 - Math.abs(position));
        float verticalMargin = page.getHeight() * (1 - scale) / 2;
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
