/*
 * Robolectric test that opens the device-info screen the way a user does, by going from the main
 * activity to the "other" tab and tapping its row, and then checks what each of the four tabs
 * shows against system values the test sets up first. Helpers find the fragment currently resumed
 * for a tab, bind every list row through the app's own adapter into a key-to-value map, and poll
 * the main looper until background work posts its results. Every activity controller built is kept
 * in `opened` so that `tearDown` can destroy it.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.OtherFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.deviceinfo.DeviceInfoTest;
import cn.quaretec.mobilesignal.other.deviceinfo.utils.ThreadPoolUtils;

/**
 * 设备信息：从“其它”页打开，四个标签页：设备/系统列表、电池（粘性 ACTION_BATTERY_CHANGED）、
 * 存储和内存饼图、各摄像头参数。
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoToolTest {
    /**
     * Decimal gigabyte, so 64 * GB is exactly 64.0 when the screen divides by 1000^3.
     */
    private static final long GB = 1000L * 1000 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order they were opened; a test that destroys one itself must remove it
     * from here too.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Reverse order closes the device-info activity before the main activity that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 20 ms each round (about 6 s), so
     * results posted from worker threads get delivered; the final assert fails the test if the
     * condition never held.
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
        // performClick returns false when the view has no click listener, so this also checks that
        // the view is wired.
        assertTrue(v.performClick());
        // Runs whatever the click posted, such as fragment transactions or activity starts.
        ShadowLooper.idleMainLooper();
    }

    /** 主界面 → “其它”页 → 点设备信息行，按应用发出的意图打开页面 */
    private DeviceInfoTest openDeviceInfo() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        click(main.get().findViewById(R.id.ll_other));
        OtherFragment tab = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherFragment) {
                tab = (OtherFragment) f;
            }
        }
        // Drains the started-activity queue, which the application and activity shadows share, so
        // the intent read after the tap is the one that tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        click(tab.getView().findViewById(R.id.deviceinfo_ll));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DeviceInfoTest.class.getName(), intent.getComponent().getClassName());
        // Launched with the intent the app produced, so its extras reach the activity; visible()
        // attaches the window so the views lay out.
        ActivityController<DeviceInfoTest> c = Robolectric.buildActivity(DeviceInfoTest.class, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    /** 当前显示的某类页面 */
    private static View page(DeviceInfoTest d, Class<? extends Fragment> cls) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            // Only resumed fragments count, so tab fragments that are added but hidden or paused
            // are skipped.
            if (cls.isInstance(f) && f.isResumed()) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " 没有显示");
    }

    /** 列表各行 名称 → 值（经应用的适配器绑定） */
    private static Map<String, String> rows(View page, int listId) {
        RecyclerView rv = page.findViewById(listId);
        RecyclerView.Adapter adapter = rv.getAdapter();
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position, bound by the app's adapter, gives the same text a
            // visible row would show without relying on RecyclerView layout.
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            // LinkedHashMap keeps list order; if two rows share a key, the later value wins.
            rows.put(((TextView) h.itemView.findViewById(R.id.tv_device_key)).getText().toString(),
                    ((TextView) h.itemView.findViewById(R.id.tv_device_value)).getText().toString());
        }
        return rows;
    }

    /**
     * Builds a camera with only a facing, an active pixel array of w x h, and a single aperture of
     * 1.8.
     */
    private static CameraCharacteristics camera(int facing, int w, int h) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, w, h));
        shadowOf(c).set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[]{1.8f});
        return c;
    }

    @Test
    public void tabsShowDeviceBatteryStorageAndCameras() throws Exception {
        // Sticky broadcast, so the battery tab gets it when it registers, even though it was sent
        // first. Level 45 with scale 50 gives 90%; voltage 4180 mV gives "4.180 V"; temperature
        // 312 in tenths of a degree gives "31.2 ℃".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4180).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // -350000 µA is expected as "-350 mA".
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -350000);
        // 24 GB free of 64 GB, so the used slice checked later is 64 - 24 = 40 GB.
        shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                .setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, 24 * GB, 64 * GB);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.totalMem = 8 * GB;
        mem.availMem = 3 * GB;
        // 3 GB available of 8 GB total, so the used memory slice is 5 GB.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // 4000 x 3000 = 12,000,000 pixels, shown as "12.0 MP"; 3264 x 2448 = 7,990,272, which
        // rounds to "8.0 MP".
        shadowOf(cm).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 4000, 3000));
        shadowOf(cm).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 3264, 2448));

        DeviceInfoTest d = openDeviceInfo();

        // 设备和系统
        View device = page(d, cn.quaretec.mobilesignal.other.deviceinfo.FragmentDeviceInfo.class);
        waitFor(() -> !rows(device, R.id.device_list).isEmpty() && !rows(device, R.id.system_list).isEmpty());
        assertEquals(Build.MODEL, rows(device, R.id.device_list).get(d.getString(R.string.deviceinfo_model)));
        assertEquals("35", rows(device, R.id.system_list).get(d.getString(R.string.deviceinfo_system_api_level)));

        // 电池
        click(d.findViewById(R.id.tv_menu_name_battery));
        View battery = page(d, cn.quaretec.mobilesignal.other.deviceinfo.FragmentBattery.class);
        waitFor(() -> !rows(battery, R.id.device_list).isEmpty());
        Map<String, String> b = rows(battery, R.id.device_list);
        assertEquals("90%", b.get(d.getString(R.string.deviceinfo_battery_level)));
        assertEquals(d.getString(R.string.deviceinfo_battery_status_charging), b.get(d.getString(R.string.deviceinfo_battery_status)));
        assertEquals(d.getString(R.string.deviceinfo_battery_plugged_usb), b.get(d.getString(R.string.deviceinfo_battery_plugged)));
        assertEquals("4.180 V", b.get(d.getString(R.string.deviceinfo_battery_voltage)));
        assertEquals("31.2 ℃", b.get(d.getString(R.string.deviceinfo_battery_temperature)));
        assertEquals("-350 mA", b.get(d.getString(R.string.deviceinfo_battery_current)));

        // 存储和内存
        click(d.findViewById(R.id.tv_menu_name_store));
        View store = page(d, cn.quaretec.mobilesignal.other.deviceinfo.FragmentStore.class);
        PieChart storage = store.findViewById(R.id.pie_chart_inflatorbigfile);
        PieChart memory = store.findViewById(R.id.pie_chart_memory);
        waitFor(() -> storage.getData() != null && memory.getData() != null
                && ((TextView) store.findViewById(R.id.freesize_tv)).length() > 0);
        // Chart values are floats, so a 1e6-byte tolerance absorbs float rounding of values near
        // 10^10.
        assertEquals(24 * GB, storage.getData().getDataSet().getEntryForIndex(0).getValue(), 1e6);
        assertEquals(40 * GB, storage.getData().getDataSet().getEntryForIndex(1).getValue(), 1e6);
        assertEquals(3 * GB, memory.getData().getDataSet().getEntryForIndex(0).getValue(), 1e6);
        assertEquals(5 * GB, memory.getData().getDataSet().getEntryForIndex(1).getValue(), 1e6);
        String free = ((TextView) store.findViewById(R.id.freesize_tv)).getText().toString();
        assertTrue(free, free.contains("24.0GB") && free.contains("40.0GB") && free.contains("64.0GB"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // 内存文字每 3 秒刷新
        // The total 8 GB is formatted here with two decimals, while the storage text uses one.
        waitFor(() -> ((TextView) store.findViewById(R.id.freesize_memory_tv)).getText().toString().contains("8.00GB"));

        // 摄像头：每个摄像头一个选项，默认第一个
        click(d.findViewById(R.id.tv_menu_name_camera));
        View cams = page(d, cn.quaretec.mobilesignal.other.deviceinfo.FragmentCameraInfo.class);
        RadioGroup group = cams.findViewById(R.id.radioGroup);
        // One radio button per camera added above; the first one is selected when the tab opens.
        assertEquals(2, group.getChildCount());
        String mp = d.getString(R.string.camera_pixel_size);
        waitFor(() -> "12.0 MP (4000x3000)".equals(rows(cams, R.id.device_list_camera).get(mp)));
        click(group.getChildAt(1));
        waitFor(() -> "8.0 MP (3264x2448)".equals(rows(cams, R.id.device_list_camera).get(mp)));
        // The row for the second camera begins with "2 - ".
        assertTrue(rows(cams, R.id.device_list_camera).get(d.getString(R.string.menu_camera)).startsWith("2 - "));
    }

    @Test
    public void leavingTheStoreTabBeforeItsFiguresArriveDoesNotCrash() throws Exception {
        DeviceInfoTest d = openDeviceInfo();
        // 占住设备信息页的线程池，存储页的统计要等页面关掉之后才算完
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        // `busy` reaches zero only once every blocking task is running, which proves the pool is
        // saturated before the store tab starts its work.
        CountDownLatch busy = new CountDownLatch(threads);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) {
            ThreadPoolUtils.getInstance().execute(() -> {
                busy.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        click(d.findViewById(R.id.tv_menu_name_store));
        page(d, cn.quaretec.mobilesignal.other.deviceinfo.FragmentStore.class);
        // Removing the controller keeps `tearDown` from destroying the activity a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Frees the pool, so the store tab's queued statistics finish only after the activity is
        // gone.
        release.countDown();
        // Gives the released work time to finish and post its result; the idle then delivers that
        // result to the destroyed screen, and any exception would fail the test.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(d.isDestroyed());
    }
}
