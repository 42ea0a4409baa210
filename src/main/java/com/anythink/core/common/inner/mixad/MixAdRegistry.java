/*
 * Process-wide store that passes adapters and interaction or reward callbacks between components
 * by string key. A producer calls a put method and a consumer later calls the matching take
 * method, which removes the entry, so each stored object is handed out at most once per put. The
 * three maps are separate, so one key can hold an adapter and both callback kinds at the same
 * time.
 */
package com.anythink.core.common.inner.mixad;

import android.text.TextUtils;

import com.anythink.core.common.inner.mixad.delegate.source.SourceAdapter;
import com.anythink.core.common.mix.loader.api.MixAdLoader;
import com.anythink.core.common.mix.show.api.MixShowHandler;

import java.util.HashMap;
import java.util.Map;

public class MixAdRegistry {
    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built registry.
     */
    private static volatile MixAdRegistry instance;
    private final Map<String, SourceAdapter> adapters;
    private final Map<String, MixShowHandler.RewardCallback> rewardCallbacks;
    private final Map<String, MixAdLoader.InteractionCallback> interactionCallbacks;

    private MixAdRegistry() {
        this.adapters = new HashMap<>(2);
        this.rewardCallbacks = new HashMap<>(2);
        this.interactionCallbacks = new HashMap<>(2);
    }

    public static MixAdRegistry getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock keeps two racing threads from each creating one.
        if (instance == null) {
            synchronized (MixAdRegistry.class) {
                if (instance == null) {
                    instance = new MixAdRegistry();
                }
            }
        }
        return instance;
    }

    public final void putAdapter(String key, SourceAdapter adapter) {
        // A null value or a null or empty key is dropped silently, and a repeated key replaces the
        // earlier entry.
        if (adapter == null || TextUtils.isEmpty(key)) {
            return;
        }
        adapters.put(key, adapter);
    }

    /**
     * 取出方法，一次性
     */
    public final SourceAdapter takeAdapter(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Because remove both reads and clears the entry, a second take with the same key returns
        // null.
        return adapters.remove(key);
    }

    public final void putInteractionCallback(String key, MixAdLoader.InteractionCallback callback) {
        if (callback == null || TextUtils.isEmpty(key)) {
            return;
        }
        interactionCallbacks.put(key, callback);
    }

    /**
     * 取出listener。一次性
     */
    public final MixAdLoader.InteractionCallback takeInteractionCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return interactionCallbacks.remove(key);
    }

    public final void putRewardCallback(String key, MixShowHandler.RewardCallback callback) {
        if (callback == null || TextUtils.isEmpty(key)) {
            return;
        }
        rewardCallbacks.put(key, callback);
    }

    /**
     * 取出listener。一次性
     */
    public final MixShowHandler.RewardCallback takeRewardCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return rewardCallbacks.remove(key);
    }

}
