/*
 * Hands out one cached key-value store per user id, built on first request through DefaultStore
 * from a StoreConfig. The overloads fill limit and max with 1 and meet in one synchronized lookup,
 * so concurrent callers asking for the same id share a store. A null context or empty id gets a
 * new, uncached EmptyStore. Keys are also sorted into system and user keys by their suffix.
 */
package com.belrenor.storage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrenor.kvstore.DefaultStore;
import com.belrenor.kvstore.EmptyStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageManager {
    private static volatile StorageManager instance;

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    private StorageManager() {
    }

    private final Map<String, KeyValueStore> stores = new ConcurrentHashMap<>();
    public static final int DEFAULT_MAX = 1;

    public static final int DEFAULT_LIMIT = 1;

    public KeyValueStore getStorage(Context context, String userId) {
        return getStorage(context,userId, DEFAULT_LIMIT);
    }
    public KeyValueStore getStorage(Context context,String userId, int limit) {
        return getStorage(context,userId, limit,DEFAULT_MAX);
    }

    /**
     * limit and max count only on the first call for an id. An Activity is replaced by its
     * application context, so the cached store does not hold the activity.
     */
    public synchronized KeyValueStore getStorage(Context context, String userId, int limit, int max) {
        if (context==null || TextUtils.isEmpty(userId)) {
            return new EmptyStore();
        }
        if (context instanceof Activity) {
            context=context.getApplicationContext();
        }
        KeyValueStore store = stores.get(userId);
        if (store == null) {
            store = createStorage(context,userId, limit, max);
            stores.put(userId, store);
        }
        return store;
    }

    private KeyValueStore createStorage(Context context, String userId, int limit, int max) {

        return DefaultStore.create(new StoreConfig.Builder()
                .setContext(context)
                .setName(userId)
                .setLimit(limit)
                .setMax(max)
                .build());
    }

    public boolean isSystemKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // Example: "a_PL_SY" is a system key. An empty or null key counts as a user key.
        return key.endsWith("PL_SY_COLD_START") || key.endsWith("PL_SY");
    }

    public boolean isUserKey(String key) {
        return !isSystemKey(key);
    }
}
