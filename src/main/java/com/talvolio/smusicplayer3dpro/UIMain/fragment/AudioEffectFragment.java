/*
 * Hosts the audio-effect screen: a themed header showing the active preset name, and a four-page
 * pager holding the equalizer, volume, effects and 3D pages. onCreateView binds and colors the
 * views; onViewCreated builds the pager, attaches click and swipe listeners and subscribes to
 * EventBus; onDestroyView undoes those steps. A preset change arrives as an AudioPresetChangeEvent
 * and refreshes the header label, and when every setting changed, each page is asked to redraw.
 * The fragment also registers with MusicPlayerRemote as the effect-failure listener and forwards
 * each failure, by fixed page index, to the page that owns that effect.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.MyPresetAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.AudioPresetChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.TabHelper;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.database.dao.AudioPresetDao;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.MyAudioPreset;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As an AudioEffectFailedListener it is told by MusicPlayerRemote when an effect fails. The
 * callbacks below use the pager adapter, which exists only between initialConfiguration and
 * releaseData, the same window in which this fragment is registered as listener.
 */
public class AudioEffectFragment extends MainFragment implements AudioEffect.AudioEffectFailedListener {
    /**
     * ------------------------------------------------------
     * ---------------initial view -------------------------
     * ------------------------------------------------------
     */

    @BindView(R.id.mainLayout) protected FrameLayout mainLayout;
    @BindView(R.id.status_bar) protected View statusBar;
    @BindView(R.id.viewpagertab) protected SmartTabLayout smartTabLayout;
    @BindView(R.id.iconDrawer) protected AppCompatImageView iconDrawer;
    @BindView(R.id.iconSpinner) protected AppCompatImageView iconSpinner;
    @BindView(R.id.saveIcon) protected AppCompatImageView saveIcon;
    /**
     * CustomViewPager adds a swipe-out callback, used in initialListener to open the navigation
     * drawer.
     */
    @BindView(R.id.audioViewPager) protected CustomViewPager viewPager;
    @BindView(R.id.spinner) protected TextView spinner;
    @BindView(R.id.presetLayout) protected LinearLayout presetLayout;
    @BindView(R.id.audioEffectHeader) protected CardView audioEffectHeader;
    /**
     * Holds the result of ButterKnife.bind from onCreateView and is released once in releaseData.
     * It is still null if no view was ever created, hence the null check there.
     */
    private Unbinder unbinder;
    /**
     * ------------------------------------------------------
     * ---------------initial variable----------------------
     * ------------------------------------------------------
     */

    private FragmentPagerItemAdapter fragmentPagerItemAdapter;

    /**
     * ------------------------------------------------------
     * ---------------main method----------------------
     * ------------------------------------------------------
     */

    public AudioEffectFragment() {
        // Required empty public constructor
    }

