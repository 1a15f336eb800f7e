/*
 * Fetches ad position ids from the server on a background thread and copies each one it recognises
 * into the "xml_bridge" preference store. getADPos posts the caller's string as the raw request
 * body and reads the whole response as one JSON text. Only when back_ifinsert is 1 and
 * back_result_url is present does it parse that field as a second JSON object. Each known key
 * found there is written under the same key prefixed with "xml_ad_pos_", so other code reads ad
 * ids from preferences rather than from this class. The call returns before any network work
 * starts, and every exception in the worker is caught and printed.
 */
package cn.quaretec.mobilesignal.php;

import android.content.Context;
import android.text.TextUtils;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * php接口获取广告位
 */
public class PhpAdPos {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "PhpAdPos";

    /**
     * Starts the request and returns at once, so callers get no result and can't tell when or
     * whether the preferences were updated. The context is captured by the worker thread and used
     * for preference writes after the reply arrives, so it has to stay usable until the request
     * finishes or times out.
     */
    public static void getADPos(Context context,String phoUri) {
        // Final copy of the body string so the anonymous Thread below can capture it.
        final String sPhoUri = phoUri;

        // Android forbids network I/O on the main thread, so the whole exchange runs on a fresh
        // thread that is started at the end of this statement.
        new Thread() {
            @Override
            public void run() {
                // One try covers connection, reading and parsing, so any failure at any step ends
                // the thread through the catch at the bottom.
                try {
                    // This is the same endpoint PhpAds.phpGetAD posts to; here back_result_url is
                    // read as a JSON string, while PhpAds reads it as an int.
                    URL phoUrl = new URL("https://www.signal-server.example/signaltest/get_AD_signal.php");
                    HttpsURLConnection http = (HttpsURLConnection) phoUrl.openConnection();
                    // setDoOutput(true) has to be set before getOutputStream, otherwise the
                    // connection refuses to give a request body stream.
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    // Both timeouts are 10000 ms; hitting either throws a SocketTimeoutException,
                    // which the outer catch swallows.
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);


                    // Getting the output stream opens the connection; the body must be fully
                    // written and closed before getResponseCode below can read the reply.
                    OutputStream out = http.getOutputStream();
                    // getBytes() uses the platform default charset, so the server receives the
                    // caller's string in that encoding with no Content-Type set here.
                    out.write(sPhoUri.getBytes());
                    out.flush();
                    out.close();

                    // Blocks until the server answers or the read timeout expires.
                    int code = http.getResponseCode(); //获取返回码
                    // Only exactly 200 is parsed; any other status, including other 2xx codes,
                    // falls through to the log in the else branch.
                    if (code == 200) {
                        Logger.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                        // The reader also decodes with the default charset, matching how the
                        // request body was encoded.
                        BufferedReader br = new BufferedReader(new InputStreamReader(http.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        // readLine drops line terminators, so a body such as {"a":\n1} is joined
                        // into {"a":1}, which is still valid JSON.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        String returnResultString = sb.toString();
                        Logger.i(TAG, "inSert returnResultString in register-------------" + returnResultString);
                        // An empty body ends the thread quietly with no preference touched.
                        if (TextUtils.isEmpty(returnResultString)) {
                            return;
                        }
                        // Malformed JSON throws here, before any write, so a bad reply leaves all
                        // stored ids as they were.
                        JSONObject jsonObject = new JSONObject(returnResultString);
                        // getInt throws if back_ifinsert is missing or not numeric; any value
                        // other than 1 skips every write below.
                        int getIfInsert = jsonObject.getInt("back_ifinsert");
                        if (getIfInsert == 1){
                            //成功后，更新本地首选项

                            if (jsonObject.has("back_result_url")) {

                                // back_result_url carries a second JSON document encoded as a
                                // string, e.g. "{\"yls_splash_1\":\"123\"}", which is parsed again
                                // on the next step.
                                String getResultUrl = jsonObject.getString("back_result_url");

                                // If this inner text isn't valid JSON the exception is thrown
                                // before the first putPref, so nothing is stored.
                                JSONObject AdPosJo = new JSONObject(getResultUrl);

                                // Preference file name shared with PhpAds and PhpCheck, so all
                                // three classes write into one store.
                                String phoInterfaceName = "xml_bridge";

                                //广告位id列表
                                if (AdPosJo.has("yls_splash_1")){
                                    // Every block below follows one pattern: a key present in the
                                    // reply is stored under "xml_ad_pos_" + key, and an absent key
                                    // leaves the earlier stored value untouched. A reply naming
                                    // only yls_splash_1 therefore updates just
                                    // xml_ad_pos_yls_splash_1 and keeps every other id.
                                    String bridgeString ="xml_ad_pos_yls_splash_1";
                                    // getString returns the value as text, so a numeric id such as
                                    // 123 is stored as the string "123".
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_splash_1"));
                                    // Only a few keys are echoed to the log; logging has no effect
                                    // on what is stored.
                                    Logger.i(TAG,"yls_splash_1====="+AdPosJo.getString("yls_splash_1"));
                                }
                                // Writes happen one at a time with no rollback, so an exception
                                // part way through the list keeps the ids already written.
                                if (AdPosJo.has("ks_splash_1")){
                                    String bridgeString ="xml_ad_pos_ks_splash_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("ks_splash_1"));
                                }
                                if (AdPosJo.has("yls_reward_1")){
                                    String bridgeString ="xml_ad_pos_yls_reward_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_reward_1"));
                                }

                                // The order of these checks doesn't matter; each key is read and
                                // stored on its own.
                                if (AdPosJo.has("yls_full_1")){
                                    String bridgeString ="xml_ad_pos_yls_full_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_full_1"));
                                }

                                if (AdPosJo.has("ks_reward_1")){
                                    String bridgeString ="xml_ad_pos_ks_reward_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("ks_reward_1"));
                                }

                                if (AdPosJo.has("yls_full_2")){
                                    String bridgeString ="xml_ad_pos_yls_full_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_full_2"));
                                }

                                if (AdPosJo.has("yls_reward_2")){
                                    String bridgeString ="xml_ad_pos_yls_reward_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_reward_2"));
                                }

