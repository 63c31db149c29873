package com.talvolio.smusicplayer3dpro.data;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

/**
 * Starts the long start-up work once the permissions are granted: the scan of the device's music
 * library. The scan runs once per process, off the main thread; LocalMusicProvider posts
 * SongLoadingEvent and SongLoadedEvent around it.
 */
public class I3DMusicData {
    private static I3DMusicData instance;
    private final Context context;
    private boolean started;

    private I3DMusicData(Context context) {
        this.context = context;
    }

    public static synchronized I3DMusicData getInstance(Context context) {
        if (instance == null) {
            instance = new I3DMusicData(context.getApplicationContext());
        }
        return instance;
    }

    public void initLongTask() {
        // LogoActivity and MainActivity both call this; only the first call starts a scan.
        if (started) return;
        started = true;
        LocalMusicProvider.createInstance(context);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LocalMusicProvider.getInstance().init();
            }
        });
    }
}
