/*
 * One grid thumbnail, id and image only. MyDiffCallback compares these two fields.
 */
package com.galbebex.status.Model;

/**
 * One thumbnail of the explore and favorite grids; Gson fills it by field name.
 */
public class Explore_Model {

    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
