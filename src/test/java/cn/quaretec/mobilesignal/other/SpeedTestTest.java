/*
 * Drives the speed-test screen end to end under Robolectric against the local SignalServer, then
 * checks what it saves in the speedtest table of files/dbBridge.db and shows on screen. Pages are
 * reached the way a user reaches them: MainActivity, then the Other tab, then a row, opened with
 * the intent the app itself started. A test is run in real time while runTest feeds
 * ShadowTrafficStats a transmitted-byte curve, so upload rates follow from the curve. Other tests
 * seed rows for the history list and check that the key0025 trial counter stops new runs. Every
 * controller goes into `opened` and is destroyed in tearDown.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.LongUnaryOperator;

import cn.quaretec.mobilesignal.DatabaseHelperBridge;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.OtherFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.speedtest.SpeedTestList;
import cn.quaretec.mobilesignal.other.speedtest.SpeedTestMain;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/**
 * 网速测试：从主界面“其它”页的测速行打开，对替身服务器的下载、上传地址测速，
 * 结果存入 files/dbBridge.db 的 speedtest 表；测速记录列表；试用次数 key0025。
 * 上传速率按 TrafficStats.getTotalTxBytes 计算，由 ShadowTrafficStats 按模拟时钟送入。
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private static final int MIB = 1024 * 1024;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers are kept in open order so tearDown can destroy them newest first, taking child
     * pages down before MainActivity.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class. Every test reaches it through the addresses the app fetches
        // from it.
        SignalServer.start();
    }

    @Before
    public void setUp() {
        // The shadow's byte count is static state, so without this reset a previous test's total
        // would be carried into the first upload sample.
        ShadowTrafficStats.setTotalTxBytes(0);
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Polls up to 300 times. Each pass drains the main looper and then sleeps 20 ms, which gives
     * about 6 s of wall time for network or database threads to post their results. A timeout ends
     * in a failed assertion rather than a hang.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View v) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 防抖点击的间隔
        // performClick returns true only when a click listener is attached, so the assertion
        // catches a lookup that found the wrong view.
        assertTrue(v.performClick());
        // Runs anything the click posted, such as a dialog being shown or a page being started.
        ShadowLooper.idleMainLooper();
    }

    /** 主界面 → “其它”页 → 点 rowId 这一行，按应用发出的意图打开页面 */
    private <T extends Activity> T openFromOtherTab(Class<T> cls, int rowId) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        click(main.get().findViewById(R.id.ll_other));
        OtherFragment tab = null;
        // Keeps the last OtherFragment found. If none is attached, tab stays null and the row
        // click fails.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherFragment) {
                tab = (OtherFragment) f;
            }
        }
        // Clears activities started during MainActivity startup, so the next started intent is the
        // one the row click sends.
        drainStarted();
        click(tab.getView().findViewById(rowId));
        // The fragment starts pages through its host, so the intent is recorded on the main
        // activity's shadow.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** 之前启动过的页面（开屏广告等）不算 */
    private void drainStarted() {
        // The empty body is intended: each call pops one recorded intent until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume. visible attaches and shows the window so the page's
        // views and dialogs behave as on screen.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    /** 测速页：等替身服务器答完测速站点列表（页面的下载、上传地址换成了替身的） */
    private SpeedTestMain openSpeedTest() throws InterruptedException {
        SpeedTestMain s = openFromOtherTab(SpeedTestMain.class, R.id.logcatfilter_ll);
        // download_url is read by reflection. It takes the server's address only after the
        // site-list answer has been applied.
        waitFor(() -> ReflectionHelpers.<String>getField(s, "download_url").startsWith("http://www.speedserver.example/"));
        // lastPost gives the form fields of the latest request to that script, so this checks that
        // the site-list request sent id 2.
        assertEquals("2", SignalServer.lastPost("getSite_DL_UL_signal.php").get("id"));
        return s;
    }

    /** 点设置行，在弹出的选项表里点 item */
    private static void choose(Activity a, int rowId, int item) {
        click(a.findViewById(rowId));
        // The latest dialog is the action sheet. Its options are the children of
        // actionsheet_content_ll.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.actionsheet_content_ll);
        String label = a.getString(item);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Options are matched by their label text, not by position, so reordering the sheet
            // does not break the choice.
            if (label.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                click(items.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("选项表里没有 " + label);
    }

    /**
     * 测速按真实时间跑 20 秒：边等边把已发送的字节数 sent(毫秒) 送给 TrafficStats.getTotalTxBytes，直到测速结束。
     */
    private static void runTest(SpeedTestMain s, LongUnaryOperator sent) throws InterruptedException {
        // Each pass sets the total sent bytes to sent(elapsed ms), advances the looper 50 ms and
        // sleeps 50 ms. It always makes at least 10 passes, so the button has time to become
        // disabled after the start click. After that it stops once the button is enabled again, or
        // after 1000 passes.
        Button start = s.findViewById(R.id.start_btn);
        long t0 = System.nanoTime();
        for (int i = 0; i < 1000 && (i < 10 || !start.isEnabled()); i++) {
            // The value is cast to int, so curves must stay below 2^31 bytes. For example,
            // ms*MIB/1000 at 1500 ms gives 1,572,864, and the largest curve here reaches about 20
            // MiB.
            ShadowTrafficStats.setTotalTxBytes((int) sent.applyAsLong((System.nanoTime() - t0) / 1000000));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("测速没有结束", start.isEnabled());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private SQLiteDatabase db() {
        // Opens the app's database file directly by path. Callers close it through
        // try-with-resources.
        return SQLiteDatabase.openDatabase(app.getFilesDir() + File.separator + "dbBridge.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Asserts there is exactly one speedtest row and copies it into ContentValues keyed by column
     * name. Null columns stay null, which the upload-only test relies on.
     */
    private ContentValues onlyRow() {
        try (SQLiteDatabase db = db(); Cursor c = db.query("speedtest", null, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            ContentValues v = new ContentValues();
            android.database.DatabaseUtils.cursorRowToContentValues(c, v);
            return v;
        }
    }

    // ---------------- 测速 ----------------

    @Test
    public void downloadAndUploadAgainstTheStandInAreShownAndSaved() throws Exception {
        SpeedTestMain s = openSpeedTest();
        choose(s, R.id.speedtest_type_ll, R.string.dialog_option_speedtest_downlaodandupload);
        // The download-and-upload choice is stored as int 3 in the xml_bridge preferences.
        assertEquals(3, PrefXML.getPref(s, "xml_bridge", "xml_bridge_speedtestmain_type_int_key", 0));

        click(s.findViewById(R.id.start_btn));
        // The button label switches to the testing status as soon as the click is handled, before
        // any result arrives.
        assertEquals(s.getString(R.string.btn_speed_testing_status), text(s, R.id.start_btn));
        runTest(s, ms -> ms * MIB / 1000); // 上传 1 MiB/s

        ContentValues row = onlyRow();
        assertEquals(3, (int) row.getAsInteger("testtype"));
        double dl = row.getAsDouble("download_mbps");
        assertTrue("下载平均速率 " + dl, dl > 0);
        // The screen must show the saved value itself, so rounding done for storage and rounding
        // done for display cannot drift apart.
        assertEquals(String.valueOf(dl), text(s, R.id.tv_ave_speed));
        assertEquals("(" + row.getAsDouble("download_mbs") + " MB/s)", text(s, R.id.tv_speedtest_unit_download_value));
        assertEquals(String.valueOf(row.getAsDouble("upload_mbps")), text(s, R.id.tv_ave_speed_upload));
        assertTrue(row.getAsDouble("upload_mbps") > 0);
        assertTrue(text(s, R.id.download_flow_tv).startsWith(s.getString(R.string.tv_speedtest_use_flow)));
        // Both charts must hold at least one sample, which shows that the download and upload
        // phases each ran.
        assertTrue(((LineChart) s.findViewById(R.id.linechart_download)).getData().getEntryCount() > 0);
        assertTrue(((LineChart) s.findViewById(R.id.linechart_upload)).getData().getEntryCount() > 0);
    }

    // ---------------- 测速记录 ----------------

    @Test
    public void historyListsNewestFirstCyclesUnitsAndDeletesSelected() throws Exception {
        SpeedTestMain s = openSpeedTest();
        // Inserts through DatabaseHelperBridge so the table exists even if the page has not
        // created it yet. The row at time 1000 has download only (testtype 0). The row at time
        // 2000 has both directions (testtype 2).
        try (SQLiteDatabase db = new DatabaseHelperBridge(app, app.getFilesDir() + File.separator + "dbBridge.db").getWritableDatabase()) {
            db.execSQL("INSERT INTO speedtest(time,testtype,download_mbps,download_mbs,download_kbs) VALUES(1000,0,80.8,10.1,10342.4)");
            db.execSQL("INSERT INTO speedtest(time,testtype,download_mbps,download_mbs,download_kbs,upload_mbps,upload_mbs,upload_kbs)"
                    + " VALUES(2000,2,16.8,2.1,2150.4,8.8,1.1,1126.4)");
        }
        drainStarted();
        click(s.findViewById(R.id.speedtest_list_tv));
        // The list page is opened with the intent the test page itself started.
        SpeedTestList list = open(SpeedTestList.class, shadowOf(s).getNextStartedActivity());
        ListView lv = list.findViewById(R.id.speedtestlist_lv);
        // The adapter is filled off the main thread, so the test waits for both rows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        // 最新的在前；点开看详情
        shadowOf(lv).performItemClick(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TextView dl = d.findViewById(R.id.tv_ave_speed_download);
        TextView ul = d.findViewById(R.id.tv_ave_speed_upload);
        assertEquals(s.getString(R.string.tv_dialog_option_speedtest_downlaodthenupload_str),
                ((TextView) d.findViewById(R.id.tv_dialogspeedtest_type)).getText().toString());
        assertEquals("16.8/8.8", dl.getText() + "/" + ul.getText());
        // Each tap on the unit row moves Mbps to MB/s to KB/s and back to Mbps, taking values from
        // the stored columns: 16.8 to 2.1 to 2150.4.
        click(d.findViewById(R.id.speed_unit_ll));
        assertEquals("2.1/1.1", dl.getText() + "/" + ul.getText());
        click(d.findViewById(R.id.speed_unit_ll));
        assertEquals("2150.4/1126.4", dl.getText() + "/" + ul.getText());
        click(d.findViewById(R.id.speed_unit_ll));
        assertEquals("16.8/8.8", dl.getText() + "/" + ul.getText());
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // 只有下载的记录：上传显示“无数据”
        shadowOf(lv).performItemClick(1);
        assertEquals(s.getString(R.string.tv_speedtest_no_data),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ave_speed_upload)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // 长按进入多选，勾选第一条删除
        assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // In multi-select a tap ticks position 0, the time-2000 row, instead of opening details.
        shadowOf(lv).performItemClick(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(list.findViewById(R.id.operate_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // Only the older row at time 1000 may remain in the database.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT time FROM speedtest", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1000, c.getLong(0));
        }
        // The delete control is removed from the layout once multi-select ends after the delete.
        assertNull(list.findViewById(R.id.operate_delete)); // 退出多选
    }

    // ---------------- 规则：平均速率和单位 ----------------

    @Test
    public void averageIsOverTheWholeRunAndShownInTheChosenUnit() throws Exception {
        SpeedTestMain s = openSpeedTest();
        choose(s, R.id.speedtest_type_ll, R.string.dialog_option_speedtest_upload);
        // The unit is chosen before the run, so the result is shown in KB/s from the start.
        choose(s, R.id.speedtest_unit_ll, R.string.dialog_option_speedtest_unit_kbs);
        assertEquals(s.getString(R.string.dialog_option_speedtest_unit_kbs), text(s, R.id.tv_speedtest_unit_value));

        click(s.findViewById(R.id.start_btn));
        // 前 10 秒每秒 2 MiB，后 10 秒不再发送：平均 1 MiB/s，不是最后一秒的 0
        runTest(s, ms -> Math.min(ms, 10000) * 2 * MIB / 1000);

        ContentValues row = onlyRow();
        // The upload-only choice is saved as testtype 1, and the download columns are left null.
        assertEquals(1, (int) row.getAsInteger("testtype"));
        assertNull(row.get("download_mbps"));
        // 20 MiB 用了 19.5~20 秒（最后一次计算在 20 秒以内）：1.000~1.026 MiB/s
        assertEquals(1.0, row.getAsDouble("upload_mbs"), 0);                      // MB/s，一位小数
        assertEquals(8.1, row.getAsDouble("upload_mbps"), 0.1 + 1e-9);            // Mbps = MB/s × 8
        // From the unrounded 1.000 to 1.026 MB/s, Mbps is 8.0 to 8.2 and KB/s is 1024 to about
        // 1050.6. The tolerances 8.1±0.1 and 1037.5±13.5 cover exactly these ranges.
        assertEquals(1037.5, row.getAsDouble("upload_kbs"), 13.5 + 1e-9);         // KB/s = MB/s × 1024
        assertEquals(String.valueOf(row.getAsDouble("upload_mbps")), text(s, R.id.tv_ave_speed_upload));
        assertEquals("(" + row.getAsDouble("upload_kbs") + " KB/s)", text(s, R.id.tv_speedtest_unit_upload_value));

        // Changing the unit after the run reformats the saved result without a new test. MB/s is
        // stored as int 1 in xml_bridge.
        choose(s, R.id.speedtest_unit_ll, R.string.dialog_option_speedtest_unit_mbs);
        assertEquals("(1.0 MB/s)", text(s, R.id.tv_speedtest_unit_upload_value));
        assertEquals(1, PrefXML.getPref(s, "xml_bridge", "xml_bridge_speedtestmain_unit_int_key", 0));
    }

    // ---------------- 规则：试用次数 key0025 ----------------

    @Test
    public void speedTestStopsAtTheTrialLimit() throws Exception {
        // 试用档 1：15 次；到 15 次弹 VIP 对话框，次数不再增加
        PrefXML.putPref(app, "isGooglePoint", "key0025", 15);
        SpeedTestMain s = openSpeedTest();
        // The count is already at 15, so the click shows the VIP dialog instead of starting a
        // test.
        click(s.findViewById(R.id.start_btn));
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
        assertEquals(15, PrefXML.getPref(s, "isGooglePoint", "key0025", 0));
        // The button keeps its start label because no test began.
        assertEquals(s.getString(R.string.btn_speedtest_starttest), text(s, R.id.start_btn));
        drainStarted();
        // The dialog's positive button opens the Payfor page.
        click(vip.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Payfor.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // 试用档 2（key37=2）：3 次；第 3 次还能测，计数到 3，之后弹框
        PrefXML.putPref(app, "isGooglePHP", "key37", 2);
        // At 2, one try is left under the 3-run level, so this click starts a test and raises the
        // count to 3.
        PrefXML.putPref(app, "isGooglePoint", "key0025", 2);
        vip.dismiss();
        click(s.findViewById(R.id.start_btn));
        assertEquals(3, PrefXML.getPref(s, "isGooglePoint", "key0025", 0));
        assertEquals(s.getString(R.string.btn_speed_testing_status), text(s, R.id.start_btn));
        // The first dialog stays dismissed because no limit was hit this time.
        assertFalse(vip.isShowing());

        // A fresh page is used because the first one is busy with the running test. Its start
        // click meets the limit of 3.
        SpeedTestMain again = open(SpeedTestMain.class, new Intent(app, SpeedTestMain.class));
        click(again.findViewById(R.id.start_btn));
        AlertDialog vip2 = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog instance is shown while the count stays at 3.
        assertTrue(vip2 != vip && vip2.isShowing());
        assertEquals(s.getString(R.string.str_vip_banner_probation_end), shadowOf(vip2).getTitle().toString());
        assertEquals(3, PrefXML.getPref(s, "isGooglePoint", "key0025", 0));
    }
}
