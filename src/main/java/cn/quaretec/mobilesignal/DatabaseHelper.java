/*
 * Creates the networkinfo table for one network test database file; the caller supplies the file
 * name, and SQLiteOpenHelper runs onCreate only when that file is first opened with no schema at
 * version 1. Every column except the autoincrement id is nullable with no default, so a writer can
 * fill only the fields that apply to the current network type.
 */
package cn.quaretec.mobilesignal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 网络测试数据库 files/myData/CellInfo_*.db，表 networkinfo，每秒一行（GoService 写入）。
 * 查询按数值比较（rsrp<?、time>=?、arfcn>=?、Radius<?），所以这些列是数值类型；
 * 无服务时 arfcn 存 "OutOfService"。经纬度按文本保存，读取时 getString 不丢精度。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps id strictly increasing and never reuses a deleted row's id, so id
        // order follows insertion order. IF NOT EXISTS turns a repeated call into a no-op instead
        // of an error.
        db.execSQL("CREATE TABLE IF NOT EXISTS networkinfo ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "nettype TEXT, "
                + "netmode TEXT, "
                + "operator TEXT, "
                + "trackname TEXT, "
                + "rsrp INTEGER, "
                + "rsrq INTEGER, "
                + "sinr INTEGER, "
                + "rssi INTEGER, "
                + "rxlev INTEGER, "
                + "arfcn INTEGER, "
                + "band TEXT, "
                + "duplex TEXT, "
                + "bandwidth INTEGER, "
                + "pci INTEGER, "
                + "nci INTEGER, "
                + "eci INTEGER, "
                + "tac INTEGER, "
                + "lac INTEGER, "
                + "cid INTEGER, "
                + "psc INTEGER, "
                + "bsic INTEGER, "
                + "nid INTEGER, "
                + "bid INTEGER, "
                + "sid INTEGER, "
                + "cdmadbm INTEGER, "
                + "cdmaecio INTEGER, "
                + "evdodbm INTEGER, "
                + "evdoecio INTEGER, "
                + "evdosnr INTEGER, "
                + "latitude TEXT, "
                + "longitude TEXT, "
                + "LocType INTEGER, "
                + "Radius REAL, "
                + "Satellites INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
