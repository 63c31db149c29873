package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown only once a screen has allowed them by setting isShowAble.
 */
public class MyToast {
    public static boolean isShowAble;

    public static void showMessage(String message, Context context) {
        if (isShowAble) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
