/*
 * Drives the GPS area end to end in Robolectric: MainActivity's GPS tab, the GoServiceGPS
 * recording service, the NMEA console, report and tables, record browser, track map, CEP test, GPS
 * settings, and the trial-limit locks. fix, sky and second push locations, GnssStatus and NMEA
 * through the shadow LocationManager. idle and waitUntil advance both looper time and real time,
 * because the app mixes Handler delays with System.currentTimeMillis checks. Activities and the
 * service built here are kept in fields so tearDown closes them. Results are checked on screen and
 * by querying the SQLite databases the app writes.
 */
package cn.quaretec.mobilesignal.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.GoServiceGPS;
import cn.quaretec.mobilesignal.GpsFragment;
import cn.quaretec.mobilesignal.GpsNmeaData;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.SettingFragmentGps;
import cn.quaretec.mobilesignal.ViewDataGPS;
import cn.quaretec.mobilesignal.ViewDataGPSInUsedInView;
import cn.quaretec.mobilesignal.ViewReportGPS;
import cn.quaretec.mobilesignal.ViewReportSatelliteContryInfo;
import cn.quaretec.mobilesignal.ViewReportSatelliteSingleInfo;
import cn.quaretec.mobilesignal.gpslist.GPSTrackBrowse;
import cn.quaretec.mobilesignal.map.CEPTest;
import cn.quaretec.mobilesignal.map.TrackerActivity;
import cn.quaretec.mobilesignal.tools.PrefXML;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SignalServer;

/**
 * GPS 页各项工作：从 MainActivity 的 GPS 选项卡进入，按应用打开各页面的方式点击，
 * 用 ShadowLocationManager 送定位、卫星状态和 NMEA。
 */
@RunWith(RobolectricTestRunner.class)
public class GpsAreaTest {

