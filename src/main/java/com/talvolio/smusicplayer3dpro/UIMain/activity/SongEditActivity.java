/*
 * Lets the user edit the title, album, artist and genre tags of one audio file, identified by a
 * MediaStore id passed in the intent. onCreate reads the id, loads that row through getSong(), and
 * closes at once if no row comes back. It then applies the theme, hides the save button, fills the
 * fields (genre from the file's own tag via jaudiotagger) and only then attaches the text
 * watchers. The first edit reveals the save button. save() writes all four fields into the file's
 * tag, commits, and asks the media scanner to rescan the path; ScanCompleteListener reports the
 * outcome and closes the screen. The "transitionOpenActivity" preference picks the animation both
 * when the screen opens and when it closes.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.BitmapUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.ViewUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registered as the TextWatcher of all four fields in initialListener; only afterTextChanged does
 * any work.
 */
public class SongEditActivity extends AppCompatActivity implements TextWatcher {
    /**
     * Combined with the id clause in getSong() to form "is_music=1 AND title != '' AND _id=?". For
     * id 42, the argument "42" is bound to the placeholder, and rows that are not music or have an
     * empty title never load.
     */
    protected static final String BASE_SELECTION = "is_music=1 AND title != ''";
    public static final String EXTRA_ID = "extra_id";
    @BindView(R.id.toolBarDark)
    Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    Toolbar toolBarLight;
    /**
     * Whichever of the two toolbars initialTheme picks from the dark setting; the other one is
     * hidden.
     */
    private Toolbar currentToolbar;
    @BindView(R.id.content)
    protected FrameLayout mainLayout;

    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;

    /**
     * Screen-sized backdrop decoded only for theme type 1. It is recycled when replaced and again
     * in onDestroy.
     */
    private Bitmap bitmap;

    @BindView(R.id.title1)
    EditText songTitle;

    @BindView(R.id.title2)
    EditText albumTitle;

    @BindView(R.id.artist)
    EditText artist;

    @BindView(R.id.genre)
    EditText genre;

    @BindView(R.id.saveSong)
    FloatingActionButton saveSong;

    /**
     * Loaded once in onCreate. save() queries MediaStore again through getSong() rather than
     * reading this field.
     */
    Song song;

    /**
     * MediaStore _ID of the song being edited, set from the intent in getIntentExtras.
     */
    private int id;

    private Unbinder unbinder;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Log.d("appmain","oncreate logo");
        setContentView(R.layout.activity_song_edit);

        // Called right after setContentView, so the opening animation chosen from preferences
        // applies to this activity's entry.
        initialTransitionEffect();

