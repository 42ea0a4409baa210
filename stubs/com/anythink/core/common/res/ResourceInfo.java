package com.anythink.core.common.res;

/**
 * Stand-in for the ad SDK's resource description (not served): its url and resource type.
 */
public class ResourceInfo {
    public final int resourceType;
    public final String url;

    public ResourceInfo(int resourceType, String url) {
        this.resourceType = resourceType;
        this.url = url;
    }
}
