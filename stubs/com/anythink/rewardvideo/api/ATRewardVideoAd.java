package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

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
 * Stand-in for the ad SDK's rewarded video: a shown ad starts, plays to its end, grants the reward
 * and is closed. A viewer who closes it early (watchToEnd false) gets the close without the reward.
 */
public class ATRewardVideoAd {
    /** Whether the stand-in's viewer watches each video to its end. */
    public static boolean watchToEnd = true;
    private final StandInPlacement placement;
    private ATRewardVideoExListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        placement = new StandInPlacement(placementId, "RewardedVideo");
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }

    /**
     * Ignored in this stub, as is the next listener; the SDK keeps both.
     */
    public void setAdDownloadListener(Object downloadListener) {
    }

    public void setAdMultipleLoadedListener(Object multipleLoadedListener) {
    }

    /**
     * Kept but never read in this stub; the SDK uses these extras when it loads, for example for
     * server-side rewards.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        placement.load(new StandInPlacement.LoadResult() {
            @Override
            public void loaded() {
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                if (listener != null) listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return placement.caches();
    }

    /**
     * No video plays in this stub. The start, then the end with the reward, then the close are
     * posted in turn, while the SDK waits on real playback and on the user.
     */
    public void show(Activity activity, ATShowConfig showConfig) {
        ATAdInfo info = placement.take(showConfig);
        if (info == null) {
            return;
        }
        boolean toEnd = watchToEnd;
        StandInPlacement.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
        });
        StandInPlacement.post(() -> {
            if (listener != null && toEnd) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
        });
        StandInPlacement.post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }
}
