/*
 * Holds the id and text of one text item. It is filled by its setters; both fields stay null until
 * set.
 */
package com.galbebex.status.Fragment.model;

/**
 * One shayari or jokes text, filled from the JSON arrays of the text lists.
 */
public class Text_Modal {

    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
