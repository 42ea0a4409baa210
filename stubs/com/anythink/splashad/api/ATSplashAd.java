/*
 * Imitates the SDK's splash with a plain text view that closes itself after three seconds, not
 * when the ad network's splash ends, and it never reports a load timeout or a click.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInPlacement;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's splash ad: a loaded splash shows a plain view in the container,
 * reports the show, and after its three seconds removes itself and reports the dismiss. A finishing
 * activity shows nothing.
 */
public class ATSplashAd {
    private final StandInPlacement placement;
    private ATSplashExListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private Map<String, Object> localExtra;

    public ATSplashAd(Context context, String placementId, Object requestInfo, int fetchAdTimeout) {
        placement = new StandInPlacement(placementId, "Splash");
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }

    /**
     * Empty body: the SDK keeps this listener for app download events, but here it is dropped.
     */
    public void setAdDownloadListener(Object downloadListener) {
    }

    public void loadAd() {
        placement.load(new StandInPlacement.LoadResult() {
            @Override
            public void loaded() {
                if (listener != null) listener.onAdLoaded(false);
            }

            @Override
            public void failed(AdError error) {
                if (listener != null) listener.onNoAdError(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return placement.caches();
    }

    public void show(Activity activity, ViewGroup container, Object skipInfo, ATShowConfig showConfig) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ATAdInfo info = placement.take(showConfig);
        if (info == null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("Splash ad");
        container.addView(view);
        StandInPlacement.post(() -> {
            if (listener != null) listener.onAdShow(info);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
        });
        StandInPlacement.postDelayed(() -> {
            container.removeView(view);
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, 3000);
    }
}
