/*
 * Loads native feed ads from the Kwad SDK, renders one into a caller-supplied container, and
 * retries or falls back to another loader on failure. load asks the SDK for ads, keeps the batch
 * in two lists, and when asked to show, pops the first ad and passes it to showSelfFeedAd.
 * showSelfFeedAd picks a layout by material type, and bindCommonData wires clicks, tracking, the
 * download dialog and the dislike button. Failed requests are retried on the main thread every
 * 2000 ms until a shared counter runs out, then handed to FeedAdsYlh. The ifmark flags make each
 * exposure, click and show-fail report at most once per load or show, and cancelRetry stops
 * pending and future work.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.DislikeAdDialog;
import cn.quaretec.mobilesignal.ads.bds.FeedAdsBd;
import cn.quaretec.mobilesignal.ads.ylh.FeedAdsYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsApkDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 信息流广告_快手自渲染广告
 */
public class FeedSelfAdsKS {
    private final String TAG = "FeedSelfAdsKS";

    /**
     * Used for inflation, Glide, preferences and screen metrics; bindCommonData casts it to
     * Activity, so it must be one when an ad is shown.
     */
    private Context context;
    /**
     * Container whose children are all replaced each time showSelfFeedAd runs, and which the
     * dislike button closes.
     */
    private ViewGroup mExpressContainerKs;

    /**
     * Set on any ad click and on a dislike tap, and never reset here; callers read and clear it
     * through the accessors.
     */
    private boolean isHasClick_KS; // 判断是否已经点击广告了
    /**
     * Working batch from the latest successful load; it is cleared and refilled per load, and
     * loses its head when an ad is shown directly.
     */
    private List<KsNativeAd> adList_feed_self_ks; // 存储信息流的广告源
    /**
     * Unlike the working list, this one is appended to on every successful load and only emptied
     * by cancelRetry, so it keeps ads from earlier batches too.
     */
    private List<KsNativeAd> copy_adList_feed_self_ks; // 存储信息流的广告源
    private KsNativeAd mKsFeedAd;

    // 标记埋点上报状况
    private boolean ifmark_etrack_exposure;
    /**
     * These flags are reset at the start of both load and showSelfFeedAd, so each request or shown
     * ad gets at most one report of each kind.
     */
    private boolean ifmark_etrack_click;
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;

    /**
     * Remaining retries, shared across the chain of retried loads; it only takes a new value when
     * load is called with updateRetryTimes true.
     */
    private int reLoadTimes_reed_self_ks; // 重试次数
    /**
     * Checked both by queued retry runnables and by onNativeAdLoad, so late SDK results after
     * cancelRetry are dropped.
     */
    private boolean stopFlag_ks; // 停止重试的标记，cancelRetry后不再拉取广告

    private int loadnum;

    /**
     * Passed through to every tracking call and to the fallback loader so reports carry the
     * caller's origin value.
     */
    private int fromLoad;
    /**
     * Bound to the main looper so delayed retries run on the UI thread and can be removed in one
     * call by cancelRetry.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Leaves the container and both lists null, so this instance cannot be used for load or
     * showSelfFeedAd.
     */
    public FeedSelfAdsKS(Context context) {
        this.context = context;
    }

    /**
     * The constructor to use for loading and showing: it supplies the target container and creates
     * both ad lists.
     */
    public FeedSelfAdsKS(Context context, ViewGroup expressContainerKs) {
        this.context = context;
        mExpressContainerKs = expressContainerKs;
        adList_feed_self_ks = new ArrayList<>();
        copy_adList_feed_self_ks = new ArrayList<>();
    }

    public boolean isHasClick_KS() {
        return isHasClick_KS;
    }

    public void setHasClick_KS(boolean hasClick_KS) {
        isHasClick_KS = hasClick_KS;
    }

    public List<KsNativeAd> getAdList_feed_self_ks() {
        return adList_feed_self_ks;
    }

