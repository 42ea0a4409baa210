package com.belrenor.sdk.api;

/**
 * Stand-in for the belrenor SDK's integration check listener (not served).
 */
public interface IntegrationCheckListener {
    void onValidationSucceed();

    void onValidationFail(String message);
}
