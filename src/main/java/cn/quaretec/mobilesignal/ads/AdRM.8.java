package cn.quaretec.mobilesignal.ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.ads.ylh.DemoBiddingC2SUtils;
import cn.quaretec.mobilesignal.ads.ylh.DemoUtil;
import cn.quaretec.mobilesignal.ads.ylh.DownloadApkConfirmDialogWebView;
import cn.quaretec.mobilesignal.ads.ylh.DownloadConfirmHelper;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import java.util.List;
import java.util.Locale;

public class AdRM extends AppCompatActivity {

    private void markAd(int Param) {
        int newts = 0;
        switch (Param) {
            case 1:
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review3_point_key", 1);
                            }
                        }
                    }
                }

                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
            case 2:
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review3_point_key", 1);
                            }
                        }
                    }

                }

                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
            case 3:
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review3_point_key", 1);
                            }
                        }
                    }

                }

                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
            case 4:
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review3_point_key", 1);
                            }
                        }
                    }

                }
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    //----------------------------------------------------横幅广告--YLH
    UnifiedBannerView mBannerView;

    /*---------云联汇广告------*/
    ViewGroup mBannerContainerYlh;

    private void loadBannerAd_Ylh(String BannerUnitId) {
        getBanner(BannerUnitId).loadAD();
    }

    protected UnifiedBannerView getBanner(String bannerUnitId) {
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(this, bannerUnitId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(),
                            "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                    if (mBannerView != null) {
                        AdTrackManager.trackNoAd(444, mBannerView.hashCode(), error.getErrorCode(), 108);
                    }
                }

                @Override
                public void onADReceive() {
                    if (mBannerView != null) {
                        Logger.i("AdRMAdRM","onADReceive, ECPM: " + mBannerView.getECPM()
                                + ", ECPMLevel: " + mBannerView.getECPMLevel() + ", adNetWorkName: "
                                + mBannerView.getAdNetWorkName() + ", testExtraInfo:"
                                + mBannerView.getExtraInfo().get("mp") + ", request_id:"
                                + mBannerView.getExtraInfo().get("request_id"));
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            mBannerView.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int scenes,
                                                              String confirmInfoUrl, DownloadConfirmCallBack callBack) {
                                    Logger.i("AdRMAdRM","scenes:" + scenes + " info url:" + confirmInfoUrl);
                                    DownloadApkConfirmDialogWebView downloadApkConfirmDialog =
                                            new DownloadApkConfirmDialogWebView(activity, 0, confirmInfoUrl, callBack);
                                    // 0x100 flags an install scene
                                    if ((scenes & 0x100) != 0) {
                                        downloadApkConfirmDialog.setInstallTip();
                                        Logger.i("AdRMAdRM","real scenes:" + (scenes & ~0x100));
                                    }
                                    downloadApkConfirmDialog.show();
                                }
                            });
                        }
                        reportBiddingResult(mBannerView);
                    }
                }

                @Override
                public void onADExposure() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告曝光时回调");
                    AdTrackManager.trackAdShown(444, mBannerView != null ? mBannerView.hashCode() : 0, 108);
                }

                @Override
                public void onADClosed() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告关闭时回调");
                }

                @Override
                public void onADClicked() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告-广告点击");
                    Logger.i("AdRMAdRM","ylh-Banner广告-点击-记录---------------------------");

                    AdTrackManager.trackAdClick(444, mBannerView != null ? mBannerView.hashCode() : 0, 108);
                }

                @Override
                public void onADLeftApplication() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告点击离开应用时回调");
                }
            });
            mBannerContainerYlh.removeAllViews();
            mBannerContainerYlh.addView(mBannerView, getUnifiedBannerLayoutParams());
        } else {
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }
        mBannerView.setRefresh(30);
        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdRMAdRM","onComplainSuccess");
            }
        });
        return mBannerView;
    }

    private void reportBiddingResult(UnifiedBannerView unifiedBannerView) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(unifiedBannerView);
        if (DemoUtil.isNeedSetBidECPM()) {
            unifiedBannerView.setBidECPM(300);
        }
    }


    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    //----------------------------------------------------横幅广告--YLH

    //---------------------------------------------------信息流广告--YLH
    private boolean ifmark_etrack_feed_exposure = false;
    private boolean ifmark_etrack_feed_click = false;
    private boolean ifmark_etrack_feed_noad = false;
    private boolean ifmark_etrack_feed_showfail = false;

    private int reLoadTimes_feed_ylh = 0;

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private List<NativeExpressADView> mFeedList_YLH;

    private boolean ifClicked_ylh;

    private void loadExpressAdYlh(final String FeedUnitId, final int FeedAdCount, int mFeedAdW, int mFeedAdH, final int reLoadTimes, boolean ifShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;


        reLoadTimes_feed_ylh = reLoadTimes;
        nativeExpressAD = new NativeExpressAD(this, new ADSize(mFeedAdW, mFeedAdH), FeedUnitId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Logger.i("AdRMAdRM","ylh-信息流广告-广告数据加载成功--onADLoaded（）。返回了可以用来展示广告的 NativeExpressADView，但是想让广告曝光还需要调用 NativeExpressADView 的 render 方法");
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                mFeedList_YLH.clear();//在最初添加数据的和，先清空
                for (NativeExpressADView tAdItem : list) {
                    if (tAdItem == null)
                        continue;
                    mFeedList_YLH.add(tAdItem);
                }
                Logger.i("AdRMAdRM","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                if (ifShow) {
                    nativeExpressADView = list.get(0);
                    //将要展示的从列表中移除
                    mFeedList_YLH.remove(nativeExpressADView);
                    Logger.i("AdRMAdRM","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                    customLoadFeedYLH(nativeExpressADView);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM","ylh-信息流广告-NativeExpressADView 渲染广告失败");
                if (!ifmark_etrack_feed_showfail) {
                    AdTrackManager.trackAdShowFail(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, 0, 104);
                    ifmark_etrack_feed_showfail = true;
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM", "ylh-信息流广告-NativeExpressADView 渲染广告成功");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM", "ylh-信息流广告-广告曝光");
                if (!ifmark_etrack_feed_exposure) {
                    AdTrackManager.trackAdShown(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, 104);
                    ifmark_etrack_feed_exposure = true;
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM", "ylh-信息流广告-广告被点击");

                ifClicked_ylh = true;
                if (!ifmark_etrack_feed_click) {
                    AdTrackManager.trackAdClick(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, 104);
                    ifmark_etrack_feed_click = true;
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM","ylh-信息流广告-广告被关闭，将不再显示广告，此时广告对象已经释放资源，不可以再次用来展示了");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM","ylh-信息流广告-因为广告点击等原因离开当前 app 时调用");
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.i("AdRMAdRM","ylh-信息流广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                if (!ifmark_etrack_feed_noad) {
                    AdTrackManager.trackNoAd(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, error.getErrorCode(), 104);
                    ifmark_etrack_feed_noad = true;
                }

                //Ylh重试逻辑
                if (reLoadTimes_feed_ylh > 0) {
                    Logger.i("AdRMAdRM","ylh_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_ylh);
                    // 延迟2秒后执行
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("AdRMAdRM","ylh-信息流广告-loadCount---" + FeedAdCount);
                            nativeExpressAD.loadAD(FeedAdCount);
                        }
                    }, 2000);

                    reLoadTimes_feed_ylh--;
                } else if (reLoadTimes_feed_ylh == 0) {
                    Logger.i("AdRMAdRM","ylh_信息流_广告数据请求失败-重试次数到达，最终失败");
                    //使用备用快手广告
                    String tFeed_KS = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                    Logger.i("AdRMAdRM","ylh重试次数到达失败，换成请求快手->信息流->请求的广告位==feed1_ks_posid=" + tFeed_KS);
                    loadExpressAdKS(tFeed_KS, 3, 0, 0, true, true);

                    reLoadTimes_feed_ylh--;
                }

            }
        });

        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);

        VideoOption videoOption = builder.build();
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }

        nativeExpressAD.setMinVideoDuration(0);//0表示不设置最小时长
        nativeExpressAD.setMaxVideoDuration(0);//设置0表示不设置最大时长
        nativeExpressAD.loadAD(FeedAdCount);
    }
    //---------------------------------------------------信息流广告--YLH
}
