package com.anythink.core.common.entity;

/**
 * Stand-in for the ad SDK's offer (not served): its setting with the valid duration.
 */
public class OfferInfo {
    public Setting setting;

    public static class Setting {
        private long validDuration;

        public long getValidDuration() {
            return validDuration;
        }
    }
}
