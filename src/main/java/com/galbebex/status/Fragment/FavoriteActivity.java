/*
 * Lists videos from the Favourite_video endpoint for the current user_id in a two-column grid
 * loaded a page at a time. onCreate may add a banner and calls loadVideo, which builds the grid,
 * adapter and queue and asks for page 1. Replies go through parseData into the list the adapter
 * was given; reaching the bottom fetches the next page, and a swipe refresh cancels pending
 * requests and reloads from page 1.
 */
package com.galbebex.status.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.galbebex.status.Config;
import com.galbebex.status.Fragment.adapter.Admob_native_video_adapter;
import com.galbebex.status.Fragment.model.Video_modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdsUtils;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.BannerAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request; getData raises it as soon as the request is queued.
     */
    private int page = 1;
    private ProgressBar mRotateloading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RequestQueue requestQueue;
    private List<Video_modal> videoModals;
    private RecyclerView.Adapter adapter;
    private TextView txtResponseError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        AdsUtils.MobileAdsInitialize(this);
        RelativeLayout adContainer = findViewById(R.id.adView);

        // The banner is added only when these three flags read "1", "0" and "1"; otherwise the
        // container stays empty.
        if(ApiResources.ads_status.equals("1")) {
            if (ApiResources.subscription.equals("0")) {
                if (ApiResources.swipe_video_banner_ads.equals("1")) {
                    BannerAds.ShowBannerAds(this, adContainer);
                }
            }
        }
        findViewById(R.id.Goback).setOnClickListener(v -> onBackPressed());
        mSwipeRefreshLayout = findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        txtResponseError = findViewById(R.id.txtResponseError);
        loadVideo();
    }

    private void loadVideo() {
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // Looked up before the first getData call because both response callbacks use it.
        mRotateloading = findViewById(R.id.mRotateloading);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewVideo);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videoModals = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        adapter = new Admob_native_video_adapter(videoModals, this, "3");
        recyclerView.setAdapter(adapter);
        getData();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the very bottom: with content 2500 px tall in a 1000 px view that
                // is scrollY 1500. Any other scroll position hides the spinner.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    mRotateloading.setVisibility(View.VISIBLE);
                    getData();
                } else {
                    mRotateloading.setVisibility(View.GONE);
                }
            }
        });
    }

    private JsonArrayRequest getDataFromServer(int requestCount) {
        String url = Config.URL + "new_16/Api/Favourite_video?page=" + requestCount + "&user_id=" + ApiResources.user_id;
        // Success and failure both hide the spinner and stop the refresh animation, so neither is
        // left showing.
        Response.Listener<JSONArray> listener = response -> {
            mRotateloading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            parseData(response);
        };
        // Every failure, network, server or unparseable reply alike, shows the same no-more-videos
        // text and snackbar.
        Response.ErrorListener errorListener = error -> {
            mRotateloading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            txtResponseError.setText(getString(R.string.No_More_Video_Available));
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.No_More_Video_Available), Snackbar.LENGTH_SHORT).setBackgroundTint(getResources().getColor(R.color.warning)).show();
        };
        return new JsonArrayRequest(url, listener, errorListener);
    }

    private void getData() {
        // page rises on queuing rather than on success, so two calls before a reply ask for two
        // different pages; from 1, a call requests page 1 and leaves page at 2.
        requestQueue.add(getDataFromServer(page));
        page++;
    }

    private void parseData(JSONArray response) {
        // Each element fills id, name, view, image and category_id; a missing key only prints its
        // JSONException, and the partly filled item is still added.
        for (int i = 0; i < response.length(); i++) {
            Video_modal video = new Video_modal();
            JSONObject jsonObject = null;
            try {
                jsonObject = response.getJSONObject(i);
                video.setId(jsonObject.getString("id"));
                video.setName(jsonObject.getString("name"));
                video.setView(jsonObject.getString("view"));
                video.setImage(jsonObject.getString("image"));
                video.setCategory_id(jsonObject.getString("category_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter shows an ad at every home_item_ads-th index; an empty item holds that
            // index, so no video is hidden behind the ad.
            if (videoModals.size() % Integer.parseInt(ApiResources.home_item_ads) == 0 && !videoModals.isEmpty()) {
                // With home_item_ads "3", videos take indices 0 to 2; the fourth finds size 3, so
                // a blank goes at 3 and the video at 4, and the next blank lands at 6. A value of
                // "0" makes the modulo throw ArithmeticException.
                videoModals.add(new Video_modal());
            }
            videoModals.add(video);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A pending page request is cancelled, so its answer is not appended to the new list.
        // Clearing and notifying first empties the grid at once. Resetting page to 1 then makes
        // getData fetch the first page again.
        requestQueue.cancelAll(request -> true);
        videoModals.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue made in loadVideo so its threads do not outlive the activity.
        requestQueue.stop();
    }
}
