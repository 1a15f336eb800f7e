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

public class AdBase extends AppCompatActivity {



    
    private List<NativeExpressADView> mFeedList_YLH;

    private NativeExpressADView nativeExpressADView;

    
    private boolean ifmark_etrack_feed_exposure = false;   //只统计次广告位的一个窗口的曝光事件
    private boolean ifmark_etrack_feed_click = false;
    private boolean ifmark_etrack_feed_noad = false ;
    private boolean ifmark_etrack_feed_showfail = false ;


    private NativeExpressAD nativeExpressAD;

    
    
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int reLoadTimes_feed_ylh ;
    


    private void markAd(int pXadid){

        //记录广告位1的打点时间
        if (pXadid == 1) {
            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_1_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review_point_key", 1);
                }else{

                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            count_point();
        }else
        if (pXadid == 2) {
            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_2_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review_point_key", 1);
                }else{
                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            count_point();
        }else
        if (pXadid == 3) {

            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_3_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review_point_key", 1);
                }else{
                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            count_point();
        }else
         if (pXadid == 4) {

            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_4_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review_point_key", 1);
                }else{
                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            count_point();
        }
    }



    ViewGroup mBannerContainerYlh;
    UnifiedBannerView mBannerView;

    private void loadBannerAd_Ylh(String pXPosId) {

        getBanner(pXPosId).loadAD();
    }


    protected UnifiedBannerView getBanner(String pXPosId) {
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(this, pXPosId, new UnifiedBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告-广告加载或展示过程中出错" + "---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));

                    if (mBannerView != null) {
                        AdTrackManager.trackNoAd(111, mBannerView != null ? mBannerView.hashCode() : 0, error.getErrorCode(),108);
                    }
                }

                @Override
                public void onADReceive() {
                    if (mBannerView != null) {
                        Logger.i("AdBaseAdBase", "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: "
                                + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
                                + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:"
                                + mBannerView.getExtraInfo().get("request_id"));
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            mBannerView.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int scenes, String infoUrl,
                                                              DownloadConfirmCallBack callback) {
                                    Logger.i("AdBaseAdBase", "scenes:" + scenes + " info url:" + infoUrl);
                                    DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(
                                            activity, 0, infoUrl, callback);
                                    if ((scenes & (1 << 8)) != 0) {
                                        dialog.setInstallTip();
                                        Logger.i("AdBaseAdBase", "real scenes:" + (scenes & ~(1 << 8)));
                                    }
                                    dialog.show();
                                }
                            });
                        }
                        reportBiddingResult(mBannerView);
                    }
                }

                @Override
                public void onADExposure() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告曝光时回调");
                    AdTrackManager.trackAdShown(111, mBannerView != null ? mBannerView.hashCode() : 0, 108);
                }

                @Override
                public void onADClosed() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告关闭时回调");
                }

                @Override
                public void onADClicked() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告-广告点击");

                    Logger.i("AdBaseAdBase","ylh-Banner广告-点击-记录---------------------------");
                    AdTrackManager.trackAdClick(111, mBannerView != null ? mBannerView.hashCode() : 0, 108);

                }

                @Override
                public void onADLeftApplication() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告点击离开应用时回调");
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
                Logger.i("AdBaseAdBase", "onComplainSuccess");
            }
        });
        return mBannerView;
    }

    private void reportBiddingResult(UnifiedBannerView banner) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(banner);
        if (DemoUtil.isNeedSetBidECPM()) {
            banner.setBidECPM(300);
        }
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }


    private void loadExpressAdYlh(String pXPosId, final int loadCount, int expressViewWidth, final int expressViewHeight, final int reLoadTimes_ylh,final boolean pXNeedShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        reLoadTimes_feed_ylh = reLoadTimes_ylh;
        nativeExpressAD = new NativeExpressAD(this, new ADSize(expressViewWidth, expressViewHeight), pXPosId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告数据加载成功" + "--" + "onADLoaded（）。返回了可以用来展示广告的 NativeExpressADView，但是想让广告曝光还需要调用 NativeExpressADView 的 render 方法");
                        // 释放前一个expressView的资源
                        if (nativeExpressADView != null) {
                            nativeExpressADView.destroy();
                        }

                        mFeedList_YLH.clear();
                        for (NativeExpressADView view : adList) {
                            if (view == null) {
                                continue;
                            }
                            mFeedList_YLH.add(view);
                        }
                        Logger.i("AdBaseAdBase","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                        //是否直接加载广告
                        if (pXNeedShow) {

                            nativeExpressADView = adList.get(0);
                            mFeedList_YLH.remove(nativeExpressADView);
                            Logger.i("AdBaseAdBase","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                            customLoadFeedYLH(nativeExpressADView);
                        }


                    }


                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-NativeExpressADView 渲染广告失败");
                        if (!ifmark_etrack_feed_showfail){
                            AdTrackManager.trackAdShowFail(111, adView != null ? adView.hashCode() : 0, 0,104);
                            ifmark_etrack_feed_showfail = true;
                        }

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-NativeExpressADView 渲染广告成功");

                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告曝光");
                        if (!ifmark_etrack_feed_exposure) {
                            AdTrackManager.trackAdShown(111, adView != null ? adView.hashCode() : 0, 104);
                            ifmark_etrack_feed_exposure = true;
                        }


                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告被点击");

                        ifClicked_ylh = true;
                        if (!ifmark_etrack_feed_click) {
                            AdTrackManager.trackAdClick(111, adView != null ? adView.hashCode() : 0, 104);
                            ifmark_etrack_feed_click = true;
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告被关闭，将不再显示广告，此时广告对象已经释放资源，不可以再次用来展示了");

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-因为广告点击等原因离开当前 app 时调用");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告加载或展示过程中出错" + "---" + String.format(Locale.getDefault(),
                                "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                        if (!ifmark_etrack_feed_noad){
                            AdTrackManager.trackNoAd(111, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, error.getErrorCode(),104);
                            ifmark_etrack_feed_noad = true;
                        }

                        //  如果请求三方失败，重新请求
                        if (reLoadTimes_feed_ylh > 0) {
                            Logger.i("AdBaseAdBase", "ylh_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_ylh);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.i("AdBaseAdBase", "ylh-信息流广告-loadCount---" + loadCount);
                                    nativeExpressAD.loadAD(loadCount);
                                }
                            }, 2000);
                            reLoadTimes_feed_ylh = reLoadTimes_feed_ylh - 1;
                        }else if (reLoadTimes_feed_ylh == 0){
                            Logger.i("AdBaseAdBase", "ylh_信息流_广告数据请求失败-重试次数到达，最终失败");

                            String feed1_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");

                            Logger.i("AdBaseAdBase", "ylh重试次数到达失败，换成请求快手->信息流->请求的广告位==feed1_ks_posid=" + feed1_ks_posid);

                            loadExpressAdKS(feed1_ks_posid, 3, 0, 0, true, true);

                            reLoadTimes_feed_ylh = reLoadTimes_feed_ylh -1;
                        }
                    }
                });
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1); // 视频自动播放策略
        builder.setAutoPlayMuted(true); // 自动播放时为静音
        builder.setDetailPageMuted(false); // 详情页不静音
        VideoOption option = builder.build();
        if (option != null) {
            nativeExpressAD.setVideoOption(option);
        }
        nativeExpressAD.setMinVideoDuration(0);// 视频最小时长
        nativeExpressAD.setMaxVideoDuration(0); // 视频最大时长
        nativeExpressAD.loadAD(loadCount);
    }




    private boolean ifClicked_ylh = false;



}