    public void setAdList_feed_self_ks(List<KsNativeAd> adList_feed_self_ks) {
        // Replacing a list makes the next successful load fill the given list instead; a null list
        // would fail there.
        this.adList_feed_self_ks = adList_feed_self_ks;
    }

    public List<KsNativeAd> getCopy_adList_feed_self_ks() {
        return copy_adList_feed_self_ks;
    }

    public void setCopy_adList_feed_self_ks(List<KsNativeAd> copy_adList_feed_self_ks) {
        this.copy_adList_feed_self_ks = copy_adList_feed_self_ks;
    }

    /**
     * 内存泄漏处理
     */
    public void cancelRetry() {
        // Set first so any retry already queued or SDK callback still in flight sees it and does
        // nothing.
        stopFlag_ks = true;
        // Removes every delayed retry posted on this handler, since null matches all callbacks and
        // messages.
        handler.removeCallbacksAndMessages(null);
        if (adList_feed_self_ks != null)
            adList_feed_self_ks.clear();
        if (copy_adList_feed_self_ks != null)
            copy_adList_feed_self_ks.clear();
    }

    /**
     * 请求广告
     *
     * @param isShow    false，需要放到列表中显示。true，直接显示
     * @param updateRetryTimes 是否要更新重试次数
     */
    public <T> void load(String posId, int loadnum, int fromLoad, final int otherRetryTimes, boolean updateRetryTimes, final boolean isShow, final FeedAdsYlh mFeedAdsYlh, final T mFeedAdsKS, final FeedAdsBd mFeedAdsBd) {
        // 初始化
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        this.fromLoad = fromLoad;
        // Retried calls pass false here, so the count keeps decreasing across the chain instead of
        // being restored to the caller's value.
        if (updateRetryTimes) { // 更新重试次数。
            reLoadTimes_reed_self_ks = otherRetryTimes;
        }

        this.loadnum = loadnum;

        // Long.parseLong throws NumberFormatException if the position id from the caller or
        // preferences is not numeric.
        long posIdLong = Long.parseLong(posId);
        NativeAdExtraData mNativeAdExtraData = new NativeAdExtraData();
        mNativeAdExtraData.setShowLiveStatus(1);
        mNativeAdExtraData.setShowLiveStyle(1);
        KsScene mKsScene = new KsScene.Builder(posIdLong)
                .setNativeAdExtraData(mNativeAdExtraData)
                .build(); // 此处为实际的广告位ID
        // Asks the SDK for this many ads in one batch; the retry reuses the same count from the
        // field.
        mKsScene.setAdNum(this.loadnum);

        KsAdSDK.getLoadManager().loadNativeAd(mKsScene, new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.i(TAG, "快手-自渲染-信息流广告-数据请求失败-loadNativeAd_onError" + errorCode + errorMsg);

                // Reported once per load call, since load resets the flag; each retried attempt
                // therefore reports its own failure.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(FeedSelfAdsKS.this.fromLoad, 0, errorCode, 205);
                    ifmark_etrack_showfail = true;
                }

                // With otherRetryTimes 2: the first two errors each queue a retry after 2000 ms
                // and drop the counter to 1 then 0, the third error goes to the fallback and
                // leaves it at -1, and later errors only track and log.
                if (reLoadTimes_reed_self_ks > 0) { // 处理重试次数
                    Logger.i(TAG, "快手_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_reed_self_ks);
                    handler.postDelayed(new Runnable() { // 继续去请求
                        @Override
                        public void run() {
                            if (!stopFlag_ks) {
                                // The retry reloads on this instance, not on mFeedAdsKS; that
                                // argument only decides whether a retry happens at all, so with
                                // any other type the counter still drops but nothing is requested.
                                if (mFeedAdsKS instanceof FeedSelfAdsKS) {
                                    // The retry uses the position id stored in preferences, not
                                    // the posId of the failed call, and always shows directly.
                                    String feed_self_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_self_1", "00000000000");
                                    Logger.i(TAG, "adsec->信息流自渲染->请求的广告位==feed_self_ks_posid=" + feed_self_posid);
                                    load(feed_self_posid, FeedSelfAdsKS.this.loadnum, FeedSelfAdsKS.this.fromLoad, 0, false, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                                }
                            }
                        }
                    }, 2000);

                    reLoadTimes_reed_self_ks = reLoadTimes_reed_self_ks - 1;
                } else if (reLoadTimes_reed_self_ks == 0) { // 重试次数用完后，切换到优量汇广告
                    Logger.i(TAG, "快手_信息流_广告数据请求失败-重试次数到达，最终失败");

                    Logger.i(TAG, "快手重试次数到达，换成百度请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");
                    String feed1_height_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_h_1", "0000000000000000");
                    Logger.i(TAG, "信息流->请求的广告位==feed1_height_yls_posid=" + feed1_height_yls_posid);
                    // mFeedAdsYlh must be non-null once retries are used up; the fallback receives
                    // this instance and the other loaders so it can chain further.
                    mFeedAdsYlh.loadExpressAdYlh(feed1_height_yls_posid, 1, -1, -2, FeedSelfAdsKS.this.fromLoad, 0, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                    // Pushing the counter below zero keeps later errors from reaching either
                    // branch, so the fallback fires only once per chain.
                    reLoadTimes_reed_self_ks = reLoadTimes_reed_self_ks - 1;
                }
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                // Results that arrive after cancelRetry are ignored so no view is built for a
                // released screen.
                if (stopFlag_ks) {
                    return;
                }
                if (adList != null && !adList.isEmpty()) {
                    // The working list holds only this batch, while the copy keeps accumulating
                    // across batches.
                    adList_feed_self_ks.clear();
                    adList_feed_self_ks.addAll(adList);
                    copy_adList_feed_self_ks.addAll(adList);

                    Logger.i(TAG, "快手_自渲染信息流 试图获取3条广告，实际获取：" + adList_feed_self_ks.size());
                    // When showing directly, the first ad is taken off the working list so the
                    // rest remain available to callers via the getter; in list mode the whole
                    // batch stays.
                    if (isShow) {
                        KsNativeAd mKsFeedAd = adList_feed_self_ks.get(0);
                        adList_feed_self_ks.remove(mKsFeedAd);
                        showSelfFeedAd(mKsFeedAd, FeedSelfAdsKS.this.fromLoad);
                    }
                } else {
                    Logger.i(TAG, "快手-自渲染-信息流广告-广告数据为空-onNativeAdLoad");
                }
            }
        });
    }

