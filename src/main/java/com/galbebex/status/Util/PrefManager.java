/*
 * Static helpers shared across screens: a custom layout toast and three backend calls. Each
 * network helper enqueues one Retrofit call on the shared Api instance. The response and any
 * failure both go to empty handlers, so callers learn nothing of the outcome. The Api instance is
 * created once, when the class is first loaded.
 */
package com.galbebex.status.Util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.galbebex.status.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrefManager{
    /**
     * This runs during class initialization, so the first use of any static member of PrefManager
     * calls ApiClient.getClient().
     */
    static Api api = ApiClient.getClient().create(Api.class);
    static AppCompatActivity activity ;
    static Context context;
    /**
     * The constructor only stores the context in a static field that every instance shares; the
     * static methods here do not read it.
     */
    public PrefManager(Context appContext) {
        context = appContext;
    }


    /**
     * A true flag picks the success layout and false picks the error layout; both must contain a
     * TextView with id text. A null flag throws a NullPointerException when unboxed in the if.
     */
    public static void ShowToast(Activity activity, String msg,Boolean flag) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout;
        if (flag){
            layout = inflater.inflate(R.layout.toast_success, activity.findViewById(R.id.toast_layout_root));
        }else {
            layout = inflater.inflate(R.layout.toast_error, activity.findViewById(R.id.toast_layout_root));
        }

        TextView text = layout.findViewById(R.id.text);

        Toast toast = new Toast(activity.getApplicationContext());
        // Anchors the toast at the bottom of the screen and shifts it by a y offset of -30 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, -30);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        text.setText(msg);

        toast.show();

    }



    public static  void set_like(String user_id, String video_id){

        // The is_like argument here is always "like".
        Call<JsonObject> call = api.set_like(user_id,video_id,"like");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    public static  void count_download(String video_id){

        Call<JsonObject> call = api.count_download(video_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Passes the three strings through unchanged to the ads_count endpoint.
     */
    public static  void Ads_count(String user_id, String ads_type, String ads_log){

        Call<JsonObject> call = api.ads_count(user_id,ads_type,ads_log);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

}
