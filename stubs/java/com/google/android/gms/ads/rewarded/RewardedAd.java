// Stand-in for the ads SDK's RewardedAd: every load succeeds with a blank test ad (on the main
// thread); show() reports shown, grants the reward, then reports dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.StandInFullScreenAd;

public class RewardedAd extends StandInFullScreenAd {
    private RewardedAd(String adUnitId) {
        super("rewarded", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        StandInAds.post(() -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        present(activity, () -> {
            if (rewardListener != null) {
                // Every show grants a fixed reward of 1 of type "reward", whereas the real amount
                // and type come from the ad unit's settings.
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
        });
    }
}
