/*
 * Hosts the audio effect settings screen: four tabbed pages (equalizer, volume, effect, 3D) in a
 * view pager, a header naming the current preset with a preset picker and a save dialog, and a
 * themed backdrop that can show the current song's album art. onCreate runs in a fixed order:
 * locale, window setup, content view, view binding, theming, pager setup, listeners, then EventBus
 * registration. The pager adapter is shared state: the preset-change handler and the
 * effect-failure callbacks reach fragments through it by hard-coded page index. The decoded bitmap
 * and the Glide target are kept in fields so onDestroy can release them.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.MyPresetAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.AudioPresetChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AudioEffect3DFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AudioEffectEffectFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AudioEffectEqualizerFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AudioEffectVolumeFragment;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyToast;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.TabHelper;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.database.dao.AudioPresetDao;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.MyAudioPreset;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Receives effect failures through AudioEffectFailedListener. It is registered with
 * MusicPlayerRemote in initialListener and unregistered in onDestroy, so callbacks only arrive
 * while the activity exists.
 */
public class AudioEffectSettingActivity extends MusicServiceActivity implements AudioEffect.AudioEffectFailedListener {

    @BindView(R.id.iconBack)
    protected AppCompatImageView backButton;

    @BindView(R.id.viewpagertab)
    protected SmartTabLayout smartTabLayout;

    @BindView(R.id.audioViewPager)
    protected CustomViewPager viewPager;

    @BindView(R.id.presetLayout)
    protected LinearLayout presetLayout;

    @BindView(R.id.iconSpinner)
    protected AppCompatImageView iconSpinner;

    @BindView(R.id.spinner)
    protected TextView spinner;

    @BindView(R.id.saveIcon)
    protected AppCompatImageView saveIcon;

    @BindView(R.id.mainLayout)
    protected FrameLayout mainLayout;

    @BindView(R.id.status_bar)
    protected View statusBar;

    @BindView(R.id.background)
    protected LinearLayout background;

    @BindView(R.id.backDrop)
    protected ImageView backDrop;

    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;

    @BindView(R.id.audioEffectHeader)
    protected CardView audioEffectHeader;

    /**
     * Page order comes from initialConfiguration: 0 Equalizer, 1 Volume, 2 Effect, 3 3D Effect.
     * Every instantiateItem index and cast below depends on that order, so reordering tabs means
     * updating all of them.
     */
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;
    /**
     * Set only by theme type 1 in initialTheme. It is recycled before being replaced and again in
     * onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Kept in a field so onDestroy can cancel a pending album-art load into it.
     */
    private SimpleTarget<Bitmap> backgroundTarget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.d("musicactivity", "oncreate" + savedInstanceState);

        // A null or empty code leaves the system locale in place. The override runs before
        // super.onCreate and setContentView so that resources inflated afterwards use the chosen
        // language.
        String code = AppPreferents.getInstance(this).getLocaleCode();
        if (code != null && !code.equals("")) {
            Resources res = getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(code);
            res.updateConfiguration(conf, dm);
        }

        MyToast.isShowAble = true;
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //make full transparent statusBar
        super.onCreate(savedInstanceState);
        // The status bar becomes translucent, and the status_bar view drawn under it gets the
        // theme's primary color in initialTheme.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        checkNeededPermission();

        setContentView(R.layout.activity_audio_effect_settings);

        initialTransitionEffect();

        // Binding must happen before initialTheme, initialConfiguration and initialListener,
        // because all three dereference the bound views.
        ButterKnife.bind(this);

        initialTheme();
        initialConfiguration();
        initialListener();

