/*
 * Loads feed ads through KsAdSDK, caches the returned batch in mFeedList_KS and shows the first ad
 * inside mExpressContainerKs. loadExpressAdKS builds a KsScene three fifths of the portrait screen
 * width wide. On a failed load it retries after two seconds while the retry counter is positive,
 * and at exactly zero it hands the request to FeedAdsYlh.loadExpressAdYlh. A successful load
 * replaces the cache and, when ifShow is set, passes the first ad to customLoadFeedKS, which
 * clears the container and adds that ad's view. cancelRetry sets the stop flag that pending
 * retries check before loading.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.quaretec.mobilesignal.ads.bds.FeedAdsBd;
import cn.quaretec.mobilesignal.ads.ylh.FeedAdsYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class FeedAdsKS {
    private final String TAG = "FeedAdsKS";

    private Context context;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Remaining retry budget, decremented once per error; only a call with resetRetry true sets it
     * again.
     */
    private int reLoadTimes_reed_ks;
    /**
     * Once cancelRetry sets this, nothing shown clears it, so every later delayed retry returns
     * without loading.
     */
    private boolean stopFlag_ks = false;
    private List<KsFeedAd> mFeedList_KS;
    private ViewGroup mExpressContainerKs;
    /**
     * The ad currently shown; it is removed from mFeedList_KS before display.
     */
    private KsFeedAd mKsFeedAd;

    /**
     * Leaves the container and ad list unset; the list can be supplied through setmFeedList_KS.
     */
    public FeedAdsKS(Context context) {
        this.context = context;
    }

    public FeedAdsKS(Context context, ViewGroup mExpressContainerKs) {
        this.context = context;
        this.mExpressContainerKs = mExpressContainerKs;
        // The list is created empty and refilled by each successful load.
        mFeedList_KS = new ArrayList();
    }

    public void cancelRetry() {
        stopFlag_ks = true;
        // Null removes every pending retry Runnable queued on this handler.
        handler.removeCallbacksAndMessages(null);
        if (mFeedList_KS != null) {
            mFeedList_KS.clear();
        }
    }

    public List<KsFeedAd> getmFeedList_KS() {
        return mFeedList_KS;
    }

    public void setmFeedList_KS(List<KsFeedAd> mFeedList_KS) {
        this.mFeedList_KS = mFeedList_KS;
    }

    public <T> void loadExpressAdKS(String width_ks_posid, int count, int width, int ReLoadTimes_reed_ks, boolean resetRetry, boolean ifShow, FeedAdsYlh mFeedAdsYlh, T adInstanceCopy, FeedAdsBd mFeedAdsBd) {
        // Retries pass false so the budget carries across the chain; with 2: first error retries
        // (2→1), second retries (1→0), third falls back (0→-1), later errors do nothing.
        if (resetRetry) this.reLoadTimes_reed_ks = ReLoadTimes_reed_ks;
        // A non-numeric id throws NumberFormatException before any request is made.
        long posId = Long.parseLong(width_ks_posid);

        // Integer math on the short screen side, e.g. 1080 px gives 648 px.
        KsScene scene = new KsScene.Builder(posId)
                .width(getScreenWidth(context) * 3 / 5)
                .adNum(count)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.i(TAG, "快手_信息流_广告数据请求失败" + i + s);
                if (reLoadTimes_reed_ks > 0) {
                    Logger.i(TAG, "快手_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_reed_ks);
                    int delayTime = 2 * 1000;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked at run time, so a cancel during the two-second wait still
                            // stops the retry.
                            if (stopFlag_ks) return;
                            if (adInstanceCopy instanceof FeedAdsKS) {
                                // The retry reads its position id from preferences, with a
                                // built-in default, rather than reusing width_ks_posid.
                                String feed_ks_posid_1 = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                                Logger.i(TAG, "adbase->信息流->请求的广告位==feed1_ks_posid=" + feed_ks_posid_1);
                                // Requests two ads, keeps the remaining budget (resetRetry false)
                                // and always shows the result.
                                loadExpressAdKS(feed_ks_posid_1, 2, 0, 0, false, true, mFeedAdsYlh, adInstanceCopy, mFeedAdsBd);
                            }
                        }
                    }, delayTime);
                    // Decremented when the retry is scheduled, not when it runs.
                    reLoadTimes_reed_ks--;
                } else if (reLoadTimes_reed_ks == 0) {
                    Logger.i(TAG, "快手_信息流_广告数据请求失败-重试次数到达，最终失败");
                    Logger.i(TAG, "快手重试次数到达，换成百度请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");
                    // The fallback to FeedAdsYlh happens only when adInstanceCopy is a FeedAdsKS.
                    if (adInstanceCopy instanceof FeedAdsKS) {
                        String feed_height_ylh_posid_1 = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_h_1", "8055041855801291");
                        Logger.i(TAG, "信息流->请求的广告位==feed1_height_yls_posid=" + feed_height_ylh_posid_1);
                        mFeedAdsYlh.loadExpressAdYlh(feed_height_ylh_posid_1, 1, -1, -2, 0, 0, true, mFeedAdsYlh, adInstanceCopy, mFeedAdsBd);
                    }
                    reLoadTimes_reed_ks--;
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                Logger.i(TAG, "快手_信息流_onFeedAdLoad");
                // An empty or null result keeps the previous cache, shows nothing and schedules no
                // retry.
                if (list == null || list.isEmpty()) {
                    Logger.i(TAG, "快手_信息流_广告数据为空");
                    return;
                }
                // Clearing first makes the cache hold only this batch.
                mFeedList_KS.clear();
                //缓存全部广告，只展示第一个
                for (KsFeedAd feedAd : list) {
                    // Null entries are skipped, so the cache can be smaller than the returned
                    // list.
                    if (feedAd == null) continue;
                    mFeedList_KS.add(feedAd);
                    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                            .videoAutoPlayType(1)
                            .build();
                    feedAd.setVideoPlayConfig(videoPlayConfig);
                }
                Logger.i(TAG, "快手_信息流 mFeedList大小：" + mFeedList_KS.size());
                if (ifShow) {
                    // Taking the first ad out leaves only unshown ads cached.
                    mKsFeedAd = mFeedList_KS.get(0);
                    mFeedList_KS.remove(mKsFeedAd);
                    customLoadFeedKS(context, mKsFeedAd);
                }
            }
        });
    }

    /**
     * Needs the container from the two-argument constructor; whatever it holds is replaced.
     */
    public void customLoadFeedKS(Context context, KsFeedAd mKsFeedAd) {
        //先清空容器，再添加
        if (mExpressContainerKs.getChildCount() > 0) {
            mExpressContainerKs.removeAllViews();
        }
        //监听广告的交互事件（展示、点击、以及关闭广告）
        mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i(TAG, "快手_信息流_广告点击回调-onAdClicked");
            }

            @Override
            public void onAdShow() {
                Logger.i(TAG, "快手_信息流_广告曝光回调_onAdShow");
            }

            @Override
            public void onDislikeClicked() {
                Logger.i(TAG, "快手_信息流_广告不喜欢回调_onDislikeClicked");
                //移除广告
                if (mExpressContainerKs.getChildCount() > 0) {
                    mExpressContainerKs.removeAllViews();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                Logger.i(TAG, "快手_信息流_广告展示下载合规弹窗_onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                Logger.i(TAG, "快手_信息流_广告关闭下载合规弹窗_onDownloadTipsDialogDismiss");
            }
        });
        View view = mKsFeedAd.getFeedView(context);
        // A null view leaves the container empty.
        if (view != null) {
            // Matches the scene width; height follows the ad content.
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(getScreenWidth(context) * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            mExpressContainerKs.addView(view, mParams);
        }
    }

    //获取屏幕宽度，px
    private int getScreenWidth(Context ctx) {
        // Real metrics cover the full display; swapping sides makes the result the shorter side in
        // either orientation, e.g. 2400×1080 landscape gives 1080.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        Rect rect = metrics.widthPixels > metrics.heightPixels
                ? new Rect(0, 0, metrics.heightPixels, metrics.widthPixels)
                : new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        return rect.width();
    }

    /**
     * Returns the longer display side, whatever the orientation.
     */
    private int getScreenHeight(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        Rect rect = metrics.widthPixels > metrics.heightPixels
                ? new Rect(0, 0, metrics.heightPixels, metrics.widthPixels)
                : new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        return rect.height();
    }

}
