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

public class AdRM extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());


    //Feed信息流
    private ViewGroup mExpressContainerYlh;  //广告容器-Feed信息流

    ///Banner--百度
    private AdView adView;
    private int reLoadTimes_banner_bd;
    private boolean isOkBanner_bd;
    ViewGroup mBannerContainerYlh;  //广告容器--banner
    private boolean ifClicked_bd;
    private FullScreenVideoAd mFullScreenVideoAd;
    private boolean ifmark_etrack_exposure, ifmark_etrack_click, ifmark_etrack_noad, ifmark_etrack_showfail;
    private boolean ifmark_etrack_feed_exposure, ifmark_etrack_feed_click, ifmark_etrack_feed_noad, ifmark_etrack_feed_showfail;
    public int mReLoadTimes;
    private ProgressDialog pd_bd_fullvideo;

    ///////////////////////////////////FEED信息流广告////百度///////////////////////////////////////////////////////////////////////////////
    private void LoadFeedBd(Context mContext, ExpressResponse ad){
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        //移除上一次展示的广告view
        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }

        // 获取广告物料信息 - 1
        Logger.i("AdRMAdRM", "百度-信息流广告信息1---->" + getAdInfo(ad));
        // 获取广告物料信息 - 2，包括是否在有效期内和ECPM
        Logger.i("AdRMAdRM", "百度-信息流广告信息2---->" + getAdInfo2(ad));

        ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                Logger.i("AdRMAdRM", "百度_信息流_广告点击回调-onAdClick");
                ifClicked_bd = true;
                if (!ifmark_etrack_feed_click){
                    AdTrackManager.trackAdClick(444, ad != null ? ad.hashCode() : 0, 304);
                    ifmark_etrack_feed_click = true;
                }
            }

            @Override
            public void onAdExposed() {
                Logger.i("AdRMAdRM", "百度-信息流广告-广告曝光-onADExposed");
                if (!ifmark_etrack_feed_exposure){ //展示埋点
                    AdTrackManager.trackAdShown(444, ad != null ? ad.hashCode() : 0, 304);
                    ifmark_etrack_feed_exposure = true;
                }
            }

            @Override
            public void onAdRenderFail(View adContainer, String message, int code) {
                Logger.i("AdRMAdRM", "百度-信息流广告-渲染成功-onAdRenderFail: " + message + code);
            }

            @Override
            public void onAdRenderSuccess(View adContainer, float width, float height) {
                Logger.i("AdRMAdRM", "百度-信息流广告-渲染成功-onAdRenderSuccess" + width + ", " + height);
            }

            @Override
            public void onAdUnionClick() {
                Logger.i("AdRMAdRM", "百度-信息流广告-联盟官网点击回调-onAdUnionClick");
            }

        });

        // 可选，设置下载监听
        ad.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void onADPrivacyClick() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载广告-隐私声明点击回调 onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载广告 权限弹窗展示回调 onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载广告 权限弹窗关闭回调 onADPermissionClose");
            }

            @Override
            public void adDownloadWindowShow() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载弹窗展示回调 AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载弹窗关闭回调 adDownloadWindowClose");
            }
        });


        // 可选，设置负反馈监听
        ad.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈弹窗展示回调 onDislikeWindowShow");
            }

            @Override
            public void onDislikeItemClick(String id) {
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈选项点击回调 onDislikeItemClick: " + id);
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈选项点击回调 Dislike AD title: " + ad.getAdData().getTitle());
                // 用户选择不喜欢原因后，移除广告
                        if (mExpressContainerYlh.getChildCount() > 0) {
                            mExpressContainerYlh.removeAllViews();
                        }
            }

            @Override
            public void onDislikeWindowClose() {
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈弹窗关闭回调 onDislikeWindowClose");
            }
        });

        // 调用render开始渲染广告
        ad.render();

        // 设置弹窗主题
        ad.switchTheme(0);
        // 获取模板广告视图
        View adView = ad.getExpressAdView();
        if (mExpressContainerYlh.getChildCount() == 0 && adView != null) {
            ViewGroup.LayoutParams params;
            // 动态展示竖形信息流广告
            if (ad.getStyleType() == 41) { // 竖版样式，宽度取屏幕宽度的3/4
                params = new ViewGroup.LayoutParams(getScreenWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                Logger.i("AdRMAdRM", "百度-信息流广告-加载了竖屏广告");
                Logger.i("AdRMAdRM", "百度-信息流广告-加载了竖屏广告");
                Logger.i("AdRMAdRM", "百度-信息流广告-加载了竖屏广告");
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ad.bindInteractionActivity((Activity) mContext);//设置交互页Activity
            mExpressContainerYlh.addView(adView, params);
        }
    }


    ////////////////////

    // 这些属性展示出来用来调试
    private String getAdInfo(ExpressResponse adData) {
        ExpressAdData data = adData.getAdData();
        if (data != null) {
            return "标题:" + data.getTitle() +
                    "\n描述:" + data.getDesc() +
                    "\n广告主应用包名:" + data.getAppPackage() +
                    "\n广告位ID:" + data.getAdPlaceId() +
                    "\n";
        }
        return null;
    }

    // 调试用：广告是否在有效期内、样式类型、行为类型和实时竞价的价格
    private String getAdInfo2(ExpressResponse adData) {
        return "判断广告是否在有效期内:" + adData.isAdAvailable() +
                "\n广告样式类型:" + adData.getStyleType() +
                "\n广告行为类型，落地页：1，下载：2，唤醒：3==========:" + adData.getAdActionType() +
                "\n广告价格:" + adData.getECPMLevel();
    }

    private int getScreenWidth(Context mContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        Rect outBounds = displayMetrics.widthPixels > displayMetrics.heightPixels ?
                new Rect(0, 0, displayMetrics.heightPixels, displayMetrics.widthPixels) :
                new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return outBounds.width();
    }

    /////////////////////////////////////////////Banner广告////百度////////////////////////////////////////////////////////////////////////////////////////////////////
    private void loadBannerAd_BD(String id, int wAbs, int hAbs,int type, int mReLoadTimes) {
        if (type==1){
            reLoadTimes_banner_bd = mReLoadTimes;
        }
        if (adView!=null){
            adView.destroy();
            adView = null;
        }
        adView = new AdView(this, id);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Logger.i("AdRMAdRM", "百度-Banner广告-onAdSwitch");
            }
            @Override
            public void onAdShow(JSONObject info) {
                Logger.i("AdRMAdRM", "百度-Banner广告-展示-onAdShow-"+info.toString());
                isOkBanner_bd = true;
            }
            @Override
            public void onAdReady(AdView adView) {
                Logger.i("AdRMAdRM", "百度-Banner广告-资源已经缓存完毕，还没有渲染展示出来-onAdReady-"+adView);
            }
            @Override
            public void onAdFailed(String reason) {
                Logger.i("AdRMAdRM", "百度-Banner广告-加载失败-onAdFailed-"+reason);
                if(!isOkBanner_bd){
                    /////重新加载
                    if(reLoadTimes_banner_bd>0){
                        Logger.i("AdRMAdRM", "百度-Banner广告-重新加载-reLoadTimes_banner_bd次数："+reLoadTimes_banner_bd);
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBannerAd_BD("9160092",  20, 3, 0 ,0);
                                    }
                                }, 2000);
                        reLoadTimes_banner_bd--;
                    }else Logger.i("AdRMAdRM", "百度-Banner广告-自渲染-广告失败-重试次数到达，最终失败");
                }
            }
            @Override
            public void onAdClick(JSONObject info) {
                Logger.i("AdRMAdRM", "百度-Banner广告-当广告点击时发起的回调-onAdClick");
            }
            @Override
            public void onAdClose(JSONObject info) {
                Logger.i("AdRMAdRM", "百度-Banner广告-当广告关闭时调用-onAdClose");
            }
        });

        mBannerContainerYlh.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int s = Math.min(dm.widthPixels, dm.heightPixels); //取屏幕短边为宽度，高度按wAbs:hAbs的宽高比例
        int h = hAbs * s / wAbs;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(s, h);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBannerContainerYlh.addView(adView, rlp);

    }
