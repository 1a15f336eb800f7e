/*
 * Gathers static helpers with no instance state; what they remember lives in preference files
 * accessed through PrefXML, mainly xml_bridge. The ad-unlock part sums per-slot point keys and
 * maps the total to a 1, 4 or 8 hour window measured from a stored elapsed-realtime stamp. Once a
 * window has run out it wipes the points and stamps, so get_ad_level and is_remove_ad may write as
 * well as read. The remaining helpers wrap platform services, create directory trees named in
 * Const, copy streams through one buffered loop, share files via FileProvider, and format sizes,
 * durations and decimals.
 */
package cn.quaretec.mobilesignal.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;

/**
 * 公共工具：试用/VIP/广告解锁等级、文件、分享、时间格式化等
 */
public class Utils {
    /**
     * Log tag passed to Logger when a copy, lookup or device ID read fails.
     */
    private static final String TAG = "Utils";

    /**
     * Preference file holding every ad point, unlock stamp, unlock flag and the saved device ID
     * used below.
     */
    private static final String XML_BRIDGE = "xml_bridge";
    /**
     * Must match the authority of the FileProvider declared in the app manifest, or getUriForFile
     * in share throws.
     */
    private static final String AUTHORITY = "cn.quaretec.mobilesignal.fileprovider";
    /**
     * One hour in milliseconds, 3,600,000; the unlock windows multiply it by 1, 4 or 8, and
     * getWarnDelStr multiplies it by 24.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    //==================== 试用 / VIP ====================

    /**
     * 可用等级：0 不限制（仅VIP有效时，isGooglePHP/key35 == 1）；
     * 否则按试用等级（isGooglePHP/key37）：2 为严格试用，其余（含未设置）为 1
     */
    public static int get_ava_level(Context context) {
        // Checked first, so a value of 1 returns 0 whatever key37 holds; the cast assumes the
        // stored value is an Integer.
        int vip = (Integer) PrefXML.getPref(context, "isGooglePHP", "key35", 0);
        if (vip == 1) {
            return 0;
        }
        // Any value other than 2, including the default 0, falls through to level 1.
        int probation = (Integer) PrefXML.getPref(context, "isGooglePHP", "key37", 0);
        if (probation == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * 广告解锁等级：0 观看广告解锁且仍在解锁时间内；1 未解锁。
     * AdBase 积分 8/12/16 解锁 1/4/8 小时（AdSec/AdFor 为 10/14/16），
     * 解锁时刻为 xml_bridge_ad_ad*_time_key 中的 SystemClock.elapsedRealtime()。
     * 解锁过期后清空积分，重新计分。
     */
    public static int get_ad_level(Context context) {
        // All three pages are evaluated before any result is used, because the expired check below
        // needs every state, not just the first in-window one.
        int base = unlockState(context, "xml_bridge_ad_adbase_time_key", get_adbase_ad_point(context),
                Const.adbase_ad_point_unlock_1hour, Const.adbase_ad_point_unlock_4hour, Const.adbase_ad_point_unlock_8hour);
        int sec = unlockState(context, "xml_bridge_ad_adsec_time_key", get_adsec_ad_point(context),
                Const.adsec_ad_point_unlock_1hour, Const.adsec_ad_point_unlock_4hour, Const.adsec_ad_point_unlock_8hour);
        int four = unlockState(context, "xml_bridge_ad_adfor_time_key", get_adfor_ad_point(context),
                Const.adfor_ad_point_unlock_1hour, Const.adfor_ad_point_unlock_4hour, Const.adfor_ad_point_unlock_8hour);
        // One page still inside its window is enough, and then nothing is cleared even if another
        // page has expired.
        if (base == UNLOCK_IN || sec == UNLOCK_IN || four == UNLOCK_IN) {
            return 0;
        }
        // Reached only when no page is in its window. One expired page resets the points and
        // stamps of all three pages. Example: if base has expired and sec is at UNLOCK_NONE with
        // some points, both are set back to zero.
        if (base == UNLOCK_EXPIRED || sec == UNLOCK_EXPIRED || four == UNLOCK_EXPIRED) {
            ad_clear(context);
        }
        return 1;
    }

    /**
     * Three-way result of unlockState: no unlock recorded or too few points, still inside the
     * window, or window over.
     */
    private static final int UNLOCK_NONE = 0, UNLOCK_IN = 1, UNLOCK_EXPIRED = 2;

    /**
     * A zero stamp means no unlock was recorded, and points under p1 mean no tier was reached;
     * both give UNLOCK_NONE and never lead to clearing.
     */
    private static int unlockState(Context context, String timeKey, int points, int p1, int p4, int p8) {
        long unlockTime = (Long) PrefXML.getPref(context, XML_BRIDGE, timeKey, 0L);
        if (unlockTime == 0 || points < p1) {
            return UNLOCK_NONE;
        }
        // The tier comes from the highest threshold the total reaches, tested from p8 down; for
        // example, points at or above p4 but below p8 give 4 hours.
        long hours = points >= p8 ? 8 : (points >= p4 ? 4 : 1);
        return inWindow(unlockTime, hours) ? UNLOCK_IN : UNLOCK_EXPIRED;
    }

    /** 解锁时刻起 hours 小时内（开机后时钟回到更小值时视为过期） */
    private static boolean inWindow(long unlockTime, long hours) {
        // Both values come from elapsedRealtime, so wall-clock changes do not move the window.
        // Example: with a stamp of 1,000,000 and now at 4,000,000, passed is 3,000,000, which is
        // under 1 × 3,600,000, so a 1-hour window is still open.
        long passed = SystemClock.elapsedRealtime() - unlockTime;
        return passed >= 0 && passed < hours * HOUR;
    }

    /**
     * 是否去除广告（AdRM 观看积分 6/12/16 去除 1/4/8 小时，
     * key_adrm_ad_point_unlock_{1,4,8}hour_if_ing + xml_bridge_ad_adrm_time_key）。过期后清空。
     */
    public static boolean is_remove_ad(Context context) {
        long hours;
        // The flags are tested from 8 down to 1, so when several are set the longest window wins.
        if ((Boolean) PrefXML.getPref(context, XML_BRIDGE, "key_adrm_ad_point_unlock_8hour_if_ing", false)) {
            hours = 8;
        } else if ((Boolean) PrefXML.getPref(context, XML_BRIDGE, "key_adrm_ad_point_unlock_4hour_if_ing", false)) {
            hours = 4;
        } else if ((Boolean) PrefXML.getPref(context, XML_BRIDGE, "key_adrm_ad_point_unlock_1hour_if_ing", false)) {
            hours = 1;
        } else {
            // With no flag set the method returns without clearing anything.
            return false;
        }
        long unlockTime = (Long) PrefXML.getPref(context, XML_BRIDGE, "xml_bridge_ad_adrm_time_key", 0L);
        // A set flag with a zero stamp or an elapsed window falls through to the clear below,
        // which resets the adrm points, stamps and all three flags.
        if (unlockTime != 0 && inWindow(unlockTime, hours)) {
            return true;
        }
        ad_adrm_clear(context);
        return false;
    }

    public static int get_adbase_ad_point(Context context) {
        return sumPoints(context, "adbase");
    }

    public static int get_adsec_ad_point(Context context) {
        return sumPoints(context, "adsec");
    }

    public static int get_adfor_ad_point(Context context) {
        return sumPoints(context, "adfor");
    }

    public static int get_adrm_ad_point(Context context) {
        return sumPoints(context, "adrm");
    }

    /**
     * Four point kinds per ad slot; sumPoints and clearPoints iterate over the same array, so
     * adding a kind changes both the total and the reset.
     */
    private static final String[] POINT_TYPES = {"view", "review", "review2", "review3"};

    /** 4个广告位 × 4次（浏览/点评1-3），每次1分：xml_bridge_{page}_ad_{n}_{type}_point_key */
    private static int sumPoints(Context context, String page) {
        // Reads 16 keys (slots 1 to 4 times the four kinds) and adds them; the cast assumes each
        // stored value is an Integer.
        int sum = 0;
        for (int n = 1; n <= 4; n++) {
            for (String type : POINT_TYPES) {
                sum += (Integer) PrefXML.getPref(context, XML_BRIDGE, pointKey(page, n, type), 0);
            }
        }
        return sum;
    }

    private static String pointKey(String page, int n, String type) {
        // Example: page adbase, slot 2 and kind review give
        // xml_bridge_adbase_ad_2_review_point_key.
        return "xml_bridge_" + page + "_ad_" + n + "_" + type + "_point_key";
    }

    private static void clearPoints(Context context, String page) {
        for (int n = 1; n <= 4; n++) {
            for (String type : POINT_TYPES) {
                PrefXML.putPref(context, XML_BRIDGE, pointKey(page, n, type), 0);
            }
        }
        // Builds the same key names that get_ad_level and is_remove_ad read; for example, page
        // adbase gives xml_bridge_ad_adbase_time_key, so a stamp of 0L makes unlockState report
        // UNLOCK_NONE.
        PrefXML.putPref(context, XML_BRIDGE, "xml_bridge_ad_" + page + "_time_key", 0L);
        PrefXML.putPref(context, XML_BRIDGE, "xml_bridge_ad_" + page + "_time_update_key", 0L);
    }

    /** 清空 AdBase/AdSec/AdFor 的积分与时间 */
    public static void ad_clear(Context context) {
        // Leaves the adrm keys alone; only ad_adrm_clear resets those.
        clearPoints(context, "adbase");
        clearPoints(context, "adsec");
        clearPoints(context, "adfor");
    }

    /** 清空 AdRM（去广告）的积分、时间与解锁标记 */
    public static void ad_adrm_clear(Context context) {
        clearPoints(context, "adrm");
        // With the flags cleared, is_remove_ad returns false at its first checks without reading
        // the stamp.
        PrefXML.putPref(context, XML_BRIDGE, "key_adrm_ad_point_unlock_1hour_if_ing", false);
        PrefXML.putPref(context, XML_BRIDGE, "key_adrm_ad_point_unlock_4hour_if_ing", false);
        PrefXML.putPref(context, XML_BRIDGE, "key_adrm_ad_point_unlock_8hour_if_ing", false);
    }

    /** 试用结束对话框中“看广告”按钮的文字 */
    public static String StrNeutralButton() {
        return "观看广告解锁";
    }

    //==================== 网络 / 设备 ====================

    public static boolean isNet(Context context) {
        // A missing service counts as offline rather than throwing.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The active network must exist and be connected; a network that is still connecting gives
        // false.
        return info != null && info.isConnected();
    }

    /** 网络状态 */
    public static class NetUtil {
        /** 移动数据 */
        public static final int NETWORK_MOBILE = 0;
        /** 无网络 */
        public static final int NETWORK_NONE = 1;
        /** WiFi（及其他） */
        public static final int NETWORK_WIFI = 2;

        public static int getNetWorkStart(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager yields null info, which is reported as NETWORK_NONE.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            // Only TYPE_MOBILE maps to NETWORK_MOBILE; every other connected type, such as
            // ethernet, is reported as NETWORK_WIFI.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
            return NETWORK_WIFI;
        }
    }

    /** GPS 或网络定位是否打开 */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being on is enough; both off, or no LocationManager, gives false.
        return gps || network;
    }

    /** 是否已加入电池优化白名单 */
    public static boolean checkBattery(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // False when the service is unavailable; otherwise true only if this package is exempt
        // from battery optimizations.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Looks up this app's own package; a lookup failure gives 0 here and an empty string
            // in getAppVersionName.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Locale getLanguage(Context context) {
        // First entry of the configuration's locale list, the user's top preference.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only the lookup's success matters; the PackageInfo is discarded, and
            // NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备ID：Android 10 以下取 IMEI（需电话权限），否则用 ANDROID_ID；取不到返回 "getException"。
     * 取到后保存，供 getDeviceID_XML 读取
     */
    public static String getDeviceID(Context context) {
        String id = null;
        try {
            // IMEI is tried only below Android 10; from 10 on, id stays null and ANDROID_ID is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
            }
            if (TextUtils.isEmpty(id)) {
                id = getAndroidID(context);
            }
        } catch (Exception e) {
            Logger.i(TAG, "getDeviceID: " + e.getMessage());
            return "getException";
        }
        // The marker is returned but not saved, so a later getDeviceID_XML call tries again.
        if (TextUtils.isEmpty(id)) {
            return "getException";
        }
        PrefXML.putPref(context, XML_BRIDGE, "xml_bridge_device_id_key", id);
        return id;
    }

    /** 已保存的设备ID，没有时重新获取 */
    public static String getDeviceID_XML(Context context) {
        String id = (String) PrefXML.getPref(context, XML_BRIDGE, "xml_bridge_device_id_key", "");
        // An empty or missing stored value triggers getDeviceID, which saves a successful result
        // for next time.
        if (TextUtils.isEmpty(id)) {
            id = getDeviceID(context);
        }
        return id;
    }

    public static void keyboardClose(Activity activity) {
        // The focused view supplies the window token; with no focused view nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // 文件填充的份数：读不出整数（如超出 int 范围）时按 1 份
    public static int parseCount(String s) {
        try {
            // Surrounding whitespace is trimmed, so " 5 " gives 5, while "5.0" or an empty string
            // gives 1.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer; for
        // example, 301 px at density 2.0 gives 150.5 + 0.5 = 151.
        return (int) (pxValue / scale + 0.5f);
    }

    //==================== 文件 ====================

    /** 创建应用内部数据目录（files/ 下） */
    public static void createFileFromData(Context context) {
        // The base ends with a separator, so each holder name becomes a child of files/.
        String base = context.getFilesDir().getPath() + File.separator;
        String[] holders = {Const.dBholder, Const.dBholderWifi, Const.dBholderGps, Const.dBholderNmea,
                Const.dBholderBridge, Const.dBholdercsv, Const.dBholdertemp, Const.dBholderqrcode};
        for (String h : holders) {
            mkdirs(base + h);
        }
    }

    /** 创建公共存储目录 Download/mySignalTest/...（哪个丢失就创建哪个） */
    public static void creatAppFiles(Context context) {
        mkdirs(Const.dbPathInStore);
        mkdirs(Const.csvInStore);
        mkdirs(Const.dbPathInStoreGPS);
        mkdirs(Const.dbPathInStoreWifi);
        mkdirs(Const.otherPath_Hide);
        mkdirs(Const.otherPath_inflator_bigfile);
    }

    /** 创建文件生成器目录，返回 inflator 根目录 */
    public static String getPathInflator() {
        mkdirs(Const.imagePath);
        mkdirs(Const.videoPath);
        mkdirs(Const.documentPath);
        mkdirs(Const.archivePath);
        mkdirs(Const.otherPath);
        mkdirs(Const.musicPath);
        return Const.inflatorPath;
    }

    /**
     * Shared by both qrcode methods, so the public tree and the internal tree get the same
     * subfolder names.
     */
    private static final String[] QRCODE_HOLDERS = {Const.qrcodeContactAssetsHolderName, Const.qrcodeSmsAssetsHolderName,
            Const.qrcodeWebAssetsHolderName, Const.qrcodeEmailAssetsHolderName, Const.qrcodeCalendarAssetsHolderName,
            Const.qrcodeDialAssetsHolderName, Const.qrcodeLocAssetsHolderName, Const.qrcodeWifiAssetsHolderName,
            Const.qrcodeApkAssetsHolderName, Const.qrcodeTxtAssetsHolderName};

    /** 创建二维码公共目录，返回 qrcode 根目录 */
    public static String getPathQrcode() {
        // The returned path ends with a separator, so callers can append a holder or file name
        // directly.
        String base = Const.otherPath_Hide + Const.qrcodeholder + File.separator;
        for (String h : QRCODE_HOLDERS) {
            mkdirs(base + h);
        }
        return base;
    }

    /** 创建二维码内部目录 files/myDataQrcode/...，返回根目录 */
    public static String getPathQrcodeFromData(Context context) {
        String base = context.getFilesDir().getPath() + File.separator + Const.dBholderqrcode + File.separator;
        for (String h : QRCODE_HOLDERS) {
            mkdirs(base + h);
        }
        return base;
    }

    private static void mkdirs(String path) {
        File f = new File(path);
        if (!f.exists()) {
            // mkdirs also creates any missing parent directories.
            f.mkdirs();
        }
    }

    /** 删除目录下所有文件（保留目录本身） */
    public static void delAllFile(String path) {
        File dir = new File(path);
        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // the call with nothing deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subdirectories are emptied first because File.delete removes a directory only
                // when it is empty.
                delAllFile(f.getPath());
            }
            f.delete();
        }
    }

    public static boolean fileIsExists(String path) {
        // A null path gives false instead of reaching the File constructor.
        return path != null && new File(path).exists();
    }

    /** 文件或目录大小（自动单位） */
    public static String getAutoFileOrFilesSize(String filePath) {
        return FormetFileSize(getSize(new File(filePath)));
    }

    private static long getSize(File f) {
        if (!f.isDirectory()) {
            // Plain files and missing paths take this branch; length() returns 0 for a path that
            // does not exist.
            return f.length();
        }
        long size = 0;
        File[] list = f.listFiles();
        if (list != null) {
            for (File c : list) {
                // Recursion adds up all nested file lengths; directories themselves contribute
                // nothing.
                size += getSize(c);
            }
        }
        return size;
    }

    /** 字节数转 B/KB/MB/GB */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024: 1536 bytes gives 1.50KB and 1048576 bytes gives 1.00MB.
        // DecimalFormat uses the default locale's decimal separator.
        if (fileS <= 0) {
            return "0B";
        } else if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }

