// Stand-in for Kuaishou (快手) ad SDK: extra options of a native ad request (no effect here).
package com.kwad.sdk.api.model;

public class NativeAdExtraData {

    public void setShowLiveStatus(int status) {
    }

    public void setShowLiveStyle(int style) {
    }
}
