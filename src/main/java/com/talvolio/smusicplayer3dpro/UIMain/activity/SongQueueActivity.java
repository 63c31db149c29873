/*
 * Shows the play queue as a draggable list over a themed backdrop that follows the current song.
 * onCreate binds the views, wraps the queue adapter for drag and drop, applies the theme through
 * intialTheme, scrolls to the current song and then subscribes to EventBus. Each SongChangeEvent
 * redraws the list and calls checkAndUpdateImage, which either restores the theme image or loads
 * the song's album art through Glide and blurs it. Both paths share the background bitmap and the
 * single pending Glide target, and onDestroy releases them before the bindings are cleared.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.SongQueueAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyToast;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StackBlur;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public class SongQueueActivity extends MusicServiceActivity {

    public static final String TAG = "songqueue";

    @BindView(R.id.backDrop)
    protected ImageView backDrop;

    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImageQueue;

    @BindView(R.id.surfaceImage2)
    protected ImageView surfaceImageQueue2;

    @BindView(R.id.surfaceImage3)
    protected ImageView surfaceImageQueue3;

    @BindView(R.id.songQueueList)
    protected RecyclerView songQueueList;

    @BindView(R.id.fast_scroller)
    protected AbsRecyclerViewFastScroller fastScroller;

    private SongQueueAdapter songQueueAdapter;
    /**
     * Glide target of the backdrop load in flight. It is set when a load starts and reset to null
     * once the bitmap arrives, so a later load only clears a request that may still be pending.
     */
    private SimpleTarget<Bitmap> backgroundTargetQueue;

    /**
     * Handle returned by ButterKnife.bind. onDestroy calls unbind on it once and then nulls it,
     * because a second unbind would throw.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.d(TAG, "oncreate" + savedInstanceState);
        MyToast.isShowAble = true;
        // Must run before super.onCreate and setContentView, since a window feature cannot be
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        checkNeededPermission();
        setContentView(R.layout.activity_song_queue);
        // Binding has to follow setContentView so the views exist; every @BindView field is null
        // before this call.
        unbinder = ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        songQueueList.setLayoutManager(layoutManager);

        songQueueAdapter = new SongQueueAdapter(this);
        songQueueList.setAdapter(songQueueAdapter);

        // wrap for dragging

        songQueueAdapter = new SongQueueAdapter(this);


        final RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();

        // The drag manager works only through its wrapped adapter. The plain adapter stays in
        // songQueueAdapter for direct calls such as getPositionCurrentSong and
        // notifyDataSetChanged.
        final RecyclerView.Adapter wrappedAdapter = dragMgr.createWrappedAdapter(songQueueAdapter);
        final DraggableItemAnimator animator = new DraggableItemAnimator();

        songQueueList.setLayoutManager(layoutManager);
        songQueueList.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        songQueueList.setItemAnimator(animator);

        // Attaching hooks the manager's touch handling into the list; without it rows cannot be
        // dragged.
        dragMgr.attachRecyclerView(songQueueList);

        intialTheme();
        songQueueList.setBackgroundColor(MyThemeStore.listBackgroundColor(this));

        // The fast scroller shows only for queues longer than ten songs; with ten or fewer it is
        // hidden.
        if (AudioManager.getInstance().getPlayingList().size() > 10) {
            fastScroller.setVisibility(View.VISIBLE);
        } else {
            fastScroller.setVisibility(View.GONE);
        }

        fastScroller.setRecyclerView(songQueueList);
        songQueueList.addOnScrollListener(fastScroller.getOnScrollListener());
        // An uninitialised player hides the scroller whatever the queue length.
        if (!AudioManager.getInstance().isInitialed()) {
            fastScroller.setVisibility(View.GONE);
        } else if (AudioManager.getInstance().getPlayingList().size() > 10) {
            fastScroller.setVisibility(View.VISIBLE);
        }

        // Offset 0 puts the current song's row at the top of the list when the activity opens.
        layoutManager.scrollToPositionWithOffset(songQueueAdapter.getPositionCurrentSong(),0);
        // Registered last, so onSongChange, which is delivered on the main thread, never runs
        // before the views and adapter are ready.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its custom fonts are applied to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sets the backdrop from the theme type, then replaces it with a blurred copy of the current
     * song's album art when there is some. Type 1 decodes the theme drawable into the background
     * bitmap, type 2 uses it as the view background, and any other type leaves the backdrop empty
     * and the overlay hidden.
     */
    private void intialTheme() {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Decode size is the screen width minus the dialog margin on both sides; for example,
            // a 1080 px screen with a 24 px margin gives 1032 px.
            int width = size.x - getResources().getDimensionPixelSize(R.dimen.dialog_song_queue_margin) * 2;
            int height = getResources().getDimensionPixelSize(R.dimen.dialog_song_queue_height);


            int selectedType = MyThemeStore.getType(this);
            backDrop.setImageBitmap(null);
            surfaceImageQueue.setVisibility(View.GONE);
            switch (selectedType) {
                case 1: {
                    // The view drops its reference before the old bitmap is recycled, so it never
                    // draws a recycled bitmap.
                    backDrop.setImageBitmap(null);
                    if (background != null)
                        background.recycle();
                    background = BitmapUtils.decodeSampledBitmapFromResource(getResources()
                            , MyThemeStore.backgroundDrawableId(this),
                            width, height);
                    backDrop.setImageBitmap(background);

                    surfaceImageQueue.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                    surfaceImageQueue.setVisibility(View.VISIBLE);
                    break;
                }
            }



            // With no current song or no album art, the theme backdrop stays as set above.
            Song song = AudioManager.getInstance().getCurrentSong();
            if (song == null) {
                return;
            }
            if (StringUtils.isEmpty(song.getAlbumArt())) {
                return;
            }

            // Cancels a load that is still pending, so its late callback cannot overwrite the new
            // art.
            if (backgroundTargetQueue != null) {
                Glide.clear(backgroundTargetQueue);
            }

            backgroundTargetQueue = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    backgroundTargetQueue = null;
                    // backDrop is null once onDestroy has unbound the views, so a load that
                    // finishes afterwards does nothing.
                    if (backDrop != null) {
                        backDrop.setImageBitmap(StackBlur.blur(resource,5f));
                        surfaceImageQueue.setAlpha(0.6f);
                        surfaceImageQueue.setVisibility(View.VISIBLE);
                    }
                }
            };

            // Art is loaded at 500 x 500 and center-cropped, bypassing the memory and disk caches.
            // It is then blurred with radius 5 and dimmed by the overlay at alpha 0.6.
            Glide.with(this)
                    .load(song.getAlbumArt())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(500, 500)
                    .centerCrop()
                    .into(backgroundTargetQueue);
    }

    /**
     * Refreshes the backdrop after a song change. Unlike intialTheme, it leaves the current image
     * alone for type 0 or when there is no current song. It falls back to the theme image only
     * when the new song has no album art.
     */
    private void checkAndUpdateImage() {
        Log.d("kimkakasongqueue", "checkAndUpdateImage1" );

        int selectedType = MyThemeStore.getType(this);
        // type 0: no background image
        if(selectedType  == 0){
            return;
        }

        Log.d("kimkakasongqueue", "checkAndUpdateImage12" );

        Song song = AudioManager.getInstance().getCurrentSong();
        if (song == null) {
            return;
        }


        Log.d("kimkakasongqueue", "checkAndUpdateImage13" );


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - getResources().getDimensionPixelSize(R.dimen.dialog_song_queue_margin) * 2;
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_song_queue_height);
        surfaceImageQueue.setVisibility(View.VISIBLE);
        Log.d("kimkakasongqueue", "albumart null" + song.getAlbumArt());


        if (StringUtils.isEmpty(song.getAlbumArt())) {
            Log.d("kimkakasongqueue", "albumart null" );

            switch (selectedType) {
                case 1: {
                    backDrop.setImageBitmap(null);
                    // The decoded theme bitmap is reused unless it was never made or has been
                    // recycled, which avoids a decode on every song change.
                    if(background == null || background.isRecycled()){
                        background = BitmapUtils.decodeSampledBitmapFromResource(getResources()
                                , MyThemeStore.backgroundDrawableId(this),
                                width, height);
                    }
                    backDrop.setImageBitmap(background);
                    surfaceImageQueue.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    // Clearing the image bitmap lets the background resource show through.
                    backDrop.setImageBitmap(null);
                    backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                    surfaceImageQueue.setVisibility(View.VISIBLE);
                    break;
                }
            }
            return;
        }

                    Log.d("kimkakasongqueue", "checkAndUpdateImage14" );


        // Only one backdrop load is kept at a time, as in intialTheme.
        if (backgroundTargetQueue != null) {
            Glide.clear(backgroundTargetQueue);
        }

        backgroundTargetQueue = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                backgroundTargetQueue = null;
                if (backDrop != null) {
                    backDrop.setImageBitmap(null);
                    backDrop.setImageBitmap(StackBlur.blur(resource,5f));
                    surfaceImageQueue.setAlpha(0.6f);
                    surfaceImageQueue.setVisibility(View.VISIBLE);

                }

            }
        };

        Glide.with(this)
                .load(song.getAlbumArt())
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(500, 500)
                .centerCrop()
                .into(backgroundTargetQueue);
    }


    /**
     * Delivered on the main thread because it touches views. It redraws every queue row and then
     * updates the backdrop for the new song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChangeEvent songChangeEvent) {
        if (songQueueAdapter != null) {
            songQueueAdapter.notifyDataSetChanged();
        }
        checkAndUpdateImage();
    }

    @Override
    protected void onDestroy() {
        // The bitmap is detached from the view before it is recycled, for the same reason as in
        // intialTheme.
        backDrop.setImageBitmap(null);
      if(background != null){
          background.recycle();
          background = null;
      }
        // Unregistering and removing the listener happen before unbind, because unbind nulls
        // songQueueList and fastScroller.
        EventBus.getDefault().unregister(this);
        songQueueList.removeOnScrollListener(fastScroller.getOnScrollListener());
        if(unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
