// Stand-in for the AdMob SDK (com.google.android.gms.ads), called members only. Nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }

    /**
     * Every stand-in ad answers its load request on the main thread, a little later, as the real
     * SDK does: loaded while the device has a connected network, failed with
     * ERROR_CODE_NETWORK_ERROR when it has none.
     */
    public static void answerLoad(Context context, final Runnable loaded, final Runnable failed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                (online ? loaded : failed).run();
            }
        });
    }
}
