/*
 * Serializable pair of an id and a name, plus a parentId.
 */
package com.android.jushicloud.model;

import java.io.Serializable;

public class SimpleItem implements Serializable {
    public String id;
    public String name;
    public String parentId;
}
