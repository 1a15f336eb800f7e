/*
 * Loads a Baidu full-screen video ad for a placement and shows it as soon as its video is cached,
 * reporting exposure, click and failure to AdTrackManager at most once per load.
 * loadFullVideoAd_BD resets the flags, stores the caller value, builds the ad with its listener
 * into a static field and starts the load. The listener's download-success callback calls
 * showFullVideo_bd, which plays the ad only when the SDK reports it ready. A second load replaces
 * the static ad, so callbacks from an earlier ad read the newer one.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.content.Context;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.tools.Logger;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

public class AdFullVideoBd {
    private static final String TAG = "AdFullVideoBd";
    /**
     * Once-per-load guards for the three tracked events; the no-ad and click-style flags are reset
     * with the rest at the start of each load.
     */
    private static boolean ifmark_etrack_exposure=false;
    private static boolean ifmark_etrack_click=false;
    private static boolean ifmark_etrack_noad=false;
    private static boolean ifmark_etrack_showfail=false;

    private static int fromLoad;

    private static FullScreenVideoAd mFullScreenVideoAd;

    public static void loadFullVideoAd_BD(Context context,String placementId,int fromLoad) {
        ifmark_etrack_exposure=false;
        ifmark_etrack_click=false;
        ifmark_etrack_noad=false;
        ifmark_etrack_showfail=false;

        AdFullVideoBd.fromLoad=fromLoad;

        // The listener reads mFullScreenVideoAd, and the field is assigned when this constructor
        // returns, before load() is called.
        mFullScreenVideoAd = new FullScreenVideoAd(context, placementId, new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
                // 视频缓存成功的回调，缓存完成后立即展示
                Logger.i(TAG, "百度-全屏视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mFullScreenVideoAd.isReady());
                // The ad is shown only from this callback; a failed download is logged and nothing
                // is shown.
                showFullVideo_bd();
            }

            @Override
            public void onVideoDownloadFailed() {
                // 视频缓存失败时的回调
                Logger.i(TAG, "百度-全屏视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                // 完整播放回调
                Logger.i(TAG, "百度-全屏视频广告-播放完成回调-playCompletion()");
            }

            @Override
            public void onAdSkip(float progress) {
                // 跳过回调，progress为跳过时的播放进度
                Logger.i(TAG, "百度-全屏视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + progress);
            }

            @Override
            public void onAdLoaded() {
                // 广告数据加载回调
                Logger.i(TAG, "百度-全屏视频广告-广告请求成功，等待物料缓存-onAdLoaded()");

            }

            @Override
            public void onAdShow() {
                Logger.i(TAG, "onAdShow");
                // 广告展示回调，视频开始播放时候的回调
                Logger.i(TAG, "百度-全屏视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                if(!ifmark_etrack_exposure) {
                    // The id is the hash code of the ad object currently in the static field, or 0
                    // when it is null.
                    int adId=mFullScreenVideoAd!=null?mFullScreenVideoAd.hashCode():0;
                    AdTrackManager.trackAdShown(AdFullVideoBd.fromLoad,adId,302);
                    ifmark_etrack_exposure=true;
                }
            }

            @Override
            public void onAdClick() {
                // 广告点击回调
                Logger.i(TAG, "百度-全屏视频广告-点击回调-onAdClick()");
                if(!ifmark_etrack_click) {
                    int adId=mFullScreenVideoAd!=null?mFullScreenVideoAd.hashCode():0;
                    AdTrackManager.trackAdClick(AdFullVideoBd.fromLoad,adId,302);
                    ifmark_etrack_click=true;
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // 广告关闭回调，附带播放进度信息
                Logger.i(TAG, "百度-全屏视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);
            }

            @Override
            public void onAdFailed(String s) {
                // 广告数据请求失败回调
                Logger.i(TAG, "百度-全屏视频广告-广告失败，请重新加载-onAdFailed()" + s);

                // onAdFailed gives only a message, so failure is reported with a fixed code of 1,
                // once per load.
                if(!ifmark_etrack_showfail) {
                    int adId=mFullScreenVideoAd!=null?mFullScreenVideoAd.hashCode():0;
                    AdTrackManager.trackAdShowFail(AdFullVideoBd.fromLoad,adId,1,302);
                    ifmark_etrack_showfail=true;
                }
            }

        }, false);

        mFullScreenVideoAd.load();
    }

    private static void showFullVideo_bd() {
        // Guards against a call before any load has created the ad.
        if (mFullScreenVideoAd == null) {
            return;
        }
        // 先判断广告是否可用，再进行展示
        if (mFullScreenVideoAd.isReady()) {
            mFullScreenVideoAd.show();
        } else {
            Logger.i(TAG, "百度-全屏视频-视频广告未缓存/已展示/已过期");
        }
    }


}
