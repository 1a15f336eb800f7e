/*
 * Exercises the SIM recording pages under Robolectric against a networkinfo database whose eight
 * rows knownDb writes, so every count, average and hold time asserted here can be traced back to
 * those rows. Pages are opened with the extras the app itself passes (db_from, db_name, db_path),
 * and the intents they start are followed through started(), which consumes the started-activity
 * queue. setUp clears FileProvider's static root cache and makes AsyncTask run inline, so file and
 * database work has finished by the time the looper is idled. The trial-limit test presets
 * counters in the isGooglePoint and isGooglePHP preference files, then checks the locked values
 * and the redirection to Payfor.
 */
package cn.quaretec.mobilesignal.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.DatabaseHelper;
import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ViewData;
import cn.quaretec.mobilesignal.ViewReport;
import cn.quaretec.mobilesignal.list.CacheListFragment;
import cn.quaretec.mobilesignal.list.NetWorkTrackBrowse;
import cn.quaretec.mobilesignal.map.TrackerActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * SIM 页的记录文件：报表、原始数据表、记录管理与试用限制，
 * 按应用打开这些页面时传的参数打开；数据来自已知内容的 networkinfo 数据库。
 */
@RunWith(RobolectricTestRunner.class)
public class SimRecordsTest {

    /**
     * Base timestamp in milliseconds; knownDb stamps row i at T0 + i * 1000, so rows are one
     * second apart and every hold time in the reports is a whole number of seconds.
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * Taken afresh in setUp, since Robolectric gives each test its own Application and files
     * directory.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any page that may contact it is created.
        SignalServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider 把各 authority 的根目录缓存在静态表里；每个测试的数据目录不同，先清掉
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // AsyncTask 在调用线程上执行，结果仍经主线程返回
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The same string the pages receive as db_path, so the intents' extras can be compared with
     * plain string equality.
     */
    private String dbPath(String name) {
        return app.getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
    }

    /**
     * 每秒一行：4G(1300/B3) -85 -95 -105，5G(504990/n41) -75 -110，无服务，4G(100/B1) -100 -90
     */
    private String knownDb(String name) {
        String path = dbPath(name);
        // The database lives in a subfolder of the files directory, which has to exist before
        // DatabaseHelper opens the file at this absolute path.
        new File(path).getParentFile().mkdirs();
        SQLiteDatabase db = new DatabaseHelper(app, path).getWritableDatabase();
        // Each row is netmode, nettype, rsrp, sinr, arfcn, band; a null entry leaves that column
        // unset, so it reads back as NULL.
        Object[][] rows = {
                {"4G", "LTE", -85, 10, "1300", "3"}, {"4G", "LTE", -95, 5, "1300", "3"}, {"4G", "LTE", -105, 0, "1300", "3"},
                {"5G", "NR", -75, null, "504990", "41"}, {"5G", "NR", -110, null, "504990", "41"},
                {"OutOfService", "OutOfService", null, null, "OutOfService", null},
                {"4G", "LTE", -100, 8, "100", "1"}, {"4G", "LTE", -90, 9, "100", "1"}};
        for (int i = 0; i < rows.length; i++) {
            ContentValues v = new ContentValues();
            v.put("time", T0 + i * 1000L);
            v.put("netmode", (String) rows[i][0]);
            v.put("nettype", (String) rows[i][1]);
            // rsrp and operator are written together, so the out-of-service row has neither.
            if (rows[i][2] != null) {
                v.put("rsrp", (Integer) rows[i][2]);
                v.put("operator", "中国移动");
            }
            // sinr and eci come as a pair as well: the two 5G rows and the out-of-service row have
            // neither, which is why the data table shows '-' for their SINR.
            if (rows[i][3] != null) {
                v.put("sinr", (Integer) rows[i][3]);
                v.put("eci", 123456);
            }
            v.put("arfcn", (String) rows[i][4]);
            if (rows[i][5] != null) {
                v.put("band", (String) rows[i][5]);
            }
            db.insert("networkinfo", null, v);
        }
        db.close();
        return path;
    }

    private static Intent reportIntent(Application app, String name, String path) {
        return new Intent(app, ViewReport.class).putExtra("db_from", "db_from_history")
                .putExtra("db_name", name).putExtra("db_path", path);
    }

