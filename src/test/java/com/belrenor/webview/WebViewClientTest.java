/*
 * Drives BaseWebViewClient directly on Robolectric WebViews. It checks that the intent-scheme
 * interceptor stops matching URLs before they reach the callback, and that the other client events
 * are forwarded in order. It also checks that a gone render process detaches and destroys the
 * view. Last, isSubPath must compare canonical paths by whole segments. The heard list records
 * what the callback and the SSL handler receive, in order.
 */
package com.belrenor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belrenor.sdk.basead.express.web.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> heard = new ArrayList<>();

    private final WebViewCallback callback = new WebViewCallback() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            heard.add("finished " + url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            heard.add("error " + errorCode + " " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            heard.add("ssl");
        }

        @Override
        public void onRenderProcessGone(WebView webView) {
            heard.add("gone");
        }

        @Override
        public void onShouldOverrideUrlLoading(WebView webView, String url) {
            heard.add("load " + url);
        }
    };

    @Test
    public void interceptedUrlsStopAndTheRestReachTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        BaseWebViewClient client = new BaseWebViewClient();
        client.setCallback(callback);
        client.setUrlInterceptor(new IntentSchemeInterceptor());
        assertTrue(client.shouldOverrideUrlLoading(webView, "INTENT://open#Intent;end"));
        // An ordinary https URL is not intercepted. The client returns false and the callback
        // records it as a load.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://ad.example/page"));
        client.onPageFinished(webView, "https://ad.example/page");
        client.onReceivedError(webView, -2, "lookup", "https://ad.example/x");
        // "cancelled" comes before "ssl" in the expected list, so the client cancels the handler
        // before telling the callback. A null SslError is accepted.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                heard.add("cancelled");
            }
        }, null);
        assertEquals(List.of("load https://ad.example/page", "finished https://ad.example/page",
                "error -2 https://ad.example/x", "cancelled", "ssl"), heard);
        // A URL that starts with "intent" but has no scheme separator is not intercepted, and null
        // returns false.
        assertFalse(new IntentSchemeInterceptor().shouldIntercept("intentional.example/x"));
        assertFalse(new IntentSchemeInterceptor().shouldIntercept(null));
    }

    @Test
    public void aGoneRenderProcessRemovesAndReleasesTheWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        BaseWebView webView = new BaseWebView(activity);
        parent.addView(webView);
        BaseWebViewClient client = new BaseWebViewClient();
        client.setCallback(callback);
        // A null detail argument is accepted. The client returns true, detaches the view from its
        // parent, destroys it and tells the callback once.
        assertTrue(client.onRenderProcessGone(webView, null));
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(List.of("gone"), heard);
    }

    @Test
    public void isSubPathComparesWholeCanonicalSegments() throws Exception {
        BaseWebViewClient client = new BaseWebViewClient();
        File root = java.nio.file.Files.createTempDirectory("web").toFile();
        String base = new File(root, "a/b").getPath();
        assertTrue(client.isSubPath(base + "/page.html", base));
        // A trailing slash on the base path still counts as the same directory.
        assertTrue(client.isSubPath(base, base + "/"));
        // a/bc shares the string prefix a/b but is a different segment, so it is not under base.
        assertFalse(client.isSubPath(new File(root, "a/bc/page.html").getPath(), base));
        // The .. segment resolves to a path outside base, so the canonical comparison rejects it.
        assertFalse(client.isSubPath(base + "/../secret.txt", base));
    }
}