                                if (AdPosJo.has("ks_full_1")){
                                    String bridgeString ="xml_ad_pos_ks_full_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("ks_full_1"));
                                }

                                // Keys ending in _g keep that suffix unchanged in the preference
                                // key.
                                if (AdPosJo.has("yls_feed_g")){
                                    String bridgeString ="xml_ad_pos_yls_feed_g";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_g"));
                                }

                                if (AdPosJo.has("yls_feed_1")){
                                    String bridgeString ="xml_ad_pos_yls_feed_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_1"));
                                }
                                if (AdPosJo.has("yls_feed_2")){
                                    String bridgeString ="xml_ad_pos_yls_feed_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_2"));
                                }
                                if (AdPosJo.has("yls_feed_3")){
                                    String bridgeString ="xml_ad_pos_yls_feed_3";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_3"));
                                }

                                if (AdPosJo.has("ks_feed_1")){
                                    String bridgeString ="xml_ad_pos_ks_feed_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("ks_feed_1"));
                                }

                                if (AdPosJo.has("yls_insert_g")){
                                    String bridgeString ="xml_ad_pos_yls_insert_g";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_insert_g"));
                                }

                                // Reply keys are matched exactly, including case and underscores;
                                // a key spelled differently by the server is ignored.
                                if (AdPosJo.has("yls_feed_self_1")){
                                    String bridgeString ="xml_ad_pos_yls_feed_self_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_self_1"));
                                }
                                if (AdPosJo.has("yls_feed_self_2")){
                                    String bridgeString ="xml_ad_pos_yls_feed_self_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_self_2"));
                                }
                                if (AdPosJo.has("yls_feed_self_3")){
                                    String bridgeString ="xml_ad_pos_yls_feed_self_3";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_self_3"));
                                }

                                if (AdPosJo.has("ks_feed_self_1")){
                                    String bridgeString ="xml_ad_pos_ks_feed_self_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("ks_feed_self_1"));
                                }

                                if (AdPosJo.has("yls_banner_1")){
                                    String bridgeString ="xml_ad_pos_yls_banner_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_banner_1"));
                                }

                                // The bd_ keys are handled the same way as the yls_ and ks_ keys
                                // above.
                                if (AdPosJo.has("bd_feed_1")){
                                    String bridgeString ="xml_ad_pos_bd_feed_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feed_1"));
                                }

                                if (AdPosJo.has("bd_reward_1")){
                                    String bridgeString ="xml_ad_pos_bd_reward_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_reward_1"));
                                }
                                if (AdPosJo.has("bd_full_1")){
                                    String bridgeString ="xml_ad_pos_bd_full_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_full_1"));
                                }

                                if (AdPosJo.has("bd_feed_self_1")){
                                    String bridgeString ="xml_ad_pos_bd_feed_self_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feed_self_1"));
                                }

                                if (AdPosJo.has("bd_splash_1")){
                                    String bridgeString ="xml_ad_pos_bd_splash_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_splash_1"));
                                }
                                if (AdPosJo.has("bd_banner_1")){
                                    String bridgeString ="xml_ad_pos_bd_banner_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_banner_1"));
                                }
                                if (AdPosJo.has("bd_insert_1")){
                                    String bridgeString ="xml_ad_pos_bd_insert_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_insert_1"));
                                }

                                if (AdPosJo.has("bd_feed_self_2")){
                                    String bridgeString ="xml_ad_pos_bd_feed_self_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feed_self_2"));
                                }

                                // bd_feedfull_1 has no underscore between feed and full, and the
                                // stored key copies that, so readers must ask for
                                // xml_ad_pos_bd_feedfull_1.
                                if (AdPosJo.has("bd_feedfull_1")){
                                    String bridgeString ="xml_ad_pos_bd_feedfull_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feedfull_1"));
                                }
                                if (AdPosJo.has("bd_feed_2")){
                                    String bridgeString ="xml_ad_pos_bd_feed_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feed_2"));
                                }
                                // Keys with an _h suffix are stored under names that keep the
                                // suffix, distinct from the plain feed ids.
                                if (AdPosJo.has("bd_feed_3_h")){
                                    String bridgeString ="xml_ad_pos_bd_feed_3_h";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feed_3_h"));
                                }
                                if (AdPosJo.has("yls_feed_h_1")){
                                    String bridgeString ="xml_ad_pos_yls_feed_h_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_h_1"));
                                }
                                if (AdPosJo.has("yls_feed_h_2")){
                                    String bridgeString ="xml_ad_pos_yls_feed_h_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_h_2"));
                                }
                                if (AdPosJo.has("yls_feed_h_3")){
                                    String bridgeString ="xml_ad_pos_yls_feed_h_3";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_h_3"));
                                }
                                if (AdPosJo.has("ks_insert_1")){
                                    String bridgeString ="xml_ad_pos_ks_insert_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("ks_insert_1"));
                                    Logger.i(TAG,"ks_insert_1====="+AdPosJo.getString("ks_insert_1"));
                                }
                                if (AdPosJo.has("bd_feed_4_h")){
                                    String bridgeString ="xml_ad_pos_bd_feed_4_h";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feed_4_h"));
                                    Logger.i(TAG,"bd_feed_4_h====="+AdPosJo.getString("bd_feed_4_h"));
                                }

                                //候补广告id
                                if (AdPosJo.has("yls_feed_h_RP_1")){
                                    // The RP ids below are stored next to the primary ids under
                                    // their own names; nothing here chooses between a primary id
                                    // and its RP id.
                                    String bridgeString ="xml_ad_pos_yls_feed_h_RP_1";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_h_RP_1"));
                                    Logger.i(TAG,"yls_feed_h_RP_1====="+AdPosJo.getString("yls_feed_h_RP_1"));
                                }
                                if (AdPosJo.has("yls_feed_h_RP_2")){
                                    String bridgeString ="xml_ad_pos_yls_feed_h_RP_2";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_h_RP_2"));
                                    Logger.i(TAG,"yls_feed_h_RP_2====="+AdPosJo.getString("yls_feed_h_RP_2"));
                                }
                                if (AdPosJo.has("yls_feed_h_RP_3")){
                                    String bridgeString ="xml_ad_pos_yls_feed_h_RP_3";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("yls_feed_h_RP_3"));
                                    Logger.i(TAG,"yls_feed_h_RP_3====="+AdPosJo.getString("yls_feed_h_RP_3"));
                                }
                                // This key puts RP before h, unlike the yls_feed_h_RP_n keys, and
                                // the preference name keeps that order.
                                if (AdPosJo.has("bd_feed_4_RP_h")){
                                    String bridgeString ="xml_ad_pos_bd_feed_4_RP_h";
                                    PrefXML.putPref(context, phoInterfaceName, bridgeString, AdPosJo.getString("bd_feed_4_RP_h"));
                                    Logger.i(TAG,"bd_feed_4_RP_h====="+AdPosJo.getString("bd_feed_4_RP_h"));
                                }

                            }

                        }

                    } else{
                        // On a non-200 status the code is only logged and no preference changes.
                        Logger.i(TAG,"register http.getResponseCode()------------------" + http.getResponseCode());
                    }
                } catch (Exception e) {
                    // Network, timeout and JSON errors all end here; the caller is never told, and
                    // preferences may already be partly updated if the failure came mid-list.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
