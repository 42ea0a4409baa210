/*
 * Runs the app's ad flows under Robolectric against a local BackendServer, starting every test
 * from a reset process state. Tests drive the launch and the screens through AppHost, then check
 * what the views show and which ad reports reach the backend. The later tests call the Taku ad
 * classes directly: creation per ad type, a failed splash load, a banner moved between containers,
 * a native reload, and a revenue event. tearDown stops the server and restores the static
 * watchToEnd flag so one test's setting does not reach the next.
 */
package com.dortemex.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.dortemex.chronicle.ui.AdsActivity6;
import com.dortemex.chronicle.ui.LaunchActivity;
import com.dortemex.chronicle.ui.MainActivity;
import com.dortemex.chronicle.ui.SetActivity;
import com.dortemex.chronicle.widget.ads.config.SimpleAdConfig;
import com.dortemex.chronicle.widget.ads.core.Ad;
import com.dortemex.chronicle.widget.ads.core.AdType;
import com.dortemex.chronicle.widget.taku.TakuAd;
import com.dortemex.chronicle.widget.taku.TakuBannerAd;
import com.dortemex.chronicle.widget.taku.TakuInsertAd;
import com.dortemex.chronicle.widget.taku.TakuNativeAd;
import com.dortemex.chronicle.widget.taku.TakuRewardAd;
import com.dortemex.chronicle.widget.taku.TakuSplashAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One server per test: started in setUp, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // freshProcess points the app at a closed port, and startBackend then replaces that
        // address with the server's URL. Reversing the two calls would leave the app with no
        // backend.
        AppHost.freshProcess();
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
        // watchToEnd is static, so it is set back to true for the tests that expect a rewarded ad
        // to be watched to the end.
        ATRewardVideoAd.watchToEnd = true;
    }

    @Test
    public void aSplashThatFailsToLoadGoesOnAtOnce() {
        // The backend's config is changed before the launch fetches it, so the empty splash
        // placement applies to this run.
        server.data().getAsJsonObject("systemInfo").getAsJsonObject("com.dortemex.chronicle")
                .getAsJsonObject("ad").addProperty("splashAd", "");
        AppHost.connectNetwork();
        AppHost.setAndroidId("user-device");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Polls every 100 simulated ms, 21 times within 2000 ms. If nothing starts it returns
        // null, and the next line then fails the test with an exception.
        Intent next = AppHost.runUntilStart(launch, 2000);
        assertEquals(AdsActivity6.class.getName(), next.getComponent().getClassName());
        assertTrue(AppHost.reportedTypes(server).isEmpty());
    }

    @Test
    public void anInterstitialClosesIntoInsertAdsCloseWithTheCallersType() {
        // launch connects the network, sets the device id and runs LaunchActivity for up to 8000
        // ms. Its returned intent is not needed here.
        AppHost.launch("user-device");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three 100 ms steps and a final idle, with a pause for open HTTP calls before each, so
        // the screen's ad loads can complete.
        AppHost.run(300);
        main.findViewById(R.id.game).performClick();
        AppHost.run(300);
        assertTrue(main.isFinishing());
        // reportedTypes first runs 300 ms so uploads still under way arrive. The third report,
        // index 2, is the interstitial's, with placement b-interstitial and ecpm 250.
        assertEquals("[2, 7, 4]", AppHost.reportedTypes(server).toString());
        Map<String, String> report = server.adReports().get(2);
        assertEquals("b-interstitial", report.get("placementId"));
        assertEquals("250", report.get("ecpm"));
    }

    @Test
    public void aRewardedAdRewardsWhenWatchedAndNotWhenClosedEarly() {
        // The launch's intent is passed on so AdsActivity6 starts with the extras the launch gave
        // it.
        Intent next = AppHost.launch("user-device");
        AdsActivity6 ads = Robolectric.buildActivity(AdsActivity6.class, next).setup().get();
        TextView count = ads.findViewById(R.id.progressNum);
        assertEquals("3", count.getText().toString());
        ads.findViewById(R.id.button).performClick();
        AppHost.run(300);
        // A rewarded ad watched to the end lowers the counter from 3 to 2.
        assertEquals("2", count.getText().toString());

        // With the ad closed early, the counter stays at 2 and the ads_top view stays visible.
        ATRewardVideoAd.watchToEnd = false;
        ads.findViewById(R.id.button).performClick();
        AppHost.run(300);
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, ads.findViewById(R.id.ads_top).getVisibility());
        assertEquals("[2, 1, 1]", AppHost.reportedTypes(server).toString());
    }

    @Test
    public void bannerAndNativeAdsShowAndAreReported() {
        AppHost.launch("user-device");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(300);
        // texts walks only visible views, so the banner's text shows up here only once it is
        // displayed.
        assertEquals("[Banner ad]", AppHost.texts(main.findViewById(R.id.adsView)).toString());
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppHost.run(300);
        assertEquals("[Native ad]", AppHost.texts(set.findViewById(R.id.adsView)).toString());
        // containsAll checks only that these types were reported, not their order or count.
        assertTrue(AppHost.reportedTypes(server).containsAll(List.of("2", "7", "5", "4")));
    }

    @Test
    public void aRiskUserGetsNoAdsAndRewardsPassAtOnce() {
        // The risk-device id yields no ads. The reward click lowers the counter at once, without
        // running the looper, and no reports are sent.
        AppHost.launch("risk-device");
        AdsActivity6 ads = Robolectric.buildActivity(AdsActivity6.class).setup().get();
        ads.findViewById(R.id.button).performClick();
        assertEquals("2", ((TextView) ads.findViewById(R.id.progressNum)).getText().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(300);
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.adsView)).getChildCount());
        assertTrue(AppHost.reportedTypes(server).isEmpty());
    }

    @Test
    public void withoutSystemInfoRewardsPassAtOnce() {
        // No launch runs, so systemInfoBean stays null as freshProcess left it, and the click
        // passes the reward straight away.
        AdsActivity6 ads = Robolectric.buildActivity(AdsActivity6.class).setup().get();
        ads.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, ads.findViewById(R.id.ads_top).getVisibility());
    }

    @Test
    public void takuAdBuildsTheClassOfEachAdType() {
        // AppOpen maps to the splash class, and both rewarded types map to TakuRewardAd.
        assertTrue(TakuAd.create(SimpleAdConfig.config("p", AdType.AppOpen)) instanceof TakuSplashAd);
        assertTrue(TakuAd.create(SimpleAdConfig.config("p", AdType.Banner)) instanceof TakuBannerAd);
        assertTrue(TakuAd.create(SimpleAdConfig.config("p", AdType.Interstitial)) instanceof TakuInsertAd);
        assertTrue(TakuAd.create(SimpleAdConfig.config("p", AdType.Native)) instanceof TakuNativeAd);
        assertTrue(TakuAd.create(SimpleAdConfig.config("p", AdType.RewardedInterstitial)) instanceof TakuRewardAd);
        assertTrue(TakuAd.create(SimpleAdConfig.config("p", AdType.RewardedVideo)) instanceof TakuRewardAd);
        AdsActivity6 ads = Robolectric.buildActivity(AdsActivity6.class).setup().get();
        List<Object> loaded = new ArrayList<>();
        // The callback is a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        TakuAd.INSTANCE.loadWithCallback(ads, SimpleAdConfig.config("p", AdType.Interstitial), ad -> {
            loaded.add(ad);
            return kotlin.Unit.INSTANCE;
        });
        AppHost.run(100);
        assertTrue(loaded.get(0) instanceof TakuInsertAd);
        assertNotNull(((TakuInsertAd) loaded.get(0)).getValue());
    }

    @Test
    public void aSplashLoadThatFindsNoAdCompletesItsCallbackWithTheFailure() {
        AdsActivity6 host = Robolectric.buildActivity(AdsActivity6.class).setup().get();
        List<Ad> done = new ArrayList<>();
        // With an empty placement id the load finds no ad, yet the callback still receives the
        // splash itself, carrying failure code 3001.
        TakuSplashAd splash = new TakuSplashAd(SimpleAdConfig.config("", AdType.AppOpen));
        splash.load(host, done::add);
        AppHost.run(100);
        assertEquals(List.of(splash), done);
        assertEquals("3001", splash.getFailure().getCode());
    }

    @Test
    public void aBannerFromTheLoaderReportsBackAndMovesToAnotherContainer() {
        AdsActivity6 host = Robolectric.buildActivity(AdsActivity6.class).setup().get();
        List<Object> loaded = new ArrayList<>();
        // loadWithCallback returns the ad at once, so show can be called before the load
        // completes. The callback then fires with that same banner.
        Ad banner = TakuAd.INSTANCE.loadWithCallback(host, SimpleAdConfig.config("b", AdType.Banner), ad -> {
            loaded.add(ad);
            return kotlin.Unit.INSTANCE;
        });
        FrameLayout first = new FrameLayout(host);
        first.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        banner.show(host, first);
        AppHost.run(100);
        assertEquals(List.of(banner), loaded);
        assertTrue(banner.isReady());

        FrameLayout second = new FrameLayout(host);
        second.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Showing the ready banner again, into a second container, displays its text there.
        banner.show(host, second);
        AppHost.run(100);
        assertEquals("[Banner ad]", AppHost.texts(second).toString());
    }

    @Test
    public void aNativeShowWithNothingCachedKeepsTheShownAdAndAsksForAnother() {
        AdsActivity6 host = Robolectric.buildActivity(AdsActivity6.class).setup().get();
        ATNativeView view = new ATNativeView(host);
        TakuNativeAd nativeAd = new TakuNativeAd(SimpleAdConfig.config("n", AdType.Native));
        List<Ad> loads = new ArrayList<>();
        nativeAd.setNativeAdCallback(new TakuNativeAd.OnNativeAdCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
                loads.add(ad);
            }
        });
        // A null load callback is accepted. Loads are counted through the callback set just above.
        nativeAd.load(host, null);
        AppHost.run(100);
        nativeAd.show(host, view);
        assertEquals("[Native ad]", AppHost.texts(view).toString());
        // A second show with nothing cached keeps the shown ad in the view and starts another
        // load, so loads reaches 2.
        nativeAd.show(host, view);
        AppHost.run(100);
        assertEquals("[Native ad]", AppHost.texts(view).toString());
        assertEquals(2, loads.size());
    }

    @Test
    public void aPaidEventGivesItsRevenueInMicrosAndItsCurrency() {
        TakuRewardAd reward = new TakuRewardAd(SimpleAdConfig.config("r", AdType.RewardedVideo));
        List<String> paid = new ArrayList<>();
        reward.adCallback(new TakuRewardAd.OnRewardCallback() {
            @Override
            public void onPaidEvent(Ad ad, long micros, String currencyCode, String precisionType) {
                paid.add(micros + " " + currencyCode);
            }
        });
        // A revenue of 2.5 in the ATAdInfo arrives as 2500, that is 2.5 times 1000, with currency
        // code CNY.
        reward.adRevenueListenerImpl().onAdRevenuePaid(new ATAdInfo("r", "RewardedVideo", 2.5, null));
        assertEquals("[2500 CNY]", paid.toString());
    }
}
