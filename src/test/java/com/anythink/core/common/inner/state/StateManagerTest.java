/*
 * Checks the session bookkeeping of the state layer. A singleton manager keeps one session per
 * activity key. A session writes its close scene into its extras map only on its first close. A
 * placement notification closes every still-open session of that placement with scene 3.
 * PageSession leaves every lifecycle hook empty, so only the base session's own behaviour shows in
 * the assertions.
 */
package com.anythink.core.common.inner.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.anythink.core.common.inner.event.StateEvent;
import com.anythink.core.common.notify.PlacementNotifier;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class StateManagerTest {

    /**
     * Concrete session whose hooks do nothing; the two-argument form hands the extras map and
     * placement id to the base class, and the notification test relies on such a session being
     * reached even though no variable keeps it.
     */
    static class PageSession extends StateManager.Session {
        PageSession() {
        }

        PageSession(Map<String, Object> extras, String placementId) {
            super(extras, placementId);
        }

        @Override
        public void start() {
        }

        @Override
        public void handleEvent(StateEvent event) {
        }

        @Override
        public void onEnter(State state) {
        }

        @Override
        public void setVisible(boolean visible) {
        }

        @Override
        public void pause() {
        }

        @Override
        public void onExit(State state) {
        }

        @Override
        public void resume() {
        }
    }

    @Test
    public void oneSessionPerActivityHash() {
        StateManager manager = StateManager.getInstance();
        PageSession first = new PageSession();
        PageSession second = new PageSession();
        manager.putSession("a1", first);
        assertSame(first, manager.getSession("a1"));
        // Putting a second session under the same key replaces the first, so getSession returns
        // whichever was stored last.
        manager.putSession("a1", second);
        assertSame(second, manager.getSession("a1"));
        manager.removeSession("a1");
        assertNull(manager.getSession("a1"));
    }

    @Test
    public void closeWritesTheSceneOnlyOnTheFirstClose() {
        Map<String, Object> extras = new HashMap<>();
        PageSession session = new PageSession(extras, "p-close");
        session.setCloseScene(1);
        session.close();
        // On the second close the extras map keeps scene 1 while getCloseScene reports 2: the
        // field follows every setter call, but the extras map is written only by the first close.
        session.setCloseScene(2);
        session.close();
        assertEquals(1, extras.get("close_scene"));
        assertEquals(2, session.getCloseScene());
        // A session built without extras or placement id must close without throwing.
        new PageSession().close();
    }

    @Test
    public void aPlacementNotificationClosesAnOpenSessionWithScene3() {
        Map<String, Object> open = new HashMap<>();
        Map<String, Object> closed = new HashMap<>();
        Map<String, Object> other = new HashMap<>();
        new PageSession(open, "p-notify");
        PageSession closedSession = new PageSession(closed, "p-notify");
        closedSession.setCloseScene(1);
        closedSession.close();
        new PageSession(other, "p-other");
        // Only the open p-notify session gets scene 3; the already closed one keeps 1 in both
        // extras and field, and the p-other session gains no close_scene at all.
        PlacementNotifier.getInstance().notify("p-notify");
        assertEquals(3, open.get("close_scene"));
        assertEquals(1, closed.get("close_scene"));
        assertEquals(1, closedSession.getCloseScene());
        assertNull(other.get("close_scene"));

        // An anonymous StateAdapter that overrides nothing must accept every callback without
        // throwing.
        StateAdapter adapter = new StateAdapter() {
        };
        adapter.onOpen();
        adapter.onEvent(new StateEvent(1));
        adapter.onPause();
        adapter.onResume();
        adapter.onFinish();
    }
}
