package com.galbebex.status.Fragment.Jokes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.galbebex.status.Config;
import com.galbebex.status.Fragment.adapter.ImageAdapter;
import com.galbebex.status.Fragment.model.Image_Modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-column staggered grid of joke images, loaded page by page. The first page loads when the
 * view is created, the next page each time the scroll reaches the bottom, and page 1 again on
 * pull-to-refresh.
 */
public class JokesImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<Image_Modal> imageModalList;
    private ProgressBar mRotateloading;
    private RequestQueue requestQueue;
    private int page=1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public JokesImageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jokes_image, container, false);
        AdsUtils.MobileAdsInitialize(requireContext());

        // The view can be recreated on the same fragment instance, which keeps its fields, so the
        // page counter is reset before the first load.
        page=1;
        NestedScrollView nestedscrollview = view.findViewById(R.id.nestedScrollView);
        mRotateloading=view. findViewById(R.id.mRotateloading);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewImage);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        imageModalList = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(requireContext());
        adapter = new ImageAdapter(imageModalList, getContext(), "2", new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon, Image_Modal item, View itempView) {
            }

        });
        recyclerView.setAdapter(adapter);
        getData();
        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Bottom means scrollY equals content height minus viewport height. A near miss does
            // not count, and every exact hit queues one more page.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // if diff is zero, then the bottom has been reached
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    mRotateloading.setVisibility(View.VISIBLE);
                    getData();
                } else {
                    mRotateloading.setVisibility(View.GONE);
                }

            }
        });
        return view;

    }

    private JsonArrayRequest getDataFromServer(int requestCount) {
        String url=Config.URL + "api_v16/Api/jokes_image?page=" + String.valueOf(requestCount);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Both the footer spinner and the refresh indicator are hidden on success
                        // and on failure, since either kind of load may have turned them on.
                        mRotateloading.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        //Calling method parseData to parse the json response
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mRotateloading.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The failed page is asked for again by the next load.
                        page = requestCount;
                    }
                }
        );

        return jsonArrayRequest;
    }

    private void getData() {
        //Adding the request for the current page to the queue
        requestQueue.add(getDataFromServer(page));
        // The counter moves on when the request is queued, not when it answers, so quick repeated
        // calls ask for consecutive pages. A failed request sets it back to its own page.
        page++;
    }

    //This method will parse json data
    private void parseData(JSONArray array) {
        // An entry missing "id" or "image" is still added with whatever fields were set before the
        // exception, so the list grows by exactly array.length().
        for (int i = 0; i < array.length(); i++) {
            //Creating the image object
            Image_Modal imageModel = new Image_Modal();
            //Getting json object
            try {
                JSONObject json = array.getJSONObject(i);

                //Adding data to the image object
                imageModel.setId(json.getString("id"));
                imageModel.setImage(json.getString("image"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //Adding the image object to the list
            imageModalList.add(imageModel);
        }
        //Notifying the adapter that data has been added or changed
        adapter.notifyDataSetChanged();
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

    @Override
    public void onRefresh() {
        // Clearing and notifying first makes old items vanish at once. Page is set to 1 before
        // getData, which requests page 1 and then leaves the counter at 2.
        imageModalList.clear();
        adapter.notifyDataSetChanged();
        page=1;
        getData();
    }
}
