/*
 * Runs the app's background playback, wrapping a Playback engine and driving it from start-command
 * intents, media-session callbacks, shake gestures, headphone unplugging, screen-off events and
 * audio-focus changes. The queue and current song live in the provider AudioManager singleton, so
 * the service asks it for the next, previous or current song and hands that song to the engine.
 * Each song or play-state change is sent to the widgets, the notification, the media session,
 * EventBus and an optional bound listener. The queue, index and millisecond position are saved to
 * the last-queue database and preferences so that loadOldSong can restore them after a restart.
 * onCreate must build the engine, notification and media session before any command is handled,
 * and playback starts only once audio focus is granted.
 */
package com.talvolio.smusicplayer3dpro.music.playservice;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.LockscreenLib.LockStore;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.OnlineLockScreenType1FireFlyActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.OnlineLockScreenType2StarActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.OnlineLockScreenType3ChangePositionActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.SeekbarLockscreenActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.SimpleLockscreenActivity;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.SMusicProApplication;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.SongQueueActivity;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongSetedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongStateChangedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.TopSongChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.UIMain.widget.AppWidgetBig;
import com.talvolio.smusicplayer3dpro.UIMain.widget.AppWidgetSmall;
import com.talvolio.smusicplayer3dpro.data.database.LastQueueDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.database.MostPlayedDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.database.RecentPlayedListDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.framework.StopWatch;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.interfaces.MediaListener;
import com.talvolio.smusicplayer3dpro.music.notification.PlayingNotification;
import com.talvolio.smusicplayer3dpro.music.notification.PlayingNotificationImpl;
import com.talvolio.smusicplayer3dpro.music.notification.PlayingNotificationImpl24;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.h6ah4i.android.media.IBasicMediaPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Smart music service
 *
 */

