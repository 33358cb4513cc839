/*
 * Loads a rewarded ad when constructed, shows it once it loads, and reports the outcome through
 * AdmobRewardedCallback. Unlike AdmobInterstitial, onSuccess comes only from the earned-reward
 * listener. A user who closes the ad before earning the reward triggers neither callback.
 * onFailure comes from a failed load or a failed show. The ad unit is ApiResources.admob_r_id as
 * it stands when the constructor runs.
 */
package com.galbebex.status.Util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobRewarded {
    /**
     * Set on load and cleared on a failed load or dismissal. A failed show does not clear it.
     */
    private RewardedAd mRewardedAd;

    public AdmobRewarded(Activity activity, AdmobRewardedCallback callback) {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous; the constructor returns at once and the activity is held by
        // the callbacks for the show call.
        RewardedAd.load(activity, ApiResources.admob_r_id,
                adRequest, new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                        callback.onFailure();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        // Registered before show() so that a show failure reports onFailure.
                        // Dismissal only clears the reference, because a rewarded ad object can
                        // be shown once.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad showed the full screen content.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                callback.onFailure();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                mRewardedAd = null;
                            }
                        });
                        // The reward listener can fire while the ad is still on screen, so
                        // onSuccess does not mean the ad has closed.
                        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // Handle the reward.
                                callback.onSuccess();
                            }
                        });
                    }
                });
    }

    /**
     * onSuccess is called at most once, and only after a reward. onFailure covers load and show
     * failures only.
     */
    public interface AdmobRewardedCallback {
        void onSuccess();
        void onFailure();
    }
}
