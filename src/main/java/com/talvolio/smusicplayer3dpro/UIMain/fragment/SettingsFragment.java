/*
 * Builds the settings screen from one inflated layout and ties each control to a value in
 * AppPreferents. onCreateView inflates and themes the views, then wires the general spinners, the
 * transition spinners, the shake controls and the weekend switch. onViewCreated then makes the
 * toolbar the activity's action bar. Every spinner goes through setupSpinner, which remembers the
 * shown position so only a real change writes a value. setupIntSpinner stores the position itself,
 * while the language and recently-added spinners map the position to a code from a parallel string
 * array. applyTheme must run after the toolbar is looked up, because it colours the toolbar.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.PushNotificationUsingApp.AlarmUtils;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.LockScreenSettingActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.ManageTabSettingActivity;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;

import java.util.Arrays;

/**
 * Settings screen: writes the preferences the rest of the app reads (language, start-up screen,
 * recently-added period, transitions, shake control, weekend reminder) and opens the tab manager
 * and the lock screen settings.
 */
public class SettingsFragment extends MainFragment {
    /**
     * The threshold is stored as an absolute value from 50 to 300. The seek bar works with the
     * offset from the minimum, so its range is 0 to 250.
     */
    private static final int SHAKE_THRESHOLD_MIN = 50;
    private static final int SHAKE_THRESHOLD_MAX = 300;

    /**
     * Callback for setupSpinner, given the list position the user just picked.
     */
    private interface Choice {
        void onChosen(int position);
    }

