// Stand-in for the ads SDK's app-open ad: every load succeeds with a blank test ad (on the main
// thread); show() reports shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.StandInFullScreenAd;

public class AppOpenAd extends StandInFullScreenAd {
    private AppOpenAd(String adUnitId) {
        super("app_open", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AppOpenAdLoadCallback loadCallback) {
        // The context and AdRequest are ignored and the load never fails, unlike the real SDK,
        // which fetches an ad and can call onAdFailedToLoad.
        StandInAds.post(() -> loadCallback.onAdLoaded(new AppOpenAd(adUnitId)));
    }

    public void show(Activity activity) {
        present(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
