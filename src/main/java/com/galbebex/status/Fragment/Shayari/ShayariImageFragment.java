package com.galbebex.status.Fragment.Shayari;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.galbebex.status.Config;
import com.galbebex.status.Fragment.adapter.ImageAdapter;
import com.galbebex.status.Fragment.model.Image_Modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdsUtils;
import com.galbebex.status.Util.ApiResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows paged shayari images for the category id held in ApiResources.shayari_cat_id. Each loaded
 * page is appended to one shared list behind a single adapter.
 */
public class ShayariImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    // RecyclerView variables
    private List<Image_Modal> imageModalList;
    private RecyclerView.Adapter adapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mRotateloading;
    private int page = 1;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shayari_image, container, false);

        // Initialize Mobile Ads
        AdsUtils.MobileAdsInitialize(requireContext());

        // The field may still hold a later page from an earlier view of this same instance, so
        // paging restarts at 1 here.
        page = 1;
        NestedScrollView nestedScrollView = view.findViewById(R.id.nestedScrollView);
        mRotateloading = view.findViewById(R.id.mRotateloading);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewImage);
        recyclerView.setHasFixedSize(true);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        imageModalList = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(requireContext());

        // The item listener is a no-op, so taps on image items trigger nothing from this fragment.
        adapter = new ImageAdapter(imageModalList, getContext(), "1", (position, modal, view1) -> {});

        recyclerView.setAdapter(adapter);
        getData();

        // Load the next page when scrolled to the bottom
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // True only when scrolled exactly to the bottom. Each such event requests another page
            // and moves the page counter on.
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
     * Both outcomes hide the bottom spinner and stop the pull-to-refresh indicator. Only a
     * successful response changes the list; a failure sets the page counter back to this page.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Config.URL + "status_new_16/Api/shayari_image?page=" + requestCount + "&category_id=" + ApiResources.shayari_cat_id, response -> {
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

    /**
     * The request uses the current page and the counter is then advanced, so the field names the
     * next page (the failed one again after an error). For example, page 1 is sent and the field
     * becomes 2.
     */
    private void getData() {
        requestQueue.add(getDataFromServer(page));
        page++;
    }

    private void parseData(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            Image_Modal modal = new Image_Modal();
            JSONObject json;
            try {

                json = array.getJSONObject(i);
                modal.setId(json.getString("id"));
                modal.setImage(json.getString("image"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An entry that throws while parsing is still added, holding only the fields set
            // before the failure.
            imageModalList.add(modal);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the list before restarting, so the first page replaces rather than appends.
     */
    @Override
    public void onRefresh() {
        imageModalList.clear();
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
        requestQueue.stop();
    }
}
