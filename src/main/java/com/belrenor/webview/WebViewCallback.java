/*
 * Receives a web view's events: a page finishing, a load error, an SSL error, the renderer going
 * away, and url overrides, each with the web view it concerns.
 */
package com.belrenor.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * What BaseWebViewClient tells about its web view's pages.
 */
public interface WebViewCallback {
    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    /**
     * The SslErrorHandler lets the listener either proceed with or cancel the load.
     */
    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

    void onRenderProcessGone(WebView webView);

    void onShouldOverrideUrlLoading(WebView webView, String url);
}
