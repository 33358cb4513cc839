/*
 * One banner page. The sliders decide what a tap does from btn_action, using url or videoId
 * depending on that action. All four fields are read-only and come from reflection.
 */
package com.galbebex.status.Model;

/**
 * One banner of the Banner response; Gson fills it by field name. btn_action tells the sliders
 * what a tap does.
 */
public class HomeBannerResponse {

    private String image;
    private String btn_action;
    private String url;
    private String videoId;

    public String getImage() {
        return image;
    }

    public String getBtn_action() {
        return btn_action;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }
}
