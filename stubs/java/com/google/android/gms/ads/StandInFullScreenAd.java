// Stand-in only, no part of the real ads SDK: the show sequence shared by the stand-in
// interstitial, rewarded and app-open ads (shown, then dismissed, each posted on the main thread).
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class StandInFullScreenAd {
    private final String kind;
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean presented;

    protected StandInFullScreenAd(String kind, String adUnitId) {
        this.kind = kind;
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad once: posts showed, then beforeDismiss (may be null), then dismissed. The
     * callback is read when each step runs, so one set right after show() still hears them. A
     * second show reports onAdFailedToShowFullScreenContent.
     */
    protected void present(Activity activity, Runnable beforeDismiss) {
        if (presented) {
            StandInAds.post(() -> {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was already shown."));
                }
            });
            return;
        }
        presented = true;
        StandInAds.post(() -> {
            StandInAds.recordShown(kind, adUnitId);
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        if (beforeDismiss != null) {
            StandInAds.post(beforeDismiss);
        }
        StandInAds.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
