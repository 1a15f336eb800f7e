/*
 * Requests a reward video ad from one of three providers chosen by a config value, through either
 * a delayed instance flow or static entry points. An instance owns one loader per provider and a
 * main-looper Handler. start stores the toast text and schedules loadAd after 1200 ms, and stop
 * removes that scheduled run and cancels retries on all three loaders. loadAdStatic checks the
 * gate, shows the toast and falls back to the RewardSelfAd activity after 1500 ms when offline;
 * otherwise it calls the chosen provider's static loader. showAdStaticInShare puts an on/off
 * config switch in front of loadAdStatic.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.bds.AdRewardBd;
import cn.quaretec.mobilesignal.ads.bds.AdRewardBdStatic;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ks.AdRewardKS;
import cn.quaretec.mobilesignal.ads.ks.AdRewardKsStatic;
import cn.quaretec.mobilesignal.ads.self.RewardSelfAd;
import cn.quaretec.mobilesignal.ads.ylh.AdRewardYlh;
import cn.quaretec.mobilesignal.ads.ylh.AdRewardYlhStatic;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

public class ShowRewardInMenu {
    //延迟加载广告
    private Handler mHandler;
    /**
     * Only runs loadAd; the Handler does the scheduling, so stop can remove it before it fires.
     */
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };
    private Context context;
    /**
     * Set only by start and never cleared, so a later start with empty text reuses the earlier
     * text.
     */
    private String str_toast;
    private AdRewardYlh mAdRewardYlh;
    private AdRewardKS mAdRewardKS;
    private AdRewardBd mAdRewardBd;
    /**
     * Static and shared by both static entry points; the offline runnable reads it when it fires,
     * not when it is posted.
     */
    private static int fromload;
    private static final String TAG="ShowRewardInMenu";
    public ShowRewardInMenu(Context context) {
        super();
        this.context=context;
        mAdRewardYlh =new AdRewardYlh(context);
        mAdRewardKS =new AdRewardKS(context);
        mAdRewardBd =new AdRewardBd(context);
        mHandler=new Handler(Looper.getMainLooper());

    }

    public void  cancelRetry(){
        mAdRewardYlh.cancelRetry();
        mAdRewardKS.cancelRetry();
        mAdRewardBd.cancelRetry();
    }

    /**
     * removeCallbacks drops every queued copy of mRunnable, so loadAd will not run later, and
     * cancelRetry stops retries on each loader.
     */
    public void  stop(){
        mHandler.removeCallbacks(mRunnable);
        cancelRetry();
    }

    public void start(String log_tips){
        //请求广告前的提示
        if (!TextUtils.isEmpty(log_tips)){
            str_toast =log_tips;
        }
        // Each call queues another run, so two start calls within 1200 ms lead to two loadAd calls
        // unless stop runs first.
        mHandler.postDelayed(mRunnable,1200);
    }
    /**
     * 按顺序请求不同广告商的激励视频广告
     */
    public void loadAd(){
        // Unlike loadAdStatic, this path does not check the network before choosing a provider.
        if (!isShowAd.isReWardAdInMenu(context)){
            return;
        }
        if (!TextUtils.isEmpty(str_toast))  {
            Toast toast=Toast.makeText(context, str_toast, Toast.LENGTH_LONG);
            toast.show();
        }
        // Here case 1 is the KS loader and case 2 the Bd loader, the reverse of the insert
        // classes; other values load nothing.
        int ad_or= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_Reward_ylh_ks_bd",2);
        Logger.i(TAG,"执行到这0----按照顺序请求不同广告商的激励视频----当前ad_count===="+ ad_or);
        switch (ad_or){
            case 0  :
                //优量汇
                String reward_ylh_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_reward_2", "9095818139634457");
                Logger.i(TAG,"请求的广告位==reward_yls_posid="+reward_ylh_posid);
                // Each loader receives all three loader instances after its own numeric arguments.
                mAdRewardYlh.loadAd(reward_ylh_posid,0,5,true, mAdRewardYlh, mAdRewardKS, mAdRewardBd);
                break;
            case 1://快手
                String reward_ks_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_reward_1", "12006000010");
                Logger.i(TAG,"请求的广告位==reward_ks_posid="+reward_ks_posid);
                mAdRewardKS.loadAd(reward_ks_posid,1,0,2,true,true, mAdRewardYlh, mAdRewardKS, mAdRewardBd);
                break;
            case 2://百度
                String reward_bd_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_bd_reward_1", "9140220");
                Logger.i(TAG,"请求的广告位==reward_bd_posid="+reward_bd_posid);
                mAdRewardBd.loadAd(reward_bd_posid,0,5,true, mAdRewardYlh, mAdRewardKS, mAdRewardBd);
                break;
        }
    }


    /**
     * 静态方式加载激励视频广告，无网络时打开自有激励页
     */
    public static void loadAdStatic(Context context, int fromload_temp, String str_toast){
        if (!isShowAd.isReWardAdInMenu(context)){
            return;
        }
        if (!TextUtils.isEmpty(str_toast))  {
            Toast toast=Toast.makeText(context, str_toast, Toast.LENGTH_LONG);
            toast.show();
        }
        fromload=fromload_temp;
        //判断是否有网络连接
        if (!Utils.isNet(context)){
            // Offline: after 1500 ms on the main thread, RewardSelfAd is started with fromload as
            // the ad_fromload extra instead of any provider request.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(context, RewardSelfAd.class);
                    intent.putExtra("ad_fromload",fromload);
                    context.startActivity(intent);
                }
            },1500);
            return;
        }
        // Reads the same key as loadAd, with the same case order of Ylh, KS and BD.
        int ad_or= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_Reward_ylh_ks_bd",2);
        Logger.i(TAG,"执行到这0----按照顺序请求不同广告商的激励视频----当前ad_count===="+ ad_or);
        switch (ad_or){
            case 0  :
                //优量汇
                String reward_ylh_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_reward_2", "9095818139634457");
                Logger.i(TAG,"请求的广告位==reward_yls_posid=静态"+reward_ylh_posid);
                AdRewardYlhStatic.loadAd(context,reward_ylh_posid,fromload,true);
                break;
            case 1://快手
                String reward_ks_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_reward_1", "12006000010");
                Logger.i(TAG,"请求的广告位==reward_ks_posid=静态"+reward_ks_posid);
                AdRewardKsStatic.loadAd(context,reward_ks_posid, 1,fromload,true);
                break;
            case 2://百度
                String reward_bd_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_bd_reward_1", "9140220");
                Logger.i(TAG,"请求的广告位==reward_bd_posid=静态"+reward_bd_posid);
                AdRewardBdStatic.loadAd(context,reward_bd_posid,fromload,true);
                break;
        }
    }

    /**
     * 激励广告开关，分享
     */
    public static void showAdStaticInShare(Context context, int fromload_temp, String str_tips){
        String str_toast =null;
        if (!TextUtils.isEmpty(str_tips)) str_toast =str_tips;
        fromload=fromload_temp;

        // Only value 0 continues to loadAdStatic. Any other value returns without a toast or
        // request, because the toast is shown inside loadAdStatic.
        int ad_or= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_reward_show_or_not",1);
        switch (ad_or){
            case 0  :
                //显示激励视频
                loadAdStatic(context,fromload,str_toast);
                break;
        }
    }

}
