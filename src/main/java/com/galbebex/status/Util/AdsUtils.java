/*
 * Starts the Mobile Ads SDK; screens call it before loading ads.
 */
package com.galbebex.status.Util;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Ads set-up that the swipe, comedy, grid, jokes, shayari and image screens call before they
 * load any ad.
 */
public class AdsUtils {

    public static void MobileAdsInitialize(Context context) {
        // The completion listener is empty, so callers never wait for the SDK to finish
        // initialising before they request ads.
        MobileAds.initialize(context, initializationStatus -> {
        });
    }
}
