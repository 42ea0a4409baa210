/*
 * No-op base for StateCallback: subclasses can override only onEvent and onPause, because onOpen,
 * onResume and onFinish are final and empty.
 */
package com.anythink.core.common.inner.state;

import com.anythink.core.common.inner.event.StateEvent;

public abstract class StateAdapter implements StateCallback {

    @Override
    final public void onOpen() {

    }

    @Override
    public void onEvent(StateEvent event) {
    }

    @Override
    public void onPause() {

    }

    @Override
    final public void onResume() {

    }

    @Override
    final public void onFinish() {

    }
}
