/*
 * Covers SetActivity, AboutActivity, AgreementActivity, AdsActivity6, AdsActivity4,
 * AgreementDialog and LoadingDialog. Every test starts a fresh process and a backend server. Most
 * tests first run a launch as "user-device", so the ad and system config are loaded before the
 * screen is built. Tests click views, advance time with AppHost.run, and read texts, toasts,
 * started intents, SpUtils values and the reported ad types.
 */
package com.dortemex.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortemex.chronicle.ui.AboutActivity;
import com.dortemex.chronicle.ui.AdsActivity4;
import com.dortemex.chronicle.ui.AdsActivity6;
import com.dortemex.chronicle.ui.AgreementActivity;
import com.dortemex.chronicle.ui.LaunchActivity;
import com.dortemex.chronicle.ui.SetActivity;
import com.dortemex.chronicle.ui.dialog.AgreementDialog;
import com.dortemex.chronicle.ui.dialog.LoadingDialog;
import com.dortemex.chronicle.ui.fuzhu.FuzhuActivity;
import com.dortemex.chronicle.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setActivityCleansOpensAboutAndAgreementAndAsksForARewardedAd() throws Exception {
        AppHost.launch("user-device");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppHost.run(300);
        assertEquals("用户中心", ((TextView) set.findViewById(R.id.title)).getText().toString());
        assertEquals("[Native ad]", AppHost.texts(set.findViewById(R.id.adsView)).toString());
        // Exactly one adType "4" report has reached the server once SetActivity has opened after
        // the launch.
        assertEquals(1, java.util.Collections.frequency(AppHost.reportedTypes(server), "4"));

        // A loose file plus a file inside a subfolder of the cache dir show that clean removes
        // both files and folders.
        File cached = new File(set.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        File image = new File(set.getCacheDir(), "images/a.jpg");
        assertTrue(image.getParentFile().mkdirs() && image.createNewFile());
        set.findViewById(R.id.clean).performClick();
        assertFalse(cached.exists());
        // The images folder itself has to be gone, not just emptied.
        assertFalse(image.getParentFile().exists());
        assertEquals("清理成功", AppHost.latestToast());

        set.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        set.findViewById(R.id.agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // look asks for a rewarded ad, which shows up as one adType "1" report.
        set.findViewById(R.id.look).performClick();
        assertEquals(1, java.util.Collections.frequency(AppHost.reportedTypes(server), "1"));
        set.findViewById(R.id.back).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void lookIsHiddenWithoutSystemInfoOrARewardedPlacement() {
        // Without a launch no system info is loaded, so look stays hidden.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.GONE, set.findViewById(R.id.look).getVisibility());

        // An empty rewardedVideoAd placement hides look as well, even after a full launch.
        server.data().getAsJsonObject("systemInfo").getAsJsonObject("com.dortemex.chronicle")
                .getAsJsonObject("ad").addProperty("rewardedVideoAd", "");
        AppHost.launch("user-device");
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.GONE, set.findViewById(R.id.look).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndANativeAd() {
        AppHost.launch("user-device");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppHost.run(300);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("[Native ad]", AppHost.texts(about.findViewById(R.id.adsView)).toString());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void agreementLoadsThePrivacyPageAndKeepsLinksInItsWebView() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("隐私协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
        WebView webView = agreement.findViewById(R.id.webView);
        // The privacy page loads into the screen's own web view when the activity is created.
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
        // shouldOverrideUrlLoading returns true after loading the link itself, so links open in
        // this same web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://privacy.example/terms.html"));
        assertEquals("https://privacy.example/terms.html", shadowOf(webView).getLastLoadedUrl());
        agreement.findViewById(R.id.back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void adsActivity6MovesTheBarForEachRewardAndOpensFuzhuAfterThree() {
        Intent next = AppHost.launch("user-device");
        AdsActivity6 ads = Robolectric.buildActivity(AdsActivity6.class, next).setup().get();
        SeekBar bar = ads.findViewById(R.id.seekBar);
        TextView count = ads.findViewById(R.id.progressNum);
        assertEquals(0, bar.getProgress());
        assertEquals("3", count.getText().toString());
        // Each of the first two rewards adds 33 to the bar and lowers the count: 0 with "3", then
        // 33 with "2", then 66 with "1".
        for (int reward = 1; reward <= 2; reward++) {
            ads.findViewById(R.id.button).performClick();
            AppHost.run(300);
            assertEquals(33 * reward, bar.getProgress());
            assertEquals(String.valueOf(3 - reward), count.getText().toString());
        }
        // The third reward starts FuzhuActivity instead of moving the bar again.
        ads.findViewById(R.id.button).performClick();
        AppHost.run(300);
        assertEquals(FuzhuActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsActivity6ToastsItsTitleEveryFiveSecondsWhileWaitingForAnAd() {
        // An empty rewardedVideoAd placement means no ad can play, so the screen keeps waiting.
        server.data().getAsJsonObject("systemInfo").getAsJsonObject("com.dortemex.chronicle")
                .getAsJsonObject("ad").addProperty("rewardedVideoAd", "");
        Intent next = AppHost.launch("user-device");
        AdsActivity6 ads = Robolectric.buildActivity(AdsActivity6.class, next).setup().get();
        ads.findViewById(R.id.button).performClick();
        // The title toast first shows within 2.1 s of the click, and exactly one more follows
        // during the next 5 s.
        AppHost.run(2100);
        assertEquals("看完三个视频即可免费使用", AppHost.latestToast());
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        AppHost.run(5000);
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void adsActivity4CountsRewardsInSpUtilsAndOpensFuzhuAtThree() {
        AppHost.launch("user-device");
        AdsActivity4 ads = Robolectric.buildActivity(AdsActivity4.class).setup().get();
        TextView button = ads.findViewById(R.id.button);
        // The hint button stays hidden until the first reward.
        assertEquals(View.GONE, button.getVisibility());
        ads.findViewById(R.id.start).performClick();
        AppHost.run(300);
        // Rewards are counted in SpUtils under "adsNum"; after one reward, the hint names the two
        // that remain.
        assertEquals(1, SpUtils.getInt(ads, "adsNum", 0));
        assertEquals("还差2个视频即可进入免费使用", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        ads.findViewById(R.id.start).performClick();
        AppHost.run(300);
        ads.findViewById(R.id.start).performClick();
        AppHost.run(300);
        assertEquals(FuzhuActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());

        // The stored count outlives the screen, so a new AdsActivity4 at three rewards finishes at
        // once and starts FuzhuActivity.
        AdsActivity4 again = Robolectric.buildActivity(AdsActivity4.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(FuzhuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsActivity4StopsItsHintWhenLeftWithoutAReward() {
        server.data().getAsJsonObject("systemInfo").getAsJsonObject("com.dortemex.chronicle")
                .getAsJsonObject("ad").addProperty("rewardedVideoAd", "");
        AppHost.launch("user-device");
        ActivityController<AdsActivity4> controller = Robolectric.buildActivity(AdsActivity4.class).setup();
        controller.get().findViewById(R.id.start).performClick();
        AppHost.run(300);
        // Destroying the screen while it waits has to stop the repeated hint: no toast appears in
        // the next 8 s.
        controller.pause().stop().destroy();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        AppHost.run(8000);
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void agreementDialogLinksStoresConsentAndCloses() {
        // LaunchActivity hosts the dialog; it is where the link's started intent and the close
        // button's finish show up.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AgreementDialog dialog = new AgreementDialog(launch);
        dialog.setDialogListener(new AgreementDialog.DialogListener() {
            @Override
            public void sure() {
                calls.add("sure");
            }

            @Override
            public void colse() {
                calls.add("colse");
            }
        });
        dialog.show();
        TextView content = dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The first ClickableSpan in the content covers the privacy-policy text, and clicking it
        // starts AgreementActivity from the host.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(AgreementActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(text.getSpans(0, text.length(), ClickableSpan.class)[0]),
                text.getSpanEnd(text.getSpans(0, text.length(), ClickableSpan.class)[0])).toString());

        // sure stores Agreement = 1 in SpUtils, dismisses the dialog and calls sure on the
        // listener.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(1, SpUtils.getInt(launch, "Agreement", 0));
        assertFalse(dialog.isShowing());
        // close still works on the dismissed dialog: it finishes the host and calls colse, so the
        // listener saw sure and then colse.
        dialog.findViewById(R.id.close).performClick();
        assertTrue(launch.isFinishing());
        assertEquals("[sure, colse]", calls.toString());
    }

    @Test
    public void theLoadingDialogShowsItsGifUntilTheScreenResumes() {
        // Only create and start have run, so the screen is not yet resumed and its loadingDialog
        // is still showing.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).create().start();
        LoadingDialog loading = controller.get().loadingDialog;
        assertTrue(loading.isShowing());
        ImageView img = loading.findViewById(R.id.img);
        // The gif arrives after the dialog, so this polls in 100 ms steps for up to 5 s until the
        // image has a drawable.
        for (int i = 0; i < 50 && img.getDrawable() == null; i++) {
            AppHost.run(100);
        }
        assertNotNull(img.getDrawable());
        // Resuming the screen dismisses the loading dialog, and afterwards no dialog is left
        // showing.
        controller.resume();
        assertFalse(loading.isShowing());
        assertNull(AppHost.showingDialog());
    }
}
