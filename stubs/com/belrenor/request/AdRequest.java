package com.belrenor.request;

import com.belrenor.model.AdSettings;

/**
 * Stand-in for the belrenor SDK's ad request (not served): its placement, ad type and settings.
 */
public class AdRequest {
    public String placementId;
    public int adType;
    public AdSettings settings;
}
