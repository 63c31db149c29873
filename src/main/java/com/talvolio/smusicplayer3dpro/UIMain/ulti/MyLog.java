/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.util.Log;

public class MyLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
