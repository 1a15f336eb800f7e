/*
 * Four buttons each request a reward or full-screen ad from the bd, ks or ylh SDK, choosing the
 * SDK and ad position by the index XmlChange.changeAny returns; when an ad pays out or is shown,
 * markAd sets the next of four PrefXML flags for that button. ad_refresh and count_point read the
 * flags back to color the status labels and store the unlock time. A ylh banner loads in onCreate,
 * and onResume fills the feed container from the first non-empty cached list. Failed loads retry
 * on the main-thread handler every two seconds, counting a per-format field down, and then may
 * hand over to another SDK.
 */
package cn.quaretec.mobilesignal.ads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import java.util.List;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import java.util.ArrayList;
import android.content.Intent;
import androidx.core.content.res.ResourcesCompat;
import android.os.SystemClock;
import com.baidu.mobads.sdk.api.RequestParameters;
import java.util.Locale;
import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.ExpressAdData;
import org.json.JSONObject;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import cn.quaretec.mobilesignal.ads.ylh.DemoBiddingC2SUtils;
import cn.quaretec.mobilesignal.ads.ylh.DemoUtil;
import cn.quaretec.mobilesignal.ads.ylh.DownloadApkConfirmDialogWebView;
import cn.quaretec.mobilesignal.ads.ylh.DownloadConfirmHelper;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import java.util.Map;
import android.graphics.Point;
import android.widget.FrameLayout;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;

/**
 * Activity base class holding the state used to track ad loading, retries,
 * click and exposure flags, and the views and handlers for the ad SDKs.
 */
public class AdBase extends AppCompatActivity {

    //TAG
    private static final String TAG = "AdBaseAdBase";

    //广告展示形式 全屏/半屏
    public static final int FullScreen = 1;
    /**
     * FullScreen and HalfScreen hold 1 and 2, the same type codes that loadFullVideoAd_ylh and the
     * interstitial listener compare type_int against to pick loadFullScreenAD/showFullScreenAD or
     * loadAD/show.
     */
    public static final int HalfScreen = 2;
    /**
     * Written by loadFullVideoAd_ylh before each load. Only 1 and 2 start a request, so any other
     * value leaves the freshly built interstitial unloaded and never shown.
     */
    private int type_int;


    //banner 整流程
    private boolean isOkBanner_bd;

    public static final int RESULT_REQUESTCODE = 1;

    //竖版视频
    public static final int VERTICAL_VIDEO_STYLE = 41;

    /**
     * Button id (1 to 4) for the bd reward ad. It is a field rather than a captured parameter
     * because the bd RewardVideoAd and its listener are built once and reused, so each
     * loadVideoAd_bd call must refresh the id the listener hands to markAd and to the ylh
     * fallback.
     */
    private int fromload_RewardAd_bd;
    /**
     * FROMLOAD_ID_1 to _4 equal the button ids 1 to 4 that markAd handles; markAd does nothing for
     * any other id.
     */
    private static final int FROMLOAD_ID_1 = 1;
    private static final int FROMLOAD_ID_2 = 2;
    private static final int FROMLOAD_ID_3 = 3;
    private static final int FROMLOAD_ID_4 = 4;

    /**
     * Retry budget for the bd full-screen video only. loadFullVideoAd_BD sets it and that ad's
     * onAdFailed counts it down. It is public, so code outside this class can read and change it.
     */
    public int mReLoadTimes; //总共重试次数
    //ks
    private int reLoadTimes_reward_ks; //重试次数
    /**
     * Retry budget for the ks feed. loadExpressAdKS overwrites it only when ifReloadOnly is true,
     * and the ks feed retries pass false, so successive attempts keep counting down one value.
     */
    private int reLoadTimes_reed_ks; //重试次数
    /**
     * Retry budget for the ks full-screen video. loadFullVideoAd_KS resets it only when flag is
     * true; its own retries pass false with 0, so the count survives each new request object.
     */
    private int reLoadTimes_full_ks; //重试次数

    /**
     * Button id the ks reward callbacks use when they show an ad or hand over to ylh. The retry
     * path passes it back into loadVideoAd_ks, so it stays the same for every attempt of one
     * chain.
     */
    private int ks_reward_loadfrom; //来自哪里点击的button加载广告
    /**
     * Button id for the ks full-screen video, read by its success and failure callbacks and fed
     * back into each retry, so markAd credits the button that started the chain.
     */
    private int ks_full_loadfrom;
    //ylh
    private int reLoadTimes_reward_ylh; //重试次数
    /**
     * Retry budgets for the ylh interstitial and (next line) ylh feed. Each is set when a load
     * starts and counted down in the failure callback; at 0 the next failure runs the final branch
     * and takes the value to -1, after which further failures fall through both branches and do
     * nothing.
     */
    private int reLoadTimes_full_ylh; //重试次数
    private int reLoadTimes_feed_ylh; //重试次数
    /**
     * Set to true by the bd feed's final failure just before it asks ylh, and cleared when ylh
     * loads or fails for good. While it is true the final ylh failure does not ask ks, which ends
     * the ylh to ks to bd to ylh chain after one round.
     */
    private boolean feedChainFromBd; //当前优量汇信息流请求是否由百度失败后发起
    //baidu
    private int reLoadTimes_reward_bd;
    /**
     * Set only when loadBannerAd_BD is called with isFirstCall 1; the banner's retries pass 0 and
     * so keep counting the same value down.
     */
    private int reLoadTimes_banner_bd;
    /**
     * Set from loadExpressAdBD's third argument: 5 when onResume preloads, 0 when the ks feed
     * hands over. With 0, the first bd failure goes straight to the ylh request.
     */
    private int reLoadTimes_feed_bd;

    //是否加载其他平台广告
    private boolean isIfReloadOtherAd_reward_ks;
    /**
     * Whether each format, after its retries are used up, asks another SDK. Handover requests pass
     * false for their own flag, which is what eventually stops a chain of handovers from looping.
     */
    private boolean ifReloadOtherAd_full_ks;
    private boolean ifReloadOtherAd_reward_ylh;
    private boolean ifReloadOtherAd_full_ylh;
    private boolean ifReloadOtherAd_reward_bd;

    private int btn_switch_ad_1, btn_switch_ad_2, btn_switch_ad_3, btn_switch_ad_4; //switch
    /**
     * Set to this activity in onCreate. LoadFeedBd casts it to Activity for
     * bindInteractionActivity, so it must stay an Activity.
     */
    private Context context;

    /**
     * Spinner dialogs, one per SDK and format, created and shown by the get_pd_* helpers right
     * before a bd or ks load and dismissed on success or at final failure. ylh requests open no
     * spinner except when ylh reward hands over to ks.
     */
    private ProgressDialog pd_ks_rewardvideo; //进度
    /**
     * Click flags set by the feed click callbacks of each SDK. onResume shows no new feed ad while
     * any of them is true, so returning from a clicked ad keeps the same view, and then it clears
     * all three.
     */
    private boolean ifClicked_ks; //是否点击过了
    /**
     * Once-per-load guards for the tracking calls of reward and full-screen ads. They are shared
     * by every SDK and both formats, and every load method resets them, so starting a new request
     * re-arms reporting for whichever ad is in flight.
     */
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;

    private ProgressDialog pd_ks_full; //进度
    private boolean ifClicked_ylh; //是否点击过了
    /**
     * The same guards for feed ads, reset by every feed load and by every display method, so a
     * shown feed ad reports exposure and click at most once until the next reset.
     */
    private boolean ifmark_etrack_feed_noad;
    private boolean ifmark_etrack_feed_showfail;
    private boolean ifmark_etrack_click; //曝光，点击
    private boolean ifmark_etrack_exposure; //曝光，点击
    private boolean ifmark_etrack_feed_exposure, ifmark_etrack_feed_click; //曝光，点击
    private ImageView iv_refresh;
    private ProgressDialog pd_bd_rewardvideo; //进度
    private boolean ifClicked_bd; //是否点击过了
    private ProgressDialog pd_bd_fullvideo;

    private LinearLayout ll_view;
    private TextView ad_view_status_1; //展示广告类型
    private TextView ad_view_status_2; //展示广告类型
    private TextView ad_view_status_3; //展示广告类型
    private TextView ad_view_status_4; //展示广告类型
    private TextView ad_review_status_1; //审核包状态 是否开启广告
    private TextView ad_review_status_2; //审核包状态 是否开启广告
    private TextView ad_review_status_3; //审核包状态 是否开启广告
    private TextView ad_review_status_4; //审核包状态 是否开启广告
    private TextView tv_ad_view_btn_1; //按钮文案
    private TextView tv_ad_view_btn_2; //按钮文案
    private TextView tv_ad_view_btn_3; //按钮文案
    private TextView tv_ad_view_btn_4; //按钮文案
    private TextView tv_ad_points; //积分


    /**
     * Overwritten by count_point with Utils.get_adbase_ad_point on every call, so it mirrors the
     * stored total rather than counting anything locally.
     */
    private int point_count = 0; //积分
    private int do_count = 0; //点击次数




    //ylh
    private RewardVideoAD mRewardVideoAD;
    //baidu
    public RewardVideoAd mRewardVideoAd_bd;
    /**
     * bd banner view. loadBannerAd_BD destroys the previous one before building the next, and
     * onDestroy destroys the last one.
     */
    private AdView adView;
    /**
     * Replaced by each loadFullVideoAd_BD call. Its retry and show steps read this field, so they
     * always act on the newest instance.
     */
    private FullScreenVideoAd mFullScreenVideoAd;
    //ks
    private List<KsRewardVideoAd> adList_ks;
    //ylh
    private NativeExpressAD nativeExpressAD;
    /**
     * Cached ylh feed views not yet shown. A load replaces the list contents; every display path
     * takes item 0 and removes it first, so a shown ad never stays in the cache.
     */
    private List<NativeExpressADView> mFeedList_YLH;
    /**
     * The ylh feed view currently on screen. It is destroyed when a new ylh batch arrives and in
     * onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * The one ylh interstitial; getIAD_FullVideo closes and destroys the previous one before
     * building a new one.
     */
    private UnifiedInterstitialAD iad;

    /**
     * Main-looper handler for every two-second retry post, so retried loads start on the UI
     * thread. onDestroy removes all pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Dialog dialog;

    // banner
    UnifiedBannerView mBannerView;
    /**
     * Holds the top banner for both the ylh path (getBanner) and the bd path (loadBannerAd_BD);
     * each clears it before adding its own view.
     */
    ViewGroup mBannerContainerYlh;
    /**
     * Shared feed slot for all three SDKs. Every display path clears it first, so at most one feed
     * ad sits in it.
     */
    private ViewGroup mExpressContainerYlh;

    /**
     * Static, so one manager is shared by every AdBase instance. loadExpressAdBD replaces it, and
     * bd feed retries reuse whichever manager is current.
     */
    private static BaiduNativeManager mBaiduNativeManager;

    /**
     * bd feed ad taken from the cache by onResume and passed to LoadFeedBd.
     */
    private ExpressResponse mBdFeedAd; //百度feed

    private KsFeedAd mKsFeedAd; //KS feed
    /**
     * Cached ks feed ads; loadExpressAdKS replaces the contents, and onResume or the load callback
     * removes item 0 before showing it.
     */
    private List<KsFeedAd> mFeedList_KS; //KS feed
    private List<ExpressResponse> mFeedList_BD; //BD feed

