/*
 * Extends WebViewClient to forward page, error, SSL and render-loss events to an optional
 * WebViewCallback after the default handling. It also lets an optional UrlInterceptor veto URL
 * loads before anything else. Both collaborators are set through setters and may be null, in which
 * case the matching step is skipped. A lost render process is handled here by detaching and
 * freeing the WebView before the callback hears of it.
 */
package com.belrenor.webview;

import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrenor.sdk.basead.express.web.BaseWebView;

import java.io.File;

/**
 * Override from WebViewClient
 */
public class BaseWebViewClient extends WebViewClient {

    private static final String TAG = "BaseWebViewClient";

    private UrlInterceptor urlInterceptor;
    private WebViewCallback callback;

    /**
     * Determines whether is contained sub path
     *
     * @param subPath   The path to check
     * @param parentDir The parent directory
     * @return Returns true if the {@code subPath} is inside {@code parentDir},
     * or else returns false.
     */
    protected boolean isSubPath(String subPath, String parentDir) {
        // Canonical forms resolve . and .. segments and symbolic links before comparing; any I/O
        // or null-path error yields false.
        try {
            File childFile = new File(subPath).getCanonicalFile();
            File parentFile = new File(parentDir).getCanonicalFile();
            String childPath = childFile.getPath();
            String parentPath = parentFile.getPath();
            // Compare whole path segments so that "/a/bc" is not treated as inside "/a/b"
            return childPath.equals(parentPath) || childPath.startsWith(
                    parentPath.endsWith(File.separator) ? parentPath : parentPath + File.separator);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        if (callback != null) {
            callback.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (callback != null) {
            callback.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        if (callback != null) {
            callback.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        try {
            // Detach and release the WebView whose render process is gone
            if (view != null) {
                // The view is removed from its parent before release so the dead view is no longer
                // shown; a BaseWebView gets its own release, and any other WebView gets a plain
                // destroy.
                final ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                if (view instanceof BaseWebView) {
                    ((BaseWebView) view).release();
                } else {
                    view.destroy();
                }
            }

            if (callback != null) {
                callback.onRenderProcessGone(view);
            }
            // Returning true, even after an exception, tells the framework the app has handled the
            // loss, so the app process is not terminated.
            return true;
        } catch (Throwable e) {
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // An intercepted URL returns true at once, which stops the WebView from loading it, and
        // the callback is not told.
        if (urlInterceptor != null && urlInterceptor.shouldIntercept(url)) {
            return true;
        }

        if (callback != null) {
            callback.onShouldOverrideUrlLoading(webView, url);
        }
        // Otherwise the callback is only notified and the base class decides, which leaves loading
        // to the WebView.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    public void setUrlInterceptor(UrlInterceptor interceptor) {
        this.urlInterceptor = interceptor;
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    /**
     * Replaces any earlier callback; passing null stops event forwarding.
     */
    public void setCallback(WebViewCallback callback){
        this.callback = callback;
    }
}
