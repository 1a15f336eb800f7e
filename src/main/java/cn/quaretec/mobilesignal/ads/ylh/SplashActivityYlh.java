/*
 * Shows one qq.e splash ad above the launching page, then finishes. onCreate reads the position id
 * from preferences and calls fetchAndShowIn on the container. onResume posts an 11-second close
 * timer, which onADPresent cancels once the ad appears. Dismissal, no-ad and the timer all go
 * through closeThis, which waits while paused and closes on the next onResume. Exposure, click and
 * no-ad are tracked at most once each.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.ConstAds;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告位--优量汇
 *
 * 本类作用：
 * 1--首次取得服务器广告设置后（PhpAds），在MainActivity之上显示一次开屏广告
 * 2--如果广告未开始显示，到达时间范围（CLOSE_DELAY）自动关闭
 * 3--广告点击、曝光、无广告各埋点一次
 * 4--广告结束、跳过或无广告时直接关闭本页面，回到启动它的MainActivity
 *
 **/
public class SplashActivityYlh extends AppCompatActivity {

    private static final String TAG = "SplashActivityYlh";

    /* 常量：广告关闭开始的延时时间--毫秒 */
    private static final int CLOSE_DELAY = 11000;

    /* 变量：onResume返回时是否需要关闭的标记 */
    private boolean mNeedClose;

    /* 变量：activity是否为暂停 */
    private boolean mIsPaused;

    /* 变量：主消息处理器 */
    private Handler mHandler;

    /* 变量：处理后的广告关闭 */
    private Runnable mCloseRunnable;

    /*设置 单次事件 标签*/
    private boolean ifmark_etrack_exposure;
    /**
     * These flags start false with each Activity instance and are never reset, so each event is
     * tracked at most once per splash page.
     */
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ylh);

        // A Handler built with no looper binds to the thread running onCreate, the main thread, so
        // closeThis runs on the UI thread.
        mHandler = new Handler();
        mCloseRunnable = new Runnable() {
            @Override
            public void run() {
                closeThis();
            }
        };

        //开屏广告的容器
        ViewGroup container = findViewById(R.id.splash_ad_container);

        //广告位ID
        String posId = (String) PrefXML.getPref(this, "xml_bridge", "xml_ad_pos_yls_splash_1",
                ConstAds.SPLASH_GROUP_POS_ID_YLH_AdBase);
        Logger.i(TAG, "开屏广告位---" + posId);

        SplashAD splashAD = new SplashAD(this, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Logger.i(TAG, "优量汇-开屏广告-关闭-onADDismissed");
                closeThis();
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.i(TAG, "优量汇-开屏广告-无广告-onNoAD " + error.getErrorCode() + " " + error.getErrorMsg());
                /*埋点-无广告*/
                if (!ifmark_etrack_noad) {
                    AdTrackManager.trackNoAd(0, 0, error.getErrorCode(), ConstAds.Ad_type_splash_ylh);
                    ifmark_etrack_noad = true;
                }
                closeThis();
            }

            @Override
            public void onADPresent() {
                // Cancelling here means the timeout only fires for an ad that has not yet
                // presented by the time it elapses.
                Logger.i(TAG, "优量汇-开屏广告-展示-onADPresent");
                //移除广告关闭的消息
                mHandler.removeCallbacks(mCloseRunnable);
            }

            @Override
            public void onADClicked() {
                Logger.i(TAG, "优量汇-开屏广告-点击-onADClicked");
                /*埋点-点击*/
                if (!ifmark_etrack_click) {
                    AdTrackManager.trackAdClick(0, 0, ConstAds.Ad_type_splash_ylh);
                    ifmark_etrack_click = true;
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Logger.i(TAG, "优量汇-开屏广告-倒计时-onADTick " + millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                Logger.i(TAG, "优量汇-开屏广告-曝光-onADExposure");
                /*埋点-曝光*/
                if (!ifmark_etrack_exposure) {
                    AdTrackManager.trackAdShown(0, 0, ConstAds.Ad_type_splash_ylh);
                    ifmark_etrack_exposure = true;
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Logger.i(TAG, "优量汇-开屏广告-加载成功-onADLoaded");
            }
        }, 0);
        splashAD.fetchAndShowIn(container);
    }

    /**
     * 关闭本页面；暂停状态下只做标记，等onResume时再关闭
     */
    private void closeThis() {
        // While paused the close is only recorded; onResume replays it, so a dismissal that
        // arrives in the background still closes the page on return.
        if (mIsPaused) {
            mNeedClose = true;
            return;
        }
        // Dismissal, no-ad and timeout can each reach closeThis; the isFinishing check keeps
        // finish from being called again.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        // A deferred close is handled before the timer is re-posted; the timer is posted on every
        // resume, so after a pause the 11-second close restarts even if the ad had already
        // presented.
        if (mNeedClose) {
            closeThis();
        }
        mHandler.postDelayed(mCloseRunnable, CLOSE_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
        // Cancelled on pause so the timer cannot close the page in the background; onResume posts
        // it again with the full delay.
        mHandler.removeCallbacks(mCloseRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending runnable means closeThis never runs after destruction.
        mHandler.removeCallbacks(mCloseRunnable);
    }
}
