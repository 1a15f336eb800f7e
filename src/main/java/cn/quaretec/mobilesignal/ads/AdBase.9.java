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

public class AdBase extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialAD iad; //全屏视频
    private ViewGroup mExpressContainerYlh;

    private boolean ifmark_etrack_feed_exposure;
    private boolean ifmark_etrack_feed_click;
    private boolean ifmark_etrack_feed_noad;
    private boolean ifmark_etrack_feed_showfail;
    private NativeExpressAD nativeExpressAD;

    private int reLoadTimes_full_ylh;
    private int type_int;
    private boolean ifReloadOtherAd_full_ylh;
    private int reLoadTimes_reed_ks;
    private boolean ifClicked_ks;
    private List<KsFeedAd> mFeedList_KS;
    private KsFeedAd mKsFeedAd;

    private void customLoadFeedYLH(NativeExpressADView nativeExpressADView){
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }
        nativeExpressADView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdBaseAdBase", "onComplainSuccess");
            }
        });
        reportBiddingResult(nativeExpressADView);
        if(DownloadConfirmHelper.USE_CUSTOM_DIALOG){
            nativeExpressADView.setDownloadConfirmListener(new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                    Logger.i("AdBaseAdBase", "scenes:" + i + " info url:" + s);
                    DownloadApkConfirmDialogWebView downloadApkConfirmDialogWebView = new DownloadApkConfirmDialogWebView(activity,0,s,downloadConfirmCallBack);
                    // 0x100 位表示安装场景
                    if ((i & 0x100) != 0 ) {
                        downloadApkConfirmDialogWebView.setInstallTip();
                        Logger.i("AdBaseAdBase", "real scenes:" + (i & ~0x100));
                    }
                    downloadApkConfirmDialogWebView.show();
                }
            });
        }
        Logger.i("AdBaseAdBase", "onADLoaded, video info: " + getAdInfo(nativeExpressADView)
                + ", getAdNetWorkName: " + nativeExpressAD.getAdNetWorkName());

        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {

                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告-视频播放 View 初始化完成");
                    Logger.i("AdBaseAdBase", "onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告-视频下载中-onVideoLoading");
                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告-视频下载完成-onVideoCached");
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms-onVideoReady");
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告-视频开始播放-onVideoStart");
                    Logger.i("AdBaseAdBase", "onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告-视频暂停-onVideoPause");
                    Logger.i("AdBaseAdBase", "onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告-视频播放结束，手动调用 stop 或者自然播放到达最后一帧时都会触发-onVideoComplete");
                    Logger.i("AdBaseAdBase", "onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                    Logger.i("AdBaseAdBase", "ylh-信息流广告- 视频播放时出现错误，error 对象包含了错误码和错误信息-onVideoError");
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    Logger.i("AdBaseAdBase", "ylh-信息流广告- 进入视频落地页-onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    Logger.i("AdBaseAdBase", "ylh-信息流广告- 退出视频落地页-onVideoPageClose");
                }
            });
        }

        nativeExpressADView.render();
        mExpressContainerYlh.addView(nativeExpressADView);
    }

    private void reportBiddingResult(NativeExpressADView ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        if (DemoUtil.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    // 这个方法只是 Demo 中 log 的输出，便于调试。
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();

        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            Logger.i("AdBaseAdBase", "ylh-信息流广告 eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM() + ", videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + adData.getExtraInfo().get("mp") + ", request_id:" + adData.getExtraInfo().get("request_id"));
            return infoBuilder.toString();
        }

        return null;
    }

    // 这个方法只是 Demo 中 log 的输出，便于调试。
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("{state:").append(videoPlayer.getVideoState());
            infoBuilder.append(",duration:").append(videoPlayer.getDuration());
            infoBuilder.append(",position:").append(videoPlayer.getCurrentPosition());
            infoBuilder.append("}");
            return infoBuilder.toString();
        }

        return null;
    }

    private void loadExpressAdKS(String code, int num, int reLoadTimes, int preChannelReLoadTimes,
                                 boolean ifReloadOnly, boolean isShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        //是否重置重试次数
        if(ifReloadOnly){
            this.reLoadTimes_reed_ks = preChannelReLoadTimes;
        }
        // 1.0 首先构建当前屏幕的场景
        long posId = Long.parseLong(code); //必填
        KsScene mKsScene = new KsScene.Builder(posId) // 此处的posId必填，建议从联盟平台获取
                .adNum(num) // 请求广告数量
                .build();
        // 1.1 请求信息流广告，在响应回调中返回广告列表
        KsAdSDK.getLoadManager().loadConfigFeedAd(mKsScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                Logger.i("AdBaseAdBase", "快手_信息流_广告数据请求失败" + errCode + msg);
                if (!ifmark_etrack_feed_showfail) {
                    AdTrackManager.trackAdShowFail(111,0,errCode,204);
                    ifmark_etrack_feed_showfail = true;
                }
                // 广告数据加载失败时的回调。此处返回码及描述见【常见错误码】
                //请求重试机制
                if (reLoadTimes_reed_ks > 0) {
                    Logger.i("AdBaseAdBase", "快手_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_reed_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String mAdBaseFeedAdPosId =
                                    (String) PrefXML.getPref(getApplicationContext(),
                                            "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                            Logger.i("AdBaseAdBase", "adbase->信息流->请求的广告位==feed1_ks_posid=" +
                                    mAdBaseFeedAdPosId);
                            loadExpressAdKS(mAdBaseFeedAdPosId, 3, 0, 0, false, true);
                        }
                    }, 2000);
                    reLoadTimes_reed_ks--;
                } else if (reLoadTimes_reed_ks == 0) {
                    Logger.i("AdBaseAdBase", "快手_信息流_广告数据请求失败-重试次数到达，最终失败");
                    //重试次数达到，换成百度请求广告
                    Logger.i("AdBaseAdBase", "快手重试次数到达，换成百度请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");
                    final String checkAdPositionBaiDu_feed_bd =
                            (String)PrefXML.getPref(getApplicationContext(),
                                    "xml_bridge", "xml_ad_pos_bd_feed_2",
                                    "9252213");
                    Logger.i("AdBaseAdBase", "onResume()->信息流->请求的广告位==feed1_bd_posid=" +
                            checkAdPositionBaiDu_feed_bd);
                    loadExpressAdBD(checkAdPositionBaiDu_feed_bd, 0, 0, true);
                    reLoadTimes_reed_ks--;
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                Logger.i("AdBaseAdBase", "快手_信息流_onFeedAdLoad");
                if (adList == null || adList.isEmpty()) {
                    Logger.i("AdBaseAdBase", "快手_信息流_广告数据为空");
                    return;
                }
                mFeedList_KS.clear();
                for (KsFeedAd ad : adList) {
                    if(ad == null){
                        continue;
                    }
                    mFeedList_KS.add(ad);
                    ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoAutoPlayType(1).build());
                }
                Logger.i("AdBaseAdBase", "快手_信息流 mFeedList大小：" + mFeedList_KS.size());
                if(isShow){
                    mKsFeedAd = mFeedList_KS.get(0);
                    mFeedList_KS.remove(mKsFeedAd); //弹出了就删除
                    customLoadFeedKS(mKsFeedAd);
                }
            }
        });
    }

    private void customLoadFeedKS(KsFeedAd ksFeedAd) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

            // 广告点击反馈
            @Override
            public void onAdClicked() {
                Logger.i("AdBaseAdBase","快手_信息流_广告点击回调-onAdClicked");
                ifClicked_ks = true;
                if (!ifmark_etrack_feed_click) {
                    AdTrackManager.trackAdClick(111,ksFeedAd!=null?ksFeedAd.hashCode():0,204);
                    ifmark_etrack_feed_click = true;
                }
            }

            // 广告展示反馈
            @Override
            public void onAdShow() {
                Logger.i("AdBaseAdBase","快手_信息流_广告曝光回调_onAdShow");
                if (!ifmark_etrack_feed_exposure) {
                    AdTrackManager.trackAdShown(111,ksFeedAd!=null?ksFeedAd.hashCode():0,204);
                    ifmark_etrack_feed_exposure = true;
                }
            }

            // 广告点击下不喜欢反馈
            @Override
            public void onDislikeClicked() {
                Logger.i("AdBaseAdBase","快手_信息流_广告不喜欢回调_onDislikeClicked");
                if (mExpressContainerYlh.getChildCount() > 0) {
                    mExpressContainerYlh.removeAllViews();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                Logger.i("AdBaseAdBase","快手_信息流_广告展示下载合规弹窗_onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                Logger.i("AdBaseAdBase","快手_信息流_广告关闭下载合规弹窗_onDownloadTipsDialogDismiss");
            }
        });
        // 3.1 在获取到广告数据后，通过此方法获取到 Feed view
        View feedView = ksFeedAd.getFeedView(this);
        if(feedView != null){
            mExpressContainerYlh.addView(feedView);
        }
    }

     private void loadFullVideoAd_ylh(String code, int type, int start, int reLoadTimes, boolean reloadOtherAd) {
        this.type_int = type;
        this.reLoadTimes_full_ylh = reLoadTimes;
        this.ifReloadOtherAd_full_ylh = reloadOtherAd;
        iad = getIAD_FullVideo(code, type, start);
        setVideoOption_FullVideo();
        if (type_int == 1) {
            iad.loadFullScreenAD();
        } else if (type_int == 2) {
            iad.loadAD();
        }
    }

    //设置VideoOption
    private void setVideoOption_FullVideo() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        builder
                .setAutoPlayMuted(false) //设置自动播放时是否静音
                .setAutoPlayPolicy(1) //设置自动播放视频的策略
                .setDetailPageMuted(false); //设置详情页是否静音
        option = builder.build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(20);
    }
}
