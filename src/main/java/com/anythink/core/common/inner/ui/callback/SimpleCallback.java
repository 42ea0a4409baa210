/*
 * Single no-argument hook, invoked through onCallback.
 */
package com.anythink.core.common.inner.ui.callback;

public interface SimpleCallback {
    void onCallback();
}
