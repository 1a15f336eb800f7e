/*
 * Shows a full-screen video ad when isShowAd.isInsertVideoAd allows it, optionally toasting a text
 * first. Without a network it opens the FullSelfAd activity after 1.5 s. Otherwise an XmlChange
 * selector picks one of two YLH placements or one KS placement read from PrefXML. The caller's
 * source code is kept in a static field and passed to whichever path runs.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ks.AdFullVideoKS;
import cn.quaretec.mobilesignal.ads.self.FullSelfAd;
import cn.quaretec.mobilesignal.ads.ylh.AdInsertVideoYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

public class ShowFullAd {

    private static final String TAG = "ShowFullAd";

    /**
     * Shared across calls, and the delayed offline runnable reads it when it fires, not when
     * posted. A second call within 1.5 s therefore changes the value sent.
     */
    private static int fromload;

    //插屏视频广告
    public static void showFullVideoStatic(Context context, int from, String text){
        if (!isShowAd.isInsertVideoAd(context))return;
        // TextUtils.isEmpty is true for null and "", so either skips the toast.
        if (!TextUtils.isEmpty(text)){
            //传递文本，显示文本toast,在跳转
            Toast.makeText(context,text,Toast.LENGTH_LONG).show();
        }
        fromload = from;
        // Offline, no provider is asked; the app's own full-screen activity opens instead.
        if (!Utils.isNet(context)){
            //没网直接跳转，自渲染
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(context,FullSelfAd.class);
                    // The source code goes to FullSelfAd under the extra key "ad_fromload".
                    mIntent.putExtra("ad_fromload",fromload);
                    context.startActivity(mIntent);
                }
            },1500);
            return;
        }

        // Selectors 0 and 1 both use YLH with different placement ids, and 2 uses KS; any other
        // value shows nothing.
        int ad_count = (int) XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_full",2);
        switch (ad_count) {
            case 0: //优量汇
                String full_ylh_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_full_1","104167");
                Logger.i(TAG,"请求的广告位==full_ylh_posid聚合="+full_ylh_posid);
                AdInsertVideoYlh.loadFullVideoAd_ylh(context,full_ylh_posid, 1, fromload);
                break;
            case 1:
                String full_ylh_posid2 = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_full_2","6015319231119401");
                Logger.i(TAG,"请求的广告位==full_ylh_posid非聚合="+full_ylh_posid2);
                AdInsertVideoYlh.loadFullVideoAd_ylh(context,full_ylh_posid2, 1, fromload);
                break;
            case 2: //快手
                //全屏广告1
                String full_ks_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_full_1","12006000039");
                Logger.i(TAG,"请求的广告位==full_ks_posid="+full_ks_posid);
                AdFullVideoKS.loadFullAd(context, full_ks_posid, fromload);
                break;
            default:
        }
    }


}
