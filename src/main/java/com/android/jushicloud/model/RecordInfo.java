/*
 * Serializable record whose fields, amounts and times included, are all strings.
 */
package com.android.jushicloud.model;

import java.io.Serializable;

public class RecordInfo implements Serializable {
    public String created;
    public String money;
    public String imageUrl;
    public String taskId;
    public String title;
}
