package com.android.jushicloud.model;

/**
 * Unlike most of the other models, this one does not implement Serializable.
 */
public class Summary {
    public String title;
    public String subtitle;
    public String content;
}
