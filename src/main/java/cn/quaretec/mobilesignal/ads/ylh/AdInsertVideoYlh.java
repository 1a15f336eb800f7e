/*
 * Loads and shows one interstitial or full-screen video ad at a time, with a single static ad
 * instance shared by every method and callback. A load resets the once-per-load tracking flags,
 * records the type and source, and creates a fresh ad through getIAD_FullVideo, which first closes
 * and destroys any previous one. It then applies the video options and starts the load that
 * matches the type. The SDK listeners read the static type, source and ad when they fire. On
 * receive they attach reward and download-confirm handlers and report the bid; on render success
 * they show the ad; exposure, click, no-ad and render-fail events are each tracked at most once
 * per load.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.tools.Logger;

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

public class AdInsertVideoYlh {
    private static final String TAG = "AdInsertVideoYlh";
    /**
     * The one live ad; replaced on every load, and read by every callback when it fires rather
     * than when it was created.
     */
    private static UnifiedInterstitialAD iad;

    /**
     * Source value passed through unchanged to each AdTrackManager call; overwritten by each load.
     */
    private static int fromLoad;
    /**
     * 1 loads and shows full-screen, 2 loads and shows as a popup, and any other value loads
     * nothing. Public and static, so changing it after a load alters how that load's callbacks
     * behave.
     */
    public  static int type_int;
    /**
     * These four flags each limit one tracking call to once per load; only loadFullVideoAd_ylh
     * sets them back to false.
     */
    private static boolean ifmark_etrack_exposure = false;
    private static boolean ifmark_etrack_click = false;
    private static boolean ifmark_etrack_noad = false;
    private static boolean ifmark_etrack_showfail = false;

    public static UnifiedInterstitialAD getIad() {
        return iad;
    }

    /**
     * Swapping the ad here also changes which instance the existing callbacks log, hash and show,
     * since they all read this field.
     */
    public static void setIad(UnifiedInterstitialAD iad) {
        AdInsertVideoYlh.iad = iad;
    }


    // 加载插屏和全屏视频广告（type 1：全屏视频，2：插屏）
    public static void loadFullVideoAd_ylh(Context context, String posId, int type, int from){
        // Reset before the new ad is created, so events from the new load can be tracked even if
        // the previous ad already reported them.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        type_int = type;
        fromLoad = from;
        // Also destroys the previous ad, even when the type is neither 1 nor 2 and nothing new
        // gets loaded.
        AdInsertVideoYlh.iad = getIAD_FullVideo(context, posId);
        // Options must be set before the load call below for the new ad to use them.
        setVideoOption_FullVideo(iad);
        if(type_int == 1){
            iad.loadFullScreenAD();
        }else if(type_int == 2){
            iad.loadAD();
        }
    }

    // 显示插屏和全屏视频广告
    public static void showFullorInsertAd(UnifiedInterstitialAD iad){
        // Does nothing if the ad is missing or no longer valid. It always uses the popup show(),
        // whatever type was loaded.
        if (iad != null && iad.isValid()) {
            iad.show();
        }
    }

    // 设置插屏和全屏视频广告选项
    public static void  setVideoOption_FullVideo(UnifiedInterstitialAD iad){
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder.build();
        // Autoplay is always on, with sound on both in the feed and on the detail page.
        videoOption = builder
                .setAutoPlayPolicy( VideoOption.AutoPlayPolicy.ALWAYS)
                .setAutoPlayMuted(false)
                .setDetailPageMuted(false)
                .build();

        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(5);   // 设置最小视频时长（单位s）
        iad.setMaxVideoDuration(20);   // 设置最大视频时长（单位s）
    }

    // 关闭旧广告，并按广告位id创建新广告
    public static UnifiedInterstitialAD getIAD_FullVideo(Context context, String posId){
        // Only one ad is kept alive; the old one is closed and destroyed before a new one is built
        // so its resources are released.
        if(AdInsertVideoYlh.iad != null){
            AdInsertVideoYlh.iad.close();
            AdInsertVideoYlh.iad.destroy();
            AdInsertVideoYlh.iad = null;
        }
        if (AdInsertVideoYlh.iad == null) {
            // The context must be an Activity or this cast throws; it is cast again in
            // onRenderSuccess for the full-screen show.
            AdInsertVideoYlh.iad = new UnifiedInterstitialAD((Activity) context, posId, new UnifiedInterstitialADListener() {

                // 1a. 广告加载完毕
                @Override
                public void onADReceive() {
                    Logger.i(TAG, "onADReceive()-ylh-全/半屏-插屏视频广告-加载完毕");
                    // Logs pricing and metadata read from the static field, which by now holds the
                    // ad that fired this callback unless another load has replaced it.
                    Logger.i(TAG, "onADReceive eCPMLevel = " + AdInsertVideoYlh.iad.getECPMLevel()
                            + ", ECPM: " + AdInsertVideoYlh.iad.getECPM()
                            + ", videoduration=" + AdInsertVideoYlh.iad.getVideoDuration()
                            + ", getAdNetWorkName=" + AdInsertVideoYlh.iad.getAdNetWorkName()
                            + ", getApkInfoUrl=" + AdInsertVideoYlh.iad.getApkInfoUrl()
                            + ", testExtraInfo:" + AdInsertVideoYlh.iad.getExtraInfo().get("mp")
                            + ", request_id:" + AdInsertVideoYlh.iad.getExtraInfo().get("request_id"));

                    // 全屏视频广告设置奖励回调
                    if(type_int == 1) {
                        // The reward listener is attached only for full-screen loads; it only logs
                        // the transaction id.
                        AdInsertVideoYlh.iad.setRewardListener(new ADRewardListener() {
                            @Override
                            public void onReward(Map<String, Object> map) {
                                Logger.i(TAG, "onReward " + map.get("transId"));
                                Logger.i(TAG, "onInsert()-ylh-全屏插屏视频广告-奖励成功");
                            }
                        });
                    }

                    // 使用优量汇自定义下载确认弹窗
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        AdInsertVideoYlh.iad.setDownloadConfirmListener(new DownloadConfirmListener() {

                            @Override
                            public void onDownloadConfirm(Activity activity, int scenes, String infoUrl,
                                                          final DownloadConfirmCallBack callBack) {
                                Logger.i(TAG, "scenes:" + scenes + " info url:" + infoUrl);
                                // The dialog takes the SDK callback so the user's choice can be
                                // passed back to the SDK.
                                DownloadApkConfirmDialogWebView confirm = new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
                                // Bit 0x100 asks for the install tip; masking it off gives the
                                // remaining scene, e.g. scenes 0x101 gives real_scenes 0x001,
                                // which is only logged.
                                if ((scenes & 0x100) != 0) {
                                    // 此场景下提示安装更新
                                    confirm.setInstallTip();
                                    int real_scenes = scenes & (~0x100);
                                    Logger.i(TAG, "real scenes:" + real_scenes);
                                }
                                confirm.show();
                            }
                        });
                    }

                    // 上报竞价结果
                    reportBiddingResult(AdInsertVideoYlh.iad);  // 调用 C2S 上报
                }

                // 1b. 视频素材下载完成
                @Override
                public void onVideoCached() {
                    Logger.i(TAG, "onInsert()-ylh-全/半屏-插屏广告，视频素材下载完成");
                }


                // 1c. 渲染成功
                @Override
                public void onRenderSuccess() {
                    Logger.i(TAG, "onRenderSuccess()-ylh-全/半屏-插屏视频广告-渲染成功，此回调后才可以调用 show 方法");
                    // 判断广告是否可以进行展示
                    if(AdInsertVideoYlh.iad!=null && AdInsertVideoYlh.iad.isValid()) {
                        if(type_int==1) {
                            AdInsertVideoYlh.iad.showFullScreenAD((Activity) context);  // 以全屏的形式弹出广告
                        }else if(type_int==2) {
                            AdInsertVideoYlh.iad.show();  // 以弹窗的形式弹出广告
                        }
                    }
                }


                // 2a. 广告加载失败
                @Override
                public void onNoAD(AdError adError) {
                    String message = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                            adError.getErrorCode(), adError.getErrorMsg());
                    if(AdInsertVideoYlh.ifmark_etrack_noad == false) {
                        // The tracking type is 102 for every type_int other than 2, and 101 for
                        // type 2; the same mapping is repeated in each tracked callback.
                        int type = 102;
                        if (type_int == 2) type = 101;
                        // The ad's hash code identifies the instance in tracking, or 0 when no ad
                        // is held.
                        int resuImg = (AdInsertVideoYlh.iad != null) ? (AdInsertVideoYlh.iad).hashCode() : 0;
                        // Reported once per load even if the SDK sends several no-ad errors.
                        AdTrackManager.trackNoAd(fromLoad, resuImg, adError.getErrorCode(), type);
                        ifmark_etrack_noad = true;
                    }
                    Logger.i(TAG, "onInsert()-ylh-全/半屏-插屏广告-广告加载或展示过程中出错---" + message);
                }



                // 2b. 广告展开
                @Override
                public void onADOpened() {
                    Logger.i(TAG, "onInsert()-ylh-全/半屏-插屏广告展开时回调");
                }

                // 2c. 广告曝光(全/半屏-插屏视频广告)
                @Override
                public void onADExposure() {
                    Logger.i(TAG, "onInsert()-ylh-全/半屏-插屏广告曝光时回调");
                    if(AdInsertVideoYlh.ifmark_etrack_exposure == false) {
                        int type = 102;
                        if (type_int == 2) type = 101;
                        int resuImg = (AdInsertVideoYlh.iad != null) ? (AdInsertVideoYlh.iad).hashCode() : 0;
                        // Exposure may fire more than once per ad, but the flag limits tracking to
                        // the first.
                        AdTrackManager.trackAdShown(fromLoad, resuImg, type);
                        ifmark_etrack_exposure = true;
                    }
                }

                // 2d. 广告点击
                @Override
                public void onADClicked() {
                    Logger.i(TAG, "onInsert()-ylh-全/半屏-插屏广告-广告点击");
                    if(AdInsertVideoYlh.ifmark_etrack_click == false) {
                        int type = 102;
                        if (type_int == 2) type = 101;
                        int resuImg = (AdInsertVideoYlh.iad != null) ? (AdInsertVideoYlh.iad).hashCode() : 0;
                        AdTrackManager.trackAdClick(fromLoad, resuImg, type);
                        ifmark_etrack_click = true;
                    }
                }

                // 点击离开应用
                @Override
                public void onADLeftApplication() {
                    Logger.i(TAG, "onInsert()-ylh-全/半屏-插屏广告点击离开应用时回调");
                }

                // (全/半屏-插屏视频广告)关闭
                @Override
                public void onADClosed() {
                    Logger.i(TAG, "onInsert()-ylh-全/半屏-插屏广告关闭时回调");
                }

                /**
                 * 广告渲染失败的回调
                 */
                @Override
                public void onRenderFail() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告渲染失败时回调");
                    if(AdInsertVideoYlh.ifmark_etrack_showfail == false) {
                        int type = 102;
                        if (type_int == 2) type = 101;
                        int resuImg = (AdInsertVideoYlh.iad != null) ? (AdInsertVideoYlh.iad).hashCode() : 0;
                        // The fixed 1 is passed as the failure argument, since render failure has
                        // no SDK error code here.
                        AdTrackManager.trackAdShowFail(fromLoad, resuImg, 1, type);
                        ifmark_etrack_showfail = true;
                    }
                }


            });

        }
        // Attached after the ad is built, so the complaint listener applies to every new ad.
        AdInsertVideoYlh.iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Log.i(TAG,"onComplainSuccess");
            }
        });
        if(AdInsertVideoYlh.iad!=null){
            // The media listener only logs playback stages and does not touch the tracking flags.
            AdInsertVideoYlh.iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-视频播放 View 初始化完成");
                }

                @Override
                public void onVideoLoading() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-视频下载中");
                }

                @Override
                public void onVideoReady(long l) {
                    // The parameter carries the video length in ms but is not included in the log.
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
                }


                /**
                 * 广告进入播放状态时调用
                 */
                @Override
                public void onVideoStart() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-视频开始播放");
                }

                /**
                 * 广告进入暂停时调用
                 */
                @Override
                public void onVideoPause() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-视频暂停");
                }

                @Override
                public void onVideoComplete() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-视频播放结束，自然播放到达最后一帧时都会触发");
                }

                /**
                 * 广告在播放过程中出现错误时调用
                 *  @param adError 错误信息，提供错误码和错误信息
                 */
                @Override
                public void onVideoError(AdError adError) {
                    // %s formats the integer code through its string form, so the message shows it
                    // in decimal.
                    String message = String.format("onVideoError, code = %s, msg = %s",
                            adError.getErrorCode(), adError.getErrorMsg());
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-视频播放时出现错误===" + message );
                }

                @Override
                public void onVideoPageOpen() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-进入视频落地页");
                }

                @Override
                public void onVideoPageClose() {
                    Logger.i(TAG, "onInsert()-ylh-插屏广告-退出视频落地页");
                }
            });
        }
        return AdInsertVideoYlh.iad;
    }


    // 上报竞价结果，需要时设置竞价价格
    private static void reportBiddingResult(UnifiedInterstitialAD iadForReport) {
        // The win/loss report is sent first; the bid price is set afterwards, only when DemoUtil
        // asks for it.
        DemoBiddingC2SUtils.reportBiddingWinLoss(iadForReport);  // 使用C2S方式
        if (DemoUtil.isNeedSetBidECPM()) {
            // Always the same price of 300, no matter what ECPM the ad reported.
            iadForReport.setBidECPM(300);  // 固定的竞价价格
        }
    }

}
