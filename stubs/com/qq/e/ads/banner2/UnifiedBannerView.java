// Stand-in for Tencent GDT (优量汇) SDK: banner view (an empty FrameLayout); every load answers onNoAD on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout implements IBidding {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "没有广告: " + posId)));
    }

    public void destroy() {
    }

    public void setRefresh(int seconds) {
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return null;
    }

    public String getAdNetWorkName() {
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
