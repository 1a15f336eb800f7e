/*
 * Creates the five tables of one GPS test database file the first time SQLiteOpenHelper opens that
 * file at version 1. Rows in geopoint, satellite, inuseinview and lost each carry their own time
 * column and no reference to rows in another table. Track rows carry a name that geopoint rows can
 * match through trackname. An insert into one table never touches another.
 */
package cn.quaretec.mobilesignal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * GPS 测试数据库 files/myDataGps/GPSInfo_*.db（GpsFragment 写入）：
 * geopoint 每次定位一行，satellite 每颗卫星每秒一行，inuseinview 各星座可见/使用数，
 * track 轨迹信息（TTFF），lost 定位丢失/恢复（lost 0=丢失 1=恢复）。
 * 需要数值比较或 avg/max/min 的列为数值类型（time、accuracy_h、cn0 等）；
 * 经纬度按文本保存，读取时 getString 不丢精度。
 */
public class DatabaseHelperGPS extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelperGPS(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each fix can hold two coordinate pairs, latitude/longitude and the _sdk pair. Each pair
        // has its own location type column, LocType and LocTypeSDK. Both pairs are TEXT for the
        // same precision reason as the main coordinates.
        db.execSQL("CREATE TABLE IF NOT EXISTS geopoint ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "trackname TEXT, "
                + "LocType INTEGER, "
                + "LocTypeSDK INTEGER, "
                + "latitude TEXT, "
                + "longitude TEXT, "
                + "latitude_sdk TEXT, "
                + "longitude_sdk TEXT, "
                + "Radius REAL, "
                + "Satellites INTEGER, "
                + "accuracy_h REAL, "
                + "accuracy_v REAL, "
                + "altitude REAL, "
                + "altitude_msl REAL, "
                + "speed REAL, "
                + "speedAccuracy REAL, "
                + "bearing REAL, "
                + "bearingAccuracy REAL, "
                + "PDOP REAL, "
                + "HDOP REAL, "
                + "VDOP REAL, "
                + "InUsed INTEGER, "
                + "InView INTEGER, "
                + "InUsed_cn0 REAL, "
                + "InView_cn0 REAL)");
        // No uniqueness constraint covers time plus satelliteid. Writing the same satellite twice
        // within one second therefore adds a second row rather than replacing the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS satellite ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "name TEXT, "
                + "satellitetypeid INTEGER, "
                + "satelliteid INTEGER, "
                + "inused INTEGER, "
                + "cn0 REAL, "
                + "basebandcn0 REAL, "
                + "CF REAL, "
                + "Azimuth INTEGER, "
                + "Elevation INTEGER, "
                + "hasEphemerisData INTEGER, "
                + "hasAlmanacData INTEGER, "
                + "ifUsedinFix INTEGER)");
        // Totals and per-constellation counts share one row, so each sample is a single insert.
        // The schema does not enforce that the per-constellation columns add up to inview and
        // inuse.
        db.execSQL("CREATE TABLE IF NOT EXISTS inuseinview ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "name TEXT, "
                + "inview INTEGER, "
                + "inuse INTEGER, "
                + "gpsinview INTEGER, "
                + "gpsinuse INTEGER, "
                + "glonassinview INTEGER, "
                + "glonassinuse INTEGER, "
                + "beidouinview INTEGER, "
                + "beidouinuse INTEGER, "
                + "galileoinview INTEGER, "
                + "galileoinuse INTEGER, "
                + "qzssinview INTEGER, "
                + "qzssinuse INTEGER, "
                + "irnssinview INTEGER, "
                + "irnssinuse INTEGER, "
                + "otherinview INTEGER, "
                + "otherinuse INTEGER)");
        // Track has no time column of its own. createtime and endtime bound the track, and TTFF is
        // stored as an INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS track ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "lanchtimerdiff INTEGER, "
                + "distance REAL, "
                + "speed REAL, "
                + "createtime INTEGER, "
                + "timerdiff INTEGER, "
                + "endtime INTEGER, "
                + "TTFF INTEGER, "
                + "count INTEGER, "
                + "CoordinateTYPE TEXT)");
        // Only a time and a 0/1 state are stored, so the length of an outage is the gap between a
        // 0 row and the next 1 row. For example, a 0 row at time 1000 followed by a 1 row at time
        // 6000 spans 5000 time units.
        db.execSQL("CREATE TABLE IF NOT EXISTS lost ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time INTEGER, "
                + "lost INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
