/*
 * Asks the server whether the installed version may show regular ads, then initialises ad SDKs and
 * records the outcome in the "xml_bridge" preferences along with the minimum required version.
 * phpGetAD posts on a background thread and compares back_result_code and
 * back_result_previous_code with the app's version code. It stores xml_bridge_ad as 0 after the
 * _RP initialisers, or as 1 and hands off to checkifshow. The xml_bridge_ad value read before that
 * write decides whether a splash activity is launched and whether regular initialisation runs, so
 * an unset flag (-1) behaves differently from later runs.
 */
package cn.quaretec.mobilesignal.php;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.quaretec.mobilesignal.ads.AdsInit;
import cn.quaretec.mobilesignal.ads.bds.InitAdBd;
import cn.quaretec.mobilesignal.ads.ks.InitAdKS;
import cn.quaretec.mobilesignal.ads.ylh.SplashActivityYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 版本 比较
 */
public class PhpAds {
    private static final String TAG = "PhpAds";

    /**
     * Returns at once; context is used from the worker thread for preferences and startActivity,
     * and checkifshow casts it to Activity.
     */
    public static void phpGetAD(Context context,String phoUri) {
        final String sPhoUri = phoUri;

        new Thread() {
            @Override
            public void run() {
                try {
                    URL phoUrl = new URL("https://www.signal-server.example/signaltest/get_AD_signal.php");
                    HttpsURLConnection http = (HttpsURLConnection) phoUrl.openConnection();
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);

                    OutputStream out = http.getOutputStream();
                    out.write(sPhoUri.getBytes());
                    out.flush();
                    out.close();

                    int code = http.getResponseCode(); //获取返回码
                    if (code == 200) {
                        Logger.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                        BufferedReader br = new BufferedReader(new InputStreamReader(http.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        String returnResultString = sb.toString();
                        Logger.i(TAG, "inSert returnResultString in register-------------" + returnResultString);
                        if (TextUtils.isEmpty(returnResultString)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(returnResultString);
                        int getIfInsert = jsonObject.getInt("back_ifinsert");
                        if (getIfInsert == 1){
                            if (jsonObject.has("back_result_url")) {
                                //1.需要判断是否给显示广告，首次要显示审核期开屏广告，后面再根据标准显示
                                //可以取到原来该界面保存的值
                                int loadAdFlag = (int) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad", -1);

                                // Here back_result_url is an int flag, 0 or 1, not the JSON string
                                // PhpAdPos reads from the same endpoint.
                                int getAdTag = jsonObject.getInt("back_result_url");//1或0

                                // Server codes are read with getInt and widened to long so they
                                // compare directly with the app version code.
                                long getVcLong = jsonObject.getInt("back_result_code");
                                long getPreVcLong = jsonObject.getInt("back_result_previous_code");
                                long getAppCode = Utils.getAppVersionCode(context);
                                Logger.i(TAG, "versionCode==获取服务器=" + getVcLong);
                                // Example with server code 12 and previous code 11: an app at 12
                                // follows the server's 0 or 1 tag, an app at 11 always gets
                                // review-period ads, and apps at 10 or 13 get regular ads. A tag
                                // other than 0 or 1 for the current version stores nothing and
                                // initialises nothing.
                                if (getVcLong == getAppCode){
                                    if (getAdTag == 0){
                                        //需要初始化，并且显示审核期开屏广告
                                        AdsInit.init_ylh_ads_RP(context);
                                        InitAdBd.init_RP(context);

                                        // loadAdFlag is -1 only when no check has stored a value
                                        // yet, so this splash appears on the first completed check
                                        // and never on later runs that already stored 0.
                                        if (loadAdFlag == -1) {
                                            Logger.i(TAG, "服务器不允许正式广告，第一次显示审核期的开屏广告");
                                            Intent intent = new Intent(context, SplashActivityYlh.class);
                                            context.startActivity(intent);
                                        }

                                        // Written after loadAdFlag was read, so the next run sees
                                        // 0 and skips the first-run splash.
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 0);
                                    }else if (getAdTag == 1){
                                        //要显示，不需要显示审核期开屏广告
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 1);
                                        // Passes the flag read before the line above overwrote it,
                                        // so checkifshow sees the old state (-1, 0 or 1).
                                        PhpAds.checkifshow(context, loadAdFlag);
                                    }

                                }else if(getPreVcLong == getAppCode){
                                    //需要初始化，并且显示审核期开屏广告
                                    AdsInit.init_ylh_ads_RP(context);
                                    // The previous version is always treated like the current
                                    // version with tag 0, whatever the server tag says.
                                    InitAdBd.init_RP(context);

                                    if (loadAdFlag == -1) {
                                        Logger.i(TAG, "服务器不允许正式广告，第一次显示审核期的开屏广告");
                                        Intent intent = new Intent(context, SplashActivityYlh.class);
                                        context.startActivity(intent);
                                    }

                                    PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 0);
                                }else {
                                    //要显示，不需要显示审核期开屏广告
                                    PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 1);
                                    // Any version matching neither server code gets regular ads.
                                    PhpAds.checkifshow(context, loadAdFlag);
                                }


                                //2.软件版本，如果有更新，需要更新界面提示
                                String getResultJson = jsonObject.getString("back_result_textjson");
                                // back_result_textjson is another JSON document in a string; if it
                                // is missing or malformed the exception comes after the ad
                                // decision above has already been applied and stored.
                                JSONObject getResultJO = new JSONObject(getResultJson);
                                if (getResultJO.has("mixUpSwCode")){
                                    //"mixUpSwCode":版本code，数字
                                    int mixUpSwCode = getResultJO.getInt("mixUpSwCode");
                                    // Example: app code 20 with mixUpSwCode 25 stores true and 25;
                                    // app code 25 or higher stores false with the same code.
                                    if (getAppCode < mixUpSwCode){
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_sw_update_quest_key", true);
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_sw_up_quest_code_key", mixUpSwCode);
                                        Logger.i(TAG,"经过PhpAds检测，本软件需要升级了");
                                        //必须升级
                                    }else {
                                        //可不升级
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_sw_update_quest_key", false);
                                        // The minimum code is stored in both branches, so readers
                                        // can compare against it even when no update is required.
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_sw_up_quest_code_key", mixUpSwCode);
                                    }
                                }

                            }

                        }

                    } else {
                        // Non-200 replies change nothing; the ad flag keeps its last stored value.
                        Logger.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                    }
                } catch (Exception e) {
                    // Any failure lands here, and initialisation or preference writes done before
                    // the failing step are kept.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs regular initialisation only when the previous flag was unset (-1) or 0, so once 1 is
     * stored later checks skip it. The cast requires an Activity context, and runOnUiThread posts
     * the SDK setup to the main thread from the worker.
     */
    private static void checkifshow(final Context context, final int loadAdFlag) {
        //首次启动或之前为审核期时，初始化正式广告
        if (loadAdFlag == -1 || loadAdFlag == 0) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "进行一次初始化广告");
                    // The three SDKs are set up in a fixed order: the ylh ads, then InitAdBd, then
                    // InitAdKS.
                    AdsInit.init_ylh_ads(context);

                    InitAdBd.init(context);
                    InitAdKS.init(context);
                    // The splash is launched only on the very first result; when the old flag was
                    // 0 the review-period splash had already been shown.
                    if (loadAdFlag == -1) {
                        //去加载开屏广告
                        Intent intent = new Intent(context, SplashActivityYlh.class);
                        context.startActivity(intent);
                    }


                }
            });
        }
    }
}
