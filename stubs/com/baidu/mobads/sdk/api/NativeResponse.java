// Stand-in for Baidu mobads SDK: one self-rendered feed ad (never handed out here, since no ad loads).
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getActButtonString();

    String getAppPermissionLink();

    String getAppPrivacyLink();

    String getAppVersion();

    String getPublisher();

    String getMarketingDesc();

    String getMarketingICONUrl();

    String getMarketingPendant();

    int getAdActionType();

    int getStyleType();

    int getDownloadStatus();

    View renderShakeView(int width, int height, AdShakeViewListener listener);

    View renderSlideView(int width, int height, int repeat, AdShakeViewListener listener);

    void setAdPrivacyListener(AdDownloadWindowListener listener);

    void unionLogoClick();

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }

    interface AdShakeViewListener {
        void onDismiss();
    }
}
