/*
 * Initializes the Baidu ads SDK at most once per process, controlled by values in the "xml_bridge"
 * preferences. Both entry points return unless the stored privacy flag is true, then check
 * xml_bridge_ad: init goes ahead only when it equals 1, init_RP only when it does not, so for a
 * given stored value only one of them initializes. Each then skips if sInit is set, builds and
 * starts BDAdConfig, turns on the SDK permission settings and applies the personalized-ad switch.
 * sInit is set only in the success callback, so a second call made before that callback fires, or
 * after a failure, initializes again.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.content.Context;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

public class InitAdBd {
    private final static String TAG = "InitAdBd";
    /**
     * Shared by both entry points and written only by the SDK's success callback.
     */
    private static boolean sInit = false;

    /**
     * 初始化百度SDK
     */
    public static void init(Context context) {

        // Defaults to false, so without a stored privacy flag neither entry point does anything.
        boolean xml_bridge_privacy=(boolean) PrefXML.getPref(context, "xml_bridge", "xml_bridge_privacy", false);
        if(xml_bridge_privacy==false){
            return;
        }
        // Defaults to -1, which counts as "not 1", e.g. a fresh install makes init return and
        // init_RP go ahead.
        Integer xml_bridge_ad= (Integer) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad", -1);



        if (xml_bridge_ad ==1) {
            Logger.i(TAG, "_ylh_log_服务器允许初始化百度广告SDK");
            if (sInit) {
                Logger.i(TAG, "_ylh_log_百度广告不用再次初始化");
                return;
            }

            //百度初始化
            new BDAdConfig.Builder()
                    .setAppName("信号测试助手")
                    .setAppsid("YOUR_BAIDU_APPSID")
                    .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                        @Override
                        public void success() {
                            sInit = true;
                            Logger.i(TAG, "_ylh_log_Bd_SDK初始化成功");
                        }

                        @Override
                        public void fail() {
                            Logger.i(TAG, "_ylh_log_Bd_SDK初始化失败");
                        }
                    })
                    .setDialogParams(new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build())
                    .setHttps(false)
                    .setDebug(false)
                    .build(context).init();

            //百度给以下权限
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionLocation(true);
            MobadsPermissionSettings.setPermissionStorage(true);
            MobadsPermissionSettings.setPermissionAppList(true);


            //百度个性化推荐广告策略
            boolean xml_bridge_ad_Pico_swith = (boolean) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad_pico_swith_key", true);


            //开启个性化广告
             if(xml_bridge_ad_Pico_swith){
                 // false means not limited, so personalized ads are enabled.
                 MobadsPermissionSettings.setLimitPersonalAds(false);
                 Logger.i(TAG, "_ylh_log_ bd开启个性化推荐广告--是否限制查询结果--"+MobadsPermissionSettings.getLimitPersonalAdsStatus());
             }else{
                 //关闭个性化广告
                 MobadsPermissionSettings.setLimitPersonalAds(true);
                 Logger.i(TAG, "_ylh_log_ bd关闭个性化推荐广告-是否限制查询结果--"+MobadsPermissionSettings.getLimitPersonalAdsStatus());
             }

        }else{
            Logger.i("InitAdBd", "_ylh_log_服务器不允许初始化百度广告SDK");
        }

    }
    /**
     * RP初始化百度SDK
     */
    public static void init_RP(Context context) {
        // Same consent gate as init.
        boolean xml_bridge_privacy=(boolean) PrefXML.getPref(context, "xml_bridge", "xml_bridge_privacy", false);
        if(xml_bridge_privacy==false){
            return;
        }
        Integer xml_bridge_ad= (Integer) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad", -1);
        // Inverse of init's gate: only a stored value other than 1, including the default -1, lets
        // this method continue.
        if (xml_bridge_ad!=1) {
            Logger.i(TAG, "_ylh_log_RP_RP初始化百度广告SDK");
        }else{
            Logger.i(TAG, "_ylh_log_RP_RP不再初始化百度广告SDK");
            return;
        }
        // The once-only check comes after the gate, so a blocked call logs nothing about init
        // state.
        if (sInit) {
            Logger.i(TAG, "_ylh_log_百度广告不用再次初始化");
            return;
        }

        //百度初始化
        new BDAdConfig.Builder()
                .setAppName("信号测试助手")
                .setAppsid("YOUR_BAIDU_APPSID")
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        sInit = true;
                        Logger.i(TAG, "_ylh_log_Bd_SDK初始化成功");
                    }

                    @Override
                    public void fail() {
                        Logger.i(TAG, "_ylh_log_Bd_SDK初始化失败");
                    }
                })
                .setDialogParams(new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build())
                .setHttps(false)
                .setDebug(false)
                .build(context).init();

        //百度给以下权限
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        // Same permission grants and personalization handling as init, with RP-tagged log
        // messages.
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(true);


        //百度个性化推荐广告策略
        boolean xml_bridge_ad_Pico_swith = (boolean) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad_pico_swith_key", true);


        //开启个性化广告
        if(xml_bridge_ad_Pico_swith){
            MobadsPermissionSettings.setLimitPersonalAds(false);
            Logger.i(TAG, "_ylh_log_RP_RP bd开启个性化推荐广告--是否限制查询结果--"+MobadsPermissionSettings.getLimitPersonalAdsStatus());
        }else{
            //关闭个性化广告
            MobadsPermissionSettings.setLimitPersonalAds(true);
            Logger.i(TAG, "_ylh_log_RP_RP bd关闭个性化推荐广告-是否限制查询结果--"+MobadsPermissionSettings.getLimitPersonalAdsStatus());
        }
    }
}
