package com.talvolio.smusicplayer3dpro.UITheme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.NavigationDrawerAdapter;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The user's way through the program for the theme and visualizer tests. */
public class Screens {

    /** From the launcher through LogoActivity to MainActivity over the sample music. */
    public static ActivityController<MainActivity> start(Application app) throws Exception {
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        Activity logo = Start.launch(app);
        Intent next = shadowOf(logo).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        Start.waitForLibrary();
        return main;
    }

    /** Opens a side menu entry (5 is Themes, 3 the library). */
    public static void menu(MainActivity main, int entry) {
        main.showNavigationDrawer();
        idle(1000);
        RecyclerView drawer = find(main.getWindow().getDecorView(), RecyclerView.class, NavigationDrawerAdapter.class);
        drawer.scrollToPosition(entry);
        idle(0);
        drawer.findViewHolderForAdapterPosition(entry).itemView.performClick();
        idle(2000);
    }

    /** Clicks a view and starts the activity that the click asks for, as the system would. */
    public static <T extends Activity> ActivityController<T> open(Activity from, View button, Class<T> type) {
        button.performClick();
        idle(0);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next.getComponent());
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        idle(500);
        return screen;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen frame by frame for a while, as the display does (a sliding panel moves on drawing). */
    public static void frames(Activity screen, int count) {
        View root = screen.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            root.draw(canvas);
            idle(16);
        }
    }

    /** Lets background work (downloads, the catalogue) finish and reach the main thread. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /** Taps the row or button that shows this text. */
    public static void tap(View root, String text) {
        View view = text(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(500);
    }

    /** The visible TextView showing exactly this text. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type (a RecyclerView: with this adapter type) under root. */
    public static <T> T find(View root, Class<T> type, Class<?> adapter) {
        if (type.isInstance(root) && (adapter == null || adapter.isInstance(((RecyclerView) root).getAdapter()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, adapter);
                if (found != null) return found;
            }
        }
        return null;
    }
}