    /**
     * Binds the layout views and the four button handlers, starts the ylh banner, and creates the
     * empty ks reward cache and feed caches; the first feed request is made by onResume, which the
     * activity lifecycle runs after this.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.adbase);
		
		context=AdBase.this;
		
		//初始化UI元素
		tv_ad_points=(TextView)findViewById(R.id.tv_ad_points);
		ll_view=(LinearLayout)findViewById(R.id.ll_view);
		tv_ad_view_btn_1=(TextView)findViewById(R.id.tv_ad_view_btn_1);
	    tv_ad_view_btn_2=(TextView)findViewById(R.id.tv_ad_view_btn_2);
	    tv_ad_view_btn_3=(TextView)findViewById(R.id.tv_ad_view_btn_3);
	    tv_ad_view_btn_4=(TextView)findViewById(R.id.tv_ad_view_btn_4);
	    ad_view_status_1=(TextView)findViewById(R.id.ad_view_status_1);
	    ad_view_status_2=(TextView)findViewById(R.id.ad_view_status_2);
	    ad_view_status_3=(TextView)findViewById(R.id.ad_view_status_3);
	    ad_view_status_4=(TextView)findViewById(R.id.ad_view_status_4);
	    ad_review_status_1=(TextView)findViewById(R.id.ad_review_status_1);
	    ad_review_status_2=(TextView)findViewById(R.id.ad_review_status_2);
	    ad_review_status_3=(TextView)findViewById(R.id.ad_review_status_3);
	    ad_review_status_4=(TextView)findViewById(R.id.ad_review_status_4);

	    //刷新按钮
	    iv_refresh=(ImageView)findViewById(R.id.iv_refresh);
	    // The refresh button only re-reads the stored flags and points through ad_refresh; it
	    // requests no ad.
	    iv_refresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ad_refresh();
                //刷新提示
                Toast.makeText(AdBase.this,getString(R.string.toast_ad_adfor_refresh),Toast.LENGTH_LONG).show();
            }
        });

		//广告请求测试，按钮1,四级优先顺序，每次点击切换一级
	    tv_ad_view_btn_1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each button returns with a toast when Utils.isNet reports no network, before
                // XmlChange.changeAny is called, so the index is not read on an offline tap.
                if(!Utils.isNet(context)){
                    //提示无网络无法请求广告
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                    return;
                }

                //请求号：0-优量汇聚合组 1-百度 2-优量汇非聚合 3-快手
                int xmlchange_ad_request_btn_1=XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_1",3);

                String btype="";
                String ad_pos_id="";//广告位ID

                // The switch handles indices 0 to 3 and has no default branch, so any other value
                // requests nothing. All four buttons follow this layout.
                switch (xmlchange_ad_request_btn_1){
                    case 0://第1次请求：请求优量汇-聚合组，激励视频
                        Logger.i("AdBaseAdBase","观看广告-按钮1-第1次请求：激励视频广告位-优量汇-聚合组");
                        btype="reward_ylh_posid";
                        // Ad position ids are read from the xml_bridge prefs, with the literal as
                        // the default argument passed to PrefXML.getPref.
                        ad_pos_id=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_yls_reward_1","104133");
                        // The ylh reward request below credits button 1, allows 7 retries and has
                        // fallback on: after eight failed attempts it asks the ks reward ad with 2
                        // retries for button 1.
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_1->请求的广告位=="+btype+"="+ad_pos_id);
                        //广点通激励视频广告-聚合组
                        loadVideoAd_ylh(ad_pos_id,1,7,true);
                        break;
                    case 1://第2次请求：请求百度-激励视频广告
                        // The bd and ks branches open a spinner before loading; the ylh branches
                        // open none.
                        Logger.i("AdBaseAdBase","观看广告-按钮1-第2次请求：激励视频广告位-百度");
                        //请求预加载
                        get_pd_bd_rewardvideo();
                        //百度激励视频广告位
                        btype="reward_bd_posid";
                        ad_pos_id=(String)PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_bd_reward_1","9140220");
                        // Button 1 with 7 retries; if all fail and fallback is on, the ylh reward
                        // ad at xml_ad_pos_yls_reward_2 is tried for the same button. If the bd
                        // RewardVideoAd already exists, ad_pos_id is not used and the existing
                        // object reloads.
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_1->请求的广告位=="+btype+"="+ad_pos_id);
                        //百度激励视频调用
                        loadVideoAd_bd(ad_pos_id,1,7,true);
                        break;
                    case 2://第3次请求：请求广点通，全屏插屏
                        Logger.i("AdBaseAdBase","观看广告-按钮1-第3次请求：全屏插屏广告位-优量汇（非聚合）");
                        btype="full_ylh_posid";
                        ad_pos_id=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_yls_full_2","6015319231119401");
                        // Type 1 selects the full-screen interstitial, credited to button 1 on
                        // exposure, with 7 retries; with fallback true, the final failure asks the
                        // ks full-screen ad with 2 retries.
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_1->请求的广告位=="+btype+"="+ad_pos_id);
                        //广点通全屏广告-非聚合组
                        loadFullVideoAd_ylh(ad_pos_id,1,1,7,true);
                        break;
                    case 3://第4次请求：请求快手，全屏插屏
                        Logger.i("AdBaseAdBase","观看广告-按钮1-第4次请求：全屏插屏广告位-快手");
                        get_pd_ks_full();
                        btype="full_ks_posid";
                        ad_pos_id=(String)PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_ks_full_1","12006000039");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_1->请求的广告位=="+btype+"="+ad_pos_id);
                        // Button 1, 2 retries, flag true so the ks full-screen budget is reset,
                        // and fallback true so the final failure moves to the ylh full-screen ad
                        // at xml_ad_pos_yls_full_2.
                        loadFullVideoAd_KS(ad_pos_id,1,2,true,true);
                        break;
                }

            }
        });
	    //按钮2
	    tv_ad_view_btn_2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!Utils.isNet(context)){
                    //提示无网络无法请求广告
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                    return;
                }
                //请求号：0-快手 1-快手 2-优量汇 3-百度
                int xmlchange_ad_request_btn_2=XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_2",3);

                switch (xmlchange_ad_request_btn_2){
                    case 0://第1次请求：请求快手，激励视频，轮流弹窗展示
                        Logger.i("AdBaseAdBase","观看广告-按钮2-第1次请求：激励视频广告位-快手");
                        //优先使用已缓存的广告
                        if (adList_ks!=null&&!adList_ks.isEmpty()){
                            Logger.i("AdBaseAdBase","显示第2个已缓存的快手激励视频广告");
                            // A ks reward ad left over from an earlier two-ad batch is shown with
                            // no network request. Credit goes to the button that shows it,
                            // whichever button loaded it.
                            KsRewardVideoAd ros=adList_ks.get(0);
                            //将已取出的缓存对象去除
                            adList_ks.remove(ros);
                            loadRewardAdKsInList(ros,2);//快手展示
                        }else{
                            get_pd_ks_rewardvideo();
                            String btype="reward_ks_posid";
                            String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1","12006000010");
                            // Requests two ks reward ads: showRewardVideoAd shows the first and
                            // caches the other in adList_ks for the next ks step of button 2 or 4.
                            // Button 2, 2 retries, budget reset, fallback to ylh on.
                            Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_2->请求的广告位=="+btype+"="+ad_pos_id);
                            //快手激励视频广告显示接口
                            loadVideoAd_ks(ad_pos_id,2,2,2,true,true);
                        }
                        break;
                    case 1://第2次请求：请求快手，激励视频
                        Logger.i("AdBaseAdBase","观看广告-按钮2-第2次请求：激励视频广告位-快手");
                        //优先使用已缓存的广告
                        if (adList_ks!=null&&!adList_ks.isEmpty()){
                            Logger.i("AdBaseAdBase","显示第2个已缓存的快手激励视频广告");
                            KsRewardVideoAd ros=adList_ks.get(0);
                            //将已取出的缓存对象去除
                            adList_ks.remove(ros);
                            loadRewardAdKsInList(ros,2);//快手展示
                        }else{
                            get_pd_ks_rewardvideo();
                            String btype="reward_ks_posid";
                            String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1","12006000010");
                            // Same as the first case but asks for one ad, so this request leaves
                            // no spare for the cache.
                            Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_2->请求的广告位=="+btype+"="+ad_pos_id);
                            //快手激励视频广告显示接口
                            loadVideoAd_ks(ad_pos_id,1,2,2,true,true);
                        }
                        break;
                    case 2://第3次请求：请求广点通，激励视频
                        Logger.i("AdBaseAdBase","观看广告-按钮2-第3次请求：激励视频广告位-优量汇 （非聚合）");
                        // btype and ad_pos_id are declared in this case and reused without
                        // declaration by case 3, since all cases share the switch block's scope;
                        // removing or reordering this case breaks that.
                        String btype="reward_yls_posid";
                        String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_yls_reward_2","9095818139634457");

                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_2->请求的广告位=="+btype+"="+ad_pos_id);
                        //广点通渲染式激励视频广告-非聚合组
                        loadVideoAd_ylh(ad_pos_id,2,7,true);
                        break;
                    case 3://第4次请求：请求百度，全屏插屏
                        Logger.i("AdBaseAdBase","观看广告-按钮2-第4次请求：全屏插屏广告位-百度");
                        //预获取广告位
                        get_pd_bd_fullvideo();
                        btype="full_bd_posid";
                        ad_pos_id=(String)PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_bd_full_1","9149843");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_2->请求的广告位=="+btype+"="+ad_pos_id);
                        // Button id 2 goes into the parameter named isFirstCall, which onAdShow
                        // passes to markAd. 7 retries; this path has no handover to another SDK.
                        loadFullVideoAd_BD(ad_pos_id,2,7);
                        break;
                }
            }
        });
	    //按钮3
	    tv_ad_view_btn_3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!Utils.isNet(context)){
                    //提示无网络无法请求广告
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                    return;
                }
                //请求号：0-优量汇 1-百度 2-优量汇 3-百度
                int xmlchange_ad_request_btn_3=XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_3",3);

                switch (xmlchange_ad_request_btn_3){
                    case 0://第1次请求：请求广点通，激励视频
                        Logger.i("AdBaseAdBase","观看广告-按钮3-第1次请求：激励视频广告位-优量汇 （非聚合）");
                        // Declared here and reused by the later cases, which share the switch
                        // block's scope.
                        String btype="reward_yls_posid";
                        String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_yls_reward_2","9095818139634457");

                        // Non-aggregated ylh position for button 3; after eight failures the ks
                        // reward ad is asked for button 3.
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_3->请求的广告位=="+btype+"="+ad_pos_id);
                        //广点通渲染式激励视频广告-非聚合组
                        loadVideoAd_ylh(ad_pos_id,3,7,true);
                        break;
                    case 1://第2次请求：请求百度，全屏插屏

                        Logger.i("AdBaseAdBase","观看广告-按钮3-第2次请求：全屏插屏广告位-百度");
                        //预获取广告位
                        get_pd_bd_fullvideo();
                        btype="full_bd_posid";
                        ad_pos_id=(String)PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_bd_full_1","9149843");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_3->请求的广告位=="+btype+"="+ad_pos_id);
                        // bd full-screen video credited to button 3 when it shows, 7 retries, no
                        // handover.
                        loadFullVideoAd_BD(ad_pos_id,3,7);
                        break;
                    case 2://第3次请求：请求广点通，激励视频

                        Logger.i("AdBaseAdBase","观看广告-按钮3-第3次请求：激励视频广告位-优量汇-聚合组");

                        btype="reward_ylh_posid";
                        ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                "xml_ad_pos_yls_reward_1","104133");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_3->请求的广告位=="+btype+"="+ad_pos_id);
                        //广点通激励视频广告-聚合组
                        loadVideoAd_ylh(ad_pos_id,3,7,true);
                        break;
                    case 3://第4次请求：请求百度，激励视频

                        Logger.i("AdBaseAdBase","观看广告-按钮3-第4次请求：激励视频广告位-百度");
                        //请求预加载
                        get_pd_bd_rewardvideo();
                        //百度激励视频广告位
                        btype="reward_bd_posid";
                        ad_pos_id=(String)PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_bd_reward_1","9140220");
                        // Same bd reward object as button 1; only the button id stored in
                        // fromload_RewardAd_bd changes which button markAd credits.
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_3->请求的广告位=="+btype+"="+ad_pos_id);
                        //百度激励视频调用
                        loadVideoAd_bd(ad_pos_id,3,7,true);
                        break;
                }

            }
	    });
	  //按钮4
	    tv_ad_view_btn_4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!Utils.isNet(context)){
                    //提示无网络无法请求广告
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                    return;
                }
                //请求号：0-优量汇 1-快手 2-快手 3-快手
                int xmlchange_ad_request_btn_4=XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_4",3);

                switch (xmlchange_ad_request_btn_4){
                    case 0://第1次请求：请求qdt，全屏插屏

                        Logger.i("AdBaseAdBase","观看广告-按钮4-第1次请求：全屏插屏广告位-优量汇-聚合组");

                        // Declared here and reused by the later cases, which share the switch
                        // block's scope.
                        String btype="full_ylh_posid";
                        String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                "xml_ad_pos_yls_full_1","104167");
                        // Aggregated ylh position, type 1 full-screen, credited to button 4; final
                        // failure hands over to ks full-screen.
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_4->请求的广告位=="+btype+"="+ad_pos_id);
                        //广点通全屏广告-聚合组
                        loadFullVideoAd_ylh(ad_pos_id,1,4,7,true);
                        break;
                    case 1://第2次请求：请求快手，全屏插屏

                        Logger.i("AdBaseAdBase","观看广告-按钮4-第2次请求：全屏插屏广告位-快手");
                        get_pd_ks_full();
                        btype="full_ks_posid";
                        ad_pos_id=(String)PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_ks_full_1","12006000039");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_4->请求的广告位=="+btype+"="+ad_pos_id);
                        // Button 4, 2 retries, budget reset, and fallback to the ylh full-screen
                        // ad with type 1 for button 4.
                        loadFullVideoAd_KS(ad_pos_id,4,2,true,true);
                        break;
                    case 2://第3次请求：请求快手，激励视频，轮流弹窗展示

                        Logger.i("AdBaseAdBase","观看广告-按钮4-第3次请求：激励视频广告位-快手");

                        //优先使用已缓存的广告
                        if (adList_ks!=null&&!adList_ks.isEmpty()){
                            Logger.i("AdBaseAdBase","显示第2个已缓存的快手激励视频广告");
                            KsRewardVideoAd ros=adList_ks.get(0);
                            //将已取出的缓存对象去除
                            adList_ks.remove(ros);
                            loadRewardAdKsInList(ros,4);//快手展示
                        }else{
                            get_pd_ks_rewardvideo();
                            btype="reward_ks_posid";
                            ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1","12006000010");
                            // Two ks reward ads for button 4; the spare is cached and can be shown
                            // by the next ks step of button 2 or 4.
                            Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_4->请求的广告位=="+btype+"="+ad_pos_id);
                            //快手激励视频广告显示接口
                            loadVideoAd_ks(ad_pos_id,2,4,2,true,true);
                        }
                        break;
                    case 3://第4次请求：请求快手，激励视频

                        Logger.i("AdBaseAdBase","观看广告-按钮4-第4次请求：激励视频广告位-快手");

                        //优先使用已缓存的广告
                        if (adList_ks!=null&&!adList_ks.isEmpty()){
                            Logger.i("AdBaseAdBase","显示第2个已缓存的快手激励视频广告");
                            KsRewardVideoAd ros=adList_ks.get(0);
                            //将已取出的缓存对象去除
                            adList_ks.remove(ros);
                            loadRewardAdKsInList(ros,4);//快手展示
                        }else{
                            get_pd_ks_rewardvideo();
                            btype="reward_ks_posid";
                            ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1","12006000010");
                            Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_4->请求的广告位=="+btype+"="+ad_pos_id);
                            //快手激励视频广告显示接口
                            loadVideoAd_ks(ad_pos_id,1,4,2,true,true);
                        }

                        break;
                }

            }
	    });
		
		//实例化
		adList_ks=new ArrayList<>();

		//广点通banner
		mBannerContainerYlh=(ViewGroup)this.findViewById(R.id.mBannerContainerYlh);
        //banner广告位固定设定为ylh渠道
        String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_banner_1","6065111276923291");
        Logger.i("AdBaseAdBase","adbase->Banner->请求的广告位=="+"banner_yls_posid"+"="+ad_pos_id);
        // The banner always goes through the ylh SDK here; getBanner builds the view and loadAD
        // starts the request.
        loadBannerAd_Ylh(ad_pos_id);

		
		//Feeds
		mFeedList_YLH=new ArrayList<NativeExpressADView>();//ylh原生广告对象列表
		mExpressContainerYlh=(ViewGroup)this.findViewById(R.id.express_container);
		//快手
	    mFeedList_KS=new ArrayList<KsFeedAd>();//ks原生广告对象列表
		//百度
		mFeedList_BD=new ArrayList<ExpressResponse>();//原生广告对象列表
	}

    /**
     * Each get_pd_* helper builds a new cancelable spinner that ignores outside touches and shows
     * it at once. The field then points at the newest dialog, and the dismiss calls in the
     * callbacks act on that one.
     */
    private void get_pd_ks_full() {
        pd_ks_full = new ProgressDialog(context);
        pd_ks_full.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_ks_full.setTitle(getString(R.string.refreshDialogTitle));
        pd_ks_full.setMessage(getString(R.string.refreshDialogDisc));
        pd_ks_full.setIcon(R.mipmap.ic_launcher);
        pd_ks_full.setIndeterminate(false);
        pd_ks_full.setCancelable(true);
        pd_ks_full.setCanceledOnTouchOutside(false); // 点击外部不消失
        pd_ks_full.show();
    }

    /**
     * Spinner for the ks reward load; closed in onRewardVideoAdLoad or at the final failure.
     */
    private void get_pd_ks_rewardvideo() {
        pd_ks_rewardvideo = new ProgressDialog(context);
        pd_ks_rewardvideo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_ks_rewardvideo.setTitle(getString(R.string.refreshDialogTitle));
        pd_ks_rewardvideo.setMessage(getString(R.string.refreshDialogDisc));
        pd_ks_rewardvideo.setIcon(R.mipmap.ic_launcher);
        pd_ks_rewardvideo.setIndeterminate(false);
        pd_ks_rewardvideo.setCancelable(true);
        pd_ks_rewardvideo.setCanceledOnTouchOutside(false); // 点击外部不消失
        pd_ks_rewardvideo.show();
    }

