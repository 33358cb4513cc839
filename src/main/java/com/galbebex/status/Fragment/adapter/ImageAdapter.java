/*
 * Lays out a grid of images with a native ad row at every multiple of an ad frequency, leaving out
 * position 0. getItemViewType decides per position whether a row is an ad or an image, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder either maps the position back
 * to a list index and loads the image with Picasso, or starts a fresh native ad load into the ad
 * holder. The frequency is the shayari or the jokes setting, chosen by the type string, and
 * getItemCount sizes the adapter so that the index mapping and the ad positions agree. Tapping an
 * image opens the image viewer with the item's id and the same type.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.squareup.picasso.Picasso;
import com.galbebex.status.Fragment.ImageViewActivity;
import com.galbebex.status.Fragment.model.Image_Modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdmobAdHolder;
import com.galbebex.status.Util.ApiResources;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type codes are returned by getItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder, so they must stay distinct.
     */
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    @NonNull
    private OnItemClickListener listener;
    /**
     * Both frequencies are parsed once, when the class is initialised. Later changes to the
     * ApiResources strings are therefore not seen, and a non-numeric value throws during class
     * initialisation.
     */
    private static final int AD_DISPLAY_FREQUENCY_SHAYARI = Integer.parseInt(ApiResources.shayari_image_item_ads);
    private static final int AD_DISPLAY_FREQUENCY_JOKES = Integer.parseInt(ApiResources.jokes_image_item_ads);
    List<Image_Modal> imageModals;
    private final Context context;
    String type;

    public static class MyOwnViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, favIcon;

        public MyOwnViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }

        public void bind(final int postion, final Image_Modal item, @NonNull final OnItemClickListener listener) {
        }
    }

    public ImageAdapter(List<Image_Modal> imageModals, Context context, String type, OnItemClickListener listener) {
        this.imageModals = imageModals;
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /** One ad row every this many positions: the shayari or the jokes setting, by type. */
    private int adFrequency() {
        // Calls equals on type, so type must not be null. Any value other than "1" selects the
        // jokes frequency.
        return type.equals("1") ? AD_DISPLAY_FREQUENCY_SHAYARI : AD_DISPLAY_FREQUENCY_JOKES;
    }

    @Override
    public int getItemViewType(final int position) {
        // With a frequency of 5, positions 5, 10 and 15 are ads. Position 0 is excluded, so the
        // grid always starts with an image.
        return position % adFrequency() == 0 && position != 0 ? AD_TYPE : POST_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_am_native_ad_grid, parent, false);
            return new AdmobAdHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new MyOwnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case POST_TYPE:
                final MyOwnViewHolder myOwnViewHolder = (MyOwnViewHolder) holder;
                // The ad rows before this position take no image.
                final Image_Modal item = imageModals.get(position - position / adFrequency());
                myOwnViewHolder.bind(position, item, listener);
                // Picasso shows the placeholder until the image arrives. On a recycled holder, the
                // new request for this ImageView replaces the earlier one.
                Picasso.get().load(item.getImage()).placeholder(R.drawable.placeholder).into(myOwnViewHolder.image);
                myOwnViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The viewer is started from the row's own context with the item id and
                        // this adapter's type string.
                        Intent intent = new Intent(myOwnViewHolder.itemView.getContext(), ImageViewActivity.class);
                        Bundle extras = new Bundle();
                        intent.putExtra("id", item.getId());
                        intent.putExtra("type", type);
                        intent.putExtras(extras);
                        myOwnViewHolder.itemView.getContext().startActivity(intent);
                    }
                });

                break;

            case AD_TYPE:
                final AdmobAdHolder adViewHolder = (AdmobAdHolder) holder;
                // A new loader and a new request are made every time an ad row is bound, including
                // when a recycled holder scrolls back into view.
                final AdLoader.Builder builder = new AdLoader.Builder(context, ApiResources.admob_n_id);

                // Fills each asset view from the loaded ad and hides the optional assets that are
                // null. INVISIBLE keeps their space, while the icon uses GONE and so collapses.
                builder.forNativeAd(ad -> {
                    ((TextView) adViewHolder.getAdView().getHeadlineView()).setText(ad.getHeadline());
                    adViewHolder.getAdView().getMediaView().setMediaContent(ad.getMediaContent());

                    if (ad.getBody() == null) {
                        adViewHolder.getAdView().getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adViewHolder.getAdView().getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adViewHolder.getAdView().getBodyView()).setText(ad.getBody());
                    }

                    if (ad.getCallToAction() == null) {
                        adViewHolder.getAdView().getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adViewHolder.getAdView().getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adViewHolder.getAdView().getCallToActionView()).setText(ad.getCallToAction());
                    }

                    if (ad.getIcon() == null) {
                        adViewHolder.getAdView().getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adViewHolder.getAdView().getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                        adViewHolder.getAdView().getIconView().setVisibility(View.VISIBLE);
                    }

                    if (ad.getPrice() == null) {
                        adViewHolder.getAdView().getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adViewHolder.getAdView().getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adViewHolder.getAdView().getPriceView()).setText(ad.getPrice());
                    }

                    if (ad.getStore() == null) {
                        adViewHolder.getAdView().getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adViewHolder.getAdView().getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adViewHolder.getAdView().getStoreView()).setText(ad.getStore());
                    }

                    if (ad.getStarRating() == null) {
                        adViewHolder.getAdView().getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adViewHolder.getAdView().getStarRatingView()).setRating(ad.getStarRating().floatValue());
                        adViewHolder.getAdView().getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (ad.getAdvertiser() == null) {
                        adViewHolder.getAdView().getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adViewHolder.getAdView().getAdvertiserView()).setText(ad.getAdvertiser());
                        adViewHolder.getAdView().getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // setNativeAd is called only after every asset view is filled, which registers
                    // the ad with the populated view.
                    adViewHolder.getAdView().setNativeAd(ad);
                    // Clearing the parent first keeps exactly one ad view inside it each time the
                    // holder is rebound.
                    adViewHolder.getAdParentView().removeAllViews();
                    adViewHolder.getAdParentView().addView(adViewHolder.getAdView());

                });

                // The ad view stays hidden until onAdLoaded. If loading fails it remains invisible
                // and the row shows blank.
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
                }).build();

                adLoader.loadAd(new AdRequest.Builder().build());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Every image plus the ad rows between and after them: one for each frequency - 1 images
        // after the first.
        return imageModals.size() + Math.max(0, imageModals.size() - 1) / (adFrequency() - 1);
    }

    public interface OnItemClickListener {
        /**
         * Called with the row position, its item and the tapped view. Here the listener is stored
         * and passed to the holder's bind.
         */
        void onItemClick(int position, Image_Modal model, View view);
    }
}
