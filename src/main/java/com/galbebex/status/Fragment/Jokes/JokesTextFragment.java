/*
 * Fetches jokes page by page from the server as JSON arrays and shows their text in a
 * single-column list, with copy, share and WhatsApp actions on each item. onCreateView creates the
 * list, the Volley queue and the adapter, then requests page 1. Later pages are requested when the
 * scroll view reaches its exact bottom, and a swipe refresh clears the list and starts again from
 * page 1. Every successful response appends to the list the adapter holds. Each of the three item
 * actions first advances a static counter in ApiResources that decides when an interstitial ad is
 * loaded and shown. onDestroyView cancels and stops the queue that onCreateView created.
 */
package com.galbebex.status.Fragment.Jokes;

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

public class JokesTextFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {


    /**
     * Built around textModalList, so parseData only has to append to that list and notify this
     * adapter.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<Text_Modal> textModalList;
    private ProgressBar mRotateloading;
    private RequestQueue requestQueue;
    /**
     * Number of the next page getData will request; 1 means the list restarts from the first page.
     */
    private int page=1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the interstitial only from a successful load until it is dismissed or fails to show;
     * the loading callbacks clear it.
     */
    private InterstitialAd admobInterstitialAd;

    public JokesTextFragment() {

    }

    /**
     * The list, queue and adapter must all exist before the first getData call, because the
     * response callbacks write to the list and notify the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jokes_text, container, false);
        AdsUtils.MobileAdsInitialize(requireContext());

        NestedScrollView nestedscrollview = view.findViewById(R.id.nestedScrollView);
        mRotateloading=view. findViewById(R.id.mRotateloading);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewText);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 gives one full-width column, so each joke takes a whole row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        textModalList = new ArrayList<>();
        // The view can be recreated on the same fragment instance, which keeps its fields, so the
        // new empty list is filled from page 1.
        page=1;
        requestQueue = Volley.newRequestQueue(requireContext());
        // One listener serves every button in a row and branches on the id of the clicked view;
        // clicks on any other view do nothing.
        adapter = new TextAdapter(textModalList, getContext(), "2", (positon, item, itempView) -> {
            int id = itempView.getId();
            if (id == R.id.share) {
                shareToDefault(item);

            } else if (id == R.id.copy) {
                copyToClipBoard(item);


            } else if (id == R.id.wapp) {
                shareWhatsapp(item);



            }
        });
        recyclerView.setAdapter(adapter);
        getData();
        // The bottom is reached when scrollY equals the content height minus the viewport height,
        // e.g. content 3000 px and viewport 1200 px gives 1800. Each event at exactly that offset
        // queues one more page, and any other offset hides the spinner.
        nestedscrollview.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // if diff is zero, then the bottom has been reached
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                mRotateloading.setVisibility(View.VISIBLE);
                getData();
            } else {
                mRotateloading.setVisibility(View.GONE);
            }

        });
        return view;

    }
    /**
     * Builds, but does not queue, a GET for one page. Both callbacks hide the load spinner and end
     * the swipe refresh, and only a success passes the array to parseData.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        String url=Config.URL + "api_v16/Api/jokes_text?page=" + requestCount;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                url,
                array -> {
                    mRotateloading.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    //Calling method parseData to parse the json response
                    parseData(array);
                },
                error -> {
                    mRotateloading.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The failed page is asked for again by the next load.
                    page = requestCount;
                }
        );

        return jsonArrayRequest;
    }

    private void getData() {
        //Adding the request for the current page to the queue
        requestQueue.add(getDataFromServer(page));
        // The page advances when the request is queued, not when it answers, so repeated bottom
        // hits request consecutive pages. A failed request sets it back to its own page.
        page++;
    }

    //This method will parse json data
    private void parseData(JSONArray array) {
        // Each array element becomes one Text_Modal that is always appended. If an element lacks
        // "id" or "text", the JSONException is caught and the item is still added with whichever
        // fields were set before the exception. An empty array appends nothing, but the adapter is
        // still notified.
        for (int i = 0; i < array.length(); i++) {
            //Creating the text object
            Text_Modal textModel = new Text_Modal();
            //Getting json object
            try {
                JSONObject json = array.getJSONObject(i);

                //Adding data to the text object
                textModel.setId(json.getString("id"));
                textModel.setText(json.getString("text"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //Adding the text object to the list
            textModalList.add(textModel);
        }
        //Notifying the adapter that data has been added or changed
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the ad gate and then always opens the system chooser, so the share goes ahead
     * whether or not an ad is loaded.
     */
    public void shareToDefault(Text_Modal textitem) {
        if (ApiResources.text_share_ads.equals("1")) {

            if (ApiResources.ads_status.equals("1")) {
                if(ApiResources.subscription.equals("0")) {

                    // text_share_ads_count must parse as an integer. The counter is raised on each
                    // gated action until it equals that count, and the next action resets it to 0
                    // and requests an ad. For example, with a count of 3 and the counter at 0,
                    // actions 1 to 3 raise it to 3 and action 4 shows the ad. The counter is
                    // static and shared by share, WhatsApp and copy.
                    if (ApiResources.text_share_ads_count_temp == Integer.parseInt(ApiResources.text_share_ads_count)) {
                        ApiResources.text_share_ads_count_temp = 0;
                        setAdmobInterstitialShow();


                    } else {

                        ApiResources.text_share_ads_count_temp++;

                    }

                }

            }
        }

        String text = textitem.getText();
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/*");
        // The shared text is the joke, a blank line, then share_content and share_link on separate
        // lines.
        waIntent.putExtra(Intent.EXTRA_TEXT,text +"\n\n"+ApiResources.share_content+"\n"+ApiResources.share_link);
        startActivity(Intent.createChooser(waIntent, "Share to"));
    }

    /**
     * Same ad gate and text as shareToDefault, but the intent is restricted to the WhatsApp
     * package.
     */
    public void shareWhatsapp(Text_Modal  textitem) {
        if (ApiResources.text_share_ads.equals("1")) {

            if (ApiResources.ads_status.equals("1")) {
                if(ApiResources.subscription.equals("0")) {

                    if (ApiResources.text_share_ads_count_temp == Integer.parseInt(ApiResources.text_share_ads_count)) {
                        ApiResources.text_share_ads_count_temp = 0;
                        setAdmobInterstitialShow();


                    } else {

                        ApiResources.text_share_ads_count_temp++;

                    }

                }

            }
        }

        String text = textitem.getText();
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/*");
        waIntent.putExtra(Intent.EXTRA_TEXT, text+"\n\n"+ApiResources.share_content+"\n"+ApiResources.share_link);

        // setPackage returns the same intent, so resolveActivity checks whether an installed
        // activity in that package accepts it. If none does, a toast is shown and no chooser
        // opens.
        boolean installed = waIntent.setPackage("com.whatsapp").resolveActivity(requireContext().getPackageManager()) != null;
        if (installed) {
            waIntent.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(waIntent, "Share to"));
        } else {
            Toast.makeText(getContext(), R.string.Whatsapp_app_not_installed_in_your_phone, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the same composed text that the share actions send, after the same ad gate, and
     * confirms with a toast.
     */
    public void copyToClipBoard(Text_Modal textitem) {
        if (ApiResources.text_share_ads.equals("1")) {

            if (ApiResources.ads_status.equals("1")) {
                if(ApiResources.subscription.equals("0")) {

                    if (ApiResources.text_share_ads_count_temp == Integer.parseInt(ApiResources.text_share_ads_count)) {
                        ApiResources.text_share_ads_count_temp = 0;
                        setAdmobInterstitialShow();


                    } else {

                        ApiResources.text_share_ads_count_temp++;

                    }

                }

            }
        }

        String text = textitem.getText();

        // Below Honeycomb the text is set directly. Later versions wrap it in a plain-text
        // ClipData labelled "label" and set it as the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text+"\n\n"+ApiResources.share_content+"\n"+ApiResources.share_link);

        } else {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text+"\n\n"+ApiResources.share_content+"\n"+ApiResources.share_link);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getContext(), R.string.copyToClipBoard, Toast.LENGTH_SHORT).show();
    }



    /**
     * Repeats the ads_status and subscription checks, then loads a new interstitial on every call
     * and shows it as soon as it loads. Nothing is preloaded, so the ad appears some time after
     * the share or copy has already started.
     */
    private void setAdmobInterstitialShow() {
        if (ApiResources.ads_status.equals("1")) {
            if (ApiResources.subscription.equals("0")) {
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(requireContext(),ApiResources.admob_i_id,adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                // The full-screen callback clears the field after a dismissal or a
                                // failed show, so the same ad is never shown twice.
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
                                // The hosting context must be an Activity for this cast. A
                                // fragment detached by the time the ad loads shows nothing.
                                if (isAdded()) {
                                    admobInterstitialAd.show((Activity) requireContext());
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                admobInterstitialAd = null;
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view makes its own queue and list, so pages still on their way are dropped.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    /**
     * The list is emptied and the adapter notified before page 1 is requested, so a refresh
     * replaces the items instead of adding to them. The spinner is stopped by the request's
     * callbacks.
     */
    @Override
    public void onRefresh() {
        textModalList.clear();
        adapter.notifyDataSetChanged();
        page=1;
        getData();
    }
}
