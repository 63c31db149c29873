/*
 * Stand-in for Crashlytics Answers (Fabric analytics, not served): called members only. Events
 * are written to the log, never sent anywhere.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
