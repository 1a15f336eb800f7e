/*
 * Supplies one static switch that always says bid prices are not set.
 */
package cn.quaretec.mobilesignal.ads.ylh;

/**
 * 优量汇 竞价相关设置
 */
public class DemoUtil {

    /**
     * 是否需要给广告设置竞价价格（本应用不设置）
     */
    public static boolean isNeedSetBidECPM() {
        return false;
    }
}
