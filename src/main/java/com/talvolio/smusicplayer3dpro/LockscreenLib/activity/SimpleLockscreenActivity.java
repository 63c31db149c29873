package com.talvolio.smusicplayer3dpro.LockscreenLib.activity;

/**
 * The plain lock screen, and the one for any theme type without its own screen.
 */
public class SimpleLockscreenActivity extends BaseLockscreenActivity {

    @Override
    protected int type() {
        return -1;
    }
}
