/*
 * Tests that ResourceIntegrationChecker finds the sdm_ layout resources, answers its listener off
 * the calling thread, stores the given appId in SettingsStore and answers a repeat call straight
 * away from its kept result. A second test lists a layout that does not exist; the same
 * shrinkResources message then reaches the listener and getErrorMessage.
 */
package com.belrenor.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.belrenor.sdk.api.IntegrationCheckListener;
import com.belrenor.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import support.FileServer;

@RunWith(RobolectricTestRunner.class)
public class IntegrationTest {
    /**
     * Synchronized, since the checker answers from another thread while the test reads.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    /**
     * The thread each answer arrived on, so the test can check it was not the test's own thread.
     */
    private final List<Thread> threads = Collections.synchronizedList(new ArrayList<>());

    private final IntegrationCheckListener listener = new IntegrationCheckListener() {
        @Override
        public void onValidationSucceed() {
            threads.add(Thread.currentThread());
            answers.add("ok");
        }

        @Override
        public void onValidationFail(String message) {
            threads.add(Thread.currentThread());
            answers.add(message);
        }
    };

    @Test
    public void theKeyLayoutsAreFoundAndTheAnswerIsCached() throws Exception {
        ResourceIntegrationChecker checker = new ResourceIntegrationChecker();
        checker.validate(RuntimeEnvironment.getApplication(), Map.of("appId", "a1"), listener);
        FileServer.await(() -> answers.size() == 1);
        assertEquals("ok", answers.get(0));
        assertNotSame(Thread.currentThread(), threads.get(0));
        assertEquals("a1", SettingsStore.get().get("appId"));
        assertEquals("", checker.getErrorMessage());
        // The repeat call with no params answers ok at once from the kept result, with no await
        // before the check.
        checker.validate(RuntimeEnvironment.getApplication(), Map.of(), listener);
        assertEquals(List.of("ok", "ok"), answers);
    }

    @Test
    public void aMissingLayoutNamesItsGroup() throws Exception {
        // Lists one layout name that does not exist, so the group check fails.
        ResourceIntegrationChecker checker = new ResourceIntegrationChecker() {
            @Override
            public List<String> getLayoutNames() {
                return List.of("sdm_myoffer_full_screen", "sdm_myoffer_removed_layout");
            }
        };
        checker.validate(RuntimeEnvironment.getApplication(), Map.of(), listener);
        FileServer.await(() -> answers.size() == 1);
        assertEquals("The sdm_* resources are missing, If shrinkResources is enabled, the sdm_* resources must be added to the whitelist (keep.xml)", answers.get(0));
        assertEquals(answers.get(0), checker.getErrorMessage());
        // An empty list of names gives an empty message.
        assertEquals("", checker.findMissingLayoutGroup(RuntimeEnvironment.getApplication(), List.of(), null));
    }
}
