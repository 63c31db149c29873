/*
 * Builds an in-memory music library from the Android MediaStore and answers lookups over it. init
 * and reScan run six scans in a fixed order (albums, genres, songs, artists, folders, playlists),
 * because each later scan reads what an earlier one filled: songs are matched to cached album ids
 * and genre maps, artists are kept only when an album names them, and folders are grouped from the
 * scanned songs. A state field marks the library as not loaded, loading or loaded, and EventBus
 * loading and loaded events bracket a scan. Most queries filter the cached songList in memory,
 * while playlist members and recently added songs are read from MediaStore on each call. One
 * shared instance is made through createInstance and read through getInstance.
 */
package com.talvolio.smusicplayer3dpro.music.provider.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.talvolio.smusicplayer3dpro.UIMain.even.SongLoadedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongLoadingEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.CalendarUtil;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.smusicplayer3dpro.data.ManagerState;
import com.talvolio.smusicplayer3dpro.data.database.dao.HideFolderDao;
import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.data.model.Artist;
import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.data.model.SystemPlaylist;
import com.talvolio.smusicplayer3dpro.music.provider.ILocalMusicProvider;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicProvider implements ILocalMusicProvider , ManagerState {

    /**
     * Shared instance. It is null until createInstance runs, and getInstance returns it as is.
     */
    public static LocalMusicProvider instance;

    /**
     * 0 means not loaded (or the last init failed), 1 means a scan is running, and 2 means a scan
     * has finished. init returns early on 1 or 2; reScan and reScanPlaylist return early only on
     * 1.
     */
    private int state = 0;//ko loaded,  loading, full loaded

    /**
     * The lists below are owned here and cleared and refilled in place by the scans. Getters
     * return these same objects, so a caller holding one sees each rescan's contents.
     */
    private List<Album> albums = new ArrayList<>();
    private List<SystemPlaylist> playlists = new ArrayList<>();
    private List<Song> songList = new ArrayList<>();
    /**
     * Filled by searchSongs and cleared at the start of reScan. setOfflineSearchList can replace
     * it with a caller's list, which later clears then mutate.
     */
    private List<Song> offlineSearchList = new ArrayList<>();

    private List<MusicFolder> folders = new ArrayList<>();
    private List<Artist> artists = new ArrayList<>();
    /**
     * Distinct year and genre strings, rebuilt by every song scan and sorted after it.
     */
    private List<String> years = new ArrayList<>();
    private List<String> genres = new ArrayList<>();

    /**
     * Rebuilt by scanGenre before scanSongs reads them. A song that belongs to several genres
     * keeps whichever genre id was written last, and HashMap key order is not fixed.
     */
    private HashMap<String, String> genreIdToGenreNameMap; //[ID thể loại nhạc -> tên thể loại]
    private HashMap<String, String> songIdToGenreIdMap;     //[songId -> ID thể loại nhạc]
    private Context context;

    /**
     * Only stores the context. No scan happens until init or reScan is called.
     */
    public LocalMusicProvider(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance only once. A later call with another context is ignored and the first
     * context stays in use.
     */
    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new LocalMusicProvider(context);
        }
    }

    /**
     * Scans synchronously on the calling thread. A SongLoadingEvent is posted before the scans; a
     * SongLoadedEvent is posted only if all six succeed.
     */
    public void init() {
        Log.d("kimkakadatabase", "init scan");
        if (state == 2 || state == 1) {
            return;
        }
        state = 1;
        EventBus.getDefault().post(new SongLoadingEvent());
        Uri songContent; //Nội dung bài nhạc
        Uri playlistContent;//Danh sách cá nhân

        // With volumeName set to "external", neither earlier branch matches and the external
        // content URIs are chosen.
        String volumeName = "external";

        if (volumeName == "both") {
            return;
        } else if (volumeName == "internal") {//nội dung bên trong
            songContent = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            playlistContent = MediaStore.Audio.Playlists.INTERNAL_CONTENT_URI;
        } else {//nội dung bên ngoài(thẻ nhớ hoặc usb, lưu trữ ngoài)
            songContent = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            playlistContent = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        }

        ContentResolver contentResolver = context.getContentResolver();

        // The order is required. scanSongs needs albums and the genre maps, scanArtist needs the
        // album list after scanSongs has pruned it, and scanFolder groups songList.
        try {
            scanAlbum(contentResolver);
            scanGenre(contentResolver);
            scanSongs(contentResolver, volumeName, songContent);
            scanArtist(contentResolver);
            scanFolder();
            scanPlaylist(contentResolver);
        } catch (Exception e) {
            // A scan that fails (the storage permission taken away) leaves the library not
            // loaded, so a rescan can still run.
            state = 0;
            return;
        }
        // Reached only when no scan threw, so state 2 always follows a complete pass.
        state = 2;
        Log.d("kimkakadatabase", "scan finish");
        EventBus.getDefault().post(new SongLoadedEvent());
    }

    /**
     * Two passes: the first maps each genre id to its name, and the second queries each genre's
     * members and maps every member song id to that genre. The cost is one query per genre.
     */
    private void scanGenre(ContentResolver contentResolver) {
        genreIdToGenreNameMap = new HashMap<>();
        songIdToGenreIdMap = new HashMap<>();

        Cursor cursor = contentResolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Genres._ID,
                        MediaStore.Audio.Genres.NAME
                },
                null,
                null,
                null);

        if (cursor != null) {
            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String genreId = cursor.getString(0);
                String genreName = cursor.getString(1);
                genreIdToGenreNameMap.put(genreId, genreName);
                cursor.moveToNext();
            }
            cursor.close();
        }

        // Genre ids are stored as strings and parsed back to long to build each genre's member
        // URI.
        for (String s : genreIdToGenreNameMap.keySet()) {
            Cursor c = contentResolver.query(MediaStore.Audio.Genres.Members.getContentUri(
                    "external", Long.parseLong(s)), new String[]{
                            MediaStore.Audio.Media._ID
                    },
                    null,
                    null,
                    null
            );
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // The key is the string form of the long id, the same form scanSongs builds
                    // with Long.toString(song.getId()) to look it up.
                    long id = c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID));
                    songIdToGenreIdMap.put(Long.toString(id), s);
                    c.moveToNext();
                }
                c.close();
            }
        }
    }


    /**
     * The playlist cache is cleared first, so a query that returns null leaves it empty rather
     * than stale. Rows come back ordered by name.
     */
    private void scanPlaylist(ContentResolver contentResolver) {
        playlists.clear();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Playlists._ID,
                        MediaStore.Audio.Playlists.NAME
                }, null, null, MediaStore.Audio.Playlists.NAME);
        // The do-while runs only when moveToFirst found a row, so an empty result adds nothing.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(
                        cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                String name = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                if (name == null) {
                    name = "Unknow";
                }
                SystemPlaylist playlist = new SystemPlaylist(id, name);
                playlists.add(playlist);
            } while (cursor.moveToNext());
        }


        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Unlike init, this also runs from the loaded state; only a scan in progress blocks it. The
     * old search results are cleared first because they refer to songs that are about to be
     * replaced.
     */
    public void reScan() {
        if (state == 1) {
            return;
        }
        state = 1;
        EventBus.getDefault().post(new SongLoadingEvent());
        offlineSearchList.clear();
        Uri uri;//Nội dung bài nhạc
        Uri uri1;//Danh sách cá nhân
        String externalStorage = "external";

        if (externalStorage == "both") {
            return;
        } else if (externalStorage == "internal") {//nội dung bên trong
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            uri1 = MediaStore.Audio.Playlists.INTERNAL_CONTENT_URI;
        } else {//nội dung bên ngoài(thẻ nhớ hoặc usb, lưu trữ ngoài)
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            uri1 = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        }

        ContentResolver contentResolver = context.getContentResolver();
        // A SecurityException is logged as a custom analytics event, and other exceptions are
        // dropped. In every case state becomes 2 and SongLoadedEvent is posted, so the lists may
        // hold only what the scans reached before the throw.
        try {
            scanAlbum(contentResolver);
            scanGenre(contentResolver);
            scanSongs(contentResolver, externalStorage, uri);
            scanArtist(contentResolver);
            scanFolder();
            scanPlaylist(contentResolver);
        } catch (SecurityException e) {
            Answers.getInstance().logCustom(new CustomEvent("loi security"));
        } catch (Exception e) {
        }

        state = 2;
        EventBus.getDefault().post(new SongLoadedEvent());
    }

    /**
     * Refreshes only the playlist cache, using state 1 as a guard, and posts no events. Because it
     * leaves state at 2, an init called afterwards returns without scanning, while reScan still
     * runs.
     */
    public void reScanPlaylist() {
        if (state == 1) {
            return;
        }
        state = 1;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            scanPlaylist(contentResolver);
        } catch (SecurityException e) {
            Answers.getInstance().logCustom(new CustomEvent("loi security"));
        } catch (Exception e) {
        }
        state = 2;
    }


    /**
     * Each album starts with a song count of 0. scanSongs then raises the count once per kept song
     * with this album id and flags the album as having songs, so the counts reflect only songs
     * this library kept.
     */
    private void scanAlbum(ContentResolver contentResolver) {
        albums.clear();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Albums._ID,
                        MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums.ALBUM_ART,
                        MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS

                }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(
                        cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                String name = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                int numberOfSongs = cursor.getInt(
                        cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
                String albumArt = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)
                );
                String artist = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST)
                );
                Album album = new Album(id, name, albumArt , 0);
                album.setArtist(artist);
                albums.add(album);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The selection keeps tracks longer than 15000 ms (MediaStore durations are in milliseconds),
     * ordered by title. songList therefore stays title-sorted, and other methods rely on that
     * order.
     */
    private void scanSongs(ContentResolver contentResolver, String externalStorage, Uri uri) {
        Cursor cursor = contentResolver.query(uri,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.TRACK,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DATE_ADDED,
                        MediaStore.Audio.Media.DURATION

                },
                MediaStore.Audio.Media.DURATION + ">15000",
                null,
                MediaStore.Audio.Media.TITLE + " ASC");

        songList.clear();
        genres.clear();
        years.clear();
        // The hidden-folder list is read once before the loop and compared against each song's
        // folder.
        HideFolderDao hideFolderDao = new HideFolderDao(context);
        List<String> hiddenFolder = hideFolderDao.getListString();
        hideFolderDao.close();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String url = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                );
                // A row is skipped for a null path, a path with no slash, a one-character path, or
                // a folder on the hidden list. For "/storage/Music/a.mp3" the folder checked is
                // "storage/Music": the leading slash and the file name are dropped. continue in a
                // do-while jumps to moveToNext, so skipped rows still advance the cursor.
                if (url == null || url.indexOf("/") == -1 || url.length() < 2 ||
                        hiddenFolder.contains(url.substring(1, url.lastIndexOf("/")))) {
                    continue;
                }
                int id = cursor.getInt(
                        cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                );
                Song song = new Song(id, url);

                String title = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
                );
                song.setTitle(title);
                String artist = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
                );
                song.setArtist(artist);
                String album = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)
                );
                song.setAlbum(album);
                song.setYear(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR)));
                song.setAlbumId(cursor.getLong(
                        cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                );
                song.setArtistId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID)));
                song.setDateAdded(
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))
                );

                song.setTrackNumber(cursor.getInt(
                        cursor.getColumnIndex(MediaStore.Audio.Media.TRACK)));
                song.setDuration(cursor.getInt(
                        cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
                ));

                // Every album is checked, not just the first match. A match copies the art path
                // onto the song and marks and counts the album, which keeps it through the pruning
                // step below.
                for (Album al : albums) {
                    if (song.getAlbumId() ==  al.getId()) {
                        Log.d("kimkakascan" , al.getName() + ": "+ song.getTitle() + "increase");
                                song.setAlbumArt(al.getArlUrl());
                        al.setHasSongs(true);
                                al.increaseSongNumber();
                    }
                }

                // A song outside every genre gets no id from the first map, so its genre stays
                // null and is never added to genres.
                String genreId = songIdToGenreIdMap.get(Long.toString(song.getId()));
                String genre = genreIdToGenreNameMap.get(genreId);
                song.setGenre(genre);
                // The contains checks keep each entry unique.
                if (genre != null && !genres.contains(genre)) {
                    genres.add(genre);
                }
                // Year 0 is excluded. Years are kept as strings, so the later sort is by text;
                // "2019" sorts before "2021" because both have four digits.
                String yearData = Integer.toString(song.getYear());
                if (Integer.parseInt(yearData) > 0 && !years.contains(yearData)) {
                    years.add(yearData);
                }
                songList.add(song);
            } while (cursor.moveToNext());


            // These steps run only when the song query returned rows. With no rows, albums keeps
            // every scanned album, unpruned and unsorted.
            Iterator<Album> iterator = albums.iterator();
            while (iterator.hasNext()) {
                Album album = iterator.next();
                if (StringUtils.isEmpty(album.getName())) {
                    album.setName("Unknow");
                }
                // Albums whose songs were all short, hidden or missing are removed here. Because
                // scanArtist runs after this, their artists can drop out too.
                if (!album.isHasSongs()) {//xóa bỏ album ko có bai hát nào
                    iterator.remove();
                }
            }

            Collections.sort(years);
            Collections.sort(genres);
            // Case-sensitive compareTo, so "Zebra" sorts before "apple".
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album album, Album album1) {
                    return album.getName().compareTo(album1.getName());
                }
            });

        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Rows come sorted by artist name. An artist is kept only if some remaining album's artist
     * string equals its name exactly. The stored count is the provider's NUMBER_OF_TRACKS, not the
     * number of songs kept by scanSongs.
     */
    public void scanArtist(ContentResolver contentResolver) {
        artists.clear();

        final String[] ccols = new String[]{
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
        };
        final String artistSortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";
        Cursor cursor = contentResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                ccols,
                null,
                null,
                artistSortOrder);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String artistName = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                int numbers = cursor.getInt(
                        cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)
                );
                boolean haveValidAlbum = false;
                for (Album al : albums) {
                    if (al.getArtist() != null && al.getArtist().equals(artistName)) {
                        haveValidAlbum = true;
                    }
                }

                if (haveValidAlbum) {
                    Artist artist = new Artist(artistName, numbers);
                    artists.add(artist);
                }


            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Works on a copy so that the folder sort does not reorder the title-sorted songList. Grouping
     * only works because the sort places each folder's songs next to each other.
     */
    public void scanFolder() {
        List<Song> songs = new ArrayList<>();
        songs.addAll(songList);

        sortSongListAccordingFolder(songs);
        folders.clear();

        MusicFolder folder;
        String folderUrl = "";
        // i is the index of the last folder added, so a further song from the same folder
        // increments that entry.
        int i = -1;
        for (int index = 0; index < songs.size(); index++) {
            Song song = songs.get(index);
            File file = new File(song.getUrl());
            String filePath = file.getPath();
            if (filePath == null) {
                continue;
            }
            // This strips the leading character and the "/name" tail. For "/storage/Music/a.mp3"
            // the name starts at 15, and substring(1, 14) gives "storage/Music", the same form
            // that getSongsByFolder and the hidden-folder check compare against.
            String filterFilePath = filePath.substring(1, filePath.lastIndexOf(file.getName()) - 1);
            if (filterFilePath != null) {
                // Case-insensitive, matching the lowercase folder comparison in the sort, so
                // "Music" and "music" fold into one folder.
                if (!folderUrl.equalsIgnoreCase(filterFilePath)) {
                    folder = new MusicFolder();
                    // With no slash, lastIndexOf gives -1 and +1 gives 0, so the whole path
                    // becomes the name. For "storage/Music" it gives 8, and the name is "Music".
                    int index2 = filterFilePath.lastIndexOf("/");
                    if (index2 + 1 < 0) {
                        index2 = 0;
                    } else {
                        index2 += 1;
                    }
                    folder.setName(filterFilePath.substring(index2, filterFilePath.length()));
                    folder.setUrl(filterFilePath);
                    folder.increaseSongNumber();
                    folder.setHidden(false);
                    folders.add(folder);
                    i++;
                    folderUrl = filterFilePath;
                } else {
                    folders.get(i).increaseSongNumber();
                }
            }
        }
        // Hidden folders are appended after the scanned ones, so they show up in folders and
        // getFolderUrls.
        HideFolderDao hideFolderDao = HideFolderDao.getInstance(context);
        List<MusicFolder> hiddenFolders = hideFolderDao.getList();
        folders.addAll(hiddenFolders);
    }

    /**
     * Copies the list into an array, sorts the array, and writes the result back into the same
     * list object. A null or empty list returns at once.
     */
    private void sortSongListAccordingFolder(List<Song> songList) {
        if (songList == null || songList.size() == 0) {
            return;
        }

        Song[] songs = new Song[songList.size()];
        songList.toArray(songs);

        ArraySorter.sort(songs, 0, songList.size(), new ArraySorter.Comparer<Song>() {
            @Override
            public int compare(Song song1, Song song2) {
                if (song1 == null || song2 == null) {
                    return 0;
                }
                // Folders are compared with their leading slash, ignoring case. Songs of one folder
                // go by their path. When one folder path starts with the other, the song in the
                // longer path is ordered first.
                String folderUrl1 = song1.getUrl().substring(0, song1.getUrl().lastIndexOf("/")).toLowerCase();
                String folderUrl2 = song2.getUrl().substring(0, song2.getUrl().lastIndexOf("/")).toLowerCase();
                if (folderUrl1.equals(folderUrl2)) {
                    return song1.getUrl().compareToIgnoreCase(song2.getUrl());
                }
                if (folderUrl1.startsWith(folderUrl2)) {
                    return -1;
                }
                if (folderUrl2.startsWith(folderUrl1)) {
                    return 1;
                }
                return song1.getUrl().compareToIgnoreCase(song2.getUrl());
            }
        });
        songList.clear();
        Collections.addAll(songList, songs);
    }

    /**
     * Returns the live cached list, which every rescan clears and refills in place.
     */
    @Override
    public List<Song> getAllSong() {
        return songList;
    }

    /**
     * An empty query returns without clearing, so the previous results stay. A title match is
     * tested before an artist match, and the else-if adds each song at most once. Both tests are
     * case-insensitive substring checks.
     */
    @Override
    public void searchSongs(String query) {
        if (StringUtils.isEmpty(query)) {
            return;
        }
        offlineSearchList.clear();
        for (Song s : songList) {
            if (s.getTitle().toLowerCase().contains(query.toLowerCase())) {
                offlineSearchList.add(s);
            } else if (s.getArtist() != null &&
                    s.getArtist().toLowerCase().contains(query.toLowerCase())) {
                offlineSearchList.add(s);
            }
        }
    }

    /**
     * Artist names must match in full, ignoring case. The result is sorted by album name with
     * case-sensitive compareTo.
     */
    @Override
    public ArrayList<Song> getSongsByArtist(String artist) {
        ArrayList<Song> songs = new ArrayList<>();
        for (Song s : songList) {
            if (s.getArtist() != null &&
                    s.getArtist().toLowerCase().equals(artist.toLowerCase())) {
                songs.add(s);
            }
        }

        Collections.sort(songs, new Comparator<Song>() {
            @Override
            public int compare(Song song, Song song1) {
                return song.getAlbum().compareTo(song1.getAlbum());
            }
        });
        return songs;
    }

    /**
     * folderUrl must be in the scanFolder form, without a leading slash, for example
     * "storage/Music". The match is exact and case-sensitive, so songs in subfolders are not
     * included.
     */
    @Override
    public ArrayList<Song> getSongsByFolder(String folderUrl) {
        ArrayList<Song> songs = new ArrayList<>();
        for (Song s : songList) {
            String url = s.getUrl();
            String iFolder = url.substring(1, url.lastIndexOf("/"));
            if (iFolder.equals(folderUrl)) {
                songs.add(s);
            }
        }
        return songs;
    }

    /**
     * Queries MediaStore on every call instead of using songList, returning members in play order.
     * Rows must be music with a non-empty title; duration and hidden folders are not checked. An
     * empty result gives an empty list, and a SecurityException gives null.
     */
    public ArrayList<Song> getSongsByPlaylistId(Context context, long playlistId) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            ContentResolver res = context.getContentResolver();
            String selection = MediaStore.Audio.Media.IS_MUSIC + "=1" +
                    " AND " + MediaStore.Audio.Media.TITLE + " != ''";
            String sortOrderPlaylist = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
            Cursor cursor = res.query(
                    uri,
                    new String[]{
                            MediaStore.Audio.Playlists.Members.AUDIO_ID,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.TRACK,
                            MediaStore.Audio.Media.YEAR,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.DATE_MODIFIED,
                            MediaStore.Audio.Media.ALBUM_ID,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.ARTIST_ID,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media._ID
                    },
                    selection,
                    null,
                    sortOrderPlaylist);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Columns are read by position, so this order must match the projection above.
                    // Position 0 is AUDIO_ID, which makes the song id the same as the library's
                    // id.
                    int id = cursor.getInt(0);
                    String title = cursor.getString(1);
                    int trackNumber = cursor.getInt(2);
                    int year = cursor.getInt(3);
                    int duration = cursor.getInt(4);
                    String data = cursor.getString(5);
                    int dateModified = cursor.getInt(6);
                    int albumId = cursor.getInt(7);
                    String album = cursor.getString(8);
                    int artistId = cursor.getInt(9);
                    String artist = cursor.getString(10);
                    int memberId = cursor.getInt(11);
                    Song song = new Song(id, data);
                    song.setTitle(title);
                    song.setYear(year);
                    song.setTrackNumber(trackNumber);
                    song.setDuration(duration);
                    song.setAlbumId(albumId);
                    song.setAlbum(album);
                    song.setArtistId(artistId);
                    song.setArtist(artist);
                    // Album art is copied from the cached albums. If no album has this id, the art
                    // is left unset.
                    for (Album al : albums) {
                        if (song.getAlbumId() == al.getId()) {
                            song.setAlbumArt(al.getArlUrl());
                        }
                    }
                    songs.add(song);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            return songs;
        } catch (SecurityException e) {
            return null;
        }

    }




    /**
     * Exact, case-sensitive album name. Albums renamed "Unknow" during the scan keep their songs'
     * original names, so those songs do not match.
     */
    @Override
    public ArrayList<Song> getSongsByAlbum(String album) {
        ArrayList<Song> songs = new ArrayList<>();
        for (Song s : songList) {
            if (s.getAlbum() != null &&
                    s.getAlbum().equals(album)) {
                songs.add(s);
            }
        }
        return songs;
    }

    /**
     * Matches by album id, but songs with a null album name are skipped even when the id matches.
     */
    public ArrayList<Song> getSongsByAlbum(long albumId) {
        ArrayList<Song> songs = new ArrayList<>();
        for (Song s : songList) {
            if (s.getAlbum() != null &&
                    s.getAlbumId() == albumId) {
                songs.add(s);
            }
        }
        return songs;
    }

    /**
     * Returns the art of the first cached album with the song's album id, or null for a null song,
     * an empty cache or no match.
     */
    @Override
    public String getAlbumArtOfSong(Song m) {
        if (m == null ||
                albums == null || albums.size() == 0) {
            return null;
        }
        for (int index = 0; index < albums.size(); index++) {
            Album al = albums.get(index);
            if (al.getId() == m.getAlbumId()) {
                return al.getArlUrl();
            }
        }
        return null;
    }


    /**
     * The album name is matched ignoring case, and the first match wins. An empty name returns
     * null at once.
     */
    public String getAlbumArtOfAlbum(String album) {
        if (StringUtils.isEmpty(album) ||
                albums == null || albums.size() == 0) {
            return null;
        }
        for (int index = 0; index < albums.size(); index++) {
            Album al = albums.get(index);
            if (al.getName() != null && al.getName().equalsIgnoreCase(album)) {
                return al.getArlUrl();
            }
        }
        return null;
    }

    /**
     * Looks up by id, skipping albums with a null name. It returns null when the cache is empty or
     * no id matches.
     */
    public String getAlbumArtOfAlbum(int albumId) {
        if (albums == null || albums.size() == 0) {
            return null;
        }
        for (int index = 0; index < albums.size(); index++) {
            Album al = albums.get(index);
            if (al.getName() != null && al.getId() == albumId) {
                return al.getArlUrl();
            }
        }
        return null;
    }


    /**
     * Year 0 returns the songs that have no year, even though getYears never lists 0.
     */
    public ArrayList<Song> getSongsByYear(int year) {
        ArrayList<Song> songs = new ArrayList<>();
        for (Song s : songList) {
            if (s.getYear() == year) {
                songs.add(s);
            }
        }
        return songs;
    }

    /**
     * genre is dereferenced, so it must not be null. Songs with a null genre never match.
     */
    public ArrayList<Song> getSongsByGenre(String genre) {
        ArrayList<Song> songs = new ArrayList<>();
        for (Song s : songList) {
            if (genre.equals(s.getGenre())) {
                songs.add(s);
            }
        }
        return songs;
    }

    //getter
    public List<String> getGenres() {
        return genres;
    }

    public List<String> getYears() {
        return years;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<MusicFolder> getFolders() {
        return folders;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public List<SystemPlaylist> getPlaylists() {
        return playlists;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * True after a full init, and also after reScan or reScanPlaylist, even when those swallowed
     * an exception.
     */
    public boolean isSongLoaded() {
        return state == 2;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static synchronized LocalMusicProvider getInstance() {
        return instance;
    }

    public List<Song> getOfflineSearchList() {
        return offlineSearchList;
    }

    /**
     * The given list is kept as is. Later searchSongs calls clear and fill it, and deleteSong
     * removes from it.
     */
    public void setOfflineSearchList(List<Song> offlineSearchList) {
        this.offlineSearchList = offlineSearchList;
    }

    /**
     * Includes the hidden folders appended by scanFolder.
     */
    public List<String> getFolderUrls() {
        List<String> urls = new ArrayList<>();
        for (MusicFolder folder : folders) {
            urls.add(folder.getUrl());
        }
        return urls;
    }

    /**
     * Removes songs with a matching id from songList and offlineSearchList in memory only. Albums,
     * folders, counts and MediaStore are not changed.
     */
    public void deleteSong(Song m) {
        for (int index = 0; index < songList.size(); index++) {
            if (songList.get(index).getId() == m.getId()) {
                songList.remove(index);
                if (index > 0) {
                    index--;
                }
            }
        }
        for (int index = 0; index < offlineSearchList.size(); index++) {
            if (offlineSearchList.get(index).getId() == m.getId()) {
                offlineSearchList.remove(index);
                if (index > 0) {
                    index--;
                }
            }
        }
    }

    /**
     * Removes from the cache only when the delete reported at least one row, and then only the
     * first cached playlist with that id. Otherwise it returns false and the cache is unchanged.
     */
    public boolean deletePlaylist(long id) {
        int rowDeleted = SystemPlaylistUtils.deletePlaylistById(context, id);
        if (rowDeleted > 0) {
            for (int i = 0; i < playlists.size(); i++) {
                if (playlists.get(i).getId() == id) {
                    playlists.remove(i);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Each cached song is compared against every song in listSong, so the cost grows with the
     * product of the two sizes. The break stops the inner scan once the slot's song has been
     * removed.
     */
    public void deleteSong(List<Song> listSong) {
        for (int j = 0; j < songList.size(); j++) {
            for (Song m : listSong) {
                if (songList.get(j).getId() == m.getId()) {
                    songList.remove(j);
                    // re-check the element that moved into this slot
                    j--;
                    break;
                }
            }
        }
        for (int j = 0; j < offlineSearchList.size(); j++) {
            for (Song m : listSong) {
                if (offlineSearchList.get(j).getId() == m.getId()) {
                    offlineSearchList.remove(j);
                    j--;
                    break;
                }
            }
        }
    }

    /**
     * Queries MediaStore directly for music with a non-empty title added after the cutoff, newest
     * first. DATE_ADDED is in seconds, which is why the cutoff is given in seconds. Hidden folders
     * and the duration limit are not applied. A SecurityException returns null.
     */
    public List<Song> getRencentAddedSong() {
        List<Song> songs = new ArrayList<>();
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1" +
                " AND " + MediaStore.Audio.Media.TITLE + " != ''"
                + " AND " + MediaStore.Audio.Media.DATE_ADDED + ">?";
        String[] seletionArgs = {String.valueOf(getLastTimeToCheck())};
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        try {
            Cursor cursor = context.getContentResolver().query(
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
                            MediaStore.Audio.Media.ARTIST
                    },
                    selection,
                    seletionArgs,
                    sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(0);
                    String title = cursor.getString(1);
                    int trackNumber = cursor.getInt(2);
                    int year = cursor.getInt(3);
                    int duration = cursor.getInt(4);
                    String data = cursor.getString(5);
                    int dateModified = cursor.getInt(6);
                    int albumId = cursor.getInt(7);
                    String album = cursor.getString(8);
                    int artistId = cursor.getInt(9);
                    String artist = cursor.getString(10);
                    Song song = new Song(id, data);
                    song.setTitle(title);
                    song.setYear(year);
                    song.setTrackNumber(trackNumber);
                    song.setDuration(duration);
                    song.setAlbumId(albumId);
                    song.setAlbum(album);
                    song.setArtistId(artistId);
                    song.setArtist(artist);
                    // Album art comes from the cached albums, so it is only filled after a scan
                    // has loaded them.
                    for (Album al : albums) {
                        if (song.getAlbumId() == al.getId()) {
                            song.setAlbumArt(al.getArlUrl());
                        }
                    }
                    songs.add(song);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            return songs;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The period key "lasttimecheck" defaults to "this_week", and unknown values fall back to the
     * month case. The chosen CalendarUtil value is subtracted from the current time in
     * milliseconds, and the result is divided by 1000. For example, 1,700,000,000,000 minus
     * 86,400,000 gives 1,699,913,600 seconds.
     */
    public long getLastTimeToCheck() {
        long lastTimeToScan;
        CalendarUtil calendarUtil = new CalendarUtil();
        String str = AppPreferents.getInstance(context).getString("lasttimecheck",
                "this_week");
        switch (str) {
            case "today":
                lastTimeToScan = calendarUtil.getElapsedToday();
                break;
            case "this_week":
                lastTimeToScan = calendarUtil.getElapsedWeek();
                break;
            case "past_three_months":
                lastTimeToScan = calendarUtil.getElapsedMonths(3);
                break;
            case "this_year":
                lastTimeToScan = calendarUtil.getElapsedYear();
                break;
            case "this_month":
            default:
                lastTimeToScan = calendarUtil.getElapsedMonth();

                break;
        }
        return (System.currentTimeMillis() - lastTimeToScan) / 1000;
    }

}
