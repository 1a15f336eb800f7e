/*
 * Loads and shows a single banner ad from the com.qq.e SDK inside a container the caller supplies.
 * loadBannerAd_Ylh asks getBanner for a fresh view and then starts the fetch with loadAD.
 * getBanner destroys any banner held in the shared static field and builds a new one. Its listener
 * shows or hides the container. The view is added to the container with the size from
 * getUnifiedBannerLayoutParams, and the refresh and feedback listeners are set. Because the view
 * lives in one static field, each load replaces the banner from the previous call.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.quaretec.mobilesignal.tools.Logger;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * @desc banner广告类
 */
public class AdBannerYlh {

    private static final String TAG = "AdBannerYlh";

    /**
     * The one banner this class currently owns; each getBanner call replaces it, and the listener
     * reads it to log bid data after a fill.
     */
    private static UnifiedBannerView mBannerView;

    /**
     * mContext must be an Activity, because getBanner and the layout helper cast it; any other
     * Context throws ClassCastException before a request is made.
     */
    public static void loadBannerAd_Ylh(final Context mContext, final ViewGroup mBannerContainerYlh, String ylhId) {
        UnifiedBannerView bv = getBanner(mContext, mBannerContainerYlh, ylhId);
        bv.loadAD();
    }

    /**
     * Returns the new banner already attached to the container; loadAD is not called here, so the
     * caller must start the request itself.
     */
    protected static UnifiedBannerView getBanner(Context mContext, ViewGroup mBannerContainerYlh, String ylhId) {
        // Destroying the old banner first keeps only one live view and releases it before the
        // container's children are replaced.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        if (mBannerView == null) {
            //创建UnifiedBannerView并添加到container中，之后通过loadAD()发起拉取广告
            mBannerView = new UnifiedBannerView((Activity) mContext, ylhId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError e) {
                    String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                            e.getErrorCode(), e.getErrorMsg());
                    // A failed fill collapses the container with GONE so it takes no layout space.
                    mBannerContainerYlh.setVisibility(View.GONE);
                    Logger.i(TAG, "onReward()-ylh-Banner广告-广告加载或展示过程中出错---" + (msg));
                }

                @Override
                public void onADReceive() {
                    // Only a received ad makes the container visible, undoing a GONE left by an
                    // earlier failure.
                    mBannerContainerYlh.setVisibility(View.VISIBLE);
                    if (mBannerView != null) {
                        Logger.i(TAG, "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: "
                                + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
                        // When the flag is off, no download confirm listener is set on the banner
                        // here.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            mBannerView.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int scenes, String param, DownloadConfirmCallBack callBack) {
                                    Logger.i(TAG, "scenes:" + scenes + " info url:" + param);
                                    DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(activity, 0, param, callBack);
                                    // If bit 0x100 of scenes is set, the dialog gets the install
                                    // tip and the log shows scenes with that bit cleared; for
                                    // example 0x101 logs 1.
                                    if ((scenes & 0x100) != 0) {
                                        dialog.setInstallTip();
                                        Logger.i(TAG, "real scenes:" + (scenes & ~0x100));
                                    }
                                    dialog.show();
                                }
                            });
                        }
                        // Bidding is reported only from this callback, so a banner that never
                        // receives an ad reports nothing.
                        reportBiddingResult(mBannerView);
                    }
                }

                @Override
                public void onADExposure() {
                    Logger.i(TAG, "onReward()-ylh-Banner广告曝光时回调");
                }

                @Override
                public void onADClosed() {
                    Logger.i(TAG, "onReward()-ylh-Banner广告关闭时回调");
                }

                @Override
                public void onADClicked() {
                    Logger.i(TAG, "onReward()-ylh-Banner广告-广告点击");
                }

                @Override
                public void onADLeftApplication() {
                    Logger.i(TAG, "onReward()-ylh-Banner广告点击离开应用时回调");
                }
            });

            //移除容器中的旧视图，并添加广告视图
            mBannerContainerYlh.removeAllViews();
            mBannerContainerYlh.addView(mBannerView, getUnifiedBannerLayoutParams(mContext));
        } else {
            //设置布局参数
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams(mContext));
        }
        //设置刷新间隔
        mBannerView.setRefresh(30);
        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Logger.i(TAG, "onComplainSuccess");
            }
        });
        return mBannerView;
    }

    /**
     * Hands the banner to the shared win/loss reporter before any fixed bid ECPM is applied.
     */
    private static void reportBiddingResult(UnifiedBannerView adBanner) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(adBanner);
        // 竞胜方需要传对应Feeds广告的ecpm给amdroidsdk，当需要用户传的ecpm为0时，可以设置为300(仅竞胜方需要设置)
        if (DemoUtil.isNeedSetBidECPM()) {
            adBanner.setBidECPM(300);
        }

    }

    /**
     * Width is the display's current width in pixels, and height is that width divided by 6.4 and
     * rounded; a 1080-pixel-wide screen gives 1080 x 169 (168.75 rounded).
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Context mContext) {
        Point screenSize = new Point();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(screenSize);

        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }


    /**
     * Exposes the shared banner so callers can inspect or destroy it; setting it to null makes the
     * next getBanner skip the destroy step.
     */
    public static UnifiedBannerView getmBannerView() {
        return mBannerView;
    }

    public static void setmBannerView(UnifiedBannerView mBannerView) {
        AdBannerYlh.mBannerView = mBannerView;
    }
}
