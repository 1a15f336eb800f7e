/*
 * Checks splash-ad routing and ad-event reporting while every ad SDK answers with no ad.
 * runSplashExpectFinish resolves the splash class from the intent the app fired, drives it until
 * idle, and requires that it finish without starting another page. Tests share state through the
 * xml_bridge preferences, which consentAndFormalAds sets before the app is moved between
 * foreground and background.
 */
package cn.quaretec.mobilesignal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Map;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.ads.bds.SplashActivityBD;
import cn.quaretec.mobilesignal.ads.ks.SplashActivityKS;
import cn.quaretec.mobilesignal.ads.ylh.SplashActivityYlh;
import cn.quaretec.mobilesignal.php.PhpAds;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/** 开屏广告与广告埋点上报：SDK 替身一律回答无广告 */
@RunWith(RobolectricTestRunner.class)
public class AdSplashTrackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** 用户同意了隐私协议，服务器回答正式广告（PhpAds 存的值） */
    private void consentAndFormalAds() {
        PrefXML.putPref(app, "xml_bridge", "xml_bridge_privacy", true);
        PrefXML.putPref(app, "xml_bridge", "xml_bridge_ad", 1);
    }

    /** 按应用发出的意图运行开屏页：无广告后关闭，不再打开 MainActivity */
    private void runSplashExpectFinish(Intent intent) {
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                classOf(intent), intent).setup();
        // Idling lets the no-ad callbacks run, after which the splash must already be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(intent.getComponent().getShortClassName(), splash.get().isFinishing());
        // A null next intent shows the splash did not go on to any other screen.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Tearing the controller down closes each splash before the background-return loop builds
        // the next one.
        splash.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstServerAnswerOpensYlhSplash_whichFinishesOnNoAd() throws Exception {
        SignalServer.start();
        Activity main = Robolectric.setupActivity(Activity.class);
        PhpAds.phpGetAD(main, "id=18");
        Intent splash = null;
        // Polls for up to 10 s, idling the main looper each turn so the answer's callback can
        // start the splash on the main thread.
        for (int i = 0; i < 100 && splash == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            splash = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("没有打开开屏页", splash);
        assertEquals(SplashActivityYlh.class.getName(), splash.getComponent().getClassName());
        // After the first answer the stored ad flag is 1, the value consentAndFormalAds also
        // stores.
        assertEquals(1, PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad", -1));
        runSplashExpectFinish(splash);
    }

    @Test
    public void returnsFromBackgroundOpenBdThenKsSplash_whichFinishOnNoAd() {
        consentAndFormalAds();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Sixteen background and foreground cycles: only the 3rd return opens the BD splash and
        // only the 15th the KS splash; every other return must start nothing.
        for (int back = 1; back <= 16; back++) {
            screen.pause().stop();
            screen.restart().resume();
            // Started activities are read through the application shadow, and the queue is
            // consumed once per cycle.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (back == 3) {
                assertEquals(SplashActivityBD.class.getName(), next.getComponent().getClassName());
                runSplashExpectFinish(next);
            } else if (back == 15) {
                assertEquals(SplashActivityKS.class.getName(), next.getComponent().getClassName());
                runSplashExpectFinish(next);
            } else {
                assertNull("第 " + back + " 次回到前台", next);
            }
        }
    }

    @Test
    public void tracksAreSavedAndPostedWhenAppGoesToBackground() throws Exception {
        SignalServer.start();
        consentAndFormalAds();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // 百度开屏无广告：埋点 展示失败（adtype 309）
        Intent intent = new Intent(app, SplashActivityBD.class).putExtra("KEY_AD_SPLASH_FROM", 1);
        runSplashExpectFinish(intent);
        // The post seen before backgrounding is kept as a reference; an upload counts only when
        // lastPost returns a different map object.
        Map<String, String> before = SignalServer.lastPost("ad_track_signal.php");
        // Stopping the only screen puts the app in the background, which is what triggers saving
        // and posting the tracks.
        screen.pause().stop();
        Map<String, String> post = before;
        for (int i = 0; i < 100 && post == before; i++) {
            Thread.sleep(100);
            post = SignalServer.lastPost("ad_track_signal.php");
        }
        assertTrue("没有上报埋点", post != before);
        // The message shows the whole tracklog when the failed-display entry is missing.
        assertTrue(post.get("tracklog"), post.get("tracklog").contains("adtype:309\nShowFail:0"));
        File dir = new File(app.getFilesDir(), Const.dBholderAdTrackLog);
        // Waits up to 5 s for the log folder to empty after the upload is answered.
        for (int i = 0; i < 50 && dir.list().length > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("上报成功后删除日志文件", 0, dir.list().length);
    }
}
