/*
 * Wraps the com.qq.e reward video SDK so that one call to loadAd both fetches and plays an ad. The
 * ad object is built once, and its listener shows the video as soon as its material is cached,
 * provided it has not been shown and is still valid. On each error the listener schedules a reload
 * two seconds later on the main thread and spends one unit of the retry budget. When the budget is
 * exhausted it can hand the request to the AdRewardKS loader. cancelRetry stops pending and future
 * retries for this instance through a shared flag.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.quaretec.mobilesignal.ads.bds.AdRewardBd;
import cn.quaretec.mobilesignal.ads.ks.AdRewardKS;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class AdRewardYlh {
    private static final String TAG="AdRewardYlh";

    /**
     * When true, the KS reward loader is started once after the last retry has failed.
     */
    private boolean ifReloadOtherAd;
    private Context context;
    /**
     * Created only on the first loadAd call and reused afterwards, so the position id and listener
     * captured then stay in effect for later calls.
     */
    private RewardVideoAD mRewardVideoAD;

    /**
     * Read and decremented by the error listener. For example, a budget of 2 allows two delayed
     * reloads (2→1→0), then one fallback at 0, after which it is −1 and further errors only log.
     */
    private int reLoadTimes_reward_ylh;//广告加载失败重试次数
    /**
     * Nothing in this class clears the flag, so once cancelRetry runs, reloads stay suppressed for
     * this instance.
     */
    private boolean stopFlag_yls =false;//取消重试标识位
    /**
     * Bound to the main looper, so delayed reloads run on the UI thread.
     */
    private Handler handler;

    public AdRewardYlh(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 取消重试
     *
     * 设置取消标志位，并移除尚未执行的重试请求
     *
     */
    public void cancelRetry(){
        stopFlag_yls =true;
        // A null token removes every pending callback and message, including reloads already
        // posted.
        handler.removeCallbacksAndMessages(null);
    }

    public void loadAd(String posid, int fromLoad, int reLoadTimes_ylh, boolean ifReloadOtherAd, final AdRewardYlh mAdRewardYlh, final AdRewardKS mAdRewardKS, final AdRewardBd mAdRewardBd){
        // Reset on every load; the listener reads these fields at error time, so the reused ad
        // object sees the new budget.
        this.reLoadTimes_reward_ylh=reLoadTimes_ylh;
        this.ifReloadOtherAd=ifReloadOtherAd;

        mRewardVideoAD = getRewardVideoAD(posid,fromLoad,mAdRewardYlh,mAdRewardKS,mAdRewardBd);
        mRewardVideoAD.loadAD();
    }
    private RewardVideoAD getRewardVideoAD(final String posid, final int fromLoad, final AdRewardYlh mAdRewardYlh, final AdRewardKS mAdRewardKS, final AdRewardBd mAdRewardBd) {
        if (mRewardVideoAD == null) {
            // The anonymous listener keeps the loader references from this first call, which the
            // fallback path passes on.
            mRewardVideoAD = new RewardVideoAD(context, posid, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Logger.i(TAG,"onADLoad()-ylh-激励视频广告-广告加载成功");

                    // Only type 0 adds the video duration to the log; otherwise both branches log
                    // the same bidding fields.
                    if (mRewardVideoAD.getRewardAdType() == 0) {
                        Logger.i(TAG,"eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD
                                .getECPM() + " ,video duration = " + mRewardVideoAD.getVideoDuration()
                                + " ,getAdNetWorkName = " + mRewardVideoAD.getAdNetWorkName()+ " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl()
                                +", testExtraInfo:"+mRewardVideoAD.getExtraInfo().get("mp")+", request_id:"+mRewardVideoAD.getExtraInfo().get("request_id"));

                    } else if (mRewardVideoAD.getRewardAdType() == 1){
                        Logger.i(TAG,"eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD
                                .getECPM() + " ,getAdNetWorkName = " + mRewardVideoAD.getAdNetWorkName()+ " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl()
                                +", testExtraInfo:"+mRewardVideoAD.getExtraInfo().get("mp")+", request_id:"+mRewardVideoAD.getExtraInfo().get("request_id"));
                    }
                    // The custom confirm dialog is registered only when this switch is on;
                    // otherwise the SDK's own flow handles download confirmation.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        mRewardVideoAD.setDownloadConfirmListener(new DownloadConfirmListener() {
                            @Override
                            public void onDownloadConfirm(Activity activity, int scenes, String confirmInfoUrl,
                                                          DownloadConfirmCallBack callBack){

                                Logger.i(TAG,"scenes:" + scenes + " info url:" + confirmInfoUrl);
                                DownloadApkConfirmDialogWebView mCustomDialog = new DownloadApkConfirmDialogWebView(
                                        activity, 0, confirmInfoUrl, callBack);
                                // 0x100 为附加标志位，去除后为实际场景值
                                if ((scenes & 0x100) != 0) {
                                    mCustomDialog.setInstallTip();
                                    // For example, scenes 0x101 sets the install tip and logs
                                    // 0x001.
                                    Logger.i(TAG,"real scenes:" + (scenes &~ 0x100));
                                }
                                mCustomDialog.show();

                            }
                        });
                    }
                    // Runs after every successful load, before the video is cached and shown.
                    reportBiddingResult(mRewardVideoAD);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Logger.i(TAG,"onReward()-ylh-激励视频广告-激励发放");
                }

                @Override
                public void onVideoCached() {
                    Logger.i(TAG,"onVideoCached()-ylh-激励视频广告-视频素材缓存成功");
                    // Showing here is what makes loadAd also display the ad; an expired or already
                    // shown ad only logs and needs a new request.
                    if (!mRewardVideoAD.hasShown()) {
                        if (mRewardVideoAD.isValid()) {
                            mRewardVideoAD.showAD();
                        }else{
                            Logger.i(TAG,"ylh-激励视频广告已过期-请再次请求广告后进行广告展示");
                        }
                    }else{
                        Logger.i(TAG,"ylh-激励视频广告已经展示过-请再次请求广告后进行广告展示");
                    }
                }

                @Override
                public void onADShow() {
                    Logger.i(TAG,"onVideoCached()-ylh-激励视频广告-广告展示");
                }

                @Override
                public void onADExpose() {
                    Logger.i(TAG,"onVideoCached()-ylh-激励视频广告-广告曝光");
                }

                @Override
                public void onADClick() {
                    Logger.i(TAG,"onReward()-ylh-激励视频广告-广告点击");
                }

                @Override
                public void onVideoComplete() {
                    Logger.i(TAG,"onReward()-ylh-激励视频广告-视频素材播放完毕");
                }

                @Override
                public void onADClose() {
                    Logger.i(TAG,"onReward()-ylh-激励视频广告-激励视频广告被关闭");
                }

                //广告加载/展示过程中出错
                @Override
                public void onError(AdError error) {
                    Logger.i(TAG,"onReward()-ylh-激励视频广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(),
                            "onError, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));

                    if (reLoadTimes_reward_ylh >0){

                        Logger.i(TAG,"ylh_激励视频广告_广告数据请求失败_mReLoadTimes次数："+reLoadTimes_reward_ylh);
                        // The stop flag is checked when the runnable fires, so a cancel issued
                        // after posting still blocks the reload.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!stopFlag_yls) {
                                    if (mRewardVideoAD!=null) mRewardVideoAD.loadAD();
                                }
                            }
                        }, 2*1000);
                        // Decremented after posting, so the number of reloads equals the budget
                        // given to loadAd.
                        reLoadTimes_reward_ylh--;


                    }else {
                        // Only exactly 0 triggers the fallback; a budget that started negative
                        // skips both retry and fallback.
                        if (reLoadTimes_reward_ylh==0){
                            Logger.i(TAG,"ylh_激励视频广告_广告数据请求失败-重试次数到达，最终失败");

                            Logger.i(TAG,"==ifReloadOtherAd=="+ifReloadOtherAd);
                            if (ifReloadOtherAd) {
                                // The KS position id comes from stored preferences, with a
                                // built-in default when none is saved.
                                String reward_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                                Logger.i(TAG, "请求的广告位==reward_ks_posid=" + reward_ks_posid);

                                // Passes the same three loaders along so the KS loader can
                                // continue the chain.
                                mAdRewardKS.loadAd(reward_ks_posid, 1, 0, 2, true, false, mAdRewardYlh, mAdRewardKS, mAdRewardBd);
                            }

                            // Moving to −1 ensures the fallback fires at most once per budget.
                            reLoadTimes_reward_ylh--;
                        }
                    }
                }
            }, true);

            mRewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                    Logger.i(TAG, "onComplainSuccess");
                }
            });
        }
        return mRewardVideoAD;
    }

    /**
     * Reports the win or loss for this load, then sets a fixed bid eCPM of 300 only when the
     * utility says one is needed.
     */
    private void reportBiddingResult(RewardVideoAD adObj) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(adObj);
        if (DemoUtil.isNeedSetBidECPM()) {
            final int testBidPrice = 300;
            adObj.setBidECPM(testBidPrice);
        }
    }




}
