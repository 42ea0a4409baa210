package com.anythink.core.api;

import java.util.UUID;

/**
 * Stand-in for the ad SDK's info on one shown ad: the placement, the format name
 * ("Splash", "Interstitial", "RewardedVideo", "Banner", "Native"), its ecpm and its show id.
 * The stand-in is its own single ad source.
 */
public class ATAdInfo {
    private final String placementId;
    private final String format;
    private final double ecpm;
    private final String scenarioId;
    private final String showId = UUID.randomUUID().toString();

    public ATAdInfo(String placementId, String format, double ecpm, String scenarioId) {
        this.placementId = placementId;
        this.format = format;
        this.ecpm = ecpm;
        this.scenarioId = scenarioId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getFormat() {
        return format;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** Revenue of this one impression: ecpm is per thousand. */
    public Double getPublisherRevenue() {
        return ecpm / 1000;
    }

    public String getEcpmPrecision() {
        return "exact";
    }

    public String getCurrency() {
        return "CNY";
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public String getShowId() {
        return showId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return placementId;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public int getSegmentId() {
        return 0;
    }

    public int getAdsourceIndex() {
        return 0;
    }

    public int isHeaderBiddingAdsource() {
        return 0;
    }

    public int getAdSourceAdType() {
        return 0;
    }

    public int getBidType() {
        return 0;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + format + " " + placementId + " ecpm=" + ecpm + " showId=" + showId + "}";
    }
}
