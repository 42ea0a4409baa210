package com.anythink.core.common.inner.mixad.delegate.source;

/**
 * Stand-in for the ad SDK's mix ad source adapter (not served); the registry only hands it on.
 */
public interface SourceAdapter {
}
