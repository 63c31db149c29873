package com.talvolio.smusicplayer3dpro.LockscreenLib.activity;

/**
 * Lock screen of the online theme type 2 (star look).
 */
public class OnlineLockScreenType2StarActivity extends BaseLockscreenActivity {

    @Override
    protected int type() {
        return 2;
    }
}
