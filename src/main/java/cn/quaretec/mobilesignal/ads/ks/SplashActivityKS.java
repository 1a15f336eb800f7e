/*
 * Shows one splash ad loaded through KsAdSDK for a position ID taken from the launching intent,
 * then leaves once the ad ends, is skipped or fails, or once it has not started showing within
 * CLOSE_DELAY. onCreate reads the intent and starts the load. The load listener passes the ad to
 * addView, whose view reports back through mInteractionListener. Every exit runs through
 * gotoMainActivity or closeThis, which open MainActivity only when from_type differs from
 * FROM_TYPE_APPLICATION and then finish. onPause and onResume keep mIsPaused and the close timer
 * in step, so an exit requested while paused waits until the next onResume.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.tools.Logger;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * 开屏广告位--快手
 *
 * 本类作用：
 * 1--显示开屏广告
 * 2--如果广告未开始显示，到达时间范围（CLOSE_DELAY）自动关闭
 * 3--广告点击、曝光、显示失败各埋点一次
 * 4--广告结束、跳过或出错时，根据启动类型决定是进入MainActivity页面，还是直接关闭本页面
 *
 **/
public class SplashActivityKS extends AppCompatActivity {

    private static final String TAG = "SplashActivityKS";

    /* 常量：广告关闭开始的延时时间--毫秒 */
    private static final int CLOSE_DELAY = 11000;

    /* 常量：停留的时间 */
    private static final int TIME_STAY = 2000;

    /* 变量：onResume返回时是否需要跳转的标记 */
    private boolean mGotoMainActivity;

    /* 变量：主消息处理器 */
    private Handler mHandler;

    /* 变量：处理后的广告关闭 */
    private Runnable mCloseRunnable;

    /* 组件：开屏广告容器布局 */
    private ViewGroup mSplashAdContainer;

    /* 变量：广告位的ID*/
    private String POS_ID;

    /* 变量：query获取的intent类型 */
    private int from_type;

    /**
     * 变量：query获取的intent类型--开机启动的应用类型标记
     */
    public static final int FROM_TYPE_APPLICATION = 1;

    /*设置 单次事件 标签*/
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;
    private boolean ifmark_etrack_click;
    //上下文
    private Context mContext;
    //设置activity是否为暂停
    private boolean mIsPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 获取上下文对象 */
        mContext = this;

        /* 加载Layout布局 */
        setContentView(R.layout.splash_ks);

        /* 初始化mHandler */
        mHandler = new Handler();

        /* 设置mCloseRunnable的处理 */
        mCloseRunnable = new Runnable() {
            @Override
            public void run() {
                // Timeout path. closeThis does not check mIsPaused, but onPause removes this
                // runnable, so it only runs while the activity is resumed.
                closeThis();
            }
        };

        //找到开屏广告的容器
        mSplashAdContainer = this.findViewById(R.id.splash_ad_container);

        //声明一个intent
        Intent intent = getIntent();

        //获取广告标识
        POS_ID=intent.getStringExtra("KEY_AD_SPLASH_POS_ID");

        //判断ID是否为空
        if (POS_ID==null) {
            //为了防止POS_ID为空 设置为默认值
            POS_ID = "12006000001";
        }

        /* 获取辅助数据-启动本广告页面的intent类型,用户接收此界面被调用的目的 */
        from_type = intent.getIntExtra("KEY_AD_SPLASH_FROM", 0);

