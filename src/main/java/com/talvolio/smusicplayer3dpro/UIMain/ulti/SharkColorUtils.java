package com.talvolio.smusicplayer3dpro.UIMain.ulti;

public class SharkColorUtils {

    /**
     * The colour with its alpha replaced, alpha from 0 to 255.
     */
    public static int alpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
