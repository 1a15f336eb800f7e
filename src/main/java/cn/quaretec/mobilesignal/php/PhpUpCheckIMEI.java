/*
 * Asks the server, on a background thread started by upPost, whether this device is a member. The
 * request carries the device ID and Android ID. The JSON reply's back_ifinsert flag and its
 * optional vip_type decide what is stored. Results are written only to shared preferences, so
 * callers read them later instead of getting a return value.
 */
package cn.quaretec.mobilesignal.php;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 按设备ID向服务器查询本设备是否为会员：保存查询的设备ID（key36）；
 * 服务器答 1 且会员类型不为 0 时保存会员类型（key33）并设为有效VIP（key35），否则为非VIP。
 */
public class PhpUpCheckIMEI {
    private static final String TAG = "PhpUpCheckIMEI";
    private final Context context;

    public PhpUpCheckIMEI(Context context) {
        this.context = context;
    }

    public void upPost() {
        final String deviceID = Utils.getDeviceID(context);
        // "getException" is the value this code treats as a failed device ID lookup; in that case
        // no request is sent and no preference changes.
        if (deviceID.equals("getException")) {
            return;
        }
        final String params = PhpConst.imei + "=" + deviceID + "&" + PhpConst.androidid + "=" + Utils.getAndroidID(context);
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(PhpConst.PHP_URL + PhpConst.PHP_URL_SUB_Check_IMEI);
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);

                    OutputStream outputStream = http.getOutputStream();
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    // getResponseCode sends the request and waits for the status line; the status
                    // is only logged and not checked.
                    Log.i(TAG, "http.getResponseCode()------------------" + http.getResponseCode());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String temp;
                    while ((temp = reader.readLine()) != null) {
                        sb.append(temp);
                    }
                    String returnResultString = sb.toString();
                    Log.i(TAG, "returnResultString-------------" + returnResultString);
                    // An empty reply leaves every stored value unchanged.
                    if (TextUtils.isEmpty(returnResultString)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(returnResultString);
                    // A missing or non-numeric back_ifinsert throws into the catch, so again no
                    // preference is written.
                    int returnResult = jsonObject.getInt("back_ifinsert");
                    // A reply without vip_type defaults to no_vip, which forces the non-member
                    // branch below.
                    int vip_type = jsonObject.optInt("vip_type", PhpConst.no_vip);

                    // The queried device ID is saved for every reply that parses, member or not.
                    PrefXML.putPref(context, PhpConst.isGooglePHP, PhpConst.key_isAlreadyUp_DeviceID, deviceID);
                    // back_ifinsert 1 with a vip_type other than no_vip stores the type and marks
                    // it available. Any other reply only marks it unavailable and keeps whatever
                    // type was stored before.
                    if (returnResult == 1 && vip_type != PhpConst.no_vip) {
                        PrefXML.putPref(context, PhpConst.isGooglePHP, PhpConst.key_vip_type_xml, vip_type);
                        PrefXML.putPref(context, PhpConst.isGooglePHP, PhpConst.key_vip_available_xml, PhpConst.availablevip);
                    } else {
                        PrefXML.putPref(context, PhpConst.isGooglePHP, PhpConst.key_vip_available_xml, PhpConst.unavailablevip);
                    }
                } catch (Exception e) {
                    // Network, HTTP and JSON errors all end here with only a stack trace.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
