/*
 * Pulls single numeric fields out of raw NMEA sentences: the DOP triple from a GSA sentence, or
 * the altitude from a GGA or GNS sentence. Both readers check the type with isType, cut off the
 * checksum with stripChecksum, and split on commas keeping empty fields. They answer null rather
 * than throwing when the type is wrong, a field is missing or empty, or a value is not a number.
 */
package cn.quaretec.mobilesignal.tools;

import android.text.TextUtils;

/**
 * NMEA 语句解析（参照 GPSTest, barbeau/gpstest, Apache-2.0）
 */
public class NmeaUtils {
    private static final String TAG = "NmeaUtils";

    /**
     * 从 $xxGSA 语句取 PDOP/HDOP/VDOP，例如
     * $GNGSA,A,3,03,14,16,22,23,26,,,,,,,3.1,1.4,2.8*2E
     * 字段 15/16/17 为 PDOP/HDOP/VDOP（VDOP 可能带校验和；NMEA 4.1 其后还有系统ID）。
     * 不是 GSA 语句或字段缺失时返回 null
     */
    public static DilutionOfPrecision getDop(String nmeaSentence) {
        if (!isType(nmeaSentence, "GSA")) {
            return null;
        }
        // The -1 limit keeps trailing empty fields, so field positions stay fixed even with blank
        // satellite slots; the example sentence splits into exactly 18 tokens, with PDOP at index
        // 15.
        String[] tokens = stripChecksum(nmeaSentence).split(",", -1);
        // With fewer than 18 tokens, index 17 (VDOP) does not exist.
        if (tokens.length < 18) {
            return null;
        }
        String pdop = tokens[15].trim();
        String hdop = tokens[16].trim();
        String vdop = tokens[17].trim();
        if (TextUtils.isEmpty(pdop) || TextUtils.isEmpty(hdop) || TextUtils.isEmpty(vdop)) {
            Logger.i(TAG, "Empty DOP values in NMEA: " + nmeaSentence);
            return null;
        }
        try {
            return new DilutionOfPrecision(Double.parseDouble(pdop), Double.parseDouble(hdop), Double.parseDouble(vdop));
        } catch (NumberFormatException e) {
            Logger.i(TAG, "Bad DOP values in NMEA: " + nmeaSentence);
            return null;
        }
    }

    /**
     * 从 $xxGGA / $xxGNS 语句取平均海平面高度（米），字段 9，例如
     * $GPGGA,032739.0,2804.732835,N,08224.639709,W,1,08,0.8,19.2,M,-24.0,M,,*5B
     * 不是 GGA/GNS 语句或高度为空时返回 null
     */
    public static Double getAltitudeMeanSeaLevel(String nmeaSentence) {
        final int ALTITUDE_INDEX = 9;
        if (!isType(nmeaSentence, "GGA") && !isType(nmeaSentence, "GNS")) {
            return null;
        }
        String[] tokens = stripChecksum(nmeaSentence).split(",", -1);
        // Index 9 needs at least 10 tokens; in the GGA example token 9 is 19.2.
        if (tokens.length <= ALTITUDE_INDEX) {
            return null;
        }
        String altitude = tokens[ALTITUDE_INDEX].trim();
        if (TextUtils.isEmpty(altitude)) {
            return null;
        }
        try {
            return Double.parseDouble(altitude);
        } catch (NumberFormatException e) {
            Logger.i(TAG, "Bad altitude value in NMEA: " + nmeaSentence);
            return null;
        }
    }

    /** $ + 2位发送方ID + 语句类型，例如 $GPGGA、$GNGSA、$BDGSA */
    private static boolean isType(String nmeaSentence, String type) {
        // After the '$', the type is matched at offset 3, skipping the two talker-ID letters, so
        // both $GPGGA and $GNGGA match "GGA"; null or a sentence under six characters fails.
        return nmeaSentence != null && nmeaSentence.length() >= 6
                && nmeaSentence.charAt(0) == '$'
                && nmeaSentence.startsWith(type, 3);
    }

    private static String stripChecksum(String nmeaSentence) {
        String s = nmeaSentence.trim();
        // Everything from the first '*' on is dropped, so the checksum never sticks to the last
        // field.
        int star = s.indexOf('*');
        return star >= 0 ? s.substring(0, star) : s;
    }
}
