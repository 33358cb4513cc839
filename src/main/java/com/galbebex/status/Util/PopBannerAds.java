/*
 * Works like BannerAds.ShowBannerAds, but builds a medium-rectangle AdView from
 * ApiResources.admob_m_id. The view is added while its load is still running, so the container
 * holds an empty ad view until the ad arrives.
 */
package com.galbebex.status.Util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PopBannerAds {
    public static void ShowBannerAds(Context context, RelativeLayout banner_ads){
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(ApiResources.admob_m_id);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        banner_ads.addView(mAdView);
    }
}
