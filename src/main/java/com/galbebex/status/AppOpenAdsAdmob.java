/*
 * At process start, initializes the Mobile Ads SDK with an empty completion callback, then creates
 * an AppOpenManager for this application without waiting for that initialization to finish.
 */
package com.galbebex.status;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AppOpenAdsAdmob extends Application {
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        new AppOpenManager(this);
    }
}
