// Stand-in for Baidu mobads SDK: interstitial; every load answers onNoAd on the main looper.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ExpressInterstitialAd {
    private final String placeId;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(InterAdDownloadWindowListener listener) {
    }

    public void setDialogFrame(boolean dialogFrame) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd(3040, "无广告返回: " + placeId));
    }

    public void show(Activity activity) {
    }

    public String getECPMLevel() {
        return null;
    }

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADPrivacyClose();
    }
}
