/*
 * Builds the battery section of the device info page. getNormalInfo_battery reads the sticky
 * battery broadcast for level, status, health, power source, voltage, temperature and technology.
 * It then adds current and charge counter from BatteryManager, and three private helpers turn the
 * status codes into strings. Rows whose source is missing or unsupported are left out, so the list
 * can be empty.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.core.util.Pair;

import cn.quaretec.mobilesignal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatteryViewModel extends BaseViewModel {

    /**
     * 电池信息：粘性广播 ACTION_BATTERY_CHANGED 加 BatteryManager 的属性
     */
    public List<Pair<String, String>> getNormalInfo_battery(Activity activity) {
        List<Pair<String, String>> list = new ArrayList<>();
        // With a null receiver this only returns the last sticky battery intent, or null, and
        // nothing stays registered.
        Intent intent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A level of -1 means the extra was missing, and the scale must be positive to divide
            // by. The math is in integers: level 45 of scale 50 gives 45*100/50 = 90%.
            if (level >= 0 && scale > 0) {
                list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_level), (level * 100 / scale) + "%"));
            }
            list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_status),
                    getStatus(activity, intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN))));
            list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_health),
                    getHealth(activity, intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN))));
            list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_plugged),
                    getPlugged(activity, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0))));
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);//毫伏
            // Millivolts become volts: 3850 shows as "3.850 V", and a missing extra shows 0.000 V.
            list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_voltage), String.format(Locale.US, "%.3f V", voltage / 1000.0)));
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);//0.1摄氏度
            // Tenths of a degree: 312 shows as "31.2 ℃".
            list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_temperature), String.format(Locale.US, "%.1f ℃", temperature / 10.0)));
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // A null or empty technology shows the unknown string.
            list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_technology),
                    technology == null || technology.isEmpty() ? activity.getString(R.string.unknown) : technology));
        }

        // This is read even when the broadcast was null, so the current and charge rows can appear
        // on their own.
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            int current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);//微安
            // getIntProperty returns Integer.MIN_VALUE when the property is unsupported, so that
            // row is skipped.
            if (current != Integer.MIN_VALUE) {
                // Microamps become milliamps, truncated toward zero: -250600 gives -250 mA, and
                // the sign is kept as reported.
                list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_current), (current / 1000) + " mA"));
            }
            int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);//微安时
            // Zero or negative counts are treated as unavailable; 3000000 µAh gives 3000 mAh.
            if (chargeCounter != Integer.MIN_VALUE && chargeCounter > 0) {
                list.add(new Pair<>(activity.getString(R.string.deviceinfo_battery_charge_counter), (chargeCounter / 1000) + " mAh"));
            }
        }
        return list;
    }

    private static String getStatus(Context context, int status) {
        // Any code other than the four listed, including the unknown default, maps to the unknown
        // string.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return context.getString(R.string.deviceinfo_battery_status_charging);
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return context.getString(R.string.deviceinfo_battery_status_discharging);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return context.getString(R.string.deviceinfo_battery_status_not_charging);
            case BatteryManager.BATTERY_STATUS_FULL:
                return context.getString(R.string.deviceinfo_battery_status_full);
            default:
                return context.getString(R.string.unknown);
        }
    }

    private static String getHealth(Context context, int health) {
        // Six known codes map to their own strings; anything else, including
        // BATTERY_HEALTH_UNKNOWN, maps to the unknown string.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return context.getString(R.string.deviceinfo_battery_health_good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return context.getString(R.string.deviceinfo_battery_health_overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return context.getString(R.string.deviceinfo_battery_health_dead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return context.getString(R.string.deviceinfo_battery_health_over_voltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return context.getString(R.string.deviceinfo_battery_health_failure);
            case BatteryManager.BATTERY_HEALTH_COLD:
                return context.getString(R.string.deviceinfo_battery_health_cold);
            default:
                return context.getString(R.string.unknown);
        }
    }

    private static String getPlugged(Context context, int plugged) {
        // Only an exact single source matches. A value of 0 when unplugged, or any value equal to
        // none of the three constants, maps to the "none" string.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return context.getString(R.string.deviceinfo_battery_plugged_ac);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return context.getString(R.string.deviceinfo_battery_plugged_usb);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return context.getString(R.string.deviceinfo_battery_plugged_wireless);
            default:
                return context.getString(R.string.deviceinfo_battery_plugged_none);
        }
    }
}
