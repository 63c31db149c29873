/*
 * Base activity that binds to the music playback service when created, starts that service if no
 * instance is found running, and unbinds when destroyed. While resumed it is registered with
 * MusicPlayerRemote as the song-change listener, and it is unregistered on pause. It can show a
 * dialog listing the play queue, with drag-and-drop reordering and a fast scroller. Song and state
 * callbacks refresh that dialog only while isShowDialog is true. The dialog's backdrop is chosen
 * by the theme type and, when the current song has album art, replaced by a blurred copy of that
 * art loaded with Glide.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.SongQueueAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PermissionRequestUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StackBlur;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.interfaces.MediaListener;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.kabouzeid.appthemehelper.ATHActivity;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public abstract class MusicServiceActivity extends ATHActivity implements MediaListener.SongChangeListener{
    public static final String TAG = "musicactivity";
    /**
     * Token returned by bindToService; onDestroy hands it back to unbindFromService, so each bind
     * has a matching unbind.
     */
    private MusicPlayerRemote.ServiceToken serviceToken;
    boolean musicBound = false;
    private SongQueueAdapter songQueueAdapter;

    /**
     * Theme background decoded at screen size, kept across dialog openings and decoded again only
     * when it is null or has been recycled.
     */
    Bitmap background;
    /**
     * True from dialog.show() until the cancel listener runs; the callbacks check it because
     * songQueueAdapter is null before the first dialog and after a cancel.
     */
    boolean isShowDialog;
    /**
     * Kept so the next checkAndUpdateImage can clear this Glide target before starting another
     * album-art load.
     */
    private SimpleTarget<Bitmap> backgroundTargetQueue;
    /**
     * Both image views are assigned only in showSongQueuesDialog, so checkAndUpdateImage must not
     * run before a dialog has been built.
     */
    private ImageView backDropQueue;
    private ImageView surfaceImageQueue;
    private AlertDialog songQueueDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Bind player service
        super.onCreate(savedInstanceState);
        // The connection callbacks only forward to the overridable hooks below, so subclasses
        // react to binding without seeing the ServiceConnection.
        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName,
                                           IBinder iBinder) {
                onMusicServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onMusicServiceDisConnected();
            }

        });

        // Starting the service as well as binding it lets it keep running after this activity
        // unbinds, until the service is stopped.
        if (!isMusicServiceRunning()) {
            Log.d(TAG, "start service");
            Intent startNotStickyIntent = new Intent(MusicServiceActivity.this,
                    MusicService.class);
            startService(startNotStickyIntent);
        } else {
            Log.d(TAG, "service already started");
        }
    }

    /**
     * Empty hook; subclasses override it to use the player once the binding is up.
     */
    public void onMusicServiceConnected() {

    }



    public void onMusicServiceDisConnected() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "ondestroy musicBound: " + musicBound + "isfinishing" + isFinishing());
        // A queue dialog still showing is cancelled, so its window goes and its cleanup runs.
        if (songQueueDialog != null && songQueueDialog.isShowing()) {
            songQueueDialog.cancel();
        }

        super.onDestroy();


        // Runs after super.onDestroy, so the activity still holds its binding while the superclass
        // tears down.
        MusicPlayerRemote.unbindFromService(serviceToken);

    }



    /**
     * Compares the class name of each service in the system's list, capped at 256 entries, with
     * MusicService; the first match returns true, and a null list counts as not running.
     */
    private boolean isMusicServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager
                .getRunningServices(256);
        if(services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName()
                        .equals(MusicService.class.getName())) {
                    Log.d(TAG, "My music service is running? : " + true);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSongChange() {
        // The adapter exists only while the dialog is shown, so without this check the callback
        // would dereference null.
        if(isShowDialog){
            songQueueAdapter.notifyDataSetChanged();
            checkAndUpdateImage();
        }
    }

    /**
     * Uses the screen size in pixels as the target size for decoding the theme background, then
     * sets up the backdrop and surface for the theme type before any album-art load.
     */
    private void checkAndUpdateImage(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        MyLog.d(TAG,"x y : "+width+" "+ height);
        int type = MyThemeStore.getType(this);
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        // Clearing the old target cancels a load still in flight, so art for a previous song
        // cannot arrive after this refresh.
        if (backgroundTargetQueue != null) {
            Glide.clear(backgroundTargetQueue);
        }
        switch (type){
            case 0:
                backDropQueue.setImageBitmap(null);
                surfaceImageQueue.setVisibility(View.GONE);
                break;
            case 1:
                backDropQueue.setImageBitmap(null);
                // Type 1 is the only case that decodes a bitmap; type 2 sets the drawable resource
                // as the view background without decoding it here.
                if(background == null || background.isRecycled()) {
                    background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),MyThemeStore.backgroundDrawableId(this),width,height);
                }
                backDropQueue.setImageBitmap(background);
                surfaceImageQueue.setVisibility(View.VISIBLE);
                surfaceImageQueue.setAlpha(0.3f);
                break;
            case 2:
                backDropQueue.setImageBitmap(null);
                backDropQueue.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                surfaceImageQueue.setVisibility(View.VISIBLE);
                surfaceImageQueue.setAlpha(0.3f);
                break;
            case 3:
                backDropQueue.setImageBitmap(null);
                surfaceImageQueue.setVisibility(View.GONE);
                break;
        }
        // Type 0 never loads art. For type 3, the backdrop is cleared and the surface hidden, then
        // the blurred art still fills the backdrop once Glide delivers it.
        if (type != 0 && currentSong != null && !StringUtils.isEmpty(currentSong.getAlbumArt())) {
            backgroundTargetQueue = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The null check guards the backdrop field in case it has not been set.
                    if(backDropQueue != null){
                        backDropQueue.setImageBitmap(null);
                        // Blurs the 500x500 center-cropped bitmap with radius 5.0 and raises the
                        // surface alpha from 0.3 to 0.6 over the art.
                        backDropQueue.setImageBitmap(StackBlur.blur(bitmap, 5.0f));
                        surfaceImageQueue.setAlpha(0.6f);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                }
            };
            // DiskCacheStrategy.NONE keeps these downloads out of Glide's disk cache;
            // override(500, 500) fixes the decoded size whatever the source dimensions are.
            Glide.with(this).load(currentSong.getAlbumArt()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).override(500, 500).into(backgroundTargetQueue);
        }
    }

    @Override
    public void onSongStarted() {

    }

    @Override
    public void onSongStateChange(boolean state) {
        if(isShowDialog){
            // A play/pause change only redraws the list rows; the backdrop is kept, unlike on a
            // song change.
            songQueueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSongError() {

    }

    public void showSongQueuesDialog() {
        // The frame is the dialog's content view, and the queue layout is inflated into it after
        // the dialog is created.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog =  new AlertDialog.Builder(this)
                .setView(frameLayout)
                .create();
        // Kept in a field so onDestroy can cancel a dialog that is still open.
        songQueueDialog = dialog;
        View mView = dialog.getLayoutInflater().inflate(R.layout.dialog_song_queue, frameLayout);
        final RecyclerView recyclerView = mView.findViewById(R.id.songQueueList);
        backDropQueue = mView.findViewById(R.id.backDrop);
        surfaceImageQueue = mView.findViewById(R.id.surfaceImage);
        if(MyThemeStore.isUseSurface(this)) {
            surfaceImageQueue.setVisibility(View.VISIBLE);
        } else{
            surfaceImageQueue.setVisibility(View.GONE);
        }
        //manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        final RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Must come after both image views are looked up. Its theme-type cases may override the
        // surface visibility just set from isUseSurface.
        checkAndUpdateImage();
        //adapter
        songQueueAdapter = new SongQueueAdapter(this);
        // The drag-drop manager wraps the queue adapter, and the RecyclerView must receive the
        // wrapper for dragging to work.
        RecyclerView.Adapter mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(songQueueAdapter); // wrap for dragging
        final DraggableItemAnimator animator = new DraggableItemAnimator();

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        recyclerView.setItemAnimator(animator);
        recyclerView.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        // Attached after the adapter and animator are set on the view.
        mRecyclerViewDragDropManager.attachRecyclerView(recyclerView);
        final AbsRecyclerViewFastScroller fastScroller = mView.findViewById(R.id.fast_scroller);
        // The scroller shows only for more than 10 queued songs: 11 shows it, 10 hides it. It is
        // wired to the list either way.
        if(AudioManager.getInstance().getPlayingList().size() > 10) {
            fastScroller.setVisibility(View.VISIBLE);
        } else {
            fastScroller.setVisibility(View.GONE);
        }
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Set after show() so callbacks reach the newly built adapter only once the dialog is on
        // screen.
        isShowDialog = true;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //remove etc
                if(recyclerView != null && fastScroller != null) {
                    // Removing the scroll listener and clearing the adapter lets callbacks stop
                    // touching this dialog's views.
                    recyclerView.removeOnScrollListener(fastScroller.getOnScrollListener());
                }
                isShowDialog = false;
                songQueueAdapter = null;
            }
        });
        // Scrolls so the current song is at the top with no offset; it reads the field, which
        // still holds the adapter created above.
        mLayoutManager.scrollToPositionWithOffset(songQueueAdapter.getPositionCurrentSong(), 0);
    }

    /**
     * Without storage permission, sends the user to LogoActivity and finishes this activity;
     * subclasses choose when to call it.
     */
    protected void checkNeededPermission(){
        if (!PermissionRequestUtils.haveStoragePermission(this)) {
            startActivity(new Intent(this, LogoActivity.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and clearing in onPause means song callbacks reach this activity only
        // while it is in the foreground.
        MusicPlayerRemote.setSongChangeListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayerRemote.setSongChangeListener(null);
    }
}
