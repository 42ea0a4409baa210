/*
 * Banner mix adapter that returns the loader's ad view as an Android View.
 */
package com.anythink.core.common.inner.mixad.adapter;

import android.view.View;

import com.anythink.core.common.mix.adapter.api.MixBannerAdapter;

public final class BannerAdapter extends BaseAdapter implements MixBannerAdapter {
    @Override
    public final View getAdView() {
        try {
            // Any failure, including a failed cast to View, returns null instead of throwing.
            return delegate != null ? (View) delegate.getAdView() : null;
        } catch (Throwable ignore) {
            return null;
        }
    }
}
