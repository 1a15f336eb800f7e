// Stand-in for Baidu mobads SDK: splash; its request answers onAdFailed on the main looper; finishAndJump opens the next page and reports onFinishActivity.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.HashMap;

public class SplashAd {
    private final Context context;
    private final String placeId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String placeId, RequestParameters params, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("无广告返回: " + placeId));
    }

    public void finishAndJump(Intent intent, OnFinishListener onFinishListener) {
        context.startActivity(intent);
        onFinishListener.onFinishActivity();
    }

    public void destroy() {
    }

    public String getECPMLevel() {
        return null;
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
    }

    public void setDownloadDialogListener(SplashAdDownloadDialogListener listener) {
    }

    public interface OnFinishListener {
        void onFinishActivity();
    }

    public interface SplashAdDownloadDialogListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyLpShow();

        void onADPrivacyLpClose();
    }
}
