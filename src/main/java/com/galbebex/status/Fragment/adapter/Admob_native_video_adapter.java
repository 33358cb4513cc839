/*
 * Feeds a RecyclerView grid from a list of Video_modal, drawing most positions as a video
 * thumbnail and some positions as a native ad. getItemViewType picks the cell kind from the
 * position alone. onCreateViewHolder inflates the matching layout, and onBindViewHolder then calls
 * getItemViewType again to decide how to fill the holder. A thumbnail cell loads its image with
 * Picasso and opens SwipeVideoActivity when tapped. An ad cell starts its own AdLoader request and
 * shows the ad view only after the load succeeds.
 */
package com.galbebex.status.Fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.squareup.picasso.Picasso;
import com.galbebex.status.Fragment.SwipeVideoActivity;
import com.galbebex.status.Fragment.model.Video_modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdmobAdHolder;
import com.galbebex.status.Util.ApiResources;

import java.util.List;
import java.util.Objects;

/**
 * Grid adapter that mixes video thumbnails with native ad cells. An ad cell takes over a list
 * index, so the callers keep an empty item at that index.
 */
public class Admob_native_video_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    List<Video_modal> videoModals;
    String videoType;
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    /**
     * Parsed from the string in ApiResources once, when the class is first initialized, so later
     * changes to ApiResources.home_item_ads do not affect this class.
     */
    private static final int AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.home_item_ads);

    /**
     * The list is kept by reference, so entries the caller adds later show up after a notify call;
     * videoType is only forwarded to the next activity.
     */
    public Admob_native_video_adapter(List<Video_modal> videoModals, Context context, String videoType) {
        this.videoModals = videoModals;
        this.context = context;
        this.videoType = videoType;
    }

    /**
     * Holds only the thumbnail ImageView looked up from item_home_video.
     */
    public static class MyOwnViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public MyOwnViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == AD_TYPE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_am_native_ad_grid, parent, false);
            return new AdmobAdHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_video, parent, false);
            return new MyOwnViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The type is worked out again from the position with the same rule onCreateViewHolder was
        // given, so the casts below match the holder that was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case POST_TYPE:

                MyOwnViewHolder viewHolder = (MyOwnViewHolder) holder;
                // Post cells read the list entry at the same index; entries at ad positions are
                // never read here.
                final Video_modal video_modal = videoModals.get(position);
                Picasso.get().load(video_modal.getImage())
                        .placeholder(R.drawable.placeholder)
                        .into(viewHolder.image);

                // The lambda captures this bind's video_modal, and each rebind replaces the
                // listener, so a recycled view opens the item it was last bound to.
                viewHolder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(holder.itemView.getContext(), SwipeVideoActivity.class);

                    Bundle bundle = new Bundle();
                    // Passes the item id, the adapter's videoType and the item's category id as
                    // string-keyed extras on the intent.
                    intent.putExtra("id", video_modal.getId());
                    intent.putExtra("videoType", videoType);
                    intent.putExtra("categoryId", video_modal.getCategory_id());

                    intent.putExtras(bundle);
                    holder.itemView.getContext().startActivity(intent);

                });

                break;

            case AD_TYPE:
                AdmobAdHolder adViewHolder = (AdmobAdHolder) holder;
                // A new loader and request are made on every bind, so an ad cell that scrolls off
                // and back requests a fresh ad.
                AdLoader.Builder builder = new AdLoader.Builder(context, ApiResources.admob_n_id);

                // Runs when an ad arrives and copies each asset into the NativeAdView;
                // requireNonNull fails fast if the layout lacks an expected asset view.
                builder.forNativeAd(nativeAd -> {
                    ((TextView) Objects.requireNonNull(adViewHolder.getAdView().getHeadlineView())).setText(nativeAd.getHeadline());
                    Objects.requireNonNull(adViewHolder.getAdView().getMediaView()).setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));

                    // A missing call to action is set INVISIBLE, which keeps its space in the
                    // layout; a missing icon below is set GONE, which collapses it.
                    if (nativeAd.getCallToAction() == null) {
                        Objects.requireNonNull(adViewHolder.getAdView().getCallToActionView()).setVisibility(View.INVISIBLE);
                    } else {
                        Objects.requireNonNull(adViewHolder.getAdView().getCallToActionView()).setVisibility(View.VISIBLE);
                        ((Button) adViewHolder.getAdView().getCallToActionView()).setText(nativeAd.getCallToAction());
                    }

                    if (nativeAd.getIcon() == null) {
                        Objects.requireNonNull(adViewHolder.getAdView().getIconView()).setVisibility(View.GONE);
                    } else {
                        ((ImageView) Objects.requireNonNull(adViewHolder.getAdView().getIconView())).setImageDrawable(
                                nativeAd.getIcon().getDrawable());
                        adViewHolder.getAdView().getIconView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getPrice() == null) {
                        Objects.requireNonNull(adViewHolder.getAdView().getPriceView()).setVisibility(View.INVISIBLE);
                    } else {
                        Objects.requireNonNull(adViewHolder.getAdView().getPriceView()).setVisibility(View.VISIBLE);
                        ((TextView) adViewHolder.getAdView().getPriceView()).setText(nativeAd.getPrice());
                    }

                    if (nativeAd.getStore() == null) {
                        Objects.requireNonNull(adViewHolder.getAdView().getStoreView()).setVisibility(View.INVISIBLE);
                    } else {
                        Objects.requireNonNull(adViewHolder.getAdView().getStoreView()).setVisibility(View.VISIBLE);
                        ((TextView) adViewHolder.getAdView().getStoreView()).setText(nativeAd.getStore());
                    }

                    if (nativeAd.getStarRating() == null) {
                        Objects.requireNonNull(adViewHolder.getAdView().getStarRatingView()).setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) Objects.requireNonNull(adViewHolder.getAdView().getStarRatingView()))
                                .setRating(nativeAd.getStarRating().floatValue());
                        adViewHolder.getAdView().getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getAdvertiser() == null) {
                        Objects.requireNonNull(adViewHolder.getAdView().getAdvertiserView()).setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) Objects.requireNonNull(adViewHolder.getAdView().getAdvertiserView())).setText(nativeAd.getAdvertiser());
                        adViewHolder.getAdView().getAdvertiserView().setVisibility(View.VISIBLE);
                    }


                    // Registering the ad with the view comes after all assets are filled, so the
                    // view holds the final content when the SDK starts tracking it.
                    adViewHolder.getAdView().setNativeAd(nativeAd);

                    // Clearing the container first detaches the ad view if it is already there,
                    // because addView throws for a view that still has a parent.
                    adViewHolder.getAdParentView().removeAllViews();
                    adViewHolder.getAdParentView().addView(adViewHolder.getAdView());

                });

                // The ad view stays hidden until onAdLoaded fires; if the load fails it is left
                // invisible.
                adViewHolder.getAdView().setVisibility(View.INVISIBLE);

                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewHolder.getAdView().setVisibility(View.VISIBLE);
                    }
                } ).build();
                // The request runs asynchronously, so the callbacks above may fire after this
                // holder has been rebound to another position.
                adLoader.loadAd(new AdRequest.Builder().build());
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return videoModals.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a post. With a frequency of 5, positions 5, 10 and 15 are ads,
        // while 4 and 6 are posts.
        return (position % AD_DISPLAY_FREQUENCY == 0 && position != 0) ? AD_TYPE : POST_TYPE;
    }
}
