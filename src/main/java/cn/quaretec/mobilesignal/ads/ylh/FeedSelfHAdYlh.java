/*
 * Loads self-rendered native feed ads through a NativeUnifiedAD manager and draws one of them into
 * a caller-supplied container, reusing one inflated layout. loadSelfFeedAd_ylh builds a fresh
 * manager for each call. Its load callback caches the returned ads and, when asked, passes the
 * first one to showFeedSelfAd_ylh, which reports bidding and then lets showAd bind views by
 * pattern type and install exposure, click and error tracking. A failed load retries on the
 * main-thread handler after two seconds until the retry budget is used up, then may hand off to a
 * FeedSelfHAdsKS loader. cancelRetry stops retries and releases the held ad.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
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
import cn.quaretec.mobilesignal.ads.ks.FeedSelfHAdsKS;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.androidquery.AQuery;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedSelfHAdYlh {
    private final String TAG = "FeedSelfHAdYlh";
    private Context context;
    /**
     * Bound to the main looper, so delayed retries posted from onNoAD run on the UI thread;
     * cancelRetry clears everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup mExpressContainerYlh;
    /**
     * Retries still allowed for the current load; onNoAD counts it down and lets it reach -1,
     * after which later failures neither retry nor fall back.
     */
    private int reLoadTimes_feed_self_ylh;
    /**
     * Source tag forwarded to every AdTrackManager call and to the fallback loader; each
     * loadSelfFeedAd_ylh call overwrites it.
     */
    private int fromLoad;
    /**
     * 对应自渲染信息流广告的结构
     */
    private View convertView;

    /**
     * 展示广告的容器
     */
    private FrameLayout mCustomContainer;
    /**
     * Set by cancelRetry and never cleared in this class, so any retry runnable that still fires
     * afterwards skips loading for the rest of this object's life.
     */
    private boolean stopFlag_yls;

    /**
     * 广告是否出现过点击
     */
    private boolean isHasClick_YLH;
    /**
     * Ads from the latest successful load that have not been shown; onADLoaded replaces its
     * contents and removes the ad it displays.
     */
    private List<NativeUnifiedADData> adList_feed_self_yls;
    //复制的广告数据
    private List<NativeUnifiedADData> copy_adList_feed_self_yls;
    /**
     * AQuery 的实例
     */
    private AQuery mAQuery;
    /**
     * 广告对象
     */
    private NativeUnifiedADData mAdData;
    /**
     * 广告管理器
     */
    private NativeUnifiedAD mAdManager;

    /**
     * 视频广告容器
     */
    private MediaView mMediaView;
    /**
     * 广告容器
     */
    private NativeAdContainer mContainer;
    /**
     * 海报
     */
    private ImageView mImagePoster;
    /**
     * 下载
     */
    private TextView mDownloadButton;
    /**
     * 行动按钮
     */
    private TextView mCTAButton;
    /**
     * 不喜欢按钮
     */
    private ImageView mDislikeBtn;

    //是否重新请求其他广告
    private boolean ifReloadOtherAd;

    //一些广告统计的标志
    private boolean ifmark_etrack_exposure;
    /**
     * Each flag lets its AdTrackManager event fire at most once; loadSelfFeedAd_ylh and
     * showFeedSelfAd_ylh reset all four, so the limit applies per load or per shown ad.
     */
    private boolean ifmark_etrack_click;
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;

    /**
     * True once onADClicked has fired; nothing in this class sets it back, so callers reset it
     * through the setter.
     */
    public boolean isHasClick_YLH() {
        return isHasClick_YLH;
    }

    public void setHasClick_YLH(boolean hasClick_ks) {
        isHasClick_YLH = hasClick_ks;
    }

    /**
     * Returns the field itself, so changes made by the caller alter what is left to show.
     */
    public List<NativeUnifiedADData> getAdList_feed_self_yls() {
        return adList_feed_self_yls;
    }

    public void setAdList_feed_self_yls(List<NativeUnifiedADData> adList_feed_self_yls) {
        this.adList_feed_self_yls = adList_feed_self_yls;
    }

    /**
     * Unlike the main list, this one is only appended to by onADLoaded and is emptied only by
     * cancelRetry, so it holds every ad loaded since the last cancel.
     */
    public List<NativeUnifiedADData> getCopy_adList_feed_self_yls() {
        return copy_adList_feed_self_yls;
    }

    public void setCopy_adList_feed_self_yls(List<NativeUnifiedADData> copy_adList_feed_self_yls) {
        this.copy_adList_feed_self_yls = copy_adList_feed_self_yls;
    }

    /**
     * Inflates the ad layout once and keeps references to its parts; the same convertView is
     * reused for every ad this instance shows, and the download button stays invisible until
     * showAd chooses between it and the CTA button.
     */
    public FeedSelfHAdYlh(Context context, ViewGroup mExpressContainerYlh) {
        this.context = context;
        this.mExpressContainerYlh = mExpressContainerYlh;

        adList_feed_self_yls = new ArrayList<>();
        copy_adList_feed_self_yls = new ArrayList<>();

        // Inflated without a parent; showAd attaches it to the host container only when it has
        // none.
        convertView = LayoutInflater.from(context).inflate(R.layout.feed_self_ad_ylh_root, null);
        mAQuery = new AQuery(convertView.findViewById(R.id.ll_root_feed_self_ylh));
        mMediaView = convertView.findViewById(R.id.gdt_media_view);
        mContainer = convertView.findViewById(R.id.native_ad_container);
        mImagePoster = convertView.findViewById(R.id.img_poster);
        mDownloadButton = convertView.findViewById(R.id.btn_download);
        mDownloadButton.setVisibility(View.INVISIBLE);
        mCTAButton = convertView.findViewById(R.id.btn_cta);
        mCustomContainer = convertView.findViewById(R.id.custom_container);
        mDislikeBtn = convertView.findViewById(R.id.ad_dislike);
    }


    /**
     * Leaves the views, lists and container null; cancelRetry null-checks the lists, but loading
     * and showing dereference fields this constructor does not set.
     */
    public FeedSelfHAdYlh(Context context) {
        this.context = context;
    }


    /**
     * Marks retries as stopped, drops queued retry runnables, empties both caches and destroys and
     * forgets the held ad. Runnables posted to mCustomContainer by layoutWithOrientation do not go
     * through this handler.
     */
    public void cancelRetry() {
        stopFlag_yls = true;
        handler.removeCallbacksAndMessages(null);
        if (adList_feed_self_yls != null) {
            adList_feed_self_yls.clear();
        }
        if (copy_adList_feed_self_yls != null) {
            copy_adList_feed_self_yls.clear();
        }
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
    }

    /**
     * 加载广告
     *
     * @param loadCount 一次拉取的广告数量
     */
    public <T> void loadSelfFeedAd_ylh(String posId,
                                       final int loadCount,
                                       final int fromLoad,
                                       final int reLoadTimes_feed_self_ylh,
                                       boolean ifReloadOtherAd,
                                       boolean isShow,
                                       T mFeedAdsYlh, T mFeedAdsKS, T mFeedAdsBd) {
        // Each load starts with fresh once-only tracking flags, so the no-ad event can be reported
        // again for this request.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        this.fromLoad = fromLoad;
        this.reLoadTimes_feed_self_ylh = reLoadTimes_feed_self_ylh;
        this.ifReloadOtherAd = ifReloadOtherAd;
        Logger.i(TAG, "ifReloadOtherAd=====" + this.ifReloadOtherAd);
        // 每次加载按本次传入的参数重新创建广告管理器
        mAdManager = null;
        if (mAdManager == null) {
            Logger.i(TAG, "mAdManager==null======================");
            /**
             *  位置id（必传）
             */
            mAdManager = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // Only a non-empty result is cached; an empty list just logs, leaves the
                    // previous cache as it was and schedules no retry.
                    if (list != null && !list.isEmpty()) {
                        // The unshown list is replaced while the copy keeps growing: loading 3 ads
                        // twice with isShow set leaves 2 in the first list and 6 in the copy.
                        adList_feed_self_yls.clear();
                        adList_feed_self_yls.addAll(list);
                        copy_adList_feed_self_yls.addAll(list);
                        Logger.i(TAG, "优量汇_自渲染信息流 试图获取3条广告，实际获取："+adList_feed_self_yls.size());
                        // isShow is captured from this call, so a retry on the same manager that
                        // later succeeds still honours it; the shown ad is taken out of the cache
                        // so it is not reused.
                        if (isShow) {
                            Logger.i(TAG, "优量汇_自渲染信息流——显示1个广告，并移除");
                            mAdData = adList_feed_self_yls.get(0);
                            adList_feed_self_yls.remove(mAdData);
                            Logger.i(TAG, "优量汇_自渲染信息流_当前list数量："+adList_feed_self_yls.size());
                            // Uses the field, which holds the tag from the most recent load.
                            showFeedSelfAd_ylh(mAdData, FeedSelfHAdYlh.this.fromLoad);
                        }

                    } else {
                        Logger.i(TAG, "优量汇-自渲染-信息流广告-广告数据为空");
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    Logger.i(TAG, "ylh_自渲染-信息流广告--广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                    if (!ifmark_etrack_noad) {
                        // mAdData is destroyed and nulled just before each request, so this
                        // reports 0 unless an ad has been stored since.
                        int adHashCode = mAdData != null ? mAdData.hashCode() : 0;

                        AdTrackManager.trackNoAd(FeedSelfHAdYlh.this.fromLoad, adHashCode, adError.getErrorCode(), 106);
                        ifmark_etrack_noad = true;
                    }
                    // With a budget of 2, the first failure schedules a retry and leaves 1, the
                    // second leaves 0, the third reaches the fallback branch and leaves -1, and
                    // later failures only log; the no-ad event is tracked once across all of them.
                    if (FeedSelfHAdYlh.this.reLoadTimes_feed_self_ylh > 0) {
                        Logger.i(TAG, "ylh_自渲染_信息流_广告数据请求失败_mReLoadTimes次数：" + FeedSelfHAdYlh.this.reLoadTimes_feed_self_ylh);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the runnable runs, so it also catches retries
                                // posted after cancelRetry cleared the queue.
                                if (!stopFlag_yls) {
                                    Logger.i(TAG, "ylh_自渲染_信息流广告-loadCount---" + loadCount);
                                    if (mAdManager != null) {
                                        // Reuses the current manager and count without going
                                        // through loadSelfFeedAd_ylh, so tracking flags and cached
                                        // views are left as they are.
                                        mAdManager.loadData(loadCount);
                                    }
                                }
                            }
                        }, 2000);
                        FeedSelfHAdYlh.this.reLoadTimes_feed_self_ylh--;

                    } else if (FeedSelfHAdYlh.this.reLoadTimes_feed_self_ylh == 0) {
                        //重试次数到达，加载其他广告
                        Logger.i(TAG, "ylh_自渲染_信息流_广告数据请求失败-重试次数到达，最终失败");
                        // The hand-off happens at most once per load, only when the caller allowed
                        // it and the KS slot holds a FeedSelfHAdsKS; the position id comes from
                        // preferences with a built-in default, and all three loader objects are
                        // passed on.
                        if (FeedSelfHAdYlh.this.ifReloadOtherAd) {
                            Logger.i(TAG,"执行也");
                            if (mFeedAdsKS instanceof FeedSelfHAdsKS) {
                                String feed_self_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_self_1", "12006000032");
                                Logger.i(TAG, "信息流自渲染->请求的广告位==feed_self_ks_posid="+feed_self_ks_posid);
                                ((FeedSelfHAdsKS) mFeedAdsKS).load(feed_self_ks_posid,
                                        2, FeedSelfHAdYlh.this.fromLoad, 2, true, false, true, mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                            }
                        }
                        // Going below zero makes both branches above unreachable for later
                        // failures of this load.
                        FeedSelfHAdYlh.this.reLoadTimes_feed_self_ylh--;
                    }

                }
            });
            //设置广告视频时长的最小值和最大值
            mAdManager.setMinVideoDuration(0);
            mAdManager.setMaxVideoDuration(0);
        }

        // Both calls use the ad from the previous load, so they must come before it is destroyed
        // below; resetAdViews needs its pattern type to know which fields to clear.
        layoutWithOrientation(mAdData); // 根据屏幕方向设置容器高度

        resetAdViews(mAdData); // 清除历史数据
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            mAdManager.loadData(loadCount);
        }
    }

    /**
     * 显示广告
     */
    public void showFeedSelfAd_ylh(final NativeUnifiedADData adData, final int fromLoad) {
        // Resetting here lets exposure and click be tracked once for each ad shown, even one taken
        // from the cache without a new load.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        reportBiddingResult(adData);
        NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
        String miitStr = miitInfo != null ? "miit info appName ='" + miitInfo.getAppName() + '\'' +
                ", authorName='" + miitInfo.getAuthorName() + '\'' +
                ", packageSizeBytes=" + miitInfo.getPackageSizeBytes() +
                ", permissionsUrl='" + miitInfo.getPermissionsUrl() + '\'' +
                ", privacyAgreement='" + miitInfo.getPrivacyAgreement() + '\'' +
                ", versionName='" + miitInfo.getVersionName() + "'}" : "miit info is null";
        Logger.i(TAG, "miitStr-----" + miitStr);
        Logger.i(TAG, String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)",
                adData.getPictureWidth(), adData.getPictureHeight()));
        showAd(adData, fromLoad);

        // The extra-info values, like the MIIT string above, are only logged; nothing here acts on
        // them.
        Map extraInfo = adData.getExtraInfo();
        Object mp = extraInfo.get("mp");
        Object request_id = extraInfo.get("request_id");
        Object token = extraInfo.get("token");
        Logger.i(TAG, "eCPMLevel = " + adData.getECPMLevel() + "， ECPM: " + adData.getECPM()
                + " ,videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + mp + ", token:" + token + ", request_id:" + request_id);
        Logger.i(TAG, "widget_info:" + extraInfo.get("widget_info"));
    }


    /**
     * 展示广告
     *
     * @param ad
     */
    private void showAd(final NativeUnifiedADData ad, final int fromLoad) {
        // Emptying the host first detaches convertView if it was there, so the check at the end
        // can add it back.
        mExpressContainerYlh.removeAllViews();
        renderAdUi(ad);
        List<View> clickableViews = new ArrayList<>(); // 可点击的 View 列表
        List<View> customClickableViews = new ArrayList<>(); // 自定义点击区域控件列表（该部分区域点击不会有点击态）
        customClickableViews.add(mDownloadButton);
        customClickableViews.add(convertView.findViewById(R.id.ll_content));

        List<ImageView> mAdLogoList = new ArrayList<>();
        // Pattern types 1 and 4 bind the single poster and 3 binds the three thumbnails; every
        // other type leaves the image list empty and goes to the branches further down.
        switch (ad.getAdPatternType()) {
            case 1:
            case 4://大图小图广告
                clickableViews.add(mImagePoster);
                mAdLogoList.add(mImagePoster);
                break;
            case 3://三小图广告
                clickableViews.add(convertView.findViewById(R.id.native_3img_ad_container));
                mAdLogoList.add((ImageView) convertView.findViewById(R.id.img_1));
                mAdLogoList.add((ImageView) convertView.findViewById(R.id.img_2));
                mAdLogoList.add((ImageView) convertView.findViewById(R.id.img_3));
                break;
            default:
                break;
        }
        ad.bindAdToView(context, mContainer, null, clickableViews, customClickableViews);
        if (!mAdLogoList.isEmpty()) {
            mMediaView.setVisibility(View.GONE);
            // Sizes come from the longer screen side: on a 2400-pixel side the base is 200 and the
            // default long edge 340. A 1280x720 picture gives ratio 1.78 and a long edge of 355, a
            // ratio above 2.5 is capped at 500, and portrait or unknown picture sizes keep 340.
            int ad_width = getScreenHeight(context) / 12;
            int ad_height = (int) (1.7 * (getScreenHeight(context) / 12));
            int pictureWidth = ad.getPictureWidth();
            int pictureHeight = ad.getPictureHeight();
            Logger.i(TAG, "pictureWidth====" + pictureWidth);
            Logger.i(TAG, "pictureHeight====" + pictureHeight);
            if (pictureHeight != 0 && pictureWidth != 0 && pictureWidth > pictureHeight) {
                float ratio = (float) pictureWidth / pictureHeight;
                if (ratio > 2.5) {
                    ad_height = (int) (2.5 * ad_width);
                } else {
                    ad_height = (int) (ad_width * ratio);
                }
            }
            // With no image URL the long edge drops to 1 pixel, which hides the poster without
            // changing its visibility.
            if (TextUtils.isEmpty(ad.getImgUrl())) {
                ad_height = 1;
            }
            // The larger value goes to the width and the base to the height, giving a
            // landscape-shaped poster such as 355x200.
            ViewGroup.LayoutParams lp = mImagePoster.getLayoutParams();
            lp.width = ad_height;
            lp.height = ad_width;
            mImagePoster.setLayoutParams(lp);
            Logger.i(TAG, "ad.getImgUrl()====" + ad.getImgUrl());
            ad.bindImageViews(mAdLogoList, 0);
        } else if (ad.getAdPatternType() == 2) {
            mImagePoster.setVisibility(View.GONE);
            // The video view gets the default box without any picture-ratio adjustment, e.g.
            // 340x200 on a 2400-pixel side, and is made visible before the media is bound.
            int ad_width2 = getScreenHeight(context) / 12;
            int ad_height2 = (int) (1.7 * (getScreenHeight(context) / 12));
            ViewGroup.LayoutParams lp2 = mMediaView.getLayoutParams();
            lp2.width = ad_height2;
            lp2.height = ad_width2;
            mMediaView.setLayoutParams(lp2);

            mMediaView.setVisibility(View.VISIBLE);
            bindMediaView(ad);
        } else if (ad.getAdPatternType() == 1
                || ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
        } else {
            clickableViews.add(convertView.findViewById(R.id.native_3img_ad_container));
        }
        // The listener captures this call's ad and fromLoad, but the once-only flags are shared
        // fields, so listeners left on earlier ads read and set the same flags.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-曝光回调-onADExposed-----");
                if (!ifmark_etrack_exposure) {
                    int adHashCode = ad != null ? ad.hashCode() : 0;

                    AdTrackManager.trackAdShown(fromLoad, adHashCode, 106);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADClicked() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-点击回调-onADClicked-----");
                if (!ifmark_etrack_click) {
                    int adHashCode = ad != null ? ad.hashCode() : 0;
                    AdTrackManager.trackAdClick(fromLoad, adHashCode, 106);
                    ifmark_etrack_click = true;
                }
                // Recorded on every click, not only the first one that gets tracked.
                isHasClick_YLH = true;
            }

            @Override
            public void onADError(AdError adError) {
                Logger.i(TAG, "ylh_自渲染-信息流广告-错误回调-onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
                if (!ifmark_etrack_showfail) {
                    int adHashCode = ad != null ? ad.hashCode() : 0;
                    AdTrackManager.trackAdShowFail(fromLoad, adHashCode, 0, 106);
                    ifmark_etrack_showfail = true;
                }
            }

            @Override
            public void onADStatusChanged() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-apk数据更新状态时的回调-onADStatusChanged: ");
                // Refreshes the download button text and visibility on each status change; CTA
                // visibility is not recomputed here.
                updateAdAction(mDownloadButton, ad);
                if (!ad.isAppAd()) {
                    return;
                }
                switch (ad.getAppStatus()) {
                    case 1: // 已安装
                        Logger.i(TAG, "ylh_自渲染-信息流广告-apk已安装-installed ");
                        break;
                    case 4: // 下载中
                        Logger.i(TAG, "ylh_自渲染-信息流广告-apk下载中-downloading ");
                        break;
                    case 8: // 下载完成
                        Logger.i(TAG, "ylh_自渲染-信息流广告-apk下载完成-finished ");
                        break;
                    case 16: // 下载失败
                        Logger.i(TAG, "ylh_自渲染-信息流广告-apk下载失败-failed ");
                        break;
                    case 32: // 下载暂停
                        Logger.i(TAG, "ylh_自渲染-信息流广告-apk下载暂停-paused ");
                        break;
                }
                Logger.i(TAG, "ylh_自渲染-信息流广告-apk-getButtonText()- " + ad.getButtonText());
            }
        });

        // The download button is first set from the button text, then the CTA check below
        // overrides it: with CTA text the download button is hidden, and without it the download
        // button is shown even if its text was empty.
        updateAdAction(mDownloadButton, ad);
        // set text on CTA Button
        List<View> CTAViewList = new ArrayList<>();
        CTAViewList.add(mCTAButton);
        ad.bindCTAViews(CTAViewList);
        String ctaText = ad.getCTAText(); // 通过ctaText字段对CTA的文案进行判断
        if (!TextUtils.isEmpty(ctaText)) {
            mCTAButton.setText(ctaText);
            mCTAButton.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.INVISIBLE);
        } else {
            mCTAButton.setVisibility(View.INVISIBLE);
            mDownloadButton.setVisibility(View.VISIBLE);
        }

        // 设置负反馈的回调
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-onComplainSuccess-----");
            }
        });
        // Closing is delegated to DislikeAdDialog with the host container; the listener is
        // replaced on every show, so only the current ad's handler remains.
        mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "广告不喜欢点击");
                DislikeAdDialog.closeAd(context, mExpressContainerYlh);
            }
        });

        // Repeated with the new ad after loadSelfFeedAd_ylh used the previous one; only the screen
        // orientation affects the result.
        layoutWithOrientation(ad);  //调整容器高度
        if (convertView != null && convertView.getParent() == null) {
            mExpressContainerYlh.addView(convertView);
        }
    }

    /**
     * 根据屏幕方向设置容器高度
     */
    private void layoutWithOrientation(NativeUnifiedADData adData) {
        // Heights come from the longer screen side divided by 12; picture sizes are read only for
        // logging and do not change the result.
        mCustomContainer = convertView.findViewById(R.id.custom_container);
        int ad_width = getScreenHeight(context) / 12;
        int ad_height = (getScreenHeight(context) / 12);
        if (adData != null) {
            int pictureWidth = adData.getPictureWidth();
            int pictureHeight = adData.getPictureHeight();
            Logger.i(TAG, "pictureWidth====" + pictureWidth);
            Logger.i(TAG, "pictureHeight====" + pictureHeight);
            if (pictureHeight != 0 && pictureWidth != 0) {
                int ratio = (int) (pictureWidth / pictureHeight);
            }
        }

        if (mCustomContainer == null) {
            return;
        }
        // Posted to the view so the orientation is read and the height applied later on its UI
        // queue. Landscape gets three times the base (600 on a 2400-pixel side) and portrait gets
        // 200; any other orientation keeps the existing height.
        mCustomContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration configuration = context.getResources().getConfiguration();
                ViewGroup.LayoutParams lp = mCustomContainer.getLayoutParams();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏时
                    Logger.i(TAG, "横屏时");
                    lp.height = ad_height * 3;
                } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏时
                    Logger.i(TAG, "竖屏时");
                    lp.height = ad_height;
                }
                mCustomContainer.setLayoutParams(lp);
            }
        });

    }

    /**
     * 更新按钮文案
     *
     * @param button 文案按钮
     * @param ad     广告
     */
    static void updateAdAction(TextView button, NativeUnifiedADData ad) {
        // Stateless: empty or null text makes the button INVISIBLE, so it keeps its space;
        // otherwise the button is shown with that text.
        String text = ad.getButtonText(); // 通过this.getButtonText()来获取行动按钮的文案。
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取默认的视频控制器属性
     *
     * @return 视频选项设置相关类
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        return builder.setAutoPlayPolicy(1) // 自动播放策略
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setDetailPageMuted(false) // 视频详情页播放时为非静音播放
                .setNeedCoverImage(true) // 需要封面图
                .setNeedProgressBar(true) //需要进度条
                .setEnableDetailPage(true) // 点击后打开视频详情页
                .setEnableUserControl(false) // 不启用用户控制
                .build();
    }

    private void bindMediaView(NativeUnifiedADData ad) {
        VideoOption videoOption = getVideoOption();
        // Every callback only logs, so video events change no fields and trigger no tracking;
        // exposure and click still come from the event listener set in showAd.
        ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频组件初始化-onVideoInit-----");
            }

            @Override
            public void onVideoLoading() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频开始加载-onVideoLoading-----");
            }

            @Override
            public void onVideoReady() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频组件准备完成-onVideoReady-----");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频加载完成，videoDuration为视频时长-onVideoLoaded-----");
            }

            @Override
            public void onVideoStart() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频开始播放-onVideoStart-----");
            }

            @Override
            public void onVideoPause() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频暂停-onVideoPause-----");
            }

            @Override
            public void onVideoResume() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频继续播放-onVideoResume-----");
            }

            @Override
            public void onVideoCompleted() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频播放完成-onVideoCompleted-----");
            }

            @Override
            public void onVideoError(AdError adError) {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频播放报错-onVideoError-----");
            }

            @Override
            public void onVideoStop() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-视频播放停止-onVideoStop-----");
            }

            @Override
            public void onVideoClicked() {
                Logger.i(TAG, "ylh_自渲染-信息流广告-自渲染视频广告中，如果setEnableUserControl设置为true时，用户点击视频区域时将收到此回调-onVideoClicked-----");
            }
        });
    }

    /**
     * 渲染广告的数据
     *
     * @param ad 广告
     */
    private void renderAdUi(NativeUnifiedADData ad) {

        // All nine fields are cleared whatever the previous ad was, so leftovers from a different
        // pattern type cannot show; showAd binds the images later, so only the logo and text are
        // filled here.
        mAQuery.id(R.id.img_logo).clear();
        mAQuery.id(R.id.img_poster).clear();
        mAQuery.id(R.id.text_title).clear();
        mAQuery.id(R.id.text_desc).clear();
        mAQuery.id(R.id.img_1).clear();
        mAQuery.id(R.id.img_2).clear();
        mAQuery.id(R.id.img_3).clear();
        mAQuery.id(R.id.native_3img_title).clear();
        mAQuery.id(R.id.native_3img_desc).clear();

        int adPatternType = ad.getAdPatternType();
        Logger.i(TAG, "ad.getAdPatternType()------" + ad.getAdPatternType());
        // Video (2) shares the big-image fields; type 4 fills title and description but leaves the
        // logo empty, type 3 writes to its own title and description fields, and other types are
        // left blank.
        if (adPatternType == 1 || adPatternType == 2) {  // 视频或者大图片广告
            mImagePoster.setVisibility(View.VISIBLE);
            mAQuery.id(R.id.img_logo).image(ad.getIconUrl(), false, true);
            mAQuery.id(R.id.text_title).text(ad.getTitle());
            mAQuery.id(R.id.text_desc).text(ad.getDesc());
        } else if (adPatternType == 3) { // 三小图广告
            mAQuery.id(R.id.native_3img_title).text(ad.getTitle());
            mAQuery.id(R.id.native_3img_desc).text(ad.getDesc());
        } else if (adPatternType == 4) {
            mAQuery.id(R.id.img_poster).clear();
            mAQuery.id(R.id.text_title).text(ad.getTitle());
            mAQuery.id(R.id.text_desc).text(ad.getDesc());
        }
    }

    /**
     * 显示广告前，需要清除数据
     */
    private void resetAdViews(NativeUnifiedADData ad) {
        // Null means there is no previous ad; otherwise only the fields used by that ad's pattern
        // type are cleared, matching the groups renderAdUi fills.
        if (ad == null) {
            return;
        }
        int patternType = ad.getAdPatternType();
        if (patternType == 1 || patternType == 2) {// 视频或者大图片广告
            mAQuery.id(R.id.img_logo).clear();
            mAQuery.id(R.id.img_poster).clear();
            mAQuery.id(R.id.text_title).clear();
            mAQuery.id(R.id.text_desc).clear();
        } else if (patternType == 3) {
            mAQuery.id(R.id.img_1).clear();
            mAQuery.id(R.id.img_2).clear();
            mAQuery.id(R.id.img_3).clear();
            mAQuery.id(R.id.native_3img_title).clear();
            mAQuery.id(R.id.native_3img_desc).clear();
        } else if (patternType == 4) {
            mAQuery.id(R.id.img_logo).clear();
            mAQuery.id(R.id.img_poster).clear();
            mAQuery.id(R.id.text_title).clear();
            mAQuery.id(R.id.text_desc).clear();
        }
    }

    /**
     * 上报竞价结果
     *
     * @param ad
     */
    private void reportBiddingResult(NativeUnifiedADData ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        //强制设置当前广告的ECPM是300
        if (DemoUtil.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * Reads the real display size including system bars and orders it as portrait, so the result
     * is the shorter side, e.g. 1080 for a 1080x2400 display in either orientation.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(metrics);
        Rect rect;
        if (metrics.widthPixels > metrics.heightPixels) { //横屏
            rect = new Rect(0, 0, metrics.heightPixels, metrics.widthPixels);
        } else { // 竖屏
            rect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        return rect.width();
    }

    /**
     * Same normalisation, but returns the longer side, e.g. 2400; every layout size in this class
     * is a fraction of it.
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(metrics);
        Rect rect;
        if (metrics.widthPixels > metrics.heightPixels) { //横屏
            rect = new Rect(0, 0, metrics.heightPixels, metrics.widthPixels);
        } else { // 竖屏
            rect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        return rect.height();
    }
}
