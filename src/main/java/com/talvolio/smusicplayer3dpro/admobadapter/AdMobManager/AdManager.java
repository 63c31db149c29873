/*
 * Drives banner and interstitial ads through one static instance, which the most recently
 * constructed manager replaces. The constructor reads a launch count from preferences and decides
 * whether ads show at all. It then stores the incremented count and, only when ads are on, sets up
 * and loads an interstitial. Most static methods read that instance and return early while ads are
 * off. SDK calls are posted to a handler created on first use. initBanner must run before
 * showBanner or hideBanner can act on a layout, and showBanner waits until the banner has loaded
 * once.
 */
package com.talvolio.smusicplayer3dpro.admobadapter.AdMobManager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
    /**
     * The most recently constructed manager; every static method goes through it and returns
     * early, or fails, while it is null.
     */
    private static AdManager instance;



    private AppPreferents appPreferents;
    private Activity activity;
    private InterstitialAd interstitial;
    /**
     * Once false, the load, show and banner calls return without acting for this instance.
     */
    private boolean isShowAds = true;
    private boolean isPurchase = false;
    /**
     * After the constructor this holds the stored launch count plus one.
     */
    private int openTimes = 0;
    private int maxOpenTimes = 1; //初始为无法显示任何广告
    private boolean isLastFailed = false;
    private String key_openTimes = "KEY_OPEN_TIMES";
    private String key_purchase = "KEY_PURCHASE";


    /**
     * Decided once in the constructor and only gates the first interstitial load there.
     */
    boolean isShowInterstitialAd = false;

    public AdManager(Activity activity) {
        super();
        // A threshold set through showAdAfterOpenTimes holds for the managers that follow.
        if (instance != null) maxOpenTimes = instance.maxOpenTimes;
        instance = this;
        this.activity = activity;

        appPreferents = AppPreferents.getInstance(activity);
        openTimes = appPreferents.getInt(key_openTimes, 0);

        // The decision is made from the stored count before it is incremented. With
        // maxOpenTimes 1, the first launch reads 0, and 0 < 1 gives no ads. The second launch
        // reads 1, so ads are shown. showAdAfterOpenTimes makes it again for a later threshold.
        if (isPurchase || openTimes < maxOpenTimes) {
            isShowAds = false;
        }
        // The incremented count is written back on every construction, including launches that end
        // up showing no ads.
        openTimes++;
        appPreferents.setInt(key_openTimes, openTimes);

        //不显示广告
        if (!instance.isShowAds) {
            return;
        }

        // SDK setup happens only when ads are enabled, so interstitial stays null otherwise. The
        // static accessors depend on their isShowAds check to avoid touching it.
        MobileAds.initialize(activity,
                activity.getString(R.string.test_admob_app_id));
        Log.d("kimkakaad", "AdManager install popup");
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.popup_ad_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("kimkakaad", "AdManager onAdLoaded" + instance.isShowAds);
                if (interstitialAdListener != null) {
                    interstitialAdListener.onLoaded();
                }
                try {
                    Answers.getInstance().logCustom(new CustomEvent("popup ads loaded!"));
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("kimkakaad", "AdManager onAdFailedToLoad" + i);
                if (interstitialAdListener != null) {
                    interstitialAdListener.onFailed();
                }

                try {
                    Answers.getInstance().logCustom(new CustomEvent("popup ads load failed!"));
                } catch (Exception e) {
                }
                // This is set after the listener call, so a listener that calls isLastFailed
                // inside onFailed still sees the previous value.
                isLastFailed = true;
            }

            @Override
            public void onAdClosed() {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onClosed();
                }
                // Each closed interstitial queues a fresh load, so another can be ready for the
                // next showInterstitial.
                loadInterstitial(); // 重新加载下一个广告
            }
        });

        // Math.random returns a value in [0, 1), so this comparison is always true and the first
        // interstitial is always loaded.
        isShowInterstitialAd = Math.random() <= 1;

        if (isShowInterstitialAd) loadInterstitial();
    }

    /**
     * Drops the activity reference held by the current instance and leaves the ad objects created
     * from it in place.
     */
    public static void releaseActivity() {
        if (instance != null) {
            instance.activity = null;
        }
    }

    /**
     * Unlike the other static methods, this has no null check on instance, so it must be called
     * after a manager is constructed. It also stores the listener even when ads are off.
     */
    public static void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        instance.interstitialAdListener = interstitialAdListener;
    }

    /**
     * Clears isLastFailed right away; the load request itself runs later, when the handler
     * processes the posted task.
     */
    public static void loadInterstitial() {
        if (instance == null) return;
        //不显示广告
        if (!instance.isShowAds) {
            return;
        }

        instance.isLastFailed = false;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                instance.interstitial.loadAd(new AdRequest.Builder().build());
            }
        };
        getHandler().post(task);
    }

    public static boolean isInterstitialAdLoaded() {
        if (instance == null) return false;
        //不显示广告
        if (!instance.isShowAds) {
            return false;
        }

        // Reads the SDK state directly, without posting to the handler.
        return instance.interstitial.isLoaded();
    }

    /**
     * The isLoaded check happens when the task runs; if nothing is loaded then, nothing is shown
     * and no new load is started.
     */
    public static void showInterstitial() {
        if (instance == null) return;
        //不显示广告
        if (!instance.isShowAds) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (instance.interstitial.isLoaded()) {
                    instance.interstitial.show();
                }
            }
        };
        getHandler().post(task);
    }

    /**
     * True only between a failed interstitial load and the next loadInterstitial call.
     */
    public static boolean isLastFailed() {
        if (instance == null) return false;
        //不显示广告
        if (!instance.isShowAds) {
            return false;
        }
        return instance.isLastFailed;
    }

    /**
     * Container from the activity last passed to initBanner; showBanner moves the banner into it.
     */
    LinearLayout layout;
    private AdView adView = null;

    /**
     * Set after the banner's first successful load; showBanner does nothing before that.
     */
    boolean isLoaded = false;


    /**
     * Re-points layout to the given activity's container on every call, but builds and loads the
     * AdView only once; later activities reuse it.
     */
    public static void initBanner(Activity activity) {
        if (instance == null) return;
        Log.d("kimkakaad", "initBanner isShowAds" + instance.isShowAds);
        //不显示广告
        if (!instance.isShowAds) {
            return;
        }

        instance.layout = (LinearLayout) activity.findViewById(R.id.ad_banner_container);

        if (instance.adView == null) {
            instance.adView = new AdView(activity);
            instance.adView.setAdUnitId(activity.getString(R.string.ad_id));
            instance.adView.setAdSize(AdSize.BANNER);

            instance.adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("kimkakaad", "onAdLoaded");
                    instance.isLoaded = true;
                    // Attaches the banner only if no earlier showBanner has already placed it
                    // somewhere.
                    LinearLayout parentView = (LinearLayout) instance.adView.getParent();
                    if (parentView == null) {
                        instance.layout.addView(instance.adView);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("kimkakaad", "onAdFailedToLoad" + i);
                    super.onAdFailedToLoad(i);
                }
            });
            // Unlike the interstitial, the banner load is issued directly rather than posted to
            // the handler.
            instance.adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showBanner() {
        if (instance == null) return;
        //不显示广告
        if (!instance.isShowAds) {
            return;
        }
        if (!instance.isLoaded) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (instance.adView == null) {
                    return;
                }
                // Move the banner into the current layout if it is attached elsewhere
                LinearLayout parentView = (LinearLayout) instance.adView.getParent();
                if (parentView == null || !parentView.equals(instance.layout)) {
                    if (parentView != null) {
                        parentView.removeView(instance.adView);
                    }
                    instance.layout.addView(instance.adView);
                }
            }
        };
        getHandler().post(task);
    }

    /**
     * Detaches the banner from whatever parent holds it without destroying it, so showBanner can
     * attach it again.
     */
    public static void hideBanner() {
        if (instance == null) return;
        //不显示广告
        if (!instance.isShowAds) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (instance.adView == null) {
                    return;
                }
                LinearLayout parentView = (LinearLayout) instance.adView.getParent();

                if (parentView != null) {
                    parentView.removeView(instance.adView);
                }
            }
        };
        getHandler().post(task);
    }

    /**
     * Can switch ads off for this run but never back on; the threshold also carries to later
     * managers through the constructor. For example, on the third launch openTimes is 3: times 5
     * gives 2 < 5 and ads stop, while times 2 gives 2 < 2, false, so nothing changes.
     */
    public static void showAdAfterOpenTimes(int times) {
        if (instance == null) return;
        instance.maxOpenTimes = times;
        // The constructor compared the count it read, openTimes - 1, with the old threshold.
        if (instance.openTimes - 1 < times) {
            // hideBanner runs before the flag is cleared because it would return early afterwards.
            hideBanner();
            instance.isShowAds = false;
        }
    }

    private InterstitialAdListener interstitialAdListener = null;

    /**
     * new Handler() binds to the looper of the thread that first calls this, so that thread must
     * have a looper.
     */
    private static Handler getHandler() {
        if (instance.handler == null) {
            instance.handler = new Handler();
        }
        return instance.handler;
    }

    private Handler handler;


    /**
     * Receives interstitial load success, load failure and close, forwarded from the SDK listener.
     */
    public interface InterstitialAdListener {
        public void onFailed();

        public void onLoaded();

        public void onClosed();
    }

    public static void onResume() {
        if (instance == null) return;
        if (instance.adView != null) {
            instance.adView.resume();
        }
    }

    public static void onPause() {
        if (instance == null) return;
        if (instance.adView != null) {
            instance.adView.pause();
        }
    }

    /**
     * The adView field stays assigned after destroy, so a later initBanner on this instance skips
     * building a new banner.
     */
    public static void onDestroy() {
        if (instance == null) return;
        releaseActivity();

        if (instance.adView != null) {
            instance.adView.destroy();
        }

        instance.interstitialAdListener = null;
    }
}
