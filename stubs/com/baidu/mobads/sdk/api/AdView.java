// Stand-in for Baidu mobads SDK: banner view (an empty FrameLayout); its request answers onAdFailed on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
        // the real banner requests as soon as it is created; the listener is set right after
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed("无广告返回: " + placeId);
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }
}
