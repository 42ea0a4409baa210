/*
 * Exercises MainActivity after a launch as "user-device" has loaded the app config. It covers the
 * five-column game grid with its banner, search that opens a web view, the web buttons and the
 * back key. Helpers reach the web view as the first child of webViewL and read it through its
 * Robolectric shadow. The grid counts as shown when home is visible and webViewL is gone.
 */
package com.dortemex.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.ui.MainActivity;
import com.dortemex.chronicle.ui.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        server = AppHost.startBackend();
        AppHost.launch("user-device");
        // Built without the launch's intent; MainActivity relies on the app-wide state the launch
        // left behind.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(300);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView grid() {
        return main.findViewById(R.id.recyclerView);
    }

    private void search(String text) {
        EditText search = main.findViewById(R.id.search);
        search.setText(text);
        // The IME search action is the path the keyboard's search key takes; the 300 ms run lets
        // the resulting page and ads follow.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(300);
    }

    private WebView webView() {
        LinearLayout webViewL = main.findViewById(R.id.webViewL);
        // Until a page has been opened, webViewL has no child and this returns null.
        return webViewL.getChildCount() == 0 ? null : (WebView) webViewL.getChildAt(0);
    }

    private ShadowWebView web() {
        return shadowOf(webView());
    }

    private boolean gridShown() {
        return main.findViewById(R.id.home).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.webViewL).getVisibility() == View.GONE;
    }

    @Test
    public void theGridFillsFromTheGameListInFiveColumns() {
        assertEquals(5, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals(3, grid().getAdapter().getItemCount());
        View first = grid().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("[英雄联盟]", AppHost.texts(first).toString());
        ImageView img = first.findViewById(R.id.img);
        for (int i = 0; i < 50 && img.getDrawable() == null; i++) {
            AppHost.run(100);
        }
        assertTrue(img.getDrawable() != null);
        assertEquals("[Banner ad]", AppHost.texts(main.findViewById(R.id.adsView)).toString());
    }

    @Test
    public void searchOpensAnAddressAndOtherTextInBing() {
        int reports = server.adReports().size();
        // An empty query opens no web view and asks for no ads, so the report count stays at its
        // start value.
        search("");
        assertEquals(null, webView());
        AppHost.run(300);
        assertEquals(reports, server.adReports().size());

        search("example.com/page");
        assertEquals("http://example.com/page", web().getLastLoadedUrl());
        assertFalse(gridShown());
        // a page that fails to load shows its error and is not loaded again
        web().getWebViewClient().onReceivedError(webView(), -2, "offline", "http://offline.example.com/");
        assertEquals("http://example.com/page", web().getLastLoadedUrl());

        search("王者 攻略");
        // Other text goes into a search URL, percent-encoded as UTF-8, with the space as %20.
        assertEquals("https://cn.bing.com/search?q=%E7%8E%8B%E8%80%85%20%E6%94%BB%E7%95%A5", web().getLastLoadedUrl());
        // The extra 300 ms lets the last interstitial report in; two loaded searches at two
        // reports each give 4.
        AppHost.run(300);
        // a reward and an interstitial for each search
        assertEquals(reports + 4, server.adReports().size());
    }

    @Test
    public void aGameOpensItsPageAfterTheStartDialogsReward() {
        // Row 2 opens StartDialog; its button asks for the reward, after which no dialog remains
        // and the game page loads.
        grid().findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.run(100);
        AppHost.showingDialog().findViewById(R.id.button).performClick();
        AppHost.run(300);
        assertEquals(null, AppHost.showingDialog());
        assertEquals("https://pvp.qq.com/", web().getLastLoadedUrl());
        assertFalse(gridShown());
    }

    @Test
    public void theWebControlsAndTheBackKeyWalkTheHistory() {
        search("first.example.com");
        search("second.example.com");
        // The web view is captured once, and later searches reuse this same instance, so its
        // shadow's counters add up over the whole test.
        WebView webView = webView();
        // the pages the web view has been through
        web().pushEntryToHistory("first.example.com");
        web().pushEntryToHistory("second.example.com");
        // left, right and refresh call goBack, goForward and reload once each; goHome then hides
        // the web view and shows the grid.
        main.findViewById(R.id.left).performClick();
        assertEquals(1, web().getGoBackInvocations());
        main.findViewById(R.id.right).performClick();
        assertEquals(1, web().getGoForwardInvocations());
        main.findViewById(R.id.refresh).performClick();
        assertEquals(1, web().getReloadInvocations());
        main.findViewById(R.id.goHome).performClick();
        assertTrue(gridShown());

        search("third.example.com");
        // With a page showing, the first back key goes back in the web view (the second goBack
        // overall) and is consumed.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, web().getGoBackInvocations());
        // The second back key destroys the captured web view and brings back the grid.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertTrue(gridShown());
    }

    @Test
    public void moreOpensSettingsAndGameBackAndTheBackKeyLeaveAfterAnInterstitial() {
        main.findViewById(R.id.more).performClick();
        // more starts SetActivity; back finishes MainActivity within 300 ms.
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.back).performClick();
        AppHost.run(300);
        assertTrue(main.isFinishing());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(300);
        // A second instance leaves through onBackPressed; the extra runs let its report arrive.
        second.onBackPressed();
        AppHost.run(300);
        assertTrue(second.isFinishing());
        AppHost.run(300);
        // adType "4" reports are the interstitials; one per way of leaving gives 2.
        long interstitials = server.adReports().stream().filter(r -> r.get("adType").equals("4")).count();
        assertEquals(2, interstitials);
    }
}
