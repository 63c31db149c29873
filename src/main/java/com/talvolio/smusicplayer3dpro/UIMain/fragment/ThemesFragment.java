/*
 * Builds the themes screen. It inflates the layout and colours the status bar and toolbar from
 * MyThemeStore. It makes the toolbar the activity's action bar, with a tinted drawer icon that
 * opens the navigation drawer. It then wires four buttons, each starting one theme activity.
 * BUTTON_IDS and SCREENS are parallel arrays read at the same index, and a back press goes to the
 * main activity's exit handling.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.activity.LockscreenThemeListPagerActivity;
import com.talvolio.smusicplayer3dpro.UITheme.activity.MainThemeListPagerActivity;
import com.talvolio.smusicplayer3dpro.UITheme.activity.MoreVisualizerThemeActivity;
import com.talvolio.smusicplayer3dpro.UITheme.activity.SkinSelectActivity;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;

/**
 * The themes screen of the side menu: one entry for each theme screen (skins, main themes,
 * visualizer themes, lock screen themes).
 */
public class ThemesFragment extends MainFragment {
    /**
     * Parallel to SCREENS: the button at index i opens the activity at index i, so both arrays
     * need the same length and order. The loop is bounded by this array, so a shorter SCREENS
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] BUTTON_IDS = {R.id.themesSkin, R.id.themesMain, R.id.themesVisualizer, R.id.themesLockscreen};
    private static final Class[] SCREENS = {SkinSelectActivity.class, MainThemeListPagerActivity.class,
            MoreVisualizerThemeActivity.class, LockscreenThemeListPagerActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_themes, container, false);
        rootView.findViewById(R.id.status_bar).setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        Toolbar toolBarDark = rootView.findViewById(R.id.toolBarDark);
        Toolbar toolBarLight = rootView.findViewById(R.id.toolBarLight);
        Toolbar toolbar;
        // The layout holds both toolbars. Only the one matching the theme stays visible, the other
        // is set to GONE, and the title colour is set on the chosen one.
        if (MyThemeStore.isDark(getContext())) {
            toolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_100));
        } else {
            toolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_900));
        }
        toolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        toolbar.setTitle(R.string.themes_title);
        // Each time this view is created, the main activity's action bar is replaced with this
        // fragment's toolbar.
        getMainActivity().setSupportActionBar(toolbar);
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
        // SRC_IN keeps the icon's shape and paints all of it in the header text colour.
        drawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().showNavigationDrawer();
            }
        });

        for (int i = 0; i < BUTTON_IDS.length; i++) {
            // Copied into a final local so the anonymous listener captures this iteration's
            // activity class, which a plain loop index could not supply.
            final Class screen = SCREENS[i];
            Button button = rootView.findViewById(BUTTON_IDS[i]);
            button.setTextColor(MyThemeStore.textColorPrimary(getContext()));
            // Rows alternate: index 0 (skin) and 2 (visualizer) get the normal background, and
            // index 1 (main) and 3 (lock screen) get the odd background.
            button.setBackgroundColor(i % 2 == 0 ? MyThemeStore.itemBackgroundNormalColor(getContext())
                    : MyThemeStore.itemBackgroundOddColor(getContext()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getContext() is read when the click happens, not when the view is built.
                    startActivity(new Intent(getContext(), screen));
                }
            });
        }
        return rootView;
    }

    @Override
    public void onBackPress() {
        // Back is handed to the main activity's exit handling.
        getMainActivity().onClickExit();
    }
}
