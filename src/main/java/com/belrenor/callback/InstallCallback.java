package com.belrenor.callback;

/**
 * Hears whether an install prompt could be shown.
 */
public interface InstallCallback {
    void onResult(boolean success);
}
