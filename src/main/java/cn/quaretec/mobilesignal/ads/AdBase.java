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

/**
 * Activity base class holding the state used to track ad loading, retries,
 * click and exposure flags, and the views and handlers for the ad SDKs.
 */
public class AdBase extends AppCompatActivity {

    //TAG
    private static final String TAG = "AdBaseAdBase";

    //广告展示形式 全屏/半屏
    public static final int FullScreen = 1;
    public static final int HalfScreen = 2;
    private int type_int;


    //banner 整流程
    private boolean isOkBanner_bd;

    public static final int RESULT_REQUESTCODE = 1;

    //竖版视频
    public static final int VERTICAL_VIDEO_STYLE = 41;

    private int fromload_RewardAd_bd;
    private static final int FROMLOAD_ID_1 = 1;
    private static final int FROMLOAD_ID_2 = 2;
    private static final int FROMLOAD_ID_3 = 3;
    private static final int FROMLOAD_ID_4 = 4;

    public int mReLoadTimes; //总共重试次数
    //ks
    private int reLoadTimes_reward_ks; //重试次数
    private int reLoadTimes_reed_ks; //重试次数
    private int reLoadTimes_full_ks; //重试次数

    private int ks_reward_loadfrom; //来自哪里点击的button加载广告
    private int ks_full_loadfrom;
    //ylh
    private int reLoadTimes_reward_ylh; //重试次数
    private int reLoadTimes_full_ylh; //重试次数
    private int reLoadTimes_feed_ylh; //重试次数
    //baidu
    private int reLoadTimes_reward_bd;
    private int reLoadTimes_banner_bd;
    private int reLoadTimes_feed_bd;

    //是否加载其他平台广告
    private boolean isIfReloadOtherAd_reward_ks;
    private boolean ifReloadOtherAd_full_ks;
    private boolean ifReloadOtherAd_reward_ylh;
    private boolean ifReloadOtherAd_full_ylh;
    private boolean ifReloadOtherAd_reward_bd;

    private int btn_switch_ad_1, btn_switch_ad_2, btn_switch_ad_3, btn_switch_ad_4; //switch
    private Context context;

    private ProgressDialog pd_ks_rewardvideo; //进度
    private boolean ifClicked_ks; //是否点击过了
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;

    private ProgressDialog pd_ks_full; //进度
    private boolean ifClicked_ylh; //是否点击过了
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


    private int point_count = 0; //积分
    private int do_count = 0; //点击次数




    //ylh
    private RewardVideoAD mRewardVideoAD;
    //baidu
    public RewardVideoAd mRewardVideoAd_bd;
    private AdView adView;
    private FullScreenVideoAd mFullScreenVideoAd;
    //ks
    private List<KsRewardVideoAd> adList_ks;
    //ylh
    private NativeExpressAD nativeExpressAD;
    private List<NativeExpressADView> mFeedList_YLH;
    private NativeExpressADView nativeExpressADView;
    private UnifiedInterstitialAD iad;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Dialog dialog;

    // banner
    UnifiedBannerView mBannerView;
    ViewGroup mBannerContainerYlh;
    private ViewGroup mExpressContainerYlh;

    private static BaiduNativeManager mBaiduNativeManager;

    private ExpressResponse mBdFeedAd; //百度feed

    private KsFeedAd mKsFeedAd; //KS feed
    private List<KsFeedAd> mFeedList_KS; //KS feed
    private List<ExpressResponse> mFeedList_BD; //BD feed
}
