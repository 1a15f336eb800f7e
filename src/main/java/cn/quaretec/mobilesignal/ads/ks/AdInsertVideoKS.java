/*
 * Requests and shows a kwad SDK interstitial ad using only static methods and static fields.
 * loadInsertAd resets a retry budget of 2 and stores the tracking source, then load() builds the
 * scene and requests the ad. On error, load() is posted again after 2000 ms while budget remains;
 * once it is spent, a single fallback request goes to AdInsertVideoYlh with a position id read
 * from preferences. A loaded ad is shown with sound on, and its listener tracks the first exposure
 * and the first click.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.ylh.AdInsertVideoYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * 快手-插屏广告（静态调用）
 * 请求失败重试2次，仍失败则改用优量汇插屏请求一次
 */
public class AdInsertVideoKS {
    private static final String TAG = "AdInsertVideoKS";

    /**
     * Main-looper handler, so the delayed retries run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts down 2, 1, 0: errors at 2 and 1 post retries, the error at 0 starts the fallback and
     * sets -1, and any error after that is ignored. Shared across calls, so a second loadInsertAd
     * overwrites it and fromLoad mid-flight.
     */
    private static int reLoadTimes_insert_ks;
    private static int fromLoad;

    /**
     * Cleared at the start of every load() attempt, so "once" means once per attempt.
     */
    private static boolean ifmark_etrack_exposure = false;
    private static boolean ifmark_etrack_click = false;
    private static boolean ifmark_etrack_showfail = false;

    public static void loadInsertAd(final Context context, String insert_ks_posid, int fromload) {
        reLoadTimes_insert_ks = 2;
        fromLoad = fromload;
        load(context, insert_ks_posid);
    }

    private static void load(final Context context, final String insert_ks_posid) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_showfail = false;

        // A non-numeric position id makes parseLong throw before any request is made.
        long posId = Long.parseLong(insert_ks_posid);
        //posId：代码位ID
        KsScene scene = new KsScene.Builder(posId)
                .setBackUrl("ksad://returnback")
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i(TAG, "快手-插屏广告-请求失败-loadInterstitialAd_onError" + code + msg);
                // Every failed attempt reports a show-fail, since the retry's load() has reset
                // this flag.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(fromLoad, 0, code, 201);
                    ifmark_etrack_showfail = true;
                }
                if (reLoadTimes_insert_ks > 0) {
                    Logger.i(TAG, "快手_插屏广告_请求失败_mReLoadTimes次数：" + reLoadTimes_insert_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            load(context, insert_ks_posid);
                        }
                    }, 2000);
                    // Decremented after posting; the posted load() runs later and sees the reduced
                    // count on its own error.
                    reLoadTimes_insert_ks--;
                } else if (reLoadTimes_insert_ks == 0) {
                    Logger.i(TAG, "快手_插屏广告_请求失败-重试次数到达，最终失败，改用优量汇");
                    String insert_ylh_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_insert_g", "104171");
                    Logger.i(TAG, "请求的广告位==insert_ylh_posid=" + insert_ylh_posid);
                    // This fallback is the last step; the counter goes to -1 so it cannot run
                    // twice.
                    AdInsertVideoYlh.loadFullVideoAd_ylh(context, insert_ylh_posid, 2, fromLoad);
                    reLoadTimes_insert_ks--;
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                Logger.i(TAG, "快手-插屏广告-请求填充个数-onRequestResult" + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // The null/empty check comes before the log, so an empty result is silent and ends
                // the flow without retry.
                if (list == null || list.isEmpty()) {
                    return;
                }
                Logger.i(TAG, "快手-插屏广告-请求成功-onInterstitialAdLoad");
                showInterstitialAd(context, list.get(0));
            }
        });
    }

    private static void showInterstitialAd(Context context, final KsInterstitialAd ksInterstitialAd) {
        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i(TAG, "快手-插屏广告-点击-onAdClicked");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(fromLoad, ksInterstitialAd.hashCode(), 201);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onAdShow() {
                Logger.i(TAG, "快手-插屏广告-曝光-onAdShow");
                // Exposure is tracked on onAdShow, not on video start; the ad's hashCode is used
                // as its id.
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(fromLoad, ksInterstitialAd.hashCode(), 201);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onAdClosed() {
                Logger.i(TAG, "快手-插屏广告-用户点击插屏关闭按钮-onAdClosed");
            }

            @Override
            public void onPageDismiss() {
                Logger.i(TAG, "快手-插屏广告-关闭-onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i(TAG, "快手-插屏广告-播放出错-onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i(TAG, "快手-插屏广告-播放完成-onVideoPlayEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "快手-插屏广告-播放开始-onVideoPlayStart");
            }

            @Override
            public void onSkippedAd() {
                Logger.i(TAG, "快手-插屏广告-播放跳过-onSkippedAd");
            }
        });
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();
        // context must be an Activity, or this cast throws ClassCastException.
        ksInterstitialAd.showInterstitialAd((Activity) context, config);
    }
}
