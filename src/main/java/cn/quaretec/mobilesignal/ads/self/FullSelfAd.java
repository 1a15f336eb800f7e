/*
 * Shows a full-screen video ad for one app, with a countdown before it can be skipped, using the
 * video, text JSON and icon stored locally by PhpSelfAds. onCreate starts the video and the
 * countdown, fills a one-line info bar and reports exposure. When the video ends, an overlay with
 * the icon, name, version and size is shown. Taps on the bottom button or the info area open
 * DownloadApkConfirmDialog and report a click once. Pause and resume save and restore both the
 * video position and the countdown's remaining time, and back or the skip button only close the
 * screen after the countdown reaches zero.
 */
package cn.quaretec.mobilesignal.ads.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.php.PhpSelfAds;
import cn.quaretec.mobilesignal.tools.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FullSelfAd extends AppCompatActivity {
    private static final String TAG = "FullSelfAd";
    private VideoView videoView;
    private TextView prompt_tx;
    private TextView download_confirm_confirm;
    private ImageView ad_dislike;
    /**
     * Video position in ms saved in onPause; 0 means nothing to restore.
     */
    private int currentPosition;
    private int fromload;
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_click;
    private RelativeLayout overlayLayout;
    private CountDownTimer countDownTimer;
    /**
     * Set in onPause when the timer is cancelled, so onResume knows to rebuild it.
     */
    private boolean isCountdownPaused = false;
    /**
     * Total countdown is 7000 ms; onTick overwrites it so a resumed timer continues from the last
     * tick.
     */
    private long countdownTimeRemaining = 2000 + 5000;
    private Button countdownButton;
    private TextView apkname_tv;
    private ImageView icon_iv;
    private TextView version_tv;
    private TextView size_tv;
    private LinearLayout ll_click_dl_area;
    private TextView selfad_info_text;
    private RelativeLayout rl_root;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // 通过添加 WindowManager.LayoutParams.FLAG_FULLSCREEN 标志位来设置全屏模式
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 隐藏导航栏（沉浸式）
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        setContentView(R.layout.rewardselfad);
        videoView = findViewById(R.id.videoView);
        //上个页面的进入标记
        Intent intent = getIntent();
        // Origin value from the launching screen, defaulting to 0 and passed to both tracking
        // calls.
        fromload = intent.getIntExtra("ad_fromload", 0);
        //底部提示文字
        prompt_tx = this.findViewById(R.id.prompt_tx);
        // 7000 / 1000 - 2 gives a prompt of "5秒可跳过".
        prompt_tx.setText(countdownTimeRemaining / 1000-2+ "秒可跳过");

        //立即下载或安装--底部黄色按钮点击
        download_confirm_confirm = this.findViewById(R.id.download_confirm_confirm);
        download_confirm_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_dl();
            }
        });

        //广告右上角--关闭按钮
        ad_dislike = this.findViewById(R.id.ad_dislike);
        ad_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //整个区域点击动作-转到下载或安装
        ll_click_dl_area = this.findViewById(R.id.ll_click_dl_area);
        ll_click_dl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_dl();
            }
        });

        //根布局点击不做处理
        rl_root = findViewById(R.id.rl_root);
        // An empty listener still makes the root clickable, so taps on blank areas are consumed
        // and do nothing.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //视频播放完毕--遮罩
        overlayLayout = findViewById(R.id.overlayLayout);
        //视频播放完毕--icon
        icon_iv = findViewById(R.id.icon_iv);
        //视频播放完毕--apk name
        apkname_tv = findViewById(R.id.apkname_tv);
        //视频播放完毕--版本号
        version_tv = findViewById(R.id.version_tv);
        //视频播放完毕---size
        size_tv = findViewById(R.id.size_tv);
        //显示信息文字
        selfad_info_text = findViewById(R.id.selfad_info_text);

        // 视频播放完毕后显示应用信息
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.i(TAG, "视频播放完毕");

                // The overlay is shown before the JSON check, so it appears even when the text
                // file is missing and its fields stay at layout defaults.
                overlayLayout.setVisibility(View.VISIBLE);

                // 获取广告文字信息
                JSONObject jsonResponse = PhpSelfAds.loadAdTextJsonFromFile(FullSelfAd.this, "ad_self_text.json");
                // 获取ICON--图片素材
                Bitmap iconBt = PhpSelfAds.loadImageFromFile(FullSelfAd.this, "ad_self_icon.jpg");
                if (jsonResponse == null) return;
                //显示底层view
                overlayLayout.setVisibility(View.VISIBLE);
                // 显示ICON
                if (iconBt != null) icon_iv.setImageBitmap(iconBt);
                // 显示标题
                if (jsonResponse.has("self_ad_title")) {
                    try {
                        apkname_tv.setText(jsonResponse.getString("self_ad_title"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                //显示版本号
                if (jsonResponse.has("self_ad_version")) {
                    try {
                        version_tv.setText("版本：" + jsonResponse.getString("self_ad_version"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                //显示安装包大小
                if (jsonResponse.has("self_ad_apksize")) {
                    try {
                        size_tv.setText(jsonResponse.getString("self_ad_apksize"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        //倒计时跳过按钮
        countdownButton = findViewById(R.id.countdownButton);
        //开始播放
        String videoPath = getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
        playVideo(videoPath + "ad_self_video.mp4");
        //倒计时控制
        countDownTimer = createCountDownTimer(countdownTimeRemaining);
        countDownTimer.start();

        showInfo();

        // The flag is still false in onCreate, so one exposure is reported per activity instance.
        if (!ifmark_etrack_exposure) {
            //埋点--广告曝光
            AdTrackManager.trackAdShown(fromload, 0, 502);
            ifmark_etrack_exposure = true;
        }
    }

    /**
     * Reloads the JSON and icon from disk on every tap rather than caching them from onCreate.
     */
    private void click_dl() {
        Logger.i(TAG, "click...");
        // 获取广告文字信息
        JSONObject jsonResponse = PhpSelfAds.loadAdTextJsonFromFile(FullSelfAd.this, "ad_self_text.json");
        // 获取ICON--图片素材
        Bitmap iconBt = PhpSelfAds.loadImageFromFile(FullSelfAd.this, "ad_self_icon.jpg");

        // Without the text JSON nothing opens and no click is tracked, because tracking comes
        // after the dialog.
        if (jsonResponse == null) return;
        DownloadApkConfirmDialog downloadApkConfirmDialog = new DownloadApkConfirmDialog(this, jsonResponse, iconBt);
        downloadApkConfirmDialog.show();

        // 埋点--点击
        if (!ifmark_etrack_click) {
            AdTrackManager.trackAdClick(fromload, 0, 503);
            ifmark_etrack_click = true;
        }
    }

    /**
     * Fills the single info line under the video, ahead of the overlay shown at completion.
     */
    private void showInfo() {
        JSONObject jsonResponse = PhpSelfAds.loadAdTextJsonFromFile(FullSelfAd.this, "ad_self_text.json");
        if (jsonResponse == null) return;
        //显示版本号
        String versionMsg = "";
        if (jsonResponse.has("self_ad_version")) {
            try {
                versionMsg = "版本：" + jsonResponse.getString("self_ad_version");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        //显示安装包大小
        String apkSizeMsg = "";
        if (jsonResponse.has("self_ad_apksize")) {
            try {
                apkSizeMsg = jsonResponse.getString("self_ad_apksize");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // 显示标题
        if (jsonResponse.has("self_ad_title")) {
            String selfad_info;
            try {
                selfad_info = jsonResponse.getString("self_ad_title");
                selfad_info_text.setText("应用：" + selfad_info + "    " + versionMsg + "    " + apkSizeMsg);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds a timer ticking every second from the given time, used both at start and to resume
     * from the remaining time after a pause.
     */
    private CountDownTimer createCountDownTimer(long timeInMillis) {
        return new CountDownTimer(timeInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新剩余时间

                countdownTimeRemaining = millisUntilFinished;
                updateCountdownButton();
            }

            @Override
            public void onFinish() {
                countdownTimeRemaining = 0;
                updateCountdownButton();
            }
        };
    }

    private void updateCountdownButton() {
        // Integer seconds, e.g. 6980 ms shows "6s". Only onFinish's 0 switches to the skip label,
        // since the last tick usually still shows 1s.
        long secondsRemaining = countdownTimeRemaining / 1000;
        if (secondsRemaining > 0) {
            countdownButton.setText(secondsRemaining + "s");
        } else {
            countdownButton.setText("跳过");
            // The finish action is attached only here, once the count reaches zero, and
            // onBackPressed checks the same label.
            countdownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 在 onPause() 方法中暂停视频播放并记录播放进度
        if (videoView.isPlaying()) {
            currentPosition = videoView.getCurrentPosition();
            videoView.pause();
        }

        //倒计时暂停
        if (countDownTimer != null) {
            // CountDownTimer cannot be paused, so it is cancelled here and a new one is built in
            // onResume.
            countDownTimer.cancel();
            isCountdownPaused = true;
        }

        Logger.i(TAG, "onPause()===" + currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在 onResume() 方法中从上次暂停的位置继续播放视频
        if (currentPosition > 0) {
            videoView.seekTo(currentPosition);
            videoView.start();
        }

        //倒计时恢复
        if (isCountdownPaused) {
            countDownTimer = createCountDownTimer(countdownTimeRemaining);
            countDownTimer.start();
            isCountdownPaused = false;
        }

        Logger.i(TAG, "onResume()===" + currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在 onDestroy() 方法中释放视频播放资源
        countDownTimer.cancel();
        videoView.stopPlayback();
    }

    private void playVideo(String videoPath) {
        // 创建媒体控制器
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // A plain file path is parsed as the URI, so the path string needs no scheme.
        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);
        // 开始播放视频
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the ad only after the countdown has put the skip label on the button; until
        // then it shows a toast.
        String shownowclose = countdownButton.getText().toString();

        if (shownowclose.equals("跳过")) {
            finish();
        } else {
            Toast.makeText(this, "看够5秒,才可退出广告", Toast.LENGTH_LONG).show();
        }
    }
}
