/*
 * Gives the UI one static entry point to the in-process MusicService. bindToService starts and
 * binds the service through the calling activity, and ServiceBinder stores the bound instance in
 * the shared static musicService field once the connection arrives. Most other methods read that
 * field and either forward the call to the service or fall back to a default when it is null. The
 * playlist methods first hand the queue to the AudioManager singleton and then ask the service to
 * play. Callers must bind before playback calls do anything, and unbindFromService clears the
 * shared field only when every recorded binding is gone.
 */
package com.talvolio.smusicplayer3dpro.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.interfaces.MediaListener;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MusicPlayerRemote {
    public static final String TAG = "kimkakamusicremote";
    /**
     * Set only by ServiceBinder when the connection arrives. Cleared on disconnect, on the last
     * unbind or by release. Null means no service is reachable yet.
     */
    public static MusicService musicService;//音乐播放服务
    //音乐歌名改变监听器
    private static MediaListener.SongChangeListener songChangeListener;
    /**
     * Created when the class is initialised, so it posts to the looper of whichever thread first
     * touches this class; playNextSong and playPreviousSong run their work through it.
     */
    public static Handler handler = new Handler();

    /**
     * Keeps the listener in a static field so ServiceBinder can attach it again on every later
     * connection, and attaches it at once if a service is already bound.
     */
    public static void setSongChangeListener(MediaListener.SongChangeListener songChangeListener) {
        MusicPlayerRemote.songChangeListener = songChangeListener;
        if (musicService != null) {
            musicService.setSongChangeListener(songChangeListener);
        }
    }

    /**
     * 界面数据绑定
     */
    public static ServiceToken bindToService(@NonNull final Context context, final ServiceConnection callback) {
        Log.d("kimkaka", "bindtoservice");
        // The context must be an Activity, because it is cast. When it is a child activity, its
        // parent is used instead, so the wrapper and the binding belong to the parent.
        Activity realActivity = ((Activity) context).getParent();
        if (realActivity == null) {
            realActivity = (Activity) context;
        }
        // A fresh wrapper is made on each call, so two binds from the same activity give two
        // separate map keys and two tokens.
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        //开启音乐服务
        contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        //绑定
        final ServiceBinder binder = new ServiceBinder(callback);
        // The service was started first, so on Android it keeps running after clients unbind.
        // bindService only reports whether binding began; the service instance arrives later in
        // onServiceConnected.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class), binder,
                Context.BIND_AUTO_CREATE))//先创建
        {
            Log.d("kimkakam", "put service ");
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        // On a failed bind nothing is recorded and null is returned, which unbindFromService
        // accepts as a no-op.
        return null;
    }

    /**
     * Maps each wrapper to its binder so unbindFromService can find it. Weak keys let an entry
     * vanish once no token holds its wrapper, and an empty map marks the last binding gone.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap = new WeakHashMap<>();

    /**
     * Wraps the caller's connection so the static service field is set before the caller's own
     * callback runs.
     */
    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;

        public ServiceBinder(final ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // The cast assumes the service runs in this process and hands back its LocalBinder.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
            // Reapplies the stored listener, which may be null, so a listener set before
            // connecting still takes effect.
            musicService.setSongChangeListener(songChangeListener);

            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after the callback, so the caller's onServiceDisconnected can still reach
            // the old service.
            musicService = null;
        }
    }

    public static synchronized void unbindFromService(@Nullable final ServiceToken token) {
        if (token == null) {
            return;
        }
        Log.d("kimkakam", "unbindtoservice");
        final ContextWrapper mContextWrapper = token.mWrappedContext;
        final ServiceBinder mBinder = mConnectionMap.remove(mContextWrapper);
        if (mBinder == null) {
            return;
        }
        mContextWrapper.unbindService(mBinder);
        // Only the last remaining binding detaches the listener and drops the shared reference;
        // earlier unbinds leave the service usable by the other bindings. The static listener
        // field is kept, so a later bind reattaches it.
        if (mConnectionMap.isEmpty() && musicService != null) {
            musicService.setSongChangeListener(null);
            musicService = null;
        }
    }

    /**
     * Handle returned by bindToService. Its wrapper is the map key that unbindFromService looks
     * up, and holding the token keeps that weak key alive.
     */
    public static final class ServiceToken {
        public ContextWrapper mWrappedContext;

        public ServiceToken(final ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    /**
     * Leaves the AudioManager queue as it is, unlike the two overloads below. With no service, the
     * request is only logged and dropped.
     */
    public static synchronized void playSong(Song song) {
        if (musicService != null) {
            musicService.playSong(song, true);
        } else {
            Log.d(TAG, "must not happen");
        }
    }

    /**
     * 更新shake传感器
     */
    public static void updateShakeSensorState() {
        if (musicService != null) {
            musicService.updateShakeSensorState();
        }
    }

    public static void updateShakeThreshold() {
        if (musicService != null) {
            musicService.updateShakeThreshold();
        }
    }

    /**
     * 重新初始化音乐可视化
     */
    public static void reInitVisualizer() {
        if (musicService != null) {
            musicService.reInitVisualizer();
        }
    }

    /**
     * 当退出整个应用程序时调用
     */
    public static void exitApp() {
        if (musicService != null) {
            musicService.exitApp();
        }
    }


    /**
     * 播放模式改变时
     */
    public static void notifyPlayingModeChange() {
        if (musicService != null) {
            musicService.notifyPlayingModeChange();
        }
    }


    public static synchronized void playOnlySong(Song song) {
        if (musicService != null) {
            ArrayList<Song> songs = new ArrayList<Song>();
            songs.add(song);
            // Replaces the AudioManager queue with a new one-element list holding this song before
            // asking the service to play it.
            AudioManager.getInstance().setCurrentPlayinglist(songs, song);
            musicService.playSong(song, true);
        } else {
            Log.d(TAG, "must not happen");
        }
    }

    //设置当前播放列表和要播放的歌曲
    public static synchronized void playSong(Song song, List<Song> songs) {
        if (musicService != null) {
            // The queue and current song are set in AudioManager before playback is requested.
            AudioManager.getInstance().setCurrentPlayinglist(songs, song);
            musicService.playSong(song, true);
        } else {
            Log.d(TAG, "must not happen");
        }
    }

    /**
     * Returns the service's result, or -1 when no service is bound.
     */
    public static synchronized int seekTo(int millis) {
        if (musicService != null) {
            return musicService.seekTo(millis);
        }
        return -1;
    }

    /**
     * Plays when paused and pauses when playing. The result is play()'s result only when starting;
     * pausing, or having no service, always returns true.
     */
    public static synchronized boolean toggle() {

        Log.d(TAG, "toggle" + musicService);
        if (musicService != null) {
            MyLog.d("main1", "onclick togglestart3" + musicService.isPlaying());
            if (!musicService.isPlaying()) {
                return musicService.play();
            } else {
                musicService.pause();
            }
        }
        return true;
    }

    /**
     * The lock covers only posting the task. The check for a next song and the playback run later
     * on the handler's thread, and do nothing if the service has gone by then.
     */
    public static synchronized void playNextSong() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (musicService != null) {
                    if (AudioManager.getInstance().canPlayNext()) {
                        musicService.playSong(AudioManager.getInstance().getNextSong(), true);
                    } else {
                        // The service serves as the Context for the toast, since this class holds
                        // none of its own.
                        Toast.makeText(musicService, "Last song in queue", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public static synchronized void playPreviousSong() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (musicService != null) {
                    if (AudioManager.getInstance().canPlayPrevious()) {
                        musicService.playSong(AudioManager.getInstance().getPreviousSong(), true);
                    } else {
                        Toast.makeText(musicService, "First song in queue", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    //是否正在播放音乐
    public static boolean isPlaying() {
        return musicService != null && musicService.isPlaying();
    }

    public static int getSongProgressMillis() {
        if (musicService != null) {
            return musicService.getSongProgressMillis();
        }
        return 0;
    }

    /**
     * Formats the position as two-digit minutes and seconds. For example, 125000 ms becomes 125 s,
     * so seconds = 5 and minutes = 2, giving 02:05.
     */
    public static String getSongProgressMillisString() {
        int progress = 0;
        if (musicService != null) {
            progress = musicService.getSongProgressMillis();
            // A position of -1 from the service is shown as 00:00, the same text as when no
            // service is bound.
            if (progress == -1) {
                return "00:00";
            }
            progress /= 1000;

            int second = progress % 60;
            progress /= 60;

            // Each digit is built separately to zero-pad. The leading empty string makes the +
            // operators concatenate instead of add.
            return "" + (progress / 10) + progress % 10 + ":" + second / 10 + second % 10;
        }
        return "00:00";
    }

    /**
     * Detaches only the listener from the service. The static listener field stays set, so the
     * next connection reattaches it.
     */
    public static void releaseListener() {
        if (musicService != null) {
            musicService.setSongChangeListener(null);
        }
    }

    /**
     * Also drops the shared service reference without unbinding, so isServiceBound turns false
     * while mConnectionMap still holds its entries.
     */
    public static void release() {
        if (musicService != null) {
            musicService.setSongChangeListener(null);
            musicService = null;
        }
    }

    /**
     * This and the effect setters below do nothing when no service is bound, and this class keeps
     * no copy of the value to apply later.
     */
    public static void setEnableEqualizer(boolean enable) {
        if (musicService != null) {
            musicService.setEnableEqualizer(enable);
        }
    }

    public static void setEnable3D(boolean enable) {
        if (musicService != null) {
            musicService.setEnable3D(enable);
        }
    }

    public static void setEnableBassboost(boolean enable) {
        if (musicService != null) {
            musicService.setEnableBassboost(enable);
        }
    }

    public static void setEnableVirtualizer(boolean enable) {
        if (musicService != null) {
            musicService.setEnableVirtualizer(enable);
        }
    }

    public static void setEnableLoudnessEnhancer(boolean enable) {
        if (musicService != null) {
            musicService.setEnableLoudnessEnhancer(enable);
        }
    }

    /**
     * 启用音量控制
     */
    public static void setEnablePreAmp(boolean enable) {
        if (musicService != null) {
            musicService.setEnablePreAmp(enable);
        }
    }


    public static void setVolumeLeft(float volume) {
        if (musicService != null) {
            musicService.setVolumeLeft(volume);
        }
    }

    public static void setVolumeRight(float volume) {
        if (musicService != null) {
            musicService.setVolumeRight(volume);
        }
    }


    /**
     * 设置低音增强级别
     */
    public static void setBassboostLevel(short strength) {
        if (musicService != null) {
            musicService.setBassboostLevel(strength);
        }
    }

    public static void setVirtualizerLevel(short strength) {
        if (musicService != null) {
            musicService.setVirtualizerLevel(strength);
        }
    }

    public static void setLoudnessEnhancerLevel(int gainmB) {
        if (musicService != null) {
            musicService.setLoudnessEnhancerLevel(gainmB);
        }
    }

    public static void setPreAmpLevel(float gain) {
        if (musicService != null) {
            musicService.setPreAmpLevel(gain);
        }
    }

    /**
     * 设置均衡器对应预设数据
     */
    public static void applyEqualizerPreset(short presetNumber) {
        if (musicService != null) {
            musicService.applyEqualizerPreset(presetNumber);
        }
    }

    /**
     * 设置3D效果预设数据
     */
    public static void apply3DPreset(short presetNumber) {
        if (musicService != null) {
            musicService.apply3DPreset(presetNumber);
        }
    }

    public static void applyAudioPreset(short presetNumber) {
        if (musicService != null) {
            musicService.applyAudioPreset(presetNumber);
        }
    }

    /**
     * 设置均衡器段级别
     */
    public static void setEqualizerBandLevel(short band, float level) {
        if (musicService != null) {
            musicService.setEqualizerBandLevel(band, level);
        }
    }

    public static void set3DBandLevel(short band, float level) {
        if (musicService != null) {
            musicService.set3DBandLevel(band, level);
        }
    }

    /**
     * 将全部音效设置保存到数据库
     */
    public static void saveAllToDatabase(String preset) {
        if (musicService != null) {
            musicService.saveAllToDatabase(preset);
        }
    }

    /**
     * 特效总体启用失败 true 失败 false 成功
     */
    public static boolean isAudioEffectFailed() {
        if (musicService != null) {
            return musicService.isAudioEffectFailed();
        }
        // With no service, this and the other failure checks report false, so an unbound player
        // reads as having no failed effect.
        return false;
    }

    /**
     * 均衡器启用失败 true 失败 false 成功
     */
    public static boolean isEqualizerFailed() {
        if (musicService != null) {
            return musicService.isEqualizerFailed();
        }
        return false;
    }

    /**
     * 低音增强启用失败 true 失败 false 成功
     */
    public static boolean isBassBoostFailed() {
        if (musicService != null) {
            return musicService.isBassBoostFailed();
        }
        return false;
    }


    /**
     * 环绕启用失败 true 失败 false 成功
     */
    public static boolean isVirtualizerFailed() {
        if (musicService != null) {
            return musicService.isVirtualizerFailed();
        }
        return false;
    }

    /**
     * 大厅效果启用失败 true 失败 false 成功
     */
    public static boolean isEnvironmentFailed() {
        if (musicService != null) {
            return musicService.isEnvironmentFailed();
        }
        return false;
    }

    /**
     * 响度增强启用失败 true 失败 false 成功
     */
    public static boolean isLoudnessEnhancerFailed() {
        if (musicService != null) {
            return musicService.isLoudnessEnhancerFailed();
        }
        return false;
    }

    /**
     * 音量控制启用失败 true 失败 false 成功
     */
    public static boolean isPreAmpFailed() {
        if (musicService != null) {
            return musicService.isPreAmpFailed();
        }
        return false;
    }

    /**
     * 获取当前service服务
     */
    public static MusicService getMusicService() {
        return musicService;
    }

    public static void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener audioEffectErrorListener) {
        if (musicService != null) {
            musicService.setAudioEffectErrorListener(audioEffectErrorListener);
        }
    }

    /**
     * 判断Service服务是否被绑定
     */
    public static boolean isServiceBound() {
        // True once onServiceConnected has run, not as soon as bindToService returns; it also
        // turns false after release or the last unbind.
        return musicService != null;
    }
}
