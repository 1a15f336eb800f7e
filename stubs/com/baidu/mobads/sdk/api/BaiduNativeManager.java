// Stand-in for Baidu mobads SDK: feed ad loader; every load answers onNoAd on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNativeManager {
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void loadExpressAd(RequestParameters params, ExpressAdListener listener) {
        noAd(listener);
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        noAd(listener);
    }

    public void loadPortraitVideoAd(RequestParameters params, PortraitVideoAdListener listener) {
        noAd(listener);
    }

    private void noAd(NativeLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd(3040, "无广告返回: " + placeId));
    }

    public void setBidFloor(int price) {
    }

    interface NativeLoadListener {
        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener extends NativeLoadListener {
        void onNativeLoad(List<ExpressResponse> list);
    }

    public interface FeedAdListener extends NativeLoadListener {
        void onNativeLoad(List<NativeResponse> list);
    }

    public interface PortraitVideoAdListener extends NativeLoadListener {
        void onNativeLoad(List<NativeResponse> list);

        void onAdClick();
    }
}
