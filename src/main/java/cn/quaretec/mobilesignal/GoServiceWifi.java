/*
 * Foreground service that checks the Wi-Fi connection every second, logs connect and disconnect
 * changes and each successful scan into a SQLite file opened for this run, and pushes readings to
 * registered listeners. onCreate opens the database, registers a receiver for scan results and
 * Wi-Fi state, and posts the polling Runnable with a three-second delay. Each tick reports the
 * connection, writes state changes to the "lost" table, keeps a "timer" row's time current and
 * requests a scan. Scan results come back later through the receiver, which sorts them strongest
 * first, hands them to listeners and inserts them into the "strength" table.
 */
package cn.quaretec.mobilesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoServiceWifi extends Service {

    /**
     * Set to true by networkCallback when Wi-Fi transport is seen; isWifiAPConnected declares its
     * own local and does not read this field.
     */
    private boolean isConnectWifiAP;
    private static final String TAG = "GoServiceWifi";
    /**
     * Constant term of the free-space path loss formula with frequency in MHz and distance in
     * metres, used by calculateDistance.
     */
    private static final double DISTANCE_MHZ_M = 27.55;
    /**
     * Created on the thread that builds the service, so reTestTask runs on that thread, after
     * onCreate has finished.
     */
    private final Handler handler = new Handler();
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private DhcpInfo dhcpInfo;
    private MyApplication myApp;
    public static final int NETWORKSTATE_ISCONNECTWIFIAP = 1;
    public static final int NETWORKSTATE_LOST = 4;
    /**
     * Static, so every instance of the service and every caller share one listener list; entries
     * stay until removed.
     */
    static List<WifiInfoListener> listenerlist = new ArrayList<WifiInfoListener>();
    private SoundPool soundPool;
    int soundPool_id;
    private ConnectivityManager networkService;
    private SharedPreferences prefs;
    private DatabaseHelperWifi helper;
    private SQLiteDatabase db;
    private String DATABASENAME;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service through the static listener list
        // instead.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void addWifiInfoListener(WifiInfoListener listener) {
        listenerlist.add(listener);
    }

    public void removeWifiInfoListener(WifiInfoListener listener) {
        listenerlist.remove(listener);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Moves the service to the foreground under notification id 111 on every start command, so
        // the system keeps it running while it polls.
        startForeground(111, buildNotification());
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        Logger.i(TAG, "GoServiceWifi onDestroy()");
        super.onDestroy();

        // Stops the one-second loop first, so no further tick touches the database after it is
        // closed on the next line.
        handler.removeCallbacks(reTestTask);
        if (db != null)
            db.close();
        unregisterReceiver(wifiScanReceiver);
        // Tells the application that this run's Wi-Fi recording has ended; onCreate set it to
        // true.
        myApp.setRecordingWifi(false);
    }


    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            Logger.i(TAG, "NetworkCallback---onLost----");
            for (int i = 0; i < listenerlist.size(); i++) {
                WifiInfoListener listener = listenerlist.get(i);
                // Each listener is told the network was lost, whatever transport that network
                // used.
                listener.onNetworkStateReceived(NETWORKSTATE_LOST);
            }
            super.onLost(network);
        }

        @Override
        public void onAvailable(Network network) {
            Logger.i(TAG, "NetworkCallback---onAvailable----");
            super.onAvailable(network);
        }

        @Override
        public void onUnavailable() {
            Logger.i(TAG, "NetworkCallback---onUnavailable----");
            super.onUnavailable();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Any capability update for a Wi-Fi network counts as connected; the internet and
            // validated flags are only logged, not checked.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                isConnectWifiAP = true;
                for (int i = 0; i < listenerlist.size(); i++) {
                    WifiInfoListener listener = listenerlist.get(i);
                    listener.onNetworkStateReceived(NETWORKSTATE_ISCONNECTWIFIAP);
                }
                Logger.i(TAG, "NetworkCapabilities---NET_CAPABILITY_INTERNET?----" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                Logger.i(TAG, "NetworkCapabilities---NET_CAPABILITY_VALIDATED?----" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            }
        }
    };


    public boolean isWifiAPConnected() {
        boolean isConnectWifiAP = false;
        if (networkService != null) {

            // Looks only at the active default network, so Wi-Fi that is up but not the default
            // route is reported as not connected.
            Network network = networkService.getActiveNetwork();
            NetworkCapabilities capabilities = networkService.getNetworkCapabilities(network);
            if (capabilities != null) {
                // A null capabilities object, for example with no active network, leaves the
                // result false.
                isConnectWifiAP = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        }
        return isConnectWifiAP;
    }


    /**
     * Last connection state written to the "lost" table. Its start value matches no real SSID, so
     * the first tick always writes a row.
     */
    public String ssid_local_temp = "-1";

    @Override
    public void onCreate() {

        myApp = ((MyApplication) getApplication());

        // The first tick runs three seconds later; each tick then reposts itself one second apart.
        handler.postDelayed(reTestTask, 3 * 1000);
        prefs = getSharedPreferences(Const.mysetting, MODE_PRIVATE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        networkService = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiScanReceiver, filter);
        soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        soundPool.load(GoServiceWifi.this, R.raw.max, 1);


        //数据库部分
        DATABASENAME = "WifiInfo" + "_" + Utils.getTime("yyyyMMdd_HH_mm_ss") + ".db";
        myApp.setDbNameWifi(DATABASENAME);
        myApp.setRecordingWifi(true);
        String dirname = getBaseContext().getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator;
        helper = new DatabaseHelperWifi(getBaseContext(), dirname + DATABASENAME);
        db = helper.getWritableDatabase();
        DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);

        super.onCreate();
    }

    private Runnable reTestTask = new Runnable() {
        // While true, each tick checks whether the "timer" table already has its row; cleared once
        // a row is found.
        boolean ifdo = true;
        // Tick counter for the "timer" refresh. It runs up to 11, so the row is updated on tick 12
        // and then on every 11th tick after that.
        int m = 0;

        @Override
        public void run() {
            // Rescheduling before any work keeps the one-second rhythm no matter which branch the
            // tick takes.
            handler.postDelayed(this, 1000);//每隔一秒扫描wifi
            ContentValues values = new ContentValues();
            long timemill = System.currentTimeMillis();

            if (isWifiAPConnected()) {
                wifiInfo = wifiManager.getConnectionInfo();
                for (int i = 0; i < listenerlist.size(); i++) {
                    WifiInfoListener listener = listenerlist.get(i);
                    listener.onWifiInfoReceived(wifiInfo);
                    listener.onNetworkStateReceived(NETWORKSTATE_ISCONNECTWIFIAP);
                }

                String current_ssid = wifiInfo.getSSID().replace("\"", "");
                // Readings that contain "unknown ssid" are neither logged nor stored, so a real
                // network name is not replaced by a placeholder.
                if (!current_ssid.contains("unknown ssid") && !current_ssid.equals(ssid_local_temp)) {
                    ssid_local_temp = current_ssid;
                    //记录wifi名入数据库-------------------------
                    values.put("time", timemill);
                    values.put("name", current_ssid);
                    values.put("mac", wifiInfo.getBSSID());
                    // In the "lost" column, 1 marks a change to a connected network.
                    values.put("lost", 1);//记录成功连接的逻辑类型
                    db.insert("lost", null, values);
                }
            } else {
                for (int i = 0; i < listenerlist.size(); i++) {
                    WifiInfoListener listener = listenerlist.get(i);
                    listener.onNetworkStateReceived(NETWORKSTATE_LOST);
                }
                // While disconnected, the localized "lost" text stands in for the SSID. Comparing
                // it with ssid_local_temp means only the first tick of an outage writes a row.
                String current_ssid = getString(R.string.wifi_lost);
                if (!current_ssid.equals(ssid_local_temp)) {
                    ssid_local_temp = current_ssid;
                    //记录wifi名入数据库-------------------------
                    values.put("time", timemill);
                    values.put("name", current_ssid);
                    values.put("lost", 0);//记录断开连接的逻辑类型
                    db.insert("lost", null, values);
                }

                // If the preference is unset, the empty default never equals the "on" value, so
                // the alarm stays off.
                String lostwifi_alarm = prefs.getString(getResources().getString(R.string.setting_lostwifi_alarm_key), "");
                if (lostwifi_alarm.equals(getResources().getString(R.string.setting_lostwifi_alarm_on_value))) {
                    // SoundPool.play arguments are sound id, left and right volume, priority, loop
                    // count and rate. Loop 1 plays the clip twice, and rate 2 plays it at double
                    // speed. It runs on every disconnected tick.
                    soundPool_id = soundPool.play(1, 1, 1, 0, 1, 2);
                    Toast.makeText(GoServiceWifi.this, getResources().getString(R.string.lostwifi_toast_str), Toast.LENGTH_LONG).show();
                }
            }

            // 时间戳记录
            if (ifdo) {
                Cursor c = db.query("timer", null, null, null, null,
                        null, null);
                // Only an empty table gets a row. The next tick sees one row and clears ifdo, so
                // "timer" holds a single row with the session start time.
                if (c.getCount() == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("time", timemill);
                    db.insert("timer", null, cv);
                    Logger.i(TAG, "getCount====0====" + c.getCount());
                } else {
                    ifdo = false;
                }
                c.close();
            }
            if (m > 10) {
                ContentValues cv = new ContentValues();
                cv.put("time", timemill);
                // With no where clause, this sets the time on every row, which here is the single
                // session row.
                db.update("timer", cv, null, null);
                Logger.i(TAG, "zh--22-");
                m = 0;
            }
            m++;
            // Results come back asynchronously through wifiScanReceiver; a false return means the
            // system did not start a scan.
            boolean success = wifiManager.startScan();
            if (!success) {
                // scan failure handling
                scanFailure();
            }
        }
    };

    /**
     * Every pair (i, j) is compared in both orders, and the larger level is swapped toward the
     * lower index, giving descending signal strength. Example: levels [-70, -50]: at i=1, j=0, -50
     * > -70 swaps them to [-50, -70]. It runs in O(n²) and sorts the list in place.
     */
    private void sortByLevel(List<ScanResult> list) {
        for (int i = 0; i < list.size(); i++)
            for (int j = 0; j < list.size(); j++) {
                if (list.get(i).level > list.get(j).level) {
                    Collections.swap(list, i, j);
                }
            }

    }


    private void insertDataSet(SQLiteDatabase db_, long time,
                               List<ScanResult> mScanResults) {
        ContentValues values = new ContentValues();
        int n = mScanResults.size();
        // All rows go in one transaction. If an insert throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back the whole batch.
        try {
            db_.beginTransaction();
            for (int i = 0; i < n; i++) {
                values.clear();
                ScanResult mScanResult = mScanResults.get(i);
                String ssid = mScanResult.SSID;
                if (mScanResult.SSID.equals(""))
                    ssid = getString(R.string.wifi_hidden_title);
                int strength = mScanResult.level;

                String mac_temp = mScanResult.BSSID;
                values.put("time", time);
                values.put("name", ssid);
                values.put("mac", mac_temp);
                values.put("strength", strength);
                db_.insert("strength", null, values);
            }
            db_.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            values.clear();
            try {
                db_.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        public void onReceive(Context c, Intent intent) {
            // EXTRA_RESULTS_UPDATED is false when a scan did not produce fresh results. It is also
            // absent from WIFI_STATE_CHANGED broadcasts, so those are counted as failures too.
            boolean success = intent.getBooleanExtra(
                    WifiManager.EXTRA_RESULTS_UPDATED, false);
            if (success) {
                List<ScanResult> mScanResults = wifiManager.getScanResults();
                sortByLevel(mScanResults);
                // Wi-Fi is switched back on if it was turned off, so later scans can still run.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }

                for (int i = 0; i < listenerlist.size(); i++) {
                    WifiInfoListener listener = listenerlist.get(i);
                    listener.onWifiscanReceived(mScanResults);
                    Logger.i(TAG, "listenerlist" + ".size()---" + listenerlist.size());
                }

                long timemill = System.currentTimeMillis();
                insertDataSet(db, timemill, mScanResults);
                count_scan_success++;
                // Listeners get a success report on every 11th successful scan; the failure
                // counter below works the same way, and neither counter resets the other.
                if (count_scan_success > 10) {
                    for (int i = 0; i < listenerlist.size(); i++) {
                        WifiInfoListener listener = listenerlist.get(i);
                        listener.onScanStateReceived(true);
                    }
                    count_scan_success = 0;
                }
            } else {
                count_scan_fail++;
                if (count_scan_fail > 10) {
                    for (int i = 0; i < listenerlist.size(); i++) {
                        WifiInfoListener listener = listenerlist.get(i);
                        listener.onScanStateReceived(false);
                    }
                    count_scan_fail = 0;
                }
            }
        }
    };
    private int count_scan_fail;
    private int count_scan_success;
    private NotificationManager notificationManager = null;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundWifi";
    boolean isCreateChannel = false;

    private void scanSuccess() {
        List<ScanResult> results = wifiManager.getScanResults();
    }

    private void scanFailure() {
        List<ScanResult> results = wifiManager.getScanResults();
    }

    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        // API 26 and above require a notification channel. Its id is the package name, and it is
        // created at most once per service instance.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            //Android sdk 26以上需要Notification Channel
            if (null == notificationManager) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = this.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            // Older platforms use the builder without a channel.
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(Utils.getAppName(this))
                .setContentText(this.getString(R.string.notification_wifi_infos))
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification;
    }

    /**
     * Estimates distance from signal strength with two fixed constants. Example: iRssi -70 gives
     * (70 - 35) / 21 ≈ 1.667, and 10^1.667 ≈ 46.4.
     */
    public Double DisByRssi(int iRssi) {
        double iRssi_dbm = Math.abs(iRssi);
        double iGain_other = 35;//划重点这个是估算值，依据手机而异
        double iFreq = 21.0;//随着频率值的变化需要进行修改
        double pow_t = (iRssi_dbm - iGain_other) / iFreq;
        double value = Math.pow(10, pow_t);
        return value;
    }

    /**
     * Free-space path loss solved for distance in metres. Example: 2412 MHz at -60 dBm gives
     * (27.55 - 67.65 + 60) / 20 ≈ 0.995, and 10^0.995 ≈ 9.9 m.
     */
    public static double calculateDistance(int freqInMHz, int levelInDb) {
        double exp = (DISTANCE_MHZ_M - (20.0 * Math.log10(freqInMHz)) + Math.abs(levelInDb)) / 20.0;
        return Math.pow(10.0, exp);
    }

    // 返回指定格式的ip地址
    static String intToIp(int i) {
        // Reads the int as four bytes, lowest byte first, as DhcpInfo stores addresses. Example:
        // 0x0100A8C0 gives 192.168.0.1.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
}
