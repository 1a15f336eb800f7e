/*
 * Creates the three tables of one WiFi test database file the first time it is opened at version
 * 1. Rows in strength and lost both identify an access point by name and mac, so signal samples
 * and connect/disconnect events for the same AP can be matched. The timer table holds only an id
 * and a time.
 */
package cn.quaretec.mobilesignal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * WiFi 测试数据库 files/myDataWifi/WifiInfo_*.db：
 * strength 各 AP 信号强度，lost 连接/断开记录（lost 1=连接 0=断开），timer 最后记录时间（一行）
 */
public class DatabaseHelperWifi extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelperWifi(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS strength ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "name TEXT, "
                + "mac TEXT, "
                + "strength INTEGER)");
        // Here 1 means connected, the same polarity as the GPS lost table, where 1 means
        // recovered.
        db.execSQL("CREATE TABLE IF NOT EXISTS lost ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "name TEXT, "
                + "mac TEXT, "
                + "lost INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS timer ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
