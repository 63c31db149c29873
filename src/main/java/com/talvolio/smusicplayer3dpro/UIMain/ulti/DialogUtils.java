/*
 * Shows a confirmation alert dialog with a title, a message, and OK and Cancel buttons.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.talvolio.smusicplayer3dpro.R;

public class DialogUtils {

    /**
     * OK runs onOk; Cancel only closes the dialog.
     */
    public static void showNormalDialog(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        // show() builds and displays the dialog at once, so context must be one that can host a
        // dialog window, such as an activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onOk)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
