package com.talvolio.smusicplayer3dpro.ultis;

/**
 * Second name of UIMain.ulti.StringUtils, which callers use.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils.isEmpty(s);
    }
}
