package com.talvolio.smusicplayer3dpro.music.provider;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.data.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The play queue: the playing list in the order the queue screen shows it, the current position in
 * it, and the repeat and shuffle modes that decide what comes next.
 * <p>
 * Repeat mode 0 stops at either end of the queue, 1 repeats the current song (the service replays
 * it on completion; next and previous still move), 2 wraps around at the ends. With shuffle on, next
 * and previous follow a shuffled order of the queue that starts at the song current when it was
 * made.
 */
public class AudioManager {
    private static AudioManager instance;

    private final List<Song> playingList = new ArrayList<>();
    private int position = -1;
    private int repeatMode;
    private boolean shuffle;
    /** Positions of playingList in play order, and where the current song stands in it. */
    private final List<Integer> shuffleOrder = new ArrayList<>();
    private int shufflePosition;
    /** Songs put after the current one by addPlayNext since the last song change. */
    private int offset;
    private final Random random = new Random();

    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    public boolean isInitialed() {
        return getCurrentSong() != null;
    }

    /**
     * The list is copied, so the caller's list (even the one getPlayingList returned) can change
     * afterwards without touching the queue.
     */
    public void setCurrentPlayinglist(List<Song> songs, Song current) {
        List<Song> copy = new ArrayList<>(songs);
        playingList.clear();
        playingList.addAll(copy);
        position = playingList.isEmpty() ? -1 : Math.max(0, indexOf(current));
        offset = 0;
        buildShuffleOrder();
    }

    /**
     * Makes the song the current one of the queue; a song not in the queue is ignored.
     */
    public void setCurrentSong(Song song) {
        int index = indexOf(song);
        if (index < 0) {
            return;
        }
        position = index;
        if (shuffle) {
            shufflePosition = shuffleOrder.indexOf(index);
        }
    }

    public Song getCurrentSong() {
        if (position < 0 || position >= playingList.size()) {
            return null;
        }
        return playingList.get(position);
    }

    public int getCurrentSongId() {
        Song song = getCurrentSong();
        return song == null ? -1 : song.getId();
    }

    /**
     * The file name of the current song, as the file browser lists it.
     */
    public String getCurrentSongName() {
        Song song = getCurrentSong();
        return song == null ? null : new File(song.getUrl()).getName();
    }

    public List<Song> getPlayingList() {
        return playingList;
    }

    public int getLinearPostion() {
        return position;
    }

    public boolean canPlayNext() {
        if (playingList.isEmpty()) {
            return false;
        }
        return repeatMode == 2 || orderPosition() < playingList.size() - 1;
    }

    public boolean canPlayPrevious() {
        if (playingList.isEmpty()) {
            return false;
        }
        return repeatMode == 2 || orderPosition() > 0;
    }

    /**
     * Moves to the next song and returns it, or returns null without moving at the end of the
     * queue.
     */
    public Song getNextSong() {
        if (!canPlayNext()) {
            return null;
        }
        moveTo((orderPosition() + 1) % playingList.size());
        return getCurrentSong();
    }

