package com.anythink.core.common.notify;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's placement notifier (not served): notify(placementId) tells every
 * listener added for that placement.
 */
public class PlacementNotifier {
    private static final PlacementNotifier INSTANCE = new PlacementNotifier();
    private final List<Object[]> listeners = new ArrayList<>();

    public static PlacementNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String placementId, Listener listener) {
        listeners.add(new Object[]{placementId, listener});
    }

    public void notify(String placementId) {
        List<Object[]> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Object[] entry : copy) {
            if (entry[0].equals(placementId)) {
                ((Listener) entry[1]).onNotify(placementId);
            }
        }
    }

    public interface Listener {
        void onNotify(String placementId);
    }
}
