/*
 * Describes one subscription plan. Price and days stay strings exactly as received, so any
 * arithmetic on them needs explicit parsing by the caller.
 */
package com.galbebex.status.Fragment.model;

/**
 * One subscription plan; Gson fills it by field name.
 */
public class Subscription_Plan_modal {

    private String id;
    private String name;
    private String price;
    private String days;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDays() {
        return days;
    }
}
