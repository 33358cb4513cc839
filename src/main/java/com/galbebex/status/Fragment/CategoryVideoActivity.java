/*
 * Shows one category's videos in a two-column grid that grows a page at a time. onCreate reads the
 * category, may add a banner and calls loadVideo, which builds the grid, adapter and queue and
 * asks for the first page. Each reply goes through parseData, which appends to the list the
 * adapter was given; reaching the bottom asks for the next page, and a swipe refresh starts again
 * from page 1.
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

public class CategoryVideoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request; getData raises it as soon as a request is queued.
     */
    private int page = 1;
    private ProgressBar mRotateloading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private RequestQueue requestQueue;
    private List<Video_modal> videoModals;
    private RecyclerView.Adapter adapter;
    private String category_id;
    private TextView txtResponseError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video);
        AdsUtils.MobileAdsInitialize(this);
        RelativeLayout adContainer = findViewById(R.id.adView);
        // The banner is added only when these three flags read "1", "0" and "1"; any other value
        // leaves the container empty.
        if(ApiResources.ads_status.equals("1")) {
            if (ApiResources.subscription.equals("0")) {
                if (ApiResources.swipe_video_banner_ads.equals("1")) {
                    BannerAds.ShowBannerAds(this, adContainer);
                }
            }
        }
        // Extras must exist, and category_id is set before loadVideo because the request URL reads
        // it; a missing key gives null, which string concatenation writes into the URL as "null".
        category_id =getIntent().getExtras().getString("category_id");
        String category_name =getIntent().getExtras().getString("category_name");
        findViewById(R.id.Goback).setOnClickListener(v -> onBackPressed());
        mSwipeRefreshLayout = findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        txtResponseError = findViewById(R.id.txtResponseError);
        ((TextView)(findViewById(R.id.txtVideoTitle))).setText(category_name);
        loadVideo();
    }

    private void loadVideo() {
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        mRotateloading = findViewById(R.id.mRotateloading);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewVideo);
        recyclerView.setHasFixedSize(true);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videoModals = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        adapter = new Admob_native_video_adapter(videoModals,this,"2");
        recyclerView.setAdapter(adapter);
        getData();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the very bottom: with content 3000 px tall in a 1200 px view that
                // is scrollY 1800. Any other position hides the spinner.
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
        String url = Config.URL + "new_16/Api/category_video?page="+requestCount+"&category_id="+category_id+"&user_id="+ApiResources.user_id;
        // Both callbacks hide the spinner and end the refresh animation, so neither stays on once
        // a request ends.
        Response.Listener<JSONArray> listener = response -> {
            mRotateloading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            parseData(response);
        };
        // Any failure, whether network, server or an unparseable reply, shows the same
        // no-more-videos text and snackbar.
        Response.ErrorListener errorListener = error -> {
            mRotateloading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            txtResponseError.setText(getString(R.string.No_More_Video_Available));
            Snackbar.make(findViewById(android.R.id.content),getString(R.string.No_More_Video_Available),Snackbar.LENGTH_SHORT).setBackgroundTint(getResources().getColor(R.color.warning)).show();
        };
        return new JsonArrayRequest(url,listener,errorListener);
    }

    private void getData() {
        // page rises on queuing, not on success, so a second call before the reply asks for the
        // next page; from 1, a call requests page 1 and leaves page at 2.
        requestQueue.add(getDataFromServer(page));
        page++;
    }

    private void parseData(JSONArray response) {
        // A missing key only prints its JSONException; the partly filled item is still added to
        // the list.
        for (int i = 0; i < response.length(); i++) {
            Video_modal video = new Video_modal();
            JSONObject jsonObject = null;
            try {
                jsonObject = response.getJSONObject(i);
                video.setId(jsonObject.getString("id"));
                video.setName(jsonObject.getString("name"));
                video.setImage(jsonObject.getString("image"));
                video.setCategory_id(jsonObject.getString("category_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter shows an ad at every home_item_ads-th index; an empty item holds that
            // index, so no video is hidden behind the ad.
            if (videoModals.size() % Integer.parseInt(ApiResources.home_item_ads) == 0 && !videoModals.isEmpty()) {
                // With home_item_ads "4", videos fill indices 0 to 3; the fifth finds size 4, so a
                // blank goes at 4 and the video at 5, and the next blank lands at 8. A value of
                // "0" makes the modulo throw ArithmeticException.
                videoModals.add(new Video_modal());
            }
            videoModals.add(video);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A pending page request is cancelled, so its answer is not appended to the new rows.
        // Rows are cleared and the adapter told before page is reset, so the old rows disappear
        // before the new request is queued.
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
