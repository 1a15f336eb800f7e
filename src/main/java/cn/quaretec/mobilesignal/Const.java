/*
 * Central table of shared constants for a mobile-signal logging app: database, table and column
 * names for cell, Wi-Fi, GPS, NMEA, speed-test and payment records, plus keys and numeric codes
 * for stored preferences and passed values, ad point defaults and thresholds, storage-access URIs
 * and folder paths under the public Downloads directory. Writers and readers of the same record or
 * setting meet only through these strings, so changing a literal stops it matching data already
 * stored under the old one. The only code that runs here builds the path fields: Environment
 * resolves them once, when the class first loads, from folder-name fields declared earlier in this
 * class.
 */
package cn.quaretec.mobilesignal;

import android.os.Environment;

import java.io.File;

/**
 * Declares only static fields and no constructor, so the compiler supplies a public no-argument
 * one and no instance state exists. Each final field set from a literal is a compile-time constant
 * that javac copies into every class that uses it, so a changed value reaches those classes only
 * when they are recompiled too. The fields without final are read at run time and any code in the
 * app can reassign them.
 */
public class Const {

    //main archive name
    public static final String DATABASENAME_BRIDGE = "dbBridge.db";
    /**
     * Unlike DATABASENAME_BRIDGE, this name and the next three carry no ".db" suffix. The literals
     * are complete as written, so the five database names follow no single pattern and none can be
     * derived from another by adding or stripping a suffix.
     */
    public static final String DATABASENAME_WIFI = "WifiInfo";
    public static final String DATABASENAME_GPS = "GPSInfo";
    public static final String DATABASENAME_NMEA = "Nmea";
    public static final String DATABASENAME = "CellInfo";
    /**
     * The literal repeats the identifier exactly, a pattern many later keys share; renaming the
     * identifier alone leaves the stored string, and so any data saved under it, unchanged.
     */
    public static final String MAIN_MARK = "MAIN_MARK";

    //CELLINFO DATABASE DATA
    //cellinfo Table Name
    public static final String TABLENAME_NETWORKINFO = "networkinfo";
    /**
     * The PAYFOR_* names near the end of the class share this prefix: PAYFOR_ID "id", PAYFOR_ORDER
     * "orderid", PAYFOR_TIME "time" and PAYFOR_MONEY_STR "money_str", with PAYFOR_RESULT and
     * PAYFOR_RESULT_STR beside them.
     */
    public static final String TABLENAME_PAYFOR = "payfor";
    //cellinfo int_false
    public static final int int_false = 0;
    //cellinfo int_true
    public static final int int_true = 1;
    //cellinfo table networkinfo key
    public static final String KEY_MCCMNC = "mcc_mnc";
    /**
     * KEY_MCC and KEY_MNC are separate keys from the combined KEY_MCCMNC; all three literals
     * differ, so a lookup by "mcc_mnc" never finds a value stored under "mcc" or "mnc", and the
     * reverse.
     */
    public static final String KEY_MCC = "mcc";
    public static final String KEY_MNC = "mnc";
    /**
     * Several KEY_ values equal TYPE_ values further down, letter for letter: KEY_LAC and TYPE_LAC
     * are both "lac", KEY_TAC and TYPE_TAC both "tac", and likewise ECI, PCI, NCI, PSC and CID.
     * The two families work as the same strings today, and editing one side alone makes them
     * diverge.
     */
    public static final String KEY_LAC = "lac";
    public static final String KEY_BID = "bid";
    public static final String KEY_ECI = "eci";
    public static final String KEY_TAC = "tac";
    public static final String KEY_PCI = "pci";
    public static final String KEY_NCI = "nci";
    public static final String KEY_CID = "cid";
    public static final String KEY_PSC = "psc";
    /**
     * KEY_NID, KEY_SID and KEY_BID hold "nid", "sid" and "bid", the same literals as
     * TYPE_CDMA_NID, TYPE_CDMA_SID and TYPE_CDMA_BID below.
     */
    public static final String KEY_NID = "nid";
    public static final String KEY_SID = "sid";
    /**
     * The value is the singular "cellinfo" while the identifier ends in S; only the literal
     * matters when values are stored or looked up.
     */
    public static final String KEY_CELLINFOS = "cellinfo";
    /**
     * Uses camel case, "signalStrength", where its neighbours use lower case with underscores.
     * Java string comparison is case-sensitive, so "signalstrength" would be a different key.
     */
    public static final String KEY_SIGNALSTRENGTH = "signalStrength";
    /**
     * Each KEY_SIGNALSTRENGTH_ name carries a radio-technology prefix (gsm, cdma_2g, cdma_3g,
     * evdo, wcdma, lte) so readings from different technologies stored in one record keep separate
     * keys; for example "lte_rsrp" and "wcdma_rsrp" never collide.
     */
    public static final String KEY_SIGNALSTRENGTH_GSM_RSRP = "gsm_rsrp";
    public static final String KEY_SIGNALSTRENGTH_CDMA_2G_DBM = "cdma_2g_dbm";
    public static final String KEY_SIGNALSTRENGTH_CDMA_2G_ECIO = "cdma_2g_ecio";
    public static final String KEY_SIGNALSTRENGTH_CDMA_3G_DBM = "cdma_3g_dbm";
    public static final String KEY_SIGNALSTRENGTH_CDMA_3G_ECIO = "cdma_3g_ecio";
    public static final String KEY_SIGNALSTRENGTH_EVDO_DBM = "evdo_dbm";
    public static final String KEY_SIGNALSTRENGTH_EVDO_ECIO = "evdo_ecio";
    public static final String KEY_SIGNALSTRENGTH_EVDO_SNR = "evdo_snr";
    public static final String KEY_SIGNALSTRENGTH_WCDMA_RSRP = "wcdma_rsrp";
    public static final String KEY_SIGNALSTRENGTH_LTE_RSRP = "lte_rsrp";
    public static final String KEY_SIGNALSTRENGTH_LTE_RSRQ = "lte_rsrq";
    public static final String KEY_SIGNALSTRENGTH_LTE_RSSI = "lte_rssi";
    public static final String KEY_SIGNALSTRENGTH_LTE_SINR = "lte_sinr";
    /**
     * The two NR keys break the prefix pattern: they are "ssRsrp" and "ssRsrq" in camel case with
     * no "nr_" prefix, and an exact-case match is needed wherever they are compared as Java
     * strings.
     */
    public static final String KEY_SIGNALSTRENGTH_NR_SSRSRP = "ssRsrp";
    public static final String KEY_SIGNALSTRENGTH_NR_SSRSRQ = "ssRsrq";
    /**
     * KEY_NETWORKTYPE is "networktype" while TYPE_NETWORKTYPE below is "nettype"; despite the
     * similar identifiers the two strings differ and cannot stand in for each other.
     */
    public static final String KEY_NETWORKTYPE = "networktype";
    public static final String KEY_OPERATORNAME = "operator_name";
    /**
     * Both CN0 average keys end in "_type" while the count keys beside them do not. Their literals
     * differ from MESSAGE_TYPE_GPS_CN0_AVG ("gps_cn0_avg") and MESSAGE_TYPE_GPS_COUNT
     * ("gps_count_type"), so none of these strings match one another.
     */
    public static final String KEY_INVIEW_CN0_AVG = "inview_cn0_avg_type";
    public static final String KEY_INVIEW_COUNT_GPS = "inview_count_gps";
    public static final String KEY_INUSED_CN0_AVG = "inused_cn0_avg_type";
    public static final String KEY_INUSED_COUNT_GPS = "inused_count_gps";
    /**
     * From here the per-constellation count keys use the identifier itself, in upper case, as the
     * literal, unlike the lower-case GPS pair just above ("inview_count_gps"). There is an in-view
     * and an in-use key for the overall count and for QZSS, IRNSS, GLONASS, BEIDOU and GALILEO;
     * GPS has only the lower-case pair.
     */
    public static final String KEY_INVIEW_COUNT = "KEY_INVIEW_COUNT";
    public static final String KEY_INUSED_COUNT = "KEY_INUSED_COUNT";
    public static final String KEY_INVIEW_COUNT_QZSS = "KEY_INVIEW_COUNT_QZSS";
    public static final String KEY_INUSED_COUNT_QZSS = "KEY_INUSED_COUNT_QZSS";
    public static final String KEY_INVIEW_COUNT_IRNSS = "KEY_INVIEW_COUNT_IRNSS";
    public static final String KEY_INUSED_COUNT_IRNSS = "KEY_INUSED_COUNT_IRNSS";
    public static final String KEY_INVIEW_COUNT_GLONASS = "KEY_INVIEW_COUNT_GLONASS";
    public static final String KEY_INUSED_COUNT_GLONASS = "KEY_INUSED_COUNT_GLONASS";
    public static final String KEY_INVIEW_COUNT_BEIDOU = "KEY_INVIEW_COUNT_BEIDOU";
    public static final String KEY_INUSED_COUNT_BEIDOU = "KEY_INUSED_COUNT_BEIDOU";
    public static final String KEY_INVIEW_COUNT_GALILEO = "KEY_INVIEW_COUNT_GALILEO";
    public static final String KEY_INUSED_COUNT_GALILEO = "KEY_INUSED_COUNT_GALILEO";
    /**
     * KEY_BAND, KEY_BANDWIDTH, KEY_ARFCN and KEY_DUPLEX have the same literals as TYPE_BAND,
     * TYPE_BANDWIDTH, TYPE_ARFCN and TYPE_DUPLEX; KEY_FREQ ("freq") has no TYPE_ twin.
     */
    public static final String KEY_BAND = "band";
    public static final String KEY_BANDWIDTH = "bandwidth";
    public static final String KEY_ARFCN = "arfcn";
    public static final String KEY_DUPLEX = "duplex";
    public static final String KEY_FREQ = "freq";
    /**
     * The MESSAGE_TYPE_ strings below share this key's name stem; all three literals differ from
     * one another.
     */
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_BSIC = "bsic";
    /**
     * Mixed case, "ServiceState_error"; it must be matched exactly wherever it is compared as a
     * Java string.
     */
    public static final String KEY_SERVICESTATE_ERROR = "ServiceState_error";
    /**
     * The location keys that follow end in "_gps", which keeps them apart from the plain geopoint
     * column names such as GPS_GEO_SPEED "speed" or GEO_LATITUDE "latitude"; for example
     * "latitude_gps" never equals "latitude".
     */
    public static final String KEY_LATITUDE_GPS = "latitude_gps";
    public static final String KEY_LONGITUDE_GPS = "longitude_gps";
    public static final String KEY_BEARING_GPS = "bearing_gps";
    public static final String KEY_BEARINGACCURACY_GPS = "bearingaccuracy_gps";
    public static final String KEY_SPEED_GPS = "speed_gps";
    public static final String KEY_SPEEDACCURACY_GPS = "speedaccuracy_gps";
    public static final String KEY_HDOP_GPS = "hdop_gps";
    public static final String KEY_PDOP_GPS = "pdop_gps";
    public static final String KEY_VDOP_GPS = "vdop_gps";
    /**
     * "ttff_gps" differs from GPS_TRACK_TTFF, which is upper-case "TTFF"; the two are not
     * interchangeable.
     */
    public static final String KEY_TTFF_GPS = "ttff_gps";
    public static final String KEY_LOCTYPE_GPS = "loctype_gps";
    public static final String KEY_H_ACCURACY_GPS = "h_accuracy_gps";
    public static final String KEY_V_ACCURACY_GPS = "v_accuracy_gps";
    public static final String KEY_ALTITUDE_GPS = "altitude_gps";
    public static final String KEY_ALTITUDE_MSL_GPS = "altitude_msl_gps";
    public static final String KEY_ADDRESS_GPS = "address_gps";
    /**
     * Breaks the "_gps" suffix pattern with "loc_failed", and is unrelated to GPS_LOCTYPE_FAILED
     * below, which holds a numeric-looking string rather than a key.
     */
    public static final String KEY_GPS_LOC_FAILED = "loc_failed";
    //gps message types
    public static final String MESSAGE_TYPE_GPS_CN0_AVG = "gps_cn0_avg";
    /**
     * Both message-type strings are compared as whole literals; "gps_count_type" ends in "_type"
     * while "gps_cn0_avg" does not.
     */
    public static final String MESSAGE_TYPE_GPS_COUNT = "gps_count_type";
    //cellinfo Table networkinfo cellinfo_value
    public static final String VALUE_NETWORKTYPE_UMTS = "UMTS";
    /**
     * Network-type names are stored and compared as the exact strings here, including mixed case
     * ("eHRPD", "1xRTT") and the plus sign in "HSPA+". Two identifiers spell the prefix
     * VALUE_NETWORK_TYPE_ with an extra underscore; only the identifiers differ in form, the
     * values follow the same style.
     */
    public static final String VALUE_NETWORKTYPE_EVDO = "EVDO";
    public static final String VALUE_NETWORKTYPE_CDMA = "CDMA";
    public static final String VALUE_NETWORK_TYPE_HSPAP = "HSPA+";
    public static final String VALUE_NETWORK_TYPE_HSPA = "HSPA";
    public static final String VALUE_NETWORKTYPE_GPRS = "GPRS";
    public static final String VALUE_NETWORKTYPE_EHRPD = "eHRPD";
    public static final String VALUE_NETWORKTYPE_HSUPA = "HSUPA";
    public static final String VALUE_NETWORKTYPE_HSDPA = "HSDPA";
    public static final String VALUE_NETWORKTYPE_1xRTT = "1xRTT";
    public static final String VALUE_NETWORKTYPE_EDGE = "EDGE";
    public static final String VALUE_NETWORKTYPE_GSM = "GSM";
    public static final String VALUE_NETWORKTYPE_LTE = "LTE";
    public static final String VALUE_NETWORKTYPE_NR = "NR";
    /**
     * "in_service" and "out_of_service" are a different spelling from DB_VALUE_OUT_OF_SERVICE
     * ("OutOfService"), so text written with one never equals text written with the other.
     */
    public static final String VALUE_NETWORKTYPE_IN_SERVICE = "in_service";
    public static final String VALUE_NETWORKTYPE_OUT_OF_SERVICE = "out_of_service";
    //network generation values
    public static final String DB_VALUE_2G = "2G";
    /**
     * DB_VALUE_2G to DB_VALUE_5G are plain generation labels; each is two characters, digit first,
     * and they differ only in the digit.
     */
    public static final String DB_VALUE_3G = "3G";
    public static final String DB_VALUE_4G = "4G";
    public static final String DB_VALUE_5G = "5G";
    public static final String DB_VALUE_OUT_OF_SERVICE = "OutOfService";
    //cellinfo Table networkinfo cellinfo_attribute
    public static final String TYPE_ID = "id";
    /**
     * TYPE_ID "id" and TYPE_TIME "time" equal the ID and TIME column literals of the speedtest,
     * strength, timer, lost, track, geopoint, satellite and mock_loc tables below, so they match
     * any of those columns by name.
     */
    public static final String TYPE_TIME = "time";
    public static final String TYPE_OPERATOR = "operator";
    /**
     * The three agreement keys use their identifiers as literals, keeping the mixed case
     * "TYPE_Agreement"; they share no value with any other TYPE_ constant.
     */
    public static final String TYPE_Agreement = "TYPE_Agreement";
    public static final String TYPE_Agreement_sub_title = "TYPE_Agreement_sub_title";
    public static final String TYPE_Agreement_sub_url = "TYPE_Agreement_sub_url";
    /**
     * TYPE_NETWORKMODE "netmode" and TYPE_NETWORKTYPE "nettype" are separate attributes with
     * distinct literals.
     */
    public static final String TYPE_NETWORKMODE = "netmode";
    public static final String TYPE_NETWORKTYPE = "nettype";
    public static final String TYPE_LAC = "lac";
    public static final String TYPE_CID = "cid";
    public static final String TYPE_ECI = "eci";
    public static final String TYPE_TAC = "tac";
    public static final String TYPE_NCI = "nci";
    public static final String TYPE_PCI = "pci";
    public static final String TYPE_PSC = "psc";
    public static final String TYPE_BSIC = "bsic";
    /**
     * TYPE_TRACKNAME "trackname" equals GPS_GEO_TRACKNAME, whereas the satellite and in-use tables
     * name their track column "name" (GPS_SAT_TRACK_NAME, SAT_COUNT_TRACKNAME), so a query written
     * for one table does not carry over to the others.
     */
    public static final String TYPE_TRACKNAME = "trackname";
    public static final String TYPE_RXLEV = "rxlev";
    public static final String TYPE_CDMA_NID = "nid";
    public static final String TYPE_CDMA_SID = "sid";
    public static final String TYPE_CDMA_BID = "bid";
    public static final String TYPE_CDMA_EVDOSNR = "evdosnr";
    /**
     * These short names, such as "rssi", "rsrp" and "sinr", differ from the technology-prefixed
     * signal keys above such as "lte_rssi"; the two sets never collide.
     */
    public static final String TYPE_RSSI = "rssi";
    public static final String TYPE_RSRQ = "rsrq";
    public static final String TYPE_RSRP = "rsrp";
    public static final String TYPE_SINR = "sinr";
    public static final String TYPE_BAND = "band";
    public static final String TYPE_BANDWIDTH = "bandwidth";
    public static final String TYPE_ARFCN = "arfcn";
    public static final String TYPE_DUPLEX = "duplex";
    /**
     * The CDMA and EVDO attribute names run the words together ("cdmadbm", "evdoecio") where the
     * KEY_ counterparts use underscores ("cdma_2g_dbm", "evdo_ecio").
     */
    public static final String TYPE_CDMADBM = "cdmadbm";
    public static final String TYPE_CDMAECIO = "cdmaecio";
    public static final String TYPE_EVDODBM = "evdodbm";
    public static final String TYPE_EVDOECIO = "evdoecio";

