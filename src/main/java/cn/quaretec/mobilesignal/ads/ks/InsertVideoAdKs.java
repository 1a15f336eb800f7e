/*
 * Loads one interstitial ad through the ad SDK for a numeric position ID and shows the first ad it
 * returns. A failed load is retried every two seconds on the main thread while the retry budget
 * lasts. Once the budget is used up, it can hand off to the other loader passed in. Retries read
 * their position ID from preferences, and cancelRetry stops any that are still pending.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.quaretec.mobilesignal.ads.bds.InsertVideoAdBd;
import cn.quaretec.mobilesignal.ads.ylh.InsertVideoAdYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class InsertVideoAdKs {
    private final static String TAG = "InsertVideoAdKs";
    private Context context;
    private Handler handler;
    /**
     * Retry budget counted down by each load error; set only when loadAd is called with resetRetry
     * true.
     */
    private int reLoadTimes_insert_ks;
    private int fromLoad_ks;
    /**
     * Set only by cancelRetry and never cleared here, so once this instance is cancelled, every
     * later scheduled retry returns without loading.
     */
    private boolean stopFlag_ks = false;
    private boolean ifReloadOtherAd;

    public InsertVideoAdKs(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public void cancelRetry() {
        stopFlag_ks = true;
        // Passing null removes every pending retry runnable on this handler, not just one.
        handler.removeCallbacksAndMessages(null);
    }

    public void loadAd(String insertAdID_ks, int from, int remainTime, boolean resetRetry, boolean reload2Ad, InsertVideoAdYlh mInsertVideoAdYlh, InsertVideoAdBd mInsertVideoAdBd, InsertVideoAdKs insertVideoAdKs) {
        ifReloadOtherAd = reload2Ad;
        // Scheduled retries pass false here, so the budget keeps counting down across retries
        // instead of being refilled.
        if (resetRetry) reLoadTimes_insert_ks = remainTime;
        fromLoad_ks = from;
        // The ID must parse as a long, or this throws NumberFormatException before any request is
        // made.
        long posId = Long.parseLong(insertAdID_ks);
        //posId：代码位ID
        KsScene scene = new KsScene.Builder(posId)
                .setBackUrl("ksad://returnback")
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                //广告加载错误
                Logger.i(TAG, "快手-插屏广告-请求失败-loadInterstitialAd_onError" + code + msg);
                // Trace with remainTime 2: the first error schedules a retry and leaves 1, the
                // second leaves 0, and the third takes the final branch and goes to -1. After
                // that, errors only log.
                if (reLoadTimes_insert_ks > 0) {
                    Logger.i(TAG, "快手_激励视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_insert_ks);

                    int delayTime = 2 * 1000;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stopFlag_ks) return;
                            // Retries load the position ID stored in preferences, with a built-in
                            // default, rather than the ID first passed in.
                            String insert_ks_posid_1 = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_insert_1", "12006000044");
                            Logger.i(TAG, "请求的广告位==insert_ks_posid=" + insert_ks_posid_1);
                            // The retry goes through the passed insertVideoAdKs, so the counter
                            // and stop flag checked are that object's, which are the same as this
                            // one's only when it passes itself.
                            insertVideoAdKs.loadAd(insert_ks_posid_1, 0, 0, false, ifReloadOtherAd, mInsertVideoAdYlh, mInsertVideoAdBd, insertVideoAdKs);
                        }
                    }, delayTime);
                    // Decremented right after scheduling, so the count is already lower by the
                    // time the delayed retry fires.
                    reLoadTimes_insert_ks--;
                } else if (reLoadTimes_insert_ks == 0) {
                    Logger.i(TAG, "快手_激励视频广告_请求失败-重试次数到达，最终失败");
                    Logger.i(TAG, "==ifReloadOtherAd==" + ifReloadOtherAd);
                    // The fallback loader is started at most once per budget, because the counter
                    // then drops below zero and neither branch matches again.
                    if (ifReloadOtherAd) {
                        String insert_ylh_posid_g = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_insert_g", "104171");
                        Logger.i(TAG, "请求的广告位==insert_ylh_posid=" + insert_ylh_posid_g);
                        // Starts the fallback loader with its own fixed arguments and passes the
                        // three loaders along, so that loader can hand off in turn.
                        mInsertVideoAdYlh.loadAd(insert_ylh_posid_g, 2, 0, 5, false, mInsertVideoAdYlh, mInsertVideoAdBd, insertVideoAdKs);
                    }
                    reLoadTimes_insert_ks--;
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                //请求广告的返回，展示广告请调用 ksInterstitialAd.showInterstitialAd()
                Logger.i(TAG, "快手-插屏广告-请求填充个数-onRequestResult" + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // An empty or null result just returns, with no retry and no fallback.
                if (list == null || list.size() <= 0) return;
                // Only the first ad in the list is used.
                KsInterstitialAd ksInterstitialAd = list.get(0);
                Logger.i(TAG, "快手-插屏广告-请求成功-onInterstitialAdLoad");
                KsVideoPlayConfig mKsVideoPlayConfig = new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(true)
                        .build();
                showInterstitialAd(context, ksInterstitialAd, mKsVideoPlayConfig);
            }
        });
    }

    /**
     * description 展示插屏广告数据
     */
    private void showInterstitialAd(Context context, KsInterstitialAd ksInterstitialAd, KsVideoPlayConfig config) {
        if (ksInterstitialAd != null) {
            ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Logger.i(TAG, "快手-插屏广告-点击-onAdClicked");
                }

                @Override
                public void onAdShow() {
                    //广告展示回调
                    Logger.i(TAG, "快手-插屏广告-曝光-onAdShow");
                }

                @Override
                public void onAdClosed() {
                    Logger.i(TAG, "快手-插屏广告-用户点击插屏关闭按钮-onAdClosed");
                }

                @Override
                public void onPageDismiss() {
                    //关闭落地页回调
                    Logger.i(TAG, "快手-插屏广告-关闭-onPageDismiss");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    //视频播放错误回调
                    Logger.i(TAG, "快手-插屏广告-播放出错-onVideoPlayError");
                }

                @Override
                public void onVideoPlayEnd() {
                    Logger.i(TAG, "快手-插屏广告-插屏广告-播放完成-onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayStart() {
                    Logger.i(TAG, "快手-插屏广告-插屏广告-播放开始-onVideoPlayStart");
                }

                @Override
                public void onSkippedAd() {
                    Logger.i(TAG, "快手-插屏广告-播放跳过-onSkippedAd");
                }
            });
            // The context must be an Activity, or this cast throws ClassCastException.
            ksInterstitialAd.showInterstitialAd((Activity) context, config);
        } else {
            Logger.i(TAG, "快手-插屏广告-暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }
}
