package com.anythink.core.basead.config;

/**
 * Stand-in for the ad SDK's show options (not served); the mix-ad code hands it on unread.
 */
public class ShowConfig {
}
