/*
 * A true result makes BaseWebViewClient stop the load itself.
 */
package com.belrenor.webview;

/**
 * 检查加载的URL
 *
 */
public interface UrlInterceptor {
    boolean shouldIntercept(String url);
}