public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener, 
												     IBasicMediaPlayer.OnCompletionListener, 
												     IBasicMediaPlayer.OnErrorListener,
													 SensorEventListener{

	public static final String TAG = "service";
    public static final String OCTOMUSIC_PACKAGE_NAME = "com.talvolio.SMusicPlayer3DPro";
    /**
     * Change codes passed to the widgets' notifyChange and performUpdate, telling them whether
     * metadata, play state or playing mode changed.
     */
    public static final int META_CHANGED = 1;
    public static final int PLAY_STATE_CHANGED = 2;
    public static final int PLAY_MODE_CHANGE = 3;
    public static final int IMAGE_LOADED = 4;
    /**
     * Extra read by widgetBroadcastReceiver to choose which widget to redraw; APP_WIDGET_UPDATE is
     * the action that receiver is registered for.
     */
    public static final String EXTRA_APP_WIDGET_NAME = "com.talvolio.SMusicPlayer3DPro.widgetName";
    public static final String APP_WIDGET_UPDATE = "com.talvolio.SMusicPlayer3DPro.widgetUpdate";
    /**
     * Intent actions matched by the switch in onStartCommand.
     */
    public static final String ACTION_TOGGLE_PAUSE = "com.talvolio.SMusicPlayer3DPro.music.playservice.togglepause";
    public static final String ACTION_PLAY = "com.talvolio.SMusicPlayer3DPro.music.playservice.play";
	public static final String ACTION_PAUSE = "com.talvolio.SMusicPlayer3DPro.music.playservice.pause";
	public static final String ACTION_STOP = "com.talvolio.SMusicPlayer3DPro.music.playservice.stop";
	public static final String ACTION_SKIP = "com.talvolio.SMusicPlayer3DPro.music.playservice.skip";
	public static final String ACTION_REWIND = "com.talvolio.SMusicPlayer3DPro.music.playservice.rewind";
	public static final String ACTION_QUIT = "com.talvolio.SMusicPlayer3DPro.music.playservice.quitservice";
	public static final String ACTION_SHUFFLE_MODE = "com.talvolio.SMusicPlayer3DPro.music.playservice.shufflemode";
	public static final String ACTION_REPEAT_MODE = "com.talvolio.SMusicPlayer3DPro.music.playservice.repeatmode";
	/**
	 * Bitmask attached to every playback state built in updateMediaSessionPlaybackState; media
	 * controllers read it to decide which transport controls they may send.
	 */
	private static final long MEDIA_SESSION_ACTIONS =
			PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE |
					PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP |
					PlaybackStateCompat.ACTION_SEEK_TO;

	/**
	 * Bound to the main looper so that updateMediaSessionMetaData can start its Glide load there
	 * whatever thread calls it, since Glide's into() must run on the main thread.
	 */
	private Handler mainHandler;

    /**
     * Returned from onBind; clients reach this service through LocalBinder.getService.
     */
    private final IBinder localBind = new LocalBinder();
    /**
     * Guards the becoming-noisy receiver so it is registered once, and is unregistered in
     * onDestroy only if it was registered; unregistering a receiver that is not registered throws.
     */
    private boolean becomingNoisyReceiverRegistered;

    private AppWidgetBig appWidgetBig = AppWidgetBig.getInstance();
    private AppWidgetSmall appWidgetSmall = AppWidgetSmall.getInstance();
    /**
     * Set by audioFocusListener when a transient focus loss paused music that was playing, so that
     * a later AUDIOFOCUS_GAIN resumes only in that case. pause() clears it, so an explicit pause
     * in between cancels the automatic resume.
     */
    private boolean pausedByTransientLossOfFocus;

    /**
     * Measures how long the current song has actually played; notifySongChange uses it to decide
     * whether the outgoing song earns a play count.
     */
    private SongPlayCountHelper songPlayCountHelper = new SongPlayCountHelper();

    private MediaSessionCompat mediaSession;

    /**
     * A single listener, normally set by a bound UI; every callback checks it for null first.
     */
    private MediaListener.SongChangeListener songChangeListener;
    /**
     * Last seen queue size. notifySongChange compares it with the live list to choose between a
     * full saveState and the cheaper savePosition.
     */
    private int numberOfSong = 0;

    /**
     * Pairs the current song with a stopwatch that runs only while audio plays. The two notify
     * methods lock on the helper so that a song switch and a play-state change cannot interleave.
     */
    private static class SongPlayCountHelper {
        private StopWatch stopWatch = new StopWatch();
        
        private Song song = null;

        public Song getSong() {
            return song;
        }

        /**
         * No song means nothing to count. Otherwise it is true once more than half the duration
         * has elapsed; for a duration of 200000 and 120000 elapsed, 100000 < 120000 gives true.
         */
        boolean shouldIncreasePlayCount() {
            if (song == null)
                return false;

            return song.getDuration() * 0.5 < stopWatch.getElapsedTime();
        }

        /**
         * Resets the stopwatch together with the song swap so that time from the previous song is
         * not carried over.
         */
        void notifySongChanged(Song song) {
            synchronized (this) {
                stopWatch.reset();
                this.song = song;
            }
        }

        /**
         * Starting on play and pausing on pause means only time spent actually playing accumulates
         * toward the half-duration rule.
         */
        void notifyPlayStateChanged(boolean isPlaying) {
            synchronized (this) {
                if (isPlaying) {
					
                    stopWatch.start();
                }
                else	
                    stopWatch.pause();
            }
        }
    }
    
	/**
	 * Headphone plug out service *
	 */
    private IntentFilter becomingNoisyReceiverIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Headphones unplugged: pauses only if something is playing.
     */
    private final BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (isPlaying())
                    pause();
            }
        }
    };

	/**
	 * Lockscreen changing service
	 */
    private BroadcastReceiver lockscreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips the event if no context was delivered.
			if (context == null)
				return;
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// The "lockscreen" preference defaults to enabled.
				boolean locked = AppPreferents.getInstance(context).getBoolean("lockscreen", true);
				MyLog.d(TAG,"lockscreen"+locked);
				// In mode 0 the lock screen appears only when music is playing at screen-off; in
				// any other mode it appears whenever the preference is on.
				int lockScreenMode = AppPreferents.getInstance(context).getInt("lockscreenMode", 0);
				// mode 0: show the lockscreen only while music is playing
				if(lockScreenMode == 0 && locked) {
					locked = MusicService.this.isPlaying();
				}

				if(locked) {
					// The theme type from LockStore selects the lock-screen activity in
					// startLockscreenActivity.
					int locktype = LockStore.themeType(MusicService.this);
					MyLog.d(TAG,"locktype"+locktype);
					startLockscreenActivity(locktype);
				}
			}

		}
	};

	/**
	 * Start and Stop service *
	 */
    int errorCount=0;
    
    /**
     * The setup order matters: the handlers and completion runnable come first, then the engine,
     * notification and media session, and only then the restored queue. Later calls such as
     * notifySongChange dereference playback, playingNotification and mediaSession without null
     * checks.
     */
    @Override
    public void onCreate() {
    	
    	MyLog.d(TAG,"oncreate service ");
    	mainHandler = new Handler(Looper.getMainLooper());

    	// Created on the thread running onCreate, which is the main thread for a Service, so the
    	// completion runnable also runs there.
    	handler = new Handler();
    	// Runs one second after a song completes. In repeat mode 1 it replays the current song
    	// with playNow false, which restarts audio without re-announcing the song. Any other mode
    	// goes through next().
    	runnable=new Runnable() {
			@Override
			public void run() {
				if(com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getRepeatMode() == 1)
				{
					playSong(com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong(), false);
				}
				else next();
				
			}
		};

        // Registered unconditionally here and unregistered unconditionally in onDestroy.
        registerReceiver(widgetBroadcastReceiver, new IntentFilter(APP_WIDGET_UPDATE));
        // Asks the system to kill background processes before the playback engine is created; see
        // clearRAM.
        clearRAM();
    	playback = new OpenslMediaPlayer(this);
		// On Android N and later the PlayingNotificationImpl24 variant is used; both are set up
		// with init(this) before first use.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Log.d("kimkakase", "notifi 24");
			playingNotification = new PlayingNotificationImpl24();
		} else {
			playingNotification = new PlayingNotificationImpl();
		}
        playingNotification.init(this);
        // The session must exist before setActive and before any song change, because
        // notifySongChange updates its metadata and state.
        setupMediaSession();
        mediaSession.setActive(true);
        // Restores the last saved queue and position without starting playback.
        loadOldSong();
        // The shake preference defaults to off; when on, the accelerometer listener is registered
        // now rather than at first play.
        shakeOn = AppPreferents.getInstance(this).getBoolean("shake",false);
        if (shakeOn) setupSensor();
        // The flag keeps the screen-off receiver from being registered twice and tells onDestroy
        // whether to unregister it.
        if(!lockScreenReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(lockscreenReceiver,filter);
            lockScreenReceiverRegistered = true;
		}
	}

	private boolean lockScreenReceiverRegistered;

	/**
	 * Loads the saved queue but installs it only if the provider has no list yet, so a live queue
	 * is never replaced. A saved index outside the list falls back to 0; for example, index 5 with
	 * 3 songs becomes 0. The saved millisecond offset is clamped to 0 when it is negative or not
	 * below the song's duration, and is then kept in positionDuration for play() to seek to.
	 */
	private void loadOldSong() {
        Log.d("kimkakamain","loadold song");
		List<Song> songs = LastQueueDatabaseHelper.getInstance(this).getQueue(this);
        Log.d("kimkakamain","loadold song"+songs.size());
		if(songs.size() > 0) {
			// The flag is raised whenever a saved queue exists, even when the provider already
			// held one and the saved queue was not applied.
			MainActivity.isLoadedHistory  = true;
			if(!com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().isInitialed()) {
				int position = AppPreferents.getInstance(this).getInt("songPosition", 0);
				if(position >= songs.size() || position < 0) position = 0;
				positionDuration = AppPreferents.getInstance(this).getInt("songDurationPosition", 0);
				if(positionDuration < 0 || positionDuration >= songs.get(position).getDuration()) positionDuration = 0;
				com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().setCurrentPlayinglist(songs, songs.get(position));
				// Tells subscribers that a current song and list are now available.
				EventBus.getDefault().post(new SongSetedEvent());
			}
		} else {
			MainActivity.isLoadedHistory = false;
		}
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as delivered when the system restarts a sticky service, or an intent
		// without an action does nothing and keeps the service sticky.
		MyLog.d(TAG,"actionstartcommand:"+ intent);

		if(intent == null || intent.getAction() == null) return START_STICKY;
		// Done before dispatch so that PLAY or TOGGLE after a process restart has a current song
		// to load.
		restoreQueueIfNecessary();
		
		switch (intent.getAction()) {

			// Toggles using the engine's real state rather than any cached flag.
			case ACTION_TOGGLE_PAUSE: {
				MyLog.d(TAG,"action playtoggle: isplaying:"+isPlaying());

				if ( isPlaying()) {
                    pause();
                } else {
					play();
                }
				break;
			}

			case ACTION_PLAY:
				play();
				break;

			case ACTION_PAUSE:
				pause();
				break;

			case ACTION_REWIND: 
				MyLog.d(TAG,"action playpreview: isplaying:"+isPlaying());
				playPreviousSong();
				break;
			
			case ACTION_SKIP:
				MyLog.d(TAG,"action skip: isplaying:"+isPlaying());
				
				playNextSong();
				break;
				
			case ACTION_REPEAT_MODE:
				MyLog.d(TAG,"action ACTION_REPEAT_MODE: isplaying:"+isPlaying());
				changeRepeatMode();
				break;
			
	
			case ACTION_SHUFFLE_MODE:
				MyLog.d(TAG,"action ACTION_SHUFFLE_MODE: isplaying:"+isPlaying());
				changeShuffleMode();
				break;
	
				// QUIT returns quit()'s own start mode instead of START_STICKY.
				case ACTION_QUIT:
                MyLog.d(TAG,"action quit: isplaying:"+isPlaying());
                return quit();
		}
		return START_STICKY;
	}

	/**
	 * Reloads the saved queue only when the provider has not been set up, for example in a freshly
	 * started process.
	 */
	private void restoreQueueIfNecessary() {
		if(!com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().isInitialed()) {
			loadOldSong();
		}
	}

	/**
	 * The provider stores the new mode, and then the widgets are told to redraw their mode
	 * buttons.
	 */
	private void changeShuffleMode() {
		com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().changeShuffle(this);
		notifyPlayingModeChange();
	}

	private void changeRepeatMode() {
     
		com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().changeRepeatMode(this);
		notifyPlayingModeChange();
	}

	/**
	 * A null from the provider, meaning there is no previous song, leaves playback untouched.
	 */
	private void playPreviousSong() {
		Song song = com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getPreviousSong();
		if(song != null)
			playSong(song, true);
	}
	
	/**
	 * Same as playPreviousSong but moving forward; a null next song is ignored.
	 */
	private void playNextSong() {
		Song song = com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getNextSong();
		if(song != null)
			playSong(song, true);
	}


    public void exitApp() {
		quit();
	}

 
	/**
	 * Cancels a pending auto-advance, pauses, drops the shake listener and removes the
	 * notification. While a client is bound the service stays alive and START_STICKY is returned.
	 * Otherwise it abandons audio focus, stops itself and returns START_NOT_STICKY so the system
	 * does not recreate it.
	 */
	private int quit() {
		if(runnable!=null)	handler.removeCallbacks(runnable);
		pause();
        if(shakeReceiverRegistered) {
            mSensorManager.unregisterListener(this);
            shakeReceiverRegistered = false;
        }
		playingNotification.stop();
		if(isServiceBound) {
			MyLog.d(TAG,"quit with service bound");
			return START_STICKY;
		}
        getAudioManager().abandonAudioFocus(audioFocusListener);
		stopSelf();
		return START_NOT_STICKY;
	}
 

	
	
	
	
	
	/**
	 * Set by onBind and onRebind, cleared by onUnbind; quit() reads it to decide whether the
	 * service may stop itself.
	 */
	private boolean isServiceBound;



	@Nullable
	@Override
	public IBinder onBind(Intent intent) {

		MyLog.d(TAG,"onbind service ");
		isServiceBound = true;
		return localBind;
	}

	@Override
	public void onRebind(Intent intent) {
		isServiceBound = true;
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {

		MyLog.d(TAG,"onunbind service ");
	
		isServiceBound = false;
		// Returning false means onRebind is not delivered when clients bind again later.
		return false;
	}
	
	
	/**
	 * Lists installed applications and calls killBackgroundProcesses for each one that lacks the
	 * system flag and is not this app, then for this app's own package. killBackgroundProcesses
	 * needs the KILL_BACKGROUND_PROCESSES permission.
	 */
	public void clearRAM()
	{

		
		
		List<ApplicationInfo> packList = getPackageManager().getInstalledApplications(0);
		  ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		  
		  if (activityManager!= null)
		  {
		  for (ApplicationInfo applicationInfo : packList) {        
		  // FLAG_SYSTEM has the value 1, so comparing the masked value with 1 tests exactly that
		  // bit.
		  if((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==1)
		   continue;        
		  if(applicationInfo.packageName.equals(getPackageName())) continue;            
		  activityManager.killBackgroundProcesses(applicationInfo.packageName);
		  }        
		 
		  activityManager.killBackgroundProcesses(getPackageName());    }
	}



	/**
	 * Destroy service *
	 */
    @Override
    public void onDestroy() {
        // Saves the queue and position first, then releases the session, receivers, sensor,
        // application data, engine and notification, and cancels any pending auto-advance. After
        // super.onDestroy the own process is killed, which discards every static singleton,
        // including the provider's queue, so the next start restores everything through
        // loadOldSong.
        MyLog.d(TAG,"Destroy Service");
       
        // Must come before playback.release() because saveState reads playback.position().
        saveState();
        
        mediaSession.setActive(false);
        mediaSession.release();
        unregisterReceiver(widgetBroadcastReceiver);
        if (becomingNoisyReceiverRegistered) {
            unregisterReceiver(becomingNoisyReceiver);
            becomingNoisyReceiverRegistered = false;
        }
        if(lockScreenReceiverRegistered) {
            unregisterReceiver(lockscreenReceiver);
            lockScreenReceiverRegistered = false;
		}
        if(shakeReceiverRegistered) {
            mSensorManager.unregisterListener(this);
            shakeReceiverRegistered = false;
        }
        ((SMusicProApplication) getApplication()).releaseData();
    	
        playback.release();
		playingNotification.stop();


		if(runnable!=null)	handler.removeCallbacks(runnable);
		
		super.onDestroy();
        
        clearRAM();
        android.os.Process.killProcess(android.os.Process.myPid());
	}

    /**
     * Rewrites the whole queue table, then the linear index and millisecond position that
     * loadOldSong reads back.
     */
    private void saveState() {


		LastQueueDatabaseHelper.getInstance(this).saveQueues(com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getPlayingList());
	
        AppPreferents.getInstance(this).setInt("songPosition", com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getLinearPostion());
        AppPreferents.getInstance(this).setInt("songDurationPosition", playback.position());
	
    }

	
	/**
	 * Stores only the index and position. Used when the queue size is unchanged, which avoids
	 * rewriting the queue table.
	 */
	private void savePosition() {
		AppPreferents.getInstance(this).setInt("songPosition", com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getLinearPostion());
		AppPreferents.getInstance(this).setInt("songDurationPosition", playback.position());
	}

	
	/**
	 * MAIN SERVICE START *
	 */

	private PlayingNotification playingNotification;
	
    private Playback playback;
    
    /**
     * The only work posted to this handler is the completion runnable, so
     * removeCallbacks(runnable) cancels any pending auto-advance.
     */
    private Handler handler;
    private Runnable runnable;
    
    /**
     * Play the given song.
     * @param song
     * @param playNow
     * 	true to also notify listeners, widgets and notification of the song change
     */
    public void playSong(Song song, boolean playNow) {
    	
		// Cancelled first so that a song chosen during the one-second completion delay is not
		// followed by a stale auto-advance, even when the song is null.
		if( runnable!=null)	handler.removeCallbacks(runnable);
    	if(song == null)
            return;
    	
        // Without focus nothing is played and only a toast is shown. The noisy receiver and shake
        // sensor are armed lazily at the first granted play.
        if (requestFocus()) {
        	if (!becomingNoisyReceiverRegistered) {
                registerReceiver(becomingNoisyReceiver, becomingNoisyReceiverIntentFilter);
                becomingNoisyReceiverRegistered = true;
            }
        	if (shakeOn && !shakeReceiverRegistered) {
        		setupSensor();
        		shakeReceiverRegistered = true;
        	}
		    if( runnable!=null)	handler.removeCallbacks(runnable);
        	// With playNow false, as in the repeat-one path, the song restarts silently; widgets,
        	// notification, media session and play statistics are left as they were.
        	playback.playSong(song); 
            if (playNow)
            	notifySongChange();
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.audio_focus_denied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Broadcasts a new current song in a fixed order: media-session metadata, widgets,
     * notification, provider offset reset, recent-played list, SongChangeEvent, play-count
     * bookkeeping, listener and persistence. It reads the current song from the provider, so the
     * provider must already point at the new song.
     */
    private void notifySongChange() {

    	updateMediaSessionMetaData();


       
			appWidgetBig.notifyChange(this, META_CHANGED);
            appWidgetSmall.notifyChange(this, META_CHANGED);
        
              
        updateNotification(true, true);
        com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().resetOffset();
        RecentPlayedListDatabaseHelper.getInstance(this).addSong(com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong().getId());
        EventBus.getDefault().post(new SongChangeEvent());
        // The helper still holds the song that just ended, so this credits the outgoing song if it
        // played for more than half its duration. Only then is the helper switched to the new
        // song.
        if (songPlayCountHelper.shouldIncreasePlayCount()) {
        	MostPlayedDatabaseHelper.getInstance(this).increasePlayCount(songPlayCountHelper.getSong());
            EventBus.getDefault().post(new TopSongChangeEvent());
        }
        


        songPlayCountHelper.notifySongChanged(com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong());
        if(songChangeListener !=null)
        	songChangeListener.onSongChange();
        // A queue that grew or shrank, say from 10 to 12, is saved in full; otherwise only the
        // index and position are stored.
        if(numberOfSong != com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getPlayingList().size()) {
            numberOfSong = com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getPlayingList().size();
        	saveState();
		} else {
        	savePosition();
		}
    }



    private void notifyStateChange(boolean isPlaying) {

    		// The session state is read from isPlaying() on the engine, while the notification and
    		// the stopwatch use the isPlaying argument.
    		updateMediaSessionPlaybackState();
			

			appWidgetBig.notifyChange(this, PLAY_STATE_CHANGED);
			appWidgetSmall.notifyChange(this, PLAY_STATE_CHANGED);
    	
            updateNotification(isPlaying, false);
        
        songPlayCountHelper.notifyPlayStateChanged(isPlaying);
        if(songChangeListener !=null)
        	songChangeListener.onSongStateChange(isPlaying);
        EventBus.getDefault().post(new SongStateChangedEvent());
       
    }
    
    /**
     * Only the big widget is told about repeat or shuffle changes.
     */
    public void notifyPlayingModeChange() {

    	appWidgetBig.notifyChange(this, PLAY_MODE_CHANGE);
      
    }
    
    /**
     * Public entry point for the engine to report that audio actually began. It resets the
     * consecutive error counter that onCompletion checks and announces the playing state.
     */
    public void onSongStarted()
    {
    	errorCount=0;
    	notifyStateChange(true);
    	if(songChangeListener !=null)
        	songChangeListener.onSongStarted();
    }


	/**
	 * Clearing the flag first cancels any pending focus-based resume; audioFocusListener sets it
	 * again after calling this. State is announced only if the engine was really playing.
	 */
	public void pause() {
		pausedByTransientLossOfFocus = false;
		if (playback.isPlaying()) {
			MyLog.d("main1", "onclick togglestart4");
			playback.pause();
			notifyStateChange(false);
		}
	}

	/**
	 * Millisecond offset restored by loadOldSong; play() seeks to it when the engine has no song
	 * loaded yet.
	 */
	int positionDuration = 0;

	/**
	 * If the engine is loaded, it resumes it unless it is already playing, and returns true. If
	 * the engine is not loaded, it starts the provider's current song, seeks to the restored
	 * offset and returns false. Focus denial and a missing current song both return true. The
	 * method is synchronized on the service; seekTo takes the same lock again, which Java allows.
	 */
	public boolean play() {

		Log.d("kimkakaservice","play");
		synchronized (this) {

			if (requestFocus()) {
                Log.d("kimkakaservice","requestFocus");
                if (playback.isInitialized()) {
                    if (!playback.isPlaying()) {

                        if (shakeOn && !shakeReceiverRegistered) {
                            setupSensor();
                            shakeReceiverRegistered = true;
                        }
                        playback.start();
                        notifyStateChange(true);
                    }
                } else {
                    Log.d("kimkakaservice","getCurrentSong"+com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong());
                    if (com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong() != null) {
                        playSong(com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong(), true);
                        // The offset is validated again against the song now current, because the
                        // queue may have changed since loadOldSong clamped it.
                        if (positionDuration < 0 || positionDuration >= com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong().getDuration())
                            positionDuration = 0;
                        seekTo(positionDuration);
                        if(!becomingNoisyReceiverRegistered) {
                            MusicService.this.registerReceiver(becomingNoisyReceiver, becomingNoisyReceiverIntentFilter);
                            becomingNoisyReceiverRegistered = true;
                        }
                        return false;
                    }
                }
            }

            else {
                Toast.makeText(this, this.getResources().getString(R.string.audio_focus_denied), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }


	/**
	 * Returns whatever the engine's seek reports, or -1 if it throws.
	 */
	public int seekTo(int millis) {
		synchronized (this) {
			try {
				
				return playback.seek(millis);
			} catch (Exception ex) {
				return -1;
			}
		}

	}

	
	private void updateNotification(boolean isPlaying, boolean forceShow) {
		// The first argument is always false here; the caller chooses only the playing state and
		// whether to force the notification visible.
		playingNotification.update(false, isPlaying, forceShow);
	}

	public int getSongProgressMillis() {
		return playback.position();
	}

    public boolean isPlaying() {
        // Returns false until onCreate has created the engine, so receivers can call it safely.
        return playback != null && playback.isPlaying();
    }

    /**
     * At the end of the queue (canPlayNext false) it only announces the stopped state so the UI
     * and widgets stop showing playback.
     */
    private void next() {
        if( com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().canPlayNext()) {
			Song nextSong = com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getNextSong();
			playSong(nextSong, true);
        } else {
            notifyStateChange(false);
		}

    }

    @Override
    public void onCompletion(IBasicMediaPlayer mediaPlayer) {

		MyLog.d(TAG,"oncomplete");
		// Any earlier pending advance is dropped so that at most one is queued. Below 30
		// consecutive errors the next step runs one second later. At 30 the counter resets and no
		// advance is scheduled, which ends a run of failing files instead of skipping on through
		// the queue.
		if(runnable!=null)	handler.removeCallbacks(runnable);
		if(errorCount<30)
			handler.postDelayed(runnable, 1000);
		else
			errorCount=0;
		
    }
    
    public void saveAllToDatabase(String presetName)
    {
    	playback.saveAllToDatabase(presetName);
    }

    @Override
    public boolean onError(IBasicMediaPlayer mediaPlayer, int what, int extra) {
		// Counts consecutive failures; only onSongStarted clears the counter. Returning false
		// tells the player the error was not handled here.
		errorCount++;
		appWidgetBig.notifyChange(this, MusicService.PLAY_STATE_CHANGED);
		appWidgetSmall.notifyChange(this, MusicService.PLAY_STATE_CHANGED);
    	Toast.makeText(this, "Music file error or deleted!", Toast.LENGTH_SHORT).show();
        if(songChangeListener !=null)
        	songChangeListener.onSongError();
        return false;
    }


    /**
	 * REGISTER BROADCAST RECEIVER *
	 */


    private final BroadcastReceiver widgetBroadcastReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
		    // Widgets identify themselves by name and pass their ids. Unknown or missing names are
		    // ignored, because the equals call is made on the constant.
		    String widgetName = intent.getStringExtra(EXTRA_APP_WIDGET_NAME);

				if("app_widget_small".equals(widgetName)) {
					int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
					appWidgetSmall.performUpdate(MusicService.this, appWidgetIds, META_CHANGED, false);
				} else if("app_widget_big".equals(widgetName)) {
					int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
					appWidgetBig.performUpdate(MusicService.this, appWidgetIds, META_CHANGED, false);
				}
	    }
    };

    
    /**
	 * UTILITY *
	 */



    public MediaListener.SongChangeListener getSongChangeListener() {
        return songChangeListener;
    }

    public void setSongChangeListener(MediaListener.SongChangeListener songChangeListener) {
        this.songChangeListener = songChangeListener;
    }
    

    /**
     * This method and the effect setters, preset calls and failure queries below forward directly
     * to the engine, so they are valid only after onCreate has created it.
     */
    public void setEnableEqualizer(boolean enable){

    	playback.setEnableEqualizer(enable);
    }
    
    public void setEnable3D(boolean enable){

    	playback.setEnable3D(enable);
    }
    
    public void setEnableBassboost(boolean enable){

    	playback.setEnableBassboost(enable);
    }
    
    public void setEnableVirtualizer(boolean enable){

    	playback.setEnableVirtualizer(enable);
    }
    
    public void setEnableLoudnessEnhancer(boolean enable){

    	playback.setEnableLoudnessEnhancer(enable);
    }
    
    public void setEnablePreAmp(boolean enable){

    	playback.setEnablePreAmp(enable);
    }
    
    /**
     * The preset index is interpreted by the engine; this service does not range-check it.
     */
    public void applyEqualizerPreset(short i){

    	playback.applyEqualizerPreset(i);

    }
    
    public void apply3DPreset(short i){

    	playback.apply3DPreset(i);
    }
    
    public void applyAudioPreset(short type){

    	playback.applyAudioPreset(type);
    }
    
    /**
     * set audio effect left volume
     * @param value
     */
    public void setVolumeLeft(float value){
    	playback.setVolumeLeft(value);
    }
    
    /**
     * set audio effect right volume
     * @param value
     */
    public void setVolumeRight(float value){
    	playback.setVolumeRight(value);
    }
    
    /**
     * set bassboost value
     * @param value
     */
    public void setBassboostLevel(short value){
    	playback.setBassboostLevel(value);
    }
    
    /**
     * set virtualizer level
     * @param value
     */
    public void setVirtualizerLevel(short value){
    	playback.setVirtualizerLevel(value);
    }
    
    /**
     * set loudness enhancer level
     * @param value
     */
    public void setLoudnessEnhancerLevel(int value){
    	playback.setLoudnessEnhancerLevel(value);
    }
    
    /**
     * set preAmp level
     * @param value
     */
    public void setPreAmpLevel(float value){
    	playback.setPreAmpLevel(value);
    }
    
    /**
     * set equalizer at position [band] with value [value]
     * @param band
     * @param value
     */
    public void setEqualizerBandLevel(short band, float value){
    	playback.setEqualizerBandLevel(band, value);
    }
    
    /**
     * set 3D at position [band] with value [value]
     * @param band
     * @param value
     */
    public void set3DBandLevel(short band, float value){
    	playback.set3DBandLevel(band, value);
    }
    
    
    /**
     * 
     * @Description check if audioEffect has been failed
     * @return
     */
    public boolean isAudioEffectFailed(){
    	return playback.isAudioEffectFailed();
    }
    
    /**
     * 
     * @Description check if equalizer has been failed
     * @return
     */
    public boolean isEqualizerFailed(){
    	return playback.isEqualizerFailed();
    }
    
    /**
     * 
     * @Description check if bassboost has been failed
     * @return
     */
    public boolean isBassBoostFailed(){
    	return playback.isBassBoostFailed();
    }
    
    /**
     * 
     * @Description check if virtualizer has been failed
     * @return
     */
    public boolean isVirtualizerFailed(){
    	return playback.isVirtualizerFailed();
    }
    
    /**
     * 
     * @Description check if environment effect has been failed
     * @return
     */
    public boolean isEnvironmentFailed(){
    	return playback.isEnvironmentFailed();
    }
    
    /**
     * 
     * @Description check if loudness enhancer has been failed
     * @return
     */
    public boolean isLoudnessEnhancerFailed(){
    	return playback.isLoudnessEnhancerFailed();
    }
    
    /**
     * 
     * @Description check if preamp has been failed
     * @return
     */
    public boolean isPreAmpFailed(){
    	return playback.isPreAmpFailed();
    }
    

    /**
     * Set audio effect error listener
     * Must be set after play back object is initialized
     * @param listener
     * 
     */
    public void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener listener){
    	// The engine must already exist when this is called, which holds once onCreate has run.
    	playback.setAudioEffectErrorListener(listener);
    }
    
    
    /**
     * 
     * @Description Return true if service is already bound
     * Otherwise, return false.
     * @return
     */
    public boolean isServiceBound(){
    	return isServiceBound;
    }
    
    
    /**
     * Clients that bind cast the returned IBinder to this class and call getService to get the
     * running instance directly.
     */
    public class LocalBinder extends Binder {
    	public MusicService getService() {
    		return MusicService.this;
    	}
    }
    

    /**
     * Android's system AudioManager, fetched lazily by getAudioManager; it is distinct from the
     * provider AudioManager singleton that holds the queue.
     */
    private AudioManager audioManager;

	private boolean requestFocus() {
		// Requests permanent music-stream focus with audioFocusListener, not the service's own
		// empty onAudioFocusChange, as the callback. Only AUDIOFOCUS_REQUEST_GRANTED counts as
		// success.
		return (getAudioManager().requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
	}
    private AudioManager getAudioManager() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager;
	}

    private void setupMediaSession() {
        // The component and pending intent route hardware media buttons to
        // MediaButtonIntentReceiver. The callback maps play, pause, skip, stop and seek onto the
        // service's own methods, so onStop ends the service through quit().
        final ComponentName mediaButtonReceiverComponentName = new ComponentName(getApplicationContext(),
                MediaButtonIntentReceiver.class);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiverComponentName);

        PendingIntent mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                0, mediaButtonIntent, 0);
        mediaSession = new MediaSessionCompat(this, "Smusic3DPro", mediaButtonReceiverComponentName, mediaButtonReceiverPendingIntent);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                play();
            }

			@Override
			public void onPause() {
				Log.d("kimkakaservice","pausemediaSession");
                pause();
            }

            @Override
            public void onSkipToNext() {
                playNextSong();
            }

            @Override
            public void onSkipToPrevious() {
                playPreviousSong();
            }

            @Override
            public void onStop() {
                quit();
            }

            @Override
            public void onSeekTo(long pos) {
                // The long position is narrowed to int milliseconds for seekTo.
                seekTo((int) pos);
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // Raw button intents go to MediaButtonIntentReceiver.handleIntent, whose result
                // reports whether the button was consumed.
                return MediaButtonIntentReceiver.handleIntent(MusicService.this, mediaButtonEvent);
            }
        });

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

        mediaSession.setMediaButtonReceiver(mediaButtonReceiverPendingIntent);
    }

    private void updateMediaSessionPlaybackState() {
        // Only playing or paused is reported; the position and speed arguments are fixed at 1.
        mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setActions(MEDIA_SESSION_ACTIONS)
                        .setState(isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                                1, 1)
                        .build());
    }

    public void reInitVisualizer(){
    	if(playback != null)
    		playback.reInitVisualizer();
    }

    /**
     * Update song metadata for remote controls
     */
    private void updateMediaSessionMetaData() {
        // A null song clears the metadata. Otherwise it fills the text fields and duration, with
        // track number set to the linear index plus one (index 0 becomes track 1) and the track
        // count on Lollipop and later. Metadata is published only when the album-art load succeeds
        // or fails.
        final Song song = com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getCurrentSong();

        if (song == null) {
            mediaSession.setMetadata(null);
            return;
        }

        final MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration())
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getLinearPostion() + 1)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            metaData.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, com.talvolio.smusicplayer3dpro.music.provider.AudioManager.getInstance().getPlayingList().size());
        }

        // Clearing the previous target cancels its load, so art for an older song cannot overwrite
        // metadata for the new one.
        if (albumArtTarget != null) {
            Glide.clear(albumArtTarget);
            albumArtTarget = null;
        }
        // On success the bitmap is added before publishing; on failure the metadata goes out
        // without art.
        albumArtTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                albumArtTarget = null;
                metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                mediaSession.setMetadata(metaData.build());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mediaSession.setMetadata(metaData.build());
            }
        };

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Loads at 1024x1024 with memory and disk caching disabled, so each song change
                // decodes the art again.
                Glide.with(MusicService.this)
                        .load(song.getAlbumArt())
                        .asBitmap()
                        .override(1024, 1024)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(albumArtTarget);
            }
        });

    }

    public static void closeEqualizerSessions(boolean removeEq, Context context, int sessionId) {
        // Does nothing unless the "equalizer" preference is on. It then broadcasts a
        // close-effect-session intent for the given session id and a second one for session 0.
        if(!AppPreferents.getInstance(context).getBoolean("equalizer", false)) {
            return;
        }
        final Intent audioEffectsIntent = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");

        audioEffectsIntent.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());
        audioEffectsIntent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);

        context.sendBroadcast(audioEffectsIntent);

        final Intent audioEffectsIntent2 = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");

        audioEffectsIntent2.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());
        audioEffectsIntent2.putExtra("android.media.extra.AUDIO_SESSION", 0);

        context.sendBroadcast(audioEffectsIntent2);
    }

    public static void openEqualizerSessions(boolean addEq, Context context, int sessionId) {
        // Mirror of closeEqualizerSessions: when the "equalizer" preference is on, it broadcasts
        // open-effect-session intents for the given session id and for session 0.
        if(!AppPreferents.getInstance(context).getBoolean("equalizer", false)) {
            return;
        }
        final Intent audioEffectsIntent = new Intent();

        audioEffectsIntent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);
        audioEffectsIntent.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());

        audioEffectsIntent.setAction("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");

        context.sendBroadcast(audioEffectsIntent);

        final Intent audioEffectsIntent2 = new Intent();

        audioEffectsIntent2.putExtra("android.media.extra.AUDIO_SESSION", 0);
        audioEffectsIntent2.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());

        audioEffectsIntent2.setAction("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");

        context.sendBroadcast(audioEffectsIntent2);
    }

    /**
     * Left empty; focus changes arrive at audioFocusListener, because that is the listener
     * requestFocus registers.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Holds the pending album-art load so a newer metadata update can cancel it.
     */
    private SimpleTarget<Bitmap> albumArtTarget;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // wasPlaying is captured before pause() and stored afterwards, because pause()
                // clears pausedByTransientLossOfFocus. On a permanent loss, pause() clears it, so
                // no automatic resume follows. Other focus codes are ignored.
                boolean wasPlaying = isPlaying();
                pause();
                pausedByTransientLossOfFocus = wasPlaying;
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (!isPlaying() && pausedByTransientLossOfFocus) {
                    play();
                    pausedByTransientLossOfFocus = false;
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pause();
            }
        }
    };


	private SensorManager mSensorManager;
	private double mAccelLast;
	private double mAccelFiltered;
	private long mLastShakeTime;
	/**
	 * Minimum gap in milliseconds between two shake actions, measured with elapsedRealtime.
	 */
	private static final int MIN_SHAKE_PERIOD = 500;
	/**
	 * Initial value; setupSensor and updateShakeThreshold replace it with the stored preference
	 * divided by 10.
	 */
	private double mShakeThreshold = 8;
	@Override
	public void onSensorChanged(SensorEvent event) {
		double x, y, z;

		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
		// The filter works on the acceleration magnitude. The step from the previous reading is
		// added to a decaying sum (old value times 0.9), so a steady orientation contributes
		// nothing. For example, at rest the magnitude is about 9.81, equal to mAccelLast, so the
		// step is 0. A jolt to 20 adds about 10.19, which exceeds the default threshold of 10 and
		// triggers an action.
		double mAccel = Math.sqrt(x * x + y * y + z * z);
		double mAccelFreq = mAccel - mAccelLast;
		mAccelLast = mAccel;
		final double alpha = 0.9f;
		mAccelFiltered = mAccelFiltered * alpha + mAccelFreq;
		if (mAccelFiltered > mShakeThreshold) {
			long now = SystemClock.elapsedRealtime();
			if (now - mLastShakeTime > MIN_SHAKE_PERIOD) {
				mLastShakeTime = now;
				// Action preference, default 1: 0 toggles play/pause, 1 skips forward, 2 goes
				// back, 3 opens the queue screen; any other value does nothing.
				int shakeAction = AppPreferents.getInstance(this).getInt("shake_action",1);
				switch (shakeAction) {
					case 0:
						if(isPlaying()) {
							pause();
						} else {
							play();
						}
						break;
					case 1: playNextSong(); break;
					case 2: playPreviousSong(); break;
					case 3:{
						Intent i = new Intent(MusicService.this, SongQueueActivity.class);
						// NEW_TASK is required when a Service context starts an activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}break;
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	/**
	 * Tracks whether the accelerometer listener is registered. play, playSong, quit, onDestroy and
	 * updateShakeSensorState all check it before registering or unregistering.
	 */
	private boolean shakeReceiverRegistered;
	private boolean shakeOn;

	/**
	 * Applies a changed shake preference right away: enabling registers the listener if it is not
	 * registered, and disabling unregisters it if it is.
	 */
	public void updateShakeSensorState() {
		shakeOn = AppPreferents.getInstance(this).getBoolean("shake", false);
		if(shakeOn) {
			setupSensor();
		} else {
			if(shakeReceiverRegistered) {
				mSensorManager.unregisterListener(this);
				shakeReceiverRegistered = false;
			}
		}
	}

	public void updateShakeThreshold() {
		// The division is done in int before widening to double, so a stored 95 gives 9.0 and the
		// default 100 gives 10.0.
		mShakeThreshold = AppPreferents.getInstance(this).getInt("shake_threshold", 100)/10;
	}

	private void setupSensor() {
		// Resets the filter, with mAccelLast seeded at Earth's gravity so that the first reading
		// at rest produces a step near zero instead of a false shake.
		mAccelFiltered = 0;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		mShakeThreshold = AppPreferents.getInstance(this).getInt("shake_threshold", 100)/10;
		if(mSensorManager == null) mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if(!shakeReceiverRegistered) {
			// Registers the default accelerometer at UI rate, at most once, and marks the flag
			// itself.
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
			shakeReceiverRegistered = true;
		}
	}

	private void startLockscreenActivity(int type) {
		// Starts with the simple lock screen so that any unrecognised type falls back to it. Types
		// 1, 2 and 3 choose the online variants, -2 the seekbar screen and -1 the simple one.
		// NEW_TASK is needed because the service is not an activity.
		Intent i = new Intent(this, SimpleLockscreenActivity.class);
		switch (type) {
			case -1: {
				i = new Intent(this, SimpleLockscreenActivity.class);
				break;
			}
			case 1:{
				i = new Intent(this, OnlineLockScreenType1FireFlyActivity.class);
				break;
			}
			case 2:
				i = new Intent(this, OnlineLockScreenType2StarActivity.class);
				break;
			case 3:
				i = new Intent(this, OnlineLockScreenType3ChangePositionActivity.class);
				break;
				case -2:
					i = new Intent(this, SeekbarLockscreenActivity.class);
					break;
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);

	}
	
}