        // Registration comes after initialConfiguration because onAudioPresetChange uses
        // fragmentPagerItemAdapter, which is null until then. It is balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogSavePreset();
            }
        });

        // Failure callbacks route to the pager fragments. This listener is cleared again in
        // onDestroy.
        MusicPlayerRemote.setAudioEffectErrorListener(this);
    }

    /**
     * Screen size is read once and reused both as the decode size for the theme bitmap and as the
     * Glide override size. Theme types 1 and 2 also try to replace the backdrop with album art. A
     * type outside 0 to 2 leaves the backdrop untouched but still applies the theme colors below.
     */
    private void initialTheme() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int deviceWidth = size.x;
        int deviceHeight = size.y;

        // The surface overlay starts at alpha 0.4. Types 1 and 2 raise it to 0.5, and updateImage
        // later moves it to 0.7 when art loads or back to 0.4 when loading fails.
        if (MyThemeStore.isUseSurface(this)) {
            surfaceImage.setVisibility(View.VISIBLE);
            surfaceImage.setAlpha(0.4f);
        } else {
            surfaceImage.setVisibility(View.GONE);
        }

        switch (MyThemeStore.getType(this)) {
            case 0:
                // Default
                backDrop.setImageBitmap(null);
                break;
            case 1:
                backDrop.setImageBitmap(null);

                // Recycling the previous bitmap frees its memory before a new one is decoded. On
                // the first call from onCreate the field is still null.
                if (bitmap != null) bitmap.recycle();
                bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), deviceWidth, deviceHeight);
                backDrop.setImageBitmap(bitmap);
                surfaceImage.setAlpha(0.5f);
                updateImage(deviceWidth, deviceHeight);
                break;

            case 2:
                // Type 2 sets the view's background rather than its image, so album art set later
                // with setImageBitmap draws over this background instead of replacing it.
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                surfaceImage.setAlpha(0.5f);
                updateImage(deviceWidth, deviceHeight);
                break;
        }

        smartTabLayout.setCustomTabView(new TabHelper.ThemeTabProvider(this));
        smartTabLayout.setBackgroundColor(MyThemeStore.primaryColor(this));
        smartTabLayout.setDefaultTabTextColor(MyThemeStore.headerTextColor(this));
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        audioEffectHeader.setCardBackgroundColor(MyThemeStore.primaryColor(this));
        iconSpinner.setColorFilter(MyThemeStore.headerTextColor(this));
        spinner.setTextColor(MyThemeStore.headerTextColor(this));
        backButton.setColorFilter(MyThemeStore.headerTextColor(this));

    }

    //Update to latest image if exist
    private void updateImage(int width, int height) {
        // Returns without changes when no song is current, so the theme image stays visible.
        final Song song = AudioManager.getInstance().getCurrentSong();
        if (song == null) {
            return;
        }

        // A new target is created on each call. Only onResourceReady with a non-null bitmap
        // replaces the backdrop image.
        backgroundTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                if (bitmap != null) {
                    backDrop.setImageBitmap(bitmap);
                    surfaceImage.setAlpha(0.7f);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                surfaceImage.setAlpha(0.4f);
            }
        };

        // Album art is only requested when the song has a non-empty album art string. Otherwise
        // the backdrop keeps the theme image.
        if (!StringUtils.isEmpty(song.getAlbumArt())) {
            if (backgroundTarget != null) {
                Glide.clear(backgroundTarget);
            }
            // Loads without disk caching, center-cropped and sized to the screen dimensions passed
            // in from initialTheme.
            Glide.with(this)
                    .load(song.getAlbumArt())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .override(width, height)
                    .into(backgroundTarget);
        }
    }

    private void initialConfiguration() {
        // Sets the header text and save-icon visibility from AudioEffect.currentAudioPreset before
        // the pages are built.
        loadAudioPresetState();
        presetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogPreset();
            }
        });

        // The add order here fixes the page indexes used by onAudioPresetChange and the failure
        // callbacks.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add("Equalizer", AudioEffectEqualizerFragment.class);
        creator.add("Volume", AudioEffectVolumeFragment.class);
        creator.add("Effect", AudioEffectEffectFragment.class);
        creator.add("3D Effect", AudioEffect3DFragment.class);

        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(fragmentPagerItemAdapter);

        // Must follow setAdapter, because the tab layout builds its tabs from the pager's adapter.
        smartTabLayout.setViewPager(viewPager);
    }

    /**
     * Asks for a new preset name. An empty name or a name already in AudioPresetDao only shows a
     * toast and keeps the dialog open. Any other name is passed to
     * MusicPlayerRemote.saveAllToDatabase and the dialog closes.
     */
    private void showDialogSavePreset() {
        FrameLayout frameView = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameView.setLayoutParams(params);

        // The positive button gets an empty listener here because AlertDialog's own button
        // handling would dismiss the dialog on every press. The real validating listener replaces
        // it after show.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(frameView)
                .setTitle("Create Audio Preset")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .create();

        // Inflating into frameView attaches the layout to the frame that was passed to setView.
        final View view = alertDialog.getLayoutInflater().inflate(R.layout.dialog_create_audio_preset, frameView);
        final EditText presetNameEditText = view.findViewById(R.id.presetNameEditText);
        // With cancelable false, back and outside taps do nothing. Only Cancel or a successful
        // save closes the dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // getButton only returns the button once the dialog has been shown, so this must stay
        // after show().
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(presetNameEditText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter Preset name", Toast.LENGTH_SHORT).show();
                } else {
                    String presetName = presetNameEditText.getText().toString();
                    if (AudioPresetDao.getInstance(getApplicationContext()).isContainsAudioName(presetName)) {
                        Toast.makeText(getApplicationContext(), "Preset name is already exists", Toast.LENGTH_SHORT).show();
                    } else {
                        MusicPlayerRemote.saveAllToDatabase(presetName);
                        alertDialog.cancel();
                    }
                }

            }
        });

    }

    /**
     * Shows the preset list (MyPresetAdapter) in a MaterialDialog whose window is transparent,
     * pinned to the top, 90 percent opaque and not dimming what is behind it. Tapping the frame
     * around the list dismisses the dialog.
     */
    private void showDialogPreset() {
        final FrameLayout frameView = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameView.setLayoutParams(params);

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(frameView, true)
                .build();

        final View dialogContent = dialog.getLayoutInflater().inflate(R.layout.dialog_audio_preset, frameView);
        RecyclerView recyclerView = dialogContent.findViewById(R.id.presetList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(new MyPresetAdapter(getApplicationContext()));

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.alpha = 0.90f;
        // Clears only the dim bit and leaves every other window flag as it was.
        wl.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(wl);

        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // On dismiss the frame's click listener is removed, which drops its reference to the
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (frameView != null)
                    frameView.setOnClickListener(null);
            }
        });

    }

    /**
     * POSTING delivers the event on the thread that posted it. This handler updates views, so
     * posts must come from the main thread. The header is always refreshed, and only isChangeAll
     * events make all four pages reload with animation.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAudioPresetChange(AudioPresetChangeEvent audioPresetChangeEvent) {
        loadAudioPresetState();
        Log.d("kimkakapreset", "audioPresetChangeEvent.isChangeAll" + audioPresetChangeEvent.isChangeAll);
        // instantiateItem returns the fragment already held for that page or creates it, so the
        // update reaches pages the user has not opened yet.
        if (audioPresetChangeEvent.isChangeAll) {
            ((AudioEffectEqualizerFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).updateAllDataWithAnimate();
            ((AudioEffectVolumeFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 1)).updateAllDataWithAnimate();
            ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).updateAllDataWithAnimate();
            ((AudioEffect3DFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 3)).updateAllDataWithAnimate();
        }

    }

    /**
     * currentAudioPreset is encoded by value. -1 means custom and is the only case that shows the
     * save icon. Values below -1 are built-in presets at index abs(value + 2): -2 gives 0 and -5
     * gives 3. Values from 0 up are database ids. An id with no database row leaves the header
     * text unchanged.
     */
    private void loadAudioPresetState() {
        if (AudioEffect.currentAudioPreset == -1) { //Custom
            spinner.setText("Custom");
            saveIcon.setVisibility(View.VISIBLE);

        } else if (AudioEffect.currentAudioPreset < -1) { //Default preset

            saveIcon.setVisibility(View.GONE);
            spinner.setText(MyAudioPreset.PRESET_NAMES[Math.abs(AudioEffect.currentAudioPreset + 2)]);
        } else {
            saveIcon.setVisibility(View.GONE);

            if (AudioPresetDao.getInstance(this).findById(AudioEffect.currentAudioPreset) != null)
                spinner.setText(AudioPresetDao.getInstance(this).findById(AudioEffect.currentAudioPreset).getName());
        }


    }

    /**
     * The error listener is cleared first so no failure callback reaches the pager while it is
     * being torn down.
     */
    @Override
    public void onDestroy() {
        MusicPlayerRemote.setAudioEffectErrorListener(null);
        // The bitmap is detached from the view before it is recycled, so the view never keeps a
        // recycled bitmap.
        backDrop.setImageBitmap(null);
        if (backgroundTarget != null)
            Glide.clear(backgroundTarget);

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Balances the registration in onCreate. Without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * super.onBackPressed finishes the activity first, then overridePendingTransition sets the
     * exit animation. The same preference as initialTransitionEffect is read with the same default
     * of 9. Most cases mirror the opening pair: opening with 4 uses disappear_bottom_right_out,
     * and closing with 4 uses disappear_bottom_right_in. Values outside 1 to 9 leave the platform
     * default animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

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
        }
    }

    /**
     * Called right after setContentView during onCreate, so the chosen pair applies to this
     * activity's opening transition. Value 8 slides in from the right and partly slides the
     * previous screen left; onBackPressed reverses that direction.
     */
    private void initialTransitionEffect() {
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
        }
    }

    /**
     * Equalizer failures go to page 0, the equalizer fragment.
     */
    @Override
    public void onEqualizerFailed() {
        ((AudioEffectEqualizerFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).onEqualizerFailed();
    }

    /**
     * Bass boost failures go to page 2, the effect fragment.
     */
    @Override
    public void onBassBoostFailed() {
        ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).onBassBoostFailed();
    }

    /**
     * Virtualizer failures also go to page 2.
     */
    @Override
    public void onVirtualizerFailed() {
        ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).onVirtualizerFailed();
    }

    /**
     * Environment failures go to page 3, the 3D effect fragment.
     */
    @Override
    public void onEnvironmentFailed() {
        ((AudioEffect3DFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 3)).onEnvironmentFailed();
    }

    /**
     * Loudness enhancer failures also go to page 2.
     */
    @Override
    public void onLoudnessEnhancerFailed() {
        ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).onLoudnessEnhancerFailed();
    }

    /**
     * Pre-amp failures go to page 1, the volume fragment.
     */
    @Override
    public void onPreAmpFailed() {
        ((AudioEffectVolumeFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 1)).onPreAmpFailed();
    }
}
