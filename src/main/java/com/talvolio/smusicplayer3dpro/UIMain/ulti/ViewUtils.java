/*
 * Two view helpers: a point-in-view test that counts a view's translation, and hiding the soft
 * keyboard for an activity's focused view.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    /**
     * True when (x, y), in the parent's coordinates, falls inside the view as it is drawn,
     * translation included.
     */
    public static boolean hitTest(View v, int x, int y) {
        // Translation is rounded to whole pixels, e.g. 10.6 gives 11. The bounds are inclusive, so
        // an x equal to right still counts as a hit.
        final int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;
        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the call does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
