/*
 * Feeds a RecyclerView with text items interleaved with native ad rows, spaced according to type.
 * getItemCount, getItemViewType and populatePostItemRows share one layout rule: every position
 * that is a nonzero multiple of the ad frequency is an ad row. A text row's list index is its
 * position minus the ad rows before it. onCreateViewHolder and onBindViewHolder create and fill
 * the matching holder for that view type. Ad rows start a fresh native ad load each time they are
 * bound, and text rows pass clicks on their three buttons to the caller's OnItemClickListener.
 */
package com.galbebex.status.Fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.galbebex.status.Fragment.model.Text_Modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdmobAdHolder;
import com.galbebex.status.Util.ApiResources;

import java.util.List;
import java.util.Objects;

/**
 * Keeps the caller's list by reference rather than a copy, so the counts and positions below
 * always reflect that list's current size.
 */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Text_Modal> textModals;
    private Context context;
    private OnItemClickListener listener;
    /**
     * The value "1" selects the shayari spacing and any other value selects the jokes spacing. It
     * must not be null, because adFrequency calls equals on it.
     */
    String type;

    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    /**
     * Both frequencies are parsed once, when the class is first initialized, so later changes to
     * the ApiResources strings are not seen. A non-numeric string makes Integer.parseInt throw at
     * that point.
     */
    private static final int AD_DISPLAY_FREQUENCY_SHAYARI = Integer.parseInt(ApiResources.shayari_text_item_ads);
    private static final int AD_DISPLAY_FREQUENCY_JOKES = Integer.parseInt(ApiResources.jokes_text_item_ads);

    public TextAdapter(List<Text_Modal> textModals, Context context,String type,
                        OnItemClickListener listener) {
        this.context = context;
        this.textModals = textModals;
        this.listener = listener;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // The holder class must match getItemViewType, because onBindViewHolder casts the holder
         // according to that same type.
         if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_am_native_ad_grid_1, parent, false);
            return new AdmobAdHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
            return new MyOwnViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         // The type is worked out again from the position instead of from the holder. The casts
         // below hold only because onCreateViewHolder built the holder for this same type.
         int viewType = getItemViewType(position);
    switch (viewType) {
      case POST_TYPE:
        populatePostItemRows((MyOwnViewHolder) holder, position);
        break;
      case AD_TYPE:
        populateAppInstallAdRows((AdmobAdHolder) holder);
        break;
    }
    }

    /**
     * With frequency 5 and 9 texts this gives 9 + 8 / 4 = 11 rows, with ads at positions 5 and 10,
     * so the last row is an ad. With 4 texts it gives 4 + 3 / 4 = 4 rows and no ad appears.
     */
    @Override
    public int getItemCount() {
        // Every text plus the ad rows between and after them: one for each frequency - 1 texts
        // after the first.
        return textModals.size() + Math.max(0, textModals.size() - 1) / (adFrequency() - 1);
    }

    /** One ad row every this many positions: the shayari or the jokes setting, by type. */
    private int adFrequency() {
        // The type is compared with equals, so a null type throws here on the first count or bind.
        return type.equals("1") ? AD_DISPLAY_FREQUENCY_SHAYARI : AD_DISPLAY_FREQUENCY_JOKES;
    }

    @Override
    public int getItemViewType(int position) {
        int optimal_position = adFrequency();
        // Position 0 is excluded so the list always starts with a text. With frequency 5,
        // positions 5, 10 and 15 are ads and every other position is a text.
        return (position % optimal_position == 0 && position != 0) ? AD_TYPE : POST_TYPE;
    }


              /**
               * With frequency 5, position 7 has 7 / 5 = 1 ad row before it, so it shows text 6.
               * Position 4 has 4 / 5 = 0 ad rows before it and shows text 4.
               */
              private void populatePostItemRows(
          final MyOwnViewHolder holder, int position) {
              // The ad rows before this position take no text.
              Text_Modal text_modal = textModals.get(position - position / adFrequency());
              // bind receives the row position, which counts ad rows, not the list index used
              // above.
              holder.bind(position, text_modal, listener);
              holder.textQuotes.setText(text_modal.getText());
  
    }
    /**
     * Every bind builds a new AdLoader with the native unit id from ApiResources and requests a
     * fresh ad, so scrolling an ad row back into view loads another ad.
     */
    private void populateAppInstallAdRows(AdmobAdHolder adViewHolder) {
        AdLoader.Builder builder = new AdLoader.Builder(context, ApiResources.admob_n_id);
        // Runs when the ad arrives and fills each asset view of the holder's ad view, hiding the
        // assets the ad lacks. Every asset view must exist in the layout, because
        // Objects.requireNonNull throws otherwise.
        builder.forNativeAd(
            nativeAd -> {
              ((TextView) Objects.requireNonNull(adViewHolder
                      .getAdView()
                      .getHeadlineView()))
                  .setText(nativeAd.getHeadline());

              MediaView mediaView = adViewHolder.getAdView().getMediaView();

              Objects.requireNonNull(mediaView).setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));
              // Missing text assets are set to INVISIBLE, which keeps their space in the layout. A
              // missing icon below is set to GONE, which gives its space back.
              if (nativeAd.getBody() == null) {
                Objects.requireNonNull(adViewHolder.getAdView().getBodyView())
                    .setVisibility(View.INVISIBLE);
              } else {
                Objects.requireNonNull(adViewHolder.getAdView().getBodyView())
                    .setVisibility(View.VISIBLE);
                ((TextView) Objects.requireNonNull(adViewHolder.getAdView().getBodyView()))
                    .setText(nativeAd.getBody());
              }

              if (nativeAd.getCallToAction() == null) {
                Objects.requireNonNull(adViewHolder.getAdView().getCallToActionView())
                    .setVisibility(View.INVISIBLE);
              } else {
                Objects.requireNonNull(adViewHolder
                        .getAdView()
                        .getCallToActionView())
                    .setVisibility(View.VISIBLE);
                ((Button) Objects.requireNonNull(adViewHolder.getAdView().getCallToActionView()))
                    .setText(nativeAd.getCallToAction());
              }

              if (nativeAd.getIcon() == null) {
                Objects.requireNonNull(adViewHolder.getAdView().getIconView()).setVisibility(View.GONE);
              } else {
                ((ImageView) Objects.requireNonNull(adViewHolder.getAdView().getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
                adViewHolder.getAdView().getIconView().setVisibility(View.VISIBLE);
              }

              if (nativeAd.getPrice() == null) {
                Objects.requireNonNull(adViewHolder.getAdView().getPriceView())
                    .setVisibility(View.INVISIBLE);
              } else {
                Objects.requireNonNull(adViewHolder
                        .getAdView()
                        .getPriceView())
                    .setVisibility(View.VISIBLE);
                ((TextView) Objects.requireNonNull(adViewHolder.getAdView().getPriceView()))
                    .setText(nativeAd.getPrice());
              }

              if (nativeAd.getStore() == null) {
                Objects.requireNonNull(adViewHolder.getAdView().getStoreView())
                    .setVisibility(View.INVISIBLE);
              } else {
                Objects.requireNonNull(adViewHolder
                        .getAdView()
                        .getStoreView())
                    .setVisibility(View.VISIBLE);
                ((TextView) Objects.requireNonNull(adViewHolder.getAdView().getStoreView()))
                    .setText(nativeAd.getStore());
              }

              if (nativeAd.getStarRating() == null) {
                Objects.requireNonNull(adViewHolder
                        .getAdView()
                        .getStarRatingView())
                    .setVisibility(View.INVISIBLE);
              } else {
                ((RatingBar) Objects.requireNonNull(adViewHolder.getAdView().getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
                adViewHolder.getAdView().getStarRatingView().setVisibility(View.VISIBLE);
              }

              if (nativeAd.getAdvertiser() == null) {
                Objects.requireNonNull(adViewHolder
                        .getAdView()
                        .getAdvertiserView())
                    .setVisibility(View.INVISIBLE);
              } else {
                ((TextView) Objects.requireNonNull(adViewHolder.getAdView().getAdvertiserView()))
                    .setText(nativeAd.getAdvertiser());
                adViewHolder.getAdView().getAdvertiserView().setVisibility(View.VISIBLE);
              }
              // The ad is registered with its view only after all assets are filled. That view is
              // then put back as the only child of the ad parent.
              adViewHolder.getAdView().setNativeAd(nativeAd);
              adViewHolder.getAdParentView().removeAllViews();
              adViewHolder.getAdParentView().addView(adViewHolder.getAdView());
            });
            // The ad view is hidden before loading starts, so a rebound holder does not show the
            // previous ad until onAdLoaded makes it visible. If the load fails, the view stays
            // hidden.
            adViewHolder.getAdView().setVisibility(View.INVISIBLE);
        builder.withAdListener(new AdListener() {
        @Override
          public void onAdLoaded() {
            super.onAdLoaded();
                adViewHolder.getAdView().setVisibility(View.VISIBLE);
            }

        @Override
            public void onAdFailedToLoad(LoadAdError adError) {
              super.onAdFailedToLoad(adError);
            }
        }).build().loadAd(new AdRequest.Builder().build());
     }

    /**
     * Finds the quote text and the share, wapp and copy buttons once, when the row view is
     * created.
     */
    public static class MyOwnViewHolder extends RecyclerView.ViewHolder {
        public TextView textQuotes;
        public LinearLayout share , wapp , copy;

        public MyOwnViewHolder(@NonNull View itemView) {
            super(itemView);
            textQuotes = itemView.findViewById(R.id.textQuotes);
            share = itemView.findViewById(R.id.share);
            wapp = itemView.findViewById(R.id.wapp);
            copy = itemView.findViewById(R.id.copy);
        }

        /**
         * Runs on every bind and replaces the previous click listeners, so clicks report the
         * position and item from the latest bind. All three buttons make the same call, and the
         * listener tells them apart by the clicked view v.
         */
        public void bind(final int position,final Text_Modal item, final OnItemClickListener listener) {
            share.setOnClickListener(v -> listener.onItemClick(position, item,v));
            wapp.setOnClickListener(v -> listener.onItemClick(position, item,v));
            copy.setOnClickListener(v -> listener.onItemClick(position, item,v));
        }
    }


    /**
     * position is the adapter row position, so it counts ad rows and can differ from the item's
     * index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Text_Modal item, View v);
    }
   

}
