/*
 * Loads an interstitial ad through the SDK's ExpressInterstitialAd and shows it as soon as its
 * material is cached. Listener callbacks report no-ad, show-fail, exposure and click events to
 * AdTrackManager under channel 301, each at most once per loadInsertAd call. Failures are retried
 * on the main thread two seconds apart until the retry budget runs out, after which one fallback
 * request goes to AdInsertVideoYlh. All state is static, so a new loadInsertAd call replaces the
 * ad, the listeners, the counter and the flags of any earlier call.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.ylh.AdInsertVideoYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

/**
 * 百度接入-插屏广告
 */
public class AdInsertVideoBD {
    private static final String TAG = "AdInsertVideoBD";

    /**
     * Current ad instance. The listener and the delayed retries read this field when they run, so
     * a later loadInsertAd call redirects pending retries to the newer instance.
     */
    private static ExpressInterstitialAd expressInterstitialAd;
    private static ExpressInterstitialListener mExpressInterstitialListener;
    private static ExpressInterstitialAd.InterAdDownloadWindowListener adDownloadListener;

    /**
     * Retries are posted to the main looper, whichever thread invoked loadInsertAd.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retry budget shared by onNoAd and onAdFailed. With 2 retries, failures one and two reload
     * and leave it at 0, failure three starts the fallback and sets it to -1, and later failures
     * do nothing.
     */
    public static int mReLoadTimes;
    /**
     * Source code passed through unchanged to every tracking call and to the fallback request.
     */
    private static int fromLoad;

    /**
     * Each flag makes its event tracked only once per loadInsertAd call, because reloads of the
     * same instance do not reset it.
     */
    private static boolean ifmark_etrack_exposure=false;
    private static boolean ifmark_etrack_click=false;
    private static boolean ifmark_etrack_noad=false;
    private static boolean ifmark_etrack_showfail=false;

