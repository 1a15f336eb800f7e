// Stand-in for Kuaishou (快手) ad SDK: SDK entry; init always succeeds and reports onSuccess to the app's callback.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        if (config.initCallback != null) {
            config.initCallback.onSuccess();
        }
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static void setPersonalRecommend(boolean enable) {
    }
}
