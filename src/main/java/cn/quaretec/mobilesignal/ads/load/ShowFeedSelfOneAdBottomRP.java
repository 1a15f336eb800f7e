/*
 * Makes a single feed ad request into a given ViewGroup through static methods. showAd stores
 * fromload, returns when isShowAd.ifShowAd_RP is false, then uses an XmlChange selector to choose
 * either the YLH path or Baidu's AdFeedBd loader. The YLH path chooses one of three placement ids
 * by a second selector.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.view.ViewGroup;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.bds.AdFeedBd;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ylh.AdFeedYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

public class ShowFeedSelfOneAdBottomRP {
    private static final String TAG = "ShowFeedSelfOneAdBottomRP";
    /**
     * Static, so it holds the value from the most recent showAd call, which requestFeedAd_YLH then
     * reads.
     */
    private static int fromLoad;

    public static void showAd(Context context, ViewGroup viewGroup, int fromload){
        fromLoad = fromload;
        if (!isShowAd.ifShowAd_RP(context))return;
        // Selector 0 goes to YLH and 1 to Baidu; other values request nothing.
        int ad_count = (int) XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_Feed_ylh_bd_RP",1);
        switch (ad_count) {
            case 0: //当前请求的广告商，友量化
                requestFeedAd_YLH(context,viewGroup);
                break;
            case 1: //当前请求的广告商，百度
                String feed1_bd_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_bd_feed_4_RP_h","10172675");
                Logger.i(TAG,"ViewData->信息流->请求的广告位==feed1_bd_posid="+feed1_bd_posid);
                AdFeedBd.loadExpressAdBD(context,viewGroup, feed1_bd_posid, 0, 0, 0, fromLoad);
            default:

        }
    }

    private static void requestFeedAd_YLH(Context context,ViewGroup viewGroup){
        // Kept as the placement when the selector is outside 0 to 2, so the request below still
        // goes out.
        String feed_ad_posid = "5045076544252250";
        int feed_ad_inlist = (int) XmlChange.changeAny(context,"xml_bridge_xmlchange_feed_ad_inlist_RP",2);
        switch (feed_ad_inlist) {
            case 0:
                //列表页
                feed_ad_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_feed_h_RP_1","5045076544252250");
                Logger.i(TAG,"->ylh信息流->请求的广告位==" + feed_ad_posid);
                Logger.i(TAG,"信息流-第1个广告位");
                break;
            case 1:
                //列表页
                feed_ad_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_feed_h_RP_2","6005471584355281");
                Logger.i(TAG,"LoadAdMethod->ylh信息流->请求的广告位==" + feed_ad_posid);
                Logger.i(TAG,"信息流-第2个广告位");
                break;
            case 2:
                //列表页
                feed_ad_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_feed_h_RP_3","4055571584554273");
                Logger.i(TAG,"LoadAdMethod->ylh信息流->请求的广告位==" + feed_ad_posid);
                Logger.i(TAG,"信息流-第3个广告位");
                break;
            default:
        }
        Logger.i(TAG,"LoadAdMethod->ylh信息流->最终请求的广告位==" + feed_ad_posid);
        // Issued once after the switch, so every selector value, default included, ends in one YLH
        // request.
        AdFeedYlh.loadExpressAdYlh(context,viewGroup, feed_ad_posid, 1, -1, -2, fromLoad);
    }
}
