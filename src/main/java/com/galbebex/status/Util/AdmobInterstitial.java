/*
 * Loads one interstitial ad when the object is built and shows it as soon as it arrives, reporting
 * through AdmobInterstitialCallback. onSuccess fires right after show is called, before the user
 * closes the ad. onFailure fires when loading fails or when the ad fails to show. A caller can
 * therefore get onSuccess and later onFailure for the same ad. The ad unit is whatever
 * ApiResources.admob_i_id holds when the constructor runs.
 */
package com.galbebex.status.Util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitial {
    /**
     * Set on load and cleared to null on a failed load, a failed show or dismissal.
     */
    private InterstitialAd admobInterstitialAd;

    public AdmobInterstitial(Activity activity, AdmobInterstitialCallback callback) {

        AdRequest adRequest = new AdRequest.Builder().build();


        // The load runs asynchronously, so the constructor returns before any callback. The
        // activity passed in is captured for the later show call.
        InterstitialAd.load(activity,ApiResources.admob_i_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        admobInterstitialAd = interstitialAd;
                        // The content callback is registered before show so that a show failure is
                        // reported through it.
                        admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                admobInterstitialAd = null;
                                callback.onFailure();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                admobInterstitialAd = null;
                            }
                        });
                        admobInterstitialAd.show(activity);
                        // This runs right after show returns, not when the ad closes. Dismissal
                        // only clears the field and reports nothing.
                        callback.onSuccess();
                    }


                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        admobInterstitialAd = null;
                        callback.onFailure();

                    }
                });
    }

    /**
     * A failed load produces only onFailure. A successful load produces onSuccess, possibly
     * followed by onFailure if showing fails.
     */
    public interface AdmobInterstitialCallback {
        void onSuccess();
        void onFailure();
    }
}
