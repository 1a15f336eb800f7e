/*
 * Opens PingTest the way a user would, through the main screen, the Other tab and the ping row,
 * then builds the activity from the captured intent. The first test pings loopback and checks the
 * button label toggle, the streamed output, the trial counter key0020, that stopping freezes the
 * output, clearing, and that a host containing a semicolon runs no second command. The second test
 * seeds a trial tier and a counter already at the limit and expects a VIP dialog whose positive
 * button opens Payfor. Every controller built is kept in opened and destroyed in reverse order.
 */
package cn.quaretec.mobilesignal.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.OtherFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.ping.PingTest;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;

/** Ping 测试：从“其它”页打开，ping 127.0.0.1 并逐行显示输出；试用次数 key0020 */
@RunWith(RobolectricTestRunner.class)
public class PingToolTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in opening order, so the reverse loop in tearDown destroys PingTest before the
     * MainActivity that launched it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Same polling as elsewhere: up to 300 rounds of looper idle plus a 20 ms sleep, then a hard
     * assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View v) {
        // The one-second clock advance matters because the start button is clicked again soon
        // after the first start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 防抖点击的间隔
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Consumes every pending started intent so the next read returns the one produced by the ping
     * row click.
     */
    private void drainStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** 主界面 → “其它”页 → 点 Ping 行，按应用发出的意图打开页面 */
    private PingTest openPing() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        click(main.get().findViewById(R.id.ll_other));
        OtherFragment tab = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // No resumed check here; the last OtherFragment in the list wins, and if there is
            // none, tab stays null and the click below throws.
            if (f instanceof OtherFragment) {
                tab = (OtherFragment) f;
            }
        }
        drainStarted();
        click(tab.getView().findViewById(R.id.pingtest_ll));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PingTest.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the app produced, so any extras the row puts on it reach PingTest.
        ActivityController<PingTest> c = Robolectric.buildActivity(PingTest.class, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void ping(PingTest p, String host) {
        ((EditText) p.findViewById(R.id.search_ping_et)).setText(host);
        // The host is typed into the field before the click, so the start handler reads it from
        // the EditText.
        click(p.findViewById(R.id.start_ping_ll));
    }

    @Test
    public void pingsLocalhostStreamsRepliesStopsAndClears() throws Exception {
        PingTest p = openPing();
        ping(p, "127.0.0.1");
        // While a ping runs, the button shows the stop label.
        assertEquals(p.getString(R.string.stop_logcat), text(p, R.id.start_ping_btn));
        // Output arrives asynchronously, so the test waits for a reply line instead of checking at
        // once.
        waitFor(() -> text(p, R.id.text_ping_tv).contains("from 127.0.0.1"));
        assertTrue(text(p, R.id.text_ping_tv).startsWith("PING 127.0.0.1"));
        // The counter starts at the default of 0 and one started ping raises it to 1.
        assertEquals(1, PrefXML.getPref(p, "isGooglePoint", "key0020", 0));

        // 停止：ping 进程结束，不再有输出
        click(p.findViewById(R.id.start_ping_ll));
        // Clicking the same row a second time stops the ping, and the label returns to start.
        assertEquals(p.getString(R.string.start_logcat), text(p, R.id.start_ping_btn));
        String shown = text(p, R.id.text_ping_tv);
        // Waits 1.5 s and then runs the looper so any output still queued would be shown.
        // Unchanged text shows the process has ended.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, text(p, R.id.text_ping_tv));

        // 双击清除
        p.findViewById(R.id.clear_ping_ll).performClick();
        // The first press alone does not clear the output; only the second, sent with no looper
        // advance in between, empties it.
        assertFalse(text(p, R.id.text_ping_tv).isEmpty());
        p.findViewById(R.id.clear_ping_ll).performClick();
        assertEquals("", text(p, R.id.text_ping_tv));

        // 主机作为一个参数交给 ping，不经过 shell：分号后面的命令不会执行
        ping(p, "127.0.0.1;echo injected");
        // Waits for the button to go back to the start label, meaning the ping for this host ended
        // by itself.
        waitFor(() -> text(p, R.id.start_ping_btn).equals(p.getString(R.string.start_logcat)));
        String out = text(p, R.id.text_ping_tv);
        assertFalse(out, out.isEmpty());
        // The check looks for a line that is exactly "injected", which is what echo would print.
        // The host string itself may appear inside a longer output line.
        assertFalse(out, Arrays.asList(out.split("\n")).contains("injected"));
    }

    @Test
    public void pingStopsAtTheTrialLimit() throws Exception {
        // With tier 2 the limit is 3, and the counter is already 3, so the next start must be
        // refused.
        PrefXML.putPref(app, "isGooglePHP", "key37", 2); // 试用档 2：3 次
        PrefXML.putPref(app, "isGooglePoint", "key0020", 3);
        PingTest p = openPing();
        ping(p, "127.0.0.1");
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(p.getString(R.string.str_vip_banner_probation_end), shadowOf(vip).getTitle().toString());
        assertEquals(p.getString(R.string.start_logcat), text(p, R.id.start_ping_btn));
        // Empty output shows that no ping started.
        assertEquals("", text(p, R.id.text_ping_tv));
        // A refused attempt does not raise the counter.
        assertEquals(3, PrefXML.getPref(p, "isGooglePoint", "key0020", 0));
        // Clears earlier intents so the next one read is the one from the dialog button.
        drainStarted();
        click(vip.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Payfor.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }
}
