/*
 * Collects operating system facts for the device info page as (label, value) pairs, in display
 * order, through one static method. Unlike the hardware list, it does not go through a ViewModel.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.util.Pair;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 系统信息：Android 版本、内核、基带、语言、时区、开机时长
 */
public class BaseSystemInfo {

    public static List<Pair<String, String>> getSystemInfo(Activity activity) {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_android_version), Build.VERSION.RELEASE));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_api_level), String.valueOf(Build.VERSION.SDK_INT)));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_security_patch), Build.VERSION.SECURITY_PATCH));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_build_display), Build.DISPLAY));
        // On Android the os.version property holds the kernel release string.
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_kernel), System.getProperty("os.version")));
        // getRadioVersion returns null when the baseband version is unknown, so this pair's value
        // can be null.
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_radio), Build.getRadioVersion()));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_bootloader), Build.BOOTLOADER));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_fingerprint), Build.FINGERPRINT));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_java_vm), System.getProperty("java.vm.version")));
        // Locale.toString gives forms such as "zh_CN".
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_language), Locale.getDefault().toString()));
        // A zone id, e.g. "Asia/Shanghai".
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_timezone), TimeZone.getDefault().getID()));
        // Milliseconds since boot, sleep included, formatted by Utils.getTimerdiff together with
        // 0.
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_system_uptime), Utils.getTimerdiff(activity, SystemClock.elapsedRealtime(), 0)));
        return list;
    }
}
