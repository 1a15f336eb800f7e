/*
 * Exercises the mock location screens under Robolectric with the app's LocationManager wrapped at
 * its service interface. setUp() swaps the manager's internal service for a dynamic proxy. The
 * proxy logs each method name and tracks added test providers. It rejects setTestProviderLocation
 * for unknown providers and posts each accepted location to the main looper as a simulated GPS
 * fix, then forwards the call to the original service. Tests open pages through openFromOtherTab()
 * and open(), which record controllers for tearDown(). Results are read back through gps(), the
 * mock_loc table and the key0024 counter.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.OtherFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.map.MapMockActivity;
import cn.quaretec.mobilesignal.other.mock.LocationTestManager;
import cn.quaretec.mobilesignal.other.mock.MockLocationMain;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;

/**
 * 模拟位置：从“其它”页打开，在地图上点选或手填坐标，存入 mock_loc 表，
 * 经 GPS 测试 provider 开始/停止模拟，再从 LocationManager 读回；已存位置的“模拟此位置”和删除；试用次数 key0024。
 * Robolectric 的 LocationManager 服务不实现测试 provider：这里把系统服务换成一个代理，
 * 它记下应用的调用，并像系统那样把 setTestProviderLocation 的位置作为 GPS 位置送出（ShadowLocationManager.simulateLocation），
 * 测试 provider 未添加（或已移除）时像系统那样抛 IllegalArgumentException。
 */