    //device info type
    public static final String TYPE_DEVICE = "type_device";
    /**
     * Values 0 to 3 for the TYPE_DEVICE key above, one per device-info page; all four are
     * distinct, so a switch can list each without overlap.
     */
    public static final int TYPE_DEVICE_INFO = 0;
    public static final int TYPE_DEVICE_Battery = 1;
    public static final int TYPE_DEVICE_Store = 2;
    public static final int TYPE_DEVICE_Camera = 3;

    //qrcode type
    public static final String TYPE_QRCODE = "type_qrcode";
    /**
     * Values 0 to 9 for the TYPE_QRCODE key above. The ten codes run without gaps from 0, and the
     * ten qrcode folder names further down (contact, message, website, email, calendar, dial,
     * location, wifi, apk, txt) line up with them one for one by name.
     */
    public static final int TYPE_QRCODE_CONTACT = 0;
    public static final int TYPE_QRCODE_SMS = 1;
    public static final int TYPE_QRCODE_WEB = 2;
    public static final int TYPE_QRCODE_EMAIL = 3;
    public static final int TYPE_QRCODE_CALENDAR = 4;
    public static final int TYPE_QRCODE_DIAL = 5;
    public static final int TYPE_QRCODE_LOC = 6;
    public static final int TYPE_QRCODE_WIFI = 7;
    public static final int TYPE_QRCODE_APK = 8;
    public static final int TYPE_QRCODE_TXT = 9;


    /**
     * Column names of the "speedtest" table. Each direction has three rate columns, one per unit:
     * kbs, mbs and mbps, e.g. "download_kbs", "download_mbs" and "download_mbps".
     */
    public static final String TABLENAME_SPEEDTEST = "speedtest";
    public static final String SPEEDTEST_ID = "id";
    public static final String SPEEDTEST_TIME = "time";
    /**
     * The type column is "testtype", distinct from the other "type" strings in this class.
     */
    public static final String SPEEDTEST_TYPE = "testtype";
    public static final String SPEEDTEST_DL_RATE_KBS = "download_kbs";
    public static final String SPEEDTEST_DL_RATE_MBS = "download_mbs";
    public static final String SPEEDTEST_DL_RATE_MBPS = "download_mbps";
    public static final String SPEEDTEST_UL_RATE_KBS = "upload_kbs";
    public static final String SPEEDTEST_UL_RATE_MBS = "upload_mbs";
    public static final String SPEEDTEST_UL_RATE_MBPS = "upload_mbps";

    /**
     * The table and its dBm column share the name "strength"; SQLite keeps table and column names
     * in separate scopes, so this is allowed.
     */
    public static final String TABLENAME_WIFI_STRENGTH = "strength";
    public static final String WIFI_STRENGTH_ID = "id";
    public static final String WIFI_STRENGTH_MAC = "mac";
    public static final String WIFI_STRENGTH_APNAME = "name";
    public static final String WIFI_STRENGTH_DBM = "strength";
    public static final String WIFI_STRENGTH_TIME = "time";

    /**
     * The timer table has only an id and a time column.
     */
    public static final String TABLENAME_WIFI_TIMER = "timer";
    public static final String WIFI_TIMER_ID = "id";
    public static final String WIFI_TIMER_TIME = "time";

    /**
     * The Wi-Fi lost table is called "lost", the same literal as TABLENAME_GPS_LOST; because
     * SQLite table names are unique within one database, both tables can exist only in different
     * database files. Its flag column WIFI_LOST_IF is also "lost".
     */
    public static final String TABLENAME_WIFI_LOST = "lost";
    public static final String WIFI_LOST_ID = "id";
    public static final String WIFI_LOST_MAC = "mac";
    public static final String WIFI_LOST_APNAME = "name";
    public static final String WIFI_LOST_IF = "lost";
    public static final String WIFI_LOST_TIME = "time";

    //wifi lost
    public static final int WIFI_LOST_IS = 0;
    /**
     * WIFI_LOST_IS is 0 and WIFI_LOST_NOT is 1, the reverse of reading the column as a truth flag
     * with int_true and int_false: a lost entry stores 0, which equals int_false.
     */
    public static final int WIFI_LOST_NOT = 1;

    /**
     * The NMEA table has an "info" column beside "time" and no id column constant.
     */
    public static final String TABLENAME_NMEA_INFO = "nmea";
    public static final String NMEA_INFO = "info";
    public static final String NMEA_TIME = "time";

    /**
     * The launch-time column literal is "lanchtimerdiff", spelled differently from its identifier;
     * only the literal reaches the database, so editing it would stop it matching tables already
     * created with the existing spelling.
     */
    public static final String TABLENAME_GPS_TRACK = "track";
    public static final String GPS_TRACK_ID = "id";
    public static final String GPS_TRACK_NAME = "name";
    public static final String GPS_TRACK_LAUNCHTIMERDIFF = "lanchtimerdiff";
    public static final String GPS_TRACK_DIST = "distance";
    public static final String GPS_TRACK_SPEED = "speed";
    public static final String GPS_TRACK_CREATETIME = "createtime";
    public static final String GPS_TRACK_TIMERDIFF = "timerdiff";
    public static final String GPS_TRACK_ENDTIME = "endtime";
    /**
     * "TTFF" is in upper case and the coordinate-type column is "CoordinateTYPE"; both must be
     * matched exactly where they are compared as strings.
     */
    public static final String GPS_TRACK_TTFF = "TTFF";
    public static final String GPS_TRACK_COUNT = "count";
    public static final String GPS_TRACK_COORDINATETYPE = "CoordinateTYPE";
    /**
     * Holds the coordinate-system label "GCJ-02", a value for the column above rather than another
     * column name, though it sits among column names.
     */
    public static final String GPS_TRACK_COORDINATETYPE_GAODE = "GCJ-02";

    /**
     * The GPS lost table reuses the literal "lost", the same as TABLENAME_WIFI_LOST and both
     * LOST_IF columns.
     */
    public static final String TABLENAME_GPS_LOST = "lost";
    public static final String GPS_LOST_ID = "id";
    public static final String GPS_LOST_TIME = "time";
    public static final String GPS_LOST_IF = "lost";

    //gps lost
    public static final int GPS_LOST_IS = 0;
    /**
     * GPS_LOST_IS is 0 and GPS_LOST_NOT is 1, the same reversed pattern as the Wi-Fi lost flag: a
     * lost row holds 0.
     */
    public static final int GPS_LOST_NOT = 1;

    public static final String TABLENAME_GPS_GEO = "geopoint";
    /**
     * Without public, GPS_GEO_ID and likewise GPS_GEO_LATITUDE and GPS_GEO_LONGITUDE are visible
     * only inside the package cn.quaretec.mobilesignal.
     */
    static final String GPS_GEO_ID = "id";
    public static final String GPS_GEO_TRACKNAME = "trackname";
    /**
     * The _SDK columns keep a location type and coordinates apart from the plain LocType, latitude
     * and longitude columns, so one geopoint row can hold both sets.
     */
    public static final String GPS_GEO_LOCTYPE_SDK = "LocTypeSDK";
    public static final String GPS_GEO_LATITUDE_SDK = "latitude_sdk";
    public static final String GPS_GEO_LONGITUDE_SDK = "longitude_sdk";

    /**
     * GEO_LOCTYPE, GEO_LATITUDE, GEO_LONGITUDE, GEO_RADIUS and GEO_SATELLITES equal
     * GPS_GEO_LOCTYPE, GPS_GEO_LATITUDE, GPS_GEO_LONGITUDE, GPS_GEO_RADIUS and GPS_GEO_SATELLITES.
     * The GEO_ names are all public, so code outside the package can use them where the
     * package-private GPS_GEO_LATITUDE and GPS_GEO_LONGITUDE are out of reach.
     */
    public static final String GEO_LOCTYPE = "LocType";
    public static final String GEO_LATITUDE = "latitude";
    public static final String GEO_LONGITUDE = "longitude";
    public static final String GEO_RADIUS = "Radius";
    public static final String GEO_SATELLITES = "Satellites";
    public static final String GPS_GEO_LOCTYPE = "LocType";
    static final String GPS_GEO_LATITUDE = "latitude";
    static final String GPS_GEO_LONGITUDE = "longitude";
    public static final String GPS_GEO_SPEED = "speed";
    public static final String GPS_GEO_RADIUS = "Radius";
    /**
     * The three dilution columns are upper case ("HDOP", "PDOP", "VDOP"), while the matching KEY_
     * names above are lower case with a "_gps" suffix.
     */
    public static final String GPS_GEO_HDOP = "HDOP";
    public static final String GPS_GEO_PDOP = "PDOP";
    public static final String GPS_GEO_VDOP = "VDOP";
    public static final String GPS_GEO_TIME = "time";
    public static final String GPS_GEO_ALTITUDE = "altitude";
    public static final String GPS_GEO_ALTITUDE_MSL = "altitude_msl";
    public static final String GPS_GEO_BEARING = "bearing";
    public static final String GPS_GEO_BEARINGACCURACY = "bearingAccuracy";
    public static final String GPS_GEO_SPEEDACCURACY = "speedAccuracy";
    /**
     * The accuracy columns put the axis last ("accuracy_h"), while KEY_H_ACCURACY_GPS puts it
     * first ("h_accuracy_gps").
     */
    public static final String GPS_GEO_ACCURACY_H = "accuracy_h";
    public static final String GPS_GEO_ACCURACY_V = "accuracy_v";
    /**
     * The in-use and in-view counts and their CN0 values are four separate columns; InUsed_cn0 and
     * InView_cn0 extend the count names with "_cn0".
     */
    public static final String GPS_GEO_COUNT_INUSED = "InUsed";
    public static final String GPS_GEO_CN0_INUSED = "InUsed_cn0";
    public static final String GPS_GEO_COUNT_INVIEW = "InView";
    public static final String GPS_GEO_CN0_INVIEW = "InView_cn0";
    public static final String GPS_GEO_SATELLITES = "Satellites";

    /**
     * "Elevation" and "Azimuth" equal the non-final Elevation and Azimuth fields at the end of the
     * class; reassigning either of those at run time would break that equality, while these final
     * ones cannot change.
     */
    public static final String GPS_ELEVATION = "Elevation";
    public static final String GPS_AZIMUTH = "Azimuth";

