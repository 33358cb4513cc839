/*
 * Holds the id and image string of one image item. Setters exist, so callers fill it field by
 * field rather than through reflection.
 */
package com.galbebex.status.Fragment.model;

/**
 * One shayari or jokes image, filled from the JSON arrays of the image screens.
 */
public class Image_Modal {

    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
