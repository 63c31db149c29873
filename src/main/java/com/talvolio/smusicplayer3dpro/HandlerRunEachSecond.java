package com.talvolio.smusicplayer3dpro;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its one callback on the main thread once a second, while a callback is set.
 */
public class HandlerRunEachSecond {
    private static final long PERIOD = 1000;
    private static HandlerRunEachSecond instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callbacks callback;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onOneSecondChanged();
                handler.postDelayed(this, PERIOD);
            }
        }
    };

    public static HandlerRunEachSecond getInstance() {
        if (instance == null) {
            instance = new HandlerRunEachSecond();
        }
        return instance;
    }

    /**
     * A new callback restarts the count; null stops it.
     */
    public void setCallback(Callbacks callback) {
        this.callback = callback;
        handler.removeCallbacks(tick);
        if (callback != null) {
            handler.postDelayed(tick, PERIOD);
        }
    }

    public interface Callbacks {
        void onOneSecondChanged();
    }
}
