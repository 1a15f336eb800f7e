/*
 * Loads a rewarded video through KsAdSDK for a numeric placement id and shows the first returned
 * ad once its resources are cached. It reports load failure, click and reward events through
 * AdTrackManager. loadAd clears the static once-only flags and stores fromLoad and the retry
 * switch. The SDK load callback then passes the ad list to showRewardVideoAd, which attaches the
 * listeners from setRewardListener before playback starts. All state is static, so each new loadAd
 * call resets the flags that listeners of an earlier ad also read. On error 40003 with retry
 * enabled, the request is handed to AdRewardYlhStatic with a placement id read from preferences.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.app.Activity;
import android.content.Context;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.ylh.AdRewardYlhStatic;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class AdRewardKsStatic {

    private static final String TAG = "AdRewardVideoKS";
    /**
     * Each ifmark_ flag lets its tracking event be reported at most once per loadAd call, and
     * loadAd clears all four.
     */
    private static boolean ifmark_etrack_exposure = false;
    private static boolean ifmark_etrack_click = false;
    private static boolean ifmark_etrack_noad = false;
    private static boolean ifmark_etrack_showfail = false;

    /**
     * Origin code passed to every AdTrackManager call and to the fallback load. It is static, so
     * the anonymous listeners always read the value set by the latest loadAd.
     */
    private static int fromLoad = 0;
    /**
     * Gates the fallback to AdRewardYlhStatic on error 40003.
     */
    private static boolean ifReloadOtherAd=false;


    public static void loadAd(final Context context, String _reward_ks_posid, int adNum
            , int _fromLoad, boolean _ifReloadOtherAd) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        fromLoad = _fromLoad;
        ifReloadOtherAd=_ifReloadOtherAd;
        // The placement id arrives as a string, so a non-numeric value throws
        // NumberFormatException here, before any request is made.
        long reward_ks_posid = Long.parseLong(_reward_ks_posid);
        KsScene scene = new KsScene.Builder(reward_ks_posid)
                .setBackUrl("ksad://returnback")
                .build();
        // adNum sets how many ads the scene asks for, but showRewardVideoAd only ever plays the
        // first.
        scene.setAdNum(adNum);
        // Start time for the elapsed-milliseconds logs in both success callbacks.
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.i(TAG, "快手_激励视频广告_请求失败_Callback --> onError: " + i + ", " + s);
                // A load error is tracked as a show failure with id 0, since no ad object exists
                // yet.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(fromLoad, 0, i, 203);
                    ifmark_etrack_showfail = true;
                }
                // 错误码40003时改用优量汇激励广告重试
                if(i == 40003&& ifReloadOtherAd) {
                    // The fallback placement id is read from the "xml_bridge" preferences, and the
                    // default given here is returned when the key is unset.
                    String reward_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_reward_2", "YOUR_REWARD_POS_ID");
                    Logger.i(TAG, "请求的广告位==reward_yls_posid=静态=重试" + reward_yls_posid);
                    // The fallback call reuses the stored fromLoad and passes false as its last
                    // argument.
                    AdRewardYlhStatic.loadAd(context,reward_yls_posid, fromLoad,
                            false);
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                // Only logs the timing, because showing waits for onRewardVideoAdLoad, which
                // follows once resources are cached.
                Logger.i(TAG, "快手_激励视频广告_请求成功_Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                Logger.i(TAG, "快手_激励视频广告数据请求且资源缓存成功_Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));
                // Playback starts here, after caching, using the static fromLoad of the latest
                // request.
                showRewardVideoAd(context,list, fromLoad);
            }
        });
    }

    private static void showRewardVideoAd(Context context, List<KsRewardVideoAd> listAd, int fromLoad) {
        // A null or empty list shows nothing and tracks nothing.
        if (listAd != null && !listAd.isEmpty()) {
            KsRewardVideoAd mAdInlist = listAd.get(0);
            loadRewardAdKsInList(context,mAdInlist, fromLoad);
        }
    }

        private static void loadRewardAdKsInList(Context context, KsRewardVideoAd rewardVideoAd, int fromLoad) {
        Logger.i(TAG, "rewardVideoAd.isAdEnable()---------------" + rewardVideoAd.isAdEnable());
        Logger.i(TAG, "mAdInlist.getECPM()=====" + rewardVideoAd.getECPM());//返回广告的eCPM
        // The listener is attached before showRewardVideoAd so that callbacks from the very start
        // of playback reach it.
        setRewardListener(rewardVideoAd, fromLoad);
        // showLandscape(false) requests portrait playback.
        KsVideoPlayConfig v_g_m_config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // context must be an Activity, otherwise this cast throws ClassCastException.
        rewardVideoAd.showRewardVideoAd((Activity) context, v_g_m_config);
    }

    /**
     * 监听广告播放过程
     *
     * @param rewardVideoAd 广告物料
     */
    private static void setRewardListener(final KsRewardVideoAd rewardVideoAd, int fromLoad) {
        //展示监听器
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                Logger.i(TAG, "快手_激励视频广告_点击_onAdClicked");
                // A click is tracked once per load, using the ad's hashCode as id, or 0 if the
                // reference is null.
                if (!ifmark_etrack_click) {
                    int id = 0;
                    if (rewardVideoAd != null) {
                        id = rewardVideoAd.hashCode();
                    }
                    AdTrackManager.trackAdClick(fromLoad, id, 203);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.i(TAG, "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                Logger.i(TAG, "快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i(TAG, "快手_激励视频广告_播放完成_onVideoPlayEnd");

            }

            @Override
            public void onVideoSkipToEnd(long l) {
                Logger.i(TAG, "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i(TAG, "快手_激励视频广告_获取激励_onRewardVerify");
                // Exposure is reported on reward verification, not on onVideoPlayStart. An ad
                // closed before the reward is therefore not reported as shown by this class.
                if (!ifmark_etrack_exposure) {
                    int id = 0;
                    if (rewardVideoAd != null) {
                        id = rewardVideoAd.hashCode();
                    }
                    AdTrackManager.trackAdShown(fromLoad, id, 203);
                    ifmark_etrack_exposure = true;
                }
            }


            @Override
            public void onRewardStepVerify(int i, int i1) {
                // Both task codes go through getTaskStatusStr, so unknown codes log as empty text.
                Logger.i(TAG, "快手_激励视频广告_onRewardStepVerify_分阶段获取激励，当前任务类型为：" + getTaskStatusStr(i) + "，当前完成任务类型为：" + getTaskStatusStr(i1));
            }

            @Override
            public void onExtraRewardVerify(int i) {
                Logger.i(TAG, "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + i);
            }
        });
        //再看一个监听器
        rewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            // PREFIX tags the log lines of the play-again ad. This listener only logs and reports
            // nothing to AdTrackManager.
            private static final String PREFIX = "再看一个";
            @Override
            public void onAdClicked() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_点击_onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_获取激励_onRewardVerify");
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_onRewardStepVerify_分阶段获取激励，当前任务类型为：" + getTaskStatusStr(i) + "，当前完成任务类型为：" + getTaskStatusStr(i1));
            }

            @Override
            public void onExtraRewardVerify(int i) {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + i);
            }
        });
    }

    /**
     * Maps task codes 0, 1 and 2 to labels, and any other code to an empty string; for example, 3
     * gives "".
     */
    private static String getTaskStatusStr(int i) {
        switch (i) {
            case 0:
                return "观看视频";
            case 1:
                return "浏览落地页";
            case 2:
                return "使用APP";
            default:
                return "";
        }
    }
}
