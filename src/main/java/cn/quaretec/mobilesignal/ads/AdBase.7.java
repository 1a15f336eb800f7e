package cn.quaretec.mobilesignal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.ads.ylh.DemoBiddingC2SUtils;
import cn.quaretec.mobilesignal.ads.ylh.DemoUtil;
import cn.quaretec.mobilesignal.ads.ylh.DownloadApkConfirmDialogWebView;
import cn.quaretec.mobilesignal.ads.ylh.DownloadConfirmHelper;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import java.util.Locale;
import java.util.Map;

/**
 * SSP广告位统一封装类
 */
public class AdBase extends AppCompatActivity {
    //页面内共有对象：
    private Context context;//当前activity上下文对象
    private final Handler handler = new Handler(Looper.getMainLooper());

    //优量汇页面内使用对象：
    //step1:创建RewardVideoAD
    private RewardVideoAD mRewardVideoAD;
    //激励视频-在onerror方法中记录重新加载的次数
    private int reLoadTimes_reward_ylh;
    //激励广告是否在失败的时候再次加载另一个新的广告_ylh
    private boolean ifReloadOtherAd_reward_ylh;
    //是否已上报曝光
    private boolean ifmark_etrack_exposure;
    //是否已上报点击
    private boolean ifmark_etrack_click;
    //是否已上报无广告
    private boolean ifmark_etrack_noad;
    //是否已上报展示失败
    private boolean ifmark_etrack_showfail;

