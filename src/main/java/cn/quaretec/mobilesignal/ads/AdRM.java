/*
 * Runs a screen where the user earns credits by watching rewarded and full-screen ads from four
 * buttons, while a banner and a rotating feed ad are shown. Three ad SDKs are used: com.qq.e,
 * com.kwad and com.baidu.mobads, which the code calls ylh, ks and bd. A button click picks a
 * network and format from the index XmlChange.changeAny returns and starts a load. When the SDK
 * reports a reward, an exposure or the start of play, markAd credits that button's slot in
 * preferences, and ad_refresh and count_point redraw the labels and the points line from those
 * preferences. Every load path retries through a countdown field and a delayed post on the
 * main-thread handler, then hands over to another network. Feed ads are cached per network and
 * onResume takes one per visit, refilling from the next network when a cache runs out.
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
import java.util.Locale;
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
 * SDK callbacks read instance fields when they fire, not the values from when the request was
 * made, so a newer request that overwrites a field such as a retry counter or slot number changes
 * how an older request's pending callbacks behave. Lifecycle order matters: onCreate wires the
 * buttons and starts the banner, onResume redraws the labels and swaps the feed ad, and onDestroy
 * releases the ads and cancels pending retries.
 */
public class AdRM extends AppCompatActivity {

    private static final String TAG = "AdRMAdRM";
    /**
     * These two values match the type_int argument of loadFullVideoAd_ylh, where 1 requests the
     * full-screen form and 2 the half-screen interstitial.
     */
    public static final int FullScreen = 1;
    public static final int HalfScreen = 2;
    public static final int RESULT_REQUESTCODE = 1;
    /**
     * These values equal the slot numbers 1 to 4 that markAd accepts, one for each button on the
     * screen.
     */
    private static final int FROMLOAD_ID_1 = 1;
    private static final int FROMLOAD_ID_2 = 2;
    private static final int FROMLOAD_ID_3 = 3;
    private static final int FROMLOAD_ID_4 = 4;
    /**
     * This is the same value LoadFeedBd compares ExpressResponse.getStyleType() against when it
     * narrows a vertical feed ad to three quarters of the screen width.
     */
    public static final int VERTICAL_VIDEO_STYLE = 41;

    /**
     * Holds the current ylh rewarded ad. getRewardVideoAD sets it to null, and loadVideoAd_ylh
     * stores the newly built ad here before calling loadAD. The ad's own listener reads this field
     * back, so it must be assigned before any callback can fire.
     */
    private RewardVideoAD mRewardVideoAD;
    /**
     * Built on the first loadVideoAd_bd call and reused afterwards. Its listener and position id
     * therefore stay those of the first call, and later calls only run load() on it.
     */
    public RewardVideoAd mRewardVideoAd_bd;
    /**
     * Replaced on every loadExpressAdBD call. Retries in loadExpressFeedAd_BD reuse whichever
     * instance is current. Because the field is static, all instances of this activity share it.
     */
    private static BaiduNativeManager mBaiduNativeManager;

    private Context context;
    /**
     * Remaining retries for the bd full-screen load. The listener in loadFullVideoAd_BD reaches it
     * as AdRM.this.mReLoadTimes because a method parameter has the same name.
     */
    public int mReLoadTimes;
    private AdView adView;
    /**
     * Retry counters, one per network and format. Each is set when a request starts and
     * decremented as each retry is posted. At zero, the next failure runs that format's fallback
     * and leaves the counter at -1, after which further failures do nothing.
     */
    private int reLoadTimes_banner_bd, reLoadTimes_feed_bd, reLoadTimes_full_ylh,
            reLoadTimes_feed_ylh, reLoadTimes_reward_ylh, reLoadTimes_full_ks, reLoadTimes_reed_ks,
            reLoadTimes_reward_bd, reLoadTimes_reward_ks;
    /**
     * Holds the current ylh interstitial. getIAD_FullVideo closes and destroys the previous one
     * before building the next, and onDestroy releases whatever is left.
     */
    private UnifiedInterstitialAD iad;
    private FullScreenVideoAd mFullScreenVideoAd;
    /**
     * Holds the bd feed response that onResume last took from mFeedList_BD and handed to
     * LoadFeedBd.
     */
    private ExpressResponse mBdFeedAd;
    /**
     * Holds the banner. getBanner and loadBannerAd_BD both empty this container before adding
     * their own view, so it holds one banner at a time.
     */
    ViewGroup mBannerContainerYlh;
    UnifiedBannerView mBannerView;
    /**
     * One feed slot shared by all three feed networks. Each render method empties it first, so the
     * slot shows a single feed ad.
     */
    private ViewGroup mExpressContainerYlh;
    private NativeExpressAD nativeExpressAD;
    /**
     * The ylh feed view on screen. It is destroyed when a new ylh batch arrives and in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Feed ads fetched but not yet shown. onResume takes the head of the first non-empty cache,
     * checking them in the order YLH, KS, BD.
     */
    private List<NativeExpressADView> mFeedList_YLH;
    private List<KsFeedAd> mFeedList_KS;
    private List<ExpressResponse> mFeedList_BD;
    /**
     * Rewarded ads left over from a multi-ad ks load. Buttons 2 and 4 show the head of this list
     * before requesting, so an ad fetched for one of them can be shown, and credited, by the
     * other.
     */
    private List<KsRewardVideoAd> adList_ks;
    private KsFeedAd mKsFeedAd;
    private Dialog dialog;
    /**
     * Format of the last ylh interstitial request: 1 for full screen, 2 for half screen.
     */
    private int type_int;
    private LinearLayout ll_view;
    /**
     * Spinner dialogs shown before a bd or ks request. The success callback or the final failure
     * dismisses them. The get_pd_ helpers create a new dialog on every call and overwrite the
     * field.
     */
    private ProgressDialog pd_ks_rewardvideo, pd_ks_full, pd_bd_rewardvideo, pd_bd_fullvideo;
    /**
     * isOkBanner_bd becomes true once the bd banner has shown, and nothing here resets it.
     * isIfReloadOtherAd_reward_ks decides whether the last ks rewarded failure moves on to the ylh
     * rewarded path.
     */
    private boolean isOkBanner_bd, isIfReloadOtherAd_reward_ks;
    /**
     * The slot credited when the reused bd rewarded ad verifies a reward. It is kept in a field
     * because the listener built on the first call cannot see the arguments of later calls.
     */
    private int fromload_RewardAd_bd;
    /**
     * When one of these flags is true, the final failure of that request starts another network.
     * The fallback call itself passes false for the request it starts.
     */
    private boolean ifReloadOtherAd_reward_bd, ifReloadOtherAd_reward_ylh;
    private boolean ifReloadOtherAd_full_ylh, ifReloadOtherAd_full_ks;
    private TextView ad_view_status_1, ad_view_status_2, ad_view_status_3, ad_view_status_4;
    private TextView tv_ad_view_btn_1, tv_ad_view_btn_2, tv_ad_view_btn_3, tv_ad_view_btn_4;
    private TextView ad_review_status_1, ad_review_status_2, ad_review_status_3, ad_review_status_4;
    /**
     * Set by a click on a feed ad. While any of them is true, onResume leaves the current feed ad
     * in place, then clears all three, so coming back from a clicked ad's page keeps that ad on
     * screen.
     */
    private boolean ifClicked_ylh, ifClicked_bd, ifClicked_ks;
    /**
     * Which of the four buttons last opened each label column. Kept alongside the status views for
     * the slot layout.
     */
    private int btn_switch_ad_1, btn_switch_ad_2, btn_switch_ad_3, btn_switch_ad_4;
    /**
     * Slot numbers for the current ks rewarded and ks full-screen requests. The load callbacks
     * read them when the ad arrives, not when it was requested.
     */
    private int ks_reward_loadfrom, ks_full_loadfrom;
    private TextView tv_ad_points;
    /**
     * point_count keeps the last total count_point read from Utils.get_adrm_ad_point.
     */
    private int point_count = 0, do_count = 0;
    /**
     * Guards that let AdTrackManager get one report of each kind per load. The first four cover
     * rewarded and full-screen ads; the feed_ ones cover feed ads. All networks in a group share
     * the same flags, and each load or render method clears its group before requesting.
     */
    private boolean ifmark_etrack_exposure, ifmark_etrack_click, ifmark_etrack_feed_exposure,
            ifmark_etrack_feed_click, ifmark_etrack_noad, ifmark_etrack_feed_noad,
            ifmark_etrack_showfail, ifmark_etrack_feed_showfail;
    /**
     * Every delayed retry runs through this main-looper handler. onDestroy removes its pending
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageView iv_refresh;

    /**
     * Binds the views, sets up the refresh control and the four ad buttons, starts the ylh banner,
     * and creates the empty ad caches. Feed ads are not requested here; onResume, which runs next,
     * does that.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.adrm);
        context = this;

        tv_ad_points = (TextView) findViewById(R.id.tv_ad_points);

        ll_view = (LinearLayout) findViewById(R.id.ll_view);

        tv_ad_view_btn_1 = (TextView) findViewById(R.id.tv_ad_view_btn_1);
        tv_ad_view_btn_2 = (TextView) findViewById(R.id.tv_ad_view_btn_2);
        tv_ad_view_btn_3 = (TextView) findViewById(R.id.tv_ad_view_btn_3);
        tv_ad_view_btn_4 = (TextView) findViewById(R.id.tv_ad_view_btn_4);

        //ad_view_status_1
        ad_view_status_1 = (TextView) findViewById(R.id.ad_view_status_1);
        ad_view_status_2 = (TextView) findViewById(R.id.ad_view_status_2);
        ad_view_status_3 = (TextView) findViewById(R.id.ad_view_status_3);
        ad_view_status_4 = (TextView) findViewById(R.id.ad_view_status_4);

        //ad_review_status
        ad_review_status_1 = (TextView) findViewById(R.id.ad_review_status_1);
        ad_review_status_2 = (TextView) findViewById(R.id.ad_review_status_2);
        ad_review_status_3 = (TextView) findViewById(R.id.ad_review_status_3);
        ad_review_status_4 = (TextView) findViewById(R.id.ad_review_status_4);

        //广告加载刷新
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        // The refresh control redraws the slot labels and the points line from preferences through
        // ad_refresh; it does not request any ad.
        iv_refresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //广告刷新
                ad_refresh();
                Toast.makeText(AdRM.this, getString(R.string.toast_ad_adfor_refresh), Toast.LENGTH_LONG).show();
            }
        });

        //按钮1点击加载广告
        tv_ad_view_btn_1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //判断网络,有连接才可加载广告
                if(Utils.isNet(context)){
                    //获取本次点击事件的广告序列
                    int index = XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_1",3);
                    // Each click asks XmlChange.changeAny for an index under the key
                    // xml_bridge_xmlchange_ad_request_btn_1. The cases cover 0 to 3, and any other
                    // value makes no request. Every case reads its position id from preferences,
                    // using the literal default when the key is absent, and credits slot 1.
                    switch (index){
                        case 0:
                            //优量汇 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮1-第1次请求：激励视频广告位-优量汇-聚合组");
                            //获取广告位ID
                            String reward_ylh_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_reward_1", "104133");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_1->请求的广告位==reward_ylh_posid="+reward_ylh_posid);
                            //请求激励视频广告and是否加载替补广告
                            loadVideoAd_ylh(reward_ylh_posid,1,7,true);
                            break;
                        case 1:
                            //百度 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮1-第2次请求：激励视频广告位-百度");
                            //获取激励广告百度的广告位ID
                            get_pd_bd_rewardvideo();
                            // The spinner is shown before the request so it is visible until
                            // onAdLoaded or the final failure dismisses it. With a budget of 7,
                            // the eighth failure moves to the ylh rewarded path with fallback off.
                            String reward_bd_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_reward_1", "9140220");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_1->请求的广告位==reward_bd_posid="+reward_bd_posid);
                            //请求激励视频广告
                            loadVideoAd_bd(reward_bd_posid,1,7,true);
                            break;
                        case 2:
                            //优量汇 插屏
                            Logger.i("AdRMAdRM","观看广告-按钮1-第3次请求：全屏插屏广告位-优量汇（非聚合）");
                            //获取广告位ID
                            String full_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_full_2", "6015319231119401");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_1->请求的广告位==full_ylh_posid="+full_yls_posid);
                            //请求插屏广告and是否加载替补广告
                            loadFullVideoAd_ylh(full_yls_posid,1,1,7,true);
                            break;
                        case 3:
                            //快手 插屏
                            Logger.i("AdRMAdRM","观看广告-按钮1-第4次请求：全屏插屏广告位-快手");
                            //获取广告id
                            get_pd_ks_full();
                            // ks full-screen ad for slot 1 with 2 retries, counter reset and
                            // fallback to the ylh full-screen path. Long.parseLong throws if the
                            // stored id is not a number.
                            String full_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_1->请求的广告位==full_ks_posid="+full_ks_posid);
                            //请求全屏广告and是否加载替补广告
                            loadFullVideoAd_KS(full_ks_posid,1,2,true,true);
                            break;
                    }
                }else{
                    //弹出无网络toast提示
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //按钮2点击加载广告
        tv_ad_view_btn_2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //判断网络,有连接才可加载广告
                if(Utils.isNet(context)){
                    //获取本次点击事件的广告序列
                    int index = XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_2",3);
                    // This button uses its own preference key for the index. Three of its four
                    // cases are rewarded ads, and two of those share the ks cache with button 4.
                    switch (index){
                        // Cases 0 and 1 first show a cached ks rewarded ad if adList_ks holds one,
                        // crediting slot 2 at show time. Only with an empty cache do they request:
                        // case 0 asks for two ads and case 1 for one.
                        case 0:
                            //快手 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮2-第1次请求：激励视频广告位-快手");
                            //点击一次后列表中应该存在两个已经缓存好的广告
                            //判断adList_ks列表是否有广告数据
                            if(adList_ks != null && !adList_ks.isEmpty()){
                                //加载列表中第2个激励视频广告
                                Logger.i("AdRMAdRM","显示第2个已缓存的快手激励视频广告");
                                //显示列表中第2个激励视频广告
                                KsRewardVideoAd ksRewardVideoAd = adList_ks.get(0);
                                //删除该广告
                                adList_ks.remove(ksRewardVideoAd);
                                //加载广告
                                loadRewardAdKsInList(ksRewardVideoAd,2);
                            }else{
                                //加载激励视频广告，并加载两个广告到列表中
                                get_pd_ks_rewardvideo();
                                // loadVideoAd_ks(id, 2, 2, 2, true, true) asks for two ads,
                                // credits slot 2, allows 2 retries with a fresh budget, and falls
                                // back to ylh. showRewardVideoAd shows one ad and leaves the other
                                // cached for the next button 2 or 4 click.
                                String reward_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                                Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_2->请求的广告位==reward_ks_posid="+reward_ks_posid);
                                loadVideoAd_ks(reward_ks_posid,2,2,2,true,true);
                            }
                            break;
                        case 1:
                            //快手 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮2-第2次请求：激励视频广告位-快手");
                            //判断adList_ks列表是否有广告数据
                            if(adList_ks != null && !adList_ks.isEmpty()){
                                //加载列表中第2个激励视频广告
                                Logger.i("AdRMAdRM","显示第2个已缓存的快手激励视频广告");
                                //显示列表中第2个激励视频广告
                                KsRewardVideoAd ksRewardVideoAd = adList_ks.get(0);
                                //删除该广告
                                adList_ks.remove(ksRewardVideoAd);
                                //加载广告
                                loadRewardAdKsInList(ksRewardVideoAd,2);
                            }else{
                                //加载激励视频广告，并加载两个广告到列表中
                                get_pd_ks_rewardvideo();
                                // Same request as case 0 but for a single ad, so nothing is left
                                // in the cache afterwards.
                                String reward_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                                Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_2->请求的广告位==reward_ks_posid="+reward_ks_posid);
                                loadVideoAd_ks(reward_ks_posid,1,2,2,true,true);
                            }
                            break;
                        case 2:
                            //优量汇 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮2-第3次请求：激励视频广告位-优量汇 （非聚合）");
                            //获取广告位ID
                            String reward_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_reward_2", "9095818139634457");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_2->请求的广告位==reward_yls_posid="+reward_yls_posid);
                            //请求激励广告
                            loadVideoAd_ylh(reward_yls_posid,2,7,true);
                            break;
                        case 3:
                            //百度 插屏
                            Logger.i("AdRMAdRM","观看广告-按钮2-第4次请求：全屏插屏广告位-百度");
                            //获取全屏插屏广告百度的广告位ID
                            get_pd_bd_fullvideo();
                            // bd full-screen ad for slot 2 with 7 retries. loadFullVideoAd_BD has
                            // no fallback, so after the eighth failure it only dismisses the
                            // spinner. It credits the slot when the ad starts showing.
                            String full_bd_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_full_1", "9149843");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_2->请求的广告位==full_bd_posid="+full_bd_posid);
                            //请求全屏插屏广告
                            loadFullVideoAd_BD(full_bd_posid,2, 7);
                            break;
                    }
                }else{
                    //弹出无网络toast提示
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //按钮3点击加载广告
        tv_ad_view_btn_3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //判断网络,有连接才可加载广告
                if(Utils.isNet(context)){
                    //获取本次点击事件的广告序列
                    int index = XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_3",3);
                    // Button 3 credits slot 3 and, unlike buttons 2 and 4, never reads adList_ks.
                    switch (index){
                        case 0:
                            //优量汇 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮3-第1次请求：激励视频广告位-优量汇 （非聚合）");
                            //获取广告位ID
                            String reward_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_reward_2", "9095818139634457");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_3->请求的广告位==reward_yls_posid="+reward_yls_posid);
                            //请求激励广告
                            loadVideoAd_ylh(reward_yls_posid,3,7,true);
                            break;
                        case 1:
                            //百度 插屏
                            Logger.i("AdRMAdRM","观看广告-按钮3-第2次请求：全屏插屏广告位-百度");
                            //获取全屏插屏广告百度的广告位ID
                            get_pd_bd_fullvideo();
                            // bd full-screen ad for slot 3, credited in onAdShow rather than on
                            // completion.
                            String full_bd_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_full_1", "9149843");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_3->请求的广告位==full_bd_posid="+full_bd_posid);
                            //请求全屏插屏广告
                            loadFullVideoAd_BD(full_bd_posid,3,7);
                            break;
                        case 2:
                            //优量汇 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮3-第3次请求：激励视频广告位-优量汇-聚合组");
                            //获取广告位ID
                            String reward_ylh_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_reward_1", "104133");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_3->请求的广告位==reward_ylh_posid="+reward_ylh_posid);
                            //请求激励视频广告and是否加载替补广告
                            loadVideoAd_ylh(reward_ylh_posid,3,7,true);
                            break;
                        case 3:
                            //百度 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮3-第4次请求：激励视频广告位-百度");
                            //获取激励广告百度的广告位ID
                            get_pd_bd_rewardvideo();
                            // The bd rewarded ad object is reused if an earlier click already
                            // built it, so only slot, budget and fallback flag change here.
                            String reward_bd_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_reward_1", "9140220");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_3->请求的广告位==reward_bd_posid="+reward_bd_posid);
                            //请求激励视频广告
                            loadVideoAd_bd(reward_bd_posid,3,7,true);
                            break;
                    }
                }else{
                    //弹出无网络toast提示
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //按钮4点击加载广告
        tv_ad_view_btn_4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //判断网络,有连接才可加载广告
                if(Utils.isNet(context)){
                    //获取本次点击事件的广告序列
                    int index = XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_4",3);
                    // Button 4 mixes full-screen and rewarded requests, all credited to slot 4.
                    switch (index){
                        case 0:
                            //优量汇 聚合 全屏插屏
                            Logger.i("AdRMAdRM","观看广告-按钮4-第1次请求：全屏插屏广告位-优量汇-聚合组");
                            //获取广告位ID
                            String full_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_full_1", "104167");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_4->请求的广告位==full_ylh_posid="+full_yls_posid);
                            //请求插屏广告and是否加载替补广告
                            loadFullVideoAd_ylh(full_yls_posid,1,4,7,true);
                            break;
                        case 1:
                            //快手 插屏
                            Logger.i("AdRMAdRM","观看广告-按钮4-第2次请求：全屏插屏广告位-快手");
                            //获取广告id
                            get_pd_ks_full();
                            // ks full-screen ad for slot 4 with 2 retries; its final failure
                            // starts the ylh full-screen path.
                            String full_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_4->请求的广告位==full_ks_posid="+full_ks_posid);
                            //请求全屏广告and是否加载替补广告
                            loadFullVideoAd_KS(full_ks_posid,4,2,true,true);
                            break;
                        // Cases 2 and 3 follow button 2's cache-first rule, but with slot 4. Case
                        // 2 requests two ads and case 3 one.
                        case 2:
                            //快手 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮4-第3次请求：激励视频广告位-快手");
                            //判断adList_ks列表是否有广告数据
                            if(adList_ks != null && !adList_ks.isEmpty()){
                                //加载列表中第2个激励视频广告
                                Logger.i("AdRMAdRM","显示第2个已缓存的快手激励视频广告");
                                //显示列表中第2个激励视频广告
                                KsRewardVideoAd ksRewardVideoAd = adList_ks.get(0);
                                //删除该广告
                                adList_ks.remove(ksRewardVideoAd);
                                //加载广告
                                loadRewardAdKsInList(ksRewardVideoAd,4);
                            }else{
                                //加载激励视频广告，并加载两个广告到列表中
                                get_pd_ks_rewardvideo();
                                String reward_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                                Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_4->请求的广告位==reward_ks_posid="+reward_ks_posid);
                                loadVideoAd_ks(reward_ks_posid,2,4,2,true,true);
                            }
                            break;
                        case 3:
                            //快手 激励视频
                            Logger.i("AdRMAdRM","观看广告-按钮4-第4次请求：激励视频广告位-快手");
                            //点击一次后列表中应该存在两个已经缓存好的广告
                            //判断adList_ks列表是否有广告数据
                            if(adList_ks != null && !adList_ks.isEmpty()){
                                //加载列表中第2个激励视频广告
                                Logger.i("AdRMAdRM","显示第2个已缓存的快手激励视频广告");
                                //显示列表中第2个激励视频广告
                                KsRewardVideoAd ksRewardVideoAd = adList_ks.get(0);
                                //删除该广告
                                adList_ks.remove(ksRewardVideoAd);
                                //加载广告
                                loadRewardAdKsInList(ksRewardVideoAd,4);
                            }else{
                                //加载激励视频广告，并加载两个广告到列表中
                                get_pd_ks_rewardvideo();
                                String reward_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                                Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_4->请求的广告位==reward_ks_posid="+reward_ks_posid);
                                loadVideoAd_ks(reward_ks_posid,1,4,2,true,true);
                            }
                            break;
                    }
                }else{
                    //弹出无网络toast提示
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //ks激励视频使用
        adList_ks = new ArrayList<>();

        //优量汇 banner
        mBannerContainerYlh = (ViewGroup) findViewById(R.id.mBannerContainerYlh);
        // The banner starts loading once, in onCreate. getBanner reuses the same view for later
        // loads.
        String banner_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_banner_1", "6065111276923291");
        Logger.i("AdRMAdRM","adrm->Banner->请求的广告位==banner_yls_posid="+banner_yls_posid);
        loadBannerAd_Ylh(banner_yls_posid);

        //优量汇 插屏使用
        mFeedList_YLH = new ArrayList<>();
        mExpressContainerYlh = (ViewGroup) findViewById(R.id.express_container);
        //快手 插屏使用
        mFeedList_KS = new ArrayList<>();
        //百度 插屏使用
        mFeedList_BD = new ArrayList<>();
    }

    /**
     * 创建并展示进度条
     */
    private void get_pd_ks_full() {
        // Builds a new dialog on every call and replaces the field. The ks full-screen callbacks
        // dismiss whichever dialog the field holds at that moment.
        pd_ks_full = new ProgressDialog(context);
        pd_ks_full.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_ks_full.setTitle(getString(R.string.refreshDialogTitle));
        pd_ks_full.setMessage(getString(R.string.refreshDialogDisc));
        pd_ks_full.setIcon(R.mipmap.ic_launcher);
        pd_ks_full.setIndeterminate(false);
        pd_ks_full.setCancelable(true);//能够通过返回键取消这个dialog
        pd_ks_full.setCanceledOnTouchOutside(false);//点击外部不会被取消
        pd_ks_full.show();
    }

