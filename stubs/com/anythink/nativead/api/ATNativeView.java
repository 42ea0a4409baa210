package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the ad SDK's native ad view that layouts hold; a native ad renders into it.
 */
public class ATNativeView extends ATNativeAdView {
    public ATNativeView(Context context) {
        super(context);
    }

    public ATNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
