/*
 * Picks one of three ad providers for an insert video ad and starts the request, either through an
 * instance that owns one loader per provider or through static entry points. The constructor
 * builds the three loaders, and loadAd passes all three to whichever loader the config value
 * selects, while cancelRetry forwards to each of them. The static paths check an ad gate, show an
 * optional toast and store the caller's source code in a shared static field. With no network they
 * open the InsertSelfAd activity after 1500 ms; otherwise they call the selected provider's static
 * loader.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.bds.AdInsertVideoBD;
import cn.quaretec.mobilesignal.ads.bds.InsertVideoAdBd;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ks.AdInsertVideoKS;
import cn.quaretec.mobilesignal.ads.ks.InsertVideoAdKs;
import cn.quaretec.mobilesignal.ads.self.InsertSelfAd;
import cn.quaretec.mobilesignal.ads.ylh.AdInsertVideoYlh;
import cn.quaretec.mobilesignal.ads.ylh.InsertVideoAdYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

public class ShowInsertAd {
    /**
     * Shared by both static entry points and read by the delayed offline runnable when it runs, so
     * a second call within the 1500 ms delay changes the extra sent by the first.
     */
    private static int fromload;
    private InsertVideoAdYlh mInsertVideoAdYlh;
    private InsertVideoAdBd mInsertVideoAdBd;
    private InsertVideoAdKs mInsertVideoAdKs;
    private Context context;
    private static final String TAG="ShowInsertAd";
    /**
     * All three loaders are created with the same context, so loadAd and cancelRetry can use them
     * without null checks.
     */
    public ShowInsertAd(Context context) {
        super();
        this.context=context;
        mInsertVideoAdYlh=new InsertVideoAdYlh(context);
        mInsertVideoAdBd=new InsertVideoAdBd(context);
        mInsertVideoAdKs=new InsertVideoAdKs(context);
    }

    /**
     * Cancels pending retries on every provider loader, whichever one loadAd last chose.
     */
    public  void cancelRetry(){
        mInsertVideoAdYlh.cancelRetry();
        mInsertVideoAdBd.cancelRetry();
        mInsertVideoAdKs.cancelRetry();
    }

    public void loadAd(){
        if (!isShowAd.isInsertVideoAd(context)){
            return;
        }
        // The config value picks the provider: 0 uses the Ylh loader, 1 the Bd loader and 2 the Ks
        // loader; any other value matches no case and nothing is loaded.
        int ad_count= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_insert_video_ylh_ks_bd",2);
        Logger.i(TAG,"执行到这0----按照顺序请求不同广告商的信息流----当前ad_count===="+ ad_count);
        switch (ad_count){
            case 0://优量汇
                // The position id is read from the xml_bridge preferences, and the last argument
                // is the default handed to PrefXML.
                String insert_ylh_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_insert_g","104171");
                Logger.i(TAG,"请求的广告位==insert_ylh_posid="+insert_ylh_posid);
                // Each loader receives all three loader instances, its own included, after its own
                // numeric arguments.
                mInsertVideoAdYlh.loadAd(insert_ylh_posid,2,0,5,true,mInsertVideoAdYlh,mInsertVideoAdBd,mInsertVideoAdKs);
                break;
            case 1://百度
                String insert_bd_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_bd_insert_1","9160668");
                Logger.i(TAG,"请求的广告位==insert_bd_posid="+insert_bd_posid);
                mInsertVideoAdBd.loadAd(insert_bd_posid,0,7,true,mInsertVideoAdYlh,mInsertVideoAdBd,mInsertVideoAdKs);
                break;
            case 2://快手
                String insert_ks_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_insert_1","12006000044");
                Logger.i(TAG,"请求的广告位==insert_ks_posid="+insert_ks_posid);
                mInsertVideoAdKs.loadAd(insert_ks_posid,0,2,true,true,mInsertVideoAdYlh,mInsertVideoAdBd,mInsertVideoAdKs);
                break;
        }
    }

    /**
     * 静态方法---外部可直接调用的插屏广告入口，无网络时打开自有插屏页
     */
    public static void showInsertVideoStatic(Context context, int fromload_temp, String str_toast){
        // Unlike loadAd, this static path also checks connectivity and uses no instance loaders,
        // so cancelRetry cannot reach what it starts.
        if (!isShowAd.isInsertVideoAd(context)){
            return;
        }
        // The toast is shown before the network check, so it also appears on the offline path;
        // null or empty text skips it.
        if (!TextUtils.isEmpty(str_toast))  {
            Toast.makeText(context, str_toast, Toast.LENGTH_LONG).show();
        }
        fromload=fromload_temp;
        //判断是否有网络连接
        if (!Utils.isNet(context)){
            // Offline fallback: after 1500 ms on the main thread, InsertSelfAd is started with the
            // static fromload value as the ad_fromload extra, and no provider is contacted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(context, InsertSelfAd.class);
                    intent.putExtra("ad_fromload",fromload);
                    context.startActivity(intent);
                }
            },1500);
            return;
        }
        // This key differs from the one loadAd reads; cases 0, 1 and 2 map to the Ylh, BD and KS
        // static loaders, and other values do nothing.
        int ad_or= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_insert_ylh_or_bd",2);
        switch (ad_or){
            case 0  :
                String insert_ylh_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_insert_g","104171");
                Logger.i(TAG,"请求的广告位==insert_ylh_posid="+insert_ylh_posid);
                AdInsertVideoYlh.loadFullVideoAd_ylh(context,insert_ylh_posid,2,fromload);
                break;
            case 1:
                String insert_bd_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_bd_insert_1","9160668");
                Logger.i(TAG,"请求的广告位==insert_bd_posid="+insert_bd_posid);
                AdInsertVideoBD.loadInsertAd(context,insert_bd_posid,fromload, 5);
                break;
            case 2:
                String insert_ks_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_insert_1","12006000044");
                Logger.i(TAG,"请求的广告位==insert_ks_posid="+insert_ks_posid);
                AdInsertVideoKS.loadInsertAd(context,insert_ks_posid,fromload);
                break;
        }
    }

    /**
     * Same flow as showInsertVideoStatic, including the offline InsertSelfAd fallback and the same
     * provider key, except that it is gated by isInsertVideoAdInMap.
     */
    public static void showInsertVideoStaticInMap(Context context, int fromload_temp, String str_toast){
        if (!isShowAd.isInsertVideoAdInMap(context)){
            return;
        }
        if (!TextUtils.isEmpty(str_toast))  {
            Toast.makeText(context, str_toast, Toast.LENGTH_LONG).show();
        }
        fromload=fromload_temp;
        //判断是否有网络连接
        if (!Utils.isNet(context)){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(context, InsertSelfAd.class);
                    intent.putExtra("ad_fromload",fromload);
                    context.startActivity(intent);
                }
            },1500);
            return;
        }
        int ad_or= XmlChange.changeAny(context,
                "xml_bridge_xmlchange_ad_insert_ylh_or_bd",2);
        switch (ad_or){
            case 0  :
                String insert_ylh_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_insert_g","104171");
                Logger.i(TAG,"请求的广告位==insert_ylh_posid="+insert_ylh_posid);
                AdInsertVideoYlh.loadFullVideoAd_ylh(context,insert_ylh_posid,2,fromload);
                break;
            case 1:
                String insert_bd_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_bd_insert_1","9160668");
                Logger.i(TAG,"请求的广告位==insert_bd_posid="+insert_bd_posid);
                AdInsertVideoBD.loadInsertAd(context,insert_bd_posid,fromload, 5);
                break;
            case 2:
                String insert_ks_posid =(String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_insert_1","12006000044");
                Logger.i(TAG,"请求的广告位==insert_ks_posid="+insert_ks_posid);
                AdInsertVideoKS.loadInsertAd(context,insert_ks_posid,fromload);
                break;
        }
    }
}
