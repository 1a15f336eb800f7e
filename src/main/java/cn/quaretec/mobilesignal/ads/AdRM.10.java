package cn.quaretec.mobilesignal.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.ads.ylh.DemoBiddingC2SUtils;
import cn.quaretec.mobilesignal.ads.ylh.DemoUtil;
import cn.quaretec.mobilesignal.ads.ylh.DownloadApkConfirmDialogWebView;
import cn.quaretec.mobilesignal.ads.ylh.DownloadConfirmHelper;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdRM extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UnifiedInterstitialAD iad = null;
    private boolean ifReloadOtherAd_full_ks;
    private boolean ifReloadOtherAd_full_ylh;
    private boolean ifmark_etrack_click;
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;
    private int ks_full_loadfrom;
    private ProgressDialog pd_ks_full;
    private int reLoadTimes_full_ks;
    private int reLoadTimes_full_ylh;

    private UnifiedInterstitialAD getIAD_FullVideo(String YLH_SIA_APPID, final int type_int, final int ks_full_loadfrom_t) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
            if (iad == null) {

                iad = new UnifiedInterstitialAD(this, YLH_SIA_APPID, new UnifiedInterstitialADListener() {

                    @Override
                    public void onADReceive() {
                        Logger.i("AdRMAdRM", "onADReceive()-ylh-全/半屏-插屏视频广告-加载完毕");
                        Logger.i("AdRMAdRM", "onADReceive eCPMLevel = "+ iad.getECPMLevel() +", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", getAdNetWorkName=" + iad.getAdNetWorkName()+", getApkInfoUrl=" + iad.getApkInfoUrl()+", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:"+iad.getExtraInfo().get("request_id"));

                        if (type_int == 1) {
                            iad.setRewardListener(new ADRewardListener() {
                                @Override
                                public void onReward(Map<String, Object> map) {
                                    Logger.i("AdRMAdRM", "onReward " + map.get("transId"));
                                    Logger.i("AdRMAdRM", "onReward()-ylh-全屏插屏视频广告-奖励成功");
                                }
                            });
                        }
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int scenes, String info_url, final DownloadConfirmCallBack callBack) {
                                    Logger.i("AdRMAdRM", "scenes:" + scenes + " info url:" + info_url);
                                    DownloadApkConfirmDialogWebView downloadApkConfirmDialogWebView = new DownloadApkConfirmDialogWebView(activity, 0, info_url, callBack);
                                    // bit 0x100 of scenes marks the install-tip case
                                    if((scenes & 0x100) != 0) {
                                        downloadApkConfirmDialogWebView.setInstallTip();
                                        Logger.i("AdRMAdRM", "real scenes:" + (scenes & ~0x100));
                                    }
                                    downloadApkConfirmDialogWebView.show();
                                }
                            });
                        }

                        reportBiddingResult(iad);

                        if (iad != null && iad.isValid()) {
                            if (type_int == 1) {
                                iad.showFullScreenAD(AdRM.this);
                            } else if (type_int == 2) {
                                iad.show();
                            }
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告，视频素材下载完成");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                        if (ifmark_etrack_noad == false) {
                            int adType = type_int == 2 ? 101 : 102;
                            AdTrackManager.trackNoAd( 444, iad != null ? iad.hashCode() : 0, adError.getErrorCode(), adType);
                            ifmark_etrack_noad = true;
                        }

                        if (reLoadTimes_full_ylh > 0) {
                            Logger.i("AdRMAdRM", "ylh_全/半屏-插屏广告_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_full_ylh);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (iad != null){
                                        if (type_int == 1) {
                                            iad.loadFullScreenAD();
                                        } else if (type_int == 2) {
                                            iad.loadAD();
                                        }
                                    }
                                }
                            }, 2000);
                            reLoadTimes_full_ylh--;
                        } else if (reLoadTimes_full_ylh == 0) {
                            Logger.i("AdRMAdRM", "ylh_全/半屏-插屏广告_广告数据请求失败-重试次数到达，最终失败");
                            if (ifReloadOtherAd_full_ylh) {
                                String full_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
                                Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
                                loadFullVideoAd_KS(full_ks_posid, ks_full_loadfrom_t,  2, true, false);
                            }
                            reLoadTimes_full_ylh--;
                        }


                    }

                    @Override
                    public void onADOpened() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告展开时回调");
                    }

                    @Override
                    public void onADExposure() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告曝光时回调");
                        markAd(ks_full_loadfrom_t);
                        if (ifmark_etrack_exposure == false) {
                            int adType = type_int == 2 ? 101 : 102;
                            AdTrackManager.trackAdShown(444, iad != null ? iad.hashCode() : 0,  adType);
                            ifmark_etrack_exposure = true;
                        }
                    }

                    @Override
                    public void onADClicked() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告-广告点击");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告点击离开应用时回调");
                    }

                    @Override
                    public void onADClosed() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告关闭时回调");
                    }

                    @Override
                    public void onRenderSuccess() {
                        Logger.i("AdRMAdRM", "onRenderSuccess()-ylh-全/半屏-插屏视频广告-渲染成功，此回调后才可以调用 show 方法");

                    }

                    @Override
                    public void onRenderFail() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告渲染失败时回调");
                        if (ifmark_etrack_showfail == false) {
                            int adType = type_int == 2 ? 101 : 102;
                            AdTrackManager.trackAdShowFail(444, iad != null ? iad.hashCode() : 0, 1,  adType);
                            ifmark_etrack_showfail = true;
                        }

                    }

                })
                        .setNegativeFeedbackListener(new NegativeFeedbackListener() {
                            @Override
                            public void onComplainSuccess() {
                                Logger.i("AdRMAdRM", "onComplainSuccess");
                            }
                        });
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放 View 初始化完成");
                    }

                    @Override
                    public void onVideoLoading() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频下载中");
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
                    }

                    @Override
                    public void onVideoStart() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频开始播放");
                    }

                    @Override
                    public void onVideoPause() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频暂停");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放结束，自然播放到达最后一帧时都会触发");

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                        String msg = "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg();
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放时出现错误===" + msg);
                    }

                    @Override
                    public void onVideoPageOpen() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-进入视频落地页");
                    }

                    @Override
                    public void onVideoPageClose() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-退出视频落地页");
                    }
                });
            }

        return iad;
    }

    private void reportBiddingResult(UnifiedInterstitialAD ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        if (DemoUtil.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    private void loadFullVideoAd_KS(String full_ks_posid, final int ks_full_loadfrom_t, int reLoadTimes_full_ks_t, boolean IfMarkAd, boolean ifReloadOtherAd_full_ks) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;


        long posID = Long.parseLong(full_ks_posid);
        if (IfMarkAd == true) {
            reLoadTimes_full_ks = reLoadTimes_full_ks_t;
        }
        ks_full_loadfrom = ks_full_loadfrom_t;
        this.ifReloadOtherAd_full_ks = ifReloadOtherAd_full_ks;


        KsScene scene = new KsScene.Builder(posID)
                .setBackUrl("ksad://returnback")
                .screenOrientation(1)
                .build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-请求失败" + code + msg);
                if (ifmark_etrack_showfail == false) {
                    AdTrackManager.trackAdShowFail(444, 0, code, 202);
                    ifmark_etrack_showfail = true;
                }
                if (reLoadTimes_full_ks > 0) {
                    Logger.i("AdRMAdRM", "快手_全屏视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_full_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String full_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
                            Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
                            loadFullVideoAd_KS(full_ks_posid, ks_full_loadfrom, 0, false, true);
                        }
                    }, 2000);
                    reLoadTimes_full_ks--;
                } else if (reLoadTimes_full_ks == 0) {
                    Logger.i("AdRMAdRM", "快手_全屏视频广告_请求失败-重试次数到达，最终失败");
                    if (pd_ks_full != null) {
                        pd_ks_full.dismiss();
                    }
                    if (AdRM.this.ifReloadOtherAd_full_ks) {
                        String full_ylh_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_full_2", "6015319231119401");
                        Logger.i("AdRMAdRM", "请求的广告位==full_ylh_posid=" + full_ylh_posid);
                        loadFullVideoAd_ylh(full_ylh_posid, 1, ks_full_loadfrom, 7, false);
                    }
                    reLoadTimes_full_ks--;
                }
            }


            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-数据请求成功");
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-数据请求且资源缓存成功");
                if (pd_ks_full != null) {
                    pd_ks_full.dismiss();
                }
                showFullScreenVideoAd(adList, ks_full_loadfrom);
            }
        });
    }


    private void showFullScreenVideoAd(List<KsFullScreenVideoAd> mKsfullScreenVideoAdList1, final int ks_full_loadfrom_t) {
        if (isFinishing()) {
            return;
        }
        if (mKsfullScreenVideoAdList1 == null || mKsfullScreenVideoAdList1.isEmpty()) {
            return;
        }
        Logger.i("AdRMAdRM", "快手-全屏视频广告-请求成功");
        KsFullScreenVideoAd mFullScreenVideoAd = mKsfullScreenVideoAdList1.get(0);
        setFullScreenVidListener(mFullScreenVideoAd, ks_full_loadfrom_t);

        KsVideoPlayConfig mVpConfig1 = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        // portrait playback (showLandscape false)
        mFullScreenVideoAd.showFullScreenVideoAd(this, mVpConfig1);
    }

}
