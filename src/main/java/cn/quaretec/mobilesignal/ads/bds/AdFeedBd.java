/*
 * Requests Baidu native express feed ads for one placement and shows the first ad returned inside
 * a container the caller supplies, reporting no-ad, render failure, exposure and click to
 * AdTrackManager at most once per load. All state is static. loadExpressAdBD resets the once-only
 * flags, stores the container and caller value, creates a fresh list and manager, then calls
 * loadExpressFeedAd to send the request. Its onNativeLoad callback takes the first ad and hands it
 * to LoadFeedBd, which clears the container, registers listeners, renders the ad and adds its
 * view. A later load replaces the static container and caller value, and callbacks from an earlier
 * request read the new values.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.tools.Logger;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

public class AdFeedBd {
    private static final String TAG = "AdFeedBd";

    /**
     * Each flag lets one kind of AdTrackManager report fire at most once; loadExpressAdBD sets all
     * four back to false so the next load can report again.
     */
    private static boolean ifmark_etrack_exposure=false;
    private static boolean ifmark_etrack_click=false;
    private static boolean ifmark_etrack_noad=false;
    private static boolean ifmark_etrack_showfail=false;

    /**
     * Caller-supplied value, passed unchanged as the first argument of every tracking call made by
     * the listeners.
     */
    private static int fromLoad;

    private static BaiduNativeManager mBaiduNativeManager;
    /**
     * After onNativeLoad it holds the returned ads minus the one being shown.
     */
    private static List<ExpressResponse> mFeedList;
    private static ExpressResponse mBdFeedAd;
    private static ViewGroup mExpressContainerBd;

    /**
     * Compared with getStyleType() in LoadFeedBd; a match gives the ad view a width of three
     * quarters of the screen's short side instead of WRAP_CONTENT.
     */
    public static final int VERTICAL_VIDEO_STYLE = 41;

    /**
     * The context must be an Activity, because LoadFeedBd casts it to one before binding the ad;
     * any other Context throws ClassCastException when an ad arrives.
     */
    public static void loadExpressAdBD(Context mContext, ViewGroup expressContainerBd, String codeId, int num, int width,
                                       int height, int fromLoad) {
        // Reset here, before the request, so that events from this load are tracked once each even
        // if an earlier load already reported them.
        ifmark_etrack_exposure=false;
        ifmark_etrack_click=false;
        ifmark_etrack_noad=false;
        ifmark_etrack_showfail=false;


        mExpressContainerBd = expressContainerBd;
        // A new list on each call; it must exist before onNativeLoad runs, since that callback
        // calls clear() on it.
        mFeedList = new ArrayList<>();
        AdFeedBd.fromLoad=fromLoad;

        // 信息流是native广告的一种，对应的AdManager为BaiduNativeManager
        mBaiduNativeManager = new BaiduNativeManager(mContext, codeId);

        // Returns right after sending the request; results come back only through the listener
        // callbacks.
        loadExpressFeedAd(mContext);

    }



    // 加载信息流广告
    private static void loadExpressFeedAd(final Context context) {
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();


        BaiduNativeManager.ExpressAdListener expressAdListener = new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                Logger.i(TAG,"百度-信息流广告-广告数据加载成功");

                // A null or empty result is only logged: nothing is tracked and the container
                // keeps whatever it showed before.
                if (ads == null || ads.size() == 0) {
                    Logger.i(TAG, "百度_信息流_广告数据为空");
                    return;
                }
                mFeedList.clear();
                mFeedList.addAll(ads);
                Logger.i(TAG, "百度_信息流 mFeedList大小：" + mFeedList.size());
                // Example: three ads arrive, so the first one is shown and mFeedList keeps the
                // other two.
                mBdFeedAd = mFeedList.get(0);
                mFeedList.remove(mBdFeedAd);
                LoadFeedBd(context,mBdFeedAd);
            }

            @Override
            public void onNoAd(int i, String s) {
                Logger.i(TAG, "百度_信息流_广告数据请求失败"+i+s);
                // The SDK error code i is forwarded, but only for the first no-ad callback after a
                // load.
                if(!ifmark_etrack_noad) {
                    AdTrackManager.trackNoAd(AdFeedBd.fromLoad,0,i,304);
                    ifmark_etrack_noad=true;
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                // 信息流渲染失败回调
                Logger.i(TAG, "百度_信息流_渲染广告失败"+s+"errorCode:"+i);
                // Same once-per-load rule as onNoAd, using the failure code the SDK passes in.
                if(!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(AdFeedBd.fromLoad,0,i,304);
                    ifmark_etrack_showfail=true;
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                // 返回广告视频下载成功的状态。只有当信息流广告是视频类型的时候才会有
                Logger.i(TAG, "百度-信息流广告-视频下载完成");
            }

            @Override
            public void onVideoDownloadFailed() {
                // 返回广告视频下载失败的状态。只有当信息流广告是视频类型的时候才会有
                Logger.i(TAG, "百度-信息流广告-视频下载失败");
            }

            @Override
            public void onLpClosed() {
                // 落地页关闭
                Logger.i(TAG, "百度-信息流广告-关闭广告");
            }

        };

        mBaiduNativeManager.loadExpressAd(requestParameters, expressAdListener);

    }

    // 展示信息流广告
    private static void LoadFeedBd(final Context context, ExpressResponse mBdFeedAd) {
        // Clearing first means the new ad view goes in alone, and it lets the empty-container
        // check before addView pass.
        if (mExpressContainerBd.getChildCount() > 0) {
            mExpressContainerBd.removeAllViews();
        }

        // 打印广告信息
        Logger.i(TAG, "百度-信息流广告信息1---->" + getAdInfo(mBdFeedAd));
        Logger.i(TAG, "百度-信息流广告信息2---->" + getAdInfo2(mBdFeedAd));
        // 注册广告交互回调
        mBdFeedAd.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {

            @Override
            public void onAdClick() {
                // 广告点击的回调
                Logger.i(TAG, "百度_信息流_广告点击回调-onAdClick");
                if(!ifmark_etrack_click) {
                    // This mBdFeedAd is the method parameter, which hides the static field of the
                    // same name, so the id is the hash code of the ad this listener was attached
                    // to.
                    int adId=mBdFeedAd!=null?mBdFeedAd.hashCode():0;
                    AdTrackManager.trackAdClick(AdFeedBd.fromLoad,adId,304);
                    ifmark_etrack_click=true;
                }
            }

            @Override
            public void onAdExposed() {
                Logger.i(TAG, "百度-信息流广告-广告曝光-onADExposed");
                // Only the first exposure after a load is reported, even if the SDK calls this
                // callback again.
                if(!ifmark_etrack_exposure) {
                    int adId=mBdFeedAd!=null?mBdFeedAd.hashCode():0;
                    AdTrackManager.trackAdShown(AdFeedBd.fromLoad,adId,304);
                    ifmark_etrack_exposure=true;
                }
            }

            @Override
            public void onAdRenderFail(View view, String reason, int code) {
                // 广告渲染失败回调
                Logger.i(TAG, "百度-信息流广告-渲染成功-onAdRenderFail: " + reason + code);
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                Logger.i(TAG, "百度-信息流广告-渲染成功-onAdRenderSuccess" + width + ", " + height);
            }

            @Override
            public void onAdUnionClick() {
                Logger.i(TAG, "百度-信息流广告-联盟官网点击回调-onAdUnionClick");
            }
        });

        // 注册广告隐私回调
        mBdFeedAd.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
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

        // 注册广告负反馈事件回调
        mBdFeedAd.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            // 负反馈选项item被点击回调，移除广告视图
            @Override
            public void onDislikeItemClick(String reason) {
                Logger.i(TAG, "百度-信息流广告-负反馈选项点击回调 onDislikeItemClick: " + reason);
                Logger.i(TAG, "百度-信息流广告-负反馈选项点击回调 Dislike AD title: " + mBdFeedAd.getAdData().getTitle());
                // After a dislike choice the ad view is removed, and the container stays empty
                // until the next load.
                if (mExpressContainerBd.getChildCount() > 0) {
                    mExpressContainerBd.removeAllViews();
                }

            }

            // 负反馈弹窗显示回调
            @Override
            public void onDislikeWindowShow() {
                Logger.i(TAG, "百度-信息流广告-负反馈弹窗展示回调 onDislikeWindowShow");
            }

            // 负反馈弹窗关闭回调
            @Override
            public void onDislikeWindowClose() {
                Logger.i(TAG, "百度-信息流广告-负反馈弹窗关闭回调 onDislikeWindowClose");
            }
        });

        // The steps run in this order: render(), then switchTheme(0), then getExpressAdView(). If
        // the view comes back null, nothing is added.
        mBdFeedAd.render();
        mBdFeedAd.switchTheme(0);
        final View feedView = mBdFeedAd.getExpressAdView();

        // The container can be non-empty only if something added a view after the clear at the top
        // of this method.
        if (mExpressContainerBd.getChildCount() == 0 && feedView != null) {
            ViewGroup.LayoutParams layoutParams;
            if (mBdFeedAd.getStyleType() == VERTICAL_VIDEO_STYLE) {// 垂直视频
                // Example: on a 1080×2340 screen the short side is 1080, so the view is 1080 * 3 /
                // 4 = 810 px wide with wrap-content height.
                layoutParams = new ViewGroup.LayoutParams((getScreenWidth(context) * 3 / 4), ViewGroup.LayoutParams.WRAP_CONTENT);
                Logger.i(TAG, "百度-信息流广告-加载了竖屏广告");
                Logger.i(TAG, "百度-信息流广告-加载了竖屏广告");
                Logger.i(TAG, "百度-信息流广告-加载了竖屏广告");
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // This cast is why loadExpressAdBD needs an Activity as its context.
            mBdFeedAd.bindInteractionActivity((Activity) context);
            mExpressContainerBd.addView(feedView, layoutParams);
        }
    }

    /**
     * Returns null when the ad has no ExpressAdData, and the log line then shows "null".
     */
    private static String getAdInfo(ExpressResponse adResponse) {
        ExpressAdData adData = adResponse.getAdData();

        if (adData != null) {
            String sb = "标题:" +
                    adData.getTitle() +
                    "\n描述:" +
                    adData.getDesc() +
                    "\n广告主应用包名:" +
                    adData.getAppPackage() +
                    "\n广告位ID:" +
                    adData.getAdPlaceId() +
                    "\n";
            return sb;
        }

        return null;
    }


    /**
     * Builds log text only: validity, style type, action type and ECPM level, one per line.
     */
    private static String getAdInfo2(ExpressResponse adResponse) {
        String sb = "判断广告是否在有效期内:" +
                adResponse.isAdAvailable() +
                "\n" +
                "广告样式类型:" +
                adResponse.getStyleType() +
                "\n" +
                "广告行为类型，落地页：1，下载：2，唤醒：3==========:" +
                adResponse.getAdActionType() +
                "\n" +
                "广告价格:" +
                adResponse.getECPMLevel();
        return sb;
    }

    // 返回屏幕较短一边的像素数（竖屏宽度）
    private static int getScreenWidth(Context context) {
        Rect frame = new Rect();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics reports the full display size, including system bars.
        display.getRealMetrics(metric);
        final int width;
        final int height;
        // Swapping the sides makes the result independent of orientation; for example, a landscape
        // reading of 2340×1080 still yields a width of 1080.
        if (metric.widthPixels > metric.heightPixels) {
            width = metric.heightPixels;
            height = metric.widthPixels;
        } else {
            width = metric.widthPixels;
            height = metric.heightPixels;
        }
        // Because left is 0, frame.width() is just the shorter side chosen above.
        frame.set(0, 0, width, height);
        return frame.width();
    }

}
