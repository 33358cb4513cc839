/*
 * A RecyclerView view holder for a native ad row. Its constructor finds the card container and the
 * NativeAdView in the inflated row layout, then registers each asset view with the ad view. The
 * two getters hand these views to whatever code binds an ad to the row.
 */
package com.galbebex.status.Util;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.galbebex.status.R;

public class AdmobAdHolder extends RecyclerView.ViewHolder {

    NativeAdView mUnifiedNativeAdView;
    CardView mAdParentView;

    public NativeAdView getAdView() {
        return mUnifiedNativeAdView;
    }

    public CardView getAdParentView() {
        return mAdParentView;
    }

    public AdmobAdHolder(View itemView) {
        super(itemView);
        // Both lookups assume the inflated layout contains these ids. If the unifiedNativeAdView
        // id is absent, findViewById returns null and the registration calls below throw
        // NullPointerException.
        mAdParentView = itemView.findViewById(R.id.adCardView);
        mUnifiedNativeAdView = itemView.findViewById(R.id.unifiedNativeAdView);
        // Registering these child views lets the SDK match each asset to its view. ad_media must
        // be a MediaView, or this throws ClassCastException.
        mUnifiedNativeAdView.setMediaView(itemView.findViewById(R.id.ad_media));
        // Each remaining asset is registered the same way. An id missing from the layout makes
        // findViewById return null, and that null is what gets passed to the setter.
        mUnifiedNativeAdView.setHeadlineView(itemView.findViewById(R.id.ad_headline));
        mUnifiedNativeAdView.setBodyView(itemView.findViewById(R.id.ad_body));
        mUnifiedNativeAdView.setCallToActionView(itemView.findViewById(R.id.ad_call_to_action));
        mUnifiedNativeAdView.setIconView(itemView.findViewById(R.id.ad_app_icon));
        mUnifiedNativeAdView.setPriceView(itemView.findViewById(R.id.ad_price));
        mUnifiedNativeAdView.setStarRatingView(itemView.findViewById(R.id.ad_stars));
        mUnifiedNativeAdView.setStoreView(itemView.findViewById(R.id.ad_store));
        mUnifiedNativeAdView.setAdvertiserView(itemView.findViewById(R.id.ad_advertiser));
    }

}