    /**
     * setup() runs create, start and resume; idling afterwards delivers work posted to the main
     * thread during startup, such as AsyncTask results, so views are filled before any assertion.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Adapter items on these report lists are maps keyed by field name, for example nettype, rsrp,
     * arfcn, band, sinr and holdtime.
     */
    private static Map<?, ?> item(android.app.Activity a, int listId, int position) {
        return (Map<?, ?>) ((ListView) a.findViewById(listId)).getAdapter().getItem(position);
    }

    private static int count(android.app.Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        // Returns 0 while no adapter is set, so a list the page never filled reads as empty
        // instead of throwing.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** 页面启动的 Activity 中，第一个打开 target 类（或 action）的；其间的广告页跳过 */
    private static Intent started(android.app.Activity from, String target) {
        Intent i;
        // Drains the queue in order and drops intents that do not match, skipping pages started in
        // between; the chooser is matched by action and pages by component class name. Because
        // entries are consumed, a second lookup of the same target needs a second start.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (target.equals(i.getAction()) || (i.getComponent() != null && target.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        throw new AssertionError("未打开 " + target);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 100 times at 20 ms, about two seconds of wall time, idling the main looper each
     * round so results posted back from other threads are delivered; fails the test if the
     * condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    // ---------------- 规则：报表数字（已知数据库） ----------------

    @Test
    public void report_figuresFromKnownDatabase() {
        String name = "CellInfo_known.db";
        // Averages come from the known rows: 5G (-75 + -110) / 2 = -92.5; 4G (-85 - 95 - 105 - 100
        // - 90) / 5 = -95. At the default threshold 100 the 'greater than' list keeps 5G -75 and
        // 4G -85, -95, -90 (average -90); -100 itself is left out, so the comparison is strict.
        ViewReport a = open(ViewReport.class, reportIntent(app, name, knownDb(name)));

        // 各制式条数与平均信号；无服务行不计
        assertEquals("5G：2个，平均值：-92.50dbm\n4G：5个，平均值：-95.00dbm\n3G：无数据\n2G：无数据", text(a, R.id.num_netmode));
        // 门限默认 100：大于 -100dBm 的
        assertTrue(text(a, R.id.compare_netmode), text(a, R.id.compare_netmode)
                .endsWith("\n5G：1个，平均值：-75.00dbm\n4G：3个，平均值：-90.00dbm\n3G：无数据\n2G：无数据"));
        // 小于 -95dBm 的
        ((EditText) a.findViewById(R.id.signalpoint)).setText("95");
        // With 95 and the 'less than' button: 5G keeps only -110; 4G keeps -105 and -100, giving
        // (-105 - 100) / 2 = -102.5, while -95 is again left out.
        a.findViewById(R.id.xiaoyupoint).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(text(a, R.id.compare_netmode), text(a, R.id.compare_netmode)
                .endsWith("\n5G：1个，平均值：-110.00dbm\n4G：2个，平均值：-102.50dbm\n3G：无数据\n2G：无数据"));

        // 制式切换与保持时长
        assertEquals(4, count(a, R.id.lv_netmode_report));
        // Each entry is a run of consecutive rows in one mode and shows that run's first rsrp and
        // arfcn: rows 0-2 4G last 3 s (T0 to T0 + 3000), rows 3-4 5G 2 s, row 5 out of service 1
        // s, and the last 4G run, rows 6-7, 1 s, from its first row to its last.
        String[][] modes = {{"4G LTE", "-85", "1300", "3秒"}, {"5G NR", "-75", "504990", "2秒"},
                {app.getString(R.string.networktpe_value_out_of_service), "-", "-", "1秒"}, {"4G LTE", "-100", "100", "1秒"}};
        for (int i = 0; i < modes.length; i++) {
            Map<?, ?> m = item(a, R.id.lv_netmode_report, i);
            assertEquals(modes[i][0] + " " + modes[i][1] + " " + modes[i][2] + " " + modes[i][3],
                    m.get("nettype") + " " + m.get("rsrp") + " " + m.get("arfcn") + " " + m.get("holdtime"));
        }
        // 频点切换
        assertEquals(4, count(a, R.id.lv_arfcn_report));
        // The frequency runs match the mode runs here (1300, 504990, out of service, 100), so
        // entry 1 is the 5G run on band 41 with the same 2 s.
        assertEquals("504990 41 2秒", item(a, R.id.lv_arfcn_report, 1).get("arfcn") + " "
                + item(a, R.id.lv_arfcn_report, 1).get("band") + " " + item(a, R.id.lv_arfcn_report, 1).get("holdtime"));
        assertTrue(text(a, R.id.search_arfcn), text(a, R.id.search_arfcn).contains("1300(4G band3)->504990(5G band41)->"));

        // 搜索：信号 -100 至 -90
        ((CheckBox) a.findViewById(R.id.search_signal_cb)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_search_signal_min)).setText("100");
        ((EditText) a.findViewById(R.id.et_search_signal_max)).setText("90");
        // Min 100 and max 90 select -100 to -90 dBm with both ends included: -95, -100 and -90
        // match, while -85 and -105 fall outside, giving 3.
        a.findViewById(R.id.search_btn_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, count(a, R.id.lv_search));
        // 信号 + 频段 3：只剩 -95
        ((CheckBox) a.findViewById(R.id.search_band_cb)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_search_band)).setText("3");
        // Both filters must hold: of the three rows in range only -95 is on band 3, the other two
        // are band 1.
        a.findViewById(R.id.search_btn_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(a, R.id.lv_search));
        // The one remaining row is the second 4G row, whose sinr is 5.
        assertEquals("-95 1300 3 5", item(a, R.id.lv_search, 0).get("rsrp") + " " + item(a, R.id.lv_search, 0).get("arfcn")
                + " " + item(a, R.id.lv_search, 0).get("band") + " " + item(a, R.id.lv_search, 0).get("sinr"));
        // 信噪比 -0 至 9 + 频点 100-1300
        ((CheckBox) a.findViewById(R.id.search_signal_cb)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.search_band_cb)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.search_sinr_cb)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.search_arfcn_cb)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_search_sinr_min)).setText("0");
        ((EditText) a.findViewById(R.id.et_search_sinr_max)).setText("9");
        ((EditText) a.findViewById(R.id.et_search_arfcn_min)).setText("100");
        ((EditText) a.findViewById(R.id.et_search_arfcn_max)).setText("1300");
        // SINR 0 to 9 inclusive keeps the 4G rows with 5, 0, 8 and 9 and drops the one with 10;
        // the 5G rows have no SINR and fail that filter, and every 4G arfcn (1300 or 100) lies in
        // 100-1300, so 4 rows remain.
        a.findViewById(R.id.search_btn_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, count(a, R.id.lv_search));

        // 信号区间饼图：默认 5G（> -80 一个，< -110 一个），切到 4G
        PieDataSet pie = ((PieChart) a.findViewById(R.id.piechart_signal_range)).getData().getDataSet();
        // Only ranges that hold values become entries: -75 is counted under '> -80' and -110 under
        // '< -110', so the 5G chart has two slices.
        assertEquals(2, pie.getEntryCount());
        assertEquals("> -80 (dBm)", pie.getEntryForIndex(0).getLabel());
        assertEquals("< -110", pie.getEntryForIndex(1).getLabel());
        a.findViewById(R.id.rb_chart_4g).performClick();
        ShadowLooper.idleMainLooper();
        pie = ((PieChart) a.findViewById(R.id.piechart_signal_range)).getData().getDataSet();
        // Entry values are the number of rows in each range, read in entry order after the switch
        // to 4G.
        float[] perRange = new float[pie.getEntryCount()];
        for (int i = 0; i < perRange.length; i++) {
            perRange[i] = pie.getEntryForIndex(i).getValue();
        }
        // -85 | -95 -90 | -105 -100
        assertEquals("[1.0, 2.0, 2.0]", java.util.Arrays.toString(perRange));
    }

    // ---------------- 原始数据表 ----------------

    @Test
    public void rawData_fromReportRowsAndTrackMap() {
        String name = "CellInfo_known.db";
        ViewReport report = open(ViewReport.class, reportIntent(app, name, knownDb(name)));
        // The data button on a history report starts ViewData; the intent it built is replayed so
        // the table opens on the same db_path.
        report.findViewById(R.id.data_btn_iv).performClick();
        Intent intent = started(report, ViewData.class.getName());
        ViewData a = open(ViewData.class, intent);

        ListView lv = a.findViewById(R.id.listview1);
        // Footer views are subtracted so the count equals the eight database rows, the
        // out-of-service row included.
        assertEquals(8, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        // Position 3 is the first 5G row: rsrp -75, arfcn 504990, band 41, and no SINR, shown as
        // '-'.
        View row = lv.getAdapter().getView(3, null, lv);
        assertEquals("5G NR 中国移动 -75 504990 41 -",
                ((TextView) row.findViewById(R.id.viewdata_networktype)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_operator)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_signal)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_arfcn)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_band)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_sinr)).getText());
        // Position 5 is the out-of-service row: the mode shows the localized out-of-service text
        // and the stored arfcn text is shown as '-'.
        row = lv.getAdapter().getView(5, null, lv);
        assertEquals(app.getString(R.string.networktpe_value_out_of_service) + " -",
                ((TextView) row.findViewById(R.id.viewdata_networktype)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_arfcn)).getText());
        // With no trial counters preset in this test, the VIP banner stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_dong_vip_banner).getVisibility());

        // 点一行：在地图上看该时刻的位置
        shadowOf(lv).performItemClick(3);
        // The map opens with map_open_type 4 and the clicked row's timestamp passed as a string,
        // T0 + 3000 for position 3, plus the database path.
        Intent map = started(a, TrackerActivity.class.getName());
        assertEquals(4, map.getIntExtra("map_open_type", 0));
        assertEquals(String.valueOf(T0 + 3000), map.getStringExtra("time"));
        assertEquals(dbPath(name), map.getStringExtra("db_path"));
    }

    // ---------------- 记录管理 ----------------

    private CacheListFragment cacheList(NetWorkTrackBrowse b) {
        // Picks the fragment by type because the browse activity hosts more than one; fails if the
        // list fragment was never attached.
        for (Fragment f : b.getSupportFragmentManager().getFragments()) {
            if (f instanceof CacheListFragment) {
                return (CacheListFragment) f;
            }
        }
        throw new AssertionError("应用内记录页未加载");
    }

    /**
     * Reads through the fragment's view, so the activity must be set up and the looper idled
     * before calling it.
     */
    private ListView cacheListView(NetWorkTrackBrowse b) {
        return cacheList(b).getView().findViewById(R.id.cachelist);
    }

    /** 点列表第 position 项，再点菜单第 which 项 */
    private static void menu(ListView lv, int position, int which) {
        shadowOf(lv).performItemClick(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        ShadowLooper.idleMainLooper();
    }

    /**
     * List items are ItemBean objects whose message is the file name without the .db extension.
     */
    private static String itemName(ListView lv, int position) {
        return ((cn.quaretec.mobilesignal.list.ItemBean) lv.getAdapter().getItem(position)).getMsg();
    }

    @Test
    public void recordings_itemMenuAndMultiSelect() throws Exception {
        // Two copies of the same data; the one set as the current database while recording is on
        // is left out of the list.
        knownDb("CellInfo_old.db");
        knownDb("CellInfo_now.db");
        MyApplication myApp = (MyApplication) app;
        myApp.setDbName("CellInfo_now.db");
        myApp.setRecording(true);

        // Built through a controller so the test can pause, resume and finally destroy the page
        // itself.
        ActivityController<NetWorkTrackBrowse> c = Robolectric.buildActivity(NetWorkTrackBrowse.class).setup();
        ShadowLooper.idleMainLooper();
        NetWorkTrackBrowse b = c.get();
        ListView lv = cacheListView(b);
        // 正在记录的文件不列出
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("CellInfo_old", itemName(lv, 0));

        // Menu positions used in this list: 0 report, 1 map, 2 data table, 4 share DB, 5 share
        // CSV, 6 rename, 7 delete; position 3 is exercised only by the trial-limit test.
        menu(lv, 0, 0);
        Intent report = started(b, ViewReport.class.getName());
        assertEquals("db_from_history", report.getStringExtra("db_from"));
        assertEquals(dbPath("CellInfo_old.db"), report.getStringExtra("db_path"));
        menu(lv, 0, 1);
        Intent map = started(b, TrackerActivity.class.getName());
        // A whole recording opens the map with type 1, where a single data-table row uses 4.
        assertEquals(1, map.getIntExtra("map_open_type", 0));
        menu(lv, 0, 2);
        started(b, ViewData.class.getName());

        // 分享 DB
        menu(lv, 0, 4);
        // The share first needs confirmation; what starts is a chooser whose EXTRA_INTENT carries
        // the file Uri, ending with the database's file name.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent send = started(b, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/CellInfo_old.db"));
        // 分享 CSV
        menu(lv, 0, 5);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // A further idle gives the CSV export time to finish and post its share before the chooser
        // is read.
        ShadowLooper.idleMainLooper();
        send = started(b, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        String csv = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        // The CSV is named after the record plus a suffix and has to exist, non-empty, under the
        // files directory's Const.dBholdercsv folder.
        assertTrue(csv, csv.startsWith("CellInfo_old_") && csv.endsWith(".csv"));
        assertTrue(new File(app.getFilesDir(), Const.dBholdercsv + File.separator + csv).length() > 0);

        // 重命名：时间_运营商_城市
        menu(lv, 0, 6);
        // Only the operator and city fields are filled; the current name is kept in front, so
        // CellInfo_old becomes CellInfo_old_移动_上海 both in the list and on disk.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.ET_dialogrename_operator)).setText("移动");
        ((EditText) rename.findViewById(R.id.ET_dialogrename_city)).setText("上海");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals("CellInfo_old_移动_上海", itemName(lv, 0));
        assertTrue(new File(dbPath("CellInfo_old_移动_上海.db")).exists());
        assertFalse(new File(dbPath("CellInfo_old.db")).exists());

        // 删除
        menu(lv, 0, 7);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Deletion finishes off the main thread, so the list is polled until it is empty.
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertFalse(new File(dbPath("CellInfo_old_移动_上海.db")).exists());

        // 多选：停止记录后当前文件也列出；长按进入多选，全选，保存到存储空间（MediaStore 下载目录）
        knownDb("CellInfo_a.db");
        // Once recording is off, the current database CellInfo_now is listed as well.
        myApp.setRecording(false);
        // 系统的媒体库把未知扩展名当作 application/octet-stream
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings();
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("db", "application/octet-stream");
        // Pause and resume make the list reload: the renamed file is gone, so CellInfo_now and
        // CellInfo_a make 2 entries.
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, lv.getAdapter().getCount());
        // A long click enters multi-select; the select button then selects every item, and its
        // label changes to the inverse-selection text.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        b.findViewById(R.id.operate_select).performClick();
        assertEquals(app.getString(R.string.list_operate_inverse_Str), ((TextView) b.findViewById(R.id.operate_select)).getText().toString());
        // Moving to the store inserts each file through the ContentResolver into the shared
        // Download folder and removes the local copy; the first insert's RELATIVE_PATH is checked
        // below.
        b.findViewById(R.id.operate_movetostore).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(app.getString(R.string.toast_saved_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dbPath("CellInfo_a.db")).exists());
        assertFalse(new File(dbPath("CellInfo_now.db")).exists());
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Download/mySignalTest/myData/", saved.getAsString(MediaStore.DownloadColumns.RELATIVE_PATH));
        // key0006 rises by one for the whole batch of two files, not once per file.
        assertEquals(1, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0006", 0));
        // Leaving multi-select after the move removes the operation bar, so its button is no
        // longer found.
        assertEquals(null, b.findViewById(R.id.operate_select));
        // This test built the controller itself, so it tears the page down as well.
        c.pause().stop().destroy();
    }

    @Test
    public void recordings_storeTabOpensAndDeletesSavedFiles() throws Exception {
        // 应用启动时（MainActivity）建立的目录，和已保存到 Download/mySignalTest/myData 的记录
        Utils.createFileFromData(app);
        Utils.creatAppFiles(app);
        // An empty database is enough here: the store list shows file names and delete removes the
        // file.
        String saved = Const.dbPathInStore + "CellInfo_saved.db";
        // Removed first so a file left by an earlier test cannot disturb the count of 1.
        new File(saved).delete();
        SQLiteDatabase db = new DatabaseHelper(app, saved).getWritableDatabase();
        db.close();

        NetWorkTrackBrowse b = Robolectric.buildActivity(NetWorkTrackBrowse.class).setup().get();
        ShadowLooper.idleMainLooper();
        b.findViewById(R.id.tv_menu_name_store).performClick();
        ShadowLooper.idleMainLooper();
        // Index 1 is the store fragment, attached after the app's own list fragment when its tab
        // is clicked.
        Fragment store = b.getSupportFragmentManager().getFragments().get(1);
        ListView lv = store.getView().findViewById(R.id.cachelist);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("CellInfo_saved", itemName(lv, 0));

        // This menu has its own positions: 0 report and 2 data table, both with the stored path,
        // and 6 delete.
        menu(lv, 0, 0);
        Intent report = started(b, ViewReport.class.getName());
        assertEquals(saved, report.getStringExtra("db_path"));
        menu(lv, 0, 2);
        assertEquals(saved, started(b, ViewData.class.getName()).getStringExtra("db_path"));
        menu(lv, 0, 6);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertFalse(new File(saved).exists());
    }

    // ---------------- 规则：试用限制（key0004、key0005、key0006、key0007） ----------------

    @Test
    public void trialLimits_lockReportDataAndSaving() {
        String name = "CellInfo_known.db";
        String path = knownDb(name);
        String lock = app.getString(R.string.Lock);

        // 报表：宽松试用 15 次后锁定数字，VIP 入口打开 Payfor
        PrefXML.putPref(app, "isGooglePoint", "key0004", 15);
        // With key0004 at 15 every mode line reads as the Lock string (the list ends at 3G,
        // without a 2G line), and hold times are locked too.
        ViewReport report = open(ViewReport.class, reportIntent(app, name, path));
        assertEquals("5G：" + lock + "\n4G：" + lock + "\n3G：" + lock, text(report, R.id.num_netmode));
        assertEquals(lock, item(report, R.id.lv_netmode_report, 3).get("holdtime"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        report.findViewById(R.id.btn_vip_ll).performClick();
        started(report, Payfor.class.getName());
        // The counter reads 16: opening the report added one to the preset 15.
        assertEquals(16, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0004", 0));

        // 数据表：严格试用 3 次后锁定频点、频段、ECI、SINR
        PrefXML.putPref(app, "isGooglePHP", "key37", 2);
        // key37 = 2 is the strict level (see get_ava_level in ToolsRulesTest); at key0005 = 3 the
        // signal still shows but arfcn, band, ECI and SINR are locked.
        PrefXML.putPref(app, "isGooglePoint", "key0005", 3);
        ViewData data = open(ViewData.class, new Intent(app, ViewData.class).putExtra("db_name", name).putExtra("db_path", path));
        ListView lv = data.findViewById(R.id.listview1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("-85 " + lock + " " + lock + " " + lock + " " + lock,
                ((TextView) row.findViewById(R.id.viewdata_signal)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_arfcn)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_band)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_eci)).getText() + " "
                        + ((TextView) row.findViewById(R.id.viewdata_sinr)).getText());
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        data.findViewById(R.id.btn_vip_ll).performClick();
        started(data, Payfor.class.getName());
        // 严格试用下仍未用完的：2 次以内正常显示
        PrefXML.putPref(app, "isGooglePoint", "key0005", 1);
        // With key0005 at 1 the same table shows the first row's arfcn, 1300.
        data = open(ViewData.class, new Intent(app, ViewData.class).putExtra("db_name", name).putExtra("db_path", path));
        lv = data.findViewById(R.id.listview1);
        assertEquals("1300", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.viewdata_arfcn)).getText().toString());
        // Reset so the record list below runs at the default level.
        PrefXML.putPref(app, "isGooglePHP", "key37", 0);

        // 记录列表：保存、分享 DB 用完时弹出 VIP 对话框，VIP 按钮打开 Payfor，文件不动
        PrefXML.putPref(app, "isGooglePoint", "key0006", 15);
        // With key0006 and key0007 both at 15, menu positions 3 and 4 open the probation-ended
        // dialog instead of acting.
        PrefXML.putPref(app, "isGooglePoint", "key0007", 15);
        NetWorkTrackBrowse b = Robolectric.buildActivity(NetWorkTrackBrowse.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = cacheListView(b);
        for (int which : new int[]{3, 4}) {
            menu(list, 0, which);
            AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
            press(vip, DialogInterface.BUTTON_POSITIVE);
            started(b, Payfor.class.getName());
        }
        // The refused actions leave the database in place, and the save counter stays at its
        // preset 15.
        assertTrue(new File(path).exists());
        assertEquals(15, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0006", 0));
    }
}
