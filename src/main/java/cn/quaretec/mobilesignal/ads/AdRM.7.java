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

public class AdRM extends AppCompatActivity {

    private Context context;

    //*******************************埋点上报状态
    private boolean ifmark_etrack_exposure = false;
    private boolean ifmark_etrack_click = false;
    private boolean ifmark_etrack_noad = false;
    private boolean ifmark_etrack_showfail = false;
    //*******************************
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void setRewardListener(KsRewardVideoAd ad, final int ks_reward_loadfrom) {

        //复投1
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("AdRMAdRM","快手_激励视频广告_点击_onAdClicked");
                //------埋点上报
                if (!ifmark_etrack_click){
                    AdTrackManager.trackAdClick(444, ad != null ? ad.hashCode() : 0, 203);
                    ifmark_etrack_click = true;
                }

            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdRMAdRM","快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                Logger.i("AdRMAdRM","快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdRMAdRM","快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                Logger.i("AdRMAdRM","快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdRMAdRM","快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdRMAdRM","快手_激励视频广告_获取激励_onRewardVerify");
                markAd(ks_reward_loadfrom);
                //------埋点上报
                if (!ifmark_etrack_exposure){
                    AdTrackManager.trackAdShown(444,ad != null ? ad.hashCode() : 0,203);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

                Logger.i("AdRMAdRM","快手_激励视频广告_onRewardStepVerify_分阶段获取激励，当前任务类型为："
                        + getTaskStatusStr(i) + "，当前完成任务类型为："
                        + getTaskStatusStr(i1));
            }

            @Override
            public void onExtraRewardVerify(int i) {

                Logger.i("AdRMAdRM","快手_激励视频广告_获取额外奖励_onExtraRewardVerify"+i);
            }
        });

        //复投2。再看一个
        //--------------激励视频：再看一个
        ad.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            private static final String PREFIX = "再看一个";

            @Override
            public void onAdClicked() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_点击_onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_获取激励_onRewardVerify");
                markAd(ks_reward_loadfrom);
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_onRewardStepVerify_分阶段获取激励，当前任务类型为："
                        + getTaskStatusStr(i) + "，当前完成任务类型为："
                        + getTaskStatusStr(i1));
            }

            @Override
            public void onExtraRewardVerify(int i) {

                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_获取额外奖励_onExtraRewardVerify"+i);
            }
        });
    }


    ///////////////////////////////////ylh//////////////////////////////////
    private RewardVideoAD mRewardVideoAD;

    private boolean ifReloadOtherAd_reward_ylh = false;
    private int reLoadTimes_reward_ylh = 0;

    private void loadVideoAd_ylh(final String posId, int netWork, int reLoadTimes, boolean reloadOtherAd) {
        reLoadTimes_reward_ylh = reLoadTimes;
        ifReloadOtherAd_reward_ylh = reloadOtherAd;
        mRewardVideoAD = getRewardVideoAD(posId, netWork);
        mRewardVideoAD.loadAD();
    }

    private RewardVideoAD getRewardVideoAD(final String posId, final int netWork) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        mRewardVideoAD = null;
        RewardVideoAD rewardVideoAD = new RewardVideoAD(this, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.i("AdRMAdRM", "onADLoad()-ylh-激励视频广告-广告加载成功");
                if (mRewardVideoAD.getRewardAdType() == 0) {
                    Logger.i("AdRMAdRM", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: "
                            + mRewardVideoAD.getECPM() + " ,video duration = "
                            + mRewardVideoAD.getVideoDuration() + " ,getAdNetWorkName = "
                            + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                } else if (mRewardVideoAD.getRewardAdType() == 1) {
                    Logger.i("AdRMAdRM", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: "
                            + mRewardVideoAD.getECPM() + " ,getAdNetWorkName = "
                            + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                }

                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    //如果使用自定义的下载弹窗，则需要注册二次确认弹窗的回调
                    mRewardVideoAD.setDownloadConfirmListener(new DownloadConfirmListener() {
                        @Override
                        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl,
                                                      DownloadConfirmCallBack callBack) {
                            Logger.i("AdRMAdRM", "scenes:" + scenes + " info url:" + infoUrl);
                            //打开应用内下载的二次确认对话框
                            DownloadApkConfirmDialogWebView dialogWebView =
                                    new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
                            if ((scenes & 0x100) != 0) {
                                //带 0x100 标记位时追加安装提示，并记录去掉该位后的场景值
                                dialogWebView.setInstallTip();
                                scenes = scenes & ~0x100;
                                Logger.i("AdRMAdRM", "real scenes:" + scenes);
                            }
                            dialogWebView.show();
                        }
                    });
                }


                reportBiddingResult(mRewardVideoAD);
                if (!mRewardVideoAD.hasShown()) {
                    if (mRewardVideoAD.isValid()) {
                        mRewardVideoAD.showAD();
                    } else {
                        Logger.i("AdRMAdRM", "ylh-激励视频广告已过期-请再次请求广告后进行广告展示");
                    }
                } else {
                    Logger.i("AdRMAdRM", "ylh-激励视频广告已经展示过-请再次请求广告后进行广告展示");
                }
            }

            @Override
            public void onVideoCached() {
                Logger.i("AdRMAdRM", "onVideoCached()-ylh-激励视频广告-视频素材缓存成功");
            }

            @Override
            public void onADShow() {
                Logger.i("AdRMAdRM", "onVideoCached()-ylh-激励视频广告-广告展示");

            }

            @Override
            public void onADExpose() {
                Logger.i("AdRMAdRM", "onVideoCached()-ylh-激励视频广告-广告曝光");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-激励发放");
                markAd(netWork);

                //------埋点上报
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(444, mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_exposure = true;
                }

            }

            @Override
            public void onADClick() {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-广告点击");
                //------埋点上报
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(444, mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-视频素材播放完毕");
                //激励视频播放到最后时的回调方法
            }

            @Override
            public void onADClose() {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-激励视频广告被关闭");
                //激励页上点击“关闭”按钮时的回调方法
            }

            @Override
            public void onError(AdError error) {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                //------埋点上报
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(444, mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, error.getErrorCode(), 103);
                    ifmark_etrack_showfail = true;
                }

                if (reLoadTimes_reward_ylh > 0) {
                    Logger.i("AdRMAdRM", "ylh_激励视频广告_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_reward_ylh);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRewardVideoAD != null) {
                                mRewardVideoAD.loadAD();
                            }
                        }
                    }, 2000);
                    reLoadTimes_reward_ylh--;
                } else if (reLoadTimes_reward_ylh == 0) {
                    Logger.i("AdRMAdRM", "ylh_激励视频广告_广告数据请求失败-重试次数到达，最终失败");
                    //请求ks广告位
                    if (ifReloadOtherAd_reward_ylh) {
                        get_pd_ks_rewardvideo();
                        String reward_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                        Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_2->请求的广告位==reward_ks_posid=" + reward_ks_posid);
                        loadVideoAd_ks(reward_ks_posid, 1, netWork, 2, true, false);
                    }
                    reLoadTimes_reward_ylh--;
                }
            }
        }, true);
        rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdRMAdRM", "onComplainSuccess");
            }
        });
        return rewardVideoAD;
    }

    private void reportBiddingResult(RewardVideoAD ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        if (DemoUtil.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }


}
