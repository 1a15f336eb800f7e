/*
 * Exercises QR code generation in QrcodeTest, reached through the main screen and its Other tab.
 * Each page's generated bitmap is decoded with zxing and compared to the expected payload. setUp
 * points external storage at the root above Download/mySignalTest, makes AsyncTask run inline,
 * empties the QR folder, saves the default time zone and clears FileProvider's root cache;
 * tearDown restores the zone, clears the cache again and destroys the opened activities in
 * reverse. The tests cover saving, sharing, and viewing, sharing and deleting from the list, the
 * exact payload format of every page, escaping and UTC time, and the trial counter key0022.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.qrcode.FragmentApkCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentCalendarCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentContactCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentDialCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentEmailCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentLocCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentSmsCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentTxtCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentWebCreate;
import cn.quaretec.mobilesignal.other.qrcode.FragmentWifiCreate;
import cn.quaretec.mobilesignal.other.qrcode.QrcodeTest;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * 二维码：从主界面“其它”页进入 QrcodeTest，各页生成二维码（用 zxing 解回内容），
 * 保存到相册目录、分享、列表查看/分享/删除，以及试用次数 key0022。
 */
@RunWith(RobolectricTestRunner.class)
public class QrcodeJobsTest {

    /**
     * Assigned in setUp, since Robolectric creates a fresh application for each test.
     */
    private Application app;
    /**
     * Controllers in opening order; tearDown walks it backwards so child pages go before their
     * parents.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Default zone saved before a test changes it, and restored in tearDown so other tests keep
     * the JVM default.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // Started before every test because the main screen sends its settings requests as soon as
        // it opens.
        SignalServer.start();
        app = RuntimeEnvironment.getApplication();
        // 外部存储根目录与应用取到的 Download 目录一致（真机上 Download 就在外部存储根目录下）
        String hide = Const.otherPath_Hide;
        // Keeps the part of the hidden path before "Download/mySignalTest" as the storage root;
        // for "<root>/Download/mySignalTest/x" that is "<root>/". If the marker were absent,
        // indexOf returns -1 and substring throws.
        Path root = Paths.get(hide.substring(0, hide.indexOf("Download/mySignalTest")));
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        // Tasks now run synchronously on the calling thread, so a save finishes before the next
        // assertion reads the folder.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Removes QR files left by earlier tests so file counts start at zero.
        Utils.delAllFile(Const.otherPath_Hide + Const.qrcodeholder);
        zone = TimeZone.getDefault();
        clearFileProviderRoots();
    }

    /** FileProvider 按 authority 静态缓存各根目录；每个测试的应用目录不同，测试前后清空（真机上目录不变） */
    private static void clearFileProviderRoots() {
        // Reads the private static cache by name through reflection, then clears it while holding
        // the map's own lock so no other access sees it half-cleared.
        Map<?, ?> cache = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        synchronized (cache) {
            cache.clear();
        }
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        clearFileProviderRoots();
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 已结束的页面
            }
        }
    }

    /**
     * Builds whatever class the intent names, so the test follows the page the app actually chose.
     * The unchecked cast means a wrong T only fails later, at the caller.
     */
    private <T extends Activity> T open(Intent intent) {
        assertNotNull("没有启动页面", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            // Runs work posted during setup so the page is fully populated before it is returned.
            ShadowLooper.idleMainLooper();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 页面启动的下一个页面（跳过应用首次取得广告设置后自行弹出的开屏广告页） */
    private static Intent next(Activity from) {
        Intent i;
        do {
            // Skips splash ad intents. It stops at null, at any other class, or at an intent with
            // no component; a share chooser has no component, so it is returned as is.
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith("SplashActivityYlh"));
        return i;
    }

    /** 主界面 -> “其它”页 -> 二维码 */
    private QrcodeTest openQrcode() {
        MainActivity main = open(new Intent(app, MainActivity.class));
        // Plain performClick with no clock advance works here because each view gets only one
        // click.
        main.findViewById(R.id.ll_other).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.qrcodetest_ll).performClick();
        return open(next(main));
    }

    /** 点顶部菜单切到某页，返回该页视图 */
    private static View page(QrcodeTest qr, int menuId, Class<? extends Fragment> cls) {
        qr.findViewById(menuId).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the first fragment of the requested class; the menu click must have attached it,
        // or the test fails.
        for (Fragment f : ((FragmentActivity) qr).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("没有页面 " + cls.getSimpleName());
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** 点“生成”，用 zxing 解出图片中的内容 */
    private static String create(View page) throws Exception {
        page.findViewById(R.id.btn_create_qrcode).performClick();
        ShadowLooper.idleMainLooper();
        // The option row showing means a code was produced; a blocked attempt leaves it hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_option_qrcode).getVisibility());
        Bitmap bmp = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        // Copies all ARGB pixels row by row, using the bitmap width as the stride, which is the
        // layout RGBLuminanceSource expects.
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return decode(px, bmp.getWidth(), bmp.getHeight());
    }

    private static String decode(File jpg) throws Exception {
        // Reads the JPEG written to disk with the JVM's ImageIO, so the saved file is checked
        // independently of Android's decoder.
        BufferedImage img = ImageIO.read(jpg);
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return decode(px, img.getWidth(), img.getHeight());
    }

    private static String decode(int[] px, int w, int h) throws Exception {
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        // The UTF-8 hint lets Chinese text in the payloads decode correctly.
        return new QRCodeReader().decode(bb, Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Allows up to 500 rounds of 20 ms, about ten seconds, and sleeps before idling so
        // background results have time to post.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("超时", done.getAsBoolean());
    }

    private static File[] files(String dir) {
        // listFiles returns null for a missing folder; an empty array lets callers assert a length
        // of 0 instead.
        File[] f = new File(dir).listFiles();
        return f == null ? new File[0] : f;
    }

    private int used() {
        // Counter of QR codes made, 0 when never written.
        return (int) PrefXML.getPref(app, "isGooglePoint", "key0022", 0);
    }

    /** 点对话框的确定按钮（按钮事件经主线程派发） */
    private static void positive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** 分享意图中的文件 Uri */
    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the image Uri is
        // inside that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    // ---------------- WiFi 页生成、保存、分享，列表查看/分享/删除 ----------------

    @Test
    public void wifiQrcode_createSaveShareThenListViewShareDelete() throws Exception {
        QrcodeTest qr = openQrcode();
        View wifi = page(qr, R.id.tv_menu_name_wifi, FragmentWifiCreate.class);
        type(wifi, R.id.et_wifi_ssid, "家里");
        type(wifi, R.id.et_wifi_password, "pass1234");
        // WPA is the default security type when no radio button is touched.
        assertEquals("WIFI:T:WPA;S:家里;P:pass1234;;", create(wifi));
        // One successful create raises the counter from 0 to 1.
        assertEquals(1, used());

        // 保存到 Download/mySignalTest/other/qrcode/wifi/
        wifi.findViewById(R.id.save_qrcode_ll).performClick();
        assertEquals(app.getString(R.string.toast_saved_successfully), ShadowToast.getTextOfLatestToast());
        // The save goes to the public WiFi QR folder, which was emptied in setUp, so exactly one
        // file is expected.
        File[] saved = files(Const.qrcode_wifi_Path);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith(app.getString(R.string.str_qrcode_wifi)));
        assertEquals("WIFI:T:WPA;S:家里;P:pass1234;;", decode(saved[0]));
        // Saving the same code a second time is reported as already existing.
        wifi.findViewById(R.id.save_qrcode_ll).performClick();
        assertEquals(app.getString(R.string.str_qrcode_exist), ShadowToast.getTextOfLatestToast());

        // 分享：先存到应用内 files/myDataQrcode/wifi/，经 FileProvider 分享
        wifi.findViewById(R.id.share_qrcode_ll).performClick();
        Uri shared = sharedStream(next(qr));
        // The Uri must come from the app's own FileProvider authority so the receiving app can
        // read the file.
        assertEquals("cn.quaretec.mobilesignal.fileprovider", shared.getAuthority());
        // The Uri's last path segment is the file name inside the app-private share folder, which
        // is decoded to confirm the shared copy.
        File inner = new File(app.getFilesDir(), Const.dBholderqrcode + "/wifi/" + shared.getLastPathSegment());
        assertEquals("WIFI:T:WPA;S:家里;P:pass1234;;", decode(inner));

        // 列表
        wifi.findViewById(R.id.viewlist_qrcode).performClick();
        Intent toList = next(qr);
        // The list page receives the source page's type as an int extra; for the WiFi page it is
        // 7.
        assertEquals(7, toList.getIntExtra("type_qrcode", -1));
        Activity list = open(toList);
        ListView lv = list.findViewById(R.id.qrcode_lv);
        assertEquals(1, lv.getAdapter().getCount());

        // 查看
        lv.performItemClick(null, 0, 0);
        // Items in the item dialog: 0 views, 1 shares and 2 deletes, as the three sections below
        // use them.
        shadowOf(latestAlert()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(((ImageView) preview.findViewById(R.id.imageview)).getDrawable());
        preview.findViewById(R.id.back_ll).performClick();
        assertFalse(preview.isShowing());

        // 分享
        lv.performItemClick(null, 0, 0);
        shadowOf(latestAlert()).clickOnItem(1);
        Uri fromList = sharedStream(next(list));
        // Sharing from the list uses the saved public file, not the private copy shared earlier.
        assertTrue(fromList.getPath(), fromList.getPath().endsWith("/other/qrcode/wifi/" + saved[0].getName()));

        // 删除
        lv.performItemClick(null, 0, 0);
        shadowOf(latestAlert()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        // Deleting needs the confirm dialog's positive button; the item click alone only asks.
        positive(latestAlert());
        // The delete finishes after the click returns, so the test waits for its toast.
        waitUntil(() -> app.getString(R.string.toast_del_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, files(Const.qrcode_wifi_Path).length);
        // The list adapter is refreshed after the file is removed.
        assertEquals(0, lv.getAdapter().getCount());
    }

    // ---------------- 规则：各页二维码内容格式 ----------------

    @Test
    public void eachPage_encodesItsPayloadFormat() throws Exception {
        // Shanghai is UTC+8 with no daylight saving, so a local 09:30 becomes 01:30Z and 11:00
        // becomes 03:00Z.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        QrcodeTest qr = openQrcode();

        View contact = page(qr, R.id.tv_menu_name_contact, FragmentContactCreate.class);
        type(contact, R.id.et_name, "张三");
        type(contact, R.id.et_company, "夸瑞");
        type(contact, R.id.et_position, "工程师");
        type(contact, R.id.et_phone, "13800000000");
        type(contact, R.id.et_email, "a@b.cn");
        type(contact, R.id.et_website, "http://q.cn");
        type(contact, R.id.et_addr, "北京");
        type(contact, R.id.et_note, "备注");
        // The fields follow the generator's fixed order, N, ORG, TITLE, NOTE, TEL, ADR, URL,
        // EMAIL, not the order in which they were typed.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:张三\nORG:夸瑞\nTITLE:工程师\nNOTE:备注\nTEL:13800000000\nADR:北京"
                + "\nURL:http://q.cn\nEMAIL:a@b.cn\nEND:VCARD", create(contact));

        View sms = page(qr, R.id.tv_menu_name_sms, FragmentSmsCreate.class);
        type(sms, R.id.et_number, "10010");
        type(sms, R.id.et_content, "查询");
        assertEquals("smsto:10010:查询", create(sms));

        View web = page(qr, R.id.tv_menu_name_web, FragmentWebCreate.class);
        // Nothing was typed on the web page, so its default text is encoded.
        assertEquals("www.baidu.com", create(web));

        View email = page(qr, R.id.tv_menu_name_email, FragmentEmailCreate.class);
        type(email, R.id.et_email_addr, "x@y.com");
        type(email, R.id.et_email_title, "主题");
        type(email, R.id.et_email_content, "正文");
        assertEquals("MATMSG:TO:x@y.com;SUB:主题;BODY:正文;", create(email));

        // 日历：经时间对话框选定的本地时间写成 UTC
        View calendar = page(qr, R.id.tv_menu_name_calendar, FragmentCalendarCreate.class);
        type(calendar, R.id.et_title, "会议");
        type(calendar, R.id.et_addr, "三楼");
        type(calendar, R.id.et_note, "带电脑");
        // The month argument is zero-based, so 4 is May, shown as 05 below.
        pickTime(calendar, R.id.start_time_ll, 2026, 4, 1, 9, 30);
        pickTime(calendar, R.id.end_time_ll, 2026, 4, 1, 11, 0);
        assertEquals("2026-05-01 09:30", ((TextView) calendar.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("BEGIN:VEVENT\nSUMMARY:会议\nDTSTART:20260501T013000Z\nDTEND:20260501T030000Z"
                + "\nLOCATION:三楼\nDESCRIPTION:带电脑\nEND:VEVENT", create(calendar));

        View dial = page(qr, R.id.tv_menu_name_dial, FragmentDialCreate.class);
        type(dial, R.id.et_dial, "95588");
        assertEquals("tel:95588", create(dial));

        View loc = page(qr, R.id.tv_menu_name_loc, FragmentLocCreate.class);
        type(loc, R.id.et_loc_longitude, "121.5");
        type(loc, R.id.et_loc_latitude, "31.2");
        type(loc, R.id.et_loc_mark, "外滩");
        // The payload puts latitude before longitude, the reverse of the input order.
        assertEquals("geo:31.2,121.5?q=外滩", create(loc));

        View wifi = page(qr, R.id.tv_menu_name_wifi, FragmentWifiCreate.class);
        // An untouched page encodes its default SSID with an empty password.
        assertEquals("WIFI:T:WPA;S:mySignal;P:;;", create(wifi));
        type(wifi, R.id.et_wifi_ssid, "cafe");
        type(wifi, R.id.et_wifi_password, "k1");
        // Selecting the WEP radio switches the T field.
        wifi.findViewById(R.id.rb_wifi_wep).performClick();
        assertEquals("WIFI:T:WEP;S:cafe;P:k1;;", create(wifi));

        View apk = page(qr, R.id.tv_menu_name_apk, FragmentApkCreate.class);
        // The app page also encodes a default when nothing is entered.
        assertEquals("market://details?id=com.tencent.mm", create(apk));

        View txt = page(qr, R.id.tv_menu_name_txt, FragmentTxtCreate.class);
        type(txt, R.id.et_txt, "你好 QR");
        // This is the eleventh create in the test: one for each of the ten pages plus a second
        // WiFi create, so the counter reads 11, still within the 15 allowed.
        assertEquals("你好 QR", create(txt));

        // 每生成一次计一次（试用 15 次内）
        assertEquals(11, used());
    }

    @Test
    public void reservedCharactersAreEscapedAndSummerTimeIsUtc() throws Exception {
        // Berlin observes summer time (UTC+2) in May, so 09:30 becomes 07:30Z and 11:00 becomes
        // 09:00Z, which proves the offset in effect on that day is used.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        QrcodeTest qr = openQrcode();
        View wifi = page(qr, R.id.tv_menu_name_wifi, FragmentWifiCreate.class);
        type(wifi, R.id.et_wifi_ssid, "a;b");
        type(wifi, R.id.et_wifi_password, "p:1");
        // Semicolons and colons in the SSID and password are escaped with a backslash; each
        // doubled backslash in the Java literal stands for one.
        assertEquals("WIFI:T:WPA;S:a\\;b;P:p\\:1;;", create(wifi));

        View calendar = page(qr, R.id.tv_menu_name_calendar, FragmentCalendarCreate.class);
        type(calendar, R.id.et_title, "会议");
        pickTime(calendar, R.id.start_time_ll, 2026, 4, 1, 9, 30);
        pickTime(calendar, R.id.end_time_ll, 2026, 4, 1, 11, 0);
        // contains is enough because only the title was filled and the other lines are not under
        // test.
        assertTrue(create(calendar).contains("DTSTART:20260501T073000Z\nDTEND:20260501T090000Z"));
    }

    /** 点开始/结束时间，在对话框里选定日期时间后确定 */
    private static void pickTime(View page, int rowId, int y, int m, int d, int h, int min) {
        // The row click opens a dialog holding both a DatePicker and a TimePicker.
        page.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dlg = latestAlert();
        ((DatePicker) dlg.findViewById(R.id.calendar_data)).updateDate(y, m, d);
        TimePicker tp = dlg.findViewById(R.id.calendar_timer);
        // setHour and setMinute take 24-hour values, so 9 and 30 mean 09:30.
        tp.setHour(h);
        tp.setMinute(min);
        // Confirming writes the chosen time to the page; the extra idle after it lets that update
        // finish.
        positive(dlg);
        ShadowLooper.idleMainLooper();
    }

    // ---------------- 规则：试用次数 key0022 ----------------

    @Test
    public void trialLimit_key0022_blocksCreatingAndOffersVip() throws Exception {
        QrcodeTest qr = openQrcode();
        View txt = page(qr, R.id.tv_menu_name_txt, FragmentTxtCreate.class);
        // Set to 14 after the page opens so this create is the fifteenth and is still allowed.
        PrefXML.putPref(app, "isGooglePoint", "key0022", 14);
        // The text field is empty, so the page's default text is encoded.
        assertEquals(app.getString(R.string.str_qrcode_txt_default), create(txt));
        assertEquals(15, used());

        View wifi = page(qr, R.id.tv_menu_name_wifi, FragmentWifiCreate.class);
        // The counter now sits at 15, so this create is refused.
        wifi.findViewById(R.id.btn_create_qrcode).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog vip = latestAlert();
        assertEquals(app.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
        assertEquals(app.getString(R.string.dialog_message_test_qrcode_vip_str), shadowOf(vip).getMessage().toString());
        // No code is shown after a refused create.
        assertEquals(View.GONE, wifi.findViewById(R.id.ll_option_qrcode).getVisibility());
        positive(vip);
        // The dialog's positive button leads to Payfor.
        assertEquals(Payfor.class.getName(), next(qr).getComponent().getClassName());
        // Neither the refusal nor the dialog changes the counter.
        assertEquals(15, used());

        // 严格试用（等级 2）：3 次即拦下
        PrefXML.putPref(app, "isGooglePHP", "key37", 2);
        // Three is below the 15 allowed under the default tier, so being refused here shows that
        // tier 2 lowers the limit.
        PrefXML.putPref(app, "isGooglePoint", "key0022", 3);
        View calendar = page(qr, R.id.tv_menu_name_calendar, FragmentCalendarCreate.class);
        calendar.findViewById(R.id.btn_create_qrcode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.dialog_message_test_qrcode_vip_str), shadowOf(latestAlert()).getMessage().toString());
        assertEquals(View.GONE, calendar.findViewById(R.id.ll_option_qrcode).getVisibility());
        // Still 3, so the blocked calendar attempt was not counted.
        assertEquals(3, used());
    }
}
