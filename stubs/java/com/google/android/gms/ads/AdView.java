// Stand-in for the ads SDK's banner AdView: a plain, blank FrameLayout of the ad size whose
// loadAd always succeeds, reported on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Can be called again here; the SDK's AdView throws IllegalStateException on a second size.
     */
    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.widthDp * density));
        setMinimumHeight(Math.round(adSize.heightDp * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        StandInAds.post(() -> StandInAds.recordShown("banner", adUnitId));
    }
}
