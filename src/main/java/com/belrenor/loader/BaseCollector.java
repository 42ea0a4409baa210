/*
 * Counts down indexed results and reports a single outcome, whichever comes first: success with
 * the result that brings the count to zero, or failure with the first error.
 */
package com.belrenor.loader;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseCollector<R, E> implements Collector<R, E> {
    private final AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Starts at 1, so without setCount the first result completes. setCount must come before any
     * result; with a count of zero or less, success never fires.
     */
    private final AtomicInteger pending = new AtomicInteger(1);
    private ResultListener<R, E> listener;
    private final CopyOnWriteArrayList<Integer> receivedIndices = new CopyOnWriteArrayList<>();

    @Override
    public void onResult(R result, int index) {
        if (completed.get()) return;
        // Repeated indices are ignored; for example, with count 3 and indices 0, 0, 1, 2, success
        // fires on index 2 with only that result.
        if (!receivedIndices.addIfAbsent(index)) return;
        
        int count = pending.decrementAndGet();
        if (count == 0 && completed.compareAndSet(false, true)) {
            if (listener != null) listener.onSuccess(result);
        }
    }

    @Override
    public void onError(E error) {
        if (!completed.compareAndSet(false, true)) return;
        if (listener != null) listener.onFailure(error);
    }

    @Override
    public void setCount(int count) {
        this.pending.set(count);
    }

    @Override
    public void setListener(ResultListener<R, E> listener) {
        this.listener = listener;
    }
}
