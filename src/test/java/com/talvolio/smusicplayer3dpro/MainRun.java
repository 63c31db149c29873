/*
 * Static helpers that the tests share. start installs the sample music and launches; launch goes
 * from LogoActivity to the MainActivity built from the intent the logo started, then waits for the
 * library. open shows the drawer, taps an entry and returns the fragment held in R.id.content.
 * Robolectric's main looper only runs posted work when idled, so each step idles it before reading
 * the result.
 */
package com.talvolio.smusicplayer3dpro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.NavigationDrawerAdapter;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The tests' helper: the program's start over the sample music, and its side menu, as a user drives them. */
public class MainRun {
    public static MainActivity start(Application app) throws Exception {
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        return launch(app);
    }

    /** A start from the launcher: LogoActivity, then the MainActivity it starts. */
    public static MainActivity launch(Application app) throws Exception {
        Activity logo = Start.launch(app);
        Intent next = shadowOf(logo).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Start.waitForLibrary();
        return main;
    }

    /** Opens the side menu and taps its entry; returns the screen shown. */
    public static Fragment open(MainActivity main, int entry) {
        RecyclerView drawer = showDrawer(main);
        drawer.scrollToPosition(entry);
        idle(0);
        // The row was scrolled to first, since findViewHolderForAdapterPosition finds only
        // laid-out rows.
        drawer.findViewHolderForAdapterPosition(entry).itemView.performClick();
        // Two seconds of fake time let the tapped entry's screen reach R.id.content before content
        // reads it.
        idle(2000);
        return content(main);
    }

    public static RecyclerView showDrawer(MainActivity main) {
        main.showNavigationDrawer();
        idle(1000);
        return find((ViewGroup) main.getWindow().getDecorView());
    }

    public static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work (a download, a worker thread) finish and reach the main thread. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms, about two seconds in all, advance the fake clock and also sleep
        // for real, because worker threads run in real time while their posted results run only
        // when the looper is idled.
        for (int i = 0; i < 20; i++) {
            idle(100);
            Thread.sleep(100);
        }
    }

    /**
     * Returns the first drawer list found depth-first, child by child, or null when none is found.
     */
    private static RecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() instanceof NavigationDrawerAdapter) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
