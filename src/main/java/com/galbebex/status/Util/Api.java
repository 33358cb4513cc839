package com.galbebex.status.Util;

import com.google.gson.JsonObject;
import com.galbebex.status.Model.Explore_Model;
import com.galbebex.status.Model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints with paths relative to the ApiClient base URL. Most responses are untyped
 * JsonObject, so each caller parses its own fields.
 */
public interface Api {


    /**
     * The page number goes into the query string and selects which page of results comes back.
     */
    @GET("explore_image")
    Call<List<Explore_Model>> getExplore_image(@Query("page") int page);

    /**
     * Favorites are filtered by user_id, which is sent as a string.
     */
    @GET("favorite_image")
    Call<List<Explore_Model>> getFavorite_image(@Query("page") int page, @Query("user_id") String user_id);

    @GET("Banner")
    Call<ResponseData> homeBanner();

    @FormUrlEncoded
    @POST("Like_video")
    Call<JsonObject> set_like(@Field("user_id") String user_id,
                              @Field("video_id") String video_id,
                              @Field("is_like") String is_like);

    /**
     * All profile fields are strings and are sent even when empty.
     */
    @FormUrlEncoded
    @POST("login_with_google")
    Call<JsonObject> login_with_google(@Field("google_id") String google_id,
                                @Field("name") String name,
                                @Field("email") String email,
                                @Field("mobile") String mobile,
                                @Field("image") String image,
                                @Field("firebase_token") String firebase_token);

    /**
     * Only the video id is sent; no user is attached to the count.
     */
    @FormUrlEncoded
    @POST("Count_download")
    Call<JsonObject> count_download(@Field("video_id") String video_id);

    @FormUrlEncoded
    @POST("Add_Coin")
    Call<JsonObject> Add_Coin(@Field("user_id") String user_id,
                               @Field("video_id") String video_id);

    @FormUrlEncoded
    @POST("ads_count")
    Call<JsonObject> ads_count(@Field("user_id") String user_id,
                               @Field("ads_type") String ads_type,
                               @Field("ads_log") String ads_log);

    /**
     * Settings are requested per device android_id and per user.
     */
    @FormUrlEncoded
    @POST("setting")
    Call<JsonObject> setting(@Field("android_id") String android_id,
                               @Field("user_id") String user_id);


}
