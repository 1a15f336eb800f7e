/*
 * Runs real screens under Robolectric against SignalServer, which serves no ads. It checks that
 * the ad flows on the help page and the SIM tab record their failures while the page still
 * completes its own work. openMain opens MainActivity and waits for the server's ad switch. Its
 * controller, and the GoService controller when there is one, are kept in fields so tearDown can
 * destroy them. idle advances the main looper in one-second steps. Results are read from the
 * tracking log written by AdTrackManager and matched by has.
 */
package cn.quaretec.mobilesignal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.GoService;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.NetWorkFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/**
 * 各页面的信息流/插屏/激励广告：替身无广告，重试、换平台都跑完，页面的事照常做完。
 * 广告开关来自替身服务器（MainActivity 启动时取）。
 */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can pause, stop and destroy the activity after each test.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by the SIM test and null otherwise, in which case tearDown skips it.
     */
    private ServiceController<GoService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    @After
    public void tearDown() {
        // The service is destroyed before the activity.
        if (service != null) {
            service.destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private static void idle(int seconds) {
        // One looper second per step, so delayed tasks fire in time order across the span.
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** 打开主界面，等服务器回答正式广告（首次启动用默认广告位） */
    private MainActivity openMain() throws Exception {
        // Polls up to 100 times with 100 ms sleeps, about 10 seconds, for the server's answer to
        // reach the prefs. The assert below fails the test if it never arrives.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && (int) PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad", -1) != 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad", -1));
        return main.get();
    }

    /** 应用存下的埋点：AdTrackManager 写进 files/myAdTrackLog 的内容 */
    private String savedTracks() throws Exception {
        // Flushes tracked events to disk first, then joins the contents of every file in the log
        // directory in the order listFiles returns them.
        AdTrackManager.saveAdTracker(app);
        StringBuilder sb = new StringBuilder();
        for (File f : new File(app.getFilesDir(), Const.dBholderAdTrackLog).listFiles()) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /** 埋点里有 来源页 fromLoad、广告类型 adType 的 kind（NoAd / ShowFail）一条 */
    private static boolean has(String tracks, int fromLoad, int adType, String kind) {
        // Matches four consecutive lines: fromload, an adclass that may be negative, adtype, and a
        // line starting with kind and a colon. For example, 25, 106 and NoAd need fromload:25, any
        // adclass line, adtype:106, and then NoAd: on the next line.
        return java.util.regex.Pattern.compile("fromload:" + fromLoad + "\nadclass:-?\\d+\nadtype:" + adType + "\n" + kind + ":")
                .matcher(tracks).find();
    }

    /**
     * Drains the recorded Intents up to the first one for cls, dropping any started in between,
     * and fails if none is found.
     */
    private static Intent started(Activity from, Class<?> cls) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("没有打开 " + cls.getSimpleName());
    }

    @Test
    public void helpPageFeedRotatesOverPlatformsAndPageStillLoads() throws Exception {
        MainActivity home = openMain();
        // Lets posted start-up work run before the help button is clicked.
        idle(1);
        home.findViewById(R.id.ll_helpdoc_tv).performClick();
        MyAgreement help = Robolectric.buildActivity(MyAgreement.class, started(home, MyAgreement.class)).setup().get();
        // Thirty-five looper seconds give the retries and the timed rotation room to run before
        // the tracks are read.
        idle(35);
        String tracks = savedTracks();
        // 优量汇无广告，重试 5 次后换快手；10 秒轮换到快手、百度
        assertTrue(tracks, has(tracks, 25, 106, "NoAd"));
        assertTrue(tracks, has(tracks, 25, 206, "ShowFail"));
        assertTrue(tracks, has(tracks, 25, 306, "NoAd"));
        // No ad view was added, yet the title and URL are set and the page stays open.
        assertEquals(0, ((android.view.ViewGroup) help.findViewById(R.id.express_container)).getChildCount());
        assertEquals(help.getString(R.string.str_helpdoc), ((TextView) help.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.appsite.example/helpdoc/mobilesignal/signal_help.html",
                shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(help.isFinishing());
    }

    // ---- SIM 页：分享时的激励广告、停止测试时的插屏广告 ----

    private void lte() {
        // One registered LTE cell, set before openMain so the SIM tab sees it from the start.
        ShadowTelephonyManager tel = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tel.setNetworkOperator("46000");
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setEarfcn(1300).setBands(new int[]{3}).setCi(123456).setPci(77).setTac(4321).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).setRssnr(12).build())
                .build();
        tel.setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(((CellInfoLte) cell).getCellSignalStrength())).build());
        tel.setAllCellInfo(Collections.singletonList(cell));
        tel.setCallbackCellInfos(Collections.singletonList(cell));
    }

    private android.view.View simView(int id) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NetWorkFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("SIM 页未加载");
    }

    private static void press(android.app.Dialog dialog, int which) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void simTabShareShowsRewardAdAndSharesStopShowsInsertAdAndStops() throws Exception {
        // AsyncTasks run on the calling thread, so their work completes inside the click or idle
        // that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        lte();
        MainActivity home = openMain();
        // Skips other recorded service starts until the one for GoService.
        Intent go = shadowOf(app).getNextStartedService();
        while (!GoService.class.getName().equals(go.getComponent().getClassName())) {
            go = shadowOf(app).getNextStartedService();
        }
        // Built by hand because Robolectric only records the start request; startId 1.
        service = Robolectric.buildService(GoService.class, go).create().startCommand(0, 1);
        idle(5);

        // 分享数据库：激励广告（优量汇无广告 -> 百度），分享照常发出
        simView(R.id.sharedata_btn_ll).performClick();
        // Database sharing is chosen in the first dialog, and the positive button of the dialog
        // that follows starts the reward ad.
        androidx.appcompat.app.AlertDialog pick = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) pick.findViewById(R.id.rb_share_via_db)).setChecked(true);
        press(pick, DialogInterface.BUTTON_POSITIVE);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.toast_watch_ad_30s_str), ShadowToast.getTextOfLatestToast());
        // Skips started activities until an ACTION_CHOOSER, whose wrapped Intent must be
        // ACTION_SEND, to show the share still went out.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("没有分享", chooser);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Ten seconds for the ad fallback to finish before the tracks are read.
        idle(10);
        String tracks = savedTracks();
        assertTrue(tracks, has(tracks, 3, 103, "ShowFail"));
        assertTrue(tracks, has(tracks, 0, 303, "ShowFail"));

        // 停止测试：插屏广告（优量汇无广告），测试照常停止
        simView(R.id.network_test_switch).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        idle(10);
        assertTrue(has(savedTracks(), 3, 101, "NoAd"));
        // The stop shows both in settings, stored as off, and in the status text.
        assertEquals("off", PrefXML.getPref(app, Const.mysetting, app.getString(R.string.setting_network_iftest_key), ""));
        assertEquals(home.getString(R.string.stop_state), ((TextView) simView(R.id.record_or_stop_tv)).getText().toString());
    }
}
