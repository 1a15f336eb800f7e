/*
 * Initializes the ad SDK with the same settings in both methods, each one gated on a stored
 * privacy flag and the stored xml_bridge_ad value. The privacy flag defaults to false, so neither
 * method does anything until it has been set. init_ylh_ads proceeds only when the value is exactly
 * 1, and init_ylh_ads_RP only when it is anything else, so for a given stored value at most one of
 * them initializes. Install-status collection is enabled before GDTAdSdk.init, then mediation is
 * enabled, and then personalization is set from a switch that defaults to true.
 */
package cn.quaretec.mobilesignal.ads;

import android.content.Context;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class AdsInit {

    private static final String TAG = "AdsInitYlh";

    public static  void init_ylh_ads(Context context) {
        boolean has_privacy= (boolean) PrefXML.getPref(context,"xml_bridge", "xml_bridge_privacy",false);
        if (!has_privacy){
            return ;
        }
        // -1 is returned when the key was never stored.
        int is_open_ad = (int) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad",-1);
        Logger.i(TAG,ConstAds.LOG_TAG_ADS+is_open_ad);
        if (is_open_ad == 1){
            Logger.i(TAG,ConstAds.LOG_TAG_ADS+"ylh广告初始化开始（但不知成功与否）");
            // 请在SDK初始化前调用如下接口，即可启动应用安装状态监测
            GlobalSetting.setEnableCollectAppInstallStatus(true);
            GDTAdSdk.init(context, ConstAds.appid_ylh);
            GlobalSetting.setEnableMediationTool(true);
            // 是否开启个性化广告(true) ，关闭个性化广告(false)
            boolean if_pico_switch = (boolean) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad_pico_swith_key" , true);
            // A missing switch key counts as true, which gives personalized state 0.
            if (if_pico_switch){
                // 0代表推荐广告，1代表不推荐广告
                GlobalSetting.setPersonalizedState(0);
                Logger.i(TAG,ConstAds.LOG_TAG_ADS+" ylh开启个性化推荐广告");
            }else {
                GlobalSetting.setPersonalizedState(1);
                Logger.i(TAG,ConstAds.LOG_TAG_ADS+" ylh关闭个性化推荐广告");
            }

        }
    }

    public static  void init_ylh_ads_RP(Context context) {
        boolean has_privacy= (boolean) PrefXML.getPref(context,"xml_bridge", "xml_bridge_privacy",false);
        if (!has_privacy){
            return ;
        }
        int is_open_ad = (int) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad",-1);
        Logger.i(TAG,ConstAds.LOG_TAG_ADS+is_open_ad);
        // Any value other than 1 passes, including -1 when nothing was stored.
        if (is_open_ad != 1){
            Logger.i(TAG,ConstAds.LOG_TAG_ADS+"RP_RP ylh广告初始化开始（但不知成功与否）");
            // 请在SDK初始化前调用如下接口，即可启动应用安装状态监测
            GlobalSetting.setEnableCollectAppInstallStatus(true);
            GDTAdSdk.init(context, ConstAds.appid_ylh);

            GlobalSetting.setEnableMediationTool(true);
            // 是否开启个性化广告(true) ，关闭个性化广告(false)
            boolean if_pico_switch = (boolean) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad_pico_swith_key" , true);
            if (if_pico_switch){
                // 0代表推荐广告，1代表不推荐广告
                GlobalSetting.setPersonalizedState(0);
                Logger.i(TAG,ConstAds.LOG_TAG_ADS+"RP_RP ylh开启个性化推荐广告");

            }else {
                GlobalSetting.setPersonalizedState(1);
                Logger.i(TAG,ConstAds.LOG_TAG_ADS+"RP_RP ylh关闭个性化推荐广告");
            }

        }
    }
}
