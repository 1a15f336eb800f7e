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
import java.util.Locale;

public class AdBase extends AppCompatActivity {
	private int point_count = 0;
	private TextView tv_ad_points;

	//Feed广告
	private Context context;
	//优量汇-信息流
	private NativeExpressADView nativeExpressADView;
	private boolean ifmark_etrack_feed_exposure,ifmark_etrack_feed_click,ifmark_etrack_feed_noad,ifmark_etrack_feed_showfail;

	//百度
	//信息流
	private static BaiduNativeManager mBaiduNativeManager;
	private List<ExpressResponse> mFeedList_BD;

	private int reLoadTimes_feed_bd;
	private final Handler handler = new Handler(Looper.getMainLooper());

	//Banner广告
	UnifiedBannerView mBannerView;

	//插屏广告
	private UnifiedInterstitialAD iad;

	//百度
	private AdView adView;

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

		 handler.removeCallbacksAndMessages(null);

	}

	private void count_point(){

		point_count = Utils.get_adbase_ad_point(AdBase.this);
		int ad_points = point_count;
		//界面显示积分状态
		String unlock_states_zh,unlock_states_en;
		unlock_states_zh = "未解锁";
		unlock_states_en = "Locked";

		Locale sysLanguage = Utils.getLanguage(getBaseContext());
		String current_lx = sysLanguage.getLanguage();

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


		if (current_lx.contains("zh")) {
			tv_ad_points.setText( "已获积分:" + point_count +"分,"+unlock_states_zh);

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

	private void loadExpressAdBD(String codeID, int reLoadTimes_xy,int reLoadTimes,boolean Autoexposure_flag) {
		//用于标记是否已经触发的各类事件
		ifmark_etrack_feed_exposure = false;
		ifmark_etrack_feed_click = false;
		ifmark_etrack_feed_noad = false;
		ifmark_etrack_feed_showfail = false;

		reLoadTimes_feed_bd = reLoadTimes;
		//step1:原生Feed广告
		mBaiduNativeManager = new BaiduNativeManager(context, codeID);
		loadExpressFeedAd_BD(context,Autoexposure_flag);
	}

	private void loadExpressFeedAd_BD(Context mContext,boolean Autoexposure_flag) {
		RequestParameters requestParameters = new RequestParameters
				.Builder()
				// 设置下载前的确认策略
				.downloadAppConfirmPolicy(1)
				.build();

		BaiduNativeManager.ExpressAdListener listener = new BaiduNativeManager.ExpressAdListener() {

			@Override
			public void onNativeLoad(List<ExpressResponse> expressResponseList) {
				Logger.i("AdBaseAdBase", "百度-信息流广告-广告数据加载成功");

				if (expressResponseList == null || expressResponseList.size() == 0) {
					Logger.i("AdBaseAdBase", "百度_信息流_广告数据为空");
					return;
				}
				//存储广告数据
				mFeedList_BD.clear();
				mFeedList_BD.addAll(expressResponseList);
				Logger.i("AdBaseAdBase", "百度_信息流 mFeedList大小："+mFeedList_BD.size());

				//取出第一条数据展示
				if(Autoexposure_flag) {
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
					AdTrackManager.trackNoAd(111,0, i, 304);
					ifmark_etrack_feed_noad = true;//标记已发送
				}

				if (reLoadTimes_feed_bd > 0) {//失败重拉
					Logger.i("AdBaseAdBase", "百度_信息流_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_feed_bd);
					// 在此重新调用loadExpressFeedAd_BD继续请求
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadExpressFeedAd_BD(mContext,true);
						}
					}, 2000);

					reLoadTimes_feed_bd--;
				}else if (reLoadTimes_feed_bd == 0) {
					Logger.i("AdBaseAdBase", "百度_信息流_广告数据请求失败-重试次数到达，最终失败");
					Logger.i("AdBaseAdBase", "百度重试次数到达，换成优量汇请求广告_信息流_广告数据请求失败-重试次数到达，最终失败");

					// 百度达到最大重试次数，换平台优量汇重新请求一次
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
}