    /**
     * Columns of the "satellite" table: per-satellite type and id, CN0 values, carrier frequency
     * under the short name "CF", ephemeris and almanac flags, track name and time.
     */
    public static final String TABLENAME_GPS_SATELLITEID = "satellite";
    public static final String GPS_SAT_ID = "id";
    public static final String GPS_SAT_TYPEID = "satellitetypeid";
    public static final String GPS_SAT_SATELLITEID = "satelliteid";
    /**
     * GPS_SAT_INUSED "inused" and GPS_SAT_IF_USED "ifUsedinFix" are two separate columns with
     * different literals.
     */
    public static final String GPS_SAT_INUSED = "inused";
    public static final String GPS_SAT_CN0 = "cn0";
    public static final String GPS_SAT_BASEBANDCN0 = "basebandcn0";
    public static final String GPS_SAT_CARRIERFREQUENCY = "CF";
    public static final String GPS_SAT_hasEphemerisData = "hasEphemerisData";
    public static final String GPS_SAT_hasAlmanacData = "hasAlmanacData";
    /**
     * "ifUsedinFix" differs in case from the usedInFix field at the end of the class
     * ("usedInFix"), so the two strings are not equal.
     */
    public static final String GPS_SAT_IF_USED = "ifUsedinFix";
    public static final String GPS_SAT_TRACK_NAME = "name";
    public static final String GPS_SAT_TIME = "time";

    /**
     * The location types are held as strings, not ints, so an int value must be turned into text
     * before comparing: "61".equals(String.valueOf(61)) is true, while "61".equals(61) compares a
     * String with an Integer and is false.
     */
    public static final String GPS_LOCTYPE_FAILED = "404";
    public static final String GPS_LOCTYPE_GPS = "61";
    public static final String GPS_LOCTYPE_NET = "161";
    public static final String GPS_LOCTYPE_LOST = "400";

    /**
     * The satellite-count table and all its column names are package-private. Each constellation,
     * including an "other" bucket, has an in-view and an in-use column, plus the overall pair,
     * time and track name.
     */
    static final String TABLENAME_SAT_INUSE_INVIEW = "inuseinview";
    static final String SAT_COUNT_ID = "id";
    static final String SAT_COUNT_INVIEW = "inview";
    static final String SAT_COUNT_INUSE = "inuse";
    static final String SAT_COUNT_INVIEW_GPS = "gpsinview";
    static final String SAT_COUNT_INUSE_GPS = "gpsinuse";
    static final String SAT_COUNT_INVIEW_GLONASS = "glonassinview";
    static final String SAT_COUNT_INUSE_GLONASS = "glonassinuse";
    static final String SAT_COUNT_INVIEW_BEIDOU = "beidouinview";
    static final String SAT_COUNT_INUSE_BEIDOU = "beidouinuse";
    static final String SAT_COUNT_INVIEW_GALILEO = "galileoinview";
    static final String SAT_COUNT_INUSE_GALILEO = "galileoinuse";
    static final String SAT_COUNT_INVIEW_QZSS = "qzssinview";
    static final String SAT_COUNT_INUSE_QZSS = "qzssinuse";
    static final String SAT_COUNT_INVIEW_IRNSS = "irnssinview";
    static final String SAT_COUNT_INUSE_IRNSS = "irnssinuse";
    /**
     * The "other" pair has no KEY_INVIEW_COUNT_ or inView_ counterpart elsewhere in this class.
     */
    static final String SAT_COUNT_INVIEW_OTHER = "otherinview";
    static final String SAT_COUNT_INUSE_OTHER = "otherinuse";
    static final String SAT_COUNT_TIME = "time";
    static final String SAT_COUNT_TRACKNAME = "name";

    /**
     * isInUsed is 1 and notInUsed is 0, the same numbers as int_true and int_false, unlike the
     * reversed lost flags.
     */
    public static final int isInUsed = 1;
    public static final int notInUsed = 0;

    /**
     * Columns of the "mock_loc" table: coordinates, note, address and time beside the id.
     */
    public static final String TABLENAME_MOCK_LOC = "mock_loc";
    public static final String MOCK_LOC_ID = "id";
    public static final String MOCK_LOC_LONGITUDE = "longitude";
    public static final String MOCK_LOC_LATITUDE = "latitude";
    public static final String MOCK_LOC_NOTES = "note";
    public static final String MOCK_LOC_ADDRESS = "address";
    public static final String MOCK_LOC_TIME = "time";

    /**
     * appVersion below is built from this value at compile time; with versionCode 7 it becomes
     * "v7".
     */
    public static final long versionCode = 7;
    public static final String marketID = "Ali";
    /**
     * "v" + versionCode is a constant expression because versionCode is a final long literal, so
     * javac folds it to "v7" and no string concatenation runs when the class loads.
     */
    public static final String appVersion = "v" + versionCode;
    /**
     * Holds only a file name ending in ".php", with no scheme or host.
     */
    public static final String PHP_URL_SUB_AD_TRACK = "ad_track_signal.php";

    //main documnet
    public static String csvholder = "csv";
    /**
     * These folder names are not final. The path fields below are built from holder, dBholder,
     * dBholderGps, dBholderWifi and csvholder when the class initializes, so assigning a new name
     * later changes the name field only; for example, setting holder to "x" after Const has loaded
     * leaves dbPathInStore still under "mySignalTest".
     */
    public static String dBholder = "myData";
    /**
     * "mySignalTest" is also written literally inside every uri_ string below, so changing this
     * field never moves those URIs.
     */
    public static String holder = "mySignalTest";
    public static String dBholderWifi = "myDataWifi";
    public static String dBholderGps = "myDataGps";
    public static String dBholderNmea = "myDataNmea";
    /**
     * dBholderNmea, dBholderBridge, dBholdercsv, dBholdertemp and dBholderqrcode have no path
     * field in this class; only dBholder, dBholderGps, dBholderWifi and csvholder feed the path
     * fields.
     */
    public static String dBholderBridge = "myDataBridge";
    public static String dBholdercsv = "myDataCsv";
    public static String dBholdertemp = "myDataTemp";
    public static String dBholderqrcode = "myDataQrcode";
    /**
     * Two self-ad folder names exist: this non-final "mySelfAd" and the final dBholderSelfAd
     * "selfad". SelfAdAssetsHolderName is also "selfad" but not final, so it can be reassigned
     * while dBholderSelfAd cannot.
     */
    public static String dBholderAdSelf = "mySelfAd";
    public static String dBholderAdTrackLog = "myAdTrackLog";
    public static final String dBholderSelfAd = "selfad";
    /**
     * dBholderSelfAdSubDl ("download") is final, so like dBholderSelfAd it is inlined into callers
     * at compile time.
     */
    public static final String dBholderSelfAdSubDl = "download";
    public static String SelfAdAssetsHolderName = "selfad";

    //self ad files
    public static final int ads_self_version = 1;
    /**
     * The four self-ad file names carry their extensions in the literals, so callers join them to
     * a folder as they are; ads_self_version just above is 1.
     */
    public static final String name_ad_self_icon = "ad_self_icon.jpg";
    public static final String name_ad_self_image = "ad_self_image.jpg";
    public static final String name_ad_self_text = "ad_self_text.json";
    public static final String name_ad_self_video = "ad_self_video.mp4";

    /**
     * The -1, 0 and 1 triple gives three distinct states; the map-param constants below use the
     * same three numbers under their own names.
     */
    public static final int xml_value_ad_0 = 0;
    public static final int xml_value_ad_1 = 1;
    public static final int xml_value_ad_m1 = -1;


    /**
     * Only a 0 value is defined for the self-ad setting.
     */
    public static final int xml_value_self_ad_0 = 0;

    public static final int xml_value_map_param_0 = 0;
    public static final int xml_value_map_param_1 = 1;
    public static final int xml_value_map_param_m1 = -1;

    //ad unlock points
    public static final int adbase_ad_point_unlock_1hour = 8;
    /**
     * Unlock point thresholds per ad group. Within each group the value rises with the unlocked
     * duration: adbase needs 8, 12 and 16 for 1, 4 and 8 hours. The 8-hour tier is 16 in all four
     * groups.
     */
    public static final int adbase_ad_point_unlock_4hour = 12;
    public static final int adbase_ad_point_unlock_8hour = 16;

    /**
     * adfor and adsec share the same ladder, 10, 14, 16 and 24, and are the only groups with a
     * 16-hour tier.
     */
    public static final int adfor_ad_point_unlock_1hour = 10;
    public static final int adfor_ad_point_unlock_4hour = 14;
    public static final int adfor_ad_point_unlock_8hour = 16;
    public static final int adfor_ad_point_unlock_16hour = 24;


    public static final int adsec_ad_point_unlock_1hour = 10;
    public static final int adsec_ad_point_unlock_4hour = 14;
    public static final int adsec_ad_point_unlock_8hour = 16;
    public static final int adsec_ad_point_unlock_16hour = 24;

    /**
     * adrm has the lowest 1-hour value, 6, then 12 and 16, and no 16-hour tier; the three
     * key_adrm_..._if_ing strings below match these three durations.
     */
    public static final int adrm_ad_point_unlock_1hour = 6;
    public static final int adrm_ad_point_unlock_4hour = 12;
    public static final int adrm_ad_point_unlock_8hour = 16;

    //ad default points
    public static final int adbase_ad_1_view_default_point = 1;
    /**
     * Every view default and its three follow-up defaults is 1 for ads 1 to 4 in the adbase, adrm,
     * adsec and adfor groups. Each of these has a bridge key further down with the same middle
     * part, for example adbase_ad_1_view_default_point and xml_bridge_adbase_ad_1_view_point_key.
     */
    public static final int adbase_ad_1_review_default_point = 1;
    public static final int adbase_ad_1_review2_default_point = 1;
    public static final int adbase_ad_1_review3_default_point = 1;

    public static final int adbase_ad_2_view_default_point = 1;
    public static final int adbase_ad_2_review_default_point = 1;
    public static final int adbase_ad_2_review2_default_point = 1;
    public static final int adbase_ad_2_review3_default_point = 1;

    public static final int adbase_ad_3_view_default_point = 1;
    public static final int adbase_ad_3_review_default_point = 1;
    public static final int adbase_ad_3_review2_default_point = 1;
    public static final int adbase_ad_3_review3_default_point = 1;

    public static final int adbase_ad_4_view_default_point = 1;
    public static final int adbase_ad_4_review_default_point = 1;
    public static final int adbase_ad_4_review2_default_point = 1;
    public static final int adbase_ad_4_review3_default_point = 1;

    /**
     * The adrm defaults follow the adbase layout exactly: four ads, four view-type values each,
     * all 1.
     */
    public static final int adrm_ad_1_view_default_point = 1;
    public static final int adrm_ad_1_review_default_point = 1;
    public static final int adrm_ad_1_review2_default_point = 1;
    public static final int adrm_ad_1_review3_default_point = 1;

    public static final int adrm_ad_2_view_default_point = 1;
    public static final int adrm_ad_2_review_default_point = 1;
    public static final int adrm_ad_2_review2_default_point = 1;
    public static final int adrm_ad_2_review3_default_point = 1;

    public static final int adrm_ad_3_view_default_point = 1;
    public static final int adrm_ad_3_review_default_point = 1;
    public static final int adrm_ad_3_review2_default_point = 1;
    public static final int adrm_ad_3_review3_default_point = 1;

    public static final int adrm_ad_4_view_default_point = 1;
    public static final int adrm_ad_4_review_default_point = 1;
    public static final int adrm_ad_4_review2_default_point = 1;
    public static final int adrm_ad_4_review3_default_point = 1;

    /**
     * adsec repeats the same four-by-four grid of 1s; its click and download defaults come further
     * down.
     */
    public static final int adsec_ad_1_view_default_point = 1;
    public static final int adsec_ad_1_review_default_point = 1;
    public static final int adsec_ad_1_review2_default_point = 1;
    public static final int adsec_ad_1_review3_default_point = 1;

    public static final int adsec_ad_2_view_default_point = 1;
    public static final int adsec_ad_2_review_default_point = 1;
    public static final int adsec_ad_2_review2_default_point = 1;
    public static final int adsec_ad_2_review3_default_point = 1;

    public static final int adsec_ad_3_view_default_point = 1;
    public static final int adsec_ad_3_review_default_point = 1;
    public static final int adsec_ad_3_review2_default_point = 1;
    public static final int adsec_ad_3_review3_default_point = 1;

    public static final int adsec_ad_4_view_default_point = 1;
    public static final int adsec_ad_4_review_default_point = 1;
    public static final int adsec_ad_4_review2_default_point = 1;
    public static final int adsec_ad_4_review3_default_point = 1;

    /**
     * adfor also has the view grid for ads 1 to 4, in addition to the click and download defaults
     * that follow.
     */
    public static final int adfor_ad_1_view_default_point = 1;
    public static final int adfor_ad_1_review_default_point = 1;
    public static final int adfor_ad_1_review2_default_point = 1;
    public static final int adfor_ad_1_review3_default_point = 1;

    public static final int adfor_ad_2_view_default_point = 1;
    public static final int adfor_ad_2_review_default_point = 1;
    public static final int adfor_ad_2_review2_default_point = 1;
    public static final int adfor_ad_2_review3_default_point = 1;

    public static final int adfor_ad_3_view_default_point = 1;
    public static final int adfor_ad_3_review_default_point = 1;
    public static final int adfor_ad_3_review2_default_point = 1;
    public static final int adfor_ad_3_review3_default_point = 1;

    public static final int adfor_ad_4_view_default_point = 1;
    public static final int adfor_ad_4_review_default_point = 1;
    public static final int adfor_ad_4_review2_default_point = 1;
    public static final int adfor_ad_4_review3_default_point = 1;

