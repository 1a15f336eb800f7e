/*
 * Covers the watch-ad unlock walls and the remove-ad wall while ad SDKs never grant rewards or
 * impressions. openWall triggers ShowAdRequestPage, checks which wall it started and rebuilds it
 * from the intent. clickAllButtons presses each ad button and runs out the looper time for
 * retries. savedTracks flushes AdTrackManager and concatenates its log files. storePoints writes
 * point flags under the keys the walls count, so the last test can check the walls' labels, the
 * Utils unlock and remove-ad results, and the rotation of the stored wall type.
 */
package cn.quaretec.mobilesignal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.MyActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import server.SignalServer;

/**
 * 看广告解锁墙 AdBase/AdSec/AdFor（ShowAdRequestPage 打开）与去广告墙 AdRM（我的页面打开）；
 * 以及墙存下的积分与 Utils 读出的解锁/去广告。替身从不报奖励或曝光。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdWallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The four ad buttons each wall shows; the visibility checks and clickAllButtons go through
     * them in this order.
     */
    private static final int[] BUTTONS = {R.id.tv_ad_view_btn_1, R.id.tv_ad_view_btn_2, R.id.tv_ad_view_btn_3, R.id.tv_ad_view_btn_4};

    /**
     * Moves the main looper forward one second per step, so delayed retries scheduled within each
     * second run in order.
     */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 试用结束对话框的“看广告”按钮：ShowAdRequestPage 按存下的类型打开广告墙（requestCode 101） */
    private Activity openWall(Class<?> expected) {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // load starts the wall for a result with request code 101, chosen by the stored
        // xml_bridge_ad_all_type_key.
        ShowAdRequestPage.load(screen);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) expected;
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** 4 个按钮各点一次，替身无广告，重试和换平台跑完 */
    private static void clickAllButtons(Activity wall) {
        for (int id : BUTTONS) {
            // Idles one second before each click, so the previous button's request has started
            // before the next one.
            idle(1);
            wall.findViewById(id).performClick();
        }
        // Sixty seconds of looper time let every delayed retry and platform switch finish before
        // points and tracks are read.
        idle(60);
    }

    /** 应用存下的埋点：AdTrackManager 写进 files/myAdTrackLog 的内容 */
    private String savedTracks() throws Exception {
        // Flushes tracks still in memory to files/<dBholderAdTrackLog> first, so the files include
        // this wall's requests.
        AdTrackManager.saveAdTracker(app);
        StringBuilder sb = new StringBuilder();
        for (File f : new File(app.getFilesDir(), Const.dBholderAdTrackLog).listFiles()) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * Writes one flag per point. The key holds the page, a group number i/4+1 and a type cycling
     * view, review, review2, review3. For points 6 on adrm, i 0..3 fill group 1 with all four
     * types and i 4..5 fill group 2 view and review.
     */
    private void storePoints(String page, int points) {
        String[] types = {"view", "review", "review2", "review3"};
        for (int i = 0; i < points; i++) {
            PrefXML.putPref(app, "xml_bridge", "xml_bridge_" + page + "_ad_" + (i / 4 + 1) + "_" + types[i % 4] + "_point_key", 1);
        }
    }

    @Test
    public void watchAdWallsShowStateLoadAdsAndEarnNothingWithoutReward() throws Exception {
        PrefXML.putPref(app, "xml_bridge", "xml_bridge_ad", 1);
        Class<?>[] walls = {AdBase.class, AdSec.class, AdFor.class};
        // The fromload value each wall writes into its tracks, indexed like walls: AdBase uses
        // 111, the others their ConstAds page constants.
        int[] fromLoad = {111, ConstAds.Ad_page_AdSec, ConstAds.Ad_page_AdFor};
        for (int type = 1; type <= 3; type++) {
            // Type 1, 2 or 3 selects AdBase, AdSec or AdFor through ShowAdRequestPage.
            PrefXML.putPref(app, "xml_bridge", "xml_bridge_ad_all_type_key", type);
            Activity wall = openWall(walls[type - 1]);
            for (int id : BUTTONS) {
                assertEquals(View.VISIBLE, wall.findViewById(id).getVisibility());
                assertEquals(wall.getString(R.string.str_ad_view_btn), text(wall, id));
            }
            assertEquals("浏览：未完成", text(wall, R.id.ad_view_status_1));
            assertEquals("点评：未完成", text(wall, R.id.ad_review_status_4));
            assertEquals("已获积分:0分,未解锁", text(wall, R.id.tv_ad_points));
            clickAllButtons(wall);
            // 请求了广告，替身回答无广告（埋点：展示失败）
            assertTrue(savedTracks().contains("fromload:" + fromLoad[type - 1] + "\nadclass:"));
            assertEquals("已获积分:0分,未解锁", text(wall, R.id.tv_ad_points));
            // With no reward the wall leaves the stored type unchanged, so the next opening shows
            // the same wall again.
            assertEquals(type, PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad_all_type_key", 0));
            // Level 1 goes with the not-unlocked state; the unlocked walls in
            // pointsAWallStoresAreWhatUtilsReads give 0.
            assertEquals(1, Utils.get_ad_level(app));
        }
    }

    @Test
    public void removeAdWallOpensFromMyPageAndRemovesNothingWithoutReward() throws Exception {
        SignalServer.start();
        PrefXML.putPref(app, "xml_bridge", "xml_bridge_ad", 1);
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        idle(1);
        my.findViewById(R.id.ll_my_remove_ad_btn).performClick();
        Intent intent = shadowOf(my).getNextStartedActivity();
        // MyActivity may start other pages first; the loop skips them until it reaches the AdRM
        // intent or empties the queue.
        while (intent != null && !AdRM.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(my).getNextStartedActivity();
        }
        AdRM rm = Robolectric.buildActivity(AdRM.class, intent).setup().get();
        assertEquals("已观看:0个,未去广告", text(rm, R.id.tv_ad_points));
        clickAllButtons(rm);
        // 444 is the fromload the remove-ad wall writes into its tracks.
        assertTrue(savedTracks().contains("fromload:444\nadclass:"));
        assertEquals("已观看:0个,未去广告", text(rm, R.id.tv_ad_points));
        assertFalse(Utils.is_remove_ad(app));
        // Insert ads still show because nothing was removed.
        assertTrue(isShowAd.ifShowInsertVideoAd(app));
    }

    @Test
    public void pointsAWallStoresAreWhatUtilsReads() {
        PrefXML.putPref(app, "xml_bridge", "xml_bridge_ad", 1);
        // AdBase：8 分解锁 1 小时，下次打开 AdSec
        storePoints("adbase", 8);
        Activity base = openWall(AdBase.class);
        assertEquals("已获积分:8分,已解锁1小时", text(base, R.id.tv_ad_points));
        // Eight points unlock the ads, so the level drops to 0.
        assertEquals(0, Utils.get_ad_level(app));
        assertEquals(2, PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad_all_type_key", 0));
        // AdSec：10 分解锁，下次打开 AdFor
        Utils.ad_clear(app);
        assertEquals(1, Utils.get_ad_level(app));
        storePoints("adsec", 10);
        openWall(AdSec.class);
        assertEquals(0, Utils.get_ad_level(app));
        assertEquals(3, PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad_all_type_key", 0));
        // AdFor：14 分解锁 4 小时，下次回到 AdBase
        Utils.ad_clear(app);
        storePoints("adfor", 14);
        Activity four = openWall(AdFor.class);
        assertEquals("已获积分:14分,已解锁4小时", text(four, R.id.tv_ad_points));
        assertEquals(0, Utils.get_ad_level(app));
        assertEquals(1, PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad_all_type_key", 0));
        // AdRM：6 分去广告 1 小时，广告开关随之关闭
        storePoints("adrm", 6);
        // AdRM is built directly rather than through MyActivity; its label and the remove-ad state
        // come from the six stored points.
        AdRM rm = Robolectric.setupActivity(AdRM.class);
        assertEquals("已观看:6个,去除广告1小时", text(rm, R.id.tv_ad_points));
        assertTrue(Utils.is_remove_ad(app));
        assertFalse(isShowAd.ifShowInsertVideoAd(app));
    }
}
