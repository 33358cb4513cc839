/*
 * Gson model for the reply of the Banner endpoint. It holds a status code, a list of
 * HomeBannerResponse items under "data", and a message, all read only through getters.
 */
package com.galbebex.status.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseData {

    @SerializedName("statuscode")
    private int statuscode;

    @SerializedName("data")
    private List<HomeBannerResponse> data;

    @SerializedName("message")
    private String message;


    public int getStatuscode() {
        return statuscode;
    }

    public List<HomeBannerResponse> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
