/*
 * Loads a rewarded video ad from the ylh SDK through one static RewardVideoAD and shows it as soon
 * as its video is cached, reporting the first exposure, click and failure of each load to
 * AdTrackManager with the code 103. loadAd resets the once-per-load flags, stores the fallback
 * choice, clears the stored ad and has getRewardVideoAD build a new one before calling loadAD. The
 * listener built there reads the static flags and the static ad field, so a later loadAd call
 * changes what an earlier ad's callbacks see. On error, if fallback was requested, it loads a
 * rewarded ad through AdRewardBdStatic instead.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Activity;
import android.content.Context;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.bds.AdRewardBdStatic;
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

public class AdRewardYlhStatic {
    private static final String TAG="AdRewardYlhStatic";

    /**
     * When true, an error in this ad triggers a load through AdRewardBdStatic; it is overwritten
     * on every loadAd call.
     */
    private static boolean ifReloadOtherAd;
    private static RewardVideoAD mRewardVideoAD;

    private static int fromLoad;

    /**
     * These four flags are cleared at the start of each loadAd, so each tracked event is reported
     * at most once per load even if the SDK fires its callback repeatedly.
     */
    private static boolean ifmark_etrack_exposure=false;//曝光统计标志
    private static boolean ifmark_etrack_click=false;//点击统计标志
    private static boolean ifmark_etrack_noad=false;//无广告统计标志
    private static boolean ifmark_etrack_showfail=false;//展示失败标志

    public static void loadAd(final Context context, final String posid, int fromLoad, boolean reloadOtherAd){

        ifmark_etrack_exposure=false;
        ifmark_etrack_click=false;
        ifmark_etrack_noad=false;
        ifmark_etrack_showfail=false;
        AdRewardYlhStatic.fromLoad=fromLoad;

        AdRewardYlhStatic.ifReloadOtherAd=reloadOtherAd;
        // Clearing the field is required because getRewardVideoAD only builds a new ad when the
        // field is null; without this the old ad, with its old context, posid and listener, would
        // be loaded again.
        mRewardVideoAD = null;
        mRewardVideoAD = getRewardVideoAD(context, posid,fromLoad);
        mRewardVideoAD.loadAD();
    }
    /**
     * Returns the stored ad if one exists, otherwise creates it with a listener that captures this
     * context, posid and fromLoad. The true argument is passed through to the SDK constructor
     * unchanged.
     */
    private static RewardVideoAD getRewardVideoAD(final Context context, final String posid, final int fromLoad) {
        if (mRewardVideoAD == null) {
            mRewardVideoAD = new RewardVideoAD(context, posid, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Logger.i(TAG,"onADLoad()-ylh-激励视频广告-广告加载成功");

                    // Type 0 logs the video duration as well, type 1 logs the same fields without
                    // it; other types log nothing here.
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
                    // The download confirmation listener is attached only when the custom dialog
                    // is enabled, and only after a successful load.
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
                                    // The 0x100 bit adds the install tip to the dialog; for
                                    // example scenes 0x101 gives a real scene of 0x001 in the log.
                                    mCustomDialog.setInstallTip();
                                    Logger.i(TAG,"real scenes:" + (scenes &~ 0x100));
                                }
                                mCustomDialog.show();

                            }
                        });
                    }
                    // Bidding results are reported on every successful load, before the video is
                    // cached and shown.
                    reportBiddingResult(mRewardVideoAD);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Logger.i(TAG,"onReward()-ylh-激励视频广告-激励发放");

                    // Exposure is counted when the reward is granted, not in onADExpose; the ad's
                    // hashCode identifies it, or 0 if the field is null.
                    if (!ifmark_etrack_exposure){
                        int hashcode=0;
                        if (mRewardVideoAD!=null) hashcode=mRewardVideoAD.hashCode();
                        AdTrackManager.trackAdShown(fromLoad,hashcode,103);
                        ifmark_etrack_exposure =true;
                    }
                }

                @Override
                public void onVideoCached() {
                    Logger.i(TAG,"onVideoCached()-ylh-激励视频广告-视频素材缓存成功");
                    // The ad is shown automatically once cached, but only if it has not been shown
                    // yet and the SDK still reports it valid; otherwise it is only logged.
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

                    // The first click of each load is tracked; later clicks are ignored until
                    // loadAd resets the flag.
                    if (!ifmark_etrack_click){
                        int hashcode=0;
                        if (mRewardVideoAD!=null) hashcode=mRewardVideoAD.hashCode();
                        AdTrackManager.trackAdClick(fromLoad,hashcode,103);
                        ifmark_etrack_click =true;
                    }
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

                    // Fallback loads a rewarded ad through AdRewardBdStatic, passing 0 and false
                    // for its last two arguments.
                    if (ifReloadOtherAd) {
                        // The fallback position id is read from the preference store, with a fixed
                        // default when it has not been saved.
                        String reward_bd_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_bd_reward_1", "9140220");
                        Logger.i(TAG, "请求的广告位==reward_bd_posid=静态=重试" + reward_bd_posid);

                        AdRewardBdStatic.loadAd(context, reward_bd_posid, 0, false);
                    }
                    // The failure is tracked once per load with the SDK error code, whether or not
                    // fallback ran.
                    if (!ifmark_etrack_showfail){
                        int hashcode=0;
                        if (mRewardVideoAD!=null) hashcode=mRewardVideoAD.hashCode();
                        AdTrackManager.trackAdShowFail(fromLoad,hashcode,error.getErrorCode(),103);
                        ifmark_etrack_showfail = true;
                    }
                }
            }, true);

            // Complaint results are only logged.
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
     * Reports the bidding win or loss for the loaded ad, then sets a bid ECPM only when DemoUtil
     * requires it.
     */
    private static void reportBiddingResult(RewardVideoAD adObj) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(adObj);
        if (DemoUtil.isNeedSetBidECPM()) {
            // A fixed price of 300 is passed to setBidECPM whenever that setting is on.
            final int testBidPrice = 300;
            adObj.setBidECPM(testBidPrice);
        }
    }




}
