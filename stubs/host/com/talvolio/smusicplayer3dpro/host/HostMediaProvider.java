/*
 * The host's stand-in for the device's media library (the "media" authority), not part of the product.
 * Robolectric has no MediaStore: this indexes the audio files of a folder (tags and duration read with
 * jaudiotagger) into SQLite tables and views whose columns are MediaStore's, so the app's own projections,
 * selections and sort orders run on them unchanged.
 */
package com.talvolio.smusicplayer3dpro.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HostMediaProvider extends ContentProvider {

    private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, title, title_key,"
            + " artist, artist_id, album, album_id, genre, genre_id, year, track, duration, date_added,"
            + " date_modified, is_music, is_ringtone, is_notification, is_alarm, is_podcast";

    private static final String[] SCHEMA = {
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT,"
                    + " _size INTEGER, mime_type TEXT, title TEXT, title_key TEXT, artist TEXT,"
                    + " artist_id INTEGER, album TEXT, album_id INTEGER, genre TEXT, genre_id INTEGER,"
                    + " year INTEGER, track INTEGER, duration INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                    + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                    + " is_podcast INTEGER DEFAULT 0)",
            "CREATE TABLE artist_keys (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)",
            "CREATE TABLE album_keys (_id INTEGER PRIMARY KEY, album TEXT UNIQUE, artist TEXT)",
            "CREATE TABLE genre_keys (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)",
            "CREATE TABLE album_art (_id INTEGER PRIMARY KEY, album_id INTEGER UNIQUE, _data TEXT)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER,"
                    + " date_modified INTEGER)",
            "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, playlist_id INTEGER,"
                    + " play_order INTEGER)",
            "CREATE VIEW albums AS SELECT k._id AS _id, k.album AS album, k.album AS album_key,"
                    + " k.artist AS artist, (SELECT _data FROM album_art WHERE album_id = k._id) AS album_art,"
                    + " COUNT(a._id) AS numsongs, MIN(a.year) AS minyear, MAX(a.year) AS maxyear"
                    + " FROM album_keys k JOIN audio a ON a.album_id = k._id GROUP BY k._id",
            "CREATE VIEW artists AS SELECT k._id AS _id, k.artist AS artist, k.artist AS artist_key,"
                    + " COUNT(DISTINCT a.album_id) AS number_of_albums, COUNT(a._id) AS number_of_tracks"
                    + " FROM artist_keys k JOIN audio a ON a.artist_id = k._id GROUP BY k._id",
            "CREATE VIEW genres AS SELECT k._id AS _id, k.name AS name"
                    + " FROM genre_keys k WHERE k._id IN (SELECT genre_id FROM audio)",
            "CREATE VIEW genre_members AS SELECT _id, _id AS audio_id, " + AUDIO_COLUMNS + " FROM audio",
            "CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                    + " m.playlist_id AS playlist_id, m.play_order AS play_order, " + AUDIO_COLUMNS
                    + " FROM playlist_map m JOIN audio ON audio._id = m.audio_id",
    };

    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5,
            ARTISTS_ID = 6, GENRES = 7, GENRES_ID = 8, GENRE_MEMBERS = 9, PLAYLISTS = 10,
            PLAYLISTS_ID = 11, PLAYLIST_MEMBERS = 12, PLAYLIST_MEMBERS_ID = 13, ALBUM_ART = 14,
            ALBUM_ART_ID = 15;
    // Table or view read and written for each match; members are narrowed by the id in the path.
    private static final String[] TABLES = {null, "audio", "audio", "albums", "albums", "artists",
            "artists", "genres", "genres", "genre_members", "playlists", "playlists", "playlist_members",
            "playlist_members", "album_art", "album_art"};

    /**
     * Only audio uris, on any volume name, are matched here, and any other uri of the media
     * authority, such as images or video, throws IllegalArgumentException; MediaStore serves those
     * kinds of uri as well.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#", GENRES_ID);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLISTS_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists/#/members/#", PLAYLIST_MEMBERS_ID);
        MATCHER.addURI("media", "*/audio/albumart", ALBUM_ART);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUM_ART_ID);
    }

    // Held here, since java.util.logging keeps loggers only weakly; the library logs its Java 17
    // buffer notes as errors.
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        TAGGER_LOG.setLevel(Level.OFF);
        helper = new SQLiteOpenHelper(getContext(), "host-media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Indexes every audio file under dir, as the media scanner does for a storage volume. */
    public void scanFolder(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                scanFolder(f);
            } else {
                scanFile(f);
            }
        }
    }

    /**
     * Reads one file's tags and header into its row (added, or updated when the path is known) and
     * returns the row's uri; null when the file is not readable audio. A file that is gone loses its row.
     */
    public Uri scanFile(File file) {
        if (!file.exists()) {
            delete(Uri.parse("content://media/external/audio/media"), "_data=?",
                    new String[]{file.getAbsolutePath()});
            return null;
        }
        AudioFile audio;
        try {
            audio = AudioFileIO.read(file);
        } catch (Exception e) {
            return null;
        }
        Tag tag = audio.getTag();
        String name = file.getName();
        String title = text(tag, FieldKey.TITLE,
                name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        String artist = text(tag, FieldKey.ARTIST, "<unknown>");
        String album = text(tag, FieldKey.ALBUM, file.getParentFile().getName());
        String genre = text(tag, FieldKey.GENRE, null);
        int duration = (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        v.put("_size", file.length());
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        v.put("mime_type", "audio/" + (ext.equals("mp3") ? "mpeg" : ext));
        v.put("title", title);
        // title_key is the lowercased title here, and the albums and artists views give the plain
        // name as album_key and artist_key. In MediaStore these keys are collation keys from
        // MediaStore.Audio.keyFor.
        v.put("title_key", title.toLowerCase());
        v.put("artist", artist);
        v.put("artist_id", key(db, "artist_keys", "artist", artist, null));
        v.put("album", album);
        v.put("album_id", key(db, "album_keys", "album", album, text(tag, FieldKey.ALBUM_ARTIST, artist)));
        v.put("genre", genre);
        v.put("genre_id", genre == null ? null : key(db, "genre_keys", "name", genre, null));
        v.put("year", number(text(tag, FieldKey.YEAR, "0")));
        v.put("track", number(text(tag, FieldKey.TRACK, "0")));
        v.put("duration", duration);
        v.put("date_modified", file.lastModified() / 1000);
        long id = rowId(db, "audio", "_data", file.getAbsolutePath());
        if (id < 0) {
            v.put("date_added", System.currentTimeMillis() / 1000);
            id = db.insert("audio", null, v);
        } else {
            db.update("audio", v, "_id=?", new String[]{String.valueOf(id)});
        }
        // The player of this host has no decoder: it is told each file's real duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/media"), id);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    private static String text(Tag tag, FieldKey key, String fallback) {
        String s = tag == null ? null : tag.getFirst(key);
        return s == null || s.trim().isEmpty() ? fallback : s.trim();
    }

    /** Leading digits only: "2019-05-01" gives 2019 and "3/12" gives 3. */
    private static int number(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Integer.parseInt(s.substring(0, Math.min(i, 9)));
    }

    private static long rowId(SQLiteDatabase db, String table, String column, String value) {
        Cursor c = db.query(table, new String[]{"_id"}, column + "=?", new String[]{value}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** The id of a name in one of the key tables, added on first sight. */
    private static long key(SQLiteDatabase db, String table, String column, String value, String artist) {
        long id = rowId(db, table, column, value);
        if (id < 0) {
            ContentValues v = new ContentValues();
            v.put(column, value);
            if (artist != null) {
                v.put("artist", artist);
            }
            id = db.insert(table, null, v);
        }
        return id;
    }

    private static int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return m;
    }

    /** The caller's selection narrowed by the ids in the uri's path. */
    private static String where(int m, Uri uri, String selection) {
        String narrow;
        switch (m) {
            case GENRE_MEMBERS:
                narrow = "genre_id=?";
                break;
            case PLAYLIST_MEMBERS:
                narrow = "playlist_id=?";
                break;
            case PLAYLIST_MEMBERS_ID:
                narrow = "playlist_id=? AND _id=?";
                break;
            case ALBUM_ART_ID:
                narrow = "album_id=?";
                break;
            case MEDIA_ID: case ALBUMS_ID: case ARTISTS_ID: case GENRES_ID: case PLAYLISTS_ID:
                narrow = "_id=?";
                break;
            default:
                return selection;
        }
        return selection == null || selection.isEmpty() ? narrow : "(" + selection + ") AND " + narrow;
    }

    private static String[] args(int m, Uri uri, String[] selectionArgs) {
        String[] ids;
        if (m == PLAYLIST_MEMBERS_ID) {
            ids = new String[]{uri.getPathSegments().get(3), uri.getLastPathSegment()};
        } else if (m == GENRE_MEMBERS || m == PLAYLIST_MEMBERS) {
            ids = new String[]{uri.getPathSegments().get(3)};
        } else if (m == MEDIA_ID || m == ALBUMS_ID || m == ARTISTS_ID || m == GENRES_ID
                || m == PLAYLISTS_ID || m == ALBUM_ART_ID) {
            ids = new String[]{uri.getLastPathSegment()};
        } else {
            return selectionArgs;
        }
        if (selectionArgs == null) {
            return ids;
        }
        String[] all = Arrays.copyOf(selectionArgs, selectionArgs.length + ids.length);
        System.arraycopy(ids, 0, all, selectionArgs.length, ids.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int m = match(uri);
        Cursor c = helper.getReadableDatabase().query(TABLES[m], projection, where(m, uri, selection),
                args(m, uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        // A device's provider hands its rows over when it answers, so later writes do not change them.
        c.getCount();
        return c;
    }

    /** A song's own mime type (RingtoneManager checks it is audio); the list types for the rest. */
    @Override
    public String getType(Uri uri) {
        int m = match(uri);
        if (m != MEDIA_ID) {
            return "vnd.android.cursor.dir/" + TABLES[m];
        }
        Cursor c = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int m = match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        String table = TABLES[m];
        switch (m) {
            case PLAYLISTS:
                if (!v.containsKey("date_added")) {
                    v.put("date_added", now);
                }
                v.put("date_modified", now);
                break;
            case PLAYLIST_MEMBERS:
                // As MediaStore does, a member given no play order goes to the end of the list.
                String playlistId = uri.getPathSegments().get(3);
                v.put("playlist_id", playlistId);
                if (!v.containsKey("play_order")) {
                    Cursor c = db.rawQuery("SELECT COALESCE(MAX(play_order), 0) + 1 FROM playlist_map"
                            + " WHERE playlist_id=?", new String[]{playlistId});
                    c.moveToFirst();
                    v.put("play_order", c.getInt(0));
                    c.close();
                }
                table = "playlist_map";
                break;
            case ALBUM_ART:
                db.delete("album_art", "album_id=?", new String[]{v.getAsString("album_id")});
                break;
            case MEDIA:
                if (!v.containsKey("date_added")) {
                    v.put("date_added", now);
                }
                break;
            default:
                throw new UnsupportedOperationException("No insert into " + uri);
        }
        long id = db.insert(table, null, v);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int m = match(uri);
        String table = TABLES[m];
        if (m == PLAYLIST_MEMBERS || m == PLAYLIST_MEMBERS_ID) {
            table = "playlist_map";
        } else if (m != MEDIA && m != MEDIA_ID && m != PLAYLISTS && m != PLAYLISTS_ID
                && m != ALBUM_ART && m != ALBUM_ART_ID) {
            throw new UnsupportedOperationException("No update of " + uri);
        }
        int n = helper.getWritableDatabase().update(table, values, where(m, uri, selection),
                args(m, uri, selectionArgs));
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int m = match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(m, uri, selection);
        String[] args = args(m, uri, selectionArgs);
        int n;
        switch (m) {
            case MEDIA: case MEDIA_ID:
                // A song leaves the playlists with its row; the file itself stays on disk.
                db.delete("playlist_map", "audio_id IN (SELECT _id FROM audio"
                        + (where == null ? "" : " WHERE " + where) + ")", args);
                n = db.delete("audio", where, args);
                break;
            case PLAYLISTS: case PLAYLISTS_ID:
                db.delete("playlist_map", "playlist_id IN (SELECT _id FROM playlists"
                        + (where == null ? "" : " WHERE " + where) + ")", args);
                n = db.delete("playlists", where, args);
                break;
            case PLAYLIST_MEMBERS: case PLAYLIST_MEMBERS_ID:
                // Member rows are deleted through the view's own ids and columns.
                n = db.delete("playlist_map", "_id IN (SELECT _id FROM playlist_members WHERE "
                        + where + ")", args);
                break;
            case ALBUM_ART: case ALBUM_ART_ID:
                n = db.delete("album_art", where, args);
                break;
            default:
                throw new UnsupportedOperationException("No delete from " + uri);
        }
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }
}
