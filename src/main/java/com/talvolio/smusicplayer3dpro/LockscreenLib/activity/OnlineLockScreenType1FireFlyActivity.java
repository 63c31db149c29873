package com.talvolio.smusicplayer3dpro.LockscreenLib.activity;

/**
 * Lock screen of the online theme type 1 (firefly look).
 */
public class OnlineLockScreenType1FireFlyActivity extends BaseLockscreenActivity {

    @Override
    protected int type() {
        return 1;
    }
}
