/*
 * Tests where the launch screen sends the user. Each test starts a fresh process, optionally
 * starts the backend and sets a device id, runs LaunchActivity, and checks the started activity,
 * the MyApp state and the ad reports. Two tests call MainPresenter directly with a recording proxy
 * of its view, to see which callback a request reaches.
 */
package com.dortemex.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dortemex.chronicle.presenter.MainPresenter;
import com.dortemex.chronicle.ui.AdsActivity6;
import com.dortemex.chronicle.ui.LaunchActivity;
import com.dortemex.chronicle.ui.MyApp;
import com.dortemex.chronicle.ui.fuzhu.FuzhuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private BackendServer server;

    @Before
    public void setUp() {
        AppHost.freshProcess();
    }

    @After
    public void tearDown() {
        // Only some tests start a server, so teardown has to handle a null one.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void withoutBackendGoesToFuzhuWhenTheProgressRunsOut() {
        AppHost.connectNetwork();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Nothing may start within 6.8 s, and FuzhuActivity must start within the next 0.5 s with
        // the bar at 100. So without a backend, the launch moves on between 6.8 s and 7.3 s.
        assertNull(AppHost.runUntilStart(launch, 6800));
        Intent next = AppHost.runUntilStart(launch, 500);
        assertEquals(FuzhuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) launch.findViewById(R.id.progressBar)).getProgress());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withoutNetworkToasts() {
        // connectNetwork is not called here, so the launch sees no network and shows the toast.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals("网络未连接", AppHost.latestToast());
    }

    @Test
    public void userWithoutRiskSeesTheSplashThenAdsActivity6() throws Exception {
        server = AppHost.startBackend();
        AppHost.connectNetwork();
        AppHost.setAndroidId("user-device");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        FrameLayout openView = launch.findViewById(R.id.openView);
        // Polls in 100 ms steps, for up to 6 s, until the splash view has been added to openView.
        for (int i = 0; i < 60 && openView.getChildCount() == 0; i++) {
            AppHost.run(100);
        }
        assertEquals("[Splash ad]", AppHost.texts(openView).toString());
        assertEquals(View.GONE, launch.findViewById(R.id.logo).getVisibility());
        // The default server data carries statusType "3", which together with no risk sends the
        // launch to AdsActivity6.
        assertEquals("3", MyApp.adsBean.getData().getStatusType());
        assertEquals("a-chronicle", MyApp.systemInfoBean.getData().getAd().getAppId());
        assertNotNull(MyApp.getInstance().getInsertAd());
        assertTrue(MyApp.getInstance().getInsertAd().isReady());
        assertEquals("BXuser-device", MyApp.riskBean.getData().getDeviceVal());
        assertTrue(MyApp.isNoRisk);

        // After the splash, AdsActivity6 starts within 3.5 s; the first report is the splash
        // itself, with adType "2" and its placement id.
        Intent next = AppHost.runUntilStart(launch, 3500);
        assertEquals(AdsActivity6.class.getName(), next.getComponent().getClassName());
        Map<String, String> report = server.adReports().get(0);
        assertEquals("2", report.get("adType"));
        assertEquals("b-splash", report.get("placementId"));
    }

    @Test
    public void riskUserGoesToFuzhuWithoutAds() throws Exception {
        server = AppHost.startBackend();
        // The server data marks "risk-device", so isNoRisk ends false and no ad of any kind is
        // reported.
        Intent next = AppHost.launch("risk-device");
        assertEquals(FuzhuActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MyApp.isNoRisk);
        assertTrue(server.adReports().isEmpty());
    }

    @Test
    public void userWithoutRiskGoesToFuzhuUnlessStatusTypeIs3() throws Exception {
        server = AppHost.startBackend();
        server.data().getAsJsonArray("adConfigs").get(0).getAsJsonObject().addProperty("statusType", "1");
        Intent next = AppHost.launch("user-device");
        assertEquals(FuzhuActivity.class.getName(), next.getComponent().getClassName());
        // With statusType "1", the splash is the single report before FuzhuActivity starts.
        assertEquals(1, server.adReports().size());
    }

    private MainPresenter.MainView recording(List<String> calls) {
        // The dynamic proxy implements MainView by recording each method name, plus the first
        // argument for fail, and returning null.
        return (MainPresenter.MainView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainPresenter.MainView.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (method.getName().equals("fail") ? " " + args[0] : ""));
                    return null;
                });
    }

    @Test
    public void aTokenRequestThatCannotReachTheBackendReachesFail() {
        List<String> calls = new ArrayList<>();
        // No server is running, so the request cannot connect and the presenter reports fail with
        // code 500.
        new MainPresenter(recording(calls), RuntimeEnvironment.getApplication()).getToken("device", "channel");
        // The answer may take several passes, so pending work runs up to 100 times until one call
        // has been recorded.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            AppHost.run(0);
        }
        assertEquals("[fail 500]", calls.toString());
    }

    @Test
    public void anErrorAnswerReachesFailAndTheLaunchMovesOnWhenTheProgressRunsOut() throws Exception {
        server = AppHost.startBackend();
        server.data().getAsJsonArray("adConfigs").get(0).getAsJsonObject().addProperty("channel", "other");
        List<String> calls = new ArrayList<>();
        new MainPresenter(recording(calls), RuntimeEnvironment.getApplication()).loadAdvertisementConfiguration();
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            AppHost.run(0);
        }
        assertEquals("[fail 404]", calls.toString());

        AppHost.connectNetwork();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The same 404 during a real launch leaves adsBean null, yet FuzhuActivity still starts in
        // the same 6.8 s to 7.3 s window.
        assertNull(AppHost.runUntilStart(launch, 6800));
        assertNull(MyApp.adsBean);
        assertEquals(FuzhuActivity.class.getName(), AppHost.runUntilStart(launch, 500).getComponent().getClassName());
    }
}
