/*
 * Wraps the SDK's rewarded video object, forwarding its callbacks to one optional listener and
 * pausing music while a video plays. The constructor stores itself as the static instance and
 * registers as the SDK listener. Load and show requests are posted to a lazily created handler. A
 * completed load shows the video at once unless one was already shown since the latest load
 * request. Playback that was on when the video started is toggled back on when it closes. After
 * onDestroy, loads do nothing and show requests report failure.
 */
package com.talvolio.smusicplayer3dpro.admobadapter.AdMobManager;

import android.content.Context;
import android.os.Handler;

import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoAdManager implements RewardedVideoAdListener {

    private static RewardedVideoAdManager instance;

    /**
     * Static so onResume, onPause and onDestroy can reach it directly; each constructor replaces
     * it.
     */
    private static RewardedVideoAd mAd;
    private RewardedVideoAdListener rewardedVideoAdListener;

    private boolean isRewardedVideoLoaded = false;
    private boolean isMusicPlaying = false;
    /**
     * Cleared when a load request runs and set when a video is shown; blocks the automatic show in
     * onRewardedVideoAdLoaded after that.
     */
    private boolean isShowed = false;

    public RewardedVideoAdManager(Context context) {
        super();
        instance = this;
        mAd = MobileAds.getRewardedVideoAdInstance(context);
        // This object receives every SDK event and forwards it; no listener is registered if the
        // SDK returns null.
        if(mAd != null) mAd.setRewardedVideoAdListener(this);
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        isRewardedVideoLoaded = true;
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLoaded();
        }
        System.out.println("RewardedVideo!:Loaded");
        // Show the video right away unless it has already been shown since the last load
        if (!isShowed) {
            showAd();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoStarted();
        }
        // The loaded video is now being used, so isRewardedVideoLoaded reads false from here on.
        isRewardedVideoLoaded = false;
        // Pause the music while the video plays; it is resumed when the ad closes
        isMusicPlaying = MusicPlayerRemote.isPlaying();

        if (MusicPlayerRemote.isPlaying()) {
            MusicPlayerRemote.toggle();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdClosed();
        }

        // Resumes only if music was playing at video start; clearing the flag first keeps a
        // repeated close from toggling again.
        if (isMusicPlaying) {
            isMusicPlaying = false;
            MusicPlayerRemote.toggle();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewarded(rewardItem);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLeftApplication();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        isRewardedVideoLoaded = false;
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(i);
        }
        System.out.println("RewardedVideo1:Failed");
        try {
            Answers.getInstance().logCustom(new CustomEvent("Loading reward ad failed!!!"));
        } catch (Exception e) {
        }
    }

    /**
     * Not marked as an override; it only logs.
     */
    public void onRewardedVideoCompleted() {
        System.out.println("RewardedVideo1:onRewardedVideoCompleted");
    }

    public static void onResume() {
        if (mAd != null) {
            mAd.resume();
        }
    }

    public static void onPause() {
        if (mAd != null) {
            mAd.pause();
        }
    }

    /**
     * The listener is cleared through setRewardedVideoAdListener, which does nothing when no
     * instance exists; instance itself is kept.
     */
    public static void onDestroy() {
        if (mAd != null) {
            mAd.destroy();
        }
        mAd = null;
        setRewardedVideoAdListener(null);
    }


    /**
     * Same lazy handler as in AdManager, bound to the looper of the first thread that calls this.
     */
    private static Handler getHandler() {
        if (instance.handler == null) {
            instance.handler = new Handler();
        }
        return instance.handler;
    }

    private Handler handler;

    public static void loadRewardedVideoAd() {
        if (instance == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mAd == null) {
                    return;
                }
                mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        new AdRequest.Builder().build());
                System.out.println("RewardedVideo!:Load");
                // Cleared after the load request so that the coming onRewardedVideoAdLoaded shows
                // the video.
                instance.isShowed = false;
            }
        });
    }

    public static void showAd() {
        if (instance == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mAd == null) {
                    // With the SDK object gone, the listener gets a load failure with code 0
                    // instead of a show.
                    instance.isRewardedVideoLoaded = false;
                    if (instance.rewardedVideoAdListener != null) {
                        instance.rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(0);
                    }
                    return;
                }
                // If the video is not loaded yet nothing happens here; the show then comes from
                // onRewardedVideoAdLoaded.
                if (mAd.isLoaded()) {
                    mAd.show();
                    instance.isShowed = true;
                }
            }
        });
    }

    public static boolean isRewardedVideoLoaded() {
        if (instance == null) return false;
        return instance.isRewardedVideoLoaded;
    }

    public static void setRewardedVideoAdListener(RewardedVideoAdListener actListener) {
        if (instance == null) return;
        instance.rewardedVideoAdListener = actListener;
    }
}
