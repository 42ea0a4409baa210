package com.anythink.core.common.mix.config;

import android.content.Context;

import com.anythink.core.api.bridge.IATBaseAdAdapter;
import com.anythink.core.common.mix.splash.api.SplashCloseListener;

import java.util.Map;

/**
 * Stand-in for the ad SDK's mix ad request (not served): the context, the network adapter, the
 * splash close listener, the request's int values, and the server info the factory hands it.
 */
public class MixAdParams {
    private final Context context;
    private final IATBaseAdAdapter adapter;
    private final SplashCloseListener closeListener;
    private final Map<String, Integer> values;
    private MixServerExtraInfo serverExtraInfo;

    public MixAdParams(Context context, IATBaseAdAdapter adapter, SplashCloseListener closeListener,
                       Map<String, Integer> values) {
        this.context = context;
        this.adapter = adapter;
        this.closeListener = closeListener;
        this.values = values;
    }

    public Context getContext() {
        return context;
    }

    public IATBaseAdAdapter getAdapter() {
        return adapter;
    }

    public SplashCloseListener getCloseListener() {
        return closeListener;
    }

    public int getInt(String key) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }

    public MixServerExtraInfo getServerExtraInfo() {
        return serverExtraInfo;
    }

    public void setServerExtraInfo(MixServerExtraInfo serverExtraInfo) {
        this.serverExtraInfo = serverExtraInfo;
    }
}
