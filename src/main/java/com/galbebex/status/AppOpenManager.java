/*
 * Shows an app-open ad each time the whole app returns to the foreground. Every activity's
 * lifecycle callbacks are routed here once the constructor registers them. The count of started
 * activities goes from 0 to 1 only when the app was fully in the background, and only that start
 * triggers showAdIfAvailable. That method checks the three ApiResources flags at that moment,
 * loads an ad for ApiResources.admob_p_id and shows it on the activity that started. isShowingAd
 * is the one piece of shared state; it blocks a second load while one is loading or on screen.
 */
package com.galbebex.status;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galbebex.status.Util.ApiResources;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes back to the foreground, under the same settings
 * as the other ads: ads_status "1", subscription "0" and app_open_ads "1".
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities between onStart and onStop. It is 0 only while no activity of the app is visible.
     */
    private int startedActivities = 0;
    /**
     * True from the start of a load until the ad is dismissed or fails to load. While it is true,
     * foreground returns are ignored.
     */
    private boolean isShowingAd = false;

    /**
     * Registering in the constructor means one instance, built once with the Application, sees
     * every activity; building a second one would register twice and load two ads per return.
     */
    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The flags are read on every call, so a change in ApiResources takes effect at the next
     * return to the foreground, with no re-registration needed.
     */
    private void showAdIfAvailable(Activity activity) {
        if (isShowingAd || !(ApiResources.ads_status.equals("1") &&
                ApiResources.subscription.equals("0") &&
                ApiResources.app_open_ads.equals("1"))) {
            return;
        }
        // Set before the asynchronous load rather than when the ad is shown, so a quick stop and
        // start during the load cannot request a second ad.
        isShowingAd = true;
        // A fresh ad is requested on every foreground return; no loaded ad is kept between
        // returns.
        AppOpenAd.load(activity, ApiResources.admob_p_id, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        // The dismiss callback has to be attached before show, so it is in place
                        // when the user closes the ad and the flag can be reset.
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                isShowingAd = false;
                            }
                        });
                        // The ad appears over the activity that triggered the load, even if that
                        // activity has moved on by the time the load completes.
                        appOpenAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the flag here lets the next foreground return try again.
                        isShowingAd = false;
                    }
                });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Only the first started activity means the app came to the foreground.
        if (startedActivities++ == 0) {
            // Android starts the next activity before it stops the previous one, so moving between
            // screens keeps the count above 0. For example, A starts (1), B starts (2), A stops
            // (1), so no ad is shown.
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Paired with the increment in onActivityStarted; an unmatched stop would push the count
        // below 0 and suppress the next ad.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
