/*
 * Intercepts URLs whose scheme is intent in any letter case, such as INTENT:abc; empty input, or a
 * URL without a scheme, returns false.
 */
package com.belrenor.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 检查 URL 是否使用 intent: scheme
 */
public class IntentSchemeInterceptor implements UrlInterceptor {

    @Override
    public boolean shouldIntercept(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("intent")) {
                return true;
            }
        }
        return false;
    }
}
