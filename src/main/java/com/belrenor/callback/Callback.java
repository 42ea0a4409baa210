package com.belrenor.callback;

/**
 * The callback a CallbackHolder reports its events through; each holder's events are declared by
 * the holder's own sub-interface of this one.
 */
public interface Callback {
}
