/*
 * Rotates one feed ad slot at the bottom of a page across three providers. start() posts a
 * main-thread runnable that calls loadAd() and reposts itself every 10 seconds, at most 7 times.
 * The cycle ends early once any provider helper reports a click. loadAd() reads a provider
 * selector from XmlChange and passes a placement id from PrefXML to the matching helper, handing
 * over all three helpers together. loadCopyAd() separately walks the helpers' copied ad lists with
 * per-provider indices and shows one ad per call. Only stop() also cancels the helpers' retries;
 * stopAfterClick() just halts the cycle.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.bds.FeedAdsBd;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ks.FeedSelfAdsKS;
import cn.quaretec.mobilesignal.ads.ylh.FeedAdsYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ShowFeedSelfOneAdBottom {
    //这个是信息流页面，固定底下显示一个广告的代码

    private static final String TAG ="ShowFeedSelfOneAdBottom";

    private Context context;
    private FeedAdsYlh mFeedAdsYlh;
    private FeedSelfAdsKS mFeedSelfAdsKS;
    private FeedAdsBd mFeedAdsBd;
    private int fromLoad;
    private ViewGroup mExpressContainer;
    private Handler mHandler;
    /**
     * Counts runnable ticks since the last start(); start() resets it to 0.
     */
    private int mCount;
    /**
     * Checked first in run(), so a tick that still fires after stop() or stopAfterClick() does
     * nothing.
     */
    private boolean mIsRunning;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                // A click on any of the three providers' ads ends the cycle through
                // stopAfterClick(), which leaves the helpers' retries running.
                if (mFeedAdsYlh.isHasClick_YLH() || mFeedSelfAdsKS.isHasClick_KS() || mFeedAdsBd.isHasClick_BD()){
                     stopAfterClick();
                } else {
                    mCount++;
                    // mCount is incremented before this test, so ticks 1 to 7 load and repost.
                    // With the first post immediate, loads happen at 0, 10, … 60 s. The 8th tick
                    // neither loads nor reposts, which ends the chain.
                    if (mCount <= 7) {
                        loadAd();
                        mHandler.postDelayed(this, 10000);
                        Logger.i(TAG,"执行了1");
                    }
                }
            }
        }
    };

    //策略缓存
    private int index_ylh=0,index_ks=0,index_bd=0;

    //TODO ---------------开始---------------------------------其他方法实现获取并轮播广告列表的方法----------------------------------------
    public ShowFeedSelfOneAdBottom(Context context, ViewGroup expressContainer,int fromLoad){
        this.context = context;
        this.fromLoad = fromLoad;
        mExpressContainer = expressContainer;
        // All three helpers draw into the same container, so whichever provider answers fills the
        // one bottom slot.
        mFeedAdsYlh =  new FeedAdsYlh(context, expressContainer);
        mFeedSelfAdsKS =  new FeedSelfAdsKS(context, expressContainer);
        mFeedAdsBd =  new FeedAdsBd(context, expressContainer);
        // Bound to the main looper, so the runnable runs on the UI thread whichever thread calls
        // start().
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only forwards to the three helpers; it does not touch this class's runnable.
     */
    public void cancelRetry(){
        mFeedAdsYlh.cancelRetry();
        mFeedSelfAdsKS.cancelRetry();
        mFeedAdsBd.cancelRetry();
    }

    public void start() {
        // Resetting the count lets a new start() allow another 7 loads.
        mCount = 0;
        mIsRunning = true;
        mHandler.post(mRunnable);
    }

    public void stop() {
        mIsRunning = false;
        mHandler.removeCallbacks(mRunnable);
        // Unlike stopAfterClick(), this also cancels retries pending inside the helpers.
        cancelRetry();
    }

    public void stopAfterClick() {
        mIsRunning = false;
        mHandler.removeCallbacks(mRunnable);
    }

    public void loadAd(){
        // Nothing is requested when isShowAd.inHistorylist_feedAd returns false.
        if (isShowAd.inHistorylist_feedAd(context)){
            // Selector 0 requests YLH, 1 KS self-rendered and 2 Baidu; any other value requests
            // nothing.
            int ad_count = (int) XmlChange.changeAny(context,"xml_bridge_xmlchange_ad_Feed_ylh_ks_bd",2);
            Logger.i(TAG,"执行到这0----按照顺序请求不同广告商的信息流----当前ad_count===="+ ad_count);
            switch (ad_count) {
                case 0: //当前请求的广告商，友量化
                    requestFeedAd_YLH(true);
                    break;
                case 1: //当前请求的广告商，快手
                    String feed_self_ks_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_ks_feed_self_1","12006000032");
                    Logger.i(TAG,"adsec->信息流自渲染->请求的广告位==feed_self_ks_posid="+feed_self_ks_posid);
                    //传参2，流量分组，原生模板，自渲染：1，原生非模板：0
                    mFeedSelfAdsKS.load(feed_self_ks_posid, 1, fromLoad, 2, true, true, mFeedAdsYlh, mFeedSelfAdsKS, mFeedAdsBd);
                    break;
                case 2: //当前请求的广告商，百度
                    String feed4_bd_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_bd_feed_4_h","9577939");
                    Logger.i(TAG,"onResume()->信息流->请求的广告位==feed4_bd_posid="+feed4_bd_posid);
                    mFeedAdsBd.loadExpressAdBD(feed4_bd_posid, fromLoad, 5, true, mFeedAdsYlh, mFeedSelfAdsKS, mFeedAdsBd);
                    break;
                default:
            }
        }
    }

    /**
     * A second XmlChange selector picks one of three YLH placement ids. The three calls differ
     * only in that id, and upDate is forwarded unchanged.
     */
    public void requestFeedAd_YLH(boolean upDate){
        int feed_ad_inlist = (int) XmlChange.changeAny(context,"xml_bridge_xmlchange_feed_ad_inlist",2);
        switch (feed_ad_inlist) {
            case 0:
                //列表页
                String feed1_height_yls_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_feed_h_1","8055041855801291");
                Logger.i(TAG,"信息流->请求的广告位==feed1_height_yls_posid="+feed1_height_yls_posid);
                mFeedAdsYlh.loadExpressAdYlh(feed1_height_yls_posid, 1, -1, -2, fromLoad, 5, upDate, mFeedAdsYlh, mFeedSelfAdsKS, mFeedAdsBd);
                Logger.i(TAG,"信息流-第1个广告位");
                break;
            case 1:
                //列表页
                String feed2_height_yls_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_feed_h_2","3015643885702262");
                Logger.i(TAG,"信息流->请求的广告位==feed2_height_yls_posid="+feed2_height_yls_posid);
                mFeedAdsYlh.loadExpressAdYlh(feed2_height_yls_posid, 1, -1, -2, fromLoad, 5, upDate, mFeedAdsYlh, mFeedSelfAdsKS, mFeedAdsBd);
                Logger.i(TAG,"信息流-第2个广告位");
                break;
            case 2:
                //列表页
                String feed3_height_yls_posid = (String) PrefXML.getPref(context,"xml_bridge","xml_ad_pos_yls_feed_h_3","7035043875405283");
                Logger.i(TAG,"信息流->请求的广告位==feed3_height_yls_posid="+feed3_height_yls_posid);
                mFeedAdsYlh.loadExpressAdYlh(feed3_height_yls_posid, 1, -1, -2, fromLoad, 5, upDate, mFeedAdsYlh, mFeedSelfAdsKS,mFeedAdsBd);
                Logger.i(TAG,"信息流-第3个广告位");
                break;
            default:
        }
    }

    public void loadCopyAd(){
        List mFeedList_YLH = mFeedAdsYlh.getCopy_mFeedList_YLH();
        Logger.i(TAG,"外面--mFeedList_YLH大小--"+mFeedList_YLH.size());
        List mFeedList_KS = mFeedSelfAdsKS.getCopy_adList_feed_self_ks();
        Logger.i(TAG,"外面--mFeedList_KS大小--"+mFeedList_KS.size());
        List mFeedList_BD = mFeedAdsBd.getCopy_mFeedList_BD();
        Logger.i(TAG,"外面--mFeedList_BD大小--"+mFeedList_BD.size());

        // Tries YLH first, then KS, then Baidu, each call showing the next unshown ad of the first
        // provider with items left. Example: YLH has 2 ads, KS 1, Baidu 0. Calls 1 and 2 show
        // YLH[0] and YLH[1], call 3 shows KS[0], and call 4 shows nothing and resets.
        if (mFeedList_YLH != null && !mFeedList_YLH.isEmpty() && index_ylh<mFeedList_YLH.size()){
            Logger.i(TAG,"执行到这1----显示YLH_信息流");
            Logger.i(TAG,"优量汇_信息流 mFeedList.isEmpty()："+mFeedList_YLH.isEmpty());
            Logger.i(TAG,"优量汇_信息流 mFeedList大小："+mFeedList_YLH.size());
            NativeExpressADView nativeExpressADView = (NativeExpressADView) mFeedList_YLH.get(index_ylh);
            index_ylh++;

            Logger.i(TAG,"onResume_优量汇_信息流 mFeedList大小："+mFeedList_YLH.size());
            Logger.i(TAG,"onResume_优量汇_信息流 mFeedList_YLH.isEmpty()："+mFeedList_YLH.isEmpty()      );
            mFeedAdsYlh.customLoadFeedYLH(context,nativeExpressADView);
        } else if (mFeedList_KS != null && !mFeedList_KS.isEmpty() && index_ks<mFeedList_KS.size()){
            Logger.i(TAG,"执行到这2----显示KS_信息流");
            Logger.i(TAG,"onResume_快手_信息流 mFeedList.isEmpty()："+mFeedList_KS.isEmpty());
            Logger.i(TAG,"onResume_快手_信息流 mFeedList大小："+mFeedList_KS.size());
            KsNativeAd mNativeAd = (KsNativeAd) mFeedList_KS.get(index_ks);
            index_ks++;
            Logger.i(TAG,"onResume_快手_信息流 mFeedList大小："+mFeedList_KS.size());
            Logger.i(TAG,"onResume_快手_信息流 mFeedList_KS.isEmpty()："+mFeedList_KS.isEmpty());
            mFeedSelfAdsKS.showSelfFeedAd(mNativeAd,0);
        } else if (mFeedList_BD != null && !mFeedList_BD.isEmpty() && index_bd<mFeedList_BD.size()){
            Logger.i(TAG,"执行到这3----显示BD_信息流");
            Logger.i(TAG,"onResume_百度_信息流 mFeedList.isEmpty()："+mFeedList_BD.isEmpty());
            Logger.i(TAG,"onResume_百度_信息流 mFeedList大小："+mFeedList_BD.size());
            ExpressResponse expressResponse = (ExpressResponse) mFeedList_BD.get(index_bd);
            index_bd++;
            Logger.i(TAG,"onResume_百度_信息流 mFeedList大小："+mFeedList_BD.size());
            Logger.i(TAG,"onResume_百度_信息流 mFeedList_BD.isEmpty()："+mFeedList_BD.isEmpty());
            mFeedAdsBd.LoadFeedBd(context,expressResponse);
        } else {
            // With every list exhausted, all indices return to 0, so the next call starts again
            // from the first YLH ad.
            index_ylh=0;index_ks=0;index_bd=0;
        }
    }
    //TODO ---------------结束---------------------------------其他方法实现获取并轮播广告列表的方法----------------------------------------
}
