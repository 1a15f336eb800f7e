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
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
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
 * 文件填充（issue 10 任务 1-4、7）：从主界面“其它”页进入 InflatorMainActivity，
 * 经各类设置页勾选子类型和份数，生成、列出、删除填充文件，以及填充设置页和试用次数 key0023。
 */
@RunWith(RobolectricTestRunner.class)
public class InflatorProbeTest {

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        String[] dirs = {Const.imagePath, Const.videoPath, Const.musicPath, Const.documentPath, Const.archivePath, Const.otherPath};
        for (String d : dirs) {
            Utils.delAllFile(d);
        }
    }

    @After
    public void tearDown() {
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

    /** 点击页面上的控件，打开它启动的页面 */
    private <T extends Activity> T tap(Activity from, int id) {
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
        assertTrue(c.get() == top);
        c.pause().stop().destroy();
        opened.get(opened.size() - 1).pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("超时", done.getAsBoolean());
    }

    private static String[] files(String dir) {
        String[] names = new File(dir).list();
        return names == null ? new String[0] : names;
    }

    private static int count(String dir, String ext) {
        int n = 0;
        for (String f : files(dir)) {
            if (f.endsWith("." + ext)) {
                n++;
            }
        }
        return n;
    }

    private int used() {
        return (int) PrefXML.getPref(app, "isGooglePoint", "key0023", 0);
    }

    /** 在设置页勾选子类型并填写份数 */
    private static void pick(Activity setting, int cb, int et, int n) {
        setting.findViewById(cb).performClick();
        ((EditText) setting.findViewById(et)).setText(String.valueOf(n));
    }

    /** 点对话框的确定按钮（按钮事件经主线程派发） */
    private static void positive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }


    private static void checkAll(android.view.View v, List<android.widget.CheckBox> out) {
        if (v instanceof android.widget.CheckBox) { out.add((android.widget.CheckBox) v); }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) checkAll(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void probeAllCategories() throws Exception {
        InflatorMainActivity inflator = openInflator();
        int[] settingIds = {R.id.setting_image_iv, R.id.setting_video_iv, R.id.setting_music_iv, R.id.setting_document_iv, R.id.setting_other_iv};
        String[] dirs = {Const.imagePath, Const.videoPath, Const.musicPath, Const.documentPath, Const.otherPath};
        for (int k = 0; k < settingIds.length; k++) {
            Activity set = tap(inflator, settingIds[k]);
            System.out.println("PROBE open " + set.getClass().getSimpleName());
            List<android.widget.CheckBox> cbs = new ArrayList<>();
            if (k == 4) {
                set.findViewById(R.id.other_inflator_check_ll).performClick();
                set.findViewById(R.id.other_inflator_setnum_ll).performClick();
                ShadowLooper.idleMainLooper();
                AlertDialog d = latestAlert();
                EditText et = null;
                List<android.view.View> all = new ArrayList<>();
                findEt(d.getWindow().getDecorView(), all);
                ((EditText) all.get(0)).setText("1");
                positive(d);
            } else {
                checkAll(set.findViewById(android.R.id.content), cbs);
                for (android.widget.CheckBox cb : cbs) cb.performClick();
            }
            System.out.println("PROBE cbs " + cbs.size());
            int before = used();
            set.findViewById(R.id.start_inflator_ll).performClick();
            final int b = before;
            waitUntil(() -> used() == b + 1);
            System.out.println("PROBE files " + java.util.Arrays.toString(files(dirs[k])));
            Activity list = tap(set, R.id.inflator_list_tv);
            ListView lv = list.findViewById(R.id.inflator_lv);
            System.out.println("PROBE list " + list.getClass().getSimpleName() + " rows " + lv.getAdapter().getCount());
            lv.performItemClick(null, 0, 0);
            shadowOf(latestAlert()).clickOnItem(0);
            ShadowLooper.idleMainLooper();
            ShadowToast.reset();
            positive(latestAlert());
            waitUntil(() -> app.getString(R.string.toast_del_successfully).equals(ShadowToast.getTextOfLatestToast()));
            System.out.println("PROBE after single " + files(dirs[k]).length + " rows " + lv.getAdapter().getCount());
            ShadowToast.reset();
            list.findViewById(R.id.inflator_setting_tv).performClick();
            ShadowLooper.idleMainLooper();
            list.findViewById(R.id.operate_select).performClick();
            list.findViewById(R.id.operate_delete).performClick();
            positive(latestAlert());
            waitUntil(() -> app.getString(R.string.toast_del_successfully).equals(ShadowToast.getTextOfLatestToast()));
            System.out.println("PROBE after multi " + files(dirs[k]).length + " rows " + lv.getAdapter().getCount());
            back(list);
            back(set);
        }
        // all six categories from main
        for (int id : new int[]{R.id.image_cb, R.id.video_cb, R.id.music_cb, R.id.document_cb, R.id.archive_cb, R.id.other_cb}) inflator.findViewById(id).performClick();
        int before = used();
        inflator.findViewById(R.id.sent_layout).performClick();
        waitUntil(() -> used() == before + 1);
        for (String d : dirs) System.out.println("PROBE main fill " + d + " " + files(d).length);
        System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast() + " shown toasts " + ShadowToast.shownToastCount());
        // help icon
        android.view.View help = inflator.findViewById(R.id.help_other_iv);
        help.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        System.out.println("PROBE help " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        help.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        System.out.println("PROBE help after " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    private static void findEt(android.view.View v, List<android.view.View> out) {
        if (v instanceof EditText) out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) findEt(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