    /**
     * 展示广告View
     *
     * @param mKsFeedAd 要展示的广告
     */
    public void showSelfFeedAd(KsNativeAd mKsFeedAd, int fromLoad) {
        // 初始化
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        // Clears any earlier ad or placeholder so the container holds only the ad built below.
        mExpressContainerKs.removeAllViews();
        View feedView;
        int materialType = mKsFeedAd.getMaterialType();
        // Types 1 and 8 share the video layout, 2 and 3 get their image layouts, and anything else
        // gets a text placeholder with no SDK binding.
        switch (materialType) {
            case 1:
            case 8:
                feedView = getVideoItemView(mExpressContainerKs, mKsFeedAd, fromLoad);
                break;
            case 2:
                feedView = getSingleImageItemView(mExpressContainerKs, mKsFeedAd, fromLoad);
                break;
            case 3:
                feedView = getGroupImageItemView(mExpressContainerKs, mKsFeedAd, fromLoad);
                break;
            default:
                feedView = getNormalItemView(mExpressContainerKs);
                break;
        }
        // addView throws if the child already has a parent, so a view with one is skipped rather
        // than added again.
        if (feedView != null && feedView.getParent() == null) { // 检查parent是否为null
            // Full width is the shorter side of the real display, from getScreenWidth; height
            // follows the content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            mExpressContainerKs.addView(feedView, layoutParams);
        }
    }

