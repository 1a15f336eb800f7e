/*
 * Shows a full-screen Baidu splash ad and then either just finishes or hands off to MainActivity
 * through the SDK's finishAndJump, depending on the caller-type extra. onCreate reads the
 * placement and caller type from the intent and starts the load, after which SDK callbacks drive
 * bidding, one-time tracking and exit. The lifecycle methods and the callbacks share
 * canJumpImmediately so that exit happens only while the page is in the foreground; a dismissal
 * that arrives while paused is carried out on the next onResume. A delayed close posted in
 * onResume ends the page unless onAdPresent cancels it first.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.tools.Logger;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import java.util.HashMap;

/**
 * 百度开屏广告
 */
public class SplashActivityBD extends Activity {
    private static final String TAG = "SplashActivityBD";
    /**
     * 开屏广告加载类
     */
    private SplashAd splashAd;
    /**
     * 是否暂停
     */
    private boolean canJumpImmediately = false;
    /**
     * Main-thread handler that runs mCloseRunnable; onAdPresent and onDestroy remove it.
     */
    private Handler mHandler;
    private Runnable mCloseRunnable;
    /**
     * In milliseconds, so the page closes itself 11 seconds after a resume if no ad has been
     * presented.
     */
    private static final int CLOSE_DELAY = 11000;//关闭页面的倒计时

    /**
     * Each of these flags keeps its tracking event to one report per activity instance, however
     * often the SDK repeats the callback.
     */
    private boolean ifmark_etrack_click =false;//结算
    private boolean ifmark_etrack_exposure =false;//结算
    private boolean ifmark_etrack_showfail =false;//结算
    private boolean ifmark_etrack_noad =false;//结算
    /**
     * 要拉取广告的广告位ID
     */
    private String POS_ID;
    /**
     * Read from the intent, defaulting to 0; only FROM_TYPE_APPLICATION makes every exit path
     * plain finish() instead of launching MainActivity.
     */
    private int from_type;
    public static final int FROM_TYPE_APPLICATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //透明状态栏
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // The window flags and requestWindowFeature are set before super.onCreate and
        // setContentView, because window features must be requested before any content is added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_bd);

        // The runnable is built here but only posted from onResume, so the countdown starts once
        // the page is visible.
        mHandler = new Handler();
        mCloseRunnable = new Runnable() {
            @Override
            public void run() {
                closeThis();
            }
        };

        Logger.i(TAG, "广告SDK的版本号为：" + AdSettings.getSDKVersion());

        Intent intent = getIntent();
        POS_ID = intent.getStringExtra("KEY_AD_SPLASH_POS_ID");
        // A missing extra falls back to the built-in placement ID, so fetchSplashAD always
        // receives a non-null ID.
        if (POS_ID ==null){
            POS_ID="9160661";//默认广告位
        }
        from_type = intent.getIntExtra("KEY_AD_SPLASH_FROM", 0);