    /**
     * The context is also used to read the fallback position and to show the ad, so it must be an
     * Activity, or the cast in onAdCacheSuccess fails.
     */
    public static void loadInsertAd(final Context context, String posId, final int fromload, int moRetry_times) {

        // Reset here, and only here, so a fresh request tracks its events again.
        ifmark_etrack_exposure=false;
        ifmark_etrack_click=false;
        ifmark_etrack_noad=false;
        ifmark_etrack_showfail=false;

        mReLoadTimes = moRetry_times;
        fromLoad = fromload;
        mExpressInterstitialListener = new ExpressInterstitialListener() {
            /*
              插屏广告 channel 301
             */
            public void onNoAd(int errorCode, String message) {
                Logger.i(TAG, "百度-插屏广告-无广告返回-onNoAd"+message+"errorCode:"+errorCode);


                // A missing ad is reported only for the first failure, even if retries fail again.
                if(!ifmark_etrack_noad){
                    // The instance's hash code identifies the ad in tracking, and 0 stands in when
                    // no instance exists yet.
                    int expressInterstitialAd_hash=0;
                    if(expressInterstitialAd!=null){
                        expressInterstitialAd_hash=expressInterstitialAd.hashCode();
                    }
                    AdTrackManager.trackNoAd(fromLoad,expressInterstitialAd_hash ,errorCode, 301);
                    ifmark_etrack_noad=true;
                }

                // Each failure with budget left schedules one reload of the same instance after
                // 2000 ms and spends one retry.
                if (mReLoadTimes > 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败，请重新加载-mReLoadTimes次数：" + mReLoadTimes);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expressInterstitialAd.load();
                            return;
                        }
                    }, 2 * 1000);

                    mReLoadTimes--;
                } else if (mReLoadTimes == 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败-重试次数到达，最终失败");
                    // The fallback position comes from stored preferences, with a built-in default
                    // when none is saved.
                    String insert_ylh_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_insert_g", "104171");
                    Logger.i(TAG, "请求的广告位==insert_ylh_posid=" + insert_ylh_posid);
                    AdInsertVideoYlh.loadFullVideoAd_ylh(context, insert_ylh_posid, 2, fromLoad);
                    mReLoadTimes--;
                }
            }

            /*
              channel 301
             */
            public void onAdFailed(int errorCode, String message) {
                Logger.i(TAG, "百度-插屏广告-广告请求失败-onAdFailed"+message+"errorCode:"+errorCode);

                // Request failures share the retry budget with onNoAd, so a mix of both callbacks
                // still ends in a single fallback.
                if(!ifmark_etrack_showfail){
                    int expressInterstitialAd_hash=0;
                    if(expressInterstitialAd!=null){
                        expressInterstitialAd_hash=expressInterstitialAd.hashCode();
                    }
                    AdTrackManager.trackAdShowFail(fromLoad,expressInterstitialAd_hash ,errorCode, 301);
                    ifmark_etrack_showfail=true;
                }

                if (mReLoadTimes > 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败，请重新加载-mReLoadTimes次数：" + mReLoadTimes);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expressInterstitialAd.load();
                            return;
                        }
                    }, 2 * 1000);

                    mReLoadTimes--;
                } else if (mReLoadTimes == 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败-重试次数到达，最终失败");
                    String insert_ylh_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_insert_g", "104171");
                    Logger.i(TAG, "请求的广告位==insert_ylh_posid=" + insert_ylh_posid);
                    AdInsertVideoYlh.loadFullVideoAd_ylh(context, insert_ylh_posid, 2, fromLoad);
                    mReLoadTimes--;
                }
            }

            /*
            广告成功加载
             */
            public void onADLoaded() {
                Logger.i(TAG, "百度-插屏广告-广告加载成功-onADLoaded");
                // The eCPM level is only logged, and does not decide whether the ad is shown.
                if(expressInterstitialAd!=null){
                    Logger.i(TAG, "ecpm=" + expressInterstitialAd.getECPMLevel());
                }
            }

            /*
            channel 301
             */
            public void onADExposed() {
                Logger.i(TAG, "百度-插屏广告-广告曝光成功-onADExposed");

                    // Exposure is reported once per call, even if the SDK signals it more than
                    // once.
                    if(!ifmark_etrack_exposure){
                        int expressInterstitialAd_hash=0;
                        if(expressInterstitialAd!=null){
                            expressInterstitialAd_hash=expressInterstitialAd.hashCode();
                        }
                        AdTrackManager.trackAdShown(fromLoad,expressInterstitialAd_hash , 301);
                        ifmark_etrack_exposure=true;
                    }

            }

            /**
             * channel 301
             */
            @Override
            public void onAdClick() {
                Logger.i(TAG, "百度-插屏广告-广告被点击-onAdClick");

                    // Only the first click is reported, and repeated clicks are just logged.
                    if(!ifmark_etrack_click){
                        int expressInterstitialAd_hash=0;
                        if(expressInterstitialAd!=null){
                            expressInterstitialAd_hash=expressInterstitialAd.hashCode();
                        }
                        AdTrackManager.trackAdClick(fromLoad,expressInterstitialAd_hash , 301);
                        ifmark_etrack_click=true;
                    }

            }

            /*
             广告展示失败
             */
            public void onADExposureFailed() {
                Logger.i(TAG, "百度-插屏广告-广告曝光失败-onADExposureFailed");
            }

            /*
            广告关闭
             */
            public void onAdClose() {
                Logger.i(TAG, "百度-插屏广告-广告被关闭-onAdClose");
            }

            // Showing is driven by the cache callback, not by onADLoaded, so the ad appears only
            // once its material is stored locally.
            public void onAdCacheSuccess() {
                Logger.i(TAG, "百度-插屏广告-广告素材缓存成功onAdCacheSuccess");
                // 在缓存成功后调用
                expressInterstitialAd.show((Activity) context);
            }

            public void onAdCacheFailed() {
                Logger.i(TAG, "百度-插屏广告-广告素材缓存失败-onAdCacheFailed");
            }

            public void onVideoDownloadSuccess() {
                Logger.i(TAG, "百度-插屏广告-视频物料缓存成功-onAdCacheFailed");
            }

            public void onVideoDownloadFailed() {
                Logger.i(TAG, "百度-插屏广告-视频物料缓存失败-onAdCacheFailed");
            }

            public void onLpClosed() {
                Logger.i(TAG, "百度-插屏广告-落地页关闭-onLpClosed");
            }
        };
        // Download-window and privacy or permission callbacks are only logged, and none of them
        // changes the state or the tracking.
        adDownloadListener = new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            public void adDownloadWindowShow() {
                Logger.i(TAG, "百度-插屏广告-下载弹窗展示回调-adDownloadWindowShow");
            }

            public void adDownloadWindowClose() {
                Logger.i(TAG, "百度-插屏广告-下载弹窗关闭回调-adDownloadWindowClose");
            }

            @Override
            public void onADPrivacyClick() {
                Logger.i(TAG, "百度-插屏广告-下载广告 隐私声明点击回调-onADPrivacyClick");
            }

            @Override
            public void onADPrivacyClose() {
                Logger.i(TAG, "百度-插屏广告-下载广告 隐私声明关闭回调-onADPrivacyClose");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i(TAG, "百度-插屏广告-下载广告 权限弹窗展示回调-onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i(TAG, "百度-插屏广告-下载广告 权限弹窗关闭回调-onADPermissionClose");
            }
        };
        // A new instance is created on every call, so the null checks in the callbacks only matter
        // if a callback arrives before this assignment.
        expressInterstitialAd = new ExpressInterstitialAd(context, posId);
        expressInterstitialAd.setLoadListener(mExpressInterstitialListener);
        expressInterstitialAd.setDownloadListener(adDownloadListener);
        // Passes false to the SDK's dialog frame setting before the first load.
        expressInterstitialAd.setDialogFrame(false);
        // Starts the first request, and its outcome arrives only through
        // mExpressInterstitialListener.
        expressInterstitialAd.load();
    }

}
