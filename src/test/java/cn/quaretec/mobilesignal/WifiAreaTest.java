package cn.quaretec.mobilesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quaretec.mobilesignal.listwifi.WIFITrackBrowse;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.wifi.ChannelRatingActivity;
import cn.quaretec.mobilesignal.wifi.ChannelRatingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * WiFi 页面（issue 8）：记录服务、信道评分、报告、记录列表、试用限制。
 * WifiFragment 本身经 MainActivity 打开，待 MainActivity 可编译后补测。
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAreaTest {

    private Application app;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private final List<ServiceController<GoServiceWifi>> services = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // AsyncTask 在调用线程上执行，结果仍经主线程返回
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        for (ServiceController<GoServiceWifi> s : services) {
            s.destroy();
        }
    }

    private static ScanResult scan(String ssid, String bssid, int level, int freq) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.level = level;
        r.frequency = freq;
        return r;
    }

    private void setWifiConnected(boolean connected) {
        Network network = connectivityManager.getActiveNetwork();
        assertNotNull(network);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(connected ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivityManager).setNetworkCapabilities(network, caps);
    }

    private void connectTo(String ssid, String bssid, int rssi, int freq) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setFrequency(freq);
        shadowOf(wifiManager).setConnectionInfo(info);
        setWifiConnected(true);
    }

    private ServiceController<GoServiceWifi> startService() {
        ServiceController<GoServiceWifi> s = Robolectric.buildService(GoServiceWifi.class).create().startCommand(0, 1);
        services.add(s);
        return s;
    }

    private void deliverScan(List<ScanResult> results) {
        shadowOf(wifiManager).setScanResults(results);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        ShadowLooper.idleMainLooper();
    }

    private String dbPath(String name) {
        return app.getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator + name;
    }

    // ---------------- 规则：信道评分 ----------------

    @Test
    public void channelRating_countsOverlappingApsAndRatesFewerBetter() {
        List<ScanResult> l = Arrays.asList(
                scan("a", "01", -40, 2412),   // 信道1
                scan("b", "02", -50, 2437),   // 信道6
                scan("c", "03", -60, 2437),   // 信道6
                scan("d", "04", -60, 5180),   // 信道36
                scan("e", "05", -60, 5200));  // 信道40
        // 2.4GHz：±4个信道内都算重叠，5GHz 频段的热点不算
        assertEquals(1, ChannelRatingInfo.getInfos(app, l, 2412).getCount());
        assertEquals(3, ChannelRatingInfo.getInfos(app, l, 2432).getCount());
        assertEquals(2, ChannelRatingInfo.getInfos(app, l, 2457).getCount());
        assertEquals(0, ChannelRatingInfo.getInfos(app, l, 2472).getCount());
        // 5GHz：只算同一信道
        assertEquals(1, ChannelRatingInfo.getInfos(app, l, 5180).getCount());
        assertEquals(0, ChannelRatingInfo.getInfos(app, l, 5220).getCount());

        ChannelRatingInfo empty = ChannelRatingInfo.getInfos(app, l, 2472);
        assertEquals(4, empty.getRating());
        assertEquals(R.color.rating_level_4, empty.getColors());
        assertEquals(3, ChannelRatingInfo.getInfos(app, l, 2412).getRating());
        assertEquals(2, ChannelRatingInfo.getInfos(app, l, 2432).getRating());

        List<ScanResult> crowded = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            crowded.add(scan("x" + i, "1" + i, -50, 2437));
        }
        ChannelRatingInfo worst = ChannelRatingInfo.getInfos(app, crowded, 2437);
        assertEquals(8, worst.getCount());
        assertEquals(0, worst.getRating());
        assertEquals(R.color.rating_level_0, worst.getColors());
    }

    // ---------------- 任务 B/C：后台记录与断开报警 ----------------

    @Test
    public void service_recordsConnectionScansAndLoss_andAlarms() {
        PrefXML.putPref(app, Const.mysetting, app.getString(R.string.setting_lostwifi_alarm_key),
                app.getString(R.string.setting_lostwifi_alarm_on_value));
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        ServiceController<GoServiceWifi> s = startService();
        MyApplication myApp = (MyApplication) app;
        String name = myApp.getDbNameWifi();
        assertTrue(name.startsWith("WifiInfo_") && name.endsWith(".db"));
        assertEquals(Boolean.TRUE, myApp.getRecordingWifi());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        deliverScan(Arrays.asList(scan("home", "aa:bb:cc:dd:ee:01", -50, 2437), scan("", "aa:bb:cc:dd:ee:02", -80, 5180)));

        setWifiConnected(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.lostwifi_toast_str), ShadowToast.getTextOfLatestToast());

        s.destroy();
        services.remove(s);
        assertEquals(Boolean.FALSE, myApp.getRecordingWifi());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(name), null, SQLiteDatabase.OPEN_READONLY);
        Cursor lost = db.query("lost", new String[]{"name", "mac", "lost"}, null, null, null, null, "id");
        assertEquals(2, lost.getCount());
        lost.moveToFirst();
        assertEquals("home", lost.getString(0));
        assertEquals("aa:bb:cc:dd:ee:01", lost.getString(1));
        assertEquals(1, lost.getInt(2));
        lost.moveToNext();
        assertEquals(app.getString(R.string.wifi_lost), lost.getString(0));
        assertEquals(0, lost.getInt(2));
        lost.close();
        Cursor strength = db.query("strength", new String[]{"name", "strength"}, null, null, null, null, "strength DESC");
        assertEquals(2, strength.getCount());
        strength.moveToFirst();
        assertEquals("home", strength.getString(0));
        assertEquals(-50, strength.getInt(1));
        strength.moveToNext();
        assertEquals(app.getString(R.string.wifi_hidden_title), strength.getString(0));
        strength.close();
        Cursor timer = db.query("timer", null, null, null, null, null, null);
        assertEquals(1, timer.getCount());
        timer.close();
        db.close();
    }

    @Test
    public void service_newRecordingKeepsListeners() {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        final List<Integer> states = new ArrayList<>();
        WifiInfoListener listener = new WifiInfoListener() {
            @Override
            public void onWifiInfoReceived(WifiInfo wifiInfo) {
            }

            @Override
            public void onWifiscanReceived(List<ScanResult> resultList) {
            }

            @Override
            public void onScanStateReceived(boolean isSuccc) {
            }

            @Override
            public void onNetworkStateReceived(int i) {
                states.add(i);
            }
        };
        GoServiceWifi goServiceWifi = new GoServiceWifi();
        goServiceWifi.addWifiInfoListener(listener);
        try {
            // 新建记录 = 重启服务（服务在 onCreate 中新建数据库）
            ServiceController<GoServiceWifi> first = startService();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertTrue(states.contains(GoServiceWifi.NETWORKSTATE_ISCONNECTWIFIAP));
            first.destroy();
            services.remove(first);
            states.clear();
            startService();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertTrue(states.contains(GoServiceWifi.NETWORKSTATE_ISCONNECTWIFIAP));
        } finally {
            goServiceWifi.removeWifiInfoListener(listener);
        }
    }

    // ---------------- 任务 E：信道评分页面 ----------------

    @Test
    public void channelRatingScreen_ratesEachChannelAndNamesBest() {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        startService();
        ActivityController<ChannelRatingActivity> c = Robolectric.buildActivity(ChannelRatingActivity.class).setup();
        ChannelRatingActivity a = c.get();
        deliverScan(Arrays.asList(
                scan("a", "01", -40, 2412), scan("b", "02", -50, 2437), scan("c", "03", -50, 2462),
                scan("d", "04", -60, 5180)));
        ShadowLooper.idleMainLooper();

        ListView lv = a.findViewById(R.id.channelRatingList);
        assertEquals(13, lv.getAdapter().getCount());
        assertEquals(13, lv.getChildCount());
        View row1 = lv.getChildAt(0);
        assertEquals("1", ((TextView) row1.findViewById(R.id.channelNumber)).getText().toString());
        assertEquals("1", ((TextView) row1.findViewById(R.id.accessPointCount)).getText().toString());
        View row3 = lv.getChildAt(2);
        assertEquals("2", ((TextView) row3.findViewById(R.id.accessPointCount)).getText().toString());
        // 评分 4 星及以上（热点数 ≤ 1）的信道为推荐信道
        assertEquals("1, 6, 11, 12, 13", ((TextView) a.findViewById(R.id.bestchannel_tv)).getText().toString());

        a.findViewById(R.id.wifiband_5G_rb).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(14, lv.getAdapter().getCount());
        assertEquals("36", ((TextView) lv.getChildAt(0).findViewById(R.id.channelNumber)).getText().toString());
        assertEquals("1", ((TextView) lv.getChildAt(0).findViewById(R.id.accessPointCount)).getText().toString());
        c.pause().stop().destroy();
    }

    // ---------------- 规则：报告数据 ----------------

    private String writeKnownDb(String name) {
        String path = dbPath(name);
        SQLiteDatabase db = new DatabaseHelperWifi(app, path).getWritableDatabase();
        long t = 1_700_000_000_000L;
        Object[][] lost = {
                {t, "home", "aa:bb:cc:dd:ee:01", 1},
                {t + 60_000, app.getString(R.string.wifi_lost), null, 0},
                {t + 90_000, "office", "aa:bb:cc:dd:ee:02", 1}};
        for (Object[] r : lost) {
            ContentValues cv = new ContentValues();
            cv.put("time", (Long) r[0]);
            cv.put("name", (String) r[1]);
            cv.put("mac", (String) r[2]);
            cv.put("lost", (Integer) r[3]);
            db.insert("lost", null, cv);
        }
        int[] homeLevels = {-40, -50, -60};
        for (int i = 0; i < homeLevels.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("time", t + i * 1000);
            cv.put("name", "home");
            cv.put("mac", "aa:bb:cc:dd:ee:01");
            cv.put("strength", homeLevels[i]);
            db.insert("strength", null, cv);
        }
        ContentValues cv = new ContentValues();
        cv.put("time", t + 100_000);
        cv.put("name", "office");
        cv.put("mac", "aa:bb:cc:dd:ee:02");
        cv.put("strength", -70);
        db.insert("strength", null, cv);
        ContentValues timer = new ContentValues();
        timer.put("time", t + 150_000);
        db.insert("timer", null, timer);
        db.close();
        return path;
    }

    private ViewReportWifi openReport(String name, String path) {
        Intent intent = new Intent(app, ViewReportWifi.class)
                .putExtra("db_from", "db_from_history")
                .putExtra("db_name", name)
                .putExtra("db_path", path);
        ViewReportWifi a = Robolectric.buildActivity(ViewReportWifi.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private List<String> avgRows(ViewReportWifi a) {
        RecyclerView rv = a.findViewById(R.id.wifiap_strength_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_ap_name_value)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_strength_value)).getText());
        }
        return rows;
    }

    @Test
    public void report_figuresFromKnownDatabase() {
        String name = "WifiInfo_known.db";
        ViewReportWifi a = openReport(name, writeKnownDb(name));

        assertEquals(app.getString(R.string.tv_viewreportwifi_disconnect_num) + 1
                        + app.getString(R.string.tv_viewreportwifi_disconnect_unit),
                ((TextView) a.findViewById(R.id.disconnect_num_wifi)).getText().toString());
        ListView lv = a.findViewById(R.id.lv_lostwifi_report);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("home", ((java.util.Map<?, ?>) lv.getAdapter().getItem(0)).get("name"));
        assertEquals(app.getString(R.string.wifi_lost), ((java.util.Map<?, ?>) lv.getAdapter().getItem(1)).get("name"));
        assertEquals("office", ((java.util.Map<?, ?>) lv.getAdapter().getItem(2)).get("name"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_dong_vip_banner).getVisibility());

        List<String> rows = avgRows(a);
        assertTrue(rows.toString(), rows.contains("home -50.0dBm"));
        assertTrue(rows.toString(), rows.contains("office -70.0dBm"));

        // 选择 AP：两个 AP 都可选
        a.findViewById(R.id.select_ap_btn_ll).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getAdapter().getCount());
    }

    // ---------------- 规则：试用限制 ----------------

    @Test
    public void report_lockedWhenTrialUsedUp() {
        PrefXML.putPref(app, "isGooglePoint", "key0017", 15);
        String name = "WifiInfo_locked.db";
        ViewReportWifi a = openReport(name, writeKnownDb(name));

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        ListView lv = a.findViewById(R.id.lv_lostwifi_report);
        assertEquals(app.getString(R.string.Lock), ((java.util.Map<?, ?>) lv.getAdapter().getItem(0)).get("name"));
        assertEquals(app.getString(R.string.Lock), ((java.util.Map<?, ?>) lv.getAdapter().getItem(0)).get("holdtime"));
        List<String> rows = avgRows(a);
        assertTrue(rows.toString(), rows.contains("home " + app.getString(R.string.Lock) + "dBm"));
        // 每次打开报告计数一次
        assertEquals(16, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0017", 0));
    }

    // ---------------- 任务 F：应用内记录列表 ----------------

    @Test
    public void recordings_cacheListOpensReportAndDeletes() throws Exception {
        writeKnownDb("WifiInfo_old.db");
        writeKnownDb("WifiInfo_now.db");
        MyApplication myApp = (MyApplication) app;
        myApp.setDbNameWifi("WifiInfo_now.db");
        myApp.setRecordingWifi(true);

        ActivityController<WIFITrackBrowse> c = Robolectric.buildActivity(WIFITrackBrowse.class).setup();
        ShadowLooper.idleMainLooper();
        ListView lv = c.get().findViewById(R.id.cachelist_wifi);
        // 正在记录的文件不列出
        assertEquals(1, lv.getAdapter().getCount());

        shadowOf(lv).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent report = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ViewReportWifi.class.getName(), report.getComponent().getClassName());
        assertEquals("db_from_history", report.getStringExtra("db_from"));
        assertEquals(dbPath("WifiInfo_old.db"), report.getStringExtra("db_path"));

        shadowOf(lv).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && lv.getAdapter().getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, lv.getAdapter().getCount());
        assertFalse(new File(dbPath("WifiInfo_old.db")).exists());
        assertTrue(new File(dbPath("WifiInfo_now.db")).exists());
    }

    @Test
    public void recordings_emptyFoldersDoNotCrash() {
        ActivityController<WIFITrackBrowse> c = Robolectric.buildActivity(WIFITrackBrowse.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) c.get().findViewById(R.id.cachelist_wifi)).getAdapter().getCount());
        c.get().findViewById(R.id.wifi_tab_store_tv).performClick();
        ShadowLooper.idleMainLooper();
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }
}
