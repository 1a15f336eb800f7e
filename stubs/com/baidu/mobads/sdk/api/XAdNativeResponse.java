// Stand-in for Baidu mobads SDK: the concrete self-rendered ad type that the app casts to.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface XAdNativeResponse extends NativeResponse {
    List<String> getMultiPicUrls();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
}