    /**
     * Spinner for the bd reward load; closed in onAdLoaded, when showVideo_bd cannot show, or at
     * the final failure.
     */
    private void get_pd_bd_rewardvideo() {
        pd_bd_rewardvideo = new ProgressDialog(context);
        pd_bd_rewardvideo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_bd_rewardvideo.setTitle(getString(R.string.refreshDialogTitle));
        pd_bd_rewardvideo.setMessage(getString(R.string.refreshDialogDisc));
        pd_bd_rewardvideo.setIcon(R.mipmap.ic_launcher);
        pd_bd_rewardvideo.setIndeterminate(false);
        pd_bd_rewardvideo.setCancelable(true);
        pd_bd_rewardvideo.setCanceledOnTouchOutside(false); // 点击外部不消失
        pd_bd_rewardvideo.show();
    }

    /**
     * Spinner for the bd full-screen load; closed after the video caches, when showFullVideo_bd
     * cannot show, or at final failure.
     */
    private void get_pd_bd_fullvideo() {
        pd_bd_fullvideo = new ProgressDialog(context);
        pd_bd_fullvideo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_bd_fullvideo.setTitle(getString(R.string.refreshDialogTitle));
        pd_bd_fullvideo.setMessage(getString(R.string.refreshDialogDisc));
        pd_bd_fullvideo.setIcon(R.mipmap.ic_launcher);
        pd_bd_fullvideo.setIndeterminate(false);
        pd_bd_fullvideo.setCancelable(true);
        pd_bd_fullvideo.setCanceledOnTouchOutside(false); // 点击外部不消失
        pd_bd_fullvideo.show();
    }

