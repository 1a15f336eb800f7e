/*
 * Builds a form-style POST body from the device ID, the Android ID and twenty-five page counters
 * kept in the "isGooglePoint" preference group, sends it on a background thread and reads back a
 * JSON reply. upPost gathers the values. If the device ID lookup yields "getException", it
 * reschedules itself through repeat_do_task on a Handler, 10 seconds later, for up to 3 tries.
 * dopost performs the request, and when back_ifinsert is 3 it writes each counter the server sent
 * back to the same preference key, so the server's numbers replace the local ones. upPost needs a
 * Context that is an Activity, because it casts it.
 */
package cn.quaretec.mobilesignal.php;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 上传设备ID和各页面的使用次数到服务器；服务器返回3时，保存服务器给出的最新次数。
 */
public class PhpUpUseCount {

    /**
     * Used both for the Activity casts in upPost and for the preference reads and writes,
     * including the writes made from dopost's worker thread.
     */
    private final Context context;
    private static final String TAG = "PhpUpUseCount";
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object; that thread must have a Looper, and delayed retries run on it.
     */
    private final Handler handler = new Handler();
    /**
     * Replaced with a new FHandler on every upPost call; it holds the current Activity only
     * through a weak reference.
     */
    private Handler mHandler;

    public PhpUpUseCount(Context context) {
        this.context = (Context) context;
    }


