/*
 * Shared table and column names for the SQLite helpers, which implement this interface so they can
 * use the table constants unqualified. Each nested class lists the column names of one table.
 * Interface fields are implicitly public static final, and nested classes are implicitly public
 * static, whatever modifiers are written. The CREATE statements spell their columns as literals,
 * so each value here must match its table exactly.
 */
package com.talvolio.smusicplayer3dpro.data.database;

public interface DatabaseConstants {

    public class VisualizerPresetColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String JSON_CONFIG = "jsonConfig";
        public static final String BASE_PATH = "basePath";
        public static final String PREVIEW_IMAGE = "previewImage";
        public static final String PREVIEW_THUMB_IMAGE = "previewThumbImage";
        public static final String THEME_VERSION = "themeVersion";
        public static final String THEME_SIZE = "themeSize";
    }

    /**
     * Matches the tbAudio columns created by AudioPresetDatabaseHelper, in the same names.
     */
    public class AudioPresetColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String IS_3D_ENABLE = "is3DEnable";
        public static final String IS_BASSBOOST_ENABLE = "isBassboostEnable";
        public static final String IS_EQUALIZER_ENABLE = "isEqualizerEnable";
        public static final String IS_VIRTUALIZER_ENABLE = "isVirtualizerEnable";
        public static final String IS_LOUDNESS_ENHANCER_ENABLE = "isLoudnessEnhancerEnable";
        public static final String EQUALIZER_PRESET = "equalizerPreset";
        public static final String ENVIRONMENT_PRESET = "environmentPreset";
        public static final String BASSBOOST = "bassboost";
        public static final String VIRTUALIZER = "virtualizer";
        public static final String LOUDNESS_ENHANCER = "loudnessEnhancer";
        public static final String PRE_AMP = "preAmp";
        public static final String VOLUME_LEFT = "volumeLeft";
        public static final String VOLUME_RIGHT = "volumeRight";
        public static final String EQUALIZER_BAND_1 = "eBand1";
        public static final String EQUALIZER_BAND_2 = "eBand2";
        public static final String EQUALIZER_BAND_3 = "eBand3";
        public static final String EQUALIZER_BAND_4 = "eBand4";
        public static final String EQUALIZER_BAND_5 = "eBand5";
        public static final String EQUALIZER_BAND_6 = "eBand6";
        public static final String EQUALIZER_BAND_7 = "eBand7";
        public static final String EQUALIZER_BAND_8 = "eBand8";
        public static final String EQUALIZER_BAND_9 = "eBand9";
        public static final String EQUALIZER_BAND_10 = "eBand10";
        public static final String DECAY_HF = "decayHFRatio";
        public static final String DECAY_TIME = "decayTime";
        public static final String DIFFUSION = "diffusion";
        public static final String DENSITY = "density";
        public static final String REVERB_LEVEL = "reverbLevel";
        public static final String ROOM_HF = "roomHFLevel";
        public static final String ROOM_LEVEL = "roomLevel";
    }

    /**
     * ID, NAME and IMAGE_URL match the tbPlayList table that DatabaseHelper creates.
     */
    public class PlaylistColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String IMAGE_URL = "imageUrl";
        public static final String SONG_IDS = "songIds";
    }
    public class LockScreenThemeColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String JSON_CONFIG = "jsonConfig";
        public static final String BASE_PATH = "basePath";
        public static final String THEME_TYPE = "themeType";
        public static final String THEME_VERSION = "themeVersion";
        public static final String THEME_SIZE = "themeSize";
    }

    /**
     * Matches the id, name and url columns of tbHideFolder in DatabaseHelper.
     */
    public class HideFolderColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String URL = "url";
    }

    public class MainThemeColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String COLOR_PRIMARY = "cprimary";
        public static final String COLOR_ACCENT = "caccent";
        public static final String COLOR_BACKGROUND_ITEM_NORMAL = "cItemNormal";
        public static final String COLOR_BACKGROUND_ITEM_ODD = "cItemOdd";
        public static final String COLOR_BACKGROUND_ITEM_SELECTED = "cItemSelected";
        public static final String COLOR_TEXT_PRIMARY = "tprimary";
        public static final String COLOR_TEXT_SECOND = "tSecond";
        public static final String COLOR_TEXT_HEADER = "tHeader";
        public static final String COLOR_BACKGROUND_LIST = "cItemList";
        public static final String IS_DARK = "isDark";
        public static final String PREVIEW_IMAGE = "previewImage";
    }

    /**
     * These values are the tbPlaylistSong column names.
     */
    public class PlaylistSongColumns {
        public static final String ID = "id";
        public static final String PLAYLIST_ID = "playlist_id";
        public static final String SONG_ID = "song_id";
        /**
         * The column is named orders, so it needs no quoting the way the SQL keyword ORDER would.
         */
        public static final String ORDER = "orders";
        public static final String IS_ONLINE = "is_online";
    }

    /**
     * Matches the columns of tbSong created by DatabaseHelper.
     */
    public class SongColumns {
        public static final String ID = "id";
        public static final String TITLE = "title";
        /**
         * The value must remain artwork_rul, because that is the column name tbSong is created
         * with.
         */
        public static final String ARTWORK_URL = "artwork_rul";
        public static final String DURATION = "duration";
        public static final String CREATE_AT = "createdAt";
        public static final String GENRES = "genres";
        public static final String LIKE_COUNT = "likeCount";
        public static final String PLAYBACK_COUNT = "playbackCount";
        public static final String USER_NAME = "userName";
        public static final String DESCRIPTION = "description";
    }

    /**
     * The four table names that DatabaseHelper.onUpgrade drops; each must equal the name in its
     * CREATE statement, or the drop misses the table and the recreate fails.
     */
    static final String TABLE_PLAY_LIST = "tbPlayList";
    static final String TABLE_LOCK_SCREEN = "tblockscreen";
    static final String TABLE_PLAY_LIST_SONG = "tbPlaylistSong";
    static final String TABLE_HIDE_FOLDER = "tbHideFolder";
    static final String TABLE_MAIN_THEME = "tbMainTheme";
    static final String TABLE_SONG = "tbSong";
    /**
     * Equals the table that AudioPresetDatabaseHelper creates.
     */
    static final String TABLE_AUDIO_EFFECT = "tbAudio";
    static final String TABLE_VISUALIZER_PRESET = "tbVPresetFolder";
}
