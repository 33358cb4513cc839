/*
 * Plain holder for one banner entry's seven string values, passed through the constructor and each
 * exposed by a getter and a setter with no checks, so any value, including null, is stored as
 * given.
 */
package com.galbebex.status.Fragment;

/**
 * Has no no-argument constructor, so every instance needs all seven values up front, though any of
 * them may be replaced later through its setter.
 */
public class BannerObj {
    private String status;

    private String link;
    private String imageurl;
    private String banner_ads_type;
    private String video_link;

    private String btn_text;
    private String url_type;
    /**
     * Arguments are assigned in parameter order; because all seven are strings, a swapped pair
     * still compiles, so callers must keep this exact order.
     */
    public BannerObj(String status, String link, String imageurl, String banner_ads_type, String video_link, String btn_text, String url_type) {
        this.status = status;
        this.link = link;
        this.imageurl = imageurl;
        this.banner_ads_type = banner_ads_type;
        this.video_link = video_link;
        this.btn_text = btn_text;
        this.url_type = url_type;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getBanner_ads_type() {
        return banner_ads_type;
    }
    public void setBanner_ads_type(String banner_ads_type) {
        this.banner_ads_type = banner_ads_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
