package com.android.jushicloud.model;

/**
 * One exchange order as JsonParser.parseOrderItems reads it; subTotal is the points spent and
 * created the order time in seconds.
 */
public class OrderItem {
    public String id;
    public String goodsName;
    public String subTotal;
    public String quantity;
    public String mid;
    /**
     * This is in seconds, so multiply by 1000 before building a Date from it.
     */
    public String created;
    public String src;
    public String thumb;
}