    public Song getPreviousSong() {
        if (!canPlayPrevious()) {
            return null;
        }
        moveTo((orderPosition() - 1 + playingList.size()) % playingList.size());
        return getCurrentSong();
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * Off, then one, then all, then off again.
     */
    public void changeRepeatMode(Context context) {
        repeatMode = (repeatMode + 1) % 3;
        String[] names = {"Repeat off", "Repeat one", "Repeat all"};
        Toast.makeText(context, names[repeatMode], Toast.LENGTH_SHORT).show();
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void changeShuffle(Context context) {
        shuffle = !shuffle;
        buildShuffleOrder();
        Toast.makeText(context, shuffle ? "Shuffle on" : "Shuffle off", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on each song change: the next addPlayNext goes right after the new song again.
     */
    public void resetOffset() {
        offset = 0;
    }

    /**
     * Songs added one after another play in the order they were added, right after the current
     * song. An empty queue starts with the song as its current one.
     */
    public boolean addPlayNext(Song song) {
        addPlayNext(Collections.singletonList(song));
        return true;
    }

    public void addPlayNext(List<Song> songs) {
        if (playingList.isEmpty()) {
            addToQueue(songs);
            return;
        }
        for (Song song : songs) {
            int at = Math.min(position + 1 + offset, playingList.size());
            insert(at, song);
            if (shuffle) {
                shuffleOrder.add(Math.min(shufflePosition + 1 + offset, shuffleOrder.size()), at);
            }
            offset++;
        }
    }

    public void addToQueue(Song song) {
        addToQueue(Collections.singletonList(song));
    }

    public void addToQueue(List<Song> songs) {
        for (Song song : songs) {
            playingList.add(song);
            if (shuffle) {
                shuffleOrder.add(playingList.size() - 1);
            }
        }
        if (position < 0 && !playingList.isEmpty()) {
            position = 0;
            buildShuffleOrder();
        }
    }

    /**
     * Moves a song within the queue (drag and drop); the current song stays current.
     */
    public void moveSong(int from, int to) {
        if (from == to) {
            return;
        }
        playingList.add(to, playingList.remove(from));
        position = movedIndex(position, from, to);
        for (int i = 0; i < shuffleOrder.size(); i++) {
            shuffleOrder.set(i, movedIndex(shuffleOrder.get(i), from, to));
        }
    }

    public void setAsRingtoneAction(Context context, Song song) {
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, getSongUri(song));
        Toast.makeText(context, "Ringtone set: " + song.getTitle(), Toast.LENGTH_SHORT).show();
    }

    public void shareSong(Context context, Song song) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, getSongUri(song));
        intent.putExtra(Intent.EXTRA_SUBJECT, song.getTitle());
        context.startActivity(Intent.createChooser(intent, "Share " + song.getTitle()));
    }

    public void shareMutiSong(Context context, List<Song> songs, String title) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Song song : songs) {
            uris.add(getSongUri(song));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("audio/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        context.startActivity(Intent.createChooser(intent, "Share " + title));
    }

    /**
     * The media library's content Uri: other apps may read it, a file Uri may not be handed out.
     */
    private static Uri getSongUri(Song song) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId());
    }

    /**
     * The same object first, else the first song with the same id.
     */
    private int indexOf(Song song) {
        if (song == null) {
            return -1;
        }
        for (int i = 0; i < playingList.size(); i++) {
            if (playingList.get(i) == song) {
                return i;
            }
        }
        for (int i = 0; i < playingList.size(); i++) {
            if (playingList.get(i).getId() == song.getId()) {
                return i;
            }
        }
        return -1;
    }

    /** Where the current song stands in play order. */
    private int orderPosition() {
        return shuffle ? shufflePosition : position;
    }

    private void moveTo(int orderPosition) {
        if (shuffle) {
            shufflePosition = orderPosition;
            position = shuffleOrder.get(orderPosition);
        } else {
            position = orderPosition;
        }
    }

    private void insert(int at, Song song) {
        playingList.add(at, song);
        for (int i = 0; i < shuffleOrder.size(); i++) {
            if (shuffleOrder.get(i) >= at) {
                shuffleOrder.set(i, shuffleOrder.get(i) + 1);
            }
        }
    }

    /**
     * The current song first, the others in random order after it.
     */
    private void buildShuffleOrder() {
        shuffleOrder.clear();
        shufflePosition = 0;
        if (!shuffle || position < 0) {
            return;
        }
        for (int i = 0; i < playingList.size(); i++) {
            if (i != position) {
                shuffleOrder.add(i);
            }
        }
        Collections.shuffle(shuffleOrder, random);
        shuffleOrder.add(0, position);
    }

    /** Where a queue index ends up when the song at from moves to to. */
    private static int movedIndex(int index, int from, int to) {
        if (index == from) {
            return to;
        }
        if (from < index && index <= to) {
            return index - 1;
        }
        if (to <= index && index < from) {
            return index + 1;
        }
        return index;
    }
}
