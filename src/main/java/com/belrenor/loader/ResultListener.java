package com.belrenor.loader;

/**
 * Hears the one outcome of a collection: the result that completed it, or the first error.
 */
public interface ResultListener<R, E> {
    void onSuccess(R result);

    void onFailure(E error);
}
