/*
 * Holds the id, name and image of one shayari category; it has no setters, so only reflection, as
 * Gson uses, fills it.
 */
package com.galbebex.status.Fragment.model;

/**
 * One shayari category; Gson fills it by field name.
 */
public class Category_modal {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
