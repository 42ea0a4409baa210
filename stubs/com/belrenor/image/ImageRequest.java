package com.belrenor.image;

/**
 * Stand-in for the belrenor SDK's image request (not served): the image's kind and url.
 */
public class ImageRequest {
    public final int type;
    public final String url;

    public ImageRequest(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