    private void get_pd_ks_rewardvideo() {
        // Dismissed by onRewardVideoAdLoad or by the final onError in loadVideoAd_ks. The ylh
        // rewarded fallback also opens it before handing over to ks.
        pd_ks_rewardvideo = new ProgressDialog(context);
        pd_ks_rewardvideo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_ks_rewardvideo.setTitle(getString(R.string.refreshDialogTitle));
        pd_ks_rewardvideo.setMessage(getString(R.string.refreshDialogDisc));
        pd_ks_rewardvideo.setIcon(R.mipmap.ic_launcher);
        pd_ks_rewardvideo.setIndeterminate(false);
        pd_ks_rewardvideo.setCancelable(true);//能够通过返回键取消这个dialog
        pd_ks_rewardvideo.setCanceledOnTouchOutside(false);//点击外部不会被取消
        pd_ks_rewardvideo.show();
    }

    private void get_pd_bd_rewardvideo() {
        // Dismissed in onAdLoaded, so the spinner goes away once the ad data arrives, before its
        // video finishes caching.
        pd_bd_rewardvideo = new ProgressDialog(context);
        pd_bd_rewardvideo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_bd_rewardvideo.setTitle(getString(R.string.refreshDialogTitle));
        pd_bd_rewardvideo.setMessage(getString(R.string.refreshDialogDisc));
        pd_bd_rewardvideo.setIcon(R.mipmap.ic_launcher);
        pd_bd_rewardvideo.setIndeterminate(false);
        pd_bd_rewardvideo.setCancelable(true);//能够通过返回键取消这个dialog
        pd_bd_rewardvideo.setCanceledOnTouchOutside(false);//点击外部不会被取消
        pd_bd_rewardvideo.show();
    }

