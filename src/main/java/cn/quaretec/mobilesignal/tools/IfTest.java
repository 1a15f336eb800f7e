/*
 * Reads the per-page test switches from the mysetting preferences and checks the runtime
 * permissions each test needs. Each switch method looks up its key and its on-value in string
 * resources and passes the on-value as the fallback. The permission methods build on
 * checkPermission_phone and checkPermission_location, which resolve through isGranted; the
 * cellular test needs both.
 */
package cn.quaretec.mobilesignal.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;

/**
 * 测试开关（mysetting 中各页面测试开关的值，默认开启）与权限检查
 */
public class IfTest {

    //==================== 测试开关 ====================

    /** 蜂窝网络测试开关 */
    public static boolean networkTest(Context context) {
        String key = context.getResources().getString(R.string.setting_network_iftest_key);
        String on = context.getResources().getString(R.string.setting_networkiftest_on);
        // The resource string is the receiver of equals, so a null stored value yields false
        // instead of throwing; any stored value other than the on string counts as switched off.
        return on.equals(PrefXML.getPref(context, Const.mysetting, key, on));
    }

    /** GPS测试开关 */
    public static boolean gpsTest(Context context) {
        String key = context.getResources().getString(R.string.setting_gps_iftest_key);
        String on = context.getResources().getString(R.string.setting_gpsiftest_on);
        return on.equals(PrefXML.getPref(context, Const.mysetting, key, on));
    }

    /** WiFi测试开关 */
    public static boolean wifiTest(Context context) {
        String key = context.getResources().getString(R.string.setting_wifi_iftest_key);
        String on = context.getResources().getString(R.string.setting_wifiiftest_on);
        return on.equals(PrefXML.getPref(context, Const.mysetting, key, on));
    }

    //==================== 权限 ====================

    /** 电话权限 */
    public static boolean checkPermission_phone(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /** 精确定位权限 */
    public static boolean checkPermission_location(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** 蜂窝网络测试需要：电话 + 定位 */
    public static boolean networkTest_checkPermission(Context context) {
        // Both must be granted; the phone check runs first and short-circuits, so location is not
        // queried when phone is denied.
        return checkPermission_phone(context) && checkPermission_location(context);
    }

    /** GPS测试需要：定位 */
    public static boolean gpsTest_checkPermission(Context context) {
        return checkPermission_location(context);
    }

    /** WiFi扫描需要：定位 */
    public static boolean wifiTest_checkPermission(Context context) {
        return checkPermission_location(context);
    }

    /** 存储：Android 10 及以上不需要 WRITE_EXTERNAL_STORAGE */
    public static boolean Store_checkPermission(Context context) {
        // From Android 10 on this returns true without asking the package manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(Context context, String permission) {
        // Only PERMISSION_GRANTED gives true; ContextCompat performs the check the same way on
        // every API level.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
