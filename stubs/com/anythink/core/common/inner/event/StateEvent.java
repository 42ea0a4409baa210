package com.anythink.core.common.inner.event;

/**
 * Stand-in for the ad SDK's session event (not served): an event code.
 */
public class StateEvent {
    private final int code;

    public StateEvent(int code) {
        this.code = code;
    }
}
