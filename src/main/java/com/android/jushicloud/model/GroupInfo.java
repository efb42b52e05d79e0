/*
 * Serializable group with an id, a parent id and a name; its SimpleItem list starts empty rather
 * than null.
 */
package com.android.jushicloud.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable {
    public String id;
    public String parentId;
    public String name;
    public ArrayList<SimpleItem> items = new ArrayList<SimpleItem>();
}
