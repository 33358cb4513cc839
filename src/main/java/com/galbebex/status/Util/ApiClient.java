/*
 * Lazily builds one shared Retrofit instance on the first call, pointed at the api_v16/Api/ path
 * under Config.URL. It uses a lenient Gson converter and an OkHttp client that logs every call.
 * Later calls return that same instance.
 */
package com.galbebex.status.Util;

import com.galbebex.status.Config;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = Config.URL + "api_v16/Api/";
    private static Retrofit retrofit = null;
    private static OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    public static Retrofit getClient() {
        // The interceptor is added to the shared static builder only on this first pass, so repeat
        // calls never stack duplicate loggers.
        if (retrofit == null) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();


            // BODY level logs headers and full request and response bodies.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);


            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(builder.build())
                    .build();
        }
        return retrofit;
    }
}
