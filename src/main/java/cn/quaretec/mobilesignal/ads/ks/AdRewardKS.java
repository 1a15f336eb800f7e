/*
 * Loads a rewarded video through KsAdSDK and plays the first ad it returns, retrying failed loads
 * on the main thread and, if asked, handing off to another loader. loadAd builds a KsScene from a
 * numeric position id and listens for the result. On success, showRewardVideoAd takes the first
 * ad, attaches logging listeners and shows it on the context, which must be an Activity. On error,
 * code 40003 goes straight to the hand-off, while other codes use up the shared retry counter,
 * each retry being posted 2000 ms later unless cancelRetry has run. The retry counter, hand-off
 * flag and stop flag are instance fields shared by every callback of one object.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.quaretec.mobilesignal.ads.bds.AdRewardBd;
import cn.quaretec.mobilesignal.ads.ylh.AdRewardYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class AdRewardKS {

    private static final String TAG = "AdRewardKS";

    /**
     * Bound to the main looper, so delayed retries run on the UI thread and cancelRetry can remove
     * all of them in one call.
     */
    private Handler handler;
    /**
     * Set by cancelRetry and checked inside each posted retry; nothing in this class clears it, so
     * once it is set no later retry runs.
     */
    private boolean stopFlag_ks;
    /**
     * Remaining retries, written only when loadAd is called with mRetry true. Retries pass false,
     * so the count carries across attempts, drops by one per non-40003 error and ends at -1 after
     * the hand-off.
     */
    private int reLoadTimes_reward_ks;
    /**
     * Read when an error arrives, not when the request was made, so a newer loadAd call changes
     * what an older pending callback does.
     */
    private boolean ifReloadOtherAd;
    private Context context;

    public AdRewardKS(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public void cancelRetry() {
        stopFlag_ks = true;
        // Passing null removes every pending runnable and message of this handler, which drops
        // queued retries; the flag covers a retry posted afterwards by a later error.
        handler.removeCallbacksAndMessages(null);
    }

    public void loadAd(final String mAdRewardPosId_ks, final int mAdNum, final int fromLoad, int mReLoadTimes,
                              boolean mRetry, final boolean mIfReloadOtherAd, final AdRewardYlh mAdRewardYlh, final AdRewardKS mAdRewardKS, final AdRewardBd mAdRewardBd) {

        if (mRetry) {
            reLoadTimes_reward_ks = mReLoadTimes;
        }
        ifReloadOtherAd = mIfReloadOtherAd;

        // Throws NumberFormatException if the id is not a plain decimal long.
        long ks_adposid =  Long.parseLong(mAdRewardPosId_ks);
        KsScene scene = new KsScene.Builder(ks_adposid).setBackUrl("ksad://returnback").build();
        scene.setAdNum(mAdNum);//设置最多可返回的广告数量
        final long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                Logger.i(TAG, "快手_激励视频广告_请求失败_Callback --> onError: " + code + ", " + msg);

                // Error code 40003 skips retries entirely and leaves the counter unchanged.
                if (code == 40003) {
                    if (ifReloadOtherAd) {

                        String reward_yls_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_reward_2","9095818139634457");

                        Logger.i(TAG, "请求的广告位==reward_yls_posid=" + reward_yls_posid);
                        mAdRewardYlh.loadAd(reward_yls_posid, 0,7,false,mAdRewardYlh,
                                mAdRewardKS,mAdRewardBd);
                    }

                } else {

                    // With mReLoadTimes 2, the first error posts a retry and leaves 1, and the
                    // second leaves 0. The third takes the branch below, hands off and leaves -1.
                    // Any error after that matches neither branch and is only logged.
                    if ( reLoadTimes_reward_ks > 0) {

                        Logger.i(TAG, "快手_激励视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_reward_ks);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!stopFlag_ks){
                                    // The retry reads its position id from preferences instead of
                                    // reusing mAdRewardPosId_ks, and it asks for one ad.
                                    String reward_ks_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_reward_1","12006000010");

                                    Logger.i(TAG, "adbase->请求的广告位==reward_ks_posid=" + reward_ks_posid);
                                    // mRetry false keeps the current counter; passing
                                    // mIfReloadOtherAd again resets the field to the caller's
                                    // original choice.
                                    loadAd(reward_ks_posid,1, fromLoad,0, false, mIfReloadOtherAd, mAdRewardYlh,
                                            mAdRewardKS,mAdRewardBd);
                                }
                            }
                        }, 2000);


                        // Decremented right after posting and before the retry runs, so the next
                        // error sees the reduced count.
                        reLoadTimes_reward_ks--;

                    } else if (reLoadTimes_reward_ks == 0) {

                        Logger.i(TAG, "快手_激励视频广告_请求失败-重试次数到达，最终失败");
                        Logger.i(TAG, "==ifReloadOtherAd==" + ifReloadOtherAd);

                        if (ifReloadOtherAd) {

                            String reward_yls_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_reward_2","9095818139634457");

                            Logger.i(TAG, "请求的广告位==reward_yls_posid=" + reward_yls_posid);
                            mAdRewardYlh.loadAd(reward_yls_posid, 0,7,false,mAdRewardYlh,
                                    mAdRewardKS,mAdRewardBd);
                        }

                        // Moving to -1 means the hand-off happens at most once for each counter
                        // setting.
                        reLoadTimes_reward_ks--;
                    }
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> adResultDataList) {
                // Only the timing is logged here; showing waits for onRewardVideoAdLoad, which
                // reports that resources are cached.
                Logger.i(TAG, "快手_激励视频广告_请求成功_Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                Logger.i(TAG, "快手_激励视频广告数据请求且资源缓存成功_Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));

                showRewardVideoAd(list,fromLoad);

            }
        });
    }

    /**
     * Plays only the first ad of the list; a null or empty list does nothing.
     */
    private void showRewardVideoAd(List<KsRewardVideoAd> list,int fromLoad) {
        if (list != null && !list.isEmpty()){
            KsRewardVideoAd ksAd =   list.get(0);
            loadRewardAdKsInList(ksAd,fromLoad);
        }

    }

    /**
     * The listeners are attached before the ad is shown. The cast requires the constructor's
     * context to be an Activity, otherwise it throws ClassCastException.
     */
    private void loadRewardAdKsInList(KsRewardVideoAd rewardVideoAd,int fromLoad) {

        Logger.i(TAG,"rewardVideoAd.isAdEnable()---------------"+rewardVideoAd.isAdEnable());

        Logger.i(TAG,"mAdInlist.getECPM()====="+rewardVideoAd.getECPM());
        setRewardListener(rewardVideoAd,fromLoad);
        // showLandscape(false) requests portrait playback.
        KsVideoPlayConfig ksPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        rewardVideoAd.showRewardVideoAd((Activity) context, ksPlayConfig);
    }

    /**
     * Attaches two listeners that only log: one for the main ad and one, tagged with PREFIX, for
     * the play-again ad. Both render task codes through getTaskStatusStr.
     */
    private void setRewardListener(KsRewardVideoAd rewardVideoAd, int fromLoad) {
        // 设置视频播放状态回调
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i(TAG, "快手_激励视频广告_点击_onAdClicked");
            }

            //页面关闭回调
            @Override
            public void onPageDismiss() {
                Logger.i(TAG, "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Logger.i(TAG, "快手_激励视频广告_播放出错_onVideoPlayError" );
            }

            //视频播放完成回调
            @Override
            public void onVideoPlayEnd() {
                Logger.i(TAG, "快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            //视频跳过回调
            @Override
            public void onVideoSkipToEnd(long playDuration) {
                Logger.i(TAG, "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            //视频开始播放回调
            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "快手_激励视频广告_播放开始_onVideoPlayStart");

            }

            //激励发放回调
            @Override
            public void onRewardVerify() {
                Logger.i(TAG, "快手_激励视频广告_获取激励_onRewardVerify");

            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                // 任务类型：0：观看视频，1：浏览落地页 2：使用APP
                Logger.i(TAG, "快手_激励视频广告_onRewardStepVerify"
                        + "_分阶段获取激励，当前任务类型为："
                        + getTaskStatusStr(taskType) + "，当前完成任务类型为："
                        + getTaskStatusStr(currentTaskStatus));

            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                Logger.i(TAG, "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + extraRewardType);
            }

        });

        //设置再看一个的监听回调
        rewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            private static final String PREFIX = "再看一个";

            @Override
            public void onAdClicked() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_点击_onAdClicked");
            }

            //页面关闭回调
            @Override
            public void onPageDismiss() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_播放出错_onVideoPlayError");

            }

            //视频播放完成回调
            @Override
            public void onVideoPlayEnd() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_播放完成_onVideoPlayEnd");

            }

            //视频跳过回调
            @Override
            public void onVideoSkipToEnd(long playDuration) {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");

            }

            //视频开始播放回调
            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_播放开始_onVideoPlayStart");

            }

            //激励发放回调
            @Override
            public void onRewardVerify() {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_获取激励_onRewardVerify");

            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                // 任务类型：0：观看视频，1：浏览落地页 2：使用APP
                Logger.i(TAG, PREFIX + "快手_激励视频广告_onRewardStepVerify"
                        + "_分阶段获取激励，当前任务类型为："
                        + getTaskStatusStr(taskType)
                        + "，当前完成任务类型为："
                        + getTaskStatusStr(currentTaskStatus));
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                Logger.i(TAG, PREFIX + "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + extraRewardType);
            }

        });
    }

    /**
     * Maps task codes 0, 1 and 2 to their labels. Any other value, for example 5, returns an empty
     * string, so the log shows nothing for it.
     */
    private String getTaskStatusStr(int currentTaskType) {
        String currentTaskStatusStr = "";

        switch (currentTaskType) {
            case 0:
                currentTaskStatusStr = "观看视频";
                break;
            case 1:
                currentTaskStatusStr = "浏览落地页";
                break;
            case 2:
                currentTaskStatusStr = "使用APP";
                break;
            default:
        }

        return currentTaskStatusStr;
    }

}
