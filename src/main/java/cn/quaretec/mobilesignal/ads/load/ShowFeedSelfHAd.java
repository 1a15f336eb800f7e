/*
 * Shows self-rendered feed ads in one container, drawing them in turn from three ad networks, with
 * a local fallback when there is no network. start() checks isShowAd and connectivity. Offline, it
 * hands one load to FeedSelfHAdSelfad and stops there. Online, it resets the counters and posts
 * mRunnable on mHandler, which then reposts itself every 10 seconds. For the first seven ticks a
 * tick calls loadAd, which takes cached ads out of the lists. After that it calls loadCopyAd,
 * which steps through the copy lists by index. stop() and onDislickClick end the cycle.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.quaretec.mobilesignal.ads.DislikeAdDialog;
import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.bds.FeedSelfHAdsBd;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ks.FeedSelfHAdsKS;
import cn.quaretec.mobilesignal.ads.self.FeedSelfHAdSelfad;
import cn.quaretec.mobilesignal.ads.ylh.FeedSelfHAdYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * Implements the dislike listener so that the dialog created in the four-argument constructor can
 * end the timed cycle through onDislickClick.
 */
public class ShowFeedSelfHAd implements DislikeAdDialog.OnShowItemClickListener{
    private static final String TAG = "ShowFeedSelfHAd";
    private Context context;
    private ViewGroup mExpressContainer;
    private Handler mHandler;//计时器
    /**
     * Counts the ticks since the last start(); it picks loadAd or loadCopyAd and sets the
     * 1000-tick limit.
     */
    private int mCount;
    /**
     * Gate checked at the top of each tick, so a run that still executes after stop() does
     * nothing.
     */
    private boolean mIsRunning;

    //广告各个平台
    private FeedSelfHAdYlh mFeedSelfHAdYlh;
    private FeedSelfHAdsKS mFeedSelfHAdsKS;
    private FeedSelfHAdsBd mFeedSelfHAdsBd;
    private FeedSelfHAdSelfad mFeedSelfHAdSelfad;

    //从哪里加载mLoad
    private int fromLoad;
    private DislikeAdDialog mDislikeAdDialog;

    /**
     * Builds the three network wrappers on the same container. It leaves fromLoad at 0 and creates
     * no handler and no dislike dialog.
     */
    public ShowFeedSelfHAd(Context context, ViewGroup mExpressContainer) {
        this.context = context;
        this.mExpressContainer = mExpressContainer;
        mFeedSelfHAdYlh = new FeedSelfHAdYlh(context, this.mExpressContainer);
        mFeedSelfHAdsKS = new FeedSelfHAdsKS(context, this.mExpressContainer);
        mFeedSelfHAdsBd = new FeedSelfHAdsBd(context, this.mExpressContainer);
    }

    public ShowFeedSelfHAd(Context context, ViewGroup mExpressContainer, int fromLoad, boolean isDislick) {
        this.context = context;
        this.mExpressContainer = mExpressContainer;
        this.fromLoad = fromLoad;
        //广告各个平台
        mFeedSelfHAdYlh = new FeedSelfHAdYlh(this.context, this.mExpressContainer);
        mFeedSelfHAdsKS = new FeedSelfHAdsKS(this.context, this.mExpressContainer);
        mFeedSelfHAdsBd = new FeedSelfHAdsBd(this.context, this.mExpressContainer);
        if (isDislick) {
            // mHandler is only created when isDislick is true. start() posts to it and stop()
            // removes from it, so the timed cycle needs this flag set.
            mHandler = new Handler(Looper.getMainLooper());
        }

        //不喜欢按钮
        mDislikeAdDialog = new DislikeAdDialog();
        //不喜欢按钮的点击监听
        mDislikeAdDialog.setOnShowItemClickListener(this);
    }

    /**
     * Forwards to the three network wrappers; the local FeedSelfHAdSelfad instance is not
     * included.
     */
    public void cancelRetry(){
        mFeedSelfHAdYlh.cancelRetry();
        mFeedSelfHAdsKS.cancelRetry();
        mFeedSelfHAdsBd.cancelRetry();
    }

