/*
 * Loads a Baidu reward video ad and shows it by itself as soon as its video is cached. A failed
 * load or a failed cache is retried on the main thread every two seconds until the retry budget
 * passed to loadAd runs out. After that it can hand off to the AdRewardYlh loader. A single
 * RewardVideoAd and its listener are built on the first loadAd call and reused; cancelRetry stops
 * any retries still pending.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.quaretec.mobilesignal.ads.ks.AdRewardKS;
import cn.quaretec.mobilesignal.ads.ylh.AdRewardYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.RewardVideoAd;

public class AdRewardBd {
    private static final String TAG = "AdRewardBd";


    private Context context;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread, and cancelRetry can clear
     * them all through this one handler.
     */
    private Handler handler;
    public RewardVideoAd mRewardVideoAd_bd;
    private int reLoadTimes_reward_bd;
    private boolean ifReloadOtherAd;
    /**
     * Read inside each delayed retry; once true, a retry that fires does not call load.
     */
    private boolean stopFlag_bd;

    public AdRewardBd(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Removes every retry still queued, and sets the flag so that a retry posted after this call,
     * by a later failure, skips loading.
     */
    public void cancelRetry(){
        stopFlag_bd=true;
        handler.removeCallbacksAndMessages(null);
    }

    public void loadAd(final String rewardAdReqId, final int fromload, int mReLoadTimes, boolean ifReloadOtherSPAd, final AdRewardYlh mAdRewardYlh, final AdRewardKS mAdRewardKS, final AdRewardBd mAdRewardBd ) {



        // The listener reads these fields rather than the parameters, so each call resets the
        // retry budget and fallback choice used by the existing listener.
        this.reLoadTimes_reward_bd = mReLoadTimes;
        this.ifReloadOtherAd = ifReloadOtherSPAd;


        // The listener is built only here, so the AdRewardYlh, AdRewardKS and AdRewardBd objects
        // it uses are those from the first call; later calls just reload.
        if(mRewardVideoAd_bd==null){
        Logger.i(TAG, "百度-激励视频-RewardVideoAd类===为null,去new");
            mRewardVideoAd_bd = new RewardVideoAd(context, rewardAdReqId, new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    // 广告加载完成，等待物料缓存
                    Logger.i(TAG, "百度-激励视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
                }

                /*
                 关闭广告的回调
                 */
                @Override
                public void onAdClose(float v) {
                    Logger.i(TAG, "百度-激励视频广告-关闭回调，附带播放进度-onAdClose()" + v);
                }

                @Override
                public void onAdClick() {
                    Logger.i(TAG, "百度-激励视频广告-点击回调-onAdClick()");
                }

                @Override
                public void onAdFailed(String s) {
                    Logger.i(TAG, "百度-激励视频广告-广告失败，请重新加载-onAdFailed()" + s);

                    // With mReLoadTimes 2, the first two failures each schedule a retry (2→1→0).
                    // The third reaches the zero branch and may fall back (0→-1), and any failure
                    // after that does nothing.
                    if (reLoadTimes_reward_bd > 0) {
                        Logger.i(TAG, "百度-激励视频广告-广告失败，请重新加载-mReLoadTimes次数：" + reLoadTimes_reward_bd);
                        // The retry runs two seconds later; the count below is lowered at once,
                        // not when the retry runs.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!stopFlag_bd){
                                    if(mRewardVideoAd_bd!=null){
                                        mRewardVideoAd_bd.load();
                                    }
                                }
                                return;
                            }
                        }, 2 * 1000);

                        reLoadTimes_reward_bd--;
                    } else if (reLoadTimes_reward_bd == 0) {
                        Logger.i(TAG, "百度-激励视频广告-广告失败-重试次数到达，最终失败");
                        /*
                        最终失败
                         */

                        if (ifReloadOtherAd) {
                            // Falls back to the given position id if the preference is unset; the
                            // Ylh loader gets five retries and false, so it will not chain on to a
                            // further network.
                            String reward_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_reward_2", "9095818139634457");
                            Logger.i(TAG, "请求的广告位==reward_yls_posid=" + reward_yls_posid);
                            mAdRewardYlh.loadAd(reward_yls_posid, 0, 5, false, mAdRewardYlh, mAdRewardKS, mAdRewardBd);
                        }

                        reLoadTimes_reward_bd--;
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {//物料加载成功回调
                    Logger.i(TAG, "百度-激励视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mRewardVideoAd_bd.isReady());
                        // The ad is shown without any caller action once its video is cached.
                        showVideo_bd();
                }

                @Override
                public void onVideoDownloadFailed() {
                    Logger.i(TAG, "百度-激励视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
                    // A cache failure is handled as a load failure, so it uses up the same retry
                    // budget.
                    onAdFailed("onVideoDownloadFailed");
                }

                @Override
                public void playCompletion() {
                    Logger.i(TAG, "百度-激励视频广告-播放完成回调-playCompletion()");
                }

                @Override
                public void onRewardVerify(boolean b) {
                    Logger.i(TAG, "百度-激励视频广告-激励视频奖励回调-onRewardVerify()" + b);
                    if (b) {
                        Logger.i(TAG, "百度-激励视频广告-领取奖励了。。。。fromload_RewardAd_bd===");
                    }
                }

                @Override
                public void onAdShow() {
                    Logger.i(TAG, "onAdShow");
                    Logger.i(TAG, "百度-激励视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                }

                @Override
                public void onAdSkip(float v) {
                    Logger.i(TAG, "百度-激励视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + v);
                }
            });
            mRewardVideoAd_bd.setDownloadAppConfirmPolicy(3);
            mRewardVideoAd_bd.load();
        }else{
            Logger.i(TAG, "百度-激励视频-RewardVideoAd类===不为null,不用再去new");
            mRewardVideoAd_bd.load();
        }
    }
    /**
     * Returns quietly if the ad is not ready, per the log: not cached, already shown or expired.
     * Otherwise it turns on the skip dialog and reward countdown before showing.
     */
    private void showVideo_bd() {
        if (mRewardVideoAd_bd == null) {
            return;
        }
        if (!mRewardVideoAd_bd.isReady()) {
            Logger.i(TAG, "百度-视频激励广告-视频广告未缓存/已展示/已过期-isReady()");
            return;
        }
        mRewardVideoAd_bd.setShowDialogOnSkip(true);
        mRewardVideoAd_bd.setUseRewardCountdown(true);
        mRewardVideoAd_bd.show();
    }
}
