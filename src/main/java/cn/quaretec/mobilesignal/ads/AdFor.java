/*
 * Third unlock-by-watching-ads page: it keeps all of AdSec's behaviour and overrides only five
 * hooks, which give the page key "adfor", the page id used when loading ads, the page type opened
 * next (AdBase), the point total read through Utils and the three unlock point thresholds.
 */
package cn.quaretec.mobilesignal.ads;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.tools.Utils;

/**
 * 观看广告解锁--第3个广告页（AdSec解锁后，ShowAdRequestPage按xml_bridge_ad_all_type_key=3打开）
 *
 * 与AdSec相同，只是：
 * 积分记在 xml_bridge_adfor_ad_N_{view,review,review2,review3}_point_key，
 * 解锁时间记在 xml_bridge_ad_adfor_time_key，解锁后下次回到AdBase
 */
public class AdFor extends AdSec {

    @Override
    protected String pageKey() {
        return "adfor";
    }

    @Override
    protected int fromLoadPage() {
        return ConstAds.Ad_page_AdFor;
    }

    @Override
    protected int nextPageType() {
        return Const.xml_ad_all_type_adbase;
    }

    @Override
    protected int getPoint() {
        return Utils.get_adfor_ad_point(this);
    }

    @Override
    protected int[] unlockPoints() {
        return new int[]{Const.adfor_ad_point_unlock_1hour, Const.adfor_ad_point_unlock_4hour, Const.adfor_ad_point_unlock_8hour};
    }
}