    /**
     * Looked up in onCreateView before any control reads or writes it.
     */
    private AppPreferents prefs;
    private Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        prefs = AppPreferents.getInstance(getContext());
        toolbar = view.findViewById(R.id.settingsToolbar);
        applyTheme(view);
        setupGeneral(view);
        setupTransitions(view);
        setupShake(view);
        // Defaults to on when nothing is stored. Turning it on stores true and schedules the
        // reminder through AlarmUtils. Turning it off only stores false.
        SwitchCompat weekend = view.findViewById(R.id.settingWeekendNotification);
        weekend.setChecked(prefs.getBoolean("weekendNotification", true));
        weekend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setBoolean("weekendNotification", isChecked);
                if (isChecked) AlarmUtils.create(getContext());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the toolbar found in onCreateView the activity's action bar. Its navigation icon
        // opens the drawer rather than going back.
        getMainActivity().setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.shell_nav_settings);
        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same resource.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle).mutate();
        drawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().showNavigationDrawer();
            }
        });
    }

    private void setupGeneral(View view) {
        // The codes array matches the names array by position. A stored code that is not in the
        // list makes indexOf return -1, and setupSpinner then shows the first entry without saving
        // it.
        final String[] localeCodes = getResources().getStringArray(R.array.shell_language_codes);
        setupSpinner(view, R.id.settingLanguage, R.array.shell_language_names,
                Arrays.asList(localeCodes).indexOf(prefs.getLocaleCode()), new Choice() {
                    @Override
                    public void onChosen(int position) {
                        prefs.setString("localeCode", localeCodes[position]);
                        // The activities apply the language when they are created.
                        getActivity().recreate();
                    }
                });
        // The stored start-up mode is the list position itself, with no code mapping.
        setupSpinner(view, R.id.settingStartUp, R.array.shell_start_up_names, prefs.getStartUpMode(), new Choice() {
            @Override
            public void onChosen(int position) {
                prefs.setInt("startUpMode", position);
            }
        });
        // Uses the same code-by-position mapping as the language spinner. When nothing is stored,
        // the code "this_week" is looked up. If that code is absent from the array, indexOf gives
        // -1 and the first entry is shown.
        final String[] periods = getResources().getStringArray(R.array.shell_recently_added_codes);
        setupSpinner(view, R.id.settingRecentlyAdded, R.array.shell_recently_added_names,
                Arrays.asList(periods).indexOf(prefs.getString("lasttimecheck", "this_week")), new Choice() {
                    @Override
                    public void onChosen(int position) {
                        prefs.setString("lasttimecheck", periods[position]);
                    }
                });
        view.findViewById(R.id.settingManageTabs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ManageTabSettingActivity.class));
            }
        });
        view.findViewById(R.id.settingLockScreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LockScreenSettingActivity.class));
            }
        });
    }

    /**
     * Each list position is the stored value; 0 means no animation.
     */
    private void setupTransitions(View view) {
        // Both open transitions default to position 9 and the swipe transition to 11. A stored
        // value past the end of its array is shown as entry 0.
        setupIntSpinner(view, R.id.settingTransitionOpen, R.array.shell_transitions, "transitionOpen", 9);
        setupIntSpinner(view, R.id.settingTransitionActivity, R.array.shell_transitions, "transitionOpenActivity", 9);
        setupIntSpinner(view, R.id.settingTransitionSwipe, R.array.shell_swipe_transitions, "transitionSwipe", 11);
    }

    private void setupShake(View view) {
        SwitchCompat shake = view.findViewById(R.id.settingShake);
        // Off by default. The new flag is stored before MusicPlayerRemote is told to update the
        // shake sensor state.
        shake.setChecked(prefs.getBoolean("shake", false));
        shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setBoolean("shake", isChecked);
                MusicPlayerRemote.updateShakeSensorState();
            }
        });
        // The chosen action is stored as its list position, defaulting to 1.
        setupIntSpinner(view, R.id.settingShakeAction, R.array.shell_shake_actions, "shake_action", 1);
        SeekBar threshold = view.findViewById(R.id.settingShakeThreshold);
        // Progress p stands for threshold p + 50. With the default of 100, the bar starts at
        // progress 50.
        threshold.setMax(SHAKE_THRESHOLD_MAX - SHAKE_THRESHOLD_MIN);
        threshold.setProgress(prefs.getInt("shake_threshold", 100) - SHAKE_THRESHOLD_MIN);
        threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only when the drag ends, not on every step. For example, progress 150
                // stores a threshold of 200, which is then pushed to the player.
                prefs.setInt("shake_threshold", seekBar.getProgress() + SHAKE_THRESHOLD_MIN);
                MusicPlayerRemote.updateShakeThreshold();
            }
        });
    }

    /**
     * Binds a spinner whose stored int is the list position, using defaultValue when the key is
     * absent.
     */
    private void setupIntSpinner(View view, int id, int names, final String key, int defaultValue) {
        setupSpinner(view, id, names, prefs.getInt(key, defaultValue), new Choice() {
            @Override
            public void onChosen(int position) {
                prefs.setInt(key, position);
            }
        });
    }

    /**
     * Shows the choices with the stored one selected; choice runs only when the user picks another.
     */
    private void setupSpinner(View view, int id, int names, int selection, final Choice choice) {
        Spinner spinner = view.findViewById(id);
        final int textColor = MyThemeStore.textColorPrimary(getContext());
        // Overrides getView so the closed spinner's text uses the theme's primary colour. The
        // drop-down rows keep the stock layout set below.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_spinner_item, getResources().getTextArray(names)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setTextColor(textColor);
                return text;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A stored value with no entry shows the first one without writing it.
        final int[] current = {selection >= 0 && selection < adapter.getCount() ? selection : 0};
        // Selects without animation before the listener is attached. If the spinner later reports
        // this initial selection, the position check in the listener ignores it.
        spinner.setSelection(current[0], false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A report of the already-shown position is dropped. For example, a stored -1 that
                // is shown as 0 is not written back as 0 on layout.
                if (position == current[0]) return;
                // current is a one-element array so the anonymous listener can update the
                // remembered position. As a result, picking the same entry twice in a row writes
                // only once.
                current[0] = position;
                choice.onChosen(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Colours only the direct children of settingsList. Views nested inside child layouts are not
     * reached.
     */
    private void applyTheme(View view) {
        view.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        view.findViewById(R.id.status_bar).setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        toolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        toolbar.setTitleTextColor(MyThemeStore.headerTextColor(getContext()));
        ViewGroup list = view.findViewById(R.id.settingsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // SwitchCompat is itself a Button subclass, so this test lets plain labels and
            // switches take the primary text colour while other buttons keep their own.
            if (child instanceof TextView && (!(child instanceof Button) || child instanceof SwitchCompat)) {
                ((TextView) child).setTextColor(MyThemeStore.textColorPrimary(getContext()));
            }
        }
    }

    /**
     * Settings is a root screen: Back leaves the app.
     */
    @Override
    public void onBackPress() {
        getMainActivity().onClickExit();
    }
}
