// Stand-in for Tencent GDT (优量汇) SDK: reward video; every load answers onError (no ad) on the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoAD implements IBidding {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(5004, "没有广告: " + posId)));
    }

    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }

    public boolean isValid() {
        return false;
    }

    public int getRewardAdType() {
        return 0;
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

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener l) {
    }
}
