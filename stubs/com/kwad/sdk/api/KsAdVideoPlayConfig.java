// Stand-in for Kuaishou (快手) ad SDK: play options of a feed video (no effect here).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {

        public Builder videoAutoPlayType(int type) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
