/*
 * Moves, scales and fades each ViewPager page from its position: -1 is left, 0 is current and 1 is
 * right.
 */
package com.talvolio.smusicplayer3dpro.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The incoming page grows out of the background in place of the current one.
 */
public class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float width = page.getWidth();
        page.setPivotX(width * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        // Pages at or left of centre are reset. Pages to the right are pinned in place by
        // cancelling their slide, then scaled and faded by min(position, 1): at 0.5 a page is 75%
        // size and half opaque, and from 1 on it is half size and invisible.
        if (position <= 0) {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
        } else {
            float scale = 1 - Math.min(position, 1) * 0.5f;
            page.setTranslationX(-width * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 - Math.min(position, 1));
        }
    }
}
