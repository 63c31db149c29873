// Stand-in for hotchemi.android.myrate (a renamed Android-Rate), called members only: it hands every
// call on to the served library, hotchemi.android.rate (com.github.hotchemi:android-rate 1.0.1).
package hotchemi.android.myrate;

import android.app.Activity;
import android.content.Context;

public final class AppRate {
    private final hotchemi.android.rate.AppRate rate;

    private AppRate(hotchemi.android.rate.AppRate rate) {
        this.rate = rate;
    }

    public static AppRate with(Context context) {
        return new AppRate(hotchemi.android.rate.AppRate.with(context));
    }

    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        return hotchemi.android.rate.AppRate.showRateDialogIfMeetsConditions(activity);
    }

    public AppRate setInstallDays(int installDays) {
        rate.setInstallDays(installDays);
        return this;
    }

    public AppRate setLaunchTimes(int launchTimes) {
        rate.setLaunchTimes(launchTimes);
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        rate.setRemindInterval(remindInterval);
        return this;
    }

    public AppRate setShowLaterButton(boolean show) {
        rate.setShowLaterButton(show);
        return this;
    }

    public AppRate setShowNeverButton(boolean show) {
        rate.setShowNeverButton(show);
        return this;
    }

    public AppRate setDebug(boolean debug) {
        rate.setDebug(debug);
        return this;
    }

    public AppRate setOnClickButtonListener(final OnClickButtonListener listener) {
        rate.setOnClickButtonListener(new hotchemi.android.rate.OnClickButtonListener() {
            @Override
            public void onClickButton(int which) {
                listener.onClickButton(which);
            }
        });
        return this;
    }

    public void monitor() {
        rate.monitor();
    }
}
