/*
 * Reads the context's current display metrics and returns its width or height in pixels, with no
 * caching between calls.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class PxUtils {

    public static int getDeviceWidthInPixel(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDeviceHeightInPixel(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
