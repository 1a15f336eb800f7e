/*
 * Loads an interstitial video ad through the UnifiedInterstitialAD SDK, either full-screen (type
 * 1) or half-screen (type 2), and shows it as soon as rendering succeeds. loadAd stores the retry
 * budget and the fallback flag, then builds a fresh ad object in a static field that all instances
 * share. It applies the video options and starts the load. When a load fails, onNoAD posts the
 * same load to the main-thread Handler two seconds later until the budget is spent, then may hand
 * the request to the InsertVideoAdKs loader. cancelRetry stops this instance's pending and later
 * retries.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.quaretec.mobilesignal.ads.bds.InsertVideoAdBd;
import cn.quaretec.mobilesignal.ads.ks.InsertVideoAdKs;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

/**
 * 优量汇_全/半屏-插屏视频广告
 */
public class InsertVideoAdYlh {
    private final String TAG = "InsertVideoAdYlh";
    private Context context;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread. cancelRetry clears every
     * callback queued on this instance's handler.
     */
    private Handler handler;
    /**
     * Remaining retries. Each failure decrements it, and after the final failure it sits at -1, so
     * any later onNoAD call takes neither branch.
     */
    private int reLoadTimes_insert_ylh;//重新加载的次数
    private int fromLoad_ylh;//起始请求
    /**
     * Once cancelRetry sets it, each delayed retry that runs afterwards skips its load. loadAd
     * does not clear it again.
     */
    private boolean stopFlag_yls;//停止自动重试的标志位
    private boolean ifReloadOtherAd;//true:失败后允许去加载其他第三方如快手广告

