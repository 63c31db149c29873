/*
 * Shows and saves the lock-screen preferences: a switch stored under "lockscreen" and a two-choice
 * radio group stored as "lockscreenMode" 0 or 1, both in AppPreferents. onCreate applies any saved
 * locale, sets the opening animation, inflates and binds the views, paints them from MyThemeStore,
 * loads the saved values and only then attaches listeners, so loading never writes back. Each user
 * change is saved at once. The same "transitionOpenActivity" setting picks both the opening
 * animation and the closing one in onBackPressed, and onDestroy frees the decoded background
 * bitmap before releasing the view bindings.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LockScreenSettingActivity extends AppCompatActivity {

    @BindView(R.id.backDrop)
    protected
    ImageView backDrop;

    @BindView(R.id.surfaceImage)
    protected
    ImageView surfaceImage;

    @BindView(R.id.lockscreenBlocker)
    protected
    ImageView lockscreenBlocker;

    @BindView(R.id.background)
    protected
    RelativeLayout background;

    @BindView(R.id.status_bar)
    protected
    View statusBar;

    @BindView(R.id.mainLayout)
    protected
    RelativeLayout mainLayout;

    @BindView(R.id.iconBack)
    protected
    AppCompatImageView backButton;

    @BindView(R.id.lockscreenSwitch)
    protected
    SwitchCompat lockscreenSwitch;

    @BindView(R.id.shakeSettingHeader)
    protected
    FrameLayout shakeSettingHeader;

    @BindView(R.id.title)
    protected
    TextView title;

    @BindView(R.id.item1)
    protected
    LinearLayout item1;

    @BindView(R.id.radioGroup)
    protected
    RadioGroup radioGroup;

    @BindView(R.id.musicIsPlaying)
    protected
    RadioButton musicIsPlaying;

    @BindView(R.id.alwayShow)
    protected
    RadioButton alwayShow;

    /**
     * Binding returned by ButterKnife in onCreate; onDestroy unbinds it once and nulls it, so the
     * null check there skips a second release.
     */
    private Unbinder unbinder;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The locale is changed before super.onCreate and setContentView so that strings inflated
        // into the layout already use it; a null or empty code keeps the device locale.
        String localeCode = AppPreferents.getInstance(this).getLocaleCode();
        if (localeCode != null && !localeCode.equals("")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(localeCode);
            res.updateConfiguration(conf, dm);
        }
        // Android only accepts window features requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        // With a translucent status bar the layout draws under the system bar; the statusBar view
        // is tinted with the theme colour in initialTheme to fill that strip.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_lockscreen_settings);
        // Called during onCreate, so overridePendingTransition here sets the animation that opens
        // this screen.
        initialTransitionEffect();
        // Binding needs the inflated layout, and every later init step dereferences the bound
        // fields, so it sits between setContentView and initialTheme.
        unbinder = ButterKnife.bind(this);
        initialTheme();
        // Saved values are pushed into the views before initialListener runs, so these setChecked
        // calls fire no listener and nothing is re-saved.
        initialConfiguration();
        initialListener();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialConfiguration() {
        // A missing key reads as true, so the lock screen counts as enabled until the user turns
        // it off; the blocker image is hidden when enabled and shown when disabled.
        boolean lockscreen = AppPreferents.getInstance(this).getBoolean("lockscreen", true);
        lockscreenBlocker.setVisibility(lockscreen ? View.GONE : View.VISIBLE);
        // Stored 0 selects musicIsPlaying; any other stored value, not just 1, selects alwayShow.
        if (AppPreferents.getInstance(this).getInt("lockscreenMode", 0) == 0) {
            musicIsPlaying.setChecked(true);
        } else {
            alwayShow.setChecked(true);
        }
        lockscreenSwitch.setChecked(lockscreen);
    }

    private void initialListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lockscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is saved immediately and the blocker visibility follows it,
                // matching what initialConfiguration shows on the next launch.
                AppPreferents.getInstance(LockScreenSettingActivity.this).setBoolean("lockscreen", isChecked);
                lockscreenBlocker.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than musicIsPlaying is saved as mode 1, the same reading
                // initialConfiguration uses.
                if (checkedId == R.id.musicIsPlaying) {
                    AppPreferents.getInstance(LockScreenSettingActivity.this).setInt("lockscreenMode", 0);
                } else {
                    AppPreferents.getInstance(LockScreenSettingActivity.this).setInt("lockscreenMode", 1);
                }
            }
        });

    }

    /**
     * Bitmap decoded for background type 1; it belongs to this activity and is recycled before a
     * new decode and in onDestroy.
     */
    private Bitmap bitmap;
    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        shakeSettingHeader.setBackgroundColor(MyThemeStore.primaryColor(this));

        backButton.setColorFilter(MyThemeStore.headerTextColor(this));
        title.setTextColor(MyThemeStore.headerTextColor(this));

        item1.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));
        musicIsPlaying.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(this));
        alwayShow.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));
        musicIsPlaying.setTextColor(MyThemeStore.textColorPrimary(this));
        alwayShow.setTextColor(MyThemeStore.textColorPrimary(this));

        // Screen size in pixels is passed as the target size, so the background image is decoded
        // at a sample size close to the display rather than at full resolution.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The surface layer starts at alpha 0.4 here; background types 1 and 2 below raise it to
        // 0.5, even when the surface is hidden.
        if (MyThemeStore.isUseSurface(this)) {
            surfaceImage.setVisibility(View.VISIBLE);
            surfaceImage.setAlpha(0.4f);
        } else surfaceImage.setVisibility(View.GONE);
        // Type 0 clears the image, type 1 decodes a scaled bitmap into the image, type 2 sets the
        // drawable as the view background; any other value leaves backDrop untouched.
        switch (MyThemeStore.getType(this)) {
            case 0:
                backDrop.setImageBitmap(null);
                break;
            case 1:
                // The view is emptied before the old bitmap is recycled so it never draws a
                // recycled bitmap.
                backDrop.setImageBitmap(null);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
                backDrop.setImageBitmap(bitmap);
                surfaceImage.setAlpha(0.5f);
                break;
            case 2:
                // Type 2 loads the drawable resource directly as the view background, with no
                // sampling and no entry in the bitmap field.
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                surfaceImage.setAlpha(0.5f);
                break;
            default:
                break;
        }
        MyThemeStore.isDark(this);
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
    }

    @Override
    protected void onDestroy() {
        // The image is detached first so the view does not hold the bitmap that is recycled next.
        backDrop.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Unbinding nulls every bound field, so all use of backDrop must come before this call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing animation reads the same setting as the opening one, defaulting to 9; for
        // example value 4 opens with fade-in plus disappear_bottom_right_out and closes with
        // disappear_bottom_right_in plus fade-out, and 0 or anything above 9 keeps the system
        // animation. It runs after super.onBackPressed so it applies to the finish that call
        // triggers.
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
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
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            default:
                break;
        }

    }

    private void initialTransitionEffect() {
        // Missing key gives 9, a 500 ms fade-in over a 300 ms fade-out; cases 4 to 7 use the same
        // pairs as cases 6, 7, 4 and 5 of onBackPressed.
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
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
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            default:
                break;
        }
    }
}
