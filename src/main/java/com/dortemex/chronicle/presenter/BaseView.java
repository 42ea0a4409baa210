/*
 * Sets the shared error callback that every presenter view must implement.
 */
package com.dortemex.chronicle.presenter;

public interface BaseView {
    void fail(int code, String msg);
}
