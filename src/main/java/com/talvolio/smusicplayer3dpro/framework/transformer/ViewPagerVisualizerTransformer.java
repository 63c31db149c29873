package com.talvolio.smusicplayer3dpro.framework.transformer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Theme previews as cards: the page in front is full size, its neighbours shrink, fade and turn
 * away a little, as if standing in a row.
 */
public class ViewPagerVisualizerTransformer implements ViewPager.PageTransformer {
    private final float cameraDistance;

    public ViewPagerVisualizerTransformer(Context context) {
        cameraDistance = 8000 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1);
        float scale = 1 - 0.2f * offset;
        page.setCameraDistance(cameraDistance);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - 0.5f * offset);
        page.setRotationY(-20 * Math.max(-1, Math.min(position, 1)));
    }
}
