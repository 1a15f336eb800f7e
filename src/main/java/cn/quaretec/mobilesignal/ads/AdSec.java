/*
 * Runs a screen where the user earns points by watching video ads from four buttons, and turns
 * those points into an unlock period. A button tap reads a rotation value, shows a progress dialog
 * and starts one of four load paths. Reward or play-start callbacks call markAd, which stores one
 * point key for that button in the xml_bridge preferences; ad_refresh then repaints the four
 * slots, and count_point works out the unlock hours again. A failed load retries every 2000 ms on
 * a main-thread handler, then may hand over to one other platform with hand-over turned off. The
 * retry counters and the one-shot tracking flags are instance fields shared by every path. The
 * protected hooks supply the page name, source page, next page, score and thresholds, so a
 * subclass can reuse the whole flow with its own keys.
 */
package cn.quaretec.mobilesignal.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 观看广告解锁--第2个广告页（AdBase解锁后，ShowAdRequestPage按xml_bridge_ad_all_type_key=2打开）
 *
 * 本类作用：
 * 1--4个广告按钮，每次点击按 优量汇激励 -> 百度激励 -> 快手激励 -> 快手全屏 轮换请求，失败重试后换平台请求一次
 * 2--每个按钮最多记4次积分（浏览、点评1-3）：xml_bridge_adsec_ad_N_{view,review,review2,review3}_point_key
 * 3--积分达到10/14/16分解锁1/4/8小时，记录xml_bridge_ad_adsec_time_key，下次改为打开AdFor
 *
 * AdFor（第3个广告页）沿用本类，只换页名、下一页和解锁分数
 */
public class AdSec extends AppCompatActivity {

    private static final String TAG = "AdSecAdSec";

    /* 积分的4个类型：浏览、点评1-3 */
    private static final String[] POINT_TYPES = {"view", "review", "review2", "review3"};

    /**
     * Set to this activity in onCreate and used for toasts, the progress dialog and the network
     * check.
     */
    private Context context;
    /**
     * Bound to the main looper so the 2000 ms retry runnables run on the UI thread; onDestroy
     * clears every pending post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one dialog: showPd dismisses the previous one first, and dismissPd sets the
     * field to null so a dialog is not dismissed twice.
     */
    private ProgressDialog pd; //请求广告进度

    private TextView tv_ad_points; //积分
    /**
     * Index i holds the views for button i+1; ad_refresh fills both status arrays at the same
     * index.
     */
    private final TextView[] tv_ad_view_btn = new TextView[4]; //按钮
    private final TextView[] ad_view_status = new TextView[4]; //浏览状态
    private final TextView[] ad_review_status = new TextView[4]; //点评状态
    /**
     * Banner host; loadBannerAd_Ylh empties it before adding the banner view.
     */
    private ViewGroup mBannerContainerYlh;

    private UnifiedBannerView mBannerView; //ylh banner
    /**
     * Kept in a field because the listener's show and retry steps call this same instance after
     * loadAD returns.
     */
    private RewardVideoAD mRewardVideoAD; //ylh 激励视频
    private RewardVideoAd mRewardVideoAd_bd; //百度 激励视频

    /**
     * Retries left on each path. A counter is set before a load and drops by one after each
     * scheduled retry. The final failure drives it to -1, so later error callbacks on that path
     * match no branch.
     */
    private int reLoadTimes_reward_ylh; //重试次数
    private int reLoadTimes_reward_bd;
    private int reLoadTimes_reward_ks;
    private int reLoadTimes_full_ks;

    /*设置 单次事件 标签*/
    private boolean ifmark_etrack_exposure;
    /**
     * Each flag lets one tracking call of its kind through per load; resetMark clears all three
     * when a path starts a load.
     */
    private boolean ifmark_etrack_click;
    private boolean ifmark_etrack_showfail;

    /** 积分与时间键名中的页名 */
    protected String pageKey() {
        // Used inside every point, time and rotation key; for example, with adsec, the review key
        // of button 2 becomes xml_bridge_adsec_ad_2_review_point_key.
        return "adsec";
    }

    /** 埋点的来源页 */
    protected int fromLoadPage() {
        // Source page id passed to every AdTrackManager call from this screen.
        return ConstAds.Ad_page_AdSec;
    }