    /**
     * Ads 1 to 4 have a click default and three re-click defaults; ads 5 to 11 have a click
     * default only. All are 1.
     */
    public static final int adfor_ad_1_click_default_point = 1;
    public static final int adfor_ad_1_reclick_default_point = 1;
    public static final int adfor_ad_1_reclick2_default_point = 1;
    public static final int adfor_ad_1_reclick3_default_point = 1;
    public static final int adfor_ad_2_click_default_point = 1;
    public static final int adfor_ad_2_reclick_default_point = 1;
    public static final int adfor_ad_2_reclick2_default_point = 1;
    public static final int adfor_ad_2_reclick3_default_point = 1;
    public static final int adfor_ad_3_click_default_point = 1;
    public static final int adfor_ad_3_reclick_default_point = 1;
    public static final int adfor_ad_3_reclick2_default_point = 1;
    public static final int adfor_ad_3_reclick3_default_point = 1;
    public static final int adfor_ad_4_click_default_point = 1;
    public static final int adfor_ad_4_reclick_default_point = 1;
    public static final int adfor_ad_4_reclick2_default_point = 1;
    public static final int adfor_ad_4_reclick3_default_point = 1;
    public static final int adfor_ad_5_click_default_point = 1;
    public static final int adfor_ad_6_click_default_point = 1;
    public static final int adfor_ad_7_click_default_point = 1;
    public static final int adfor_ad_8_click_default_point = 1;
    public static final int adfor_ad_9_click_default_point = 1;
    public static final int adfor_ad_10_click_default_point = 1;
    public static final int adfor_ad_11_click_default_point = 1;

    /**
     * Download defaults are 2, twice each click default, and cover every adfor ad from 1 to 11.
     */
    public static final int adfor_ad_1_dl_default_point = 2;
    public static final int adfor_ad_2_dl_default_point = 2;
    public static final int adfor_ad_3_dl_default_point = 2;
    public static final int adfor_ad_4_dl_default_point = 2;
    public static final int adfor_ad_5_dl_default_point = 2;
    public static final int adfor_ad_6_dl_default_point = 2;
    public static final int adfor_ad_7_dl_default_point = 2;
    public static final int adfor_ad_8_dl_default_point = 2;
    public static final int adfor_ad_9_dl_default_point = 2;
    public static final int adfor_ad_10_dl_default_point = 2;
    public static final int adfor_ad_11_dl_default_point = 2;

    /**
     * adsec clicks follow the adfor layout: click plus three re-click values for ads 1 to 4, click
     * only for 5 to 11, all 1.
     */
    public static final int adsec_ad_1_click_default_point = 1;
    public static final int adsec_ad_1_reclick_default_point = 1;
    public static final int adsec_ad_1_reclick2_default_point = 1;
    public static final int adsec_ad_1_reclick3_default_point = 1;
    public static final int adsec_ad_2_click_default_point = 1;
    public static final int adsec_ad_2_reclick_default_point = 1;
    public static final int adsec_ad_2_reclick2_default_point = 1;
    public static final int adsec_ad_2_reclick3_default_point = 1;
    public static final int adsec_ad_3_click_default_point = 1;
    public static final int adsec_ad_3_reclick_default_point = 1;
    public static final int adsec_ad_3_reclick2_default_point = 1;
    public static final int adsec_ad_3_reclick3_default_point = 1;
    public static final int adsec_ad_4_click_default_point = 1;
    public static final int adsec_ad_4_reclick_default_point = 1;
    public static final int adsec_ad_4_reclick2_default_point = 1;
    public static final int adsec_ad_4_reclick3_default_point = 1;
    public static final int adsec_ad_5_click_default_point = 1;
    public static final int adsec_ad_6_click_default_point = 1;
    public static final int adsec_ad_7_click_default_point = 1;
    public static final int adsec_ad_8_click_default_point = 1;
    public static final int adsec_ad_9_click_default_point = 1;
    public static final int adsec_ad_10_click_default_point = 1;
    public static final int adsec_ad_11_click_default_point = 1;

    /**
     * adsec has download defaults only for ads 9, 10 and 11, matching the three adsec dl bridge
     * keys further down; ads 1 to 8 of adsec have no download default here.
     */
    public static final int adsec_ad_9_dl_default_point = 2;
    public static final int adsec_ad_10_dl_default_point = 2;
    public static final int adsec_ad_11_dl_default_point = 2;

    //ad update interval, ms
    public static final long ad_adbase_time_update_max = 3600000L;
    /**
     * 3600000 ms is 60 × 60 × 1000, one hour, for both adbase and adfor. Bridge time keys exist
     * for adbase, adfor, adrm and adsec, but only these two groups have a maximum interval
     * constant.
     */
    public static final long ad_adfor_time_update_max = 3600000L;

    public static final String key_adrm_ad_point_unlock_8hour_if_ing = "key_adrm_ad_point_unlock_8hour_if_ing";
    /**
     * The three strings cover the 8-, 4- and 1-hour adrm unlocks; each literal repeats its
     * identifier.
     */
    public static final String key_adrm_ad_point_unlock_4hour_if_ing = "key_adrm_ad_point_unlock_4hour_if_ing";
    public static final String key_adrm_ad_point_unlock_1hour_if_ing = "key_adrm_ad_point_unlock_1hour_if_ing";

    public static final String app_name_ks = "app_name_ks";
    /**
     * The app-info keys repeat their identifiers as literals, including the spelling
     * "app_permssion_ks", so the literal and any data stored under it keep that spelling.
     */
    public static final String app_company_ks = "app_company_ks";
    public static final String app_size_ks = "app_size_ks";
    public static final String app_version_ks = "app_version_ks";
    public static final String app_package_ks = "app_package_ks";
    public static final String app_permssion_ks = "app_permssion_ks";
    public static final String app_privacy_ks = "app_privacy_ks";

    public static final String db_path = "db_path";
    /**
     * db_from_history and db_from_now are two more strings next to the db_from key; each literal
     * equals its identifier.
     */
    public static final String db_name = "db_name";
    public static final String db_from = "db_from";
    public static final String db_from_history = "db_from_history";
    public static final String db_from_now = "db_from_now";

    //open from
    public static final String open_from = "open_from";
    /**
     * open_from_myactivity is 1 and open_from_payforpay is 2, with no 0, so an int read with a
     * fallback of 0 matches neither.
     */
    public static final int open_from_myactivity = 1;
    public static final int open_from_payforpay = 2;

    public static final String time_long = "time_long";
    /**
     * Both literals repeat their identifiers: "time_long" and "ad_fromload".
     */
    public static final String ad_fromload = "ad_fromload";

    /**
     * The literal "setting_setnum_key" differs from the identifier, which ends in _xml.
     */
    public static final String setting_setnum_xml = "setting_setnum_key";

    //file type selection
    public static final String select_main_image_key_xml = "select_main_image_key_xml";
    /**
     * Of the six main file categories only images default to selected (true); video, archive,
     * music, document and other default to false.
     */
    public static final boolean select_main_image_value_default_xml = true;

    public static final String select_main_video_key_xml = "select_main_video_key_xml";
    public static final boolean select_main_video_value_default_xml = false;

    public static final String select_main_archive_key_xml = "select_main_archive_key_xml";
    public static final boolean select_main_archive_value_default_xml = false;

    public static final String select_main_music_key_xml = "select_main_music_key_xml";
    public static final boolean select_main_music_value_default_xml = false;

    public static final String select_main_document_key_xml = "select_main_document_key_xml";
    public static final boolean select_main_document_value_default_xml = false;

    public static final String select_main_other_key_xml = "select_main_other_key_xml";
    public static final boolean select_main_other_value_default_xml = false;

    /**
     * Every *_num_value_default_xml below is set from this one value, so changing it changes all
     * their defaults together at compile time.
     */
    public static final int num_default = 1;

    /**
     * Each file format gets three constants: a numeric key, its default from num_default, and a
     * boolean key. The boolean literal starts with "boolean" and drops "num", so the two keys for
     * a format never collide: "select_sub_jpg_numkey_xml" versus "booleanselect_sub_jpg_key_xml".
     */
    public static final String select_sub_jpg_numkey_xml = "select_sub_jpg_numkey_xml";
    public static final int select_sub_jpg_num_value_default_xml = num_default;
    public static final String select_sub_jpg_key_xml = "booleanselect_sub_jpg_key_xml";
    /**
     * Only jpg has a boolean default, copied at compile time from
     * select_main_image_value_default_xml, so it is true and follows that value if it changes.
     */
    public static final boolean select_sub_jpg_value_default_xml = select_main_image_value_default_xml;

    public static final String select_sub_gif_numkey_xml = "select_sub_gif_numkey_xml";
    public static final int select_sub_gif_num_value_default_xml = num_default;
    /**
     * From gif onward no format has a boolean default constant here, only the numeric default.
     */
    public static final String select_sub_gif_key_xml = "booleanselect_sub_gif_key_xml";

    public static final String select_sub_png_numkey_xml = "select_sub_png_numkey_xml";
    public static final int select_sub_png_num_value_default_xml = num_default;
    public static final String select_sub_png_key_xml = "booleanselect_sub_png_key_xml";

    public static final String select_sub_webp_numkey_xml = "select_sub_webp_numkey_xml";
    public static final int select_sub_webp_num_value_default_xml = num_default;
    public static final String select_sub_webp_key_xml = "booleanselect_sub_webp_key_xml";

    public static final String select_sub_bmp_numkey_xml = "select_sub_bmp_numkey_xml";
    public static final int select_sub_bmp_num_value_default_xml = num_default;
    public static final String select_sub_bmp_key_xml = "booleanselect_sub_bmp_key_xml";

    public static final String select_sub_tif_numkey_xml = "select_sub_tif_numkey_xml";
    public static final int select_sub_tif_num_value_default_xml = num_default;
    public static final String select_sub_tif_key_xml = "booleanselect_sub_tif_key_xml";

    /**
     * The avi, wmv, flv and mkv entries follow the same three-constant layout, each with its own
     * literals.
     */
    public static final String select_sub_avi_numkey_xml = "select_sub_avi_numkey_xml";
    public static final int select_sub_avi_num_value_default_xml = num_default;
    public static final String select_sub_avi_key_xml = "booleanselect_sub_avi_key_xml";

    public static final String select_sub_wmv_numkey_xml = "select_sub_wmv_numkey_xml";
    public static final int select_sub_wmv_num_value_default_xml = num_default;
    public static final String select_sub_wmv_key_xml = "booleanselect_sub_wmv_key_xml";

    public static final String select_sub_flv_numkey_xml = "select_sub_flv_numkey_xml";
    public static final int select_sub_flv_num_value_default_xml = num_default;
    public static final String select_sub_flv_key_xml = "booleanselect_sub_flv_key_xml";

    public static final String select_sub_mkv_numkey_xml = "select_sub_mkv_numkey_xml";
    public static final int select_sub_mkv_num_value_default_xml = num_default;
    public static final String select_sub_mkv_key_xml = "booleanselect_sub_mkv_key_xml";

    /**
     * The audio formats flac through m4a each keep separate keys under the same naming scheme.
     */
    public static final String select_sub_flac_numkey_xml = "select_sub_flac_numkey_xml";
    public static final int select_sub_flac_num_value_default_xml = num_default;
    public static final String select_sub_flac_key_xml = "booleanselect_sub_flac_key_xml";

    public static final String select_sub_wav_numkey_xml = "select_sub_wav_numkey_xml";
    public static final int select_sub_wav_num_value_default_xml = num_default;
    public static final String select_sub_wav_key_xml = "booleanselect_sub_wav_key_xml";

    public static final String select_sub_wma_numkey_xml = "select_sub_wma_numkey_xml";
    public static final int select_sub_wma_num_value_default_xml = num_default;
    public static final String select_sub_wma_key_xml = "booleanselect_sub_wma_key_xml";

    public static final String select_sub_ogg_numkey_xml = "select_sub_ogg_numkey_xml";
    public static final int select_sub_ogg_num_value_default_xml = num_default;
    public static final String select_sub_ogg_key_xml = "booleanselect_sub_ogg_key_xml";

    public static final String select_sub_ape_numkey_xml = "select_sub_ape_numkey_xml";
    public static final int select_sub_ape_num_value_default_xml = num_default;
    public static final String select_sub_ape_key_xml = "booleanselect_sub_ape_key_xml";

    public static final String select_sub_aac_numkey_xml = "select_sub_aac_numkey_xml";
    public static final int select_sub_aac_num_value_default_xml = num_default;
    public static final String select_sub_aac_key_xml = "booleanselect_sub_aac_key_xml";

    public static final String select_sub_aiff_numkey_xml = "select_sub_aiff_numkey_xml";
    public static final int select_sub_aiff_num_value_default_xml = num_default;
    public static final String select_sub_aiff_key_xml = "booleanselect_sub_aiff_key_xml";

    public static final String select_sub_awb_numkey_xml = "select_sub_awb_numkey_xml";
    public static final int select_sub_awb_num_value_default_xml = num_default;
    public static final String select_sub_awb_key_xml = "booleanselect_sub_awb_key_xml";

    public static final String select_sub_mid_numkey_xml = "select_sub_mid_numkey_xml";
    public static final int select_sub_mid_num_value_default_xml = num_default;
    public static final String select_sub_mid_key_xml = "booleanselect_sub_mid_key_xml";

    public static final String select_sub_mka_numkey_xml = "select_sub_mka_numkey_xml";
    public static final int select_sub_mka_num_value_default_xml = num_default;
    public static final String select_sub_mka_key_xml = "booleanselect_sub_mka_key_xml";

    public static final String select_sub_m4a_numkey_xml = "select_sub_m4a_numkey_xml";
    public static final int select_sub_m4a_num_value_default_xml = num_default;
    public static final String select_sub_m4a_key_xml = "booleanselect_sub_m4a_key_xml";

    public static final String select_sub_m4v_numkey_xml = "select_sub_m4v_numkey_xml";
    public static final int select_sub_m4v_num_value_default_xml = num_default;
    public static final String select_sub_m4v_key_xml = "booleanselect_sub_m4v_key_xml";

    public static final String select_sub_mp3_numkey_xml = "select_sub_mp3_numkey_xml";
    public static final int select_sub_mp3_num_value_default_xml = num_default;
    public static final String select_sub_mp3_key_xml = "booleanselect_sub_mp3_key_xml";

    public static final String select_sub_mp4_numkey_xml = "select_sub_mp4_numkey_xml";
    public static final int select_sub_mp4_num_value_default_xml = num_default;
    public static final String select_sub_mp4_key_xml = "booleanselect_sub_mp4_key_xml";

    /**
     * mp4_music keys are distinct from the mp4 keys above, so the same extension can carry
     * separate settings under two categories.
     */
    public static final String select_sub_mp4_music_numkey_xml = "select_sub_mp4_music_numkey_xml";
    public static final int select_sub_mp4_music_num_value_default_xml = num_default;
    public static final String select_sub_mp4_music_key_xml = "booleanselect_sub_mp4_music_key_xml";

