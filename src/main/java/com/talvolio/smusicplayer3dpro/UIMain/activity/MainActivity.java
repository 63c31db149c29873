/*
 * Runs the player's main screen: a side menu picks which content fragment fills the screen, and a
 * sliding panel holds a mini player that expands into a full-screen visualizer with transport,
 * mode and lock controls. The backdrop follows the theme or the current song's album art. onCreate
 * checks permissions and installs a default theme on first run, then calls initialTheme,
 * initialConfiguration and initialListener in that order, because each uses views or objects made
 * by the one before. Playback state arrives through service callbacks, EventBus events and a
 * once-a-second tick, and each of these reads AudioManager's current song to redraw the mini box
 * and visualizer controls. The static currenNavigationPosition is saved and restored with the
 * instance state and decides which screen startUp and reloadCurrentTab rebuild.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.talvolio.smusicplayer3dpro.HandlerRunEachSecond;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.smusicplayer3dpro.PushNotificationUsingApp.AlarmUtils;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.NavigationDrawerAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.dialog.SleepTimerDialog;
import com.talvolio.smusicplayer3dpro.UIMain.even.FavoriteChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongLoadedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongSetedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AboutFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AudioEffectFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.MainFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.MediaPlayerMiniBoxFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.PlaylistFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.SettingsFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.ThemesFragment;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.MainPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.NavigationDrawerPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AutoDimView;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MusicFileUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyToast;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PermissionRequestUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlayStoreUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UIMain.view.IMainView;
import com.talvolio.smusicplayer3dpro.UITheme.activity.MoreVisualizerThemeActivity;
import com.talvolio.smusicplayer3dpro.UITheme.adapter.VisualizerThemePresetAdapter;
import com.talvolio.smusicplayer3dpro.UITheme.presenter.VisualizerPresetPresenter;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.VisualizerScreenLib.VisualizerFragment;
import com.talvolio.smusicplayer3dpro.admobadapter.AdMobManager.AdManager;
import com.talvolio.smusicplayer3dpro.blackholeApi.BlackHoleUtils;
import com.talvolio.smusicplayer3dpro.data.I3DMusicData;
import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.data.RedirectData;
import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.data.model.theme.SurfaceTheme;
import com.talvolio.smusicplayer3dpro.framework.redirect.RedirectDialogApp;
import com.talvolio.smusicplayer3dpro.framework.redirect.SharkRedirect;
import com.talvolio.smusicplayer3dpro.leftmenu.MyResideMenu;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MusicServiceActivity implements IMainView,SlidingUpPanelLayout.PanelSlideListener,
        AndroidFragmentApplication.Callbacks, HandlerRunEachSecond.Callbacks, BlackHoleUtils.Listener {

    /**
     * Bundle key under which onSaveInstanceState stores currenNavigationPosition and onCreate
     * reads it back.
     */
    private static final String CURRENT_NAVIGATION_KEY = "navigationPos" ;
    /**
     * Duration in milliseconds of both the fade-out and the fade-in of the visualizer's media
     * controls.
     */
    private static final long ANIMATION_DURATION = 300;
    public static final String TAG = "main";
    public static final int REQUEST_EDIT_SONG =3 ;
    public static final int REQUEST_EDIT_ALBUM = 4;
    /**
     * Indices into FRAGMENT_LIST, used by switchToFragment(int,int). They are a separate numbering
     * from the NavigationDrawerPresenter positions that prepareChangeFragment stores.
     */
    public static final int FRAGMENT_OFFLINE = 0 ;
    public static final int FRAGMENT_PLAYLIST= 1 ;
    public static final int FRAGMENT_THEME = 2;
    public static final int FRAGMENT_EFFECT_SETTING = 3;
    public static final int FRAGMENT_SETTING = 4 ;
    public static final int FRAGMENT_ABOUT = 5;

    /**
     * Navigation position of the screen on show. Because it is static, it is shared by every
     * instance and outlives the activity. It drives startUp, reloadCurrentTab, onSongChange and
     * onConfigurationChanged.
     */
    public static int currenNavigationPosition;
    /**
     * Content fragment classes in FRAGMENT_* order. switchToFragment(int,int) builds one by
     * reflection and casts it to MainFragment, so each entry needs a public no-argument
     * constructor and must be a MainFragment.
     */
    public static final Class[] FRAGMENT_LIST = {
            OfflineFragment.class,   //0
            PlaylistFragment.class,  //1
            ThemesFragment.class,    //2
            AudioEffectFragment.class,   //3
            SettingsFragment.class,   //4
            AboutFragment.class    //5
    };

    /**
     * Read only by onMediaScanned: while it is true, a finished scan does not build a playing list
     * from the whole library. Nothing in this class changes it.
     */
    public static boolean isLoadedHistory = true;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;

    @BindView(R.id.statusbarMain) protected View statusbarMain;
    ///visualizer screen
    @BindView(R.id.visualizerScreenLayout)
    protected FrameLayout visualizerScreenLayout;

    @BindView(R.id.btn_media_menu)
    protected AppCompatImageView mediaMenu;

    @BindView(R.id.btn_songs_queue)
    protected AppCompatImageView queueButton;

    @BindView(R.id.btn_media_visualization)
    protected AppCompatImageView choseVisualizerButton;

    @BindView(R.id.media_button_exit)
    protected AppCompatImageView exitVisualScreenButton;

    @BindView(R.id.media_button_equalizer_settings)
    protected AppCompatImageView audioEffectButton;

    @BindView(R.id.playsong_title)
    protected TextView songTitle;
    @BindView(R.id.playsong_artist)
    protected TextView songArtist;

    @BindView(R.id.playsong_current_time)
    protected TextView songCurentTime;

    @BindView(R.id.playsong_total_time)
    protected TextView songTotalTime;

    @BindView(R.id.media_button_toggle)
    protected AppCompatImageView mediaButtonToggle;

    @BindView(R.id.media_button_next)
    protected AppCompatImageView mediaButtonNext;

    @BindView(R.id.media_button_back)
    protected AppCompatImageView mediaButtonBack;

    @BindView(R.id.playsong_seek_bar)
    protected SeekBar seekBar;

    @BindView(R.id.progress)
    protected ProgressBar progressBar;

    @BindView(R.id.sliding_layout)
    protected SlidingUpPanelLayout slidingUpPanelLayout;

    @BindView(R.id.media_control_layout)
    protected RelativeLayout mediaControlLayout;

    @BindView(R.id.media_player_box)
    protected FrameLayout mediaPlayerLayout;

    @BindView(R.id.btn_media_lock)
    protected AppCompatImageView lockFullScreenButton;

    @BindView(R.id.btn_media_screen_on)
    protected AppCompatImageView screenOnButton;

    @BindView(R.id.btn_media_sensor)
    protected AppCompatImageView sensorButton;

    @BindView(R.id.modeRepeat)
    protected AppCompatImageView modeRepeat;

    @BindView(R.id.modeShuffle)
    protected AppCompatImageView modeShuffle;

    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;

    @BindView(R.id.favoriteButton)
    protected ShineButton favoriteButton;

    @BindView(R.id.mainLayout)
    protected LinearLayout mainLayout;

    @BindView(R.id.mainLayout2)
    protected LinearLayout mainLayout2;

    @BindView(R.id.media_layout)
    protected RelativeLayout mediaLayout;

    @BindView(R.id.header_box_layout)
    protected RelativeLayout mediaHeaderLayout;

    @BindView(R.id.toolBarMultiSelectDark)
    protected Toolbar toolbarMultiSelectDark;

    @BindView(R.id.toolBarMultiSelectLight)
    protected Toolbar toolbarMultiSelectLight;

    @BindView(R.id.selectedNumberTextDark)
    protected TextView selectedNumberTextDark;

    @BindView(R.id.selectedNumberTextLight)
    protected TextView selectedNumberTextLight;

    @BindView(R.id.selectedAllCheckBoxDark)
    protected AppCompatCheckBox selectedAllCheckBoxDark;

    @BindView(R.id.selectedAllCheckBoxLight)
    protected AppCompatCheckBox selectedAllCheckBoxLight;

    private Toolbar currentToolbar;
    private Toolbar currentMultiToolbar;
    private TextView currentSelectedNumberText;
    private AppCompatCheckBox currentSelectedAllCheckBox;
    /**
     * isLockFullScreen hides the visualizer controls and blocks panel dragging. isScreenOn tracks
     * the keep-screen-on window flag for this activity only and is never saved. isUseSensor
     * mirrors the "sensor" preference.
     */
    private boolean isLockFullScreen = false;
    private boolean isScreenOn = false;
    private boolean isUseSensor = false;
    private boolean isAppbarCollapse = false;
    private boolean oldIsAppbarCollapse = false;
    private boolean oldIsAppbarExpand = false;
    /**
     * Set from the rate dialog's result and from each redirect dialog attempt.
     * showDialogRedirectIfNeed and the banner callback return early while it is true, so a
     * redirect dialog is not stacked on a dialog already shown.
     */
    public boolean isShowDialogRedirect = false;
    private MediaPlayerMiniBoxFragment mediaPlayerMiniBoxFragment;
    private MyResideMenu resideMenu;

    private RecyclerView navigationRecyclerView;
    private ObjectAnimator alphaAnimator;
    /**
     * Set to 1 while a fragment pushed by switchToFragment(MainFragment) is on screen, and back to
     * 0 by backMainFragment. onPanelCollapsed re-enables the side menu only when it is 0.
     */
    private int index = 0;
    /**
     * oldFragment is the fragment that was current at the last push, and backMainFragment makes it
     * current again. switchToFragment(int,int) clears it, so a top-level swap leaves nothing to
     * return to.
     */
    MainFragment oldFragment,currentFragment;
    /**
     * Becomes true only when the fade-out animation ends. animateShowMediaControl does nothing
     * while it is false.
     */
    private boolean isHideMediaLayout = false;
    private MainPresenter mainPresenter;
    private NavigationDrawerAdapter drawerAdapter;
    private NavigationDrawerPresenter navigationDrawerPresenter;
    private  Album album;
    private SimpleTarget<Bitmap> backgroundTarget,backgroundTargetBanner;
    /**
     * Set when onCreate sends the user to LogoActivity for permissions, so that onDestroy does not
     * stop the music service for that finish.
     */
    private boolean isGoingRequestPermisson = false;
    /**
     * Surface theme id currently applied to the side menu, with -1 meaning none. onResume compares
     * it with the stored id and reapplies the surface when the two differ.
     */
    private int surfaceSky = -1;
    /**
     * Visualizer fragment, created on the first panel expansion and kept until onDestroy. It is
     * null until then, and while it is null the sensor button ignores taps.
     */
    private VisualizerFragment fragment;
    /**
     * True while the panel is being dragged. It stops the one-second tick from moving the seek bar
     * and keeps onPanelSlide from stopping auto-dim more than once per drag. It is cleared when
     * the panel settles expanded or collapsed.
     */
    private boolean isSlidingMiniPanel;
    private ContextMenuDialogFragment menuDialogFragment;
    /**
     * Latest rescan task. Before a new one starts, the old one is released, which drops its
     * context so only the newest task can show its toast.
     */
    private  ReloadSong reloadSong;
    private Unbinder unbinder;
    /**
     * Adapter of the visualizer preset dialog. It is cleared when that dialog is cancelled, and
     * onResume refreshes it while it is set.
     */
    private VisualizerThemePresetAdapter visualizerThemePresetAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.d(TAG,"oncreate"+savedInstanceState);

        // The locale is applied before super.onCreate and setContentView, so the layout inflates
        // with the chosen language.
        updateLanguages();
        // This static field outlives the activity. The saved value is written back before startUp
        // reads it to choose which screen to rebuild; a start without saved state takes 0, so the
        // start-up setting decides.
        if(savedInstanceState != null)
        currenNavigationPosition = savedInstanceState.getInt(CURRENT_NAVIGATION_KEY);
        else currenNavigationPosition = 0;

        // First-run setup. When the theme store is not configured, the main theme and surface
        // theme at index 4 are installed, and the surface theme's id is stored under
        // "surfaceTheme". A JSON error in the surface config is only printed; the main theme stays
        // installed.
        if (!MyThemeStore.isConfigured(this, 3)) {
            MyLog.d(TAG,"install default theme");
            MyThemeStore.installMainTheme(this, MainThemeData.getMainThemes().get(4));
            try {
                SurfaceTheme s = MainThemeData.surfaceThemes.get(4);
                SkyNoteBackgroundView.installConfig(1, this, new JSONObject(s.getConfig()));
                AppPreferents.getInstance(this).setInt("surfaceTheme", s.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        MyToast.isShowAble = true;
        // Android requires window features to be requested before any content is set, so this call
        // comes ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
         // The mini box fragment is declared in the layout, so it can only be looked up after
         // setContentView.
         mediaPlayerMiniBoxFragment = (MediaPlayerMiniBoxFragment) getSupportFragmentManager().findFragmentById(R.id.mediaMiniBoxLayout);
        unbinder = ButterKnife.bind(this);
        // Without the needed permissions, the activity hands over to LogoActivity with no
        // transition and finishes at once. The flag stops onDestroy from stopping the service, and
        // the return skips all registration and setup below.
        if(!PermissionRequestUtils.havePermissions(this)){
            isGoingRequestPermisson = true;
            startActivity(new Intent(this,LogoActivity.class));
            overridePendingTransition(0,0);
            finish();
            return;
        }

        I3DMusicData.getInstance(getApplicationContext()).initLongTask();
        // Registration lets the @Subscribe methods receive SongLoadedEvent and SongSetedEvent on
        // the main thread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Requests redirect data with this activity as listener. The results come back through
        // onRedirectLoaded and showRedirectDialog.
        BlackHoleUtils.getRedirects(this,this);

        // The order matters. initialTheme creates resideMenu, which initialConfiguration attaches
        // and uses. initialConfiguration builds menuDialogFragment, which initialListener's media
        // menu button shows.
        initialTheme();
        initialConfiguration();
        initialListener();


        // Rate prompt rules for the AppRate library: no minimum install days, at least three
        // launches, and a two-day remind interval, with a later button and no never button.
        // monitor counts this launch.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setShowNeverButton(false)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {



                    }
                })
                .monitor();
        new AdManager(this);
        // The rate box is skipped if a redirect dialog is already marked shown, and its own result
        // sets that mark for later redirect checks.
        if(!isShowDialogRedirect)
        showRateBox(this);
        // The banner is set up and shown here; onResume shows it again and onPause hides it.
        AdManager.initBanner(this);
        AdManager.showBanner();

        AlarmUtils.create(this);
    }

    /**
     * Applies the stored locale code to this activity's resources. With no stored code, the device
     * default locale is reapplied only when it differs from the locale the resources already hold.
     * A code containing a dash is split: the language is the part before the dash, and the country
     * starts two characters after it, so "pt-rBR" gives "pt" and "BR". A code without a dash is
     * lowercased and used as the language alone.
     */
    private void updateLanguages() {
        String currentLocale = AppPreferents.getInstance(this).getLocaleCode();
        if (currentLocale == null || currentLocale.equals("")) {
            Resources res = this.getResources();
            Locale defaultLocale = Locale.getDefault();
            Locale loc = this.getResources().getConfiguration().locale;
            if (defaultLocale != null && loc != null && !defaultLocale.toString().equalsIgnoreCase(loc.toString())) {
                Log.d("appdebugmain", "differ language");
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // Configuration.setLocale exists from API 17; older versions assign the public
                // locale field directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    conf.setLocale(defaultLocale);
                else
                    conf.locale = defaultLocale;

                res.updateConfiguration(conf, dm);
            }
        } else {
            Resources res = this.getResources();

            DisplayMetrics dm = res.getDisplayMetrics();

            Configuration conf = res.getConfiguration();
            if (currentLocale.contains("-")) {
                String lang = currentLocale.substring(0, currentLocale.indexOf("-"));
                String country = currentLocale.substring(currentLocale.indexOf("-") + 2);
                MyLog.d(TAG,"oncreate"+lang+" "+country);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    conf.setLocale(new Locale(lang, country));
                else
                    conf.locale = new Locale(lang, country);

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    conf.setLocale(new Locale(currentLocale.toLowerCase()));
                else
                    conf.locale = new Locale(currentLocale.toLowerCase());

            }
            res.updateConfiguration(conf, dm);
        }
    }

    /**
     * Runs on the main thread after a media scan. It acts only when the player has no list yet,
     * the library is not empty, and isLoadedHistory is false. It then copies every song into a new
     * list, makes the first song current, shows the collapsed mini panel, and fills the mini box,
     * visualizer labels and favorite button from that song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent event){
        Log.d("appdebugmain","onMediaScanned");
        if(!AudioManager.getInstance().isInitialed() && LocalMusicProvider.getInstance().getAllSong().size() != 0 && !isLoadedHistory){

            // AudioManager receives this new list rather than the provider's own list object.
            ArrayList<Song> songList = new ArrayList<>();
            songList.addAll(LocalMusicProvider.getInstance().getAllSong());
            AudioManager.getInstance().setCurrentPlayinglist(songList,songList.get(0));
            setupSlidingUpPanelLayoutState();
            Song currentSong = AudioManager.getInstance().getCurrentSong();
            mediaPlayerMiniBoxFragment.updateCurrentSong();
            setcurrentSongForVisualizerScreen(currentSong);
            favoriteButton.setChecked(PlaylistUtils.isFavorite(this,currentSong));

        }

    }

    /**
     * Performs the same refresh as onMediaScanned, without its guards: the panel state, mini box,
     * visualizer labels and favorite state all follow AudioManager's current song. A null song
     * leaves the labels as they were, because setcurrentSongForVisualizerScreen returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsongSeted(SongSetedEvent event){
        Log.d("appdebugtest","onsongSeted");
        setupSlidingUpPanelLayoutState();
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        mediaPlayerMiniBoxFragment.updateCurrentSong();
        setcurrentSongForVisualizerScreen(currentSong);
        favoriteButton.setChecked(PlaylistUtils.isFavorite(this,currentSong));

    }

    /**
     * Resyncs the favorite button with the stored favorites; it does nothing when there is no
     * current song.
     */
    public void updateFavorite(){
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        if(currentSong != null)
        favoriteButton.setChecked(PlaylistUtils.isFavorite(this,currentSong));
    }

