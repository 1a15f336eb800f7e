/*
 * Requests Baidu express feed ads for one position, keeps the returned ads in two lists, and
 * renders one of them into a host container. loadExpressAdBD resets the per-request tracking flags
 * and builds a new native manager, then requests ads; on success the first ad is shown through
 * LoadFeedBd when the load flag asks for it. On no-ad, the request is retried on the main thread
 * every two seconds until the retry budget runs out, and then a FeedAdsYlh request is made
 * instead. No-ad and show-fail events go to AdTrackManager at most once per request, and exposure
 * and click at most once per displayed ad. The load path and LoadFeedBd rely on the lists and
 * container that only the two-argument constructor sets up.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.DislikeAdDialog2;
import cn.quaretec.mobilesignal.ads.ylh.FeedAdsYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

public class FeedAdsBd {


    private final String TAG = "FeedAdsBd" ;
    private Context context;


    /**
     * Bound to the main looper, so delayed retries run on the UI thread, and cancelRetry can drop
     * every pending retry at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //百度

    private BaiduNativeManager mBaiduNativeManager;
    private ViewGroup mExpressContainerBd; // 此ViewGroup用于承载信息流广告View
    /**
     * Ads still waiting to be shown; each successful load replaces its contents, and showing an ad
     * removes that ad from here.
     */
    private List<ExpressResponse> mFeedList_BD;
    public final int VERTICAL_VIDEO_STYLE = 41;


    private ExpressResponse mBdFeedAd;
    /**
     * Set by a click and also by a dislike choice, so callers can tell whether the user has acted
     * on the current ad.
     */
    private boolean isHasClick_BD;//是否点击了广告
    //从哪个页面进入的广告请求
    private int fromLoad;
    //广告埋点是否已经上报过,一个广告只埋点一次
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_click;
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;
    /**
     * Once true, any retry that is already scheduled skips its reload when it runs.
     */
    private boolean stopFlag_bd;

    /**
     * Unlike mFeedList_BD, this list is appended to on every successful load and is never cleared
     * there, so it keeps every ad received until cancelRetry.
     */
    private List<ExpressResponse> copy_mFeedList_BD;


    public boolean isHasClick_BD() {
        return isHasClick_BD;
    }

    public void setHasClick_BD(boolean hasClick_BD) {
        isHasClick_BD = hasClick_BD;
    }

    public List<ExpressResponse> getmFeedList_BD() {
        return mFeedList_BD;
    }

    public void setmFeedList_BD(List<ExpressResponse> mFeedList_BD) {
        this.mFeedList_BD = mFeedList_BD;
    }


    public List<ExpressResponse> getCopy_mFeedList_BD() {
        return copy_mFeedList_BD;
    }

    public void setCopy_mFeedList_BD(List<ExpressResponse> copy_mFeedList_BD) {
        this.copy_mFeedList_BD = copy_mFeedList_BD;
    }

    /**
     * 重试机制
     */
    private int reLoadTimes_feed_bd;

    /**
     * Leaves the container and both lists null, so only the setters and getters are usable on an
     * instance built this way.
     */
    public FeedAdsBd(Context context) {
        this.context = context;
    }

    public FeedAdsBd(Context context, ViewGroup mExpressContainer) {
        this.context = context;
        this.mExpressContainerBd = mExpressContainer;
        mFeedList_BD = new ArrayList<>();
        copy_mFeedList_BD = new ArrayList<>();
    }

    /**
     * Setting the flag covers a retry runnable that is already executing, and removing callbacks
     * drops the ones still queued.
     */
    public void cancelRetry() {
        stopFlag_bd = true;
        handler.removeCallbacksAndMessages(null);
        if (mFeedList_BD != null) {
            mFeedList_BD.clear();
        }
        if (copy_mFeedList_BD != null) {
            copy_mFeedList_BD.clear();
        }
    }

    /***
     * 加载信息流广告
     */
    public <T> void loadExpressAdBD(String posId, int from, int reloadTime, boolean loadFlag, FeedAdsYlh mFeedAdsYlh, T mFeedAdsKs, FeedAdsBd mFeedAdsBd){

        // Clearing the flags here lets a new request report its own no-ad, show-fail, exposure and
        // click events.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        fromLoad = from;
        // The retry budget is counted down by onNoAd; for example, 2 gives two delayed retries and
        // then one fallback request.
        reLoadTimes_feed_bd = reloadTime;

        // A fresh manager is made per call, so a later call with another posId does not reuse the
        // earlier position.
        mBaiduNativeManager = new BaiduNativeManager(context, posId);
        loadExpressFeedAd_BD(context, loadFlag, mFeedAdsYlh, mFeedAdsKs, mFeedAdsBd);
    }


    /**
     * 请求百度信息流广告
     */
    private <T> void loadExpressFeedAd_BD(final Context context, final boolean loadFlag, final FeedAdsYlh mFeedAdsYlh, final T mFeedAdsKS, final FeedAdsBd mFeedAdsBd) {


        // The same parameters are rebuilt on every retry, because each retry calls this method
        // again.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        BaiduNativeManager.ExpressAdListener listener = new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                // 请求广告成功
                // 一次返回可能有多条广告，在此处全部保存，后续取出展示
                Logger.i(TAG, "百度-信息流广告-广告数据加载成功");
                // An empty or null result leaves both lists untouched and shows nothing, and no
                // retry is scheduled from here.
                if (ads == null || ads.size() == 0) {
                    Logger.i(TAG, "百度_信息流_广告数据为空");
                    return;
                }
                mFeedList_BD.clear();
                mFeedList_BD.addAll(ads);

                copy_mFeedList_BD.addAll(ads);

                Logger.i(TAG, "百度_信息流 mFeedList_BD大小：" + mFeedList_BD.size());

                // loadFlag false only stores the ads for later display, while true shows the first
                // one at once.
                if (loadFlag) {
                    ExpressResponse ad = mFeedList_BD.get(0);

                    // 取出第一条展示，并从待展示列表中移除
                    mFeedList_BD.remove(ad);

                    LoadFeedBd(context, ad);
                }

            }

            @Override
            public void onNoAd(int i, String msg) {
                Logger.i(TAG, "百度_信息流_广告数据请求失败" + i + msg);
                // This flag is not reset between retries, so a chain of failures reports one no-ad
                // event. For example, with budget 2, the first failure reports the event and the
                // next two do not.
                if (!ifmark_etrack_noad) {
                    AdTrackManager.trackNoAd(fromLoad, 0, i, 304);
                    ifmark_etrack_noad = true;//表示埋点过了
                }
                // Traced with budget 2: the first failure schedules a retry and leaves 1, the
                // second schedules one and leaves 0, and the third takes the fallback branch.
                if (reLoadTimes_feed_bd > 0) {
                    Logger.i(TAG, "百度_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_bd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopFlag_bd) {
                                // Retries always pass true for the load flag, so a retried success
                                // displays its first ad even if the first call only preloaded.
                                loadExpressFeedAd_BD(context, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                            }

                        }
                    }, 2 * 1000);

                    // The decrement happens now, not when the runnable fires, so the count already
                    // reflects the scheduled attempt.
                    reLoadTimes_feed_bd--;

                } else if (reLoadTimes_feed_bd == 0) {
                    // This branch runs only when the count is exactly 0. After the decrement
                    // below, the count is -1, so later failures in the same chain neither retry
                    // nor fall back again.
                    Logger.i(TAG, "百度_信息流_广告数据请求失败-重试次数到达，最终失败");
                    Logger.i(TAG, "百度重试次数到达，换成优量汇请求广告" + "_信息流_广告数据请求失败-重试次数到达，最终失败");


                    //优量汇兜底
                    String feedPosId = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_h_1", "YOUR_YLH_FEED_POS_ID");
                    Logger.i(TAG, "信息流->请求的广告位==feed1_height_yls_posid=" + feedPosId);
                    // These values equal Android's MATCH_PARENT (-1) and WRAP_CONTENT (-2) layout
                    // constants.
                    int adWidth = -1;
                    int adHeight = -2;
                    // The other network's ad object and the generic object are passed on
                    // unchanged, so that request has the same set of providers to work with.
                    mFeedAdsYlh.loadExpressAdYlh(feedPosId, 1, adWidth, adHeight, fromLoad, 0, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                    reLoadTimes_feed_bd--;
                }

            }

            @Override
            public void onNativeFail(int i, String s) {
                Logger.i(TAG, "百度_信息流_渲染广告失败" + s + "errorCode:" + i);
                // A render failure is only reported, once per request; it triggers no retry or
                // fallback.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(fromLoad, 0, i, 304);
                    ifmark_etrack_showfail = true;//表示埋点过了
                }


            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i(TAG, "百度-信息流广告-视频下载完成");
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i(TAG, "百度-信息流广告-视频下载失败");

            }

            @Override
            public void onLpClosed() {
                //广告落地页关闭
                Logger.i(TAG, "百度-信息流广告-关闭广告");
            }
        };
        // 加载广告
        mBaiduNativeManager.loadExpressAd(requestParameters, listener);
    }

    public void LoadFeedBd(Context context, ExpressResponse ad) {
        // These resets let a stored ad, shown later through this method, report its own exposure
        // and click even if an earlier ad already did.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click  = false;
        ifmark_etrack_noad =false;
        ifmark_etrack_showfail = false;


        // Clearing first lets the childCount check further down pass, so the new ad view is
        // actually added.
        if (mExpressContainerBd.getChildCount() > 0) {
            mExpressContainerBd.removeAllViews();
        }

        //此处可以获取当前待展示广告的信息
        Logger.i(TAG, "百度-信息流广告信息1---->" + getAdInfo(ad));
        Logger.i(TAG, "百度-信息流广告信息2---->" + getAdInfo2(ad));

        ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                Logger.i(TAG, "百度_信息流_广告点击回调-onAdClick");
                if (!ifmark_etrack_click) {
                    // The ad's hashCode is used as its identifier in tracking, with 0 if the
                    // reference were null.
                    int adHash = 0;
                    if (ad != null) {
                        adHash = ad.hashCode();
                    }
                    AdTrackManager.trackAdClick(fromLoad, adHash, 304);
                    ifmark_etrack_click = true;//表示埋点过了
                }
                // The click state is set on every click, not only the first, while tracking still
                // happens once.
                isHasClick_BD = true;

            }

            @Override
            public void onAdExposed() {
                Logger.i(TAG, "百度-信息流广告-广告曝光-onADExposed");
                if (!ifmark_etrack_exposure) {
                    int adHash = 0;
                    if (ad != null) {
                        adHash = ad.hashCode();
                    }
                    AdTrackManager.trackAdShown(fromLoad, adHash, 304);
                    ifmark_etrack_exposure = true;//表示埋点过了
                }
            }

            @Override
            public void onAdRenderFail(View view, String reason, int code) {
                Logger.i(TAG, "百度-信息流广告-渲染失败-onAdRenderFail: " + reason + code);

            }

            /**
             * 广告渲染成功
             */
            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                Logger.i(TAG, "百度-信息流广告-渲染成功-onAdRenderSuccess" + width + ", " + height);
            }

            @Override
            public void onAdUnionClick() {
                Logger.i(TAG, "百度-信息流广告-联盟官网点击回调-onAdUnionClick");

            }
        });
        ad.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void onADPrivacyClick() {
                Logger.i(TAG, "百度-信息流广告-下载广告-隐私声明点击回调 onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i(TAG, "百度-信息流广告-下载广告 权限弹窗展示回调 onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i(TAG, "百度-信息流广告-下载广告 权限弹窗关闭回调 onADPermissionClose");
            }

            @Override
            public void adDownloadWindowShow() {
                Logger.i(TAG, "百度-信息流广告-下载弹窗展示回调 AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                Logger.i(TAG, "百度-信息流广告-下载弹窗关闭回调 adDownloadWindowClose");
            }
        });

        ad.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {
                Logger.i(TAG, "百度-信息流广告-负反馈弹窗展示回调 onDislikeWindowShow");
            }

            @Override
            public void onDislikeItemClick(String reason) {
                Logger.i(TAG, "百度-信息流广告-负反馈选项点击回调 onDislikeItemClick: " + reason);
                Logger.i(TAG, "百度-信息流广告-负反馈选项点击回调 Dislike AD title: " + ad.getAdData().getTitle());
                // A dislike choice removes the ad view and also counts as user interaction through
                // isHasClick_BD.
                if (mExpressContainerBd.getChildCount() > 0) {
                    mExpressContainerBd.removeAllViews();
                }
                isHasClick_BD = true;

                //移除广告容器
                DislikeAdDialog2.closeAd(context, mExpressContainerBd);
            }

            @Override
            public void onDislikeWindowClose() {
                Logger.i(TAG, "百度-信息流广告-负反馈弹窗关闭回调 onDislikeWindowClose");
            }
        });
        // 渲染广告
        ad.render();
        // Rendering and theme selection happen before the view is fetched, and the view is added
        // only if both the container is empty and the view is non-null.
        ad.switchTheme(0);
        View adView = ad.getExpressAdView();
        if (mExpressContainerBd.getChildCount() == 0 && adView != null) {
            ViewGroup.LayoutParams layoutParams = null;
            // 竖版视频广告宽度取屏幕宽度的3/4，其余样式自适应
            if (ad.getStyleType() == VERTICAL_VIDEO_STYLE) {
                // Example: on a 1080 by 2400 px screen, a VERTICAL_VIDEO_STYLE ad gets a width of
                // 1080 * 3 / 4 = 810 px and wraps its height.
                layoutParams = new ViewGroup.LayoutParams(getScreenWidth(context) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                Logger.i(TAG, "百度-信息流广告-加载了竖屏广告");
                Logger.i(TAG, "百度-信息流广告-加载了竖屏广告");
                Logger.i(TAG, "百度-信息流广告-加载了竖屏广告");
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The cast requires the context passed in to be an Activity.
            ad.bindInteractionActivity((Activity) context);
            mExpressContainerBd.addView(adView, layoutParams);
        }

    }


    /***
     * 百度信息流广告
     */

    private String getAdInfo(ExpressResponse ad) {
        // Returns null when the ad has no data, which the log line then prints as the text null.
        ExpressAdData data = ad.getAdData();
        if (data != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("标题:").append(data.getTitle()) //标题
                    .append("\n描述:").append(data.getDesc()) // 描述
                    .append("\n广告主应用包名:").append(data.getAppPackage()) // 广告主应用包名
                    .append("\n广告位ID:").append(data.getAdPlaceId()) //广告位ID
                    .append("\n");
            return builder.toString();
        }
        return null;
    }

    /**
     * Reads validity, style type, action type and price level straight from the response, with no
     * null check on ad.
     */
    private String getAdInfo2(ExpressResponse ad) {
        StringBuilder builder = new StringBuilder();
        builder.append("判断广告是否在有效期内:").append(ad.isAdAvailable())
                .append("\n广告样式类型:").append(ad.getStyleType())
                .append("\n广告行为类型，落地页：1，下载：2，唤醒：3==========:").append(ad.getAdActionType())
                .append("\n广告价格:").append(ad.getECPMLevel());
        return builder.toString();
    }


    /**
     * 获取手机屏幕宽度（较短一边），单位px
     */
    private int getScreenWidth(Context context) {
        // Real metrics include system decoration areas, so the size is the full physical display.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        Rect rect;
        // Orientation is normalised so that the shorter side is always returned; for example,
        // landscape 2400 by 1080 gives a Rect of width 1080, the same as portrait.
        if (metrics.widthPixels > metrics.heightPixels) {
            rect = new Rect(0, 0, metrics.heightPixels, metrics.widthPixels);
        } else {
            rect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        return rect.width();
    }

}
