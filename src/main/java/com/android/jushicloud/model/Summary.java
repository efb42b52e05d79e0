/*
 * Plain holder of three strings, isOpen among them; it is not Serializable.
 */
package com.android.jushicloud.model;

public class Summary {
    public String catId;
    public String catName;
    public String isOpen;
}
