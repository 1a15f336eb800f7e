/*
 * Tests the shared helpers in Utils, BandInfo, NmeaUtils and ShareUtils with the application
 * context alone, without opening any page. The trial level and ad level are read from preference
 * files, so each test sets only the keys it needs; band and frequency conversion, NMEA parsing and
 * CSV export are checked against fixed inputs.
 */
package cn.quaretec.mobilesignal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.quaretec.mobilesignal.DatabaseHelper;

/** 各页面共用的规则：试用等级、看广告解锁时段、频段换算、NMEA 解析、CSV 导出 */
@RunWith(RobolectricTestRunner.class)
public class ToolsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void trialLevelIsUnlimitedOnlyForActiveVip() {
        // With no keys set the level is 1; key37 = 2 raises it to 2, and key35 = 1 brings it to 0
        // even while key37 is still 2.
        assertEquals(1, Utils.get_ava_level(context));
        PrefXML.putPref(context, "isGooglePHP", "key37", 2);
        assertEquals(2, Utils.get_ava_level(context));
        PrefXML.putPref(context, "isGooglePHP", "key35", 1);
        assertEquals(0, Utils.get_ava_level(context));
    }

    @Test
    public void adUnlockHoldsOnlyInsideItsWindow() {
        assertEquals(1, Utils.get_ad_level(context));
        // All four ad slots are marked both viewed and reviewed, the precondition for level 0.
        for (int i = 1; i <= 4; i++) {
            PrefXML.putPref(context, "xml_bridge", "xml_bridge_adbase_ad_" + i + "_view_point_key", 1);
            PrefXML.putPref(context, "xml_bridge", "xml_bridge_adbase_ad_" + i + "_review_point_key", 1);
        }
        // The clock is set before the unlock time is stored, so the window starts at a known
        // point; moving it 3,600,001 ms ahead, one millisecond past an hour, ends the unlock and
        // the level returns to 1.
        SystemClock.setCurrentTimeMillis(10 * 3600_000L);
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad_adbase_time_key", SystemClock.elapsedRealtime());
        assertEquals(0, Utils.get_ad_level(context));
        SystemClock.setCurrentTimeMillis(10 * 3600_000L + 3600_001L);
        assertEquals(1, Utils.get_ad_level(context));
    }

    @Test
    public void bandsAndFrequenciesFollow3gppTables() {
        // EARFCN 1300 falls in LTE band 3 (FDD) and 38950 in band 40 (TDD); NR-ARFCN 627264 is
        // band 78, and its frequency is 3000 MHz + 15 kHz × (627264 − 600000) = 3408.96 MHz.
        assertEquals("3", BandInfo.getBandOfLTE(1300));
        assertEquals("FDD", BandInfo.getDuplexOfLTE(1300));
        assertEquals("40", BandInfo.getBandOfLTE(38950));
        assertEquals("TDD", BandInfo.getDuplexOfLTE(38950));
        assertEquals("78", BandInfo.getBandOfNr(627264));
        assertEquals("TDD", BandInfo.getDuplexOfNr(627264));
        assertEquals("3408.96", BandInfo.getFreq(627264));
    }

    @Test
    public void nmeaGivesDopAndMeanSeaLevelAltitude() {
        // In a GSA sentence the three fields before the checksum are PDOP, HDOP and VDOP: 3.1, 1.4
        // and 2.8.
        DilutionOfPrecision dop = NmeaUtils.getDop("$GNGSA,A,3,03,14,16,22,23,26,,,,,,,3.1,1.4,2.8*2E");
        assertEquals(3.1, dop.getPositionDop(), 1e-9);
        assertEquals(1.4, dop.getHorizontalDop(), 1e-9);
        assertEquals(2.8, dop.getVerticalDop(), 1e-9);
        // In GGA the altitude above mean sea level is the field after HDOP, 19.2 here.
        assertEquals(19.2, NmeaUtils.getAltitudeMeanSeaLevel("$GPGGA,032739.0,2804.732835,N,08224.639709,W,1,08,0.8,19.2,M,-24.0,M,,*5B"), 1e-9);
        // A GGA sentence carries no DOP triple, so getDop returns null for it.
        assertNull(NmeaUtils.getDop("$GPGGA,032739.0,2804.732835,N,08224.639709,W,1,08,0.8,19.2,M,-24.0,M,,*5B"));
    }

    @Test
    public void cursorIsExportedAsCsv() throws Exception {
        File db = new File(context.getFilesDir(), "myData/CellInfo_test.db");
        db.getParentFile().mkdirs();
        SQLiteDatabase database = new DatabaseHelper(context, db.getAbsolutePath()).getWritableDatabase();
        database.execSQL("insert into networkinfo (time, nettype, rsrp, operator) values (0, 'LTE', -95, '中国移动')");
        File dir = new File(context.getFilesDir(), "myDataCsv");
        // The cursor decides which columns appear and in what order: the header holds the bare
        // column names, and every value is quoted, numbers included.
        ShareUtils.dbNetToCSV(context, database.rawQuery("select nettype, rsrp, operator from networkinfo", null), dir.getPath(), "a.csv");
        List<String> lines = Files.readAllLines(new File(dir, "a.csv").toPath());
        assertEquals("nettype,rsrp,operator", lines.get(0));
        assertEquals("\"LTE\",\"-95\",\"中国移动\"", lines.get(1));
    }
}