    private void setRewardListener(KsRewardVideoAd mRewardVideoAd, int fromLoad) {
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_点击_onAdClicked");
                if(!ifmark_etrack_click){
                    AdTrackManager.trackAdClick(111,mRewardVideoAd != null ? mRewardVideoAd.hashCode() : 0, 203);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long duration) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_获取激励_onRewardVerify");
                markAd(fromLoad);
                if(!ifmark_etrack_exposure){
                    AdTrackManager.trackAdShown(111,mRewardVideoAd != null ? mRewardVideoAd.hashCode() : 0, 203);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_onRewardStepVerify_" + "分阶段获取激励，当前任务类型为：" + getTaskStatusStr(taskType) + "，当前完成任务类型为：" + getTaskStatusStr(currentTaskStatus));
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + extraRewardType);
            }
        });

        //再看一个
        mRewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            private static final String PREFIX = "再看一个";
            @Override
            public void onAdClicked() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_点击_onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long duration) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_获取激励_onRewardVerify");
                markAd(fromLoad);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_onRewardStepVerify_" + "分阶段获取激励，当前任务类型为：" + getTaskStatusStr(taskType) + "，当前完成任务类型为：" + getTaskStatusStr(currentTaskStatus));
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + extraRewardType);
            }
        });
    }

    /**
     * 激励视频加载方式-优量汇
     */
    private void loadVideoAd_ylh(String ds_position_id, int fromLoad, int reLoadTimes_reward_ylh, boolean ifReloadOtherAd_reward_ylh) {
        this.reLoadTimes_reward_ylh = reLoadTimes_reward_ylh;
        this.ifReloadOtherAd_reward_ylh = ifReloadOtherAd_reward_ylh;
        //step1:创建RewardVideoAD
        mRewardVideoAD = getRewardVideoAD(ds_position_id, fromLoad);
        mRewardVideoAD.loadAD();
    }

    /**
     * step1:创建RewardVideoAD
     */
    private RewardVideoAD getRewardVideoAD(String posId, int fromLoad) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        mRewardVideoAD = null;
        RewardVideoAD rewardVideoAD = new RewardVideoAD(this, posId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                Logger.i("AdBaseAdBase", "onADLoad()-ylh-激励视频广告-广告加载成功");
                if (mRewardVideoAD.getRewardAdType() == 0) {
                    Logger.i("AdBaseAdBase", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM()
                            + " ,video duration = " + mRewardVideoAD.getVideoDuration() + " ,getAdNetWorkName = " + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() +
                            ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                } else if (mRewardVideoAD.getRewardAdType() == 1) {
                    Logger.i("AdBaseAdBase", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM()
                            + " ,getAdNetWorkName = " + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() +
                            ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                }
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    mRewardVideoAD.setDownloadConfirmListener(new DownloadConfirmListener() {
                        @Override
                        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
                            Logger.i("AdBaseAdBase", "scenes:" + scenes + " info url:" + infoUrl);
                            DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
                            //0x100位表示安装场景
                            if ((scenes & 0x100) != 0) {
                                dialog.setInstallTip();
                                Logger.i("AdBaseAdBase", "real scenes:" + (scenes & ~0x100));
                            }
                            dialog.show();
                        }
                    });
                }

                reportBiddingResult(mRewardVideoAD);

                if (!mRewardVideoAD.hasShown()) {//广告展示检查1：广告成功加载，此处展示激励视频广告
                    if (mRewardVideoAD.isValid()) {//广告展示检查2：广告成功加载且有效
                        mRewardVideoAD.showAD();
                    } else {
                        Logger.i("AdBaseAdBase", "ylh-激励视频广告已过期-请再次请求广告后进行广告展示");
                    }

                } else {
                    Logger.i("AdBaseAdBase", "ylh-激励视频广告已经展示过-请再次请求广告后进行广告展示");
                }
            }

            @Override
            public void onVideoCached() {
                Logger.i("AdBaseAdBase", "onVideoCached()-ylh-激励视频广告-视频素材缓存成功");
            }

            @Override
            public void onADShow() {
                Logger.i("AdBaseAdBase", "onVideoCached()-ylh-激励视频广告-广告展示");
            }

            @Override
            public void onADExpose() {
                Logger.i("AdBaseAdBase", "onVideoCached()-ylh-激励视频广告-广告曝光");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-激励发放");
                markAd(fromLoad);
                if(!ifmark_etrack_exposure){
                    AdTrackManager.trackAdShown(111,mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADClick() {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-广告点击");
                if(!ifmark_etrack_click){
                    AdTrackManager.trackAdClick(111,mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-视频素材播放完毕");
            }

            @Override
            public void onADClose() {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-激励视频广告被关闭");
            }

            @Override
            public void onError(AdError adError) {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                if(!ifmark_etrack_showfail){
                    AdTrackManager.trackAdShowFail(111,mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0,adError.getErrorCode(), 103);
                    ifmark_etrack_showfail = true;
                }
                if(reLoadTimes_reward_ylh > 0) {
                    Logger.i("AdBaseAdBase", "ylh_激励视频广告_广告数据请求失败_mReLoadTimes次数："+reLoadTimes_reward_ylh);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mRewardVideoAD != null) {
                                mRewardVideoAD.loadAD();
                            }
                        }
                    }, 2000);
                    reLoadTimes_reward_ylh--;
                }else if(reLoadTimes_reward_ylh == 0){
                    Logger.i("AdBaseAdBase", "ylh_激励视频广告_广告数据请求失败-重试次数到达，最终失败");
                    if(ifReloadOtherAd_reward_ylh){
                        get_pd_ks_rewardvideo();//创建快手的激励视频
                        String reward_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_2->请求的广告位==reward_ks_posid="+reward_ks_posid);
                        loadVideoAd_ks(reward_ks_posid, 1, fromLoad, 2, true, false);
                    }
                    reLoadTimes_reward_ylh--;
                }
            }
        }, true);

        rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdBaseAdBase", "onComplainSuccess");
            }
        });
        return rewardVideoAD;
    }

    private void reportBiddingResult(RewardVideoAD mRewardVideoAD){
        DemoBiddingC2SUtils.reportBiddingWinLoss(mRewardVideoAD);
        if(DemoUtil.isNeedSetBidECPM()){
            mRewardVideoAD.setBidECPM(300);
        }
    }

}
