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

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
 * 二维码（issue 10 任务 6、7）：从主界面“其它”页进入 QrcodeTest，各页生成二维码（用 zxing 解回内容），
 * 保存到相册目录、分享、列表查看/分享/删除，以及试用次数 key0022。
 */
@RunWith(RobolectricTestRunner.class)
public class QrcodeProbeTest {

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        SignalServer.start();
        app = RuntimeEnvironment.getApplication();
        // 外部存储根目录与应用取到的 Download 目录一致（真机上 Download 就在外部存储根目录下）
        String hide = Const.otherPath_Hide;
        Path root = Paths.get(hide.substring(0, hide.indexOf("Download/mySignalTest")));
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Utils.delAllFile(Const.otherPath_Hide + Const.qrcodeholder);
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 已结束的页面
            }
        }
    }

    private <T extends Activity> T open(Intent intent) {
        assertNotNull("没有启动页面", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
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
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith("SplashActivityYlh"));
        return i;
    }

    /** 主界面 -> “其它”页 -> 二维码 */
    private QrcodeTest openQrcode() {
        MainActivity main = open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.ll_other).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.qrcodetest_ll).performClick();
        return open(next(main));
    }

    /** 点顶部菜单切到某页，返回该页视图 */
    private static View page(QrcodeTest qr, int menuId, Class<? extends Fragment> cls) {
        qr.findViewById(menuId).performClick();
        ShadowLooper.idleMainLooper();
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
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_option_qrcode).getVisibility());
        Bitmap bmp = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return decode(px, bmp.getWidth(), bmp.getHeight());
    }

    private static String decode(File jpg) throws Exception {
        BufferedImage img = ImageIO.read(jpg);
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return decode(px, img.getWidth(), img.getHeight());
    }

    private static String decode(int[] px, int w, int h) throws Exception {
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        return new QRCodeReader().decode(bb, Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("超时", done.getAsBoolean());
    }

    private static File[] files(String dir) {
        File[] f = new File(dir).listFiles();
        return f == null ? new File[0] : f;
    }

    private int used() {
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
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }


    private void grantVia(Activity list) {
        TextView tv = list.findViewById(R.id.tv_store_permission_prompt_dong);
        System.out.println("PROBE prompt visible " + (tv.getVisibility() == View.VISIBLE));
        android.text.Spanned sp = (android.text.Spanned) tv.getText();
        android.text.style.ClickableSpan[] cs = sp.getSpans(0, sp.length(), android.text.style.ClickableSpan.class);
        cs[0].onClick(tv);
        Intent pick = next(list);
        System.out.println("PROBE pick " + pick);
        Intent granted = new Intent().setData(Uri.parse(Const.uri_holder_SAF_tree_check))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, granted);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void probeAllPagesListsAndSaf() throws Exception {
        Robolectric.setupContentProvider(InflatorStorageDocs.class, InflatorStorageDocs.AUTHORITY);
        QrcodeTest qr = openQrcode();
        int[] menus = {R.id.tv_menu_name_contact, R.id.tv_menu_name_sms, R.id.tv_menu_name_web, R.id.tv_menu_name_email, R.id.tv_menu_name_calendar,
                R.id.tv_menu_name_dial, R.id.tv_menu_name_loc, R.id.tv_menu_name_wifi, R.id.tv_menu_name_apk, R.id.tv_menu_name_txt};
        Class[] cls = {FragmentContactCreate.class, FragmentSmsCreate.class, FragmentWebCreate.class, FragmentEmailCreate.class, FragmentCalendarCreate.class,
                FragmentDialCreate.class, FragmentLocCreate.class, FragmentWifiCreate.class, FragmentApkCreate.class, FragmentTxtCreate.class};
        for (int k = 0; k < 10; k++) {
            View p = page(qr, menus[k], cls[k]);
            String payload = create(p);
            p.findViewById(R.id.save_qrcode_ll).performClick();
            System.out.println("PROBE page " + k + " toast " + ShadowToast.getTextOfLatestToast() + " payload " + payload.replace("\n", "|"));
            p.findViewById(R.id.share_qrcode_ll).performClick();
            Intent sh = next(qr);
            System.out.println("PROBE share " + (sh == null ? null : sharedStream(sh)));
            p.findViewById(R.id.viewlist_qrcode).performClick();
            Intent li = next(qr);
            Activity list = open(li);
            ListView lv = list.findViewById(R.id.qrcode_lv);
            System.out.println("PROBE list type " + li.getIntExtra("type_qrcode", -1) + " rows " + lv.getAdapter().getCount()
                + " title " + ((TextView) list.findViewById(R.id.tv_list_title)).getText() + " path " + ((TextView) list.findViewById(R.id.pathinfo_tv)).getText());
            if (k == 0) {
                grantVia(list);
                opened.get(opened.size() - 1).pause().resume();
                ShadowLooper.idleMainLooper();
                System.out.println("PROBE SAF rows " + lv.getAdapter().getCount());
                lv.performItemClick(null, 0, 0);
                shadowOf(latestAlert()).clickOnItem(0);
                ShadowLooper.idleMainLooper();
                System.out.println("PROBE SAF view dialog " + ShadowDialog.getLatestDialog().isShowing());
                lv.performItemClick(null, 0, 0);
                shadowOf(latestAlert()).clickOnItem(1);
                Intent s2 = next(list);
                System.out.println("PROBE SAF share " + (s2 == null ? null : sharedStream(s2)));
                lv.performItemClick(null, 0, 0);
                shadowOf(latestAlert()).clickOnItem(2);
                ShadowLooper.idleMainLooper();
                ShadowToast.reset();
                positive(latestAlert());
                for (int i = 0; i < 50; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
                System.out.println("PROBE SAF del toast " + ShadowToast.getTextOfLatestToast() + " files " + files(Const.qrcode_contact_Path).length + " rows " + lv.getAdapter().getCount());
            }
            ActivityController<?> c = opened.remove(opened.size() - 1);
            c.pause().stop().destroy();
        }
    }
}
