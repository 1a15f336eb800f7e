/*
 * Loads feed (native express) ads through the com.qq.e SDK, keeps the results that are not shown
 * in a local list, and can show the first result in a container view. loadExpressAdYlh builds the
 * SDK loader with a listener. onADLoaded fills the lists and, when asked to show, passes the first
 * ad to customLoadFeedYLH, which attaches listeners, renders the ad and adds it to the container.
 * Per-request guard flags make each tracking event fire once; they are reset at each load and at
 * each show. When no ad comes back, the main-thread handler retries after two seconds until the
 * retry budget is used up, and then one fallback request goes to the KS loader passed in;
 * cancelRetry stops pending retries and destroys the shown view.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.DislikeAdDialog2;
import cn.quaretec.mobilesignal.ads.bds.FeedAdsBd;
import cn.quaretec.mobilesignal.ads.ks.FeedAdsKS;
import cn.quaretec.mobilesignal.ads.ks.FeedSelfAdsKS;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedAdsYlh {

    private final String TAG = "FeedAdsYlh";

    private Context context;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread; cancelRetry removes every
     * pending message from it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retries left for the current request. Every no-ad callback decrements it, and once it is 0
     * the next no-ad triggers the KS fallback instead of a retry.
     */
    private int reLoadTimes_feed_ylh;
    /**
     * One-shot guards so exposure, click, no-ad and show-fail are each reported at most once until
     * the next load or show resets them.
     */
    private boolean ifmark_etrack_exposure, ifmark_etrack_click, ifmark_etrack_noad, ifmark_etrack_showfail;
    /**
     * Source value sent with every tracking call. The callbacks read this field rather than the
     * parameter, so a later load call changes what callbacks of earlier requests report.
     */
    private int fromLoad;
    /**
     * Number of ads requested; each delayed retry reuses it unchanged.
     */
    private int loadCount;
    /**
     * Set by cancelRetry and cleared nowhere in this class, so any retry that runs afterwards
     * skips loadAD.
     */
    private boolean stopFlag_yls;

    //优量汇用户点击状态
    private boolean isHasClick_YLH;

    private ViewGroup mExpressContainerYlh;
    /**
     * Non-null ads from the latest onADLoaded, minus the one being shown. It is emptied at the
     * start of each onADLoaded so results from an earlier request do not linger.
     */
    private List<NativeExpressADView> mFeedList_YLH;//自己本地的集合
    /**
     * Receives every delivered ad, nulls included, and onADLoaded never clears it, so it grows
     * across loads until cancelRetry empties it.
     */
    private List<NativeExpressADView> copy_mFeedList_YLH;//自己本地的集合

    /**
     * onADClosed also sets this flag, so true means the user either clicked or closed the ad;
     * callers reset it through the setter.
     */
    public boolean isHasClick_YLH() {
        return isHasClick_YLH;
    }

    public void setHasClick_YLH(boolean hasClick_YLH) {
        isHasClick_YLH = hasClick_YLH;
    }

    public List<NativeExpressADView> getmFeedList_YLH() {
        return mFeedList_YLH;
    }

    public void setmFeedList_YLH(List<NativeExpressADView> mFeedList_YLH) {
        this.mFeedList_YLH = mFeedList_YLH;
    }

    public List<NativeExpressADView> getCopy_mFeedList_YLH() {
        return copy_mFeedList_YLH;
    }

    public void setCopy_mFeedList_YLH(List<NativeExpressADView> copy_mFeedList_YLH) {
        this.copy_mFeedList_YLH = copy_mFeedList_YLH;
    }

    /**
     * The only constructor that creates the container reference and both lists; onADLoaded and
     * customLoadFeedYLH use them directly, so loading and showing rely on this form.
     */
    public FeedAdsYlh(Context context, ViewGroup mExpressContainerYlh) {
        this.context = context;
        this.mExpressContainerYlh = mExpressContainerYlh;
        this.mFeedList_YLH = new ArrayList<>();
        this.copy_mFeedList_YLH = new ArrayList<>();
    }

    /**
     * Leaves the container and both lists null. cancelRetry tolerates that through its null
     * checks, while onADLoaded and customLoadFeedYLH read them directly.
     */
    public FeedAdsYlh(Context context) {
        this.context = context;
    }

    /**
     * Removing callbacks drops retries that are already queued, and the stop flag also blocks any
     * retry posted afterwards; the shown view is destroyed but the reference to it is kept.
     */
    public void cancelRetry() {
        stopFlag_yls = true;
        handler.removeCallbacksAndMessages(null);
        if (mFeedList_YLH != null) {
            mFeedList_YLH.clear();
        }
        if (copy_mFeedList_YLH != null) {
            copy_mFeedList_YLH.clear();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * 优量汇广告加载
     *  @param codeId           广告位id
     * @param count            广告条数
     * @param mWidth           广告宽（渲染广告：dp 自渲染广告：px）
     * @param mHeight          广告高（渲染广告：dp 自渲染广告：px）
     * @param fromLoad         来源
     * @param reLoadTimes_feed 重试次数
     * @param isShow           是否显示
     * @param mFeedAdsYlh      优量汇广告的引用
     * @param mFeedAdsKS       快手广告的引用
     * @param mFeedAdsBd       百度广告的引用
     */
    public <T> void loadExpressAdYlh(final String codeId,
                                     final int count,
                                     int mWidth,
                                     int mHeight,
                                     final int fromLoad,
                                     final int reLoadTimes_feed,
                                     final boolean isShow,
                                     FeedAdsYlh mFeedAdsYlh,
                                     T mFeedAdsKS,
                                     FeedAdsBd mFeedAdsBd) {
        // Resetting the guards lets this request report its own first exposure, click, no-ad and
        // show-fail.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        // These values are kept in fields so the listener and the delayed retry can read them
        // after this method returns; the budget is then decremented in the field rather than in
        // the final parameter.
        this.reLoadTimes_feed_ylh = reLoadTimes_feed;
        this.fromLoad = fromLoad;
        this.loadCount = count;
        // A new loader is built on every call from the size and slot id. The listener captures
        // isShow and the three loader references, which the fallback path needs.
        nativeExpressAD = new NativeExpressAD(context, new ADSize(mWidth, mHeight), codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                Logger.i(TAG, "ylh-信息流广告-广告数据加载成功--onADLoaded（）。返回了可以用来展示广告的 NativeExpressADView，但是想让广告曝光还需要调用 NativeExpressADView 的 render 方法");
                // When showing, the previously shown view is destroyed before ads.get(0) replaces
                // it below; background loads with isShow false leave it alone.
                if (isShow && nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                //先清空一次mFeedList再添加，防止上个数据的残留
                mFeedList_YLH.clear();
                // Null entries are skipped so the pool holds only usable views.
                for (NativeExpressADView itemYlh : ads) {
                    if (itemYlh == null) {
                        continue;
                    }
                    mFeedList_YLH.add(itemYlh);
                }
                copy_mFeedList_YLH.addAll(ads);
                //isShow=true代表外部没拿到广告，第一次请求展示用,isShow=false代表外部拿到了广告，异步请求用，只需要将数据存好即可，等用的时候拿
                Logger.i(TAG, "优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                // The first ad is taken out of the pool so it is not handed out again; for
                // example, 3 ads loaded with isShow true leave 2 in mFeedList_YLH.
                if (isShow) {
                    nativeExpressADView = ads.get(0);
                    mFeedList_YLH.remove(nativeExpressADView);
                    Logger.i(TAG, "优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                    customLoadFeedYLH(context, nativeExpressADView);//优量汇广告加载
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Logger.i(TAG, "ylh-信息流广告-NativeExpressADView 渲染广告失败");
                // Only the first render failure since the last reset is reported, with the view's
                // hashCode, or 0 when the view is null.
                if (!ifmark_etrack_showfail) {
                    int adHash = 0;
                    if (adView != null) {
                        adHash = adView.hashCode();
                    }
                    AdTrackManager.trackAdShowFail(FeedAdsYlh.this.fromLoad, adHash, 0, 104);
                    ifmark_etrack_showfail = true;
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Logger.i(TAG, "ylh-信息流广告-NativeExpressADView 渲染广告成功");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Logger.i(TAG, "ylh-信息流广告-广告曝光");
                // Reported once per load or show; a repeated exposure callback is only logged.
                if (!ifmark_etrack_exposure) {
                    int adHash = 0;
                    if (adView != null) {
                        adHash = adView.hashCode();
                    }
                    AdTrackManager.trackAdShown(FeedAdsYlh.this.fromLoad, adHash, 104);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Logger.i(TAG, "ylh-信息流广告-广告被点击");
                if (!ifmark_etrack_click) {
                    int adHash = 0;
                    if (adView != null) {
                        adHash = adView.hashCode();
                    }
                    AdTrackManager.trackAdClick(FeedAdsYlh.this.fromLoad, adHash, 104);
                    ifmark_etrack_click = true;
                }
                // Unlike the tracking guard, this flag is set on every click, not only the first.
                isHasClick_YLH = true;
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                Logger.i(TAG, "ylh-信息流广告-广告被关闭，将不再显示广告，此时广告对象已经释放资源，不可以再次用来展示了");
                // A close sets the same flag as a click, and the container is then passed to
                // DislikeAdDialog2.closeAd.
                isHasClick_YLH = true;
                DislikeAdDialog2.closeAd(context, mExpressContainerYlh);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Logger.i(TAG, "ylh-信息流广告-因为广告点击等原因离开当前 app 时调用");
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.i(TAG, "ylh-信息流广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                // Only a new load or show resets this guard, so retries within one request report
                // only the first failure. The hash comes from the view currently shown, which can
                // belong to an earlier request, or is 0.
                if (!ifmark_etrack_noad) {
                    int adHash = 0;
                    if (nativeExpressADView != null) {
                        adHash = nativeExpressADView.hashCode();
                    }
                    AdTrackManager.trackNoAd(FeedAdsYlh.this.fromLoad, adHash, error.getErrorCode(), 104);
                    ifmark_etrack_noad = true;
                }
                // With a budget of 2: the first failure schedules a retry and leaves 1, the second
                // leaves 0, the third takes the fallback branch and leaves -1, and later failures
                // match neither branch and do nothing.
                if (reLoadTimes_feed_ylh > 0) {//大于0 重试
                    Logger.i(TAG, "ylh_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_ylh);
                    // Each retry reuses the same loader and listener, so its results come back
                    // through these same callbacks.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopFlag_yls) {
                                Logger.i(TAG, "ylh-信息流广告-loadCount---" + loadCount);
                                nativeExpressAD.loadAD(loadCount);
                            }
                        }
                    }, 2000);
                    reLoadTimes_feed_ylh -= 1;
                } else if (reLoadTimes_feed_ylh == 0) {//等于0,调新广告位
                    Logger.i(TAG, "ylh_信息流_广告数据请求失败-重试次数到达，最终失败");
                    // The fallback asks for one ad from a slot id read from preferences, with zero
                    // retries and isShow true, and passes the same three references along. If
                    // mFeedAdsKS is neither KS type, nothing is requested, but the budget still
                    // drops to -1.
                    if (mFeedAdsKS instanceof FeedAdsKS) {//快手渲染广告
                        String reRequest_posId = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                        Logger.i(TAG, "ylh重试次数到达失败，换成请求快手->信息流（非自渲染）->请求的广告位==feed1_ks_posid=" + reRequest_posId);
                        ((FeedAdsKS) mFeedAdsKS).loadExpressAdKS(reRequest_posId, 1, FeedAdsYlh.this.fromLoad, 0, false, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                    } else if (mFeedAdsKS instanceof FeedSelfAdsKS) {//快手自渲染广告
                        String reRequest_posId = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_self_1", "12006000032");
                        Logger.i(TAG, "ylh重试次数到达失败，换成请求快手->信息流自渲染 （自渲染）->请求的广告位==feed_self_ks_posid=" + reRequest_posId);
                        ((FeedSelfAdsKS) mFeedAdsKS).load(reRequest_posId, 1, FeedAdsYlh.this.fromLoad, 0, false, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                    }
                    reLoadTimes_feed_ylh -= 1;
                }
            }
        });

        // Videos use auto-play policy 1 and start muted, while the detail page plays with sound.
        VideoOption.Builder videoOption = new VideoOption.Builder();
        videoOption.setAutoPlayPolicy(1);
        videoOption.setAutoPlayMuted(true);//设置视频初始化的时候静音
        videoOption.setDetailPageMuted(false);//点击后，视频是否静音

        VideoOption option = videoOption.build();
        if (option != null) {
            nativeExpressAD.setVideoOption(option);//setVideoOption是可选的，开发者可根据需要选择是否配置
        }
        // Both duration limits are set before loadAD; retries reuse the same loader, so these
        // options carry over to them.
        nativeExpressAD.setMinVideoDuration(0);//for pre-download
        nativeExpressAD.setMaxVideoDuration(0);//for pre-download
        nativeExpressAD.loadAD(loadCount);
    }

    /**
     * Resets the guards so the shown ad's events are tracked afresh, empties the container, and
     * wires feedback, bidding and download-confirm handling, plus a media listener for video. It
     * then renders the view and attaches it. It reads nativeExpressAD for the network name, so a
     * load must already have created the loader.
     */
    public void customLoadFeedYLH(Context context, NativeExpressADView ylhExpressADView) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }
        ylhExpressADView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i(TAG, "onComplainSuccess");
            }
        });
        // Bidding is reported before the view is rendered and attached.
        reportBiddingResult(ylhExpressADView);
        // Only when the custom-dialog switch is on does download confirmation go to this WebView
        // dialog, which is handed the SDK callback.
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            ylhExpressADView.setDownloadConfirmListener(new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity, int scenes, String confirmInfoUrl, DownloadConfirmCallBack callBack) {
                    Logger.i(TAG, "scenes:" + scenes + " info url:" + confirmInfoUrl);
                    DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(activity, 0, confirmInfoUrl, callBack);
                    // 0x100 标记安装确认场景
                    boolean installTip = (scenes & 0x100) != 0;
                    if (installTip) {
                        dialog.setInstallTip();
                        // The dialog was built with scenes 0, so clearing the install bit here
                        // affects only the logged value.
                        scenes = scenes & (~0x100);
                        Logger.i(TAG, "real scenes:" + scenes);
                    }
                    dialog.show();

                }
            });
        }
        Logger.i(TAG, "onADLoaded, video info: " + getAdInfo(ylhExpressADView) + ", getAdNetWorkName: " + nativeExpressAD.getAdNetWorkName());
        // Pattern type 2 is the same type getAdInfo treats as video. Only then is a media listener
        // attached, and it only logs playback events.
        if (ylhExpressADView.getBoundData().getAdPatternType() == 2) {
            ylhExpressADView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频播放 View 初始化完成");
                    Logger.i(TAG, "onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频下载中-onVideoLoading");
                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频下载完成-onVideoCached");
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
                    Logger.i(TAG, "ylh-信息流广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms-onVideoReady");
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频开始播放-onVideoStart");
                    Logger.i(TAG, "onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频暂停-onVideoPause");
                    Logger.i(TAG, "onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频播放结束，手动调用 stop 或者自然播放到达最后一帧时都会触发-onVideoComplete");
                    Logger.i(TAG, "onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
                    Logger.i(TAG, "ylh-信息流广告- 视频播放时出现错误，error 对象包含了错误码和错误信息-onVideoError");
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告- 进入视频落地页-onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告- 退出视频落地页-onVideoPageClose");
                }
            });
        }
        ylhExpressADView.render();
        // The container was emptied above, so this normally adds the view. Its width is the
        // screen's shorter side in pixels and its height wraps the content.
        if (mExpressContainerYlh.getChildCount() == 0) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            mExpressContainerYlh.addView(ylhExpressADView, lp);
        }
    }

    /**
     * Real metrics include the system bars. The swap makes the result the shorter side in either
     * orientation; for example, 2400x1080 in landscape gives 1080.
     */
    private int getScreenWidth(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        if (widthPixels > heightPixels) {
            int temp = widthPixels;
            widthPixels = heightPixels;
            heightPixels = temp;
        }
        return new Rect(0, 0, widthPixels, heightPixels).width();
    }

    /**
     * Uses the same swap but returns the longer side, so 1080x2400 and 2400x1080 both give 2400.
     */
    private int getScreenHeight(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        if (widthPixels > heightPixels) {
            int temp = widthPixels;
            widthPixels = heightPixels;
            heightPixels = temp;
        }
        return new Rect(0, 0, widthPixels, heightPixels).height();
    }

    /**
     * Reports the bidding win or loss for the view, then sets a bid eCPM of 300 when
     * DemoUtil.isNeedSetBidECPM() returns true.
     */
    private void reportBiddingResult(NativeExpressADView nativeExpressADView) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(nativeExpressADView);
        if (DemoUtil.isNeedSetBidECPM()) {
            nativeExpressADView.setBidECPM(300);
        }
    }

    /**
     * Builds "title:T,desc:D,patternType:N" and appends the video state for pattern type 2. As a
     * side effect it logs the eCPM values and the extra-info entries mp and request_id. It returns
     * null when the view has no bound data; the caller only concatenates the result into a log
     * line.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",").append("desc:").append(adData.getDesc()).append(",").append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            Logger.i(TAG, "ylh-信息流广告 eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM() + ", videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + adData.getExtraInfo().get("mp") + ", request_id:" + adData.getExtraInfo().get("request_id"));
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats the player as {state:S,duration:D,position:P}, or returns null when the ad carries
     * no video player property.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("{").append("state:").append(videoPlayer.getVideoState());
            infoBuilder.append(",").append("duration:").append(videoPlayer.getDuration());
            infoBuilder.append(",").append("position:").append(videoPlayer.getCurrentPosition()).append("}");
            return infoBuilder.toString();
        }
        return null;
    }

}
