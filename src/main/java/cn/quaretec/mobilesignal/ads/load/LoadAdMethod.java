/*
 * Chooses which Youlianghui feed ad slot to request and hands it to AdFeedYlh to fill a container.
 * XmlChange yields a selector from 0 to 3. Each case reads a slot ID from the "xml_bridge"
 * preferences, falling back to a built-in ID. The chosen ID, the container and the caller's ad
 * count then go to AdFeedYlh.loadExpressAdYlh together with the fixed arguments 1, -1 and -2.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.view.ViewGroup;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.ylh.AdFeedYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

/**
 * 说明：
 *      广告加载方法
 */

public class LoadAdMethod {
    private static final String TAG = "LoadAdMethod";

    /**
     * mRequestAdNum is passed on unchanged as the number of ads to request. The slot choice is
     * read again from preferences on every call.
     */
    public static void Ads_Ylh_Feed(Context mContext,
                                     ViewGroup mExpressContainer,
                                     int mRequestAdNum) {

        /*根据配置选择本次使用的信息流广告位（0~3）*/
        int xml_ad_type_of_ylh_feed= XmlChange.changeAny(mContext,"xml_bridge_LoadAdMethod_ylh_feed_ad_key",3);

        //最终请求的广告位
        String POS_ID;
        // The selector does not follow the key suffixes. 0 reads "_g", 1 reads "_2", 2 reads "_3",
        // and 3, logged as the fourth slot, reads "_1".
        switch (xml_ad_type_of_ylh_feed) {
            case 0:
                // The cast assumes the stored preference, or the fallback, is a String. A value
                // saved under this key with another type would throw ClassCastException here.
                POS_ID= (String) PrefXML.getPref(mContext,"xml_bridge","xml_ad_pos_yls_feed_g", "104169");
                Logger.i(TAG, "LoadAdMethod->ylh信息流->请求的广告位==" + POS_ID);
                Logger.i(TAG, "信息流-第1个广告位");
                break;
            case 1:
                POS_ID = (String) PrefXML.getPref(mContext,"xml_bridge","xml_ad_pos_yls_feed_2", "9005512391493008");
                Logger.i(TAG, "LoadAdMethod->ylh信息流->请求的广告位==" + POS_ID);
                Logger.i(TAG, "信息流-第2个广告位");
                break;
            case 2:
                POS_ID = (String) PrefXML.getPref(mContext,"xml_bridge","xml_ad_pos_yls_feed_3", "6015811381097461");
                Logger.i(TAG, "LoadAdMethod->ylh信息流->请求的广告位==" + POS_ID);
                Logger.i(TAG, "信息流-第3个广告位");
                break;
            case 3:
                POS_ID = (String) PrefXML.getPref(mContext,"xml_bridge","xml_ad_pos_yls_feed_1", "5015710288239297");
                Logger.i(TAG, "LoadAdMethod->ylh信息流->请求的广告位==" + POS_ID);
                Logger.i(TAG, "信息流-第4个广告位");
                break;
            // Any selector outside 0 to 3 repeats case 0, with the same key and fallback ID.
            default:
                POS_ID = (String) PrefXML.getPref(mContext,"xml_bridge","xml_ad_pos_yls_feed_g", "104169");
                Logger.i(TAG, "LoadAdMethod->ylh信息流->请求的广告位==" + POS_ID);
                Logger.i(TAG, "信息流-第1个广告位");
                break;
        }
        Logger.i(TAG, "LoadAdMethod->ylh信息流->最终请求的广告位==" + POS_ID);

        /*填充广告信息流--广告容器/广告位置id/请求数量*/
        AdFeedYlh.loadExpressAdYlh(mContext,
                mExpressContainer,
                POS_ID,
                1,
                -1,
                -2,
                mRequestAdNum);
    }

}
