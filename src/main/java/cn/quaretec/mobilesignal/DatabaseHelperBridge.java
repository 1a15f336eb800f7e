/*
 * Defines the shared dbBridge.db schema as three independent tables, all created together in
 * onCreate. No key links them, so each table is read and written on its own. The helper opens the
 * named file at version 1, and onCreate runs once for each new file.
 */
package cn.quaretec.mobilesignal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用公用数据库 dbBridge.db：支付记录 payfor、测速记录 speedtest、模拟位置 mock_loc。
 * 模拟位置的经纬度按文本保存（原样读出设为模拟位置）。
 */
public class DatabaseHelperBridge extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelperBridge(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS payfor ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "orderid TEXT, "
                + "result INTEGER, "
                + "money_str TEXT)");
        // Each direction's rate is stored in three REAL columns, one per unit, all in the same
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS speedtest ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "testtype INTEGER, "
                + "download_kbs REAL, "
                + "download_mbs REAL, "
                + "download_mbps REAL, "
                + "upload_kbs REAL, "
                + "upload_mbs REAL, "
                + "upload_mbps REAL)");
        // The id column uses AUTOINCREMENT, so each saved mock location keeps a distinct id even
        // after earlier rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS mock_loc ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "latitude TEXT, "
                + "longitude TEXT, "
                + "address TEXT, "
                + "note TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
