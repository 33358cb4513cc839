// Stand-in for the ads SDK's AdListener (banner and native loads).
package com.google.android.gms.ads;

/**
 * Only the two load hooks exist here; the SDK's AdListener also has click, open, close and
 * impression hooks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
