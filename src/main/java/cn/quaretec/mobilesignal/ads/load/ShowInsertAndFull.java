/*
 * Chooses between the insert and full-screen ad flows from one config value and hands the caller's
 * source code and optional notice to the chosen static entry point.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.text.TextUtils;

import cn.quaretec.mobilesignal.ads.XmlChange;

public class ShowInsertAndFull {
    private static int fromload;
    private static final String TAG="ShowInsertAndFull";
    /**
     * 静态方法---外部可直接调用，按配置选择插屏或全屏广告
     */
    public static void showInsertAndFullStatic(Context context, int fromload_temp, String  str_notice){
        String str_toast =null;
        // An empty notice becomes null, so the callee shows no toast.
        if (!TextUtils.isEmpty(str_notice)) str_toast =str_notice;
        fromload=fromload_temp;
        // 0 goes to the insert path and 1 to the full-screen path; other values show nothing.
        int ad_or= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_insert_or_full",1);
        switch (ad_or){
            case 0:
                ShowInsertAd.showInsertVideoStatic(context,fromload,str_toast);
                break;
            case 1:
                ShowFullAd.showFullVideoStatic(context,fromload,str_toast);
                break;
        }
    }
}