/////////////////////////////////////百度全屏视频广告/////失败重新加载/////展示埋点////点击埋点///////////////////////////////////////////////////////////////////
private void loadFullVideoAd_BD(String id,int type,int mReLoadTimes){
    ifmark_etrack_exposure = false;
    ifmark_etrack_click = false;
    ifmark_etrack_noad = false;
    ifmark_etrack_showfail = false;
    this.mReLoadTimes = mReLoadTimes;

    //1.初始化
    ///////////////////////////////全屏视频广告///////////////////////////////////////////
    mFullScreenVideoAd = new FullScreenVideoAd(this, id,
            new FullScreenVideoAd.FullScreenVideoAdListener() {
                // 视频物料下载完成
                @Override
                public void onVideoDownloadSuccess() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mFullScreenVideoAd.isReady());
                    if (pd_bd_fullvideo != null) pd_bd_fullvideo.dismiss();
                    showFullVideo_bd();//2.展示
                }
                // 视频物料下载失败
                @Override
                public void onVideoDownloadFailed() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
                }
                // 播放完成回调
                @Override
                public void playCompletion() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-播放完成回调-playCompletion()");
                }
                // 用户跳过广告回调
                @Override
                public void onAdSkip(float playScale) {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + playScale);
                }
                // 广告加载成功，但是还没缓存物料资源，这个时候不能进行广告展示
                @Override
                public void onAdLoaded() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
                }
                @Override
                public void onAdShow() {
                    Logger.i("AdRMAdRM","onAdShow");
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                    markAd(type);
                    if (!ifmark_etrack_exposure){ //展示埋点
                        AdTrackManager.trackAdShown(444, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                        ifmark_etrack_exposure = true;
                    }
                }
                @Override
                public void onAdClick() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-点击回调-onAdClick()");
                    if (!ifmark_etrack_click){
                        AdTrackManager.trackAdClick(444, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                        ifmark_etrack_click = true;
                    }
                }

                @Override
                public void onAdClose(float playScale) {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);

                }

                //广告错误回调
                @Override
                public void onAdFailed(String msg) {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-广告失败，请重新加载-onAdFailed()" + msg);
                    if (!ifmark_etrack_showfail){ //广告失败埋点
                        AdTrackManager.trackAdShowFail(444, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 1, 302);
                        ifmark_etrack_showfail = true;
                    }
                    if (AdRM.this.mReLoadTimes > 0) {
                        Logger.i("AdRMAdRM", "百度-全屏视频广告-广告失败，请重新加载-mReLoadTimes次数：" + AdRM.this.mReLoadTimes);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //重新加载
                                mFullScreenVideoAd.load();
                            }
                        }, 2000);//延时2.0s加载
                        AdRM.this.mReLoadTimes--;
                    } else {
                        Logger.i("AdRMAdRM", "百度-全屏视频广告-广告失败-重试次数到达，最终失败");
                        if (pd_bd_fullvideo != null) pd_bd_fullvideo.dismiss();
                    }
                }
            }, false);

    //加载
    mFullScreenVideoAd.load();
}

}
