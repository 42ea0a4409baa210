/*
 * Tests the message router y and a dislike sender and receiver, which exchange SparseArray
 * messages built by message(). The first test sends each code and checks the answers, including
 * those routed to a function registered through z. The second registers a function by message and
 * watches what it receives as activities move through their lifecycle. The third sends dislike
 * events through the sender into a receiver wrapping a callback.
 */
package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.z.y;
import com.bytedance.sdk.openadsdk.z.z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The message code goes under key -99999987 and each extra value under its position 0, 1, 2
     * and so on. With no values, the message holds only the code.
     */
    private static SparseArray<Object> message(int code, Object... values) {
        SparseArray<Object> message = new SparseArray<>();
        message.put(-99999987, code);
        for (int i = 0; i < values.length; i++) {
            message.put(i, values[i]);
        }
        return message;
    }

    @Test
    public void yAnswersEachMessageCode() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is set before the router is first used, and message 3 is then expected
        // to return this same object.
        TTAppContextHolder.setContext(app);
        y router = y.e();
        // Two calls to e() return the same instance, so state registered in one test can still be
        // there in the next.
        assertSame(router, y.e());
        assertSame(app, router.apply(message(3)));

        List<Integer> forwarded = new ArrayList<>();
        // Returns "module" for any message and logs the message code, so the forwarded list shows
        // which codes reached it.
        Function<SparseArray<Object>, Object> module = m -> {
            forwarded.add((Integer) m.get(-99999987));
            return "module";
        };
        SparseArray<Function<SparseArray<Object>, Object>> modules = new SparseArray<>();
        // The function sits under key 4 in the array handed to z, and message 10 with argument 4
        // is expected to give it back.
        modules.put(4, module);
        router.e(new z(modules));
        for (int code = 4; code <= 8; code++) {
            assertEquals("module", router.apply(message(code)));
        }
        assertEquals(List.of(4, 5, 6, 7, 8), forwarded);
        assertSame(module, router.apply(message(10, 4)));
        assertNull(router.apply(message(10, 5)));
        assertEquals(5, ((SparseArray<?>) router.apply(message(-99999986))).get(10000));
        assertNull(router.apply(message(12)));
    }

    @Test
    public void lifecycleCallbacksReportForegroundBackgroundAndTheResumedActivity() {
        y router = y.e();
        List<Object> codes = new ArrayList<>();
        // A message 9 whose argument is not a function comes first. The later message 9 carries a
        // function that logs every code it receives.
        router.apply(message(9, "not a function"));
        router.apply(message(9, (Function<SparseArray<Object>, Object>) m -> codes.add(m.get(-99999987))));
        // Callbacks are registered on the application so the activity transitions below reach
        // them. They are unregistered at the end of the test.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(router.c());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // After both setups, message 14 is expected to return the second, last resumed activity.
        assertSame(second.get(), router.apply(message(14)));
        first.pause().stop();
        // Stopping only the first activity adds two 1s to codes, and message 2 then answers false.
        assertEquals(List.of(1, 1), codes);
        assertEquals(false, router.apply(message(2)));
        second.pause().stop();
        assertEquals(List.of(1, 1, 0), codes);
        // Once the second activity also stops, a 0 is logged and message 2 answers true.
        assertEquals(true, router.apply(message(2)));
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(router.c());
    }

    @Test
    public void dislikeMessagesReachTheCallback() {
        List<String> events = new ArrayList<>();
        Function<SparseArray<Object>, Object> receiver = new com.bytedance.sdk.openadsdk.yx.e.e.e.e(
                new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        events.add("selected " + position + " " + value + " " + enforce);
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                });
        // The sender wraps the receiver, and the receiver wraps the callback, so each sender call
        // should surface as one callback event.
        com.bytedance.sdk.openadsdk.yx.e.c.e.e sender = new com.bytedance.sdk.openadsdk.yx.e.c.e.e(receiver);
        sender.e();
        sender.e(2, "不感兴趣", true);
        sender.c();
        // Code 244104 is sent straight to the receiver and adds nothing to events.
        receiver.apply(message(244104));
        assertEquals(List.of("show", "selected 2 不感兴趣 true", "cancel"), events);

        // A receiver built with a null callback answers null, and a sender with a null receiver
        // does not throw.
        assertNull(new com.bytedance.sdk.openadsdk.yx.e.e.e.e(null).apply(message(244101)));
        new com.bytedance.sdk.openadsdk.yx.e.c.e.e(null).e();
    }
}
