/*
 * Singleton map from activity hash strings to sessions, plus the abstract Session that each entry
 * holds. A session closes at most once, and closing writes its recorded close scene into the
 * extras map given at construction. Sessions built with a placement id also close themselves with
 * scene 3 when the placement notifier fires for that id.
 */
package com.anythink.core.common.inner.state;

import com.anythink.core.common.inner.event.StateEvent;
import com.anythink.core.common.notify.PlacementNotifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StateManager {
    public static final String TAG = "b";
    private Map<String, Session> sessions;

    private StateManager() {
        sessions = new HashMap<>(2);
    }

    public static StateManager getInstance() {
        // The holder class is loaded on the first call, so the instance is created once without
        // explicit locking.
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final StateManager INSTANCE = new StateManager();
    }

    public final void putSession(String activityHashString, Session session) {
        // Replaces any session already stored under the same key.
        sessions.put(activityHashString, session);
    }

    public final Session getSession(String activityHashString) {
        return sessions.get(activityHashString);
    }

    public final void removeSession(String activityHashString) {
        sessions.remove(activityHashString);
    }

    public static abstract class Session implements Serializable {
        /**
         * Volatile so that a close done on one thread is seen by the listener check and by close
         * on another thread.
         */
        private volatile boolean closed = false;
        private Map<String, Object> extras;
        private int closeScene;

        public Session() {

        }
        protected Session(Map<String, Object> extras, final String placementId) {
            this.extras = extras;
            // 收到同一广告位的通知时，以场景3关闭
            PlacementNotifier.getInstance().addListener(placementId, new PlacementNotifier.Listener() {
                @Override
                public void onNotify(String pid) {
                    // The id check keeps notifications for other placements from closing this
                    // session, and the closed check skips sessions that are already closed.
                    if (placementId.equals(pid) && !closed) {
                        setCloseScene(3);
                        close();
                    }
                }
            });
        }

        public abstract void start();

        public abstract void handleEvent(StateEvent event);

        public abstract void onEnter(State state);

        public abstract void setVisible(boolean visible);

        public abstract void pause();

        /**
         * 关闭该session，并记录关闭场景
         */
        public void close() {
            // Only the first call marks the session and records close_scene, so setCloseScene must
            // run before close for its value to be stored.
            if (closed) {
                return;
            }
            closed = true;
            if (extras != null) {
                extras.put("close_scene", closeScene);
            }
        }

        final public int getCloseScene() {
            return closeScene;
        }

        final public void setCloseScene(int closeScene) {
            this.closeScene = closeScene;
        }

        public abstract void onExit(State state);

        public abstract void resume();

    }
}
