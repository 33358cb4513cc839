/*
 * Holds one video item of the swipe, comedy, category and favourite screens, filled field by field
 * through setters from a parsed JSON object. Every value is a String, the counters included, so a
 * caller that changes a count has to parse it and write it back. Fields left unset stay null, and
 * getters return them as they are. name, pro_status and is_watermark have setters but no getters,
 * so other classes can store them but never read them back through this class.
 */
package com.galbebex.status.Fragment.model;

/**
 * One video of the swipe, comedy, category and favourite screens, filled from their JSON arrays.
 */
public class Video_modal {

    private String id;
    private String name;
    private String image;
    private String video;
    private String category_id;
    /**
     * The like count, kept apart from is_like; updating one setter does not touch the other.
     */
    private String like;
    private String is_like;
    private String view;
    private String share;
    private String wp_share;
    private String download;
    /**
     * Write-only from outside: no getter exists for this field.
     */
    private String pro_status;
    /**
     * Write-only from outside, like pro_status.
     */
    private String is_watermark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getWp_share() {
        return wp_share;
    }

    public void setWp_share(String wp_share) {
        this.wp_share = wp_share;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setPro_status(String pro_status) {
        this.pro_status = pro_status;
    }

    public void setIs_watermark(String is_watermark) {
        this.is_watermark = is_watermark;
    }
}