    /** 把文件复制到 Uri（MediaStore 下载目录或 file://） */
    public static boolean copyFilesURL(Context context, String filePath, Uri uri) {
        if (uri == null) {
            return false;
        }
        // The input opens first, so a missing source file throws FileNotFoundException, an
        // IOException, and the method returns false; both streams are closed on every exit.
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // openOutputStream may return null, and then nothing is copied.
            if (out == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger.i(TAG, "copyFilesURL: " + e.getMessage());
            return false;
        }
    }

    /** 把 Uri 指向的文件复制到应用内部路径 */
    public static void copyFileUriToInStorage(Context context, Uri uri, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            // FileOutputStream does not create directories, so the parent chain is made first.
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            // The destination is already open at this point, so a null input stream leaves an
            // empty file at destPath.
            if (in != null) {
                copy(in, out);
            }
        } catch (IOException e) {
            Logger.i(TAG, "copyFileUriToInStorage: " + e.getMessage());
        }
    }

    /** 复制 assets 文件到指定路径 */
    public static boolean copyAssetFileToFilesDir(Context context, String assetName, String destPath) {
        AssetManager am = context.getAssets();
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // The asset opens before the destination, so a missing asset returns false without
        // creating or truncating destPath.
        try (InputStream in = am.open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger.i(TAG, "copyAssetFileToFilesDir: " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Uses an 8 KB buffer; read returns -1 only at end of stream, and only len bytes of each
        // chunk are written.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Pushes any buffered bytes out before the callers' try blocks close the streams.
        out.flush();
    }

    /** 是否已获得该目录树（SAF）的持久读写授权 */
    public static boolean isGrantSAF(Context context, String treeUri) {
        for (UriPermission p : context.getContentResolver().getPersistedUriPermissions()) {
            // Matches the full string form of the tree Uri exactly and requires both read and
            // write grants.
            if (p.getUri().toString().equals(treeUri) && p.isReadPermission() && p.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    /** 通过 SAF 删除文档 */
    public static boolean deleteFileSAF(Context context, Uri uri) {
        try {
            // Exceptions from the provider, such as a document that cannot be deleted, become
            // false after logging.
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            Logger.i(TAG, "deleteFileSAF: " + e.getMessage());
            return false;
        }
    }

    /** Uri 对应的文件名，取不到返回 null */
    public static String getFileNameFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri is named from the last segment of its path without querying any provider.
            return new File(uri.getPath()).getName();
        }
        String name = null;
        // Content Uris are asked for the DISPLAY_NAME column only; a null or empty cursor leaves
        // name null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception e) {
            Logger.i(TAG, "getFileNameFromUri: " + e.getMessage());
        }
        return name;
    }

    //==================== 分享 ====================

    /** 分享文件（数据库、CSV 等） */
    public static void shareFile(Context context, String path, String title) {
        share(context, path, title, "*/*");
    }

    /** 分享图片 */
    public static void shareImg(Context context, String path, String title) {
        share(context, path, title, "image/*");
    }

    private static void share(Context context, String path, String title, String type) {
        // The file must lie under a path configured for this provider, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    //==================== 时间 / 数字 ====================

    /** 当前时间 */
    public static String getTime(String pattern) {
        // A new formatter per call leaves no shared SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** 毫秒时间戳格式化（本地时区） */
    public static String formatUTC(long time, String pattern) {
        // A null or empty pattern falls back to a year-month-day and hours:minutes:seconds layout.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** 两个毫秒时间之差，如 1天2小时3分4秒，0 时为 0秒 */
    public static String getTimerdiff(Context context, long time, long oldTime) {
        // Math.abs makes the order of the two times irrelevant.
        return formatDuration(context, Math.abs(time - oldTime));
    }

    /** 毫秒时长（如 TTFF） */
    public static String getTimerdiff(Context context, int millis) {
        // The int is widened to long before abs, so Integer.MIN_VALUE does not stay negative.
        return formatDuration(context, Math.abs((long) millis));
    }

    private static String formatDuration(Context context, long millis) {
        // Sub-second remainders are dropped. Example: 93,784,000 ms is 93,784 s, which gives 1
        // day, 2 hours, 3 minutes and 4 seconds.
        long seconds = millis / 1000;
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append(context.getString(R.string.utils_getTimerdiff_day));
        }
        // A larger unit forces the smaller ones to appear, so 86,405 s prints 1 day, 0 hours, 0
        // minutes and 5 seconds.
        if (day > 0 || hour > 0) {
            sb.append(hour).append(context.getString(R.string.utils_getTimerdiff_hour));
        }
        if (day > 0 || hour > 0 || minute > 0) {
            sb.append(minute).append(context.getString(R.string.utils_getTimerdiff_minute));
        }
        // Under 1000 ms the zero text replaces the number, and the seconds unit is still appended
        // after it.
        if (seconds == 0) {
            sb.append(context.getString(R.string.getTimerdiff_zero));
        } else {
            sb.append(second);
        }
        sb.append(context.getString(R.string.utils_getTimerdiff_second));
        return sb.toString();
    }

    /** 文件修改至今的天数 */
    public static int getWarnDelStr(long now, long lastModified) {
        // Integer division drops partial days: 172,800,000 ms gives 2, and a lastModified later
        // than now gives 0 or a negative count.
        return (int) ((now - lastModified) / (24 * HOUR));
    }

    /** 保留 scale 位小数（四舍五入） */
    public static float formatFloat(int scale, float value) {
        // BigDecimal cannot be built from NaN or infinity, so those values come back unchanged.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // For example, 2.345f at scale 2 becomes 2.35 under half-up rounding.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** 保留 scale 位小数（四舍五入） */
    public static double formatDouble(int scale, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Double.toString gives the shortest decimal form, so 2.675 at scale 2 becomes 2.68;
        // building from the raw double would see 2.67499… and give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
