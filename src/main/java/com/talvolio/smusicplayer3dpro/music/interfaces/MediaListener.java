package com.talvolio.smusicplayer3dpro.music.interfaces;

/**
 * Holds the playback callback interfaces; the outer class has no members of its own.
 */
public class MediaListener {

    public interface SongChangeListener {
        // song change in playlist
        void onSongChange();

        // on song play started
        void onSongStarted();

        // song failed to play
        void onSongError();

        /**
         * Receives the new playing state.
         */
        void onSongStateChange(boolean isPlaying);
    }

    public interface SongProgressChange {
        // playback progress update
        void progressChange(final int currentPos, final int songLength);
    }
}
