/*
 * Moves, scales and fades each ViewPager page from its position: -1 is left, 0 is current and 1 is
 * right.
 */
package com.talvolio.smusicplayer3dpro.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The leaving page shrinks into the background while the next one slides over it.
 */
public class ForegroundToBackgroundTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float width = page.getWidth();
        page.setPivotX(width * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        // Pages at or right of centre are reset. A page moving left is pinned in place and shrunk
        // and faded by max(position, -1): at -0.5 it is 75% size and half opaque, and at -1 or
        // beyond it is half size and invisible.
        if (position >= 0) {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
        } else {
            float scale = 1 + Math.max(position, -1) * 0.5f;
            page.setTranslationX(-width * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 + Math.max(position, -1));
        }
    }
}
