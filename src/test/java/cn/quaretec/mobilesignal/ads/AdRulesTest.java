/*
 * Checks isShowAd's gating under Robolectric, using the xml_bridge_ad pref as the server switch
 * and ShadowSystemClock to move time. allowsExactly calls a check n times expecting true, then
 * once more expecting false, so each passing call counts as one shown ad. Each ad kind keeps its
 * own count, and the counts last for the whole test.
 */
package cn.quaretec.mobilesignal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.Predicate;

import cn.quaretec.mobilesignal.tools.PrefXML;

/** 广告的频控：每半小时的次数上限（插屏 20、激励 6、帮助等页信息流 30、列表信息流 60；地图内插屏每 15 分钟 2），以及广告开关 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One minute in milliseconds, used for clock shifts.
     */
    private static final long MINUTE = 60_000L;

    private void later(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    /** 连续 n 次放行，第 n+1 次拦下 */
    private void allowsExactly(int n, Predicate<Context> check) {
        for (int i = 1; i <= n; i++) {
            assertTrue("第 " + i + " 次", check.test(context));
        }
        assertFalse("第 " + (n + 1) + " 次", check.test(context));
    }

    @Test
    public void capsPerHalfHourThenOpenAgain() {
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 1);
        // Exhausting one kind does not block the next, since the counts are separate.
        allowsExactly(20, isShowAd::isInsertVideoAd);
        allowsExactly(6, isShowAd::isReWardAdInMenu);
        allowsExactly(30, isShowAd::heightlimit_feedselfAd);
        allowsExactly(60, isShowAd::inHistorylist_feedAd);
        allowsExactly(2, isShowAd::isInsertVideoAdInMap);

        // After 15 minutes and a second, the map insert cap of 2 has reset while the ordinary
        // insert cap has not. Another 15 minutes passes the half hour and resets the others.
        later(15 * MINUTE + 1000);
        assertFalse(isShowAd.isInsertVideoAd(context));
        allowsExactly(2, isShowAd::isInsertVideoAdInMap);
        later(15 * MINUTE);
        allowsExactly(20, isShowAd::isInsertVideoAd);
        allowsExactly(6, isShowAd::isReWardAdInMenu);
    }

    @Test
    public void countRestartsAfterHalfHourWithoutAds() {
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 1);
        for (int i = 0; i < 5; i++) {
            assertTrue(isShowAd.isReWardAdInMenu(context));
        }
        // After 5 rewards and 31 minutes with no ads, the window starts over, so a full 6 are
        // allowed rather than the 1 that remained.
        later(31 * MINUTE);
        allowsExactly(6, isShowAd::isReWardAdInMenu);
    }

    @Test
    public void adSwitchFromServerGatesFormalAndReviewPeriodAds() {
        // 服务器尚未回答：都不显示
        assertFalse(isShowAd.ifShowInsertVideoAd(context));
        // With the pref unset, ifShowAd_RP still returns true.
        assertTrue(isShowAd.ifShowAd_RP(context));
        // 审核期（0）：只显示审核期广告
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 0);
        assertFalse(isShowAd.isInsertVideoAd(context));
        assertFalse(isShowAd.ifShowSplashAd(context));
        assertTrue(isShowAd.ifShowAd_RP(context));
        // 正式（1）
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad", 1);
        assertTrue(isShowAd.ifShowSplashAd(context));
        assertFalse(isShowAd.ifShowAd_RP(context));
        // 无网络时不请求开屏
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(isShowAd.ifShowSplashAd(context));
        // The self feed check stays true without a network.
        assertEquals(true, isShowAd.ifShowFeedSelfHAd(context));
    }
}
