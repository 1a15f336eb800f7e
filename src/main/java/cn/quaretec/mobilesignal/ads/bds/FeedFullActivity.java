/*
 * Shows a full-screen portrait video ad from the Baidu mobile ads SDK. onCreate hides the system
 * bars, puts a FeedPortraitVideoView into the container, reads the ad placement id from the intent
 * and calls showFeedVideoAd, which requests a portrait video ad sized to the display. When ads
 * arrive, the first response is bound to the player on the UI thread, playback starts, and a shake
 * or slide creative view is laid centered over the player. The player is paused and resumed by the
 * activity lifecycle and by the SDK's download window, and stopped on destroy.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import java.util.List;

/**
 * 百度全屏信息流.
 */
public class FeedFullActivity extends Activity {
  private static final String TAG = "FeedFullActivity";

  private FeedPortraitVideoView mFeedVideoView_BD; //信息流视频容器
  /**
   * First response of the latest load; the dismiss listeners in getCreativeView also read it for
   * logging.
   */
  private NativeResponse mNativeAd; //信息流广告接口
  private RelativeLayout mExpressContainer; //信息流布局容器
  /**
   * Overlay creative currently in mExpressContainer, kept so a later load can remove it before
   * adding a new one.
   */
  private View mCreativeView;
  private String POS_ID;
  /**
   * Set to this activity in onCreate before showFeedVideoAd runs, since that method and the toasts
   * use it.
   */
  private Context context;
  private int from_type;


