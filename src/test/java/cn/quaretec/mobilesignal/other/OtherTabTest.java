/*
 * Runs the main screen under Robolectric against the local SignalServer and checks the Other tab.
 * startMain builds MainActivity and polls until its startup requests have written 1 to both the
 * map-parameter pref and the ad pref. openOtherTab then switches to the tab. The first test seeds
 * a stored user name, checks the membership post and the feed-ad request, taps each tool row and
 * checks which activity each one starts, and checks how the mock-location row behaves with and
 * without location permission. The second test sets the map parameter to 0 and expects the mock
 * row to be gone. tearDown destroys whatever startMain built.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.OtherFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.deviceinfo.DeviceInfoTest;
import cn.quaretec.mobilesignal.other.inflator.InflatorMainActivity;
import cn.quaretec.mobilesignal.other.inflatorbigfiles.Inflatorbigfile;
import cn.quaretec.mobilesignal.other.mock.MockLocationMain;
import cn.quaretec.mobilesignal.other.ping.PingTest;
import cn.quaretec.mobilesignal.other.qrcode.QrcodeTest;
import cn.quaretec.mobilesignal.other.speedtest.SpeedTestMain;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/** 主界面的“其它”页：各工具行打开各自页面，模拟位置行随地图参数隐藏，信息流广告，已存用户的会员查询 */
@RunWith(RobolectricTestRunner.class)
public class OtherTabTest {
    /**
     * Same application context that PrefXML reads and writes, so prefs seeded here are the ones
     * the activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned only by startMain, and tearDown dereferences it, so every test must call startMain
     * or tearDown fails with a NullPointerException.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any activity exists, because MainActivity sends
        // requests as soon as it is set up.
        SignalServer.start();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /**
     * Polls up to 300 times with 20 ms sleeps, about six seconds. It runs the main looper on each
     * round so that results posted from background work reach the UI, and the final assert fails
     * the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View v) {
        // Advancing the looper clock before every click keeps clicks made in quick succession, as
        // in the row loop, from being dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 防抖点击的间隔
        // performClick returns true only when a click listener is attached, so this also proves
        // the view is wired.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** 启动主界面，等启动时的服务器请求（地图参数、广告开关）答完 */
    private MainActivity startMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both prefs default to -1 here, so the condition holds only after the startup answers
        // have been stored as 1.
        waitFor(() -> (int) PrefXML.getPref(app, "xml_bridge", "xml_bridge_map_param", -1) == 1
                && (int) PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad", -1) == 1);
        return main.get();
    }

    private OtherFragment openOtherTab(MainActivity a) {
        click(a.findViewById(R.id.ll_other));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The isResumed check picks the instance that is actually showing after the tab
            // switch, not just any OtherFragment held by the manager.
            if (f instanceof OtherFragment && f.isResumed()) {
                return (OtherFragment) f;
            }
        }
        throw new AssertionError("“其它”页没有显示");
    }

    /** 点一行，返回应用请求打开的页面 */
    private ShadowActivity.IntentForResult tap(MainActivity a, OtherFragment tab, int rowId) {
        // Empties the queue of started intents so the lookup after the click returns what this tap
        // started, not what an earlier tap left behind.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        View row = tab.getView().findViewById(rowId);
        // Tapping a hidden row would still fire its listener, so visibility is asserted first to
        // keep the test honest.
        assertEquals(View.VISIBLE, row.getVisibility());
        click(row);
        // Returns null if the click started nothing, and callers then fail on the null intent.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void rowsOpenTheirToolsAndTheTabChecksTheStoredUser() throws Exception {
        // Seeded before startMain so the tab finds a stored user name as soon as it is built.
        PrefXML.putPref(app, "isGooglePHP", "key32", "other_tab_user");
        MainActivity a = startMain();
        // The feed-ad flag is absent after startup, so finding it later proves that showing the
        // tab made the request.
        assertFalse(app.getSharedPreferences("xml_bridge", 0).contains("xml_bridge_xmlchange_ad_Feed_ylh_ks_bd"));

        OtherFragment tab = openOtherTab(a);
        // 已存用户：向服务器查询会员信息（替身答非会员）
        waitFor(() -> SignalServer.lastPost("check_user_signal.php") != null
                && "other_tab_user".equals(SignalServer.lastPost("check_user_signal.php").get("username")));
        assertEquals(0, PrefXML.getPref(app, "isGooglePHP", "key35", -1));
        // 信息流广告：页面显示时请求（广告替身不给广告，容器为空）
        assertTrue(app.getSharedPreferences("xml_bridge", 0).contains("xml_bridge_xmlchange_ad_Feed_ylh_ks_bd"));
        // No ad view was added to the container.
        assertEquals(0, ((android.view.ViewGroup) tab.getView().findViewById(R.id.express_container)).getChildCount());

        // Each entry pairs a row view id with the activity class it must start. The loop compares
        // class names because the intent carries only the component name.
        Object[][] rows = {
                {R.id.logcatfilter_ll, SpeedTestMain.class}, // 这一行的代码打开的是网速测试
                {R.id.pingtest_ll, PingTest.class},
                {R.id.deviceinfo_ll, DeviceInfoTest.class},
                {R.id.qrcodetest_ll, QrcodeTest.class},
                {R.id.inflator_ll, InflatorMainActivity.class},
                {R.id.inflatorbigfile_ll, Inflatorbigfile.class},
        };
        for (Object[] row : rows) {
            ShadowActivity.IntentForResult started = tap(a, tab, (int) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), started.intent.getComponent().getClassName());
        }

        // 模拟位置：没有定位权限时由主界面按请求码 1 打开，回来时主界面再检查权限
        ShadowActivity.IntentForResult mock = tap(a, tab, R.id.mockloc_ll);
        // The first tap runs without location permission, which Robolectric does not grant by
        // default.
        assertEquals(MockLocationMain.class.getName(), mock.intent.getComponent().getClassName());
        assertEquals(1, mock.requestCode);
        // The result is delivered before permission is granted, so the second tap runs in the
        // granted state.
        shadowOf(a).receiveResult(mock.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mock = tap(a, tab, R.id.mockloc_ll);
        assertEquals(MockLocationMain.class.getName(), mock.intent.getComponent().getClassName());
        // -1 means the second tap started the page with a plain start rather than for a result.
        assertEquals(-1, mock.requestCode);
    }

    @Test
    public void mockRowIsHiddenWhenTheMapParameterIsZero() throws Exception {
        MainActivity a = startMain();
        // Written after startMain because the startup answer stores 1 and would overwrite an
        // earlier value. The tab reads it when it is built.
        PrefXML.putPref(app, "xml_bridge", "xml_bridge_map_param", 0); // 服务器说地图不可用
        OtherFragment tab = openOtherTab(a);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.mockloc_ll).getVisibility());
        // Only the mock-location row depends on the map parameter; the ping row stays visible.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.pingtest_ll).getVisibility());
    }
}
