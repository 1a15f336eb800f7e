/*
 * Initializes KsAdSDK at most once per successful run, gated by preferences: the privacy flag must
 * be true and xml_bridge_ad must equal 1. The personalized recommendation flag is set before init.
 * sInit changes only in the success callback, so after a failure another call starts
 * initialization again.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.content.Context;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

public class InitAdKS {
    private static final String TAG = "InitAdKS";
    /**
     * Static, so shared by every caller in the process.
     */
    private static boolean sInit = false;

    public static void init(Context context) {
        Object mPrivacy = PrefXML.getPref(context, "xml_bridge", "xml_bridge_privacy", false);
        // Returns without logging until the privacy flag is stored as true.
        if ((boolean) mPrivacy == false) return;
        Object swithKeyNew = PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad", -1);
        // Any other value, including the default -1, blocks initialization.
        if ((int) swithKeyNew != 1) {
            Logger.i(TAG, "_ylh_log_服务器不允许初始化快手广告SDK");
            return;
        }
        Logger.i(TAG, "_ylh_log_服务器允许初始化快手广告SDK");
        //只有初始化成功后才不再重复初始化
        if (sInit) {
            Logger.i(TAG, "_ylh_log_快手广告不用再次初始化");
            return;
        }

        // Defaults to true, so personalized recommendation is on unless disabled.
        boolean swtich = (boolean) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad_pico_swith_key", true); //个性化推荐开关
        if (swtich) {
            KsAdSDK.setPersonalRecommend(true);
            Logger.i(TAG, "_ylh_log_ ylh开启个性化推荐广告");
        } else {
            KsAdSDK.setPersonalRecommend(false);
            Logger.i(TAG, "_ylh_log_ ylh关闭个性化推荐广告");
        }

        Logger.i(TAG, "_ylh_log_快手广告进行次初始化，非结果");

        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .showNotification(true) // 是否展示下载通知栏
                .customController(UserDataObtainController.getInstance().setUserAgree(true))
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        //初始化成功, 这时候可以加载广告了
                        Logger.i(TAG, "_ylh_log_快手广告SDK初始化成功");
                        sInit = true;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        //初始化失败, 不加载广告
                        Logger.i(TAG, "_ylh_log_快手广告SDK初始化失败：" + code + "--msg:" + msg);
                    }
                })
                .debug(true) // 是否开启调试模式
                .build());
    }
}
