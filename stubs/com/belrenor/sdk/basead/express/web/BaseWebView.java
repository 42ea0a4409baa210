package com.belrenor.sdk.basead.express.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the belrenor SDK's ad web view (not served): release stops and destroys it.
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
    }

    public void release() {
        stopLoading();
        destroy();
    }
}
