package cn.quaretec.mobilesignal.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import java.util.List;

public class AdBase extends AppCompatActivity {
    private TextView ad_review_status_1;
    private TextView ad_review_status_2;
    private TextView ad_review_status_3;
    private TextView ad_review_status_4;
    private TextView ad_view_status_1;
    private TextView ad_view_status_2;
    private TextView ad_view_status_3;
    private TextView ad_view_status_4;
    private Context context;
    private NativeExpressADView nativeExpressADView;
    private List<NativeExpressADView> mFeedList_YLH;//信息流广告数据加载集合
    private ExpressResponse mBdFeedAd;
    private List<ExpressResponse> mFeedList_BD;//信息流广告数据加载集合
    private KsFeedAd mKsFeedAd;
    private List<KsFeedAd> mFeedList_KS;//信息流广告数据加载集合
    private ProgressDialog pd_ks_full;
    private ProgressDialog pd_ks_rewardvideo;
    private ProgressDialog pd_bd_rewardvideo;
    private ProgressDialog pd_bd_fullvideo;
    private boolean ifClicked_ylh;
    private boolean ifClicked_ks;
    private boolean ifClicked_bd;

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

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("AdBaseAdBase", "----onResume()----");
        ad_refresh();
        // 缓存的信息流按 优量汇 -> 快手 -> 百度 的顺序显示，都没有时重新请求优量汇
        List<NativeExpressADView> mFeedList_YLH = this.mFeedList_YLH;
        if (mFeedList_YLH != null && !mFeedList_YLH.isEmpty()) {
            if (!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                Logger.i("AdBaseAdBase", "执行到这1----显示YLH_信息流");
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList.isEmpty()：" + this.mFeedList_YLH.isEmpty());
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList大小：" + this.mFeedList_YLH.size());
                NativeExpressADView view = nativeExpressADView = this.mFeedList_YLH.get(0);
                this.mFeedList_YLH.remove(view);
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList大小：" + this.mFeedList_YLH.size());
                Logger.i("AdBaseAdBase", "onResume_优量汇_信息流 mFeedList_YLH.isEmpty()：" + this.mFeedList_YLH.isEmpty());
                customLoadFeedYLH(nativeExpressADView);
                if (this.mFeedList_YLH.isEmpty()) {
                    String pref = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "KS_FEED_POS_ID_PLACEHOLDER");
                    Logger.i("AdBaseAdBase", "onResume()->信息流->请求的广告位==feed1_ks_posid=" + pref);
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
                        String pref = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_feed_2", "BD_FEED_POS_ID_PLACEHOLDER");
                        Logger.i("AdBaseAdBase", "onResume()->信息流->请求的广告位==feed1_bd_posid=" + pref);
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
                        if (this.mFeedList_BD.isEmpty()) {
                            requestFeedAd_YLH(false);
                        }
                        LoadFeedBd(context, mBdFeedAd);
                    }
                } else {
                    Logger.i("AdBaseAdBase", "执行到这0----请求ylh_信息流");
                    requestFeedAd_YLH(true);
                }
            }
        }
        ifClicked_bd = false;
        ifClicked_ylh = false;
        ifClicked_ks = false;
    }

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
        count_point();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
