/*
 * Requests self-rendered native feed ads from KsAdSDK and draws one of them into a caller-supplied
 * container, with a layout chosen by the ad's material type. load sends the request. On success it
 * refills the ad lists and, when asked to, removes the first ad and passes it to showSelfFeedAd.
 * On error it reports one show failure, then retries after 2 seconds on the main-thread handler
 * while the retry budget is above zero, and at zero may hand off to a FeedSelfHAdYlh loader. Each
 * view builder calls bindCommonData to register clicks, once-only tracking and download button
 * text. The context is cast to Activity on the show path, so it must be one.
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
import cn.quaretec.mobilesignal.ads.ylh.FeedSelfHAdYlh;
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

/**
 * One instance drives one container. The retry counter, stop flag and tracking flags are shared by
 * the load callbacks, the delayed retry runnable and the interaction listener. A new load
 * therefore re-arms tracking for an ad that is already on screen.
 */
public class FeedSelfHAdsKS {

    private final String TAG = "FeedSelfHAdsKS";
    private Context context;

    private KsNativeAd mKsFeedAd;
    /**
     * Host layout for the rendered ad; showSelfFeedAd empties it before adding, so it holds at
     * most one ad view from this class.
     */
    private ViewGroup mExpressContainerKs;

    // 为true时停止重试
    private boolean stopFlag_ks = false;
    // 标记广告是否被点击过
    private boolean isHasClick_KS = false;

    /**
     * Remaining retries. onError lowers it by one on every failure, so with a budget of 2 the
     * sequence is: error (retry, now 1), error (retry, now 0), error (fallback, now -1). After
     * that, further errors neither retry nor fall back until a load call resets the budget.
     */
    private int reLoadTimes_reed_self_ks;
    /**
     * Once-per-cycle guards for tracking; load and showSelfFeedAd both set them back to false, so
     * each attempt or display can report its own event once.
     */
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_click;
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;
    /**
     * Source code forwarded to AdTrackManager and to retries; the interaction listener uses the
     * fromLoad captured at bind time, not this field.
     */
    private int fromLoad;
    /**
     * Whether hitting the retry limit may switch to the FeedSelfHAdYlh loader; retries started
     * from onError always pass true here.
     */
    private boolean ifReloadOtherAd;

    /**
     * Leaves the container and both ad lists null; of the methods here, only cancelRetry checks
     * the lists for null.
     */
    public FeedSelfHAdsKS(Context context) {
        this.context = context;
    }

    /**
     * Creates the two empty lists: adList_feed_self_ks holds loaded ads not yet shown, while
     * copy_adList_feed_self_ks is appended to on every successful load and is never cleared by
     * load.
     */
    public FeedSelfHAdsKS(Context context, ViewGroup mExpressContainerKs) {
        this.context = context;
        this.mExpressContainerKs = mExpressContainerKs;
        this.adList_feed_self_ks = new ArrayList<KsNativeAd>();
        this.copy_adList_feed_self_ks = new ArrayList<KsNativeAd>();
    }


    /**
     * Becomes true on any click of a bound ad; nothing in this class sets it back to false except
     * the setter.
     */
    public boolean isHasClick_KS() {
        return isHasClick_KS;
    }

    public void setHasClick_KS(boolean hasClick_KS) {
        isHasClick_KS = hasClick_KS;
    }


    /**
     * Unshown ads from the most recent successful load; cleared and refilled each time, minus the
     * first ad when load shows one.
     */
    private List<KsNativeAd> adList_feed_self_ks;

    public List<KsNativeAd> getAdList_feed_self_ks() {
        return adList_feed_self_ks;
    }

    public void setAdList_feed_self_ks(List<KsNativeAd> adList_feed_self_ks) {
        this.adList_feed_self_ks = adList_feed_self_ks;
    }

    /**
     * Every ad from every successful load, in arrival order; only cancelRetry empties it.
     */
    private List<KsNativeAd> copy_adList_feed_self_ks;

    public List<KsNativeAd> getCopy_adList_feed_self_ks() {
        return copy_adList_feed_self_ks;
    }

    public void setCopy_adList_feed_self_ks(List<KsNativeAd> copy_adList_feed_self_ks) {
        this.copy_adList_feed_self_ks = copy_adList_feed_self_ks;
    }


