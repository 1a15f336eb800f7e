/*
 * Asks the server whether the map SDK may be set up for this app version and records the answer as
 * xml_bridge_map_param, 0 or 1, in the "xml_bridge" preferences. Version matching mirrors PhpAds:
 * the current server code follows the back_result_url tag, the previous code forces 0, and any
 * other version gets 1. The map SDK is initialised only in the current-version branch with tag 1
 * when the stored flag was not already 1. That setup runs on the UI thread through the Activity
 * context and uses the separate applicationcontext.
 */
package cn.quaretec.mobilesignal.php;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 版本 比较
 */
public class PhpCheck {
    private static final String TAG = "PhpCheck";

    /**
     * context is used for preferences and, in the initialisation branch, cast to Activity;
     * applicationcontext is what the map SDK receives.
     */
    public static void getMapParam(Context context, Context applicationcontext,String phoUri) {
        final String sPhoUri = phoUri;

        new Thread() {
            @Override
            public void run() {
                try {
                    // Same POST pattern as PhpAds, with its own endpoint and its own preference
                    // key.
                    URL phoUrl = new URL("https://www.signal-server.example/signaltest/get_map_param_signal.php");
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
                        Log.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                        BufferedReader br = new BufferedReader(new InputStreamReader(http.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        String returnResultString = sb.toString();
                        Log.i(TAG, "inSert returnResultString in register-------------" + returnResultString);
                        if (TextUtils.isEmpty(returnResultString)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(returnResultString);
                        int getIfInsert = jsonObject.getInt("back_ifinsert");
                        if (getIfInsert == 1){
                            if (jsonObject.has("back_result_url")) {

                                //本地保存的地图参数标记
                                int localMapFlag = (int) PrefXML.getPref(context, "xml_bridge", "xml_bridge_map_param", -1);

                                // Tag read as an int, 0 or 1; a missing or non-numeric value
                                // throws before any write.
                                int getMapTag = jsonObject.getInt("back_result_url");//1或0

                                long getVcLong = jsonObject.getInt("back_result_code");
                                long getPreVcLong = jsonObject.getInt("back_result_previous_code");
                                long getAppCode = Utils.getAppVersionCode(context);
                                Logger.i(TAG, "versionCode==获取服务器=" + getVcLong);
                                // Example with server code 12 and previous code 11: an app at 12
                                // stores the tag, an app at 11 stores 0, and an app at 10 stores
                                // 1.
                                if (getVcLong == getAppCode){
                                    if (getMapTag == 0){
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_map_param", 0);

                                    }else if (getMapTag == 1){
                                        //之前未初始化时，初始化地图SDK
                                        PrefXML.putPref(context, "xml_bridge", "xml_bridge_map_param", 1);
                                        // The old flag is persisted, so a launch that already
                                        // stored 1 skips initialisation here even in a new
                                        // process.
                                        if (localMapFlag != 1){
                                            ((Activity)context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Both privacy-consent flags are set before
                                                    // initialize, and this order is kept.
                                                    LocationClient.setAgreePrivacy(true);
                                                    SDKInitializer.setAgreePrivacy(applicationcontext, true);
                                                    try {
                                                        Logger.i(TAG, "SDK LAD 初始化 from PhpCheck 1111");
                                                        SDKInitializer.initialize(applicationcontext);
                                                        // Sets BD09LL as the coordinate type the SDK uses
                                                        // for later map calls.
                                                        SDKInitializer.setCoordType(CoordType.BD09LL);
                                                        Logger.i(TAG, "SDK LAD 初始化 from PhpCheck 2222");
                                                    } catch (Exception e) {
                                                        // An initialisation failure is only logged; the flag
                                                        // stays 1, so later checks won't retry
                                                        // initialisation here.
                                                        Logger.i(TAG, "SDK LAD 初始化 from PhpCheck 3333");
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    Logger.i(TAG,"111111111111111111=");
                                }else if(getPreVcLong == getAppCode){
                                    // The previous version always gets 0, whatever the server tag
                                    // says.
                                    PrefXML.putPref(context, "xml_bridge", "xml_bridge_map_param", 0);

                                }else {
                                    // Other versions store 1 without initialising the SDK in this
                                    // class.
                                    PrefXML.putPref(context, "xml_bridge", "xml_bridge_map_param", 1);
                                    Logger.i(TAG,"222222222222222222=");
                                }

                            }

                        }

                    } else{
                        Log.i(TAG,"register http.getResponseCode()------------------" + http.getResponseCode());
                    }
                } catch (Exception e) {
                    // Network, timeout and JSON errors are swallowed; the stored flag keeps its
                    // last value unless it was written before the failure.
                    e.printStackTrace();
                }
            }
        }.start();
    }



}
