/*
 * Holds the tables that tie each library tab code from 0 to 8 to its title string and fragment
 * class, together with the default slot order and enable flags. It also lists the two skin tabs'
 * fragments and titles.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.MostPlayedFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineAlbumsFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineArtistsFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineFileFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineFolderFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineGenresFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineSearchFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineSongsFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.RecentPlayedFragment;
import com.talvolio.smusicplayer3dpro.UITheme.fragment.SkinImageFragment;
import com.talvolio.smusicplayer3dpro.UITheme.fragment.SkinSurfaceFragment;

/**
 * Library tabs by tab code: the code indexes the title, fragment and enable tables, and the
 * defaults give slot i the code i.
 */
public class Constants {
    /**
     * Nine entries, one per slot, matching the nine tab codes. With these defaults the first slot
     * shows search and the last shows recently played.
     */
    public static final int[] TAB_DEFAULTS = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * The default enable flag for each tab code: all nine tabs are shown.
     */
    public static final boolean[] ENABLE_TAB_DEFAULTS = {true, true, true, true, true, true, true, true, true};

    /**
     * The title at index c belongs to tab code c, as does the fragment at c in
     * TAB_OFFLINE_FRAGMENTS. Both tables must list the tabs in the same order and keep nine
     * entries.
     */
    public static final int[] TAB_OFFLINE_TITLE_IDS = {
            R.string.lib_tab_search,
            R.string.lib_tab_songs,
            R.string.lib_tab_albums,
            R.string.lib_tab_artists,
            R.string.lib_tab_genres,
            R.string.lib_tab_folders,
            R.string.lib_tab_files,
            R.string.lib_tab_most_played,
            R.string.lib_tab_recently_played
    };

    /**
     * Fragment classes by tab code, in the same order as the titles.
     */
    public static final Class[] TAB_OFFLINE_FRAGMENTS = {
            OfflineSearchFragment.class,
            OfflineSongsFragment.class,
            OfflineAlbumsFragment.class,
            OfflineArtistsFragment.class,
            OfflineGenresFragment.class,
            OfflineFolderFragment.class,
            OfflineFileFragment.class,
            MostPlayedFragment.class,
            RecentPlayedFragment.class
    };

    /**
     * Skin screen tabs: image skins at index 0 and surface skins at index 1, with their titles at
     * the same index in TAB_SKIN_TITLE_IDS.
     */
    public static final Class[] TAB_SKIN_FRAGMENTS = {SkinImageFragment.class, SkinSurfaceFragment.class};

    public static final int[] TAB_SKIN_TITLE_IDS = {R.string.lib_tab_skin_image, R.string.lib_tab_skin_surface};
}
