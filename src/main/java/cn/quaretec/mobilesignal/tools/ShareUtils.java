/*
 * Exports any database cursor to a CSV file. The three public methods differ only in name, and all
 * call cursorToCSV without using their Context. The file in dir is deleted and rewritten, with a
 * header of unquoted column names followed by one line per row with every value quoted. The
 * finally block closes the cursor whether or not writing succeeded, so callers cannot reuse it.
 */
package cn.quaretec.mobilesignal.tools;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 数据库导出CSV：第一行为字段名，之后每条记录一行，值加双引号；
 * time 字段（毫秒）写为 yyyyMMdd HH:mm:ss.SSS。写完关闭游标。
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";

    /** 蜂窝网络数据（networkinfo 表） */
    public static void dbNetToCSV(Context context, Cursor cursor, String dir, String name) {
        cursorToCSV(cursor, dir, name);
    }

    /** GPS定位数据（geopoint 表） */
    public static void dbGPSToCSV(Context context, Cursor cursor, String dir, String name) {
        cursorToCSV(cursor, dir, name);
    }

    /** 卫星数据（satellite 表） */
    public static void dbSatelliteToCSV(Context context, Cursor cursor, String dir, String name) {
        cursorToCSV(cursor, dir, name);
    }

    private static void cursorToCSV(Cursor cursor, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        if (file.exists()) {
            file.delete();
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            int colCount = cursor.getColumnCount();
            //写字段名
            for (int i = 0; i < colCount; i++) {
                if (i > 0) {
                    bw.write(",");
                }
                bw.write(cursor.getColumnName(i));
            }
            bw.newLine();
            //写内容
            int timeIndex = cursor.getColumnIndex("time");
            if (cursor.moveToFirst()) {
                do {
                    for (int j = 0; j < colCount; j++) {
                        if (j > 0) {
                            bw.write(",");
                        }
                        String value;
                        // Only a time column holding integers goes through Utils.formatUTC; a time
                        // stored as text is written as it is.
                        if (j == timeIndex && cursor.getType(j) == Cursor.FIELD_TYPE_INTEGER) {
                            value = Utils.formatUTC(cursor.getLong(j), "yyyyMMdd HH:mm:ss.SSS");
                        } else {
                            value = cursor.getString(j);
                        }
                        // Quotes inside a value are doubled and null becomes an empty quoted
                        // field, so a"b is written as "a""b".
                        bw.write("\"" + (value == null ? "" : value.replace("\"", "\"\"")) + "\"");
                    }
                    bw.newLine();
                } while (cursor.moveToNext());
            }
            bw.flush();
        } catch (IOException e) {
            Logger.i(TAG, "CSV导出失败：" + e.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ignored) {
                }
            }
            cursor.close();
        }
    }
}
