/*
 * Routes one ad request to the insert, full-screen or reward static flow based on a config value.
 * The source code and notice pass through unchanged, except that an empty notice becomes null.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.text.TextUtils;

import cn.quaretec.mobilesignal.ads.XmlChange;

public class ShowInsertOrFullOrReward {
    private static int fromload;
    private static final String TAG="ShowInsertOrFullOrReward";
    /**
     * 静态方法---外部可直接调用，按配置选择插屏、全屏或激励视频广告
     */
    public static void showAdStatic(Context context, int fromload_temp, String  str_tips){
        String str_notice =null;
        if (!TextUtils.isEmpty(str_tips)) str_notice =str_tips;

        fromload=fromload_temp;

        //决定插屏还是全屏或者激励视频
        int ad_or= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_insert_or_full_or_reward",2);
        // Case 2 goes through ShowRewardInMenu.loadAdStatic, so the reward branch is gated by
        // isReWardAdInMenu rather than the insert gate; values outside 0 to 2 do nothing.
        switch (ad_or){
            case 0  :
                //插屏
                ShowInsertAd.showInsertVideoStatic(context,fromload,str_notice);
                break;
            case 1:
                //全屏
                ShowFullAd.showFullVideoStatic(context,fromload,str_notice);
                break;
            case 2:
                //激励视频
                ShowRewardInMenu.loadAdStatic(context,fromload,str_notice);
                break;
        }
    }

}