    /**
     * zip, rar and 7z keys follow the same scheme; a literal may begin with a digit, as
     * "select_sub_7z_numkey_xml" shows.
     */
    public static final String select_sub_zip_numkey_xml = "select_sub_zip_numkey_xml";
    public static final int select_sub_zip_num_value_default_xml = num_default;
    public static final String select_sub_zip_key_xml = "booleanselect_sub_zip_key_xml";

    public static final String select_sub_rar_numkey_xml = "select_sub_rar_numkey_xml";
    public static final int select_sub_rar_num_value_default_xml = num_default;
    public static final String select_sub_rar_key_xml = "booleanselect_sub_rar_key_xml";

    public static final String select_sub_7z_numkey_xml = "select_sub_7z_numkey_xml";
    public static final int select_sub_7z_num_value_default_xml = num_default;
    public static final String select_sub_7z_key_xml = "booleanselect_sub_7z_key_xml";

    public static final String select_sub_3gp_numkey_xml = "select_sub_3gp_numkey_xml";
    public static final int select_sub_3gp_num_value_default_xml = num_default;
    public static final String select_sub_3gp_key_xml = "booleanselect_sub_3gp_key_xml";

    public static final String select_sub_rm_numkey_xml = "select_sub_rm_numkey_xml";
    public static final int select_sub_rm_num_value_default_xml = num_default;
    public static final String select_sub_rm_key_xml = "booleanselect_sub_rm_key_xml";

    public static final String select_sub_wbmp_numkey_xml = "select_sub_wbmp_numkey_xml";
    public static final int select_sub_wbmp_num_value_default_xml = num_default;
    public static final String select_sub_wbmp_key_xml = "booleanselect_sub_wbmp_key_xml";

    /**
     * vcontact and vcalendar keys are separate from the qr_contact and qr_calendar keys below.
     */
    public static final String select_sub_vcontact_numkey_xml = "select_sub_vcontact_numkey_xml";
    public static final int select_sub_vcontact_num_value_default_xml = num_default;
    public static final String select_sub_vcontact_key_xml = "booleanselect_sub_vcontact_key_xml";

    public static final String select_sub_vcalendar_numkey_xml = "select_sub_vcalendar_numkey_xml";
    public static final int select_sub_vcalendar_num_value_default_xml = num_default;
    public static final String select_sub_vcalendar_key_xml = "booleanselect_sub_vcalendar_key_xml";

    /**
     * The qr_ group puts "qr" in every literal, which keeps its keys apart from the plain
     * file-format keys; for example "select_sub_qr_txt_numkey_xml" differs from
     * "select_sub_txt_numkey_xml".
     */
    public static final String select_sub_qr_website_numkey_xml = "select_sub_qr_website_numkey_xml";
    public static final int select_sub_qr_website_num_value_default_xml = num_default;
    public static final String select_sub_qr_website_key_xml = "booleanselect_sub_qr_website_key_xml";

    public static final String select_sub_qr_txt_numkey_xml = "select_sub_qr_txt_numkey_xml";
    public static final int select_sub_qr_txt_num_value_default_xml = num_default;
    public static final String select_sub_qr_txt_key_xml = "booleanselect_sub_qr_txt_key_xml";

    public static final String select_sub_qr_email_numkey_xml = "select_sub_qr_email_numkey_xml";
    public static final int select_sub_qr_email_num_value_default_xml = num_default;
    public static final String select_sub_qr_email_key_xml = "booleanselect_sub_qr_email_key_xml";

    public static final String select_sub_qr_calendar_numkey_xml = "select_sub_qr_calendar_numkey_xml";
    public static final int select_sub_qr_calendar_num_value_default_xml = num_default;
    public static final String select_sub_qr_calendar_key_xml = "booleanselect_sub_qr_calendar_key_xml";

    public static final String select_sub_qr_weixin_numkey_xml = "select_sub_qr_weixin_numkey_xml";
    public static final int select_sub_qr_weixin_num_value_default_xml = num_default;
    public static final String select_sub_qr_weixin_key_xml = "booleanselect_sub_qr_weixin_key_xml";

    public static final String select_sub_qr_sms_numkey_xml = "select_sub_qr_sms_numkey_xml";
    public static final int select_sub_qr_sms_num_value_default_xml = num_default;
    public static final String select_sub_qr_sms_key_xml = "booleanselect_sub_qr_sms_key_xml";

    public static final String select_sub_qr_wifi_numkey_xml = "select_sub_qr_wifi_numkey_xml";
    public static final int select_sub_qr_wifi_num_value_default_xml = num_default;
    public static final String select_sub_qr_wifi_key_xml = "booleanselect_sub_qr_wifi_key_xml";

    public static final String select_sub_qr_contact_numkey_xml = "select_sub_qr_contact_numkey_xml";
    public static final int select_sub_qr_contact_num_value_default_xml = num_default;
    public static final String select_sub_qr_contact_key_xml = "booleanselect_sub_qr_contact_key_xml";

    public static final String select_sub_qr_location_numkey_xml = "select_sub_qr_location_numkey_xml";
    public static final int select_sub_qr_location_num_value_default_xml = num_default;
    public static final String select_sub_qr_location_key_xml = "booleanselect_sub_qr_location_key_xml";

    public static final String select_sub_qr_apk_numkey_xml = "select_sub_qr_apk_numkey_xml";
    public static final int select_sub_qr_apk_num_value_default_xml = num_default;
    public static final String select_sub_qr_apk_key_xml = "booleanselect_sub_qr_apk_key_xml";

    /**
     * The barcode entry sits in the qr_ group and has the same three-constant layout as the
     * others.
     */
    public static final String select_sub_qr_barcode_numkey_xml = "select_sub_qr_barcode_numkey_xml";
    public static final int select_sub_qr_barcode_num_value_default_xml = num_default;
    public static final String select_sub_qr_barcode_key_xml = "booleanselect_sub_qr_barcode_key_xml";

    public static final String select_sub_qr_vcard_numkey_xml = "select_sub_qr_vcard_numkey_xml";
    public static final int select_sub_qr_vcard_num_value_default_xml = num_default;
    public static final String select_sub_qr_vcard_key_xml = "booleanselect_sub_qr_vcard_key_xml";

    /**
     * Office formats come in old and new extensions (doc/docx, ppt/pptx, xls/xlsx), each with its
     * own keys.
     */
    public static final String select_sub_docx_numkey_xml = "select_sub_docx_numkey_xml";
    public static final int select_sub_docx_num_value_default_xml = num_default;
    public static final String select_sub_docx_key_xml = "booleanselect_sub_docx_key_xml";

    public static final String select_sub_doc_numkey_xml = "select_sub_doc_numkey_xml";
    public static final int select_sub_doc_num_value_default_xml = num_default;
    public static final String select_sub_doc_key_xml = "booleanselect_sub_doc_key_xml";

    public static final String select_sub_csv_numkey_xml = "select_sub_csv_numkey_xml";
    public static final int select_sub_csv_num_value_default_xml = num_default;
    public static final String select_sub_csv_key_xml = "booleanselect_sub_csv_key_xml";

    public static final String select_sub_pptx_numkey_xml = "select_sub_pptx_numkey_xml";
    public static final int select_sub_pptx_num_value_default_xml = num_default;
    public static final String select_sub_pptx_key_xml = "booleanselect_sub_pptx_key_xml";

    public static final String select_sub_ppt_numkey_xml = "select_sub_ppt_numkey_xml";
    public static final int select_sub_ppt_num_value_default_xml = num_default;
    public static final String select_sub_ppt_key_xml = "booleanselect_sub_ppt_key_xml";

    public static final String select_sub_xlsx_numkey_xml = "select_sub_xlsx_numkey_xml";
    public static final int select_sub_xlsx_num_value_default_xml = num_default;
    public static final String select_sub_xlsx_key_xml = "booleanselect_sub_xlsx_key_xml";

    public static final String select_sub_xls_numkey_xml = "select_sub_xls_numkey_xml";
    public static final int select_sub_xls_num_value_default_xml = num_default;
    public static final String select_sub_xls_key_xml = "booleanselect_sub_xls_key_xml";

    public static final String select_sub_txt_numkey_xml = "select_sub_txt_numkey_xml";
    public static final int select_sub_txt_num_value_default_xml = num_default;
    public static final String select_sub_txt_key_xml = "booleanselect_sub_txt_key_xml";

    public static final String select_sub_amr_numkey_xml = "select_sub_amr_numkey_xml";
    public static final int select_sub_amr_num_value_default_xml = num_default;
    public static final String select_sub_amr_key_xml = "booleanselect_sub_amr_key_xml";

    public static final String select_sub_apk_numkey_xml = "select_sub_apk_numkey_xml";
    public static final int select_sub_apk_num_value_default_xml = num_default;
    public static final String select_sub_apk_key_xml = "booleanselect_sub_apk_key_xml";

    /**
     * pdf closes the format list; its keys follow the same pattern as the rest.
     */
    public static final String select_sub_pdf_numkey_xml = "select_sub_pdf_numkey_xml";
    public static final int select_sub_pdf_num_value_default_xml = num_default;
    public static final String select_sub_pdf_key_xml = "booleanselect_sub_pdf_key_xml";


    public static final String PAYFOR_RESULT = "result";
    /**
     * PAYFOR_RESULT and PAYFOR_RESULT_STR are two separate keys, "result" and "result_str".
     */
    public static final String PAYFOR_RESULT_STR = "result_str";

    public static final String PAYFOR_ID = "id";
    public static final String PAYFOR_ORDER = "orderid";
    public static final String PAYFOR_TIME = "time";
    /**
     * The money column is text by name ("money_str"), and the order column is "orderid" rather
     * than "order".
     */
    public static final String PAYFOR_MONEY_STR = "money_str";

    //default lines
    public static final long ADS_GET_DEFAULT_LINE = 18L;
    /**
     * The four default line values are distinct longs: 18 for ads, 19 for ad positions, 17 for
     * self-ad positions and 13 for the map.
     */
    public static final long ADS_POS_GET_DEFAULT_LINE = 19L;
    public static final long ADS_SELF_POS_GET_DEFAULT_LINE = 17L;
    public static final long MAP_GET_DEFAULT_LINE = 13L;

    //cache list delete warning, days
    public static final int CACHELIST_WARN_DEL_DAY_IMMEDLY = 15;
    /**
     * Per the comment above these are days: IMMEDLY and MAX are both 15 and MIN is 10, so MAX
     * exceeds MIN by 5.
     */
    public static final int CACHELIST_WARN_DEL_DAY_MAX = 15;
    public static final int CACHELIST_WARN_DEL_DAY_MIN = 10;

    /**
     * An int request code of 101; it must differ from any other request code handled by the same
     * receiver for results to be told apart.
     */
    public static final int CODE_REQUEST_AD_INSERT_SHOW = 101;

    public static final String Hold_Time = "holdtime";
    /**
     * "holdtime" and "holdtimemap" are distinct keys despite the shared stem.
     */
    public static final String Hold_Time_Map = "holdtimemap";

    //map open type
    public static final String MAP_OPEN_TYPE = "map_open_type";
    /**
     * Map open types run from 1 to 7 with no 0 and no repeats, so each origin screen has its own
     * code and a fallback of 0 matches none.
     */
    public static final int MAP_OPEN_TYPE_CACHELIST_TRACKER = 1;
    public static final int MAP_OPEN_TYPE_VIEWREPORT_guolvNetmode = 2;
    public static final int MAP_OPEN_TYPE_VIEWREPORT_guolvEarfcn = 3;
    public static final int MAP_OPEN_TYPE_VIEWREPORT_guolvSearch = 4;
    public static final int MAP_OPEN_TYPE_CACHELIST_TRACKER_GPS = 5;
    public static final int MAP_OPEN_TYPE_VIEWREPORTGPS_lostgps = 6;
    public static final int MAP_OPEN_TYPE_VIEWDATAGPS_viewData = 7;

    //user document types
    public static final int User_Agreement = 1;
    /**
     * User document types 1 to 5 are distinct ints, again without a 0.
     */
    public static final int User_Privacy = 2;
    public static final int User_Helpdoc = 3;
    public static final int User_Custom = 4;
    public static final int User_UpdataSW = 5;

    public static final String XML_BRIDGE = "xml_bridge";
    /**
     * A final boolean constant, so javac treats if (Const.inShow) as a constant condition; with
     * false the guarded code is compiled as unreachable branches and their bodies are left out of
     * callers.
     */
    public static final boolean inShow = false;

    //SAF uris
    public static final String uri_bigfile_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fbigfile/children";
    /**
     * The storage-access URIs encode document IDs with %3A for ":" and %2F for "/", so this one
     * names the document "primary:Download/mySignalTest". The "tree/.../document/.../children"
     * form above lists a folder's children inside the granted tree.
     */
    public static final String uri_holder_SAF_documents = "content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest";
    /**
     * The tree-check URI names only the tree root, while the list URI adds the same document ID
     * after "/document/", giving the root folder inside that tree.
     */
    public static final String uri_holder_SAF_tree_check = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest";
    public static final String uri_holder_SAF_tree_list_uri = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest";
    /**
     * Each children URI hard-codes the folder chain "mySignalTest/other/qrcode/..." or
     * "mySignalTest/other/inflator/...", mirroring holder, otherAssetsHolderName, qrcodeholder and
     * inflatorholder; the file-path fields follow those fields, these strings do not.
     */
    public static final String uri_inflator_apk_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fapk/children";
    public static final String uri_inflator_archive_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Farchive/children";
    public static final String uri_inflator_calendar_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fcalendar/children";
    public static final String uri_inflator_contact_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fcontact/children";
    public static final String uri_inflator_dial_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fdial/children";
    public static final String uri_inflator_document_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fdocument/children";
    public static final String uri_inflator_email_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Femail/children";
    public static final String uri_inflator_image_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fimage/children";
    public static final String uri_inflator_location_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Flocation/children";
    /**
     * The SMS folder is "message" here and in qrcodeSmsAssetsHolderName, so the URI and the file
     * path point at the same folder.
     */
    public static final String uri_inflator_message_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fmessage/children";
    public static final String uri_inflator_music_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fmusic/children";
    public static final String uri_inflator_other_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fother/children";
    public static final String uri_inflator_txt_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Ftxt/children";
    /**
     * The six inflator URIs (archive, document, image, music, other, video) match the six inflator
     * folder names below.
     */
    public static final String uri_inflator_video_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fvideo/children";
    public static final String uri_inflator_website_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fwebsite/children";
    public static final String uri_inflator_wifi_children = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fwifi/children";