    /**
     * The context is later cast to Activity, both for the ad constructor and for the full-screen
     * show, so it must be an Activity.
     */
    public InsertVideoAdYlh(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }
    public void cancelRetry(){
        //1、停止循环
        stopFlag_yls = true;
        //2、清空任务
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Each call resets the retry budget and the fallback flag, so a new load counts afresh. The
     * three loader instances are passed on only for the final fallback. A type_int other than 1 or
     * 2 builds and configures the ad but starts no load. Example: reLoadTimes 2 allows up to three
     * requests in total, the two retries each two seconds after a failure.
     */
    public void loadAd(final String posId, final int type_int, int fromLoad_ylh,
                       int reLoadTimes_insert_ylh, boolean ifReloadOtherAd, final InsertVideoAdYlh mInsertVideoAdYlh, final InsertVideoAdBd mInsertVideoAdBd, final InsertVideoAdKs mInsertVideoAdKs) {
        this.fromLoad_ylh = fromLoad_ylh;
        this.reLoadTimes_insert_ylh = reLoadTimes_insert_ylh;
        this.ifReloadOtherAd = ifReloadOtherAd;
        // Any earlier ad is closed and destroyed before its replacement is created. The field is
        // static, so this affects ads created by other instances too.
        iad = getIAD_FullVideo(context, posId,type_int,fromLoad_ylh,mInsertVideoAdYlh,mInsertVideoAdBd,mInsertVideoAdKs);//视频广告全屏
        setVideoOption_FullVideo(iad);
        if (type_int == 1) {//全屏广告
            iad.loadFullScreenAD();
        }else if(type_int == 2) {//半屏广告
            iad.loadAD();
        }
    }

    /**
     * 视频广告的定制属性_全屏
     *
     * @param iad
     */
    private void setVideoOption_FullVideo(UnifiedInterstitialAD iad) {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        iad.setVideoOption(
            builder
                    .setAutoPlayMuted(false)//是否静音
                    .setAutoPlayPolicy(1)//视频自动播放策略
                    .setDetailPageMuted(false)//视频详情页是否静音
                    .build());
        iad.setMinVideoDuration(5);//设置插屏视频的最小时长，单位为秒
        iad.setMaxVideoDuration(20);	//设置插屏视频的最大时长，单位为秒
    }

    /**
     * 广告的实例iad
     */
    private static UnifiedInterstitialAD iad;

    /**
     * The listener closes over type_int, so the retry and show branches stay the same for this
     * ad's whole life. It reads the static iad each time it runs rather than a captured reference.
     */
    private UnifiedInterstitialAD getIAD_FullVideo(Context context,String posId, final int type_int, int fromLoad, final InsertVideoAdYlh mInsertVideoAdYlh,final InsertVideoAdBd mInsertVideoAdBd,final InsertVideoAdKs mInsertVideoAdKs) {
        if (iad !=null) {
            iad.close();
            iad.destroy();
            iad  = null;
        }
        if (iad == null) {
            // The cast throws ClassCastException if the context is not an Activity.
            iad = new UnifiedInterstitialAD((Activity) context, posId,new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Logger.i(TAG,"onADReceive()-ylh-全/半屏-插屏视频广告-加载完毕");
                    Logger.i(TAG, "onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", getAdNetWorkName=" + iad.getAdNetWorkName()+", getApkInfoUrl="+iad.getApkInfoUrl()+", testExtraInfo:"+iad.getExtraInfo().get("mp")+", request_id:"+iad.getExtraInfo().get("request_id"));
                    // The reward listener is attached only for full-screen ads. Half-screen ads
                    // get none.
                    if (type_int == 1) {//全屏广告

                        iad.setRewardListener(new ADRewardListener() {
                            @Override
                            public void onReward(Map<String, Object> map) {//奖励回调
                                Logger.i(TAG, "onReward " + map.get("transId"));
                                Logger.i(TAG,"onReward()-ylh-全屏插屏视频广告-奖励成功");
                            }
                        });
                    }

                    // The custom download confirmation dialog is registered only when the helper's
                    // flag is on.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(new DownloadConfirmListener() {
                            @Override
                            public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
                                Logger.i(TAG, "scenes:" + scenes + " info url:" + infoUrl);
                                DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
                                // Example: scenes 0x101 has the install bit set, so the dialog
                                // shows the install tip and the log prints real scenes 1.
                                if ((scenes & 0x100) != 0) {//安装弹窗场景标志位
                                    dialog.setInstallTip();
                                    Logger.i(TAG, "real scenes:" + (scenes & (~0x100)));
                                }
                                dialog.show();
                            }
                        });
                    }
                    // The bidding result is reported for every received ad, after the listeners
                    // above are attached.
                    reportBiddingResult(iad);
                }

                @Override
                public void onVideoCached() {
                    Logger.i(TAG,"onReward()-ylh-全/半屏-插屏广告，视频素材下载完成");
                }

