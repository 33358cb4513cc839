/*
 * Backs a full-screen swipe list of videos in which each video page shows its like, view,
 * download, WhatsApp-share and share counts. Native ad pages appear at fixed intervals. Taps on
 * the four action buttons of a page are sent to one OnItemClickListener supplied by the caller.
 * The listener gets the page position, the Video_modal and the view that was tapped, so one
 * callback can tell the buttons apart. Ad pages work like the grid adapter's: each bind starts its
 * own AdLoader, fills the NativeAdView, and shows it only once loading succeeds.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.galbebex.status.Fragment.model.Video_modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdmobAdHolder;
import com.galbebex.status.Util.ApiResources;

import java.util.List;

public class Admob_swipe_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    List<Video_modal> videoModals;
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    /**
     * Read from ApiResources.swipe_video_item_ads once, when the class initializes; later changes
     * to that field are not picked up.
     */
    private static final int AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_video_item_ads);
    /**
     * Shared by every page bound by this adapter; all button presses end here.
     */
    private OnItemClickListener listener;


    /**
     * The list is kept by reference rather than copied, and the listener is handed to each post
     * holder on bind.
     */
    public Admob_swipe_adapter(List<Video_modal> videoModals, Context context, OnItemClickListener listener) {
        this.videoModals = videoModals;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Caches the count labels, the like icon and the four action buttons from item_swipe_video, so
     * binding does no view lookups.
     */
    public static class MyOwnViewHolder extends RecyclerView.ViewHolder {

        TextView txt_like_count, txt_view_count, txt_download_count, txt_wp_share_count, txt_share_count,txtname;
        ImageView img_like;
        RelativeLayout btn_like, btn_download, btn_whatsapp, btn_share ;

        public MyOwnViewHolder(View itemView) {
            super(itemView);
            txtname = itemView.findViewById(R.id.txtname);
            txt_like_count = itemView.findViewById(R.id.txt_like_count);
            txt_view_count = itemView.findViewById(R.id.txt_view_count);
            txt_download_count = itemView.findViewById(R.id.txt_download_count);
            txt_wp_share_count = itemView.findViewById(R.id.txt_wp_share_count);
            txt_share_count = itemView.findViewById(R.id.txt_share_count);
            img_like = itemView.findViewById(R.id.img_like);
            btn_like = itemView.findViewById(R.id.btn_like);
            btn_download = itemView.findViewById(R.id.btn_download);
            btn_whatsapp = itemView.findViewById(R.id.btn_whatsapp);
            btn_share = itemView.findViewById(R.id.btn_share);
        }

        /**
         * Called on every bind, so the captured position and item are those of the current binding
         * and a recycled page never reports its old item. All four buttons send the same call,
         * which differs only in the View argument.
         */
        public void bind(final int postion, final Video_modal item, final OnItemClickListener listener) {

            btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });

            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });

            btn_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });

            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Video_modal item, View view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == AD_TYPE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_am_native_ad_fullscreen, parent, false);
            return new AdmobAdHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_swipe_video, parent, false);
            return new MyOwnViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case POST_TYPE:

                MyOwnViewHolder viewHolder = (MyOwnViewHolder) holder;
                final Video_modal video_modal = videoModals.get(position);
                // Binding the listeners first and then the text keeps both in step with the same
                // video_modal.
                viewHolder.bind(position, video_modal, listener);

                // Only the exact string "like" shows the filled heart; any other value shows the
                // outline icon.
                if (video_modal.getIs_like().equals("like")) {
                    viewHolder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_heart_fill));
                } else {
                    viewHolder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_heart));
                }

                // Each count is shown as the value returned by the model, with no formatting
                // applied here.
                viewHolder.txt_like_count.setText(video_modal.getLike());
                viewHolder.txt_view_count.setText(video_modal.getView());
                viewHolder.txt_download_count.setText(video_modal.getDownload());
                viewHolder.txt_wp_share_count.setText(video_modal.getWp_share());
                viewHolder.txt_share_count.setText(video_modal.getShare());
                // The name label is filled with the item's id.
                viewHolder.txtname.setText(video_modal.getId());

                break;

            case AD_TYPE:
                AdmobAdHolder adViewHolder = (AdmobAdHolder) holder;
                // A new request is made on every bind of an ad page. Unlike the grid adapter,
                // asset views are used without null checks, so the fullscreen ad layout must
                // define every asset view read below.
                AdLoader.Builder builder = new AdLoader.Builder(context, ApiResources.admob_n_id);

                builder.forNativeAd(nativeAd -> {
                    ((TextView) adViewHolder.getAdView().getHeadlineView()).setText(nativeAd.getHeadline());
                    // Media content is passed through as returned by the ad.
                    adViewHolder.getAdView().getMediaView().setMediaContent(nativeAd.getMediaContent());

                    // Missing call to action, price, store, rating and advertiser are set
                    // INVISIBLE and keep their space; only a missing icon is set GONE.
                    if (nativeAd.getCallToAction() == null) {
                        adViewHolder.getAdView().getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adViewHolder.getAdView().getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adViewHolder.getAdView().getCallToActionView()).setText(nativeAd.getCallToAction());
                    }

                    if (nativeAd.getIcon() == null) {
                        adViewHolder.getAdView().getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adViewHolder.getAdView().getIconView()).setImageDrawable(
                                nativeAd.getIcon().getDrawable());
                        adViewHolder.getAdView().getIconView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getPrice() == null) {
                        adViewHolder.getAdView().getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adViewHolder.getAdView().getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adViewHolder.getAdView().getPriceView()).setText(nativeAd.getPrice());
                    }

                    if (nativeAd.getStore() == null) {
                        adViewHolder.getAdView().getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adViewHolder.getAdView().getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adViewHolder.getAdView().getStoreView()).setText(nativeAd.getStore());
                    }

                    if (nativeAd.getStarRating() == null) {
                        adViewHolder.getAdView().getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adViewHolder.getAdView().getStarRatingView())
                                .setRating(nativeAd.getStarRating().floatValue());
                        adViewHolder.getAdView().getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getAdvertiser() == null) {
                        adViewHolder.getAdView().getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adViewHolder.getAdView().getAdvertiserView()).setText(nativeAd.getAdvertiser());
                        adViewHolder.getAdView().getAdvertiserView().setVisibility(View.VISIBLE);
                    }


                    // The ad is attached only after its assets are filled, so the view shows the
                    // final content when the SDK begins tracking it.
                    adViewHolder.getAdView().setNativeAd(nativeAd);

                    // Removing children first detaches the ad view from this container if it was
                    // already added, since addView rejects a view that already has a parent.
                    adViewHolder.getAdParentView().removeAllViews();
                    adViewHolder.getAdParentView().addView(adViewHolder.getAdView());

                });

                // The page stays blank until onAdLoaded fires, and stays blank if the load fails.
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
                adLoader.loadAd(new AdRequest.Builder().build());
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Ad pages use up list indexes, so the count is the list size with no extra slots added
        // for ads.
        return videoModals.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With a frequency of 3, positions 3, 6 and 9 become ad pages; position 0 is excluded even
        // though 0 % 3 == 0.
        return (position % AD_DISPLAY_FREQUENCY == 0 && position != 0) ? AD_TYPE : POST_TYPE;
    }
}
