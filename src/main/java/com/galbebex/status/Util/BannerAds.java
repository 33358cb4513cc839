/*
 * Builds a standard-size banner AdView from ApiResources.admob_b_id, starts its load and adds it
 * to the given RelativeLayout. Each call appends a new view, so two calls on one container leave
 * two banners.
 */
package com.galbebex.status.Util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds {
    public static void ShowBannerAds(Context context, RelativeLayout banner_ads){
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(ApiResources.admob_b_id);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        banner_ads.addView(mAdView);
    }
}
