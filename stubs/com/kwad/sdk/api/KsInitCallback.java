// Stand-in for Kuaishou (快手) ad SDK: init result callback.
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
