package cn.quaretec.mobilesignal.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.DatabaseHelperWifi;
import cn.quaretec.mobilesignal.GoServiceWifi;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.SettingFragmentWifi;
import cn.quaretec.mobilesignal.ViewReportWifi;
import cn.quaretec.mobilesignal.WifiFragment;
import cn.quaretec.mobilesignal.listwifi.WIFITrackBrowse;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/**
 * WiFi 页（issue 8）：从主界面进入 WiFi 页（第 3 个标签），经各按钮打开各页面；
 * WifiManager 的连接信息与扫描结果由 Robolectric 的 shadow 提供。
 * 先是各项任务，再是它们依据的规则（信道评分、报告数据、试用限制）。
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyApplication myApp = (MyApplication) app;
    private final WifiManager wifiManager = app.getSystemService(WifiManager.class);
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<GoServiceWifi> service;

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    @After
    public void closeAll() {
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    // ---------------- 共用步骤 ----------------

    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        c.setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** 打开应用刚刚启动的页面（用它收到的 Intent） */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openStarted(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    /** 应用 startService 的 GoServiceWifi 交给 Robolectric 运行（先停掉旧的） */
    private void runStartedWifiService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (GoServiceWifi.class.getName().equals(intent.getComponent().getClassName())) {
                if (service != null) {
                    service.destroy();
                }
                service = Robolectric.buildService(GoServiceWifi.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private boolean stopped(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void setWifiConnected(boolean connected) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(connected ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
    }

    private void connectTo(String ssid, String bssid, int rssi, int freq) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setFrequency(freq);
        shadowOf(info).setLinkSpeed(144);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifiManager).setConnectionInfo(info);
        setWifiConnected(true);
    }

    private static ScanResult ap(String ssid, String bssid, int level, int freq) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.level = level;
        r.frequency = freq;
        return r;
    }

    /** 系统完成一次扫描 */
    private void scanned(ScanResult... results) {
        shadowOf(wifiManager).setScanResults(Arrays.asList(results));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        ShadowLooper.idleMainLooper();
    }

    /** 授予定位权限，从主界面进入 WiFi 页（测试开关默认开启，主界面启动记录服务） */
    private WifiFragment openWifiTab() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        runStartedWifiService();
        main.findViewById(R.id.ll_WIFI).performClick();
        idle(4); // 服务 3 秒后开始每秒轮询
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WifiFragment) {
                assertTrue(f.isResumed());
                return (WifiFragment) f;
            }
        }
        throw new AssertionError("no WifiFragment");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private String dbPath(String name) {
        return app.getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator + name;
    }

    private int count(String key) {
        return (Integer) PrefXML.getPref(app, "isGooglePoint", key, 0);
    }

    private static void clickDialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** 点列表第 position 项，在弹出的菜单中选第 action 项 */
    private static void itemAction(ListView lv, int position, int action) {
        shadowOf(lv).performItemClick(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names(ListView lv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(((cn.quaretec.mobilesignal.list.ItemBean) lv.getAdapter().getItem(i)).getMsg());
        }
        Collections.sort(names);
        return names;
    }

    // ---------------- 任务 1：WiFi 页实时显示 ----------------

    @Test
    public void liveWifiOnTheTab() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        View tab = openWifiTab().getView();

        assertEquals(app.getString(R.string.wifi_state_connected), text(tab, R.id.tv_wifi_state));
        assertEquals("home", text(tab, R.id.tv_wifi_ssid));
        assertEquals("aa:bb:cc:dd:ee:01", text(tab, R.id.tv_wifi_bssid));
        assertEquals("-50dBm", text(tab, R.id.tv_wifi_rssi));
        assertEquals("144Mbps", text(tab, R.id.tv_wifi_speed));
        assertEquals("2437MHz", text(tab, R.id.tv_wifi_freq));
        assertEquals("6", text(tab, R.id.tv_wifi_channel));
        assertEquals("2.4GHz", text(tab, R.id.tv_wifi_band));
        assertEquals("3.1m", text(tab, R.id.tv_wifi_distance));
        assertEquals("192.168.1.23", text(tab, R.id.tv_wifi_ip));

        // 扫描结果：信号强的在前，隐藏网络显示为“隐藏的网络”
        scanned(ap("", "aa:bb:cc:dd:ee:02", -80, 5180), ap("home", "aa:bb:cc:dd:ee:01", -50, 2437),
                ap("cafe", "aa:bb:cc:dd:ee:03", -65, 2412));
        List<String> shown = new ArrayList<>();
        for (View row : rows(tab.findViewById(R.id.wifi_scan_list))) {
            shown.add(text(row, R.id.tv_scan_ssid) + " " + text(row, R.id.tv_scan_level) + " " + text(row, R.id.tv_scan_channel));
        }
        assertEquals(Arrays.asList("home -50dBm 6", "cafe -65dBm 1", app.getString(R.string.wifi_hidden_title) + " -80dBm 36"), shown);

        // 扫描屡次失败（系统限制扫描频率）时显示提示
        assertEquals(View.GONE, tab.findViewById(R.id.ll_dong_warn_banner).getVisibility());
        for (int i = 0; i < 11; i++) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_dong_warn_banner).getVisibility());

        // 断开
        setWifiConnected(false);
        idle(1);
        assertEquals(app.getString(R.string.wifi_lost), text(tab, R.id.tv_wifi_state));
        assertEquals(Const.String_NA_Char, text(tab, R.id.tv_wifi_ssid));
    }

    // ---------------- 任务 2：后台记录与断开报警 ----------------

    @Test
    public void recordsInTheBackgroundAndAlarmsWhenWifiIsLost() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        WifiFragment tab = openWifiTab();
        String first = myApp.getDbNameWifi();
        System.out.println("DBGT 3 " + System.nanoTime()/1000000);
        assertTrue(first, first.matches("WifiInfo_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.db"));
        System.out.println("DBGT 4 " + System.nanoTime()/1000000);
        assertEquals(Boolean.TRUE, myApp.getRecordingWifi());
        System.out.println("DBGT 5 " + System.nanoTime()/1000000);

        // 设置页：开启断开报警
        tab.getView().findViewById(R.id.settings_wifi_btn_ll).performClick();
        System.out.println("DBGT 8 " + System.nanoTime()/1000000);
        SettingFragmentWifi settings = openStarted(tab.getActivity(), SettingFragmentWifi.class);
        System.out.println("DBGT 9 " + System.nanoTime()/1000000);
        shadowOf((ListView) settings.findViewById(android.R.id.list)).performItemClick(0);
        System.out.println("DBGT 10 " + System.nanoTime()/1000000);
        idle(1); // 用户看到对话框后才点选
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        System.out.println("DBGT 12 " + System.nanoTime()/1000000);
        idle(1);
        System.out.println("DBGT 13 " + System.nanoTime()/1000000);
        assertEquals(app.getString(R.string.setting_lostwifi_alarm_on_value),
                PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_lostwifi_alarm_key), ""));

        scanned(ap("home", "aa:bb:cc:dd:ee:01", -50, 2437), ap("", "aa:bb:cc:dd:ee:02", -80, 5180));
        System.out.println("DBGT 17 " + System.nanoTime()/1000000);
        setWifiConnected(false);
        System.out.println("DBGT 18 " + System.nanoTime()/1000000);
        idle(1);
        System.out.println("DBGT 19 " + System.nanoTime()/1000000);
        assertEquals(app.getString(R.string.lostwifi_toast_str), ShadowToast.getTextOfLatestToast());
        System.out.println("DBGT 20 " + System.nanoTime()/1000000);

        // 新建记录：服务重启，换一个数据库
        idle(1);
        System.out.println("DBGT 23 " + System.nanoTime()/1000000);
        tab.getView().findViewById(R.id.datasave_wifi_btn_ll).performClick();
        System.out.println("DBGT 24 " + System.nanoTime()/1000000);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        System.out.println("DBGT 25 " + System.nanoTime()/1000000);
        runStartedWifiService();
        System.out.println("DBGT 26 " + System.nanoTime()/1000000);
        assertNotEquals(first, myApp.getDbNameWifi());
        System.out.println("DBGT 27 " + System.nanoTime()/1000000);

        // 关闭测试开关：停止服务并记住
        tab.getView().findViewById(R.id.wifi_test_switch).performClick();
        System.out.println("DBGT 30 " + System.nanoTime()/1000000);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        System.out.println("DBGT 31 " + System.nanoTime()/1000000);
        assertTrue(stopped(GoServiceWifi.class));
        System.out.println("DBGT 32 " + System.nanoTime()/1000000);
        service.destroy();
        System.out.println("DBGT 33 " + System.nanoTime()/1000000);
        service = null;
        System.out.println("DBGT 34 " + System.nanoTime()/1000000);
        assertEquals(Boolean.FALSE, myApp.getRecordingWifi());
        System.out.println("DBGT 35 " + System.nanoTime()/1000000);
        assertEquals(app.getString(R.string.setting_wifiiftest_off),
                PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_wifi_iftest_key), ""));
        assertEquals(app.getString(R.string.stop_state), text(tab.getView(), R.id.datasave_wifi_tv));
        System.out.println("DBGT 38 " + System.nanoTime()/1000000);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(first), null, SQLiteDatabase.OPEN_READONLY);
        System.out.println("DBGT 40 " + System.nanoTime()/1000000);
        try (Cursor lost = db.query("lost", new String[]{"name", "mac", "lost"}, null, null, null, null, "id")) {
            assertEquals(2, lost.getCount());
            lost.moveToFirst();
            assertEquals("home aa:bb:cc:dd:ee:01 1", lost.getString(0) + " " + lost.getString(1) + " " + lost.getInt(2));
            lost.moveToNext();
            assertEquals(app.getString(R.string.wifi_lost) + " 0", lost.getString(0) + " " + lost.getInt(2));
        }
        try (Cursor strength = db.query("strength", new String[]{"name", "strength"}, null, null, null, null, "strength DESC")) {
            assertEquals(2, strength.getCount());
            strength.moveToLast();
            assertEquals(app.getString(R.string.wifi_hidden_title) + " -80", strength.getString(0) + " " + strength.getInt(1));
        }
        try (Cursor timer = db.query("timer", null, null, null, null, null, null)) {
            assertEquals(1, timer.getCount());
        }
        db.close();
        System.out.println("DBGT 56 " + System.nanoTime()/1000000);
    }

    // ---------------- 任务 3：报告（当前记录，自动刷新） ----------------

    @Test
    public void reportOfTheCurrentRecordingRefreshesItself() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        WifiFragment tab = openWifiTab();
        scanned(ap("home", "aa:bb:cc:dd:ee:01", -50, 2437), ap("cafe", "aa:bb:cc:dd:ee:03", -70, 2412));
        scanned(ap("home", "aa:bb:cc:dd:ee:01", -60, 2437), ap("cafe", "aa:bb:cc:dd:ee:03", -72, 2412));

        tab.getView().findViewById(R.id.viewreport_wifi_btn_ll).performClick();
        Intent intent = shadowOf(tab.getActivity()).peekNextStartedActivity();
        assertEquals("db_from_now", intent.getStringExtra("db_from"));
        assertEquals(dbPath(myApp.getDbNameWifi()), intent.getStringExtra("db_path"));
        ViewReportWifi report = openStarted(tab.getActivity(), ViewReportWifi.class);
        LineChart chart = report.findViewById(R.id.linechart_signal_wifi);
        waitFor(() -> chart.getData().getDataSetCount() == 1);
        ILineDataSet home = chart.getData().getDataSetByIndex(0);
        assertEquals("home ( aa:bb:cc:dd:ee:01 )", home.getLabel());
        assertEquals(2, home.getEntryCount());
        waitFor(() -> text(report, R.id.disconnect_num_wifi).equals(report.getString(R.string.tv_viewreportwifi_no_disconnect)));
        assertEquals(1, ((ListView) report.findViewById(R.id.lv_lostwifi_report)).getAdapter().getCount());
        List<View> avg = rows(report.findViewById(R.id.wifiap_strength_list));
        assertEquals("home -55.0dBm", text(avg.get(0), R.id.tv_ap_name_value) + " " + text(avg.get(0), R.id.tv_strength_value));

        // 断开后，10 秒内报告自动刷新
        setWifiConnected(false);
        idle(10);
        waitFor(() -> text(report, R.id.disconnect_num_wifi).equals(report.getString(R.string.tv_viewreportwifi_disconnect_num)
                + 1 + report.getString(R.string.tv_viewreportwifi_disconnect_unit)));
        ListView timeline = report.findViewById(R.id.lv_lostwifi_report);
        assertEquals(2, timeline.getAdapter().getCount());
        assertEquals(report.getString(R.string.wifi_lost), ((Map<?, ?>) timeline.getAdapter().getItem(1)).get("name"));

        // 选另一个 AP 看它的信号曲线
        report.findViewById(R.id.select_ap_btn_ll).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getAdapter().getCount());
        int cafe = picker.getListView().getAdapter().getItem(0).toString().startsWith("cafe") ? 0 : 1;
        shadowOf(picker).clickOnItem(cafe);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> chart.getData().getDataSetByIndex(0).getLabel().startsWith("cafe"));
        ILineDataSet cafeLine = chart.getData().getDataSetByIndex(0);
        assertEquals(-142f, cafeLine.getEntryForIndex(0).getY() + cafeLine.getEntryForIndex(1).getY(), 0);
    }

    // ---------------- 任务 4：信道评分 ----------------

    @Test
    public void channelRatingFromTheTab() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        WifiFragment tab = openWifiTab();
        tab.getView().findViewById(R.id.channelrating_wifi_btn_ll).performClick();
        ChannelRatingActivity a = openStarted(tab.getActivity(), ChannelRatingActivity.class);
        scanned(ap("a", "01", -40, 2412), ap("b", "02", -50, 2437), ap("c", "03", -50, 2462), ap("d", "04", -60, 5180));

        ListView lv = a.findViewById(R.id.channelRatingList);
        assertEquals(13, lv.getAdapter().getCount());
        View row3 = lv.getChildAt(2);
        assertEquals("3", text(row3, R.id.channelNumber));
        assertEquals("2", text(row3, R.id.accessPointCount));
        assertEquals(3f, ((android.widget.RatingBar) row3.findViewById(R.id.channelRatingbar)).getRating(), 0);
        assertEquals("1, 6, 11, 12, 13", text(a, R.id.bestchannel_tv));

        a.findViewById(R.id.wifiband_5G_rb).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(14, lv.getAdapter().getCount());
        assertEquals("36", text(lv.getChildAt(0), R.id.channelNumber));
        assertEquals("1", text(lv.getChildAt(0), R.id.accessPointCount));
    }

    // ---------------- 任务 5：记录列表 ----------------

    private String writeRecording(String name) {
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
        Object[][] strength = {
                {t, "home", "aa:bb:cc:dd:ee:01", -40}, {t + 1000, "home", "aa:bb:cc:dd:ee:01", -50},
                {t + 2000, "home", "aa:bb:cc:dd:ee:01", -60}, {t + 100_000, "office", "aa:bb:cc:dd:ee:02", -70}};
        for (Object[] r : strength) {
            ContentValues cv = new ContentValues();
            cv.put("time", (Long) r[0]);
            cv.put("name", (String) r[1]);
            cv.put("mac", (String) r[2]);
            cv.put("strength", (Integer) r[3]);
            db.insert("strength", null, cv);
        }
        ContentValues timer = new ContentValues();
        timer.put("time", t + 150_000);
        db.insert("timer", null, timer);
        db.close();
        return path;
    }

    /** 平台的 MediaStore：按 RELATIVE_PATH / DISPLAY_NAME 在外部存储中建文件 */
    public static class MediaStoreFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            return uri.buildUpon().appendQueryParameter("path", file.getPath()).build();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getQueryParameter("path")), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private WIFITrackBrowse openRecordings() throws Exception {
        WifiFragment tab = openWifiTab();
        tab.getView().findViewById(R.id.datalist_wifi_btn_ll).performClick();
        return openStarted(tab.getActivity(), WIFITrackBrowse.class);
    }

    @Test
    public void cacheListItemActions() throws Exception {
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        writeRecording("WifiInfo_a.db");
        writeRecording("WifiInfo_b.db");
        WIFITrackBrowse browse = openRecordings();
        ListView lv = browse.findViewById(R.id.cachelist_wifi);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // 正在记录的数据库不列出
        assertEquals(Arrays.asList("WifiInfo_a", "WifiInfo_b"), names(lv));

        // 报告
        itemAction(lv, 0, 0);
        Intent report = shadowOf(browse).getNextStartedActivity();
        assertEquals(ViewReportWifi.class.getName(), report.getComponent().getClassName());
        assertEquals("db_from_history", report.getStringExtra("db_from"));
        String first = new File(report.getStringExtra("db_path")).getName();
        assertTrue(new File(report.getStringExtra("db_path")).exists());

        // 分享
        itemAction(lv, 0, 2);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(browse).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith(first));
        assertEquals(1, count("key0019"));

        // 重命名
        itemAction(lv, 0, 3);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.ET_dialogrename_city)).setText("北京");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        String renamed = first.replace(".db", "_北京.db");
        waitFor(() -> names(lv).contains(renamed.replace(".db", "")));
        assertTrue(new File(dbPath(renamed)).exists());
        assertFalse(new File(dbPath(first)).exists());

        // 保存：复制到 Download/mySignalTest/myDataWifi 并删除原文件
        int pos = ((cn.quaretec.mobilesignal.list.ItemBean) lv.getAdapter().getItem(0)).getMsg().equals(renamed.replace(".db", "")) ? 0 : 1;
        itemAction(lv, pos, 1);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Thread.sleep(2000); ShadowLooper.idleMainLooper();
        System.out.println("DBG names=" + names(lv) + " store=" + Const.dbPathInStoreWifi + " ext=" + Environment.getExternalStorageDirectory()
          + " list=" + Arrays.toString(new File(dbPath("")).list()) + " toast=" + ShadowToast.getTextOfLatestToast()+ " stmts=" + shadowOf(app.getContentResolver()).getInsertStatements().size());
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertFalse(new File(dbPath(renamed)).exists());
        assertTrue(new File(Const.dbPathInStoreWifi + renamed).exists());
        assertEquals(1, count("key0018"));

        // 删除
        File last = new File(((cn.quaretec.mobilesignal.list.ItemBean) lv.getAdapter().getItem(0)).getPath());
        itemAction(lv, 0, 4);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertFalse(last.exists());
        assertTrue(new File(dbPath(myApp.getDbNameWifi())).exists());
    }
}
