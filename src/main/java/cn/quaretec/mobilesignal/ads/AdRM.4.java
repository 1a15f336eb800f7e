package cn.quaretec.mobilesignal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import java.util.List;

public class AdRM extends AppCompatActivity {

    private boolean ifmark_etrack_feed_exposure;
    private boolean ifmark_etrack_feed_click;
    private boolean ifmark_etrack_feed_noad;
    private boolean ifmark_etrack_feed_showfail;

    private final Handler handler = new Handler(Looper.getMainLooper());

    //Feed信息流广告（baidu)变量
    private static BaiduNativeManager mBaiduNativeManager;
    private AdView adView;
    private List<ExpressResponse> mFeedList_BD;
    private int reLoadTimes_feed_bd;

    private Context context;

    private int point_count = 0;//广告点

    private NativeExpressADView nativeExpressADView;
    UnifiedBannerView mBannerView;
    private UnifiedInterstitialAD iad;

    private TextView tv_ad_points;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Feed-YLH
        if (nativeExpressADView != null) {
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
        handler.removeCallbacksAndMessages(null);
    }


    private void count_point() {
        int get_adrm_ad_point = Utils.get_adrm_ad_point(AdRM.this);
        point_count = get_adrm_ad_point;
        String ad_remove_ing_bool_str = "";
        String language = Utils.getLanguage(getBaseContext()).getLanguage();
        if (language.contains("zh")) {//如果是中文
            ad_remove_ing_bool_str = "未去广告";
        } else {
            ad_remove_ing_bool_str = "No ad removal";
        }

        //1小时
        if (get_adrm_ad_point >= 6 && get_adrm_ad_point < 12) {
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
                ad_remove_ing_bool_str = "去除广告4小时";
            } else {
                ad_remove_ing_bool_str = "Remove ads:4 hours.";
            }
        }
        //4小时
        else if (get_adrm_ad_point >= 12 && get_adrm_ad_point < 16) {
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
                ad_remove_ing_bool_str = "去除广告8小时";
            } else {
                ad_remove_ing_bool_str = "Remove ads:8 hours.";
            }
        }
        //8小时
        else if (get_adrm_ad_point >= 16) {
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
                ad_remove_ing_bool_str = "去除广告24小时";
            } else {
                ad_remove_ing_bool_str = "Remove ads:24 hours.";
            }
        }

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

    private void loadExpressAdBD(String posid, int loadcount, int reLoadTimes_feed_bd, boolean isShow) {
        ifmark_etrack_feed_exposure = false;
        ifmark_etrack_feed_click = false;
        ifmark_etrack_feed_noad = false;
        ifmark_etrack_feed_showfail = false;
        this.reLoadTimes_feed_bd = reLoadTimes_feed_bd;//信息流广告请求次数初始化
        mBaiduNativeManager = new BaiduNativeManager(context, posid);
        loadExpressFeedAd_BD(context, isShow);

    }

    //加载百度信息流广告
    private void loadExpressFeedAd_BD(Context context, boolean isShow) {
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)//应用广告下载二次确认弹窗策略
                .build();

        mBaiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                Logger.i("AdRMAdRM", "百度-信息流广告-广告数据加载成功");
                if (list == null || list.size() == 0) {
                    Logger.i("AdRMAdRM", "百度_信息流_广告数据为空");
                    return;
                }
                mFeedList_BD.clear();
                mFeedList_BD.addAll(list);

                Logger.i("AdRMAdRM", "百度_信息流 mFeedList大小：" + mFeedList_BD.size());

                if (isShow) {
                    ExpressResponse feedResponse = mFeedList_BD.get(0);
                    mFeedList_BD.remove(feedResponse);
                    LoadFeedBd(context, feedResponse);
                }

            }

            @Override
            public void onNoAd(int i, String s) {
                Logger.i("AdRMAdRM", "百度_信息流_广告数据请求失败" + i + s);
                if (!ifmark_etrack_feed_noad) {
                    AdTrackManager.trackNoAd(444, 0, i, 304);
                    ifmark_etrack_feed_noad = true;
                }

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

}
