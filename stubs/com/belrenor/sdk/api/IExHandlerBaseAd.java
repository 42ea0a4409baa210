package com.belrenor.sdk.api;

import com.belrenor.model.AdContent;

/**
 * Stand-in for the belrenor SDK's ad with a data fetch (not served): only its listener.
 */
public interface IExHandlerBaseAd {
    interface DataFetchListener {
        AdContent getBaseAdContent();

        void onStatusChanged(int status, String text);
    }
}