        // Binding must happen before any view field is touched; see SongEditActivity_ViewBinding.
        unbinder = ButterKnife.bind(this);
        getIntentExtras();
        // Null means no matching row or a SecurityException from the query. Returning right after
        // finish() keeps the theme and view setup from running without a song.
        song = getSong();
        if (song == null){
            Toast.makeText(getApplicationContext(),"Could not edit this song",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initialTheme();
        setUpFab();
        // Fields are filled before initialListener attaches the watchers, so setting the loaded
        // text does not reveal the save button; only a user edit does.
        fillDataToview();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setUpFab() {
        // Starts fully shrunk and disabled; afterTextChanged grows it to scale 1 and enables it.
        saveSong.setScaleX(0f);
        saveSong.setScaleY(0f);
        saveSong.setEnabled(false);
        saveSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            save();
            }
        });

    }

    private void initialListener() {
        songTitle.addTextChangedListener(this);
        artist.addTextChangedListener(this);
        albumTitle.addTextChangedListener(this);
        genre.addTextChangedListener(this);
        // Replaces the listener set in setUpFab; both call save(), so clicks behave the same.
        saveSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }
    /**
     * Collects the four edited values, writes them into the file's tag and commits. On success it
     * starts a media scan whose listener finishes the activity; on any failure it shows a toast
     * and finishes at once.
     */
    private void save() {
        // EnumMap iterates in FieldKey declaration order. All four keys are present, so every
        // field is set, not only the ones the user changed.
        Map<FieldKey, String> data = new EnumMap<>(FieldKey.class);

            data.put(FieldKey.TITLE, songTitle.getText().toString());
            data.put(FieldKey.ALBUM, albumTitle.getText().toString());
            data.put(FieldKey.ARTIST, artist.getText().toString());
            data.put(FieldKey.GENRE, genre.getText().toString());


        ViewUtils.hideSoftKeyboard(this);
        // Stays false unless commit() returns normally, and it alone decides between the failure
        // path and the scan.
        boolean saved = false;
        try {
            try {

            // getSong() re-runs the MediaStore query. If that now returns null, the
            // NullPointerException is caught by the outer catch and counts as a failure.
            AudioFile audioFile = AudioFileIO.read(new File(getSong().getUrl()));
            // Creates and attaches a default tag when the file has none, so the setField calls
            // below have a target.
            Tag tag = audioFile.getTagOrCreateAndSetDefault();

                for (Map.Entry<FieldKey, String> entry : data.entrySet()) {
                    // Each field is caught separately, so one rejected value stops neither the
                    // other fields nor the commit.
                    try {
                        tag.setField(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only this call writes to disk. A failure is logged, and the screen then closes
                // without a scan.
                audioFile.commit();
                saved = true;
            } catch (CannotReadException | IOException | CannotWriteException | TagException | ReadOnlyFileException | InvalidAudioFrameException e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            // Catches runtime failures the inner multi-catch does not list, such as a null song.
            e.printStackTrace();
        }
        if (!saved) {
            Toast.makeText(getApplicationContext(), "Could not edit song", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The scan runs only after the commit succeeded. ScanCompleteListener treats a null Uri
        // as failure.
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{getSong().getUrl()}, null, new ScanCompleteListener(SongEditActivity.this));
    }

        /**
         * Picks the backdrop, surface overlay and toolbar from MyThemeStore, then colors the text
         * fields. It runs once from onCreate, after binding.
         */
        private void initialTheme() {
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            // The screen size in pixels is passed as the requested size when theme type 1 decodes
            // its backdrop.
            display.getSize(outSize);
            int width = outSize.x;
            int height = outSize.y;
            if (MyThemeStore.isUseSurface(this)){
                surfaceImage.setVisibility(View.VISIBLE);
                // 0.40 is the default overlay alpha; types 1 and 2 below raise it to 0.5.
                surfaceImage.setAlpha(0.40f);

            } else {
                surfaceImage.setVisibility(View.GONE);
            }
            // Type 0 shows no backdrop image, type 1 decodes the theme drawable into bitmap, and
            // type 2 sets it as the view background. Any other value leaves the backdrop as the
            // layout set it.
            switch (MyThemeStore.getType(this)) {
                case 0:
                    backDrop.setImageBitmap(null);
                    break;
                case 1:
                    backDrop.setImageBitmap(null);
                    // The old bitmap is recycled only after the view has dropped it on the line
                    // above, so the view never draws a recycled bitmap.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this),
                            width, height);
                    backDrop.setImageBitmap(bitmap);
                    surfaceImage.setAlpha(0.5f);
                    break;
                case 2:
                    backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(this));
                    surfaceImage.setAlpha(0.5f);
                    break;
            }

            if (MyThemeStore.isDark(this)) {
                currentToolbar = toolBarDark;
                toolBarLight.setVisibility(View.GONE);
                toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
            } else {
                currentToolbar = toolBarLight;
                toolBarDark.setVisibility(View.GONE);
                toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
            }

            currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));

            // main apps backgroundColor
            mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));

            // Set after the toolbar is chosen, so the action bar is the visible one. The
            // navigation icon then acts as the back key, closing animation included.
            setSupportActionBar(currentToolbar);
            currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        // Primary theme color for typed text and secondary for hints, on all four fields.
        songTitle.setTextColor(MyThemeStore.textColorPrimary(this));
        albumTitle.setTextColor(MyThemeStore.textColorPrimary(this));
        artist.setTextColor(MyThemeStore.textColorPrimary(this));
        genre.setTextColor(MyThemeStore.textColorPrimary(this));

        songTitle.setHintTextColor(MyThemeStore.textColorSecondary(this));
        albumTitle.setHintTextColor(MyThemeStore.textColorSecondary(this));
        artist.setHintTextColor(MyThemeStore.textColorSecondary(this));
        genre.setHintTextColor(MyThemeStore.textColorSecondary(this));
    }

    @Override
    protected void onDestroy() {
        // The image is cleared before recycle(), so backDrop no longer refers to the recycled
        // bitmap.
        backDrop.setImageBitmap(null);
        if (bitmap != null)
        {bitmap.recycle(); bitmap = null; }
        // unbind() throws if called twice, so the reference is nulled after the first call.
        if (unbinder != null)
        {unbinder.unbind(); unbinder = null; }
        super.onDestroy();
    }

    /**
     * Title, album and artist come from the MediaStore row loaded in onCreate.
     */
    private void fillDataToview() {
        songTitle.setText(song.getTitle());
        albumTitle.setText(song.getAlbum());
        artist.setText(song.getArtist());
        // The genre is not in the song's row, so it is read from the file's tag; save() writes
        // every field back.
        try {
            // getTagOrCreateDefault returns a new tag without attaching it when the file has none,
            // so such a file shows an empty genre. A read failure is only logged and leaves the
            // field unchanged.
            genre.setText(AudioFileIO.read(new File(song.getUrl())).getTagOrCreateDefault().getFirst(FieldKey.GENRE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the single row whose _ID equals id within BASE_SELECTION. It returns null when no
     * row matches or the provider throws SecurityException.
     */
    private Song getSong() {
        String[] selectionArgs = new String[]{ String.valueOf(id) };
        StringBuilder selection = new StringBuilder();
        selection.append(BASE_SELECTION);
        selection.append(" AND ");
        // The id is bound as a selection argument instead of being joined into the SQL text.
        selection.append(MediaStore.Audio.Media._ID+"=?");

        try {
            // The projection order fixes the column indexes 0 to 10 that getSongFromCursorImpl
            // reads; changing one list means changing the other.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.TRACK,
                            MediaStore.Audio.Media.YEAR,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.DATE_MODIFIED,
                            MediaStore.Audio.Media.ALBUM_ID,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.ARTIST_ID,
                            MediaStore.Audio.Media.ARTIST},
                    selection.toString(),
                    selectionArgs,
                    MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

            return getSong(cursor);
        } catch (SecurityException e) {
            return null;
        }
    }
    /**
     * Reads only the first row and closes the cursor whether or not a row was found; a null or
     * empty cursor gives null.
     */
    public Song getSong(@Nullable final Cursor cursor) {
        Song song = null;
        if (cursor != null && cursor.moveToFirst()) {
            song = getSongFromCursorImpl(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return song;
    }

    /**
     * Reads columns by position, so it only works with the projection built in getSong(): 0 is
     * _ID, 5 is DATA, 8 is ALBUM and 10 is ARTIST.
     */
    private static Song getSongFromCursorImpl(@NonNull final Cursor cursor) {
        final int id = cursor.getInt(0);
        final String title = cursor.getString(1);
        final int trackNumber = cursor.getInt(2);
        final int year = cursor.getInt(3);
        final int duration = cursor.getInt(4);
        final String filePath = cursor.getString(5);
        final long dateModified = cursor.getLong(6);
        final int albumId = cursor.getInt(7);
        final String albumName = cursor.getString(8);
        final int artistId = cursor.getInt(9);
        final String artistName = cursor.getString(10);

        Song song = new Song(id, filePath);
        song.setTitle(title);
        song.setArtist(artistName);
        song.setAlbum(albumName);
        song.setAlbumId(albumId);
        song.setTrackNumber(trackNumber);
        song.setDuration(duration);
        return song;
    }
    /**
     * getInt returns 0 when EXTRA_ID is missing, so the lookup then runs for _ID 0.
     */
    private void getIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            id = extras.getInt(EXTRA_ID);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after a change in any of the four fields. The first call grows the hidden button from
     * scale 0 to 1 over 500 ms with an overshoot; later calls animate toward the same end scale.
     */
    @Override
    public void afterTextChanged(Editable s) {
        saveSong.animate().setDuration(500).setInterpolator(new OvershootInterpolator()).scaleX(1f).scaleY(1f).start();
        saveSong.setEnabled(true);
    }

    /**
     * Holds the activity weakly, so a pending scan does not keep a finished activity alive; the
     * toast, on the application context, is held strongly so it is still there to show the
     * result. The callback may arrive off the UI thread, so toast work is posted with
     * runOnUiThread.
     */
    public static class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {

        private final WeakReference<Activity> activityWeakReference;
        private final Toast toast;

        public ScanCompleteListener(final Activity activity) {
            toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onScanCompleted(String path, final Uri uri) {
            final Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (toast != null) {
                            toast.setText(uri != null ? "Song edited" : "Could not edit song");
                            toast.show();
                        }
                    }
                });
                if (uri != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        }
    }
    /**
     * Pairs a file path with an optional map of tag values. The constructor is private, so only
     * code inside SongEditActivity can create one.
     */
    public  static  class LoadingInfo{
        public final String filePaths;
        @Nullable
        public final Map<org.jaudiotagger.tag.FieldKey, String> fieldKeyValueMap;
        private LoadingInfo(final String filePaths, @Nullable final Map<org.jaudiotagger.tag.FieldKey, String> fieldKeyValueMap) {
            this.filePaths = filePaths;
            this.fieldKeyValueMap = fieldKeyValueMap;}
    }
    /**
     * Calls super first to finish, then overrides the closing animation. The preference defaults
     * to 9 (fade in 500, fade out 300), and values outside 1 to 9 keep the system animation. For
     * example, 4 opens with disappear_bottom_right_out and closes with disappear_bottom_right_in.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        switch (AppPreferents.getInstance(SongEditActivity.this).getInt(
                "transitionOpenActivity",
                9)) {
            case 1:
                overridePendingTransition(R.anim.activity_fade_in,R.anim.unzoom_out_400); break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out); break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out); break;
            case 4:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out); break;
            case 5:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out); break;
            case 6:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out); break;
            case 7:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out); break;
            case 8:
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300); break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300); break;
        }
    }
    /**
     * Reads the same preference as onBackPressed, with default 9, and is called from onCreate so
     * the chosen pair applies to this activity's opening. Unmatched values keep the system
     * animation.
     */
    private void initialTransitionEffect(){
        switch (AppPreferents.getInstance(SongEditActivity.this).getInt(
                "transitionOpenActivity",
                9)) {
            case 1:
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out); break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out); break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out); break;
            case 4:
                overridePendingTransition( R.anim.activity_fade_in,R.anim.disappear_bottom_right_out); break;
            case 5:
                overridePendingTransition(R.anim.activity_fade_in,R.anim.disappear_top_left_out); break;
            case 6:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out); break;
            case 7:
                overridePendingTransition( R.anim.disappear_top_left_in, R.anim.activity_fade_out); break;
            case 8:
                overridePendingTransition( R.anim.activity_slide_in_from_right_300,R.anim.slide_out_to_left_30percent_220); break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300); break;
        }
    }
}
