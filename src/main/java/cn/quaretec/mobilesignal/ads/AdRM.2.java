package cn.quaretec.mobilesignal.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class AdRM extends AppCompatActivity {

    private Context context;

    private TextView tv_ad_points;

    //显示不同广告的LinearLayout
    private LinearLayout ll_view;

    //广告刷新按钮
    private ImageView iv_refresh;

    //按钮1
    private TextView tv_ad_view_btn_1;

    //按钮2
    private TextView tv_ad_view_btn_2;

    //按钮3
    private TextView tv_ad_view_btn_3;

    //按钮4
    private TextView tv_ad_view_btn_4;

    //按钮1-广告加载状态
    private TextView ad_view_status_1;

    //按钮2-广告加载状态
    private TextView ad_view_status_2;

    //按钮3-广告加载状态
    private TextView ad_view_status_3;

    //按钮4-广告加载状态
    private TextView ad_view_status_4;

    //按钮1-广告审核状态
    private TextView ad_review_status_1;

    //按钮2-广告审核状态
    private TextView ad_review_status_2;

    //按钮3-广告审核状态
    private TextView ad_review_status_3;

    //按钮4-广告审核状态
    private TextView ad_review_status_4;

    //ks快手激励视频广告列表变量
    private List<KsRewardVideoAd> adList_ks;

    //ks快手插屏视频广告数据列表
    private List<KsFeedAd> mFeedList_KS;

    //banner
    ViewGroup mBannerContainerYlh;

    //ylh优量汇插屏
    private ViewGroup mExpressContainerYlh;

    //ylh优量汇插屏视频广告数据列表
    private List<NativeExpressADView> mFeedList_YLH;

    //bd百度插屏视频广告数据列表
    private List<ExpressResponse> mFeedList_BD;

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
                    switch (index){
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
                            String full_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_full_1", "12006000039");
                            Logger.i("AdRMAdRM","adrm->tv_ad_view_btn_4->请求的广告位==full_ks_posid="+full_ks_posid);
                            //请求全屏广告and是否加载替补广告
                            loadFullVideoAd_KS(full_ks_posid,4,2,true,true);
                            break;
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
                                loadRewardAdKsInList(ksRewardVideoAd,2);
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
                                loadRewardAdKsInList(ksRewardVideoAd,2);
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
}
