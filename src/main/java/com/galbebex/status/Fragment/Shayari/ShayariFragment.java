/*
 * Shows shayari categories as a two-column grid filled from a single network call. onCreateView
 * inflates the layout and hands the root view to loadCategory, which sets up the RecyclerView and
 * enqueues the Retrofit request. The callback then installs a Category_shayari_adapter over the
 * returned list. Until the response arrives the grid has no adapter, and a failed call leaves it
 * that way.
 */
package com.galbebex.status.Fragment.Shayari;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.adapter.Category_shayari_adapter;
import com.galbebex.status.Fragment.model.Category_modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShayariFragment extends Fragment {

    // RecyclerView variables
    private RecyclerView recyclerViewCategory;

    /**
     * Sets no arguments on the fragment, so every instance starts the same way.
     */
    public static ShayariFragment newInstance() {
        return new ShayariFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_shayari, container, false);

        loadCategory(view);

        return view;
    }

    /**
     * Needs the inflated root that holds recyclerViewCategory; calling it again replaces the
     * layout manager and starts another request.
     */
    public void loadCategory(View view) {

        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);
        recyclerViewCategory.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(),2);
        recyclerViewCategory.setLayoutManager(layoutManager);

        ApiClient.getClient().
                create(Api.class).get_Category_shayari().
                enqueue(new Callback<List<Category_modal>>() {
            @Override
            public void onResponse(@NonNull Call<List<Category_modal>> call, @NonNull Response<List<Category_modal>> response) {
                // Only a 2xx response builds an adapter, and only while the fragment is still
                // attached. Any other status leaves the grid with no adapter and no items.
                if (response.isSuccessful() && isAdded()){

                    recyclerViewCategory.setAdapter(new Category_shayari_adapter(response.body(),
                            requireContext(), "1"));

                }
            }

            // A failed call changes nothing on screen.
            @Override
            public void onFailure(@NonNull Call<List<Category_modal>> call, @NonNull Throwable t) {

            }
        });
    }

}
