package com.dortemex.chronicle;

import android.app.Activity;
import android.content.Intent;

import com.dortemex.chronicle.ui.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The README's start command: Robolectric hosts the app. Each launch starts LaunchActivity, opens
 * every activity the app starts and prints what each screen shows. Three launches: without a
 * backend, with the backend stand-in for a device without risk, and for a device its data marks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void launchWithoutBackend() {
        AppHost.freshProcess();
        AppHost.connectNetwork();
        launch("no backend reachable");
    }

    @Test
    public void launchWithoutRisk() throws Exception {
        launchWithBackend("backend stand-in, device without risk", "user-device");
    }

    @Test
    public void launchAsRiskUser() throws Exception {
        launchWithBackend("backend stand-in, device marked as risk", "risk-device");
    }

    private void launchWithBackend(String title, String androidId) throws Exception {
        AppHost.freshProcess();
        AppHost.connectNetwork();
        AppHost.setAndroidId(androidId);
        BackendServer server = AppHost.startBackend();
        try {
            launch(title + " (box id BX" + androidId + ")");
            System.out.println("   ad reports received by the backend: " + server.adReports().size());
        } finally {
            server.stop();
        }
    }

    private void launch(String title) {
        System.out.println("\n##### launch: " + title);
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int hop = 0; hop < 3; hop++) {
            Intent next = watch(activity);
            if (next == null) {
                break;
            }
            System.out.println("-> starts " + next.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    /** Prints the screen each time what it shows changes, until it starts another activity (9 s at most). */
    private static Intent watch(Activity activity) {
        String shown = "";
        for (int t = 0; t <= 9000; t += 100) {
            String now = AppHost.describe(activity);
            if (!now.equals(shown)) {
                System.out.println(now);
                shown = now;
            }
            Intent next = AppHost.runUntilStart(activity, 0);
            if (next != null) {
                return next;
            }
            AppHost.run(100);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
