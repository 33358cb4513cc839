/*
 * Retrofit service interface for the app's backend. Each method maps to one relative endpoint,
 * resolved against the base URL of the Retrofit instance that ApiClient supplies. GET calls pass
 * paging and ids as query parameters. POST calls are form-encoded, with every id, flag and token
 * sent as a string field. Replies are typed model lists, ResponseData or ResponseObj, or a raw
 * Gson JsonObject that callers pick apart themselves. Each method returns an unexecuted Call that
 * the caller must enqueue or execute.
 */
package com.galbebex.status.Util;

import com.google.gson.JsonObject;
import com.galbebex.status.Model.Explore_Model;
import com.galbebex.status.Model.ResponseData;
import com.galbebex.status.Fragment.model.Category_modal;
import com.galbebex.status.Fragment.model.Feature_modal;
import com.galbebex.status.Fragment.model.Subscription_Plan_modal;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {


    /**
     * page goes in the query string; for example, page 2 requests explore_image?page=2.
     */
    @GET("explore_image")
    Call<List<Explore_Model>> getExplore_image(@Query("page") int page);

    /**
     * Both values go in the query string; for example, page 1 and user "42" give
     * favorite_image?page=1&user_id=42.
     */
    @GET("favorite_image")
    Call<List<Explore_Model>> getFavorite_image(@Query("page") int page, @Query("user_id") String user_id);

    @GET("Banner")
    Call<ResponseData> homeBanner();

    /**
     * is_like is sent as text, and PrefManager.set_like always passes "like" here.
     */
    @FormUrlEncoded
    @POST("Like_video")
    Call<JsonObject> set_like(@Field("user_id") String user_id,
                              @Field("video_id") String video_id,
                              @Field("is_like") String is_like);

    /**
     * Retrofit leaves out a form field whose value is null, but an empty string is still sent as
     * an empty field.
     */
    @FormUrlEncoded
    @POST("login_with_google")
    Call<JsonObject> login_with_google(@Field("google_id") String google_id,
                                @Field("name") String name,
                                @Field("email") String email,
                                @Field("mobile") String mobile,
                                @Field("image") String image,
                                @Field("firebase_token") String firebase_token);

    @FormUrlEncoded
    @POST("Count_download")
    Call<JsonObject> count_download(@Field("video_id") String video_id);

    @FormUrlEncoded
    @POST("Add_Coin")
    Call<JsonObject> Add_Coin(@Field("user_id") String user_id,
                               @Field("video_id") String video_id);

    /**
     * PrefManager.Ads_count forwards its three strings here unchanged.
     */
    @FormUrlEncoded
    @POST("ads_count")
    Call<JsonObject> ads_count(@Field("user_id") String user_id,
                               @Field("ads_type") String ads_type,
                               @Field("ads_log") String ads_log);

    /**
     * Sends the device id and the user id as form fields; the reply comes back as a raw
     * JsonObject.
     */
    @FormUrlEncoded
    @POST("setting")
    Call<JsonObject> setting(@Field("android_id") String android_id,
                               @Field("user_id") String user_id);

    /**
     * The swipe, comedy and image screens ask for their settings with the device's push token.
     */
    @FormUrlEncoded
    @POST("swipe_video_setting")
    Call<JsonObject> swipe_video_setting(@Field("firebase_token") String firebase_token);

    /**
     * Same form field and reply type as swipe_video_setting.
     */
    @FormUrlEncoded
    @POST("swipe_shayari_setting")
    Call<JsonObject> swipe_shayari_setting(@Field("firebase_token") String firebase_token);

    @FormUrlEncoded
    @POST("swipe_jokes_setting")
    Call<JsonObject> swipe_jokes_setting(@Field("firebase_token") String firebase_token);

    /**
     * status is "view", "download", "share" or "wp".
     */
    @FormUrlEncoded
    @POST("set_video_view")
    Call<ResponseObj> set_video_view(@Field("video_id") String video_id,
                                     @Field("status") String status);

    /**
     * Same as set_video_view, but keyed by comedy_id instead of video_id.
     */
    @FormUrlEncoded
    @POST("set_video_view_comedy")
    Call<ResponseObj> set_video_view_comedy(@Field("comedy_id") String comedy_id,
                                            @Field("status") String status);

    /**
     * Same as set_like, but for comedy items, and the reply is parsed into ResponseObj instead of
     * JsonObject.
     */
    @FormUrlEncoded
    @POST("set_like_comedy")
    Call<ResponseObj> set_like_comedy(@Field("user_id") String user_id,
                                      @Field("comedy_id") String comedy_id,
                                      @Field("is_like") String is_like);

    @GET("get_Category_shayari")
    Call<List<Category_modal>> get_Category_shayari();

    @GET("get_Feature")
    Call<List<Feature_modal>> get_Feature();

    @GET("get_subscription_plan")
    Call<List<Subscription_Plan_modal>> get_subscription_plan();

    /**
     * The user, the plan id, the device id and the transaction id all travel as form text in a
     * single POST.
     */
    @FormUrlEncoded
    @POST("store_subscribed")
    Call<JsonObject> store_subscribed(@Field("user_id") String user_id,
                                      @Field("subscription_plan_id") String subscription_plan_id,
                                      @Field("android_id") String android_id,
                                      @Field("txn_id") String txn_id);

}
