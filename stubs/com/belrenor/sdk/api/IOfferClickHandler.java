package com.belrenor.sdk.api;

import android.content.Context;

import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for the belrenor SDK's offer click API (not served).
 */
public abstract class IOfferClickHandler {
    public abstract boolean startDataFetchApp(Context context, AdContent offer, AdRequest request, String dataUrl);
}
