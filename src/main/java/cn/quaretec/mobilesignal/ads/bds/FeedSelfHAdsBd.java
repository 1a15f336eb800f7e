/*
 * Loads Baidu native feed ads through BaiduNativeManager, builds a self-rendered view for one
 * response inside a caller-supplied container, and reports no-ad, show-failure, exposure and click
 * events to AdTrackManager. loadSelfFeedAd_BD creates the manager and a listener; loaded responses
 * go into mFeedAdList_BD, and with ifOpenNoSelfMode the first is taken off and passed to
 * showSelfFeedAd_BD. On no-ad the listener re-requests every two seconds on a main-thread handler
 * until the retry count runs out, then may hand over to FeedSelfHAdYlh. showSelfFeedAd_BD chooses
 * a layout by style type, binds content and buttons, and registers the view so SDK callbacks drive
 * tracking and button text.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.DislikeAdDialog;
import cn.quaretec.mobilesignal.ads.ylh.FeedSelfHAdYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.BDMarketingTextView;
import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import java.util.ArrayList;
import java.util.List;


/**
 * The four ifmark flags, fromLoad and mDownloadButton_BD are per-instance state shared by the load
 * listener, the show path and their SDK callbacks; the flags are reset at every load and every
 * show.
 */
public class FeedSelfHAdsBd {

    private static final String TAG = "FeedSelfHAdsBd";

    /**
     * Kept in a field because the listener callbacks run later and need it for AdTrackManager and
     * for showSelfFeedAd_BD.
     */
    private int fromLoad;

    private Context context;
    /**
     * Bound to the main looper, so retry runnables run on the UI thread, and cancelRetry can drop
     * every queued one with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BaiduNativeManager mBaiduNativeManager;
    private BaiduNativeManager.FeedAdListener feedAdListener;
    /**
     * Retries left for the current load; decremented on each no-ad and ends at -1 once the
     * fallback branch has run.
     */
    public int reLoadTimes_feed_bd;
    /**
     * When true, running out of retries starts a FeedSelfHAdYlh load instead of just giving up.
     */
    private boolean ifReloadOtherAd = false;
    /**
     * One-shot guards: each tracking call is made at most once between resets, and
     * loadSelfFeedAd_BD and showSelfFeedAd_BD reset all four.
     */
    private boolean ifmark_etrack_exposure = false;
    private boolean ifmark_etrack_click = false;
    private boolean ifmark_etrack_noad = false;
    private boolean ifmark_etrack_showfail = false;

    private ViewGroup mExpressContainerBd;
    /**
     * Set by cancelRetry and read by each delayed retry when it runs; loadSelfFeedAd_BD does not
     * reset it.
     */
    private boolean stopFlag_bd;

    /**
     * Fixed view id given to the BDRefinedActButton, so the button row can look it up and remove
     * it before a new one is added.
     */
    private static final int ACTION_ID = 111111111;
    /**
     * Set on every click callback, independent of the one-shot click tracking flag; only the
     * setter clears it.
     */
    private boolean isHasClick_BD = false;
    /**
     * Points at btn_download_tv of the most recently built view; both showDownloadInfo and
     * hideDownloadInfo assign it.
     */
    private TextView mDownloadButton_BD;
    private List<NativeResponse> mFeedAdList_BD;
    /**
     * Accumulates every loaded response: onNativeLoad appends without clearing, and only
     * cancelRetry or the setter empties it.
     */
    private List<NativeResponse> copy_mFeedAdList_BD;

    public boolean isHasClick_BD() {
        return isHasClick_BD;
    }

    public void setHasClick_BD(boolean hasClick_BD) {
        isHasClick_BD = hasClick_BD;
    }

    public List<NativeResponse> getmFeedAdList_BD() {
        return mFeedAdList_BD;
    }

    public void setmFeedAdList_BD(List<NativeResponse> mFeedAdList_BD) {
        this.mFeedAdList_BD = mFeedAdList_BD;
    }

    public List<NativeResponse> getCopy_mFeedAdList_BD() {
        return copy_mFeedAdList_BD;
    }

