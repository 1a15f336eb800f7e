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

public class AdRM extends AppCompatActivity {
    private Context context;
    private ProgressDialog pd_ks_full;
    private ProgressDialog pd_ks_rewardvideo;
    private ProgressDialog pd_bd_rewardvideo;
    private ProgressDialog pd_bd_fullvideo;
    private TextView ad_view_status_1;
    private TextView ad_review_status_1;
    private TextView ad_view_status_2;
    private TextView ad_review_status_2;
    private TextView ad_view_status_3;
    private TextView ad_review_status_3;
    private TextView ad_view_status_4;
    private TextView ad_review_status_4;
    private KsFeedAd mKsFeedAd;
    private List<KsFeedAd> mFeedList_KS;
    private NativeExpressADView nativeExpressADView;
    private List<NativeExpressADView> mFeedList_YLH;
    private ExpressResponse mBdFeedAd;
    private List<ExpressResponse> mFeedList_BD;
    private boolean ifClicked_ylh=false;
    private boolean ifClicked_ks=false;
    private boolean ifClicked_bd=false;

    /**
     * 创建并展示进度条
     */
    private void get_pd_ks_full() {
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
        ad_refresh();
        if (mFeedList_YLH != null && !mFeedList_YLH.isEmpty()) {
            if(!ifClicked_ylh && !ifClicked_ks && !ifClicked_bd) {
                Logger.i("AdRMAdRM","执行到这1----显示YLH_信息流");
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList.isEmpty()："+mFeedList_YLH.isEmpty());
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList大小："+mFeedList_YLH.size());
                nativeExpressADView = mFeedList_YLH.get(0);
                mFeedList_YLH.remove(nativeExpressADView);
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList大小："+mFeedList_YLH.size());
                Logger.i("AdRMAdRM","onResume_优量汇_信息流 mFeedList_YLH.isEmpty()："+mFeedList_YLH.isEmpty());
                customLoadFeedYLH(nativeExpressADView);
                //全部用完，再请求加载一批
                if (mFeedList_YLH.isEmpty()) {
                    String strings = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_feed_1", "YOUR_KS_FEED_POS_ID");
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
                    requestFeedAd_YLH(false);
                }
                LoadFeedBd(context,mBdFeedAd);
            }
        }else {
            Logger.i("AdRMAdRM","执行到这0----请求ylh_信息流");
            //第一次显示的时候会走这里，然后就会刷新出Feed
            requestFeedAd_YLH(true);
        }
        ifClicked_bd=false;
        ifClicked_ylh=false;
        ifClicked_ks=false;
    }
    private void ad_refresh() {
            int ad_view_1 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_view_point_key", 0);
            int ad_review_1 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review_point_key", 0);
            int ad_review_1_2 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review2_point_key", 0);
            int ad_review_1_3 = (int)PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_adrm_ad_1_review3_point_key", 0);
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
                ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));
            } else if (adview1status == 0) {
                ad_view_status_1.setText(getString(R.string.str_adrm_ad_2_view_state_no));
                ad_view_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
                ad_review_status_1.setText(getString(R.string.str_adrm_ad_2_review_state_no));
                ad_review_status_1.setTextColor(ResourcesCompat.getColor(getResources(),R.color.switch_foregroundcolor,null));
            }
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
        count_point();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
