/*
 * Lets the user edit the title, album, artist and genre of one song and write them into the audio
 * file's tag. onCreate() reads the MediaStore id from the intent, looks up the song's row, fills
 * the fields, and keeps the save button hidden until the first edit. save() writes the tag with
 * jaudiotagger and then asks the media scanner to reread the file; ScanCompleteListener reports
 * the outcome and closes the screen. The enter and back transitions are both chosen from the
 * "transitionOpenActivity" preference.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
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

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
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

public class AlbumEditActivity extends AppCompatActivity implements TextWatcher {
    /**
     * Intent extra holding the MediaStore _ID of the song to edit, read as an int.
     */
    public static final String EXTRA_ID = "extra_id";

    /**
     * Restricts queries to rows flagged as music that have a non-empty title.
     */
    protected static final String BASE_SELECTION = AudioColumns.IS_MUSIC + "=1" + " AND " + AudioColumns.TITLE + " != ''";
    @BindView(R.id.toolBarDark)
    Toolbar toolBarDark;
    /**
     * Whichever of the two bound toolbars matches the theme; it is set in initialTheme(), and the
     * other toolbar is hidden.
     */
    private Toolbar currentToolbar;
    @BindView(R.id.toolBarLight)
    Toolbar toolBarLight;
    @BindView(R.id.content)
    protected FrameLayout mainLayout;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;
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
    Song song;
    /**
     * Stays 0 when the intent carries no extras.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // setContentView().
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Log.d("kimkakamain", "oncreate logo");
        setContentView(R.layout.activity_song_edit);
        initialTransitionEffect();
        // Binding needs the views created by setContentView(), and every later use of the bound
        // fields needs the binding.
        ButterKnife.bind(this);
        // id must be set before getSong() queries with it.
        getIntentExtras();
        song = getSong();
        // No matching row (wrong id, not music, empty title) or a failed query leaves nothing to
        // edit, so the screen closes.
        if (song == null) {
            Toast.makeText(getApplicationContext(), "Could not edit this song", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initialTheme();
        setUpFab();
        // The fields are filled before the text watchers are added, so the initial text does not
        // reveal the save button.
        fillDataToview();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    private void setUpFab() {
        // The button is hidden and disabled until afterTextChanged() reveals it.
        saveSong.setScaleX(0.0f);
        saveSong.setScaleY(0.0f);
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
        // Replaces the listener set in setUpFab(); both listeners call save().
        saveSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                save();
            }
        });

    }

    /**
     * Empty fields are written as empty strings. Each field is set on its own, so one rejected
     * value does not stop the others. When the file cannot be read or written, the screen closes
     * with a toast and no result; otherwise the media scan runs, which closes the screen.
     */
    private void save() {
        // EnumMap iterates in FieldKey declaration order, so the fields are set in that order.
        final Map<FieldKey, String> fieldKeyValueMap = new EnumMap<>(FieldKey.class);
        fieldKeyValueMap.put(FieldKey.TITLE, songTitle.getText().toString());
        fieldKeyValueMap.put(FieldKey.ALBUM, albumTitle.getText().toString());
        fieldKeyValueMap.put(FieldKey.ARTIST, artist.getText().toString());
        fieldKeyValueMap.put(FieldKey.GENRE, genre.getText().toString());
        ViewUtils.hideSoftKeyboard(this);
        boolean saved = false;
        try {
            try {
                // getSong() queries MediaStore again rather than using the song field. If it
                // returns null, the NullPointerException is caught by the outer catch and counts
                // as a failed save.
                AudioFile audioFile = AudioFileIO.read(new File(getSong().getUrl()));
                // Creates a tag of the file's default type when the file has none and attaches it,
                // so commit() writes it.
                final Tag tag = audioFile.getTagOrCreateAndSetDefault();
                for (Map.Entry<FieldKey, String> entry : fieldKeyValueMap.entrySet()) {
                    try {
                        // A value the tag format rejects is logged and skipped, and the loop goes
                        // on with the next field.
                        tag.setField(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // saved becomes true only when commit() returns normally.
                audioFile.commit();
                saved = true;
            } catch (CannotReadException | IOException | CannotWriteException | TagException |
                    ReadOnlyFileException | InvalidAudioFrameException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!saved) {
            Toast.makeText(getApplicationContext(), "Could not edit song", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Rescans the file so the MediaStore row picks up the new tags. The listener then finishes
        // the activity.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{getSong().getUrl()}, null, new ScanCompleteListener(this));
    }

    private void initialTheme() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The dark theme uses the dark toolbar with black_100 title text; the light theme uses the
        // light toolbar with black_900 title text.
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
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        setSupportActionBar(currentToolbar);
        // The up arrow goes through onBackPressed() so the exit transition is played.
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        songTitle.setTextColor(MyThemeStore.textColorPrimary(this));
        albumTitle.setTextColor(MyThemeStore.textColorPrimary(this));
        artist.setTextColor(MyThemeStore.textColorPrimary(this));
        genre.setTextColor(MyThemeStore.textColorPrimary(this));
        songTitle.setHintTextColor(MyThemeStore.textColorSecondary(this));
        albumTitle.setHintTextColor(MyThemeStore.textColorSecondary(this));
        artist.setHintTextColor(MyThemeStore.textColorSecondary(this));
        genre.setHintTextColor(MyThemeStore.textColorSecondary(this));
    }

    private void fillDataToview() {
        songTitle.setText(song.getTitle());
        albumTitle.setText(song.getAlbum());
        artist.setText(song.getArtist());
        // The genre is not in the song's row, so it is read from the file's tag; save() writes
        // every field back.
        try {
            // On any failure the genre field keeps its layout text.
            genre.setText(AudioFileIO.read(new File(song.getUrl())).getTagOrCreateDefault().getFirst(FieldKey.GENRE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Song getSong() {

        final String[] selectionArgs = {
                String.valueOf(id)
        };
        // For example, id 42 selects rows with IS_MUSIC=1, a non-empty title and _ID=42; the id is
        // bound through selectionArgs rather than pasted into the string.
        final String selection = BASE_SELECTION + " AND " + BaseColumns._ID + "=?";
        try {
            // The column order here fixes the indices read in getSongFromCursorImpl().
            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            BaseColumns._ID,// 0
                            AudioColumns.TITLE,// 1
                            AudioColumns.TRACK,// 2
                            AudioColumns.YEAR,// 3
                            AudioColumns.DURATION,// 4
                            AudioColumns.DATA,// 5
                            AudioColumns.DATE_MODIFIED,// 6
                            AudioColumns.ALBUM_ID,// 7
                            AudioColumns.ALBUM,// 8
                            AudioColumns.ARTIST_ID,// 9
                            AudioColumns.ARTIST// 10
                    },
                    selection,
                    selectionArgs,
                    MediaStore.Audio.Media.DEFAULT_SORT_ORDER
            );


            return getSong(cursor);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Nullable
    public Song getSong(@Nullable Cursor cursor) {
        Song song = null;
        if (cursor != null && cursor.moveToFirst()) {
            song = getSongFromCursorImpl(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return song;
    }

    @NonNull
    private static Song getSongFromCursorImpl(@NonNull Cursor cursor) {
        int id = cursor.getInt(0);
        String title = cursor.getString(1);
        int trackNumber = cursor.getInt(2);
        int year = cursor.getInt(3);
        int duration = cursor.getInt(4);
        String data = cursor.getString(5);
        long dateModified = cursor.getLong(6);
        int albumId = cursor.getInt(7);
        String albumName = cursor.getString(8);
        int artistId = cursor.getInt(9);
        String artistName = cursor.getString(10);
        // The DATA column is the file path that save() and fillDataToview() open.
        Song song = new Song(id, data);
        song.setTitle(title);
        song.setArtist(artistName);
        song.setAlbum(albumName);
        song.setAlbumId(albumId);
        song.setTrackNumber(trackNumber);
        song.setDuration(duration);
        return song;
    }

    private void getIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is missing.
            id = extras.getInt(EXTRA_ID);
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        saveSong.animate().setDuration(500).
                setInterpolator(new OvershootInterpolator()).scaleX(1).scaleY(1).start();
        saveSong.setEnabled(true);
    }

    /**
     * Pairs a file path with an optional map of tag values. The constructor is private, so only
     * code inside AlbumEditActivity can create one.
     */
    public static class LoadingInfo {

        public final String filePaths;

        @Nullable
        public final Map<FieldKey, String> fieldKeyValueMap;

        private LoadingInfo(String filePaths, @Nullable Map<FieldKey, String> fieldKeyValueMap) {
            this.filePaths = filePaths;
            this.fieldKeyValueMap = fieldKeyValueMap;
        }
    }

    /**
     * Holds the activity weakly, so a pending scan does not keep a finished activity alive. The
     * toast is held strongly, on the application context, so it is still there to show the result.
     */
    public static class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {

        private final Toast toast;
        private final WeakReference<Activity> activityWeakReference;

        public ScanCompleteListener(Activity activity) {
            toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onScanCompleted(final String path, final Uri uri) {
            final Activity activity = activityWeakReference.get();
            // If the activity has already been collected, nothing is shown or finished.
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

                // RESULT_OK is set only after a successful scan; otherwise the caller gets the
                // default canceled result.
                if (uri != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and overridePendingTransition() then sets its exit
        // animation.
        super.onBackPressed();
        // Each value from 1 to 9 selects an enter and exit animation pair. Any other value keeps
        // the system animation, and 9 is used when the preference is unset.
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
            case 1:
                this.overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            case 2:
                this.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                this.overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                this.overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 5:
                this.overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 6:
                this.overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 7:
                this.overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 8:
                this.overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            case 9:
                this.overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }

    private void initialTransitionEffect() {
        // Called from onCreate() so the pair applies to opening this screen. It uses the same
        // preference key and default as onBackPressed().
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
            case 1:
                this.overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            case 2:
                this.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                this.overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                this.overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 5:
                this.overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 6:
                this.overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 7:
                this.overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 8:
                this.overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                this.overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }
}