    /**
     * 视频广告
     */
    protected View getVideoItemView(ViewGroup viewGroup, final KsNativeAd ksFeedAd, int fromLoad) {
        // Inflated with the container as parent only for layout params, not attached;
        // showSelfFeedAd attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.native_item_video_2, viewGroup, false);
        AdVideoViewHolder viewHolder = new AdVideoViewHolder(view);
        // 点击事件绑定
        bindCommonData(view, viewHolder, ksFeedAd, fromLoad);
        // 注册视频相关回调监听
        ksFeedAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "onVideoPlayStart");
            }

            @Override
            public void onVideoPlayReady() {
                Logger.i(TAG, "onVideoPlayReady");
            }

            @Override
            public void onVideoPlayPause() {
                Logger.i(TAG, "onVideoPlayPause");
            }

            @Override
            public void onVideoPlayResume() {
                Logger.i(TAG, "onVideoPlayResume");
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.i(TAG, "onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Logger.i(TAG, "onVideoPlayError");
            }
        });
        KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .dataFlowAutoStart(true)
                .videoAutoPlayType(3)
                .build();

        View videoView = ksFeedAd.getVideoView(context, adVideoPlayConfig);
        // The SDK may return null or a view already attached elsewhere; either way the video slot
        // stays empty rather than throwing.
        if (videoView != null && videoView.getParent() == null) {
            viewHolder.mAdVideoContainer.removeAllViews();
            // Half by a third of the short screen side: on a 1080-pixel side the video gets 540 by
            // 360 pixels.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(context) / 2, getScreenWidth(context) / 3);
            viewHolder.mAdVideoContainer.addView(videoView, layoutParams);
        }
        return view;
    }


    /**
     * 单个图片广告
     */
    protected View getSingleImageItemView(ViewGroup viewGroup, final KsNativeAd ksFeedAd, int fromLoad) {
        View view = LayoutInflater.from(context).inflate(R.layout.native_item_single_image_2, viewGroup, false);
        AdSingleImageViewHolder viewHolder = new AdSingleImageViewHolder(view);
        bindCommonData(view, viewHolder, ksFeedAd, fromLoad);
        // Only the first image is used; a null or empty list, or an invalid first image, leaves
        // the image slot as inflated.
        if (ksFeedAd.getImageList() != null && !ksFeedAd.getImageList().isEmpty()) {
            KsImage image = ksFeedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                // Same 1080-pixel side gives (int)(1080 / 1.7) = 635 wide and 360 high, and Glide
                // is told the same size so it decodes no larger.
                int imageWidth = (int) (getScreenWidth(context) / 1.7);
                int imageHeight = getScreenWidth(context) / 3;

                ViewGroup.LayoutParams layoutParams = viewHolder.mAdImage.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                viewHolder.mAdImage.setLayoutParams(layoutParams);

                Glide.with(context)
                        .load(image.getImageUrl())
                        .override(imageWidth, imageHeight)
                        .into(viewHolder.mAdImage);
            }
        }
        return view;
    }

    /**
     * 3图片广告
     */
    protected View getGroupImageItemView(ViewGroup viewGroup, final KsNativeAd ksFeedAd, int fromLoad) {
        View view = LayoutInflater.from(context).inflate(R.layout.native_item_group_image_2, viewGroup, false);
        AdGroupImageViewHolder viewHolder = new AdGroupImageViewHolder(view);
        bindCommonData(view, viewHolder, ksFeedAd, fromLoad);
        List<KsImage> imageList = ksFeedAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            // Index selects the slot: 0 left, 1 middle, 2 right; images past the third are
            // ignored, and a null or invalid one leaves its slot empty.
            for (int i = 0; i < imageList.size(); i++) {
                KsImage image = ksFeedAd.getImageList().get(i);
                if (image != null && image.isValid()) {
                    if (i == 0) {
                        Glide.with(context)
                                .load(image.getImageUrl())
                                .into(viewHolder.mAdImageLeft);
                    } else if (i == 1) {
                        Glide.with(context)
                                .load(image.getImageUrl())
                                .into(viewHolder.mAdImageMid);
                    } else if (i == 2) {
                        Glide.with(context)
                                .load(image.getImageUrl())
                                .into(viewHolder.mAdImageRight);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Fallback for unknown material types: it only shows a fixed no-ad text and registers no
     * clicks or tracking.
     */
    protected View getNormalItemView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.native_item_normal, viewGroup, false);
        NormalViewHolder viewHolder = new NormalViewHolder(view);
        viewHolder.textView.setText("没有广告");
        return view;
    }

    private void bindCommonData(View view, AdBaseViewHolder viewHolder, final KsNativeAd ksFeedAd, final int fromLoad) {
        // The map tells the SDK which child views count as ad clicks and with what value; the
        // single-image layout adds its picture with a different value than the shared views.
        Map<View, Integer> clickViews = new HashMap<>();
        clickViews.put(viewHolder.mAdContainer, 2);
        clickViews.put(viewHolder.mAdConvertBtn, 2);
        clickViews.put(viewHolder.mAdIcon, 2);
        clickViews.put(viewHolder.mAdName, 2);
        clickViews.put(viewHolder.mAdDesc, 2);

        if (viewHolder instanceof AdSingleImageViewHolder) {
            clickViews.put(((AdSingleImageViewHolder) viewHolder).mAdImage, 1);
        }
        // The cast requires the context to be an Activity, otherwise this throws
        // ClassCastException before any view is bound.
        ksFeedAd.registerViewForInteraction((Activity) context, (ViewGroup) view, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (ksNativeAd != null) {
                    Logger.i(TAG, "广告" + ksNativeAd.getAppName() + "被点击-onAdClicked");

                    // The flag, reset by showSelfFeedAd, limits click tracking to the first click
                    // on this ad, while isHasClick_KS is set on every click.
                    if (!ifmark_etrack_click) {
                        // The ad object's hashCode serves as the impression id, so the shown and
                        // click reports for one ad carry the same value.
                        int impressionIdentity = ksNativeAd != null ? ksNativeAd.hashCode() : 0;
                        AdTrackManager.trackAdClick(fromLoad, impressionIdentity, 205);
                        ifmark_etrack_click = true;
                    }

                    isHasClick_KS = true;
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (ksNativeAd != null) {
                    Logger.i(TAG, "广告" + ksNativeAd.getAppName() + "展示-onAdShow");

                    if (!ifmark_etrack_exposure) {
                        int impressionIdentity = ksNativeAd != null ? ksNativeAd.hashCode() : 0;
                        AdTrackManager.trackAdShown(fromLoad, impressionIdentity, 205);
                        ifmark_etrack_exposure = true;
                    }
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                try {
                    JSONObject mAPKCustomText = new JSONObject();
                    mAPKCustomText.put("app_name_ks", ksFeedAd.getAppName());
                    mAPKCustomText.put("app_version_ks", ksFeedAd.getAppVersion());
                    mAPKCustomText.put("app_package_ks", ksFeedAd.getAppPackageName());
                    mAPKCustomText.put("app_size_ks", ksFeedAd.getAppPackageSize());
                    mAPKCustomText.put("app_company_ks", ksFeedAd.getCorporationName());
                    mAPKCustomText.put("app_privacy_ks", ksFeedAd.getAppPrivacyUrl());
                    mAPKCustomText.put("app_permssion_ks", ksFeedAd.getPermissionInfoUrl());
                    new DownloadApkConfirmDialogKS(context, mAPKCustomText, onClickListener).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.i(TAG, "handleDownloadDialog");
                return true;
            }

            @Override
            public void onDownloadTipsDialogShow() {
                Logger.i(TAG, "广告展示下载合规弹窗-onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                Logger.i(TAG, "广告关闭下载合规弹窗-onDownloadTipsDialogDismiss");
            }
        });

        Logger.i(TAG, "应用名字 = " + ksFeedAd.getAppName());
        Logger.i(TAG, "应用包名 = " + ksFeedAd.getAppPackageName());
        Logger.i(TAG, "应用版本 = " + ksFeedAd.getAppVersion());
        Logger.i(TAG, "开发者 = " + ksFeedAd.getCorporationName());
        Logger.i(TAG, "包大小 = " + ksFeedAd.getAppPackageSize());
        Logger.i(TAG, "隐私条款链接 = " + ksFeedAd.getAppPrivacyUrl());
        Logger.i(TAG, "权限信息 = " + ksFeedAd.getPermissionInfo());
        Logger.i(TAG, "权限信息链接 = " + ksFeedAd.getPermissionInfoUrl());
        Logger.i(TAG, "应用评分 = " + ksFeedAd.getAppScore());
        Logger.i(TAG, "app下载次数文案 = " + ksFeedAd.getAppDownloadCountDes());

        String iconUrl = ksFeedAd.getAppIconUrl();
        // An empty or null icon URL hides the icon instead of leaving a blank slot.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context)
                    .load(iconUrl)
                    .into(viewHolder.mAdIcon);
            viewHolder.mAdIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mAdIcon.setVisibility(View.GONE);
        }

        viewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());

        // Interaction type 1 takes the app-name branch and gets live button text from the download
        // listener; other types show the product name and keep the action text.
        if (ksFeedAd.getInteractionType() == 1) {
            viewHolder.mAdName.setText(ksFeedAd.getAppName());
            bindDownloadListener(viewHolder, ksFeedAd, fromLoad);
            Logger.i(TAG, "此广告为下载类广告");
        } else {
            viewHolder.mAdName.setText(ksFeedAd.getProductName());
            Logger.i(TAG, "此广告不是下载类广告");
        }

        viewHolder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(TAG, "广告" + ksFeedAd.getAppName() + "不喜欢点击");
                // Closing the ad also counts as a click for callers that check isHasClick_KS.
                DislikeAdDialog.closeAd(context, mExpressContainerKs);
                isHasClick_KS = true;
            }
        });

        String adSource = ksFeedAd.getAdSource();
        // With no source text both the source label and logo are hidden; otherwise the logo is
        // loaded and the label shown in opaque grey.
        if (TextUtils.isEmpty(adSource)) {
            viewHolder.mAdSourceDesc.setVisibility(View.GONE);
            viewHolder.mAdSourceDesc.setText("");
            viewHolder.mAdLogoIcon.setVisibility(View.GONE);
        } else {
            String logoUrl = ksFeedAd.getAdSourceLogoUrl(1);
            Glide.with(context)
                    .load(logoUrl)
                    .into(viewHolder.mAdLogoIcon);
            viewHolder.mAdSourceDesc.setTextColor(0xFF9C9C9C);
            viewHolder.mAdSourceDesc.setText(adSource);
        }
    }

    private void bindDownloadListener(final AdBaseViewHolder adBaseViewHolder, final KsNativeAd ksFeedAd, final int fromLoad) {
        // Each callback rewrites the action button; for material type 8 it always shows the ad's
        // action text, otherwise it shows the download state.
        ksFeedAd.setDownloadListener(new KsApkDownloadListener() {
            @Override
            public void onIdle() {
                adBaseViewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
                if (ksFeedAd.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("开始下载");
                    Logger.i(TAG, "快手-自渲染-信息流广告-开始下载");
                }
            }

            @Override
            public void onProgressUpdate(int percent) {
                if (ksFeedAd.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());
                } else {
                    // A percent of 42 shows as 42/100 on the button.
                    adBaseViewHolder.mAdConvertBtn.setText(String.format("%s/100", percent));
                    Logger.i(TAG, "快手-自渲染-信息流广告-下载进度-" + percent);
                }
            }

            @Override
            public void onPaused(int percent) {
                if (ksFeedAd.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("恢复下载");
                    Logger.i(TAG, "快手-自渲染-信息流广告-恢复下载");
                }
            }

            @Override
            public void onDownloadFinished() {
                Logger.i(TAG, "快手-自渲染-信息流广告-下载完成");
                if (ksFeedAd.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("立即安装");
                    Logger.i(TAG, "快手-自渲染-信息流广告-立即安装");
                }
            }

            // A failure always returns the button to the ad's action text, whatever the material
            // type.
            @Override
            public void onDownloadFailed() {
                adBaseViewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());
                Logger.i(TAG, "快手-自渲染-信息流广告-下载失败");

            }

            @Override
            public void onInstalled() {
                if (ksFeedAd.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ksFeedAd.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("立即打开");
                    Logger.i(TAG, "快手-自渲染-信息流广告-立即打开");
                }
            }
        });
    }


    /**
     * Looks up the views every layout shares by id; a layout lacking one leaves that field null,
     * and bindCommonData uses all of them.
     */
    private static class AdBaseViewHolder {
        ViewGroup mAdContainer;

        ImageView mAdIcon;

        TextView mAdName;
        TextView mAdDesc;

        TextView mAdConvertBtn;
        TextView mAdSourceDesc;
        ImageView mAdLogoIcon;
        ImageView mDislikeBtn;

        AdBaseViewHolder(View view) {
            mAdIcon = (ImageView) view.findViewById(R.id.app_icon);
            mAdName = (TextView) view.findViewById(R.id.app_title);
            mAdDesc = (TextView) view.findViewById(R.id.app_desc);
            mAdConvertBtn = (TextView) view.findViewById(R.id.app_download_btn);
            mDislikeBtn = (ImageView) view.findViewById(R.id.ad_dislike);
            mAdLogoIcon = (ImageView) view.findViewById(R.id.ksad_logo_icon);
            mAdSourceDesc = (TextView) view.findViewById(R.id.ksad_logo_text);
            mAdContainer = (ViewGroup) view.findViewById(R.id.ad_container);
        }
    }

    /**
     * Adds the frame that receives the SDK's video view.
     */
    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View view) {
            super(view);
            mAdVideoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        }
    }

    /**
     * Adds the single picture, which bindCommonData also registers as a click target.
     */
    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        AdSingleImageViewHolder(View view) {
            super(view);
            mAdImage = (ImageView) view.findViewById(R.id.ad_image);
        }
    }

    /**
     * Adds three picture slots filled in list order by getGroupImageItemView.
     */
    private static class AdGroupImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImageLeft;
        ImageView mAdImageMid;
        ImageView mAdImageRight;

        AdGroupImageViewHolder(View view) {
            super(view);
            mAdImageLeft = (ImageView) view.findViewById(R.id.ad_image_left);
            mAdImageMid = (ImageView) view.findViewById(R.id.ad_image_mid);
            mAdImageRight = (ImageView) view.findViewById(R.id.ad_image_right);
        }
    }

    /**
     * Holds only the text view of the placeholder layout used when the material type is not
     * handled.
     */
    private static class NormalViewHolder {
        TextView textView;

        NormalViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv);
        }
    }

    /**
     * Uses real metrics, which include system bars, and swaps sides in landscape so the result is
     * always the shorter side: 2340 by 1080 and 1080 by 2340 both give 1080.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displaymetrics);

        Rect appRect = new Rect();
        if (displaymetrics.widthPixels > displaymetrics.heightPixels) {
            appRect.left = 0;
            appRect.top = 0;
            appRect.right = displaymetrics.heightPixels;
            appRect.bottom = displaymetrics.widthPixels;
        } else {
            appRect.left = 0;
            appRect.top = 0;
            appRect.right = displaymetrics.widthPixels;
            appRect.bottom = displaymetrics.heightPixels;
        }
        return appRect.width();
    }

    /**
     * Mirrors getScreenWidth but returns the longer side of the real display, independent of
     * orientation.
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displaymetrics);

        Rect appRect = new Rect();
        if (displaymetrics.widthPixels > displaymetrics.heightPixels) {
            appRect.left = 0;
            appRect.top = 0;
            appRect.right = displaymetrics.heightPixels;
            appRect.bottom = displaymetrics.widthPixels;
        } else {
            appRect.left = 0;
            appRect.top = 0;
            appRect.right = displaymetrics.widthPixels;
            appRect.bottom = displaymetrics.heightPixels;
        }
        return appRect.height();
    }
}
