package com.talvolio.smusicplayer3dpro.framework.redirect;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * One promoted app from the redirect data: its package, the words to show, the banner image and,
 * for the dialog, the chance in percent and the kind (1 = text only, others show the banner).
 */
public class RedirectDialogApp {
    private final String myPackage;
    private final String title;
    private final String message;
    private final String bannerPath;
    private final int percent;
    private final int type;
    private Bitmap bitmap;

    public RedirectDialogApp(JSONObject json) {
        myPackage = json.optString("package");
        title = json.optString("title");
        message = json.optString("message");
        bannerPath = json.optString("banner");
        percent = json.optInt("percent", 100);
        type = json.optInt("type", 1);
    }

    public String getMyPackage() {
        return myPackage;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public int getPercent() {
        return percent;
    }

    public int getType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
