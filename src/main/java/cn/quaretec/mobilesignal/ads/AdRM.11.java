package cn.quaretec.mobilesignal.ads;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.tools.Logger;
import com.kwad.sdk.api.KsFullScreenVideoAd;

public class AdRM extends AppCompatActivity {

    // 埋点-点击
    private boolean ifmark_etrack_click;

    // 埋点-曝光
    private boolean ifmark_etrack_exposure;

    private void setFullScreenVidListener(KsFullScreenVideoAd fullScreenVideoAd, final int fromLoad) {
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-点击-onAdClicked");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(444,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-关闭-onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放出错-onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放完成-onVideoPlayEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放开始-onVideoPlayStart");
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放开始-fullScreenVideoAd.getECPM()" + fullScreenVideoAd.getECPM());
                markAd(fromLoad);
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(444,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放跳过-onSkippedVideo");
            }
        });
    }

    private String getTaskStatusStr(int taskStatus) {
        String statusStr = "";
        switch (taskStatus) {
            case 0:
                statusStr = "观看视频";
                break;
            case 1:
                statusStr = "浏览落地页";
                break;
            case 2:
                statusStr = "使用APP";
                break;
        }
        return statusStr;
    }

}
