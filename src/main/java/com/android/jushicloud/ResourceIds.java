package com.android.jushicloud;

/**
 * ResourceIds
 */
public final class ResourceIds {
}
