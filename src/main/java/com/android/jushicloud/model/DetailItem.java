/*
 * Serializable record of one detail entry; every field is a string and stays null until set.
 */
package com.android.jushicloud.model;

import java.io.Serializable;

public class DetailItem implements Serializable {
    public String id;
    public String date;
    public String avatar;
    public String userName;
    public String content;
    public String nickname;
}
