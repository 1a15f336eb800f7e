/*
 * Shows one feed ad in a given container by choosing among three network helpers that all draw
 * into that same container. The constructor builds the helpers, and loadAd then prefers an ad one
 * of them already holds: it checks the YLH list first, then KS, then BD, and passes the first
 * cached entry to that helper's display call. Only when all three lists are empty does it read a
 * stored rotating counter and start a fresh request from one network. Each request call receives
 * all three helpers. requestFeedAd_YLH rotates among three YLH position ids in the same way.
 */
package cn.quaretec.mobilesignal.ads.load;

import android.content.Context;
import android.view.ViewGroup;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.bds.FeedAdsBd;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ks.FeedAdsKS;
import cn.quaretec.mobilesignal.ads.ylh.FeedAdsYlh;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ShowFeedAdBottom {

    private static final String TAG = "ShowFeedAdBottom";
    private Context context;

    private ViewGroup mExpressContainer;//广告控件容器

    /**
     * The helpers are created once in the constructor and are never replaced, so the lists loadAd
     * reads stay the same objects between calls.
     */
    private FeedAdsYlh mFeedAdsYlh;
    private FeedAdsKS mFeedAdsKS;
    private FeedAdsBd mFeedAdsBd;

    public ShowFeedAdBottom(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.mExpressContainer = viewGroup;
        // All three helpers get the same context and container, so whichever network wins, its ad
        // appears in the same place.
        mFeedAdsYlh = new FeedAdsYlh(this.context, this.mExpressContainer);
        mFeedAdsKS = new FeedAdsKS(this.context, this.mExpressContainer);
        mFeedAdsBd = new FeedAdsBd(this.context, this.mExpressContainer);
    }

    //取消重试
    public void cancelRetry() {
        // Retries are cancelled on every helper, because any of them may have a request pending.
        mFeedAdsYlh.cancelRetry();
        mFeedAdsKS.cancelRetry();
        mFeedAdsBd.cancelRetry();
    }


    //广告已经被请求过，重新显示
    public void loadAd() {
        // When this check is false the method does nothing at all, neither showing a cached ad nor
        // requesting a new one.
        if (isShowAd.inHistorylist_feedAd(context)) {
            List<NativeExpressADView> mFeedList_YLH = mFeedAdsYlh.getmFeedList_YLH();
            Logger.i(TAG, "外面--mFeedList_YLH大小--" + mFeedList_YLH.size());
            List<KsFeedAd> mFeedList_KS = mFeedAdsKS.getmFeedList_KS();
            Logger.i(TAG, "外面--mFeedList_KS大小--" + mFeedList_KS.size());

            List<ExpressResponse> mFeedList_BD = mFeedAdsBd.getmFeedList_BD();
            Logger.i(TAG, "外面--mFeedList_BD大小--" + mFeedList_BD.size());

            // Only one ad is shown per call. The first non-empty list wins in the order YLH, KS,
            // BD.
            if (mFeedList_YLH != null && !mFeedList_YLH.isEmpty()) {
                Logger.i(TAG, "执行到这1----显示YLH_信息流");
                Logger.i(TAG, "优量汇_信息流 mFeedList.isEmpty()：" + mFeedList_YLH.isEmpty());
                Logger.i(TAG, "优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());

                // The entry is taken out of the list before it is displayed, so each cached ad is
                // used at most once. For example, a list of 2 leaves 1 for the next call, and once
                // it is empty the next call falls through to KS.
                NativeExpressADView nativeExpressADView = mFeedList_YLH.get(0);
                mFeedList_YLH.remove(nativeExpressADView);

                Logger.i(TAG, "onResume_优量汇_信息流 mFeedList大小：" + mFeedList_YLH.size());
                Logger.i(TAG, "onResume_优量汇_信息流 mFeedList_YLH.isEmpty()：" + mFeedList_YLH.isEmpty());
                mFeedAdsYlh.customLoadFeedYLH(context, nativeExpressADView);
            } else if (mFeedList_KS != null && !mFeedList_KS.isEmpty()) {
                Logger.i(TAG, "执行到这2----显示KS_信息流");
                Logger.i(TAG, "onResume_快手_信息流 mFeedList.isEmpty()：" + mFeedList_KS.isEmpty());
                Logger.i(TAG, "onResume_快手_信息流 mFeedList大小：" + mFeedList_KS.size());

                // This takes the same take-and-remove step as the YLH branch, applied to the KS
                // cache.
                KsFeedAd mKsFeedAd = mFeedList_KS.get(0);
                mFeedList_KS.remove(mKsFeedAd);

                Logger.i(TAG, "onResume_快手_信息流 mFeedList大小：" + mFeedList_KS.size());
                Logger.i(TAG, "onResume_快手_信息流 mFeedList_KS.isEmpty()：" + mFeedList_KS.isEmpty());
                mFeedAdsKS.customLoadFeedKS(context, mKsFeedAd);
            } else if (mFeedList_BD != null && !mFeedList_BD.isEmpty()) {
                Logger.i(TAG, "执行到这3----显示BD_信息流");
                Logger.i(TAG, "onResume_百度_信息流 mFeedList.isEmpty()：" + mFeedList_BD.isEmpty());
                Logger.i(TAG, "onResume_百度_信息流 mFeedList大小：" + mFeedList_BD.size());

                // This takes the same take-and-remove step for BD, which is reached only when both
                // the YLH and KS lists are empty.
                ExpressResponse mExpressResponse = mFeedList_BD.get(0);
                mFeedList_BD.remove(mExpressResponse);

                Logger.i(TAG, "onResume_百度_信息流 mFeedList大小：" + mFeedList_BD.size());
                Logger.i(TAG, "onResume_百度_信息流 mFeedList_BD.isEmpty()：" + mFeedList_BD.isEmpty());
                mFeedAdsBd.LoadFeedBd(context, mExpressResponse);
            } else {
                //广告均未被请求过,将保存的值读出，然后根据值，请求对应的广告
                //请求不同广告商的信息流
                int ad_count = XmlChange.changeAny(context, "xml_bridge_xmlchange_ad_Feed_ylh_ks_bd", 2);
                // ad_count comes from a stored counter under its own key. A value outside 0 to 2
                // matches no case below, so no request is made.
                Logger.i(TAG, "执行到这0----按照顺序请求不同广告商的信息流----当前ad_count====" + ad_count);
                //0:优量汇---1:快手---2:百度
                switch (ad_count) {
                    case 0: {
                        // Case 0 does not pick a YLH position directly. It goes through the second
                        // rotation in requestFeedAd_YLH, with isLoad set to true.
                        requestFeedAd_YLH(true);
                        break;
                    }
                    case 1: {
                        //快手_信息流posid
                        String feed1_ks_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_ks_feed_1", "12006000042");
                        // The position id comes from the "xml_bridge" preferences and falls back
                        // to the built-in default when none is stored.
                        Logger.i(TAG, "onResume()->信息流->请求的广告位==feed1_ks_posid=" + feed1_ks_posid);
                        mFeedAdsKS.loadExpressAdKS(feed1_ks_posid,
                                2,
                                0, 5, true, true,
                                mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                        break;
                    }
                    case 2: {
                        //百度_信息流posid
                        String feed3_bd_posid = (String) PrefXML.getPref(context, "xml_bridge", "xml_ad_pos_bd_feed_3_h", "YOUR_BD_FEED_POS_ID");
                        // The BD position id is read the same way, with its own key and default.
                        Logger.i(TAG, "onResume()->信息流->请求的广告位==feed3_bd_posid=" + feed3_bd_posid);
                        mFeedAdsBd.loadExpressAdBD(feed3_bd_posid, 0,
                                5, true,
                                mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                        break;
                    }
                }

            }
        }
    }


    /**
     * Reads a second stored counter, separate from the network counter in loadAd, and uses it to
     * pick one of three YLH position ids. isLoad is passed through unchanged. loadAd always calls
     * this with true.
     */
    public void requestFeedAd_YLH(boolean isLoad) {
        //优量汇信息流广告位轮换
        int ad_count = XmlChange.changeAny(context, "xml_bridge_xmlchange_feed_ad_inlist", 2);
        //0:YLH信息流_第1个---1:YLH信息流_第2个---2:YLH信息流_第3个
        switch (ad_count) {
            case 0: {
                //优量汇_信息流_第1个posid
                String feed1_height_yls_posid = (String) PrefXML.getPref(context, "xml_bridge",
                        "xml_ad_pos_yls_feed_h_1", "YOUR_YLH_FEED_POS_ID_1");
                Logger.i(TAG, "信息流->请求的广告位==feed1_height_yls_posid=" + feed1_height_yls_posid);
                // The ad is requested at full container width with wrap-content height. The three
                // cases differ only in which preference key, and so which position id, they use.
                mFeedAdsYlh.loadExpressAdYlh(feed1_height_yls_posid,
                         2,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0,
                        5,
                        isLoad,
                        mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                Logger.i(TAG, "信息流-第1个广告位");
                break;
            }
            case 1: {
                //优量汇_信息流_第2个posid
                String feed2_height_yls_posid = (String) PrefXML.getPref(context, "xml_bridge",
                        "xml_ad_pos_yls_feed_h_2", "YOUR_YLH_FEED_POS_ID_2");
                Logger.i(TAG, "信息流->请求的广告位==feed2_height_yls_posid=" + feed2_height_yls_posid);
                mFeedAdsYlh.loadExpressAdYlh(feed2_height_yls_posid,
                         2,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0,
                        5,
                        isLoad,
                        mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                Logger.i(TAG, "信息流-第2个广告位");
                break;
            }
            // Each position id comes from "xml_bridge" with a built-in default, just as in the two
            // cases above.
            case 2: {
                //优量汇_信息流_第3个posid
                String feed3_height_yls_posid = (String) PrefXML.getPref(context, "xml_bridge",
                        "xml_ad_pos_yls_feed_h_3", "YOUR_YLH_FEED_POS_ID_3");
                Logger.i(TAG, "信息流->请求的广告位==feed3_height_yls_posid=" + feed3_height_yls_posid);
                mFeedAdsYlh.loadExpressAdYlh(feed3_height_yls_posid,
                         2,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0,
                        5,
                        isLoad,
                        mFeedAdsYlh, mFeedAdsKS, mFeedAdsBd);
                // As in loadAd, a counter value outside 0 to 2 matches no case, and no YLH request
                // is made.
                Logger.i(TAG, "信息流-第3个广告位");
                break;
            }
        }
    }
}
