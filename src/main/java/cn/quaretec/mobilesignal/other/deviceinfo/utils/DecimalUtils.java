/*
 * Rounds doubles to a fixed number of decimal places; a negative scale rounds to tens, hundreds
 * and so on.
 */
package cn.quaretec.mobilesignal.other.deviceinfo.utils;

/**
 * 小数处理
 */
public class DecimalUtils {

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double round(double value, int scale) {
        double factor = Math.pow(10, scale);
        // Scale up, round to the nearest long, then scale back: round(3.14159, 2) uses factor 100,
        // Math.round(314.159) = 314, giving 3.14.
        return Math.round(value * factor) / factor;
    }
}
