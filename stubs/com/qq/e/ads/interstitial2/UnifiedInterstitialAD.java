// Stand-in for Tencent GDT (优量汇) SDK: interstitial / full-screen ad; every load answers onNoAD on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD implements IBidding {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        noAd();
    }

    public void loadFullScreenAD() {
        noAd();
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "没有广告: " + posId)));
    }

    public void show() {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
    }

    public boolean isValid() {
        return false;
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return null;
    }

    public int getVideoDuration() {
        return 0;
    }

    public String getAdNetWorkName() {
        return null;
    }

    public String getApkInfoUrl() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }

    @Override
    public void setBidECPM(int price) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener l) {
    }

    public void setRewardListener(ADRewardListener l) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener l) {
    }
}
