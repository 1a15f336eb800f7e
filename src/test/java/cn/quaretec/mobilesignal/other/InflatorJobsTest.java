/*
 * Robolectric tests for the file-inflator feature: they walk from the main activity into the
 * inflator screen, choose file subtypes and counts on the category setting pages or on the
 * preference screen, start filling, then check the files written under the `Const` folders, the
 * list and delete screens, and the trial counter stored as key0023. `setUp` points external
 * storage at the root the app's paths are built on, makes AsyncTask work run on the calling
 * thread, and empties the output folders. Activities are opened from the intents the app starts
 * and pushed onto `opened`; `back` pops the top one and resumes the one beneath it, and `tearDown`
 * destroys whatever is left.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.inflator.AboutSetting;
import cn.quaretec.mobilesignal.other.inflator.InflatorMainActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * 文件填充：从主界面“其它”页进入 InflatorMainActivity，
 * 经各类设置页勾选子类型和份数，生成、列出、删除填充文件，以及填充设置页和试用次数 key0023。
 */
@RunWith(RobolectricTestRunner.class)
public class InflatorJobsTest {

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The app talks to this local server during the flows under test.
        SignalServer.start();
        app = RuntimeEnvironment.getApplication();
        // 外部存储根目录与应用取到的 Download 目录一致（真机上 Download 就在外部存储根目录下）
        String hide = Const.otherPath_Hide;
        // Everything before "Download/mySignalTest" in the hidden path becomes the storage root,
        // so the directories Android reports line up with the paths the app builds from `Const`.
        Path root = Paths.get(hide.substring(0, hide.indexOf("Download/mySignalTest")));
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        // AsyncTasks run at once on the thread that starts them, so filling and deleting finish
        // without extra looper idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String[] dirs = {Const.imagePath, Const.videoPath, Const.musicPath, Const.documentPath, Const.archivePath, Const.otherPath};
        for (String d : dirs) {
            // Leftover files from an earlier test would break the exact counts asserted below.
            Utils.delAllFile(d);
        }
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // Destroys from top to bottom of the stack.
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
            // Runs posted work, such as the app's own delayed starts, before the test touches the
            // screen.
            ShadowLooper.idleMainLooper();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 点击页面上的控件，打开它启动的页面 */
    private <T extends Activity> T tap(Activity from, int id) {
        // The click result is not checked; `open` fails instead when no activity was started.
        from.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return open(next(from));
    }

