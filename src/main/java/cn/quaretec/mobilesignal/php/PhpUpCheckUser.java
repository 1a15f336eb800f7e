/*
 * Refreshes the stored membership for a user name by posting that name to the user-check endpoint
 * on a background thread. When the reply parses, its vip_type is written to preferences.
 * back_ifinsert together with that type then sets the available flag. Payfor starts this after a
 * confirmed payment, so the stored membership follows the server.
 */
package cn.quaretec.mobilesignal.php;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.quaretec.mobilesignal.tools.PrefXML;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 按用户名向服务器查询会员信息，更新本地的会员类型（key33）和VIP是否有效（key35）。
 * 只有服务器答 1 且会员类型不为 0 时才是有效VIP。
 */
public class PhpUpCheckUser {
    private static final String TAG = "PhpUpCheckUser";
    private final Context context;
    private final String user;

    public PhpUpCheckUser(Context context, String user) {
        this.context = context;
        this.user = user;
    }

    public void upPost() {
        // Only the user name is sent, with no device IDs.
        final String params = PhpConst.username + "=" + user;
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(PhpConst.PHP_URL + PhpConst.PHP_URL_SUB_Check_USER);
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);

                    OutputStream outputStream = http.getOutputStream();
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    Log.i(TAG, "http.getResponseCode()------------------" + http.getResponseCode());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String temp;
                    while ((temp = reader.readLine()) != null) {
                        sb.append(temp);
                    }
                    String returnResultString = sb.toString();
                    Log.i(TAG, "returnResultString-------------" + returnResultString);
                    // An empty reply keeps both stored values.
                    if (TextUtils.isEmpty(returnResultString)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(returnResultString);
                    // A missing or non-numeric back_ifinsert throws into the catch, so neither
                    // preference is written.
                    int returnResult = jsonObject.getInt("back_ifinsert");
                    int vip_type = jsonObject.optInt("vip_type", PhpConst.no_vip);

                    // Unlike the device check, the type is overwritten even for a non-member
                    // reply: back_ifinsert 0 with vip_type 2 stores 2 but marks it unavailable.
                    PrefXML.putPref(context, PhpConst.isGooglePHP, PhpConst.key_vip_type_xml, vip_type);
                    // Membership needs both a flag of 1 and a type other than no_vip; a missing
                    // vip_type counts as no_vip.
                    if (returnResult == 1 && vip_type != PhpConst.no_vip) {
                        PrefXML.putPref(context, PhpConst.isGooglePHP, PhpConst.key_vip_available_xml, PhpConst.availablevip);
                    } else {
                        PrefXML.putPref(context, PhpConst.isGooglePHP, PhpConst.key_vip_available_xml, PhpConst.unavailablevip);
                    }
                } catch (Exception e) {
                    // Failures are only printed, and the previous membership values stay in place.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
