package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's show options: the scenario id and the custom data.
 */
public class ATShowConfig {
    private String scenarioId;
    private String showCustomExt;

    public String getScenarioId() {
        return scenarioId;
    }

    public static class Builder {
        private final ATShowConfig config = new ATShowConfig();

        public Builder scenarioId(String scenarioId) {
            config.scenarioId = scenarioId;
            return this;
        }

        public Builder showCustomExt(String showCustomExt) {
            config.showCustomExt = showCustomExt;
            return this;
        }

        public ATShowConfig build() {
            return config;
        }
    }
}