    private void get_pd_bd_fullvideo() {
        // Dismissed when the video has cached and just before it shows, or on the final failure.
        pd_bd_fullvideo = new ProgressDialog(context);
        pd_bd_fullvideo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_bd_fullvideo.setTitle(getString(R.string.refreshDialogTitle));
        pd_bd_fullvideo.setMessage(getString(R.string.refreshDialogDisc));
        pd_bd_fullvideo.setIcon(R.mipmap.ic_launcher);
        pd_bd_fullvideo.setIndeterminate(false);
        pd_bd_fullvideo.setCancelable(true);//能够通过返回键取消这个dialog
        pd_bd_fullvideo.setCanceledOnTouchOutside(false);//点击外部不会被取消
        pd_bd_fullvideo.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("AdRMAdRM","----onResume()----");
        // Labels are redrawn on every resume, so credits earned in an ad's own screen appear when
        // the user comes back.
        ad_refresh();
        // Takes the next feed ad from the first non-empty cache, in the order YLH, KS, BD. If
        // taking that ad empties the cache, it preloads the next network's batch without showing
        // it, ready for the following visit. If all three caches are empty, as on the first visit,
        // it requests a ylh feed that shows at once.
        if (mFeedList_YLH != null && !mFeedList_YLH.isEmpty()) {
            // Skipped while a feed click is pending, so the ad the user just clicked stays in
            // place. The flags are cleared after the branch either way.
            if(!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                Logger.i("AdRMAdRM","执行到这1----显示YLH_信息流");
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList.isEmpty()："+mFeedList_YLH.isEmpty());
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList大小："+mFeedList_YLH.size());
                // The ad is removed from the cache before it is rendered, so it cannot be taken
                // again on a later resume.
                nativeExpressADView = mFeedList_YLH.get(0);
                mFeedList_YLH.remove(nativeExpressADView);
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList大小："+mFeedList_YLH.size());
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList_YLH.isEmpty()："+mFeedList_YLH.isEmpty());
                customLoadFeedYLH(nativeExpressADView);
                //全部用完，再请求加载一批
                if (mFeedList_YLH.isEmpty()) {
                    // Preloads three ks feed ads with 2 retries and isShow false. Retries inside
                    // loadExpressAdKS pass isShow true, so a batch that arrives only after a retry
                    // is shown at once.
                    String strings = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                    Logger.i("AdRMAdRM","onResume()->信息流->请求的广告位==feed1_ks_posid="+strings);
                    loadExpressAdKS(strings,3,0,2, true,false);
                }
            }
        }else if (mFeedList_KS != null && !mFeedList_KS.isEmpty()) {
            if(!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                Logger.i("AdRMAdRM","执行到这2----显示KS_信息流");
                Logger.i("AdRMAdRM","onResume_快手_信息流 mFeedList.isEmpty()："+mFeedList_KS.isEmpty());
                Logger.i("AdRMAdRM","onResume_快手_信息流 mFeedList大小："+mFeedList_KS.size());
                mKsFeedAd = mFeedList_KS.get(0);
                mFeedList_KS.remove(mKsFeedAd);
                Logger.i("AdRMAdRM","onResume_快手_信息流 mFeedList大小："+mFeedList_KS.size());
                Logger.i("AdRMAdRM","onResume_快手_信息流 mFeedList_KS.isEmpty()："+mFeedList_KS.isEmpty());
                customLoadFeedKS(mKsFeedAd);
                //全部用完，再请求加载一批
                if (mFeedList_KS.isEmpty()) {
                    // Preloads bd feed ads with 5 retries and isShow false. As with ks, a retry in
                    // loadExpressFeedAd_BD passes true and shows its first ad.
                    String strings = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_feed_2", "YOUR_BD_FEED_POS_ID");
                    Logger.i("AdRMAdRM","onResume()->信息流->请求的广告位==feed1_bd_posid="+strings);
                    loadExpressAdBD(strings,0,5,false);
                }
            }
        }else if (mFeedList_BD != null && !mFeedList_BD.isEmpty()) {
            if(!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                Logger.i("AdRMAdRM","执行到这3----显示BD_信息流");
                Logger.i("AdRMAdRM","onResume_百度_信息流 mFeedList.isEmpty()："+mFeedList_BD.isEmpty());
                Logger.i("AdRMAdRM","onResume_百度_信息流 mFeedList大小："+mFeedList_BD.size());
                mBdFeedAd = mFeedList_BD.get(0);
                mFeedList_BD.remove(mBdFeedAd);
                Logger.i("AdRMAdRM","onResume_百度_信息流 mFeedList大小："+mFeedList_BD.size());
                Logger.i("AdRMAdRM","onResume_百度_信息流 mFeedList_BD.isEmpty()："+mFeedList_BD.isEmpty());
                //如果全部看完了，就刷一波YLH
                if(mFeedList_BD.isEmpty()){
                    // The ylh preload starts before LoadFeedBd renders the ad taken above. That ad
                    // is already out of the cache, so the preload cannot replace it.
                    requestFeedAd_YLH(false);
                }
                LoadFeedBd(context,mBdFeedAd);
            }
        }else {
            Logger.i("AdRMAdRM","执行到这0----请求ylh_信息流");
            //第一次显示的时候会走这里，然后就会刷新出Feed
            requestFeedAd_YLH(true);
        }
        // Cleared after the branch, so the next resume swaps the ad unless another feed click
        // happens in between.
        ifClicked_bd=false;
        ifClicked_ylh=false;
        ifClicked_ks=false;
    }

