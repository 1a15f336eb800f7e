/*
 * Creates the single nmea table of the NMEA log file when it is first opened at version 1. Each
 * row pairs a time with one raw sentence in info. Because the autoincrement id comes first, time
 * is the second column of an export.
 */
package cn.quaretec.mobilesignal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * NMEA 语句数据库 files/myDataNmea/Nmea.db，表 nmea（导出 CSV 时第 2 列为时间）
 */
public class DatabaseHelperNMEA extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelperNMEA(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS nmea ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
