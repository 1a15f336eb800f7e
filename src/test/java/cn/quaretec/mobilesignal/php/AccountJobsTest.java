/*
 * Exercises account work reached from the My page against the local SignalServer: registering,
 * logging in and out, password reset and account deletion, suggestions, and VIP purchase with its
 * payment list. It also checks LoginActivity's error answers and that a paid answer does not grant
 * VIP. Activities are built from the intents the app itself started. When a child page finishes,
 * giveBack hands its result code and data to the caller. Server accounts and the isGooglePHP
 * preferences persist between steps, so each test builds a unique user name from
 * System.nanoTime().
 */
package cn.quaretec.mobilesignal.php;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.MyActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.my.AccountDel;
import cn.quaretec.mobilesignal.my.AccountSecurity;
import cn.quaretec.mobilesignal.my.MySuggest;
import cn.quaretec.mobilesignal.my.PayforList;
import cn.quaretec.mobilesignal.my.ResetPSW;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * 账号的各项工作，都从主界面的"我的"进入，对替身服务器：注册/登录/注销、改密码和注销账户、建议、开通VIP和支付记录；
 * 然后是它们依据的规则：登录和注册的回答、服务器从不给VIP。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    @Before
    public void setUp() {
        // Gives every test the same ANDROID_ID, so requests that include the device id are stable.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "acct11device");
    }

    /**
     * Polls up to 300 times at 50 ms, about 15 s. The extra idle after the loop runs anything
     * posted during the last sleep before the final check.
     */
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
        // The click result is not asserted, so a view without a listener fails later at the check
        // that follows.
        v.performClick();
    }

    /** from 最近打开的 cls 页面的 Intent（跳过其间打开的其他页面，如开屏广告） */
    private static Intent started(Activity from, Class<?> cls) {
        // Pops recorded intents until one targets cls. Earlier ones are discarded, so a later call
        // only sees newer starts.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("没有打开 " + cls.getSimpleName());
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // The controller is not kept, so these pages are never paused or destroyed by the test.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 被打开的页面结束后，把它的结果交回打开它的页面 */
    private static void giveBack(Activity caller, Intent request, Activity callee) {
        // Passes the callee's setResult code and data into the caller's onActivityResult, then
        // runs what that posts.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MyActivity myPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_my_tv));
        return open(started(main, MyActivity.class), MyActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 在登录页切到注册，填好并勾选隐私后提交 */
    private static void register(LoginActivity a, String name, String pwd, String pwd2, String email) {
        // Tapping the prompt toggles between the login and register forms. It is tapped only while
        // it reads registers_prompt_str, so register can be called twice on one page without
        // toggling back.
        if (a.getString(R.string.registers_prompt_str).equals(text(a, R.id.tv_login_or_reg_prompt))) {
            click(a.findViewById(R.id.tv_login_or_reg_prompt));
        }
        type(a, R.id.name_et, name);
        type(a, R.id.pwd_et, pwd);
        type(a, R.id.confirm_pwd_et, pwd2);
        type(a, R.id.email_et, email);
        ((CheckBox) a.findViewById(R.id.privacy_check_cb)).setChecked(true);
        click(a.findViewById(R.id.btn_login_or_reg_tv));
    }

    private void logIn(LoginActivity a, String name, String pwd) {
        type(a, R.id.name_et, name);
        type(a, R.id.pwd_et, pwd);
        ((CheckBox) a.findViewById(R.id.privacy_check_cb)).setChecked(true);
        click(a.findViewById(R.id.btn_login_or_reg_tv));
    }

    /** 我的页面 → 登录页 → 注册，结果交回我的页面 */
    private void registerFrom(MyActivity my, String name, String pwd, String email) throws Exception {
        click(my.findViewById(R.id.ll_login_or_register_btn));
        Intent request = started(my, LoginActivity.class);
        LoginActivity login = open(request, LoginActivity.class);
        register(login, name, pwd, pwd, email);
        // The page finishes only after the server accepts the registration.
        waitFor(login::isFinishing);
        giveBack(my, request, login);
    }

    private String pref(String key) {
        // Missing keys read as an empty string, which is also what logout leaves in key32.
        return (String) PrefXML.getPref(context, "isGooglePHP", key, "");
    }

    private int prefInt(String key) {
        return (int) PrefXML.getPref(context, "isGooglePHP", key, 0);
    }

    // ---------------- 工作 ----------------

    @Test
    public void registerLogInAndLogOutFromTheMyPage() throws Exception {
        // A unique name keeps repeated runs from colliding on the server's existing users.
        String name = "user" + System.nanoTime();
        MyActivity my = myPage();
        registerFrom(my, name, "pw1", "me@mail.example");
        assertEquals(name, text(my, R.id.tv_username_show));
        assertEquals(my.getString(R.string.str_logout_click), text(my, R.id.tv_login_status));
        // key39 holds the email given at registration.
        assertEquals("me@mail.example", pref("key39"));

        click(my.findViewById(R.id.ll_login_or_register_btn)); // 注销
        // While logged in, the same button opens a confirmation dialog instead of the login page.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(my.getString(R.string.str_login_click), text(my, R.id.tv_login_status));
        // Logout clears the saved user name in key32.
        assertEquals("", pref("key32"));

        click(my.findViewById(R.id.ll_login_or_register_btn)); // 再登录
        Intent request = started(my, LoginActivity.class);
        LoginActivity login = open(request, LoginActivity.class);
        logIn(login, name, "pw1");
        waitFor(login::isFinishing);
        giveBack(my, request, login);
        assertEquals(name, text(my, R.id.tv_username_show));
        assertEquals(my.getString(R.string.str_logout_click), text(my, R.id.tv_login_status));
        // Logging in again restores the email from the server's answer.
        assertEquals("me@mail.example", pref("key39"));

        click(my.findViewById(R.id.ll_userinfo_btn)); // 用户信息：普通用户
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(my.getString(R.string.my_vip_desc_1),
                ((TextView) info.findViewById(R.id.tv_dialoguserinfo_viptype)).getText().toString());
        assertEquals(my.getString(R.string.my_vip_desc_n_1),
                ((TextView) info.findViewById(R.id.tv_dialoguserinfo_isvip)).getText().toString());
    }

    @Test
    public void changePasswordThenDeleteTheAccount() throws Exception {
        String name = "reset" + System.nanoTime();
        MyActivity my = myPage();
        registerFrom(my, name, "old", "r@mail.example");
        click(my.findViewById(R.id.ll_reset_psw_btn));
        Intent securityRequest = started(my, AccountSecurity.class);
        // The security request is kept so its result can be handed back to the My page at the end.
        AccountSecurity security = open(securityRequest, AccountSecurity.class);

        click(security.findViewById(R.id.ll_reset_psw_btn));
        ResetPSW reset = open(started(security, ResetPSW.class), ResetPSW.class);
        type(reset, R.id.name_et, name);
        type(reset, R.id.email_et, "r@mail.example");
        type(reset, R.id.pwd_et, "new");
        type(reset, R.id.confirm_pwd_et, "new");
        click(reset.findViewById(R.id.btn_reset_psw_tv));
        waitFor(reset::isFinishing); // 服务器答 1
        assertEquals(reset.getString(R.string.reset_pwd_success_str), ShadowToast.getTextOfLatestToast());

        click(security.findViewById(R.id.ll_accoutsecurity_account_del));
        Intent delRequest = started(security, AccountDel.class);
        // The deletion request is kept so its result can be handed back to the security page.
        AccountDel del = open(delRequest, AccountDel.class);
        click(del.findViewById(R.id.bt_account_del_sent));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("new"); // 服务器按新密码核对
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(del::isFinishing);
        // The deletion result makes the security page finish itself. Its own result then brings
        // the My page back to logged out.
        giveBack(security, delRequest, del);
        assertTrue(security.isFinishing());
        giveBack(my, securityRequest, security);
        assertEquals(my.getString(R.string.str_login_click), text(my, R.id.tv_login_status));
        assertEquals("", pref("key32"));
        // The server's last deletion request named this user.
        assertEquals(name, SignalServer.lastPost("account_del_signal.php").get("username"));
    }

    @Test
    public void suggestionReachesTheServer() throws Exception {
        MyActivity my = myPage();
        click(my.findViewById(R.id.ll_my_suggest_btn));
        MySuggest s = open(started(my, MySuggest.class), MySuggest.class);
        // With empty content only a toast is shown, and nothing is sent.
        click(s.findViewById(R.id.bt_suggest_sent));
        assertEquals(s.getString(R.string.toast_suggest_blank), ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_suggest, "信号格数不准 & 偶尔掉线");
        type(s, R.id.et_mail, "s@mail.example");
        click(s.findViewById(R.id.bt_suggest_sent));
        waitFor(() -> s.getString(R.string.toast_suggest_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> post = SignalServer.lastPost("insertsuggest_signal.php");
        // The '&' must arrive intact, so the form field reaches the server unchanged.
        assertEquals("信号格数不准 & 偶尔掉线", post.get("suggestcontent"));
        assertEquals("s@mail.example", post.get("suggestmail"));
    }

    @Test
    public void vipPurchaseNeedsLoginStaysUnpaidAndIsListed() throws Exception {
        MyActivity my = myPage();
        click(my.findViewById(R.id.btn_vip_ll));
        Payfor pay = open(started(my, Payfor.class), Payfor.class);
        assertEquals(pay.getString(R.string.payfor_not_login), text(pay, R.id.tv_payfor_user));
        // Payfor opens LoginActivity on its own when nobody is logged in, and marks the request
        // with open_from 2.
        Intent request = started(pay, LoginActivity.class); // 未登录：先去登录
        assertEquals(2, request.getIntExtra("open_from", 0));
        LoginActivity login = open(request, LoginActivity.class);
        String name = "pay" + System.nanoTime();
        register(login, name, "pw", "pw", "p@mail.example");
        waitFor(login::isFinishing);
        giveBack(pay, request, login);
        // Once the login result is handed back, the page shows the new user's name.
        assertEquals(pay.getString(R.string.payfor_user) + name, text(pay, R.id.tv_payfor_user));

        click(pay.findViewById(R.id.btn_payfor_pay));
        waitFor(() -> pay.getString(R.string.payfor_pay_not_done).equals(text(pay, R.id.tv_payfor_result)));
        // The purchase sends a pay request and then a payment query, both for this user.
        assertEquals(name, SignalServer.lastPost("insertPayRequestMessage.php").get("username"));
        assertEquals(name, SignalServer.lastPost("querydb.php").get("username"));
        // key35 stays 0 because the payment is never completed.
        assertEquals(0, prefInt("key35"));

        click(pay.findViewById(R.id.tv_payfor_list));
        PayforList list = open(started(pay, PayforList.class), PayforList.class);
        ListView lv = list.findViewById(R.id.payforlist_lv);
        // The adapter is set once the list arrives from the server.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row to read.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(pay.getString(R.string.payfor_money_1) + pay.getString(R.string.cn_money_unit_str),
                ((TextView) row.findViewById(R.id.money_listview)).getText().toString());
        assertEquals(pay.getString(R.string.pay_result_failed_str),
                ((TextView) row.findViewById(R.id.pay_result_listview)).getText().toString());
    }

    // ---------------- 规则 ----------------

    private static String error(Activity a) {
        return text(a, R.id.error_info_tv);
    }

    @Test
    public void loginAndRegisterAnswerAsTheCodeDoes() throws Exception {
        MyActivity my = myPage();
        click(my.findViewById(R.id.ll_login_or_register_btn));
        Intent request = started(my, LoginActivity.class);
        LoginActivity a = open(request, LoginActivity.class);
        String name = "rule" + System.nanoTime();

        // The empty-name, empty-password and missing-privacy checks are local, so each error is
        // shown at once without waiting.
        click(a.findViewById(R.id.btn_login_or_reg_tv)); // 空用户名
        assertEquals(a.getString(R.string.str_login_error_username), error(a));
        type(a, R.id.name_et, name);
        click(a.findViewById(R.id.btn_login_or_reg_tv)); // 空密码
        assertEquals(a.getString(R.string.str_login_error_pwd1), error(a));
        type(a, R.id.pwd_et, "pw1");
        click(a.findViewById(R.id.btn_login_or_reg_tv)); // 没勾选隐私
        assertEquals(a.getString(R.string.str_login_error_privacy), error(a));
        logIn(a, name, "pw1"); // -1 用户不存在
        waitFor(() -> a.getString(R.string.str_login_error_username_no).equals(error(a)));

        register(a, name, "pw1", "pw2", "me@mail.example"); // 两次密码不同
        assertEquals(a.getString(R.string.str_login_error_pwd2_dif), error(a));
        register(a, name, "pw1", "pw1", "me@mail.example"); // 1 注册成功
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // The first page has finished, so new pages are opened from the same request intent.
        LoginActivity b = open(request, LoginActivity.class);
        register(b, name, "x", "x", "x@mail.example"); // -1 用户名已存在
        waitFor(() -> b.getString(R.string.str_login_error_username_exist).equals(error(b)));

        LoginActivity c = open(request, LoginActivity.class);
        logIn(c, name, "wrong"); // 0 密码错误
        waitFor(() -> c.getString(R.string.str_login_error_pwd_error).equals(error(c)));
        logIn(c, name, "pw1"); // 1 登录成功：保存用户名、邮箱、会员类型
        waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(name, pref("key32"));
        assertEquals("me@mail.example", pref("key39"));
        // A fresh login stores 0 in key33 and key35 from the server's answer.
        assertEquals(0, prefInt("key33"));
        assertEquals(0, prefInt("key35"));
    }

    @Test
    public void theServerNeverGrantsVip() throws Exception {
        String name = "vip" + System.nanoTime();
        MyActivity my = myPage();
        registerFrom(my, name, "pw", "v@mail.example");
        SignalServer.setPaid(name, 1); // 付费查询答"已付"，会员仍以服务器的会员查询为准
        // The -1 marker lets the wait below tell when the membership query has written its answer
        // back.
        PrefXML.putPref(context, "isGooglePHP", "key33", -1); // 标记：等会员查询写回
        click(my.findViewById(R.id.btn_vip_ll));
        Payfor pay = open(started(my, Payfor.class), Payfor.class);
        click(pay.findViewById(R.id.btn_payfor_pay));
        waitFor(() -> prefInt("key33") == 0);
        // The payment itself is shown as a success even though membership stays at 0.
        assertEquals(pay.getString(R.string.pay_result_success_str), text(pay, R.id.tv_payfor_result));
        assertEquals(0, prefInt("key35"));
        assertEquals(PhpConst.ava_level_1, Utils.get_ava_level(context)); // 试用限制仍然有效
    }
}
