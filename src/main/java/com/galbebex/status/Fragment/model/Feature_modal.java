/*
 * Holds a single feature name; nothing sets it except field reflection.
 */
package com.galbebex.status.Fragment.model;

/**
 * One subscription feature; Gson fills it by field name.
 */
public class Feature_modal {

    private String name;

    public String getName() {
        return name;
    }
}