    /**
     * The layout is inflated without attaching it to container, as a fragment's root view must be.
     * Binding has to come before initialTheme because the themed fields are null until then.
     */
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_audio_effect_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }

    /**
     * Applies the theme's primary color to every header background, and its header text color to
     * the icons and labels drawn on that header.
     */
    private void initialTheme() {
        smartTabLayout.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        audioEffectHeader.setCardBackgroundColor(MyThemeStore.primaryColor(getContext()));
        smartTabLayout.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        iconDrawer.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        spinner.setTextColor(MyThemeStore.headerTextColor(getContext()));
        iconSpinner.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        // The custom tab provider is set here, before initialConfiguration calls setViewPager,
        // because SmartTabLayout builds its tabs when the pager is attached.
        smartTabLayout.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
    }

    /**
     * The pager adapter is created before the EventBus registration, so a preset event handled
     * right after registering can already reach the pages.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
    }

    private void initialListener() {
        iconDrawer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDialogSavePreset();
            }
        });
        // Swiping past the start of the pager opens the navigation drawer, the same action as
        // tapping the drawer icon.
        viewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override public void onSwipeOutAtStart() {
                //Loi o day. chua check dc getActivity co null hay khong
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
    }

    /**
     * Asks for a name and saves the current effect settings under it through MusicPlayerRemote.
     * Because the dialog is not cancelable, it closes only through Cancel or a successful save.
     */
    private void showDialogSavePreset() {
        FrameLayout v = new FrameLayout(getContext());
        v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(v)
                .setTitle(R.string.create_audio_presets)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        // Inflating with v as root attaches the form inside the dialog's FrameLayout and returns
        // v, which is then searched for the name field.
        View itemView = dialog.getLayoutInflater().inflate(R.layout.dialog_create_audio_preset, v);
        final EditText presetNameEditText = itemView.findViewById(R.id.presetNameEditText);
        dialog.setCancelable(false);
        dialog.show();
        // the positive button is rebound so the dialog stays open while the name is invalid
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // There are three cases: an empty name, a name AudioPresetDao already holds, and a
                // new name. Only a new name saves and closes the dialog; the other two show a
                // toast and leave it open for another try.
                if (StringUtils.isEmpty(presetNameEditText.getText().toString())) {
                    Toast.makeText(getContext(), "Please enter Preset name", Toast.LENGTH_SHORT).show();
                } else {
                    String name = presetNameEditText.getText().toString();
                    if (AudioPresetDao.getInstance(getContext()).isContainsAudioName(name)) {
                        Toast.makeText(getContext(), "Preset name is already exists", Toast.LENGTH_SHORT).show();
                    } else {
                        MusicPlayerRemote.saveAllToDatabase(name);
                        dialog.cancel();
                    }
                }
            }
        });
    }

    /**
     * Shows the saved-preset list in a dialog pinned to the top of the screen. Tapping the
     * container area around the list closes the dialog.
     */
    private void showDialogPreset() {
        RecyclerView recyclerView;
        FrameLayout v = new FrameLayout(getContext());
        v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(v, true)
                .build();
        RecyclerView.Adapter adapter = new MyPresetAdapter(getActivity().getApplicationContext());
        View itemView = dialog.getLayoutInflater().inflate(R.layout.dialog_audio_preset, v);
        recyclerView = itemView.findViewById(R.id.presetList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        Window window = dialog.getWindow();
        // The transparent background and the cleared dim flag leave only the list visible, at an
        // opacity of 0.9, over an undimmed screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.alpha = 0.9f;
        // The bitwise AND with the inverted flag clears only the dim bit and keeps every other
        // window flag.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Attaching this listener after show is still in time, since dismissal can only come
        // later. It removes the container's click listener so the container no longer refers to
        // the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (v != null) {
                    v.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Builds the pager with four pages, and their order fixes the indexes 0 to 3 used in
     * onAudioPresetChange and the failure callbacks. Changing the order here means changing those
     * casts as well.
     */
    private void initialConfiguration() {
        loadAudioPresetState();
        presetLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDialogPreset();
            }
        });
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        creator.add(R.string.equalizer, AudioEffectEqualizerFragment.class);
        creator.add(R.string.volume, AudioEffectVolumeFragment.class);
        creator.add(R.string.effects, AudioEffectEffectFragment.class);
        creator.add(R.string.effects_3d, AudioEffect3DFragment.class);
        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(fragmentPagerItemAdapter);
        // A limit of 4 with only four pages keeps every page alive, so instantiateItem later
        // returns the existing page objects.
        viewPager.setOffscreenPageLimit(4);
        smartTabLayout.setViewPager(viewPager);
        // From this point MusicPlayerRemote calls the failure methods below, until releaseData
        // clears the listener.
        MusicPlayerRemote.setAudioEffectErrorListener(this);
    }

    /**
     * POSTING delivers the event on the thread that posted it. Because the handler sets view text,
     * the event must be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAudioPresetChange(AudioPresetChangeEvent audioPresetChangeEvent) {
        loadAudioPresetState();
        Log.d("presetdebug", "audioPresetChangeEvent.isChangeAll" + audioPresetChangeEvent.isChangeAll);
        // When isChangeAll is true, every page refreshes all its controls with animation;
        // otherwise only the header label is updated.
        if (audioPresetChangeEvent.isChangeAll) {
            ((AudioEffectEqualizerFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).updateAllDataWithAnimate();
            ((AudioEffectVolumeFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 1)).updateAllDataWithAnimate();
            ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).updateAllDataWithAnimate();
            ((AudioEffect3DFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 3)).updateAllDataWithAnimate();
        }
    }

    // -1 is the custom preset, values below -1 are built-in presets, others are saved preset ids
    private void loadAudioPresetState() {
        // Only the custom state shows the save icon, so an already named preset cannot be saved
        // again from here.
        if (AudioEffect.currentAudioPreset == -1) {
            spinner.setText(R.string.custom);
            saveIcon.setVisibility(View.VISIBLE);
        } else if (AudioEffect.currentAudioPreset < -1) {
            saveIcon.setVisibility(View.GONE);
            // Built-in presets count down from -2, so -2 maps to PRESET_NAMES[abs(-2 + 2)], index
            // 0, and -5 maps to index abs(-3), which is 3.
            spinner.setText(MyAudioPreset.PRESET_NAMES[Math.abs(AudioEffect.currentAudioPreset + 2)]);
        } else {
            saveIcon.setVisibility(View.GONE);
            // If the saved id is not found in the database, the label keeps whatever text it had
            // before.
            if (AudioPresetDao.getInstance(getContext()).findById(AudioEffect.currentAudioPreset) != null) {
                spinner.setText(AudioPresetDao.getInstance(getContext()).findById(AudioEffect.currentAudioPreset)
                        .getName());
            }
        }
    }

    /**
     * Unregistering first means no preset event can reach the fields after they are unbound.
     * releaseData then drops the failure listener before it nulls the adapter those callbacks use.
     */
    @Override public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    private void releaseData() {
        MusicPlayerRemote.setAudioEffectErrorListener(null);
        fragmentPagerItemAdapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Back presses go to MainActivity's exit handling. When the fragment is detached, there is no
     * activity to hand them to, so only an analytics event is recorded.
     */
    @Override public void onBackPress() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onClickExit();
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Loi onbackpress Audio"));
        }
    }


    /**
     * ------------------------------------------------------
     * ------------Audio Effect Failed----------------------
     * ------------------------------------------------------
     */
    @Override public void onEqualizerFailed() {
        ((AudioEffectEqualizerFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).onEqualizerFailed();
    }

    /**
     * Bass boost, virtualizer and loudness enhancer failures all go to page 2, the effects page.
     */
    @Override public void onBassBoostFailed() {
        ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).onBassBoostFailed();
    }

    @Override public void onVirtualizerFailed() {
        ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).onVirtualizerFailed();
    }

    /**
     * Environment failures go to page 3, the 3D page.
     */
    @Override public void onEnvironmentFailed() {
        ((AudioEffect3DFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 3)).onEnvironmentFailed();
    }

    @Override public void onLoudnessEnhancerFailed() {
        ((AudioEffectEffectFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 2)).onLoudnessEnhancerFailed();
    }

    /**
     * Pre-amp failures go to page 1, the volume page.
     */
    @Override public void onPreAmpFailed() {
        ((AudioEffectVolumeFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 1)).onPreAmpFailed();
    }
}