                @Override
                public void onNoAD(final AdError error) {
                    Logger.i(TAG,"onReward()-ylh-全/半屏-插屏广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                    // Trace with budget 1: the first failure schedules a retry and drops the count
                    // to 0. The next failure takes the zero branch.
                    if (reLoadTimes_insert_ylh > 0) {
                        Logger.i(TAG, "ylh_全/半屏-插屏广告_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_insert_ylh);
                        // The runnable reads iad when it runs, so it reloads whichever ad is
                        // current at that moment. If the stop flag is set, it does nothing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stopFlag_yls) {//停止循环标志判断
                                } else if (iad != null) {
                                    if (type_int == 1) {//全屏广告
                                        iad.loadFullScreenAD();
                                    } else if (type_int == 2) {//半屏广告
                                        iad.loadAD();
                                    }
                                }
                            }
                        }, 2000);
                        // Decrementing after posting means the retry already queued still runs
                        // even though the count has reached zero.
                        reLoadTimes_insert_ylh--;
                    }else if(reLoadTimes_insert_ylh == 0){
                        Logger.i(TAG,"ylh_全/半屏-插屏广告_广告数据请求失败-重试次数到达，最终失败");
                        Logger.i(TAG,"==ifReloadOtherAd=="+ifReloadOtherAd);
                        if (ifReloadOtherAd) {//如果需要重新加载，再加载快手广告
                            // The fallback position id is read from preferences, with a built-in
                            // default when none is stored.
                            String insert_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_insert_1", "12006000044");
                            Logger.i(TAG,"请求的广告位==insert_ks_posid="+insert_ks_posid);
                            // The same three loader instances are handed on, so the fallback
                            // loader can reach every loader as well.
                            mInsertVideoAdKs.loadAd(insert_ks_posid, 0, 2, true,false ,mInsertVideoAdYlh,mInsertVideoAdBd, mInsertVideoAdKs);
                        }
                        reLoadTimes_insert_ylh--;
                    }
                }

                @Override
                public void onADOpened() {
                    Logger.i(TAG,"onReward()-ylh-全/半屏-插屏广告展开时回调");
                }

                @Override
                public void onADExposure() {
                    Logger.i(TAG,"onReward()-ylh-全/半屏-插屏广告曝光时回调");
                }



                @Override
                public void onADClicked() {
                    Logger.i(TAG,"onReward()-ylh-全/半屏-插屏广告-广告点击");
                }

                @Override
                public void onADLeftApplication() {
                    Logger.i(TAG,"onReward()-ylh-全/半屏-插屏广告点击离开应用时回调");
                }

                @Override
                public void onADClosed() {
                    Logger.i(TAG,"onReward()-ylh-全/半屏-插屏广告关闭时回调");
                }

                @Override
                public void onRenderSuccess() {
                    Logger.i(TAG,"onRenderSuccess()-ylh-全/半屏-插屏视频广告-渲染成功，此回调后才可以调用 show 方法");
                    // The ad is displayed as soon as rendering succeeds, with no separate show
                    // call from the caller. isValid keeps the show from running on an ad the SDK
                    // reports as no longer valid.
                    if (iad != null && iad.isValid()) {
                        if (type_int == 1) {//全屏广告
                            iad.showFullScreenAD((Activity) context);
                        }
                        else if (type_int == 2) {//半屏广告
                            iad.show();
                        }
                    }
                }

                @Override
                public void onRenderFail() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告渲染失败时回调");
                }
            });
            // Complaint feedback is only logged.
            iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                    Log.i(TAG, "onComplainSuccess");
                }
            });

            /**
             * 设置媒体相关回调
             */
            iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-视频播放 View 初始化完成");
                }
                @Override
                public void onVideoLoading() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-视频下载中");
                }
                @Override
                public void onVideoReady(long videoDuration) {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
                }
                @Override
                public void onVideoStart() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-视频开始播放");
                }
                @Override
                public void onVideoPause() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-视频暂停");
                }
                @Override
                public void onVideoComplete() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-视频播放结束，自然播放到达最后一帧时都会触发");
                }
                @Override
                public void onVideoError(AdError error) {
                    String errorCode = "onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg();
                    Logger.i(TAG,"onReward()-ylh-插屏广告-视频播放时出现错误" +"==="+ errorCode);
                }
                @Override
                public void onVideoPageOpen() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-进入视频落地页");
                }
                @Override
                public void onVideoPageClose() {
                    Logger.i(TAG,"onReward()-ylh-插屏广告-退出视频落地页");
                }
            });

        }
        return iad;
    }

    /**
     * Static because it uses only its argument. It reports the client-side bidding win or loss,
     * and sets a fixed bid eCPM on the ad only when DemoUtil says one is needed.
     */
    private static void reportBiddingResult(UnifiedInterstitialAD mInterstitialFullAD) {
        // 上报 Client C2S Bidding 竞价结果
        DemoBiddingC2SUtils.reportBiddingWinLoss(mInterstitialFullAD);
        if (DemoUtil.isNeedSetBidECPM()) {
            mInterstitialFullAD.setBidECPM(300);
        }
    }

}
