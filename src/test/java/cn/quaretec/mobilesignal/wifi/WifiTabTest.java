/*
 * Drives the WiFi tab end to end under Robolectric: MainActivity is opened, the WiFi tab clicked,
 * and other pages are reached by replaying the intents the app starts. Connection info, scan
 * results and network capabilities come from shadows set by connectTo, scanned and
 * setWifiConnected, and the recording service GoServiceWifi runs only once runStartedWifiService
 * hands its started intent to a ServiceController. writeRecording builds databases with known
 * lost, strength and timer rows, so report figures can be checked exactly. Each activity opened is
 * kept in opened and destroyed in reverse order after every test, and the service is destroyed
 * along with them.
 */
package cn.quaretec.mobilesignal.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Files;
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
import cn.quaretec.mobilesignal.list.ItemBean;
import cn.quaretec.mobilesignal.listwifi.WIFITrackBrowse;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/**
 * WiFi 页：从主界面进入 WiFi 页（第 3 个标签），经页上的按钮打开各页面；
 * WifiManager 的连接信息与扫描结果、ConnectivityManager 的网络由 Robolectric 的 shadow 提供。
 * 先是各项任务，再是它们依据的规则（信道评分、报告数据、试用限制）。
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyApplication myApp = (MyApplication) app;
    private final WifiManager wifiManager = app.getSystemService(WifiManager.class);
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    /**
     * Controllers in the order they were opened; closeAll walks the list backwards, so later pages
     * are torn down before the ones that opened them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only when runStartedWifiService has run a started GoServiceWifi; null means no service
     * is running in the test.
     */
    private ServiceController<GoServiceWifi> service;

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    /** 设备的共享存储只有一个根目录：外部存储目录即应用算出 Download 目录时的那个 */
    @Before
    public void sharedStorage() {
        // Const.dbPathInStoreWifi sits three folders below the shared root, so its
        // great-grandparent becomes the external storage directory, the same root MediaStoreFiles
        // resolves RELATIVE_PATH against.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(Const.dbPathInStoreWifi).getParentFile().getParentFile().getParentFile().toPath());
    }

    @After
    public void closeAll() {
        // Reversing puts the last-opened controller first for teardown.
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
        // Advances the main looper's clock in 250 ms steps, four per second, so delayed and
        // repeating posts fire in order rather than all at once.
        for (int i = 0; i < seconds * 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }

    /** 等后台线程（AsyncTask、文件操作）做完并回到主线程 */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds of real time, idling the main looper each
        // round.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(ActivityController<T> c) {
        // Registered before setup, so the page is still torn down if setup or a later assertion
        // fails.
        opened.add(c);
        c.setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** 用应用发出的 Intent 打开它要打开的页面 */
    private <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // Takes the next started intent from the queue, fails if it names another class, and
        // builds the page from that same intent so its extras arrive unchanged.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    /** 应用 startService 的 GoServiceWifi 交给 Robolectric 运行（先结束旧的） */
    private void runStartedWifiService() {
        Intent intent;
        // Drains the started-service queue and runs only GoServiceWifi; an earlier controller is
        // destroyed first so one instance runs at a time.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (GoServiceWifi.class.getName().equals(intent.getComponent().getClassName())) {
                if (service != null) {
                    service.destroy();
                }
                // startCommand(0, 1) delivers the intent with no flags and start id 1.
                service = Robolectric.buildService(GoServiceWifi.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private boolean stopped(Class<?> type) {
        Intent intent;
        // Consumes stopped-service intents up to the first match; any later ones stay queued.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void setWifiConnected(boolean connected) {
        // One transport type on the active network is how the app tells connected WiFi from lost
        // WiFi.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(connected ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
    }

    private void connectTo(String ssid, String bssid, int rssi, int freq) throws Exception {
        // Link speed and address are fixed, so the tab's speed and IP fields have known values;
        // connecting also switches the active network to WiFi.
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
        // ScanResult's fields are public; only SSID, BSSID, level and frequency are set,
        // everything else keeps its default.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.level = level;
        r.frequency = freq;
        return r;
    }

    /** 系统完成一次扫描 */
    private void scanned(ScanResult... results) {
        // EXTRA_RESULTS_UPDATED = true marks a successful scan; liveWifiOnTheTab sends the
        // broadcast without it to simulate failed scans.
        shadowOf(wifiManager).setScanResults(Arrays.asList(results));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        ShadowLooper.idleMainLooper();
    }

    /** 授予定位权限，从主界面进入 WiFi 页（测试开关默认开启，主界面启动记录服务） */
    private WifiFragment openWifiTab() {
        // MainActivity starts the recording service only with location permission, so this grant
        // comes before it is opened.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return showWifiTab(open(Robolectric.buildActivity(MainActivity.class)));
    }

    /** 点底部的 WiFi 标签 */
    private WifiFragment showWifiTab(MainActivity main) {
        // Runs the service MainActivity started during setup before the tab is shown.
        runStartedWifiService();
        main.findViewById(R.id.ll_WIFI).performClick();
        idle(4); // 服务 3 秒后开始每秒轮询
        // Returns the resumed WifiFragment, passing over any other hosted fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WifiFragment && f.isResumed()) {
                return (WifiFragment) f;
            }
        }
        throw new AssertionError("WiFi 页没有显示");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static List<View> rows(RecyclerView rv) {
        // A RecyclerView creates its rows only during layout, so it is measured 1080 px wide with
        // unlimited height and laid out, making every row a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** 报告中各 AP 的平均信号 */
    private static List<String> averages(ViewReportWifi report) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(report.findViewById(R.id.wifiap_strength_list))) {
            shown.add(text(row, R.id.tv_ap_name_value) + " " + text(row, R.id.tv_strength_value));
        }
        return shown;
    }

    /** 报告中点“选择AP”，等 AP 列表读出后弹出选择框 */
    private static AlertDialog pickAp(ViewReportWifi report) throws InterruptedException {
        report.findViewById(R.id.select_ap_btn_ll).performClick();
        // A ProgressDialog is shown while the AP names are read; the wait ends once the latest
        // dialog is something else, the picker.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String cell(ListView lv, int position, String key) {
        return (String) ((Map<?, ?>) lv.getAdapter().getItem(position)).get(key);
    }

    private String dbPath(String name) {
        return app.getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator + name;
    }

    private int used(String key) {
        // Trial counters live in the isGooglePoint preference file; a key never set reads as 0.
        return (Integer) PrefXML.getPref(app, "isGooglePoint", key, 0);
    }

    private static void clickDialogButton(int which) {
        // The app shows both framework and AppCompat AlertDialogs, so the latest dialog is cast to
        // whichever it is before its button is clicked.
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

    private static ItemBean item(ListView lv, int position) {
        return (ItemBean) lv.getAdapter().getItem(position);
    }

    /**
     * Linear search by display name; returns -1 when the name is absent.
     */
    private static int indexOf(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item(lv, i).getMsg().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** 过了试用次数时弹出“试用次数已用完”，其中开通VIP打开 Payfor */
    private static void assertProbationEndedOpensPayfor(Activity from) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(from.getString(R.string.str_vip_banner_probation_end), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Payfor.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** 一份已知的记录：home 连 60 秒，断开 30 秒，office 连到最后一次心跳（60 秒） */
    private String writeRecording(String name) {
        String path = dbPath(name);
        SQLiteDatabase db = new DatabaseHelperWifi(app, path).getWritableDatabase();
        long t = 1_700_000_000_000L;
        // The lost table holds transitions: connected to home (1), lost (0) after 60 s, connected
        // to office (1) after 90 s.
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
        // Three home samples average (-40 - 50 - 60) / 3 = -50; office has one sample, -70.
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
        // The single timer row at t + 150000 is the last heartbeat, so the office segment lasts
        // 150000 − 90000 = 60 s.
        ContentValues timer = new ContentValues();
        timer.put("time", t + 150_000);
        db.insert("timer", null, timer);
        db.close();
        return path;
    }

    /** 外部存储中的已存记录（清空后放入 names） */
    private void storedRecordings(String... names) throws Exception {
        File store = new File(Const.dbPathInStoreWifi);
        // The folder is created first because listFiles needs an existing directory; emptying it
        // leaves the store holding exactly the named files.
        store.mkdirs();
        for (File f : store.listFiles()) {
            f.delete();
        }
        for (String name : names) {
            String path = writeRecording(name);
            // Each recording is first written in the app's folder by writeRecording and then
            // moved, so the app's own folder keeps no copy.
            Files.move(new File(path).toPath(), new File(store, name).toPath());
        }
    }

    /**
     * 平台的 MediaStore（外部存储的 Files 表）：insert 按 RELATIVE_PATH + DISPLAY_NAME 定下文件，
     * 之后写入这个 Uri 就写到该文件。
     */
    public static class MediaStoreFiles extends ContentProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file is placed at the external root + RELATIVE_PATH + DISPLAY_NAME;
            // RELATIVE_PATH has to end in a separator for this concatenation to yield a path.
            File file = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            // The returned Uri is the collection Uri with the file name appended; the
            // output-stream supplier registered for it makes the app's writes to that Uri land in
            // the file.
            Uri item = uri.buildUpon().appendPath(file.getName()).build();
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return item;
        }

        @Override
        public boolean onCreate() {
            // Only insert has behaviour; query, getType, delete and update return null or 0.
            return true;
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

    /** WiFi 页 → 记录列表 */
    private WIFITrackBrowse openRecordings() throws Exception {
        // Connected first so the tab opens with a current WiFi network and a service that records
        // it.
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        WifiFragment tab = openWifiTab();
        tab.getView().findViewById(R.id.datalist_wifi_btn_ll).performClick();
        return openStarted(tab.getActivity(), WIFITrackBrowse.class);
    }

    // ================ WiFi 页实时显示 ================

    @Test
    public void liveWifiOnTheTab() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        // 没有定位权限：页上提示，点“点击授权”申请（请求码 13），授权后主界面启动服务
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // Location was never granted here, so the warning is visible and no service has been run.
        View tab = showWifiTab(main).getView();
        View warn = tab.findViewById(R.id.ll_dong_net_permission_location_warn);
        assertEquals(View.VISIBLE, warn.getVisibility());
        assertNull(service);
        // The warning text holds a ClickableSpan; invoking its onClick does what a tap on the link
        // does and issues the permission request.
        TextView link = tab.findViewById(R.id.warn_permission_location_tv);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(13, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant result is delivered by hand; MainActivity then starts the service, which
        // runStartedWifiService runs.
        main.onRequestPermissionsResult(13, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        runStartedWifiService();
        opened.get(0).pause().resume(); // 权限对话框关闭，页面回到前台
        idle(4);
        assertEquals(View.GONE, warn.getVisibility());

        assertEquals(app.getString(R.string.wifi_state_connected), text(tab, R.id.tv_wifi_state));
        assertEquals("home", text(tab, R.id.tv_wifi_ssid));
        assertEquals("aa:bb:cc:dd:ee:01", text(tab, R.id.tv_wifi_bssid));
        assertEquals("-50dBm", text(tab, R.id.tv_wifi_rssi));
        assertEquals("144Mbps", text(tab, R.id.tv_wifi_speed));
        assertEquals("2437MHz", text(tab, R.id.tv_wifi_freq));
        // 2437 MHz is channel (2437 − 2407) / 5 = 6 in the 2.4 GHz band; in the scan below 2412
        // MHz gives channel 1 and 5180 MHz gives (5180 − 5000) / 5 = 36.
        assertEquals("6", text(tab, R.id.tv_wifi_channel));
        assertEquals("2.4GHz", text(tab, R.id.tv_wifi_band));
        assertEquals("3.1m", text(tab, R.id.tv_wifi_distance));
        assertEquals("192.168.1.23", text(tab, R.id.tv_wifi_ip));

        // 扫描结果：信号强的在前，隐藏网络显示为“隐藏的网络”
        scanned(ap("", "aa:bb:cc:dd:ee:02", -80, 5180), ap("home", "aa:bb:cc:dd:ee:01", -50, 2437),
                ap("cafe", "aa:bb:cc:dd:ee:03", -65, 2412));
        // Rows come out in descending level order, -50, -65, -80, whatever the order of the scan
        // results.
        List<String> shown = new ArrayList<>();
        for (View row : rows(tab.findViewById(R.id.wifi_scan_list))) {
            shown.add(text(row, R.id.tv_scan_ssid) + " " + text(row, R.id.tv_scan_level) + " " + text(row, R.id.tv_scan_channel));
        }
        assertEquals(Arrays.asList("home -50dBm 6", "cafe -65dBm 1",
                app.getString(R.string.wifi_hidden_title) + " -80dBm 36"), shown);

        // 扫描屡次失败（系统限制扫描频率）时显示提示
        assertEquals(View.GONE, tab.findViewById(R.id.ll_dong_warn_banner).getVisibility());
        // Eleven broadcasts without the updated flag count as failed scans and bring up the
        // warning banner.
        for (int i = 0; i < 11; i++) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_dong_warn_banner).getVisibility());

        // 断开
        setWifiConnected(false);
        // One second of looper time lets the tab notice the lost network: the state shows the lost
        // text and the SSID Const.String_NA_Char.
        idle(1);
        assertEquals(app.getString(R.string.wifi_lost), text(tab, R.id.tv_wifi_state));
        assertEquals(Const.String_NA_Char, text(tab, R.id.tv_wifi_ssid));
    }

    // ================ 后台记录与断开报警 ================

    @Test
    public void recordsInTheBackgroundAndAlarmsWhenWifiIsLost() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        WifiFragment tab = openWifiTab();
        // The service names its database WifiInfo_ followed by an eight-digit date and three
        // two-digit time fields.
        String first = myApp.getDbNameWifi();
        assertTrue(first, first.matches("WifiInfo_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.db"));
        assertEquals(Boolean.TRUE, myApp.getRecordingWifi());

        // 设置页：开启断开报警
        tab.getView().findViewById(R.id.settings_wifi_btn_ll).performClick();
        SettingFragmentWifi settings = openStarted(tab.getActivity(), SettingFragmentWifi.class);
        // Item 0 of the settings list opens the lost-WiFi alarm choice, and choice 0 stores the
        // 'on' value.
        shadowOf((ListView) settings.findViewById(android.R.id.list)).performItemClick(0);
        idle(1); // 对话框显示出来后才点选
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(1);
        assertEquals(app.getString(R.string.setting_lostwifi_alarm_on_value),
                PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_lostwifi_alarm_key), ""));

        // This scan feeds the strength rows checked at the end: home at -50 and the hidden AP at
        // -80, stored under the hidden-network title.
        scanned(ap("home", "aa:bb:cc:dd:ee:01", -50, 2437), ap("", "aa:bb:cc:dd:ee:02", -80, 5180));
        setWifiConnected(false);
        idle(1);
        assertEquals(app.getString(R.string.lostwifi_toast_str), ShadowToast.getTextOfLatestToast());

        // 新建记录：服务重启，换一个数据库，WiFi 页照常更新
        idle(1);
        // Saving starts a new recording: after confirming, the app starts GoServiceWifi again with
        // a new database name, while the old database keeps its rows.
        tab.getView().findViewById(R.id.datasave_wifi_btn_ll).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        runStartedWifiService();
        assertNotEquals(first, myApp.getDbNameWifi());
        setWifiConnected(true);
        idle(4);
        assertEquals(app.getString(R.string.wifi_state_connected), text(tab.getView(), R.id.tv_wifi_state));

        // 关闭测试开关：停止服务并记住
        tab.getView().findViewById(R.id.wifi_test_switch).performClick();
        // Turning the switch off needs confirmation; the stop shows up in the stopped-services
        // queue, and the test destroys the controller itself and clears it so closeAll does not
        // destroy it twice.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(stopped(GoServiceWifi.class));
        service.destroy();
        service = null;
        assertEquals(Boolean.FALSE, myApp.getRecordingWifi());
        assertEquals(app.getString(R.string.setting_wifiiftest_off),
                PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_wifi_iftest_key), ""));
        assertEquals(app.getString(R.string.stop_state), text(tab.getView(), R.id.datasave_wifi_tv));

        // The first database is read directly: two lost rows (home connected, then lost), two
        // strength rows and one timer row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(first), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor lost = db.query("lost", new String[]{"name", "mac", "lost"}, null, null, null, null, "id")) {
            assertEquals(2, lost.getCount());
            lost.moveToFirst();
            assertEquals("home aa:bb:cc:dd:ee:01 1", lost.getString(0) + " " + lost.getString(1) + " " + lost.getInt(2));
            lost.moveToNext();
            assertEquals(app.getString(R.string.wifi_lost) + " 0", lost.getString(0) + " " + lost.getInt(2));
        }
        // Sorted by strength descending, so the last row is the weakest, the hidden AP at -80.
        try (Cursor strength = db.query("strength", new String[]{"name", "strength"}, null, null, null, null, "strength DESC")) {
            assertEquals(2, strength.getCount());
            strength.moveToLast();
            assertEquals(app.getString(R.string.wifi_hidden_title) + " -80", strength.getString(0) + " " + strength.getInt(1));
        }
        try (Cursor timer = db.query("timer", null, null, null, null, null, null)) {
            assertEquals(1, timer.getCount());
        }
        db.close();
    }

    // ================ 报告（当前记录，自动刷新） ================

    @Test
    public void reportOfTheCurrentRecordingRefreshesItself() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        WifiFragment tab = openWifiTab();
        // Two scans give home -50 and -60, averaging -55, and cafe -70 and -72.
        scanned(ap("home", "aa:bb:cc:dd:ee:01", -50, 2437), ap("cafe", "aa:bb:cc:dd:ee:03", -70, 2412));
        scanned(ap("home", "aa:bb:cc:dd:ee:01", -60, 2437), ap("cafe", "aa:bb:cc:dd:ee:03", -72, 2412));

        tab.getView().findViewById(R.id.viewreport_wifi_btn_ll).performClick();
        Intent intent = shadowOf(tab.getActivity()).peekNextStartedActivity();
        // peek leaves the intent queued, so openStarted can still take it; the current recording
        // opens with db_from_now and the service's database path.
        assertEquals("db_from_now", intent.getStringExtra("db_from"));
        assertEquals(dbPath(myApp.getDbNameWifi()), intent.getStringExtra("db_path"));
        ViewReportWifi report = openStarted(tab.getActivity(), ViewReportWifi.class);
        LineChart chart = report.findViewById(R.id.linechart_signal_wifi);
        // Chart data is loaded off the main thread, so the test waits for the one dataset of the
        // connected AP.
        waitFor(() -> chart.getData().getDataSetCount() == 1);
        assertEquals("home ( aa:bb:cc:dd:ee:01 )", chart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());
        waitFor(() -> report.getString(R.string.tv_viewreportwifi_no_disconnect).equals(text(report, R.id.disconnect_num_wifi)));
        assertEquals(Arrays.asList("home -55.0dBm"), averages(report));

        // 断开后，10 秒内报告自动刷新
        setWifiConnected(false);
        // The disconnect becomes a new lost row, and the report picks it up in its next refresh
        // without being reopened.
        idle(10);
        String oneDisconnect = report.getString(R.string.tv_viewreportwifi_disconnect_num) + 1
                + report.getString(R.string.tv_viewreportwifi_disconnect_unit);
        waitFor(() -> oneDisconnect.equals(text(report, R.id.disconnect_num_wifi)));
        ListView timeline = report.findViewById(R.id.lv_lostwifi_report);
        assertEquals(2, timeline.getAdapter().getCount());
        assertEquals("home", cell(timeline, 0, "name"));
        assertEquals(report.getString(R.string.wifi_lost), cell(timeline, 1, "name"));

        // 选另一个 AP，显示它的信号曲线
        AlertDialog picker = pickAp(report);
        assertEquals(2, picker.getListView().getAdapter().getCount());
        // The picker's order is not assumed; the index is chosen by which label starts with cafe.
        shadowOf(picker).clickOnItem(picker.getListView().getAdapter().getItem(0).toString().startsWith("cafe") ? 0 : 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> chart.getData().getDataSetByIndex(0).getLabel().equals("cafe ( aa:bb:cc:dd:ee:03 )"));
        ILineDataSet cafe = chart.getData().getDataSetByIndex(0);
        List<Float> values = Arrays.asList(cafe.getEntryForIndex(0).getY(), cafe.getEntryForIndex(1).getY());
        // Sorted because only the two values are checked, not their order.
        Collections.sort(values);
        assertEquals(Arrays.asList(-72f, -70f), values);
    }

    // ================ 信道评分 ================

    @Test
    public void channelRatingFromTheTab() throws Exception {
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        WifiFragment tab = openWifiTab();
        tab.getView().findViewById(R.id.channelrating_wifi_btn_ll).performClick();
        ChannelRatingActivity a = openStarted(tab.getActivity(), ChannelRatingActivity.class);
        // The four APs sit on channels 1, 6, 11 and 36.
        scanned(ap("a", "01", -40, 2412), ap("b", "02", -50, 2437), ap("c", "03", -50, 2462), ap("d", "04", -60, 5180));

        ListView lv = a.findViewById(R.id.channelRatingList);
        // The 2.4 GHz list has one row per channel, 1 to 13.
        assertEquals(13, lv.getAdapter().getCount());
        View row3 = lv.getChildAt(2);
        assertEquals("3", text(row3, R.id.channelNumber));
        assertEquals("2", text(row3, R.id.accessPointCount));
        // Channel 3 is within four channels of 1 and of 6 but not of 11, so two APs count against
        // it.
        assertEquals(3f, ((RatingBar) row3.findViewById(R.id.channelRatingbar)).getRating(), 0);
        assertEquals("1, 6, 11, 12, 13", text(a, R.id.bestchannel_tv));

        a.findViewById(R.id.wifiband_5G_rb).performClick();
        ShadowLooper.idleMainLooper();
        // The 5 GHz list has 14 rows, and channel 36 holds the single 5180 MHz AP.
        assertEquals(14, lv.getAdapter().getCount());
        assertEquals("36", text(lv.getChildAt(0), R.id.channelNumber));
        assertEquals("1", text(lv.getChildAt(0), R.id.accessPointCount));
    }

    // ================ 记录列表 ================

    @Test
    public void cacheListItemActions() throws Exception {
        // Registers MediaStoreFiles under the MediaStore authority, so saving to Download writes a
        // real file below the external root.
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        // With no arguments this only empties the store folder.
        storedRecordings();
        writeRecording("WifiInfo_a.db");
        writeRecording("WifiInfo_b.db");
        WIFITrackBrowse browse = openRecordings();
        // Three databases exist (a, b and the service's current one) but only two are listed. This
        // menu's positions: 0 report, 1 save, 2 share, 3 rename, 4 delete.
        ListView lv = browse.findViewById(R.id.cachelist_wifi);
        // 正在记录的数据库不列出
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertTrue(indexOf(lv, "WifiInfo_a") >= 0 && indexOf(lv, "WifiInfo_b") >= 0);

        // 报告
        itemAction(lv, indexOf(lv, "WifiInfo_a"), 0);
        Intent report = shadowOf(browse).getNextStartedActivity();
        assertEquals(ViewReportWifi.class.getName(), report.getComponent().getClassName());
        assertEquals("db_from_history", report.getStringExtra("db_from"));
        assertEquals(dbPath("WifiInfo_a.db"), report.getStringExtra("db_path"));

        // 分享
        itemAction(lv, indexOf(lv, "WifiInfo_a"), 2);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(browse).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith("/WifiInfo_a.db"));
        // Sharing counts one use of key0019.
        assertEquals(1, used("key0019"));

        // 重命名
        itemAction(lv, indexOf(lv, "WifiInfo_a"), 3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ET_dialogrename_city)).setText("北京");
        // Only the city field is filled, so the name gains the suffix _北京, on disk as well as in
        // the list.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> indexOf(lv, "WifiInfo_a_北京") >= 0);
        assertTrue(new File(dbPath("WifiInfo_a_北京.db")).exists());
        assertFalse(new File(dbPath("WifiInfo_a.db")).exists());

        // 保存：复制到 Download/mySignalTest/myDataWifi，删除原文件
        itemAction(lv, indexOf(lv, "WifiInfo_a_北京"), 1);
        // Saving copies the file into Download/mySignalTest/myDataWifi, deletes the local file and
        // counts one use of key0018.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertFalse(new File(dbPath("WifiInfo_a_北京.db")).exists());
        assertTrue(new File(Const.dbPathInStoreWifi + "WifiInfo_a_北京.db").length() > 0);
        assertEquals(1, used("key0018"));

        // 删除
        itemAction(lv, indexOf(lv, "WifiInfo_b"), 4);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertFalse(new File(dbPath("WifiInfo_b.db")).exists());
        // The service's current database survives all of these actions.
        assertTrue(new File(dbPath(myApp.getDbNameWifi())).exists());
    }

    @Test
    public void storeListItemActions() throws Exception {
        storedRecordings("WifiInfo_s.db", "WifiInfo_t.db");
        WIFITrackBrowse browse = openRecordings();
        // The store tab shows the files in Const.dbPathInStoreWifi in a second list.
        browse.findViewById(R.id.wifi_tab_store_tv).performClick();
        ListView lv = browse.findViewById(R.id.cachelist);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        // 报告
        itemAction(lv, indexOf(lv, "WifiInfo_s"), 0);
        // The store menu's positions differ: 0 report, 1 share, 2 rename, 3 delete; the report is
        // opened on the stored path itself.
        Intent report = shadowOf(browse).getNextStartedActivity();
        assertEquals(ViewReportWifi.class.getName(), report.getComponent().getClassName());
        assertEquals("db_from_history", report.getStringExtra("db_from"));
        assertEquals(Const.dbPathInStoreWifi + "WifiInfo_s.db", report.getStringExtra("db_path"));

        // 分享
        itemAction(lv, indexOf(lv, "WifiInfo_s"), 1);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(browse).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri points into the store folder rather than the app's files.
        assertTrue(shared.toString(), shared.toString().endsWith("/myDataWifi/WifiInfo_s.db"));
        assertEquals(1, used("key0019"));

        // 重命名
        itemAction(lv, indexOf(lv, "WifiInfo_s"), 2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ET_dialogrename_loc)).setText("办公室");
        // Here the location field is filled, giving the suffix _办公室.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> indexOf(lv, "WifiInfo_s_办公室") >= 0);
        assertTrue(new File(Const.dbPathInStoreWifi + "WifiInfo_s_办公室.db").exists());

        // 删除
        itemAction(lv, indexOf(lv, "WifiInfo_t"), 3);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertFalse(new File(Const.dbPathInStoreWifi + "WifiInfo_t.db").exists());
    }

    @Test
    public void multiSelectMovesToStoreThenDeletes() throws Exception {
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        storedRecordings();
        writeRecording("WifiInfo_m.db");
        writeRecording("WifiInfo_n.db");
        WIFITrackBrowse browse = openRecordings();
        ListView cache = browse.findViewById(R.id.cachelist_wifi);
        waitFor(() -> cache.getAdapter() != null && cache.getAdapter().getCount() == 2);

        // 长按进入多选，全选，转存
        cache.getOnItemLongClickListener().onItemLongClick(cache, null, 0, 0);
        // The select button selects both items before the move.
        browse.findViewById(R.id.operate_select).performClick();
        ShadowLooper.idleMainLooper();
        browse.findViewById(R.id.operate_movetostore).performClick();
        // After confirmation both files are moved and the app's list empties.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cache.getAdapter().getCount() == 0);
        assertTrue(new File(Const.dbPathInStoreWifi + "WifiInfo_m.db").exists());
        assertTrue(new File(Const.dbPathInStoreWifi + "WifiInfo_n.db").exists());

        // 切到存储列表（每次切换都刷新），多选删除一个
        browse.findViewById(R.id.wifi_tab_store_tv).performClick();
        // The store list reloads each time its tab is selected, so the two moved files appear
        // there.
        ListView store = browse.findViewById(R.id.cachelist);
        waitFor(() -> store.getAdapter() != null && store.getAdapter().getCount() == 2);
        // A long click enters multi-select; an item click then marks WifiInfo_m for the delete
        // button.
        store.getOnItemLongClickListener().onItemLongClick(store, null, 0, 0);
        idle(1);
        shadowOf(store).performItemClick(indexOf(store, "WifiInfo_m"));
        idle(1);
        browse.findViewById(R.id.operate_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> store.getAdapter().getCount() == 1);
        assertFalse(new File(Const.dbPathInStoreWifi + "WifiInfo_m.db").exists());
        assertTrue(new File(Const.dbPathInStoreWifi + "WifiInfo_n.db").exists());

        // 多选时按返回先退出多选，再按返回离开
        store.getOnItemLongClickListener().onItemLongClick(store, null, 0, 0);
        // While multi-select is on, the operation bar with its back button is present.
        assertNotNull(browse.findViewById(R.id.operate_back));
        // The first back press only leaves multi-select and removes the bar; the page finishes on
        // the second.
        browse.onBackPressed();
        assertNull(browse.findViewById(R.id.operate_back));
        assertFalse(browse.isFinishing());
        browse.onBackPressed();
        assertTrue(browse.isFinishing());
    }

    // ================ 规则：信道评分 ================

    @Test
    public void channelRatingCountsOverlappingApsAndRatesFewerBetter() {
        List<ScanResult> l = Arrays.asList(
                ap("a", "01", -40, 2412),   // 信道1
                ap("b", "02", -50, 2437),   // 信道6
                ap("c", "03", -60, 2437),   // 信道6
                ap("d", "04", -60, 5180),   // 信道36
                ap("e", "05", -60, 5200));  // 信道40
        // 2.4GHz：±4 个信道内都算重叠，5GHz 的热点不算
        assertEquals(1, ChannelRatingInfo.getInfos(app, l, 2412).getCount());
        // At 2432 MHz (channel 5) the window covers channels 1 to 9: a on 1 plus b and c on 6 make
        // 3. At 2457 (channel 10) channels 6 to 13 hold b and c, and at 2472 (channel 13) channels
        // 9 to 13 hold none.
        assertEquals(3, ChannelRatingInfo.getInfos(app, l, 2432).getCount());
        assertEquals(2, ChannelRatingInfo.getInfos(app, l, 2457).getCount());
        assertEquals(0, ChannelRatingInfo.getInfos(app, l, 2472).getCount());
        // 5GHz：只算同一信道
        assertEquals(1, ChannelRatingInfo.getInfos(app, l, 5180).getCount());
        // 5220 MHz is channel 44, where no AP sits.
        assertEquals(0, ChannelRatingInfo.getInfos(app, l, 5220).getCount());

        // 热点数 0 / 1 / 2-3 / 4-6 / 7+ 评 4 / 3 / 2 / 1 / 0
        ChannelRatingInfo empty = ChannelRatingInfo.getInfos(app, l, 2472);
        // An empty channel gets rating 4 and the colour resource of level 4.
        assertEquals(4, empty.getRating());
        assertEquals(R.color.rating_level_4, empty.getColors());
        assertEquals(3, ChannelRatingInfo.getInfos(app, l, 2412).getRating());
        assertEquals(2, ChannelRatingInfo.getInfos(app, l, 2432).getRating());
        List<ScanResult> crowded = new ArrayList<>();
        // After the fourth AP (i == 3) the rating is 1; the seventh drops it to 0.
        for (int i = 0; i < 7; i++) {
            crowded.add(ap("x" + i, "1" + i, -50, 2437));
            if (i == 3) {
                assertEquals(1, ChannelRatingInfo.getInfos(app, crowded, 2437).getRating());
            }
        }
        ChannelRatingInfo worst = ChannelRatingInfo.getInfos(app, crowded, 2437);
        assertEquals(7, worst.getCount());
        assertEquals(0, worst.getRating());
        assertEquals(R.color.rating_level_0, worst.getColors());
    }

    // ================ 规则：报告数据 ================

    private ViewReportWifi openHistoryReport(String name, String path) {
        Intent intent = new Intent(app, ViewReportWifi.class)
                .putExtra("db_from", "db_from_history")
                .putExtra("db_name", name)
                .putExtra("db_path", path);
        return open(Robolectric.buildActivity(ViewReportWifi.class, intent));
    }

    @Test
    public void reportFiguresFromAKnownRecording() throws Exception {
        // Opened as history, so the figures come only from the rows writeRecording wrote.
        ViewReportWifi report = openHistoryReport("WifiInfo_known.db", writeRecording("WifiInfo_known.db"));
        ListView timeline = report.findViewById(R.id.lv_lostwifi_report);
        waitFor(() -> timeline.getAdapter() != null);

        assertEquals(report.getString(R.string.tv_viewreportwifi_disconnect_num) + 1
                + report.getString(R.string.tv_viewreportwifi_disconnect_unit), text(report, R.id.disconnect_num_wifi));
        // 连接时间线：每段的 AP（或断开）和持续时间；最后一段持续到最后一次心跳
        assertEquals(3, timeline.getAdapter().getCount());
        // home lasts 60000 ms, lost 90000 − 60000 = 30 s, and office from 90000 to the heartbeat
        // at 150000, again 60 s, written as minutes and seconds.
        assertEquals("home 1分0秒", cell(timeline, 0, "name") + " " + cell(timeline, 0, "holdtime"));
        assertEquals(report.getString(R.string.wifi_lost) + " 30秒", cell(timeline, 1, "name") + " " + cell(timeline, 1, "holdtime"));
        assertEquals("office 1分0秒", cell(timeline, 2, "name") + " " + cell(timeline, 2, "holdtime"));
        // No trial counter is preset, so the banner is hidden; a history report has no refresh
        // control either.
        assertEquals(View.GONE, report.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.refresh_ll).getVisibility());

        // 每个连过的 AP 的平均信号
        waitFor(() -> averages(report).size() == 2);
        // home averages -50 from its three samples and office is its single -70.
        assertTrue(averages(report).containsAll(Arrays.asList("home -50.0dBm", "office -70.0dBm")));

        // 默认曲线为最后连上的 AP；选择框列出扫描到的全部 AP
        LineChart chart = report.findViewById(R.id.linechart_signal_wifi);
        // The default curve is the office AP, whose one sample is -70.
        waitFor(() -> chart.getData().getDataSetCount() == 1);
        assertEquals("office ( aa:bb:cc:dd:ee:02 )", chart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(-70f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        assertEquals(2, pickAp(report).getListView().getAdapter().getCount());
    }

    // ================ 规则：试用限制 ================

    @Test
    public void trialLimitsOnTheTabAndTheReport() throws Exception {
        // WiFi 页：每次打开计数 key0003；过了 15 次，扫描到的 AP 信号与信道锁定，显示 VIP 横幅
        connectTo("home", "aa:bb:cc:dd:ee:01", -50, 2437);
        // The tab counts one use of key0003 each time it opens, so the preset 15 becomes 16 and
        // the limit is passed.
        PrefXML.putPref(app, "isGooglePoint", "key0003", 15);
        WifiFragment tab = openWifiTab();
        assertEquals(16, used("key0003"));
        View banner = tab.getView().findViewById(R.id.ll_dong_vip_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        scanned(ap("home", "aa:bb:cc:dd:ee:01", -50, 2437));
        View row = rows(tab.getView().findViewById(R.id.wifi_scan_list)).get(0);
        assertEquals(app.getString(R.string.Lock), text(row, R.id.tv_scan_level));
        // Only the scan-list levels are locked; the connected network's RSSI is still shown.
        assertEquals("-50dBm", text(tab.getView(), R.id.tv_wifi_rssi));
        banner.findViewById(R.id.btn_vip_ll).performClick();
        assertEquals(Payfor.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // 报告：每次打开计数 key0017；过了 15 次，数值锁定，选 AP 时提示试用结束
        PrefXML.putPref(app, "isGooglePoint", "key0017", 15);
        // The report counts key0017 on opening, the same way the tab counts key0003.
        ViewReportWifi report = openHistoryReport("WifiInfo_locked.db", writeRecording("WifiInfo_locked.db"));
        assertEquals(16, used("key0017"));
        ListView timeline = report.findViewById(R.id.lv_lostwifi_report);
        waitFor(() -> timeline.getAdapter() != null && averages(report).size() == 2);
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        // Both the AP name and the hold time of the first timeline segment are replaced by the
        // Lock string.
        assertEquals(app.getString(R.string.Lock) + " " + app.getString(R.string.Lock),
                cell(timeline, 0, "name") + " " + cell(timeline, 0, "holdtime"));
        assertTrue(averages(report).contains("home " + app.getString(R.string.Lock) + "dBm"));
        pickAp(report).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertProbationEndedOpensPayfor(report);

        // 严格试用（等级 2）只有 5 次
        PrefXML.putPref(app, "isGooglePHP", "key37", 2);
        // At level 2 a counter preset to 3 still shows data, while one preset to 5 is locked.
        PrefXML.putPref(app, "isGooglePoint", "key0017", 3);
        ViewReportWifi open = openHistoryReport("WifiInfo_locked.db", dbPath("WifiInfo_locked.db"));
        waitFor(() -> ((ListView) open.findViewById(R.id.lv_lostwifi_report)).getAdapter() != null);
        assertEquals("home", cell(open.findViewById(R.id.lv_lostwifi_report), 0, "name"));
        PrefXML.putPref(app, "isGooglePoint", "key0017", 5);
        ViewReportWifi locked = openHistoryReport("WifiInfo_locked.db", dbPath("WifiInfo_locked.db"));
        waitFor(() -> ((ListView) locked.findViewById(R.id.lv_lostwifi_report)).getAdapter() != null);
        assertEquals(app.getString(R.string.Lock), cell(locked.findViewById(R.id.lv_lostwifi_report), 0, "name"));
    }

    @Test
    public void trialLimitsOnSavingAndSharingRecordings() throws Exception {
        // 保存（key0018）和分享（key0019）各 15 次；过了就提示试用结束，文件不动
        PrefXML.putPref(app, "isGooglePoint", "key0018", 15);
        PrefXML.putPref(app, "isGooglePoint", "key0019", 15);
        storedRecordings("WifiInfo_kept.db");
        writeRecording("WifiInfo_c.db");
        // Opened directly rather than through the WiFi tab, so no service is started here.
        WIFITrackBrowse browse = open(Robolectric.buildActivity(WIFITrackBrowse.class));
        ListView cache = browse.findViewById(R.id.cachelist_wifi);
        waitFor(() -> cache.getAdapter() != null && cache.getAdapter().getCount() == 1);

        // Save (1) and share (2) are both refused with the probation-ended dialog.
        itemAction(cache, 0, 1);
        assertProbationEndedOpensPayfor(browse);
        itemAction(cache, 0, 2);
        assertProbationEndedOpensPayfor(browse);
        // Moving to the store through multi-select is refused the same way, and the file stays in
        // place.
        cache.getOnItemLongClickListener().onItemLongClick(cache, null, 0, 0);
        browse.findViewById(R.id.operate_select).performClick();
        browse.findViewById(R.id.operate_movetostore).performClick();
        assertProbationEndedOpensPayfor(browse);
        assertTrue(new File(dbPath("WifiInfo_c.db")).exists());
        browse.findViewById(R.id.operate_back).performClick();

        browse.findViewById(R.id.wifi_tab_store_tv).performClick();
        ListView store = browse.findViewById(R.id.cachelist);
        waitFor(() -> store.getAdapter() != null && store.getAdapter().getCount() == 1);
        itemAction(store, 0, 1);
        assertProbationEndedOpensPayfor(browse);
        // Refused actions are not counted, so both counters stay at their preset 15.
        assertEquals(15, used("key0018"));
        assertEquals(15, used("key0019"));
    }
}
