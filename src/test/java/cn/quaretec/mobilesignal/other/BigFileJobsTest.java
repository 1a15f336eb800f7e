/*
 * Robolectric tests that reach Inflatorbigfile from the main screen's other tab and exercise
 * generation, the free-space refusal, listing, deletion and the trial limit under key0021. Each
 * test starts SignalServer, points external storage at the root above the app's Download folder,
 * empties the bigfile folder and registers StatFs figures of 1000 available 4096-byte blocks, so
 * the page sees 4,096,000 bytes free. Activities opened through open are recorded and torn down
 * newest first. Generation runs on a background thread, so tests poll the use counter, which the
 * page raises only after a successful write.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.inflatorbigfiles.Inflatorbigfile;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * 大文件：从主界面“其它”页进入 Inflatorbigfile，按输入大小生成文件（先查剩余空间），
 * 列出并删除，以及试用次数 key0021。
 */
@RunWith(RobolectricTestRunner.class)
public class BigFileJobsTest {

    //外部存储：共 100000 块、可用 1000 块（每块 4096 字节，约 3.9MB）
    private static final int FREE_BLOCKS = 1000;

    private Application app;
    /**
     * Controllers in opening order, so tearDown can destroy the newest first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SignalServer.start();
        app = RuntimeEnvironment.getApplication();
        // 外部存储根目录与应用取到的 Download 目录一致（真机上 Download 就在外部存储根目录下）
        String hide = Const.otherPath_Hide;
        // Cuts the app's hidden path just before Download/mySignalTest to get the storage root;
        // the path must contain that text, or indexOf gives -1 and substring throws.
        Path root = Paths.get(hide.substring(0, hide.indexOf("Download/mySignalTest")));
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        // Clears files left by earlier tests so file counts start at zero.
        Utils.delAllFile(Const.otherPath_inflator_bigfile);
        // 100000 total blocks, with 1000 free and 1000 available, for the root.
        ShadowStatFs.registerStats(root.toString(), 100000, FREE_BLOCKS, FREE_BLOCKS);
    }

    @After
    public void tearDown() {
        // Reverse order destroys child pages before the screens that opened them; pages that
        // already finished throw, and that is ignored.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 已结束的页面
            }
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("没有启动页面", intent);
        // Verifies that the started intent targets the expected class before building from it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** 页面启动的下一个页面（跳过应用首次取得广告设置后自行弹出的开屏广告页） */
    private static Intent next(Activity from) {
        Intent i;
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent().getClassName().endsWith("SplashActivityYlh"));
        // Returns null when nothing else was started, which open then reports as a failure.
        return i;
    }

    /** 主界面 -> “其它”页 -> 大文件 */
    private Inflatorbigfile openBigFile() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Idling after the tab click lets the other tab show before its entry is clicked.
        main.findViewById(R.id.ll_other).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.inflatorbigfile_ll).performClick();
        return open(Inflatorbigfile.class, next(main));
    }

    /** 输入大小、选单位，点生成 */
    private static void create(Activity page, String size, int unitId) {
        ((EditText) page.findViewById(R.id.et_filesize)).setText(size);
        // Clicking the radio button makes getCheckedRadioButtonId report that unit. The looper is
        // idled for toasts and dialogs, but the file write still runs on its own thread.
        page.findViewById(unitId).performClick();
        page.findViewById(R.id.create_bigfile_ll).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls 20 ms apart, about 10 seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("超时", done.getAsBoolean());
    }

    private static File[] files() {
        File[] f = new File(Const.otherPath_inflator_bigfile).listFiles();
        // listFiles gives null for a missing folder; an empty array keeps the length checks valid.
        return f == null ? new File[0] : f;
    }

    private int used() {
        return (int) PrefXML.getPref(app, "isGooglePoint", "key0021", 0);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void positive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // ---------------- 生成、空间不足拦下、列出、删除 ----------------

    @Test
    public void bigFile_createsFileOfGivenSizeListsAndDeletesIt() throws Exception {
        Inflatorbigfile page = openBigFile();
        // 1000 blocks × 4096 = 4,096,000 bytes, formatted the same way the page formats it.
        String free = Utils.FormetFileSize(FREE_BLOCKS * 4096L);
        assertTrue(((TextView) page.findViewById(R.id.freesize_tv)).getText().toString().contains(free));

        create(page, "2", R.id.rb_unit_kb);
        // The counter goes from 0 to 1 only in the page's success handler, so waiting on it means
        // the writer thread and refresh are done.
        waitUntil(() -> used() == 1);
        assertEquals(app.getString(R.string.toast_inflatorbigfile_create_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, files().length);
        // 2 KB is 2 × 1024 = 2048 bytes.
        assertEquals(2048, files()[0].length());
        assertTrue(files()[0].getName().startsWith("2KB_"));
        ListView lv = page.findViewById(R.id.inflator_lv);
        assertEquals(1, lv.getAdapter().getCount());

        // 剩余空间不够时不生成
        create(page, "5", R.id.rb_unit_mb);
        // 5 MB exceeds the 4,096,000 free bytes, where only 3 whole MB fit, so no file is written
        // and the counter stays at 1.
        assertEquals(app.getString(R.string.str_inflatorbigfile_no_space) + free, ShadowToast.getTextOfLatestToast());
        assertEquals(1, files().length);
        assertEquals(1, used());
        // 大到 long 装不下，或乘上单位后溢出的数字：同样是空间不足
        ShadowToast.reset();
        // Too large for long, so parsing fails and the size becomes Long.MAX_VALUE.
        create(page, "99999999999999999999", R.id.rb_unit_kb);
        assertEquals(app.getString(R.string.str_inflatorbigfile_no_space) + free, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Parses as a long, but 4,096,000 / 1 GB is 0, so it is refused without multiplying.
        create(page, "9000000000", R.id.rb_unit_gb);
        assertEquals(app.getString(R.string.str_inflatorbigfile_no_space) + free, ShadowToast.getTextOfLatestToast());
        assertEquals(1, files().length);

        // 点条目 -> 删除 -> 确定
        lv.performItemClick(null, 0, 0);
        // Item 0 of the item dialog is delete, which opens the confirmation dialog.
        shadowOf(latestAlert()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        positive(latestAlert());
        assertEquals(app.getString(R.string.toast_del_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(0, files().length);
        assertEquals(0, lv.getAdapter().getCount());
    }

    // ---------------- 规则：试用次数 key0021 ----------------

    @Test
    public void trialLimit_key0021_blocksCreatingAndOffersVip() throws Exception {
        Inflatorbigfile page = openBigFile();
        // 14 still passes the check; the successful write then brings the count to 15, where the
        // next attempt must be blocked.
        PrefXML.putPref(app, "isGooglePoint", "key0021", 14);
        create(page, "1", R.id.rb_unit_kb);
        waitUntil(() -> used() == 15);
        assertEquals(1, files().length);

        create(page, "1", R.id.rb_unit_kb);
        AlertDialog vip = latestAlert();
        assertEquals(app.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
        positive(vip);
        // next skips any splash page, so Payfor must be the next real start.
        assertEquals(Payfor.class.getName(), next(page).getComponent().getClassName());
        assertEquals(1, files().length);
        assertEquals(15, used());

        // 严格试用（等级 2）：3 次即拦下
        PrefXML.putPref(app, "isGooglePHP", "key37", 2);
        // With level 2 stored under key37, a count of 3 must already block.
        PrefXML.putPref(app, "isGooglePoint", "key0021", 3);
        ShadowAlertDialog.reset();
        create(page, "1", R.id.rb_unit_kb);
        assertNotNull(latestAlert());
        assertEquals(app.getString(R.string.str_vip_banner_probation_end), shadowOf(latestAlert()).getTitle().toString());
        assertEquals(1, files().length);
    }
}
