/*
 * Gson-mapped reply holding a status code, a message and a list of HomeBannerResponse items,
 * filled from the JSON keys named in each SerializedName; fields have getters only.
 */
package com.galbebex.status.Fragment;

import com.google.gson.annotations.SerializedName;
import com.galbebex.status.Model.HomeBannerResponse;

import java.util.List;

public class ResponseData {
    @SerializedName("statuscode")
    private int statuscode;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<HomeBannerResponse> data;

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
