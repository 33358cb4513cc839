/*
 * Shows the subscription screen: a back button, two links that open legal pages in
 * WebviewActivity, and two lists loaded from the server. onCreate wires up the buttons and then
 * starts loadFeature and loadSubscription. Each of these fetches its list asynchronously through
 * the Api client and attaches an adapter only when a successful response arrives. Each list
 * therefore stays empty until its response arrives, and stays empty if the request fails.
 */
package com.galbebex.status.subscription;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.adapter.Feature_adapter;
import com.galbebex.status.Fragment.adapter.Subscription_adapter;
import com.galbebex.status.Fragment.model.Feature_modal;
import com.galbebex.status.Fragment.model.Subscription_Plan_modal;
import com.galbebex.status.R;
import com.galbebex.status.WebviewActivity;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionPlanActivity extends AppCompatActivity {

    private RecyclerView recyclerViewSubscription;
    private RecyclerView recyclerViewFeature;
    
         
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_plan);

        findViewById(R.id.Goback).setOnClickListener(view ->  onBackPressed());

        // WebviewActivity receives the page title under "name" and the address under "url"; the
        // refund link below uses the same two keys.
        findViewById(R.id.txt_terms_and_conditions).setOnClickListener(view -> {

            Intent intent =  new Intent(getApplicationContext(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("name", "Terms and conditions");
            intent.putExtra("url", "https://app-site.example/terms-and-conditions");
            intent.putExtras(bundle);
            startActivity(intent);

        });

        findViewById(R.id.txt_refund_policy).setOnClickListener(view -> {

            Intent intent =  new Intent(getApplicationContext(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("name", "Refund Policy");
            intent.putExtra("url", "https://app-site.example/refund-policy");
            intent.putExtras(bundle);
            startActivity(intent);

        });

        // Both requests are enqueued one after the other and run independently, so either list may
        // appear first.
        loadFeature();
        loadSubscription();
    }

    public void loadFeature(){
        recyclerViewFeature = findViewById(R.id.recyclerViewFeature);
        recyclerViewFeature.setHasFixedSize(true);
        // Features are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerViewFeature.setLayoutManager(gridLayoutManager);
        Api api = ApiClient.getClient().create(Api.class);
        Call<List<Feature_modal>> call = api.get_Feature();
        call.enqueue(new Callback<List<Feature_modal>>() {
            @Override
            public void onResponse(Call<List<Feature_modal>> call, Response<List<Feature_modal>> response) {

                // Only a successful HTTP status sets the adapter. An error status, or a failure
                // reaching onFailure, leaves the list without an adapter.
                if(response.isSuccessful() ){
                    recyclerViewFeature.setAdapter(new Feature_adapter(response.body()));
                }

            }
            @Override
            public void onFailure(Call<List<Feature_modal>> call, Throwable t) {
                
            }
        });
    }

    public void loadSubscription(){
        recyclerViewSubscription = findViewById(R.id.recyclerViewSubscription);
        recyclerViewSubscription.setHasFixedSize(true);
        // A one-column grid, so plans are stacked one per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        recyclerViewSubscription.setLayoutManager(gridLayoutManager);
        Api api = ApiClient.getClient().create(Api.class);
        Call<List<Subscription_Plan_modal>> call = api.get_subscription_plan();
        call.enqueue(new Callback<List<Subscription_Plan_modal>>() {
            @Override
            public void onResponse(Call<List<Subscription_Plan_modal>> call, Response<List<Subscription_Plan_modal>> response) {

                if(response.isSuccessful() ){
                    // Plans are given the activity as their context, while the feature adapter
                    // above receives only its list.
                    recyclerViewSubscription.setAdapter(new Subscription_adapter(response.body(),SubscriptionPlanActivity.this));
                }

            }
            @Override
            public void onFailure(Call<List<Subscription_Plan_modal>> call, Throwable t) {
                
            }
        });
    }

    
}