/**
 * Main-thread handler. Control taps pass it to AutoDimView, and closeNavigationDrawerDelay posts
 * to it. On MSG_AUTO_DIM_TIMER_EXPIRED it first removes any queued copies of that message, then
 * fades the media controls out.
 */
private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == MSG_AUTO_DIM_TIMER_EXPIRED){
            removeMessages(MSG_AUTO_DIM_TIMER_EXPIRED);
            animateHideMediaControl();
        }
    }
};


    /**
     * Shows the rate dialog when the library's conditions are met and records in
     * isShowDialogRedirect whether it appeared. It is called from onCreate, already on the main
     * thread, so runOnUiThread runs it at once. Any exception is printed and reported as a custom
     * analytics event instead of crashing the start.
     */
    public static void showRateBox(final MainActivity activity){
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.isShowDialogRedirect = AppRate.showRateDialogIfMeetsConditions(activity);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("show rate loi"));
        }
    }
    /**
     * Creates the side menu and applies the stored theme to it and to the backdrop. Type 1 decodes
     * the background drawable as a bitmap sampled to the display size and shares that one bitmap
     * between backDrop and the menu. Type 2 sets the drawable resource directly. Any other type
     * leaves no backdrop image. The dark or light multi-select toolbar, counter and check box then
     * become the current set.
     */
    private void initialTheme() {
        resideMenu = new MyResideMenu(this);
        surfaceSky = MainThemeData.getCurrentSurfaceThemeId(this);
        resideMenu.setSurfaceConfig(this,1);
        resideMenu.setSurfaceSkyVisible(surfaceSky != -1);
        statusbarMain.setBackgroundColor(MyThemeStore.primaryColor(this));
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        MyLog.d(TAG,"x y : "+width+" "+height);
        int type = MyThemeStore.getType(this);

        // Both bitmap holders are emptied before the old bitmap is recycled, so no view is left
        // drawing a recycled bitmap.
        backDrop.setImageBitmap(null);
        resideMenu.setBackgroundBitmap(null);
        switch (type){
            case 1:
                if(background != null)
                    background.recycle();
                background  = BitmapUtils.decodeSampledBitmapFromResource(getResources(),MyThemeStore.backgroundDrawableId(this),width,height);
                backDrop.setImageBitmap(background);
                resideMenu.setBackgroundBitmap(background);
                resideMenu.setSurfaceAlpha(0.8f);
                surfaceImage.setAlpha(0.5f);
                break;
            case 2:
                resideMenu.setBackground(MyThemeStore.backgroundDrawableId(this));
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                resideMenu.setSurfaceAlpha(0.8f);
                surfaceImage.setAlpha(0.5f);
                break;
            default:
                break;
        }

        if(MyThemeStore.isDark(this)){
            currentMultiToolbar = toolbarMultiSelectDark;
            currentSelectedAllCheckBox = selectedAllCheckBoxDark;
            currentSelectedNumberText = selectedNumberTextDark;

        }
        else {
            currentMultiToolbar = toolbarMultiSelectLight;
            currentSelectedAllCheckBox = selectedAllCheckBoxLight;
            currentSelectedNumberText = selectedNumberTextLight;
        }
        toolbarMultiSelectLight.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbarMultiSelectDark.setBackgroundColor(MyThemeStore.primaryColor(this));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        if(MyThemeStore.isUseSurface(this)){

            surfaceImage.setVisibility(View.VISIBLE);
        }
        else {
            surfaceImage.setVisibility(View.GONE);
        }
    }

    /**
     * The activity handles this configuration change itself. The locale is reapplied, and
     * background is dropped so that checkChangeAlbumArtBackground decodes a fresh bitmap at the
     * new display size. Other components learn of the change through OnConfigureChangeEvent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.d(TAG,"config change");
        updateLanguages();
        background = null;
        checkChangeAlbumArtBackground();
        EventBus.getDefault().post(new OnConfigureChangeEvent());
        // The audio effect screen is reloaded so it picks up the new configuration.
        if(currenNavigationPosition == NavigationDrawerPresenter.AESETTINGS) loadAESettingView();
    }

    /**
     * Attaches the side menu to the activity with right swipes disabled and mainLayout2 registered
     * as an ignored view, and feeds its list from the navigation adapter. It restores the pin
     * state for auto-dim and syncs the panel and song views with AudioManager. It then builds the
     * presenter and media menu, loads the starting screen, and sets the repeat, shuffle and sensor
     * icons.
     */
    private void initialConfiguration() {
        resideMenu.setListBackgroundColor(MyThemeStore.primaryColor(this));
        resideMenu.attachToActivity(this);
        resideMenu.addIgnoredView(mainLayout2);
        resideMenu.setSwipeDirectionDisable(MyResideMenu.DIRECTION_RIGHT);
        resideMenu.setMenuListener(menuListener);
        navigationRecyclerView = resideMenu.getRecyclerView();
        setupNavigation();

        AutoDimView.isPin = AppPreferents.getInstance(this).getBoolean("pinMenu",false);

        setupSlidingUpPanelLayoutState();
        mediaPlayerMiniBoxFragment.updateCurrentSong();
        setcurrentSongForVisualizerScreen(AudioManager.getInstance().getCurrentSong());
        mainPresenter = new MainPresenter(this);
        toolbarNormalMode();
        initMenuFragment();

        startUp();
        loadPlayingModeView();
        loadSensorState();
        SharkRedirect.with(this)
                .setLaunchTimes(1)
                .monitor();
    }

    /**
     * Reads the "sensor" preference (off by default) into isUseSensor and shows the matching
     * rotation icon. In this class, the visualizer receives the value only when the button is
     * tapped.
     */
    private void loadSensorState() {
        isUseSensor = AppPreferents.getInstance(getApplicationContext()).getBoolean("sensor", false);
        if(isUseSensor){
            sensorButton.setImageResource(R.drawable.ic_screen_rotation_white_36dp);
        }
        else {
            sensorButton.setImageResource(R.drawable.ic_screen_lock_rotation_white_36dp);
        }
    }

    /**
     * Mirrors AudioManager's modes in the buttons. Repeat 0 shows the repeat-all icon dimmed to
     * 0.38 alpha, 1 shows repeat-one at full alpha, and 2 shows repeat-all at full alpha; any
     * other value leaves the icon as it was. Shuffle is shown only through alpha: 1.0 when on and
     * 0.38 when off.
     */
    private void loadPlayingModeView(){

        switch (AudioManager.getInstance().getRepeatMode()){
            case 0:
                modeRepeat.setImageResource(R.drawable.button_repeat_all);
                modeRepeat.setAlpha(0.38f);
                break;
            case 1:
                modeRepeat.setAlpha(1f);
                modeRepeat.setImageResource(R.drawable.button_repeat_one);
                break;
            case 2:
                modeRepeat.setImageResource(R.drawable.button_repeat_all);
                modeRepeat.setAlpha(1.0f);
                break;
        }
        if(AudioManager.getInstance().isShuffle()){
            modeShuffle.setAlpha(1.0f);
        }
        else {
            modeShuffle.setAlpha(0.38f);
        }
    }

    /**
     * With an initialised player, the panel gets the normal mini box height. A collapsed or hidden
     * panel is then set collapsed with the visualizer layout gone, while an expanded panel is left
     * untouched. Without an initialised player, the panel is hidden.
     */
    public void setupSlidingUpPanelLayoutState() {
        if(AudioManager.getInstance().isInitialed()){
            slidingUpPanelLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.mini_box_height));
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED
                    ||  slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN
                    ){
                visualizerScreenLayout.setVisibility(View.GONE);
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            }
        }
        else {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

    }

    /**
     * Shows or hides the mini panel, except while the visualizer is expanded, so callers cannot
     * change the panel out from under the full-screen view.
     */
    public void setupSlidingUpPanelVisible(boolean visible){
        if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                )
            return;
        if(visible){
            slidingUpPanelLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.mini_box_height));
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

    }
    /**
     * Switches between the normal and small mini box heights; loadThemesView uses the small one.
     */
    public void setupSlidingUpPanelSize(boolean normalSize){
       if(normalSize)
           slidingUpPanelLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.mini_box_height));
       else slidingUpPanelLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.mini_box_height_small));
       }


    /**
     * Message code the handler responds to by fading out the visualizer's media controls.
     */
    public static final int MSG_AUTO_DIM_TIMER_EXPIRED = 1;

    /**
     * Wires the one-second tick and every control. Almost every visualizer control hands the
     * handler to AutoDimView.startAutoDim before acting; the exit button, the seek bar when not
     * dragged by the user, and the sensor button while no visualizer exists do not.
     */
    private void initialListener() {
        HandlerRunEachSecond.getInstance().setCallback(this);
        mediaPlayerMiniBoxFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandPanel();
            }
        });

        mediaMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The menu is shown only when the fragment manager holds no fragment with its tag,
                // so a second tap while it is open does not add it again.
                if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                    menuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
            }
        });

        exitVisualScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyLog.d(TAG,"onclick exitVisualScreenButton");
              collapsePanel();
            }
        });

        mediaButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                // When toggle returns false, the play button is swapped for a spinner in both
                // views. onSongStarted, onSongStateChange or onSongError puts the button back.
                if(!MusicPlayerRemote.toggle()){
                    mediaButtonToggle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    mediaPlayerMiniBoxFragment.showProgress();
                }


            }
        });
        mediaButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
               MusicPlayerRemote.playNextSong();


            }
        });
        mediaButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                MusicPlayerRemote.playPreviousSong();

            }
        });
        choseVisualizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                showDialogSellectVisualizerTheme();
            }
        });

        screenOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                // The keep-screen-on flag is set only on this window and is not saved, so a new
                // activity starts with it off.
                isScreenOn = !isScreenOn;
                if(isScreenOn){
                    Toast.makeText(getApplicationContext(),"Screen always on",Toast.LENGTH_SHORT).show();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    screenOnButton.setImageResource(R.drawable.ic_visibility_white_36dp);
                }
                else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    screenOnButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
                }
            }
        });

        sensorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the visualizer fragment exists, because the new setting
                // is pushed straight into it.
                if(fragment == null) return ;
                AutoDimView.startAutoDim(handler);
                isUseSensor = !isUseSensor;
                AppPreferents.getInstance(getApplicationContext()).setBoolean("sensor",isUseSensor);
                fragment.setUseSensor(isUseSensor);
                if(isUseSensor){
                    Toast.makeText(getApplicationContext(),"Sensor mode",Toast.LENGTH_SHORT).show();
                    sensorButton.setImageResource(R.drawable.ic_screen_rotation_white_36dp);
                }
                else {
                    sensorButton.setImageResource(R.drawable.ic_screen_lock_rotation_white_36dp);
                }

            }
        });

        lockFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                changeLockFullScreenState();
            }
        });


        modeShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                AudioManager.getInstance().changeShuffle(MainActivity.this);
                loadPlayingModeView();
                MusicPlayerRemote.notifyPlayingModeChange();
            }
        });
        modeRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                AudioManager.getInstance().changeRepeatMode(MainActivity.this);
                loadPlayingModeView();
                MusicPlayerRemote.notifyPlayingModeChange();
            }
        });

        // onOneSecondChanged sets the bar's max to the song duration in milliseconds, so progress
        // is a millisecond position. Only user drags seek, not the tick's own updates.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    AutoDimView.startAutoDim(handler);
                    MusicPlayerRemote.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                showSongQueuesDialog();
            }
        });

        // ACTION_DOWN brings the faded controls back and hands the handler to AutoDimView again.
        // Returning false leaves the touch for other handlers.
        mediaLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyLog.d("appdebugtouch","hihi"+event.getAction());
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                       animateShowMediaControl();
                        AutoDimView.startAutoDim(handler);
                        break;
                }
                return false;
            }
        });

        audioEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an interstitial is ready, the effect settings open only after it closes.
                // Otherwise, a new load is requested when the last one failed, and the settings
                // open at once.
                if (AdManager.isInterstitialAdLoaded()) {
                    AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                        @Override
                        public void onClosed() {
                            startActivity(new Intent(MainActivity.this,AudioEffectSettingActivity.class));
                        }

                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    AdManager.showInterstitial();
                } else {
                    if (AdManager.isLastFailed()) {
                        // Try loading ad again
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(MainActivity.this,AudioEffectSettingActivity.class));
                }

            }
        });

        toolbarMultiSelectDark.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarMultiSelectLight.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarMultiSelectDark.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A false result from mutilSelectAction is reported as a toast asking for a
                // selection. The listener returns false in every case.
                if(!currentFragment.mutilSelectAction(item.getItemId()))
                Toast.makeText(MainActivity.this,"Please select at least one song",Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        toolbarMultiSelectLight.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(!currentFragment.mutilSelectAction(item.getItemId()))
                    Toast.makeText(MainActivity.this,"Please select at least one song",Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        selectedAllCheckBoxDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all box passes its new checked state to the current fragment, if
                // there is one.
                if(currentFragment != null) {
                    currentFragment.setCheckAll(selectedAllCheckBoxDark.isChecked());
                }
            }
        });

        selectedAllCheckBoxLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentFragment != null){
                     currentFragment.setCheckAll(selectedAllCheckBoxLight.isChecked());
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("appdebugtest"," onClick");

            }
        });
        // Checking adds the current song to favorites and unchecking removes it, then
        // FavoriteChangeEvent is posted. With no current song, nothing is stored and no event is
        // posted.
        favoriteButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                Log.d("appdebugtest"," checkChange"+checked);

                Song currentSong = AudioManager.getInstance().getCurrentSong();
                if(currentSong == null) return ;
                if(checked) PlaylistUtils.addToFarvorite(getApplicationContext(),currentSong);
                else PlaylistUtils.removeFromFavorite(getApplicationContext(),currentSong);
                EventBus.getDefault().post(new FavoriteChangeEvent());
            }
        });
    }


    /**
     * Locking hides the visualizer, exit, menu, effect and mini player views and turns off panel
     * touch, so a drag cannot collapse the visualizer. The lock button itself stays visible so it
     * can be undone. Unlocking makes each of these views visible again.
     */
    private void changeLockFullScreenState() {
        isLockFullScreen = !isLockFullScreen;

        if(isLockFullScreen){
            lockFullScreenButton.setImageResource(R.drawable.ic_lock_white_36dp);
            choseVisualizerButton.setVisibility(View.GONE);
            exitVisualScreenButton.setVisibility(View.INVISIBLE);
            mediaMenu.setVisibility(View.INVISIBLE);
            audioEffectButton.setVisibility(View.INVISIBLE);
            mediaPlayerLayout.setVisibility(View.INVISIBLE);
            slidingUpPanelLayout.setTouchEnabled(false);
        }
        else {
            lockFullScreenButton.setImageResource(R.drawable.ic_lock_open_white_36dp);
            choseVisualizerButton.setVisibility(View.VISIBLE);
            exitVisualScreenButton.setVisibility(View.VISIBLE);
            mediaMenu.setVisibility(View.VISIBLE);
            audioEffectButton.setVisibility(View.VISIBLE);
            mediaPlayerLayout.setVisibility(View.VISIBLE);
            slidingUpPanelLayout.setTouchEnabled(true);

        }
    }
    private void showDialogSleepTimer(){
        SleepTimerDialog.show(this);
    }
    /**
     * Binds the side menu's list to a new presenter and adapter with a vertical linear layout.
     */
    private void setupNavigation() {
        navigationDrawerPresenter = new NavigationDrawerPresenter(this);
        navigationRecyclerView.setHasFixedSize(true);
        drawerAdapter = new NavigationDrawerAdapter(navigationDrawerPresenter, this);
        navigationRecyclerView.setAdapter(drawerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        navigationRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Makes a fragment's toolbar the action bar, with an up arrow whose click goes through
     * onBackPressed.
     */
    public void connectMainSongFragment(Toolbar toolbar, String title) {
        this.currentToolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setBackButtonlistener();

    }

    /**
     * Hides the status bar strip and both multi-select toolbars, then lets the current fragment
     * restore its own toolbar.
     */
    public void toolbarNormalMode(){
        statusbarMain.setVisibility(View.GONE);
        toolbarMultiSelectDark.setVisibility(View.GONE);
        toolbarMultiSelectLight.setVisibility(View.GONE);
        if(currentFragment != null)
            currentFragment.toolBarNormalMode();
    }

    /**
     * Shows the status bar strip and only the multi-select toolbar chosen for the current theme
     * shade, then lets the fragment switch its own toolbar.
     */
    public void toolbarMultiMode(){
        statusbarMain.setVisibility(View.VISIBLE);
        toolbarMultiSelectDark.setVisibility(View.GONE);
        toolbarMultiSelectLight.setVisibility(View.GONE);
        currentMultiToolbar.setVisibility(View.VISIBLE);
        if(currentFragment != null)
            currentFragment.toolbarMultiMode();

    }

    public void hideToolbar() {

    }

    @Override
    public void setNavigationButtonlistener() {

    }

    /**
     * Sets the select-all box and the counter; a count of 3 shows "3 item selected".
     */
    public void setMultiSelectedQuantity(int number,boolean isAllChecked){
        if(isAllChecked){
            currentSelectedAllCheckBox.setChecked(true);
        }
        else {
            currentSelectedAllCheckBox.setChecked(false);
        }
        currentSelectedNumberText.setText(number+" item selected");
    }
    public void setMultiSelectedQuantity(int number){
        currentSelectedNumberText.setText(number+" item selected");
    }


    /**
     * Refills both multi-select toolbars with the offline menu, records LIBRARY as the position
     * with a panel resync, and swaps in the offline fragment. The delay value passed along is 100
     * from API 23 up, 160 up to API 19, and 120 in between.
     */
    @Override
    public void loadOfflineView() {
        final MenuInflater inflater = getMenuInflater();
        Menu lightMenu = toolbarMultiSelectLight.getMenu();
        Menu darkMenu = toolbarMultiSelectDark.getMenu();
        lightMenu.clear();
        darkMenu.clear();
        inflater.inflate(R.menu.mutil_select_menu_offline, lightMenu);
        inflater.inflate(R.menu.mutil_select_menu_offline, darkMenu);
        prepareChangeFragment(NavigationDrawerPresenter.LIBRARY,true);
        int time = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?100:(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT?160:120);
        switchToFragment(FRAGMENT_OFFLINE,time);
    }

    @Override
    public void loadThemesView() {
        // Unlike the other screens, the themes screen skips the panel resync and shrinks the mini
        // panel to the small height after the swap.
        prepareChangeFragment(NavigationDrawerPresenter.THEMES,false);
        switchToFragment(FRAGMENT_THEME,100);
        setupSlidingUpPanelSize(false);

    }

    @Override
    public void loadAboutView() {
        prepareChangeFragment(NavigationDrawerPresenter.ABOUT,true);
        switchToFragment(FRAGMENT_ABOUT,100);
    }

    @Override
    public void loadAESettingView() {
        prepareChangeFragment(NavigationDrawerPresenter.AESETTINGS,true);
        switchToFragment(FRAGMENT_EFFECT_SETTING,100);
    }

    @Override
    public void loadSettingView() {
        prepareChangeFragment(NavigationDrawerPresenter.SETTINGS,true);
        switchToFragment(FRAGMENT_SETTING,100);
    }

    /**
     * A position of 0 lets the start-up mode preference choose the screen: 0 is the library and 1
     * is playlists, and any other mode loads nothing here. Any other position reloads that saved
     * screen.
     */
    private void startUp(){
        if(currenNavigationPosition == 0){

            switch (AppPreferents.getInstance(this).getStartUpMode()){

                case 0:
                    loadOfflineView();
                    break;
                case 1:
                    loadPlaylistView();
                    break;

            }
        }
        else {
            // navigation positions, not FRAGMENT_LIST indices
            switch (currenNavigationPosition){
                case NavigationDrawerPresenter.LIBRARY:
                    loadOfflineView();
                    break;
                case NavigationDrawerPresenter.PLAYLIST:
                    loadPlaylistView();
                    break;
                case NavigationDrawerPresenter.THEMES:
                    loadThemesView();
                    break;
                case NavigationDrawerPresenter.AESETTINGS:
                    loadAESettingView();
                    break;
                case NavigationDrawerPresenter.SETTINGS:
                    loadSettingView();
                    break;
                case NavigationDrawerPresenter.ABOUT:
                    loadAboutView();
                    break;
            }
        }
    }


    /**
     * Stores the navigation position before the swap. When isShowVisualizer is true, the mini
     * panel is also resynced with the player.
     */
    public void prepareChangeFragment( int navigationPosition,boolean isShowVisualizer) {
        if (isShowVisualizer)
            setupSlidingUpPanelLayoutState();
        currenNavigationPosition =  navigationPosition;
    }
    /**
     * Replaces the content with a new instance of FRAGMENT_LIST[position], without adding to the
     * back stack, after forgetting oldFragment. If building the fragment fails, for example an
     * out-of-range index or a class that cannot be instantiated, the message is logged and the
     * shown fragment stays.
     */
    private void switchToFragment(int position,int duration) {
        try {
            oldFragment =  null;
            currentFragment = (MainFragment) FRAGMENT_LIST[position].newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commit();
        } catch (Exception e) {
            MyLog.d("e",e.getMessage());
        }
    }

    /**
     * Pushes a sub-screen over the current one. It remembers the current fragment in oldFragment,
     * sets index to 1 and disables the side menu, and adds the replace to the back stack so
     * backMainFragment can pop it. The "transitionOpen" preference, 9 by default, picks the enter,
     * exit, pop-enter and pop-exit animations for values 1 to 9; any other value uses none.
     */
    public void switchToFragment(final MainFragment currentFragment) {
        index = 1;
        setDrawerLayoutEnable(false);
        oldFragment = this.currentFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.currentFragment = currentFragment;
        switch (AppPreferents.getInstance(this).getInt("transitionOpen",9)){
            case 1:
                transaction.setCustomAnimations(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out,R.anim.fragment_fade_in_300,R.anim.unzoom_out_400);
                break;
            case 2:
                transaction.setCustomAnimations(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out,R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                transaction.setCustomAnimations(R.anim.flip_vertical_in, R.anim.flip_vertical_out,R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                transaction.setCustomAnimations(R.anim.fragment_fade_in_300, R.anim.disappear_bottom_right_out,R.anim.disappear_bottom_right_in, R.anim.fragment_fade_out_300);
                break;
            case 5:
                transaction.setCustomAnimations(R.anim.fragment_fade_in_500, R.anim.disappear_top_left_out,R.anim.disappear_top_left_in, R.anim.fragment_fade_out_500);
                break;
            case 6:
                transaction.setCustomAnimations(R.anim.disappear_bottom_right_in, R.anim.fragment_fade_out_500,R.anim.fragment_fade_in_500, R.anim.disappear_bottom_right_out);
                break;
            case 7:
                transaction.setCustomAnimations(R.anim.disappear_top_left_in, R.anim.fragment_fade_out_500,R.anim.fragment_fade_in_500, R.anim.disappear_top_left_out);
                break;
            case 8:
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left_30percent_220,R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case 9:
                transaction.setCustomAnimations(R.anim.fragment_fade_in_500, R.anim.fragment_fade_out_300,R.anim.fragment_fade_in_500, R.anim.fragment_fade_out_300);
                break;
            default:
                break;
        }


        transaction.replace(R.id.content, this.currentFragment);
        transaction.addToBackStack(null).commit();
    }


    /**
     * Hides the covered fragment's view, if it still has one; backMainFragment shows the restored
     * fragment's view again.
     */
    public void hideOldFragment()
    {
        if(oldFragment != null && oldFragment.getView() != null)
            oldFragment.getView().setVisibility(View.INVISIBLE);

    }

    @Override
    public void setBackButtonlistener() {
         if(currentToolbar == null) return ;
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showNavigationDrawer() {

        if (resideMenu != null)
            resideMenu.openMenu(MyResideMenu.DIRECTION_LEFT);

    }

    @Override
    public void closeNavigationDrawer() {
            if (resideMenu != null)
                resideMenu.closeMenu();

    }

    /**
     * Closes the side menu after 100 ms through the main handler.
     */
    public void closeNavigationDrawerDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeNavigationDrawer();
            }
        }, 100);
    }

    /**
     * Same as the no-argument version, with the delay given in milliseconds.
     */
    public void closeNavigationDrawerDelay(int time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeNavigationDrawer();
            }
        }, time);
    }

    /**
     * Returns to normal toolbar mode and makes the current fragment's toolbar the action bar
     * again, when it has one.
     */
    public void resetToolbar() {
        toolbarNormalMode();
        if(currentFragment != null){
            if(currentFragment.getCurrentToolBar() != null) {
                currentToolbar = currentFragment.getCurrentToolBar();

                setSupportActionBar(currentToolbar);
                setNavigationButtonlistener();
            }
        }
    }
    private boolean menuOpen = false;
    /**
     * Tracks whether the side menu is open, for onClickExit. On opening, the adapter is told the
     * result of RedirectData.pollTop.
     */
    private MyResideMenu.OnMenuListener menuListener = new MyResideMenu.OnMenuListener() {

        @Override
        public void openMenu() {
            if(drawerAdapter != null) {
                boolean isAds = RedirectData.pollTop();
                drawerAdapter.onDrawerOpen(isAds);
            }

            menuOpen = true;
        }

        @Override
        public void closeMenu() {
            menuOpen = false;
        }
    };



    @Override
    public void onBackPressed() {

        // Back first collapses an expanded visualizer, then goes to a content fragment that is
        // still attached, and only otherwise reaches onClickExit.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsePanel();
        }
        else if (currentFragment.getActivity() != null) {
            currentFragment.onBackPress();
        } else {
            onClickExit();
        }
    }
    /**
     * An open side menu is closed instead of leaving. With an interstitial ready, it is shown and
     * the activity finishes when it closes. Otherwise the normal back handling runs, unless the
     * activity is already finishing.
     */
    public void onClickExit() {
        MyLog.d(TAG, "ondestroy clickt exit");
        if (menuOpen) {
            closeNavigationDrawer();
            return;
        }

        if (AdManager.isInterstitialAdLoaded()) {
            AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                @Override
                public void onClosed() {
                    finish();
                }

                @Override
                public void onLoaded() {

                }

                @Override
                public void onFailed() {

                }
            });
            AdManager.showInterstitial();
        } else {
            if (!isFinishing())
                super.onBackPressed();
        }
    }

    /**
     * Only the first slide event of a drag stops auto-dim. The flag then stays set until
     * onPanelExpanded or onPanelCollapsed clears it.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

        setUpMiniBoxAlpha(slideOffset);

        if (! isSlidingMiniPanel){
            AutoDimView.stopAutoDimView(handler);

        }
        isSlidingMiniPanel = true;
    }

    /**
     * The mini box fades as the panel opens. With alpha2 = 1 - offset, values under 0.5 give 0,
     * and the rest give (alpha2 - 0.4) / 0.5, capped at 1. Offset 0 gives 1.2, capped to 1; offset
     * 0.3 gives 0.6; offset 0.5 gives 0.2; offset 0.6 gives 0, and the box is gone. The visualizer
     * layout is gone only at offset exactly 0.
     */
    private void setUpMiniBoxAlpha(float slideOffset) {
        if( mediaPlayerMiniBoxFragment.getView() == null) return ;
       float alpha;
       float alpha2 =  1-slideOffset;
       if (alpha2 < 0.5f) {
           alpha = 0f;
       } else {
           alpha = (alpha2 - 0.4f) / 0.5f;
           if (alpha > 1.0)
               alpha = 1;
       }

        visualizerScreenLayout.setVisibility(slideOffset ==0?View.GONE:View.VISIBLE);
        mediaPlayerMiniBoxFragment.getView().setAlpha(alpha);
        mediaPlayerMiniBoxFragment.getView().setVisibility(alpha == 0?View.GONE:View.VISIBLE);
    }

    /**
     * Enables or disables the side menu, if it exists.
     */
    public void setDrawerLayoutEnable(boolean isEnabled) {
        if (resideMenu != null) {

            if (isEnabled)
                resideMenu.setEnabled(true);
            else
                resideMenu.setEnabled(false);
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // An anchored state is pushed straight to collapsed, so the panel only settles collapsed,
        // expanded or hidden.
        switch (newState) {
            case COLLAPSED:
                onPanelCollapsed(panel);
                break;
            case EXPANDED:
                onPanelExpanded(panel);
                break;
            case ANCHORED:
                collapsePanel();
                break;
        }
    }

    private void collapsePanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void expandPanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

    }

    /**
     * Goes full screen, ends the drag flag, disables the side menu and hands the handler to
     * AutoDimView. The visualizer fragment is created and placed in content2 only on the first
     * expansion and is reused afterwards; each expansion unpauses it.
     */
    private void onPanelExpanded(View view) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isSlidingMiniPanel = false;
        setDrawerLayoutEnable(false);
        mediaHeaderLayout.clearFocus();
        exitVisualScreenButton.clearFocus();
        AutoDimView.startAutoDim(handler);
        if (fragment == null) {
            fragment = new VisualizerFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content2, fragment);
            transaction.commit();
        }
        fragment.setPause(false);
    }



    /**
     * Drops full screen and restores the translucent status bar set in onCreate, stops auto-dim,
     * and pauses the visualizer. The side menu comes back only when no pushed sub-screen is
     * showing (index 0).
     */
    private void onPanelCollapsed(View view) {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        isSlidingMiniPanel = false;
        AutoDimView.stopAutoDimView(handler);
        if(index == 0)
            setDrawerLayoutEnable(true);

        if(fragment != null){
            fragment.setPause(true);
        }
    }

    @Override
    public void exit() {
        finish();
        MyLog.d(TAG,"ecxit");
    }


    /**
     * The panel listener and the one-second callback added here are removed in onStop, so only a
     * started activity receives them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        slidingUpPanelLayout.addPanelSlideListener(this);
        MyLog.d(TAG,"onstart");
        HandlerRunEachSecond.getInstance().setCallback(this);
        updateOnstart();
    }

    private void updateOnstart(){
        loadPlayingModeView();


    }


    @Override
    protected void onStop() {
        slidingUpPanelLayout.removePanelSlideListener(this);
        HandlerRunEachSecond.getInstance().setCallback(null);
        super.onStop();
        MyLog.d(TAG,"onstop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.d(TAG,"onrestart");
    }

    /**
     * Besides the surface and visualizer checks, this redraws play/pause from the remote's actual
     * state and clears any leftover spinner, because playback can change while the activity is in
     * the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d(TAG,"onResume");

        // A surface theme chosen elsewhere is applied to the side menu here, and the new id is
        // remembered.
        if(MainThemeData.getCurrentSurfaceThemeId(this) != surfaceSky){
            surfaceSky = MainThemeData.getCurrentSurfaceThemeId(this);
            resideMenu.setSurfaceConfig(this,1);
            resideMenu.setSurfaceFirstTime(true);
            resideMenu.setSurfaceSkyVisible(surfaceSky != -1);
        }
        // The visualizer runs only while the panel is expanded; otherwise it is paused.
        if(fragment != null)
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            fragment.setPause(false);
            else fragment.setPause(true);

        AdManager.onResume();
        AdManager.showBanner();

            final Song currentSong = AudioManager.getInstance().getCurrentSong();
            if (currentSong != null) {
                 setcurrentSongForVisualizerScreen(currentSong);

                mediaButtonToggle.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                boolean isPlaying = MusicPlayerRemote.isPlaying();
                if (isPlaying)
                    mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
                else
                    mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
                mediaPlayerMiniBoxFragment.onSongChange(currentSong);
                mediaPlayerMiniBoxFragment.onSongStarted();
                mediaPlayerMiniBoxFragment.onSongStateChange(isPlaying);


            }

            if(visualizerThemePresetAdapter != null)
                visualizerThemePresetAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        MyLog.d(TAG,"onPause");
        // The visualizer is paused before the superclass call.
        if(fragment != null)
            fragment.setPause(true);
        AdManager.onPause();
        AdManager.hideBanner();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the redirect request and any pending banner load. The menu and backdrop are
        // detached from the background bitmap before it is recycled. The rescan task's context and
        // the remote listener are released, the EventBus subscription ends, and the handler's
        // queue is emptied.
        BlackHoleUtils.cancelRequest();
        if(backgroundTargetBanner != null) {
            Glide.clear(backgroundTargetBanner);
            backgroundTargetBanner  = null;
        }
        AdManager.onDestroy();
        if (resideMenu != null) {
            resideMenu.setBackgroundBitmap(null);
            resideMenu.setMenuListener(null);

        }
        backDrop.setImageBitmap(null);
        if(background != null){
            background.recycle();
            background = null;
        }
        if(mediaControlLayout != null)
          mediaControlLayout.clearAnimation();
        if(reloadSong != null)
            reloadSong.release();
        MusicPlayerRemote.releaseListener();
        EventBus.getDefault().unregister(this);
        MyLog.d(TAG,"ondestroy");

        AutoDimView.stopAutoDimView(handler);
        handler.removeCallbacksAndMessages(null);
        // On a real finish, the music service is stopped only if nothing is playing, and never for
        // the finish that sent the user to LogoActivity.
        if (isFinishing()) {
            if(isGoingRequestPermisson){
                isGoingRequestPermisson = false;

            }
            else if (!MusicPlayerRemote.isPlaying()) {
                Log.d(TAG, "ondestroy remove service");
                Intent i = new Intent(this, MusicService.class);
                stopService(i);
            }
        }
        super.onDestroy();
        if(drawerAdapter != null)
        drawerAdapter.release();
        resideMenu = null;
        unbinder.unbind();
        fragment = null;

        // These libGDX static fields hold the visualizer's backend objects; nulling them drops
        // those references once this activity is gone.
        Gdx.app = null;
        Gdx.input = null;
        Gdx.audio = null;
        Gdx.files = null;
        Gdx.graphics = null;
        Gdx.net = null;


        handler = null;

    }

    /**
     * Tick from HandlerRunEachSecond. It is skipped before the views are bound and while the panel
     * is being dragged. While playing, the seek bar's max becomes the song duration in
     * milliseconds and its progress the current position, and the mini box gets the same pair.
     * When paused, the bar stays where it was.
     */
    @Override
    public void onOneSecondChanged() {
        if(unbinder == null) return ;

        if (MusicPlayerRemote.isPlaying() && !isSlidingMiniPanel) {
            int duration = AudioManager.getInstance().getCurrentSong().getDuration();
            int progress = MusicPlayerRemote.getSongProgressMillis();
            seekBar.setMax(duration);
            seekBar.setProgress(progress);
            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
            mediaPlayerMiniBoxFragment.progressChange(progress, duration);
        }


    }

    @Override
    public void onSongChange() {
        Log.d("appdebugtest","onSongChange");
        // A new song shows a spinner in place of the play button until onSongStarted or
        // onSongError. The favorite state, labels and backdrop follow the new song.
        super.onSongChange();
        // The themes screen's small panel is not reset on song change.
        if(currenNavigationPosition != NavigationDrawerPresenter.THEMES)
            setupSlidingUpPanelLayoutState();
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        favoriteButton.setChecked(PlaylistUtils.isFavorite(this,currentSong));
        setcurrentSongForVisualizerScreen(currentSong);
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        mediaPlayerMiniBoxFragment.onSongChange(currentSong);
        checkChangeAlbumArtBackground();
    }
    /**
     * Does nothing with no current song or with theme type 0. A song without art gets the theme
     * background: type 2 sets the drawable resource, and other types set a decoded bitmap. A song
     * with art is loaded asynchronously, and a failed load falls back to the same theme
     * background. Both paths size the image to the display.
     */
    public void checkChangeAlbumArtBackground(){
        Song song = AudioManager.getInstance().getCurrentSong();
        if(song == null) return ;
        final int type = MyThemeStore.getType(this);
        if(type == 0) return ;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;

        if(StringUtils.isEmpty(song.getAlbumArt())){
            if(type == 2){
                resideMenu.setBackgroundBitmap(null);
                backDrop.setImageBitmap(null);
                resideMenu.setBackground(MyThemeStore.backgroundDrawableId(this));
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                resideMenu.setSurfaceAlpha(0.8f);
                surfaceImage.setAlpha(0.5f);
            }
            else {
                // The decoded theme bitmap is reused while it is still valid, and decoded again
                // only when it is missing or recycled.
                if(background == null || background.isRecycled()){
                    background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),MyThemeStore.backgroundDrawableId(this),width,height);
                }

                backDrop.setImageBitmap(background);
                resideMenu.setBackgroundBitmap(background);
                resideMenu.setSurfaceAlpha(0.8f);
                surfaceImage.setAlpha(0.5f);
            }

        }
        else {
            // Clearing the previous target cancels its request, so an earlier song's art cannot
            // land after this one.
            if(backgroundTarget != null)
                Glide.clear(backgroundTarget);
            backgroundTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if(resource != null) {
                        // The old image is detached from both holders before the new art is set.
                        backDrop.setImageBitmap(null);

                        if(resideMenu != null) {
                            resideMenu.setBackgroundBitmap(null);
                            resideMenu.setBackgroundBitmap(resource);
                            resideMenu.setSurfaceAlpha(0.8f);
                        }
                        backDrop.setImageBitmap(resource);
                        surfaceImage.setAlpha(0.7f);
                    }
                }

                // A failed art load falls back to the theme background, exactly as when the song
                // has no art.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if(type == 2){
                        resideMenu.setBackgroundBitmap(null);
                        backDrop.setImageBitmap(null);
                        resideMenu.setBackground(MyThemeStore.backgroundDrawableId(MainActivity.this));
                        backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(MainActivity.this));
                        resideMenu.setSurfaceAlpha(0.8f);
                        surfaceImage.setAlpha(0.5f);
                    }
                    else {
                        if(background == null || background.isRecycled()){
                            background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),MyThemeStore.backgroundDrawableId(MainActivity.this),width,height);
                        }
                        backDrop.setImageBitmap(background);
                        resideMenu.setBackgroundBitmap(background);
                        resideMenu.setSurfaceAlpha(0.8f);
                        surfaceImage.setAlpha(0.5f);
                    }
                }
            };
            // The art is loaded at display size, center-cropped and kept out of the memory cache.
            Glide.with(this)
                    .load(song.getAlbumArt())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .centerCrop()
                    .override(width,height)
                    .into(backgroundTarget);
        }
    }

    /**
     * The spinner is replaced by the pause icon in both views once playback actually starts.
     */
    @Override
    public void onSongStarted() {
        super.onSongStarted();
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        mediaPlayerMiniBoxFragment.onSongStarted();

    }

    /**
     * On a playback error, the play icon comes back in both views so the user can retry.
     */
    @Override
    public void onSongError() {
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        mediaPlayerMiniBoxFragment.onSongError();
    }

    /**
     * Fills the visualizer's title, artist and times, and sets play or pause from the remote. The
     * total time is built digit by digit from whole seconds: 245000 ms is 245 s, which is 4 min 5
     * s and shows as "04:05". For 125 minutes, the part before the colon shows as "125".
     */
    private void setcurrentSongForVisualizerScreen(Song song){
       if(song == null) return ;
        songTitle.setText(song.getTitle());
        songArtist.setText(song.getArtist());
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setVisibility(View.VISIBLE);
        int second = song.getDuration()/1000;
        int sec = second%60;
        int min = second / 60;
        String total = ""+(min/10)+""+(min%10)+":"+(sec/10)+(sec%10);
        songTotalTime.setText(total);
        songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());

        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (MusicPlayerRemote.isPlaying())
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        else mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);


    }

    /**
     * Once the service is bound, the mini box and visualizer labels are refilled from the current
     * song.
     */
    @Override
    public void onMusicServiceConnected() {
        mediaPlayerMiniBoxFragment.updateCurrentSong();
        setcurrentSongForVisualizerScreen(AudioManager.getInstance().getCurrentSong());

    }

    @Override
    public void onSongStateChange(boolean isPlay) {
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (isPlay)
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        else mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        mediaPlayerMiniBoxFragment.onSongStateChange(isPlay);
    }

    /**
     * Undoes switchToFragment(MainFragment). index goes back to 0, the side menu is enabled, the
     * back stack is popped, and oldFragment becomes current again with its toolbar and view
     * restored.
     */
    public void backMainFragment()
    {
        index = 0;
        setDrawerLayoutEnable(true);
        getSupportFragmentManager().popBackStack();
        currentFragment = oldFragment;
        resetToolbar();
        if(currentFragment != null && currentFragment.getView() != null)
            currentFragment.getView().setVisibility(View.VISIBLE);
    }

    /**
     * Any running fade-in is stopped first. The fade-out runs on the view's own property animator,
     * and only when it ends are the hidden flag set and the layout removed from view.
     */
    public void animateHideMediaControl(){
        cancelAnimateScroll();

            mediaControlLayout.animate()
                    .alpha(0.0f)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isHideMediaLayout = true;
                            if(mediaControlLayout != null)
                                mediaControlLayout.setVisibility(View.GONE);
                        }
                    });


    }
    /**
     * Runs only after a completed fade-out. The layout is made visible at once, then its alpha is
     * animated from 0 to 1.
     */
    public void animateShowMediaControl(){
        if(!isHideMediaLayout) return ;
        cancelAnimateScroll();

            isHideMediaLayout = false;
            mediaControlLayout.setVisibility(View.VISIBLE);
            alphaAnimator = ObjectAnimator.ofFloat(mediaControlLayout, "alpha", 0.0f, 1.0f);
            alphaAnimator.setDuration(ANIMATION_DURATION);
            alphaAnimator.start();
    }
    /**
     * Stops only the fade-in ObjectAnimator: end jumps it to full alpha before cancel, and the
     * fade-out animation is not touched.
     */
    public void cancelAnimateScroll(){
        if(alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }
    }




    /**
     * Builds a cancelable dialog with a three-column preset grid and a button that opens the full
     * theme list. The adapter receives the dialog, and visualizerThemePresetAdapter keeps the
     * adapter until a cancel clears it.
     */
    public void showDialogSellectVisualizerTheme(){

        FrameLayout sheetLayout = new FrameLayout(this);
        sheetLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog visualizerSelectedDialog = new AlertDialog.Builder(this).setView(sheetLayout).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("appdebugdialog","dialog cancel");
                visualizerThemePresetAdapter = null;

            }
        }).create();
        View dialogView = visualizerSelectedDialog.getLayoutInflater().inflate(R.layout.dialog_select_visualizer_theme,sheetLayout);
        RecyclerView recyclerView = dialogView.findViewById(R.id.visualizerPresetRecycleView);
        FloatingActionButton moreThemeButton = dialogView.findViewById(R.id.moreVisualizerTheme);
        moreThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MoreVisualizerThemeActivity.class));
            }
        });
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        VisualizerPresetPresenter visualizerPresetPresenter = new VisualizerPresetPresenter(getApplicationContext());
        visualizerThemePresetAdapter = new VisualizerThemePresetAdapter(this,visualizerPresetPresenter,visualizerSelectedDialog);
        recyclerView.setAdapter(visualizerThemePresetAdapter);
        visualizerSelectedDialog.setCancelable(true);
        visualizerSelectedDialog.setCanceledOnTouchOutside(true);
        visualizerSelectedDialog.show();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        MyLog.d(TAG,"onSaveInstanceState");
        // The current position is saved so onCreate can rebuild the same screen.
        outState.putInt(CURRENT_NAVIGATION_KEY,currenNavigationPosition);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MyLog.d(TAG,"onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        MyLog.d(TAG,"onLowMemory");
        super.onLowMemory();
    }

    /**
     * Reapplies the new theme in place, in the same way as initialTheme: menu colors, mini box,
     * surface visibility, backdrop for types 0, 1 and 2, and the dark or light multi-select set.
     * It then rebuilds the current screen so the fragment also picks up the theme.
     */
    @Override
    public void onThemeChanged() {
        MyLog.d(TAG,"onThemeChanged");
        resideMenu.setListBackgroundColor(MyThemeStore.primaryColor(this));
        drawerAdapter.notifyDataSetChanged();
        mediaPlayerMiniBoxFragment.onThemeChanged();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if(MyThemeStore.isUseSurface(this)){
            surfaceImage.setVisibility(View.VISIBLE);
        }
        else {
            surfaceImage.setVisibility(View.GONE);
        }
        switch (MyThemeStore.getType(this)){
            case 0:
                backDrop.setImageBitmap(null);
                resideMenu.setBackgroundBitmap(null);
               break;
            case 1:
                backDrop.setImageBitmap(null);
                resideMenu.setBackgroundBitmap(null);
                if(background != null) {
                    background.recycle();
                    background = null;
                }
                background  = BitmapUtils.decodeSampledBitmapFromResource(getResources(),MyThemeStore.backgroundDrawableId(this),width,height);
                backDrop.setImageBitmap(background);
                resideMenu.setBackgroundBitmap(background);
                resideMenu.setSurfaceAlpha(0.8f);
                surfaceImage.setAlpha(0.5f);
                break;
            case 2:
                resideMenu.setBackgroundBitmap(null);
                resideMenu.setBackground(MyThemeStore.backgroundDrawableId(this));
                backDrop.setImageBitmap(null);
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                resideMenu.setSurfaceAlpha(0.8f);
                surfaceImage.setAlpha(0.5f);
                break;
         }
        if(MyThemeStore.isDark(this)){
            currentMultiToolbar = toolbarMultiSelectDark;
            currentSelectedAllCheckBox = selectedAllCheckBoxDark;
            currentSelectedNumberText = selectedNumberTextDark;

        }
        else {
            currentMultiToolbar = toolbarMultiSelectLight;
            currentSelectedAllCheckBox = selectedAllCheckBoxLight;
            currentSelectedNumberText = selectedNumberTextLight;
        }

        statusbarMain.setBackgroundColor(MyThemeStore.primaryColor(this));

        toolbarMultiSelectLight.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbarMultiSelectDark.setBackgroundColor(MyThemeStore.primaryColor(this));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        this.reloadCurrentTab();
        themeChangedSuccess();

    }

    /**
     * Rebuilds the screen stored in currenNavigationPosition; a position matching none of the six
     * cases reloads nothing.
     */
    private void reloadCurrentTab(){
        switch (currenNavigationPosition){
            case NavigationDrawerPresenter.LIBRARY:
                loadOfflineView();
                break;
            case NavigationDrawerPresenter.PLAYLIST:
                loadPlaylistView();
                break;
            case NavigationDrawerPresenter.THEMES:
                loadThemesView();
                break;
            case NavigationDrawerPresenter.AESETTINGS:
                loadAESettingView();
                break;
            case NavigationDrawerPresenter.SETTINGS:
                loadSettingView();
                break;
            case NavigationDrawerPresenter.ABOUT:
                loadAboutView();
                break;
        }

    }

    @Override
    public void onDetachedFromWindow() {
        MyLog.d(TAG,"onDetachedFromWindow");
        super.onDetachedFromWindow();
    }
    /**
     * The order here is the position order used by initMenuFragment's click switch: 0 closes, 1
     * opens the sleep timer, and 2 toggles the pin. The pin item's title and icon come from the
     * "pinMenu" preference at build time.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.drawable.ic_clear_white_36dp);
        close.setBgColor(ContextCompat.getColor(this,R.color.media_menu_item_background));
        close.setDividerColor(R.color.media_menu_item_divider);

        MenuObject sleepTimer = new MenuObject();
        sleepTimer.setResource(R.drawable.new_button_alarm_clock);
        sleepTimer.setTitle(getString(R.string.sleep_timer));
        sleepTimer.setBgColor(ContextCompat.getColor(this,R.color.media_menu_item_background));
        sleepTimer.setDividerColor(R.color.media_menu_item_divider);


        boolean isPinned = AppPreferents.getInstance(this).getBoolean("pinMenu",false);
        MenuObject pin = new MenuObject();
        if(isPinned){
            pin.setTitle("Unpin");
            pin.setResource(R.drawable.new_button_pin);
        }

        else{
            pin.setTitle("Pin");
            pin.setResource(R.drawable.new_button_pin_deactive);
        }
        pin.setBgColor(ContextCompat.getColor(this,R.color.media_menu_item_background));
        pin.setDividerColor(R.color.media_menu_item_divider);

        menuObjects.add(close);
        menuObjects.add(sleepTimer);
        menuObjects.add(pin);
        return menuObjects;
    }
    /**
     * Builds the media menu dialog, which can be closed by touching outside it. Position 1 opens
     * the sleep timer. Position 2 flips "pinMenu" and AutoDimView.isPin. Pinning stops auto-dim
     * and shows the controls; unpinning hands the handler to AutoDimView again.
     */
    private void initMenuFragment() {
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize(getResources().getDimensionPixelSize(R.dimen.menu_item_height));
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(true);
        menuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        menuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                AutoDimView.startAutoDim(handler);
                switch (position){
                    case 1:
                        showDialogSleepTimer();
                        break;
                    case 2:
                        boolean isPinned = AppPreferents.getInstance(MainActivity.this).getBoolean("pinMenu",false);
                        if(isPinned){
                            AppPreferents.getInstance(MainActivity.this).setBoolean("pinMenu",false);
                            AutoDimView.isPin = false;
                            AutoDimView.startAutoDim(handler);
                            Toast.makeText(MainActivity.this,"Menu unpinned",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            AutoDimView.stopAutoDimView(handler);
                            AppPreferents.getInstance(MainActivity.this).setBoolean("pinMenu",true);
                            AutoDimView.isPin = true;
                            mediaControlLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(MainActivity.this,"Menu pinned",Toast.LENGTH_SHORT).show();
                        }
                        // rebuild so the pin item shows the new state
                        initMenuFragment();
                        break;
                }
            }
        });


    }

    /**
     * Remembers the album so onActivityResult can apply the picked image to it, then opens an
     * image chooser under REQUEST_EDIT_ALBUM.
     */
    public void startPickImage(Album album) {
        this.album = album;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Edit Album Cover"), REQUEST_EDIT_ALBUM);
    }
    /**
     * Same steps as loadOfflineView, using the playlist position and fragment with the same
     * multi-select menu and delay values.
     */
    public void loadPlaylistView() {
        final MenuInflater inflater = getMenuInflater();
        Menu lightMenu = toolbarMultiSelectLight.getMenu();
        Menu darkMenu = toolbarMultiSelectDark.getMenu();
        lightMenu.clear();
        darkMenu.clear();
        inflater.inflate(R.menu.mutil_select_menu_offline, lightMenu);
        inflater.inflate(R.menu.mutil_select_menu_offline, darkMenu);
        prepareChangeFragment(NavigationDrawerPresenter.PLAYLIST,true);
        int time = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?100:(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT?160:120);
        switchToFragment(FRAGMENT_PLAYLIST,time);
    }

    /**
     * Ignored once the activity is finishing. Otherwise the side menu's redirect data is rebuilt
     * from the loaded list, the adapter is refreshed, and a redirect dialog is considered.
     */
    @Override
    public void onRedirectLoaded() {
        Log.d("appdebugdialog","onRedirectLoaded");
        if(isFinishing()) return;
        RedirectData.initialData(this, BlackHoleUtils.navRedirect);
        if(drawerAdapter != null)
            drawerAdapter.notifyDataSetChanged();
        showDialogRedirectIfNeed();

    }

    @Override
    public void showRedirectDialog() {
        Log.d("appdebugdialog","showRedirectDialog");
        if(isFinishing()) return;
        showDialogRedirectIfNeed();
    }

    /**
     * Keeps only the redirect entries whose package is not installed, picks one at random, and
     * shows it subject to its percentage and to no dialog already shown. Type 1 entries are shown
     * directly. Other types first load their banner image and are shown from the load callback.
     */
    public void showDialogRedirectIfNeed(){
        Log.d("appdebugdialog","showDialogRedirectIfNeed");
        PackageManager packageManager = getPackageManager();
        List<RedirectDialogApp> list = new ArrayList<>();
        for(RedirectDialogApp r: BlackHoleUtils.dialogRedirect){
            if(!PlayStoreUtils.isPackageInstalled(r.getMyPackage(),packageManager)){
                list.add(r);
            }
        }

        if(list.size() > 0){
            Random random = new Random();
            final int index = random.nextInt(list.size());
            final RedirectDialogApp redirectDialogApp = list.get(index);
            // The roll is 0 to 99, and the dialog goes ahead only when the roll does not exceed
            // the entry's percent. For a percent of 30, rolls 0 to 30 pass, which is 31 of the 100
            // values.
            int percent = random.nextInt(100);
            if(percent > redirectDialogApp.getPercent() ) return;
            if(isShowDialogRedirect) return ;


            if(list.get(index).getType() == 1){
               isShowDialogRedirect = SharkRedirect.showDialogIfMeetsConditions(this,redirectDialogApp);
            }
            else {
                if(backgroundTargetBanner != null)
                    Glide.clear(backgroundTargetBanner);

                // The target is cleared from the field when its load finishes or fails.
                // isShowDialogRedirect is checked again on arrival, because another dialog may
                // have appeared during the load.
                backgroundTargetBanner = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        backgroundTargetBanner = null;
                        if(resource != null){
                            if(isShowDialogRedirect) return ;
                            redirectDialogApp.setBitmap(resource);

                            isShowDialogRedirect = SharkRedirect.showDialogIfMeetsConditions(MainActivity.this,redirectDialogApp);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        backgroundTargetBanner = null;
                    }
                };
                Glide.with(this)
                        .load(list.get(index).getBannerPath())
                        .asBitmap()
                        .into(backgroundTargetBanner);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_SONG) {
            if (resultCode == RESULT_OK) {
                if(reloadSong != null)
                    reloadSong.release();
                reloadSong = new ReloadSong(getApplicationContext());
                reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (requestCode == REQUEST_EDIT_ALBUM) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                if (album == null) return;
                Uri imageUri = data.getData();
                if (album != null) {
                    String imagePath = MusicFileUtils.getImagePath(this, imageUri);
                    if (imagePath != null) {
                        MusicFileUtils.updateAlbumImage(this, imagePath, album);
                        if(reloadSong != null)
                            reloadSong.release();
                        reloadSong = new ReloadSong(getApplicationContext());
                        reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {

                        Toast.makeText(this, "Can't update art for this album", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    }





    /**
     * Static nested class, so it does not hold the activity. It is given the application context
     * and runs on the shared thread pool.
     */
    public static class ReloadSong extends AsyncTask<Void,Void,Void> {
        Context context;

        public ReloadSong(Context context) {
            this.context = context;
        }

        /**
         * Only drops the context, so onPostExecute skips its toast; the scan itself continues.
         */
        public void release(){
            this.context = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LocalMusicProvider.getInstance().reScan();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(context != null)
                Toast.makeText(context,"Song rescanned",Toast.LENGTH_SHORT).show();
        }
    }
}
