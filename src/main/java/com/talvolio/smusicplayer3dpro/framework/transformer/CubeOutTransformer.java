package com.talvolio.smusicplayer3dpro.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages turn as the outer faces of a cube.
 */
public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90 * position);
    }
}
