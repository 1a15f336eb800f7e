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

public class AdRM extends AppCompatActivity {

    private static final String TAG = "AdRMAdRM";
    public static final int FullScreen = 1;
    public static final int HalfScreen = 2;
    public static final int RESULT_REQUESTCODE = 1;
    private static final int FROMLOAD_ID_1 = 1;
    private static final int FROMLOAD_ID_2 = 2;
    private static final int FROMLOAD_ID_3 = 3;
    private static final int FROMLOAD_ID_4 = 4;
    public static final int VERTICAL_VIDEO_STYLE = 41;

    private RewardVideoAD mRewardVideoAD;
    public RewardVideoAd mRewardVideoAd_bd;
    private static BaiduNativeManager mBaiduNativeManager;

    private Context context;
    public int mReLoadTimes;
    private AdView adView;
    private int reLoadTimes_banner_bd, reLoadTimes_feed_bd, reLoadTimes_full_ylh,
            reLoadTimes_feed_ylh, reLoadTimes_reward_ylh, reLoadTimes_full_ks, reLoadTimes_reed_ks,
            reLoadTimes_reward_bd, reLoadTimes_reward_ks;
    private UnifiedInterstitialAD iad;
    private FullScreenVideoAd mFullScreenVideoAd;
    private ExpressResponse mBdFeedAd;
    ViewGroup mBannerContainerYlh;
    UnifiedBannerView mBannerView;
    private ViewGroup mExpressContainerYlh;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private List<NativeExpressADView> mFeedList_YLH;
    private List<KsFeedAd> mFeedList_KS;
    private List<ExpressResponse> mFeedList_BD;
    private List<KsRewardVideoAd> adList_ks;
    private KsFeedAd mKsFeedAd;
    private Dialog dialog;
    private int type_int;
    private LinearLayout ll_view;
    private ProgressDialog pd_ks_rewardvideo, pd_ks_full, pd_bd_rewardvideo, pd_bd_fullvideo;
    private boolean isOkBanner_bd, isIfReloadOtherAd_reward_ks;
    private int fromload_RewardAd_bd;
    private boolean ifReloadOtherAd_reward_bd, ifReloadOtherAd_reward_ylh;
    private boolean ifReloadOtherAd_full_ylh, ifReloadOtherAd_full_ks;
    private TextView ad_view_status_1, ad_view_status_2, ad_view_status_3, ad_view_status_4;
    private TextView tv_ad_view_btn_1, tv_ad_view_btn_2, tv_ad_view_btn_3, tv_ad_view_btn_4;
    private TextView ad_review_status_1, ad_review_status_2, ad_review_status_3, ad_review_status_4;
    private boolean ifClicked_ylh, ifClicked_bd, ifClicked_ks;
    private int btn_switch_ad_1, btn_switch_ad_2, btn_switch_ad_3, btn_switch_ad_4;
    private int ks_reward_loadfrom, ks_full_loadfrom;
    private TextView tv_ad_points;
    private int point_count = 0, do_count = 0;
    private boolean ifmark_etrack_exposure, ifmark_etrack_click, ifmark_etrack_feed_exposure,
            ifmark_etrack_feed_click, ifmark_etrack_noad, ifmark_etrack_feed_noad,
            ifmark_etrack_showfail, ifmark_etrack_feed_showfail;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageView iv_refresh;

}
