package cn.quaretec.mobilesignal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.ads.ylh.DemoBiddingC2SUtils;
import cn.quaretec.mobilesignal.ads.ylh.DemoUtil;
import cn.quaretec.mobilesignal.ads.ylh.DownloadApkConfirmDialogWebView;
import cn.quaretec.mobilesignal.ads.ylh.DownloadConfirmHelper;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import java.util.List;

public class AdRM extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**优量汇信息流广告*/
    private NativeExpressAD nativeExpressAD;
    private ViewGroup mExpressContainerYlh;

    //优量汇插屏广告内存对象
    private UnifiedInterstitialAD iad;
    //请求插屏广告的类型
    private int type_int;
    //重试次数
    private int reLoadTimes_full_ylh = 0;
    //是否重新获取另外一个广告的标记
    private boolean ifReloadOtherAd_full_ylh = false;

    //快手Feed广告内存对象
    private KsFeedAd mKsFeedAd;
    //请求结果拿到的广告列表集合
    private List<KsFeedAd> mFeedList_KS;
    //快手信息流广告是否被点击
    private boolean ifClicked_ks = false;
    //重试次数
    private int reLoadTimes_reed_ks = 0;

    private boolean ifmark_etrack_feed_exposure = false;
    private boolean ifmark_etrack_feed_click = false;
    private boolean ifmark_etrack_feed_noad = false;
    private boolean ifmark_etrack_feed_showfail = false;

    /**
     * 渲染优量汇信息流广告
     *
     * @param ad 模板广告View
     */
    private void customLoadFeedYLH(final NativeExpressADView ad) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;

        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }
        // 广告投诉回调
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdRMAdRM", "onComplainSuccess");
            }
        });
        reportBiddingResult(ad);
        // 使用自定义下载确认弹窗
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            ad.setDownloadConfirmListener(new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity, int scenes, final String infoUrl, final DownloadConfirmCallBack downloadConfirmCallBack) {
                    Logger.i("AdRMAdRM", "scenes:" + scenes + " info url:" + infoUrl);
                    DownloadApkConfirmDialogWebView dialogWebView = new DownloadApkConfirmDialogWebView(activity,
                            0, infoUrl, downloadConfirmCallBack);
                    // 场景值带 0x100 标志位时展示安装提示
                    if ((scenes & 0x100) != 0) {
                        dialogWebView.setInstallTip();
                        // 去掉标志位后的真实场景
                        Logger.i("AdRMAdRM", "real scenes:" + (scenes & ~0x100));
                    }
                    dialogWebView.show();
                }
            });
        }

        Logger.i("AdRMAdRM", "onADLoaded, video info: " + getAdInfo(ad) + ", getAdNetWorkName: "
                + nativeExpressAD.getAdNetWorkName());

        // 2 为视频广告
        if (ad.getBoundData().getAdPatternType() == 2) {
            ad.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告-视频播放 View 初始化完成");
                    Logger.i("AdRMAdRM", "onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoLoading(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告-视频下载中-onVideoLoading");
                }

                @Override
                public void onVideoCached(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告-视频下载完成-onVideoCached");
                }

                @Override
                public void onVideoReady(NativeExpressADView adView, long videoDuration) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms-onVideoReady");
                }

                @Override
                public void onVideoStart(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告-视频开始播放-onVideoStart");
                    Logger.i("AdRMAdRM", "onVideoStart: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoPause(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告-视频暂停-onVideoPause");
                    Logger.i("AdRMAdRM", "onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoComplete(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告-视频播放结束，手动调用 stop 或者自然播放到达最后一帧时都会触发-onVideoComplete");
                    Logger.i("AdRMAdRM", "onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoError(NativeExpressADView adView, AdError error) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告- 视频播放时出现错误，error 对象包含了错误码和错误信息-onVideoError");
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告- 进入视频落地页-onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView adView) {
                    Logger.i("AdRMAdRM", "ylh-信息流广告- 退出视频落地页-onVideoPageClose");
                }
            });
        }

        ad.render();
        mExpressContainerYlh.addView(ad);
    }

    /**
     * 上报竞价结果
     *
     * @param ad 模板广告View
     */
    private void reportBiddingResult(NativeExpressADView ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        if (DemoUtil.isNeedSetBidECPM()) {
            ad.setBidECPM(300); // 模拟竞价
        }
    }

    /**
     * 拼接优量汇信息流广告的素材信息，无数据时返回 null
     */
    private String getAdInfo(NativeExpressADView ad) {
        AdData boundData = ad.getBoundData();
        if (boundData != null) {
            StringBuilder builder = new StringBuilder("title:");
            builder.append(boundData.getTitle()).append(",desc:").append(boundData.getDesc()).append(",patternType:")
                    .append(boundData.getAdPatternType());
            if (boundData.getAdPatternType() == 2) {
                builder.append(", video info: ").append(getVideoInfo(boundData.getProperty(AdData.VideoPlayer.class)));
            }
            Logger.i("AdRMAdRM", "ylh-信息流广告 eCPMLevel = " + boundData.getECPMLevel() + ", ECPM: "
                    + boundData.getECPM() + ", videoDuration = " + boundData.getVideoDuration() + ", testExtraInfo:"
                    + boundData.getExtraInfo().get("mp") + ", request_id:" + boundData.getExtraInfo().get("request_id"));
            return builder.toString();
        }
        return null;
    }

    /**
     * 拼接视频播放器状态，无播放器时返回 null
     */
    private String getVideoInfo(AdData.VideoPlayer player) {
        if (player != null) {
            StringBuilder builder = new StringBuilder("{state:");
            builder.append(player.getVideoState()).append(",duration:").append(player.getDuration())
                    .append(",position:").append(player.getCurrentPosition()).append("}");
            return builder.toString();
        }
        return null;
    }

    /**
     * 请求快手信息流广告，失败时重试，重试次数用完后改为请求百度信息流广告
     *
     * @param posId  广告位
     * @param adNum  请求的广告数量
     * @param ifMark true 时重置重试次数
     * @param isShow 是否直接展示广告
     */
    private void loadExpressAdKS(String posId, int adNum, int reserved, int reLoadTimes_reed_ks, boolean ifMark, boolean isShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        if (ifMark) {
            this.reLoadTimes_reed_ks = reLoadTimes_reed_ks;
        }
        long posIdLong = Long.parseLong(posId);
        KsScene scene = new KsScene.Builder(posIdLong).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i("AdRMAdRM", "快手_信息流_广告数据请求失败" + code + msg);
                if (!ifmark_etrack_feed_showfail) {
                    AdTrackManager.trackAdShowFail(444, 0, code, 204);
                    ifmark_etrack_feed_showfail = true;
                }
                if (AdRM.this.reLoadTimes_reed_ks > 0) {
                    Logger.i("AdRMAdRM", "快手_信息流_广告数据请求失败_mReLoadTimes次数：" + AdRM.this.reLoadTimes_reed_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String feed1_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "00000000000");
                            Logger.i("AdRMAdRM", "adrm->信息流->请求的广告位==feed1_ks_posid=" + feed1_ks_posid);
                            loadExpressAdKS(feed1_ks_posid, 3, 0, 0, false, true);
                        }
                    }, 2000L);
                    AdRM.this.reLoadTimes_reed_ks--;
                } else if (AdRM.this.reLoadTimes_reed_ks == 0) {
                    Logger.i("AdRMAdRM", "快手_信息流_广告数据请求失败-重试次数到达，最终失败");
                    Logger.i("AdRMAdRM", "快手重试次数到达，换成百度请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");
                    String feed1_bd_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_feed_2", "0000000");
                    Logger.i("AdRMAdRM", "onResume()->信息流->请求的广告位==feed1_bd_posid=" + feed1_bd_posid);
                    loadExpressAdBD(feed1_bd_posid, 0, 0, true);
                    AdRM.this.reLoadTimes_reed_ks--;
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                Logger.i("AdRMAdRM", "快手_信息流_onFeedAdLoad");
                if (list != null && !list.isEmpty()) {
                    mFeedList_KS.clear();
                    for (KsFeedAd ad : list) {
                        if (ad == null) {
                            continue;
                        }
                        mFeedList_KS.add(ad);
                        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoAutoPlayType(1).build());
                    }
                    Logger.i("AdRMAdRM", "快手_信息流 mFeedList大小：" + mFeedList_KS.size());
                    if (isShow) {
                        mKsFeedAd = mFeedList_KS.get(0);
                        mFeedList_KS.remove(mKsFeedAd);
                        customLoadFeedKS(mKsFeedAd);
                    }
                    return;
                }
                Logger.i("AdRMAdRM", "快手_信息流_广告数据为空");
            }
        });
    }

    /**
     * 渲染快手信息流广告
     */
    private void customLoadFeedKS(KsFeedAd mKsFeedAd) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;

        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }
        mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("AdRMAdRM", "快手_信息流_广告点击回调-onAdClicked");
                ifClicked_ks = true;
                if (!ifmark_etrack_feed_click) {
                    KsFeedAd ad = mKsFeedAd;
                    AdTrackManager.trackAdClick(444, ad != null ? ad.hashCode() : 0, 204);
                    ifmark_etrack_feed_click = true;
                }
            }

            @Override
            public void onAdShow() {
                Logger.i("AdRMAdRM", "快手_信息流_广告曝光回调_onAdShow");
                if (!ifmark_etrack_feed_exposure) {
                    KsFeedAd ad = mKsFeedAd;
                    AdTrackManager.trackAdShown(444, ad != null ? ad.hashCode() : 0, 204);
                    ifmark_etrack_feed_exposure = true;
                }
            }

            @Override
            public void onDislikeClicked() {
                Logger.i("AdRMAdRM", "快手_信息流_广告不喜欢回调_onDislikeClicked");
                if (mExpressContainerYlh.getChildCount() > 0) {
                    mExpressContainerYlh.removeAllViews();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                Logger.i("AdRMAdRM", "快手_信息流_广告展示下载合规弹窗_onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                Logger.i("AdRMAdRM", "快手_信息流_广告关闭下载合规弹窗_onDownloadTipsDialogDismiss");
            }
        });
        View feedView = mKsFeedAd.getFeedView(this);
        if (feedView != null) {
            mExpressContainerYlh.addView(feedView);
        }
    }

    /**
     * 插屏广告位IAD（优量汇），初始化广告内存对象IAD并获取广告数据
     *
     * @param type_int 1--全屏广告，2--半屏插屏广告
     * @param fromLoad 传给 getIAD_FullVideo 的请求来源
     */
    private void loadFullVideoAd_ylh(String mType, int type_int, int fromLoad, int reLoadTimes_full_ylh, boolean ifReloadOtherAd_full_ylh) {
        this.type_int = type_int;
        this.reLoadTimes_full_ylh = reLoadTimes_full_ylh;
        this.ifReloadOtherAd_full_ylh = ifReloadOtherAd_full_ylh;

        iad = getIAD_FullVideo(mType, type_int, fromLoad);

        //设置广告参数
        setVideoOption_FullVideo();

        if (type_int == 1) {
            //加载全屏广告
            iad.loadFullScreenAD();
        } else if (type_int == 2) {
            //加载半屏插屏广告
            iad.loadAD();
        }
    }

    /**
     * 插屏广告位IAD（优量汇）设置广告参数
     */
    private void setVideoOption_FullVideo() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption option = builder
                .setAutoPlayMuted(false) //自动播放时不静音
                .setAutoPlayPolicy(1) //自动播放策略
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(option); //设置广告行为，详情页不静音播放

        iad.setMinVideoDuration(5); //设置广告可播放的最小视频时长
        iad.setMaxVideoDuration(20); //设置广告可播放的最大视频时长
    }
}
