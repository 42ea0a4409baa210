package com.anythink.core.common.inner.state;

/**
 * The states a session enters and exits, one for each StateCallback stage.
 */
public enum State {
    OPEN,
    RESUME,
    PAUSE,
    FINISH
}