    /** 页面启动的下一个页面（跳过应用首次取得广告设置后自行弹出的开屏广告页） */
    private static Intent next(Activity from) {
        Intent i;
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith("SplashActivityYlh"));
        return i;
    }

    /** 主界面 -> “其它”页 -> 文件填充 */
    private InflatorMainActivity openInflator() {
        MainActivity main = open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.ll_other).performClick();
        ShadowLooper.idleMainLooper();
        return tap(main, R.id.inflator_ll);
    }

    /** 回到前一页（保存输入、刷新勾选） */
    private void back(Activity top) {
        ActivityController<?> c = opened.remove(opened.size() - 1);
        // The activity passed in must be the one most recently opened, or the wrong screen would
        // be closed.
        assertTrue(c.get() == top);
        c.pause().stop().destroy();
        // Pausing and resuming the page below makes its resume code run again, which is where it
        // re-reads the saved choices.
        opened.get(opened.size() - 1).pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms (about 10 s), since filling and deleting may post their
        // results from other threads.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("超时", done.getAsBoolean());
    }

    private static String[] files(String dir) {
        String[] names = new File(dir).list();
        // File.list returns null when the folder does not exist, which counts as empty.
        return names == null ? new String[0] : names;
    }

    private static int count(String dir, String ext) {
        int n = 0;
        for (String f : files(dir)) {
            // Matches on ".ext", so "0_x.jpg" counts for "jpg" but "a.xjpg" does not.
            if (f.endsWith("." + ext)) {
                n++;
            }
        }
        return n;
    }

    private int used() {
        // Number of fills used so far; 0 when nothing has been saved yet.
        return (int) PrefXML.getPref(app, "isGooglePoint", "key0023", 0);
    }

    /** 在设置页勾选子类型并填写份数 */
    private static void pick(Activity setting, int cb, int et, int n) {
        // A click toggles the checkbox, so picking the same subtype twice leaves it unchecked.
        setting.findViewById(cb).performClick();
        ((EditText) setting.findViewById(et)).setText(String.valueOf(n));
    }

    /** 首次填充：在类别设置页勾选一种子类型、填写份数并开始，返回设置页 */
    private Activity fillOnce(InflatorMainActivity inflator, int settingId, int cb, int et, int n) throws InterruptedException {
        Activity setting = tap(inflator, settingId);
        pick(setting, cb, et, n);
        setting.findViewById(R.id.start_inflator_ll).performClick();
        // Requires the counter to start at 0, as it does in a fresh test, and waits for this fill
        // to be counted.
        waitUntil(() -> used() == 1);
        return setting;
    }

    /** 列表页：长按进入多选 -> 全选 -> 删除 -> 确定 */
    private static void deleteAll(Activity list, ListView lv) {
        // Long-pressing the first row switches the list into multi-select mode.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowLooper.idleMainLooper();
        // Select, then delete, then confirm: the delete confirmation comes from `latestAlert`.
        list.findViewById(R.id.operate_select).performClick();
        list.findViewById(R.id.operate_delete).performClick();
        positive(latestAlert());
    }

    /** 点对话框的确定按钮（按钮事件经主线程派发） */
    private static void positive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    // ---------------- 主界面按勾选的类别填充 ----------------

    @Test
    public void fillStorage_copiesEachCheckedCategoryIntoItsFolder() throws Exception {
        InflatorMainActivity inflator = openInflator();
        // Nothing is checked yet, so the app only shows the toast_check message.
        inflator.findViewById(R.id.sent_layout).performClick();
        assertEquals(app.getString(R.string.toast_check), ShadowToast.getTextOfLatestToast());

        Activity image = tap(inflator, R.id.setting_image_iv);
        pick(image, R.id.jpg_cb, R.id.num_jpg_et, 2);
        back(image);
        Activity video = tap(inflator, R.id.setting_video_iv);
        pick(video, R.id.mp4_cb, R.id.num_mp4_et, 1);
        back(video);

        inflator.findViewById(R.id.image_cb).performClick();
        inflator.findViewById(R.id.video_cb).performClick();
        inflator.findViewById(R.id.sent_layout).performClick();
        // The counter is waited for together with the files, since either may finish first.
        waitUntil(() -> used() >= 1 && count(Const.imagePath, "jpg") == 2 && count(Const.videoPath, "mp4") == 1);
        // A short extra wait and idle give any second increment time to show up before asserting
        // exactly one.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // 两个类别一次填充只计一次
        assertEquals(1, used());
        assertEquals(app.getString(R.string.toast_inflatorbigfile_create_successfully), ShadowToast.getTextOfLatestToast());
        // Only the checked image and video categories are written.
        assertEquals(0, files(Const.archivePath).length);
        // 文件名：序号_时间.后缀，内容即 assets 中的样本
        byte[] sample;
        try (InputStream in = app.getAssets().open("image/jpg.jpg")) {
            sample = in.readAllBytes();
        }
        for (String f : files(Const.imagePath)) {
            // Two JPGs are expected, so the sequence prefix is 0 or 1, followed by a date, a time
            // and three millisecond digits.
            assertTrue(f, f.matches("[01]_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d-\\d{3}\\.jpg"));
            // Each file must be a byte-for-byte copy of the asset sample.
            assertArrayEquals(sample, Files.readAllBytes(new File(Const.imagePath, f).toPath()));
        }
    }

    // ---------------- 类别设置页（压缩包）单独填充，设置被记住 ----------------

    @Test
    public void archiveSetting_fillsOnlyArchivesAndKeepsChoices() throws Exception {
        InflatorMainActivity inflator = openInflator();
        Activity archive = tap(inflator, R.id.setting_archive_iv);
        pick(archive, R.id.zip_cb, R.id.num_zip_et, 3);
        pick(archive, R.id._7z_cb, R.id.num_7z_et, 1);
        archive.findViewById(R.id.start_inflator_ll).performClick();
        waitUntil(() -> used() == 1);
        assertEquals(app.getString(R.string.toast_inflatorbigfile_create_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(Const.archivePath, "zip"));
        assertEquals(1, count(Const.archivePath, "7z"));
        // Rar was not checked, so it must not be produced even though zip and 7z were.
        assertEquals(0, count(Const.archivePath, "rar"));
        assertEquals(0, files(Const.imagePath).length);
        back(archive);

        Activity again = tap(inflator, R.id.setting_archive_iv);
        // Reopening the page must show the choices saved when the page was left.
        assertTrue(((CheckBox) again.findViewById(R.id.zip_cb)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.rar_cb)).isChecked());
        assertEquals("3", ((EditText) again.findViewById(R.id.num_zip_et)).getText().toString());

        // 数量超出 int 范围：离开页面时不崩溃
        ((EditText) again.findViewById(R.id.num_zip_et)).setText("99999999999");
        back(again);
    }

    // ---------------- 列出并删除（单个、多选） ----------------

    @Test
    public void imageList_listsFilledFilesAndDeletesOneThenAll() throws Exception {
        InflatorMainActivity inflator = openInflator();
        Activity image = fillOnce(inflator, R.id.setting_image_iv, R.id.png_cb, R.id.num_png_et, 3);
        assertEquals(3, count(Const.imagePath, "png"));

        Activity list = tap(image, R.id.inflator_list_tv);
        ListView lv = list.findViewById(R.id.inflator_lv);
        assertEquals(3, lv.getAdapter().getCount());

        // 单个删除：点击条目 -> 删除 -> 确定
        lv.performItemClick(null, 0, 0);
        shadowOf(latestAlert()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        positive(latestAlert());
        waitUntil(() -> app.getString(R.string.toast_del_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, files(Const.imagePath).length);
        // The adapter must drop the deleted row as well as the file.
        assertEquals(2, lv.getAdapter().getCount());

        // 多选删除：全选后删除
        ShadowToast.reset();
        deleteAll(list, lv);
        waitUntil(() -> app.getString(R.string.toast_del_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, files(Const.imagePath).length);
        assertEquals(0, lv.getAdapter().getCount());
    }

    // ---------------- 文档列表（已授权 mySignalTest 目录）：要删的文档已不在 ----------------

    @Test
    public void documentList_safDeleteOfAVanishedDocumentSaysItFailed() throws Exception {
        InflatorMainActivity inflator = openInflator();
        Activity doc = fillOnce(inflator, R.id.setting_document_iv, R.id.txt_cb, R.id.num_txt_et, 3);
        // A content provider registered under InflatorStorageDocs.AUTHORITY stands for the
        // document tree, and the persisted read and write grant on the tree URI lets the list use
        // it.
        Robolectric.setupContentProvider(InflatorStorageDocs.class, InflatorStorageDocs.AUTHORITY);
        app.getContentResolver().takePersistableUriPermission(Uri.parse(Const.uri_holder_SAF_tree_check),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Activity list = tap(doc, R.id.inflator_list_tv);
        ListView lv = list.findViewById(R.id.inflator_lv);
        // The adapter may be set after the activity opens, so null is waited out too.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);

        // 单个删除：确定之前文档已被删掉
        lv.performItemClick(null, 0, 0);
        // The dialog title is the file name without its extension.
        String name = shadowOf(latestAlert()).getTitle() + ".txt";
        shadowOf(latestAlert()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        // Deleting the file behind the app's back makes the confirmed delete fail, which must show
        // toast_saf_del_failed.
        assertTrue(new File(Const.documentPath, name).delete());
        positive(latestAlert());
        waitUntil(() -> app.getString(R.string.toast_saf_del_failed).equals(ShadowToast.getTextOfLatestToast()));

        // 多选删除：全选，其中一个已不在，其余照删
        ShadowToast.reset();
        deleteAll(list, lv);
        waitUntil(() -> files(Const.documentPath).length == 0 && lv.getAdapter().getCount() == 0);
        // showedToast searches every toast since the reset, since later toasts may follow the
        // failure message.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_saf_del_failed)));
    }

    // ---------------- 填充设置（全选、统一份数、关于、全部删除） ----------------

    @Test
    public void inflatorSettings_selectAllSetCountAboutAndDeleteAll() throws Exception {
        InflatorMainActivity inflator = openInflator();
        Activity settings = tap(inflator, R.id.inflator_setting_tv);
        PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_main);
        PreferenceScreen screen = prefs.getPreferenceScreen();

        // 全选
        ListPreference select = (ListPreference) prefs.findPreference(app.getString(R.string.setting_select_key));
        clickPref(screen, select);
        // The first entry of the selection list checks every category and subtype.
        shadowOf(latestAlert()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(true, PrefXML.getPref(app, "MAIN_MARK", "select_main_image_key_xml", false));
        assertEquals(true, PrefXML.getPref(app, "MAIN_MARK", "booleanselect_sub_webp_key_xml", false));
        assertEquals(true, PrefXML.getPref(app, "MAIN_MARK", "booleanselect_sub_7z_key_xml", false));

        // 所有类型统一份数
        EditTextPreference num = (EditTextPreference) prefs.findPreference(app.getString(R.string.setting_setnum_key));
        clickPref(screen, num);
        // The count typed here is written into each subtype's count key.
        num.getEditText().setText("2");
        positive(latestAlert());
        ShadowLooper.idleMainLooper();
        assertEquals(2, PrefXML.getPref(app, "MAIN_MARK", "select_sub_jpg_numkey_xml", 1));
        assertEquals(2, PrefXML.getPref(app, "MAIN_MARK", "select_sub_zip_numkey_xml", 1));

        // 关于
        clickPref(screen, prefs.findPreference(app.getString(R.string.setting_about_key)));
        Intent about = next(settings);
        assertEquals(AboutSetting.class.getName(), about.getComponent().getClassName());
        // The About page only has to open and close without error.
        back(open(about));

        // 按全选与份数填充后，全部删除（Android 11+ 先授权 mySignalTest 目录）
        back(settings);
        inflator.findViewById(R.id.sent_layout).performClick();
        waitUntil(() -> used() == 1);
        // Select-all plus a count of 2 yields two files per subtype, for example two JPGs and two
        // RARs.
        assertEquals(2, count(Const.imagePath, "jpg"));
        assertEquals(2, count(Const.archivePath, "rar"));
        settings = tap(inflator, R.id.inflator_setting_tv);
        prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_main);
        Robolectric.setupContentProvider(InflatorStorageDocs.class, InflatorStorageDocs.AUTHORITY);
        clickPref(prefs.getPreferenceScreen(), prefs.findPreference(app.getString(R.string.setting_delete_key)));
        assertEquals(app.getString(R.string.dialog_inflator_confirm_SAT_str), shadowOf(latestAlert()).getMessage().toString());
        positive(latestAlert());
        // Confirming the first dialog asks the user to pick the document tree before anything is
        // deleted.
        Intent pickTree = next(settings);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pickTree.getAction());
        Intent granted = new Intent().setData(Uri.parse(Const.uri_holder_SAF_tree_check))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Simulates the user granting the tree; the app then asks for a second confirmation,
        // accepted below.
        shadowOf(settings).receiveResult(pickTree, Activity.RESULT_OK, granted);
        ShadowLooper.idleMainLooper();
        positive(latestAlert());
        waitUntil(() -> app.getString(R.string.toast_del_successfully).equals(ShadowToast.getTextOfLatestToast()));
        String[] dirs = {Const.imagePath, Const.videoPath, Const.musicPath, Const.documentPath, Const.archivePath};
        for (String d : dirs) {
            assertEquals(d, 0, files(d).length);
        }
    }

    private static void clickPref(PreferenceScreen screen, Preference pref) {
        // Finds the preference's position in the root adapter and simulates a tap there, because a
        // preference has no view of its own to click.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == pref) {
                screen.onItemClick(null, null, i, 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("没有设置项 " + pref.getKey());
    }

    // ---------------- 规则：试用次数 key0023 ----------------

    @Test
    public void trialLimit_key0023_blocksFillingAndOffersVip() throws Exception {
        InflatorMainActivity inflator = openInflator();
        Activity image = tap(inflator, R.id.setting_image_iv);
        pick(image, R.id.gif_cb, R.id.num_gif_et, 1);
        back(image);
        inflator.findViewById(R.id.image_cb).performClick();

        // 试用等级 1：14 次时还能用，用到 15 次后拦下
        PrefXML.putPref(app, "isGooglePoint", "key0023", 14);
        inflator.findViewById(R.id.sent_layout).performClick();
        waitUntil(() -> used() == 15);
        assertEquals(1, files(Const.imagePath).length);
        inflator.findViewById(R.id.sent_layout).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog vip = latestAlert();
        assertEquals(app.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
        assertEquals(app.getString(R.string.dialog_message_test_inflator_vip_str), shadowOf(vip).getMessage().toString());
        // Accepting the dialog leads to the Payfor purchase screen, and no file or count is added.
        positive(vip);
        assertEquals(Payfor.class.getName(), next(inflator).getComponent().getClassName());
        assertEquals(1, files(Const.imagePath).length);
        assertEquals(15, used());

        // 严格试用（等级 2）：3 次即拦下，类别设置页同样拦下
        PrefXML.putPref(app, "isGooglePHP", "key37", 2);
        PrefXML.putPref(app, "isGooglePoint", "key0023", 3);
        Activity archive = tap(inflator, R.id.setting_archive_iv);
        pick(archive, R.id.zip_cb, R.id.num_zip_et, 1);
        // The category page's own start button is refused too: no archive is written and the count
        // stays at 3.
        archive.findViewById(R.id.start_inflator_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.dialog_message_test_inflator_vip_str), shadowOf(latestAlert()).getMessage().toString());
        assertEquals(0, files(Const.archivePath).length);
        assertEquals(3, used());
    }
}
