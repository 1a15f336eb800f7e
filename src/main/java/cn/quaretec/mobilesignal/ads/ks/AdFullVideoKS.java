/*
 * Requests and shows a kwad SDK full-screen video ad through static methods and static state.
 * loadFullAd sets a retry budget of 2 and the tracking source, then load() requests the ad. Each
 * error schedules another load() on the main thread after 2 s until the budget is spent, then
 * hands over once to AdInsertVideoYlh with a position id from preferences. A successful load shows
 * the first ad, whose listener tracks the first play start and the first click.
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
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * 快手-全屏视频广告（静态调用）
 * 请求失败重试2次，仍失败则改用优量汇全屏视频请求一次
 */
public class AdFullVideoKS {
    private static final String TAG = "AdFullVideoKS";

    /**
     * Bound to the main looper, so delayed retries run on the UI thread whatever thread delivered
     * onError.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retries left: it starts at 2, the first error posts a retry and leaves 1, the second leaves
     * 0, and the third triggers the fallback and leaves -1, so later errors do nothing. That gives
     * at most three kwad requests and one fallback per loadFullAd; being static, a new loadFullAd
     * call resets it for any request still pending.
     */
    private static int reLoadTimes_full_ks;
    private static int fromLoad;

    /**
     * One-shot tracking flags; load() clears them, so they last for one request attempt, not for
     * the whole loadFullAd call.
     */
    private static boolean ifmark_etrack_exposure = false;
    private static boolean ifmark_etrack_click = false;
    private static boolean ifmark_etrack_showfail = false;

    public static void loadFullAd(final Context context, String full_ks_posid, int fromload) {
        reLoadTimes_full_ks = 2;
        fromLoad = fromload;
        load(context, full_ks_posid);
    }

    private static void load(final Context context, final String full_ks_posid) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_showfail = false;

        // Throws NumberFormatException if the position id is not a decimal long.
        long posId = Long.parseLong(full_ks_posid);
        KsScene scene = new KsScene.Builder(posId)
                .setBackUrl("ksad://returnback")
                .screenOrientation(1)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i(TAG, "快手-全屏视频广告-请求失败" + code + msg);
                // Because each retry clears the flag, every failed attempt, retries included,
                // reports its own show-fail with the SDK error code.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(fromLoad, 0, code, 202);
                    ifmark_etrack_showfail = true;
                }
                if (reLoadTimes_full_ks > 0) {
                    Logger.i(TAG, "快手_全屏视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_full_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            load(context, full_ks_posid);
                        }
                    }, 2000);
                    reLoadTimes_full_ks--;
                } else if (reLoadTimes_full_ks == 0) {
                    Logger.i(TAG, "快手_全屏视频广告_请求失败-重试次数到达，最终失败，改用优量汇");
                    // Reached only when the counter is exactly 0; decrementing to -1 afterwards
                    // keeps any later error from requesting the fallback again.
                    String full_ylh_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_full_2", "6015319231119401");
                    Logger.i(TAG, "请求的广告位==full_ylh_posid=" + full_ylh_posid);
                    AdInsertVideoYlh.loadFullVideoAd_ylh(context, full_ylh_posid, 1, fromLoad);
                    reLoadTimes_full_ks--;
                }
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                Logger.i(TAG, "快手-全屏视频广告-数据请求成功");
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                Logger.i(TAG, "快手-全屏视频广告-数据请求且资源缓存成功");
                // Only the first ad is shown; a null or empty list ends the flow with neither
                // retry nor fallback.
                if (list == null || list.isEmpty()) {
                    return;
                }
                showFullScreenVideoAd(context, list.get(0));
            }
        });
    }

    private static void showFullScreenVideoAd(Context context, final KsFullScreenVideoAd fullVideoAd) {
        fullVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i(TAG, "快手-全屏视频广告-点击-onAdClicked");
                if (!ifmark_etrack_click) {
                    // The ad object's hashCode serves as its identifier in click and exposure
                    // tracking.
                    AdTrackManager.trackAdClick(fromLoad, fullVideoAd.hashCode(), 202);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.i(TAG, "快手-全屏视频广告-关闭-onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i(TAG, "快手-全屏视频广告-播放出错-onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i(TAG, "快手-全屏视频广告-播放完成-onVideoPlayEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "快手-全屏视频广告-播放开始-onVideoPlayStart");
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(fromLoad, fullVideoAd.hashCode(), 202);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.i(TAG, "快手-全屏视频广告-播放跳过-onSkippedVideo");
            }
        });
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // The context given to loadFullAd must be an Activity, or this cast throws
        // ClassCastException.
        fullVideoAd.showFullScreenVideoAd((Activity) context, videoPlayConfig);
    }
}
