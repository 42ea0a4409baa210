package com.belrenor.request;

/**
 * Stand-in for the belrenor SDK's ad request (not served): its placement.
 */
public class AdRequest {
    public String placementId;
}
