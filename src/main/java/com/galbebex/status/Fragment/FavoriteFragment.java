/*
 * Shows the signed-in user's favorite images in a three-column grid, fetched page by page through
 * a Retrofit API, with an optional banner ad and a gray status bar. onCreateView loads the user
 * store, resets the page counter and the shared item list, binds the adapter, and requests the
 * first page. Scrolling the NestedScrollView exactly to its bottom raises the page and requests
 * the next one. loadMoreData sends the page number with the stored user id, appends successful
 * results to the shared list and reports the change through DiffUtil, and rolls the counter back
 * on any failure.
 */
package com.galbebex.status.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.galbebex.status.Adapter.Item_favorite_adapter;
import com.galbebex.status.Config;
import com.galbebex.status.Model.Explore_Model;
import com.galbebex.status.R;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.BannerAds;
import com.galbebex.status.Util.MyDiffCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteFragment extends Fragment {

    View root_view;
    /**
     * Given to the adapter and changed only in place, so both sides always see the same list
     * instance.
     */
    private final List<Object> items = new ArrayList<>();
    private Item_favorite_adapter adapter;
    private Api api;
    /**
     * Last page asked for: reset to 1 per view, raised per bottom scroll, lowered after a failed
     * fetch.
     */
    private int page = 1;
    private ProgressBar mRotateloading;
    RelativeLayout adView;
    /**
     * Source of the user id sent with every favorites request, so it must be set before the first
     * loadMoreData call.
     */
    Config configPre;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragment_favorite, container, false);
        // The status bar colour only applies while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        // SYSTEM_UI_FLAG_VISIBLE (0) clears every system UI flag left on the shared activity window.
        Window w = getActivity().getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.gray));
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        adView = root_view.findViewById(R.id.adView);
        // Banner shown only for ads_status "1" with subscription "0", and calling equals on these
        // static fields requires them to be non-null.
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            // Empty callback, so the banner request that follows does not wait for initialization.
            MobileAds.initialize(requireContext(), initializationStatus -> {
            });
            BannerAds.ShowBannerAds(requireContext(), adView);
        }
        // Must run before loadMoreData below, which reads USER_ID from it.
        configPre = Config.getInstance(requireActivity());
        NestedScrollView nestedScrollView = root_view.findViewById(R.id.nestedScrollView);
        mRotateloading = root_view.findViewById(R.id.mRotateloading);
        RecyclerView rv = root_view.findViewById(R.id.recyclerViewImage);

        api = ApiClient.getClient().create(Api.class);

        // Paging restarts at the first page, with an empty grid, each time the view is created.
        page = 1;
        items.clear();

        // Grid of three columns.
        rv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        adapter = new Item_favorite_adapter(items, requireContext());
        rv.setAdapter(adapter);

        // Load the next page once the scroll view reaches its bottom
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The right-hand side is the maximum scroll offset. For example, a 3000 px child
            // inside a 1000 px view triggers only at scrollY 2000, once per such event.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                mRotateloading.setVisibility(View.VISIBLE);
                // Incremented first because loadMoreData uses the field as the page to request.
                page++;
                loadMoreData();
            } else {
                mRotateloading.setVisibility(View.GONE);
            }
        });

        // Page 1 is fetched immediately so the grid is not empty before any scroll.
        loadMoreData();

        return root_view;
    }

    private void loadMoreData() {
        // The user id is read again on every request rather than cached when the view is created.
        api.getFavorite_image(page,configPre.getData(Config.USER_ID)).enqueue(new Callback<List<Explore_Model>>() {
            @Override
            public void onResponse(Call<List<Explore_Model>> call,
                                   Response<List<Explore_Model>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Copied before appending, so DiffUtil sees the old contents. For example, 20
                    // existing favorites and a 20-item page produce a 40-entry new list.
                    List<Object> oldList = new ArrayList<>(items);
                    items.addAll(response.body());

                    DiffUtil.DiffResult diffResult =
                            DiffUtil.calculateDiff(new MyDiffCallback(oldList, items));

                    // The adapter receives precise insert and change notifications computed by
                    // MyDiffCallback.
                    diffResult.dispatchUpdatesTo(adapter);
                } else {
                    // The failed page is asked again on the next scroll to the bottom.
                    page--;
                }
                // Spinner hidden after both outcomes of a response.
                mRotateloading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Explore_Model>> call, Throwable t) {
                mRotateloading.setVisibility(View.GONE);
                // Transport failure undoes the increment the same way an unsuccessful response
                // does.
                page--;
            }
        });
    }
}
