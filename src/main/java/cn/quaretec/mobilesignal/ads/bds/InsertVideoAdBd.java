/*
 * Loads an interstitial ad for a given position through ExpressInterstitialAd and shows it as soon
 * as its material is cached. On failure it retries after a delay and can hand off to
 * InsertVideoAdYlh. loadAd stores the retry budget, builds the load and download-window listeners,
 * then creates the ad and loads it. The failure callbacks use up the budget with delayed reloads
 * on the main thread, and once it reaches zero the fallback loader may run once. cancelRetry stops
 * pending and later reloads for this instance.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.quaretec.mobilesignal.ads.ks.InsertVideoAdKs;
import cn.quaretec.mobilesignal.ads.ylh.InsertVideoAdYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

public class InsertVideoAdBd {
    private static final String TAG = "AdInsertVideoBD";

    private Context context;
    private Handler handler;
    private int reLoadTimes_insert_bd;//重试/重载次数
    private int fromLoad_bd;//区分 1、进入  2、重试
    private boolean ifReloadOtherAd;//标记是否可重载其他广告


    /**
     * Set by cancelRetry and checked inside each delayed reload; loadAd does not clear it, so once
     * set, reloads from this instance stay off for good.
     */
    private boolean stopFlag_bd; //记录轮训是否终止的标识位
    /**
     * Static, so the ad and its listeners are shared by every instance; each loadAd call replaces
     * them, and a pending reload acts on whichever ad was created last.
     */
    private static ExpressInterstitialAd expressInterstitialAd;//百度插屏接口类
    private static ExpressInterstitialListener mExpressInterstitialListener;
    private static ExpressInterstitialAd.InterAdDownloadWindowListener adDownloadListener;


    /**
     * The handler is bound to the main looper so delayed reloads run on the UI thread.
     * onAdCacheSuccess later casts this context to Activity, so an Activity is expected here.
     */
    public InsertVideoAdBd(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 轮训终止
     */
    public void cancelRetry() {
        stopFlag_bd = true;
        // Passing null drops every queued reload; the stop flag also blocks any reload posted
        // after this call.
        handler.removeCallbacksAndMessages(null);
    }



    /**
     *
     * @param posID 广告位id
     * @param mFromLoad 区分 1、进入  2、重试
     * @param mReLoadTimes //重试/重载次数
     * @param ifReloadOtherAd //标记是否可重载其他广告
     */
    public void loadAd(final String posID, final int mFromLoad,
                       final int mReLoadTimes, final boolean ifReloadOtherAd,
                       final InsertVideoAdYlh mInsertVideoAdYlh,
                       final InsertVideoAdBd mInsertVideoAdBd,
                       final InsertVideoAdKs mInsertVideoAdKs) {

        // The listener callbacks read these fields, so each new loadAd call resets the budget that
        // later failures consume.
        this.fromLoad_bd=mFromLoad;
        this.reLoadTimes_insert_bd = mReLoadTimes;//重试/重载次数
        this.ifReloadOtherAd=ifReloadOtherAd;

        // A new listener is built on every call. ifReloadOtherAd inside it is the parameter
        // captured from this call, not the field, and the three loader arguments are captured the
        // same way.
        mExpressInterstitialListener = new ExpressInterstitialListener() {

            @Override
            public void onADLoaded() {
                Logger.i(TAG, "百度-插屏广告-广告加载成功-onADLoaded");
                if (expressInterstitialAd != null) {
                    Logger.i(TAG, "ecpm=" + expressInterstitialAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                Logger.i(TAG, "百度-插屏广告-广告被点击-onAdClick");
            }

            @Override
            public void onAdClose() {
                Logger.i(TAG, "百度-插屏广告-广告被关闭-onAdClose");
            }

            @Override
            public void onAdFailed(int errorCode , String arg0) {
                Logger.i(TAG, "百度-插屏广告-广告请求失败-onAdFailed" + arg0+"errorCode:"+errorCode);

                // Budget trace with mReLoadTimes 2: the first failure schedules a reload and
                // leaves 1, and the second leaves 0. The third takes the fallback branch and
                // leaves -1, after which further failures do nothing. The counter drops at once,
                // not when the reload runs.
                if (reLoadTimes_insert_bd > 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败，请重新加载-mReLoadTimes次数：" + reLoadTimes_insert_bd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the runnable runs, so a cancel during the 2000 ms delay
                            // still takes effect.
                            if (!stopFlag_bd) {
                                if (expressInterstitialAd != null) {
                                    expressInterstitialAd.load();
                                }
                            }

                        }
                    }, 2000);

                    reLoadTimes_insert_bd--;
                } else if (reLoadTimes_insert_bd == 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败-重试次数到达，最终失败");
                    //广告失败之后，2、重新加载其他广告
                    if (ifReloadOtherAd){
                        // The fallback position id is read from preferences, with 104171 used when
                        // nothing is stored.
                        String thirdAdPosId = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_insert_g", "104171");
                        Logger.i(TAG, "请求的广告位==insert_ylh_posid=" + thirdAdPosId);
                        // Hands off to the other loader with fixed arguments and the same three
                        // loader instances.
                        mInsertVideoAdYlh.loadAd(thirdAdPosId,2,0,5,false,
                                mInsertVideoAdYlh,mInsertVideoAdBd,mInsertVideoAdKs);
                    }

                    // Moving to -1 keeps the fallback from running again when later failures
                    // arrive.
                    reLoadTimes_insert_bd--;
                }
            }

            @Override
            public void onNoAd(int reason , String arg0) {
                Logger.i(TAG, "百度-插屏广告-无广告返回-onNoAd" + arg0+"errorCode:"+reason);
                // Handled the same way as onAdFailed and drawn from the same counter, so the two
                // callbacks together use up one budget.
                if (reLoadTimes_insert_bd > 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败，请重新加载-mReLoadTimes次数：" + reLoadTimes_insert_bd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopFlag_bd) {
                                if (expressInterstitialAd != null) {
                                    expressInterstitialAd.load();
                                }
                            }
                        }
                    }, 2000);
                    reLoadTimes_insert_bd--;
                } else if (reLoadTimes_insert_bd == 0) {
                    Logger.i(TAG, "百度-插屏广告-广告失败-重试次数到达，最终失败");
                    //广告失败之后，2、重新加载其他广告
                    if (ifReloadOtherAd){
                        String thirdAdPosId = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_insert_g", "104171");
                        Logger.i(TAG, "请求的广告位==insert_ylh_posid=" + thirdAdPosId);
                        mInsertVideoAdYlh.loadAd(thirdAdPosId,2,0,5,false,
                                mInsertVideoAdYlh,mInsertVideoAdBd,mInsertVideoAdKs);
                    }
                    reLoadTimes_insert_bd--;
                }
            }

            @Override
            public void onADExposed() {
                Logger.i(TAG, "百度-插屏广告-广告曝光成功-onADExposed");
            }

            @Override
            public void onADExposureFailed() {
                Logger.i(TAG, "百度-插屏广告-广告曝光失败-onADExposureFailed");
            }

            @Override
            public void onAdCacheSuccess() {
                Logger.i(TAG, "百度-插屏广告-广告素材缓存成功onAdCacheSuccess");
                // Display is triggered here, once the material is cached; onADLoaded only logs.
                expressInterstitialAd.show((Activity) context);
            }

            @Override
            public void onAdCacheFailed() {
                Logger.i(TAG, "百度-插屏广告-广告素材缓存失败-onAdCacheFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i(TAG, "百度-插屏广告-视频物料缓存成功-onAdCacheFailed");
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i(TAG, "百度-插屏广告-视频物料缓存失败-onAdCacheFailed");
            }

            @Override
            public void onLpClosed() {
                Logger.i(TAG, "百度-插屏广告-落地页关闭-onLpClosed");
            }

        };


        // Only logs the download-window, privacy and permission dialog events; none of them
        // affects retries or the fallback.
        adDownloadListener = new ExpressInterstitialAd.InterAdDownloadWindowListener() {


            @Override
            public void adDownloadWindowShow() {
                Logger.i(TAG, "百度-插屏广告-下载弹窗展示回调-adDownloadWindowShow");
            }

            @Override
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

        expressInterstitialAd = new ExpressInterstitialAd(context, posID);
        expressInterstitialAd.setLoadListener(mExpressInterstitialListener);
        expressInterstitialAd.setDownloadListener(adDownloadListener);
        expressInterstitialAd.setDialogFrame(false);
        expressInterstitialAd.load();

    }


}