    private Application app;
    private LocationManager lm;
    /**
     * Every controller opened through open(), in opening order, so tearDown can close them newest
     * first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Built by openGpsTab from the service intent MainActivity starts; stays null in tests that
     * open pages directly.
     */
    private ServiceController<GoServiceGPS> service;
    /**
     * The MainActivity from openGpsTab; its shadow receives the pages the GPS tab starts.
     */
    private MainActivity main;
    /**
     * Root view of the GpsFragment inside MainActivity, set by openGpsTab; every tab lookup goes
     * through it.
     */
    private View tab;

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Fine location is granted up front, so the tab and service can register for GPS without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // AsyncTask 的后台部分排到主线程稍后执行（与真机一样在调用处之后运行，但结果确定）
        ShadowPausedAsyncTask.overrideExecutor(r -> new android.os.Handler(Looper.getMainLooper()).post(r));
        // FileProvider 按 authority 静态缓存根目录；每个测试的数据目录不同
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        // Closing from the newest screen back to the oldest pauses pages opened on top before the
        // ones beneath them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Destroys the service only when openGpsTab built it.
        if (service != null) {
            service.destroy();
        }
    }

    // ---------------- 辅助 ----------------

    /** 打开应用主界面，点底部 GPS 选项卡，并按应用的启动方式运行 GoServiceGPS */
    private void openGpsTab() {
        main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Clicking the bottom GPS tab is what makes MainActivity start GoServiceGPS.
        main.findViewById(R.id.ll_GPS).performClick();
        idle(1);
        Intent started;
        // Drains every started-service intent. Only the first GoServiceGPS intent is built, with
        // flags 0 and startId 1; later duplicates are skipped by the null check.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(GoServiceGPS.class.getName()) && service == null) {
                service = Robolectric.buildService(GoServiceGPS.class, started).create().startCommand(0, 1);
            }
        }
        assertNotNull("MainActivity 启动 GoServiceGPS", service);
        // The tab view is taken from the GpsFragment the fragment manager holds; if there were
        // several, the last one listed would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GpsFragment) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // laid out and can be drawn.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        screens.add(c);
        // idle(0) runs tasks already due, including AsyncTask work that setUp routes to the main
        // looper.
        idle(0);
        return c.get();
    }

    /** 离开后回到该页面（列表在 onResume 中刷新） */
    private void resume(Activity a) {
        for (ActivityController<?> c : screens) {
            // A pause and resume pair runs the page's onResume refresh without rebuilding it, so
            // list adapters pick up new files.
            if (c.get() == a) c.pause().resume();
        }
        idle(0);
    }

    /** 打开 from 最近启动的页面（应按 cls 启动） */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the oldest intent started from this activity; the class check catches a
        // different page having been opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * Drains the stopped-service queue until it finds the class; entries read before a match are
     * lost to later calls.
     */
    private boolean stopped(Class<?> service) {
        Intent i;
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            if (i.getComponent().getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    private static void idle(int seconds) {
        try {
            // A 60 ms real sleep lets background threads post their results before the looper runs
            // them.
            Thread.sleep(60);
        } catch (InterruptedException ignored) {
        }
        // Advances looper time by the given seconds; idle(0) only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** 按真实时间等待（应用用 System.currentTimeMillis 计时），期间主线程照常运行 */
    private static void waitUntil(BooleanSupplier done) {
        // Gives up after 25 s of real time; each turn sleeps 250 ms and advances the looper by the
        // same amount, and the final assert makes a timeout fail.
        long end = System.currentTimeMillis() + 25000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }

    private void fix(double lat, double lon) {
        // Every value the tab shows is fixed. For example, accuracy 4.5 and vertical 6 become
        // "4.5/6.0 m", and altitude 12.3, speed 1.5 and bearing 90 appear as shown in
        // liveSatellitesShowOnGpsTab.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(4.5f);
        l.setVerticalAccuracyMeters(6f);
        l.setAltitude(12.3);
        l.setSpeed(1.5f);
        l.setSpeedAccuracyMetersPerSecond(0.5f);
        l.setBearing(90f);
        l.setBearingAccuracyDegrees(10f);
        // Wall-clock time is used because the app measures fix gaps with System.currentTimeMillis.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    /** GPS 3(用) 5(见)，北斗 7(用)，Galileo 11(用)，GLONASS 2(C/N0 为 0，不可见) */
    private static GnssStatus sky() {
        // Arguments are constellation, svid, C/N0, elevation, azimuth, ephemeris, almanac,
        // used-in-fix, carrier flag, frequency. Used C/N0 average is (40+36+38)/3 = 38.0. Visible
        // adds GPS 5 at 30, giving (40+30+36+38)/4 = 36.0.
        return new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 40f, 45f, 90f, true, true, true, true, 1575.42e6f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 30f, 20f, 180f, true, true, false, true, 1575.42e6f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 7, 36f, 60f, 270f, true, true, true, true, 1561.098e6f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 11, 38f, 30f, 10f, true, true, true, true, 1575.42e6f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GLONASS, 2, 0f, 5f, 300f, false, true, false, false, 0f, false, 0f)
                .build();
    }

    /** 一秒：一个定位、一次卫星状态、GSA 与 GGA 语句 */
    private void second(double lat, double lon) {
        // Uses the standard sky from sky(); the three-argument form takes any status.
        second(lat, lon, sky());
    }

    private void second(double lat, double lon, GnssStatus status) {
        fix(lat, lon);
        shadowOf(lm).sendGnssStatus(status);
        // The GSA sentence carries PDOP 2.1, HDOP 1.2 and VDOP 1.7, shown as 2.1 and 1.2/1.7 and
        // stored as PDOP, HDOP and VDOP.
        shadowOf(lm).sendNmeaMessage("$GNGSA,A,3,03,07,11,,,,,,,,,,2.1,1.2,1.7*2B", System.currentTimeMillis());
        // The GGA sentence carries 19.2 m above mean sea level, shown and stored as the MSL
        // altitude.
        shadowOf(lm).sendNmeaMessage("$GPGGA,032739.0,3113.824,N,12128.422,E,1,03,1.2,19.2,M,-5.0,M,,*5B", System.currentTimeMillis());
        // 卫星状态与 NMEA 由 GpsFragment 的后台线程处理
        idle(0);
        try {
            // A 200 ms real sleep lets that thread finish before the looper runs what it posted.
            Thread.sleep(200);
        } catch (InterruptedException ignored) {
        }
        // idle(1) passes the tab's per-second refresh, and the following idle(0) runs anything
        // that refresh posted.
        idle(1);
        idle(0);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Path of the database the service writes now: files/<dBholderGps>/<name from MyApplication>.
     * It changes after every save.
     */
    private String currentDbPath() {
        return app.getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator
                + ((MyApplication) app).getDbNameGps();
    }

    /**
     * Opens read-only, reads the first column of the first row and always closes; the query must
     * return one numeric row.
     */
    private static int count(String dbPath, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /**
     * The app uses androidx dialogs for some prompts and platform dialogs for others; each helper
     * casts the latest dialog and fails if it is the other kind.
     */
    private static androidx.appcompat.app.AlertDialog latestX() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static android.app.AlertDialog latestA() {
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    // ---------------- 1 实时卫星 ----------------

    @Test
    public void liveSatellitesShowOnGpsTab() {
        openGpsTab();
        // First fix at 5300 ms, shown in whole seconds as 5秒 and stored as TTFF.
        shadowOf(lm).simulateGnssStatusFirstFix(5300);
        for (int i = 0; i < 3; i++) {
            second(31.2304, 121.4737);
        }
        assertEquals(app.getString(R.string.recording_state), text(tab, R.id.datasave_gps_tv));
        // Counts are used/visible per constellation. GPS 3 used and 5 seen give 1/2, BeiDou and
        // Galileo 1/1, and GLONASS 2 is not counted, so 0/0. The total is 3/4.
        assertEquals("1/2", text(tab, R.id.tv_count_gps));
        assertEquals("1/1", text(tab, R.id.tv_count_cn));
        assertEquals("1/1", text(tab, R.id.tv_count_eu));
        assertEquals("0/0", text(tab, R.id.tv_count_ru));
        assertEquals("3/4", text(tab, R.id.tv_count_info));
        assertEquals("31.2304", text(tab, R.id.tv_latitude_info));
        assertEquals("121.4737", text(tab, R.id.tv_longitude_info));
        assertEquals(app.getString(R.string.VALUE_LOCTYPE_GPS_SATELLITE), text(tab, R.id.tv_loctype_info));
        assertEquals("5秒", text(tab, R.id.tv_ttff_info));
        assertEquals("4.5/6.0 m", text(tab, R.id.tv_accuracy_info));
        assertEquals("12.3 m", text(tab, R.id.tv_altitude_info));
        assertEquals("19.2 m", text(tab, R.id.tv_altitude_msl_info));
        assertEquals("1.5 m/s", text(tab, R.id.tv_speed_info));
        assertEquals("90.0°", text(tab, R.id.tv_bearing_info));
        assertEquals("2.1", text(tab, R.id.tv_pdop_info));
        assertEquals("1.2/1.7", text(tab, R.id.tv_hvdop_info));
        // Used C/N0 averages 38.0 and visible 36.0, the figures worked out at sky().
        assertEquals("38.0", text(tab, R.id.tv_cn0_inused_value));
        assertEquals("36.0", text(tab, R.id.tv_cn0_inview_value));
        RecyclerView list = tab.findViewById(R.id.gnss_status_list);
        // Four rows: the GLONASS satellite is left out of the list as well.
        assertEquals(4, list.getAdapter().getItemCount());
        // The third row is BeiDou 7, with 1561.098 MHz shown rounded to one decimal.
        assertEquals("1561.1", text(list.getChildAt(2), R.id.type_satellite_cf));
        // 天空图：每颗可见卫星一个点和编号，参与定位的为绿色
        final List<String> labels = new ArrayList<>();
        final int[] usedDots = {0};
        // A recording Canvas: drawText collects labels and drawCircle counts green dots, so
        // drawing GpsSkyView reveals what it plotted without checking pixels.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                labels.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                if (paint.getColor() == android.graphics.Color.GREEN) usedDots[0]++;
            }
        };
        tab.findViewById(R.id.GpsSkyView).draw(canvas);
        // N is the north mark, then the four visible svids in list order.
        assertEquals(java.util.Arrays.asList("N", "3", "5", "7", "11"), labels);
        // Three green dots match the three satellites used in the fix.
        assertEquals(3, usedDots[0]);
        // C/N0 曲线：每秒一点（已用、可见两条）
        com.github.mikephil.charting.data.LineData chart =
                ((com.github.mikephil.charting.charts.LineChart) tab.findViewById(R.id.linechart_cn0)).getData();
        assertEquals(2, chart.getDataSetCount());
        com.github.mikephil.charting.data.LineDataSet usedLine = (com.github.mikephil.charting.data.LineDataSet) chart.getDataSetByIndex(0);
        com.github.mikephil.charting.data.LineDataSet viewLine = (com.github.mikephil.charting.data.LineDataSet) chart.getDataSetByIndex(1);
        // At least one point per second() call; index 0 is the first second.
        assertTrue(usedLine.getEntryCount() >= 3);
        assertEquals(38f, usedLine.getEntryForIndex(0).getY(), 0.01f);
        assertEquals(36f, viewLine.getEntryForIndex(0).getY(), 0.01f);
        assertTrue(text(tab, R.id.log_lostgps_tv).contains(app.getString(R.string.loc_success)));

        // 10 秒以上没有新定位（应用按系统时钟计时）：记为定位丢失
        waitUntil(() -> text(tab, R.id.log_lostgps_tv).contains(app.getString(R.string.loc_lost)));
        // 恢复
        second(31.2305, 121.4738);
        second(31.2305, 121.4738);
        String log = text(tab, R.id.log_lostgps_tv);
        // A success entry written after the first loss entry shows the fix came back.
        assertTrue(log, log.lastIndexOf(app.getString(R.string.loc_success)) > log.indexOf(app.getString(R.string.loc_lost)));

        // 关闭测试：确认后停止服务、清空显示；再打开重新开始
        android.widget.Switch sw = tab.findViewById(R.id.gps_test_switch);
        sw.performClick();
        // Cancelling the confirm dialog leaves the switch on and the test running.
        latestX().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(sw.isChecked());
        sw.performClick();
        // Confirming stops GoServiceGPS, puts the N/A marker in the values, empties the list and
        // stores the test-off setting.
        latestX().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(stopped(GoServiceGPS.class));
        assertEquals(app.getString(R.string.stop_state), text(tab, R.id.datasave_gps_tv));
        assertEquals(Const.String_NA_Char, text(tab, R.id.tv_latitude_info));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.setting_gpsiftest_off),
                PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_gps_iftest_key), ""));
        // Switching on again starts the service right away and returns the label to the recording
        // state.
        sw.performClick();
        idle(0);
        assertEquals(GoServiceGPS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.recording_state), text(tab, R.id.datasave_gps_tv));
    }

    @Test
    public void satelliteOnThreeBandsCountsOnce() {
        openGpsTab();
        shadowOf(lm).simulateGnssStatusFirstFix(5300);
        // GPS 3 在 L1（参与定位）、L5、L2 三个频点上
        second(31.2304, 121.4737, new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 40f, 45f, 90f, true, true, true, true, 1575.42e6f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 35f, 45f, 90f, true, true, false, true, 1176.45e6f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 30f, 45f, 90f, true, true, false, true, 1227.6e6f, false, 0f)
                .build());
        // The same svid on three frequencies is counted once as visible and once as used, giving
        // 1/1 rather than 1/3.
        assertEquals("1/1", text(tab, R.id.tv_count_gps));
    }

    // ---------------- 2 记录 ----------------

    @Test
    public void sessionIsRecordedAndSaveStartsNewOne() {
        openGpsTab();
        shadowOf(lm).simulateGnssStatusFirstFix(5300);
        for (int i = 0; i < 3; i++) {
            second(31.2304, 121.4737);
        }
        String first = currentDbPath();
        // The file name holds an eight-digit date and hour, minute and second groups, so two
        // databases created within the same second would share a name.
        assertTrue(first, first.matches(".*/myDataGps/GPSInfo_\\d{8}_\\d{2}_\\d{2}_\\d{2}\\.db"));
        // Matches rows carrying every value sent by fix, GSA and GGA together; LocType 61 goes
        // with the satellite-fix label on the tab.
        assertTrue(count(first, "select count(*) from geopoint where LocType=61 and latitude='31.2304' and longitude='121.4737'"
                + " and latitude_sdk='31.2304' and accuracy_h=4.5 and altitude_msl=19.2 and PDOP=2.1 and HDOP=1.2 and VDOP=1.7"
                + " and InUsed=3 and InView=4") >= 2);
        // 每次卫星状态存 4 颗（C/N0 为 0 的不存）
        assertEquals(0, count(first, "select count(*) % 4 from satellite"));
        // GPS is satellitetypeid 1, and the carrier frequency is stored rounded to 1575.4.
        assertTrue(count(first, "select count(*) from satellite where satelliteid=3 and satellitetypeid=1 and cn0=40 and inused=1 and CF=1575.4") >= 3);
        assertTrue(count(first, "select count(*) from inuseinview where inuse=3 and inview=4 and gpsinuse=1 and gpsinview=2"
                + " and beidouinuse=1 and galileoinview=1 and glonassinview=0") >= 3);
        // lost=1 rows mark fix acquisition (reportFiguresComeFromTheRecording shows them as
        // success), so one row means one fix and no loss.
        assertEquals(1, count(first, "select count(*) from lost where lost=1"));
        // TTFF is stored in milliseconds, as passed to simulateGnssStatusFirstFix.
        assertEquals(1, count(first, "select count(*) from track where TTFF=5300"));

        // 保存：确认后新建数据库继续记录（库名按秒取时间）
        nextSecond();
        tab.findViewById(R.id.datasave_gps_btn_ll).performClick();
        latestX().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Four seconds of looper time let the save finish and the next database open before the
        // label and path are read.
        idle(4);
        assertEquals(app.getString(R.string.recording_state), text(tab, R.id.datasave_gps_tv));
        String next = currentDbPath();
        assertNotEquals(first, next);
        int before = count(first, "select count(*) from geopoint");
        second(31.2305, 121.4738);
        second(31.2305, 121.4738);
        assertTrue(count(next, "select count(*) from geopoint where latitude='31.2305'") >= 1);
        assertTrue(count(next, "select count(*) from satellite") >= 4);
        // The old database gets no new geopoint rows after the save.
        assertEquals(before, count(first, "select count(*) from geopoint"));
    }

    /** 库名按秒取系统时间：等到下一秒 */
    private static void nextSecond() {
        long from = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - from > 1100);
    }

    // ---------------- 3 分享 ----------------

    private Intent sharedStream(Activity from) {
        // The app shares through a chooser that wraps ACTION_SEND; the inner intent is returned
        // for its stream.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private List<String> csv(Intent send) throws Exception {
        // The exported file is read back from files/<dBholdercsv>, named by the URI's last path
        // segment.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File f = new File(app.getFilesDir(), Const.dBholdercsv + File.separator + uri.getLastPathSegment());
        return Files.readAllLines(f.toPath());
    }

    private void chooseShare(int radioId) {
        // Opens the share dialog, picks one radio option and confirms; idle(1) lets the export
        // finish before the chooser is read.
        tab.findViewById(R.id.sharedata_gps_btn_ll).performClick();
        androidx.appcompat.app.AlertDialog d = latestX();
        ((RadioButton) d.findViewById(radioId)).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    @Test
    public void sessionIsSharedAsDbOrCsv() throws Exception {
        openGpsTab();
        second(31.2304, 121.4737);
        second(31.2304, 121.4737);
        String name = ((MyApplication) app).getDbNameGps();

        chooseShare(R.id.rb_share_via_db);
        // Sharing the database adds a platform confirm dialog after the choice.
        latestA().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Uri db = sharedStream(main).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI ends with the current database name.
        assertEquals(name, db.getLastPathSegment());

        chooseShare(R.id.rb_share_gps_via_csv);
        List<String> gps = csv(sharedStream(main));
        assertTrue(gps.get(0), gps.get(0).contains("latitude,longitude"));
        assertTrue(gps.size() >= 3);
        // Values are written in double quotes.
        assertTrue(gps.get(1), gps.get(1).contains("\"31.2304\",\"121.4737\""));

        chooseShare(R.id.rb_share_satellite_via_csv);
        List<String> sat = csv(sharedStream(main));
        assertTrue(sat.get(0), sat.get(0).contains("satelliteid"));
        // A header plus at least eight rows: two seconds of four stored satellites each.
        assertTrue(sat.size() >= 9);

        // Each share type raises its own use counter from 0 to 1.
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0012", 0));
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0013", 0));
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0014", 0));
    }

    // ---------------- 4 NMEA ----------------

    @Test
    public void nmeaConsoleLogsPausesClearsAndShares() throws Exception {
        openGpsTab();
        tab.findViewById(R.id.nmea_gps_btn_ll).performClick();
        // The NMEA button starts GpsNmeaData from MainActivity.
        GpsNmeaData nmea = next(main, GpsNmeaData.class);
        shadowOf(lm).sendNmeaMessage("$GPGGA,032739.0,3113.824,N,12128.422,E,1,03,1.2,19.2,M,-5.0,M,,*5B", System.currentTimeMillis());
        shadowOf(lm).sendNmeaMessage("$GNGSA,A,3,03,07,11,,,,,,,,,,2.1,1.2,1.7*2B", System.currentTimeMillis());
        // 语句由后台线程写库，再回主线程显示
        waitUntil(() -> text(nmea.getWindow().getDecorView(), R.id.log_nmea_tv).contains("$GNGSA"));
        String log = text(nmea.getWindow().getDecorView(), R.id.log_nmea_tv);
        assertTrue(log, log.contains("$GPGGA,032739.0") && log.contains("$GNGSA"));
        String dbPath = nmea.getFilesDir() + "/" + Const.dBholderNmea + "/Nmea.db";
        // Both sentences are stored in files/<dBholderNmea>/Nmea.db.
        assertEquals(2, count(dbPath, "select count(*) from nmea where info like '$G%'"));

        // 暂停 / 继续滚动
        nmea.findViewById(R.id.scroll_nmea_ll).performClick();
        // Each click flips the scroll state, and the label names the action the next click will
        // take.
        assertEquals(nmea.getString(R.string.start_scroll_nmea_tv), text(nmea.getWindow().getDecorView(), R.id.tv_scroll_btn));
        nmea.findViewById(R.id.scroll_nmea_ll).performClick();
        assertEquals(nmea.getString(R.string.stop_scroll_nmea_tv), text(nmea.getWindow().getDecorView(), R.id.tv_scroll_btn));

        // 分享 CSV
        nmea.findViewById(R.id.share_nmea_ll).performClick();
        idle(0);
        List<String> lines = csv(sharedStream(nmea));
        assertEquals("id,time,info", lines.get(0));
        // A header plus the two stored sentences.
        assertEquals(3, lines.size());
        // Sharing NMEA raises key0015.
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0015", 0));

        // 双击清空
        nmea.findViewById(R.id.clear_nmea_ll).performClick();
        // The first click only shows a double-click hint; the second one clears the log.
        assertEquals(nmea.getString(R.string.toast_doubleclick_str), ShadowToast.getTextOfLatestToast());
        nmea.findViewById(R.id.clear_nmea_ll).performClick();
        assertEquals("", text(nmea.getWindow().getDecorView(), R.id.log_nmea_tv));
    }

    // ---------------- 5 报告与点表 ----------------

    @Test
    public void reportOpensWithSubPagesAndPointTable() {
        openGpsTab();
        shadowOf(lm).simulateGnssStatusFirstFix(5300);
        for (int i = 0; i < 3; i++) {
            second(31.2304, 121.4737);
        }
        tab.findViewById(R.id.viewreport_gps_btn_ll).performClick();
        ViewReportGPS report = next(main, ViewReportGPS.class);
        View r = report.getWindow().getDecorView();
        // Report averages match the live tab: 38.0 used and 36.0 visible.
        assertEquals("38.0", text(r, R.id.tv_cn0_inused_av_value));
        assertEquals("36.0", text(r, R.id.tv_cn0_inview_av_value));
        // GPS used: satellite 3 at 40 in each second gives average, max, min and spread 40, 40,
        // 40, 0. Visible adds GPS 5 at 30, giving 35, 40, 30, 10.
        assertEquals("40.0 | 40.0 | 40.0 | 0.0", text(r, R.id.tv_us_inused_info));
        assertEquals("35.0 | 40.0 | 30.0 | 10.0", text(r, R.id.tv_us_inview_info));
        // GLONASS never had a visible satellite, so its cell shows '-'.
        assertEquals("-", text(r, R.id.tv_ru_inview_info));
        // GPS share of the used total: 1 of 3 each second = 33.3%; of the visible total: 2 of 4 =
        // 50.0%.
        assertTrue(text(r, R.id.tv_us_inused_count_info).endsWith("|  33.3%"));
        assertTrue(text(r, R.id.tv_us_inview_count_info).endsWith("|  50.0%"));
        assertTrue(text(r, R.id.viewreport_lost_tv_title).endsWith("(TTFF:5秒)"));
        ListView lost = report.findViewById(R.id.lv_lostgps_report);
        // One state row: the first fix, with no loss.
        assertEquals(1, lost.getAdapter().getCount());
        // 正在记录：每 10 秒刷新
        String usedCount = text(r, R.id.tv_us_inused_count_info);
        // One more status changes the stored totals, so after idle(10) the count text must differ
        // from the copy taken before.
        shadowOf(lm).sendGnssStatus(sky());
        idle(10);
        idle(0);
        assertNotEquals(usedCount, text(r, R.id.tv_us_inused_count_info));

        // 星座明细：该星座每条卫星记录
        report.findViewById(R.id.contry_us_ll).performClick();
        ViewReportSatelliteContryInfo country = next(report, ViewReportSatelliteContryInfo.class);
        // The constellation page lists one row per stored GPS satellite record.
        int gpsRows = count(currentDbPath(), "select count(*) from satellite where satellitetypeid=1");
        assertEquals(gpsRows, ((ListView) country.findViewById(R.id.viewSatelliteSingleInfo_lv)).getAdapter().getCount());

        // 单颗卫星：列表第一行（GPS 5）
        ListView everyone = report.findViewById(R.id.lv_cn0_everyone);
        assertEquals(2, everyone.getAdapter().getCount());
        everyone.performItemClick(everyone.getAdapter().getView(0, null, everyone), 0, 0);
        ViewReportSatelliteSingleInfo single = next(report, ViewReportSatelliteSingleInfo.class);
        ListView singleList = single.findViewById(R.id.viewSatelliteSingleInfo_lv);
        // Satellite 5 holds half of the GPS rows, since each status stores satellites 3 and 5
        // once.
        assertEquals(gpsRows / 2, singleList.getAdapter().getCount());
        assertEquals("5", text(singleList.getAdapter().getView(0, null, singleList), R.id.type_satellite_id));

        // 使用/可见明细
        report.findViewById(R.id.inused_inview_info_tv).performClick();
        ViewDataGPSInUsedInView inuse = next(report, ViewDataGPSInUsedInView.class);
        ListView inuseList = inuse.findViewById(R.id.lv_viewdata_gps_inusedinview);
        // One row per inuseinview record.
        assertEquals(count(currentDbPath(), "select count(*) from inuseinview"), inuseList.getAdapter().getCount());
        View row = inuseList.getAdapter().getView(0, null, inuseList);
        // The first row shows the per-second counts: 3/4 in total and 1/2 for GPS.
        assertEquals("3/4", text(row, R.id.type_inusedinview_all_tv));
        assertEquals("1/2", text(row, R.id.type_inusedinview_us_tv));

        // 点表
        int points = count(currentDbPath(), "select count(*) from geopoint");
        report.findViewById(R.id.data_btn_iv).performClick();
        ViewDataGPS data = next(report, ViewDataGPS.class);
        ListView table = data.findViewById(R.id.listviewgps);
        // Footer views are excluded from the row count.
        assertTrue(table.getAdapter().getCount() - table.getFooterViewsCount() >= points);
        // Row points-1 is the last stored point; its values match the fix, NMEA and counts sent.
        View point = table.getAdapter().getView(points - 1, null, table);
        assertEquals("31.2304", text(point, R.id.latitude));
        assertEquals("19.2 m", text(point, R.id.altitude_msl));
        assertEquals("3/4", text(point, R.id.inusedinview));
    }

    // ---------------- 6 记录列表 ----------------

    /** 记录几秒后保存，返回保存前的库名（不含 .db） */
    private String recordAndSave() {
        second(31.2304, 121.4737);
        second(31.2304, 121.4737);
        String old = ((MyApplication) app).getDbNameGps();
        nextSecond();
        tab.findViewById(R.id.datasave_gps_btn_ll).performClick();
        latestX().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(4);
        // Drops the trailing ".db" (3 characters), because list rows show names without the
        // extension.
        return old.substring(0, old.length() - 3);
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void clickRow(ListView lv, int position) {
        // The row view and position are passed as the adapter gives them, so the list's own click
        // handler runs.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle(0);
    }

    private static List<String> names(ListView lv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row's ItemBean message is the display name without the extension.
            names.add(((cn.quaretec.mobilesignal.list.ItemBean) lv.getAdapter().getItem(i)).getMsg());
        }
        return names;
    }

    @Test
    public void recordingsAreBrowsedWithTheirActions() throws Exception {
        openGpsTab();
        String saved = recordAndSave();
        String gpsDir = app.getFilesDir() + File.separator + Const.dBholderGps + File.separator;
        // 更早的一次记录
        File older = new File(gpsDir + "GPSInfo_20240101_08_00_00.db");
        Files.copy(new File(gpsDir + saved + ".db").toPath(), older.toPath());
        // An older modification time puts this copy after the saved one in the newest-first list.
        older.setLastModified(System.currentTimeMillis() - 3600_000L);

        tab.findViewById(R.id.datalist_gps_btn_ll).performClick();
        GPSTrackBrowse browse = next(main, GPSTrackBrowse.class);
        ListView cache = list(browse, R.id.cachelist_gps);
        // 新的在前；正在记录的库不列出
        assertEquals(java.util.Arrays.asList(saved, "GPSInfo_20240101_08_00_00"), names(cache));

        // 报告
        clickRow(cache, 0);
        // Menu item 0 opens the report for the file path, marked db_from_history.
        shadowOf(latestA()).clickOnItem(0);
        Intent report = shadowOf(browse).getNextStartedActivity();
        assertEquals(ViewReportGPS.class.getName(), report.getComponent().getClassName());
        assertEquals(gpsDir + saved + ".db", report.getStringExtra("db_path"));
        assertEquals("db_from_history", report.getStringExtra("db_from"));

        // 地图（轨迹）、数据
        clickRow(cache, 0);
        // Item 1 opens TrackerActivity in mode 5, the whole-track mode used by the report's
        // tracker button.
        shadowOf(latestA()).clickOnItem(1);
        Intent map = shadowOf(browse).getNextStartedActivity();
        assertEquals(TrackerActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(5, map.getIntExtra("map_open_type", 0));
        clickRow(cache, 0);
        // Item 2 opens the point table.
        shadowOf(latestA()).clickOnItem(2);
        assertEquals(ViewDataGPS.class.getName(), shadowOf(browse).getNextStartedActivity().getComponent().getClassName());

        // 分享 DB、分享 CSV（定位数据）
        clickRow(cache, 0);
        // Item 4 shares the database file after a platform confirm dialog.
        shadowOf(latestA()).clickOnItem(4);
        idle(0);
        latestA().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(saved + ".db", ((Uri) sharedStream(browse).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        clickRow(cache, 0);
        // Item 5 exports the positioning data as CSV after an androidx confirm dialog.
        shadowOf(latestA()).clickOnItem(5);
        idle(0);
        latestX().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        List<String> gpsCsv = csv(sharedStream(browse));
        assertTrue(gpsCsv.get(0).contains("latitude,longitude"));
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0012", 0));
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0013", 0));

        // 重命名：名称_运营商_城市_地点_备注
        clickRow(cache, 0);
        // Item 6 renames. With only the city field filled, the name gains a single _Shanghai part,
        // so empty parts add nothing.
        shadowOf(latestA()).clickOnItem(6);
        idle(0);
        android.app.AlertDialog rename = latestA();
        ((TextView) rename.findViewById(R.id.ET_dialogrename_city)).setText("Shanghai");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(saved + "_Shanghai", names(cache).get(0));
        assertTrue(new File(gpsDir + saved + "_Shanghai.db").exists());

        // 删除
        clickRow(cache, 1);
        shadowOf(latestA()).clickOnItem(7);
        idle(0);
        latestA().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !older.exists() && cache.getAdapter().getCount() == 1);
        assertEquals(browse.getString(R.string.toast_del_successfully), ShadowToast.getTextOfLatestToast());

        // 保存到存储目录 Download/mySignalTest/myDataGps（经 MediaStore）
        // 真机的媒体库把未知扩展名当 application/octet-stream；Robolectric 的 FakeMediaProvider 要查 MimeTypeMap
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings();
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("db", "application/octet-stream");
        clickRow(cache, 0);
        // Item 3 moves the file to public storage through MediaStore; the cache copy is then
        // deleted and the list empties.
        shadowOf(latestA()).clickOnItem(3);
        idle(0);
        latestA().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !new File(gpsDir + saved + "_Shanghai.db").exists() && cache.getAdapter().getCount() == 0);
        assertEquals(browse.getString(R.string.toast_saved_successfully), ShadowToast.getTextOfLatestToast());
        // The first insert's values hold the public folder and the renamed file name.
        android.content.ContentValues moved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Download/mySignalTest/myDataGps/", moved.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(saved + "_Shanghai.db", moved.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0011", 0));

        // 多选：长按进入，全选，删除
        File a = new File(gpsDir + "GPSInfo_a.db");
        File b = new File(gpsDir + "GPSInfo_b.db");
        Files.copy(new File(currentDbPath()).toPath(), a.toPath());
        Files.copy(new File(currentDbPath()).toPath(), b.toPath());
        resume(browse);
        assertEquals(2, cache.getAdapter().getCount());
        // The long click starts multi-select, select-all marks both rows, and delete asks for
        // confirmation.
        cache.getOnItemLongClickListener().onItemLongClick(cache, cache.getChildAt(0), 0, 0);
        browse.findViewById(R.id.operate_select).performClick();
        browse.findViewById(R.id.operate_delete).performClick();
        idle(0);
        latestA().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !a.exists() && !b.exists() && cache.getAdapter().getCount() == 0);
        // Leaving multi-select after the delete removes the operate_select view.
        assertEquals(null, browse.findViewById(R.id.operate_select));

        // 存储列表：Download/mySignalTest/myDataGps 下已保存的记录，打开数据页
        File store = new File(Const.dbPathInStoreGPS);
        store.mkdirs();
        // A stored record under Const.dbPathInStoreGPS, the public folder the store tab lists.
        Files.copy(new File(currentDbPath()).toPath(), new File(store, "GPSInfo_stored.db").toPath());
        browse.findViewById(R.id.gps_tab_store_tv).performClick();
        idle(0);
        Fragment storeFragment = browse.getSupportFragmentManager().findFragmentByTag("gps_store_list");
        assertTrue(storeFragment.isVisible());
        ListView stored = storeFragment.getView().findViewById(R.id.cachelist);
        assertEquals(java.util.Collections.singletonList("GPSInfo_stored"), names(stored));
        clickRow(stored, 0);
        shadowOf(latestA()).clickOnItem(2);
        Intent data = shadowOf(browse).getNextStartedActivity();
        assertEquals(ViewDataGPS.class.getName(), data.getComponent().getClassName());
        // The store path plus the file name is passed as db_path.
        assertEquals(Const.dbPathInStoreGPS + "GPSInfo_stored.db", data.getStringExtra("db_path"));
        ViewDataGPS table = open(ViewDataGPS.class, data);
        assertTrue(((ListView) table.findViewById(R.id.listviewgps)).getAdapter().getCount() > 1);

        // 退出时清理 15 天以上的缓存记录
        browse.findViewById(R.id.gps_tab_cache_tv).performClick();
        File stale = new File(gpsDir + "GPSInfo_20200101_08_00_00.db");
        Files.copy(new File(currentDbPath()).toPath(), stale.toPath());
        // A modification time 20 days back is past the 15-day cleanup age.
        stale.setLastModified(System.currentTimeMillis() - 20 * 24 * 3600_000L);
        resume(browse);
        assertEquals(java.util.Collections.singletonList("GPSInfo_20200101_08_00_00"), names(cache));
        browse.onBackPressed();
        idle(0);
        // Going back with a stale record shows the cleanup dialog rather than closing at once.
        assertEquals(app.getString(R.string.dialog_title_auto_clear_data_str), shadowOf(latestA()).getTitle().toString());
        latestA().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !stale.exists());
        // Confirming deletes the stale file, then finishes the browser.
        assertTrue(browse.isFinishing());
    }

    // ---------------- 7 轨迹地图 ----------------

    private static List<com.baidu.mapapi.map.Overlay> overlays(Activity tracker) {
        // Every overlay currently on the tracker's map.
        return ((com.baidu.mapapi.map.MapView) tracker.findViewById(R.id.mvgaode)).getMap().getOverlays();
    }

    /**
     * The first Polyline among the overlays, or null when none is drawn.
     */
    private static com.baidu.mapapi.map.Polyline line(Activity tracker) {
        for (com.baidu.mapapi.map.Overlay o : overlays(tracker)) {
            if (o instanceof com.baidu.mapapi.map.Polyline) return (com.baidu.mapapi.map.Polyline) o;
        }
        return null;
    }

    /**
     * Marker positions in overlay order.
     */
    private static List<com.baidu.mapapi.model.LatLng> markers(Activity tracker) {
        List<com.baidu.mapapi.model.LatLng> l = new ArrayList<>();
        for (com.baidu.mapapi.map.Overlay o : overlays(tracker)) {
            if (o instanceof com.baidu.mapapi.map.Marker) l.add(((com.baidu.mapapi.map.Marker) o).getPosition());
        }
        return l;
    }

    private static String latLng(com.baidu.mapapi.model.LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    @Test
    public void trackShowsOnMapForGpsAndNetworkRecords() {
        openGpsTab();
        // 百度定位（地图用的坐标）每 3 秒一次
        second(31.2304, 121.4737);
        // idle(2) plus the second that second() idles spaces the fixes about three seconds apart.
        idle(2);
        second(31.2306, 121.4739);
        idle(2);
        second(31.2308, 121.4741);
        String db = currentDbPath();
        tab.findViewById(R.id.viewreport_gps_btn_ll).performClick();
        ViewReportGPS report = next(main, ViewReportGPS.class);

        // 5：整条轨迹（百度坐标 latitude_sdk/longitude_sdk），起点终点标记
        int points = count(db, "select count(*) from geopoint where latitude_sdk is not null and accuracy_h<2000");
        report.findViewById(R.id.tracker_btn_iv).performClick();
        TrackerActivity t5 = next(report, TrackerActivity.class);
        List<com.baidu.mapapi.model.LatLng> track = line(t5).getPoints();
        assertTrue(track.size() >= points);
        assertEquals("31.2304,121.4737", latLng(track.get(0)));
        assertEquals("31.2308,121.4741", latLng(track.get(track.size() - 1)));
        // The markers are exactly the first and last points of the line.
        assertEquals(java.util.Arrays.asList(track.get(0), track.get(track.size() - 1)), markers(t5));

        // 6：定位状态变化时刻前后的轨迹
        clickRow(report.findViewById(R.id.lv_lostgps_report), 0);
        TrackerActivity t6 = next(report, TrackerActivity.class);
        assertEquals("31.2304,121.4737", latLng(line(t6).getPoints().get(0)));
        assertTrue(line(t6).getPoints().size() >= 3);

        // 7：点表中的一行
        report.findViewById(R.id.data_btn_iv).performClick();
        ViewDataGPS data = next(report, ViewDataGPS.class);
        ListView table = data.findViewById(R.id.listviewgps);
        // Index of the last stored point, whose marker must sit at the third fix.
        int last = count(db, "select count(*) from geopoint") - 1;
        clickRow(table, last);
        TrackerActivity t7 = next(data, TrackerActivity.class);
        assertEquals("31.2308,121.4741", latLng(markers(t7).get(0)));

        // 1-4：网络记录（networkinfo，Radius<2000 的点），参数同网络页各入口
        String net = app.getFilesDir() + "/myData/CellInfo_track.db";
        new File(net).getParentFile().mkdirs();
        // DatabaseHelper creates the networkinfo table used below.
        SQLiteDatabase n = new cn.quaretec.mobilesignal.DatabaseHelper(app, net).getWritableDatabase();
        n.execSQL("insert into networkinfo (time, rsrp, latitude, longitude, Radius) values (100000, -75, '39.90', '116.40', 10)");
        n.execSQL("insert into networkinfo (time, rsrp, latitude, longitude, Radius) values (101000, -95, '39.91', '116.41', 10)");
        // Radius 3000 is above 2000, so mode 1 draws 3 of the 4 rows.
        n.execSQL("insert into networkinfo (time, rsrp, latitude, longitude, Radius) values (102000, -115, '39.92', '116.42', 3000)");
        n.execSQL("insert into networkinfo (time, rsrp, latitude, longitude, Radius) values (200000, -85, '39.95', '116.45', 10)");
        n.close();
        TrackerActivity t1 = open(TrackerActivity.class, tracker(net, 1));
        assertEquals(3, line(t1).getPoints().size());
        // Colouring by signal shows the colour legend and keeps the same points.
        t1.findViewById(R.id.tracker_color_by_signal_rb).performClick();
        idle(0);
        assertEquals(View.VISIBLE, t1.findViewById(R.id.ll_map_color_show).getVisibility());
        assertEquals(3, line(t1).getPoints().size());
        // 2/3：时段（停留不足 10 秒取前后 9 秒）
        TrackerActivity t2 = open(TrackerActivity.class, tracker(net, 2).putExtra("time", "101000").putExtra("holdtimemap", "2000"));
        assertEquals(3, line(t2).getPoints().size());
        // A 150000 ms hold from 100000 reaches the row at 200000, and all four rows are drawn,
        // including the one with Radius 3000.
        TrackerActivity t3 = open(TrackerActivity.class, tracker(net, 3).putExtra("time", "100000").putExtra("holdtimemap", "150000"));
        assertEquals(4, line(t3).getPoints().size());
        // 4：单点
        TrackerActivity t4 = open(TrackerActivity.class, tracker(net, 4).putExtra("time", "200000"));
        assertEquals("39.95,116.45", latLng(markers(t4).get(0)));
        // 没有点：提示暂无轨迹
        TrackerActivity t0 = open(TrackerActivity.class, tracker(net, 4).putExtra("time", "1"));
        assertEquals(app.getString(R.string.map_search_fail_str), ((com.baidu.mapapi.map.Text) overlays(t0).get(0)).getText());
    }

    private Intent tracker(String path, int type) {
        // Extras as the network pages pass them: file name, full path and open mode.
        return new Intent(app, TrackerActivity.class).putExtra("db_name", new File(path).getName())
                .putExtra("db_path", path).putExtra("map_open_type", type);
    }

    // ---------------- 8 CEP ----------------

    @Test
    public void cepTestCountsFixesInsideTheCircle() {
        openGpsTab();
        tab.findViewById(R.id.cep_gps_btn_ll).performClick();
        CEPTest cep = next(main, CEPTest.class);
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) cep.findViewById(R.id.mvgaode_cep)).getMap();
        // Tapping the map sets the circle centre; start is refused without it.
        map.getOnMapClickListener().onMapClick(new com.baidu.mapapi.model.LatLng(31.2304, 121.4737));
        ((TextView) cep.findViewById(R.id.cep_radius_et)).setText("10");
        ((TextView) cep.findViewById(R.id.cep_percent_et)).setText("60");
        ((TextView) cep.findViewById(R.id.timer_et)).setText("1");
        cep.findViewById(R.id.start_cep_ll).performClick();
        assertEquals(cep.getString(R.string.stop_cep_btn), text(cep.getWindow().getDecorView(), R.id.start_cep_tv));
        fix(31.2304, 121.4737);
        idle(1);
        // 0.00005° of latitude is about 5.6 m, inside the 10 m circle; 0.001° is about 111 m,
        // outside.
        fix(31.23045, 121.4737);
        idle(1);
        fix(31.2314, 121.4737);
        idle(1);
        // 3 个定位点中 2 个在 10 米圆内：67% ≥ 60%，通过
        String result = text(cep.getWindow().getDecorView(), R.id.cep_result_tv);
        // 2 of 3 is 66.7%, shown as 67%, which meets the 60% target.
        assertTrue(result, result.contains(cep.getString(R.string.cep_test_pass_str) + "CEP:67%<=10米"));
        assertTrue(result, result.contains("已达标数:2个，未达标数:1个"));
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0016", 0));
        com.baidu.mapapi.map.Circle circle = null;
        for (com.baidu.mapapi.map.Overlay o : map.getOverlays()) {
            if (o instanceof com.baidu.mapapi.map.Circle) circle = (com.baidu.mapapi.map.Circle) o;
        }
        // The drawn circle follows the entered radius of 10 m.
        assertEquals(10, circle.getRadius());
        // Clicking again stops the test and restores the start label.
        cep.findViewById(R.id.start_cep_ll).performClick();
        assertEquals(cep.getString(R.string.str_CEPTest_end), text(cep.getWindow().getDecorView(), R.id.test_timer_cep_tv));
        assertEquals(cep.getString(R.string.start_cep_btn), text(cep.getWindow().getDecorView(), R.id.start_cep_tv));
    }

    // ---------------- 9 GPS 设置 ----------------

    @Test
    public void lostFixAlarmFollowsGpsSetting() {
        openGpsTab();
        tab.findViewById(R.id.settings_gps_btn_ll).performClick();
        SettingFragmentGps settings = next(main, SettingFragmentGps.class);
        android.preference.PreferenceFragment prefs = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentById(R.id.fragment_main);
        ListView lv = prefs.getView().findViewById(android.R.id.list);
        // The first preference row is the lost-fix alarm; choosing item 0 stores the on value and
        // updates the summary.
        clickRow(lv, 0);
        shadowOf(latestA()).clickOnItem(0);
        idle(0);
        assertEquals(app.getString(R.string.setting_lostgps_alarm_on_value),
                PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_lostgps_alarm_key), ""));
        assertEquals(app.getString(R.string.setting_lostgps_alarm_on), prefs.findPreference(app.getString(R.string.setting_lostgps_alarm_key)).getSummary());
        settings.findViewById(R.id.back_iv).performClick();

        second(31.2304, 121.4737);
        // One second of data and then no further fix; the alarm toast must appear within
        // waitUntil's 25 s.
        waitUntil(() -> app.getString(R.string.lostgps_toast_str).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------- 10 试用次数 ----------------

    @Test
    public void trialUsesAreCountedWhileUnderTheLimit() {
        openGpsTab();
        second(31.2304, 121.4737);
        // The first tab update counts one use under key0002.
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0002", 0));
        assertEquals("1/1", text(tab, R.id.tv_count_cn));
        // Below the limit the VIP banner stays hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        tab.findViewById(R.id.viewreport_gps_btn_ll).performClick();
        ViewReportGPS report = next(main, ViewReportGPS.class);
        // Opening the report counts under key0009, and the point table under key0010.
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0009", 0));
        report.findViewById(R.id.data_btn_iv).performClick();
        next(report, ViewDataGPS.class);
        assertEquals(1, PrefXML.getPref(app, "isGooglePoint", "key0010", 0));
    }

    // ================= 规则 =================

    /** 已知内容的 GPS 记录库 */
    private String knownDb() {
        String path = app.getFilesDir() + File.separator + Const.dBholderGps + File.separator + "GPSInfo_known.db";
        new File(path).getParentFile().mkdirs();
        // DatabaseHelperGPS creates the GPS schema in the new file.
        SQLiteDatabase db = new cn.quaretec.mobilesignal.DatabaseHelperGPS(app, path).getWritableDatabase();
        // 数值按应用的写法以字符串写入
        String[][] sats = {
                {"1", "3", "40.0", "1"}, {"1", "3", "44.0", "1"}, {"1", "5", "30.5", "0"}, {"1", "5", "9.5", "0"},
                {"5", "7", "35.0", "1"}, {"5", "7", "25.0", "0"}};
        // Rows hold type, svid, C/N0 and used. GPS (type 1) used 40 and 44 give average 42, spread
        // 4. GPS visible 40, 44, 30.5, 9.5 give average 31.0 and min 9.5, which needs numeric
        // comparison because as text "9.5" sorts above "44.0".
        for (String[] v : sats) {
            android.content.ContentValues c = new android.content.ContentValues();
            c.put("time", 1000);
            c.put("satellitetypeid", v[0]);
            c.put("satelliteid", v[1]);
            c.put("cn0", v[2]);
            c.put("inused", Integer.parseInt(v[3]));
            c.put("CF", "1575.4");
            c.put("Azimuth", "90");
            c.put("Elevation", "45");
            db.insert("satellite", null, c);
        }
        // Used totals 3+1 = 4 with GPS 2+1 = 3, giving 75.0%. Visible totals 5+2 = 7 with GPS 3+1
        // = 4, giving 57.1%. BeiDou: 1 of 4 used = 25.0%, 3 of 7 visible = 42.9%.
        db.execSQL("insert into inuseinview (time, inuse, inview, gpsinuse, gpsinview, beidouinuse, beidouinview) values (1000, 3, 5, 2, 3, 1, 2)");
        db.execSQL("insert into inuseinview (time, inuse, inview, gpsinuse, gpsinview, beidouinuse, beidouinview) values (2000, 1, 2, 1, 1, 0, 1)");
        // Point C/N0 averages: used (40+36)/2 = 38.0 and visible (30+35)/2 = 32.5; the last
        // point's time 136000 ends the final state.
        db.execSQL("insert into geopoint (time, LocType, latitude_sdk, longitude_sdk, accuracy_h, InUsed, InView, InUsed_cn0, InView_cn0) values (1000, '61', '31.23', '121.47', '5.0', 3, 5, '40.0', '30.0')");
        db.execSQL("insert into geopoint (time, LocType, latitude_sdk, longitude_sdk, accuracy_h, InUsed, InView, InUsed_cn0, InView_cn0) values (136000, '61', '31.24', '121.48', '5.0', 1, 2, '36.0', '35.0')");
        // States: success at 1000, loss at 61000, success at 76000. Durations are 60000 ms (1分0秒),
        // 15000 ms (15秒), and 136000 − 76000 = 60000 ms (1分0秒).
        db.execSQL("insert into lost (time, lost) values (1000, 1)");
        db.execSQL("insert into lost (time, lost) values (61000, 0)");
        db.execSQL("insert into lost (time, lost) values (76000, 1)");
        db.execSQL("insert into track (TTFF) values (5300)");
        db.close();
        return path;
    }

    /** 按记录列表打开历史记录报告的方式 */
    private ViewReportGPS openReport(String path) {
        // Extras match those the record browser passes for a history report.
        return open(ViewReportGPS.class, new Intent(app, ViewReportGPS.class).putExtra("db_from", "db_from_history")
                .putExtra("db_name", new File(path).getName()).putExtra("db_path", path));
    }

    @Test
    public void reportFiguresComeFromTheRecording() {
        ViewReportGPS report = openReport(knownDb());
        View r = report.getWindow().getDecorView();
        // C/N0 均|大|小|差，按数值比较（9.5 < 30.5）
        assertEquals("42.0 | 44.0 | 40.0 | 4.0", text(r, R.id.tv_us_inused_info));
        assertEquals("31.0 | 44.0 | 9.5 | 34.5", text(r, R.id.tv_us_inview_info));
        // BeiDou (type 5) used only 35; visible 35 and 25 average 30 with spread 10.
        assertEquals("35.0 | 35.0 | 35.0 | 0.0", text(r, R.id.tv_cn_inused_info));
        assertEquals("30.0 | 35.0 | 25.0 | 10.0", text(r, R.id.tv_cn_inview_info));
        // No Galileo rows, so '-'.
        assertEquals("-", text(r, R.id.tv_eu_inview_info));
        // 使用/可见数合计与占比
        assertEquals("3  |  75.0%", text(r, R.id.tv_us_inused_count_info));
        assertEquals("4  |  57.1%", text(r, R.id.tv_us_inview_count_info));
        assertEquals("1  |  25.0%", text(r, R.id.tv_cn_inused_count_info));
        assertEquals("3  |  42.9%", text(r, R.id.tv_cn_inview_count_info));
        com.github.mikephil.charting.data.PieDataSet used =
                ((com.github.mikephil.charting.charts.PieChart) report.findViewById(R.id.pie_chart_inused)).getData().getDataSet();
        // Two slices: gps with 3 used and BeiDou with 1.
        assertEquals(2, used.getEntryCount());
        assertEquals("gps", used.getEntryForIndex(0).getLabel());
        assertEquals(3f, used.getEntryForIndex(0).getValue(), 0f);
        // 定位点平均 C/N0
        assertEquals("38.0", text(r, R.id.tv_cn0_inused_av_value));
        assertEquals("32.5", text(r, R.id.tv_cn0_inview_av_value));
        // 每颗卫星（GPS）：5 号只在可见中
        ListView everyone = report.findViewById(R.id.lv_cn0_everyone);
        View sat5 = everyone.getAdapter().getView(0, null, everyone);
        assertEquals("5", text(sat5, R.id.type_satellite_id));
        // Satellite 5 is only visible: 30.5 and 9.5 average 20.0 with spread 21.0.
        assertEquals("20.0 | 30.5 | 9.5 | 21.0", text(sat5, R.id.tv_inview_info));
        assertEquals("-", text(sat5, R.id.tv_inused_info));
        // 定位状态段及持续时间（最后一段到最后一个定位点），TTFF
        ListView lost = report.findViewById(R.id.lv_lostgps_report);
        assertEquals(3, lost.getAdapter().getCount());
        String[][] rows = {{"定位成功", "1分0秒"}, {"定位丢失", "15秒"}, {"定位成功", "1分0秒"}};
        for (int i = 0; i < 3; i++) {
            View row = lost.getAdapter().getView(i, null, lost);
            assertEquals(rows[i][0], text(row, R.id.info_lost_gps));
            assertEquals(rows[i][1], text(row, R.id.str_holdtime));
        }
        assertTrue(text(r, R.id.viewreport_lost_tv_title).endsWith("(TTFF:5秒)"));
    }

    @Test
    public void cepPassesOnlyWhenEnoughFixesAreInside() {
        // CEPTest is opened directly here, without the GPS tab or service.
        CEPTest cep = open(CEPTest.class, new Intent(app, CEPTest.class));
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) cep.findViewById(R.id.mvgaode_cep)).getMap();
        // 未选中心点不能开始
        cep.findViewById(R.id.start_cep_ll).performClick();
        // With no centre chosen, start only shows the add-mark toast and keeps the start label.
        assertEquals(cep.getString(R.string.toast_CEPTest_add_mark), ShadowToast.getTextOfLatestToast());
        assertEquals(cep.getString(R.string.start_cep_btn), text(cep.getWindow().getDecorView(), R.id.start_cep_tv));

        map.getOnMapClickListener().onMapClick(new com.baidu.mapapi.model.LatLng(39.9, 116.4));
        ((TextView) cep.findViewById(R.id.cep_radius_et)).setText("5");
        ((TextView) cep.findViewById(R.id.cep_percent_et)).setText("50");
        ((TextView) cep.findViewById(R.id.timer_et)).setText("1");
        cep.findViewById(R.id.start_cep_ll).performClick();
        fix(39.9, 116.4);          // 圆心
        idle(1);
        fix(39.9001, 116.4);       // 约 11 米
        idle(1);
        fix(39.90003, 116.4);      // 约 3.3 米
        idle(1);
        fix(39.9, 116.4002);       // 约 17 米
        idle(1);
        // 2/4 = 50%，不低于 50%：通过
        String result = text(cep.getWindow().getDecorView(), R.id.cep_result_tv);
        // The absence of the fail text is checked as well, because the fail label contains the
        // pass label.
        assertTrue(result, result.contains("通过CEP:50%<=5米") && !result.contains("不通过"));
        fix(39.9, 116.4003);       // 约 26 米：2/5 = 40%
        idle(1);
        result = text(cep.getWindow().getDecorView(), R.id.cep_result_tv);
        // A fifth fix about 26 m away drops the share to 2 of 5 = 40%, below 50%, so the result
        // flips to fail.
        assertTrue(result, result.contains("不通过CEP:40%<=5米"));
        // 到时自动结束
        idle(60);
        assertEquals(cep.getString(R.string.str_CEPTest_end), text(cep.getWindow().getDecorView(), R.id.test_timer_cep_tv));
        assertEquals(cep.getString(R.string.start_cep_btn), text(cep.getWindow().getDecorView(), R.id.start_cep_tv));
    }

    /** 试用次数用完的提示框：开通 VIP 打开 Payfor */
    private void vipDialogOpensPayfor(Activity from) {
        android.app.AlertDialog d = latestA();
        assertEquals(app.getString(R.string.str_vip_banner_probation_end), shadowOf(d).getTitle().toString());
        // The positive button opens Payfor from the page that showed the dialog.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(cn.quaretec.mobilesignal.php.Payfor.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsTabLocksValuesPastKey0002() {
        // key0002 at 15 opens the tab in its locked state.
        PrefXML.putPref(app, "isGooglePoint", "key0002", 15);
        openGpsTab();
        second(31.2304, 121.4737);
        second(31.2304, 121.4737);
        String lock = app.getString(R.string.Lock);
        // While locked only GPS counts, coordinates and satellite ids stay readable.
        assertEquals("1/2", text(tab, R.id.tv_count_gps));
        assertEquals(lock, text(tab, R.id.tv_count_cn));
        assertEquals(lock, text(tab, R.id.tv_count_eu));
        assertEquals(lock, text(tab, R.id.tv_count_ru));
        assertEquals(lock, text(tab, R.id.tv_accuracy_info));
        assertEquals(lock, text(tab, R.id.tv_altitude_msl_info));
        assertEquals(lock, text(tab, R.id.tv_pdop_info));
        assertEquals("31.2304", text(tab, R.id.tv_latitude_info));
        RecyclerView list = tab.findViewById(R.id.gnss_status_list);
        View row = list.getChildAt(0);
        assertEquals("3", text(row, R.id.type_satellite_id));
        assertEquals(lock, text(row, R.id.type_satellite_cn0));
        assertEquals(lock, text(row, R.id.type_satellite_cf));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        // The banner's VIP button opens Payfor.
        tab.findViewById(R.id.btn_vip_ll).performClick();
        assertEquals(cn.quaretec.mobilesignal.php.Payfor.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingLocksPastKeys0012To0015() {
        PrefXML.putPref(app, "isGooglePoint", "key0012", 15);
        PrefXML.putPref(app, "isGooglePoint", "key0013", 15);
        PrefXML.putPref(app, "isGooglePoint", "key0014", 15);
        PrefXML.putPref(app, "isGooglePoint", "key0015", 15);
        openGpsTab();
        second(31.2304, 121.4737);
        // Each share choice shows the trial-end dialog instead of sharing.
        for (int rb : new int[]{R.id.rb_share_via_db, R.id.rb_share_gps_via_csv, R.id.rb_share_satellite_via_csv}) {
            chooseShare(rb);
            vipDialogOpensPayfor(main);
        }
        // 没有分享：次数不变，没有导出 CSV
        assertEquals(15, PrefXML.getPref(app, "isGooglePoint", "key0012", 0));
        assertEquals(15, PrefXML.getPref(app, "isGooglePoint", "key0013", 0));
        assertEquals(15, PrefXML.getPref(app, "isGooglePoint", "key0014", 0));
        // No exported CSV exists afterwards.
        assertFalse(new File(app.getFilesDir(), Const.dBholdercsv).exists() && new File(app.getFilesDir(), Const.dBholdercsv).list().length > 0);
        tab.findViewById(R.id.nmea_gps_btn_ll).performClick();
        GpsNmeaData nmea = next(main, GpsNmeaData.class);
        nmea.findViewById(R.id.share_nmea_ll).performClick();
        vipDialogOpensPayfor(nmea);
        assertEquals(15, PrefXML.getPref(app, "isGooglePoint", "key0015", 0));
    }

    @Test
    public void reportAndPointTableLockPastKeys0009And0010() {
        // 第二档试用：报告 5 次
        PrefXML.putPref(app, "isGooglePHP", "key37", 2);
        // Five recorded report uses on that tier open the report locked.
        PrefXML.putPref(app, "isGooglePoint", "key0009", 5);
        String path = knownDb();
        String lock = app.getString(R.string.Lock);
        ViewReportGPS report = openReport(path);
        View r = report.getWindow().getDecorView();
        assertEquals(lock, text(r, R.id.tv_us_inused_info));
        assertEquals(lock, text(r, R.id.tv_us_inview_count_info));
        ListView lost = report.findViewById(R.id.lv_lostgps_report);
        assertEquals(lock, text(lost.getAdapter().getView(0, null, lost), R.id.info_lost_gps));
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_dong_vip_banner).getVisibility());
        report.findViewById(R.id.contry_us_ll).performClick();
        ViewReportSatelliteContryInfo country = next(report, ViewReportSatelliteContryInfo.class);
        ListView cl = country.findViewById(R.id.viewSatelliteSingleInfo_lv);
        assertEquals(lock, text(cl.getAdapter().getView(0, null, cl), R.id.type_satellite_cn0));
        report.findViewById(R.id.btn_vip_ll).performClick();
        assertEquals(cn.quaretec.mobilesignal.php.Payfor.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // 点表：第二档 3 次
        PrefXML.putPref(app, "isGooglePoint", "key0010", 3);
        report.findViewById(R.id.data_btn_iv).performClick();
        ViewDataGPS data = next(report, ViewDataGPS.class);
        ListView table = data.findViewById(R.id.listviewgps);
        View point = table.getAdapter().getView(0, null, table);
        // The table opened past its limit shows Lock in the C/N0 and count cells.
        assertEquals(lock, text(point, R.id.inused_cn0));
        assertEquals(lock, text(point, R.id.inusedinview));
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_dong_vip_banner).getVisibility());
    }

    @Test
    public void savingToStoreAndCepLockPastKeys0011And0016() throws Exception {
        PrefXML.putPref(app, "isGooglePoint", "key0011", 15);
        PrefXML.putPref(app, "isGooglePoint", "key0016", 15);
        openGpsTab();
        knownDb();
        tab.findViewById(R.id.datalist_gps_btn_ll).performClick();
        GPSTrackBrowse browse = next(main, GPSTrackBrowse.class);
        ListView cache = list(browse, R.id.cachelist_gps);
        // knownDb runs after the tab has started, so GPSInfo_known is a separate cache row, found
        // by name.
        int row = names(cache).indexOf("GPSInfo_known");
        clickRow(cache, row);
        // Item 3, saving to public storage, is refused past key0011.
        shadowOf(latestA()).clickOnItem(3);
        idle(0);
        vipDialogOpensPayfor(browse);
        // A refused save leaves the cache file in place.
        assertTrue(new File(app.getFilesDir() + "/" + Const.dBholderGps + "/GPSInfo_known.db").exists());

        tab.findViewById(R.id.cep_gps_btn_ll).performClick();
        CEPTest cep = next(main, CEPTest.class);
        ((com.baidu.mapapi.map.MapView) cep.findViewById(R.id.mvgaode_cep)).getMap().getOnMapClickListener()
                .onMapClick(new com.baidu.mapapi.model.LatLng(39.9, 116.4));
        // Even with a centre set, start is refused and the button keeps its start label.
        cep.findViewById(R.id.start_cep_ll).performClick();
        vipDialogOpensPayfor(cep);
        assertEquals(cep.getString(R.string.start_cep_btn), text(cep.getWindow().getDecorView(), R.id.start_cep_tv));
    }
}
