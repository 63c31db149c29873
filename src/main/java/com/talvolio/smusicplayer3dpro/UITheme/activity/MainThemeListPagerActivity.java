/*
 * Shows the main themes as swipeable pages and lets the user apply or delete the one on screen,
 * keeping the title, the counter and the bottom buttons in step with the current page. onCreate
 * binds the views and then calls initialTheme, initialConfiguration and initialListener in that
 * order, because the last two use currentToolbar, which only initialTheme sets. Page changes go
 * through onPageSelected, which writes the position back to the shared MainThemeData.index.
 * Opening and leaving the screen each play a transition chosen by one stored preference.
 */
package com.talvolio.smusicplayer3dpro.UITheme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UITheme.adapter.MainThemePagerAdapter;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.data.model.theme.MainTheme;
import com.talvolio.smusicplayer3dpro.framework.transformer.ViewPagerVisualizerTransformer;
import com.dd.processbutton.iml.SubmitProcessButton;
import com.kabouzeid.appthemehelper.ATHActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainThemeListPagerActivity extends ATHActivity
    implements ViewPager.OnPageChangeListener {

  @BindView(R.id.backDrop)
  protected ImageView backDrop;

  @BindView(R.id.background)
  protected LinearLayout background;

  @BindView(R.id.toolBarDark)
  protected Toolbar toolBarDark;
  @BindView(R.id.toolBarLight)
  protected Toolbar toolBarLight;
  /**
   * Not bound from the layout: initialTheme points it at toolBarDark or toolBarLight, and it stays
   * null until then.
   */
  protected Toolbar currentToolbar;

  @BindView(R.id.mainThemesViewpager)
  protected ViewPager viewPager;

  @BindView(R.id.status_bar)
  protected View statusBar;

  @BindView(R.id.indicator)
  protected TextView indicatorTextView;

  @BindView(R.id.bottomLayout)
  protected LinearLayout bottomLayout;

  @BindView(R.id.normalLayout)
  protected RelativeLayout normalLayout;

  @BindView(R.id.downloadedLayout)
  protected LinearLayout downloadedLayout;

  @BindView(R.id.applyButton)
  protected AppCompatButton applyButton;

  @BindView(R.id.appliedButton)
  protected AppCompatButton appliedButton;

  @BindView(R.id.downloadButton)
  protected SubmitProcessButton downloadButton;

  @BindView(R.id.editButton)
  protected AppCompatImageView editButton;

  @BindView(R.id.deleteButton)
  protected AppCompatImageView deleteButton;

  private MainThemePagerAdapter mainThemePagerAdapter;

  /**
   * Holds the backdrop decoded for theme type 1, so that it can be recycled before a new decode
   * and again in onDestroy.
   */
  private Bitmap bitmap;

  private Unbinder unbinder;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With a translucent status bar the layout draws beneath it, and initialTheme fills that space
    // by colouring the statusBar view with the primary colour.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    setContentView(R.layout.activity_themes_main_list);
    // Plays the opening animation pair chosen by the stored transition preference.
    initialTransitionEffect();
    // Must come before the three init calls below, because all of them read the bound view fields.
    unbinder = ButterKnife.bind(this);

    initialTheme();
    initialConfiguration();
    initialListener();
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  private void initialTheme() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    int height = size.y;

    // Type 0 shows no picture, type 1 decodes a bitmap with the display's pixel size as target,
    // and type 2 sets a drawable resource as the background; any other value leaves backDrop
    // unchanged.
    switch (MyThemeStore.getType(MainThemeListPagerActivity.this)) {
      case 0:
        backDrop.setImageBitmap(null);
        break;
      case 1:
        backDrop.setImageBitmap(null);

        // Frees any bitmap held before the new decode replaces the reference.
        if (bitmap != null) {
          bitmap.recycle();
        }
        bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
            MyThemeStore.backgroundDrawableId(MainThemeListPagerActivity.this), width, height);
        backDrop.setImageBitmap(bitmap);
        break;
      case 2:
        backDrop.setBackgroundResource(
            MyThemeStore.backgroundDrawableId(MainThemeListPagerActivity.this));
        break;
    }

    // Only the chosen toolbar stays visible; the other one is set to GONE, so currentToolbar is
    // the one that the later setup code configures.
    if (MyThemeStore.isDark(MainThemeListPagerActivity.this)) {
      currentToolbar = toolBarDark;
      toolBarLight.setVisibility(View.GONE);
      toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
    } else {
      currentToolbar = toolBarLight;
      toolBarDark.setVisibility(View.GONE);
      toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
    }
    currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(MainThemeListPagerActivity.this));
    statusBar.setBackgroundColor(MyThemeStore.primaryColor(MainThemeListPagerActivity.this));

    viewPager.setBackgroundColor(MyThemeStore.listBackgroundColor(MainThemeListPagerActivity.this));
    bottomLayout.setBackgroundColor(MyThemeStore.primaryColor(MainThemeListPagerActivity.this));
    indicatorTextView.setTextColor(MyThemeStore.headerTextColor(MainThemeListPagerActivity.this));
  }

  private void initialListener() {

    viewPager.addOnPageChangeListener(this);

    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showDialogDeleteTheme();
      }
    });

    applyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Assumes that the pager position indexes MainThemeData.mainThemes directly, in the same
        // order as the adapter's pages.
        MainTheme theme = MainThemeData.mainThemes.get(viewPager.getCurrentItem());

        MyThemeStore.installMainTheme(MainThemeListPagerActivity.this, theme);
        Toast.makeText(MainThemeListPagerActivity.this, "Theme: " + theme.getName() + " applied",
            Toast.LENGTH_SHORT).show();

        // Recreating runs onCreate again, so initialTheme reads the newly installed theme's
        // colours and the pager reopens at MainThemeData.index.
        MainThemeListPagerActivity.this.recreate();
      }
    });

    // Attached to whichever toolbar initialTheme picked, so initialTheme must have run before this
    // method.
    currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // Refreshes the pages whenever the screen returns to the foreground; the adapter is created in
    // onCreate, so it is already set when this runs.
    mainThemePagerAdapter.notifyDataSetChanged();
  }

  private void showDialogDeleteTheme() {
    AlertDialog dialog = new AlertDialog.Builder(MainThemeListPagerActivity.this).setMessage(
        "Delete this theme from device?")
        .setTitle("Delete Theme")
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int id) {
            // Deletes the theme on screen by its pager position, then refreshes the adapter so
            // that the pager drops that page.
            int index = viewPager.getCurrentItem();
            MainThemeData.deleteTheme(MainThemeListPagerActivity.this, index);
            mainThemePagerAdapter.notifyDataSetChanged();
            // The page now shows the next theme: its title, buttons and the count follow it.
            onPageSelected(viewPager.getCurrentItem());
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        })
        .create();
    dialog.show();
  }

  private void initialConfiguration() {

    setSupportActionBar(currentToolbar);

    viewPager.setPageTransformer(false, new ViewPagerVisualizerTransformer(this));
    mainThemePagerAdapter =
        new MainThemePagerAdapter(MainThemeListPagerActivity.this.getSupportFragmentManager());

    viewPager.setAdapter(mainThemePagerAdapter);
    // Reopens on the last selected theme, which onPageSelected keeps in the shared
    // MainThemeData.index.
    viewPager.setCurrentItem(MainThemeData.index);

    updateIndicatorTv();
    // The id check inside loadState passes here because the pager was just moved to this same
    // index.
    loadState(MainThemeData.mainThemes.get(MainThemeData.index));

    setTitle(MainThemeData.mainThemes.get(MainThemeData.index).getName());
  }

  private void updateIndicatorTv() {
    // Builds the text from the adapter count and the one-based position; for example, on the third
    // of five pages the text reads "3  /  5", with the current number in its own colour.
    int sizeOfList = viewPager.getAdapter().getCount();
    int currentItem = viewPager.getCurrentItem() + 1;

    indicatorTextView.setText(
        Html.fromHtml("<font color='#12edf0'>" + currentItem + "</font>" + "  /  " + sizeOfList));
  }

  private void loadState(MainTheme theme) {
    // Acts only when theme is the one on the current page. A default theme shows the downloaded
    // layout without delete or edit, a downloaded theme also shows delete, and any other theme is
    // left with both layouts hidden.
    if (theme.getId() == MainThemeData.mainThemes.get(viewPager.getCurrentItem()).getId()) {
      hideAll();
      if (theme.isDefault()) {
        downloadedLayout.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
      } else if (theme.isDownloaded()) {
        downloadedLayout.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
      }
    }
  }

  private void reloadCurrentState() {
    loadState(MainThemeData.mainThemes.get(viewPager.getCurrentItem()));
  }

  private void hideAll() {
    downloadedLayout.setVisibility(View.GONE);
    normalLayout.setVisibility(View.GONE);
  }

  private void downloadedMode() {
    hideAll();
    downloadedLayout.setVisibility(View.VISIBLE);
  }

  private void normalMode() {
    hideAll();
    normalLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Removing the listener and emptying backDrop must come before unbind, because unbind sets those
   * view fields to null. Emptying backDrop before recycling also keeps it from drawing a recycled
   * bitmap.
   */
  @Override protected void onDestroy() {
    viewPager.removeOnPageChangeListener(this);
    backDrop.setImageBitmap(null);
    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
    mainThemePagerAdapter = null;
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Reads the same preference as initialTransitionEffect, with 9 as the default when it is
    // unset. Values outside 1 to 9 leave the system's usual animation, and super runs first so
    // that this override applies to the finishing activity.
    int transition = AppPreferents.getInstance(this)
        .getInt("transitionOpenActivity", 9);
    switch (transition) {
      case 1:
        overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
        break;
      case 2:
        overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
        break;
      case 3:
        overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
        break;
      case 4:
        overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
        break;
      case 5:
        overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
        break;
      case 6:
        overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
        break;
      case 7:
        overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
        break;
      case 8:
        overridePendingTransition(R.anim.activity_slide_in_from_left_300,
            R.anim.activity_slide_out_to_right_300);
        break;
      case 9:
        overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
        break;
    }
  }

  private void initialTransitionEffect() {
    // Same key and default as onBackPressed, but these pairs animate the screen coming in, so some
    // numbers use a different pair from the back animation.
    int transition = AppPreferents.getInstance(this)
        .getInt("transitionOpenActivity", 9);
    switch (transition) {
      case 1:
        overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
        break;
      case 2:
        overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
        break;
      case 3:
        overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
        break;
      case 4:
        overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
        break;
      case 5:
        overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
        break;
      case 6:
        overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
        break;
      case 7:
        overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
        break;
      case 8:
        overridePendingTransition(R.anim.activity_slide_in_from_right_300,
            R.anim.slide_out_to_left_30percent_220);
        break;
      case 9:
        overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
        break;
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {

    // Stored in the shared MainThemeData.index, which initialConfiguration reads to reopen on this
    // page and the apply flow relies on after recreate.
    MainThemeData.index = position;
    MainTheme theme = MainThemeData.mainThemes.get(position);
    loadState(theme);

    setTitle(theme.getName());

    updateIndicatorTv();
  }
}
