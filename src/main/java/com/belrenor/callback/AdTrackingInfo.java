package com.belrenor.callback;

/**
 * The tracking data of the ad click that started a download; the task carries it along.
 */
public class AdTrackingInfo {
}
