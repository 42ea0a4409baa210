package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in SDK's ad cache for one ad object: a load fills it (an empty placement id fails),
 * a show takes the ad out of it. Results reach the listeners on the main thread, as the SDK's do.
 */
public class StandInPlacement {
    public static final double ECPM = 2.5;
    private final String placementId;
    private final String format;
    private boolean loading;
    private boolean ready;

    public StandInPlacement(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public interface LoadResult {
        void loaded();

        void failed(AdError error);
    }

    public void load(LoadResult result) {
        if (loading) {
            return;
        }
        loading = true;
        post(() -> {
            loading = false;
            if (placementId == null || placementId.isEmpty()) {
                result.failed(new AdError("3001", "placement id is empty"));
            } else {
                ready = true;
                result.loaded();
            }
        });
    }

    /** Takes the cached ad for a show, or null when none is ready. */
    public ATAdInfo take(ATShowConfig config) {
        if (!ready) {
            return null;
        }
        ready = false;
        return new ATAdInfo(placementId, format, ECPM, config == null ? null : config.getScenarioId());
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdStatusInfo status() {
        return new ATAdStatusInfo(loading, ready);
    }

    public List<ATAdInfo> caches() {
        List<ATAdInfo> list = new ArrayList<>();
        if (ready) {
            list.add(new ATAdInfo(placementId, format, ECPM, null));
        }
        return list;
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
