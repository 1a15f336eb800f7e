package cn.quaretec.mobilesignal.ads;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.tools.Logger;
import com.kwad.sdk.api.KsFullScreenVideoAd;

public class AdBase extends AppCompatActivity {
    //广告跟踪 点击
    private boolean ifmark_etrack_click;
    //广告跟踪 展示
    private boolean ifmark_etrack_exposure;

    /**
     * 设置全屏视频广告监听
     *
     * @param fullScreenVideoAd 全屏视频广告
     * @param loadCnt           传给 markAd 的加载标识
     */
    private void setFullScreenVidListener(KsFullScreenVideoAd fullScreenVideoAd, int loadCnt) {
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            /**
             * 视频播放完成回调
             */
            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放完成-onVideoPlayEnd");
            }

            /**
             * 视频播放错误回调
             */
            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放出错-onVideoPlayError");
            }

            /**
             * 视频播放开始回调
             */
            @Override
            public void onVideoPlayStart() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放开始-onVideoPlayStart");
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放开始-fullScreenVideoAd.getECPM()" + fullScreenVideoAd.getECPM());
                markAd(loadCnt);

                //发送跟踪接口 打点 展示（只报一次）
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(
                            111,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_exposure = true;

                }

            }

            /**
             * 视频播放跳过回调
             */
            @Override
            public void onSkippedVideo() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放跳过-onSkippedVideo");
            }

            /**
             * 全屏视频关闭回调
             */
            @Override
            public void onPageDismiss() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-关闭-onPageDismiss");
            }

            @Override
            public void onAdClicked() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-点击-onAdClicked");

                if (!ifmark_etrack_click) {
                    //发送跟踪接口 打点 点击（只报一次）
                    AdTrackManager.trackAdClick(
                            111,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_click = true;

                }
            }

        });
    }


    // 任务状态码对应的描述：0 观看视频，1 浏览落地页，2 使用APP
    private String getTaskStatusStr(int status) {
        return status == 0
                ? "观看视频"
                : (status == 1
                ? "浏览落地页"
                : (status == 2
                ? "使用APP"
                : ""));
    }


}
