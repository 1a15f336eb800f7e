/*
 * Shows a full-screen interstitial ad that plays a locally stored video, then reveals a download
 * overlay built from a locally stored text JSON and icon. onCreate wires the views, starts the
 * video and a 7-second countdown, fills the info line, sizes the container and reports one
 * exposure. The countdown keeps the remaining time in a field so that onPause can cancel the timer
 * and onResume can start a new one from that point. Closing is allowed through the dislike icon at
 * any time, or through the countdown button or back key only once the countdown has reached zero.
 * Taps on the download areas open a confirmation dialog and report one click.
 */
package cn.quaretec.mobilesignal.ads.self;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import cn.quaretec.mobilesignal.ads.ylh.PxUtils;
import cn.quaretec.mobilesignal.php.PhpSelfAds;
import cn.quaretec.mobilesignal.tools.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertSelfAd extends AppCompatActivity {
    private static final String TAG = "InsertSelfAd";
    private RelativeLayout overlayLayout;
    private FrameLayout adContainer;
    private VideoView videoView;
    /**
     * Playback position in milliseconds, saved in onPause only while the video is playing;
     * otherwise it keeps its previous value.
     */
    private int currentPosition;
    private Button countdownButton;
    private CountDownTimer countDownTimer;
    private boolean isCountdownPaused = false;
    /**
     * Updated on every tick and set to 0 on finish, so a timer recreated after a pause continues
     * from the time left rather than from 7 seconds.
     */
    private long countdownTimeRemaining = 7000; // 页面初始总时间 7 秒
    private TextView prompt_tx;
    private TextView download_confirm_confirm;
    private ImageView ad_dislike;
    private LinearLayout ll_click_dl_area;
    private RelativeLayout rl_root;
    /**
     * Source code read from the "ad_fromload" intent extra (0 if absent) and passed as the first
     * argument to both tracking calls.
     */
    private int fromload = 0;
    private ImageView icon_iv;
    private TextView apkname_tv;
    private TextView version_tv;
    private TextView size_tv;
    private TextView selfad_info_text;
    /**
     * Ensures exposure and click are each reported at most once per activity instance.
     */
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_click;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insertselfad);

        adContainer = findViewById(R.id.adContainer);

        fromload = getIntent().getIntExtra("ad_fromload", 0);

        videoView = findViewById(R.id.videoView);
        prompt_tx =  (TextView)findViewById(R.id.prompt_tx);
        // Integer arithmetic gives 7000/1000 - 2 = 5, so the prompt reads "5秒可跳过" when the initial
        // total is 7 seconds.
        prompt_tx.setText( (countdownTimeRemaining/1000 -2) + "秒可跳过");

        download_confirm_confirm = (TextView)findViewById(R.id.download_confirm_confirm);
        download_confirm_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_dl();
            }
        });

        ad_dislike = (ImageView)findViewById(R.id.ad_dislike);
        ad_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_click_dl_area = (LinearLayout)findViewById(R.id.ll_click_dl_area);
        ll_click_dl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_dl();
            }
        });
        rl_root = (RelativeLayout)findViewById(R.id.rl_root);
        // A no-op listener makes the root clickable, so taps on it that fall outside the other
        // controls are consumed and do nothing.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        overlayLayout = findViewById(R.id.overlayLayout);
        icon_iv = (ImageView)findViewById(R.id.icon_iv);
        apkname_tv = (TextView)findViewById(R.id.apkname_tv);
        version_tv = (TextView)findViewById(R.id.version_tv);
        size_tv = (TextView)findViewById(R.id.size_tv);
        selfad_info_text = (TextView)findViewById(R.id.selfad_info_text);

        // 添加视频播放完毕的监听器
        videoView.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.i(TAG, "视频播放完毕");
                // 显示覆盖布局
                overlayLayout.setVisibility(View.VISIBLE);
                // 广告文案
                JSONObject self_ad_text_json = PhpSelfAds.loadAdTextJsonFromFile(InsertSelfAd.this, "ad_self_text.json");
                // 广告图标
                Bitmap self_ad_icon_bmp = PhpSelfAds.loadImageFromFile(InsertSelfAd.this, "ad_self_icon.jpg");
                // If the JSON file is missing, the overlay still shows but its icon and text views
                // keep their layout defaults. Each key is optional, and a view whose key is absent
                // is left unchanged.
                if(self_ad_text_json != null){
                    overlayLayout.setVisibility(View.VISIBLE);
                    if(self_ad_icon_bmp != null){
                        icon_iv.setImageBitmap(self_ad_icon_bmp);
                    }
                    if(self_ad_text_json.has("self_ad_title")){
                        try {
                            apkname_tv.setText(self_ad_text_json.getString("self_ad_title"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if(self_ad_text_json.has("self_ad_version")){
                        try {
                            version_tv.setText("版本：" + self_ad_text_json.getString("self_ad_version"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if(self_ad_text_json.has("self_ad_apksize")){
                        try {
                            size_tv.setText(self_ad_text_json.getString("self_ad_apksize"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

            }
        });

        // 初始化倒计时按钮
        countdownButton = findViewById(R.id.countdownButton);

        // The video is expected in a subdirectory of the app's private files directory named by
        // Const.dBholderAdSelf.
        String rootdir = getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
        String videoPath = rootdir + "ad_self_video.mp4";

        playVideo(videoPath);

        // 启动倒计时
        countDownTimer = createCountDownTimer(countdownTimeRemaining);
        countDownTimer.start();
        showInfo();
        adjustAdSize();
        // The flag is still false here on a fresh instance, so exposure is reported once during
        // creation.
        if(!ifmark_etrack_exposure){
            AdTrackManager.trackAdShown(fromload, 0, 501);
            ifmark_etrack_exposure = true;
        }
    }

    /**
     * Reads the JSON and icon from disk again on every tap. If the JSON cannot be loaded, no
     * dialog opens and no click is tracked. A missing icon is passed to the dialog as null.
     */
    private void click_dl(){
        Logger.i(TAG, "click...");
        JSONObject self_ad_text_json = PhpSelfAds.loadAdTextJsonFromFile(this, "ad_self_text.json");
        Bitmap self_ad_icon_bmp = PhpSelfAds.loadImageFromFile(this, "ad_self_icon.jpg");
        if(self_ad_text_json==null){
            return;
        }
        DownloadApkConfirmDialog dialog = new DownloadApkConfirmDialog(this, self_ad_text_json, self_ad_icon_bmp);
        dialog.show();
        if(!ifmark_etrack_click){
            AdTrackManager.trackAdClick(fromload, 0, 501);
            ifmark_etrack_click = true;
        }
    }

    /**
     * Fills the single info line. Version and size default to empty strings, and the line is
     * written only when a title exists. For example, title "X", version "1.2" and size "10MB" give
     * "应用：X    版本：1.2    10MB".
     */
    private void showInfo(){
        JSONObject self_ad_text_json = PhpSelfAds.loadAdTextJsonFromFile(this, "ad_self_text.json");
        if(self_ad_text_json==null){
            return;
        }
        String temp_apkname_str = "";
        String temp_version_str = "";
        String temp_apkkb_str = "";
        if(self_ad_text_json.has("self_ad_version")){
            try {
                temp_version_str = self_ad_text_json.getString("self_ad_version");
                temp_version_str = "版本：" + temp_version_str;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if(self_ad_text_json.has("self_ad_apksize")){
            try {
                temp_apkkb_str = self_ad_text_json.getString("self_ad_apksize");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if(self_ad_text_json.has("self_ad_title")){
            try {
                temp_apkname_str = self_ad_text_json.getString("self_ad_title");
                selfad_info_text.setText("应用：" + temp_apkname_str + "    " + temp_version_str+ "    " + temp_apkkb_str);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The container gets 80% of each screen dimension, truncated to int. For 1080x2400 that is
     * 864x1920. The video ratio is 864/1920 = 0.45, so the video width is 1920 * 0.45 ≈ 864 and
     * its height is 1920, which fills the container.
     */
    private void adjustAdSize(){
        // 屏幕宽度
        int screen_width_px = PxUtils.getDeviceWidthInPixel(this);
        // 屏幕高度
        int screen_height_px = PxUtils.getDeviceHeightInPixel(this);
        // 广告宽度   // 80%；
        int container_width = (int)(screen_width_px * 0.8);
        // 广告高度   // 80%；
        int container_height = (int)(screen_height_px * 0.8);
        // 广告容器
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.width = container_width;
        layoutParams.height = container_height;
        adContainer.setLayoutParams(layoutParams);
        float video_ratio = container_width / (float)container_height; //宽 / 高
        int final_video_w = (int)(container_height * video_ratio);
        int final_video_h = container_height;
        ViewGroup.LayoutParams rl_layoutParams = videoView.getLayoutParams();
        rl_layoutParams.width = final_video_w;
        rl_layoutParams.height = final_video_h;
        videoView.setLayoutParams(rl_layoutParams);
    }

    private CountDownTimer createCountDownTimer(long timeInMillis) {
        // Ticks once per second. Each callback stores the time left so that a pause can resume
        // from it.
        return new CountDownTimer(timeInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        // Integer division truncates, so 6999 ms shows "6s". Any value under 1000 ms, including
        // the 0 set by onFinish, switches the button to skip mode.
        long timeInSeconds = countdownTimeRemaining / 1000;
        if (timeInSeconds > 0) {
            countdownButton.setText(timeInSeconds + "s");
        } else {
            // onBackPressed compares the button text with this exact string to decide whether exit
            // is allowed, so both must change together.
            countdownButton.setText("跳过");
            // The skip listener is attached only here, so before the countdown ends a tap on the
            // button does nothing.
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
        // 保存视频播放位置
        if (videoView.isPlaying()) {
            currentPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        // 暂停倒计时
        if (countDownTimer != null) {
            // A CountDownTimer cannot be resumed after cancel. The flag tells onResume to build a
            // new timer from countdownTimeRemaining, for example 4200 ms left gives a new 4200 ms
            // timer.
            countDownTimer.cancel();
            isCountdownPaused = true;
        }
        Logger.i(TAG, "onPause()===" + currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果之前播放到一半，则从上次位置继续播放
        if (currentPosition > 0) {
            videoView.seekTo(currentPosition);
            videoView.start();
        }
        // 恢复倒计时
        if (isCountdownPaused) {
            countDownTimer = createCountDownTimer(countdownTimeRemaining);
            countDownTimer.start();
            isCountdownPaused = false;
        }
        Logger.i(TAG, "onResume()===" + currentPosition);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is gone, and
        // stopPlayback releases the video's media player.
        super.onDestroy();
        // 防止内存泄漏
        countDownTimer.cancel();
        videoView.stopPlayback();
    }

    private void playVideo(String videoPath) {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        // The absolute file path is parsed as-is, without a scheme. The start call below lets
        // VideoView begin playback once the file is prepared.
        Uri videoUri = Uri.parse(videoPath);
        videoView.setVideoURI(videoUri);
        videoView.start();
    }


    @Override
    public void onBackPressed() {
        // Exit is allowed only after the countdown has set the button to "跳过". Before that, a
        // toast explains the required wait.
        if(countdownButton.getText().toString().equals("跳过")){
            finish();
        }else{
            Toast.makeText(this, "看够5秒,才可退出广告", Toast.LENGTH_LONG).show();
        }
    }
}
