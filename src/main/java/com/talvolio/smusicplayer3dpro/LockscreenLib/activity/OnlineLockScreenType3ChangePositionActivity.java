package com.talvolio.smusicplayer3dpro.LockscreenLib.activity;

import java.util.Random;

/**
 * Lock screen of the online theme type 3: while shown, the song panel moves to a new height every
 * few seconds.
 */
public class OnlineLockScreenType3ChangePositionActivity extends BaseLockscreenActivity {

    private final Random random = new Random();

    private final Runnable mover = new Runnable() {
        @Override
        public void run() {
            float room = root.getHeight() - panel.getHeight();
            panel.animate().translationY(random.nextFloat() * room - panel.getTop()).setDuration(800);
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    protected int type() {
        return 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(mover, 5000);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(mover);
        super.onPause();
    }
}
