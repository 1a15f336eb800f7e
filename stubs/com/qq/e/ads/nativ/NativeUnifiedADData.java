// Stand-in for Tencent GDT (优量汇) SDK: one self-rendered ad (never handed out here, since no ad loads).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IBidding;

import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData extends IBidding {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    String getButtonText();

    String getCTAText();

    String getECPMLevel();

    int getPictureWidth();

    int getPictureHeight();

    int getAdPatternType();

    int getECPM();

    int getVideoDuration();

    int getAppStatus();

    boolean isAppAd();

    Map<String, Object> getExtraInfo();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> ctaViews);

    void bindCTAViews(List<View> views);

    void bindImageViews(List<ImageView> views, int defaultImage);

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void setNegativeFeedbackListener(NegativeFeedbackListener listener);

    void destroy();
}
