/*
 * Loads and shows a Baidu rewarded video through static methods, keeping one shared ad object and
 * shared state, so each loadAd call replaces the previous ad, source page, hand-over setting and
 * tracking flags. The video is shown as soon as it is cached. A load or cache failure is tracked
 * once and, when hand-over is allowed, passed to AdRewardYlhStatic with false as its last
 * argument. There is no retry counter and no point crediting: the reward callback only records the
 * shown event.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.content.Context;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.ylh.AdRewardYlhStatic;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * 百度-激励视频广告（静态调用）
 * 加载失败时，如允许则改用优量汇激励视频请求一次
 */
public class AdRewardBdStatic {
    private static final String TAG = "AdRewardBdStatic";

    /**
     * Static, so the listener callbacks and showVideo_bd act on whichever ad the latest loadAd
     * created.
     */
    private static RewardVideoAd mRewardVideoAd_bd;
    /**
     * Source page id sent with every tracking call from the current load.
     */
    private static int fromLoad;
    private static boolean ifReloadOtherAd;

    private static boolean ifmark_etrack_exposure = false;//曝光统计标志
    private static boolean ifmark_etrack_click = false;//点击统计标志
    private static boolean ifmark_etrack_showfail = false;//展示失败标志

    /**
     * context builds the ad and, on failure, reads the ylh position id and starts that load;
     * reloadOtherAd decides whether that hand-over happens.
     */
    public static void loadAd(final Context context, final String posid, int fromload, boolean reloadOtherAd) {
        // Cleared on each call so every load tracks click, shown and fail once each.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_showfail = false;
        AdRewardBdStatic.fromLoad = fromload;
        AdRewardBdStatic.ifReloadOtherAd = reloadOtherAd;

        // Assigned before load, because the callbacks read this field for the tracking id.
        mRewardVideoAd_bd = new RewardVideoAd(context, posid, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                Logger.i(TAG, "百度-激励视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i(TAG, "百度-激励视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess");
                // Shown right away; this class has no progress dialog and no activity-state check.
                showVideo_bd();
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i(TAG, "百度-激励视频广告-视频缓存失败-onVideoDownloadFailed");
                // A cache failure goes through the same failure handling, including the optional
                // hand-over.
                onAdFailed("onVideoDownloadFailed");
            }

            @Override
            public void onAdShow() {
                Logger.i(TAG, "百度-激励视频广告-广告展示-onAdShow()");
            }

            @Override
            public void onAdClick() {
                Logger.i(TAG, "百度-激励视频广告-点击回调-onAdClick()");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(fromLoad, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onAdClose(float playScale) {
                Logger.i(TAG, "百度-激励视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);
            }

            @Override
            public void onAdFailed(String reason) {
                Logger.i(TAG, "百度-激励视频广告-广告失败-onAdFailed()" + reason);
                if (!ifmark_etrack_showfail) {
                    // 0 is passed as the error code, since the callback carries only a reason
                    // string.
                    AdTrackManager.trackAdShowFail(fromLoad, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 0, 303);
                    ifmark_etrack_showfail = true;
                }
                if (ifReloadOtherAd) {
                    //------百度广告失败，请求优量汇广告-------
                    String reward_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_reward_2", "9095818139634457");
                    Logger.i(TAG, "请求的广告位==reward_yls_posid=静态=重试" + reward_yls_posid);
                    // The last argument is false, the same role that reloadOtherAd plays here.
                    AdRewardYlhStatic.loadAd(context, reward_yls_posid, fromLoad, false);
                }
            }

            @Override
            public void playCompletion() {
                Logger.i(TAG, "百度-激励视频广告-播放完成回调-playCompletion()");
            }

            @Override
            public void onAdSkip(float playScale) {
                Logger.i(TAG, "百度-激励视频广告-用户点击跳过-onAdSkip()" + playScale);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                Logger.i(TAG, "百度-激励视频广告-激励视频奖励回调-onRewardVerify()" + rewardVerify);
                // A verified reward only records the shown event, once per load; nothing is stored
                // in preferences here.
                if (rewardVerify && !ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(fromLoad, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                    ifmark_etrack_exposure = true;
                }
            }
        });
        //设置下载确认弹窗的模式
        mRewardVideoAd_bd.setDownloadAppConfirmPolicy(3);
        mRewardVideoAd_bd.load();
    }

    private static void showVideo_bd() {
        // Returns quietly if no ad exists or isReady reports false.
        if (mRewardVideoAd_bd == null || !mRewardVideoAd_bd.isReady()) {
            Logger.i(TAG, "百度-激励视频广告-视频广告未缓存/已展示/已过期-isReady()");
            return;
        }
        mRewardVideoAd_bd.setShowDialogOnSkip(true);
        mRewardVideoAd_bd.setUseRewardCountdown(true);
        mRewardVideoAd_bd.show();
    }
}
