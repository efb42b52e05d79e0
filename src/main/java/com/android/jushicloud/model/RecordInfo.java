package com.android.jushicloud.model;

import java.io.Serializable;

/**
 * Plain serializable record. No field has a default, so any of them may be null.
 */
public class RecordInfo implements Serializable {
    public String name;
    public String phone;
    public String date;
    public String address;
    public String remark;
}
