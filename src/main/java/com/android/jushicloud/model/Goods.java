package com.android.jushicloud.model;

/**
 * One goods item of the points store as JsonParser.parseGoods reads it; goodsCredit is its price
 * in points.
 */
public class Goods {
    public String id;
    public String goodsName;
    public String goodsContent;
    public String goodsNumber;
    /**
     * All fields keep the parsed text, so goodsCredit must be converted before any points
     * arithmetic.
     */
    public String goodsCredit;
    public String goodsStart;
    public String goodsEnd;
    public String isVirtual;
    public String created;
    public String src;
    public String thumb;
}