    /**
     * For each slot it sums the view, review, review2 and review3 preferences, which markAd sets
     * to 1 in that order. The sum is the number of credits in that slot: 1 shows the viewed text,
     * 2 to 4 also show the matching review text, and 0 shows the not-viewed pair. A sum outside 0
     * to 4 matches no branch and leaves the labels as they were. It finishes with count_point.
     */
    private void ad_refresh() {
            int ad_view_1 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_view_point_key", 0);
            int ad_review_1 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review_point_key", 0);
            int ad_review_1_2 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review2_point_key", 0);
            int ad_review_1_3 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review3_point_key", 0);
            // Example: view 1, review 1, review2 0 and review3 0 sum to 2, which shows the viewed
            // text plus the first review text in ad_red_200.
            int adview1status = ad_view_1 + ad_review_1+ ad_review_1_2 + ad_review_1_3;
            if (adview1status == 1) {
                ad_view_status_1.setText(getString(R.string.str_adrm_ad_1_view_state_yes));
                ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview1status == 2) {
                ad_view_status_1.setText(getString(R.string.str_adrm_ad_1_view_state_yes));
                ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_1.setText(getString(R.string.str_adrm_ad_1_review_state_yes));
                ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview1status == 3) {
                ad_view_status_1.setText(getString(R.string.str_adrm_ad_1_view_state_yes));
                ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_1.setText(getString(R.string.str_adrm_ad_1_review2_state_yes));
                ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview1status == 4) {
                ad_view_status_1.setText(getString(R.string.str_adrm_ad_1_view_state_yes));
                ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_1.setText(getString(R.string.str_adrm_ad_1_review3_state_yes));
                // At a sum of 4 the review label switches back to text_record_color, the same
                // color as a completed view.
                ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview1status == 0) {
                ad_view_status_1.setText(getString(R.string.str_adrm_ad_2_view_state_no));
                ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
                ad_review_status_1.setText(getString(R.string.str_adrm_ad_2_review_state_no));
                ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
            }
            // Slot 2 uses its own four keys and strings, with the same sum-to-label mapping.
            int ad_view_2 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_view_point_key", 0);
            int ad_review_2 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review_point_key", 0);
            int ad_review_2_2 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review2_point_key", 0);
            int ad_review_2_3 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review3_point_key", 0);
            int adview2status = ad_view_2 + ad_review_2 + ad_review_2_2 +ad_review_2_3;
            if (adview2status == 1) {
                ad_view_status_2.setText(getString(R.string.str_adrm_ad_2_view_state_yes));
                ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview2status == 2) {
                ad_view_status_2.setText(getString(R.string.str_adrm_ad_2_view_state_yes));
                ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_2.setText(getString(R.string.str_adrm_ad_2_review_state_yes));
                ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview2status == 3) {
                ad_view_status_2.setText(getString(R.string.str_adrm_ad_2_view_state_yes));
                ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_2.setText(getString(R.string.str_adrm_ad_2_review2_state_yes));
                ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview2status == 4) {
                ad_view_status_2.setText(getString(R.string.str_adrm_ad_2_view_state_yes));
                ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_2.setText(getString(R.string.str_adrm_ad_2_review3_state_yes));
                ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview2status == 0) {
                ad_view_status_2.setText(getString(R.string.str_adrm_ad_2_view_state_no));
                ad_view_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
                ad_review_status_2.setText(getString(R.string.str_adrm_ad_2_review_state_no));
                ad_review_status_2.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
            }
            int ad_view_3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_view_point_key", 0);
            int ad_review_3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review_point_key", 0);
            int ad_review_3_2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review2_point_key", 0);
            int ad_review_3_3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review3_point_key", 0);
            int adview3status = ad_view_3 + ad_review_3 + ad_review_3_2 + ad_review_3_3;
            if (adview3status == 1) {
                ad_view_status_3.setText(getString(R.string.str_adrm_ad_3_view_state_yes));
                ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview3status == 2) {
                ad_view_status_3.setText(getString(R.string.str_adrm_ad_3_view_state_yes));
                ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_3.setText(getString(R.string.str_adrm_ad_3_review_state_yes));
                ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview3status == 3) {
                ad_view_status_3.setText(getString(R.string.str_adrm_ad_3_view_state_yes));
                ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_3.setText(getString(R.string.str_adrm_ad_3_review2_state_yes));
                ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview3status == 4) {
                ad_view_status_3.setText(getString(R.string.str_adrm_ad_3_view_state_yes));
                ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_3.setText(getString(R.string.str_adrm_ad_3_review3_state_yes));
                ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview3status == 0) {
                ad_view_status_3.setText(getString(R.string.str_adrm_ad_2_view_state_no));
                ad_view_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
                ad_review_status_3.setText(getString(R.string.str_adrm_ad_2_review_state_no));
                ad_review_status_3.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
            }
            int ad_view_4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_view_point_key", 0);
            int ad_review_4 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review_point_key", 0);
            int ad_review_4_2 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review2_point_key", 0);
            int ad_review_4_3 = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review3_point_key", 0);
            int adview4status = ad_view_4 + ad_review_4 + ad_review_4_2 + ad_review_4_3;
            if (adview4status == 1) {
                ad_view_status_4.setText(getString(R.string.str_adrm_ad_4_view_state_yes));
                ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview4status == 2) {
                ad_view_status_4.setText(getString(R.string.str_adrm_ad_4_view_state_yes));
                ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_4.setText(getString(R.string.str_adrm_ad_4_review_state_yes));
                ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview4status == 3) {
                ad_view_status_4.setText(getString(R.string.str_adrm_ad_4_view_state_yes));
                ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_4.setText(getString(R.string.str_adrm_ad_4_review2_state_yes));
                ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.ad_red_200,null));
            } else if (adview4status == 4) {
                ad_view_status_4.setText(getString(R.string.str_adrm_ad_4_view_state_yes));
                ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
                ad_review_status_4.setText(getString(R.string.str_adrm_ad_4_review3_state_yes));
                ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview4status == 0) {
                ad_view_status_4.setText(getString(R.string.str_adrm_ad_2_view_state_no));
                ad_view_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
                ad_review_status_4.setText(getString(R.string.str_adrm_ad_2_review_state_no));
                ad_review_status_4.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
            }
        // count_point runs after the labels, so the points line reflects the same preferences just
        // read.
        count_point();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Feed-YLH
        if (nativeExpressADView != null) {
            // The view on screen is destroyed. The banner, the interstitial and the bd banner
            // follow, each only if it was created.
            nativeExpressADView.destroy();
        }
        //Banner-YLH
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        //Interstitial-YLH
        if (iad != null) {
            iad.destroy();
        }
        //baidu
        if (adView != null) {
            adView.destroy();
        }
        // Drops every pending delayed retry, so no posted load runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the point total and turns it into a tier: below 6 none, 6 to 11 one hour, 12 to 15
     * four hours, 16 or more eight hours. The first time a tier is reached, it stores
     * SystemClock.elapsedRealtime() under xml_bridge_ad_adrm_time_key, marks that tier's flag true
     * and clears the other two. Later calls in the same tier leave the timestamp alone. It then
     * writes the points line.
     */
    private void count_point() {
        int get_adrm_ad_point = Utils.get_adrm_ad_point(AdRM.this);
        point_count = get_adrm_ad_point;
        String ad_remove_ing_bool_str = "";
        // The language check uses contains("zh"), so any language code containing those letters
        // gets the Chinese strings.
        String language = Utils.getLanguage(getBaseContext()).getLanguage();
        if (language.contains("zh")) {//如果是中文
            ad_remove_ing_bool_str = "未去广告";
        } else {
            ad_remove_ing_bool_str = "No ad removal";
        }

        //1小时
        if (get_adrm_ad_point >= 6 && get_adrm_ad_point < 12) {
            // Example: a total rising from 5 to 6 finds the 1-hour flag false, so it writes the
            // timestamp and sets the flag; a later call at 8 finds the flag true and only logs.
            // Totals below 6 change no flags, so if the total drops under 6 and returns to 6, the
            // earlier timestamp is kept.
            boolean key_adrm_ad_point_unlock_1hour_if_ing = (Boolean) PrefXML.getPref(context, "xml_bridge", "key_adrm_ad_point_unlock_1hour_if_ing", false);
            if (!key_adrm_ad_point_unlock_1hour_if_ing) {
                Logger.i("AdRMAdRM", "1小时-if-ing====" + key_adrm_ad_point_unlock_1hour_if_ing);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_key", SystemClock.elapsedRealtime());//上次为1小时
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_1hour_if_ing", true);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_4hour_if_ing", false);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_8hour_if_ing", false);
            } else {
                Logger.i("AdRMAdRM", "1小时-if-ing====" + key_adrm_ad_point_unlock_1hour_if_ing);
            }

            if (language.contains("zh")) {//如果是中文
                ad_remove_ing_bool_str = "去除广告1小时";
            } else {
                ad_remove_ing_bool_str = "Remove ads:1 hours.";
            }
        }
        //4小时
        else if (get_adrm_ad_point >= 12 && get_adrm_ad_point < 16) {
            // Moving into the 4-hour tier writes a new timestamp because this tier's flag starts
            // false. Clearing the 1- and 8-hour flags means moving back to either of them later
            // writes a timestamp again.
            boolean key_adrm_ad_point_unlock_4hour_if_ing = (Boolean) PrefXML.getPref(context, "xml_bridge", "key_adrm_ad_point_unlock_4hour_if_ing", false);
            if (!key_adrm_ad_point_unlock_4hour_if_ing) {
                Logger.i("AdRMAdRM", "4小时-if-ing====" + key_adrm_ad_point_unlock_4hour_if_ing);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_key", SystemClock.elapsedRealtime());//上次为4小时
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_4hour_if_ing", true);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_1hour_if_ing", false);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_8hour_if_ing", false);
            } else {
                Logger.i("AdRMAdRM", "4小时-if-ing====" + key_adrm_ad_point_unlock_4hour_if_ing);
            }

            if (language.contains("zh")) {//如果是中文
                ad_remove_ing_bool_str = "去除广告4小时";
            } else {
                ad_remove_ing_bool_str = "Remove ads:4 hours.";
            }
        }
        //8小时
        else if (get_adrm_ad_point >= 16) {
            // This tier has no upper bound, so every total of 16 or more lands here.
            boolean key_adrm_ad_point_unlock_8hour_if_ing = (Boolean) PrefXML.getPref(context, "xml_bridge", "key_adrm_ad_point_unlock_8hour_if_ing", false);
            if (!key_adrm_ad_point_unlock_8hour_if_ing) {
                Logger.i("AdRMAdRM", "8小时-if-ing====" + key_adrm_ad_point_unlock_8hour_if_ing);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_key", SystemClock.elapsedRealtime());//上次为8小时
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_8hour_if_ing", true);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_1hour_if_ing", false);
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "key_adrm_ad_point_unlock_4hour_if_ing", false);
            } else {
                Logger.i("AdRMAdRM", "8小时-if-ing====" + key_adrm_ad_point_unlock_8hour_if_ing);
            }

            if (language.contains("zh")) {//如果是中文
                ad_remove_ing_bool_str = "去除广告8小时";
            } else {
                ad_remove_ing_bool_str = "Remove ads:8 hours.";
            }
        }

        // The color follows the chosen text, not the number: the green holo color whenever a
        // removal string was set, rating_level_0 otherwise.
        if (language.contains("zh")) {//如果是中文
            tv_ad_points.setText("已观看:" + get_adrm_ad_point + "个," + ad_remove_ing_bool_str);
            if (ad_remove_ing_bool_str.contains("去除广告")) {
                tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.holo_green_dark, null));
            } else {
                tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), R.color.rating_level_0, null));
            }
        } else {
            tv_ad_points.setText("Ad viewed:" + get_adrm_ad_point + "," + ad_remove_ing_bool_str);
            if (ad_remove_ing_bool_str.contains("Remove ads:")) {
                tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.holo_green_dark, null));
            } else {
                tv_ad_points.setTextColor(ResourcesCompat.getColor(getResources(), R.color.rating_level_0, null));
            }
        }
    }

    //根据配置轮换选择优量汇信息流广告位
    private void requestFeedAd_YLH(boolean isShow) {
        // Picks one of four ylh feed positions by the index from XmlChange.changeAny. The default
        // branch, for values outside 0 to 3, uses the group id like case 0. All branches ask for 3
        // ads with size arguments -1 and -2 and 5 retries. isShow decides whether the first ad
        // renders at once or the whole batch is only cached.
        int change_value = XmlChange.changeAny(AdRM.this, "xml_bridge_xmlchange_adbase_feed_ad", 3);
        switch (change_value) {
            case 0:
                String feed_group_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_feed_g", "YOUR_YLH_FEED_GROUP_POS_ID");
                Logger.i("AdRMAdRM", "adrm->信息流->请求的广告位==feed_group_yls_posid=" + feed_group_yls_posid);
                loadExpressAdYlh(feed_group_yls_posid, 3, -1, -2,
                        5, isShow);
                Logger.i("AdRMAdRM", "信息流-第1个广告位");
                break;
            case 1:
                String feed2_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_feed_2", "YOUR_YLH_FEED_2_POS_ID");
                Logger.i("AdRMAdRM", "adrm->信息流->请求的广告位==feed2_yls_posid=" + feed2_yls_posid);
                loadExpressAdYlh(feed2_yls_posid, 3, -1, -2,
                        5, isShow);
                Logger.i("AdRMAdRM", "信息流-第2个广告位");
                break;
            case 2:
                String feed3_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_feed_3", "YOUR_YLH_FEED_3_POS_ID");
                Logger.i("AdRMAdRM", "adrm->信息流->请求的广告位==feed3_yls_posid=" + feed3_yls_posid);
                loadExpressAdYlh(feed3_yls_posid, 3, -1, -2,
                        5, isShow);
                Logger.i("AdRMAdRM", "信息流-第3个广告位");
                break;
            case 3:
                String feed1_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_feed_1", "YOUR_YLH_FEED_1_POS_ID");
                Logger.i("AdRMAdRM", "adrm->信息流->请求的广告位==feed1_yls_posid=" + feed1_yls_posid);
                loadExpressAdYlh(feed1_yls_posid, 3, -1, -2,
                        5, isShow);
                Logger.i("AdRMAdRM", "信息流-第4个广告位");
                break;
            default:
                String feed_group_yls_posid_default = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_feed_g", "YOUR_YLH_FEED_GROUP_POS_ID");
                Logger.i("AdRMAdRM", "adrm->信息流->请求的广告位==feed_group_yls_posid_default=" + feed_group_yls_posid_default);
                loadExpressAdYlh(feed_group_yls_posid_default, 3, -1, -2,
                        5, isShow);
                Logger.i("AdRMAdRM", "信息流-第1个广告位");
                break;
        }
    }

    /**
     * Starts a bd feed request. It clears the feed tracking guards, sets the retry counter, builds
     * a new BaiduNativeManager for posid, and hands over to loadExpressFeedAd_BD. With a budget of
     * 0, as the ks fallback passes, the first failure goes straight on to a ylh feed.
     */
    private void loadExpressAdBD(String posid, int loadcount, int reLoadTimes_feed_bd, boolean isShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        // this. is needed because the parameter has the same name as the counter field it sets.
        this.reLoadTimes_feed_bd = reLoadTimes_feed_bd;//信息流广告请求次数初始化
        mBaiduNativeManager = new BaiduNativeManager(context, posid);
        loadExpressFeedAd_BD(context, isShow);

    }

    //加载百度信息流广告
    private void loadExpressFeedAd_BD(Context context, boolean isShow) {
        // Runs one request on the current static manager. Retries call this method again rather
        // than loadExpressAdBD, so the counter and manager stay as they were set.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)//应用广告下载二次确认弹窗策略
                .build();

        mBaiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                Logger.i("AdRMAdRM", "百度-信息流广告-广告数据加载成功");
                // An empty or null batch only logs. It neither retries nor falls back, and the
                // cache keeps its previous contents.
                if (list == null || list.size() == 0) {
                    Logger.i("AdRMAdRM", "百度_信息流_广告数据为空");
                    return;
                }
                // A new batch replaces the cache, so unshown ads from an older batch are dropped.
                mFeedList_BD.clear();
                mFeedList_BD.addAll(list);

                Logger.i("AdRMAdRM", "百度_信息流 mFeedList大小：" + mFeedList_BD.size());

                // With isShow true, the first ad is taken out of the cache and rendered now.
                // Otherwise the whole batch waits for onResume.
                if (isShow) {
                    ExpressResponse feedResponse = mFeedList_BD.get(0);
                    mFeedList_BD.remove(feedResponse);
                    LoadFeedBd(context, feedResponse);
                }

            }

            @Override
            public void onNoAd(int i, String s) {
                Logger.i("AdRMAdRM", "百度_信息流_广告数据请求失败" + i + s);
                // Reported once per load. loadExpressAdBD and LoadFeedBd reset the flag.
                if (!ifmark_etrack_feed_noad) {
                    AdTrackManager.trackNoAd(444, 0, i, 304);
                    ifmark_etrack_feed_noad = true;
                }

                // Example with a budget of 5: failures one to five each post a retry after 2000 ms
                // and count down to 0. The sixth failure starts requestFeedAd_YLH(true) and leaves
                // -1, so a seventh does nothing. Retries pass isShow true even when the first
                // request was a preload.
                if (reLoadTimes_feed_bd > 0) {//还有重试次数：2秒后再请求一次
                    Logger.i("AdRMAdRM", "百度_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_bd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadExpressFeedAd_BD(context, true);
                        }
                    }, 2 * 1000);
                    reLoadTimes_feed_bd--;
                } else if (reLoadTimes_feed_bd == 0) {//重试次数用完：换成优量汇请求广告
                    Logger.i("AdRMAdRM", "百度_信息流_广告数据请求失败-重试次数到达，最终失败");
                    Logger.i("AdRMAdRM", "百度重试次数到达，换成优量汇请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");
                    requestFeedAd_YLH(true);
                    reLoadTimes_feed_bd--;
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                Logger.i("AdRMAdRM", "百度_信息流_渲染广告失败" + s + "errorCode:" + i);
                // A render failure is only tracked; it does not lead to a retry or another
                // network.
                if (!ifmark_etrack_feed_showfail) {
                    AdTrackManager.trackAdShowFail(444, 0, i, 304);
                    ifmark_etrack_feed_showfail = true;
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i("AdRMAdRM", "百度-信息流广告-视频下载完成");
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i("AdRMAdRM", "百度-信息流广告-视频下载失败");
            }

            @Override
            public void onLpClosed() {
                Logger.i("AdRMAdRM", "百度-信息流广告-关闭广告");
            }

        });
    }

    ///////////////////////////////////FEED信息流广告////百度///////////////////////////////////////////////////////////////////////////////
    private void LoadFeedBd(Context mContext, ExpressResponse ad){
        // Shows one bd feed response in the shared slot. It clears the guards and the container,
        // attaches click, exposure, download and dislike listeners, renders, and adds the
        // response's view. A click sets ifClicked_bd, so the next onResume keeps this ad on
        // screen.
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        //移除上一次展示的广告view
        if (mExpressContainerYlh.getChildCount() > 0) {
            // Clearing here lets the size check further down add the new view.
            mExpressContainerYlh.removeAllViews();
        }

        // 获取广告物料信息 - 1
        Logger.i("AdRMAdRM", "百度-信息流广告信息1---->" + getAdInfo(ad));
        // 获取广告物料信息 - 2，包括是否在有效期内和ECPM
        Logger.i("AdRMAdRM", "百度-信息流广告信息2---->" + getAdInfo2(ad));

        // Click and exposure each report to AdTrackManager at most once per shown ad, using the
        // feed_ guards reset above.
        ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                Logger.i("AdRMAdRM", "百度_信息流_广告点击回调-onAdClick");
                ifClicked_bd = true;
                if (!ifmark_etrack_feed_click){
                    // The response's hashCode is passed as the ad identifier, with 0 when there is
                    // no object. The other tracking calls in this class follow the same pattern
                    // with their own ad objects.
                    AdTrackManager.trackAdClick(444, ad != null ? ad.hashCode() : 0, 304);
                    ifmark_etrack_feed_click = true;
                }
            }

            @Override
            public void onAdExposed() {
                Logger.i("AdRMAdRM", "百度-信息流广告-广告曝光-onADExposed");
                if (!ifmark_etrack_feed_exposure){ //展示埋点
                    AdTrackManager.trackAdShown(444, ad != null ? ad.hashCode() : 0, 304);
                    ifmark_etrack_feed_exposure = true;
                }
            }

            @Override
            public void onAdRenderFail(View adContainer, String message, int code) {
                Logger.i("AdRMAdRM", "百度-信息流广告-渲染成功-onAdRenderFail: " + message + code);
            }

            @Override
            public void onAdRenderSuccess(View adContainer, float width, float height) {
                Logger.i("AdRMAdRM", "百度-信息流广告-渲染成功-onAdRenderSuccess" + width + ", " + height);
            }

            @Override
            public void onAdUnionClick() {
                Logger.i("AdRMAdRM", "百度-信息流广告-联盟官网点击回调-onAdUnionClick");
            }

        });

        // 可选，设置下载监听
        ad.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void onADPrivacyClick() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载广告-隐私声明点击回调 onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载广告 权限弹窗展示回调 onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载广告 权限弹窗关闭回调 onADPermissionClose");
            }

            @Override
            public void adDownloadWindowShow() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载弹窗展示回调 AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                Logger.i("AdRMAdRM", "百度-信息流广告-下载弹窗关闭回调 adDownloadWindowClose");
            }
        });


        // 可选，设置负反馈监听
        ad.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈弹窗展示回调 onDislikeWindowShow");
            }

            @Override
            public void onDislikeItemClick(String id) {
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈选项点击回调 onDislikeItemClick: " + id);
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈选项点击回调 Dislike AD title: " + ad.getAdData().getTitle());
                // 用户选择不喜欢原因后，移除广告
                        if (mExpressContainerYlh.getChildCount() > 0) {
                            // A dislike empties the slot. Nothing replaces the ad until the next
                            // onResume.
                            mExpressContainerYlh.removeAllViews();
                        }
            }

            @Override
            public void onDislikeWindowClose() {
                Logger.i("AdRMAdRM", "百度-信息流广告-负反馈弹窗关闭回调 onDislikeWindowClose");
            }
        });

        // 调用render开始渲染广告
        ad.render();

        // 设置弹窗主题
        ad.switchTheme(0);
        // 获取模板广告视图
        View adView = ad.getExpressAdView();
        // The view is added only if the container is still empty and the SDK returned a view.
        // Example for style 41 on a device whose shorter side is 1080 px: width 1080 * 3 / 4 =
        // 810, with wrap-content height. Any other style uses wrap content for both sides.
        if (mExpressContainerYlh.getChildCount() == 0 && adView != null) {
            ViewGroup.LayoutParams params;
            // 动态展示竖形信息流广告
            if (ad.getStyleType() == 41) { // 竖版样式，宽度取屏幕宽度的3/4
                params = new ViewGroup.LayoutParams(getScreenWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                Logger.i("AdRMAdRM", "百度-信息流广告-加载了竖屏广告");
                Logger.i("AdRMAdRM", "百度-信息流广告-加载了竖屏广告");
                Logger.i("AdRMAdRM", "百度-信息流广告-加载了竖屏广告");
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // bindInteractionActivity needs an Activity. The cast holds because callers pass
            // context, which onCreate sets to this activity.
            ad.bindInteractionActivity((Activity) mContext);//设置交互页Activity
            mExpressContainerYlh.addView(adView, params);
        }
    }

    ////////////////////

    // 这些属性展示出来用来调试
    private String getAdInfo(ExpressResponse adData) {
        // Builds a debug string from the response's ExpressAdData. It returns null when the
        // response has no data, and the log then prints null.
        ExpressAdData data = adData.getAdData();
        if (data != null) {
            return "标题:" + data.getTitle() +
                    "\n描述:" + data.getDesc() +
                    "\n广告主应用包名:" + data.getAppPackage() +
                    "\n广告位ID:" + data.getAdPlaceId() +
                    "\n";
        }
        return null;
    }

    // 调试用：广告是否在有效期内、样式类型、行为类型和实时竞价的价格
    private String getAdInfo2(ExpressResponse adData) {
        // Reads availability, style type, action type and ECPM level straight from the response.
        // LoadFeedBd logs it before rendering.
        return "判断广告是否在有效期内:" + adData.isAdAvailable() +
                "\n广告样式类型:" + adData.getStyleType() +
                "\n广告行为类型，落地页：1，下载：2，唤醒：3==========:" + adData.getAdActionType() +
                "\n广告价格:" + adData.getECPMLevel();
    }

    /**
     * Returns the shorter side of the real display in pixels, whatever the orientation. Example:
     * real metrics of 2400 x 1080 in landscape have width greater than height, so the Rect is
     * built as 1080 x 2400 and width() gives 1080. Portrait 1080 x 2400 also gives 1080.
     */
    private int getScreenWidth(Context mContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        Rect outBounds = displayMetrics.widthPixels > displayMetrics.heightPixels ?
                new Rect(0, 0, displayMetrics.heightPixels, displayMetrics.widthPixels) :
                new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return outBounds.width();
    }

    /////////////////////////////////////////////Banner广告////百度////////////////////////////////////////////////////////////////////////////////////////////////////
    private void loadBannerAd_BD(String id, int wAbs, int hAbs,int type, int mReLoadTimes) {
        // type 1 starts a fresh retry budget; the retry call passes type 0 so the budget keeps
        // counting down. The old AdView is destroyed before a new one is built, so one bd banner
        // exists at a time.
        if (type==1){
            reLoadTimes_banner_bd = mReLoadTimes;
        }
        if (adView!=null){
            adView.destroy();
            adView = null;
        }
        adView = new AdView(this, id);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Logger.i("AdRMAdRM", "百度-Banner广告-onAdSwitch");
            }
            @Override
            public void onAdShow(JSONObject info) {
                Logger.i("AdRMAdRM", "百度-Banner广告-展示-onAdShow-"+info.toString());
                // Once any bd banner has shown, later failures stop retrying for the rest of this
                // activity's life.
                isOkBanner_bd = true;
            }
            @Override
            public void onAdReady(AdView adView) {
                Logger.i("AdRMAdRM", "百度-Banner广告-资源已经缓存完毕，还没有渲染展示出来-onAdReady-"+adView);
            }
            @Override
            public void onAdFailed(String reason) {
                Logger.i("AdRMAdRM", "百度-Banner广告-加载失败-onAdFailed-"+reason);
                if(!isOkBanner_bd){
                    /////重新加载
                    if(reLoadTimes_banner_bd>0){
                        Logger.i("AdRMAdRM", "百度-Banner广告-重新加载-reLoadTimes_banner_bd次数："+reLoadTimes_banner_bd);
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The retry uses the literal id and the 20:3 ratio rather
                                        // than the first call's arguments.
                                        loadBannerAd_BD("9160092",  20, 3, 0 ,0);
                                    }
                                }, 2000);
                        reLoadTimes_banner_bd--;
                    }else Logger.i("AdRMAdRM", "百度-Banner广告-自渲染-广告失败-重试次数到达，最终失败");
                }
            }
            @Override
            public void onAdClick(JSONObject info) {
                Logger.i("AdRMAdRM", "百度-Banner广告-当广告点击时发起的回调-onAdClick");
            }
            @Override
            public void onAdClose(JSONObject info) {
                Logger.i("AdRMAdRM", "百度-Banner广告-当广告关闭时调用-onAdClose");
            }
        });

        // Emptying the shared container also removes a ylh banner if one is there.
        mBannerContainerYlh.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int s = Math.min(dm.widthPixels, dm.heightPixels); //取屏幕短边为宽度，高度按wAbs:hAbs的宽高比例
        // Example: a shorter side of 1080 with wAbs 20 and hAbs 3 gives 3 * 1080 / 20 = 162 px.
        // The multiplication runs first, so the integer division loses nothing here. wAbs must not
        // be 0.
        int h = hAbs * s / wAbs;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(s, h);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBannerContainerYlh.addView(adView, rlp);

    }