@RunWith(RobolectricTestRunner.class)
public class MockLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The proxy may be invoked from any thread that uses the LocationManager, hence the concurrent
     * list; tests check the names and the last call.
     */
    private final List<String> providerCalls = new CopyOnWriteArrayList<>();
    /**
     * Provider names currently added as test providers, kept in a concurrent set for the same
     * reason.
     */
    private final Set<Object> testProviders = ConcurrentHashMap.newKeySet();
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        // Fine location is granted up front; the first test checks that the permission warning
        // stays hidden.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 单例在整个测试进程里只建一次：换成本测试的应用
        ReflectionHelpers.setStaticField(LocationTestManager.class, "instance", null);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        // mService is the ILocationManager behind LocationManager, so a proxy for that interface
        // sees every call the app makes through the manager.
        Object service = ReflectionHelpers.getField(lm, "mService");
        Class<?> iface = Class.forName("android.location.ILocationManager");
        Handler main = new Handler(Looper.getMainLooper());
        Object proxy = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (p, m, args) -> {
            providerCalls.add(m.getName());
            if (m.getName().equals("addTestProvider")) {
                // For these three methods args[0] is the provider name.
                testProviders.add(args[0]);
            } else if (m.getName().equals("removeTestProvider")) {
                testProviders.remove(args[0]);
            } else if (m.getName().equals("setTestProviderLocation")) {
                if (!testProviders.contains(args[0])) {
                    throw new IllegalArgumentException(args[0] + " provider is not a test provider");
                }
                // The location is copied so later changes by the caller do not affect the posted
                // fix; simulateLocation on the main looper makes it the last known GPS location
                // that gps() reads.
                Location l = new Location((Location) args[1]);
                main.post(() -> shadow.simulateLocation(l));
            }
            // Every call, including the ones handled above, still reaches the original service,
            // and its result is returned.
            return m.invoke(service, args);
        });
        ReflectionHelpers.setField(lm, "mService", proxy);
    }

    @After
    public void tearDown() {
        // Stops any mock a test left running before its pages are destroyed.
        LocationTestManager.getInstance(app).stopMockLocation();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idling the main looper and then sleeping 20 ms, about 6 seconds,
        // before the final assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View v) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 防抖点击的间隔
        // performClick returns false when the view has no click listener, so asserting it catches
        // a click on the wrong view.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private void drainStarted() {
        // Discards every recorded started activity so the next getNextStartedActivity sees only
        // intents started after this point.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** 主界面 → “其它”页 → 点 rowId 这一行，按应用发出的意图打开页面 */
    private <T extends Activity> T openFromOtherTab(Class<T> cls, int rowId) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        click(main.get().findViewById(R.id.ll_other));
        OtherFragment tab = null;
        // The last OtherFragment found wins; if none is found, tab stays null and the click below
        // throws.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherFragment) {
                tab = (OtherFragment) f;
            }
        }
        drainStarted();
        click(tab.getView().findViewById(rowId));
        // The row's click starts the target page; its intent is checked and then used to build
        // that page.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Unlike MainActivity above, these pages are also made visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Location gps() {
        ShadowLooper.idleMainLooper();
        // Idles first so any location posted by the proxy has been delivered before reading.
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private int savedRows() {
        // Opens the app's database file directly, read-only, and counts mock_loc rows; the
        // database and cursor are closed by try-with-resources.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getFilesDir() + File.separator + "dbBridge.db", null,
                SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery("SELECT id FROM mock_loc", null)) {
            return c.getCount();
        }
    }

    // ---------------- 选点、保存、模拟、读回、删除 ----------------

    @Test
    public void pickSaveMockReadBackAndDelete() throws Exception {
        MockLocationMain m = openFromOtherTab(MockLocationMain.class, R.id.mockloc_ll);
        assertEquals(View.GONE, m.findViewById(R.id.ll_mock_dong).getVisibility()); // 测试 provider 可用
        assertEquals(View.GONE, m.findViewById(R.id.ll_dong_net_permission_location_warn).getVisibility());
        ListView lv = m.findViewById(R.id.mock_loc_record_lv);

        // 在地图上点一个点，确定后带回经纬度
        drainStarted();
        click(m.findViewById(R.id.select_loc_ll));
        // The select button starts MapMockActivity for a result; the recorded intent is needed to
        // route the result back.
        ShadowActivity.IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(MapMockActivity.class.getName(), pick.intent.getComponent().getClassName());
        MapMockActivity map = open(MapMockActivity.class, pick.intent);
        ((MapView) map.findViewById(R.id.mvbaidu_mock)).getMap().getOnMapClickListener().onMapClick(new LatLng(31.2304, 121.4737));
        click(map.findViewById(R.id.confirm_point_tv));
        waitFor(map::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The map page's result is delivered to the main page by hand, because separately built
        // controllers do not pass results to each other.
        shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // Coordinates are shown with six decimals, so 31.2304 becomes 31.230400.
        assertEquals("31.230400", text(m, R.id.pointLat));
        assertEquals("121.473700", text(m, R.id.pointLng));

        // 保存：地址为空时用默认备注
        click(m.findViewById(R.id.add_ll));
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, savedRows());

        // 开始模拟，从 LocationManager 读回
        click(m.findViewById(R.id.start_mock_ll));
        assertEquals(m.getString(R.string.stop_mock_btn), text(m, R.id.start_mock_tv));
        // Exact double comparison works because the text 31.230400 parses to the same double as
        // 31.2304.
        waitFor(() -> gps() != null && gps().getLatitude() == 31.2304);
        assertEquals(121.4737, gps().getLongitude(), 0);
        // Starting a mock counts one use on key0024.
        assertEquals(1, PrefXML.getPref(m, "isGooglePoint", "key0024", 0));

        // 手填第二个点保存；在列表里对它“模拟此位置”：先停，1 秒后按新点重新开始
        ((EditText) m.findViewById(R.id.pointLat)).setText("39.9");
        ((EditText) m.findViewById(R.id.pointLng)).setText("116.4");
        ((EditText) m.findViewById(R.id.note_et)).setText("北京");
        click(m.findViewById(R.id.add_ll));
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Row 0 is the newest entry, the Beijing point, and its menu dialog is titled with its
        // note.
        shadowOf(lv).performItemClick(0); // 最新的在前
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("北京", shadowOf(menu).getTitle().toString());
        // Item 0 is mock this location; while a mock is running it first removes the test
        // provider.
        shadowOf(menu).clickOnItem(0);
        assertTrue(providerCalls.contains("removeTestProvider"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> gps().getLatitude() == 39.9);
        assertEquals(116.4, gps().getLongitude(), 0);
        assertTrue(LocationTestManager.getInstance(app).getRecording());

        // 停止模拟：移除测试 provider，不再送位置
        click(m.findViewById(R.id.start_mock_ll));
        assertEquals(m.getString(R.string.start_mock_btn), text(m, R.id.start_mock_tv));
        assertFalse(LocationTestManager.getInstance(app).getRecording());
        // removeTestProvider being the last provider call shows that no location was sent after
        // stopping.
        assertEquals("removeTestProvider", providerCalls.get(providerCalls.size() - 1));

        // 停止后在列表里对第一个点“模拟此位置”：重新添加测试 provider 再送位置
        shadowOf(lv).performItemClick(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> gps().getLatitude() == 31.2304);
        // Stops again so the delete below runs with no mock active.
        click(m.findViewById(R.id.start_mock_ll));
        assertFalse(LocationTestManager.getInstance(app).getRecording());

        // 删除第一个点
        shadowOf(lv).performItemClick(1);
        // Item 1 is delete, confirmed with the dialog's positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, savedRows());
        // The remaining row shows latitude and longitude as entered, separated by " , ".
        assertEquals("39.9 , 116.4", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.mockloc_item_info_tv)).getText().toString());

        // 纬度只填了负号：开始不崩溃，按钮仍为开始
        ((EditText) m.findViewById(R.id.pointLat)).setText("-");
        click(m.findViewById(R.id.start_mock_ll));
        assertEquals(m.getString(R.string.start_mock_btn), text(m, R.id.start_mock_tv));
    }

    // ---------------- 规则：试用次数 key0024 ----------------

    @Test
    public void mockingStopsAtTheTrialLimit() throws Exception {
        // Starts at 14 uses so the next start is the 15th.
        PrefXML.putPref(app, "isGooglePoint", "key0024", 14);
        MockLocationMain m = openFromOtherTab(MockLocationMain.class, R.id.mockloc_ll);
        click(m.findViewById(R.id.start_mock_ll)); // 第 15 次还可以
        assertEquals(15, PrefXML.getPref(m, "isGooglePoint", "key0024", 0));
        click(m.findViewById(R.id.start_mock_ll)); // 停止
        assertFalse(LocationTestManager.getInstance(app).getRecording());

        // At 15 uses starting is refused: a VIP dialog appears, mocking stays off and the counter
        // is unchanged.
        click(m.findViewById(R.id.start_mock_ll));
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(vip);
        assertEquals(m.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
        assertEquals(m.getString(R.string.start_mock_btn), text(m, R.id.start_mock_tv));
        assertFalse(LocationTestManager.getInstance(app).getRecording());
        assertEquals(15, PrefXML.getPref(m, "isGooglePoint", "key0024", 0));
        // Clears earlier starts so the next started activity is the one launched from the dialog.
        drainStarted();
        click(vip.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Payfor.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }
}