    /**
     * Refreshes labels and points, then fills the feed slot from the caches in the order ylh, ks,
     * bd, or requests ylh when all are empty. When a cache runs dry after its ad is taken, the
     * next SDK's batch is requested without showing, so a later resume has something ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("AdBaseAdBase", "----onResume()----");
        // Runs on every resume, so points earned while another screen was on top show up here.
        ad_refresh();
        // 缓存的信息流按 优量汇 -> 快手 -> 百度 的顺序显示，都没有时重新请求优量汇
        List<NativeExpressADView> mFeedList_YLH = this.mFeedList_YLH;
        // The body re-reads this.mFeedList_YLH, which is the same list the local copy checks.
        if (mFeedList_YLH != null && !mFeedList_YLH.isEmpty()) {
            // A set click flag means the user is returning from a clicked feed ad, so the shown ad
            // stays; the flags are cleared at the end either way.
            if (!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                Logger.i("AdBaseAdBase", "执行到这1----显示YLH_信息流");
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList.isEmpty()：" + this.mFeedList_YLH.isEmpty());
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList大小：" + this.mFeedList_YLH.size());
                // Also stored in nativeExpressADView, so the next ylh batch and onDestroy destroy
                // this view.
                NativeExpressADView view = nativeExpressADView = this.mFeedList_YLH.get(0);
                this.mFeedList_YLH.remove(view);
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList大小：" + this.mFeedList_YLH.size());
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList_YLH.isEmpty()：" + this.mFeedList_YLH.isEmpty());
                customLoadFeedYLH(nativeExpressADView);
                if (this.mFeedList_YLH.isEmpty()) {
                    String pref = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                    Logger.i("AdBaseAdBase", "onResume()->信息流->请求的广告位==feed1_ks_posid=" + pref);
                    // Preloads three ks feed ads without showing (isShow false); ifReloadOnly true
                    // sets the ks feed retry budget to 2.
                    loadExpressAdKS(pref, 3, 0, 2, true, false);
                }
            }
        } else {
            List<KsFeedAd> mFeedList_KS = this.mFeedList_KS;
            if (mFeedList_KS != null && !mFeedList_KS.isEmpty()) {
                if (!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                    Logger.i("AdBaseAdBase", "执行到这2----显示KS_信息流");
                    Logger.i("AdBaseAdBase", "onResume_快手_信息流 mFeedList.isEmpty()：" + this.mFeedList_KS.isEmpty());
                    Logger.i("AdBaseAdBase", "onResume_快手_信息流 mFeedList大小：" + this.mFeedList_KS.size());
                    KsFeedAd ad = mKsFeedAd = this.mFeedList_KS.get(0);
                    this.mFeedList_KS.remove(ad);
                    Logger.i("AdBaseAdBase", "onResume_快手_信息流 mFeedList大小：" + this.mFeedList_KS.size());
                    Logger.i("AdBaseAdBase", "onResume_快手_信息流 mFeedList_KS.isEmpty()：" + this.mFeedList_KS.isEmpty());
                    customLoadFeedKS(mKsFeedAd);
                    if (this.mFeedList_KS.isEmpty()) {
                        // Position for the bd preload that runs when the ks cache has just been
                        // emptied.
                        String pref = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_feed_2", "BD_FEED_POS_ID_PLACEHOLDER");
                        Logger.i("AdBaseAdBase", "onResume()->信息流->请求的广告位==feed1_bd_posid=" + pref);
                        // Preloads bd feed ads with 5 retries and autoexposure false, so a
                        // first-try success only fills the cache; a retried load passes true and
                        // does display.
                        loadExpressAdBD(pref, 0, 5, false);
                    }
                }
            } else {
                List<ExpressResponse> mFeedList_BD = this.mFeedList_BD;
                if (mFeedList_BD != null && !mFeedList_BD.isEmpty()) {
                    if (!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                        Logger.i("AdBaseAdBase", "执行到这3----显示BD_信息流");
                        Logger.i("AdBaseAdBase", "onResume_百度_信息流 mFeedList.isEmpty()：" + this.mFeedList_BD.isEmpty());
                        Logger.i("AdBaseAdBase", "onResume_百度_信息流 mFeedList大小：" + this.mFeedList_BD.size());
                        ExpressResponse response = mBdFeedAd = this.mFeedList_BD.get(0);
                        this.mFeedList_BD.remove(response);
                        Logger.i("AdBaseAdBase", "onResume_百度_信息流 mFeedList大小：" + this.mFeedList_BD.size());
                        Logger.i("AdBaseAdBase", "onResume_百度_信息流 mFeedList_BD.isEmpty()：" + this.mFeedList_BD.isEmpty());
                        // The ylh refill starts before the bd ad is shown; with pXNeedShow false
                        // its onADLoaded only fills mFeedList_YLH and does not replace the bd ad.
                        if (this.mFeedList_BD.isEmpty()) {
                            requestFeedAd_YLH(false);
                        }
                        LoadFeedBd(context, mBdFeedAd);
                    }
                } else {
                    Logger.i("AdBaseAdBase", "执行到这0----请求ylh_信息流");
                    // Nothing cached anywhere: request ylh and show the first ad when it arrives.
                    requestFeedAd_YLH(true);
                }
            }
        }
        // Cleared after the checks, so one click holds the feed for a single resume only.
        ifClicked_bd = false;
        ifClicked_ylh = false;
        ifClicked_ks = false;
    }

    /**
     * For each button, adds its four flags (view, review, review2, review3) and picks label text
     * and color from the total. Example: flags 1,1,1,0 give 3, selecting the review2 text in
     * ad_red_200. A total of 1 updates only the view label, and totals outside 0 to 4 change
     * nothing. Ends with count_point.
     */
    private void ad_refresh() {
        //【.1】adbase-ad-1广告
        /**
         * 01.判断adbase-ad-1广告是否可以点击
         */
        int can_click_1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_view_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review2_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review3_point_key", 0);
        /**
         * 02.结果判断
         */
        if (can_click_1 == 1) {
            //浏览yes
            //点评no
            ad_view_status_1.setText(getString(R.string.str_adbase_ad_1_view_state_yes));
            // A total of 1 leaves ad_review_status_1 as the layout or an earlier call set it.
            ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_1 == 2) {
            //浏览yes
            //点评yes
            ad_view_status_1.setText(getString(R.string.str_adbase_ad_1_view_state_yes));
            ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_1.setText(getString(R.string.str_adbase_ad_1_review_state_yes));
            ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_1 == 3) {
            //浏览yes
            //点评yes
            ad_view_status_1.setText(getString(R.string.str_adbase_ad_1_view_state_yes));
            ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_1.setText(getString(R.string.str_adbase_ad_1_review2_state_yes));
            ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_1 == 4) {
            //浏览yes
            //点评yes
            ad_view_status_1.setText(getString(R.string.str_adbase_ad_1_view_state_yes));
            ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_1.setText(getString(R.string.str_adbase_ad_1_review3_state_yes));
            ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_1 == 0) {
            //浏览no
            //点评no
            ad_view_status_1.setText(getString(R.string.str_adbase_ad_2_view_state_no));
            ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
            ad_review_status_1.setText(getString(R.string.str_adbase_ad_2_review_state_no));
            ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
        }

        //【.2】adbase-ad-2广告
        /**
         * 01.判断adbase-ad-2广告是否可以点击
         */
        int can_click_2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_view_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review2_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review3_point_key", 0);
        /**
         * 02.结果判断
         */
        if (can_click_2 == 1) {
            //浏览yes
            //点评no
            ad_view_status_2.setText(getString(R.string.str_adbase_ad_2_view_state_yes));
            // Button 2 uses the same mapping with its own keys and strings.
            ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_2 == 2) {
            //浏览yes
            //点评yes
            ad_view_status_2.setText(getString(R.string.str_adbase_ad_2_view_state_yes));
            ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_2.setText(getString(R.string.str_adbase_ad_2_review_state_yes));
            ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_2 == 3) {
            //浏览yes
            //点评yes
            ad_view_status_2.setText(getString(R.string.str_adbase_ad_2_view_state_yes));
            ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_2.setText(getString(R.string.str_adbase_ad_2_review2_state_yes));
            ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_2 == 4) {
            //浏览yes
            //点评yes
            ad_view_status_2.setText(getString(R.string.str_adbase_ad_2_view_state_yes));
            ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_2.setText(getString(R.string.str_adbase_ad_2_review3_state_yes));
            ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_2 == 0) {
            //浏览no
            //点评no
            ad_view_status_2.setText(getString(R.string.str_adbase_ad_2_view_state_no));
            ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
            ad_review_status_2.setText(getString(R.string.str_adbase_ad_2_review_state_no));
            ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
        }

        //【.3】adbase-ad-3广告
        /**
         * 01.判断adbase-ad-3广告是否可以点击
         */
        int can_click_3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_view_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review2_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review3_point_key", 0);
        /**
         * 02.结果判断
         */
        if (can_click_3 == 1) {
            //浏览yes
            //点评no
            ad_view_status_3.setText(getString(R.string.str_adbase_ad_3_view_state_yes));
            ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_3 == 2) {
            //浏览yes
            //点评yes
            ad_view_status_3.setText(getString(R.string.str_adbase_ad_3_view_state_yes));
            ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_3.setText(getString(R.string.str_adbase_ad_3_review_state_yes));
            ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_3 == 3) {
            //浏览yes
            //点评yes
            ad_view_status_3.setText(getString(R.string.str_adbase_ad_3_view_state_yes));
            ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_3.setText(getString(R.string.str_adbase_ad_3_review2_state_yes));
            ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_3 == 4) {
            //浏览yes
            //点评yes
            ad_view_status_3.setText(getString(R.string.str_adbase_ad_3_view_state_yes));
            ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_3.setText(getString(R.string.str_adbase_ad_3_review3_state_yes));
            ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_3 == 0) {
            //浏览no
            //点评no
            ad_view_status_3.setText(getString(R.string.str_adbase_ad_3_view_state_no));
            ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
            ad_review_status_3.setText(getString(R.string.str_adbase_ad_3_review_state_no));
            ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
        }

        //【.4】adbase-ad-4广告
        /**
         * 01.判断adbase-ad-4广告是否可以点击
         */
        int can_click_4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_view_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review2_point_key", 0) + (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review3_point_key", 0);
        /**
         * 02.结果判断
         */
        if (can_click_4 == 1) {
            //浏览yes
            //点评no
            ad_view_status_4.setText(getString(R.string.str_adbase_ad_4_view_state_yes));
            ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_4 == 2) {
            //浏览yes
            //点评yes
            ad_view_status_4.setText(getString(R.string.str_adbase_ad_4_view_state_yes));
            ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_4.setText(getString(R.string.str_adbase_ad_4_review_state_yes));
            ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_4 == 3) {
            //浏览yes
            //点评yes
            ad_view_status_4.setText(getString(R.string.str_adbase_ad_4_view_state_yes));
            ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_4.setText(getString(R.string.str_adbase_ad_4_review2_state_yes));
            ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ad_red_200, null));
        } else if (can_click_4 == 4) {
            //浏览yes
            //点评yes
            ad_view_status_4.setText(getString(R.string.str_adbase_ad_4_view_state_yes));
            ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
            ad_review_status_4.setText(getString(R.string.str_adbase_ad_4_review3_state_yes));
            ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));
        } else if (can_click_4 == 0) {
            //浏览no
            //点评no
            ad_view_status_4.setText(getString(R.string.str_adbase_ad_4_view_state_no));
            ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
            ad_review_status_4.setText(getString(R.string.str_adbase_ad_4_review_state_no));
            ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
        }
        // Runs after the labels so the points line reflects the same stored state.
        count_point();
    }

    /**
     * Only forwards to super; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Releases the ylh feed view, ylh banner, ylh interstitial and bd banner, each only if it
	 * exists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (nativeExpressADView != null) {
			nativeExpressADView.destroy();
		}

		if (mBannerView != null) {
			mBannerView.destroy();
		}

		if (iad != null) {
			iad.destroy();
		}

		if (adView != null) {
			adView.destroy();
		}

		 // Drops every pending retry post, so no delayed load runs against a destroyed activity.
		 handler.removeCallbacksAndMessages(null);

	}

	/**
	 * Maps the stored point total to an unlock label: 8 to 11 shows 1 hour, 12 to 15 shows 4, 16
	 * or more shows 8, below 8 stays locked. Each unlocked band writes SystemClock.elapsedRealtime
	 * (milliseconds since boot) to the time key and 2 to the type key, so every call while
	 * unlocked moves the stored time to now.
	 */
	private void count_point(){

		// Read fresh on each call; markAd and ad_refresh both end here, so the label follows every
		// credit.
		point_count = Utils.get_adbase_ad_point(AdBase.this);
		int ad_points = point_count;
		//界面显示积分状态
		String unlock_states_zh,unlock_states_en;
		// Kept when the total is under 8, so the color branch below picks rating_level_0.
		unlock_states_zh = "未解锁";
		unlock_states_en = "Locked";

		// Chinese text is used when the language code contains zh; every other language gets the
		// English line.
		Locale sysLanguage = Utils.getLanguage(getBaseContext());
		String current_lx = sysLanguage.getLanguage();

		// Example: 10 points lands in this band and shows one hour; 12 skips it and falls to the
		// next.
		if(ad_points >=8 && ad_points < 12 ){
			PrefXML.putPref(
					getApplicationContext(),
					"xml_bridge",
					"xml_bridge_ad_adbase_time_key",
					SystemClock.elapsedRealtime());//长整型

			PrefXML.putPref(
					getApplicationContext(),
					"xml_bridge",
					"xml_bridge_ad_all_type_key",
					2);

			unlock_states_zh = "已解锁"+1+"小时";
			unlock_states_en = "Unlocked:"+1+" hours";
		}else if(ad_points >=12 && ad_points < 16 ){
			// Same writes as the first band; only the label changes.
			PrefXML.putPref(
					getApplicationContext(),
					"xml_bridge",
					"xml_bridge_ad_adbase_time_key",
					SystemClock.elapsedRealtime());//长整型
			PrefXML.putPref(
					getApplicationContext(),
					"xml_bridge",
					"xml_bridge_ad_all_type_key",
					2);

			unlock_states_zh = "已解锁"+4+"小时";
			unlock_states_en = "Unlocked:"+4+" hours";
		}else if(ad_points >=8){
			PrefXML.putPref(
					getApplicationContext(),
					"xml_bridge",
					"xml_bridge_ad_adbase_time_key",
					SystemClock.elapsedRealtime());//长整型

			PrefXML.putPref(
					getApplicationContext(),
					"xml_bridge",
					"xml_bridge_ad_all_type_key",
					2);

			unlock_states_zh = "已解锁"+8+"小时";
			unlock_states_en = "Unlocked:"+8+" hours";
		}


		// point_count is printed as read, whatever band it fell into.
		if (current_lx.contains("zh")) {
			tv_ad_points.setText( "已获积分:" + point_count +"分,"+unlock_states_zh);

			// The color is chosen from the label text, so the unlock strings must keep the 已解锁 and
			// Unlocked: markers.
			if(unlock_states_zh.contains("已解锁")){
				tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.holo_green_dark,null));
			}else{
				tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), R.color.rating_level_0, null));
			}

		}else{
			tv_ad_points.setText( "Points earned:" + point_count +","+unlock_states_en);

			if(unlock_states_en.contains("Unlocked:")){
				tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.holo_green_dark,null));
			}else{
				tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), R.color.rating_level_0, null));
			}
		}
	}

	/** 拉取模版广告 */
	private void requestFeedAd_YLH(boolean Autoexposure_flag) {
		// Feed块广告-按XmlChange返回的序号选择广告位
		int change_xml_bridge_xmlchange_adbase_feed_ad = XmlChange.changeAny(this,"xml_bridge_xmlchange_adbase_feed_ad",3);

		// Picks one of four ylh feed positions by the XmlChange index. Every case asks for 3 ads
		// with -1 and -2 as size arguments and 5 retries; only the pref key differs, and
		// Autoexposure_flag passes through as pXNeedShow.
		switch(change_xml_bridge_xmlchange_adbase_feed_ad) {
			case 0:
				// 请求Feed广告-第一个组-优量汇
				String feed_group_yls_posid = (String) PrefXML.getPref(
						getApplicationContext(),
						"xml_bridge",
						"xml_ad_pos_yls_feed_g",
						"YOUR_YLH_FEED_GROUP_POS_ID");
				Logger.i("AdBaseAdBase",
						"adbase->信息流->请求的广告位==feed_group_yls_posid="+feed_group_yls_posid);
				// With 5 retries, six failed attempts lead to the ks handover unless bd started
				// this request.
				loadExpressAdYlh(feed_group_yls_posid,3,-1,-2,5,Autoexposure_flag);
				Logger.i("AdBaseAdBase", "信息流-第1个广告位");
				// 请求Feed广告-第一个组-结束
				break;

			case 1:
				// 请求Feed广告-第二个组-优量汇
				String feed2_yls_posid = (String) PrefXML.getPref(
						getApplicationContext(),
						"xml_bridge",
						"xml_ad_pos_yls_feed_2",
						"YOUR_YLH_FEED_2_POS_ID");
				Logger.i("AdBaseAdBase",
						"adbase->信息流->请求的广告位==feed2_yls_posid="+feed2_yls_posid);
				loadExpressAdYlh(feed2_yls_posid,3,-1,-2,5,Autoexposure_flag);
				Logger.i("AdBaseAdBase", "信息流-第2个广告位");
				//请求Feed广告-第二个组-结束
				break;

			case 2:
				// 请求Feed广告-第三个组-优量汇
				String feed3_yls_posid = (String) PrefXML.getPref(
						getApplicationContext(),
						"xml_bridge",
						"xml_ad_pos_yls_feed_3",
						"YOUR_YLH_FEED_3_POS_ID");
				Logger.i("AdBaseAdBase",
						"adbase->信息流->请求的广告位==feed3_yls_posid="+feed3_yls_posid);
				loadExpressAdYlh(feed3_yls_posid,3,-1,-2,5,Autoexposure_flag);
				Logger.i("AdBaseAdBase", "信息流-第3个广告位");
				// 请求Feed广告-第三个组-结束
				break;

			case 3:
				// 请求Feed广告-第四个组-优量汇
				String feed1_yls_posid = (String) PrefXML.getPref(
						getApplicationContext(),
						"xml_bridge",
						"xml_ad_pos_yls_feed_1",
						"YOUR_YLH_FEED_1_POS_ID");
				Logger.i("AdBaseAdBase",
						"adbase->信息流->请求的广告位==feed1_yls_posid="+feed1_yls_posid);
				loadExpressAdYlh(feed1_yls_posid,3,-1,-2,5,Autoexposure_flag);
				Logger.i("AdBaseAdBase", "信息流-第4个广告位");
				// 请求Feed广告-第四个组-结束
				break;

			// Indices outside 0 to 3 reuse the group position, so a request is always made.
			default:
				// 其他序号-使用第一个组的广告位
				String feed_group_yls_posid_default = (String) PrefXML.getPref(
						getApplicationContext(),
						"xml_bridge",
						"xml_ad_pos_yls_feed_g",
						"YOUR_YLH_FEED_GROUP_POS_ID");
				Logger.i("AdBaseAdBase",
						"adbase->信息流->请求的广告位==feed_group_yls_posid_default="+feed_group_yls_posid_default);
				loadExpressAdYlh(feed_group_yls_posid_default,3,-1,-2,5,Autoexposure_flag);
				Logger.i("AdBaseAdBase", "信息流-第1个广告位");
		}
	}

	/**
	 * Resets the feed guards, stores the retry budget, builds a new static native manager for
	 * codeID, and starts the load with the given autoexposure setting.
	 */
	private void loadExpressAdBD(String codeID, int reLoadTimes_xy,int reLoadTimes,boolean Autoexposure_flag) {
		//用于标记是否已经触发的各类事件
		ifmark_etrack_feed_exposure = false;
		ifmark_etrack_feed_click = false;
		ifmark_etrack_feed_noad = false;
		ifmark_etrack_feed_showfail = false;

		// Example: onResume passes 5, giving five retries before the ylh handover; the ks handover
		// passes 0, giving none.
		reLoadTimes_feed_bd = reLoadTimes;
		//step1:原生Feed广告
		mBaiduNativeManager = new BaiduNativeManager(context, codeID);
		// The manager must be assigned first, because loadExpressFeedAd_BD and its retries load
		// through the static field.
		loadExpressFeedAd_BD(context,Autoexposure_flag);
	}

	/**
	 * Loads bd express feed ads through the current static manager. Success replaces mFeedList_BD
	 * and shows the first ad only when Autoexposure_flag is true. Failure retries every two
	 * seconds while reLoadTimes_feed_bd is positive; at 0 it marks feedChainFromBd and asks ylh
	 * once.
	 */
	private void loadExpressFeedAd_BD(Context mContext,boolean Autoexposure_flag) {
		// Built on every call, including every retry, and passed with the listener to
		// loadExpressAd at the end.
		RequestParameters requestParameters = new RequestParameters
				.Builder()
				// 设置下载前的确认策略
				.downloadAppConfirmPolicy(1)
				.build();

		// The listener is built per call and captures Autoexposure_flag and mContext for that
		// attempt.
		BaiduNativeManager.ExpressAdListener listener = new BaiduNativeManager.ExpressAdListener() {

			@Override
			public void onNativeLoad(List<ExpressResponse> expressResponseList) {
				Logger.i("AdBaseAdBase", "百度-信息流广告-广告数据加载成功");

				// A null or empty batch returns before the cache is touched, so earlier cached ads
				// survive.
				if (expressResponseList == null || expressResponseList.size() == 0) {
					Logger.i("AdBaseAdBase", "百度_信息流_广告数据为空");
					return;
				}
				//存储广告数据
				mFeedList_BD.clear();
				// The cache is cleared just above, so it holds only the latest batch.
				mFeedList_BD.addAll(expressResponseList);
				Logger.i("AdBaseAdBase", "百度_信息流 mFeedList大小："+mFeedList_BD.size());

				//取出第一条数据展示
				if(Autoexposure_flag) {
					// Removes the shown ad from the cache so onResume cannot show it twice.
					ExpressResponse ad = mFeedList_BD.get(0);
					mFeedList_BD.remove(ad);
					LoadFeedBd(mContext,ad);
				}

			}

			@Override
			public void onNoAd(int i, String s) {
				Logger.i("AdBaseAdBase", "百度_信息流_广告数据请求失败" + i + s);

				//traceevent_feed_noad
				if(!ifmark_etrack_feed_noad){
					// Reported once per cycle: retries call loadExpressFeedAd_BD directly and do
					// not reset the guard.
					AdTrackManager.trackNoAd(111,0, i, 304);
					ifmark_etrack_feed_noad = true;//标记已发送
				}

				// Example with 5: failures 1 to 5 retry and count down to 0, the sixth asks ylh
				// and leaves -1, and later failures do nothing.
				if (reLoadTimes_feed_bd > 0) {//失败重拉
					Logger.i("AdBaseAdBase", "百度_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_bd);
					// 在此重新调用loadExpressFeedAd_BD继续请求
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Retries always pass true, so an ad loaded by a retry is shown even
							// if the first call was a silent preload.
							loadExpressFeedAd_BD(mContext,true);
						}
					}, 2000);

					reLoadTimes_feed_bd--;
				}else if (reLoadTimes_feed_bd == 0) {
					Logger.i("AdBaseAdBase", "百度_信息流_广告数据请求失败-重试次数到达，最终失败");
					Logger.i("AdBaseAdBase", "百度重试次数到达，换成优量汇请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");

					// 百度达到最大重试次数，换平台优量汇重新请求一次
					feedChainFromBd = true;
					// feedChainFromBd was set just before, so this request's final failure skips
					// the ks step and the chain ends.
					requestFeedAd_YLH(true);

					reLoadTimes_feed_bd--;
				}

			}

			// 渲染失败的回调
			@Override
			public void onNativeFail(int errorCode, String msg) {
				Logger.i("AdBaseAdBase", "百度_信息流_渲染广告失败" + msg + "errorCode:" + errorCode);

				//traceevent_feed_showfail
				if(!ifmark_etrack_feed_showfail){
					// Render failures only report; they start no retry or handover.
					AdTrackManager.trackAdShowFail(111,0, errorCode, 304);
					ifmark_etrack_feed_showfail = true;//标记已发送
				}

			}

			// 视频下载完成的回调
			@Override
			public void onVideoDownloadSuccess() {
				Logger.i("AdBaseAdBase", "百度-信息流广告-视频下载完成");
			}

			// 视频下载失败的回调
			@Override
			public void onVideoDownloadFailed() {
				Logger.i("AdBaseAdBase", "百度-信息流广告-视频下载失败");
			}

			@Override
			public void onLpClosed() {
				Logger.i("AdBaseAdBase", "百度-信息流广告-关闭广告");
			}

		};

		// 请求原生feed广告
		mBaiduNativeManager.loadExpressAd(requestParameters, listener);
	}

    /******************** 百度start ********************/
    //百度信息流--------------------------------------

    private void LoadFeedBd(Context context, ExpressResponse adResponse) {
        // Shows one bd feed ad in the shared slot: re-arms the feed guards, clears the slot, wires
        // interaction, download and dislike listeners, renders, and adds the view. A click sets
        // ifClicked_bd so onResume keeps the ad; a dislike choice empties the slot.
        final ExpressResponse response = adResponse;
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;

        // Clearing first keeps the one-ad-per-slot rule whichever SDK filled it before.
        if (mExpressContainerYlh.getChildCount() > 0) {
            mExpressContainerYlh.removeAllViews();
        }


        // Both info strings are only logged; getAdInfo returns null when the response has no ad
        // data.
        Logger.i("AdBaseAdBase", "百度-信息流广告信息1---->" + getAdInfo(adResponse));
        Logger.i("AdBaseAdBase", "百度-信息流广告信息2---->" + getAdInfo2(adResponse));


        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdExposed() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-广告曝光-onADExposed");
                // Guarded so repeated exposure callbacks report once per displayed ad.
                if (!ifmark_etrack_feed_exposure) {
                    AdTrackManager.trackAdShown(111, response != null ? response.hashCode() : 0, 304);
                    ifmark_etrack_feed_exposure = true;
                }

            }

            @Override
            public void onAdClick() {

                Logger.i("AdBaseAdBase", "百度_信息流_广告点击回调-onAdClick");

                // Set before the guard, so every click holds the feed on the next resume even
                // after the click was reported.
                ifClicked_bd = true;

                if (!ifmark_etrack_feed_click) {
                    AdTrackManager.trackAdClick(111, response != null ? response.hashCode() : 0, 304);
                    ifmark_etrack_feed_click = true;
                }

            }

            @Override
            public void onAdUnionClick() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-联盟官网点击回调-onAdUnionClick");
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                Logger.i("AdBaseAdBase", "百度-信息流广告-渲染成功-onAdRenderSuccess" + width + ", " + height);
            }

            @Override
            public void onAdRenderFail(View view, String s, int i) {
                Logger.i("AdBaseAdBase", "百度-信息流广告-渲染成功-onAdRenderFail: " + s + i);
            }
        });

        response.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载弹窗展示回调 AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载弹窗关闭回调 adDownloadWindowClose");
            }

            @Override
            public void onADPrivacyClick() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载广告-隐私声明点击回调 onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载广告 权限弹窗展示回调 onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-下载广告 权限弹窗关闭回调 onADPermissionClose");
            }
        });

        response.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈弹窗展示回调 onDislikeWindowShow");
            }

            @Override
            public void onDislikeItemClick(String s) {
                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈选项点击回调 onDislikeItemClick: " + s);

                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈选项点击回调 Dislike AD title: " + response.getAdData().getTitle());
                // A dislike choice removes the ad and leaves the slot empty until the next
                // onResume.
                if (mExpressContainerYlh.getChildCount() > 0) {
                    mExpressContainerYlh.removeAllViews();
                }
            }

            @Override
            public void onDislikeWindowClose() {
                Logger.i("AdBaseAdBase", "百度-信息流广告-负反馈弹窗关闭回调 onDislikeWindowClose");
            }
        });

        // Rendered and themed before getExpressAdView is read below.
        response.render();
        response.switchTheme(0);

        View adView = response.getExpressAdView();
        // 容器为空时才添加广告view
        if (mExpressContainerYlh.getChildCount() == 0) {
            // Added only into an empty slot; a null view adds nothing and leaves the slot empty.
            if (adView != null) {
                ViewGroup.LayoutParams params;

                //竖屏广告布局参数
                if (response.getStyleType() == 41) {
                    // Style 41 equals VERTICAL_VIDEO_STYLE; such ads get three quarters of the
                    // short screen side, e.g. 1080 px gives 810 px, with height left to the
                    // content.
                    params = new ViewGroup.LayoutParams(getScreenWidth(context) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    Logger.i("AdBaseAdBase", "百度-信息流广告-加载了竖屏广告");
                    Logger.i("AdBaseAdBase", "百度-信息流广告-加载了竖屏广告");
                    Logger.i("AdBaseAdBase", "百度-信息流广告-加载了竖屏广告");
                } else {
                    //其他广告布局参数
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // Bound to the activity before the view is attached; the cast needs context to be
                // an Activity.
                response.bindInteractionActivity((Activity) context);
                mExpressContainerYlh.addView(adView, params);
            }
        }

    }

    /**
     * Builds a log string of availability, style type, action type and price level; its only use
     * is logging.
     */
    private String getAdInfo2(ExpressResponse adResponse) {
        String result = "";

        result = "判断广告是否在有效期内:" + adResponse.isAdAvailable() + "\n" +
                 "广告样式类型:" + adResponse.getStyleType() + "\n" +
                 "广告行为类型，落地页：1，下载：2，唤醒：3==========:" + adResponse.getAdActionType() + "\n" +
                 "广告价格:" + adResponse.getECPMLevel();
        return result;
    }

    /**
     * Returns null when there is no ad data, which the log prints as null.
     */
    private String getAdInfo(ExpressResponse adResponse) {
        String result = null;

        ExpressAdData adData = adResponse.getAdData();
        if (adData != null) {
            result = "标题:" + adData.getTitle() + "\n" +
                     "描述:" + adData.getDesc() + "\n" +
                     "广告主应用包名:" + adData.getAppPackage() + "\n" +
                     "广告位ID:" + adData.getAdPlaceId() + "\n";
        }
        return result;
    }

    //百度banner--------------------------------------
    //百度全屏视频--------------------------------------

    /******************** 百度end ********************/

    private int getScreenWidth(Context context) {
        // Uses real metrics, which include system bars, and returns the shorter side, so the
        // result is the portrait width in either orientation: 1080×2400 and 2400×1080 both give
        // 1080.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        Rect rect;
        // 始终取屏幕较短的一边作为宽度
        if (metrics.widthPixels > metrics.heightPixels) {
            rect = new Rect(0, 0, metrics.heightPixels, metrics.widthPixels);
        } else {
            rect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        // Only the width of the normalized rect is used; its height is never read.
        return rect.width();
    }

    /*** 百度(banner)：加载banner广告 ***/
    private void loadBannerAd_BD(String posId, int width, int height, int isFirstCall, int mReLoadTimes_param) {
        // isFirstCall 1 sets the retry budget; retries pass 0 so the budget keeps counting down.
        if (isFirstCall == 1) {
            reLoadTimes_banner_bd = mReLoadTimes_param;
        }

        // Destroys any earlier bd banner before replacing it, so only one listener stays live.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        //第1步:为adview添加监听listener，监听广告及其生命周期
        adView = new AdView(this, posId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-资源已经缓存完毕，还没有渲染展示出来-onAdReady-" + adView);
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-展示-onAdShow-" + jsonObject.toString());
                // Once any bd banner has shown, later failures skip the retry logic; nothing in
                // this class sets it back to false.
                isOkBanner_bd = true;
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-当广告点击时发起的回调-onAdClick");

            }

            @Override
            public void onAdFailed(String reason) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-加载失败-onAdFailed-" + reason);
                if (!isOkBanner_bd) {
                    if (reLoadTimes_banner_bd > 0) {
                        Logger.i("AdBaseAdBase", "百度-Banner广告-重新加载-reLoadTimes_banner_bd次数：" + reLoadTimes_banner_bd);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Retries rebuild the banner with the literal position and the
                                // 20:3 ratio, not the arguments of the first call.
                                loadBannerAd_BD("9160092", 20, 3, 0, 0);
                            }
                        }, 2000);//毫秒数
                        // Example with budget 2: two failures retry, the third only logs the final
                        // failure.
                        reLoadTimes_banner_bd--;
                    } else {
                        Logger.i("AdBaseAdBase", "百度-Banner广告-自渲染-广告失败-重试次数到达，最终失败");
                    }
                }
            }

            @Override
            public void onAdSwitch() {
                Logger.i("AdBaseAdBase", "百度-Banner广告-onAdSwitch");
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                Logger.i("AdBaseAdBase", "百度-Banner广告-当广告关闭时调用-onAdClose");
            }
        });

        //第2步:把广告填充到容器中
        mBannerContainerYlh.removeAllViews();

        //按屏幕较短边和宽高比计算banner尺寸
        DisplayMetrics displayYlh = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayYlh);
        // Width is the shorter display side and height keeps the width:height ratio in integer
        // math: 1080 wide with 20 and 3 gives 1080*3/20 = 162. width must not be 0.
        int width_fill = Math.min(displayYlh.widthPixels, displayYlh.heightPixels);
        int height_fill = width_fill * height / width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width_fill, height_fill);


        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);//参数设置在顶部
        mBannerContainerYlh.addView(adView, params);
    }

    /**
     * Loads a bd full-screen video and shows it once the video is cached. isFirstCall carries the
     * button id that onAdShow passes to markAd. Failures reload the same object every two seconds
     * while mReLoadTimes is positive; after that only the spinner is closed.
     */
    private void loadFullVideoAd_BD(String posId, int isFirstCall, int mReLoadTimes_param) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        // The budget is a public field shared with nothing else in this class, so it applies to
        // this ad only.
        mReLoadTimes = mReLoadTimes_param;
        mFullScreenVideoAd = new FullScreenVideoAd(AdBase.this, posId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                Logger.i("AdBaseAdBase", "onAdShow");
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                // Credit comes at show time, not at completion or close.
                markAd(isFirstCall);

                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(111, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                    ifmark_etrack_exposure = true;
                }

            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mFullScreenVideoAd.isReady());
                if (pd_bd_fullvideo != null) {
                    pd_bd_fullvideo.dismiss();
                }
                // Shown straight from the cache callback, after the spinner is closed.
                showFullVideo_bd();

            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-播放完成回调-playCompletion()");
            }

            @Override
            public void onAdClick() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-点击回调-onAdClick()");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(111, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onAdClose(float playScale) {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);
            }

            @Override
            public void onAdFailed(String reason) {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告失败，请重新加载-onAdFailed()" + reason);

                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(111, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 1, 302);
                    ifmark_etrack_showfail = true;
                }

                // Unlike the other formats, this one has no handover to another SDK.
                if (mReLoadTimes > 0) {
                    Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告失败，请重新加载-mReLoadTimes次数：" + mReLoadTimes);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the field, which by then may hold a newer instance if
                            // another load started meanwhile.
                            mFullScreenVideoAd.load();
                        }
                    }, 2000);//毫秒数
                    // Example with 7: seven retries, then the eighth failure only dismisses the
                    // spinner; every later failure takes the else branch too.
                    mReLoadTimes--;

                } else {
                    Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告失败-重试次数到达，最终失败");
                    if (pd_bd_fullvideo != null) {
                        pd_bd_fullvideo.dismiss();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
            }

            @Override
            public void onAdSkip(float playScale) {
                Logger.i("AdBaseAdBase", "百度-全屏视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + playScale);
            }


        }, false);
        mFullScreenVideoAd.load();

    }

    /**
     * Shows only when an ad exists and isReady passes; otherwise it just closes the spinner.
     */
    private void showFullVideo_bd() {
        if (mFullScreenVideoAd == null) {
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }

            return;
        }
        if (mFullScreenVideoAd.isReady()) {
            //视频素材已经缓存完毕，进行展示
            mFullScreenVideoAd.show();
        } else {
            //未准备好，关闭加载框
            Logger.i("AdBaseAdBase", "百度-全屏视频-视频广告未缓存/已展示/已过期");
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }
        }

    }

    //-----百度广告-----
    //请求百度激励视频广告
    private void loadVideoAd_bd(String adid,
                                int branchId,
                                int ReLoadTimes,
                                boolean ifReloadOtherAd_reward) {
        // Resets the shared guards and stores budget, button id and fallback flag in fields,
        // because the one bd RewardVideoAd and its listener are built on the first call only and
        // later calls just reload it, reading these fields. The adid argument therefore takes
        // effect only on the first call.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        reLoadTimes_reward_bd=ReLoadTimes;
        fromload_RewardAd_bd = branchId;
        ifReloadOtherAd_reward_bd = ifReloadOtherAd_reward;
        Logger.i("AdBaseAdBase","fromload_RewardAd_bd-----"+ fromload_RewardAd_bd);
        // Null only before the first bd reward request; nothing here sets it back to null.
        if (mRewardVideoAd_bd == null) {
            Logger.i("AdBaseAdBase","百度-激励视频-RewardVideoAd类===为null,去new");
            mRewardVideoAd_bd = new RewardVideoAd(this, adid, new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onVideoDownloadSuccess() {
                    // Shows from the cache callback rather than onAdLoaded, because isReady needs
                    // the cached video.
                    Logger.i("AdBaseAdBase","百度-激励视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mRewardVideoAd_bd.isReady());
                    //视频素材缓存成功，可在此时进行展示
                    showVideo_bd();
                }

                @Override
                public void onVideoDownloadFailed() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
                    // Routes a cache failure into the same retry and handover path as a load
                    // failure.
                    onAdFailed("onVideoDownloadFailed");
                }

                @Override
                public void playCompletion() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-播放完成回调-playCompletion()");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-激励视频奖励回调-onRewardVerify()"+rewardVerify);
                    // Credit only when the SDK verifies the reward; a false verify gives nothing.
                    if (rewardVerify) {
                        Logger.i("AdBaseAdBase","百度-激励视频广告-领取奖励了。。。。fromload_RewardAd_bd===" + fromload_RewardAd_bd);
                        // markAd runs before the guard, so each verified reward credits the button
                        // even after exposure was reported.
                        markAd(fromload_RewardAd_bd);
                        // 发送广告事件
                        if (!ifmark_etrack_exposure) {
                            AdTrackManager.trackAdShown(111, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                            ifmark_etrack_exposure = true;
                        }
                    }
                }

                @Override
                public void onAdSkip(float percent) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + percent);
                }

                @Override
                public void onAdLoaded() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
                    // The spinner closes once the request succeeds, before the video has cached.
                    if (pd_bd_rewardvideo != null) pd_bd_rewardvideo.dismiss();
                }

                @Override
                public void onAdShow() {
                    Logger.i("AdBaseAdBase", "onAdShow");
                    Logger.i("AdBaseAdBase","百度-激励视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                }

                @Override
                public void onAdClick() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-点击回调-onAdClick()");
                    // 发送广告事件
                    if (!ifmark_etrack_click) {
                        AdTrackManager.trackAdClick(111, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                        ifmark_etrack_click = true;
                    }
                }

                @Override
                public void onAdClose(float percent) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-关闭回调，附带播放进度-onAdClose()" + percent);
                }

                @Override
                public void onAdFailed(String reason) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-广告失败，请重新加载-onAdFailed()" + reason);
                    // 发送广告事件
                    if (!ifmark_etrack_showfail) {
                        AdTrackManager.trackAdShowFail(111, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 0, 303);
                        ifmark_etrack_showfail = true;
                    }
                    //重试机制
                    if (reLoadTimes_reward_bd > 0) {
                        Logger.i("AdBaseAdBase","百度-激励视频广告-广告失败，请重新加载-mReLoadTimes次数："+reLoadTimes_reward_bd);
                        // Reloads the same object after two seconds; the guards stay set, so each
                        // chain reports one failure.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRewardVideoAd_bd.load();
                            }
                        }, 2000L);
                        reLoadTimes_reward_bd--;
                    } else if (reLoadTimes_reward_bd == 0) {
                        Logger.i("AdBaseAdBase","百度-激励视频广告-广告失败-重试次数到达，最终失败");
                        if (pd_bd_rewardvideo != null)  pd_bd_rewardvideo.dismiss();
                        // Handover goes to the ylh reward ad with 7 retries and fallback off, for
                        // the same button.
                        if (ifReloadOtherAd_reward_bd) {
                            //------百度广告失败，请求优量汇广告-------
                            String reward_yls_posid= (String) PrefXML.getPref(getApplicationContext(),"xml_bridge", "xml_ad_pos_yls_reward_2","9095818139634457");
                            Logger.i("AdBaseAdBase","adbase->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                            loadVideoAd_ylh(reward_yls_posid, fromload_RewardAd_bd, 7, false);
                        }
                        reLoadTimes_reward_bd--;
                    }
                }
            });

            //设置下载确认弹窗的模式
            mRewardVideoAd_bd.setDownloadAppConfirmPolicy(3);

            // First call: the object is built with adid and loaded right away.
            mRewardVideoAd_bd.load();
      }else{
            Logger.i("AdBaseAdBase","百度-激励视频-RewardVideoAd类===不为null,不用再去new");
            // Later calls reload the object built on the first call; its listener picks up the new
            // field values.
            mRewardVideoAd_bd.load();
      }


    }

    //展示百度激励视频广告
    private void showVideo_bd() {
        // Returns with the spinner closed when there is no ad or isReady fails; otherwise turns on
        // the skip dialog and reward countdown before showing.
        if (mRewardVideoAd_bd == null) {
            if (pd_bd_rewardvideo != null) pd_bd_rewardvideo.dismiss();
            return;
        }
        //百度-视频激励广告-视频广告未缓存/已展示/已过期-isReady()
        if (!mRewardVideoAd_bd.isReady()) {
            Logger.i("AdBaseAdBase","百度-视频激励广告-视频广告未缓存/已展示/已过期-isReady()");
            if (pd_bd_rewardvideo != null) pd_bd_rewardvideo.dismiss();
            return;
        }
        mRewardVideoAd_bd.setShowDialogOnSkip(true);
        mRewardVideoAd_bd.setUseRewardCountdown(true);
        mRewardVideoAd_bd.show();
    }

    //--------------------------------------------------------------

    //-----快手广告-----
    private void loadVideoAd_ks(String posid,int imp_num,int loadfrom,int ReLoadTimes,boolean updateReLoadTimes,boolean ifReloadOtherAd){
        // Requests imp_num ks reward ads for button loadfrom. Each call, retries included, resets
        // the shared guards, so every failed attempt can report once. The budget is set only when
        // updateReLoadTimes is true.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        if(updateReLoadTimes) reLoadTimes_reward_ks=ReLoadTimes;
        ks_reward_loadfrom = loadfrom;
        isIfReloadOtherAd_reward_ks = ifReloadOtherAd;
        // Long.parseLong throws NumberFormatException if the stored position is not a number.
        long reward_ks_posid=Long.parseLong(posid);
        KsScene scene = new KsScene.Builder(reward_ks_posid)
                .setBackUrl("ksad://returnback")
                .build();
        // Ads per request; any beyond the first are kept in adList_ks by showRewardVideoAd.
        scene.setAdNum(imp_num); // 单次拉取激励视频广告个数
        final long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_请求失败_Callback --> onError: " + code + ", " + msg);
                // 发送广告事件
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(111, 0, code, 203);
                    ifmark_etrack_showfail = true;
                }
                // Example with 2: failures 1 and 2 retry, the third dismisses the spinner, may
                // hand over, and leaves -1.
                if (reLoadTimes_reward_ks > 0) {
                    Logger.i("AdBaseAdBase","快手_激励视频广告_请求失败_mReLoadTimes次数："+reLoadTimes_reward_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String reward_ks_posid=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge", "xml_ad_pos_ks_reward_1","12006000010");
                            Logger.i("AdBaseAdBase","adbase->请求的广告位==reward_ks_posid=" + reward_ks_posid);
                            // Retries ask for one ad, keep the budget (false) and pass true for
                            // fallback, so once a retry has run the final failure hands over to
                            // ylh whatever the first call passed.
                            loadVideoAd_ks(reward_ks_posid,1,ks_reward_loadfrom,0,false,true);
                        }
                    }, 2000L);
                    reLoadTimes_reward_ks--;
                }else if(reLoadTimes_reward_ks==0){
                    Logger.i("AdBaseAdBase","快手_激励视频广告_请求失败-重试次数到达，最终失败");
                    if (pd_ks_rewardvideo != null) pd_ks_rewardvideo.dismiss();
                    // The ylh handover passes fallback false, so ylh's own final failure ends the
                    // chain.
                    if (isIfReloadOtherAd_reward_ks){
                        //------快手广告失败，请求优量汇广告-------
                        String reward_yls_posid= (String) PrefXML.getPref(getApplicationContext(),"xml_bridge", "xml_ad_pos_yls_reward_2","9095818139634457");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_3->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                        loadVideoAd_ylh(reward_yls_posid,ks_reward_loadfrom,7,false);
                    }
                    reLoadTimes_reward_ks--;
                }
            }
            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_请求成功_Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
            }
            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ksRewardVideoAdList) {
                // Closed before showing, so the spinner does not sit over the ad.
                if (pd_ks_rewardvideo != null) pd_ks_rewardvideo.dismiss();
                Logger.i("AdBaseAdBase", "快手_激励视频广告数据请求且资源缓存成功_Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));
                // Shows from the load-and-cache callback; onRewardVideoResult only logs timing.
                showRewardVideoAd(ksRewardVideoAdList,ks_reward_loadfrom);
            }
        });
    }

    /**
     * Does nothing if the activity is finishing. Otherwise replaces adList_ks with the whole
     * batch, removes and shows the first, and leaves the rest for the buttons' cached path.
     * Example: a batch of 2 shows one and leaves one. A null or empty batch leaves the old cache
     * unchanged.
     */
    private void showRewardVideoAd(List<KsRewardVideoAd> ksRewardVideoAdList,int loadfrom_KsreRewardAd) {
        if (isFinishing()) {
            return;
        }
        if (ksRewardVideoAdList != null && !ksRewardVideoAdList.isEmpty()) {
            adList_ks.clear();
            for (KsRewardVideoAd mAdInlist : ksRewardVideoAdList) {
                adList_ks.add(mAdInlist);
            }
            Logger.i("AdBaseAdBase","adList_ks.size()====="+adList_ks.size());
            // Removed before showing so the same ad cannot come back from the cache.
            KsRewardVideoAd thisOne = adList_ks.get(0);
            adList_ks.remove(thisOne);
            loadRewardAdKsInList(thisOne,loadfrom_KsreRewardAd);
        }
    }

    /**
     * Attaches the listeners for the given button before showing, in portrait.
     */
    private void loadRewardAdKsInList(KsRewardVideoAd rewardVideoAd,int loadfrom_KsreRewardAd){
        Logger.i("AdBaseAdBase","rewardVideoAd.isAdEnable()---------------"+rewardVideoAd.isAdEnable());
        Logger.i("AdBaseAdBase","mAdInlist.getECPM()====="+rewardVideoAd.getECPM());
        // Listeners must be set before showRewardVideoAd, or the reward callback would not credit
        // the button.
        setRewardListener(rewardVideoAd,loadfrom_KsreRewardAd);
        rewardVideoAd.showRewardVideoAd(AdBase.this, new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build());
    }

    /**
     * Credits fromLoad through markAd on each verified reward. The main listener also reports
     * exposure and click once per load; the play-again listener credits markAd too but reports
     * nothing.
     */
    private void setRewardListener(KsRewardVideoAd mRewardVideoAd, int fromLoad) {
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_点击_onAdClicked");
                if(!ifmark_etrack_click){
                    AdTrackManager.trackAdClick(111,mRewardVideoAd != null ? mRewardVideoAd.hashCode() : 0, 203);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long duration) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_获取激励_onRewardVerify");
                // markAd runs before the guard, so every verified reward credits the button even
                // after exposure was reported.
                markAd(fromLoad);
                if(!ifmark_etrack_exposure){
                    AdTrackManager.trackAdShown(111,mRewardVideoAd != null ? mRewardVideoAd.hashCode() : 0, 203);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_onRewardStepVerify_" + "分阶段获取激励，当前任务类型为：" + getTaskStatusStr(taskType) + "，当前完成任务类型为：" + getTaskStatusStr(currentTaskStatus));
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + extraRewardType);
            }
        });

        //再看一个
        mRewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            // Log prefix that tells play-again callbacks apart from the main ones.
            private static final String PREFIX = "再看一个";
            @Override
            public void onAdClicked() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_点击_onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long duration) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_获取激励_onRewardVerify");
                // A reward from the play-again listener sets the button's next flag as well.
                markAd(fromLoad);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_onRewardStepVerify_" + "分阶段获取激励，当前任务类型为：" + getTaskStatusStr(taskType) + "，当前完成任务类型为：" + getTaskStatusStr(currentTaskStatus));
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                Logger.i("AdBaseAdBase", PREFIX + "快手_激励视频广告_获取额外奖励_onExtraRewardVerify" + extraRewardType);
            }
        });
    }

    /**
     * 激励视频加载方式-优量汇
     */
    private void loadVideoAd_ylh(String ds_position_id, int fromLoad, int reLoadTimes_reward_ylh, boolean ifReloadOtherAd_reward_ylh) {
        // Stores budget and fallback flag in the fields the listener reads, then builds a new
        // RewardVideoAD and loads it; onADLoad shows it as soon as it arrives.
        this.reLoadTimes_reward_ylh = reLoadTimes_reward_ylh;
        this.ifReloadOtherAd_reward_ylh = ifReloadOtherAd_reward_ylh;
        //step1:创建RewardVideoAD
        mRewardVideoAD = getRewardVideoAD(ds_position_id, fromLoad);
        // getRewardVideoAD's result is stored in mRewardVideoAD before loadAD, and the listener
        // reads that field when its callbacks run.
        mRewardVideoAD.loadAD();
    }

    /**
     * step1:创建RewardVideoAD
     */
    private RewardVideoAD getRewardVideoAD(String posId, int fromLoad) {
        // Resets the shared guards and builds a RewardVideoAD whose listener reads mRewardVideoAD,
        // reLoadTimes_reward_ylh and ifReloadOtherAd_reward_ylh as fields, while fromLoad is
        // captured per instance.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        // Cleared here; loadVideoAd_ylh stores the returned object into it after this method
        // returns.
        mRewardVideoAD = null;
        RewardVideoAD rewardVideoAD = new RewardVideoAD(this, posId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                Logger.i("AdBaseAdBase", "onADLoad()-ylh-激励视频广告-广告加载成功");
                // Type 0 also logs video duration; type 1 logs without it. Either way the show
                // checks below run.
                if (mRewardVideoAD.getRewardAdType() == 0) {
                    Logger.i("AdBaseAdBase", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM()
                            + " ,video duration = " + mRewardVideoAD.getVideoDuration() + " ,getAdNetWorkName = " + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() +
                            ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                } else if (mRewardVideoAD.getRewardAdType() == 1) {
                    Logger.i("AdBaseAdBase", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM()
                            + " ,getAdNetWorkName = " + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() +
                            ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                }
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    mRewardVideoAD.setDownloadConfirmListener(new DownloadConfirmListener() {
                        @Override
                        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
                            Logger.i("AdBaseAdBase", "scenes:" + scenes + " info url:" + infoUrl);
                            DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
                            //0x100位表示安装场景
                            if ((scenes & 0x100) != 0) {
                                dialog.setInstallTip();
                                Logger.i("AdBaseAdBase", "real scenes:" + (scenes & ~0x100));
                            }
                            dialog.show();
                        }
                    });
                }

                // Bidding result is reported before the show checks, whether or not the ad is
                // shown.
                reportBiddingResult(mRewardVideoAD);

                // Shows only an ad that has not been shown and is still valid; otherwise it logs
                // and waits for a new request, with no retry.
                if (!mRewardVideoAD.hasShown()) {//广告展示检查1：广告成功加载，此处展示激励视频广告
                    if (mRewardVideoAD.isValid()) {//广告展示检查2：广告成功加载且有效
                        mRewardVideoAD.showAD();
                    } else {
                        Logger.i("AdBaseAdBase", "ylh-激励视频广告已过期-请再次请求广告后进行广告展示");
                    }

                } else {
                    Logger.i("AdBaseAdBase", "ylh-激励视频广告已经展示过-请再次请求广告后进行广告展示");
                }
            }

            @Override
            public void onVideoCached() {
                Logger.i("AdBaseAdBase", "onVideoCached()-ylh-激励视频广告-视频素材缓存成功");
            }

            @Override
            public void onADShow() {
                Logger.i("AdBaseAdBase", "onVideoCached()-ylh-激励视频广告-广告展示");
            }

            @Override
            public void onADExpose() {
                Logger.i("AdBaseAdBase", "onVideoCached()-ylh-激励视频广告-广告曝光");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-激励发放");
                // Credit comes from onReward, so an ad closed before the reward gives nothing.
                markAd(fromLoad);
                if(!ifmark_etrack_exposure){
                    AdTrackManager.trackAdShown(111,mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADClick() {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-广告点击");
                if(!ifmark_etrack_click){
                    AdTrackManager.trackAdClick(111,mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-视频素材播放完毕");
            }

            @Override
            public void onADClose() {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-激励视频广告被关闭");
            }

            @Override
            public void onError(AdError adError) {
                Logger.i("AdBaseAdBase", "onReward()-ylh-激励视频广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                if(!ifmark_etrack_showfail){
                    AdTrackManager.trackAdShowFail(111,mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0,adError.getErrorCode(), 103);
                    ifmark_etrack_showfail = true;
                }
                // Example with 7: seven retries, then the eighth failure runs the handover branch
                // and leaves -1.
                if(reLoadTimes_reward_ylh > 0) {
                    Logger.i("AdBaseAdBase", "ylh_激励视频广告_广告数据请求失败_mReLoadTimes次数："+reLoadTimes_reward_ylh);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the same object; the guards are not reset, so one failure is
                            // reported per chain.
                            if(mRewardVideoAD != null) {
                                mRewardVideoAD.loadAD();
                            }
                        }
                    }, 2000);
                    reLoadTimes_reward_ylh--;
                }else if(reLoadTimes_reward_ylh == 0){
                    Logger.i("AdBaseAdBase", "ylh_激励视频广告_广告数据请求失败-重试次数到达，最终失败");
                    if(ifReloadOtherAd_reward_ylh){
                        // ylh opens no spinner, so the ks handover opens one first.
                        get_pd_ks_rewardvideo();//创建快手的激励视频
                        String reward_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_2->请求的广告位==reward_ks_posid="+reward_ks_posid);
                        // One ks ad, the same button, 2 retries with budget reset, and fallback
                        // off.
                        loadVideoAd_ks(reward_ks_posid, 1, fromLoad, 2, true, false);
                    }
                    reLoadTimes_reward_ylh--;
                }
            }
        }, true);

        rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdBaseAdBase", "onComplainSuccess");
            }
        });
        return rewardVideoAD;
    }

    /**
     * Reports the bid win or loss through DemoBiddingC2SUtils and, when DemoUtil.isNeedSetBidECPM
     * returns true, sets 300 as the bid eCPM; the banner, feed and interstitial overloads do the
     * same.
     */
    private void reportBiddingResult(RewardVideoAD mRewardVideoAD){
        DemoBiddingC2SUtils.reportBiddingWinLoss(mRewardVideoAD);
        if(DemoUtil.isNeedSetBidECPM()){
            mRewardVideoAD.setBidECPM(300);
        }
    }

    /**
     * For ids 1 to 4, sets to 1 the first of the button's four flags (view, review, review2,
     * review3) still at 0 or below, stores SystemClock.elapsedRealtime as the update time, and
     * recomputes points. Example: flags 1,1,0,0 become 1,1,1,0. With all four set only the time
     * changes. Any other id does nothing.
     */
    private void markAd(int pXadid){

        //记录广告位1的打点时间
        if (pXadid == 1) {
            // Flags are read and written one at a time, so each call moves at most one flag from 0
            // to 1.
            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_1_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review_point_key", 1);
                }else{

                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_1_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            // Written on every credited call, even when all four flags were already set.
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            // Updates the points line right away, without waiting for onResume.
            count_point();
        }else
        if (pXadid == 2) {
            // Button 2 repeats the same cascade with its own keys; buttons 3 and 4 follow below.
            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_2_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review_point_key", 1);
                }else{
                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_2_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            count_point();
        }else
        if (pXadid == 3) {

            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_3_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review_point_key", 1);
                }else{
                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_3_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            count_point();
        }else
         if (pXadid == 4) {

            int count1 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_view_point_key",0);
            if (count1 <= 0) {
                PrefXML.putPref(getApplicationContext(),  "xml_bridge", "xml_bridge_adbase_ad_4_view_point_key", 1);
            }else{
                int count2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review_point_key",0);
                if (count2 <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review_point_key", 1);
                }else{
                    int count3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review2_point_key",0);
                    if (count3 <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review2_point_key", 1);
                    }else{
                        int count4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review3_point_key",0);
                        if (count4 <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adbase_ad_4_review3_point_key", 1);
                        }  //最多只存4次
                    }

                }
            }
            PrefXML.putPref(getApplicationContext(), "xml_bridge",  "xml_bridge_ad_adbase_time_update_key", SystemClock.elapsedRealtime());
            count_point();
        }
    }

    /**
     * getBanner creates or reuses the banner view; loadAD starts the request either way.
     */
    private void loadBannerAd_Ylh(String pXPosId) {

        getBanner(pXPosId).loadAD();
    }

    /**
     * Builds the ylh banner once and adds it to the container; later calls keep the same view and
     * only refresh its layout params, so pXPosId takes effect only the first time. Each call also
     * sets the refresh value and a new negative-feedback listener.
     */
    protected UnifiedBannerView getBanner(String pXPosId) {
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(this, pXPosId, new UnifiedBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告-广告加载或展示过程中出错" + "---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));

                    if (mBannerView != null) {
                        // No-ad, exposure and click reports in this listener have no once-guards,
                        // so every callback reports.
                        AdTrackManager.trackNoAd(111, mBannerView != null ? mBannerView.hashCode() : 0, error.getErrorCode(),108);
                    }
                }

                @Override
                public void onADReceive() {
                    if (mBannerView != null) {
                        Logger.i("AdBaseAdBase", "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: "
                                + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
                                + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:"
                                + mBannerView.getExtraInfo().get("request_id"));
                        // The custom download dialog is attached only when
                        // DownloadConfirmHelper.USE_CUSTOM_DIALOG is true; otherwise the SDK's own
                        // handling applies.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            mBannerView.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int scenes, String infoUrl,
                                                              DownloadConfirmCallBack callback) {
                                    Logger.i("AdBaseAdBase", "scenes:" + scenes + " info url:" + infoUrl);
                                    DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(
                                            activity, 0, infoUrl, callback);
                                    if ((scenes & (1 << 8)) != 0) {
                                        dialog.setInstallTip();
                                        Logger.i("AdBaseAdBase", "real scenes:" + (scenes & ~(1 << 8)));
                                    }
                                    dialog.show();
                                }
                            });
                        }
                        reportBiddingResult(mBannerView);
                    }
                }

                @Override
                public void onADExposure() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告曝光时回调");
                    AdTrackManager.trackAdShown(111, mBannerView != null ? mBannerView.hashCode() : 0, 108);
                }

                @Override
                public void onADClosed() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告关闭时回调");
                }

                @Override
                public void onADClicked() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告-广告点击");

                    Logger.i("AdBaseAdBase","ylh-Banner广告-点击-记录---------------------------");
                    AdTrackManager.trackAdClick(111, mBannerView != null ? mBannerView.hashCode() : 0, 108);

                }

                @Override
                public void onADLeftApplication() {
                    Logger.i("AdBaseAdBase", "onReward()-ylh-Banner广告点击离开应用时回调");
                }
            });

            // The container is cleared so the ylh banner replaces any bd banner left there.
            mBannerContainerYlh.removeAllViews();
            mBannerContainerYlh.addView(mBannerView, getUnifiedBannerLayoutParams());
        } else {
            // Reuse path: the existing view only gets new layout params from the current screen
            // size.
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }
        mBannerView.setRefresh(30);
        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdBaseAdBase", "onComplainSuccess");
            }
        });
        return mBannerView;
    }

    private void reportBiddingResult(UnifiedBannerView banner) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(banner);
        if (DemoUtil.isNeedSetBidECPM()) {
            banner.setBidECPM(300);
        }
    }

    /**
     * Full screen width with height width/6.4 rounded: 1080 px wide gives 168.75, rounded to 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Loads loadCount ylh feed ads for pXPosId. On arrival it destroys the previously shown view,
     * replaces mFeedList_YLH with the non-null views, and shows the first when pXNeedShow is true.
     * On no-ad it retries the same NativeExpressAD every two seconds while the budget lasts, then
     * hands over to ks unless bd started this request.
     */
    private void loadExpressAdYlh(String pXPosId, final int loadCount, int expressViewWidth, final int expressViewHeight, final int reLoadTimes_ylh,final boolean pXNeedShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        // Each call sets the budget; the retries below reuse the same loader and do not call this
        // method.
        reLoadTimes_feed_ylh = reLoadTimes_ylh;
        nativeExpressAD = new NativeExpressAD(this, new ADSize(expressViewWidth, expressViewHeight), pXPosId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告数据加载成功" + "--" + "onADLoaded（）。返回了可以用来展示广告的 NativeExpressADView，但是想让广告曝光还需要调用 NativeExpressADView 的 render 方法");
                        // Any successful ylh load ends a bd-started chain.
                        feedChainFromBd = false;
                        // 释放前一个expressView的资源
                        if (nativeExpressADView != null) {
                            // The old view is destroyed before the cache is rebuilt, whether or
                            // not the new batch is shown.
                            nativeExpressADView.destroy();
                        }

                        // Null entries are skipped, so the cache can be shorter than the batch.
                        mFeedList_YLH.clear();
                        for (NativeExpressADView view : adList) {
                            if (view == null) {
                                continue;
                            }
                            mFeedList_YLH.add(view);
                        }
                        Logger.i("AdBaseAdBase","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                        //是否直接加载广告
                        if (pXNeedShow) {

                            // Takes item 0 of the SDK's list and removes that object from the
                            // cache.
                            nativeExpressADView = adList.get(0);
                            mFeedList_YLH.remove(nativeExpressADView);
                            Logger.i("AdBaseAdBase","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                            customLoadFeedYLH(nativeExpressADView);
                        }


                    }


                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-NativeExpressADView 渲染广告失败");
                        if (!ifmark_etrack_feed_showfail){
                            AdTrackManager.trackAdShowFail(111, adView != null ? adView.hashCode() : 0, 0,104);
                            ifmark_etrack_feed_showfail = true;
                        }

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-NativeExpressADView 渲染广告成功");

                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告曝光");
                        if (!ifmark_etrack_feed_exposure) {
                            AdTrackManager.trackAdShown(111, adView != null ? adView.hashCode() : 0, 104);
                            ifmark_etrack_feed_exposure = true;
                        }


                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告被点击");

                        // Marks the click so onResume keeps this ad when the user returns.
                        ifClicked_ylh = true;
                        if (!ifmark_etrack_feed_click) {
                            AdTrackManager.trackAdClick(111, adView != null ? adView.hashCode() : 0, 104);
                            ifmark_etrack_feed_click = true;
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告被关闭，将不再显示广告，此时广告对象已经释放资源，不可以再次用来展示了");

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-因为广告点击等原因离开当前 app 时调用");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Logger.i("AdBaseAdBase", "ylh-信息流广告-广告加载或展示过程中出错" + "---" + String.format(Locale.getDefault(),
                                "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                        if (!ifmark_etrack_feed_noad){
                            // Reported once per chain; the retries below reload without resetting
                            // the guard.
                            AdTrackManager.trackNoAd(111, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, error.getErrorCode(),104);
                            ifmark_etrack_feed_noad = true;
                        }

                        //  如果请求三方失败，重新请求
                        if (reLoadTimes_feed_ylh > 0) {
                            Logger.i("AdBaseAdBase", "ylh_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_ylh);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.i("AdBaseAdBase", "ylh-信息流广告-loadCount---" + loadCount);
                                    // Reloads with the captured loadCount through the
                                    // nativeExpressAD field.
                                    nativeExpressAD.loadAD(loadCount);
                                }
                            }, 2000);
                            // Example with 5: failures 1 to 5 retry, the sixth runs the final
                            // branch and leaves -1.
                            reLoadTimes_feed_ylh = reLoadTimes_feed_ylh - 1;
                        }else if (reLoadTimes_feed_ylh == 0){
                            Logger.i("AdBaseAdBase", "ylh_信息流_广告数据请求失败-重试次数到达，最终失败");

                            String feed1_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");

                            Logger.i("AdBaseAdBase", "ylh重试次数到达失败，换成请求快手->信息流->请求的广告位==feed1_ks_posid=" + feed1_ks_posid);

                            if (!feedChainFromBd) {
                                // Hands over to ks with a budget of 0 (ifReloadOnly true), so the
                                // first ks failure goes straight to bd; skipped when bd started
                                // this ylh request.
                                loadExpressAdKS(feed1_ks_posid, 3, 0, 0, true, true);
                            }
                            // Cleared after the check so the next independent ylh failure can hand
                            // over again.
                            feedChainFromBd = false;

                            reLoadTimes_feed_ylh = reLoadTimes_feed_ylh -1;
                        }
                    }
                });
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1); // 视频自动播放策略
        builder.setAutoPlayMuted(true); // 自动播放时为静音
        builder.setDetailPageMuted(false); // 详情页不静音
        VideoOption option = builder.build();
        if (option != null) {
            nativeExpressAD.setVideoOption(option);
        }
        nativeExpressAD.setMinVideoDuration(0);// 视频最小时长
        nativeExpressAD.setMaxVideoDuration(0); // 视频最大时长
        // The video options above must be set before this call to apply to the loaded ads.
        nativeExpressAD.loadAD(loadCount);
    }

    /**
     * Displays one ylh feed view in the shared slot: re-arms the feed guards, clears the slot,
     * attaches feedback, bidding and download listeners, adds a media listener for pattern type 2,
     * then renders and adds the view. Exposure and click callbacks live on the NativeExpressAD
     * listener, not here.
     */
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
        // Bidding is reported when the view is displayed, not when it is cached.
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
        // Reads getAdNetWorkName from the nativeExpressAD field, which must be non-null when this
        // runs.
        Logger.i("AdBaseAdBase", "onADLoaded, video info: " + getAdInfo(nativeExpressADView)
                + ", getAdNetWorkName: " + nativeExpressAD.getAdNetWorkName());

        // Type 2 is the case getAdInfo also treats as video by reading VideoPlayer data; the media
        // callbacks only log.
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

        // render is called before addView; the result arrives in onRenderSuccess or onRenderFail
        // on the loader's listener.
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
        // Returns null when no data is bound; otherwise title, description, pattern type, and
        // video state for type 2. ECPM and extra info go to the log, not the result.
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
        // Formats state, duration and position as {state:..,duration:..,position:..}; a null
        // player gives null.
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

    /**
     * Loads num ks feed ads for code. The budget is overwritten with preChannelReLoadTimes only
     * when ifReloadOnly is true; retries pass false. Success replaces mFeedList_KS, sets each ad's
     * video config, and shows the first when isShow is true. At final failure it hands over to bd
     * with a budget of 0 and auto-show on.
     */
    private void loadExpressAdKS(String code, int num, int reLoadTimes, int preChannelReLoadTimes,
                                 boolean ifReloadOnly, boolean isShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        //是否重置重试次数
        if(ifReloadOnly){
            // Example: onResume passes 2, so three failed attempts lead to bd; the ylh handover
            // passes 0, so the first failure does.
            this.reLoadTimes_reed_ks = preChannelReLoadTimes;
        }
        // 1.0 首先构建当前屏幕的场景
        long posId = Long.parseLong(code); //必填
        // parseLong on the line above throws NumberFormatException for a non-numeric stored
        // position.
        KsScene mKsScene = new KsScene.Builder(posId) // 此处的posId必填，建议从联盟平台获取
                .adNum(num) // 请求广告数量
                .build();
        // 1.1 请求信息流广告，在响应回调中返回广告列表
        KsAdSDK.getLoadManager().loadConfigFeedAd(mKsScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                Logger.i("AdBaseAdBase", "快手_信息流_广告数据请求失败" + errCode + msg);
                // Guards are reset at the top of this method, which each retry calls, so every
                // failed attempt reports once.
                if (!ifmark_etrack_feed_showfail) {
                    AdTrackManager.trackAdShowFail(111,0,errCode,204);
                    ifmark_etrack_feed_showfail = true;
                }
                // 广告数据加载失败时的回调。此处返回码及描述见【常见错误码】
                //请求重试机制
                if (reLoadTimes_reed_ks > 0) {
                    // Retries reread the position from prefs and always show on success.
                    Logger.i("AdBaseAdBase", "快手_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_reed_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String mAdBaseFeedAdPosId =
                                    (String) PrefXML.getPref(getApplicationContext(),
                                            "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                            Logger.i("AdBaseAdBase", "adbase->信息流->请求的广告位==feed1_ks_posid=" +
                                    mAdBaseFeedAdPosId);
                            // false keeps the shared budget counting down instead of resetting it.
                            loadExpressAdKS(mAdBaseFeedAdPosId, 3, 0, 0, false, true);
                        }
                    }, 2000);
                    reLoadTimes_reed_ks--;
                } else if (reLoadTimes_reed_ks == 0) {
                    Logger.i("AdBaseAdBase", "快手_信息流_广告数据请求失败-重试次数到达，最终失败");
                    //重试次数达到，换成百度请求广告
                    Logger.i("AdBaseAdBase", "快手重试次数到达，换成百度请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");
                    // Position for the bd handover, read from prefs with the literal as default.
                    final String checkAdPositionBaiDu_feed_bd =
                            (String)PrefXML.getPref(getApplicationContext(),
                                    "xml_bridge", "xml_ad_pos_bd_feed_2",
                                    "9252213");
                    Logger.i("AdBaseAdBase", "onResume()->信息流->请求的广告位==feed1_bd_posid=" +
                            checkAdPositionBaiDu_feed_bd);
                    // bd gets 0 retries and auto-show; its first failure marks feedChainFromBd and
                    // asks ylh.
                    loadExpressAdBD(checkAdPositionBaiDu_feed_bd, 0, 0, true);
                    reLoadTimes_reed_ks--;
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                Logger.i("AdBaseAdBase", "快手_信息流_onFeedAdLoad");
                // An empty batch returns early and keeps the old cache.
                if (adList == null || adList.isEmpty()) {
                    Logger.i("AdBaseAdBase", "快手_信息流_广告数据为空");
                    return;
                }
                // Replaces rather than appends, so the cache holds only the latest batch.
                mFeedList_KS.clear();
                for (KsFeedAd ad : adList) {
                    if(ad == null){
                        continue;
                    }
                    mFeedList_KS.add(ad);
                    ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoAutoPlayType(1).build());
                }
                Logger.i("AdBaseAdBase", "快手_信息流 mFeedList大小：" + mFeedList_KS.size());
                // With isShow false the batch is only cached for the next onResume.
                if(isShow){
                    mKsFeedAd = mFeedList_KS.get(0);
                    mFeedList_KS.remove(mKsFeedAd); //弹出了就删除
                    customLoadFeedKS(mKsFeedAd);
                }
            }
        });
    }

    /**
     * Displays one ks feed ad: re-arms the feed guards, clears the slot, attaches the interaction
     * listener, and adds getFeedView's view when it is not null. A click sets ifClicked_ks; a
     * dislike empties the slot.
     */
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
                // Set before the guard, so every click holds the feed on the next resume.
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
                // A dislike leaves the slot empty until the next onResume.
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
        // A null feed view leaves the slot empty; nothing else is tried.
        if(feedView != null){
            mExpressContainerYlh.addView(feedView);
        }
    }

     /**
      * Loads a ylh interstitial: type 1 full-screen, type 2 half-screen through loadAD; start is
      * the button id markAd credits on exposure. The ad shows itself in onRenderSuccess. Budget
      * and fallback are stored in fields for the listener.
      */
     private void loadFullVideoAd_ylh(String code, int type, int start, int reLoadTimes, boolean reloadOtherAd) {
        this.type_int = type;
        this.reLoadTimes_full_ylh = reLoadTimes;
        this.ifReloadOtherAd_full_ylh = reloadOtherAd;
        // getIAD_FullVideo destroys the previous interstitial and assigns iad itself; this line
        // stores the same object.
        iad = getIAD_FullVideo(code, type, start);
        // Options must go on the new iad after creation and before the load below.
        setVideoOption_FullVideo();
        // Any type other than 1 or 2 leaves the new interstitial unloaded.
        if (type_int == 1) {
            iad.loadFullScreenAD();
        } else if (type_int == 2) {
            iad.loadAD();
        }
    }

    //设置VideoOption
    private void setVideoOption_FullVideo() {
        // Builds the options after setting sound and autoplay, then limits video length to 5 to 20
        // on iad, so iad must already exist.
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        builder
                .setAutoPlayMuted(false) //设置自动播放时是否静音
                .setAutoPlayPolicy(1) //设置自动播放视频的策略
                .setDetailPageMuted(false); //设置详情页是否静音
        // The option built before the setter calls is replaced here, so only this one reaches iad.
        option = builder.build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(20);
    }

	/**
	 * Closes and destroys any earlier interstitial, then builds a new one whose listener shows it
	 * after render, credits fromLoad on exposure, and retries or hands over to ks on no-ad. Type 1
	 * also gets a reward listener that only logs.
	 */
	private UnifiedInterstitialAD getIAD_FullVideo(String posID, final int type_int, final int fromLoad) {
		if (null != iad) {//加载新的广告位前，销毁掉上一个广告的资源
			iad.close();
			iad.destroy();
			iad = null;
		}
		// Always true after the block above, so a new interstitial is built on every call.
		if (null == iad) {
			iad = new UnifiedInterstitialAD(this, posID, new UnifiedInterstitialADListener() {
				@Override
				public void onADReceive() {
					Logger.i("AdBaseAdBase", "onADReceive()-ylh-全/半屏-插屏视频广告-加载完毕");
					Logger.i("AdBaseAdBase", "onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
							+ ", videoduration=" + iad.getVideoDuration() + ", getAdNetWorkName=" + iad.getAdNetWorkName()
							+ ", getApkInfoUrl=" + iad.getApkInfoUrl() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:"
							+ iad.getExtraInfo().get("request_id"));
					// For type 1 the reward callback only logs; credit comes from onADExposure.
					if (type_int == 1) {
						iad.setRewardListener(new ADRewardListener() {
							@Override
							public void onReward(Map<String, Object> map) {
								Logger.i("AdBaseAdBase", "onReward " + map.get("transId"));
								Logger.i("AdBaseAdBase", "onReward()-ylh-全屏插屏视频广告-奖励成功");
							}
						});
					}
					if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
						iad.setDownloadConfirmListener((activity, scenes, infoUrl, callBack) -> {
							Logger.i("AdBaseAdBase", "scenes:" + scenes + " info url:" + infoUrl);
							DownloadApkConfirmDialogWebView customDialog = new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
							if ((scenes & 0x100) != 0) {
								customDialog.setInstallTip();
								Logger.i("AdBaseAdBase", "real scenes:" + (scenes & ~0x100));
							}
							customDialog.show();
						});
					}
					reportBiddingResult(iad);
				}

				@Override
				public void onVideoCached() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告，视频素材下载完成");
				}

				@Override
				public void onNoAD(AdError error) {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
							error.getErrorCode(),
							error.getErrorMsg()));
					if (!ifmark_etrack_noad) {
						// Tracking code follows the type: 1 and any unknown type report 102, type
						// 2 reports 101. The same mapping recurs in exposure and render-fail.
						int packageId_type = 102;
						if (type_int == 1) {
							packageId_type = 102;
						} else if (type_int == 2) {
							packageId_type = 101;
						}
						AdTrackManager.trackNoAd(111, iad == null ? 0 : iad.hashCode(), error.getErrorCode(), packageId_type);
						ifmark_etrack_noad = true;
					}

					// Example with 7: seven retries, then the eighth failure hands over when
					// allowed and leaves -1.
					if (reLoadTimes_full_ylh > 0) {
						Logger.i("AdBaseAdBase", "ylh_全/半屏-插屏广告_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_full_ylh);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Reloads the same interstitial with the method matching its type.
								if (iad != null) {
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
						Logger.i("AdBaseAdBase", "ylh_全/半屏-插屏广告_广告数据请求失败-重试次数到达，最终失败");
						if (ifReloadOtherAd_full_ylh) {
							String full_ks_posid = (String) PrefXML.getPref(AdBase.this.getApplicationContext(), "xml_bridge",
									"xml_ad_pos_ks_full_1", "12006000039");
							Logger.i("AdBaseAdBase", "adbase->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
							// Hands over to ks full-screen for the same button with 2 retries,
							// budget reset, and fallback off.
							loadFullVideoAd_KS(full_ks_posid, fromLoad, 2, true, false);
						}
						reLoadTimes_full_ylh--;
					}
				}

				@Override
				public void onADOpened() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告展开时回调");
				}

				@Override
				public void onADExposure() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告曝光时回调");
					// markAd runs before the guard, so every exposure callback credits the button.
					markAd(fromLoad);
					if (!ifmark_etrack_exposure) {
						int packageId_type = 102;
						if (type_int == 1) {
							packageId_type = 102;
						} else if (type_int == 2) {
							packageId_type = 101;
						}
						AdTrackManager.trackAdShown(111, iad == null ? 0 : iad.hashCode(), packageId_type);
						ifmark_etrack_exposure = true;
					}
				}

				@Override
				public void onADClicked() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告-广告点击");
				}

				@Override
				public void onADLeftApplication() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告点击离开应用时回调");
				}

				@Override
				public void onADClosed() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告关闭时回调");
				}

				@Override
				public void onRenderSuccess() {
					Logger.i("AdBaseAdBase", "onRenderSuccess()-ylh-全/半屏-插屏视频广告-渲染成功，此回调后才可以调用 show 方法");
					// 全/半屏插屏广告渲染成功后展示
					if (iad != null && iad.isValid()) {
						// Shown only from here and only while isValid holds, so an expired ad is
						// dropped without retry.
						if (type_int == 1) {
							iad.showFullScreenAD(AdBase.this);
						} else if (type_int == 2) {
							iad.show();
						}
					}
				}

				@Override
				public void onRenderFail() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告渲染失败时回调");
					if (!ifmark_etrack_showfail) {
						int packageId_type = 102;
						if (type_int == 1) {
							packageId_type = 102;
						} else if (type_int == 2) {
							packageId_type = 101;
						}
						AdTrackManager.trackAdShowFail(111, iad == null ? 0 : iad.hashCode(), 1, packageId_type);
						ifmark_etrack_showfail = true;
					}
				}
			});
			iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
				@Override
				public void onComplainSuccess() {
					Logger.i("AdBaseAdBase", "onComplainSuccess");
				}
			});

			// Media callbacks only log; showing and crediting happen in the interstitial listener.
			iad.setMediaListener(new UnifiedInterstitialMediaListener() {
				@Override
				public void onVideoInit() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放 View 初始化完成");
				}

				@Override
				public void onVideoLoading() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频下载中");
				}

				@Override
				public void onVideoReady(long l) {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
				}

				@Override
				public void onVideoStart() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频开始播放");
				}

				@Override
				public void onVideoPause() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频暂停");
				}

				@Override
				public void onVideoComplete() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放结束，自然播放到达最后一帧时都会触发");
				}

				@Override
				public void onVideoError(AdError adError) {
					String msg = "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg();
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放时出现错误===" + msg);
				}

				@Override
				public void onVideoPageOpen() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-进入视频落地页");
				}

				@Override
				public void onVideoPageClose() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-退出视频落地页");
				}
			});
		}
		return iad;
	}

	private void reportBiddingResult(UnifiedInterstitialAD iad) {
		DemoBiddingC2SUtils.reportBiddingWinLoss(iad);
		if (DemoUtil.isNeedSetBidECPM()) {
			iad.setBidECPM(300);
		}
	}

	/**
	 * Requests a ks full-screen video in portrait for button fromLoad. Every call, retries
	 * included, resets the guards. flag true resets the budget; retries pass false with 0 and true
	 * for fallback. Success shows the first ad; final failure closes the spinner and, if allowed,
	 * asks the ylh full-screen ad.
	 */
	private void loadFullVideoAd_KS(String ksFullPosId, int fromLoad, int mReLoadTimes, boolean flag, boolean ifReloadOtherAd_full_ks) {
		ifmark_etrack_exposure = false;
		ifmark_etrack_click = false;
		ifmark_etrack_noad = false;
		ifmark_etrack_showfail = false;

		// parseLong throws NumberFormatException for a non-numeric stored position.
		long posId = Long.parseLong(ksFullPosId);
		if (flag == true) {
			reLoadTimes_full_ks = mReLoadTimes;
		}
		ks_full_loadfrom = fromLoad;
		this.ifReloadOtherAd_full_ks = ifReloadOtherAd_full_ks;
		KsScene.Builder builder = new KsScene.Builder(posId);
		KsScene scene = builder.setBackUrl("ksad://returnback").screenOrientation(1).build();
		KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
			@Override
			public void onError(int i, String s) {
				Logger.i("AdBaseAdBase", "快手-全屏视频广告-请求失败" + i + s);
				if (!ifmark_etrack_showfail) {
					AdTrackManager.trackAdShowFail(111, 0, i, 202);
					ifmark_etrack_showfail = true;
				}
				if (reLoadTimes_full_ks > 0) {
					Logger.i("AdBaseAdBase", "快手_全屏视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_full_ks);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String full_ks_posid = (String) PrefXML.getPref(AdBase.this.getApplicationContext(), "xml_bridge",
									"xml_ad_pos_ks_full_1", "12006000039");
							Logger.i("AdBaseAdBase", "adbase->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
							// Once a retry has run, fallback is true, so the final failure hands
							// over whatever the first call passed.
							loadFullVideoAd_KS(full_ks_posid, ks_full_loadfrom, 0, false, true);
						}
					}, 2000);
					// Example with 2: failures 1 and 2 retry, the third closes the spinner and may
					// hand over, leaving -1.
					reLoadTimes_full_ks--;
				} else if (reLoadTimes_full_ks == 0) {
					Logger.i("AdBaseAdBase", "快手_全屏视频广告_请求失败-重试次数到达，最终失败");
					if (pd_ks_full != null) {
						pd_ks_full.dismiss();
					}

					if (AdBase.this.ifReloadOtherAd_full_ks) {
						String full_ylh_posid = (String) PrefXML.getPref(AdBase.this.getApplicationContext(), "xml_bridge",
								"xml_ad_pos_yls_full_2",
								"6015319231119401");
						Logger.i("AdBaseAdBase", "请求的广告位==full_ylh_posid=" + full_ylh_posid);
						// Type 1 full-screen at xml_ad_pos_yls_full_2 for the same button, 7
						// retries, fallback off, which ends the chain there.
						loadFullVideoAd_ylh(full_ylh_posid, 1, ks_full_loadfrom, 7, false);
					}

					reLoadTimes_full_ks--;
				}
			}

			@Override
			public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
				Logger.i("AdBaseAdBase", "快手-全屏视频广告-数据请求成功");
			}

			@Override
			public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
				Logger.i("AdBaseAdBase", "快手-全屏视频广告-数据请求且资源缓存成功");
				if (pd_ks_full != null) {
					pd_ks_full.dismiss();
				}
				// Spinner closed above before the ad is shown.
				showFullScreenVideoAd(list, ks_full_loadfrom);
			}
		});

	}

	/**
	 * Shows only the first ad of the batch; the rest are not kept. A finishing activity or an
	 * empty list shows nothing.
	 */
	private void showFullScreenVideoAd(List<KsFullScreenVideoAd> list, int fromLoad) {
		if (isFinishing()) {
			return;
		}
		if (list != null && !list.isEmpty()) {
			Logger.i("AdBaseAdBase", "快手-全屏视频广告-请求成功");
			// Listener is attached before showing so playback start credits the button.
			KsFullScreenVideoAd fullVideoAd = list.get(0);
			setFullScreenVidListener(fullVideoAd, fromLoad);
			KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
					.showLandscape(false)
					.build();
			fullVideoAd.showFullScreenVideoAd(this, videoPlayConfig);
		}
	}

    /**
     * 设置全屏视频广告监听
     *
     * @param fullScreenVideoAd 全屏视频广告
     * @param loadCnt           传给 markAd 的加载标识
     */
    private void setFullScreenVidListener(KsFullScreenVideoAd fullScreenVideoAd, int loadCnt) {
        // Credits loadCnt when playback starts, so a skipped video still counts; exposure and
        // click are reported once per load through the shared guards.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            /**
             * 视频播放完成回调
             */
            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放完成-onVideoPlayEnd");
            }

            /**
             * 视频播放错误回调
             */
            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放出错-onVideoPlayError");
            }

            /**
             * 视频播放开始回调
             */
            @Override
            public void onVideoPlayStart() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放开始-onVideoPlayStart");
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放开始-fullScreenVideoAd.getECPM()" + fullScreenVideoAd.getECPM());
                // markAd runs before the guard, so each playback start credits the button.
                markAd(loadCnt);

                //发送跟踪接口 打点 展示（只报一次）
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(
                            111,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_exposure = true;

                }

            }

            /**
             * 视频播放跳过回调
             */
            @Override
            public void onSkippedVideo() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-播放跳过-onSkippedVideo");
            }

            /**
             * 全屏视频关闭回调
             */
            @Override
            public void onPageDismiss() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-关闭-onPageDismiss");
            }

            @Override
            public void onAdClicked() {
                Logger.i("AdBaseAdBase", "快手-全屏视频广告-点击-onAdClicked");

                if (!ifmark_etrack_click) {
                    //发送跟踪接口 打点 点击（只报一次）
                    AdTrackManager.trackAdClick(
                            111,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_click = true;

                }
            }

        });
    }

    // 任务状态码对应的描述：0 观看视频，1 浏览落地页，2 使用APP
    private String getTaskStatusStr(int status) {
        // Maps 0, 1 and 2 to their labels and any other code to an empty string.
        return status == 0
                ? "观看视频"
                : (status == 1
                ? "浏览落地页"
                : (status == 2
                ? "使用APP"
                : ""));
    }
}
