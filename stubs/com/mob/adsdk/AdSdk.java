/*
 * Stand-in for the Mob ad SDK, which is not served and whose ad network can't be reached here:
 * it shows nothing and plays each ad through later on the main thread, giving no callback to an
 * activity that is finishing or destroyed.
 */
package com.mob.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdSdk {

    private static AdSdk instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AdSdk() {
    }

    public static synchronized AdSdk getInstance() {
        if (instance == null) {
            instance = new AdSdk();
        }
        return instance;
    }

    public void loadSplashAd(Activity activity, String seatId, ViewGroup container, int timeout,
                             SplashAdListener listener) {
        play(activity, () -> listener.onAdLoad(seatId), () -> listener.onAdShow(seatId),
                () -> listener.onAdDismiss(seatId));
    }

    public void loadRewardVideoAd(Activity activity, String seatId, boolean isCache,
                                  RewardVideoAdListener listener) {
        play(activity, () -> listener.onAdLoad(seatId), () -> listener.onVideoCached(seatId),
                () -> listener.onAdShow(seatId), () -> listener.onReward(seatId),
                () -> listener.onVideoComplete(seatId), () -> listener.onAdClose(seatId));
    }

    /**
     * All steps run in one posted task, which stops once the activity is finishing or destroyed.
     * onAdClick and onError are never called here, unlike the real SDK, which reports clicks and
     * load failures.
     */
    private void play(Activity activity, Runnable... steps) {
        mHandler.post(() -> {
            for (Runnable step : steps) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                step.run();
            }
        });
    }

    public interface SplashAdListener {
        void onAdLoad(String seatId);

        void onAdShow(String seatId);

        void onAdClick(String seatId);

        void onAdDismiss(String seatId);

        void onError(String id, int code, String msg);
    }

    public interface RewardVideoAdListener {
        void onAdLoad(String seatId);

        void onVideoCached(String seatId);

        void onAdShow(String seatId);

        void onReward(String seatId);

        void onAdClick(String seatId);

        void onVideoComplete(String seatId);

        void onAdClose(String seatId);

        void onError(String id, int code, String msg);
    }
}