        Logger.i(TAG, "开屏广告位---" + POS_ID);
        fetchSplashAD(POS_ID);
    }

    //client bidding
    private void clientBidding() { //请求返回后，用adn自己的竞价机制做出竞价
        // Called from onADLoaded; returns without reporting if no ad object exists.
        if (splashAd == null) {
            return;
        }
        Logger.i(TAG, "ecpm=" + splashAd.getECPMLevel()); //获取广告出价
        int otherBid = 200;
        boolean win;
        // The ad's eCPM level comes back as text. For example, "350" parses above the fixed rival
        // bid of 200 and wins, while "150" or any non-numeric text counts as a loss.
        try {
            win = Integer.parseInt(splashAd.getECPMLevel()) > otherBid;
        } catch (NumberFormatException e) {
            win = false;
        }
        if (win) {
            // On a win the SDK is told the rival price, 200 sent as text.
            splashAd.biddingSuccess(otherBid + "");
        } else {
            // On a loss the rival price and its adn value are reported together with the reason
            // code through biddingFail.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ecpm", otherBid);
            map.put("adn", 1); //adn 枚举值
            splashAd.biddingFail("203", map);
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param adPlaceId 广告位id
     */
    private void fetchSplashAD(final String adPlaceId) {

        ViewGroup container = (ViewGroup) this.findViewById(R.id.splash_ad_container);

        // Every callback that ends the ad calls jump() or jumpWhenCanClick(), which act only while
        // canJumpImmediately is set.
        SplashInteractionListener listener = new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                Logger.i(TAG, "onAdDismissed");
                Logger.i(TAG, "百度-开屏广告-广告关闭-onAdDismissed");
                jumpWhenCanClick();
            }

            @Override
            public void onAdPresent() {
                Logger.i(TAG, "百度-开屏广告-广告成功展示-onAdPresent");
                //成功后，销毁延迟任务
                mHandler.removeCallbacks(mCloseRunnable);
                if (ifmark_etrack_exposure==false){
                    //埋点，广告展现
                    AdTrackManager.trackAdShown(0,0,309);
                    ifmark_etrack_exposure=true;
                }

            }

            @Override
            public void onAdClick() {
                Logger.i(TAG, "百度-开屏广告-点击-onAdClick");
                if (ifmark_etrack_click ==false){
                    //埋点，广告点击
                    AdTrackManager.trackAdClick(0,0,309);
                    ifmark_etrack_click =true;
                }
            }

            @Override
            public void onLpClosed() {
                Logger.i(TAG, "百度-开屏广告-广告落地页关闭-onLpClosed");
                // Returning from the landing page exits through jump().
                jump();
            }

            @Override
            public void onAdFailed(String arg0) {
                Logger.i(TAG, "" + arg0);
                Logger.i(TAG, "百度-开屏广告-广告加载失败-onAdFailed"  + arg0);
                if (ifmark_etrack_showfail ==false){
                    //埋点，广告展现失败
                    AdTrackManager.trackAdShowFail(0,0,0,309);
                    ifmark_etrack_showfail =true;
                }
                // If this arrives before the first onResume, canJumpImmediately is still false and
                // jump() does nothing, so the delayed close posted in onResume ends the page after
                // 11 seconds.
                jump();
            }

            @Override
            public void onADLoaded() {
                Logger.i(TAG, "百度-开屏广告-广告请求成功-onADLoaded");
                // The close timer stays armed after bidding, so a loaded ad that never presents
                // still leads to closeThis.
                clientBidding();
                //竞价成功后，不销毁倒计时
            }

            @Override
            public void onAdCacheSuccess() {
                Logger.i(TAG, "百度-开屏广告-广告物料缓存成功-onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                Logger.i(TAG, "百度-开屏广告-广告物料缓存失-onAdCacheFailed");
                jump();
            }
        };

        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Request extras and size are passed to the SDK as given; the size is 1080 by 1920.
        builder.addExtra("timeout", "4200");
        builder.addExtra("displayDownloadInfo", "true"); // 显示下载信息浮层
        builder.addExtra("use_dialog_frame", "true"); // 下载确认弹窗使用 dialog框体
        builder.setWidth(1080);
        builder.setHeight(1920);
        splashAd = new SplashAd(this, adPlaceId, builder.build(), listener);

        splashAd.setDownloadDialogListener(new SplashAd.SplashAdDownloadDialogListener() {

            @Override
            public void adDownloadWindowShow() {
                Logger.i(TAG, "百度-开屏广告-下载弹窗展示回调adDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                Logger.i(TAG, "百度-开屏广告-下载弹窗关闭回调adDownloadWindowClose");
            }

            @Override
            public void onADPrivacyLpShow() {
                Logger.i(TAG, "百度-开屏广告-下载广告 隐私声明点击回调onADPrivacyLpShow");
            }

            @Override
            public void onADPrivacyLpClose() {
                Logger.i(TAG, "百度-开屏广告-下载广告 隐私声明关闭回调onADPrivacyLpClose");
            }

            @Override
            public void onADPermissionShow() {
                Logger.i(TAG, "百度-开屏广告-下载广告 权限弹窗展示回调onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Logger.i(TAG, "百度-开屏广告-下载广告 权限弹窗关闭回调onADPermissionClose");
            }

        });

        // Loading is asynchronous; every outcome arrives through the listener built above.
        splashAd.loadAndShow(container);

    }


    /**
     * 用户在三方广告点击回来后来调用
     */
    private void jumpWhenCanClick() {

        // A first call while the flag is false only sets it, so the exit waits for the next call;
        // onResume makes that call when the flag is already set.
        if (canJumpImmediately) {
            if (splashAd != null) {
                if (from_type == FROM_TYPE_APPLICATION) {
                    finish();
                } else {
                    Intent mainIntent = new Intent(this, MainActivity.class);

                    splashAd.finishAndJump(mainIntent, new SplashAd.OnFinishListener() {
                        @Override
                        public void onFinishActivity() {
                            Logger.i(TAG, "onFinishActivity");
                            finish();
                        }
                    });
                }


                // destroy runs on both branches here, after finish() or after finishAndJump has
                // been started.
                splashAd.destroy();
            }
        } else {
            canJumpImmediately = true;
        }
    }

    private void closeThis(){
        // The logged value is true while the activity is not finishing.
        Logger.i(TAG, "closeThis()执行了  isFinishing()==="+ (isFinishing()==false));

        // Without an ad object the page simply finishes; with one and a non-application caller,
        // the SDK performs the hand-off to MainActivity.
        if (splashAd != null) {
            if (from_type == FROM_TYPE_APPLICATION) {
                if (!isFinishing()){
                    finish();
                }
            } else {
                Intent mainIntent = new Intent(this, MainActivity.class);

                splashAd.finishAndJump(mainIntent, new SplashAd.OnFinishListener() {
                    @Override
                    public void onFinishActivity() {
                        Logger.i(TAG, "onFinishActivity");
                        if (!isFinishing()){
                            finish();
                        }
                    }
                });
                splashAd.destroy();
            }
        }else {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag while paused turns any exit request that arrives in the background
        // into a deferral.
        canJumpImmediately = false;
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为三方时，有可能载入时间过长
     * 导致开屏广告已经结束了欢迎页还没有曝光进而无法正常曝光统计,所以设置一个变量来控制
     */
    private void jump() {

        // Both conditions must hold: foreground state and a live ad object. Otherwise the call is
        // a no-op and the close timer or a later callback ends the page.
        if (canJumpImmediately && splashAd != null) {
            if (from_type == FROM_TYPE_APPLICATION) {
                if (!isFinishing()) {
                    finish();
                }

            } else {
                Intent mainIntent = new Intent(this, MainActivity.class);

                splashAd.finishAndJump(mainIntent, new SplashAd.OnFinishListener() {
                    @Override
                    public void onFinishActivity() {
                        Logger.i(TAG, "onFinishActivity");
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
                splashAd.destroy();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is true here only if a dismissal came in while paused, because onPause clears
        // it; that pending exit is carried out now.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;

        // Each resume posts another close; removeCallbacks in onAdPresent and onDestroy clears
        // every pending copy at once.
        mHandler.postDelayed(mCloseRunnable,CLOSE_DELAY);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending close so it cannot run on a destroyed activity.
        mHandler.removeCallbacks(mCloseRunnable);

        if (splashAd != null) {
            // Setting the field to null makes later ad-based paths see no ad and fall back to
            // plain finish().
            splashAd.destroy();
            splashAd = null;
        }

        if (!isFinishing()){
            finish();
        }
    }
}
