// Stand-in for Baidu mobads SDK: init configuration; init always succeeds and reports success() to the app's listener.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * init() calls success() whenever a listener is set, never fail(); the Builder drops app name, app
 * id, dialog, https and debug settings.
 */
public class BDAdConfig {
    private final BDAdInitListener initListener;

    private BDAdConfig(BDAdInitListener initListener) {
        this.initListener = initListener;
    }

    public void init() {
        if (initListener != null) {
            initListener.success();
        }
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private BDAdInitListener initListener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            initListener = listener;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setHttps(boolean https) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(initListener);
        }
    }
}
