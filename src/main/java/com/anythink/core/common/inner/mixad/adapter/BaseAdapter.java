/*
 * Shared base for the mix adapters that holds the loader they delegate their work to.
 */
package com.anythink.core.common.inner.mixad.adapter;

import com.anythink.core.common.mix.adapter.api.MixAdapter;
import com.anythink.core.common.mix.loader.api.MixAdLoader;

public abstract class BaseAdapter implements MixAdapter {
    protected MixAdLoader delegate;

    @Override
    public final void setLoader(MixAdLoader loader) {
        this.delegate = loader;
    }
}
