/*
 * Loads native express feed ads from the com.qq.e SDK, shows the first one in a container and
 * keeps the rest in a cache list. loadExpressAdYlh resets the tracking flags, stores the container
 * in a static field and requests buffer_adCount ads. onADLoaded destroys the view shown before,
 * fills the cache with the non-null results, takes the first as the current view and hands it to
 * customLoadFeedYLH. That method clears the container and attaches the feedback, download and
 * video listeners. It then reports bidding, renders the ad and adds it at the screen's short-side
 * width. Exposure, click and no-fill events are each sent to AdTrackManager once, until the next
 * load resets the flags.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.tools.Logger;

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

/**
 * @desc Feed广告类
 */
public class AdFeedYlh {

    private static final String TAG = "AdFeedYlh";

    /**
     * The ad currently shown; it is destroyed when the next batch arrives, and onNoAD uses it as
     * the source of the tracking index.
     */
    private static NativeExpressADView nativeExpressADView;
    /**
     * The loader from the most recent load; customLoadFeedYLH reads its network name for logging.
     */
    private static NativeExpressAD nativeExpressAD;
    // 广告容器view
    private static ViewGroup mExpressContainerYlh;
    /**
     * Guards that make exposure, click and no-fill tracking fire only once; loadExpressAdYlh
     * resets all three to false at the start of each load.
     */
    private static boolean ifmark_etrack_exposure = false;
    private static boolean ifmark_etrack_click = false;
    private static boolean ifmark_etrack_noad = false;
    private static boolean ifmark_etrack_showfail;
    private static int fromLoad;
    // 信息流广告缓存列表
    private static List<NativeExpressADView> mFeedList_YLH;

