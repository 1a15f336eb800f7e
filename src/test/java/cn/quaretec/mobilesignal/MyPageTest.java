/*
 * Robolectric tests that go from the main screen into the my page and its sub-pages. They check
 * the shown account state, the activity each entry starts, the pages MyAgreement loads, what
 * start-up syncing stores from SignalServer's answers, and the VIP dialog once a trial count
 * reaches its limit. SignalServer is started once for the class, and every test begins with a
 * fixed ANDROID_ID. Helpers poll the main looper until a condition holds, drain the started
 * intents to find a given activity, and build that activity from the intent it was started with,
 * so navigation is checked through real intents.
 */
package cn.quaretec.mobilesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import cn.quaretec.mobilesignal.ads.AdRM;
import cn.quaretec.mobilesignal.my.AccountSecurity;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.my.MySuggest;
import cn.quaretec.mobilesignal.php.LoginActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.PhpConst;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * 从主界面顶部的"我的"进入我的页面：状态、各入口、版本检查、去广告入口；
 * 协议/隐私/帮助/指定链接/升级页面从替身服务器加载；启动同步保存服务器的回答；试用次数用完时的VIP对话框。
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    /**
     * Application context used for every prefs read and write in the tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    @Before
    public void setUp() {
        // Reset before each test; startUpSyncStoresWhatTheServerAnswered replaces it with its own
        // ID, which its assertions then expect back in prefs and in the server counters.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "my11device");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling the main looper so
        // posted results get delivered; a final idle and assert fail the test if the condition
        // never held.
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

    /** from 最近打开的 cls 页面的 Intent（跳过其间打开的其他页面，如开屏广告） */
    private static Intent started(Activity from, Class<?> cls) {
        // Each call consumes intents from the queue, so both the skipped intents, such as a splash
        // ad, and the matched one are gone for later calls; intents without a component are
        // skipped.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("没有打开 " + cls.getSimpleName());
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // The target is built from the exact intent the source started, so extras such as
        // open_from reach it.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsStateAndOpensItsPages() throws Exception {
        MainActivity main = startMain();
        // Waits until the server's ad answer is stored before navigating.
        waitFor(() -> (int) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad", -1) == 1); // 服务器：正式广告
        click(main.findViewById(R.id.ll_my_tv));
        MyActivity my = open(main, MyActivity.class);
        assertEquals(my.getString(R.string.str_login_or_register), text(my, R.id.tv_username_show));
        assertEquals(my.getString(R.string.str_login_click), text(my, R.id.tv_login_status));
        ImageView icon = my.findViewById(R.id.account_icon_iv);
        // getCreatedFromResId identifies which drawable resource the ImageView was given.
        assertEquals(R.drawable.usericon, shadowOf(icon.getDrawable()).getCreatedFromResId()); // 非VIP头像
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_my_remove_ad_btn).getVisibility());
        // The version text is filled in asynchronously, so the check waits until it equals the
        // app's own version name before clicking update.
        waitFor(() -> Utils.getAppVersionName(my).equals(text(my, R.id.sw_info_tv))); // 服务器答当前版本
        click(my.findViewById(R.id.ll_my_update_btn));
        assertEquals(my.getString(R.string.my_sw_update_new_has_str), ShadowToast.getTextOfLatestToast());

        click(my.findViewById(R.id.ll_login_or_register_btn));
        // Both the login entry and the user info entry must open LoginActivity with open_from 1
        // while logged out.
        assertEquals(1, started(my, LoginActivity.class).getIntExtra("open_from", 0));
        click(my.findViewById(R.id.ll_userinfo_btn)); // 未登录时同样去登录
        assertEquals(1, started(my, LoginActivity.class).getIntExtra("open_from", 0));
        click(my.findViewById(R.id.btn_vip_ll));
        started(my, Payfor.class);
        click(my.findViewById(R.id.ll_reset_psw_btn));
        started(my, AccountSecurity.class);
        click(my.findViewById(R.id.ll_my_suggest_btn));
        started(my, MySuggest.class);
        click(my.findViewById(R.id.ll_my_agreement_btn));
        // One MyAgreement activity serves both documents, told apart by TYPE_Agreement 1 and 2.
        assertEquals(1, started(my, MyAgreement.class).getIntExtra("TYPE_Agreement", 0));
        click(my.findViewById(R.id.ll_my_privacy_btn));
        assertEquals(2, started(my, MyAgreement.class).getIntExtra("TYPE_Agreement", 0));
        click(my.findViewById(R.id.ll_my_remove_ad_btn));
        started(my, AdRM.class);
    }

    /** 页面的 WebView 加载的地址由替身服务器给出，标题与页面一致 */
    private static void assertLoads(MyAgreement page, String file, String title) throws Exception {
        assertEquals(title, text(page, R.id.title));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The last loaded URL must end with the expected page, and fetching it over HTTPS must
        // return 200 with HTML that contains a title tag.
        assertTrue(url, url.endsWith("/" + file));
        HttpsURLConnection http = (HttpsURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>"));
        }
    }

    @Test
    public void agreementPrivacyHelpLinkAndUpdatePagesLoadFromTheSite() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.ll_helpdoc_tv));
        MyAgreement help = open(main, MyAgreement.class);
        assertLoads(help, "signal_help.html", help.getString(R.string.str_helpdoc));

        click(main.findViewById(R.id.ll_my_tv));
        MyActivity my = open(main, MyActivity.class);
        click(my.findViewById(R.id.ll_my_agreement_btn));
        assertLoads(open(my, MyAgreement.class), "agreement.html", my.getString(R.string.str_my_agreement));
        click(my.findViewById(R.id.ll_my_privacy_btn));
        assertLoads(open(my, MyAgreement.class), "privacy.html", my.getString(R.string.str_my_privacy));

        // 4：自家广告下载框传入链接和标题；5：强制升级对话框打开升级页（没有浏览器时在本页加载）
        MyAgreement link = Robolectric.buildActivity(MyAgreement.class, new Intent(context, MyAgreement.class)
                .putExtra("TYPE_Agreement", 4)
                .putExtra("TYPE_Agreement_sub_url", "https://www.appsite.example/privacy/mobilesignal/privacy.html")
                .putExtra("TYPE_Agreement_sub_title", "隐私政策")).setup().get();
        // Type 4 takes its URL and title from the extras, so the asserted title is the one passed
        // in.
        assertLoads(link, "privacy.html", "隐私政策");
        MyAgreement update = Robolectric.buildActivity(MyAgreement.class,
                new Intent(context, MyAgreement.class).putExtra("TYPE_Agreement", 5)).setup().get();
        // Type 5 is started without extras and must still load sw_update.html.
        assertLoads(update, "sw_update.html", update.getString(R.string.str_web_download));
    }

    @Test
    public void startUpSyncStoresWhatTheServerAnswered() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "sync11device");
        // A stored count of 7 under key0015 lets the test check at the end that the server's
        // answer left it unchanged.
        PrefXML.putPref(context, "isGooglePoint", "key0015", 7);
        // The first add_signal.php post is refused, so the wait below only passes if the app posts
        // the device description again.
        SignalServer.refuseNext("add_signal.php"); // 设备描述第一次没存下：重传
        startMain();
        // The four values come from separate start-up requests, so the test waits for all of them
        // together.
        waitFor(() -> "1".equals(PrefXML.getPref(context, "isGooglePHP", "key01", "")) // 设备描述
                && "sync11device".equals(PrefXML.getPref(context, "isGooglePHP", "key36", "")) // IMEI 查询
                && SignalServer.counters("sync11device") != null // 使用次数
                && (int) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad", -1) == 1); // 广告开关
        assertEquals(1, PrefXML.getPref(context, "xml_bridge", "xml_bridge_map_param", -1));
        // A second start is needed because ad positions are fetched only once the ad switch is
        // already 1.
        startMain(); // 广告开关为 1 后，下次启动时取广告位
        waitFor(() -> !"".equals(PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_bd_feed_4_h", "")));
        assertEquals(false, PrefXML.getPref(context, "xml_bridge", "xml_bridge_sw_update_quest_key", true));
        assertEquals("7000000001", PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_splash_1", ""));
        // Checks the id the app posted in its ad request, not a value read from prefs.
        assertEquals("17", SignalServer.lastPost("www.signal-ads.example/get_AD_signal.php").get("id"));
        assertEquals(0, PrefXML.getPref(context, "xml_bridge", "xml_bridge_ads_self_allow_synl", 0)); // 没有自家广告
        assertEquals("sync11device", PrefXML.getPref(context, "isGooglePHP", "key31", ""));
        // The app's version name must reach the server in the myappvs field.
        assertEquals(Utils.getAppVersionName(context), SignalServer.lastPost("add_signal.php").get("myappvs"));
        assertEquals(0, PrefXML.getPref(context, "isGooglePHP", "key35", -1));
        // 规则：服务器答 1 时本地次数不变
        assertEquals("7", SignalServer.counters("sync11device").get("sharecsvdata_nmea_view"));
        assertEquals(7, PrefXML.getPref(context, "isGooglePoint", "key0015", 0));
    }

    @Test
    public void pastTheTrialLimitTheVipDialogOpensPayfor() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.ll_GPS));
        click(main.findViewById(R.id.nmea_gps_btn_ll));
        GpsNmeaData nmea = open(main, GpsNmeaData.class);
        // Set after the page is open, so the check made at click time sees the limit.
        PrefXML.putPref(context, "isGooglePoint", "key0015", PhpConst.gps_view_limit_sharecsvdata_nmea_1); // 非VIP（试用阶梯 1），次数到了上限
        click(nmea.findViewById(R.id.share_nmea_ll));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(nmea.getString(R.string.str_vip_banner_probation_end), shadowOf(dialog).getTitle().toString());
        // The positive button is expected to lead to Payfor.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(nmea, Payfor.class);
        assertEquals(PhpConst.gps_view_limit_sharecsvdata_nmea_1, PrefXML.getPref(context, "isGooglePoint", "key0015", 0)); // 没有再计数
    }
}
