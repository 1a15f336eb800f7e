/*
 * Records ad events as small text blocks in a static in-memory list, writes the buffered blocks to
 * a new log file under the app's files directory, and later uploads each log file to a tracking
 * server. The four track methods only append to the list. saveAdTracker must run before
 * uploadAdTrack can see those events, because uploading reads only files. Each upload runs on its
 * own background thread and deletes its file only when the server answers with back_ifinsert equal
 * to 1, so any file that fails to upload stays on disk for the next call.
 */
package cn.quaretec.mobilesignal.ads;

import android.content.Context;
import android.text.TextUtils;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AdTrackManager {

    private static final String TAG = "AdTrackManager";

    public static final String key_exposure="exposure:";
    public static final String key_click="click:";
    public static final String key_adtype="adtype:";
    public static final String key_adclass="adclass:";
    public static final String key_fromload="fromload:";
    public static final String key_time="time:";
    public static final String key_NoAd="NoAd:";
    public static final String key_ShowFail="ShowFail:";
    /**
     * Shared buffer of event records, one string per event; the track methods add to it and only
     * saveAdTracker empties it.
     */
    private static List<String> trackingDataList = new ArrayList<>();

    // Method to track ad exposure events
    public static void trackAdShown(int fromLoad,int adclass, int adType) {
        // For example, trackAdShown(2, 1, 104) yields the lines "fromload:2", "adclass:1",
        // "adtype:104", "exposure:1", "time:<now>" and "------" joined by newlines, with no
        // trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append(key_fromload).append(fromLoad);
        sb.append("\n").append(key_adclass).append(adclass);
        sb.append("\n").append(key_adtype).append(adType);
        sb.append("\n").append(key_exposure).append(1);
        // A new formatter is built on every call; it uses the device's default time zone and
        // second precision.
        sb.append("\n").append(key_time).append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The dash line closes each record, so records can still be told apart once many are
        // concatenated in one file.
        sb.append("\n").append("------");
        trackingDataList.add(sb.toString());
    }


    // Method to track ad click events
    public static void trackAdClick(int fromLoad,int adclass, int adType) {
        StringBuilder sb = new StringBuilder();
        sb.append(key_fromload).append(fromLoad);
        sb.append("\n").append(key_adclass).append(adclass);
        sb.append("\n").append(key_adtype).append(adType);
        // Same layout as an exposure record, except the flag line is click:1.
        sb.append("\n").append(key_click).append(1 );
        sb.append("\n").append(key_time).append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sb.append("\n").append("------");
        trackingDataList.add(sb.toString());
    }

    public static void trackNoAd(int fromLoad,int adclass, int noWhat, int adType){
        StringBuilder sb=new StringBuilder();
        sb.append(key_fromload).append(fromLoad);
        sb.append("\n").append(key_adclass).append(adclass);
        sb.append("\n").append(key_adtype).append(adType);
        // The caller's noWhat code is stored verbatim after the NoAd: key.
        sb.append("\n").append(key_NoAd).append(noWhat);
        sb.append("\n").append(key_time).append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sb.append("\n").append("------");
        trackingDataList.add(sb.toString());
    }
    public static void trackAdShowFail(int fromLoad,int adclass, int whatCode, int adType){
        StringBuilder sb=new StringBuilder();
        sb.append(key_fromload).append(fromLoad);
        sb.append("\n").append(key_adclass).append(adclass);
        sb.append("\n").append(key_adtype).append(adType);
        // The caller's whatCode is stored verbatim after the ShowFail: key.
        sb.append("\n").append(key_ShowFail).append(whatCode);
        sb.append("\n").append(key_time).append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sb.append("\n").append("------");
        trackingDataList.add(sb.toString());
    }

    public static void saveAdTracker(Context context){
        // With nothing buffered, no file is created.
        if (trackingDataList==null || trackingDataList.isEmpty()){return;}
        String filesPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdTrackLog + File.separator;
        new File(filesPath).mkdirs();
        // Every save gets its own file named by the current milliseconds, so earlier files that
        // were not yet uploaded are never overwritten.
        try (BufferedWriter bfWriter = new BufferedWriter(new FileWriter(filesPath+ "Ad_track_"+System.currentTimeMillis()+".log", true))) {
            for (String str : trackingDataList) {
                // Records carry no trailing newline, so one is added here; each record in the file
                // then ends with "------" and a newline.
                bfWriter.append(str).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The list is cleared whether or not the write succeeded.
        trackingDataList.clear();
    }

    public static void uploadAdTrack(Context context) {
        String basePath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdTrackLog + File.separator;
        File[] file = new File(basePath).listFiles();
        // listFiles returns null when the directory does not exist, for example before the first
        // save.
        if (file == null) return;
        Logger.i(TAG, "file.length===" + file.length);
        if (file.length == 0) return;

        for (int i = 0; i < file.length; i++) {
            StringBuilder sb = new StringBuilder();
            String str = file[i].getName();
            // Any name containing ".log" anywhere is accepted.
            if (str.contains(".log")) {
                Logger.i(TAG, "str===" + str);
                try(BufferedReader bfReader = new BufferedReader(new FileReader(basePath + str))) {
                    String log;
                    while ((log = bfReader.readLine()) != null) {
                        sb.append(log).append("\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // This return ends the whole method, so files after the unreadable one are not
                    // sent until the next call.
                    return;
                }
                // An empty file is neither sent nor deleted.
                if (sb.length() > 0) {
                    // The body is form-style key=value pairs joined by &, with the multi-line log
                    // text appended as it was read.
                    String data = "imei=" + Utils.getDeviceID_XML(context) +
                            "&androidid=" + Utils.getAndroidID(context) +
                            "&tracklog=" + sb.toString();
                    // Each file gets its own thread, so this method returns before any response
                    // arrives.
                    sendDataToServer(data, basePath + str);
                }
            }
        }
    }

    private static void sendDataToServer(final String data, final String filePath) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpsURLConnection http = (HttpsURLConnection) new URL("https://tracker.example/signaltest/ad_track_signal.php").openConnection();
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    // The connect and read timeouts are 10 seconds each.
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);

                    OutputStream out = http.getOutputStream();
                    // getBytes uses the platform default charset.
                    out.write(data.getBytes());
                    out.flush();
                    out.close();

                    // The response body is read only for status 200; any other status leaves the
                    // file in place.
                    if (http.getResponseCode() == 200) {
                        Logger.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                        BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }

                        String result = response.toString();
                        Logger.i(TAG, "inSert returnResultString in register-------------" + result);
                        // An empty reply leaves the file in place.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws when the key is missing or not numeric; the catch below
                        // then swallows it and the file stays.
                        int ifInsert = jsonObject.getInt("back_ifinsert");
                        // Only the value 1 removes the file; any other value keeps it for a later
                        // retry.
                        if (ifInsert == 1) {
                            Logger.i(TAG, "执行了");
                            deleteLogFile(filePath);
                        }
                    } else {
                        Logger.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * A missing file or a failed delete is ignored without any error.
     */
    private static void deleteLogFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.delete()) {
                Logger.i(TAG,"删除成功");
            }
        }
    }
}
