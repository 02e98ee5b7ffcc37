// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk;

public class WMAdConfig {
    private final WMCustomController customController;

    private WMAdConfig(WMCustomController customController) { this.customController = customController; }

    public WMCustomController getCustomController() { return customController; }

    public static class Builder {
        private WMCustomController controller;

        public Builder customController(WMCustomController controller) {
            this.controller = controller;
            return this;
        }

        public WMAdConfig build() { return new WMAdConfig(controller); }
    }
}