    /** 解锁后下次打开的广告页（xml_bridge_ad_all_type_key） */
    protected int nextPageType() {
        // count_point writes this to xml_bridge_ad_all_type_key each time any unlock tier is
        // reached.
        return Const.xml_ad_all_type_adfor;
    }

    /** 本页已获积分 */
    protected int getPoint() {
        // count_point does not add up the point keys itself; it relies on this value, so an
        // override must return the score that matches its own pageKey.
        return Utils.get_adsec_ad_point(this);
    }

    /** 解锁1/4/8小时所需积分 */
    protected int[] unlockPoints() {
        // count_point reads index 2, then 1, then 0, so an override must return at least three
        // values, in the order 1 hour, 4 hours, 8 hours.
        return new int[]{Const.adsec_ad_point_unlock_1hour, Const.adsec_ad_point_unlock_4hour, Const.adsec_ad_point_unlock_8hour};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below must resolve in this layout.
        setContentView(R.layout.adbase);
        context = this;

        //初始化UI元素
        tv_ad_points = (TextView) findViewById(R.id.tv_ad_points);
        // Buttons 1 to 4 map to indexes 0 to 3 of each array.
        tv_ad_view_btn[0] = (TextView) findViewById(R.id.tv_ad_view_btn_1);
        tv_ad_view_btn[1] = (TextView) findViewById(R.id.tv_ad_view_btn_2);
        tv_ad_view_btn[2] = (TextView) findViewById(R.id.tv_ad_view_btn_3);
        tv_ad_view_btn[3] = (TextView) findViewById(R.id.tv_ad_view_btn_4);
        ad_view_status[0] = (TextView) findViewById(R.id.ad_view_status_1);
        ad_view_status[1] = (TextView) findViewById(R.id.ad_view_status_2);
        ad_view_status[2] = (TextView) findViewById(R.id.ad_view_status_3);
        ad_view_status[3] = (TextView) findViewById(R.id.ad_view_status_4);
        ad_review_status[0] = (TextView) findViewById(R.id.ad_review_status_1);
        ad_review_status[1] = (TextView) findViewById(R.id.ad_review_status_2);
        ad_review_status[2] = (TextView) findViewById(R.id.ad_review_status_3);
        ad_review_status[3] = (TextView) findViewById(R.id.ad_review_status_4);

        //刷新按钮
        ImageView iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only reads the stored point keys again and works out the unlock state again; no
                // ad is requested.
                ad_refresh();
                Toast.makeText(context, getString(R.string.toast_ad_adfor_refresh), Toast.LENGTH_LONG).show();
            }
        });

        //4个广告按钮，按钮序号即积分的广告位序号
        for (int i = 0; i < 4; i++) {
            // Copied into a final local on each pass, so each listener keeps its own button number
            // 1 to 4. That number is the adid used in the point keys and the rotation key.
            final int adid = i + 1;
            tv_ad_view_btn[i].setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    requestAd(adid);
                }
            });
        }

        //banner广告位固定为ylh渠道
        mBannerContainerYlh = (ViewGroup) findViewById(R.id.mBannerContainerYlh);
        // Position id comes from the xml_bridge preferences, with a built-in default when the key
        // is absent.
        String banner_pos_id = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_banner_1", "6065111276923291");
        Logger.i(TAG, pageKey() + "->Banner->请求的广告位==" + banner_pos_id);
        // Loaded once per activity creation; after that the SDK refreshes the banner itself until
        // onDestroy destroys it.
        loadBannerAd_Ylh(banner_pos_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from stored preferences each time the screen returns to the foreground,
        // including after an ad screen closes.
        ad_refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner view created in onCreate.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        // Dismissing here keeps the spinner from outliving the activity window.
        dismissPd();
        // A null token removes every pending retry runnable, so no load restarts after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 按钮点击：按顺序轮换请求不同广告商
     */
    private void requestAd(int adid) {
        // An offline tap stops here, before the rotation key is read and before any dialog
        // appears.
        if (!Utils.isNet(context)) {
            //提示无网络无法请求广告
            Toast.makeText(context, getString(R.string.toast_no_net_ad_request), Toast.LENGTH_SHORT).show();
            return;
        }
        //请求号：0-优量汇激励 1-百度激励 2-快手激励 3-快手全屏
        int request_no = XmlChange.changeAny(context, "xml_bridge_xmlchange_" + pageKey() + "_request_btn_" + adid, 3);
        // The dialog stays up until a path caches an ad, a path gives up with hand-over off, or
        // the user cancels it with Back.
        showPd();
        // Chooses the path from the per-button value stored under
        // xml_bridge_xmlchange_<page>_request_btn_<adid>, read with 3 as the last argument; cases
        // 0 to 3 are handled.
        switch (request_no) {
            case 0:
                Logger.i(TAG, "观看广告-按钮" + adid + "：激励视频广告位-优量汇");
                // The ylh and Baidu loaders take their retry count as an argument and are called
                // with hand-over on.
                loadVideoAd_ylh(adid, ConstAds.reTimes_2, true);
                break;
            case 1:
                Logger.i(TAG, "观看广告-按钮" + adid + "：激励视频广告位-百度");
                loadVideoAd_bd(adid, ConstAds.reTimes_2, true);
                break;
            case 2:
                Logger.i(TAG, "观看广告-按钮" + adid + "：激励视频广告位-快手");
                // The Kuaishou loaders call themselves again on retry, so their counter is set
                // here rather than inside them; otherwise a leftover 0 or -1 from an earlier
                // request would apply.
                reLoadTimes_reward_ks = ConstAds.reTimes_2;
                loadVideoAd_ks(adid, true);
                break;
            case 3:
                Logger.i(TAG, "观看广告-按钮" + adid + "：全屏视频广告位-快手");
                // Same reason for the full-screen counter; after its last retry this path always
                // moves on to the ylh load.
                reLoadTimes_full_ks = ConstAds.reTimes_2;
                loadFullVideoAd_ks(adid);
                break;
        }
    }

    private void showPd() {
        // Closes any dialog from an earlier tap so only one spinner is on screen.
        dismissPd();
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setTitle(getString(R.string.refreshDialogTitle));
        pd.setMessage(getString(R.string.refreshDialogDisc));
        pd.setIcon(R.mipmap.ic_launcher);
        pd.setIndeterminate(false);
        // Back may cancel the dialog, but that only hides it; the load keeps running.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false); // 点击外部不消失
        pd.show();
    }

    private void dismissPd() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * Called at the start of every load, including each Kuaishou retry, because those retries run
     * the loader again. ylh and Baidu retries call load directly and keep the flags, so there a
     * show-fail is tracked once per chain, but on the Kuaishou paths once per attempt.
     */
    private void resetMark() {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_showfail = false;
    }

    //-----优量汇 激励视频-----
    private void loadVideoAd_ylh(final int adid, int reLoadTimes, final boolean ifReloadOtherAd) {
        resetMark();
        // onError below reads this counter; the Baidu and Kuaishou hand-overs call with hand-over
        // off, so the chain ends on this path.
        reLoadTimes_reward_ylh = reLoadTimes;
        String posId = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_reward_2", "9095818139634457");
        Logger.i(TAG, pageKey() + "->请求的广告位==reward_yls_posid=" + posId);
        // The listener refers to mRewardVideoAD, and the field is assigned before loadAD can raise
        // callbacks. The last constructor argument is passed as true.
        mRewardVideoAD = new RewardVideoAD(this, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.i(TAG, "onADLoad()-ylh-激励视频广告-广告加载成功");
            }

            @Override
            public void onVideoCached() {
                Logger.i(TAG, "onVideoCached()-ylh-激励视频广告-视频素材缓存成功");
                dismissPd();
                // Shows only an ad that has not been shown and is still valid; in either case the
                // dialog is already closed.
                if (!mRewardVideoAD.hasShown() && mRewardVideoAD.isValid()) {
                    mRewardVideoAD.showAD();
                } else {
                    Logger.i(TAG, "ylh-激励视频广告已展示或已过期");
                }
            }

            @Override
            public void onADShow() {
                Logger.i(TAG, "ylh-激励视频广告-广告展示");
            }

            @Override
            public void onADExpose() {
                Logger.i(TAG, "ylh-激励视频广告-广告曝光");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger.i(TAG, "ylh-激励视频广告-激励发放");
                // A point is credited only on the reward callback, not on show or expose.
                markAd(adid);
                if (!ifmark_etrack_exposure) {
                    // Shown tracking is tied to the reward here, once per load, with the ad
                    // object's hash code as its id.
                    AdTrackManager.trackAdShown(fromLoadPage(), mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADClick() {
                Logger.i(TAG, "ylh-激励视频广告-广告点击");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(fromLoadPage(), mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.i(TAG, "ylh-激励视频广告-视频素材播放完毕");
            }

            @Override
            public void onADClose() {
                Logger.i(TAG, "ylh-激励视频广告-激励视频广告被关闭");
            }

            @Override
            public void onError(AdError adError) {
                Logger.i(TAG, "ylh-激励视频广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(),
                        "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                // Tracked once per chain, because ylh retries reuse the same object without
                // calling resetMark.
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(fromLoadPage(), mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, adError.getErrorCode(), 103);
                    ifmark_etrack_showfail = true;
                }
                // Example with a count of 2: the first two errors each schedule a reload 2000 ms
                // later, leaving 1 and then 0. The third error takes the branch below, which sets
                // -1 and then hands over or dismisses. Any later error matches neither branch.
                if (reLoadTimes_reward_ylh > 0) {
                    Logger.i(TAG, "ylh_激励视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_reward_ylh);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the same RewardVideoAD instance, with the same listener and
                            // adid.
                            mRewardVideoAD.loadAD();
                        }
                    }, 2000);
                    // Decremented right after scheduling, before the delayed reload runs.
                    reLoadTimes_reward_ylh--;
                } else if (reLoadTimes_reward_ylh == 0) {
                    Logger.i(TAG, "ylh_激励视频广告_请求失败-重试次数到达，最终失败");
                    // Set to -1 so that a late duplicate error cannot start the hand-over twice.
                    reLoadTimes_reward_ylh--;
                    if (ifReloadOtherAd) {
                        //------优量汇广告失败，请求快手广告-------
                        reLoadTimes_reward_ks = ConstAds.reTimes_2;
                        // Kuaishou is called with hand-over off, so its own final failure ends in
                        // dismissPd instead of coming back here.
                        loadVideoAd_ks(adid, false);
                    } else {
                        // End of the chain; nothing else will close the spinner.
                        dismissPd();
                    }
                }
            }
        }, true);
        mRewardVideoAD.loadAD();
    }

    //-----百度 激励视频-----
    private void loadVideoAd_bd(final int adid, int reLoadTimes, final boolean ifReloadOtherAd) {
        resetMark();
        // Same countdown scheme as the ylh path.
        reLoadTimes_reward_bd = reLoadTimes;
        String posId = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_reward_1", "9140220");
        Logger.i(TAG, pageKey() + "->请求的广告位==reward_bd_posid=" + posId);
        // The listener reads mRewardVideoAd_bd, which is assigned before load starts any
        // callbacks.
        mRewardVideoAd_bd = new RewardVideoAd(this, posId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                Logger.i(TAG, "百度-激励视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i(TAG, "百度-激励视频广告-视频缓存成功-onVideoDownloadSuccess");
                // The dialog closes once the video is cached, whether or not isReady then allows
                // it to show.
                dismissPd();
                if (mRewardVideoAd_bd.isReady()) {
                    mRewardVideoAd_bd.setShowDialogOnSkip(true);
                    mRewardVideoAd_bd.setUseRewardCountdown(true);
                    mRewardVideoAd_bd.show();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i(TAG, "百度-激励视频广告-视频缓存失败-onVideoDownloadFailed");
                // A cache failure is routed through onAdFailed, so it spends the same retry
                // counter and hand-over as a load failure.
                onAdFailed("onVideoDownloadFailed");
            }

            @Override
            public void onAdShow() {
                Logger.i(TAG, "百度-激励视频广告-广告展示-onAdShow()");
            }

            @Override
            public void onAdClick() {
                Logger.i(TAG, "百度-激励视频广告-点击回调-onAdClick()");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(fromLoadPage(), mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onAdClose(float playScale) {
                Logger.i(TAG, "百度-激励视频广告-关闭回调-onAdClose()" + playScale);
            }

            @Override
            public void onAdFailed(String reason) {
                Logger.i(TAG, "百度-激励视频广告-广告失败-onAdFailed()" + reason);
                if (!ifmark_etrack_showfail) {
                    // This callback carries only a reason string, so 0 is passed as the error
                    // code.
                    AdTrackManager.trackAdShowFail(fromLoadPage(), mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 0, 303);
                    ifmark_etrack_showfail = true;
                }
                // Same countdown as the ylh path: retries while the counter is positive, one
                // hand-over at 0, then nothing.
                if (reLoadTimes_reward_bd > 0) {
                    Logger.i(TAG, "百度-激励视频广告-请求失败-mReLoadTimes次数：" + reLoadTimes_reward_bd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries on the same ad object after 2000 ms.
                            mRewardVideoAd_bd.load();
                        }
                    }, 2000);
                    reLoadTimes_reward_bd--;
                } else if (reLoadTimes_reward_bd == 0) {
                    Logger.i(TAG, "百度-激励视频广告-广告失败-重试次数到达，最终失败");
                    reLoadTimes_reward_bd--;
                    // The hand-over to ylh passes hand-over off, so a ylh failure then ends at its
                    // own dismissPd.
                    if (ifReloadOtherAd) {
                        //------百度广告失败，请求优量汇广告-------
                        loadVideoAd_ylh(adid, ConstAds.reTimes_2, false);
                    } else {
                        dismissPd();
                    }
                }
            }

            @Override
            public void playCompletion() {
                Logger.i(TAG, "百度-激励视频广告-播放完成回调-playCompletion()");
            }

            @Override
            public void onAdSkip(float playScale) {
                Logger.i(TAG, "百度-激励视频广告-用户点击跳过-onAdSkip()" + playScale);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                Logger.i(TAG, "百度-激励视频广告-激励视频奖励回调-onRewardVerify()" + rewardVerify);
                // Only a verified reward credits the button and counts as shown.
                if (rewardVerify) {
                    markAd(adid);
                    if (!ifmark_etrack_exposure) {
                        AdTrackManager.trackAdShown(fromLoadPage(), mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                        ifmark_etrack_exposure = true;
                    }
                }
            }
        });
        //设置下载确认弹窗的模式
        mRewardVideoAd_bd.setDownloadAppConfirmPolicy(3);
        mRewardVideoAd_bd.load();
    }

    //-----快手 激励视频-----
    private void loadVideoAd_ks(final int adid, final boolean ifReloadOtherAd) {
        // Also cleared on each retry, since retries call this method again.
        resetMark();
        String posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
        Logger.i(TAG, pageKey() + "->请求的广告位==reward_ks_posid=" + posid);
        // Long.parseLong needs the stored position id to be a plain decimal number; any other
        // value throws here before a request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(posid))
                .setBackUrl("ksad://returnback")
                .build();
        // Asks for one ad; the load callback uses only the first list element.
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i(TAG, "快手_激励视频广告_请求失败_onError: " + code + ", " + msg);
                if (!ifmark_etrack_showfail) {
                    // No ad object exists on a load failure, so 0 is passed as the id.
                    AdTrackManager.trackAdShowFail(fromLoadPage(), 0, code, 203);
                    ifmark_etrack_showfail = true;
                }
                // This method never sets the counter; requestAd or the ylh hand-over sets it
                // before the first call.
                if (reLoadTimes_reward_ks > 0) {
                    Logger.i(TAG, "快手_激励视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_reward_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs the whole loader again, which builds a new scene and clears the
                            // one-shot flags.
                            loadVideoAd_ks(adid, ifReloadOtherAd);
                        }
                    }, 2000);
                    reLoadTimes_reward_ks--;
                } else if (reLoadTimes_reward_ks == 0) {
                    Logger.i(TAG, "快手_激励视频广告_请求失败-重试次数到达，最终失败");
                    // -1 stops any further handling of errors for this request.
                    reLoadTimes_reward_ks--;
                    if (ifReloadOtherAd) {
                        //------快手广告失败，请求优量汇广告-------
                        loadVideoAd_ylh(adid, ConstAds.reTimes_2, false);
                    } else {
                        dismissPd();
                    }
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
                Logger.i(TAG, "快手_激励视频广告_请求成功_onRewardVideoResult");
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                Logger.i(TAG, "快手_激励视频广告数据请求且资源缓存成功_onRewardVideoAdLoad");
                // Dismissed before the checks below, so an empty list or a finishing activity
                // leaves no spinner and shows nothing.
                dismissPd();
                if (isFinishing() || adList == null || adList.isEmpty()) {
                    return;
                }
                // The interaction listener is attached before the show call, so the reward
                // callback can reach markAd.
                KsRewardVideoAd rewardVideoAd = adList.get(0);
                setRewardListener_ks(rewardVideoAd, adid);
                // Shown over this activity in portrait.
                rewardVideoAd.showRewardVideoAd(AdSec.this, new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build());
            }
        });
    }

    /**
     * Binds the button number and the ad object into the interaction callbacks; only
     * onRewardVerify credits a point.
     */
    private void setRewardListener_ks(final KsRewardVideoAd rewardVideoAd, final int adid) {
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i(TAG, "快手_激励视频广告_点击_onAdClicked");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(fromLoadPage(), rewardVideoAd.hashCode(), 203);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.i(TAG, "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i(TAG, "快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i(TAG, "快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long duration) {
                Logger.i(TAG, "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i(TAG, "快手_激励视频广告_获取激励_onRewardVerify");
                // Credits the button when the SDK confirms the reward, then records the shown
                // event once.
                markAd(adid);
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(fromLoadPage(), rewardVideoAd.hashCode(), 203);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                Logger.i(TAG, "快手_激励视频广告_分阶段获取激励_onRewardStepVerify " + taskType + "," + currentTaskStatus);
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                Logger.i(TAG, "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + extraRewardType);
            }
        });
    }

    //-----快手 全屏视频-----
    private void loadFullVideoAd_ks(final int adid) {
        // There is no hand-over flag on this path: after its retries are spent it always starts a
        // ylh load with hand-over off, and requestAd sets reLoadTimes_full_ks beforehand.
        resetMark();
        String posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
        Logger.i(TAG, pageKey() + "->请求的广告位==full_ks_posid=" + posid);
        // As with the rewarded scene, a non-numeric position id throws while the scene is built;
        // screenOrientation is passed as 1.
        KsScene scene = new KsScene.Builder(Long.parseLong(posid))
                .setBackUrl("ksad://returnback")
                .screenOrientation(1)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i(TAG, "快手-全屏视频广告-请求失败" + code + msg);
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(fromLoadPage(), 0, code, 202);
                    ifmark_etrack_showfail = true;
                }
                // Same countdown: at 0 it sets -1 and starts the ylh load, and the spinner stays
                // up for that load.
                if (reLoadTimes_full_ks > 0) {
                    Logger.i(TAG, "快手_全屏视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_full_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs the loader again, which also calls resetMark again.
                            loadFullVideoAd_ks(adid);
                        }
                    }, 2000);
                    reLoadTimes_full_ks--;
                } else if (reLoadTimes_full_ks == 0) {
                    Logger.i(TAG, "快手_全屏视频广告_请求失败-重试次数到达，最终失败，改用优量汇激励视频");
                    reLoadTimes_full_ks--;
                    loadVideoAd_ylh(adid, ConstAds.reTimes_2, false);
                }
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                Logger.i(TAG, "快手-全屏视频广告-数据请求成功");
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                Logger.i(TAG, "快手-全屏视频广告-数据请求且资源缓存成功");
                dismissPd();
                // The dialog is already closed, so an empty result ends the request with nothing
                // shown.
                if (isFinishing() || list == null || list.isEmpty()) {
                    return;
                }
                final KsFullScreenVideoAd fullVideoAd = list.get(0);
                // The listener is set before showFullScreenVideoAd so that play-start and click
                // events are caught.
                fullVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.i(TAG, "快手-全屏视频广告-点击-onAdClicked");
                        if (!ifmark_etrack_click) {
                            AdTrackManager.trackAdClick(fromLoadPage(), fullVideoAd.hashCode(), 202);
                            ifmark_etrack_click = true;
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        Logger.i(TAG, "快手-全屏视频广告-关闭-onPageDismiss");
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        Logger.i(TAG, "快手-全屏视频广告-播放出错-onVideoPlayError");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        Logger.i(TAG, "快手-全屏视频广告-播放完成-onVideoPlayEnd");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Logger.i(TAG, "快手-全屏视频广告-播放开始-onVideoPlayStart");
                        // The listener on this path has no reward callback, so the button is
                        // credited as soon as playback starts, even if the video is later skipped.
                        markAd(adid);
                        if (!ifmark_etrack_exposure) {
                            AdTrackManager.trackAdShown(fromLoadPage(), fullVideoAd.hashCode(), 202);
                            ifmark_etrack_exposure = true;
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.i(TAG, "快手-全屏视频广告-播放跳过-onSkippedVideo");
                    }
                });
                fullVideoAd.showFullScreenVideoAd(AdSec.this, new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build());
            }
        });
    }

    //-----优量汇 banner-----
    private void loadBannerAd_Ylh(String posId) {
        // The banner listener tracks no-ad, exposure and click events without the one-shot flags
        // the video paths use, so repeated events are each tracked.
        mBannerView = new UnifiedBannerView(this, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Logger.i(TAG, "ylh-Banner广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(),
                        "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                // 0 stands in for the id if the field is not yet assigned when the callback
                // arrives.
                AdTrackManager.trackNoAd(fromLoadPage(), mBannerView != null ? mBannerView.hashCode() : 0, error.getErrorCode(), 108);
            }

            @Override
            public void onADReceive() {
                Logger.i(TAG, "ylh-Banner广告-加载成功");
            }

            @Override
            public void onADExposure() {
                Logger.i(TAG, "ylh-Banner广告曝光时回调");
                AdTrackManager.trackAdShown(fromLoadPage(), mBannerView != null ? mBannerView.hashCode() : 0, 108);
            }

            @Override
            public void onADClosed() {
                Logger.i(TAG, "ylh-Banner广告关闭时回调");
            }

            @Override
            public void onADClicked() {
                Logger.i(TAG, "ylh-Banner广告-广告点击");
                AdTrackManager.trackAdClick(fromLoadPage(), mBannerView != null ? mBannerView.hashCode() : 0, 108);
            }

            @Override
            public void onADLeftApplication() {
                Logger.i(TAG, "ylh-Banner广告点击离开应用时回调");
            }
        });
        // The banner takes the full screen width and a height of width / 6.4, rounded; for
        // example, a 1080 px wide screen gives 1080 x 169 (168.75 rounded up).
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Removes any earlier child so the container holds only this banner.
        mBannerContainerYlh.removeAllViews();
        mBannerContainerYlh.addView(mBannerView, new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f)));
        // A refresh interval of 30 is given to the SDK before the first load.
        mBannerView.setRefresh(30);
        mBannerView.loadAD();
    }

    /**
     * Example: pageKey adsec, adid 3 and type view give xml_bridge_adsec_ad_3_view_point_key.
     */
    private String pointKey(int adid, String type) {
        return "xml_bridge_" + pageKey() + "_ad_" + adid + "_" + type + "_point_key";
    }

    /**
     * 广告位adid看完一次广告：依次记 浏览、点评1-3，最多4次
     */
    private void markAd(int adid) {
        // Finds the first of view, review, review2 and review3 that is not yet set, and sets it to
        // 1. Four credits therefore fill a button, and a fifth changes no point key.
        for (String type : POINT_TYPES) {
            int count = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", pointKey(adid, type), 0);
            // A stored zero or negative value counts as unset.
            if (count <= 0) {
                PrefXML.putPref(getApplicationContext(), "xml_bridge", pointKey(adid, type), 1);
                break;
            }
        }
        // The stamp is written even when all four keys were already set; count_point compares it
        // with the unlock stamp to decide whether to write that stamp again.
        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_" + pageKey() + "_time_update_key", SystemClock.elapsedRealtime());
        // Repaints at once, which also lets count_point record an unlock reached by this credit.
        ad_refresh();
    }

    /**
     * 显示4个广告位的浏览、点评状态和积分
     */
    private void ad_refresh() {
        for (int i = 0; i < 4; i++) {
            // Sum of the four stored values for this button; markAd writes only 1, so it counts
            // credits from 0 to 4.
            int can_click = 0;
            for (String type : POINT_TYPES) {
                can_click += (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", pointKey(i + 1, type), 0);
            }
            // Mapping of the sum: 0 means nothing watched, 1 means viewed only, 2 and 3 mean the
            // first and second review, and 4 or more means the third review.
            if (can_click == 0) {
                //浏览no 点评no
                setState(ad_view_status[i], R.string.str_adbase_ad_2_view_state_no, R.color.switch_foregroundcolor);
                setState(ad_review_status[i], R.string.str_adbase_ad_2_review_state_no, R.color.switch_foregroundcolor);
            } else {
                //浏览yes
                setState(ad_view_status[i], R.string.str_adbase_ad_2_view_state_yes, R.color.text_record_color);
                if (can_click == 1) {
                    setState(ad_review_status[i], R.string.str_adbase_ad_2_review_state_no, R.color.switch_foregroundcolor);
                } else if (can_click == 2) {
                    setState(ad_review_status[i], R.string.str_adbase_ad_2_review_state_yes, R.color.ad_red_200);
                } else if (can_click == 3) {
                    setState(ad_review_status[i], R.string.str_adbase_ad_2_review2_state_yes, R.color.ad_red_200);
                } else {
                    setState(ad_review_status[i], R.string.str_adbase_ad_2_review3_state_yes, R.color.text_record_color);
                }
            }
        }
        // Runs after the four slots are painted, so the score line is updated on every repaint.
        count_point();
    }

    /**
     * Colour is looked up through ResourcesCompat with a null theme.
     */
    private void setState(TextView tv, int strId, int colorId) {
        tv.setText(getString(strId));
        tv.setTextColor(ResourcesCompat.getColor(getResources(), colorId, null));
    }

    /**
     * 积分达到解锁分数时记录解锁时间（首次达到或有新积分时），并让下次打开下一个广告页
     */
    private void count_point() {
        // The checks run from the 8-hour threshold down, so the highest tier reached wins; for
        // example, with thresholds 10, 14 and 16, a score of 15 fails 16, passes 14 and gives 4
        // hours.
        int point_count = getPoint();
        int[] unlock = unlockPoints();
        int hours = 0;
        if (point_count >= unlock[2]) {
            hours = 8;
        } else if (point_count >= unlock[1]) {
            hours = 4;
        } else if (point_count >= unlock[0]) {
            hours = 1;
        }

        String unlock_states_zh = "未解锁";
        String unlock_states_en = "Locked";
        if (hours > 0) {
            // Both stamps are SystemClock.elapsedRealtime values, written by markAd and below, and
            // default to 0 when absent.
            long update_time = (long) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_" + pageKey() + "_time_update_key", 0L);
            long unlock_time = (long) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_" + pageKey() + "_time_key", 0L);
            // The unlock stamp is written on the first unlock, and again whenever markAd has
            // stamped a newer credit; a repaint with no new credit keeps the old stamp.
            if (unlock_time == 0 || update_time > unlock_time) {
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_" + pageKey() + "_time_key", SystemClock.elapsedRealtime());
            }
            // Written on every call that reaches a tier, not only the first, so the next-page
            // choice is set again on each repaint.
            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_all_type_key", nextPageType());
            unlock_states_zh = "已解锁" + hours + "小时";
            unlock_states_en = "Unlocked:" + hours + " hours";
        }

        // The line is chosen by whether the language code contains zh; every other language gets
        // the English text.
        String current_lx = Utils.getLanguage(getBaseContext()).getLanguage();
        boolean unlocked = hours > 0;
        if (current_lx.contains("zh")) {
            tv_ad_points.setText("已获积分:" + point_count + "分," + unlock_states_zh);
        } else {
            tv_ad_points.setText("Points earned:" + point_count + "," + unlock_states_en);
        }
        if (unlocked) {
            tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.holo_green_dark, null));
        } else {
            tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), R.color.rating_level_0, null));
        }
    }
}
