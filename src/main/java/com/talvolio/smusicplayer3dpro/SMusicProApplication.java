package com.talvolio.smusicplayer3dpro;

import android.app.Application;

import com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.data.VisualizerData;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

/**
 * Prepares the app-wide data before any activity or the music service runs: the theme lists that
 * MainActivity reads on its first start and the music library instance (scanned later, once the
 * permissions are granted, by I3DMusicData.initLongTask).
 */
public class SMusicProApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MainThemeData.init(this);
        LocalMusicProvider.createInstance(this);
        MyVisualizationPresetManager.init(this);
    }

    /**
     * Called by MusicService when it is destroyed, just before the process ends.
     */
    public void releaseData() {
        VisualizerData.releaseData();
    }
}
