/*
 * Contract for passing indexed results or an error on to a ResultListener.
 */
package com.belrenor.loader;

public interface Collector<R, E> {
    void onResult(R result, int index);
    void onError(E error);
    void setCount(int count);
    void setListener(ResultListener<R, E> listener);
}
