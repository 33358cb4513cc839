/*
 * One home-feed video, filled through setters from a parsed JSON object. Every value, counts
 * included, is a String. user_id, user_image, name, username, description and comments have
 * setters but no getters, so they can be stored here but not read back through this class. Unset
 * fields stay null.
 */
package com.galbebex.status.Model;

/**
 * One video of the home feed and the video view, filled from the JSON arrays of the Volley feeds.
 */
public class Video_Model {

    private String id;
    private String user_id;
    private String user_image;
    private String video;
    private String name;
    private String username;
    private String description;
    /**
     * The like count as a string, separate from is_like; updating one does not change the other.
     */
    private String likes;
    private String is_like;
    private String comments;
    private String share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
