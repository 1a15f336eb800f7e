package cn.quaretec.mobilesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.php.LoginActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/** 我的页面：登录状态、各入口、版本检查、去广告入口、退出登录；协议页 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private static String text(MyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsStateAndOpensItsPages() throws Exception {
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(a.getString(R.string.str_login_click), text(a, R.id.tv_login_status));
        assertEquals(View.GONE, a.findViewById(R.id.ll_my_remove_ad_btn).getVisibility());
        waitFor(() -> Utils.getAppVersionName(a).equals(text(a, R.id.sw_info_tv))); // 服务器答当前版本

        click(a.findViewById(R.id.ll_login_or_register_btn));
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("open_from", 0));

        click(a.findViewById(R.id.btn_vip_ll));
        assertEquals(Payfor.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a.findViewById(R.id.ll_my_privacy_btn));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAgreement.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("TYPE_Agreement", 0));
    }

    @Test
    public void loggedInUserCanLogOut() throws Exception {
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 1);
        PrefXML.putPref(context, "isGooglePHP", "key32", "someone");
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_my_remove_ad_btn).getVisibility());
        assertEquals("someone", text(a, R.id.tv_username_show));
        assertEquals(a.getString(R.string.str_logout_click), text(a, R.id.tv_login_status));

        click(a.findViewById(R.id.ll_login_or_register_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PrefXML.getPref(context, "isGooglePHP", "key32", "x"));
        assertEquals(0, PrefXML.getPref(context, "isGooglePHP", "key35", -1));
        assertEquals(a.getString(R.string.str_login_click), text(a, R.id.tv_login_status));
    }

    @Test
    public void agreementPagesLoadFromTheSite() {
        for (int type = 1; type <= 2; type++) {
            MyAgreement m = Robolectric.buildActivity(MyAgreement.class,
                    new Intent(context, MyAgreement.class).putExtra("TYPE_Agreement", type)).setup().get();
            String url = shadowOf((WebView) m.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(type == 1 ? "/agreement.html" : "/privacy.html"));
            assertEquals(m.getString(type == 1 ? R.string.str_my_agreement : R.string.str_my_privacy),
                    ((TextView) m.findViewById(R.id.title)).getText().toString());
        }
    }
}
