// Stand-in for the ads SDK's NativeAd: a blank test ad with headline, body, call to action and
// empty media; it has no icon, price, store, star rating or advertiser (the app checks for null).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final MediaContent mediaContent = new MediaContent() {
    };

    /**
     * These texts are fixed, unlike the real NativeAd, whose assets come from the ad that was
     * loaded.
     */
    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return "This is a blank test ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
