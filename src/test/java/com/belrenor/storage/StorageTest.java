/*
 * Checks that StorageManager hands out one KeyValueStore per user name, and that each store keeps
 * typed values apart from other users. It also checks that a null context still yields a store,
 * which does not hand back what is put into it. The second test pins the suffix rule that
 * separates system keys from user keys.
 */
package com.belrenor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void eachUserHasOneStoreThatKeepsItsValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StorageManager manager = StorageManager.getInstance();
        KeyValueStore alice = manager.getStorage(activity, "alice");
        // The same user name returns the same store even through the application context and with
        // the extra arguments 5 and 9.
        assertSame(alice, manager.getStorage(activity.getApplicationContext(), "alice", 5, 9));
        KeyValueStore bob = manager.getStorage(activity, "bob");
        alice.put("count", 3);
        alice.put("name", "Alice");
        // The three-argument put stores the value under the key like the two-argument one, as the
        // getAll check below shows.
        alice.put("vip", true, 1);
        assertEquals(Integer.valueOf(3), alice.get("count", 0));
        // Bob's store does not see Alice's values, so the default is returned.
        assertEquals("none", bob.get("name", "none"));
        assertTrue(alice.contains("vip"));
        assertEquals(Map.of("count", 3, "name", "Alice", "vip", true), alice.getAll());
        alice.remove("count");
        assertFalse(alice.contains("count"));
        alice.clear();
        assertTrue(alice.getAll().isEmpty());

        // A null context still returns a store, distinct from the one for an empty name. A value
        // put into it is not read back, so get answers with the default 7.
        KeyValueStore none = manager.getStorage(null, "alice");
        assertNotSame(none, manager.getStorage(activity, ""));
        none.put("k", 1);
        assertEquals(Integer.valueOf(7), none.get("k", 7));
    }

    @Test
    public void systemKeysEndInPlSyOrPlSyColdStart() {
        StorageManager manager = StorageManager.getInstance();
        // Only a key ending in _PL_SY or _PL_SY_COLD_START is a system key. The same text as a
        // prefix does not count, and null is not a system key.
        assertTrue(manager.isSystemKey("launch_PL_SY"));
        assertTrue(manager.isSystemKey("launch_PL_SY_COLD_START"));
        assertFalse(manager.isSystemKey("PL_SY_launch"));
        assertFalse(manager.isSystemKey(null));
        // An empty string counts as a user key, while a key with the system suffix does not.
        assertTrue(manager.isUserKey(""));
        assertFalse(manager.isUserKey("x_PL_SY"));
    }
}
