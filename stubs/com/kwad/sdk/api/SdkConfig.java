// Stand-in for Kuaishou (快手) ad SDK: init configuration; only the init callback is used.
package com.kwad.sdk.api;

public class SdkConfig {
    final KsInitCallback initCallback;

    private SdkConfig(KsInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public static class Builder {
        private KsInitCallback initCallback;

        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            initCallback = callback;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(initCallback);
        }
    }
}
