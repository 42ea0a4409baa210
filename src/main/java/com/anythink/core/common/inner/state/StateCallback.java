/*
 * Lifecycle callbacks for open, event delivery, pause, resume and finish.
 */
package com.anythink.core.common.inner.state;

import com.anythink.core.common.inner.event.StateEvent;

public interface StateCallback {

    void onOpen();

    void onEvent(StateEvent event);

    void onPause();

    void onResume();

    void onFinish();

}