    /**
     * Reads the device ID first, because the outcome decides between sending now and scheduling a
     * retry; the counters are read only when sending.
     */
    public void upPost() {
        String getDeviceID = Utils.getDeviceID((Activity) context);
        mHandler = new FHandler((Activity) context);
        String getAndroidID = Utils.getAndroidID((Context) context);

        // The exact string "getException" is taken as a failed lookup; any other value, whatever
        // it is, is sent as the imei field.
        if (getDeviceID.equals("getException")) {
            /*获取设备ID失败时，10秒后重试，最多3次*/
            if (retryCount < 3) {
                // retryCount is never reset, so each instance gets at most 3 delayed retries in
                // its lifetime. After the third failure nothing is sent and no error is reported.
                handler.postDelayed(repeat_do_task, 10000);
                retryCount += 1;
            }
        } else {
            // Joins key=value pairs with '&' and applies no URL encoding. Each counter is read as
            // an Integer that defaults to 0, so a missing key is sent as 0; for example, stored
            // counts of 3 and none give "...&netfrag_view=3&gpsfrag_view=0...". The
            // key0001–key0025 pairing must match the one in dopost's reply handling.
            dopost("imei=" + getDeviceID + "&androidid=" + getAndroidID+
                    "&netfrag_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0001", 0)).intValue()+
                    "&gpsfrag_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0002", 0)).intValue()+
                    "&wififrag_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0003", 0)).intValue()+
                    "&viewreport_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0004", 0)).intValue()+
                    "&viewdata_net_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0005", 0)).intValue()+
                    "&savedata_net_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0006", 0)).intValue()+
                    "&sharedbdata_net_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0007", 0)).intValue()+
                    "&sharecsvdata_net_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0008", 0)).intValue()+
                    "&viewreportgps_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0009", 0)).intValue()+
                    "&viewdata_gps_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0010", 0)).intValue()+
                    "&savedata_gps_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0011", 0)).intValue()+
                    "&sharedbdata_gps_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0012", 0)).intValue()+
                    "&sharecsvdata_gps_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0013", 0)).intValue()+
                    "&sharecsvdata_satellite_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0014", 0)).intValue()+
                    "&sharecsvdata_nmea_view="+((Integer) PrefXML.getPref(context, "isGooglePoint", "key0015", 0)).intValue()+
                    "&test_cep_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0016", 0)).intValue() +
                    "&viewreportwifi_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0017", 0)).intValue() +
                    "&savedata_wifi_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0018", 0)).intValue() +
                    "&sharedbdata_wifi_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0019", 0)).intValue() +
                    "&test_ping_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0020", 0)).intValue() +
                    "&test_inflatorbigfile_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0021", 0)).intValue()+
                    "&test_qrcode_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0022", 0)).intValue()+
                    "&test_inflator_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0023", 0)).intValue()+
                    "&test_mock_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0024", 0)).intValue()+
                    "&test_speed_view=" + ((Integer) PrefXML.getPref(context, "isGooglePoint", "key0025", 0)).intValue()
            );

        }

    }


    /**
     * Calls upPost again rather than dopost, so each retry looks up the device ID afresh and
     * re-reads every counter at that moment.
     */
    Runnable repeat_do_task = new Runnable() {
        public void run() {
            upPost();
        }
    };
    /**
     * Counts the scheduled retries across calls on this instance; upPost schedules another only
     * while it is below 3.
     */
    int retryCount = 0;

    /*服务器返回码*/
    static int returnResult = 4;
    /**
     * Limits re-uploads triggered through FHandler to 5 per instance, because handleMessage checks
     * it before calling upPost.
     */
    int callbackCount = 0;

    /**
     * Reacts only to message what 2 whose obj is the string "1", by sending the counters again;
     * every other message is ignored.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String obj = (String) msg.obj;
                    // The null check comes first because msg.obj may be absent. The count check
                    // stops this handler from starting more than 5 extra uploads.
                    if (obj != null && obj.equals("1") && callbackCount < 5) {
                        upPost();
                        callbackCount += 1;
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Each call starts its own thread, because Android does not allow network I/O on the main
     * thread; the caller returns at once and receives no result.
     */
    public void dopost(final String params/*POST提交的参数*/) {
        new Thread() {
            @Override
            public void run() {
                int reponseCode = 0;
                try {
                    URL url = new URL("https://www.signal-stats.example/signaltest/probation_signal.php");
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();

                    // Output must be enabled before getOutputStream can be used to write the POST
                    // body.
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    // Both limits are 10 seconds. A timeout throws, ends the thread through the
                    // final catch and changes no preference.
                    http.setConnectTimeout(10000);/*设置连接超时*/
                    http.setReadTimeout(10000);/*设置读取超时*/
                    /*post提交参数*/
                    OutputStream outputStream = http.getOutputStream();
                    // getBytes() encodes with the platform's default charset.
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    // reponseCode is used only for logging. For a status of 400 or higher,
                    // getInputStream below throws, so the reply is never parsed and the thread
                    // ends in the catch.
                    if (http.getResponseCode() == 200) {
                        reponseCode = http.getResponseCode();

                        Log.i(TAG, "register http.getResponseCode()------------------" + reponseCode);
                    } else {
                        reponseCode = http.getResponseCode();

                        Log.i(TAG, "register http.getResponseCode()------------------" + reponseCode);

                    }

                    /*-----------------------获取服务器返回的数据（结果）-------------------------*/

                    BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                    // readLine drops the line breaks, so a reply spread over several lines is
                    // joined into one string before JSON parsing.
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    String returnResultString = sb.toString();

                    Log.i(TAG, "inSert returnResultString in register-------------" + returnResultString);

                    // An empty reply leaves both returnResult and the preferences unchanged.
                    if (TextUtils.isEmpty(returnResultString)) {

                        return;
                    }

                    // A body that is not a JSON object, or that lacks an integer back_ifinsert,
                    // throws here and is caught at the end.
                    JSONObject returnjson = new JSONObject(returnResultString);
                    // returnResult is static, so it holds the code from the most recent reply
                    // received by any instance.
                    returnResult = returnjson.getInt("back_ifinsert");/*获取返回码*/
                    // Codes 1, 0, 2 and any unknown value only record the code; only 3 changes
                    // preferences.
                    if (returnResult == 1) {
                        return;
                    } else if (returnResult == 3) {/*保存服务器返回的最新值*/
                        // Only the fields present in the reply overwrite local counters. If one is
                        // not numeric, getInt throws partway through, leaving the earlier keys
                        // written and the later ones untouched.
                        if (returnjson.has("netfrag_view")) {
                            final int netfrag = returnjson.getInt("netfrag_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0001", netfrag);
                        }
                        if (returnjson.has("gpsfrag_view")) {
                        final int gpsfrag = returnjson.getInt("gpsfrag_view");
                        PrefXML.putPref(context, "isGooglePoint", "key0002", gpsfrag);
                        }
                        if (returnjson.has("wififrag_view")) {
                        final int wififrag = returnjson.getInt("wififrag_view");
                        PrefXML.putPref(context, "isGooglePoint", "key0003", wififrag);
                        }
                        if (returnjson.has("viewreport_view")){
                            final int viewreport = returnjson.getInt("viewreport_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0004",viewreport);
                        }
                        if (returnjson.has("viewdata_net_view")){
                        final int viewdata_net = returnjson.getInt("viewdata_net_view");
                        PrefXML.putPref(context, "isGooglePoint", "key0005",viewdata_net);
                        }
                        if (returnjson.has("savedata_net_view")) {
                            final int savedata_net = returnjson.getInt("savedata_net_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0006", savedata_net);
                        }
                        if (returnjson.has("sharedbdata_net_view")) {
                        final int sharedatabase_net = returnjson.getInt("sharedbdata_net_view");
                        PrefXML.putPref(context, "isGooglePoint", "key0007", sharedatabase_net);
                        }
                        if (returnjson.has("sharecsvdata_net_view")) {
                            final int sharecsv_net = returnjson.getInt("sharecsvdata_net_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0008", sharecsv_net);
                        }
                        // The field names and key numbers from here on follow the same order as
                        // the upload in upPost; the variable name sharecsv_net is reused and does
                        // not match these fields.
                        if (returnjson.has("viewreportgps_view")) {
                            final int sharecsv_net = returnjson.getInt("viewreportgps_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0009", sharecsv_net);
                        }
                        if (returnjson.has("viewdata_gps_view")) {
                            final int sharecsv_net = returnjson.getInt("viewdata_gps_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0010", sharecsv_net);
                        }
                        if (returnjson.has("savedata_gps_view")) {
                            final int sharecsv_net = returnjson.getInt("savedata_gps_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0011", sharecsv_net);
                        }
                        if (returnjson.has("sharedbdata_gps_view")) {
                            final int sharecsv_net = returnjson.getInt("sharedbdata_gps_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0012", sharecsv_net);
                        }
                        if (returnjson.has("sharecsvdata_gps_view")) {
                            final int sharecsv_net = returnjson.getInt("sharecsvdata_gps_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0013", sharecsv_net);
                        }
                        if (returnjson.has("sharecsvdata_satellite_view")) {
                            final int sharecsv_net = returnjson.getInt("sharecsvdata_satellite_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0014", sharecsv_net);
                        }
                        if (returnjson.has("sharecsvdata_nmea_view")) {
                            final int sharecsv_net = returnjson.getInt("sharecsvdata_nmea_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0015", sharecsv_net);
                        }
                        if (returnjson.has("test_cep_view")) {
                            final int sharecsv_net = returnjson.getInt("test_cep_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0016", sharecsv_net);
                        }
                        if (returnjson.has("viewreportwifi_view")) {
                            final int viewreportwifi_view = returnjson.getInt("viewreportwifi_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0017", viewreportwifi_view);
                        }
                        if (returnjson.has("savedata_wifi_view")) {
                            final int savedata_wifi_view = returnjson.getInt("savedata_wifi_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0018", savedata_wifi_view);
                        }
                        if (returnjson.has("sharedbdata_wifi_view")) {
                            final int share_wifi_view = returnjson.getInt("sharedbdata_wifi_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0019", share_wifi_view);
                        }
                        if (returnjson.has("test_ping_view")) {
                            final int share_ping_view = returnjson.getInt("test_ping_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0020", share_ping_view);
                        }
                        if (returnjson.has("test_inflatorbigfile_view")) {
                            final int bigfile = returnjson.getInt("test_inflatorbigfile_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0021", bigfile);
                        }
                        if (returnjson.has("test_qrcode_view")) {
                            final int bigfile = returnjson.getInt("test_qrcode_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0022", bigfile);
                        }
                        if (returnjson.has("test_inflator_view")) {
                            final int bigfile = returnjson.getInt("test_inflator_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0023", bigfile);
                        }
                        if (returnjson.has("test_mock_view")) {
                            final int bigfile = returnjson.getInt("test_mock_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0024", bigfile);
                        }
                        if (returnjson.has("test_speed_view")) {
                            final int bigfile = returnjson.getInt("test_speed_view");
                            PrefXML.putPref(context, "isGooglePoint", "key0025", bigfile);
                        }

                        // All twenty-five fields are checked, and each one present is saved.
                        // Nothing else happens for this reply.
                        return;
                    } else if (returnResult == 0) {
                        return;
                    } else if (returnResult == 2) {
                        return;
                    } else {/*未知*/
                        return;
                    }

                } catch (Exception e) {
                    // Network, I/O and JSON failures end up here, are only printed and schedule no
                    // retry.
                    e.printStackTrace();

                }

            }
        }.start();

    }
}
