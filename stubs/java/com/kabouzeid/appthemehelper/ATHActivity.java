// Stand-in for app-theme-helper's ATHActivity (com.kabouzeid.appthemehelper), called members only:
// when ThemeStore was edited after this activity took its colours, onResume calls onThemeChanged(),
// which recreates the activity unless a subclass restyles itself and calls themeChangedSuccess().
package com.kabouzeid.appthemehelper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ATHActivity extends AppCompatActivity {
    private long updateTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ThemeStore.lastChange(this) > updateTime) {
            onThemeChanged();
        }
    }

    public void onThemeChanged() {
        recreate();
    }

    public void themeChangedSuccess() {
        updateTime = System.currentTimeMillis();
    }
}
