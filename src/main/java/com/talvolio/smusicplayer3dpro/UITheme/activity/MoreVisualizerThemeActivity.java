/*
 * Builds a screen of two swipeable tabs, "New" and "Installed", each backed by a fragment class,
 * and styles it from the stored theme. onCreate runs a fixed sequence: set the layout, play the
 * stored opening animation, bind views, apply theme colours and backdrop, build the tabs, then
 * hook the toolbar's back arrow. The theme step picks which of the two toolbars is shown and
 * stores it in currentToolbar, which the later steps depend on. A backdrop bitmap may be decoded
 * at screen size and is released in onDestroy. The same stored transition number chooses both the
 * opening and the closing animation.
 */
package com.talvolio.smusicplayer3dpro.UITheme.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.TabHelper;
import com.talvolio.smusicplayer3dpro.UITheme.fragment.VisualizerThemeInstalledFragment;
import com.talvolio.smusicplayer3dpro.UITheme.fragment.VisualizerThemeNewestFragment;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.kabouzeid.appthemehelper.ATHActivity;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MoreVisualizerThemeActivity extends ATHActivity {

    /**
     * Kept so onDestroy can release the bound view references; it is nulled after unbinding so the
     * non-null check stops a second unbind.
     */
    private Unbinder unbinder;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.background)
    protected LinearLayout background;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    /**
     * Not bound from the layout; it stays null until initialTheme picks the dark or light toolbar.
     */
    protected Toolbar currentToolbar;
    @BindView(R.id.viewpager1)
    protected ViewPager viewPager;
    @BindView(R.id.tab1)
    protected SmartTabLayout viewPagerTab;
    @BindView(R.id.status_bar)
    View statusBar;
    /**
     * Holds a decoded image only for theme type 1; this activity owns it and recycles it when it
     * is replaced or the activity is destroyed.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Make translucent statusBar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout must be in place before ButterKnife.bind, because binding looks the views up
        // in this window.
        setContentView(R.layout.activity_more_visualizer_theme);
        initialTransitionEffect();
        // Binding has to come before initialTheme, since every @BindView field is null until this
        // call.
        unbinder = ButterKnife.bind(this);
        // Must run before initialConfiguration and initialListener because it assigns
        // currentToolbar; swapping the order would dereference a null toolbar.
        initialTheme();
        initialConfiguration();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get that
        // library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialListener() {
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Each add pairs a tab title with a fragment class; the adapter creates the fragments from
     * these classes, in this order, as pages 0 and 1.
     */
    private void initialConfiguration() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add("New", VisualizerThemeNewestFragment.class);
        creator.add("Installed", VisualizerThemeInstalledFragment.class);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        // Attached after the adapter is set so the tab strip can build one tab per adapter page
        // from its titles.
        viewPagerTab.setViewPager(viewPager);

        // Makes whichever toolbar initialTheme chose act as this activity's action bar.
        setSupportActionBar(currentToolbar);

    }

    private void initialTheme() {
        //Set height and width of screen, using to create bitmap and decode.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Screen size in pixels, used only as the target size when decoding the type-1 backdrop.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        //Set background
        switch (MyThemeStore.getType(this)) {
            case 0: {
                backDrop.setImageBitmap(null);
                break;
            }

            case 1: {
                // The image is detached before the old bitmap is recycled, so the view never holds
                // a recycled bitmap.
                backDrop.setImageBitmap(null);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Decoded with sampling toward the screen size, e.g. a 1080 by 1920 display as the
                // requested width and height, so a larger drawable is not loaded at full
                // resolution.
                bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
                backDrop.setImageBitmap(bitmap);
                break;
            }

            case 2: {
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                break;
            }
        }

        // Only one toolbar stays visible; the dark theme keeps toolBarDark and hides the light
        // one, and the other branch does the reverse, each with its own title colour.
        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }

        viewPager.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(this));
        // The tab strip background and indicator read from the library's ThemeStore, while the
        // status bar and toolbar read MyThemeStore.
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(this));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(this));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(this));
    }

    @Override
    protected void onDestroy() {
        // Detach the bitmap from the view first, then recycle it and drop the reference so it is
        // not recycled twice.
        backDrop.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the closing animation is overridden right
        // after that.
        super.onBackPressed();
        // Closing animation for the stored transition type
        int transition = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        // Same stored number as the opening animation, defaulting to 9 when unset; cases 2, 3 and
        // 9 reuse their opening pairs, the others use their own enter and exit pair, and values
        // outside 1 to 9 keep the system default.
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
        // Read during onCreate; for example a stored 8 slides this screen in from the right while
        // the previous one slides partly to the left.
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
