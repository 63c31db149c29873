/*
 * Presents the skin selection screen: a pager of tabs whose titles and fragment classes come from
 * paired constant arrays, drawn over a themed backdrop and an optional animated sky background.
 * onCreate sets the layout, plays the stored opening animation, binds views, applies the theme,
 * builds the tabs and hooks the toolbar back arrow. initialTheme chooses the visible toolbar and
 * stores it in currentToolbar, which the later steps rely on. imageChange and surfaceChange are
 * public and re-apply parts of that theming on demand: imageChange redoes the toolbar, backdrop
 * and colours, and surfaceChange redoes the sky view. The stored transition number selects both
 * the opening and closing animations.
 */
package com.talvolio.smusicplayer3dpro.UITheme.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.smusicplayer3dpro.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.Constants;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.TabHelper;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.bumptech.glide.Glide;
import com.kabouzeid.appthemehelper.ATHActivity;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SkinSelectActivity extends ATHActivity {
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.background)
    protected LinearLayout background;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    /**
     * Shown only when a surface theme is selected, that is when the current surface theme id is
     * not -1.
     */
    @BindView(R.id.skyBackgroundView)
    SkyNoteBackgroundView skyBackgroundView;
    /**
     * Assigned in initialTheme and reassigned in imageChange; null before the first of these runs.
     */
    protected Toolbar currentToolbar;
    @BindView(R.id.viewpager)
    protected CustomViewPager viewPager;
    @BindView(R.id.viewpagertab)
    protected SmartTabLayout viewPagerTab;


    @BindView(R.id.status_bar)
    View statusBar;

    /**
     * Decoded only for theme type 1 and recycled here before each new decode.
     */
    Bitmap bitmap;
    /**
     * Kept as a field so the adapter built in initialConfiguration stays reachable from this
     * activity.
     */
    private FragmentPagerItemAdapter skinTabPagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Make translucent statusBar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_select_skin_theme);
        Log.d("skinscreen", "onCreate");
        initialTransitionEffect();
        // Views are bound after setContentView and before initialTheme, which reads every bound
        // field.
        ButterKnife.bind(this);
        // Runs before initialConfiguration and initialListener because it sets currentToolbar.
        initialTheme();
        initialConfiguration();
        initialListener();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated here get that library's font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Empty body, so the inherited behaviour of this callback is replaced with nothing.
     */
    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initialListener() {
        // Setting the navigation listener again replaces the earlier one, so calling this more
        // than once leaves a single handler.
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initialConfiguration() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // Titles and fragments are paired by index; the loop runs over TAB_SKIN_FRAGMENTS, so
        // TAB_SKIN_TITLE_IDS must be at least as long or the lookup throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Constants.TAB_SKIN_FRAGMENTS.length; i++) {
            creator.add(Constants.TAB_SKIN_TITLE_IDS[i], Constants.TAB_SKIN_FRAGMENTS[i]);
        }

        skinTabPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());

        viewPager.setAdapter(skinTabPagerAdapter);
        viewPagerTab.setViewPager(viewPager);
        // Keeps up to two pages on each side of the current page alive instead of the default one,
        // so nearby tabs keep their state when swiping.
        viewPager.setOffscreenPageLimit(2);
        // Always opens on the first tab.
        viewPager.setCurrentItem(0);
    }

    private void initialTheme() {

        // A surface theme id of -1 hides the sky view; the view is configured just below either
        // way.
        if (MainThemeData.getCurrentSurfaceThemeId(this) == -1) {
            skyBackgroundView.setVisibility(View.GONE);
        } else {
            skyBackgroundView.setVisibility(View.VISIBLE);
        }
        skyBackgroundView.initConfig(this, 1);

        // Only one toolbar is visible at a time; the dark theme uses toolBarDark and the other
        // branch uses toolBarLight, each made visible explicitly since a previous call may have
        // hidden it.
        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setVisibility(View.VISIBLE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setVisibility(View.VISIBLE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }


        // Cleared before the switch so, in case 1, the old bitmap is already detached from the
        // view when it is recycled.
        backDrop.setImageBitmap(null);


        // Set height and width of screen, using to create bitmap and decode.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        //Set background
        switch (MyThemeStore.getType(this)) {
            case 1: {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
                backDrop.setImageBitmap(bitmap);
                break;
            }

            case 2: {
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                break;
            }
        }
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(this));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(this));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(this));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(this));
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        // Set after the toolbar is chosen and coloured; setTitle then shows the skin string on
        // that toolbar.
        setSupportActionBar(currentToolbar);
        // Attaches the back handler to the toolbar just chosen, which matters when imageChange
        // swaps toolbars.
        initialListener();
        setTitle(R.string.skin);

    }

    /**
     * Re-runs the sky view setup and marks it as a first run before setting its visibility from
     * the current surface theme id, the same -1 rule as initialTheme.
     */
    public void surfaceChange() {
        skyBackgroundView.initConfig(this, 1);
        skyBackgroundView.setFirstTime(true);
        if (MainThemeData.getCurrentSurfaceThemeId(this) == -1) {
            skyBackgroundView.setVisibility(View.GONE);
        } else {
            skyBackgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeats the toolbar, backdrop, tab and colour steps of initialTheme against the current
     * stored theme, without touching the sky view.
     */
    public void imageChange() {


        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setVisibility(View.VISIBLE);

            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setVisibility(View.VISIBLE);

            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }


        // Detaches the current image first so the bitmap recycled in case 1 is no longer shown.
        backDrop.setImageBitmap(null);


        // Set height and width of screen, using to create bitmap and decode.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        //Set background
        switch (MyThemeStore.getType(this)) {
            case 1: {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
                backDrop.setImageBitmap(bitmap);
                break;
            }

            case 2: {
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                break;
            }
        }
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(this));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(this));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(this));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(this));
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        // Re-registering the action bar points it at the toolbar that may have just been swapped.
        setSupportActionBar(currentToolbar);
        initialListener();
        setTitle(R.string.skin);
    }


    @Override
    protected void onResume() {
        Log.d("skinscreen", "onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("skinscreen", "ondes");

        // Removes the bitmap from the view before the activity is torn down.
        backDrop.setImageBitmap(null);
        super.onDestroy();
        // Clears Glide's in-memory cache once the activity is destroyed; onDestroy runs on the
        // main thread, which clearMemory requires.
        Glide.get(this).clearMemory();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the closing animation below is set right
        // after.
        super.onBackPressed();
        // Closing animation for the stored transition type
        int transition = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        // Same stored number as the opening animation, defaulting to 9; cases 2, 3 and 9 repeat
        // their opening pairs, the others use their own pairs, and values outside 1 to 9 keep the
        // system default.
        switch (transition) {
            case 1: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            }
            case 2: {
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            }
            case 3: {
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            }
            case 4: {
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            }
            case 5: {
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            }
            case 6: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            }
            case 7: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            }
            case 8: {
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            }
            case 9: {
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            }
        }

    }

    private void initialTransitionEffect() {
        // Opening animation for the stored transition type
        int transition = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        // Read during onCreate; for example an unset preference gives 9, a fade in over a fade
        // out.
        switch (transition) {
            case 1: {
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            }
            case 2: {
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            }
            case 3: {
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            }
            case 4: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            }
            case 5: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            }
            case 6: {
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            }
            case 7: {
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            }
            case 8: {
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            }
            case 9: {
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            }
        }
    }



}
