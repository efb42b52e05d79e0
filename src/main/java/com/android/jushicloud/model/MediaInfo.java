package com.android.jushicloud.model;

import android.net.Uri;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    public String title;
    public String author;
    public String source;
    public String duration;
    /** A picked local image; Uri is not Serializable, so a serialized copy carries null here. */
    public transient Uri uri;
    public String coverUrl;
    /**
     * New items start unselected, and tag starts as an empty string rather than null.
     */
    public boolean selected = false;
    public String tag = "";
}
