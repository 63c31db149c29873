package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.os.Handler;

import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;

/**
 * Timer that fades the full player's controls: MainActivity's handler receives
 * MSG_AUTO_DIM_TIMER_EXPIRED a few seconds after the last touch, unless the menu is pinned.
 */
public class AutoDimView {
    private static final long DIM_DELAY = 5000;
    public static boolean isPin;

    public static void startAutoDim(Handler handler) {
        if (handler == null) return;
        handler.removeMessages(MainActivity.MSG_AUTO_DIM_TIMER_EXPIRED);
        if (!isPin) {
            handler.sendEmptyMessageDelayed(MainActivity.MSG_AUTO_DIM_TIMER_EXPIRED, DIM_DELAY);
        }
    }

    public static void stopAutoDimView(Handler handler) {
        if (handler != null) {
            handler.removeMessages(MainActivity.MSG_AUTO_DIM_TIMER_EXPIRED);
        }
    }
}
