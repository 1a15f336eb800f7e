/*
 * Opens one of three ad activities for a result, chosen by the stored "xml_bridge_ad_all_type_key"
 * preference, which defaults to 1.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.quaretec.mobilesignal.ads.AdBase;
import cn.quaretec.mobilesignal.ads.AdFor;
import cn.quaretec.mobilesignal.ads.AdSec;
import cn.quaretec.mobilesignal.tools.PrefXML;

public class ShowAdRequestPage {
    private static final String TAG = "ShowAdRequestPage";

    /**
     * 请求ad页
     * */
    public static void load(Activity mActivity) {
        /* 获取页面跳转类型 1：AdBase 2：AdSec 3：AdFor，默认是1 */
        int go_type = (int) PrefXML.getPref(mActivity,
                "xml_bridge",
                "xml_bridge_ad_all_type_key",1);
        // Values 1, 2 and 3 open AdBase, AdSec and AdFor. Any other value starts nothing and
        // returns silently. All three use request code 101, so the caller's result handler cannot
        // tell the pages apart by that code.
        switch (go_type) {
            case 1:
                Intent intent = new Intent(mActivity, AdBase.class);
                mActivity.startActivityForResult(intent,101);
                break;
            case 2:
                mActivity.startActivityForResult(new Intent(mActivity, AdSec.class),101);
                break;
            case 3:
                mActivity.startActivityForResult(new Intent(mActivity, AdFor.class),101);
                break;
        }
    }

    /**
     * 插屏广告
     */
    public static void showInsertBack(Context mContext,
                                int xml_bridge_ad_back) {
    }
}
