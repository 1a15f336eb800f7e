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

public class AdBase extends AppCompatActivity{
	
	private Context context;
	
	//UI元素
	private TextView tv_ad_points;
	private LinearLayout ll_view;
	private TextView tv_ad_view_btn_1;
    private TextView tv_ad_view_btn_2;
    private TextView tv_ad_view_btn_3;
    private TextView tv_ad_view_btn_4;
    private TextView ad_view_status_1;
    private TextView ad_view_status_2;
    private TextView ad_view_status_3;
    private TextView ad_view_status_4;
    private TextView ad_review_status_1;
    private TextView ad_review_status_2;
    private TextView ad_review_status_3;
    private TextView ad_review_status_4;

    private ImageView iv_refresh;

    //广点通
    //Banner
    ViewGroup mBannerContainerYlh;

    //原生广告
    private ViewGroup mExpressContainerYlh;
    private List<NativeExpressADView> mFeedList_YLH;//ylh原生广告对象列表
    
    //快手
    private List<KsFeedAd> mFeedList_KS;//ks原生广告对象列表
	
	//百度
    private List<ExpressResponse> mFeedList_BD;//bd原生广告对象列表

    private List<KsRewardVideoAd> adList_ks;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
                if(!Utils.isNet(context)){
                    //提示无网络无法请求广告
                    Toast.makeText(context,getString(R.string.toast_no_net_ad_request),Toast.LENGTH_SHORT).show();
                    return;
                }

                //请求号：0-优量汇聚合组 1-百度 2-优量汇非聚合 3-快手
                int xmlchange_ad_request_btn_1=XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_request_btn_1",3);

                String btype="";
                String ad_pos_id="";//广告位ID

                switch (xmlchange_ad_request_btn_1){
                    case 0://第1次请求：请求优量汇-聚合组，激励视频
                        Logger.i("AdBaseAdBase","观看广告-按钮1-第1次请求：激励视频广告位-优量汇-聚合组");
                        btype="reward_ylh_posid";
                        ad_pos_id=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_yls_reward_1","104133");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_1->请求的广告位=="+btype+"="+ad_pos_id);
                        //广点通激励视频广告-聚合组
                        loadVideoAd_ylh(ad_pos_id,1,7,true);
                        break;
                    case 1://第2次请求：请求百度-激励视频广告
                        Logger.i("AdBaseAdBase","观看广告-按钮1-第2次请求：激励视频广告位-百度");
                        //请求预加载
                        get_pd_bd_rewardvideo();
                        //百度激励视频广告位
                        btype="reward_bd_posid";
                        ad_pos_id=(String)PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_bd_reward_1","9140220");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_1->请求的广告位=="+btype+"="+ad_pos_id);
                        //百度激励视频调用
                        loadVideoAd_bd(ad_pos_id,1,7,true);
                        break;
                    case 2://第3次请求：请求广点通，全屏插屏
                        Logger.i("AdBaseAdBase","观看广告-按钮1-第3次请求：全屏插屏广告位-优量汇（非聚合）");
                        btype="full_ylh_posid";
                        ad_pos_id=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_yls_full_2","6015319231119401");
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
                            KsRewardVideoAd ros=adList_ks.get(0);
                            //将已取出的缓存对象去除
                            adList_ks.remove(ros);
                            loadRewardAdKsInList(ros,2);//快手展示
                        }else{
                            get_pd_ks_rewardvideo();
                            String btype="reward_ks_posid";
                            String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1","12006000010");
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
                            Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_2->请求的广告位=="+btype+"="+ad_pos_id);
                            //快手激励视频广告显示接口
                            loadVideoAd_ks(ad_pos_id,1,2,2,true,true);
                        }
                        break;
                    case 2://第3次请求：请求广点通，激励视频
                        Logger.i("AdBaseAdBase","观看广告-按钮2-第3次请求：激励视频广告位-优量汇 （非聚合）");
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
                        String btype="reward_yls_posid";
                        String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge","xml_ad_pos_yls_reward_2","9095818139634457");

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

                        String btype="full_ylh_posid";
                        String ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                "xml_ad_pos_yls_full_1","104167");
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
                            loadRewardAdKsInList(ros,2);//快手展示
                        }else{
                            get_pd_ks_rewardvideo();
                            btype="reward_ks_posid";
                            ad_pos_id=(String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1","12006000010");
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
                            loadRewardAdKsInList(ros,2);//快手展示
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
        loadBannerAd_Ylh(ad_pos_id);

		
		//Feeds
		mFeedList_YLH=new ArrayList<NativeExpressADView>();//ylh原生广告对象列表
		mExpressContainerYlh=(ViewGroup)this.findViewById(R.id.express_container);
		//快手
	    mFeedList_KS=new ArrayList<KsFeedAd>();//ks原生广告对象列表
		//百度
		mFeedList_BD=new ArrayList<ExpressResponse>();//原生广告对象列表
	}
}
