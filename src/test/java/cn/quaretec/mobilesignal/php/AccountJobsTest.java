package cn.quaretec.mobilesignal.php;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.DatabaseHelperBridge;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.my.AccountDel;
import cn.quaretec.mobilesignal.my.MySuggest;
import cn.quaretec.mobilesignal.my.PayforList;
import cn.quaretec.mobilesignal.my.ResetPSW;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/** 账号、建议、开通VIP、启动同步：经应用自己的类，对服务器替身 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    @Before
    public void setUp() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a11test");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 防重复点击的间隔
        v.performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String pref(String key) {
        return (String) PrefXML.getPref(context, "isGooglePHP", key, "");
    }

    private int prefInt(String key) {
        return (int) PrefXML.getPref(context, "isGooglePHP", key, 0);
    }

    private LoginActivity openLogin(int openFrom) {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class).putExtra("open_from", openFrom)).setup().get();
    }

    private static String error(Activity a) {
        return ((TextView) a.findViewById(R.id.error_info_tv)).getText().toString();
    }

    private void register(String name, String pwd, String email) throws Exception {
        LoginActivity a = openLogin(1);
        click(a.findViewById(R.id.tv_login_or_reg_prompt)); // 切换到注册
        type(a, R.id.name_et, name);
        type(a, R.id.pwd_et, pwd);
        type(a, R.id.confirm_pwd_et, pwd);
        type(a, R.id.email_et, email);
        ((CheckBox) a.findViewById(R.id.privacy_check_cb)).setChecked(true);
        click(a.findViewById(R.id.btn_login_or_reg_tv));
        waitFor(a::isFinishing);
    }

    @Test
    public void loginAndRegisterAnswerAsTheServerDoes() throws Exception {
        String name = "user" + System.nanoTime();
        LoginActivity a = openLogin(1);
        click(a.findViewById(R.id.btn_login_or_reg_tv));
        assertEquals(a.getString(R.string.str_login_error_username), error(a));

        type(a, R.id.name_et, name);
        type(a, R.id.pwd_et, "pw1");
        click(a.findViewById(R.id.btn_login_or_reg_tv));
        assertEquals(a.getString(R.string.str_login_error_privacy), error(a));

        ((CheckBox) a.findViewById(R.id.privacy_check_cb)).setChecked(true);
        click(a.findViewById(R.id.btn_login_or_reg_tv)); // -1 用户不存在
        waitFor(() -> a.getString(R.string.str_login_error_username_no).equals(error(a)));

        register(name, "pw1", "me@mail.example");
        assertEquals(name, pref("key32"));
        assertEquals("me@mail.example", pref("key39"));

        LoginActivity again = openLogin(1);
        click(again.findViewById(R.id.tv_login_or_reg_prompt));
        type(again, R.id.name_et, name);
        type(again, R.id.pwd_et, "x");
        type(again, R.id.confirm_pwd_et, "x");
        type(again, R.id.email_et, "x@mail.example");
        ((CheckBox) again.findViewById(R.id.privacy_check_cb)).setChecked(true);
        click(again.findViewById(R.id.btn_login_or_reg_tv)); // -1 用户名已存在
        waitFor(() -> again.getString(R.string.str_login_error_username_exist).equals(error(again)));

        PrefXML.putPref(context, "isGooglePHP", "key32", "");
        LoginActivity b = openLogin(2);
        type(b, R.id.name_et, name);
        type(b, R.id.pwd_et, "wrong");
        ((CheckBox) b.findViewById(R.id.privacy_check_cb)).setChecked(true);
        click(b.findViewById(R.id.btn_login_or_reg_tv)); // 0 密码错误
        waitFor(() -> b.getString(R.string.str_login_error_pwd_error).equals(error(b)));
        type(b, R.id.pwd_et, "pw1");
        click(b.findViewById(R.id.btn_login_or_reg_tv)); // 1 登录成功
        waitFor(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals(name, pref("key32"));
        assertEquals(0, prefInt("key33"));
        assertEquals(0, prefInt("key35"));
    }

    @Test
    public void passwordResetAndAccountDeletion() throws Exception {
        String name = "reset" + System.nanoTime();
        register(name, "old", "r@mail.example");

        ResetPSW r = Robolectric.buildActivity(ResetPSW.class).setup().get();
        type(r, R.id.name_et, name);
        type(r, R.id.email_et, "other@mail.example");
        type(r, R.id.pwd_et, "new");
        type(r, R.id.confirm_pwd_et, "new");
        click(r.findViewById(R.id.btn_reset_psw_tv));
        waitFor(() -> r.getString(R.string.str_reset_psw_error_email).equals(error(r)));
        type(r, R.id.email_et, "r@mail.example");
        click(r.findViewById(R.id.btn_reset_psw_tv));
        waitFor(r::isFinishing);

        AccountDel d = Robolectric.buildActivity(AccountDel.class).setup().get();
        click(d.findViewById(R.id.bt_account_del_sent));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("old"); // 旧密码已不对
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> d.getString(R.string.str_login_error_pwd_error).equals(
                ((TextView) dialog.findViewById(R.id.error_info_tv)).getText().toString()));
        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("new");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("", pref("key32"));
        assertEquals(0, prefInt("key35"));
    }

    @Test
    public void suggestionReachesTheServer() throws Exception {
        MySuggest s = Robolectric.buildActivity(MySuggest.class).setup().get();
        click(s.findViewById(R.id.bt_suggest_sent));
        assertEquals(s.getString(R.string.toast_suggest_blank), ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_suggest, "信号格数不准 & 偶尔掉线");
        type(s, R.id.et_mail, "s@mail.example");
        click(s.findViewById(R.id.bt_suggest_sent));
        waitFor(() -> s.getString(R.string.toast_suggest_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> post = SignalServer.lastPost("insertsuggest_signal.php");
        assertEquals("信号格数不准 & 偶尔掉线", post.get("suggestcontent"));
        assertEquals("s@mail.example", post.get("suggestmail"));
    }

    @Test
    public void payforNeedsLoginAndTheUserStaysUnpaid() throws Exception {
        PrefXML.putPref(context, "isGooglePHP", "key32", "");
        Payfor p = Robolectric.buildActivity(Payfor.class).setup().get();
        Intent login = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("open_from", 0));

        String name = "pay" + System.nanoTime();
        register(name, "pw", "p@mail.example");
        Payfor q = Robolectric.buildActivity(Payfor.class).setup().get();
        TextView result = q.findViewById(R.id.tv_payfor_result);
        click(q.findViewById(R.id.btn_payfor_pay));
        waitFor(() -> q.getString(R.string.payfor_pay_not_done).equals(result.getText().toString()));
        assertEquals(name, SignalServer.lastPost("querydb.php").get("username"));
        assertEquals(0, prefInt("key35"));

        SQLiteDatabase db = new DatabaseHelperBridge(context,
                context.getFilesDir().getPath() + File.separator + "dbBridge.db").getReadableDatabase();
        Cursor c = db.rawQuery("select result, money_str from payfor", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        assertEquals(q.getString(R.string.payfor_money_1), c.getString(1));
        c.close();

        PayforList list = Robolectric.buildActivity(PayforList.class).setup().get();
        ListView lv = list.findViewById(R.id.payforlist_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
    }

    @Test
    public void serverNeverGrantsVip() throws Exception {
        String name = "vip" + System.nanoTime();
        register(name, "pw", "v@mail.example");
        SignalServer.setPaid(name, 1); // 只有测试能让付费路径答"已付"
        Payfor q = Robolectric.buildActivity(Payfor.class).setup().get();
        PrefXML.putPref(context, "isGooglePHP", "key33", -1);
        click(q.findViewById(R.id.btn_payfor_pay));
        waitFor(() -> prefInt("key33") == 0); // 付费后按服务器的会员查询刷新
        assertEquals(q.getString(R.string.pay_result_success_str),
                ((TextView) q.findViewById(R.id.tv_payfor_result)).getText().toString());
        assertEquals(0, prefInt("key35"));

        PrefXML.putPref(context, "isGooglePHP", "key33", -1);
        new PhpUpCheckUser(context, "nobody" + System.nanoTime()).upPost();
        waitFor(() -> prefInt("key33") == 0);
        assertEquals(0, prefInt("key35"));
    }

    @Test
    public void startUpSyncStoresWhatTheServerAnswered() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new PhpUpCheckIMEI(a).upPost();
        waitFor(() -> !pref("key36").isEmpty());
        assertEquals(0, prefInt("key35"));

        new PhpUpUDesc(a).upUserDesc();
        waitFor(() -> "1".equals(pref("key01")));
        assertEquals("a11test", pref("key31"));

        PrefXML.putPref(context, "isGooglePoint", "key0001", 7);
        new PhpUpUseCount(a).upPost();
        waitFor(() -> SignalServer.counters("a11test") != null);
        assertEquals("7", SignalServer.counters("a11test").get("netfrag_view"));
        Thread.sleep(200);
        assertEquals(7, (int) PrefXML.getPref(context, "isGooglePoint", "key0001", 0)); // 答 1：次数不变
    }
}