    @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedfull_bd);
    // Goes full screen before the ad view is built; see hideSystemUI.
    hideSystemUI();
    context= FeedFullActivity.this;
    mExpressContainer = findViewById(R.id.mExpressContainer);
    //添加信息流播放样式
    mFeedVideoView_BD = new FeedPortraitVideoView(this);
    mFeedVideoView_BD.setUseDownloadFrame(true);
    mFeedVideoView_BD.setShowProgress(true);
    // Opaque black in ARGB, behind a white bar one dp high.
    mFeedVideoView_BD.setProgressBackgroundColor(0xFF000000);
    mFeedVideoView_BD.setProgressBarColor(Color.WHITE);
    mFeedVideoView_BD.setProgressHeightInDp(1);
    // Clears the container so the player is its first child and any creative added later is drawn
    // on top of it.
    mExpressContainer.removeAllViews();
    mExpressContainer.addView(mFeedVideoView_BD);
    //监听播放行为
    mFeedVideoView_BD.setFeedPortraitListener(new IFeedPortraitListener() {
      @Override
      public void playCompletion() {
        Logger.i(TAG, "playCompletion==");
      }

      @Override
      public void playError() {
        Logger.i(TAG, "playError==");
      }

      @Override
      public void pauseBtnClick() {
        Logger.i(TAG, "pauseBtnClick");
      }

      @Override
      public void playRenderingStart() {
        Logger.i(TAG, "playRenderingStart==");
      }

      @Override
      public void playPause() {
        Logger.i(TAG, "playPause==");
      }

      @Override
      public void playResume() {
        Logger.i(TAG, "playResume==");
      }
    });
      // When the extra is missing, a fixed id string is used, so a request is always made.
      POS_ID = getIntent().getStringExtra("KEY_AD_FEED_FULL_BD_POS_ID");
      if(POS_ID==null){
       POS_ID = "YOUR_BAIDU_FEED_POS_ID";
      }
      int xLayout=0;
      int yLayout=0;
    showFeedVideoAd(POS_ID,xLayout,yLayout);
  }

    private void showFeedVideoAd(String AdPosId,int xLayout,int yLayout) {
        // The request asks for the whole default display in pixels, e.g. a 1080 by 2340 screen
        // gives setWidth(1080) and setHeight(2340).
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //声明请求数据对象 RequestParameters
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight(height)
                .downloadAppConfirmPolicy(1)
                .build();

        //原生信息流接口 BaiduNativeManager, 用于广告位拉取广告。
        final BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(FeedFullActivity.this, AdPosId); //原生

     /*
         调用类BaiduNativeManager 实现后续逻辑
         */
        BaiduNativeManager.PortraitVideoAdListener mNativeVideoListener = new BaiduNativeManager.PortraitVideoAdListener() {
            //信息流视频广告接口监听.
            @Override
            public void onAdClick() {
                //视频发生点击.
                Logger.i(TAG, "onAdClick：");
                Toast.makeText(context, "视频发生点击", Toast.LENGTH_SHORT).show();
            }

            // On a null or empty list nothing happens: no view changes and no toast. Only the
            // first response is used.
            @Override
            public void onNativeLoad(List<NativeResponse> arg0) {//广告拉取完毕后，收到获得广告的回调，获取广告内容信息NativeResponse，可用于UI渲染
                Logger.i(TAG, "onADLoaded：");
                if (arg0 != null && arg0.size() > 0) {
                    mNativeAd = arg0.get(0);
                    // Android views may only be changed on the UI thread, so all binding and view
                    // work below is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mFeedVideoView_BD != null) {
                                // Pauses the player while the SDK's download window is shown and
                                // resumes it when the window closes.
                                mNativeAd.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
                                    @Override
                                    public void adDownloadWindowShow() {
                                        Logger.i(TAG, "adDownloadWindowShow: ");
                                        mFeedVideoView_BD.pause();
                                    }

                                    @Override
                                    public void adDownloadWindowClose() {
                                        Logger.i(TAG, "adDownloadWindowClose: ");
                                        mFeedVideoView_BD.resume();
                                    }

                                    @Override
                                    public void onADPrivacyClick() {
                                        Logger.i(TAG, "onADPrivacyClick: ");
                                    }

                                    @Override
                                    public void onADPermissionShow() {
                                        Logger.i(TAG, "onADPermissionShow: ");
                                    }

                                    @Override
                                    public void onADPermissionClose() {
                                        Logger.i(TAG, "onADPermissionClose: ");
                                    }
                                });
                                //NativeResponse 转化为 XAdNativeResponse
                                XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) mNativeAd;
                                //设置广告数据
                                mFeedVideoView_BD.setAdData(xAdNativeResponse);
                                //开始播放信息流视频
                                mFeedVideoView_BD.play();
                                //渲染创意物料 可自定义或用默认的UI
                                if (mCreativeView != null) {
                                    // Drops the previous overlay so repeated loads do not stack
                                    // creative views.
                                    mExpressContainer.removeView(mCreativeView);
                                    mCreativeView = null;
                                }
                                mCreativeView = getCreativeView(mNativeAd);
                                if(mCreativeView != null) {
                                    // RelativeLayout.LayoutParams sizes are in pixels, so the
                                    // overlay is 560 by 360 px, centered over the player.
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(560,360);
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    mExpressContainer.addView(mCreativeView, lp);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.i(TAG, "onVideoDownloadSuccess：");
                Toast.makeText(context, "视频缓存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.i(TAG, "onVideoDownloadFailed：");
                Toast.makeText(context, "视频缓存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLpClosed() {
                Logger.i(TAG, "onLpClosed");
                Toast.makeText(context, "lp页面关闭", Toast.LENGTH_SHORT).show();
            }

            // Both failure callbacks show the same toast and do not retry; the container keeps
            // only the empty player.
            @Override
            public void onNoAd(int errorCode, String message) {
                //加载广告失败时回调。
                Toast.makeText(context, "没有收到视频广告，请检查", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNativeFail(int code, String message) {
                //加载广告失败时回调。
                Toast.makeText(context, "没有收到视频广告，请检查", Toast.LENGTH_SHORT).show();
            }

        };
        // Set on the manager before loadPortraitVideoAd so it is part of this request.
        mBaiduNativeManager.setBidFloor(100); //设置eCPM
        //加载视频信息流
        mBaiduNativeManager.loadPortraitVideoAd(requestParameters, mNativeVideoListener);

    }

    // 优先使用摇一摇视图，没有时改用滑动视图
    private View getCreativeView(NativeResponse ad) {
        // Tries an 80 by 80 shake view first; a null result falls through to the slide view. If
        // both are null the caller adds no overlay.
        View renderView = ad.renderShakeView(80, 80,
                new NativeResponse.AdShakeViewListener() {

                    @Override
                    public void onDismiss() {
                        // Logs the title from the mNativeAd field, not the ad parameter; they are
                        // the same object when called from onNativeLoad.
                        Log.i(TAG, "onShakeViewDismiss Ad.title: " + mNativeAd.getTitle());
                    }
                });
        if (renderView != null) {
            return renderView;
        }
        // Slide view is 120 wide with wrap-content height.
        renderView = ad.renderSlideView(120, ViewGroup.LayoutParams.WRAP_CONTENT, 3,
                new NativeResponse.AdShakeViewListener() {

                    @Override
                    public void onDismiss() {
                        Log.i(TAG, "onSlideViewDismiss Ad.title: " + mNativeAd.getTitle());
                    }
                });
        return renderView;
    }


  private void hideSystemUI() {
    Window window = getWindow();
    View view = window.getDecorView();
    // Layout flags let content extend under the bars, hide flags remove them, and IMMERSIVE_STICKY
    // lets a swipe show them briefly before they hide again.
    view.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    // Display cutout mode exists only from API 28; SHORT_EDGES lets the window draw into the notch
    // area.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      window.setAttributes(lp);
    }
  }

  @Override
  protected void onPause() {
    // Pauses the player whenever the activity leaves the foreground; onResume restarts it.
    super.onPause();
    // 暂停播放
    if (mFeedVideoView_BD != null) mFeedVideoView_BD.pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 继续播放
    if (mFeedVideoView_BD != null) mFeedVideoView_BD.resume();
  }

  @Override
  protected void onDestroy() {
    // Stops playback when the activity is destroyed, after the framework's own teardown.
    super.onDestroy();
    // 视频结束播放
    if (mFeedVideoView_BD != null) mFeedVideoView_BD.stop();
  }
}
