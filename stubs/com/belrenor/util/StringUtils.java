package com.belrenor.util;

/**
 * Stand-in for the belrenor SDK's string helpers (not served): a url's cache key is its file name.
 */
public class StringUtils {
    public static String toCacheKey(String url) {
        return NameUtils.toFileName(url);
    }
}
