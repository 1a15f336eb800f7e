package cn.quaretec.mobilesignal.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.GoService;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.NetWorkFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.SettingFragment;
import cn.quaretec.mobilesignal.ViewReport;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/**
 * SIM 页（经 MainActivity 的实时小区信号）：
 * 授予电话和定位权限，经 ShadowTelephonyManager 送入小区信息，按 MainActivity 启动的意图运行 GoService。
 */
@RunWith(RobolectricTestRunner.class)
public class SimTabTest {

    private Application app;
    private ShadowTelephonyManager tel;
    private ActivityController<MainActivity> main;
    private ServiceController<GoService> service;

    @BeforeClass
    public static void startServer() throws Exception {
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
        // All cells and operators come through this shadow of the system service.
        tel = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The info list is expected to show both values verbatim.
        tel.setNetworkOperator("46000");
        tel.setNetworkOperatorName("中国移动");
    }

    @After
    public void tearDown() {
        // Either field may be null when a test never started it. stopService() clears the field,
        // so the service is not destroyed twice.
        if (service != null) {
            service.destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private void grant() {
        // Without both permissions MainActivity requests no GoService and shows warnings instead
        // (see liveCellSignal_withoutPermissionsAsksForThem).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A registered LTE cell with PCI 77, CI 123456 and TAC 4321. RSRQ -10, RSSNR 12 and RSSI -70
     * appear as signal values two to four.
     */
    private void lte(int earfcn, int band, int rsrp) {
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setEarfcn(earfcn).setBands(new int[]{band})
                        .setCi(123456).setPci(77).setTac(4321).setBandwidth(20000).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder()
                        .setRsrp(rsrp).setRsrq(-10).setRssnr(12).setRssi(-70).build())
                .build();
        feed(cell, ((android.telephony.CellInfoLte) cell).getCellSignalStrength());
    }

    /**
     * An NR cell with no RSSNR, so the third signal row is hidden. NCI 5566778899 exceeds int
     * range and is passed as a long.
     */
    private void nr(int nrarfcn, int band, int ssRsrp) {
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        CellInfo cell = CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setNrarfcn(nrarfcn).setBands(new int[]{band})
                        .setNci(5566778899L).setPci(301).setTac(7788).setMcc("460").setMnc("00").build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(ssRsrp).setSsRsrq(-11).build())
                .build();
        feed(cell, ((android.telephony.CellInfoNr) cell).getCellSignalStrength());
    }

    private void feed(CellInfo cell, CellSignalStrength strength) {
        // The same cell is set as signal strength, callback cell infos and getAllCellInfo, so it
        // matches whichever one the app reads.
        tel.setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(strength)).build());
        tel.setCallbackCellInfos(Collections.singletonList(cell));
        tel.setAllCellInfo(Collections.singletonList(cell));
    }

    private void inService(boolean yes) {
        // Voice and data registration are both set to the same state.
        int state = yes ? ServiceState.STATE_IN_SERVICE : ServiceState.STATE_OUT_OF_SERVICE;
        tel.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(state).setDataRegState(state).build());
    }

    /**
     * Advances the clock one second per step, so a task that reposts itself every second runs once
     * per step.
     */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** 应用请求启动的下一个 GoService（其它页面的服务跳过） */
    private Intent nextGoServiceStart() {
        Intent i;
        // Drains started services and returns null when GoService was never requested.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (GoService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** 按应用发出的意图运行 GoService */
    private void runService(Intent intent) {
        assertNotNull("GoService 未启动", intent);
        // startCommand(0, 1) means no flags and start id 1, as for a first start.
        service = Robolectric.buildService(GoService.class, intent).create().startCommand(0, 1);
    }

    private void stopService() {
        // Cleared so tearDown does not destroy the service a second time.
        service.destroy();
        service = null;
    }

    private NetWorkFragment simTab() {
        // The fragment is found by type, not by position.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NetWorkFragment) {
                return (NetWorkFragment) f;
            }
        }
        throw new AssertionError("SIM 页未加载");
    }

    private View view(int id) {
        return simTab().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** 信息列表各行 “名称=值” */
    private String rows() {
        // getView builds a fresh row for each position, independent of what is on screen.
        ListView lv = (ListView) view(R.id.cellinfo_lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(((TextView) row.findViewById(R.id.itemname)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.itemvalue)).getText()).append('\n');
        }
        return sb.toString();
    }

    private String dbPath(String name) {
        return app.getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
    }

    private AlertDialog latestDialog() {
        // The SIM tab's own dialogs are androidx AlertDialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** 页面启动的 Activity 中，第一个打开 target 类（或 action）的；其间的广告页跳过 */
    private static Intent started(android.app.Activity from, String target) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (target.equals(i.getAction()) || (i.getComponent() != null && target.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        throw new AssertionError("未打开 " + target);
    }

    /** 点对话框按钮（按钮消息经主线程派发） */
    private static void press(android.app.Dialog dialog, int which) {
        // A dialog may be androidx or framework AlertDialog, and both expose getButton.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    // ---------------- 实时小区信号 ----------------

    @Test
    public void liveCellSignal_showsOnSimTab() {
        grant();
        lte(1300, 3, -95);
        openMain();
        runService(nextGoServiceStart());
        inService(true);
        idle(3);

        assertEquals(app.getString(R.string.recording_state), text(R.id.record_or_stop_tv));
        assertEquals(View.GONE, view(R.id.ll_dong_net_permission_phone_warn).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_dong_net_permission_location_warn).getVisibility());
        String rows = rows();
        assertTrue(rows, rows.contains(app.getString(R.string.networktype_title) + "=4G - LTE\n"));
        assertTrue(rows, rows.contains("=中国移动\n"));
        assertTrue(rows, rows.contains("=46000\n"));
        assertTrue(rows, rows.contains(app.getString(R.string.pci_title) + "=77\n"));
        assertTrue(rows, rows.contains(app.getString(R.string.arfcn_title) + "=1300\n"));
        // LTE band 3 shows as "3 FDD".
        assertTrue(rows, rows.contains(app.getString(R.string.band_title) + "=3 FDD\n"));
        assertEquals("RSRP", text(R.id.tv_signal_one));
        assertEquals("-95", text(R.id.tv_signal_one_value));
        assertEquals("-10", text(R.id.tv_signal_two_value));
        assertEquals("12", text(R.id.tv_signal_three_value));
        assertEquals("-70", text(R.id.tv_signal_four_value));
        // LTE fills signal values one to four, and the fifth row stays hidden.
        assertEquals(View.GONE, view(R.id.signal_five_dynamic_ll).getVisibility());
        ILineDataSet curve = ((LineChart) view(R.id.linechart_signal)).getData().getDataSetByIndex(0);
        // Entry 0 carries the current RSRP, -95.
        assertEquals(-95f, curve.getEntryForIndex(0).getY(), 0f);
        // Both logs start with "-> " and append each new mode or channel.
        assertEquals("-> LTE", text(R.id.log_networktype_tv));
        assertEquals("-> 1300(4G Band:3 FDD)", text(R.id.log_channel_tv));

        // 切换到 5G 小区：值、制式日志、信道日志随之更新
        nr(504990, 41, -88);
        idle(2);
        rows = rows();
        assertTrue(rows, rows.contains(app.getString(R.string.networktype_title) + "=5G - NR\n"));
        assertTrue(rows, rows.contains(app.getString(R.string.nci_title) + "=5566778899\n"));
        assertTrue(rows, rows.contains(app.getString(R.string.arfcn_title) + "=504990\n"));
        assertEquals("-88", text(R.id.tv_signal_one_value));
        // NR has no third value, so its row is hidden.
        assertEquals(View.GONE, view(R.id.signal_three_dynamic_ll).getVisibility());
        // The mode log keeps LTE and adds NR.
        assertEquals("-> LTE-> NR", text(R.id.log_networktype_tv));
        assertTrue(text(R.id.log_channel_tv), text(R.id.log_channel_tv).startsWith("-> 1300(4G Band:3 FDD)-> 504990("));
        curve = ((LineChart) view(R.id.linechart_signal)).getData().getDataSetByIndex(0);
        // After the switch, entry 0 is -88 rather than -95, so the curve starts over.
        assertEquals(-88f, curve.getEntryForIndex(0).getY(), 0f);

        // 无服务：信息列表显示无服务，信号值清空
        inService(false);
        idle(1);
        assertTrue(rows(), rows().contains("=" + app.getString(R.string.networktpe_value_out_of_service) + "\n"));
        // Out of service, signal one clears to "-".
        assertEquals("-", text(R.id.tv_signal_one_value));

        // 恢复服务后，信号强度变化仍然更新
        inService(true);
        // Only the signal strength changes here. The cell stays the NR cell fed before.
        tel.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-97).setSsRsrq(-11).build())).build());
        idle(2);
        assertEquals("-97", text(R.id.tv_signal_one_value));
    }

    @Test
    public void liveCellSignal_withoutPermissionsAsksForThem() {
        lte(1300, 3, -95);
        MainActivity a = openMain();
        // Without permissions, no GoService is requested.
        assertEquals(null, nextGoServiceStart());
        assertEquals(View.VISIBLE, view(R.id.ll_dong_net_permission_phone_warn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_dong_net_permission_location_warn).getVisibility());
        assertEquals(app.getString(R.string.stop_state), text(R.id.record_or_stop_tv));

        // 打开测试开关：先说明为何需要权限，再依次请求电话、定位权限
        Switch sw = (Switch) view(R.id.network_test_switch);
        // The switch stays off until the explanation dialog is confirmed.
        sw.performClick();
        assertFalse(sw.isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Phone state is requested first. Location is asked for only after that result comes back.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result is delivered by hand; 0 is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        // 系统权限框关闭后页面回到前台，开始测试
        main.pause().resume();
        // GoService starts only after the page resumes.
        runService(nextGoServiceStart());
        idle(2);
        assertEquals(View.GONE, view(R.id.ll_dong_net_permission_phone_warn).getVisibility());
        assertEquals(app.getString(R.string.recording_state), text(R.id.record_or_stop_tv));
        assertEquals("-95", text(R.id.tv_signal_one_value));
    }

    // ---------------- 记录路测 ----------------

    @Test
    public void recordDriveTest_writesRowsSaveStartsNewFileSwitchStops() throws Exception {
        grant();
        lte(1300, 3, -95);
        openMain();
        runService(nextGoServiceStart());
        inService(true);
        MyApplication myApp = (MyApplication) app;
        String first = myApp.getDbName();
        // "CellInfo_", then 8 digits and three 2-digit groups, for example
        // CellInfo_12345678_01_02_03.db.
        assertTrue(first, first.matches("CellInfo_\\d{8}_\\d{2}_\\d{2}_\\d{2}\\.db"));
        idle(8);

        // 保存：停止服务，3 秒后开始新文件
        view(R.id.record_or_stop_ll).performClick();
        // Confirming the save asks for GoService to stop. The shadow only records that request, so
        // the test destroys the service itself.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        stopService();
        idle(3);
        Thread.sleep(1100); // 新文件名按墙上时钟取到秒
        // A new start is requested after 3 s, and its file name must differ from the first.
        runService(nextGoServiceStart());
        String second = myApp.getDbName();
        assertNotEquals(first, second);
        assertEquals(app.getString(R.string.recording_state), text(R.id.record_or_stop_tv));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(first), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select netmode, nettype, operator, rsrp, rsrq, sinr, arfcn, band, pci, eci, tac from networkinfo", null);
        // Eight seconds were recorded. The row count is only bounded, from 3 to 5.
        assertTrue(String.valueOf(c.getCount()), c.getCount() >= 3 && c.getCount() <= 5);
        c.moveToFirst();
        // The first row holds the fed cell: mode and type, operator from the shadow, RSRP -95,
        // RSRQ -10, SINR 12, EARFCN 1300, band 3, PCI 77, ECI 123456, TAC 4321.
        assertEquals("4G LTE 中国移动 -95 -10 12 1300 3 77 123456 4321",
                c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) + " " + c.getInt(4) + " "
                        + c.getInt(5) + " " + c.getInt(6) + " " + c.getString(7) + " " + c.getInt(8) + " " + c.getInt(9) + " " + c.getInt(10));
        c.close();
        db.close();

        // 关闭测试开关：确认后停止服务并记住开关状态
        view(R.id.network_test_switch).performClick();
        // Turning the switch off asks first. Once confirmed, it stops GoService and stores "off".
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        stopService();
        assertEquals("off", PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_network_iftest_key), ""));
        assertEquals(app.getString(R.string.stop_state), text(R.id.record_or_stop_tv));
        assertEquals(Boolean.FALSE, myApp.getRecording());
        // 再打开：重新开始记录
        view(R.id.network_test_switch).performClick();
        // Turning it on needs no dialog: "on" is stored and a new start is requested.
        assertEquals("on", PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_network_iftest_key), ""));
        runService(nextGoServiceStart());
        assertEquals(app.getString(R.string.recording_state), text(R.id.record_or_stop_tv));
    }

    // ---------------- 分享当前记录 ----------------

    private void share(int radioId) {
        // Picks DB or CSV in the share dialog.
        view(R.id.sharedata_btn_ll).performClick();
        AlertDialog pick = latestDialog();
        ((RadioButton) pick.findViewById(radioId)).setChecked(true);
        press(pick, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void shareCurrentRecording_asDbAndCsv() throws Exception {
        grant();
        lte(1300, 3, -95);
        openMain();
        runService(nextGoServiceStart());
        inService(true);
        idle(8);
        String name = ((MyApplication) app).getDbName();

        // DB：确认后分享当前数据库文件
        share(R.id.rb_share_via_db);
        // DB needs a second confirmation before the chooser appears.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent chooser = started(main.get(), Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("/" + name));
        // One DB share is counted: key0007 goes from 0 to 1.
        assertEquals(1, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0007", 0));

        // CSV：转成 CSV 文件后分享
        share(R.id.rb_share_via_csv);
        // Lets the CSV result posted to the main thread open the chooser.
        idle(1);
        chooser = started(main.get(), Intent.ACTION_CHOOSER);
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String csvName = uri.getLastPathSegment();
        // The CSV name is the database name minus ".db", plus "_" and a suffix. Values are written
        // in double quotes.
        assertTrue(csvName, csvName.startsWith(name.substring(0, name.length() - 3) + "_") && csvName.endsWith(".csv"));
        File csv = new File(app.getFilesDir(), Const.dBholdercsv + File.separator + csvName);
        try (BufferedReader r = new BufferedReader(new FileReader(csv))) {
            String head = r.readLine();
            assertTrue(head, head.contains("rsrp") && head.contains("arfcn"));
            String row = r.readLine();
            assertTrue(row, row.contains("\"4G\"") && row.contains("\"-95\"") && row.contains("\"1300\""));
        }
        // key0008 counts CSV shares and goes from 0 to 1.
        assertEquals(1, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0008", 0));
    }

    // ---------------- 报警 ----------------

    /** 点设置页第 position 项（PreferenceFragment 的列表） */
    private static void clickPreference(SettingFragment settings, int position) {
        // The preference rows live in the settings page's own fragment, and positions count those
        // rows.
        ListView list = settings.getFragmentManager().findFragmentById(R.id.fragment_main).getView().findViewById(android.R.id.list);
        shadowOf(list).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alarms_setInSettingsFireOnTheTab() {
        grant();
        lte(1300, 3, -95);
        openMain();
        runService(nextGoServiceStart());
        inService(true);
        idle(4);

        view(R.id.settings_network_btn_ll).performClick();
        Intent open = started(main.get(), SettingFragment.class.getName());
        ActivityController<SettingFragment> sc = Robolectric.buildActivity(SettingFragment.class, open).setup();
        ShadowLooper.idleMainLooper();
        SettingFragment settings = sc.get();
        // 网络类型改变报警：开启
        clickPreference(settings, 1);
        // Item 0 switches the alarm on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("on", PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_networktype_alarm_key), ""));
        // 频点范围报警：从频段表选第一项（422000-434000）
        clickPreference(settings, 4);
        // Position 4 is the channel range alarm: choose a value range, then fill it from the band
        // table.
        android.app.AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) range.findViewById(R.id.pref_earfcnValuealarm_value)).setChecked(true);
        range.findViewById(R.id.arfcn_alarm_btn).performClick();
        android.app.AlertDialog bands = ShadowAlertDialog.getLatestAlertDialog();
        // The table has 125 entries, and picking the first fills in 422000 and 434000.
        assertEquals(125, bands.getListView().getAdapter().getCount());
        shadowOf(bands).clickOnItem(0);
        press(bands, DialogInterface.BUTTON_POSITIVE);
        assertEquals("422000", ((TextView) range.findViewById(R.id.ET_earfcnvalue_MIX)).getText().toString());
        assertEquals("434000", ((TextView) range.findViewById(R.id.ET_earfcnvalue_MAX)).getText().toString());
        press(range, DialogInterface.BUTTON_POSITIVE);
        assertEquals("on", PrefXML.getPref(app, Const.mysetting, app.getString(R.string.arfcnValuealarm_preference_key), ""));
        // 电池优化白名单：打开系统请求
        clickPreference(settings, 5);
        // Position 5 asks the system to skip battery optimization for the app.
        started(settings, android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        settings.findViewById(R.id.back_iv).performClick();
        // The back button finishes settings before the test returns to the SIM tab.
        assertTrue(settings.isFinishing());
        sc.pause().stop().destroy();

        // 回到 SIM 页：切到 5G 且频点在范围内
        ShadowToast.reset();
        // 428000 lies within 422000..434000 and the mode changes from LTE to NR, so the type and
        // range alarms fire. The channel change alarm was left off.
        nr(428000, 1, -88);
        idle(8);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.networktypealarm_toast_str)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.arfcnValuealarm_toast_str) + "(422000-434000)"));
        // 频点改变报警未开启
        assertFalse(ShadowToast.showedToast(app.getString(R.string.arfcnalarm_toast_str)));
    }

    // ---------------- 当前记录的报表（记录中每 10 秒刷新） ----------------

    @Test
    public void report_ofCurrentRecordingRefreshesWhileRecording() {
        grant();
        lte(1300, 3, -95);
        openMain();
        runService(nextGoServiceStart());
        inService(true);
        idle(7);

        view(R.id.viewreport_btn_ll).performClick();
        Intent open = started(main.get(), ViewReport.class.getName());
        // Opened from the SIM tab, the report is marked db_from_now and points at the file being
        // recorded.
        assertEquals("db_from_now", open.getStringExtra("db_from"));
        assertEquals(dbPath(((MyApplication) app).getDbName()), open.getStringExtra("db_path"));
        ActivityController<ViewReport> rc = Robolectric.buildActivity(ViewReport.class, open).setup();
        ShadowLooper.idleMainLooper();
        ViewReport report = rc.get();
        TextView counts = report.findViewById(R.id.num_netmode);
        int before = fourGCount(report, counts.getText().toString());
        // The refresh bar is visible for the current recording.
        assertEquals(View.VISIBLE, report.findViewById(R.id.refresh_ll).getVisibility());
        idle(10);
        int after = fourGCount(report, counts.getText().toString());
        // Ten more seconds should add at least 9 rows of 4G. The average stays -95 because the
        // signal did not change.
        assertTrue(before + " -> " + after, after >= before + 9);
        assertTrue(counts.getText().toString(), counts.getText().toString().contains("平均值：-95.00dbm"));
        rc.pause().stop().destroy();
    }

    /**
     * Reads N from the 4G line, the text between the 4G prefix and the unit string. For example,
     * prefix + "12" + unit gives 12. Fails when there is no 4G line.
     */
    private static int fourGCount(ViewReport report, String counts) {
        String prefix = report.getString(R.string.filter_network_4G_sub_str);
        for (String line : counts.split("\n")) {
            if (line.startsWith(prefix)) {
                return Integer.parseInt(line.substring(prefix.length(), line.indexOf(report.getString(R.string.viewreport_unit_str))));
            }
        }
        throw new AssertionError(counts);
    }

    // ---------------- SIM 页试用限制（key0001、key0007、key0008） ----------------

    @Test
    public void trialLimits_lockTabValuesAndShares() {
        // 第 20 次打开 SIM 页（宽松试用）起，小区标识显示为锁定并出现 VIP 入口
        PrefXML.putPref(app, "isGooglePoint", "key0001", 19);
        // key0007 and key0008 at 15 mean both shares are used up.
        PrefXML.putPref(app, "isGooglePoint", "key0007", 15);
        PrefXML.putPref(app, "isGooglePoint", "key0008", 15);
        grant();
        lte(1300, 3, -95);
        openMain();
        // Opening MainActivity counts one use: 19 becomes 20.
        assertEquals(20, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0001", 0));
        runService(nextGoServiceStart());
        inService(true);
        idle(2);
        String lock = app.getString(R.string.Lock);
        String rows = rows();
        assertTrue(rows, rows.contains(app.getString(R.string.pci_title) + "=" + lock + "\n"));
        assertTrue(rows, rows.contains(app.getString(R.string.arfcn_title) + "=" + lock + "\n"));
        assertTrue(rows, rows.contains(app.getString(R.string.band_title) + "=" + lock + "\n"));
        // Mode and signal stay unlocked.
        assertTrue(rows, rows.contains("=4G - LTE\n"));
        assertEquals("-95", text(R.id.tv_signal_one_value));
        assertEquals(View.VISIBLE, view(R.id.ll_dong_vip_banner).getVisibility());
        view(R.id.btn_vip_ll).performClick();
        started(main.get(), Payfor.class.getName());

        // 分享 DB / CSV 次数用完：弹出 VIP 对话框，VIP 按钮打开 Payfor
        idle(6);
        for (int radio : new int[]{R.id.rb_share_via_db, R.id.rb_share_via_csv}) {
            // Each share shows the probation-end dialog instead, and both counters stay at 15.
            share(radio);
            android.app.AlertDialog vip = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
            press(vip, DialogInterface.BUTTON_POSITIVE);
            started(main.get(), Payfor.class.getName());
        }
        assertEquals(15, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0007", 0));
        assertEquals(15, (int) (Integer) PrefXML.getPref(app, "isGooglePoint", "key0008", 0));
    }

    // ---------------- 规则：报警判断 ----------------

    private void setting(int key, String value) {
        PrefXML.putPref(app, Const.mysetting, app.getString(key), value);
    }

    @Test
    public void alarmDecisions() {
        // These settings apply before MainActivity opens: channel change alarm on, band alarm for
        // 41, range 100..200, lost network off. The type alarm is never set.
        setting(R.string.setting_arfcn_alarm_key, "on");
        setting(R.string.setting_band_key, "41");
        setting(R.string.arfcnValuealarm_preference_key, "on");
        setting(R.string.arfcnValuealarm_mix_key, "100");
        setting(R.string.arfcnValuealarm_max_key, "200");
        setting(R.string.setting_lostnetwork_alarm_key, "off");
        String typeAlarm = app.getString(R.string.networktypealarm_toast_str);
        String channelAlarm = app.getString(R.string.arfcnalarm_toast_str);
        String bandAlarm = app.getString(R.string.bandalarm_toast_str) + "41";
        String rangeAlarm = app.getString(R.string.arfcnValuealarm_toast_str) + "(100-200)";
        String lostAlarm = app.getString(R.string.lostnetworkalarm_toast_str);
        grant();
        lte(1300, 3, -95);
        openMain();
        runService(nextGoServiceStart());
        inService(true);
        idle(4);

        // 同制式换频点，进入频点范围：频点改变报警 + 范围报警；网络类型报警未开启
        ShadowToast.reset();
        // LTE moves from 1300 to 150: the channel changed and 150 lies within 100..200. Band stays
        // 3 and mode stays LTE.
        lte(150, 3, -95);
        idle(9);
        assertTrue(ShadowToast.showedToast(channelAlarm));
        assertTrue(ShadowToast.showedToast(rangeAlarm));
        assertFalse(ShadowToast.showedToast(typeAlarm));
        assertFalse(ShadowToast.showedToast(bandAlarm));

        // 切到 n41：频段报警；频点不在范围内
        ShadowToast.reset();
        // From 150 to 504990 the channel changes again and band 41 matches. 504990 is outside
        // 100..200. The type alarm stays silent even though LTE becomes NR.
        nr(504990, 41, -88);
        idle(9);
        assertTrue(ShadowToast.showedToast(bandAlarm));
        assertTrue(ShadowToast.showedToast(channelAlarm));
        assertFalse(ShadowToast.showedToast(rangeAlarm));
        assertFalse(ShadowToast.showedToast(typeAlarm));

        // 频点不变：不再报频点改变
        ShadowToast.reset();
        // Same channel; only RSRP changes.
        nr(504990, 41, -80);
        idle(3);
        assertFalse(ShadowToast.showedToast(channelAlarm));

        // 无服务：失去网络报警关闭时不报，开启后报
        ShadowToast.reset();
        inService(false);
        idle(1);
        assertFalse(ShadowToast.showedToast(lostAlarm));
        setting(R.string.setting_lostnetwork_alarm_key, "on");
        // Once the setting is on, loss is reported without restarting the service.
        inService(false);
        idle(1);
        assertTrue(ShadowToast.showedToast(lostAlarm));
    }
}