    //ad type and level
    public static final int xml_ad_all_type_adbase = 1;
    /**
     * The ad types are 1 to 3 and the level-check values reuse the same numbers for the same
     * groups.
     */
    public static final int xml_ad_all_type_adsec = 2;
    public static final int xml_ad_all_type_adfor = 3;
    public static final String xml_ad_json_vcode = "xml_ad_json_vcode";
    /**
     * Despite the m1 suffix this holds 0, not -1 as xml_value_ad_m1 does; it is the only
     * level-check value below 1.
     */
    public static final int xml_ad_level_check_type_m1 = 0;
    public static final int xml_ad_level_check_type_adbase = 1;
    public static final int xml_ad_level_check_type_adsec = 2;
    public static final int xml_ad_level_check_type_adfor = 3;

    //ad position keys
    public static final String xml_ad_pos_bd_banner_1 = "xml_ad_pos_bd_banner_1";
    /**
     * The ad position keys repeat their identifiers as literals and are grouped by the short
     * prefixes bd, ks and yls, with numbered and RP variants.
     */
    public static final String xml_ad_pos_bd_feed_1 = "xml_ad_pos_bd_feed_1";
    public static final String xml_ad_pos_bd_feed_2 = "xml_ad_pos_bd_feed_2";
    public static final String xml_ad_pos_bd_feed_3_h = "xml_ad_pos_bd_feed_3_h";
    public static final String xml_ad_pos_bd_feed_4_RP_h = "xml_ad_pos_bd_feed_4_RP_h";
    public static final String xml_ad_pos_bd_feed_4_h = "xml_ad_pos_bd_feed_4_h";
    public static final String xml_ad_pos_bd_feed_self_1 = "xml_ad_pos_bd_feed_self_1";
    public static final String xml_ad_pos_bd_feed_self_2 = "xml_ad_pos_bd_feed_self_2";
    public static final String xml_ad_pos_bd_feedfull_1 = "xml_ad_pos_bd_feedfull_1";
    public static final String xml_ad_pos_bd_full_1 = "xml_ad_pos_bd_full_1";
    public static final String xml_ad_pos_bd_insert_1 = "xml_ad_pos_bd_insert_1";
    public static final String xml_ad_pos_bd_reward_1 = "xml_ad_pos_bd_reward_1";
    public static final String xml_ad_pos_bd_splash_1 = "xml_ad_pos_bd_splash_1";
    public static final String xml_ad_pos_ks_feed_1 = "xml_ad_pos_ks_feed_1";
    public static final String xml_ad_pos_ks_feed_self_1 = "xml_ad_pos_ks_feed_self_1";
    public static final String xml_ad_pos_ks_full_1 = "xml_ad_pos_ks_full_1";
    public static final String xml_ad_pos_ks_insert_1 = "xml_ad_pos_ks_insert_1";
    public static final String xml_ad_pos_ks_reward_1 = "xml_ad_pos_ks_reward_1";
    public static final String xml_ad_pos_ks_splash_1 = "xml_ad_pos_ks_splash_1";
    public static final String xml_ad_pos_yls_banner_1 = "xml_ad_pos_yls_banner_1";
    public static final String xml_ad_pos_yls_feed_1 = "xml_ad_pos_yls_feed_1";
    public static final String xml_ad_pos_yls_feed_2 = "xml_ad_pos_yls_feed_2";
    public static final String xml_ad_pos_yls_feed_3 = "xml_ad_pos_yls_feed_3";
    public static final String xml_ad_pos_yls_feed_g = "xml_ad_pos_yls_feed_g";
    public static final String xml_ad_pos_yls_feed_h_1 = "xml_ad_pos_yls_feed_h_1";
    public static final String xml_ad_pos_yls_feed_h_2 = "xml_ad_pos_yls_feed_h_2";
    public static final String xml_ad_pos_yls_feed_h_3 = "xml_ad_pos_yls_feed_h_3";
    public static final String xml_ad_pos_yls_feed_h_RP_1 = "xml_ad_pos_yls_feed_h_RP_1";
    public static final String xml_ad_pos_yls_feed_h_RP_2 = "xml_ad_pos_yls_feed_h_RP_2";
    public static final String xml_ad_pos_yls_feed_h_RP_3 = "xml_ad_pos_yls_feed_h_RP_3";
    public static final String xml_ad_pos_yls_feed_self_1 = "xml_ad_pos_yls_feed_self_1";
    public static final String xml_ad_pos_yls_feed_self_2 = "xml_ad_pos_yls_feed_self_2";
    public static final String xml_ad_pos_yls_feed_self_3 = "xml_ad_pos_yls_feed_self_3";
    public static final String xml_ad_pos_yls_full_1 = "xml_ad_pos_yls_full_1";
    public static final String xml_ad_pos_yls_full_2 = "xml_ad_pos_yls_full_2";
    public static final String xml_ad_pos_yls_insert_g = "xml_ad_pos_yls_insert_g";
    public static final String xml_ad_pos_yls_reward_1 = "xml_ad_pos_yls_reward_1";
    public static final String xml_ad_pos_yls_reward_2 = "xml_ad_pos_yls_reward_2";
    public static final String xml_ad_pos_yls_splash_1 = "xml_ad_pos_yls_splash_1";
    public static final String xml_ad_pos_yls_splash_RP = "xml_ad_pos_yls_splash_RP";

