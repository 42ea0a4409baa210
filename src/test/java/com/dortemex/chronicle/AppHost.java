package com.dortemex.chronicle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.chronicle.net.HttpUtils;
import com.dortemex.chronicle.ui.MyApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The host's part for runs and tests: network, device id, a fresh app process state, the main
 * looper's clock, and what a screen shows.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the backend stand-in and points the app's addresses at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = new BackendServer(0);
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
        return server;
    }

    /** A fresh process: the app's statics as at its start, and no backend (a closed local port). */
    public static void freshProcess() {
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:9");
        MyApp.isNoRisk = true;
        MyApp.systemInfoBean = null;
        MyApp.riskBean = null;
        MyApp.adsBean = null;
    }

    /** Runs the launch for the device androidId until it routes on; null if it does not. */
    public static Intent launch(String androidId) {
        connectNetwork();
        setAndroidId(androidId);
        Activity launch = org.robolectric.Robolectric.buildActivity(com.dortemex.chronicle.ui.LaunchActivity.class).setup().get();
        return runUntilStart(launch, 8000);
    }

    /** The ad type of each ad report the backend has received, once the uploads under way are in. */
    public static List<String> reportedTypes(BackendServer server) {
        run(300);
        List<String> types = new ArrayList<>();
        for (java.util.Map<String, String> report : server.adReports()) {
            types.add(report.get("adType"));
        }
        return types;
    }

    public static void connectNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Lets the main looper's clock run for simulatedMs, giving other threads real time to answer. */
    public static void run(long simulatedMs) {
        for (long t = 0; t < simulatedMs; t += 100) {
            sleep();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        sleep();
        ShadowLooper.idleMainLooper();
    }

    /** Runs until the activity starts another one, at most maxSimulatedMs; null if it does not. */
    public static Intent runUntilStart(Activity activity, long maxSimulatedMs) {
        for (long t = 0; t <= maxSimulatedMs; t += 100) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /** Gives other threads a moment, and waits (2 s at most) for the app's HTTP calls to be answered. */
    private static void sleep() {
        try {
            java.lang.reflect.Field client = HttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            Thread.sleep(10);
            for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of the visible views under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            texts.add("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The dialog on top, if one is showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n   shows: " + texts(activity));
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            out.append("\n   dialog ").append(dialog.getClass().getSimpleName()).append(": ")
                    .append(texts(dialog.getWindow().getDecorView()));
        }
        if (latestToast() != null) {
            out.append("\n   toast: ").append(latestToast());
        }
        return out.toString();
    }
}
