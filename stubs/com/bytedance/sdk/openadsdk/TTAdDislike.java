package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the SDK's dislike API (not served): only its callback.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