/////////////////////////////////////百度全屏视频广告/////失败重新加载/////展示埋点////点击埋点///////////////////////////////////////////////////////////////////
private void loadFullVideoAd_BD(String id,int type,int mReLoadTimes){
    // Requests a bd full-screen video for slot type. It clears the tracking guards, stores the
    // retry budget, builds a FullScreenVideoAd and loads it. The ad shows as soon as its video
    // caches, and onAdShow credits the slot when playback starts, so a skipped video still counts.
    ifmark_etrack_exposure = false;
    ifmark_etrack_click = false;
    ifmark_etrack_noad = false;
    ifmark_etrack_showfail = false;
    this.mReLoadTimes = mReLoadTimes;

    //1.初始化
    ///////////////////////////////全屏视频广告///////////////////////////////////////////
    mFullScreenVideoAd = new FullScreenVideoAd(this, id,
            new FullScreenVideoAd.FullScreenVideoAdListener() {
                // 视频物料下载完成
                @Override
                public void onVideoDownloadSuccess() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mFullScreenVideoAd.isReady());
                    if (pd_bd_fullvideo != null) pd_bd_fullvideo.dismiss();
                    // Shows straight from the cache callback; no further user action is needed.
                    showFullVideo_bd();//2.展示
                }
                // 视频物料下载失败
                @Override
                public void onVideoDownloadFailed() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
                }
                // 播放完成回调
                @Override
                public void playCompletion() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-播放完成回调-playCompletion()");
                }
                // 用户跳过广告回调
                @Override
                public void onAdSkip(float playScale) {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + playScale);
                }
                // 广告加载成功，但是还没缓存物料资源，这个时候不能进行广告展示
                @Override
                public void onAdLoaded() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
                }
                @Override
                public void onAdShow() {
                    Logger.i("AdRMAdRM","onAdShow");
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                    // markAd runs on every onAdShow call, while the tracking report below goes out
                    // once per load.
                    markAd(type);
                    if (!ifmark_etrack_exposure){ //展示埋点
                        AdTrackManager.trackAdShown(444, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                        ifmark_etrack_exposure = true;
                    }
                }
                @Override
                public void onAdClick() {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-点击回调-onAdClick()");
                    if (!ifmark_etrack_click){
                        AdTrackManager.trackAdClick(444, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 302);
                        ifmark_etrack_click = true;
                    }
                }

                @Override
                public void onAdClose(float playScale) {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);

                }

                //广告错误回调
                @Override
                public void onAdFailed(String msg) {
                    Logger.i("AdRMAdRM", "百度-全屏视频广告-广告失败，请重新加载-onAdFailed()" + msg);
                    if (!ifmark_etrack_showfail){ //广告失败埋点
                        AdTrackManager.trackAdShowFail(444, mFullScreenVideoAd != null ? mFullScreenVideoAd.hashCode() : 0, 1, 302);
                        ifmark_etrack_showfail = true;
                    }
                    // AdRM.this is required: the parameter mReLoadTimes would otherwise shadow the
                    // field, and an anonymous class cannot decrement a captured parameter. Retries
                    // reload the same FullScreenVideoAd after 2000 ms, and this path has no
                    // fallback network.
                    if (AdRM.this.mReLoadTimes > 0) {
                        Logger.i("AdRMAdRM", "百度-全屏视频广告-广告失败，请重新加载-mReLoadTimes次数：" + AdRM.this.mReLoadTimes);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //重新加载
                                mFullScreenVideoAd.load();
                            }
                        }, 2000);//延时2.0s加载
                        AdRM.this.mReLoadTimes--;
                    } else {
                        Logger.i("AdRMAdRM", "百度-全屏视频广告-广告失败-重试次数到达，最终失败");
                        // On final failure the spinner is the only thing cleaned up; the ad object
                        // stays in the field.
                        if (pd_bd_fullvideo != null) pd_bd_fullvideo.dismiss();
                    }
                }
            }, false);

    //加载
    mFullScreenVideoAd.load();
}

    /*****************************  百度 全屏视频广告  ******************************/

    /**
     * 全屏视频-展示视频广告
     */
    private void showFullVideo_bd() {
        // Shows only when the ad object exists and reports ready. Otherwise it dismisses the
        // spinner and returns without retrying.
        if (mFullScreenVideoAd == null) {
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }
            return;
        }
        if (!mFullScreenVideoAd.isReady()) {
            Logger.i("AdRMAdRM","百度-全屏视频-视频广告未缓存/已展示/已过期");
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }
            return;
        }
        // 展示广告
        mFullScreenVideoAd.show();
    }

    /*****************************  百度 激励视频广告  ******************************/

    /**
     * 激励视频-加载视频广告，失败时按次数重试
     */
    private void loadVideoAd_bd(String posId, int fromload_RewardAd_bd_temp, int reLoadTimes_reward_bd_temp, boolean ifReloadOtherAd_reward_bd_temp) {

        // Starts a bd rewarded request. The arguments go into fields first because the
        // RewardVideoAd and its listener are built once and reused: later calls only run load(),
        // so a later posId does not change the position. The listener still sees the new counter,
        // slot and fallback flag through the fields.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        reLoadTimes_reward_bd = reLoadTimes_reward_bd_temp;
        fromload_RewardAd_bd = fromload_RewardAd_bd_temp;
        ifReloadOtherAd_reward_bd = ifReloadOtherAd_reward_bd_temp;

        Logger.i("AdRMAdRM", "fromload_RewardAd_bd-----" + fromload_RewardAd_bd);

        if (mRewardVideoAd_bd == null) {
            Logger.i("AdRMAdRM", "百度-激励视频-RewardVideoAd类===为null,去new");
            mRewardVideoAd_bd = new RewardVideoAd(AdRM.this, posId, new RewardVideoAd.RewardVideoAdListener() {

                /**
                 * 视频缓存成功，可以进行展示
                 */
                @Override
                public void onVideoDownloadSuccess() {
                    // Shows as soon as the video caches. The reward callback, not this display,
                    // credits the slot.
                    Logger.i("AdRMAdRM", "百度-激励视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,"+"isReady="+mRewardVideoAd_bd.isReady());
                    showVideo_bd();
                }

                /**
                 * 视频缓存失败
                 */
                @Override
                public void onVideoDownloadFailed() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
                    // A cache failure is treated like a load failure, so it uses up a retry or
                    // triggers the fallback.
                    onAdFailed("onVideoDownloadFailed");
                }

                /**
                 * 视频播放完成回调
                 */
                @Override
                public void playCompletion() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-播放完成回调-playCompletion()");
                }

                /**
                 * 广告加载失败，按剩余次数重试，用完后可改请求其他广告
                 */
                @Override
                public void onAdFailed(String msg) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-广告失败，请重新加载-onAdFailed()" + msg);

                    if (!ifmark_etrack_showfail) {
                        AdTrackManager.trackAdShowFail(444, mRewardVideoAd_bd != null ? mRewardVideoAd_bd.hashCode() : 0, 0,303);
                        ifmark_etrack_showfail = true;
                    }

                    // Example with a budget of 7: seven failures each reload the same object after
                    // 2000 ms and count down to 0. The eighth dismisses the spinner and, if the
                    // fallback flag is set, starts the ylh rewarded path for the same slot with
                    // fallback off. The counter then stays at -1.
                    if (reLoadTimes_reward_bd > 0) {
                        Logger.i("AdRMAdRM", "百度-激励视频广告-广告失败，请重新加载-mReLoadTimes次数：" + reLoadTimes_reward_bd);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRewardVideoAd_bd.load();
                            }
                        }, 2000);
                        reLoadTimes_reward_bd--;
                    } else if (reLoadTimes_reward_bd == 0) {
                        Logger.i("AdRMAdRM", "百度-激励视频广告-广告失败-重试次数到达，最终失败");

                        if (pd_bd_rewardvideo != null) {
                            pd_bd_rewardvideo.dismiss();
                        }

                        if (ifReloadOtherAd_reward_bd) {
                            String reward_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_yls_reward_2", "YOUR_YLH_REWARD_POS_ID");
                            Logger.i("AdRMAdRM", "adrm->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                            // The fallback ad credits the same slot this request would have.
                            loadVideoAd_ylh(reward_yls_posid, fromload_RewardAd_bd, 7, false);
                        }

                        reLoadTimes_reward_bd--;
                    }
                }

                /**
                 * 激励视频广告播放进行中
                 */
                @Override
                public void onAdShow() {
                    Logger.i("AdRMAdRM", "onAdShow");
                    Logger.i("AdRMAdRM", "百度-激励视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                }

                /**
                 * 激励视频广告页面关闭回调，附带播放进度
                 */
                @Override
                public void onAdClose(float playScale) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);
                }

                /**
                 * 广告或视频点击
                 */
                @Override
                public void onAdClick() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-点击回调-onAdClick()");

                    if (!ifmark_etrack_click) {
                        AdTrackManager.trackAdClick(444, mRewardVideoAd_bd != null ? mRewardVideoAd_bd.hashCode() : 0,303);
                        ifmark_etrack_click = true;
                    }
                }

                /**
                 * 激励视频奖励回调，为true时表示达到激励条件
                 */
                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-激励视频奖励回调-onRewardVerify()" + rewardVerify);
                    // Only a verified reward credits the slot. The exposure report is sent here as
                    // well, so it follows the reward rather than onAdShow.
                    if (rewardVerify) {
                        Logger.i("AdRMAdRM", "百度-激励视频广告-领取奖励了。。。。fromload_RewardAd_bd===" + fromload_RewardAd_bd);

                        markAd(fromload_RewardAd_bd);

                        if (!ifmark_etrack_exposure) {
                            AdTrackManager.trackAdShown(444, mRewardVideoAd_bd != null ? mRewardVideoAd_bd.hashCode() : 0, 303);
                            ifmark_etrack_exposure = true;
                        }
                    }
                }

                @Override
                public void onAdSkip(float playScale) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + playScale);
                }

                @Override
                public void onAdLoaded() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
                    // The spinner is removed once the ad data arrives, while its video may still
                    // be caching.
                    if (pd_bd_rewardvideo != null) {
                        pd_bd_rewardvideo.dismiss();
                    }
                }

            });
            mRewardVideoAd_bd.setDownloadAppConfirmPolicy(3);
            mRewardVideoAd_bd.load();
        } else {
            Logger.i("AdRMAdRM", "百度-激励视频-RewardVideoAd类===不为null,不用再去new");
            mRewardVideoAd_bd.load();
        }
    }

    /**
     * 激励视频-展示视频广告
     */
    private void showVideo_bd() {
        // Same guard as showFullVideo_bd. When the ad is ready, it turns on the skip dialog and
        // the reward countdown before showing.
        if (mRewardVideoAd_bd == null) {
            if (pd_bd_rewardvideo != null) {
                pd_bd_rewardvideo.dismiss();
            }
            return;
        }
        if (!mRewardVideoAd_bd.isReady()) {
            Logger.i("AdRMAdRM", "百度-视频激励广告-视频广告未缓存/已展示/已过期-isReady()");
            if (pd_bd_rewardvideo != null) {
                pd_bd_rewardvideo.dismiss();
            }
            return;
        }
        // 展示广告
        mRewardVideoAd_bd.setShowDialogOnSkip(true);
        mRewardVideoAd_bd.setUseRewardCountdown(true);

        mRewardVideoAd_bd.show();
    }

    /*****************************  百度 激励视频广告  ******************************/
    /*****************************  快手 激励视频广告  ******************************/

    private void loadVideoAd_ks(String posId, int adNum, int loadfrom, int ReLoadTimes_reward_ks, boolean ifResetReloadTimes, boolean ifReloadOtherAd) {

        // Starts a ks rewarded request for adNum ads. ifResetReloadTimes true sets a fresh retry
        // budget; retries pass false so the budget keeps counting down. The slot and fallback flag
        // go into fields that the callbacks read when they fire.
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        if(ifResetReloadTimes){
            reLoadTimes_reward_ks = ReLoadTimes_reward_ks;
        }
        ks_reward_loadfrom = loadfrom;
        isIfReloadOtherAd_reward_ks = ifReloadOtherAd;

        // Long.parseLong throws NumberFormatException for a non-numeric id, before the request is
        // made and before any dialog is dismissed.
        long slotId = Long.parseLong(posId);
        KsScene scene = new KsScene.Builder(slotId) // 此处传入快手联盟平台申请的posId
                .setBackUrl("ksad://returnback")
                .build();

        scene.setAdNum(adNum);
        // startTime only feeds the elapsed-time logs in the callbacks.
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.i("AdRMAdRM", "快手_激励视频广告_请求失败_Callback --> onError: " + i + ", " + s);

                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(444, 0, i,203);
                    ifmark_etrack_showfail = true;
                }

                // Each retry rereads the id from preferences, asks for one ad, keeps the counter,
                // and passes true as the fallback flag, which replaces the original call's flag
                // for the rest of the chain. Example with a budget of 2: two failures retry, and
                // the third dismisses the spinner and, with the flag set, starts the ylh rewarded
                // path for the same slot.
                if (reLoadTimes_reward_ks > 0) {
                    Logger.i("AdRMAdRM", "快手_激励视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_reward_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 默认值为占位的快手广告位id，需为数字
                            String reward_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1", "0");
                            Logger.i("AdRMAdRM", "adrm->请求的广告位==reward_ks_posid=" + reward_ks_posid);
                            loadVideoAd_ks(reward_ks_posid, 1, ks_reward_loadfrom,0,false,true);
                        }
                    }, 2000);
                    reLoadTimes_reward_ks--;
                } else if (reLoadTimes_reward_ks == 0) {
                    Logger.i("AdRMAdRM", "快手_激励视频广告_请求失败-重试次数到达，最终失败");

                    if (pd_ks_rewardvideo != null) {
                        pd_ks_rewardvideo.dismiss();
                    }

                    if (isIfReloadOtherAd_reward_ks) {
                        String reward_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                "xml_ad_pos_yls_reward_2", "YOUR_YLH_REWARD_POS_ID");
                        Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_3->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                        loadVideoAd_ylh(reward_yls_posid,ks_reward_loadfrom,7, false);
                    }

                    reLoadTimes_reward_ks--;
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                Logger.i("AdRMAdRM", "快手_激励视频广告_请求成功_Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> rewardVideoAdList) {
                //视频广告数据请求且资源缓存成功
                if (pd_ks_rewardvideo != null) {
                    pd_ks_rewardvideo.dismiss();
                }
                Logger.i("AdRMAdRM", "快手_激励视频广告数据请求且资源缓存成功_Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));

                // ks_reward_loadfrom is read when this callback runs, so a newer ks rewarded
                // request started before this one returns decides which slot is credited.
                showRewardVideoAd(rewardVideoAdList,ks_reward_loadfrom);
            }
        });
    }

    /**
     * Returns early if the activity is finishing or the list is empty. Otherwise it replaces
     * adList_ks with the new batch, takes the first ad out and shows it for fromLoad; the rest
     * stay cached for the next button 2 or 4 click. Example: a batch of 2 shows one ad and leaves
     * one cached.
     */
    private void showRewardVideoAd(List<KsRewardVideoAd> adList, int fromLoad) {
        if (isFinishing()) {
            return;
        }
        if (adList == null || adList.isEmpty()) {
            return;
        }

        // Clearing first drops leftovers from an older batch before the new ads are added.
        adList_ks.clear();
        for(KsRewardVideoAd mAdBattle: adList){
            adList_ks.add(mAdBattle);
        }

        Logger.i("AdRMAdRM","adList_ks.size()====="+adList_ks.size());

        KsRewardVideoAd ad = adList_ks.get(0);
        adList_ks.remove(ad);
        loadRewardAdKsInList(ad, fromLoad);

    }

    /**
     * Attaches the reward listener for fromLoad before showing, so the credit goes to the slot
     * that displays the ad, whether it came from the cache or a fresh load. Playback is portrait
     * because showLandscape is false.
     */
    private void loadRewardAdKsInList(KsRewardVideoAd rewardVideoAd, int fromLoad) {
        Logger.i("AdRMAdRM","rewardVideoAd.isAdEnable()---------------"+rewardVideoAd.isAdEnable());
        Logger.i("AdRMAdRM","mAdInlist.getECPM()====="+rewardVideoAd.getECPM());
        setRewardListener(rewardVideoAd,fromLoad);

        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        rewardVideoAd.showRewardVideoAd(this, config);
    }

    /**
     * Sets two listeners on the ad. The main one reports clicks once and, on a verified reward,
     * credits the slot and sends one exposure report. The play-again one credits the same slot on
     * its own reward, without tracking, so watching the extra ad advances the slot one more step.
     */
    private void setRewardListener(KsRewardVideoAd ad, final int ks_reward_loadfrom) {

        //复投1
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("AdRMAdRM","快手_激励视频广告_点击_onAdClicked");
                //------埋点上报
                if (!ifmark_etrack_click){
                    AdTrackManager.trackAdClick(444, ad != null ? ad.hashCode() : 0, 203);
                    ifmark_etrack_click = true;
                }

            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdRMAdRM","快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                Logger.i("AdRMAdRM","快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdRMAdRM","快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                Logger.i("AdRMAdRM","快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdRMAdRM","快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdRMAdRM","快手_激励视频广告_获取激励_onRewardVerify");
                // Each verified reward moves the slot to its next unset key; see markAd.
                markAd(ks_reward_loadfrom);
                //------埋点上报
                if (!ifmark_etrack_exposure){
                    AdTrackManager.trackAdShown(444,ad != null ? ad.hashCode() : 0,203);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

                Logger.i("AdRMAdRM","快手_激励视频广告_onRewardStepVerify_分阶段获取激励，当前任务类型为："
                        + getTaskStatusStr(i) + "，当前完成任务类型为："
                        + getTaskStatusStr(i1));
            }

            @Override
            public void onExtraRewardVerify(int i) {

                Logger.i("AdRMAdRM","快手_激励视频广告_获取额外奖励_onExtraRewardVerify"+i);
            }
        });

        //复投2。再看一个
        //--------------激励视频：再看一个
        ad.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            private static final String PREFIX = "再看一个";

            @Override
            public void onAdClicked() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_点击_onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_关闭_onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_播放出错_onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_播放完成_onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_跳过播放完成_onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_播放开始_onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_获取激励_onRewardVerify");
                // This second credit comes from the extra ad and uses the same slot number as the
                // first.
                markAd(ks_reward_loadfrom);
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_onRewardStepVerify_分阶段获取激励，当前任务类型为："
                        + getTaskStatusStr(i) + "，当前完成任务类型为："
                        + getTaskStatusStr(i1));
            }

            @Override
            public void onExtraRewardVerify(int i) {

                Logger.i("AdRMAdRM","再看一个快手_激励视频广告_获取额外奖励_onExtraRewardVerify"+i);
            }
        });
    }

    ///////////////////////////////////ylh//////////////////////////////////

    private void loadVideoAd_ylh(final String posId, int netWork, int reLoadTimes, boolean reloadOtherAd) {
        // Starts a ylh rewarded request. It sets the retry budget and fallback flag, builds a
        // fresh RewardVideoAD through getRewardVideoAD, stores it, and calls loadAD. netWork is
        // the slot credited on reward.
        reLoadTimes_reward_ylh = reLoadTimes;
        ifReloadOtherAd_reward_ylh = reloadOtherAd;
        mRewardVideoAD = getRewardVideoAD(posId, netWork);
        mRewardVideoAD.loadAD();
    }

    /**
     * Clears the tracking guards and the mRewardVideoAD field, then returns a new RewardVideoAD.
     * Its listener shows the ad as soon as it loads, provided it has not been shown and is still
     * valid. It credits netWork on reward, and on error it retries the same object or falls back
     * to the ks rewarded path. The caller must store the result in mRewardVideoAD, because the
     * listener reads that field.
     */
    private RewardVideoAD getRewardVideoAD(final String posId, final int netWork) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        mRewardVideoAD = null;
        RewardVideoAD rewardVideoAD = new RewardVideoAD(this, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.i("AdRMAdRM", "onADLoad()-ylh-激励视频广告-广告加载成功");
                // The two log forms differ only in whether the video duration is included.
                if (mRewardVideoAD.getRewardAdType() == 0) {
                    Logger.i("AdRMAdRM", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: "
                            + mRewardVideoAD.getECPM() + " ,video duration = "
                            + mRewardVideoAD.getVideoDuration() + " ,getAdNetWorkName = "
                            + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                } else if (mRewardVideoAD.getRewardAdType() == 1) {
                    Logger.i("AdRMAdRM", "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: "
                            + mRewardVideoAD.getECPM() + " ,getAdNetWorkName = "
                            + mRewardVideoAD.getAdNetWorkName() + " ,getApkInfoUrl = " + mRewardVideoAD.getApkInfoUrl() + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
                }

                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    //如果使用自定义的下载弹窗，则需要注册二次确认弹窗的回调
                    mRewardVideoAD.setDownloadConfirmListener(new DownloadConfirmListener() {
                        @Override
                        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl,
                                                      DownloadConfirmCallBack callBack) {
                            Logger.i("AdRMAdRM", "scenes:" + scenes + " info url:" + infoUrl);
                            //打开应用内下载的二次确认对话框
                            DownloadApkConfirmDialogWebView dialogWebView =
                                    new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
                            if ((scenes & 0x100) != 0) {
                                //带 0x100 标记位时追加安装提示，并记录去掉该位后的场景值
                                dialogWebView.setInstallTip();
                                scenes = scenes & ~0x100;
                                Logger.i("AdRMAdRM", "real scenes:" + scenes);
                            }
                            dialogWebView.show();
                        }
                    });
                }


                // Bidding is reported before the show decision, on the same object that is then
                // shown.
                reportBiddingResult(mRewardVideoAD);
                if (!mRewardVideoAD.hasShown()) {
                    if (mRewardVideoAD.isValid()) {
                        mRewardVideoAD.showAD();
                    } else {
                        Logger.i("AdRMAdRM", "ylh-激励视频广告已过期-请再次请求广告后进行广告展示");
                    }
                } else {
                    Logger.i("AdRMAdRM", "ylh-激励视频广告已经展示过-请再次请求广告后进行广告展示");
                }
            }

            @Override
            public void onVideoCached() {
                Logger.i("AdRMAdRM", "onVideoCached()-ylh-激励视频广告-视频素材缓存成功");
            }

            @Override
            public void onADShow() {
                Logger.i("AdRMAdRM", "onVideoCached()-ylh-激励视频广告-广告展示");

            }

            @Override
            public void onADExpose() {
                Logger.i("AdRMAdRM", "onVideoCached()-ylh-激励视频广告-广告曝光");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-激励发放");
                // Credits the slot on every reward callback; the exposure report below goes out
                // once per load.
                markAd(netWork);

                //------埋点上报
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(444, mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_exposure = true;
                }

            }

            @Override
            public void onADClick() {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-广告点击");
                //------埋点上报
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(444, mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, 103);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-视频素材播放完毕");
                //激励视频播放到最后时的回调方法
            }

            @Override
            public void onADClose() {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-激励视频广告被关闭");
                //激励页上点击“关闭”按钮时的回调方法
            }

            @Override
            public void onError(AdError error) {
                Logger.i("AdRMAdRM", "onReward()-ylh-激励视频广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                //------埋点上报
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(444, mRewardVideoAD != null ? mRewardVideoAD.hashCode() : 0, error.getErrorCode(), 103);
                    ifmark_etrack_showfail = true;
                }

                // Retries call loadAD after 2000 ms on whatever mRewardVideoAD holds, with a null
                // check. Example with a budget of 7: the eighth failure, if the fallback flag is
                // set, shows the ks spinner and starts one ks rewarded ad for the same slot with 2
                // retries and fallback off.
                if (reLoadTimes_reward_ylh > 0) {
                    Logger.i("AdRMAdRM", "ylh_激励视频广告_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_reward_ylh);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRewardVideoAD != null) {
                                mRewardVideoAD.loadAD();
                            }
                        }
                    }, 2000);
                    reLoadTimes_reward_ylh--;
                } else if (reLoadTimes_reward_ylh == 0) {
                    Logger.i("AdRMAdRM", "ylh_激励视频广告_广告数据请求失败-重试次数到达，最终失败");
                    //请求ks广告位
                    if (ifReloadOtherAd_reward_ylh) {
                        get_pd_ks_rewardvideo();
                        String reward_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_reward_1", "12006000010");
                        Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_2->请求的广告位==reward_ks_posid=" + reward_ks_posid);
                        loadVideoAd_ks(reward_ks_posid, 1, netWork, 2, true, false);
                    }
                    reLoadTimes_reward_ylh--;
                }
            }
        }, true);
        rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdRMAdRM", "onComplainSuccess");
            }
        });
        return rewardVideoAD;
    }

    /**
     * Reports win or loss through DemoBiddingC2SUtils, then sets a bid ECPM of 300 when
     * DemoUtil.isNeedSetBidECPM() returns true. It runs after the load and before the show.
     */
    private void reportBiddingResult(RewardVideoAD ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        if (DemoUtil.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * Credits one view to slot Param, which is 1 to 4. Each slot has four keys set in the order
     * view, review, review2, review3; the call sets the first one that is still 0 or less to 1, so
     * repeated calls fill them one by one and a fifth call changes no key. It then stores
     * SystemClock.elapsedRealtime() under xml_bridge_ad_adrm_time_update_key and runs count_point.
     * Any other Param does nothing at all.
     */
    private void markAd(int Param) {
        int newts = 0;
        switch (Param) {
            case 1:
                // Example: with view 1, review 1 and review2 0, this call sets review2, which
                // raises the sum ad_refresh shows to 3.
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review3_point_key", 1);
                            }
                        }
                    }
                }

                // The timestamp and count_point run even when no key changed, as on a fifth
                // credit.
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
            case 2:
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_2_review3_point_key", 1);
                            }
                        }
                    }

                }

                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
            case 3:
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_3_review3_point_key", 1);
                            }
                        }
                    }

                }

                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
            case 4:
                newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_view_point_key", 0);
                if (newts <= 0) {
                    PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_view_point_key", 1);
                }else {
                    newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review_point_key", 0);
                    if (newts <= 0) {
                        PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review_point_key", 1);
                    }else {
                        newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review2_point_key", 0);
                        if (newts <= 0) {
                            PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review2_point_key", 1);
                        }else {
                            newts = (int) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review3_point_key", 0);
                            if(newts <= 0){
                                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_4_review3_point_key", 1);
                            }
                        }
                    }

                }
                PrefXML.putPref(getApplicationContext(), "xml_bridge", "xml_bridge_ad_adrm_time_update_key", SystemClock.elapsedRealtime());
                count_point();
                break;
        }
    }

    //----------------------------------------------------横幅广告--YLH
    /*---------云联汇广告------*/

    private void loadBannerAd_Ylh(String BannerUnitId) {
        // Loads through the single banner view that getBanner keeps, so repeated calls reuse the
        // same view.
        getBanner(BannerUnitId).loadAD();
    }

    /**
     * Builds the ylh banner once, adds it to the container at the width from
     * getUnifiedBannerLayoutParams, and on later calls only refreshes its layout params. The
     * refresh setting and feedback listener are applied on every call. Exposure and click report
     * to AdTrackManager on each event, with no once-only guard.
     */
    protected UnifiedBannerView getBanner(String bannerUnitId) {
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(this, bannerUnitId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(),
                            "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                    if (mBannerView != null) {
                        // The banner has no retry or fallback; a missing ad is only reported.
                        AdTrackManager.trackNoAd(444, mBannerView.hashCode(), error.getErrorCode(), 108);
                    }
                }

                @Override
                public void onADReceive() {
                    if (mBannerView != null) {
                        Logger.i("AdRMAdRM","onADReceive, ECPM: " + mBannerView.getECPM()
                                + ", ECPMLevel: " + mBannerView.getECPMLevel() + ", adNetWorkName: "
                                + mBannerView.getAdNetWorkName() + ", testExtraInfo:"
                                + mBannerView.getExtraInfo().get("mp") + ", request_id:"
                                + mBannerView.getExtraInfo().get("request_id"));
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            mBannerView.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int scenes,
                                                              String confirmInfoUrl, DownloadConfirmCallBack callBack) {
                                    Logger.i("AdRMAdRM","scenes:" + scenes + " info url:" + confirmInfoUrl);
                                    DownloadApkConfirmDialogWebView downloadApkConfirmDialog =
                                            new DownloadApkConfirmDialogWebView(activity, 0, confirmInfoUrl, callBack);
                                    // 0x100 flags an install scene
                                    if ((scenes & 0x100) != 0) {
                                        downloadApkConfirmDialog.setInstallTip();
                                        Logger.i("AdRMAdRM","real scenes:" + (scenes & ~0x100));
                                    }
                                    downloadApkConfirmDialog.show();
                                }
                            });
                        }
                        // Bidding is reported after the ad arrives, as with the other ylh formats.
                        reportBiddingResult(mBannerView);
                    }
                }

                @Override
                public void onADExposure() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告曝光时回调");
                    AdTrackManager.trackAdShown(444, mBannerView != null ? mBannerView.hashCode() : 0, 108);
                }

                @Override
                public void onADClosed() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告关闭时回调");
                }

                @Override
                public void onADClicked() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告-广告点击");
                    Logger.i("AdRMAdRM","ylh-Banner广告-点击-记录---------------------------");

                    AdTrackManager.trackAdClick(444, mBannerView != null ? mBannerView.hashCode() : 0, 108);
                }

                @Override
                public void onADLeftApplication() {
                    Logger.i("AdRMAdRM","onReward()-ylh-Banner广告点击离开应用时回调");
                }
            });
            // Emptying the container also removes a bd banner that loadBannerAd_BD may have placed
            // there.
            mBannerContainerYlh.removeAllViews();
            mBannerContainerYlh.addView(mBannerView, getUnifiedBannerLayoutParams());
        } else {
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }
        mBannerView.setRefresh(30);
        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i("AdRMAdRM","onComplainSuccess");
            }
        });
        return mBannerView;
    }

    /**
     * The same bidding report as for the rewarded ad, applied to the banner view.
     */
    private void reportBiddingResult(UnifiedBannerView unifiedBannerView) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(unifiedBannerView);
        if (DemoUtil.isNeedSetBidECPM()) {
            unifiedBannerView.setBidECPM(300);
        }
    }

    /**
     * Width is the display width from getSize, and height is that width divided by 6.4 and
     * rounded. Example: 1080 px wide gives 1080 / 6.4 = 168.75, rounded to 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    //----------------------------------------------------横幅广告--YLH
    //---------------------------------------------------信息流广告--YLH

    private void loadExpressAdYlh(final String FeedUnitId, final int FeedAdCount, int mFeedAdW, int mFeedAdH, final int reLoadTimes, boolean ifShow) {
        // Starts a ylh feed request for FeedAdCount ads of size mFeedAdW by mFeedAdH. It clears
        // the feed guards, sets the retry budget, builds a new NativeExpressAD with muted
        // autoplay, and loads. A loaded batch replaces mFeedList_YLH, and ifShow decides whether
        // its first ad renders now.
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;


        reLoadTimes_feed_ylh = reLoadTimes;
        nativeExpressAD = new NativeExpressAD(this, new ADSize(mFeedAdW, mFeedAdH), FeedUnitId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Logger.i("AdRMAdRM","ylh-信息流广告-广告数据加载成功--onADLoaded（）。返回了可以用来展示广告的 NativeExpressADView，但是想让广告曝光还需要调用 NativeExpressADView 的 render 方法");
                // The view held in nativeExpressADView is destroyed as each new batch arrives,
                // including when ifShow is false.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                mFeedList_YLH.clear();//在最初添加数据的和，先清空
                // Null items from the SDK are skipped, so the cache holds only usable views.
                for (NativeExpressADView tAdItem : list) {
                    if (tAdItem == null)
                        continue;
                    mFeedList_YLH.add(tAdItem);
                }
                Logger.i("AdRMAdRM","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                if (ifShow) {
                    // Takes list.get(0) from the SDK list and removes that same object from the
                    // cache, leaving the rest for onResume.
                    nativeExpressADView = list.get(0);
                    //将要展示的从列表中移除
                    mFeedList_YLH.remove(nativeExpressADView);
                    Logger.i("AdRMAdRM","优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                    customLoadFeedYLH(nativeExpressADView);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM","ylh-信息流广告-NativeExpressADView 渲染广告失败");
                if (!ifmark_etrack_feed_showfail) {
                    AdTrackManager.trackAdShowFail(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, 0, 104);
                    ifmark_etrack_feed_showfail = true;
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM", "ylh-信息流广告-NativeExpressADView 渲染广告成功");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM", "ylh-信息流广告-广告曝光");
                if (!ifmark_etrack_feed_exposure) {
                    AdTrackManager.trackAdShown(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, 104);
                    ifmark_etrack_feed_exposure = true;
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM", "ylh-信息流广告-广告被点击");

                // Marks the click so the next onResume keeps this ad in the slot.
                ifClicked_ylh = true;
                if (!ifmark_etrack_feed_click) {
                    AdTrackManager.trackAdClick(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, 104);
                    ifmark_etrack_feed_click = true;
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM","ylh-信息流广告-广告被关闭，将不再显示广告，此时广告对象已经释放资源，不可以再次用来展示了");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Logger.i("AdRMAdRM","ylh-信息流广告-因为广告点击等原因离开当前 app 时调用");
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.i("AdRMAdRM","ylh-信息流广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                if (!ifmark_etrack_feed_noad) {
                    AdTrackManager.trackNoAd(444, nativeExpressADView != null ? nativeExpressADView.hashCode() : 0, error.getErrorCode(), 104);
                    ifmark_etrack_feed_noad = true;
                }

                //Ylh重试逻辑
                if (reLoadTimes_feed_ylh > 0) {
                    // Retries reload the same NativeExpressAD with the same count after 2000 ms,
                    // so the first call's ifShow still applies. Example with a budget of 5: the
                    // sixth failure requests three ks feed ads that show at once with a budget of
                    // 0, so a single ks failure moves on to the bd feed.
                    Logger.i("AdRMAdRM","ylh_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_ylh);
                    // 延迟2秒后执行
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("AdRMAdRM","ylh-信息流广告-loadCount---" + FeedAdCount);
                            nativeExpressAD.loadAD(FeedAdCount);
                        }
                    }, 2000);

                    reLoadTimes_feed_ylh--;
                } else if (reLoadTimes_feed_ylh == 0) {
                    Logger.i("AdRMAdRM","ylh_信息流_广告数据请求失败-重试次数到达，最终失败");
                    //使用备用快手广告
                    String tFeed_KS = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                    Logger.i("AdRMAdRM","ylh重试次数到达失败，换成请求快手->信息流->请求的广告位==feed1_ks_posid=" + tFeed_KS);
                    loadExpressAdKS(tFeed_KS, 3, 0, 0, true, true);

                    reLoadTimes_feed_ylh--;
                }

            }
        });

        // Feed video autoplays muted, while the detail page plays with sound.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);

        VideoOption videoOption = builder.build();
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }

        nativeExpressAD.setMinVideoDuration(0);//0表示不设置最小时长
        nativeExpressAD.setMaxVideoDuration(0);//设置0表示不设置最大时长
        nativeExpressAD.loadAD(FeedAdCount);
    }

    //---------------------------------------------------信息流广告--YLH

    /**
     * 渲染优量汇信息流广告
     *
     * @param ad 模板广告View
     */
    private void customLoadFeedYLH(final NativeExpressADView ad) {
        // Shows one ylh feed view in the shared slot. It clears the feed guards and the container,
        // adds the feedback, bidding and download-dialog hooks, attaches a media listener for
        // video ads, then renders and adds the view.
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
        // Bidding is reported on the view before it renders.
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

        // nativeExpressAD must be non-null here. That holds once loadExpressAdYlh has run, which
        // is the only way views reach this method.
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

        // Rendering starts before the view is added. Render and exposure results arrive in the
        // listener given to NativeExpressAD in loadExpressAdYlh.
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
        // Also logs ECPM and extra info as a side effect. Video player details are appended only
        // for pattern type 2.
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
        // Reads state, duration and position at the moment of the call, so each log shows the
        // player as it was then.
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
        // Clears the feed guards before the request so the new ads can be reported once each.
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        if (ifMark) {
            // this. sets the field, because the parameter has the same name. With ifMark false,
            // the budget left by an earlier call carries on.
            this.reLoadTimes_reed_ks = reLoadTimes_reed_ks;
        }
        // Long.parseLong throws NumberFormatException for a non-numeric id, before any request.
        long posIdLong = Long.parseLong(posId);
        // adNum sets how many ads one request asks for; retries always ask for three.
        KsScene scene = new KsScene.Builder(posIdLong).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i("AdRMAdRM", "快手_信息流_广告数据请求失败" + code + msg);
                if (!ifmark_etrack_feed_showfail) {
                    AdTrackManager.trackAdShowFail(444, 0, code, 204);
                    ifmark_etrack_feed_showfail = true;
                }
                // AdRM.this reaches the counter field past the shadowing parameter. Example with a
                // budget of 2: two failures retry after 2000 ms with ifMark false, so the budget
                // carries on. The third failure requests bd feed ads that show at once with a
                // budget of 0, so a single bd failure moves on to a ylh feed.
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
                    // A new batch replaces the cache, dropping unshown ads from an older one.
                    mFeedList_KS.clear();
                    for (KsFeedAd ad : list) {
                        if (ad == null) {
                            continue;
                        }
                        mFeedList_KS.add(ad);
                        // Each cached ad gets its video autoplay setting now, before it is shown.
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
                // An empty or null list only logs, with no retry or fallback, and the cache keeps
                // its old contents.
                Logger.i("AdRMAdRM", "快手_信息流_广告数据为空");
            }
        });
    }

    /**
     * 渲染快手信息流广告
     */
    private void customLoadFeedKS(KsFeedAd mKsFeedAd) {
        // Shows one ks feed ad in the shared slot. The parameter shadows the mKsFeedAd field, and
        // the listener's reads refer to the parameter. A click sets ifClicked_ks so the next
        // onResume keeps this ad.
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
        // A null feed view leaves the slot empty, and nothing else is tried.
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
        // Stores the format, budget and fallback flag, builds a fresh interstitial, applies video
        // options, and loads in the chosen format. A type_int other than 1 or 2 builds the ad but
        // requests nothing. mType is the position id.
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
        // Needs iad to be set, which is why loadFullVideoAd_ylh calls it after getIAD_FullVideo.
        // The first build() result is discarded; the options come from the second build.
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

    /**
     * Closes and destroys any previous interstitial, then builds a new one and stores it in iad.
     * Its listener works from the captured type_int and slot ks_full_loadfrom_t: it shows the ad
     * once rendering succeeds, credits the slot on exposure, and on no-ad retries the same object
     * in the same format or falls back to the ks full-screen path. Returns the new ad.
     */
    private UnifiedInterstitialAD getIAD_FullVideo(String YLH_SIA_APPID, final int type_int, final int ks_full_loadfrom_t) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
            if (iad == null) {

                iad = new UnifiedInterstitialAD(this, YLH_SIA_APPID, new UnifiedInterstitialADListener() {

                    @Override
                    public void onADReceive() {
                        Logger.i("AdRMAdRM", "onADReceive()-ylh-全/半屏-插屏视频广告-加载完毕");
                        Logger.i("AdRMAdRM", "onADReceive eCPMLevel = "+ iad.getECPMLevel() +", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", getAdNetWorkName=" + iad.getAdNetWorkName()+", getApkInfoUrl=" + iad.getApkInfoUrl()+", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:"+iad.getExtraInfo().get("request_id"));

                        // Only the full-screen form gets a reward listener, and that listener only
                        // logs; the slot is credited in onADExposure.
                        if (type_int == 1) {
                            iad.setRewardListener(new ADRewardListener() {
                                @Override
                                public void onReward(Map<String, Object> map) {
                                    Logger.i("AdRMAdRM", "onReward " + map.get("transId"));
                                    Logger.i("AdRMAdRM", "onReward()-ylh-全屏插屏视频广告-奖励成功");
                                }
                            });
                        }
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int scenes, String info_url, final DownloadConfirmCallBack callBack) {
                                    Logger.i("AdRMAdRM", "scenes:" + scenes + " info url:" + info_url);
                                    DownloadApkConfirmDialogWebView downloadApkConfirmDialogWebView = new DownloadApkConfirmDialogWebView(activity, 0, info_url, callBack);
                                    // bit 0x100 of scenes marks the install-tip case
                                    if((scenes & 0x100) != 0) {
                                        downloadApkConfirmDialogWebView.setInstallTip();
                                        Logger.i("AdRMAdRM", "real scenes:" + (scenes & ~0x100));
                                    }
                                    downloadApkConfirmDialogWebView.show();
                                }
                            });
                        }

                        reportBiddingResult(iad);
                    }

                    @Override
                    public void onVideoCached() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告，视频素材下载完成");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                        if (ifmark_etrack_noad == false) {
                            // The tracking code is chosen by format: one value for type 2 and
                            // another for every other type.
                            int adType = type_int == 2 ? 101 : 102;
                            AdTrackManager.trackNoAd( 444, iad != null ? iad.hashCode() : 0, adError.getErrorCode(), adType);
                            ifmark_etrack_noad = true;
                        }

                        if (reLoadTimes_full_ylh > 0) {
                            // The retry reloads the same iad in its own format after 2000 ms, and
                            // skips the reload if iad has been cleared. Example with a budget of
                            // 7: the eighth failure, if the fallback flag is set, starts the ks
                            // full-screen path for the same slot with 2 retries, a counter reset
                            // and fallback off.
                            Logger.i("AdRMAdRM", "ylh_全/半屏-插屏广告_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_full_ylh);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (iad != null){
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
                            Logger.i("AdRMAdRM", "ylh_全/半屏-插屏广告_广告数据请求失败-重试次数到达，最终失败");
                            if (ifReloadOtherAd_full_ylh) {
                                String full_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
                                Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
                                loadFullVideoAd_KS(full_ks_posid, ks_full_loadfrom_t,  2, true, false);
                            }
                            reLoadTimes_full_ylh--;
                        }


                    }

                    @Override
                    public void onADOpened() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告展开时回调");
                    }

                    @Override
                    public void onADExposure() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告曝光时回调");
                        // markAd runs on each exposure callback; only the tracking report below is
                        // limited to once.
                        markAd(ks_full_loadfrom_t);
                        if (ifmark_etrack_exposure == false) {
                            int adType = type_int == 2 ? 101 : 102;
                            AdTrackManager.trackAdShown(444, iad != null ? iad.hashCode() : 0,  adType);
                            ifmark_etrack_exposure = true;
                        }
                    }

                    @Override
                    public void onADClicked() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告-广告点击");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告点击离开应用时回调");
                    }

                    @Override
                    public void onADClosed() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-全/半屏-插屏广告关闭时回调");
                    }

                    @Override
                    public void onRenderSuccess() {
                        Logger.i("AdRMAdRM", "onRenderSuccess()-ylh-全/半屏-插屏视频广告-渲染成功，此回调后才可以调用 show 方法");
                        // Shows only after rendering succeeds and while iad is valid. The
                        // full-screen form takes this activity as its argument.
                        if (iad != null && iad.isValid()) {
                            if (type_int == 1) {
                                iad.showFullScreenAD(AdRM.this);
                            } else if (type_int == 2) {
                                iad.show();
                            }
                        }
                    }

                    @Override
                    public void onRenderFail() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告渲染失败时回调");
                        if (ifmark_etrack_showfail == false) {
                            int adType = type_int == 2 ? 101 : 102;
                            AdTrackManager.trackAdShowFail(444, iad != null ? iad.hashCode() : 0, 1,  adType);
                            ifmark_etrack_showfail = true;
                        }

                    }

                });
                iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                            @Override
                            public void onComplainSuccess() {
                                Logger.i("AdRMAdRM", "onComplainSuccess");
                            }
                        });
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放 View 初始化完成");
                    }

                    @Override
                    public void onVideoLoading() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频下载中");
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
                    }

                    @Override
                    public void onVideoStart() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频开始播放");
                    }

                    @Override
                    public void onVideoPause() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频暂停");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放结束，自然播放到达最后一帧时都会触发");

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                        String msg = "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg();
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-视频播放时出现错误===" + msg);
                    }

                    @Override
                    public void onVideoPageOpen() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-进入视频落地页");
                    }

                    @Override
                    public void onVideoPageClose() {
                        Logger.i("AdRMAdRM", "onReward()-ylh-插屏广告-退出视频落地页");
                    }
                });
            }

        return iad;
    }

    private void reportBiddingResult(UnifiedInterstitialAD ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        if (DemoUtil.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * Starts a ks full-screen request. It clears the guards, parses the id, resets the budget when
     * IfMarkAd is true, and stores the slot and fallback flag in fields. On load it dismisses the
     * spinner and shows the first ad. On error it retries with the budget kept and fallback on; on
     * the final failure it dismisses the spinner and may start the ylh full-screen path for the
     * same slot.
     */
    private void loadFullVideoAd_KS(String full_ks_posid, final int ks_full_loadfrom_t, int reLoadTimes_full_ks_t, boolean IfMarkAd, boolean ifReloadOtherAd_full_ks) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;


        // Long.parseLong throws NumberFormatException for a non-numeric id, before the budget or
        // slot fields are updated.
        long posID = Long.parseLong(full_ks_posid);
        if (IfMarkAd == true) {
            reLoadTimes_full_ks = reLoadTimes_full_ks_t;
        }
        ks_full_loadfrom = ks_full_loadfrom_t;
        this.ifReloadOtherAd_full_ks = ifReloadOtherAd_full_ks;


        KsScene scene = new KsScene.Builder(posID)
                .setBackUrl("ksad://returnback")
                .screenOrientation(1)
                .build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-请求失败" + code + msg);
                if (ifmark_etrack_showfail == false) {
                    AdTrackManager.trackAdShowFail(444, 0, code, 202);
                    ifmark_etrack_showfail = true;
                }
                if (reLoadTimes_full_ks > 0) {
                    // Each retry rereads the id and passes true as the fallback flag. Example with
                    // a budget of 2: two failures retry, and the third may start a full-screen ylh
                    // request with 7 retries and fallback off.
                    Logger.i("AdRMAdRM", "快手_全屏视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_full_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String full_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
                            Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
                            loadFullVideoAd_KS(full_ks_posid, ks_full_loadfrom, 0, false, true);
                        }
                    }, 2000);
                    reLoadTimes_full_ks--;
                } else if (reLoadTimes_full_ks == 0) {
                    Logger.i("AdRMAdRM", "快手_全屏视频广告_请求失败-重试次数到达，最终失败");
                    if (pd_ks_full != null) {
                        pd_ks_full.dismiss();
                    }
                    if (AdRM.this.ifReloadOtherAd_full_ks) {
                        String full_ylh_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_yls_full_2", "6015319231119401");
                        Logger.i("AdRMAdRM", "请求的广告位==full_ylh_posid=" + full_ylh_posid);
                        loadFullVideoAd_ylh(full_ylh_posid, 1, ks_full_loadfrom, 7, false);
                    }
                    reLoadTimes_full_ks--;
                }
            }


            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-数据请求成功");
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-数据请求且资源缓存成功");
                if (pd_ks_full != null) {
                    pd_ks_full.dismiss();
                }
                // ks_full_loadfrom is read when the ads arrive, so a newer ks full-screen request
                // decides which slot is credited.
                showFullScreenVideoAd(adList, ks_full_loadfrom);
            }
        });
    }

    /**
     * Returns early if the activity is finishing or there are no ads. Otherwise it shows only the
     * first ad of the list, with a listener crediting ks_full_loadfrom_t. The other ads in the
     * list are not kept.
     */
    private void showFullScreenVideoAd(List<KsFullScreenVideoAd> mKsfullScreenVideoAdList1, final int ks_full_loadfrom_t) {
        if (isFinishing()) {
            return;
        }
        if (mKsfullScreenVideoAdList1 == null || mKsfullScreenVideoAdList1.isEmpty()) {
            return;
        }
        Logger.i("AdRMAdRM", "快手-全屏视频广告-请求成功");
        // This local is a KsFullScreenVideoAd and hides the field of the same name, which holds
        // the bd full-screen ad.
        KsFullScreenVideoAd mFullScreenVideoAd = mKsfullScreenVideoAdList1.get(0);
        setFullScreenVidListener(mFullScreenVideoAd, ks_full_loadfrom_t);

        KsVideoPlayConfig mVpConfig1 = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        // portrait playback (showLandscape false)
        mFullScreenVideoAd.showFullScreenVideoAd(this, mVpConfig1);
    }

    /**
     * Credits fromLoad when playback starts, so a skipped video still counts. Click and exposure
     * are each reported once per load through the shared guards.
     */
    private void setFullScreenVidListener(KsFullScreenVideoAd fullScreenVideoAd, final int fromLoad) {
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-点击-onAdClicked");
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(444,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-关闭-onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放出错-onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放完成-onVideoPlayEnd");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放开始-onVideoPlayStart");
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放开始-fullScreenVideoAd.getECPM()" + fullScreenVideoAd.getECPM());
                markAd(fromLoad);
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(444,
                            fullScreenVideoAd != null ? fullScreenVideoAd.hashCode() : 0,
                            202);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.i("AdRMAdRM", "快手-全屏视频广告-播放跳过-onSkippedVideo");
            }
        });
    }

    /**
     * Turns the step codes from onRewardStepVerify into labels for the logs: 0, 1 and 2 get text,
     * and any other value gets an empty string.
     */
    private String getTaskStatusStr(int taskStatus) {
        String statusStr = "";
        switch (taskStatus) {
            case 0:
                statusStr = "观看视频";
                break;
            case 1:
                statusStr = "浏览落地页";
                break;
            case 2:
                statusStr = "使用APP";
                break;
        }
        return statusStr;
    }
}
