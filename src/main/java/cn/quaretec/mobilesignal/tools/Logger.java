/*
 * Sends info-level messages to the Android log, but only while the shared static isDebug flag is
 * true.
 */
package cn.quaretec.mobilesignal.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    /** 是否输出日志 */
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
