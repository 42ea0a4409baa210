package com.belrenor.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the belrenor SDK's image cache (not served): load gives the image cached for the
 * url, scaled to the size asked, or null while it is not cached.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<>();

    public static ImageLoader getInstance(Context context) {
        return INSTANCE;
    }

    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    public Bitmap load(ImageRequest request, int width, int height) {
        Bitmap bitmap = request.url == null ? null : cache.get(request.url);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
