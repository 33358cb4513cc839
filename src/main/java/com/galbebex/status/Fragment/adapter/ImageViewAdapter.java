/*
 * Shows images full size in a swipeable list, with a full-screen native ad row at every multiple
 * of a frequency supplied by the caller, position 0 excluded. Each image row binds its item to the
 * btn_download, btn_whatsapp and btn_share views, and all three report to one OnItemClickListener,
 * which tells them apart by the view passed in. Ad rows request a native ad on each bind, fill the
 * asset views from it, and make the ad view visible only once onAdLoaded fires.
 */
package com.galbebex.status.Fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.squareup.picasso.Picasso;
import com.galbebex.status.Fragment.model.Image_Modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdmobAdHolder;
import com.galbebex.status.Util.ApiResources;

import java.util.List;

public class ImageViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    List<Image_Modal> list;
    private final Context context;
    /**
     * Must be non-zero, because getItemViewType takes the position modulo this value. With a value
     * of 4, positions 4, 8 and 12 are ads.
     */
    private final int AD_DISPLAY_FREQUENCY;
    private final OnItemClickListener listener;

    public static class MyOwnViewHolder extends RecyclerView.ViewHolder {
        ImageView  image, img_like;
        RelativeLayout btn_download, btn_whatsapp, btn_share;

        public MyOwnViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            btn_download = view.findViewById(R.id.btn_download);
            btn_whatsapp = view.findViewById(R.id.btn_whatsapp);
            btn_share = view.findViewById(R.id.btn_share);
        }

        /**
         * pos and item are captured at each bind, which replaces the listeners, so a recycled
         * holder always reports its current row and not an earlier one.
         */
        public void bind(final int pos, final Image_Modal item, @NonNull final OnItemClickListener listener) {
            btn_download.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // All three buttons call the same method, and the listener distinguishes the
                    // action by the clicked view, for example by its id.
                    listener.onItemClick(pos, item, view);
                }
            });
            btn_whatsapp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    listener.onItemClick(pos, item, view);
                }
            });
            btn_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    listener.onItemClick(pos, item, view);
                }
            });
        }
    }

    public ImageViewAdapter(List<Image_Modal> list, Context context, int AD_DISPLAY_FREQUENCY, OnItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.AD_DISPLAY_FREQUENCY = AD_DISPLAY_FREQUENCY;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(final int position) {
        // Position 0 is never an ad, and every later multiple of the frequency is one.
        return position % AD_DISPLAY_FREQUENCY == 0 && position != 0 ? AD_TYPE : POST_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_am_native_ad_fullscreen, parent, false);
            return new AdmobAdHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_swipe, parent, false);
        return new MyOwnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case POST_TYPE:
                final MyOwnViewHolder myOwnViewHolder = (MyOwnViewHolder) holder;
                // Post rows read the list at their own position with no offset for ad rows. Since
                // getItemCount is the list size, the ad positions take the place of those list
                // indices.
                final Image_Modal modal = list.get(position);
                myOwnViewHolder.bind(position, modal, listener);
                Picasso.get().load(modal.getImage()).into(myOwnViewHolder.image);

                break;

            case AD_TYPE:
                final AdmobAdHolder adViewHolder = (AdmobAdHolder) holder;
                // A fresh loader and request are built on every bind of an ad row, including when
                // a recycled holder is rebound.
                final AdLoader.Builder builder = new AdLoader.Builder(context, ApiResources.admob_n_id);

                // Fills the headline and media, then shows or hides each optional asset depending
                // on whether the ad supplies it. This layout fills no body text.
                builder.forNativeAd(ad -> {
                    ((TextView) adViewHolder.getAdView().getHeadlineView()).setText(ad.getHeadline());
                    adViewHolder.getAdView().getMediaView().setMediaContent(ad.getMediaContent());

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

                    // The ad is attached only after its asset views are filled.
                    adViewHolder.getAdView().setNativeAd(ad);
                    // Clearing the parent before adding leaves exactly one ad view in it after a
                    // rebind.
                    adViewHolder.getAdParentView().removeAllViews();
                    adViewHolder.getAdParentView().addView(adViewHolder.getAdView());

                });

                // The ad view stays hidden until onAdLoaded makes it visible. A failed load leaves
                // it invisible.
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
        // Returns the list size, with the ad rows counted inside it rather than added to it.
        return list.size();
    }

    public interface OnItemClickListener {
        /**
         * position is the adapter position captured when the row was bound.
         */
        void onItemClick(int position, Image_Modal modal, View view);
    }
}