    public void setCopy_mFeedAdList_BD(List<NativeResponse> copy_mFeedAdList_BD) {
        this.copy_mFeedAdList_BD = copy_mFeedAdList_BD;
    }

    /**
     * Leaves the container and both lists null; loading writes to the lists and showing uses the
     * container, which only the two-argument constructor sets.
     */
    public FeedSelfHAdsBd(Context context) {
        this.context = context;
    }

    public FeedSelfHAdsBd(Context context, ViewGroup mExpAdContainer) {
        this.context = context;
        this.mExpressContainerBd = mExpAdContainer;
        mFeedAdList_BD = new ArrayList<>();
        copy_mFeedAdList_BD = new ArrayList<>();
    }

    /**
     * Setting the flag stops any retry that runs afterwards, while removing callbacks drops the
     * retries still queued; both lists are then emptied.
     */
    public void cancelRetry() {
        stopFlag_bd = true;
        handler.removeCallbacksAndMessages(null);
        if (mFeedAdList_BD != null) mFeedAdList_BD.clear();
        if (copy_mFeedAdList_BD != null) copy_mFeedAdList_BD.clear();
    }

    /**
     * The three T arguments are only passed on unchanged to the YLH loader; mFeedAdsYlh alone is
     * type-checked before use.
     */
    public <T> void loadSelfFeedAd_BD(String posId, int fromLoad, int reLoadTimes, boolean ifReloadOtherAd, boolean ifOpenNoSelfMode, T mFeedAdsYlh, T mFeedAdsKS, T mFeedAdsBd) {

        // Cleared so that this new load can report no-ad and show failure again, once each.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        this.fromLoad = fromLoad;

        // A new manager per call; the retry runnable reuses it together with feedAdListener
        // through these fields.
        mBaiduNativeManager = new BaiduNativeManager(context, posId);
        reLoadTimes_feed_bd = reLoadTimes;
        this.ifReloadOtherAd = ifReloadOtherAd;
        // Built once and captured by the retry runnable, so every retry sends the same request
        // parameters.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty result stores nothing, reports nothing and does not retry.
                if (list == null || list.size() == 0) {
                    Logger.i(TAG, "百度-信息流-自渲染-广告数据为空");
                    return;
                }
                // The main list is replaced while the copy is appended: two loads of three
                // responses leave 3 in mFeedAdList_BD and 6 in copy_mFeedAdList_BD.
                mFeedAdList_BD.clear();
                mFeedAdList_BD.addAll(list);
                copy_mFeedAdList_BD.addAll(list);
                Logger.i(TAG, "百度-信息流-自渲染 mFeedAdList_BD大小：" + mFeedAdList_BD.size());

                // Index 0 is removed before showing, so the list keeps only unshown responses;
                // without this mode all of them stay for callers of the getter.
                if (ifOpenNoSelfMode) {
                    final NativeResponse nativeResponse = mFeedAdList_BD.get(0);
                    mFeedAdList_BD.remove(nativeResponse);
                    Logger.i(TAG, "百度-信息流-自渲染 mBdSelfFeedAd.getStyleType()：" + nativeResponse.getStyleType());
                    showSelfFeedAd_BD(nativeResponse, FeedSelfHAdsBd.this.fromLoad);
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                Logger.i(TAG, "百度-信息流-自渲染-渲染广告失败" + s + "errorCode:" + i);
                // Reported only for the first render failure of this load.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(
                            FeedSelfHAdsBd.this.fromLoad,
                            0,
                            i,
                            306);
                    ifmark_etrack_showfail = true;
                }
            }

            @Override
            public void onNoAd(int i, String s) {
                Logger.i(TAG, "百度-信息流-自渲染-广告数据请求失败" + i + s);
                // Reported only for the first no-ad of this load, so retries that also fail add no
                // further no-ad events.
                if (!ifmark_etrack_noad) {
                    AdTrackManager.trackNoAd(
                            FeedSelfHAdsBd.this.fromLoad,
                            0,
                            i,
                            306);
                    ifmark_etrack_noad = true;
                }
                // With reLoadTimes 2: the first failure schedules a retry and leaves 1, the second
                // leaves 0, the third runs the fallback and leaves -1, and later failures match
                // neither branch.
                if (reLoadTimes_feed_bd > 0) {
                    Logger.i(TAG, "百度-信息流-自渲染-广告失败，请重新加载-mReLoadTimes次数：" + reLoadTimes_feed_bd);
                    // The stop flag is checked when the runnable runs, 2000 ms later, not when it
                    // is posted, so cancelRetry in between still prevents the request.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopFlag_bd) {
                                mBaiduNativeManager.loadFeedAd(requestParameters, feedAdListener);
                            }
                        }
                    }, 2000);
                    // Decremented when the retry is scheduled, not when it completes.
                    reLoadTimes_feed_bd--;
                } else if (reLoadTimes_feed_bd == 0) {
                    Logger.i(TAG, "百度-信息流-自渲染-广告失败-重试次数到达，最终失败");

                    // Retries exhausted: fall back to the YLH self-rendered feed ad
                    if (FeedSelfHAdsBd.this.ifReloadOtherAd) {
                        if (mFeedAdsYlh instanceof FeedSelfHAdYlh) {
                            // The YLH position id comes from the xml_bridge preferences, with a
                            // built-in default when the key is absent.
                            String feed_self_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_self_1", "YOUR_YLH_FEED_SELF_POS_ID");
                            Logger.i(TAG, "adsec->信息流自渲染->请求的广告位==feed_self_yls_posid=" + feed_self_yls_posid);
                            ((FeedSelfHAdYlh) mFeedAdsYlh).loadSelfFeedAd_ylh(feed_self_yls_posid, 1, FeedSelfHAdsBd.this.fromLoad, 5, false, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                        }
                    }
                    // Moving past zero keeps a later no-ad in this load from starting the fallback
                    // a second time.
                    reLoadTimes_feed_bd--;
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i(TAG, "百度-信息流广告-自渲染-视频下载完成");

            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i(TAG, "百度-信息流广告-自渲染-视频下载失败");
            }

            @Override
            public void onLpClosed() {
                Logger.i(TAG, "百度-信息流广告-自渲染-关闭广告");
            }


        };
        // First request; results and failures arrive in feedAdListener.
        mBaiduNativeManager.loadFeedAd(requestParameters, feedAdListener);
    }

    /**
     * The tracking callbacks registered below use the fromLoad parameter, not the fromLoad field
     * set during loading.
     */
    public void showSelfFeedAd_BD(final NativeResponse nrAd, final int fromLoad) {
        // Reset so exposure and click are each tracked once per shown ad.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;


        // The container is emptied first so it holds only the ad view built here.
        mExpressContainerBd.removeAllViews();
        View convertView = null;
        // The cast requires the response to be an XAdNativeResponse; any other NativeResponse
        // throws ClassCastException here.
        XAdNativeResponse mn_data = (XAdNativeResponse) nrAd;
        int showInfoStyle = nrAd.getStyleType();
        // Style types 35 and 36 use the layout with three image slots; every other style uses the
        // single-image row layout.
        switch (showInfoStyle) {
            case 35:
            case 36:
                convertView = LayoutInflater.from(context).inflate(R.layout.feed_native_santu_item_2, null);
                AQuery aq_santu = new AQuery(convertView);
                aq_santu.id(R.id.iv_title).text(mn_data.getTitle());
                aq_santu.id(R.id.iv_icon).image(mn_data.getIconUrl());
                final List<String> imageUrls = mn_data.getMultiPicUrls();
                // Sizes and images are set only when more than two URLs exist; otherwise the three
                // image views keep their layout sizes and stay empty.
                if (imageUrls != null && imageUrls.size() > 2) {
                    View iv_main1 = convertView.findViewById(R.id.iv_main1);
                    View iv_main2 = convertView.findViewById(R.id.iv_main2);
                    View iv_main3 = convertView.findViewById(R.id.iv_main3);
                    // Width from the shorter screen side and height from the longer: on a
                    // 1080x2400 screen each image is 360 by 184 pixels.
                    int width = getScreenWidth(context) / 3;
                    int height = getScreenHeight(context) / 13;
                    ViewGroup.LayoutParams layoutParams = iv_main1.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    iv_main1.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParams2 = iv_main2.getLayoutParams();
                    layoutParams2.width = width;
                    layoutParams2.height = height;
                    iv_main2.setLayoutParams(layoutParams2);
                    ViewGroup.LayoutParams layoutParams3 = iv_main3.getLayoutParams();
                    layoutParams3.width = width;
                    layoutParams3.height = height;
                    iv_main3.setLayoutParams(layoutParams3);
                    aq_santu.id(R.id.iv_main1).image(imageUrls.get(0));
                    aq_santu.id(R.id.iv_main2).image(imageUrls.get(1));
                    aq_santu.id(R.id.iv_main3).image(imageUrls.get(2));
                }

                aq_santu.id(R.id.iv_desc).text(mn_data.getDesc());

                aq_santu.id(R.id.iv_baidulogo).image(mn_data.getBaiduLogoUrl());
                // A tap on either logo is forwarded to the response's unionLogoClick.
                setUnionLogoClick(convertView, R.id.iv_baidulogo, mn_data);
                aq_santu.id(R.id.iv_adlogo).image(mn_data.getAdLogoUrl());
                setUnionLogoClick(convertView, R.id.iv_adlogo, mn_data);

                RelativeLayout rl_santu = convertView.findViewById(R.id.rlTemplate1);
                final LinearLayout dong_btn_ll = convertView.findViewById(R.id.dong_btn_ll);
                // Removes an action button carrying ACTION_ID before another may be added to the
                // row.
                dong_btn_ll.removeView(convertView.findViewById(ACTION_ID));
                Logger.i(TAG, "三图-应用是否为下载应用：" + isDownloadAd(nrAd));
                // Download ads get the text download button; other ads hide it and get a Baidu
                // action button instead.
                if (isDownloadAd(nrAd)) {
                    Logger.i(TAG, "llllll：");
                    showDownloadInfo(convertView, aq_santu, nrAd);
                    Logger.i(TAG, "22222：");
                } else {
                    hideDownloadInfo(convertView);

                    // The action button is 64x24 dp, right-aligned, and takes its content from
                    // setAdData.
                    BDRefinedActButton bRefinedButton = new BDRefinedActButton(context);
                    bRefinedButton.setId(ACTION_ID);
                    RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(dip2px(context, 64), dip2px(context, 24));
                    actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    dong_btn_ll.addView(bRefinedButton, actionParams);
                    bRefinedButton.setAdData(nrAd);
                }
                break;
            default:
                convertView = LayoutInflater.from(context).inflate(R.layout.feed_native_listview_ad_row_2, null);

                View mMainImage = convertView.findViewById(R.id.native_main_image);

                // Integer division comes first: a 2400-pixel long side gives 200, then (int)(200 *
                // 1.7) gives 340.
                int width = getScreenHeight(context) / 12;
                int height = (int) (getScreenHeight(context) / 12 * 1.7);
                ViewGroup.LayoutParams params = mMainImage.getLayoutParams();
                // The variable named height becomes the width, so the main image is 340 wide and
                // 200 tall in that example.
                params.width = height;
                params.height = width;
                mMainImage.setLayoutParams(params);


                AQuery aq = new AQuery(convertView);
                aq.id(R.id.native_icon_image).image(nrAd.getIconUrl(), false, true);
                aq.id(R.id.native_main_image).image(nrAd.getImageUrl(), false, true);
                aq.id(R.id.native_text).text(nrAd.getDesc());
                aq.id(R.id.native_marketing_pendant).image(nrAd.getMarketingPendant(), false, true);


                BDMarketingTextView baiduTitle = convertView.findViewById(R.id.native_title);
                baiduTitle.setTextFontSizeSp(11);
                baiduTitle.setTextMaxLines(3);
                baiduTitle.setEllipsize(TextUtils.TruncateAt.END);
                baiduTitle.setAdData(mn_data, nrAd.getTitle());
                // The marketing label shows only when both the marketing icon URL and the
                // marketing description are non-empty.
                if (!TextUtils.isEmpty(nrAd.getMarketingICONUrl()) && !TextUtils.isEmpty(nrAd.getMarketingDesc())) {
                    baiduTitle.setLabelVisibility(View.VISIBLE);
                } else {
                    baiduTitle.setLabelVisibility(View.GONE);
                }

                RelativeLayout rl = convertView.findViewById(R.id.ll_root_feed_self_bd);
                final LinearLayout dz_ll = convertView.findViewById(R.id.dong_btn_ll);
                dz_ll.removeView(convertView.findViewById(ACTION_ID));
                Logger.i(TAG, "应用是否为下载应用：" + isDownloadAd(nrAd));
                if (isDownloadAd(nrAd)) {
                    showDownloadInfo(convertView, aq, nrAd);
                } else {
                    hideDownloadInfo(convertView);
                    BDRefinedActButton bRefinedButton = new BDRefinedActButton(context);
                    bRefinedButton.setId(ACTION_ID);
                    RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(dip2px(context, 64), dip2px(context, 24));
                    actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    dz_ll.addView(bRefinedButton, actionParams);
                    bRefinedButton.setAdData(nrAd);
                }

                aq.id(R.id.native_adlogo).image(nrAd.getAdLogoUrl(), false, true);
                setUnionLogoClick(convertView, R.id.native_adlogo, nrAd);
                aq.id(R.id.native_baidulogo).image(nrAd.getBaiduLogoUrl(), false, true);
                setUnionLogoClick(convertView, R.id.native_baidulogo, nrAd);

                // The shake or slide creative is bound only when the layout's container is a
                // RelativeLayout.
                View shakeViewContainer = convertView.findViewById(R.id.shake_view_container);
                if (shakeViewContainer instanceof RelativeLayout) {
                    bindCreativeView((RelativeLayout) shakeViewContainer, nrAd);
                }

                Logger.i(TAG, "AD button [" + getBtnText(nrAd) + "]: " + nrAd.getTitle());
                break;
        }
        if (convertView == null) {
            Logger.i(TAG, "convertView======================null");
            return;
        }

        // The dislike view hands the whole container to DislikeAdDialog.closeAd.
        ImageView iv_closead = convertView.findViewById(R.id.ad_dislike);
        iv_closead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(TAG, "广告不喜欢点击");
                DislikeAdDialog.closeAd(context, mExpressContainerBd);
            }
        });

        // The whole ad view is the click area; the download button, if set, is passed separately
        // as an action view.
        List<View> clickViewList = new ArrayList<>();
        List<View> actionViewList = new ArrayList<>();
        clickViewList.add(convertView);


        // Both show and hide branches assign this field, so after either branch it is non-null and
        // is registered even when hidden.
        if (mDownloadButton_BD != null) {
            Logger.i(TAG, "mDownloadButton_BD按钮不为空");
            actionViewList.add(mDownloadButton_BD);
        } else {
            Logger.i(TAG, "mDownloadButton_BD按钮为=====空");
        }


        // Registration ties the SDK's click, exposure and download-status callbacks to this view.
        mn_data.registerViewForInteraction(convertView, clickViewList, actionViewList, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                Logger.i(TAG, "百度-信息流-自渲染-广告点击回调-onAdClick");
                if (!ifmark_etrack_click) {
                    // The tracked ad id is the response's hashCode, or 0 if it is null.
                    int ylh_adid = 0;
                    if (mn_data != null) {
                        ylh_adid = mn_data.hashCode();
                    }
                    AdTrackManager.trackAdClick(
                            fromLoad,
                            ylh_adid,
                            306);
                    ifmark_etrack_click = true;
                }
                // Set on every click, including repeats that are no longer tracked.
                isHasClick_BD = true;
            }

            @Override
            public void onADExposed() {
                Logger.i(TAG, "百度-信息流广告-自渲染-广告曝光-onADExposed");
                // Exposure is reported to AdTrackManager only once per shown ad.
                if (!ifmark_etrack_exposure) {
                    int ylh_adid = 0;
                    if (mn_data != null) {
                        ylh_adid = mn_data.hashCode();
                    }
                    AdTrackManager.trackAdShown(
                            fromLoad,
                            ylh_adid,
                            306);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADExposureFailed(int i) {
                Logger.i(TAG, "百度-信息流广告-自渲染-信息流曝光失败回调-onADExposureFailed" + i);
            }

            @Override
            public void onADStatusChanged() {
                Logger.i(TAG, "百度-信息流广告-自渲染-下载状态回调-onADStatusChanged" + getBtnText(mn_data));
                // Each download status change rewrites the button label from getBtnText.
                if (mDownloadButton_BD != null) {
                    updateAdBtnDl_BD(mDownloadButton_BD, mn_data);
                }
                int status_dl = mn_data.getDownloadStatus();
                if (status_dl == 100 || status_dl == 101) {
                    Logger.i(TAG, "sdfsdfsf sfsdf zhxing ");
                }

            }

            @Override
            public void onAdUnionClick() {
                Logger.i(TAG, "百度-信息流广告-自渲染-联盟官网点击回调-onAdUnionClick");
            }

        });

        mn_data.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void onADPrivacyClick() {
                Logger.i(TAG, "百度-信息流广告-自渲染-下载广告-隐私声明点击回调 onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i(TAG, "百度-信息流广告-自渲染-下载广告 权限弹窗展示回调 onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i(TAG, "百度-信息流广告-自渲染-下载广告 权限弹窗关闭回调 onADPermissionClose");
            }

            @Override
            public void adDownloadWindowShow() {
                Logger.i(TAG, "百度-信息流广告-自渲染-下载弹窗展示回调 AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                Logger.i(TAG, "百度-信息流广告-自渲染-下载弹窗关闭回调 adDownloadWindowClose");
            }


        });

        // Added only when it has no parent; the view was inflated with a null root, so on first
        // use it has none.
        if (convertView != null && convertView.getParent() == null) {
            mExpressContainerBd.addView(convertView);
        }
    }

    /**
     * Tries an 80x80 shake view first and falls back to a slide view; either one's dismiss
     * callback hides the container.
     */
    private void bindCreativeView(final RelativeLayout creativeContainer, NativeResponse data) {

        creativeContainer.removeAllViews();

        View creativeView = data.renderShakeView(80, 80, new NativeResponse.AdShakeViewListener() {
            @Override
            public void onDismiss() {
                creativeContainer.setVisibility(View.INVISIBLE);
            }
        });

        if (creativeView == null) {
            creativeView = data.renderSlideView(120, ViewGroup.LayoutParams.WRAP_CONTENT, 3, new NativeResponse.AdShakeViewListener() {
                @Override
                public void onDismiss() {
                    creativeContainer.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (creativeView != null) {
            // Sizes here are raw pixels, unlike the dp-converted action button.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(560, 360);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            creativeContainer.addView(creativeView, params);
            creativeContainer.setVisibility(View.VISIBLE);
        } else {
            // When the SDK renders neither creative, the container is hidden but keeps its space.
            creativeContainer.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Requires action type 2 plus a non-empty app version, publisher, privacy link and permission
     * link; a missing field makes the ad render as non-download.
     */
    private boolean isDownloadAd(NativeResponse ad) {
        // action type 2: download ad
        boolean isDownLoadType = ad.getAdActionType() == 2;
        boolean hasRequiredInfo = !TextUtils.isEmpty(ad.getAppVersion()) && !TextUtils.isEmpty(ad.getPublisher())
                && !TextUtils.isEmpty(ad.getAppPrivacyLink()) && !TextUtils.isEmpty(ad.getAppPermissionLink());
        return isDownLoadType && hasRequiredInfo;
    }

    /**
     * Shows btn_download_tv and sets its label from the current download status; the field keeps
     * the view for later status updates.
     */
    private void showDownloadInfo(View convertView, AQuery aq, final NativeResponse mn_data) {
        CustomProgressButton saButton = new CustomProgressButton(context);
        saButton.initWithResponse(mn_data);
        mDownloadButton_BD = (TextView) convertView.findViewById(R.id.btn_download_tv);
        mDownloadButton_BD.setVisibility(View.VISIBLE);
        updateAdBtnDl_BD(mDownloadButton_BD, mn_data);
    }

    /**
     * Attaches a listener that forwards taps on the view with this id to the response's
     * unionLogoClick.
     */
    private void setUnionLogoClick(View convertView, int id, final NativeResponse mn_data) {
        convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mn_data.unionLogoClick();
            }
        });
    }

    /**
     * Hides the text download button with GONE, so it takes no space, yet still stores it in
     * mDownloadButton_BD.
     */
    private void hideDownloadInfo(View convertView) {
        mDownloadButton_BD = (TextView) convertView.findViewById(R.id.btn_download_tv);
        mDownloadButton_BD.setVisibility(View.GONE);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 64 dp gives 176.5 and becomes 176, and 24 dp
     * gives 66.
     */
    private int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * INVISIBLE keeps the button's space; getBtnText returns empty only for a null response.
     */
    private void updateAdBtnDl_BD(TextView mDownloadButton_BD, NativeResponse mn_data) {
        String desc = getBtnText(mn_data);
        if (!TextUtils.isEmpty(desc)) {
            mDownloadButton_BD.setText(desc);
            mDownloadButton_BD.setVisibility(View.VISIBLE);
        } else {
            mDownloadButton_BD.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Action types 2 and 3 label by download status; every other type uses the SDK call-to-action
     * text, or a fixed fallback when that is empty.
     */
    static String getBtnText(NativeResponse mn_data) {
        if (mn_data == null) {
            return "";
        }
        String btnTxt = "";
        String ctaText = mn_data.getActButtonString();

        // action types 2 and 3 are download ads
        if (mn_data.getAdActionType() == 2 || mn_data.getAdActionType() == 3) {
            int status = mn_data.getDownloadStatus();
            Logger.i(TAG, "nrAd.getDownloadStatus():" + mn_data.getDownloadStatus());
            // Statuses 0 to 99 give a progress label with the percentage, such as 45%.
            if (status >= 0 && status < 100) {
                btnTxt = "下载" + status + "%";
            } else if (status == 100 || status == 101) {
                btnTxt = "已下载";
            } else if (status == 102) {
                btnTxt = "继续下载";
            } else if (status == 103) {
                btnTxt = "点击启动";
            } else if (status == 104) {
                btnTxt = "重新下载";
            } else if (TextUtils.isEmpty(ctaText)) {
                btnTxt = "点击下载";
            } else {
                btnTxt = ctaText;
            }
        } else {
            if (!TextUtils.isEmpty(ctaText)) {
                btnTxt = ctaText;
            } else {
                btnTxt = "查看详情";
            }
        }
        return btnTxt;
    }

    /**
     * Returns the shorter physical side of the screen whatever the orientation: both 2400x1080 and
     * 1080x2400 give 1080.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth;
        Rect rect;
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            rect = new Rect(0, 0, displayMetrics.heightPixels,
                    displayMetrics.widthPixels);
        } else {
            rect = new Rect(0, 0, displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
        }
        screenWidth = rect.width();
        return screenWidth;
    }

    /**
     * Returns the longer physical side of the screen whatever the orientation: both 2400x1080 and
     * 1080x2400 give 2400.
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenHeight;
        Rect rect;
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            rect = new Rect(0, 0, displayMetrics.heightPixels,
                    displayMetrics.widthPixels);
        } else {
            rect = new Rect(0, 0, displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
        }
        screenHeight = rect.height();
        return screenHeight;
    }

}
