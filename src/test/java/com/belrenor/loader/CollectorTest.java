/*
 * Checks when a collector reports to its listener. Results count toward completion by distinct
 * index, and success carries the result that completes the count. The first error ends the run as
 * a failure, and nothing after success or failure is reported. Both tests feed one shared outcomes
 * list through the listener that collector() installs.
 */
package com.belrenor.loader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CollectorTest {
    /**
     * Every collector built in a test writes here, so one assertion sees the events of all of them
     * in the order they fired.
     */
    private final List<String> outcomes = new ArrayList<>();

    private BaseCollector<String, String> collector() {
        // An empty anonymous subclass is enough, because the test uses only the inherited
        // behaviour.
        BaseCollector<String, String> collector = new BaseCollector<String, String>() {
        };
        collector.setListener(new ResultListener<String, String>() {
            @Override
            public void onSuccess(String result) {
                outcomes.add("success " + result);
            }

            @Override
            public void onFailure(String error) {
                outcomes.add("failure " + error);
            }
        });
        return collector;
    }

    @Test
    public void successOnceTheCountOfDistinctIndicesArrives() {
        // Without setCount, the single result "a" already completes the collector, so "b" and the
        // later error add nothing to outcomes.
        BaseCollector<String, String> one = collector();
        one.onResult("a", 0);
        one.onResult("b", 1);
        one.onError("late");

        BaseCollector<String, String> three = collector();
        three.setCount(3);
        three.onResult("x", 0);
        // A second result at index 0 does not count again, so success waits for index 2 and
        // carries "z".
        three.onResult("x again", 0);
        three.onResult("y", 1);
        three.onResult("z", 2);
        assertEquals(List.of("success a", "success z"), outcomes);
    }

    @Test
    public void theFirstErrorIsTheFailure() {
        BaseCollector<String, String> collector = collector();
        collector.setCount(2);
        collector.onResult("a", 0);
        // With one of two results in, this error fails the collector, and the second error and the
        // result at index 1 are then ignored.
        collector.onError("timeout");
        collector.onError("second");
        collector.onResult("b", 1);
        assertEquals(List.of("failure timeout"), outcomes);
    }
}
