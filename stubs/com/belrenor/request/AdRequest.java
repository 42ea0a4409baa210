package com.belrenor.request;

import com.belrenor.model.AdSettings;

/**
 * Stand-in for the belrenor SDK's ad request (not served): its placement, ad type, settings and
 * the request's ids, network and format.
 */
public class AdRequest {
    public String placementId;
    public String requestId;
    public String sessionId;
    public int networkType;
    public int format;
    public int adType;
    public AdSettings settings;
}
