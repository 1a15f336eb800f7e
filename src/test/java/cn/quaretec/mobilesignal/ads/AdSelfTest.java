/*
 * Drives the in-house ("self") ad screens with no active network. Each test opens a plain Activity
 * as the host screen and asks an ad loader to show an ad. It then advances the main looper past
 * the loader's delay and rebuilds the started activity from the captured intent, so text and
 * clicks can be checked. The @Before step stores the formal-ads flag and clears the network, so
 * every test starts offline. The first test asks the local SignalServer for ads and finds no
 * material written. The second copies the bundled assets into the material folder first.
 */
package cn.quaretec.mobilesignal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowFullAd;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAd;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.ads.self.FullSelfAd;
import cn.quaretec.mobilesignal.ads.self.InsertSelfAd;
import cn.quaretec.mobilesignal.ads.self.RewardSelfAd;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.php.PhpSelfAds;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * 自家广告：无网络时页面打开自家的插屏/全屏/激励页和信息流，素材是服务器给的（替身没有）
 * 或应用自带的 assets/selfad（服务器答 back_result_previous_code=1 时 PhpSelfAds 拷进 files/mySelfAd）。
 */
@RunWith(RobolectricTestRunner.class)
public class AdSelfTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The files copyBundledMaterial copies; each name is used both as the asset path suffix under
     * SelfAdAssetsHolderName and as the destination file name.
     */
    private static final String[] MATERIAL = {"ad_self_icon.jpg", "ad_self_image.jpg", "ad_self_text.json", "ad_self_video.mp4"};

    @Before
    public void formalAdsOffline() {
        // Stores 1 under xml_bridge_ad, the same value AdSplashTrackTest's consentAndFormalAds
        // stores for formal ads.
        PrefXML.putPref(app, "xml_bridge", "xml_bridge_ad", 1);
        // A null active network makes ConnectivityManager report no connection, which is the
        // offline condition every test here runs under.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Advances the paused main looper one second at a time, so delayed posts due within each
     * second run in order; idle(2) covers the 1.5 s opening delay.
     */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Accepts an Activity or a Dialog because the info line lives in the ad activities while the
     * download-confirm labels live in a dialog; any other root throws ClassCastException and a
     * missing id throws NullPointerException.
     */
    private static String text(Object root, int id) {
        TextView tv = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        return tv.getText().toString();
    }

    /** 页面 1.5 秒后打开的自家广告页 */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T opened(Activity screen, Class<T> cls, int fromLoad) {
        idle(2);
        // getNextStartedActivity consumes the queued intent, so each call to opened must follow
        // exactly one ad request on that screen.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // ad_fromload carries the number the caller passed to the loader (4, 6 and 7 here); a
        // missing extra reads as 0 and fails the check.
        assertEquals(fromLoad, intent.getIntExtra("ad_fromload", 0));
        // Building from the captured intent, instead of letting the loader launch it, delivers the
        // extras to onCreate exactly as the app sent them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 服务器答“用自带素材”时 PhpSelfAds 做的拷贝 */
    private void copyBundledMaterial() {
        // Target folder files/<dBholderAdSelf>/ with a trailing separator so each material name
        // can be appended directly.
        String dir = app.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
        for (String name : MATERIAL) {
            // The message names the file, so a missing asset or a copy that returns false points
            // at the exact material.
            assertTrue(name, Utils.copyAssetFileToFilesDir(app, Const.SelfAdAssetsHolderName + File.separator + name, dir + name));
        }
    }

    @Test
    public void nothingServedInsertSelfAdStillCountsDownAndSkips() throws Exception {
        SignalServer.start();
        Activity screen = Robolectric.setupActivity(Activity.class);
        // phpGetAD posts from a background thread; the loop polls for up to 100 × 100 ms until the
        // server has recorded a post whose id is 17.
        PhpSelfAds.phpGetAD(screen, "id=17");
        Map<String, String> post = null;
        for (int i = 0; i < 100 && (post == null || !"17".equals(post.get("id"))); i++) {
            Thread.sleep(100);
            post = SignalServer.lastPost("get_AD_signal.php");
        }
        // A further 300 ms lets the app finish handling the answer before the check that no
        // material folder was created.
        Thread.sleep(300);
        assertFalse("替身没有自家广告素材", new File(app.getFilesDir(), Const.dBholderAdSelf).exists());

        ShowInsertAd.showInsertVideoStatic(screen, 4, null);
        InsertSelfAd insert = opened(screen, InsertSelfAd.class, 4);
        // With no material the info line is empty.
        assertEquals("", text(insert, R.id.selfad_info_text));
        insert.findViewById(R.id.ll_click_dl_area).performClick();
        // Clicking the download area with no material opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Eight seconds of looper time run the countdown out, after which the button must read the
        // skip label and close the page.
        idle(8);
        assertEquals("跳过", text(insert, R.id.countdownButton));
        insert.findViewById(R.id.countdownButton).performClick();
        assertTrue(insert.isFinishing());
    }

    @Test
    public void bundledMaterialShowsInRewardFullAndFeedAndDownloadConfirm() {
        // Material is copied before any page opens, because the pages read it when they are
        // created.
        copyBundledMaterial();
        Activity screen = Robolectric.setupActivity(Activity.class);
        // The info line every page built from the bundled material must show.
        String info = "应用：信号测试助手    版本：1.0    5.2MB";

        // 分享时的激励广告
        ShowRewardInMenu.loadAdStatic(screen, 6, screen.getString(R.string.toast_watch_ad_30s_str));
        RewardSelfAd reward = opened(screen, RewardSelfAd.class, 6);
        assertEquals(info, text(reward, R.id.selfad_info_text));
        // In the reward page this button opens the download-confirm dialog, which getLatestDialog
        // then returns.
        reward.findViewById(R.id.download_confirm_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("信号测试助手", text(confirm, R.id.apkname_tv));
        assertEquals("quaretec", text(confirm, R.id.company_tv));
        assertEquals("版本：1.0", text(confirm, R.id.version_tv));
        assertEquals("测试手机信号、GPS与WiFi的小工具", text(confirm, R.id.desc_tv));
        // The privacy entry starts MyAgreement with type 4 and the privacy page address as extras.
        confirm.findViewById(R.id.ll_privacy_btn).performClick();
        Intent privacy = shadowOf(reward).getNextStartedActivity();
        assertEquals(MyAgreement.class.getName(), privacy.getComponent().getClassName());
        assertEquals(4, privacy.getIntExtra("TYPE_Agreement", 0));
        assertEquals("https://www.appsite.example/privacy/mobilesignal/privacy.html", privacy.getStringExtra("TYPE_Agreement_sub_url"));
        // Confirming the download while offline only shows the no-network toast.
        confirm.findViewById(R.id.download_confirm_confirm).performClick();
        assertEquals(app.getString(R.string.toast_suggest_no_network), ShadowToast.getTextOfLatestToast());

        // 全屏广告
        ShowFullAd.showFullVideoStatic(screen, 7, null);
        FullSelfAd full = opened(screen, FullSelfAd.class, 7);
        assertEquals(info, text(full, R.id.selfad_info_text));

        // 帮助页的信息流
        MyAgreement help = Robolectric.buildActivity(MyAgreement.class,
                new Intent(app, MyAgreement.class).putExtra("TYPE_Agreement", 3)).setup().get();
        ViewGroup feed = help.findViewById(R.id.express_container);
        assertEquals(1, feed.getChildCount());
        assertEquals("应用：信号测试助手", ((TextView) feed.findViewById(R.id.native_name)).getText().toString());
        // The feed's download button opens the same confirm dialog as the ad pages.
        feed.findViewById(R.id.btn_download_tv).performClick();
        assertEquals("信号测试助手", text(ShadowDialog.getLatestDialog(), R.id.apkname_tv));
    }
}
