/*
 * Builds SmartTabLayout tab views. Each tab is a centred TextView holding the adapter's page
 * title, coloured from MyThemeStore's header text colour. ThemeTabProvider keeps the Context it is
 * given and reads the colour again for every tab it creates.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabHelper {

    /**
     * Tab titles in the theme's header colour, faded while not selected.
     */
    public static class ThemeTabProvider implements SmartTabLayout.TabProvider {
        private final Context context;

        public ThemeTabProvider(Context context) {
            this.context = context;
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // Read for each tab rather than stored, so tabs made after a theme change take the new
            // colour.
            int color = MyThemeStore.headerTextColor(context);
            TextView tab = new TextView(context);
            tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 16dp turned into pixels for this screen; at density 2.0 that is 32px on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            // The selected state set comes first because a ColorStateList uses the first set that
            // matches, and the empty set matches any state.
            tab.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{color, SharkColorUtils.alpha(color, 150)}));
            tab.setText(adapter.getPageTitle(position));
            return tab;
        }
    }
}
