package com.belrenor.model;

import java.util.List;

/**
 * Stand-in for the belrenor SDK's per-offer settings from its server (not served): plain values.
 */
public class AdSettings {
    public int shakeWay;
    public int shakeStrength;
    public List<Double> shakeStrengthList;
    public long shakeDetectDurationTime;
    public long shakeTimeMs;
    public int endcardStyle;
    public String secPosterUrl;
    public int hideForDownload;
    public int blockForDownload;
    public int posterType;
    public int hideBubble;
    public int optionFlag;
    public String optionText;
    public int taskCompleteStyle;
    public int fingerIcon;
    public boolean extraViewEnabled;
    public boolean extraLayerEnabled;
    public boolean extraPanelEnabled;
    /** Read by the stand-in EndcardHelper: the endcard is skipped; the card is a drop card; it is hidden. */
    public boolean endcardSkipped;
    public boolean dropCard;
    public boolean dropCardHidden;
    public int autoInstall;
    public int downloadType;
    public int installPrompt;
    public int installTracking;

    public int getShakeWay() {
        return shakeWay;
    }

    public int getShakeStrength() {
        return shakeStrength;
    }

    public List<Double> getShakeStrengthList() {
        return shakeStrengthList;
    }

    public long getShakeDetectDurationTime() {
        return shakeDetectDurationTime;
    }

    public long getShakeTimeMs() {
        return shakeTimeMs;
    }

    public int getEndcardStyle() {
        return endcardStyle;
    }

    public String getSecPosterUrl() {
        return secPosterUrl;
    }

    public int getHideForDownload() {
        return hideForDownload;
    }

    public int getBlockForDownload() {
        return blockForDownload;
    }

    public int getPosterType() {
        return posterType;
    }

    public int getHideBubble() {
        return hideBubble;
    }

    public int getOptionFlag() {
        return optionFlag;
    }

    public String getOptionText() {
        return optionText;
    }

    public int getTaskCompleteStyle() {
        return taskCompleteStyle;
    }

    public int getFingerIcon() {
        return fingerIcon;
    }

    public boolean isExtraViewEnabled() {
        return extraViewEnabled;
    }

    public boolean isExtraLayerEnabled() {
        return extraLayerEnabled;
    }

    public boolean isExtraPanelEnabled() {
        return extraPanelEnabled;
    }

    public int getAutoInstall() {
        return autoInstall;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getInstallPrompt() {
        return installPrompt;
    }

    public int getInstallTracking() {
        return installTracking;
    }
}