        Logger.i(TAG,"开屏广告位---"+POS_ID);
        // 请求快手开屏广告 参数：开屏广告位
        requestSplashScreenAd(POS_ID);
    }

    //	监听快手广告点击和关闭广告
    private final KsSplashScreenAd.SplashScreenAdInteractionListener mInteractionListener =
            new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Logger.i(TAG,"快手-开屏广告-点击-onAdClicked");

                    /*埋点-点击*/
                    if (!ifmark_etrack_click) {
                        // The flag keeps repeated click callbacks from tracking more than once per
                        // activity instance.
                        AdTrackManager.trackAdClick(0, 0, 209);
                        ifmark_etrack_click = true;
                    }
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    Logger.i(TAG,"快手-开屏广告-显示错误-onAdShowError"+code+" extra "+extra);

                    /*埋点-显示失败*/
                    if (!ifmark_etrack_showfail) {
                        // The SDK error code is passed to tracking; the flag limits this to one
                        // report even if the SDK reports several show errors.
                        AdTrackManager.trackAdShowFail(0, 0, code, 209);
                        ifmark_etrack_showfail = true;
                    }

                    //显示错误时 直接调用跳转
                    gotoMainActivity();
                }

                @Override
                public void onAdShowEnd() {
                    Logger.i(TAG,"快手-开屏广告-显示结束-onAdShowEnd");
                    // A normal end of the ad takes the same exit as a skip or an error.
                    gotoMainActivity();

                }

                @Override
                public void onAdShowStart() {
                    // Cancelling the pending close here stops the timeout from cutting off an ad
                    // that has already begun to display.
                    Logger.i(TAG,"快手-开屏广告-显示开始-onAdShowStart");
                    //移除广告关闭的消息
                    mHandler.removeCallbacks(mCloseRunnable);

                    /*埋点-曝光*/
                    if (!ifmark_etrack_exposure) {
                        // onResume also reads this flag: once it is set, coming back from the
                        // background no longer re-arms the close timer.
                        AdTrackManager.trackAdShown(0, 0, 209);
                        ifmark_etrack_exposure = true;
                    }

                }

                @Override
                public void onSkippedAd() {
                    Logger.i(TAG,"快手-开屏广告-用户跳过开屏广告-onSkippedAd");
                    gotoMainActivity();
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    Logger.i(TAG,"快手-开屏广告-显示下载合规弹窗-onDownloadTipsDialogShow");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    Logger.i(TAG,"快手-开屏广告-关闭下载合规弹窗-onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                    Logger.i(TAG,"快手-开屏广告-取消下载合规弹窗-onDownloadTipsDialogCancel");
                }
            };

    /**
     * Requests splash screen ad from SDK.
     *
     * 1：广告位的展示场景
     * 2：ks广告请求，返回的广告加入容器
     */
    public void requestSplashScreenAd(String posid) {
        //1：广告位的展示场景
        long KS_SCENE_ID_SPLASH=Long.parseLong(posid); // KS_SCENE_ID_SPLASH
        // posid must be a decimal number within long range; otherwise Long.parseLong throws
        // NumberFormatException and onCreate fails.
        KsScene scene = new KsScene.Builder(KS_SCENE_ID_SPLASH).build();

        //2：requestSplashScreenAd ---begin---
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                /*开屏错误后直接跳转*/
                Logger.i(TAG,"快手-开屏广告-请求失败-loadSplashScreenAd_onError"+i+s);

                // A load failure exits at once, without a show-fail tracking call, because no ad
                // view was ever created.
                gotoMainActivity();
            }

            @Override
            public void onRequestResult(int i) {
                // Only logged; the ad itself arrives through onSplashScreenAdLoad.
                Logger.i(TAG,"快手-开屏广告-填充-onRequestResult"+i);
            }
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                Logger.i(TAG,"快手-开屏广告-开始数据返回成功-onSplashScreenAdLoad");
                addView(ad);
            }
        });
        //2：requestSplashScreenAd ---end---
    }

    private void addView(KsSplashScreenAd ad) {
        // getView binds mInteractionListener to the ad, so all later show, click and skip events
        // come through that listener; a null view is treated as a failed show.
        View view = ad.getView(mContext, mInteractionListener);
        if (null == view) {
            /*开屏错误就跳转app*/
            gotoMainActivity();
        } else {
            // Clearing the container first leaves exactly one ad view in it if the load callback
            // delivers an ad more than once.
            ViewGroup splashAdContainer = findViewById(R.id.splash_ad_container);

            // 防止添加重复的view
            splashAdContainer.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            splashAdContainer.addView(view);
        }
    }

    /**
     * Unlike gotoMainActivity, this keeps the default transition animation. The try block lets
     * finish still run if startActivity throws.
     */
    private void closeThis() {
        try{
            /* 如果本页面是启动的起始页面则需要 判断页面跳转，否则直接退出页面 */
            if (from_type != FROM_TYPE_APPLICATION) {
                //过渡到Mainactivity
                startActivity(new Intent(SplashActivityKS.this, MainActivity.class));
            }
        }catch (Exception e){

        }
        Logger.i(TAG,"closeThis()执行了  isFinishing()==="+(!isFinishing()));
        // This guard stops finish from being called a second time when another exit path has
        // already started finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        /* activity 设置是否为暂停状态 */
        super.onPause();
        // mIsPaused makes gotoMainActivity defer navigation instead of starting an activity from
        // the background.
        mIsPaused = true;
        // Dropping the timer here means the timeout never fires while paused; onResume posts a
        // fresh one.
        mHandler.removeCallbacks(mCloseRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        // This carries out an exit that an ad callback requested while the activity was paused.
        if (mGotoMainActivity) {
            gotoMainActivity();
        }
        // Example: if the app goes to the background 5000 ms after resuming and before the ad
        // shows, onPause drops the timer, and on return a new 11000 ms countdown starts from that
        // resume.
        if (!ifmark_etrack_exposure) {
            mHandler.postDelayed(mCloseRunnable, CLOSE_DELAY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This keeps the close runnable from calling closeThis on an activity that has already
        // been destroyed.
        mHandler.removeCallbacks(mCloseRunnable);
    }

    /**
     * 关闭本activity
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 跳转至MainActivity（非开机启动类型时）并关闭本页面；
     * 暂停状态下只做标记，等onResume时再执行
     */
    private void gotoMainActivity() {

        /* activity是否为暂停 */
        if (mIsPaused) {
            // Only the flag is recorded here; onResume checks it and calls this method again once
            // the activity is visible.
            mGotoMainActivity = true;
        } else {
            /* 如果本页面是启动的起始页面则需要 判断页面跳转，否则直接退出页面 */
            if (from_type != FROM_TYPE_APPLICATION) {
                //过渡到Mainactivity
                startActivity(new Intent(SplashActivityKS.this, MainActivity.class));
                //去掉跳转动画
                overridePendingTransition(0, 0);
            }
            // The same finish guard as in closeThis, so racing callbacks finish the activity only
            // once.
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
