package cn.quaretec.mobilesignal.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.tools.Logger;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;

import org.json.JSONObject;

public class AdBase extends AppCompatActivity {

    //一些埋点
    private boolean ifmark_etrack_exposure = false;
    private boolean ifmark_etrack_click = false;
    private boolean ifmark_etrack_noad = false;
    private boolean ifmark_etrack_showfail = false;
    private boolean ifmark_etrack_feed_exposure = false;
    private boolean ifmark_etrack_feed_click = false;
    private boolean ifmark_etrack_feed_noad = false;
    private boolean ifmark_etrack_feed_showfail = false;

    public int mReLoadTimes;//重新加载次数(公用)
    private final Handler handler = new Handler(Looper.getMainLooper());

    /******************** 百度start ********************/
    //百度信息流--------------------------------------
    ViewGroup mBannerContainerYlh;
    private ViewGroup mExpressContainerYlh;

    private void LoadFeedBd(Context context, ExpressResponse adResponse) {
        final ExpressResponse response = adResponse;
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;

        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }


        Logger.i("AdBaseAdBase", "百度-信息流广告信息1---->" + getAdInfo(adResponse));
        Logger.i("AdBaseAdBase", "百度-信息流广告信息2---->" + getAdInfo2(adResponse));


        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdExposed() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-广告曝光-onADExposed");
                if (!ifmark_etrack_feed_exposure) {
                    AdTrackManager.trackAdShown(111, response != null ? response.hashCode() : 0, 304);
                    ifmark_etrack_feed_exposure = true;
                }

            }

            @Override
            public void onAdClick() {

                Logger.i("AdBaseAdBase", "百度_信息流_广告点击回调-onAdClick");

                ifClicked_bd = true;

                if (!ifmark_etrack_feed_click) {
                    AdTrackManager.trackAdClick(111, response != null ? response.hashCode() : 0, 304);
                    ifmark_etrack_feed_click = true;
                }

            }

            @Override
            public void onAdUnionClick() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-联盟官网点击回调-onAdUnionClick");
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                Logger.i("AdBaseAdBase", "百度-信息流广告-渲染成功-onAdRenderSuccess" + width + ", " + height);
            }

            @Override
            public void onAdRenderFail(View view, String s, int i) {
                Logger.i("AdBaseAdBase", "百度-信息流广告-渲染成功-onAdRenderFail: " + s + i);
            }
        });

        response.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载弹窗展示回调 AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载弹窗关闭回调 adDownloadWindowClose");
            }

            @Override
            public void onADPrivacyClick() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载广告-隐私声明点击回调 onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载广告 权限弹窗展示回调 onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载广告 权限弹窗关闭回调 onADPermissionClose");
            }
        });

        response.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈弹窗展示回调 onDislikeWindowShow");
            }

            @Override
            public void onDislikeItemClick(String s) {
                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈选项点击回调 onDislikeItemClick: " + s);

                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈选项点击回调 Dislike AD title: " + response.getAdData().getTitle());
                if (mExpressContainerYlh.getChildCount() > 0) {
                    mExpressContainerYlh.removeAllViews();
                }
            }

            @Override
            public void onDislikeWindowClose() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈弹窗关闭回调 onDislikeWindowClose");
            }
        });

        response.render();
        response.switchTheme(0);

        View adView = response.getExpressAdView();
        // 容器为空时才添加广告view
        if (mExpressContainerYlh.getChildCount() == 0) {
            if (adView != null) {
                ViewGroup.LayoutParams params;

                //竖屏广告布局参数
                if (response.getStyleType() == 41) {
                    params = new ViewGroup.LayoutParams(getScreenWidth(context) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    Logger.i("AdBaseAdBase", "百度-信息流广告-加载了竖屏广告");
                    Logger.i("AdBaseAdBase", "百度-信息流广告-加载了竖屏广告");
                    Logger.i("AdBaseAdBase", "百度-信息流广告-加载了竖屏广告");
                } else {
                    //其他广告布局参数
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                response.bindInteractionActivity((Activity) context);
                mExpressContainerYlh.addView(adView, params);
            }
        }

    }

    private String getAdInfo2(ExpressResponse adResponse) {
        String result = "";

        result = "判断广告是否在有效期内:" + adResponse.isAdAvailable() + "\n" +
                 "广告样式类型:" + adResponse.getStyleType() + "\n" +
                 "广告行为类型，落地页：1，下载：2，唤醒：3==========:" + adResponse.getAdActionType() + "\n" +
                 "广告价格:" + adResponse.getECPMLevel();
        return result;
    }

    private String getAdInfo(ExpressResponse adResponse) {
        String result = null;

        ExpressAdData adData = adResponse.getAdData();
        if (adData != null) {
            result = "标题:" + adData.getTitle() + "\n" +
                     "描述:" + adData.getDesc() + "\n" +
                     "广告主应用包名:" + adData.getAppPackage() + "\n" +
                     "广告位ID:" + adData.getAdPlaceId() + "\n";
        }
        return result;
    }

    //百度banner--------------------------------------
    private boolean isOkBanner_bd;//百度banner是否已展示
    private int reLoadTimes_banner_bd;//百度banner重新加载的次数
    private AdView adView;

    //百度全屏视频--------------------------------------
    private boolean ifClicked_bd;//百度广告是否被点击
    private FullScreenVideoAd mFullScreenVideoAd;

    /******************** 百度end ********************/

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        Rect rect;
        // 始终取屏幕较短的一边作为宽度
        if (metrics.widthPixels > metrics.heightPixels) {
            rect = new Rect(0, 0, metrics.heightPixels, metrics.widthPixels);
        } else {
            rect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        return rect.width();
    }

    /*** 百度(banner)：加载banner广告 ***/
    private void loadBannerAd_BD(String posId, int width, int height, int isFirstCall, int mReLoadTimes_param) {
        if (isFirstCall == 1) {
            reLoadTimes_banner_bd = mReLoadTimes_param;
        }

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        //第1步:为adview添加监听listener，监听广告及其生命周期
        adView = new AdView(this, posId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-资源已经缓存完毕，还没有渲染展示出来-onAdReady-" + adView);
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-展示-onAdShow-" + jsonObject.toString());
                isOkBanner_bd = true;
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-当广告点击时发起的回调-onAdClick");

            }

            @Override
            public void onAdFailed(String reason) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-加载失败-onAdFailed-" + reason);
                if (!isOkBanner_bd) {
                    if (reLoadTimes_banner_bd > 0) {
                        Logger.i("AdBaseAdBase", "百度-Banner广告-重新加载-reLoadTimes_banner_bd次数：" + reLoadTimes_banner_bd);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadBannerAd_BD("9160092", 20, 3, 0, 0);
                            }
                        }, 2000);//毫秒数
                        reLoadTimes_banner_bd--;
                    } else {
                        Logger.i("AdBaseAdBase", "百度-Banner广告-自渲染-广告失败-重试次数到达，最终失败");
                    }
                }
            }

            @Override
            public void onAdSwitch() {
                Logger.i("AdBaseAdBase", "百度-Banner广告-onAdSwitch");
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-当广告关闭时调用-onAdClose");
            }
        });

        //第2步:把广告填充到容器中
        mBannerContainerYlh.removeAllViews();

        //按屏幕较短边和宽高比计算banner尺寸
        DisplayMetrics displayYlh = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayYlh);
        int width_fill = Math.min(displayYlh.widthPixels, displayYlh.heightPixels);
        int height_fill = width_fill * height / width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width_fill, height_fill);


        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);//参数设置在顶部
        mBannerContainerYlh.addView(adView, params);
    }


    private void loadFullVideoAd_BD(String posId, int isFirstCall, int mReLoadTimes_param) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        mReLoadTimes = mReLoadTimes_param;
        mFullScreenVideoAd = new FullScreenVideoAd(AdBase.this, posId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                Logger.i("AdBaseAdBase", "onAdShow");
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                markAd(isFirstCall);

                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(111, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                    ifmark_etrack_exposure = true;
                }

            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mFullScreenVideoAd.isReady());
                if (pd_bd_fullvideo != null) {
                    pd_bd_fullvideo.dismiss();
                }
                showFullVideo_bd();

            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-播放完成回调-playCompletion()");
            }

            @Override
            public void onAdClick() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-点击回调-onAdClick()");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(111, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onAdClose(float playScale) {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);
            }

            @Override
            public void onAdFailed(String reason) {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告失败，请重新加载-onAdFailed()" + reason);

                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(111, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 1, 302);
                    ifmark_etrack_showfail = true;
                }

                if (mReLoadTimes > 0) {
                    Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告失败，请重新加载-mReLoadTimes次数：" + mReLoadTimes);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFullScreenVideoAd.load();
                        }
                    }, 2000);//毫秒数
                    mReLoadTimes--;

                } else {
                    Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告失败-重试次数到达，最终失败");
                    if (pd_bd_fullvideo != null) {
                        pd_bd_fullvideo.dismiss();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
            }

            @Override
            public void onAdSkip(float playScale) {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + playScale);
            }


        }, false);
        mFullScreenVideoAd.load();

    }


    private void showFullVideo_bd() {
        if (mFullScreenVideoAd == null) {
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }

            return;
        }
        if (mFullScreenVideoAd.isReady()) {
            //视频素材已经缓存完毕，进行展示
            mFullScreenVideoAd.show();
        } else {
            //未准备好，关闭加载框
            Logger.i("AdBaseAdBase", "百度-全屏视频-视频广告未缓存/已展示/已过期");
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }
        }

    }


    private ProgressDialog pd_bd_fullvideo;


}
