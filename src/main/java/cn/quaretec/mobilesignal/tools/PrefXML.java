/*
 * Reads and writes private SharedPreferences files by file name, picking the typed getter or
 * putter from the runtime class of the default or written value. Integer, Boolean, Long and Float
 * map to their own types; anything else, including null, goes through as a String via toString.
 * Every write uses one editor finished with apply, so it takes effect in memory at once and
 * reaches disk asynchronously.
 */
package cn.quaretec.mobilesignal.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * SharedPreferences 读写（按文件名），值的类型由默认值/写入值决定：
 * String / Integer / Boolean / Long / Float
 */
public class PrefXML {

    /**
     * 读取，返回类型与默认值一致
     */
    public static Object getPref(Context context, String file, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The default must have the same type the key was written with: a key stored by putPref
        // with 5 needs an Integer default, since SharedPreferences throws ClassCastException on a
        // type mismatch.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else {
            return sp.getString(key, defValue == null ? null : defValue.toString());
        }
    }

    /**
     * 写入，按值的类型保存
     */
    public static void putPref(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        put(editor, key, value);
        editor.apply();
    }

    /**
     * 批量写入同一个布尔值
     */
    public static void putPref_listBoolean(Context context, String file, List<String> keys, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // All keys go into one editor and one apply, so they are saved together; an empty list
        // just applies an empty edit.
        for (String key : keys) {
            editor.putBoolean(key, value);
        }
        editor.apply();
    }

    /**
     * 批量写入同一个整数
     */
    public static void putPref_listInteger(Context context, String file, List<String> keys, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (String key : keys) {
            editor.putInt(key, value);
        }
        editor.apply();
    }

    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
    }
}