    //bridge preference keys
    public static final String xml_bridge_LoadAdMethod_ylh_feed_ad_key = "xml_bridge_LoadAdMethod_ylh_feed_ad_key";
    /**
     * The bridge preference keys from here on are sorted as strings, so "ad_10" and "ad_11" come
     * before "ad_1_", and "review2" comes before "review". Each literal repeats its identifier.
     */
    public static final String xml_bridge_ad = "xml_bridge_ad";
    /**
     * Each of the four ad groups has a time key and a time_update key.
     */
    public static final String xml_bridge_ad_adbase_time_key = "xml_bridge_ad_adbase_time_key";
    public static final String xml_bridge_ad_adbase_time_update_key = "xml_bridge_ad_adbase_time_update_key";
    public static final String xml_bridge_ad_adfor_time_key = "xml_bridge_ad_adfor_time_key";
    public static final String xml_bridge_ad_adfor_time_update_key = "xml_bridge_ad_adfor_time_update_key";
    public static final String xml_bridge_ad_adrm_time_key = "xml_bridge_ad_adrm_time_key";
    public static final String xml_bridge_ad_adrm_time_update_key = "xml_bridge_ad_adrm_time_update_key";
    public static final String xml_bridge_ad_adsec_time_key = "xml_bridge_ad_adsec_time_key";
    public static final String xml_bridge_ad_adsec_time_update_key = "xml_bridge_ad_adsec_time_update_key";
    /**
     * These two keys share their names with the xml_ad_all_type_ and xml_ad_level_check_type_
     * constants above.
     */
    public static final String xml_bridge_ad_all_type_key = "xml_bridge_ad_all_type_key";
    public static final String xml_bridge_ad_level_check_type_key = "xml_bridge_ad_level_check_type_key";
    public static final String xml_bridge_ad_pico_swith_key = "xml_bridge_ad_pico_swith_key";
    /**
     * The adbase point keys cover only view-type actions for ads 1 to 4, matching the adbase
     * defaults.
     */
    public static final String xml_bridge_adbase_ad_1_review2_point_key = "xml_bridge_adbase_ad_1_review2_point_key";
    public static final String xml_bridge_adbase_ad_1_review3_point_key = "xml_bridge_adbase_ad_1_review3_point_key";
    public static final String xml_bridge_adbase_ad_1_review_point_key = "xml_bridge_adbase_ad_1_review_point_key";
    public static final String xml_bridge_adbase_ad_1_view_point_key = "xml_bridge_adbase_ad_1_view_point_key";
    public static final String xml_bridge_adbase_ad_2_review2_point_key = "xml_bridge_adbase_ad_2_review2_point_key";
    public static final String xml_bridge_adbase_ad_2_review3_point_key = "xml_bridge_adbase_ad_2_review3_point_key";
    public static final String xml_bridge_adbase_ad_2_review_point_key = "xml_bridge_adbase_ad_2_review_point_key";
    public static final String xml_bridge_adbase_ad_2_view_point_key = "xml_bridge_adbase_ad_2_view_point_key";
    public static final String xml_bridge_adbase_ad_3_review2_point_key = "xml_bridge_adbase_ad_3_review2_point_key";
    public static final String xml_bridge_adbase_ad_3_review3_point_key = "xml_bridge_adbase_ad_3_review3_point_key";
    public static final String xml_bridge_adbase_ad_3_review_point_key = "xml_bridge_adbase_ad_3_review_point_key";
    public static final String xml_bridge_adbase_ad_3_view_point_key = "xml_bridge_adbase_ad_3_view_point_key";
    public static final String xml_bridge_adbase_ad_4_review2_point_key = "xml_bridge_adbase_ad_4_review2_point_key";
    public static final String xml_bridge_adbase_ad_4_review3_point_key = "xml_bridge_adbase_ad_4_review3_point_key";
    public static final String xml_bridge_adbase_ad_4_review_point_key = "xml_bridge_adbase_ad_4_review_point_key";
    public static final String xml_bridge_adbase_ad_4_view_point_key = "xml_bridge_adbase_ad_4_view_point_key";
    /**
     * adfor point keys cover click and dl for ads 1 to 11, plus re-click and view-type keys for
     * ads 1 to 4, the same set as the adfor defaults.
     */
    public static final String xml_bridge_adfor_ad_10_click_point_key = "xml_bridge_adfor_ad_10_click_point_key";
    public static final String xml_bridge_adfor_ad_10_dl_point_key = "xml_bridge_adfor_ad_10_dl_point_key";
    public static final String xml_bridge_adfor_ad_11_click_point_key = "xml_bridge_adfor_ad_11_click_point_key";
    public static final String xml_bridge_adfor_ad_11_dl_point_key = "xml_bridge_adfor_ad_11_dl_point_key";
    public static final String xml_bridge_adfor_ad_1_click_point_key = "xml_bridge_adfor_ad_1_click_point_key";
    public static final String xml_bridge_adfor_ad_1_dl_point_key = "xml_bridge_adfor_ad_1_dl_point_key";
    public static final String xml_bridge_adfor_ad_1_reclick2_point_key = "xml_bridge_adfor_ad_1_reclick2_point_key";
    public static final String xml_bridge_adfor_ad_1_reclick3_point_key = "xml_bridge_adfor_ad_1_reclick3_point_key";
    public static final String xml_bridge_adfor_ad_1_reclick_point_key = "xml_bridge_adfor_ad_1_reclick_point_key";
    public static final String xml_bridge_adfor_ad_1_review2_point_key = "xml_bridge_adfor_ad_1_review2_point_key";
    public static final String xml_bridge_adfor_ad_1_review3_point_key = "xml_bridge_adfor_ad_1_review3_point_key";
    public static final String xml_bridge_adfor_ad_1_review_point_key = "xml_bridge_adfor_ad_1_review_point_key";
    public static final String xml_bridge_adfor_ad_1_view_point_key = "xml_bridge_adfor_ad_1_view_point_key";
    public static final String xml_bridge_adfor_ad_2_click_point_key = "xml_bridge_adfor_ad_2_click_point_key";
    public static final String xml_bridge_adfor_ad_2_dl_point_key = "xml_bridge_adfor_ad_2_dl_point_key";
    public static final String xml_bridge_adfor_ad_2_reclick2_point_key = "xml_bridge_adfor_ad_2_reclick2_point_key";
    public static final String xml_bridge_adfor_ad_2_reclick3_point_key = "xml_bridge_adfor_ad_2_reclick3_point_key";
    public static final String xml_bridge_adfor_ad_2_reclick_point_key = "xml_bridge_adfor_ad_2_reclick_point_key";
    public static final String xml_bridge_adfor_ad_2_review2_point_key = "xml_bridge_adfor_ad_2_review2_point_key";
    public static final String xml_bridge_adfor_ad_2_review3_point_key = "xml_bridge_adfor_ad_2_review3_point_key";
    public static final String xml_bridge_adfor_ad_2_review_point_key = "xml_bridge_adfor_ad_2_review_point_key";
    public static final String xml_bridge_adfor_ad_2_view_point_key = "xml_bridge_adfor_ad_2_view_point_key";
    public static final String xml_bridge_adfor_ad_3_click_point_key = "xml_bridge_adfor_ad_3_click_point_key";
    public static final String xml_bridge_adfor_ad_3_dl_point_key = "xml_bridge_adfor_ad_3_dl_point_key";
    public static final String xml_bridge_adfor_ad_3_reclick2_point_key = "xml_bridge_adfor_ad_3_reclick2_point_key";
    public static final String xml_bridge_adfor_ad_3_reclick3_point_key = "xml_bridge_adfor_ad_3_reclick3_point_key";
    public static final String xml_bridge_adfor_ad_3_reclick_point_key = "xml_bridge_adfor_ad_3_reclick_point_key";
    public static final String xml_bridge_adfor_ad_3_review2_point_key = "xml_bridge_adfor_ad_3_review2_point_key";
    public static final String xml_bridge_adfor_ad_3_review3_point_key = "xml_bridge_adfor_ad_3_review3_point_key";
    public static final String xml_bridge_adfor_ad_3_review_point_key = "xml_bridge_adfor_ad_3_review_point_key";
    public static final String xml_bridge_adfor_ad_3_view_point_key = "xml_bridge_adfor_ad_3_view_point_key";
    public static final String xml_bridge_adfor_ad_4_click_point_key = "xml_bridge_adfor_ad_4_click_point_key";
    public static final String xml_bridge_adfor_ad_4_dl_point_key = "xml_bridge_adfor_ad_4_dl_point_key";
    public static final String xml_bridge_adfor_ad_4_reclick2_point_key = "xml_bridge_adfor_ad_4_reclick2_point_key";
    public static final String xml_bridge_adfor_ad_4_reclick3_point_key = "xml_bridge_adfor_ad_4_reclick3_point_key";
    public static final String xml_bridge_adfor_ad_4_reclick_point_key = "xml_bridge_adfor_ad_4_reclick_point_key";
    public static final String xml_bridge_adfor_ad_4_review2_point_key = "xml_bridge_adfor_ad_4_review2_point_key";
    public static final String xml_bridge_adfor_ad_4_review3_point_key = "xml_bridge_adfor_ad_4_review3_point_key";
    public static final String xml_bridge_adfor_ad_4_review_point_key = "xml_bridge_adfor_ad_4_review_point_key";
    public static final String xml_bridge_adfor_ad_4_view_point_key = "xml_bridge_adfor_ad_4_view_point_key";
    public static final String xml_bridge_adfor_ad_5_click_point_key = "xml_bridge_adfor_ad_5_click_point_key";
    public static final String xml_bridge_adfor_ad_5_dl_point_key = "xml_bridge_adfor_ad_5_dl_point_key";
    public static final String xml_bridge_adfor_ad_6_click_point_key = "xml_bridge_adfor_ad_6_click_point_key";
    public static final String xml_bridge_adfor_ad_6_dl_point_key = "xml_bridge_adfor_ad_6_dl_point_key";
    public static final String xml_bridge_adfor_ad_7_click_point_key = "xml_bridge_adfor_ad_7_click_point_key";
    public static final String xml_bridge_adfor_ad_7_dl_point_key = "xml_bridge_adfor_ad_7_dl_point_key";
    public static final String xml_bridge_adfor_ad_8_click_point_key = "xml_bridge_adfor_ad_8_click_point_key";
    public static final String xml_bridge_adfor_ad_8_dl_point_key = "xml_bridge_adfor_ad_8_dl_point_key";
    public static final String xml_bridge_adfor_ad_9_click_point_key = "xml_bridge_adfor_ad_9_click_point_key";
    public static final String xml_bridge_adfor_ad_9_dl_point_key = "xml_bridge_adfor_ad_9_dl_point_key";
    /**
     * adrm point keys, like adbase, cover only the view-type actions for ads 1 to 4.
     */
    public static final String xml_bridge_adrm_ad_1_review2_point_key = "xml_bridge_adrm_ad_1_review2_point_key";
    public static final String xml_bridge_adrm_ad_1_review3_point_key = "xml_bridge_adrm_ad_1_review3_point_key";
    public static final String xml_bridge_adrm_ad_1_review_point_key = "xml_bridge_adrm_ad_1_review_point_key";
    public static final String xml_bridge_adrm_ad_1_view_point_key = "xml_bridge_adrm_ad_1_view_point_key";
    public static final String xml_bridge_adrm_ad_2_review2_point_key = "xml_bridge_adrm_ad_2_review2_point_key";
    public static final String xml_bridge_adrm_ad_2_review3_point_key = "xml_bridge_adrm_ad_2_review3_point_key";
    public static final String xml_bridge_adrm_ad_2_review_point_key = "xml_bridge_adrm_ad_2_review_point_key";
    public static final String xml_bridge_adrm_ad_2_view_point_key = "xml_bridge_adrm_ad_2_view_point_key";
    public static final String xml_bridge_adrm_ad_3_review2_point_key = "xml_bridge_adrm_ad_3_review2_point_key";
    public static final String xml_bridge_adrm_ad_3_review3_point_key = "xml_bridge_adrm_ad_3_review3_point_key";
    public static final String xml_bridge_adrm_ad_3_review_point_key = "xml_bridge_adrm_ad_3_review_point_key";
    public static final String xml_bridge_adrm_ad_3_view_point_key = "xml_bridge_adrm_ad_3_view_point_key";
    public static final String xml_bridge_adrm_ad_4_review2_point_key = "xml_bridge_adrm_ad_4_review2_point_key";
    public static final String xml_bridge_adrm_ad_4_review3_point_key = "xml_bridge_adrm_ad_4_review3_point_key";
    public static final String xml_bridge_adrm_ad_4_review_point_key = "xml_bridge_adrm_ad_4_review_point_key";
    public static final String xml_bridge_adrm_ad_4_view_point_key = "xml_bridge_adrm_ad_4_view_point_key";
    /**
     * The two self-ad keys end in "_synl"; their literals repeat the identifiers.
     */
    public static final String xml_bridge_ads_self_allow_synl = "xml_bridge_ads_self_allow_synl";
    public static final String xml_bridge_ads_self_copy_from_assets_synl = "xml_bridge_ads_self_copy_from_assets_synl";
    /**
     * adsec point keys mirror the adsec defaults: click for 1 to 11, re-click and view-type for 1
     * to 4.
     */
    public static final String xml_bridge_adsec_ad_10_click_point_key = "xml_bridge_adsec_ad_10_click_point_key";
    public static final String xml_bridge_adsec_ad_10_dl_point_key = "xml_bridge_adsec_ad_10_dl_point_key";
    public static final String xml_bridge_adsec_ad_11_click_point_key = "xml_bridge_adsec_ad_11_click_point_key";
    public static final String xml_bridge_adsec_ad_11_dl_point_key = "xml_bridge_adsec_ad_11_dl_point_key";
    public static final String xml_bridge_adsec_ad_1_click_point_key = "xml_bridge_adsec_ad_1_click_point_key";
    public static final String xml_bridge_adsec_ad_1_reclick2_point_key = "xml_bridge_adsec_ad_1_reclick2_point_key";
    public static final String xml_bridge_adsec_ad_1_reclick3_point_key = "xml_bridge_adsec_ad_1_reclick3_point_key";
    public static final String xml_bridge_adsec_ad_1_reclick_point_key = "xml_bridge_adsec_ad_1_reclick_point_key";
    public static final String xml_bridge_adsec_ad_1_review2_point_key = "xml_bridge_adsec_ad_1_review2_point_key";
    public static final String xml_bridge_adsec_ad_1_review3_point_key = "xml_bridge_adsec_ad_1_review3_point_key";
    public static final String xml_bridge_adsec_ad_1_review_point_key = "xml_bridge_adsec_ad_1_review_point_key";
    public static final String xml_bridge_adsec_ad_1_view_point_key = "xml_bridge_adsec_ad_1_view_point_key";
    public static final String xml_bridge_adsec_ad_2_click_point_key = "xml_bridge_adsec_ad_2_click_point_key";
    public static final String xml_bridge_adsec_ad_2_reclick2_point_key = "xml_bridge_adsec_ad_2_reclick2_point_key";
    public static final String xml_bridge_adsec_ad_2_reclick3_point_key = "xml_bridge_adsec_ad_2_reclick3_point_key";
    public static final String xml_bridge_adsec_ad_2_reclick_point_key = "xml_bridge_adsec_ad_2_reclick_point_key";
    public static final String xml_bridge_adsec_ad_2_review2_point_key = "xml_bridge_adsec_ad_2_review2_point_key";
    public static final String xml_bridge_adsec_ad_2_review3_point_key = "xml_bridge_adsec_ad_2_review3_point_key";
    public static final String xml_bridge_adsec_ad_2_review_point_key = "xml_bridge_adsec_ad_2_review_point_key";
    public static final String xml_bridge_adsec_ad_2_view_point_key = "xml_bridge_adsec_ad_2_view_point_key";
    public static final String xml_bridge_adsec_ad_3_click_point_key = "xml_bridge_adsec_ad_3_click_point_key";
    public static final String xml_bridge_adsec_ad_3_reclick2_point_key = "xml_bridge_adsec_ad_3_reclick2_point_key";
    public static final String xml_bridge_adsec_ad_3_reclick3_point_key = "xml_bridge_adsec_ad_3_reclick3_point_key";
    public static final String xml_bridge_adsec_ad_3_reclick_point_key = "xml_bridge_adsec_ad_3_reclick_point_key";
    public static final String xml_bridge_adsec_ad_3_review2_point_key = "xml_bridge_adsec_ad_3_review2_point_key";
    public static final String xml_bridge_adsec_ad_3_review3_point_key = "xml_bridge_adsec_ad_3_review3_point_key";
    public static final String xml_bridge_adsec_ad_3_review_point_key = "xml_bridge_adsec_ad_3_review_point_key";
    public static final String xml_bridge_adsec_ad_3_view_point_key = "xml_bridge_adsec_ad_3_view_point_key";
    public static final String xml_bridge_adsec_ad_4_click_point_key = "xml_bridge_adsec_ad_4_click_point_key";
    public static final String xml_bridge_adsec_ad_4_reclick2_point_key = "xml_bridge_adsec_ad_4_reclick2_point_key";
    public static final String xml_bridge_adsec_ad_4_reclick3_point_key = "xml_bridge_adsec_ad_4_reclick3_point_key";
    public static final String xml_bridge_adsec_ad_4_reclick_point_key = "xml_bridge_adsec_ad_4_reclick_point_key";
    public static final String xml_bridge_adsec_ad_4_review2_point_key = "xml_bridge_adsec_ad_4_review2_point_key";
    public static final String xml_bridge_adsec_ad_4_review3_point_key = "xml_bridge_adsec_ad_4_review3_point_key";
    public static final String xml_bridge_adsec_ad_4_review_point_key = "xml_bridge_adsec_ad_4_review_point_key";
    public static final String xml_bridge_adsec_ad_4_view_point_key = "xml_bridge_adsec_ad_4_view_point_key";
    public static final String xml_bridge_adsec_ad_5_click_point_key = "xml_bridge_adsec_ad_5_click_point_key";
    public static final String xml_bridge_adsec_ad_6_click_point_key = "xml_bridge_adsec_ad_6_click_point_key";
    public static final String xml_bridge_adsec_ad_7_click_point_key = "xml_bridge_adsec_ad_7_click_point_key";
    public static final String xml_bridge_adsec_ad_8_click_point_key = "xml_bridge_adsec_ad_8_click_point_key";
    public static final String xml_bridge_adsec_ad_9_click_point_key = "xml_bridge_adsec_ad_9_click_point_key";
    /**
     * This, with the ad_10 and ad_11 dl keys above, is one of only three adsec download keys,
     * matching the three adsec dl defaults for ads 9 to 11.
     */
    public static final String xml_bridge_adsec_ad_9_dl_point_key = "xml_bridge_adsec_ad_9_dl_point_key";
    /**
     * Three cache-list screens each have an ifpopup key and a text_ifshow key. The two GPS keys
     * spell the screen differently, "GPS" in this one and "Gps" in the next, so a case-sensitive
     * search finds one but not the other.
     */
    public static final String xml_bridge_cachelistGPSfragment_del_warn_text_ifshow_key = "xml_bridge_cachelistGPSfragment_del_warn_text_ifshow_key";
    public static final String xml_bridge_cachelistGpsfragment_del_warn_ifpopup_key = "xml_bridge_cachelistGpsfragment_del_warn_ifpopup_key";
    public static final String xml_bridge_cachelistWififragment_del_warn_ifpopup_key = "xml_bridge_cachelistWififragment_del_warn_ifpopup_key";
    public static final String xml_bridge_cachelistWififragment_del_warn_text_ifshow_key = "xml_bridge_cachelistWififragment_del_warn_text_ifshow_key";
    public static final String xml_bridge_cachelistfragment_del_warn_ifpopup_key = "xml_bridge_cachelistfragment_del_warn_ifpopup_key";
    public static final String xml_bridge_cachelistfragment_del_warn_text_ifshow_key = "xml_bridge_cachelistfragment_del_warn_text_ifshow_key";
    /**
     * Shares its stem with xml_value_map_param_0, _1 and _m1 above, the -1, 0 and 1 triple.
     */
    public static final String xml_bridge_map_param = "xml_bridge_map_param";
    /**
     * The mock-location keys cover latitude, longitude and note; address has a table column but no
     * key here.
     */
    public static final String xml_bridge_mock_loc_latitude_key = "xml_bridge_mock_loc_latitude_key";
    public static final String xml_bridge_mock_loc_longitude_key = "xml_bridge_mock_loc_longitude_key";
    public static final String xml_bridge_mock_loc_note_key = "xml_bridge_mock_loc_note_key";
    public static final String xml_bridge_per_dailog_ifpop = "xml_bridge_per_dailog_ifpop";
    public static final String xml_bridge_privacy = "xml_bridge_privacy";
    public static final String xml_bridge_speedtestmain_downloadserver_int_key = "xml_bridge_speedtestmain_downloadserver_int_key";
    /**
     * Download server choices are 0, 1 and 2, with 2 as the custom option; the upload server
     * values below use the same numbers.
     */
    public static final int xml_bridge_speedtestmain_downloadserver_option_1_int_value = 0;
    public static final int xml_bridge_speedtestmain_downloadserver_option_2_int_value = 1;
    public static final int xml_bridge_speedtestmain_downloadserver_option_custom_int_value = 2;
    public static final String xml_bridge_speedtestmain_type_int_key = "xml_bridge_speedtestmain_type_int_key";
    /**
     * Four test types, 0 to 3: download, upload, download then upload, and download with upload
     * together.
     */
    public static final int xml_bridge_speedtestmain_type_option_download_int_value = 0;
    public static final int xml_bridge_speedtestmain_type_option_upload_int_value = 1;
    public static final int xml_bridge_speedtestmain_type_option_downlaodthenupload_int_value = 2;
    public static final int xml_bridge_speedtestmain_type_option_downlaodandupload_int_value = 3;
    public static final String xml_bridge_speedtestmain_unit_int_key = "xml_bridge_speedtestmain_unit_int_key";
    /**
     * The unit values are 1 for MB/s and 2 for KB/s, with no 0, so a fallback of 0 matches neither
     * unit.
     */
    public static final int xml_bridge_speedtestmain_unit_mbs_int_value = 1;
    public static final int xml_bridge_speedtestmain_unit_kbs_int_value = 2;
    public static final String xml_bridge_speedtestmain_uploadserver_int_key = "xml_bridge_speedtestmain_uploadserver_int_key";
    /**
     * Upload server values reuse 0, 1 and 2 from the download server, so a stored number means the
     * same position in either list.
     */
    public static final int xml_bridge_speedtestmain_uploadserver_option_1_int_value = 0;
    public static final int xml_bridge_speedtestmain_uploadserver_option_2_int_value = 1;
    public static final int xml_bridge_speedtestmain_uploadserver_option_custom_int_value = 2;
    public static final String xml_bridge_sw_up_quest_code_key = "xml_bridge_sw_up_quest_code_key";
    /**
     * Two separate update keys, one ending "_code_key" and one "_quest_key".
     */
    public static final String xml_bridge_sw_update_quest_key = "xml_bridge_sw_update_quest_key";
    public static final String xml_bridge_viewdata_gps_prompt_text_ifshow_key = "xml_bridge_viewdata_gps_prompt_text_ifshow_key";
    /**
     * The two prompt keys differ only by "_gps_"; each literal repeats its identifier.
     */
    public static final String xml_bridge_viewdata_prompt_text_ifshow_key = "xml_bridge_viewdata_prompt_text_ifshow_key";
    public static final String xml_bridge_xmlchange_ad_Feed_Self_heightlimit_ylh_ks_bd = "xml_bridge_xmlchange_ad_Feed_Self_heightlimit_ylh_ks_bd";
    public static final String xml_bridge_xmlchange_ad_Feed_ylh_bd_RP = "xml_bridge_xmlchange_ad_Feed_ylh_bd_RP";
    public static final String xml_bridge_xmlchange_ad_Feed_ylh_ks_bd = "xml_bridge_xmlchange_ad_Feed_ylh_ks_bd";
    public static final String xml_bridge_xmlchange_ad_Reward_option_viewreport_net = "xml_bridge_xmlchange_ad_Reward_option_viewreport_net";
    public static final String xml_bridge_xmlchange_ad_Reward_ylh_ks_bd = "xml_bridge_xmlchange_ad_Reward_ylh_ks_bd";
    public static final String xml_bridge_xmlchange_ad_full = "xml_bridge_xmlchange_ad_full";
    public static final String xml_bridge_xmlchange_ad_insert = "xml_bridge_xmlchange_ad_insert";
    public static final String xml_bridge_xmlchange_ad_insertAndFull_viewreportgps = "xml_bridge_xmlchange_ad_insertAndFull_viewreportgps";
    public static final String xml_bridge_xmlchange_ad_insert_or_full = "xml_bridge_xmlchange_ad_insert_or_full";
    public static final String xml_bridge_xmlchange_ad_insert_or_full_or_reward = "xml_bridge_xmlchange_ad_insert_or_full_or_reward";
    public static final String xml_bridge_xmlchange_ad_insert_video_ylh_ks_bd = "xml_bridge_xmlchange_ad_insert_video_ylh_ks_bd";
    public static final String xml_bridge_xmlchange_ad_insert_ylh_or_bd = "xml_bridge_xmlchange_ad_insert_ylh_or_bd";
    /**
     * Four request-button keys numbered 1 to 4, with distinct literals.
     */
    public static final String xml_bridge_xmlchange_ad_request_btn_1 = "xml_bridge_xmlchange_ad_request_btn_1";
    public static final String xml_bridge_xmlchange_ad_request_btn_2 = "xml_bridge_xmlchange_ad_request_btn_2";
    public static final String xml_bridge_xmlchange_ad_request_btn_3 = "xml_bridge_xmlchange_ad_request_btn_3";
    public static final String xml_bridge_xmlchange_ad_request_btn_4 = "xml_bridge_xmlchange_ad_request_btn_4";
    public static final String xml_bridge_xmlchange_ad_reward = "xml_bridge_xmlchange_ad_reward";
    public static final String xml_bridge_xmlchange_ad_reward_or_full = "xml_bridge_xmlchange_ad_reward_or_full";
    public static final String xml_bridge_xmlchange_ad_reward_show_or_not = "xml_bridge_xmlchange_ad_reward_show_or_not";
    /**
     * The four speed-test ad keys match the four test types above: dl, upload, dl_then_upload and
     * dl_and_upload.
     */
    public static final String xml_bridge_xmlchange_ad_speedtest_dl = "xml_bridge_xmlchange_ad_speedtest_dl";
    public static final String xml_bridge_xmlchange_ad_speedtest_dl_and_upload = "xml_bridge_xmlchange_ad_speedtest_dl_and_upload";
    public static final String xml_bridge_xmlchange_ad_speedtest_dl_then_upload = "xml_bridge_xmlchange_ad_speedtest_dl_then_upload";
    public static final String xml_bridge_xmlchange_ad_speedtest_upload = "xml_bridge_xmlchange_ad_speedtest_upload";
    /**
     * Feed ad keys exist for adbase, adfor and adsec, but none for adrm.
     */
    public static final String xml_bridge_xmlchange_adbase_feed_ad = "xml_bridge_xmlchange_adbase_feed_ad";
    public static final String xml_bridge_xmlchange_adfor_feed_ad = "xml_bridge_xmlchange_adfor_feed_ad";
    public static final String xml_bridge_xmlchange_adsec_feed_ad = "xml_bridge_xmlchange_adsec_feed_ad";
    public static final String xml_bridge_xmlchange_feed_ad_inlist = "xml_bridge_xmlchange_feed_ad_inlist";
    public static final String xml_bridge_xmlchange_feed_ad_inlist_RP = "xml_bridge_xmlchange_feed_ad_inlist_RP";
    public static final String xml_bridge_xmlchange_feed_self_ad_ylh_inlist = "xml_bridge_xmlchange_feed_self_ad_ylh_inlist";

