/*
 * Builds the hardware section of the device info page as (label, value) pairs from Build
 * constants, the processor count and the real display metrics. It returns the list and leaves
 * publishing it through the inherited LiveData to the caller.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.util.Pair;

import cn.quaretec.mobilesignal.R;

import java.util.ArrayList;
import java.util.List;

public class BaseHWViewModel extends BaseViewModel {

    /**
     * 硬件信息：品牌、型号、主板、CPU、屏幕
     */
    public List<Pair<String, String>> getBaseHWInfo(Activity activity) {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_brand), Build.BRAND));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_manufacturer), Build.MANUFACTURER));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_model), Build.MODEL));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_product), Build.PRODUCT));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_device), Build.DEVICE));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_board), Build.BOARD));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_hardware), Build.HARDWARE));
        // All supported ABIs, most preferred first, joined with commas, e.g. "arm64-v8a,
        // armeabi-v7a".
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_cpu_abi), TextUtils.join(", ", Build.SUPPORTED_ABIS)));
        // Counts the processors available to the VM at this moment, which can differ from the
        // physical core count.
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_cpu_cores), String.valueOf(Runtime.getRuntime().availableProcessors())));

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size including system bars, e.g. 1080x2400.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_screen_resolution), metrics.widthPixels + "x" + metrics.heightPixels));
        list.add(new Pair<>(activity.getString(R.string.deviceinfo_screen_density), metrics.densityDpi + " dpi"));
        return list;
    }
}