    public static NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public static void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        AdFeedYlh.nativeExpressADView = nativeExpressADView;
    }


    /**
     * parentWidth and parentHeight become the requested ad size, buffer_adCount is how many ads
     * one request asks for, and fromLoad is the source passed with each tracking event. A new
     * cache list is created on every call, so ads cached by an earlier load are dropped.
     */
    public static void loadExpressAdYlh(final Context mContext, final ViewGroup mExpressContainerYlh, String ylhId, int buffer_adCount, int parentWidth, int parentHeight, int fromLoad) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        mFeedList_YLH = new ArrayList<NativeExpressADView>();
        AdFeedYlh.mExpressContainerYlh = mExpressContainerYlh;
        AdFeedYlh.fromLoad = fromLoad;
        // The listener uses this call's fromLoad and mContext parameters, so a late callback from
        // an older request still reports its own source.
        nativeExpressAD = new NativeExpressAD(mContext, new ADSize(parentWidth, parentHeight), ylhId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Logger.i(TAG, "ylh-信息流广告-广告数据加载成功--onADLoaded（）。返回了可以用来展示广告的 NativeExpressADView，但是想让广告曝光还需要调用 NativeExpressADView 的 render 方法");
                // The view shown before is destroyed before the new one takes its place.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                mFeedList_YLH.clear();

                // Null entries are skipped. For example, three ads returned give a cache of three,
                // and once the first is taken below, the cache holds two.
                for (NativeExpressADView i : adList) {
                    if (i == null) {
                        continue;
                    } else {
                        mFeedList_YLH.add(i);
                    }
                }
                Logger.i(TAG, "优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                // 取第一个Feed广告，并且删除缓存中的这个Feed
                nativeExpressADView = adList.get(0);
                mFeedList_YLH.remove(nativeExpressADView);
                Logger.i(TAG, "优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                customLoadFeedYLH(mContext, nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Logger.i(TAG, "ylh-信息流广告-NativeExpressADView 渲染广告失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Logger.i(TAG, "ylh-信息流广告-NativeExpressADView 渲染广告成功");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Logger.i(TAG, "ylh-信息流广告-广告曝光");
                // The hash code of the exposed view serves as the tracking index, with 0 when the
                // callback passes no view.
                if(!ifmark_etrack_exposure){
                    int index = 0;
                    if(null != nativeExpressADView){
                        index = nativeExpressADView.hashCode();
                    }
                    AdTrackManager.trackAdShown(fromLoad, index, 104);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Logger.i(TAG, "ylh-信息流广告-广告被点击");
                // Only the first click per load is tracked, with the index built the same way as
                // for exposure.
                if(!ifmark_etrack_click){
                    int index = 0;
                    if(null != nativeExpressADView){
                        index = nativeExpressADView.hashCode();
                    }
                    AdTrackManager.trackAdClick(fromLoad, index, 104);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Logger.i(TAG, "ylh-信息流广告-广告被关闭，将不再显示广告，此时广告对象已经释放资源，不可以再次用来展示了");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Logger.i(TAG, "ylh-信息流广告-因为广告点击等原因离开当前 app 时调用");
            }

            @Override
            public void onNoAD(AdError adError) {
                String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Logger.i(TAG, "ylh-信息流广告-广告加载或展示过程中出错---" + (msg));
                if(!ifmark_etrack_noad){
                    int index = 0;
                    // Here the index comes from the static current view, because this callback has
                    // no view parameter; before any ad has been shown it stays 0.
                    if(null != nativeExpressADView){
                        index = nativeExpressADView.hashCode();
                    }
                    AdTrackManager.trackNoAd(fromLoad, index, adError.getErrorCode(), 104);
                    ifmark_etrack_noad = true;
                }
            }
        });
        // 视频播放配置
        final VideoOption.Builder builder = new VideoOption.Builder();
        // Autoplay uses policy 1 and starts muted, while the detail page plays with sound.
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);

        final VideoOption videoOption = builder.build();
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }
        // Both video duration bounds are set to 0 before loadAD starts the request for
        // buffer_adCount ads.
        nativeExpressAD.setMinVideoDuration(0);
        nativeExpressAD.setMaxVideoDuration(0);
        nativeExpressAD.loadAD(buffer_adCount);
    }

    /**
     * Works on the static container that loadExpressAdYlh stores, so it must only run after a load
     * call has set it.
     */
    private static void customLoadFeedYLH(Context mContext, NativeExpressADView mFeed) {
        // Clearing first means the child-count check before addView below finds no children, so
        // the new ad replaces whatever was shown.
        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }
        mFeed.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i(TAG, "onComplainSuccess");
            }
        });
        // Bidding is reported once per displayed ad, before render.
        reportBiddingResult(mFeed);

        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            mFeed.setDownloadConfirmListener(new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity, int scenes, String param, DownloadConfirmCallBack callBack) {
                    Logger.i(TAG, "scenes:" + scenes + " info url:" + param);
                    DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(activity, 0, param, callBack);
                    // Bit 0x100 of scenes adds the install tip and is masked off for the log, so
                    // 0x103 logs 3.
                    if ((scenes & 0x100) != 0) {
                        dialog.setInstallTip();
                        Logger.i(TAG, "real scenes:" + (scenes & ~0x100));
                    }
                    dialog.show();
                }
            });
        }

        // getAdInfo returns null when the ad has no bound data, and string concatenation then logs
        // it as "null".
        String info = getAdInfo(mFeed);
        Logger.i(TAG, "onADLoaded, video info: " + info +
                ", getAdNetWorkName: " + nativeExpressAD.getAdNetWorkName());

        // 视频广告（patternType 为 2）设置播放回调
        if (mFeed.getBoundData().getAdPatternType() == 2) {
            // Each callback only logs; the init, start, pause and complete callbacks also format
            // the player state through getVideoInfo.
            mFeed.setMediaListener(new NativeExpressMediaListener() {
                /**
                 * NativeExpressADView 视频播放 View 初始化完成
                 */
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频播放 View 初始化完成");
                    // If the bound data holds no VideoPlayer, getVideoInfo returns null and the
                    // log reads "null".
                    AdData adData = nativeExpressADView.getBoundData();
                    Logger.i(TAG, "onVideoInit: " + getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
                }

                /**
                 * NativeExpressADView 开始加载视频资源
                 */
                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频下载中-onVideoLoading");
                }

                /**
                 * NativeExpressADView 视频资源加载完成
                 */
                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频下载完成-onVideoCached");
                }

                /**
                 * NativeExpressADView 视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms
                 */
                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
                    Logger.i(TAG, "ylh-信息流广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms-onVideoReady");
                }

                /**
                 * NativeExpressADView 开始播放视频
                 */
                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频开始播放-onVideoStart");
                    AdData adData = nativeExpressADView.getBoundData();
                    Logger.i(TAG, "onVideoStart: " + getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
                }

                /**
                 * NativeExpressADView 视频暂停
                 */
                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频暂停-onVideoPause");
                    AdData adData = nativeExpressADView.getBoundData();
                    Logger.i(TAG, "onVideoPause: " + getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
                }

                /**
                 * NativeExpressADView 视频播放结束，手动调用 stop 或者自然播放到达最后一帧时都会触发
                 */
                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告-视频播放结束，手动调用 stop 或者自然播放到达最后一帧时都会触发-onVideoComplete");
                    AdData adData = nativeExpressADView.getBoundData();
                    Logger.i(TAG, "onVideoComplete: " + getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
                }

                /**
                 * NativeExpressADView 视频播放出错，error 对象包含了错误码和错误信息
                 */
                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    Logger.i(TAG, "ylh-信息流广告- 视频播放时出现错误，error 对象包含了错误码和错误信息-onVideoError");
                }

                /**
                 * NativeExpressADView 进入视频落地页
                 */
                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告- 进入视频落地页-onVideoPageOpen");
                }

                /**
                 * NativeExpressADView 退出视频落地页
                 */
                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    Logger.i(TAG, "ylh-信息流广告- 退出视频落地页-onVideoPageClose");
                }
            });
        }
        // 调用 render 方法后sdk才会开始展示广告
        mFeed.render();
        // The width is the device's short side and the height wraps the ad's content; for example,
        // on a 1080 x 2340 device the ad is 1080 pixels wide in either orientation.
        if (mExpressContainerYlh.getChildCount() == 0) {
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams
                    (getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
            mExpressContainerYlh.addView(mFeed, mLayoutParams);
        }
    }

    /**
     * Reads the real full display size and swaps width and height when width is larger, so it
     * always returns the smaller dimension; a landscape 2340 x 1080 reading yields 1080.
     */
    private static int getScreenWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        Rect screenRect = dm.widthPixels > dm.heightPixels
                ? new Rect(0, 0, dm.heightPixels, dm.widthPixels)
                : new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        return screenRect.width();
    }

    private static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        Rect screenRect = dm.widthPixels > dm.heightPixels
                ? new Rect(0, 0, dm.heightPixels, dm.widthPixels)
                : new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        return screenRect.height();
    }

    /**
     * Reports win/loss through the shared helper before the bid ECPM may be overridden.
     */
    private static void reportBiddingResult(NativeExpressADView nativeExpressADView) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(nativeExpressADView);
        // 竞胜方需要传对应Feeds广告的ecpm给amdroidsdk，当需要用户传的ecpm为0时，可以设置为300(仅竞胜方需要设置)
        if (DemoUtil.isNeedSetBidECPM()) {
            nativeExpressADView.setBidECPM(300);
        }
    }

    /**
     * Builds a summary of title, description and pattern type, adding player details for pattern
     * type 2. It also logs ECPM level, ECPM, duration and the "mp" and "request_id" extra-info
     * entries as a side effect. It returns null when the ad has no bound data.
     */
    private static String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",")
                    .append("desc:").append(adData.getDesc()).append(",")
                    .append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            Logger.i(TAG, "ylh-信息流广告 eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM()
                    + ", videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + adData.getExtraInfo().get("mp") + ", request_id:" + adData.getExtraInfo().get("request_id"));
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats the player's state, duration and current position as
     * {state:..,duration:..,position:..}; a null player gives null.
     */
    private static String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder videoBuilder = new StringBuilder();
            videoBuilder.append("{state:").append(videoPlayer.getVideoState())
                    .append(",duration:").append(videoPlayer.getDuration())
                    .append(",position:").append(videoPlayer.getCurrentPosition())
                    .append("}");
            return videoBuilder.toString();
        }
        return null;
    }

}