    public void start() {
        if (!isShowAd.ifShowFeedSelfHAd(context)) {
            return;
        }
        // Without a network, each call builds a new local loader and loads once. No timer is
        // posted, so no rotation happens offline.
        if (!Utils.isNet(context)) {
            mFeedSelfHAdSelfad = new FeedSelfHAdSelfad(context, mExpressContainer);
            //拉取自渲染广告
            mFeedSelfHAdSelfad.loadSelfFeedAd_Selfad(fromLoad);
            Logger.i(TAG, "执行了");
            return;
        }
        // Resetting here makes a restarted cycle begin again with seven loadAd ticks and read the
        // copy lists from index 0.
        mCount = 0;
        mIsRunning = true;
        index_ylh = 0;
        index_ks = 0;
        index_bd = 0;
        // post rather than postDelayed, so the first ad appears as soon as the main looper runs
        // it, not after 10 seconds.
        mHandler.post(mRunnable);
    }

    public void stop() {
        mIsRunning = false;
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Read positions into the three copy lists. loadCopyAd advances them; start() resets them, and
     * so does loadCopyAd once every list is used up.
     */
    private int index_ylh = 0;
    private int index_ks = 0;
    private int index_bd = 0;
    /**
     * The runnable reposts itself with postDelayed(this), so removeCallbacks(mRunnable) in stop()
     * cancels the one pending tick.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning){
                // A click on an ad from any of the three networks ends the cycle on the next tick,
                // with no repost.
                if (mFeedSelfHAdYlh.isHasClick_YLH() || mFeedSelfHAdsKS.isHasClick_KS() || mFeedSelfHAdsBd.isHasClick_BD()) {
                    stop();
                } else {
                    mCount++;
                    // Example: ticks 1 to 7 call loadAd, and tick 8, about 70 seconds after
                    // start(), is the first to call loadCopyAd.
                    if (mCount <=7){
                        loadAd();
                    }else {
                        Logger.i(TAG,"开始执行loadCopyAd()");
                        loadCopyAd();
                    }

                    // The tick where mCount reaches 1000 still shows an ad, then stops. That caps
                    // a cycle at 1000 ticks, about 9990 seconds after start().
                    if (mCount < 1000) {
                        mHandler.postDelayed(this, 10000);
                    } else {
                        stop();
                    }
                }
            }
        }
    };

    //副本
    public void loadCopyAd(){
        //已从本地广告缓存列表加载优量汇广告----显示方法
        List<NativeUnifiedADData> mFeedList = mFeedSelfHAdYlh.getCopy_adList_feed_self_yls();
        //已从本地广告缓存列表加载快手广告----显示方法
        List<KsNativeAd> mFeedList_KS = mFeedSelfHAdsKS.getCopy_adList_feed_self_ks();
        //已从本地广告缓存列表加载百度广告----显示方法
        List<NativeResponse> mFeedList_BD = mFeedSelfHAdsBd.getCopy_mFeedAdList_BD();
        // YLH has priority, then KS, then BD. The index check keeps get() in range, and items are
        // not removed, so the lists are reused. Example: YLH copy size 2, KS size 1, BD empty
        // gives YLH[0], YLH[1], KS[0], then a reset tick that shows nothing, then YLH[0] again.
        if (mFeedList != null && !mFeedList.isEmpty() && index_ylh < mFeedList.size()) {
            Logger.i(TAG, "copy_执行到这1----显示YLH_信息流");
            Logger.i(TAG, "copy_优量汇_信息流 mFeedList大小：" + mFeedList.size());
            Logger.i(TAG, "copy_index_ylh：" + index_ylh);
            NativeUnifiedADData nativeUnifiedADData = mFeedList.get(index_ylh);
            index_ylh += 1;
            mFeedSelfHAdYlh.showFeedSelfAd_ylh(nativeUnifiedADData, fromLoad);
        } else if (mFeedList_KS != null && !mFeedList_KS.isEmpty() && index_ks < mFeedList_KS.size()) {
            Logger.i(TAG, "copy_执行到这2----显示KS_信息流");
            Logger.i(TAG, "copy_onResume_快手_信息流 mFeedList大小：" + mFeedList_KS.size());
            Logger.i(TAG, "copy_index_ks：" + index_ks);
            KsNativeAd ksNativeAd = mFeedList_KS.get(index_ks);
            index_ks += 1;
            mFeedSelfHAdsKS.showSelfFeedAd(ksNativeAd, fromLoad);
        } else if (mFeedList_BD != null && !mFeedList_BD.isEmpty() && index_bd < mFeedList_BD.size()) {
            Logger.i(TAG, "copy_执行到这3----显示BD_信息流");
            Logger.i(TAG, "copy_onResume_百度_信息流 mFeedList大小：" + mFeedList_BD.size());
            Logger.i(TAG, "copy_index_bd：" + index_bd);
            NativeResponse nativeResponse = mFeedList_BD.get(index_bd);
            index_bd += 1;
            mFeedSelfHAdsBd.showSelfFeedAd_BD(nativeResponse, fromLoad);
        } else {
            // Every list is empty or fully read: this tick shows nothing and only rewinds all
            // three indexes.
            index_ylh = 0;
            index_ks = 0;
            index_bd = 0;
        }
    }

    public void loadAd() {
        // When heightlimit_feedselfAd returns false, the tick does nothing, although it still
        // counts toward the seven loadAd ticks.
        if (isShowAd.heightlimit_feedselfAd(context)) {
            //已从本地广告缓存列表加载优量汇广告----显示方法
            List<NativeUnifiedADData> mFeedList_YLH = mFeedSelfHAdYlh.getAdList_feed_self_yls();
            // These log calls call size() on each list before the null checks below, so each
            // getter has to return a non-null list here.
            Logger.i(TAG,"外面--mFeedList_YLH大小--"+mFeedList_YLH.size());
            //已从本地广告缓存列表加载快手广告----显示方法
            List<KsNativeAd> mFeedList_KS = mFeedSelfHAdsKS.getAdList_feed_self_ks();
            Logger.i(TAG,"外面--mFeedList_KS大小--"+mFeedList_KS.size());
            //已从本地广告缓存列表加载百度广告----显示方法
            List<NativeResponse> mFeedAdList_BD = mFeedSelfHAdsBd.getmFeedAdList_BD();
            Logger.i(TAG,"外面--mFeedList_BD大小--"+mFeedAdList_BD.size());
            if (mFeedList_YLH != null && !mFeedList_YLH.isEmpty()) {
                Logger.i(TAG, "执行到这1----显示YLH_信息流");
                Logger.i(TAG, "优量汇_信息流 mFeedList.isEmpty()：" + mFeedList_YLH.isEmpty());
                Logger.i(TAG, "优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                NativeUnifiedADData nativeUnifiedADData1 = mFeedList_YLH.get(0);
                // Removing the head consumes the cached ad, so the next tick shows the following
                // one. loadCopyAd, by contrast, leaves its lists intact.
                mFeedList_YLH.remove(nativeUnifiedADData1);
                Logger.i(TAG, "onResume_优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                Logger.i(TAG, "onResume_优量汇_信息流 mFeedList_YLH.isEmpty()：" + mFeedList_YLH.isEmpty());
                mFeedSelfHAdYlh.showFeedSelfAd_ylh(nativeUnifiedADData1, fromLoad);
            } else if (mFeedList_KS != null && !mFeedList_KS.isEmpty()) {
                Logger.i(TAG, "执行到这2----显示KS_信息流");
                Logger.i(TAG, "onResume_快手_信息流 mFeedList.isEmpty()：" + mFeedList_KS.isEmpty());
                Logger.i(TAG, "onResume_快手_信息流 mFeedList大小：" + mFeedList_KS.size());
                KsNativeAd ksNativeAd = mFeedList_KS.get(0);
                mFeedList_KS.remove(ksNativeAd);
                Logger.i(TAG, "onResume_快手_信息流 mFeedList大小：" + mFeedList_KS.size());
                Logger.i(TAG, "onResume_快手_信息流 mFeedList_KS.isEmpty()：" + mFeedList_KS.isEmpty());
                mFeedSelfHAdsKS.showSelfFeedAd(ksNativeAd, fromLoad);
            } else if (mFeedAdList_BD != null && !mFeedAdList_BD.isEmpty()) {
                Logger.i(TAG, "执行到这3----显示BD_信息流");
                Logger.i(TAG, "onResume_百度_信息流 mFeedList.isEmpty()：" + mFeedAdList_BD.isEmpty());
                Logger.i(TAG, "onResume_百度_信息流 mFeedList大小：" + mFeedAdList_BD.size());
                NativeResponse nativeResponse = mFeedAdList_BD.get(0);
                mFeedAdList_BD.remove(nativeResponse);
                Logger.i(TAG, "onResume_百度_信息流 mFeedList大小：" + mFeedAdList_BD.size());
                Logger.i(TAG, "onResume_百度_信息流 mFeedList_BD.isEmpty()：" + mFeedAdList_BD.isEmpty());
                mFeedSelfHAdsBd.showSelfFeedAd_BD(nativeResponse, fromLoad);
            } else {
                // Reached only when all three caches are empty. The network to request is picked
                // from ad_count (0 YLH, 1 KS, 2 BD); any other value requests nothing on this
                // tick.
                int ad_count = XmlChange.changeAny(context, "xml_bridge_xmlchange_ad_Feed_Self_heightlimit_ylh_ks_bd", 2);
                Logger.i(TAG, "执行到这0----按照顺序请求不同广告商的信息流----当前ad_count====" + ad_count);
                switch (ad_count) {
                    case 0: //优量汇
                        requestFeedAd_YLH(true);
                        break;
                    case 1:  //快手1
                        String feed_self_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_self_1", "12006000032");
                        Logger.i(TAG, "adsec->信息流自渲染->请求的广告位==feed_self_ks_posid=" + feed_self_ks_posid);
                        // The KS placement id comes from PrefXML under the key above. All three
                        // wrappers are passed along with it.
                        mFeedSelfHAdsKS.load(feed_self_ks_posid, 2, fromLoad, 2, true, true, true, mFeedSelfHAdYlh, mFeedSelfHAdsKS, mFeedSelfHAdsBd);
                        break;
                    case 2: //百度1
                        String feed_self_bd_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_bd_feed_self_1", "BD_FEED_SELF_POS_ID");
                        Logger.i(TAG, "adsec->信息流自渲染->请求的广告位==feed_self_bd_posid=" + feed_self_bd_posid);
                        // Same pattern for BD: placement id from PrefXML, then the request with
                        // all three wrappers passed in.
                        mFeedSelfHAdsBd.loadSelfFeedAd_BD(feed_self_bd_posid, fromLoad, 5, true, true, mFeedSelfHAdYlh, mFeedSelfHAdsKS, mFeedSelfHAdsBd);
                        break;
                }
            }
        }
    }

    //信息流
    public void requestFeedAd_YLH(boolean isBottom) {
        // Picks one of three YLH placement ids by ad_count, each read from PrefXML under its own
        // key. Any value outside 0 to 2 sends no request.
        int ad_count = XmlChange.changeAny(context, "xml_bridge_xmlchange_feed_self_ad_ylh_inlist", 2);
        switch (ad_count) {
            case 0:
                String feed1_self_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_self_1", "YLH_FEED_SELF_POS_ID_1");
                Logger.i(TAG, "信息流自渲染->请求的广告位==feed_self_yls_posid=" + feed1_self_yls_posid);
                // isBottom is forwarded unchanged; loadAd always passes true.
                mFeedSelfHAdYlh.loadSelfFeedAd_ylh(feed1_self_yls_posid, 2, fromLoad, 5, true, isBottom, mFeedSelfHAdYlh, mFeedSelfHAdsKS, mFeedSelfHAdsBd);
                Logger.i(TAG, "信息流-第1个广告位");
                break;
            case 1:
                String feed2_self_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_self_2", "YLH_FEED_SELF_POS_ID_2");
                Logger.i(TAG, "信息流自渲染-详情页插入广告->请求的广告位==feed2_self_yls_posid=" + feed2_self_yls_posid);
                mFeedSelfHAdYlh.loadSelfFeedAd_ylh(feed2_self_yls_posid, 2, fromLoad, 5, true, isBottom, mFeedSelfHAdYlh, mFeedSelfHAdsKS, mFeedSelfHAdsBd);
                Logger.i(TAG, "信息流-第2个广告位");
                break;
            case 2:
                String feed3_self_yls_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_yls_feed_self_3", "YLH_FEED_SELF_POS_ID_3");
                Logger.i(TAG, "信息流自渲染-视频贴片广告->请求的广告位==feed3_self_yls_posid=" + feed3_self_yls_posid);
                mFeedSelfHAdYlh.loadSelfFeedAd_ylh(feed3_self_yls_posid, 2, fromLoad, 5, true, isBottom, mFeedSelfHAdYlh, mFeedSelfHAdsKS, mFeedSelfHAdsBd);
                Logger.i(TAG, "信息流-第3个广告位");
                break;
        }
    }

    //不喜欢点击监听
    @Override
    public void onDislickClick() {
        // Fired by the dislike dialog registered in the four-argument constructor; it ends the
        // rotation the same way a click does.
        Logger.i(TAG,"onDislickClick 接口执行 stop()");
        stop();
    }
}
