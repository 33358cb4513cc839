/*
 * Shows a single-column list of shayari texts for the category in ApiResources.shayari_cat_id,
 * loaded page by page with Volley, refreshed by pulling down and extended by scrolling to the
 * bottom. onCreateView builds the list, queue and adapter and calls getData, which queues
 * getDataFromServer for the current page. A success goes to parseData, which appends to
 * textModalList and notifies the adapter. Each item's WhatsApp, chooser and copy actions use the
 * same text format and a static counter in ApiResources that periodically triggers
 * setAdmobInterstitialShow, while onRefresh restarts from page 1 and onDestroyView cancels and
 * stops the queue.
 */
package com.galbebex.status.Fragment.Shayari;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galbebex.status.Config;
import com.galbebex.status.Fragment.adapter.TextAdapter;
import com.galbebex.status.Fragment.model.Text_Modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdsUtils;
import com.galbebex.status.Util.ApiResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShayariTextFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    // RecyclerView variables
    private List<Text_Modal> textModalList;
    private RecyclerView.Adapter adapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mRotateloading;
    /**
     * Number of the next page to request: getData sends it and then advances it, the error handler
     * rewinds it, and onRefresh resets it to 1.
     */
    private int page = 1;
    private RequestQueue requestQueue;

    // Ads
    private InterstitialAd admobInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shayari_text, container, false);

        // Initialize Mobile Ads
        AdsUtils.MobileAdsInitialize(requireContext());

        NestedScrollView nestedScrollView = view.findViewById(R.id.nestedScrollView);
        mRotateloading = view.findViewById(R.id.mRotateloading);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewText);
        recyclerView.setHasFixedSize(true);

        // One span makes the staggered grid a single vertical column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        textModalList = new ArrayList<>();
        // The view can be recreated on the same fragment instance, which keeps its fields, so the
        // new empty list is filled from page 1.
        page = 1;
        requestQueue = Volley.newRequestQueue(requireContext());

        // The callback receives the item and the child view tapped inside it; that view's id picks
        // WhatsApp share, chooser share or copy, and any other id is ignored.
        adapter = new TextAdapter(textModalList, getContext(), "1", (position, modal, view1) -> {
            switch (view1.getId()) {
                case R.id.wapp:
                    shareWhatsapp(modal);
                    break;
                case R.id.share:
                    shareToDefault(modal);
                    break;
                case R.id.copy:
                    copyToClipBoard(modal);
                    break;
                default:
                    break;
            }
        });

        recyclerView.setAdapter(adapter);
        getData();

        // Load the next page when scrolled to the bottom
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The equality holds only at the last scroll offset: with content 3000 px tall in a
            // 1000 px viewport, scrollY must be exactly 2000. Each scroll event landing there
            // queues another page, and any other offset hides the spinner.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                mRotateloading.setVisibility(View.VISIBLE);
                getData();
            } else {
                mRotateloading.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Both outcomes hide the spinner and stop the refresh indicator. Only success appends items;
     * a failure sets the page counter back to this page.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        // The category id is read from ApiResources when the request is built, so a category
        // change takes effect on the next request, while the page number comes from the caller.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Config.URL + "status_new_16/Api/shayari_text?page=" + requestCount + "&category_id=" + ApiResources.shayari_cat_id, response -> {
            mRotateloading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            parseData(response);
        },
                error -> {
                    mRotateloading.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The failed page is asked for again by the next load.
                    page = requestCount;
                });

        return jsonArrayRequest;
    }

    private void getData() {
        requestQueue.add(getDataFromServer(page));
        page++;
    }

    private void parseData(JSONArray array) {

        // An empty array adds nothing but still notifies the adapter. If a field is missing, the
        // exception is logged and the modal is still added with whatever was set before the
        // failure, such as an id without text.
        for (int i = 0; i < array.length(); i++) {
            Text_Modal modal = new Text_Modal();
            JSONObject json;
            try {

                json = array.getJSONObject(i);
                modal.setId(json.getString("id"));
                modal.setText(json.getString("text"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            textModalList.add(modal);
        }

        adapter.notifyDataSetChanged();
    }

    public void shareToDefault(final Text_Modal item) {
        // The ad counter moves only when text-share ads and ads in general are "1" and
        // subscription is "0"; otherwise sharing never touches it.
        if (ApiResources.text_share_ads.equals("1") && ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            // The counter is static in ApiResources and shared by all three actions. With
            // text_share_ads_count "2" it goes 0, 1, 2 over two actions, and the third resets it
            // and requests an ad, giving one ad per three actions. A non-numeric count makes
            // parseInt throw NumberFormatException.
            if (ApiResources.text_share_ads_count_temp == Integer.parseInt(ApiResources.text_share_ads_count)) {
                ApiResources.text_share_ads_count_temp = 0;
                setAdmobInterstitialShow();
            } else {
                ApiResources.text_share_ads_count_temp++;
            }
        }

        // The shared text is the item, a blank line, share_content, a newline and share_link;
        // shareWhatsapp and copyToClipBoard build the same string.
        String text = item.getText();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, (text + "\n\n" + ApiResources.share_content + "\n" + ApiResources.share_link));
        // The ad load started above runs asynchronously, so the chooser opens without waiting for
        // it.
        startActivity(Intent.createChooser(sharingIntent, "Share to"));
    }

    public void shareWhatsapp(final Text_Modal item) {
        if (ApiResources.text_share_ads.equals("1") && ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (ApiResources.text_share_ads_count_temp == Integer.parseInt(ApiResources.text_share_ads_count)) {
                ApiResources.text_share_ads_count_temp = 0;
                setAdmobInterstitialShow();
            } else {
                ApiResources.text_share_ads_count_temp++;
            }
        }

        String text = item.getText();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, (text + "\n\n" + ApiResources.share_content + "\n" + ApiResources.share_link));

        // setPackage returns the same intent, so resolveActivity checks whether the WhatsApp
        // package can handle this send; if nothing resolves, only a toast is shown.
        if (sharingIntent.setPackage("com.whatsapp").resolveActivity(requireContext().getPackageManager()) != null) {
            sharingIntent.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(sharingIntent, "Share to"));
        } else {
            Toast.makeText(getContext(), R.string.Whatsapp_app_not_installed_in_your_phone, Toast.LENGTH_SHORT).show();
        }
    }

    public void copyToClipBoard(final Text_Modal item) {
        if (ApiResources.text_share_ads.equals("1") && ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (ApiResources.text_share_ads_count_temp == Integer.parseInt(ApiResources.text_share_ads_count)) {
                ApiResources.text_share_ads_count_temp = 0;
                setAdmobInterstitialShow();
            } else {
                ApiResources.text_share_ads_count_temp++;
            }
        }

        String text = item.getText();
        // Both branches place the same composed string on the clipboard, and the toast below
        // appears either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text + "\n\n" + ApiResources.share_content + "\n" + ApiResources.share_link);
        } else {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text + "\n\n" + ApiResources.share_content + "\n" + ApiResources.share_link);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getContext(), R.string.copyToClipBoard, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call loads a new interstitial and shows it as soon as it loads, rather than keeping one
     * preloaded; the same ads and subscription check that the callers make is repeated here.
     */
    private void setAdmobInterstitialShow() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(requireContext(), ApiResources.admob_i_id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // The field holds the ad only between loading and its dismissal or show
                    // failure, when the callbacks below clear it.
                    admobInterstitialAd = interstitialAd;

                    admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            admobInterstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            admobInterstitialAd = null;
                        }
                    });
                    // The cast requires the fragment's host context to be an Activity. A fragment
                    // detached by the time the ad loads shows nothing.
                    if (isAdded()) {
                        admobInterstitialAd.show(((Activity) requireContext()));
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load shows nothing and leaves the share counter already reset to 0.
                    admobInterstitialAd = null;
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the page is reset keeps the adapter in step with the
        // emptied list until page 1 arrives and is appended.
        textModalList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view makes its own queue and list, so pages still on their way are dropped.
        requestQueue.cancelAll(request -> true);
        // Stopping after cancelAll leaves this queue unusable; onCreateView builds a new one for
        // the next view.
        requestQueue.stop();
    }
}