    /**
     * Sets the stop flag, which retry runnables check when they fire; drops every pending delayed
     * task; and empties both lists. The flag is never cleared in this class, so retries stay off
     * for this instance, though a direct load call still sends a request.
     */
    public void cancelRetry() {
        stopFlag_ks = true;
        handler.removeCallbacksAndMessages(null);
        if (adList_feed_self_ks != null) {
            adList_feed_self_ks.clear();
        }
        if (copy_adList_feed_self_ks != null) {
            copy_adList_feed_self_ks.clear();
        }
    }


    /**
     * Bound to the main looper, so delayed retries run on the UI thread; cancelRetry removes
     * everything posted here by passing a null token.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The three loader arguments are typed only as T and are told apart with instanceof checks.
     * They are passed along unchanged so that a retry or a fallback can chain on. When
     * resetFlag_reed_self_ks is false, the reLoadTimes argument is ignored and the current budget
     * carries on.
     */
    public <T> void load(String posID, int reqNum, int fromLoad, int reLoadTimes_reed_self_ks, boolean resetFlag_reed_self_ks, boolean reloadOtherAd, boolean needShow, T mFeedAdsYlh, T mFeedAdsKS, T mFeedAdsBd) {
        // Re-arms every tracking guard so this attempt's failure, show and click can each be
        // reported once.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        this.fromLoad = fromLoad;
        // Only a fresh request sets the budget; retries pass false with 0, so the count keeps
        // falling instead of restarting at zero.
        if (resetFlag_reed_self_ks) {
            this.reLoadTimes_reed_self_ks = reLoadTimes_reed_self_ks;
        }
        this.ifReloadOtherAd = reloadOtherAd;
        Logger.i(TAG, "ifReloadOtherAd=====" + ifReloadOtherAd);
        //创建一个参数对象，包含视频播放样式等
        long posId = Long.parseLong(posID);
        NativeAdExtraData adExtraData = new NativeAdExtraData();
        adExtraData.setShowLiveStatus(1);
        adExtraData.setShowLiveStyle(1);
        KsScene scene = new KsScene.Builder(posId)
                .setNativeAdExtraData(adExtraData)
                .build();//设置posId
        //设置需要加载的广告数量
        scene.setAdNum(reqNum);
        //实例化广告管理器
        KsLoadManager manager = KsAdSDK.getLoadManager();
        //请求自渲染信息流广告
        manager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            //请求失败的回调函数
            @Override
            public void onError(int code, String msg) {
                Logger.i(TAG, "快手-自渲染-信息流广告-数据请求失败-loadNativeAd_onError" + code + msg);
                // Because each retry calls load, which clears this flag, every failed attempt
                // reports its own show failure with hash 0.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(FeedSelfHAdsKS.this.fromLoad, 0, code, 206);
                    ifmark_etrack_showfail = true;
                }
                // While the budget is positive, a retry is queued; it does not reuse posID but
                // reads the position id from preferences and asks for 3 ads with needShow set.
                if (FeedSelfHAdsKS.this.reLoadTimes_reed_self_ks > 0) {
                    Logger.i(TAG, "快手_信息流_广告数据请求失败_mReLoadTimes次数：" + FeedSelfHAdsKS.this.reLoadTimes_reed_self_ks);
                    // The retry fires 2000 ms later on the main looper; cancelRetry can remove it
                    // before then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The stop flag is read when the runnable fires, not when it is
                            // posted. The retry calls load on this instance; mFeedAdsKS is only
                            // checked for its type.
                            if ((!stopFlag_ks) && (mFeedAdsKS instanceof FeedSelfHAdsKS)) {
                                // Falls back to the built-in default when the preference is
                                // missing; the stored value is cast to String.
                                String feed_self_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_self_1", "12006000032");
                                Logger.i(TAG, "adsec->信息流自渲染->请求的广告位==feed_self_ks_posid=" + feed_self_ks_posid);
                                load(feed_self_ks_posid, 3, FeedSelfHAdsKS.this.fromLoad, 0, false, true, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                            }
                        }
                    }, 2000);
                    // The decrement happens right after posting, so the budget already counts this
                    // retry when the runnable runs.
                    FeedSelfHAdsKS.this.reLoadTimes_reed_self_ks--;
                } else if (FeedSelfHAdsKS.this.reLoadTimes_reed_self_ks == 0) {
                    Logger.i(TAG, "快手_信息流_广告数据请求失败-重试次数到达，最终失败");
                    Logger.i(TAG, "快手重试次数到达，换成优量汇请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");
                    //快手失败
                    if (ifReloadOtherAd) {
                        Logger.i(TAG, "执行也");
                        // Fallback runs only if the YLH argument really is a FeedSelfHAdYlh. It
                        // gets a position id from preferences and the same three loaders, so that
                        // loader can chain further.
                        if(mFeedAdsYlh instanceof FeedSelfHAdYlh){
                            //请求优量汇信息流
                            String feed_self_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_self_1", "YOUR_YLH_FEED_SELF_POS_ID");
                            Logger.i(TAG, "adsec->信息流自渲染->请求的广告位==feed_self_yls_posid=" + feed_self_yls_posid);
                            ((FeedSelfHAdYlh) mFeedAdsYlh).loadSelfFeedAd_ylh(feed_self_yls_posid, 1, FeedSelfHAdsKS.this.fromLoad, 5, false, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                        }
                    }
                    FeedSelfHAdsKS.this.reLoadTimes_reed_self_ks--;
                }
            }

            //请求成功的回调函数
            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                // An empty or null result returns at once. The lists stay untouched and nothing is
                // tracked, retried or handed to the fallback.
                if ((adList == null) || adList.isEmpty()) {
                    Logger.i(TAG, "快手-自渲染-信息流广告-广告数据为空-onNativeAdLoad");
                    return;
                }
                // The unshown list is replaced, but the copy list keeps growing: two loads of 3
                // ads leave adList with 3 and the copy with 6.
                adList_feed_self_ks.clear();
                adList_feed_self_ks.addAll(adList);
                copy_adList_feed_self_ks.addAll(adList);
                Logger.i(TAG, "快手_自渲染信息流 试图获取3条广告，实际获取：" + adList_feed_self_ks.size());
                if (needShow) {
                    // Taking the first ad out leaves only the spare ads in adList; with 3 loaded,
                    // 2 remain for later showSelfFeedAd calls.
                    KsNativeAd nativeAd = adList_feed_self_ks.get(0);
                    adList_feed_self_ks.remove(nativeAd);
                    showSelfFeedAd(nativeAd, FeedSelfHAdsKS.this.fromLoad);
                }
            }
        });
    }


    /**
     * Can be called by outside code with a spare ad from adList_feed_self_ks. It re-arms the
     * tracking guards so the new display reports its own exposure and click.
     */
    public void showSelfFeedAd(KsNativeAd ksNativeAd, int fromLoad) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        //从广告数据中获取视图并添加到容器中
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Empty the container first so the new ad replaces the previous one instead of stacking
        // below it.
        mExpressContainerKs.removeAllViews();
        View view = null;
        // 按素材类型选择布局：1、8 视频，2 单图，3 组图
        switch (ksNativeAd.getMaterialType()) {
            case 1:
                view = getVideoItemView(mExpressContainerKs, ksNativeAd, fromLoad);
                break;
            case 2:
                view = getSingleImageItemView(mExpressContainerKs, ksNativeAd, fromLoad);
                break;
            case 3:
                view = getGroupImageItemView(mExpressContainerKs, ksNativeAd, fromLoad);
                break;
            case 8:
                view = getVideoItemView(mExpressContainerKs, ksNativeAd, fromLoad);
                break;
            default:
                view = getNormalItemView(mExpressContainerKs);
        }
        // The builders inflate without attaching, so a fresh view has no parent. The width is the
        // shorter screen side, which equals the portrait width even in landscape.
        if (view != null && view.getParent() == null) {
            ViewGroup.LayoutParams ld = new ViewGroup.LayoutParams(getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            mExpressContainerKs.addView(view, ld);
        }
    }


    /**
     * Inflates the video layout, binds the shared fields, attaches a video listener that only
     * logs, then places the SDK's player view into the holder's video container at a fixed size.
     */
    protected View getVideoItemView(ViewGroup viewGroup, KsNativeAd ksNativeAd, int fromLoad) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View videoView = inflater.inflate(R.layout.native_item_video_3, viewGroup, false);
        AdVideoViewHolder adVideoViewHolder = new AdVideoViewHolder(videoView);
        bindCommonData((ViewGroup) videoView, adVideoViewHolder, ksNativeAd, fromLoad);

        ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayReady() {
                Logger.i(TAG, "onVideoPlayReady");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "onVideoPlayStart");
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.i(TAG, "onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                Logger.i(TAG, "onVideoPlayError");
            }

            @Override
            public void onVideoPlayPause() {
                Logger.i(TAG, "onVideoPlayPause");
            }

            @Override
            public void onVideoPlayResume() {
                Logger.i(TAG, "onVideoPlayResume");
            }
        });

        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().dataFlowAutoStart(true)
                .videoAutoPlayType(3).build();
        // getVideoView may return null, in which case the layout is returned with an empty video
        // container.
        View videoPlayerView = ksNativeAd.getVideoView(context, config);
        if (videoPlayerView != null) {
            // The player view may still sit in an earlier layout, for example when the same ad is
            // shown again; Android refuses to add a view that already has a parent, so it is
            // detached first.
            ViewGroup viewParent = (ViewGroup) videoPlayerView.getParent();
            if (viewParent != null) {
                viewParent.removeView(videoPlayerView);
            }
        }
        if (videoPlayerView != null && videoPlayerView.getParent() == null) {
            adVideoViewHolder.mAdVideoContainer.removeAllViews();

            // Size comes from the longer screen side, divided by 12 with integer division and then
            // scaled by 1.7. With a long side of 2340: height = 195, width = (int)(195 * 1.7) =
            // 331.
            int itemHeight = getScreenHeight(context) / 12;
            int itemWidth = (int) (getScreenHeight(context) / 12 * 1.7);

            ViewGroup.LayoutParams ld = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            adVideoViewHolder.mAdVideoContainer.addView(videoPlayerView, ld);
        }

        return videoView;
    }

    /**
     * Uses only the first image and gives it the same size as the video player. This is the only
     * layout whose image is registered as a material click area in bindCommonData.
     */
    protected View getSingleImageItemView(ViewGroup viewGroup, KsNativeAd ksNativeAd, int fromLoad) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View singleImageView = inflater.inflate(R.layout.native_item_single_image_3, viewGroup, false);
        AdSingleImageViewHolder adSingleImageViewHolder = new AdSingleImageViewHolder(singleImageView);
        bindCommonData((ViewGroup) singleImageView, adSingleImageViewHolder, ksNativeAd, fromLoad);

        if ((ksNativeAd.getImageList() != null) && !ksNativeAd.getImageList().isEmpty()) {
            KsImage image = ksNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {

                int itemHeight = getScreenHeight(context) / 12;
                int itemWidth = (int) (getScreenHeight(context) / 12 * 1.7);

                ViewGroup.LayoutParams ld = adSingleImageViewHolder.mAdImage.getLayoutParams();
                ld.width = itemWidth;
                ld.height = itemHeight;
                adSingleImageViewHolder.mAdImage.setLayoutParams(ld);

                // Image loading is skipped once the Activity is finishing, but the bound view is
                // still returned and added to the container.
                if (((Activity) context).isFinishing()) {
                    return singleImageView;
                }
                // override asks Glide to decode the image at the slot's pixel size instead of its
                // full size.
                Glide.with(context).load(image.getImageUrl()).override(itemWidth, itemHeight).into(adSingleImageViewHolder.mAdImage);
            }
        }

        return singleImageView;
    }

    /**
     * Fills up to three image slots in list order; images past the third are ignored. An invalid
     * or null image leaves its slot at the layout's own size with no picture.
     */
    protected View getGroupImageItemView(ViewGroup viewGroup, KsNativeAd ksNativeAd, int fromLoad) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View groupImageView = inflater.inflate(R.layout.native_item_group_image_3, viewGroup, false);
        AdGroupImageViewHolder holder = new AdGroupImageViewHolder(groupImageView);
        bindCommonData((ViewGroup) groupImageView, holder, ksNativeAd, fromLoad);

        // Height is the longer side / 13 and width the shorter side / 3: on a 1080x2400 screen
        // each slot is 360 x 184.
        int itemHeight = getScreenHeight(context) / 13;
        int itemWidth = getScreenWidth(context) / 3;

        List<KsImage> imageList = ksNativeAd.getImageList();

        // An ad with no images still returns its bound layout, with the image slots left empty.
        if ((imageList == null) || imageList.isEmpty()) {
            return groupImageView;
        }
        for (int i = 0; i < imageList.size(); i++) {
            KsImage image = ksNativeAd.getImageList().get(i);
            if (image != null && image.isValid()) {
                if (i == 0) {

                    ViewGroup.LayoutParams ld = holder.mAdImageLeft.getLayoutParams();
                    ld.width = itemWidth;
                    ld.height = itemHeight;
                    holder.mAdImageLeft.setLayoutParams(ld);

                    // Unlike the single-image case, no override is given, so Glide sizes the image
                    // from the target view.
                    if (!((Activity) context).isFinishing()) {
                        Glide.with(context).load(image.getImageUrl()).into(holder.mAdImageLeft);
                    }
                } else if (i == 1) {

                    ViewGroup.LayoutParams ld = holder.mAdImageMid.getLayoutParams();
                    ld.width = itemWidth;
                    ld.height = itemHeight;
                    holder.mAdImageMid.setLayoutParams(ld);

                    if (!((Activity) context).isFinishing()) {
                        Glide.with(context).load(image.getImageUrl()).into(holder.mAdImageMid);
                    }
                } else if (i == 2) {

                    ViewGroup.LayoutParams ld = holder.mAdImageRight.getLayoutParams();
                    ld.width = itemWidth;
                    ld.height = itemHeight;
                    holder.mAdImageRight.setLayoutParams(ld);

                    if (!((Activity) context).isFinishing()) {
                        Glide.with(context).load(image.getImageUrl()).into(holder.mAdImageRight);
                    }
                }
            }
        }
        return groupImageView;
    }


    /**
     * Placeholder for unknown material types: shows a fixed no-ad message and nothing else.
     */
    protected View getNormalItemView(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View normalView = inflater.inflate(R.layout.native_item_normal, viewGroup, false);
        NormalViewHolder holder = new NormalViewHolder(normalView);
        holder.textView.setText("没有广告");
        return normalView;
    }

    /**
     * Registers the click areas and tracking listener with the SDK, then fills icon, name,
     * description, button and source fields. The two Activity-finishing checks return early and
     * skip all binding after them.
     */
    private void bindCommonData(ViewGroup viewGroup, AdBaseViewHolder holder, KsNativeAd ad, int fromLoad) {

        // 点击区域：2 为其他区域，1 为素材区域
        Map<View, Integer> clickViews = new HashMap<>();
        // Video and group-image layouts register only these areas with code 2; their media views
        // are not in the map.
        clickViews.put(holder.mAdContainer, 2);
        clickViews.put(holder.mAdConvertBtn, 2);
        clickViews.put(holder.mAdIcon, 2);
        clickViews.put(holder.mAdName, 2);
        clickViews.put(holder.mAdDesc, 2);
        if (holder instanceof AdSingleImageViewHolder) {
            clickViews.put(((AdSingleImageViewHolder) holder).mAdImage, 1);
        }
        // The SDK needs an Activity; a non-Activity context throws ClassCastException here.
        ad.registerViewForInteraction((Activity) context, viewGroup, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (ksNativeAd != null) {
                    Logger.i(TAG, "广告" + ksNativeAd.getAppName() + "被点击-onAdClicked");

                    // The click is tracked once per load or show, using the ad object's hashCode
                    // as its id, while isHasClick_KS is set on every click.
                    if (!ifmark_etrack_click) {
                        int ad_hash = ksNativeAd != null ? ksNativeAd.hashCode() : 0;
                        AdTrackManager.trackAdClick(fromLoad, ad_hash, 206);
                        ifmark_etrack_click = true;
                    }

                    isHasClick_KS = true;
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (ksNativeAd != null) {
                    Logger.i(TAG, "广告" + ksNativeAd.getAppName() + "展示-onAdShow");

                    // Exposure is tracked once per load or show, with the same hash-based id as
                    // clicks.
                    if (!ifmark_etrack_exposure) {
                        int ad_hash = ksNativeAd != null ? ksNativeAd.hashCode() : 0;
                        AdTrackManager.trackAdShown(fromLoad, ad_hash, 206);
                        ifmark_etrack_exposure = true;
                    }

                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                //使用自定义下载确认弹窗
                try {
                    JSONObject appInfoJson = new JSONObject();
                    appInfoJson.put("app_name_ks", ad.getAppName());
                    appInfoJson.put("app_version_ks", ad.getAppVersion());
                    appInfoJson.put("app_package_ks", ad.getAppPackageName());
                    appInfoJson.put("app_size_ks", ad.getAppPackageSize());
                    appInfoJson.put("app_company_ks", ad.getCorporationName());
                    appInfoJson.put("app_privacy_ks", ad.getAppPrivacyUrl());
                    appInfoJson.put("app_permssion_ks", ad.getPermissionInfoUrl());
                    new DownloadApkConfirmDialogKS(context, appInfoJson, onClickListener).show();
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

        Logger.i(TAG, "应用名字 = " + ad.getAppName());
        Logger.i(TAG, "应用包名 = " + ad.getAppPackageName());
        Logger.i(TAG, "应用版本 = " + ad.getAppVersion());
        Logger.i(TAG, "开发者 = " + ad.getCorporationName());
        Logger.i(TAG, "包大小 = " + ad.getAppPackageSize());
        Logger.i(TAG, "隐私条款链接 = " + ad.getAppPrivacyUrl());
        Logger.i(TAG, "权限信息 = " + ad.getPermissionInfo());
        Logger.i(TAG, "权限信息链接 = " + ad.getPermissionInfoUrl());
        Logger.i(TAG, "应用评分 = " + ad.getAppScore());
        Logger.i(TAG, "app下载次数文案 = " + ad.getAppDownloadCountDes());

        String appIconUrl = ad.getAppIconUrl();
        // An empty or null icon URL hides the icon view; otherwise the icon is loaded, unless the
        // Activity is finishing, which ends binding here.
        if (!TextUtils.isEmpty(appIconUrl)) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            Glide.with(context).load(appIconUrl).into(holder.mAdIcon);
            holder.mAdIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mAdIcon.setVisibility(View.GONE);
        }

        holder.mAdConvertBtn.setText(ad.getActionDescription());
        // Only download-type ads (interaction type 1) get the download listener, so only their
        // button text follows the download state; other ads show the product name.
        if (ad.getInteractionType() == 1) {//此广告为下载类广告
            holder.mAdName.setText(ad.getAppName());
            bindDownloadListener(holder, ad, fromLoad);
            Logger.i(TAG, "此广告为下载类广告");
        } else {//此广告不是下载类广告
            holder.mAdName.setText(ad.getProductName());
            Logger.i(TAG, "此广告不是下载类广告");
        }

        holder.mAdDesc.setText(ad.getAdDescription());

        // 以下代码将 自定义的 dislike 图标 与广告绑定
        holder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(TAG, "广告" + ad.getAppName() + "不喜欢点击");
                // Dislike closes the whole container through DislikeAdDialog, not just this ad
                // view.
                DislikeAdDialog.closeAd(context, mExpressContainerKs);
            }
        });

        String adSource = ad.getAdSource();
        // With no source text, both the label and the logo are hidden. Otherwise the logo loads,
        // unless the Activity is finishing, which returns before the label is set.
        if (TextUtils.isEmpty(adSource)) {
            holder.mAdSourceDesc.setVisibility(View.GONE);
            holder.mAdSourceDesc.setText("");
            holder.mAdLogoIcon.setVisibility(View.GONE);
        } else {
            if (((Activity) context).isFinishing()) {
                return;
            }
            Glide.with(context).load(ad.getAdSourceLogoUrl(1))
                    .into(holder.mAdLogoIcon);
            // ARGB colour: alpha 0x99 = 153/255, so the label is white at about 60% opacity.
            holder.mAdSourceDesc.setTextColor(0x99FFFFFF);
            holder.mAdSourceDesc.setText(adSource);
        }
    }

    /**
     * Keeps the call-to-action text in step with the SDK's download lifecycle. onIdle and
     * onDownloadFailed always restore the ad's own description; the other states use fixed labels
     * unless the material type is 8.
     */
    private void bindDownloadListener(final AdBaseViewHolder adBaseViewHolder, final KsNativeAd ad, int fromLoad) {
        // 素材类型为 8 时按钮保持广告自带文案
        ad.setDownloadListener(new KsApkDownloadListener() {
            @Override
            public void onIdle() {
                adBaseViewHolder.mAdConvertBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
                if (ad.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("开始下载");
                    Logger.i(TAG, "快手-自渲染-信息流广告-开始下载");
                }
            }

            @Override
            public void onProgressUpdate(int i) {
                if (ad.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    // Shows progress as a fraction of 100, for example 42 becomes "42/100".
                    adBaseViewHolder.mAdConvertBtn.setText(String.format("%s/100", i));
                    Logger.i(TAG, "快手-自渲染-信息流广告-下载进度-" + i);
                }


            }

            @Override
            public void onPaused(int i) {
                if (ad.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("恢复下载");
                    Logger.i(TAG, "快手-自渲染-信息流广告-恢复下载");
                }
            }

            @Override
            public void onDownloadFinished() {
                Logger.i(TAG, "快手-自渲染-信息流广告-下载完成");
                if (ad.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("立即安装");
                    Logger.i(TAG, "快手-自渲染-信息流广告-立即安装");
                }
            }

            @Override
            public void onDownloadFailed() {
                adBaseViewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                Logger.i(TAG, "快手-自渲染-信息流广告-下载失败");
            }

            @Override
            public void onInstalled() {
                if (ad.getMaterialType() == 8) {
                    adBaseViewHolder.mAdConvertBtn.setText(ad.getActionDescription());
                } else {
                    adBaseViewHolder.mAdConvertBtn.setText("立即打开");
                    Logger.i(TAG, "快手-自渲染-信息流广告-立即打开");
                }
            }
        });
    }

    /**
     * Holder for the placeholder layout, looking up its single text view once.
     */
    private static class NormalViewHolder {
        TextView textView;

        NormalViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Adds the frame that receives the SDK's player view.
     */
    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View itemView) {
            super(itemView);
            mAdVideoContainer = (FrameLayout) itemView.findViewById(R.id.video_container);
        }
    }

    /**
     * Adds the single image slot that bindCommonData registers as a material click area.
     */
    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        AdSingleImageViewHolder(View itemView) {
            super(itemView);
            mAdImage = (ImageView) itemView.findViewById(R.id.ad_image);
        }
    }

    /**
     * Adds the three image slots filled in list order by getGroupImageItemView.
     */
    private static class AdGroupImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImageLeft;
        ImageView mAdImageMid;
        ImageView mAdImageRight;

        AdGroupImageViewHolder(View itemView) {
            super(itemView);
            mAdImageLeft = (ImageView) itemView.findViewById(R.id.ad_image_left);
            mAdImageMid = (ImageView) itemView.findViewById(R.id.ad_image_mid);
            mAdImageRight = (ImageView) itemView.findViewById(R.id.ad_image_right);
        }
    }

    /**
     * View ids shared by the video, single-image and group-image layouts; bindCommonData relies on
     * every one of them being present in each of those layouts.
     */
    private static class AdBaseViewHolder {
        ImageView mAdIcon;
        TextView mAdName;
        TextView mAdDesc;
        TextView mAdConvertBtn;
        ImageView mDislikeBtn;

        ImageView mAdLogoIcon;
        TextView mAdSourceDesc;

        ViewGroup mAdContainer;

        AdBaseViewHolder(View itemView) {
            mAdIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            mAdName = (TextView) itemView.findViewById(R.id.app_title);
            mAdDesc = (TextView) itemView.findViewById(R.id.app_desc);
            mAdConvertBtn = (TextView) itemView.findViewById(R.id.app_download_btn);
            mDislikeBtn = (ImageView) itemView.findViewById(R.id.ad_dislike);

            mAdLogoIcon = (ImageView) itemView.findViewById(R.id.ksad_logo_icon);
            mAdSourceDesc = (TextView) itemView.findViewById(R.id.ksad_logo_text);

            mAdContainer = (ViewGroup) itemView.findViewById(R.id.ad_container);
        }
    }

    /**
     * Real metrics include system bar areas. When width exceeds height the two are swapped, so
     * this always returns the shorter side: a landscape 2400x1080 screen gives 1080.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealMetrics(dm);
        Rect rect = (dm.widthPixels > dm.heightPixels)
                ? new Rect(0, 0, dm.heightPixels, dm.widthPixels)
                : new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        return rect.width();
    }

    /**
     * Mirror of getScreenWidth that always returns the longer side, 2400 in the same landscape
     * example, so item sizes do not change with orientation.
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealMetrics(dm);
        Rect rect = (dm.widthPixels > dm.heightPixels)
                ? new Rect(0, 0, dm.heightPixels, dm.widthPixels)
                : new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        return rect.height();
    }


}
