/*
 * Robolectric tests of the three play-history stores: the saved last queue, weekly play counts and
 * the recently played list. Tests that need real songs copy the samples and scan them through the
 * shared LocalMusicProvider. Plays are aged by rewriting week_index in count_table directly, and
 * recent plays advance the shadow clock one millisecond each so every row gets a distinct time.
 * The last test reads the shared helper instances on the main thread while a second thread writes
 * to them.
 */
package com.talvolio.smusicplayer3dpro.data;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talvolio.smusicplayer3dpro.data.database.LastQueueDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.database.MostPlayedDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.database.RecentPlayedListDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the player remembers of playback: the last queue, play counts and recent plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryDatabaseTest {
    @Rule
    public TemporaryFolder musicDir = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        FreshProcess.start();
    }

    @Test
    public void lastQueueSurvivesASecondSaveAfterRestore() {
        LastQueueDatabaseHelper helper = new LastQueueDatabaseHelper(context);
        List<Song> queue = new ArrayList<>();
        // More than two insert batches of 20.
        for (int i = 1; i <= 45; i++) {
            // Ids 1 to 45 with durations of 1000 × id, so song 45 must come back with duration
            // 45000.
            Song song = new Song(i, "/music/song" + i + ".mp3");
            song.setTitle("Song " + i);
            song.setArtist("Artist");
            song.setDuration(1000 * i);
            queue.add(song);
        }
        helper.saveQueues(queue);
        List<Song> restored = helper.getQueue(context);
        // The restored list keeps the saved order as well as the ids, since ids() compares lists
        // in order.
        assertEquals(ids(queue), ids(restored));
        assertEquals("/music/song45.mp3", restored.get(44).getUrl());
        assertEquals("Song 45", restored.get(44).getTitle());
        assertEquals(45000, restored.get(44).getDuration());

        // The next restart saves the restored songs, which lack album and year.
        helper.saveQueues(restored);
        // Saving the restored songs again, without album and year, must still give back all 45 ids
        // in order.
        assertEquals(ids(queue), ids(helper.getQueue(context)));

        // Saving an empty list leaves the queue empty rather than keeping the old rows.
        helper.saveQueues(new ArrayList<Song>());
        assertTrue(helper.getQueue(context).isEmpty());
    }

    @Test
    public void mostPlayedRanksByPlaysWeightedTowardsRecentWeeks() throws Exception {
        List<Song> songs = librarySongs();
        Song a = songs.get(0);
        Song b = songs.get(1);
        MostPlayedDatabaseHelper helper = new MostPlayedDatabaseHelper(context);
        // a has one play and b has two. A limit of 0 returns both songs with b first, and a limit
        // of 1 keeps only b.
        helper.increasePlayCount(a);
        helper.increasePlayCount(b);
        helper.increasePlayCount(b);
        assertEquals(ids(b, a), ids(helper.getTopPlayedResults(context, 0)));
        assertEquals(ids(b), ids(helper.getTopPlayedResults(context, 1)));

        // b's two plays move 20 weeks back; with one more play each, a's two recent plays lead.
        moveBackWeeks(helper, b, 20);
        // b now has two old plays and one recent play, and a has two recent plays. a ranking first
        // means recent weeks count for more than the plain total.
        helper.increasePlayCount(b);
        helper.increasePlayCount(a);
        assertEquals(ids(a, b), ids(helper.getTopPlayedResults(context, 0)));

        // Songs last played before the 36-week window are dropped.
        moveBackWeeks(helper, a, 40);
        // With a moved 40 weeks back, only b remains; the read goes through a newly built helper.
        assertEquals(ids(b), ids(new MostPlayedDatabaseHelper(context).getTopPlayedResults(context, 0)));
    }

    @Test
    public void recentlyPlayedListsNewestFirstOnceEachAndKeepsTheLast100() throws Exception {
        List<Song> songs = librarySongs();
        Song a = songs.get(0);
        Song b = songs.get(1);
        RecentPlayedListDatabaseHelper helper = new RecentPlayedListDatabaseHelper(context);
        // Playing a, b, then a again lists a once, in front of b.
        play(helper, a.getId());
        play(helper, b.getId());
        play(helper, a.getId());
        assertEquals(ids(a, b), ids(helper.getRecentPlayedList(context)));

        // 100 plays of ids 1000 to 1099 leave the table at exactly 100 rows, pushing out a and b.
        // None of these ids is a library song, so the list of songs read back is empty.
        for (int id = 1000; id < 1100; id++) {
            play(helper, id);
        }
        assertEquals(100, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                RecentPlayedListDatabaseHelper.SONG_TABLE_NAME));
        assertTrue(helper.getRecentPlayedList(context).isEmpty());
    }

    /** The service counts plays while a screen reads the lists, on the same shared helpers. */
    @Test
    public void playsCountedWhileTheListsAreReadAreAllKept() throws Exception {
        final Song song = librarySongs().get(0);
        // getInstance gives the shared helpers, unlike the tests above, which build their own.
        final MostPlayedDatabaseHelper most = MostPlayedDatabaseHelper.getInstance(context);
        final RecentPlayedListDatabaseHelper recent = RecentPlayedListDatabaseHelper.getInstance(context);
        final AtomicReference<Throwable> failed = new AtomicReference<>();
        // Each of 300 rounds adds a play to both stores and removes an id, the song's id plus
        // 1000, that was never added. Any throwable is kept so the main thread can check it after
        // join.
        Thread service = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < 300; i++) {
                        most.increasePlayCount(song);
                        recent.addSong(song.getId());
                        recent.removeSongId(song.getId() + 1000);
                    }
                } catch (Throwable e) {
                    failed.set(e);
                }
            }
        });
        service.start();
        // Reads both lists for as long as the writer runs, so reads and writes overlap.
        while (service.isAlive()) {
            most.getTopPlayedResults(context, 10);
            recent.getRecentPlayedList(context);
        }
        service.join();
        assertEquals(null, failed.get());
        // All 300 plays land in week0 of the song's count_table row, so none is lost to the
        // concurrent reads.
        assertEquals(300, DatabaseUtils.longForQuery(most.getReadableDatabase(),
                "SELECT week0 FROM count_table WHERE id = ?", new String[]{String.valueOf(song.getId())}));
        assertEquals(ids(song), ids(recent.getRecentPlayedList(context)));
    }

    private List<Song> librarySongs() throws Exception {
        // Copies the samples into the temporary folder, installs them on the host, creates the
        // shared provider and scans before returning its songs.
        Host.install(RuntimeEnvironment.getApplication(), Host.copySamples(musicDir.getRoot()));
        LocalMusicProvider.createInstance(context);
        LocalMusicProvider.getInstance().reScan();
        return LocalMusicProvider.getInstance().getAllSong();
    }

    private static void play(RecentPlayedListDatabaseHelper helper, long id) {
        // Advancing the shadow clock one millisecond first gives every play a later time than the
        // one before, which the newest-first order depends on.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        helper.addSong(id);
    }

    private static void moveBackWeeks(MostPlayedDatabaseHelper helper, Song song, int weeks) {
        // Subtracts weeks from week_index on the song's count_table row, ageing its recorded plays
        // without waiting.
        helper.getWritableDatabase().execSQL(
                "UPDATE count_table SET week_index = week_index - ? WHERE id = ?",
                new Object[]{weeks, song.getId()});
    }

    /**
     * Maps songs to their ids in order, so assertions check membership and order together.
     */
    private static List<Integer> ids(Song... songs) {
        return ids(Arrays.asList(songs));
    }

    private static List<Integer> ids(List<Song> songs) {
        List<Integer> ids = new ArrayList<>();
        for (Song song : songs) {
            ids.add(song.getId());
        }
        return ids;
    }
}