    //ad show time keys
    public static final String xml_isSnad_EnjoyTogether_Key_Banner_1_time = "xml_isSnad_EnjoyTogether_Key_Banner_1_time";
    /**
     * Show-time keys come in sets of _time, _time_temp and _timess; Banner_1 has only _time and
     * _timess, and Feed_1 has only _timess.
     */
    public static final String xml_isSnad_EnjoyTogether_Key_Banner_1_timess = "xml_isSnad_EnjoyTogether_Key_Banner_1_timess";
    public static final String xml_isSnad_EnjoyTogether_Key_Feed_1_timess = "xml_isSnad_EnjoyTogether_Key_Feed_1_timess";
    public static final String xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time = "xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time";
    public static final String xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time_temp = "xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time_temp";
    public static final String xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_timess = "xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_timess";
    public static final String xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time = "xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time";
    public static final String xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time_temp = "xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time_temp";
    public static final String xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_timess = "xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_timess";
    public static final String xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time = "xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time";
    public static final String xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time_temp = "xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time_temp";
    public static final String xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_timess = "xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_timess";
    public static final String xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time = "xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time";
    public static final String xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time_temp = "xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time_temp";
    public static final String xml_isSnad_EnjoyTogether_Key_InsertVideo_1_timess = "xml_isSnad_EnjoyTogether_Key_InsertVideo_1_timess";
    public static final String xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time = "xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time";
    public static final String xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time_temp = "xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time_temp";
    public static final String xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_timess = "xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_timess";
    /**
     * Stands alone, with no _time variants; the literal repeats the identifier.
     */
    public static final String xml_isSnad_inViewDateFromListNet = "xml_isSnad_inViewDateFromListNet";

    //path
    public static String dbPathInStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.dBholder + File.separator;
    /**
     * Each path is built once, when the class loads, as the public Downloads directory plus holder
     * plus a subfolder, and always ends in a separator. For a Downloads directory D, dbPathInStore
     * is D/mySignalTest/myData/ and csvInStore is D/mySignalTest/csv/, so a file name can be
     * appended directly. The names used must be declared above these fields; a non-final field
     * declared further down would still be null here and put "null" into the path.
     */
    public static String csvInStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.csvholder + File.separator;
    /**
     * The GPS database path is D/mySignalTest/myDataGps/, taken from dBholderGps.
     */
    public static String dbPathInStoreGPS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.dBholderGps + File.separator;
    /**
     * The Wi-Fi database path is D/mySignalTest/myDataWifi/, taken from dBholderWifi.
     */
    public static String dbPathInStoreWifi = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.dBholderWifi + File.separator;
    public static String otherAssetsHolderName = "other";
    /**
     * otherAssetsHolderName and qrcodeholder are the two middle levels of every qrcode path below.
     */
    public static String qrcodeholder = "qrcode";
    public static String qrcodeContactAssetsHolderName = "contact";
    /**
     * Each qrcode path is D/mySignalTest/other/qrcode/ plus one folder name; for contacts that
     * gives D/mySignalTest/other/qrcode/contact/.
     */
    public static String qrcode_contact_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeContactAssetsHolderName
            + File.separator;
    public static String qrcodeSmsAssetsHolderName = "message";
    /**
     * The SMS path ends in "message", matching the folder in uri_inflator_message_children.
     */
    public static String qrcode_sms_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeSmsAssetsHolderName + File.separator;
    public static String qrcodeWebAssetsHolderName = "website";
    public static String qrcode_web_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeWebAssetsHolderName + File.separator;
    public static String qrcodeEmailAssetsHolderName = "email";
    public static String qrcode_email_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeEmailAssetsHolderName + File.separator;
    public static String qrcodeCalendarAssetsHolderName = "calendar";
    public static String qrcode_calendar_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeCalendarAssetsHolderName
            + File.separator;
    public static String qrcodeDialAssetsHolderName = "dial";
    public static String qrcode_dial_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeDialAssetsHolderName + File.separator;
    /**
     * Location and dial paths use "location" and "dial", matching their storage-access URIs.
     */
    public static String qrcodeLocAssetsHolderName = "location";
    public static String qrcode_loc_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeLocAssetsHolderName + File.separator;
    public static String qrcodeWifiAssetsHolderName = "wifi";
    public static String qrcode_wifi_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeWifiAssetsHolderName + File.separator;
    public static String qrcodeApkAssetsHolderName = "apk";
    public static String qrcode_apk_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeApkAssetsHolderName + File.separator;
    public static String qrcodeTxtAssetsHolderName = "txt";
    /**
     * The txt folder completes the ten qrcode folders, one per TYPE_QRCODE value by name.
     */
    public static String qrcode_txt_Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.qrcodeholder + File.separator + Const.qrcodeTxtAssetsHolderName + File.separator;
    public static String bigfileHolderName = "bigfile";
    /**
     * The bigfile folder sits directly under other, not under inflator or qrcode:
     * D/mySignalTest/other/bigfile/.
     */
    public static String otherPath_inflator_bigfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.bigfileHolderName + File.separator;
    public static String inflatorholder = "inflator";
    /**
     * inflatorPath, D/mySignalTest/other/inflator/, is the parent of the image, video, document,
     * archive, other and music paths that follow.
     */
    public static String inflatorPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.inflatorholder + File.separator;
    public static String imageAssetsHolderName = "image";
    /**
     * imagePath is D/mySignalTest/other/inflator/image/.
     */
    public static String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.inflatorholder + File.separator + Const.imageAssetsHolderName + File.separator;
    public static String videoAssetsHolderName = "video";
    public static String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.inflatorholder + File.separator + Const.videoAssetsHolderName + File.separator;
    public static String documentAssetsHolderName = "document";
    public static String documentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.inflatorholder + File.separator + Const.documentAssetsHolderName + File.separator;
    public static String archiveAssetsHolderName = "archive";
    public static String archivePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.inflatorholder + File.separator + Const.archiveAssetsHolderName + File.separator;
    public static String otherinflatorAssetsHolderName = "other";
    /**
     * Because otherinflatorAssetsHolderName is also "other", this path repeats the word:
     * D/mySignalTest/other/inflator/other/.
     */
    public static String otherPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.inflatorholder + File.separator + Const.otherinflatorAssetsHolderName
            + File.separator;
    public static String musicAssetsHolderName = "music";
    public static String musicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator + Const.inflatorholder + File.separator + Const.musicAssetsHolderName + File.separator;
    /**
     * otherPath_Hide is D/mySignalTest/other/, the parent of the qrcode, inflator and bigfile
     * folders.
     */
    public static String otherPath_Hide = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + Const.holder + File.separator + Const.otherAssetsHolderName
            + File.separator;

    /**
     * A one-character "-" used as a not-available marker, not an empty string.
     */
    public static String String_NA_Char = "-";
    public static String mysetting = "mysetting";
    /**
     * "0" is a String, so comparing it with an int or with the Integer 0 through equals is false.
     */
    public static String zero_str = "0";

    //satellite count keys
    public static String inView = "inView";
    /**
     * These satellite-count keys are non-final and mix case ("inView_GPS"); they differ from the
     * KEY_INVIEW_COUNT_ strings above, e.g. "inView_GPS" versus "inview_count_gps".
     */
    public static String inUse = "inUse";
    public static String inView_GPS = "inView_GPS";
    public static String inUse_GPS = "inUse_GPS";
    public static String inView_GLONASS = "inView_GLONASS";
    public static String inUse_GLONASS = "inUse_GLONASS";
    public static String inView_BEIDOU = "inView_BEIDOU";
    public static String inUse_BEIDOU = "inUse_BEIDOU";
    public static String inView_GALILEO = "inView_GALILEO";
    public static String inUse_GALILEO = "inUse_GALILEO";
    public static String inView_QZSS = "inView_QZSS";
    public static String inUse_QZSS = "inUse_QZSS";
    public static String inView_IRNSS = "inView_IRNSS";
    public static String inUse_IRNSS = "inUse_IRNSS";
    public static String Svid = "Svid";
    /**
     * Svid and Cn0DbHz repeat their identifiers as literals and, being non-final, can be
     * reassigned by any code.
     */
    public static String Cn0DbHz = "Cn0DbHz";
    /**
     * Azimuth and Elevation hold the same text as the final GPS_AZIMUTH and GPS_ELEVATION, but
     * reassigning either of these would break that match.
     */
    public static String Azimuth = "Azimuth";
    public static String Elevation = "Elevation";
    /**
     * "usedInFix" differs in case from GPS_SAT_IF_USED ("ifUsedinFix"), so the two are separate
     * strings.
     */
    public static String usedInFix = "usedInFix";
    /**
     * The literal repeats the identifier's spelling, "contry"; renaming the field would not change
     * the string itself.
     */
    public static String contry = "contry";
}
