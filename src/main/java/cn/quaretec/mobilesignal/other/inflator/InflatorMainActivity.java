/*
 * Screen where the user picks file categories and formats, then fills shared storage with
 * numbered, timestamped copies of bundled asset files for each picked format. Category checkbox
 * states live in the MAIN_MARK preferences: the checkbox listeners write them, and onResume and
 * the send handler read them back. Per-format switches and copy counts are read from the same
 * store. On send, the handler checks storage permission and a use-count gate, then starts one
 * worker thread per category that has at least one format on. Each worker calls
 * copyMutilFassetsToSd for each of its formats and then posts message 1 to FHandler. FHandler
 * counts these messages down through pendingJobs and, on the last one, records a use, shows a
 * toast and dismisses the shared progress dialog.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件放生器主界面
 */

public class InflatorMainActivity extends AppCompatActivity {
    /**
     * Log tag passed to Logger in onResume; the other log calls in this class spell the same text
     * inline.
     */
    private static final String TAG = "InflatorMainActivity";
    private ImageView back_iv;
    private TextView helpDialogTitle;
    private TextView helpDialogTextView;
    /**
     * Built lazily by showHelpDialog on the first touch-down of the help icon and reused
     * afterwards. It stays null until then. onDestroy dismisses it and clears it, while onRestart
     * only dismisses it.
     */
    private Dialog mHelpDialog;
    private SharedPreferences prefs;
    /**
     * These six checkboxes mirror the select_main_*_key_xml flags in MAIN_MARK. Their click
     * listeners write the flag on every tap, and onResume sets them back from the stored flags.
     */
    private CheckBox select_main_image_cb;
    private CheckBox select_main_video_cb;
    private CheckBox select_main_music_cb;
    private CheckBox select_main_document_cb;
    private CheckBox select_main_archive_cb;
    private CheckBox select_main_other_cb;
    /**
     * Target of the worker threads' completion messages. It is built in onCreate, so its
     * handleMessage runs on the main thread, the same thread that sets pendingJobs and pd.
     */
    private Handler showhandler;

    /**
     * Static, so one progress dialog reference is shared by every instance of this activity. Each
     * send replaces it with a new dialog. FHandler dismisses it on the last completion, and a
     * selected category with no formats also dismisses it.
     */
    private static ProgressDialog pd;

    /**
     * Warning strip that is visible only while the storage permission check fails. onCreate sets
     * it and onResume sets it again, because the permission can change in the prompt or in system
     * settings while this screen is in the background.
     */
    private LinearLayout ll_dong_permission_store_warn;

    private int setNum_settings = 1;
    //正在复制的类别线程数，全部完成后才计数、提示
    private int pendingJobs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inflator);
        // The initial visibility is decided here from the current permission state. The same test
        // is repeated in onResume so the strip hides once access is granted.
        ll_dong_permission_store_warn =  findViewById(R.id.ll_dong_permission_store_warn);
        if(IfTest.Store_checkPermission(InflatorMainActivity.this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
        String str_warn = getResources().getString(R.string.warn_permission_store_request_inflator_str);
        String str_key = getResources().getString(R.string.text_link_key15);
        // Start of the tappable phrase inside the warning text. The key string must occur in the
        // warning string. Otherwise indexOf returns -1 and the setSpan calls below throw. For
        // example, a key of length 6 found at index 20 gives a span over characters 20 to 26.
        int key_start1 = str_warn.indexOf(str_key);
        SpannableString spannedString = new SpannableString(str_warn);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        // The color span and the clickable span cover the same range. The EXCLUSIVE_INCLUSIVE flag
        // only matters if text is later inserted at the span edges, which does not happen because
        // the text is set once.
        spannedString.setSpan(colorSpan, key_start1, key_start1+str_key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the phrase asks for WRITE_EXTERNAL_STORAGE with request code 11. The permission
        // dialog in the send handler uses the same code, so both results are handled by the single
        // case in onRequestPermissionsResult.
        ClickableSpan spanTxt1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityCompat.requestPermissions(InflatorMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link style, which is the link color plus an underline.
                // Setting the color afterwards replaces only the color and keeps the underline.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };
        TextView warn_permission_store_tv = findViewById(R.id.warn_permission_store_tv);
        spannedString.setSpan(spanTxt1, key_start1, key_start1+str_key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan, and the
        // phrase would not react.
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_permission_store_tv.setText(spannedString);

        TextView settingTextView = (TextView) findViewById(R.id.inflator_setting_tv);
        ImageView settingImageStyle = (ImageView) findViewById(R.id.setting_image_iv);

        ImageView settingVideoStyle = (ImageView) findViewById(R.id.setting_video_iv);

        ImageView settingMusicStyle = (ImageView) findViewById(R.id.setting_music_iv);

        ImageView settingDocumentStyle = (ImageView) findViewById(R.id.setting_document_iv);

        ImageView settingArchiveStyle = (ImageView) findViewById(R.id.setting_archive_iv);

        ImageView settingOtherStyle = (ImageView) findViewById(R.id.setting_other_iv);

        LinearLayout sent_layout = (LinearLayout) findViewById(R.id.sent_layout);

        ImageView help_other_iv = (ImageView) findViewById(R.id.help_other_iv);
        select_main_image_cb = (CheckBox) findViewById(R.id.image_cb);
        select_main_video_cb = (CheckBox) findViewById(R.id.video_cb);
        select_main_music_cb = (CheckBox) findViewById(R.id.music_cb);
        select_main_document_cb = (CheckBox) findViewById(R.id.document_cb);
        select_main_archive_cb = (CheckBox) findViewById(R.id.archive_cb);
        select_main_other_cb = (CheckBox) findViewById(R.id.other_cb);

        // Path setup runs here on every launch. The send handler and both permission callbacks
        // call it again right after creatAppFiles, so the paths are refreshed once the folders
        // exist.
        Utils.getPathInflator();

        back_iv = (ImageView) findViewById(R.id.back_iv);
        // A single-click guard wraps the back action, so rapid double taps do not call finish
        // twice.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // Handler's no-argument constructor binds to the current thread's Looper. Because this
        // runs in onCreate, completion messages from the worker threads are handled on the main
        // thread, and pendingJobs is never changed concurrently.
        showhandler = new FHandler(this);

        // Each of the six category icons opens its own settings screen with an empty intent.
        // Nothing is returned to this screen. The send handler reads the format switches and
        // counts from MAIN_MARK preferences when it runs.
        settingImageStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InflatorMainActivity.this, ImageSetting.class);
                startActivity(intent);
            }
        });

        settingVideoStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InflatorMainActivity.this, VideoSetting.class);
                startActivity(intent);
            }
        });

        settingMusicStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InflatorMainActivity.this, MusicSetting.class);
                startActivity(intent);
            }
        });

        settingDocumentStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InflatorMainActivity.this, DocumentSetting.class);
                startActivity(intent);
            }
        });

        settingArchiveStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InflatorMainActivity.this, ArchiveSetting.class);
                startActivity(intent);
            }
        });

        settingOtherStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InflatorMainActivity.this, OtherSetting.class);
                startActivity(intent);
            }
        });

        settingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The general settings entry is launched the same way, as an activity through an
                // explicit intent.
                Intent intent = new Intent(InflatorMainActivity.this, InflatorSettingFragment.class);
                startActivity(intent);
            }
        });

        // Pressing and holding the help icon shows the help dialog, and releasing it hides the
        // dialog after a delay. Returning true on ACTION_DOWN is what lets this listener receive
        // the later ACTION_UP. If it returned false, the view would stop delivering the rest of
        // the gesture here.
        help_other_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // On touch-down the icon switches to its pressed image and showHelpDialog creates
                // mHelpDialog if needed. Because of that, the ACTION_UP branch can use mHelpDialog
                // without a null check.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    v.setBackgroundResource(R.drawable.help_press);
                    showHelpDialog(getResources().getString(R.string.Help_Title),
                            getResources().getString(R.string.Help_Txt));
                    return true;
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The release only schedules a dismissal if the dialog is still up. A plain
                    // thread sleeps one second off the main thread, so the help text stays visible
                    // for about a second after the finger lifts.
                    if (mHelpDialog.isShowing()) {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The dismissal and the icon reset run in finally, so they
                                    // happen even if the sleep is interrupted. runOnUiThread is
                                    // needed because dialogs and views may only be touched on the
                                    // main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHelpDialog.dismiss();
                                            v.setBackgroundResource(R.drawable.help);
                                        }
                                    });
                                }
                            }
                        }.start();
                    }
                    return true;
                }
                // Any other action, such as a move, returns false and changes neither the dialog
                // nor the icon.
                return false;
            }
        });

        /***************************************************************/
        select_main_image_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_main_image_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_image_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_image_key_xml", false);
                }
            }
        });
        select_main_video_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_main_video_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_video_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_video_key_xml", false);
                }
            }
        });
        select_main_music_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_main_music_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_music_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_music_key_xml", false);
                }
            }
        });
        select_main_document_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_main_document_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_document_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_document_key_xml", false);
                }
            }
        });
        select_main_archive_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_main_archive_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_archive_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_archive_key_xml", false);
                }
            }
        });
        select_main_other_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_main_other_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_other_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK", "select_main_other_key_xml", false);
                }
            }
        });

        // Send action. It runs in this order: permission gate, folder creation, trial gate,
        // reading every category and format switch, counting the worker threads, showing the
        // progress dialog, starting the workers, and finally requesting a media scan. Each gate
        // that fails shows a dialog and returns before any file is written.
        sent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检测权限
                if (!IfTest.Store_checkPermission(InflatorMainActivity.this)) {//判断存储权限是否存在
                    // Without storage access it only offers a prompt, whose confirm button
                    // requests the permission with code 11, and then it returns. The user has to
                    // tap send again after granting.
                    new AlertDialog.Builder(InflatorMainActivity.this)
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {//点击确定按钮申请存储权限
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(InflatorMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            }).setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {//点击取消按钮返回
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    return;
                }
                // The permission is known to be granted at this point, so the app folders are
                // created and the inflator paths resolved before any worker writes into Const
                // paths.
                if (IfTest.Store_checkPermission(InflatorMainActivity.this)) {
                    //创建文件夹
                    Utils.creatAppFiles(InflatorMainActivity.this);
                    Utils.getPathInflator();
                }
                //获取当前版本功能开启程度
                int isUseErp = Utils.get_ava_level(InflatorMainActivity.this);
                int isPay = 1;
                // Worked example: at level 1 a stored count of 14 keeps isPay at 1, and 15 sets it
                // to 0. At level 2 the limit is 3 instead. Any other level skips both checks, so
                // isPay stays 1 whatever the count.
                if (isUseErp == 1){
                    // Use count stored under key0023 with default 0. FHandler passes the same key
                    // to ToolsServer.addUseCount after each finished run. The stored value has to
                    // be an Integer for the (int) cast to succeed.
                    int result = (int) PrefXML.getPref(InflatorMainActivity.this,"isGooglePoint","key0023", 0);
                    if(result >= 15){
                        isPay = 0;
                    }
                }else if (isUseErp == 2){
                    int result = (int) PrefXML.getPref(InflatorMainActivity.this,"isGooglePoint","key0023", 0);
                    if(result >= 3){
                        isPay = 0;
                    }
                }
                //当前使用广告级别
                int isUseAd = Utils.get_ad_level(InflatorMainActivity.this);
                // The run is blocked only when the trial is used up and the ad level is non-zero.
                // With ad level 0 it proceeds even past the limit. The dialog offers the payment
                // screen, a back button, and a neutral button that loads the ad page, and then the
                // method returns.
                if (isPay == 0&&isUseAd!=0){//试用次数已用完
                    new AlertDialog.Builder(InflatorMainActivity.this)
                            .setTitle(getString(R.string.str_vip_banner_probation_end))//弹出试用过期提示
                            .setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//调用付费界面
                                    Intent intent = new Intent(InflatorMainActivity.this, Payfor.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {//点击取消按钮返回
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ShowAdRequestPage.load(InflatorMainActivity.this);
                        }
                    }).show();
                    return;
                }
                // The category flags are read from preferences rather than from the checkboxes.
                // They hold the same values, because every checkbox tap writes its flag
                // immediately. An unset key counts as unchecked.
                boolean preImageType = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_image_key_xml", false);
                boolean preVideoType = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_video_key_xml", false);
                boolean preMusicType = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_music_key_xml", false);
                boolean preDocumentType = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_document_key_xml", false);
                boolean preArchiveType = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_archive_key_xml", false);
                boolean preOtherType = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_other_key_xml", false);

                // Per-format switches use the booleanselect_sub_ prefix and default to false. They
                // are final so the anonymous Thread subclasses below can capture them.
                final boolean sub_jpg_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_jpg_key_xml", false);
                final boolean sub_png_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_png_key_xml", false);
                final boolean sub_gif_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_gif_key_xml", false);
                final boolean sub_bmp_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_bmp_key_xml", false);
                final boolean sub_wbmp_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_wbmp_key_xml", false);
                final boolean sub_tif_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_tif_key_xml", false);
                final boolean sub_webp_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_webp_key_xml", false);

                final boolean sub_mp4_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_mp4_key_xml", false);
                final boolean sub_3gp_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_3gp_key_xml", false);
                final boolean sub_avi_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_avi_key_xml", false);
                final boolean sub_wmv_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_wmv_key_xml", false);
                final boolean sub_mkv_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_mkv_key_xml", false);
                final boolean sub_m4v_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_m4v_key_xml", false);
                final boolean sub_flv_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_flv_key_xml", false);
                final boolean sub_rm_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_rm_key_xml", false);

                final boolean sub_mp3_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_mp3_key_xml", false);
                final boolean sub_amr_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_amr_key_xml", false);
                final boolean sub_wav_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_wav_key_xml", false);
                final boolean sub_aac_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_aac_key_xml", false);
                final boolean sub_mid_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_mid_key_xml", false);
                final boolean sub_mka_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_mka_key_xml", false);
                final boolean sub_wma_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_wma_key_xml", false);
                final boolean sub_m4a_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_m4a_key_xml", false);
                final boolean sub_awb_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_awb_key_xml", false);
                final boolean sub_ape_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_ape_key_xml", false);
                final boolean sub_flac_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_flac_key_xml", false);
                final boolean sub_ogg_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_ogg_key_xml", false);
                final boolean sub_aiff_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_aiff_key_xml", false);

                final boolean sub_doc_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_doc_key_xml", false);
                final boolean sub_docx_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_docx_key_xml", false);
                final boolean sub_xls_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_xls_key_xml", false);
                final boolean sub_xlsx_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_xlsx_key_xml", false);
                final boolean sub_ppt_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_ppt_key_xml", false);
                final boolean sub_pptx_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_pptx_key_xml", false);
                final boolean sub_pdf_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_pdf_key_xml", false);
                final boolean sub_csv_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_csv_key_xml", false);
                final boolean sub_txt_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_txt_key_xml", false);

                final boolean sub_zip_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_zip_key_xml", false);
                final boolean sub_rar_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_rar_key_xml", false);
                final boolean sub_7z_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_7z_key_xml", false);

                final boolean sub_apk_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_apk_key_xml", false);
                final boolean sub_vcontact_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_vcontact_key_xml", false);
                final boolean sub_vcalendar_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_vcalendar_key_xml", false);
                final boolean sub_qr_sms_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_sms_key_xml", false);
                final boolean sub_qr_contact_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_contact_key_xml", false);
                final boolean sub_qr_website_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_website_key_xml", false);
                final boolean sub_qr_wifi_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_wifi_key_xml", false);
                final boolean sub_qr_email_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_email_key_xml", false);
                final boolean sub_qr_weixin_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_weixin_key_xml", false);
                final boolean sub_qr_calendar_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_calendar_key_xml", false);
                final boolean sub_qr_location_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_location_key_xml", false);
                final boolean sub_qr_vcard_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_vcard_key_xml", false);
                final boolean sub_qr_apk_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_apk_key_xml", false);
                final boolean sub_qr_barcode_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_barcode_key_xml", false);
                final boolean sub_qr_txt_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "booleanselect_sub_qr_txt_key_xml", false);

                // These start false and each becomes true exactly when its category flag is true.
                // They are the values the rest of the handler tests.
                boolean imageCheck = false;
                boolean videoCheck = false;
                boolean musicCheck = false;
                boolean documentCheck = false;
                boolean archiveCheck = false;
                boolean otherCheck = false;

                if (preImageType) {
                    imageCheck = true;
                }
                if (preVideoType) {
                    videoCheck = true;
                }
                if (preMusicType) {
                    musicCheck = true;
                }
                if (preDocumentType) {
                    documentCheck = true;
                }
                if (preArchiveType) {
                    archiveCheck = true;
                }
                if (preOtherType) {
                    otherCheck = true;
                }

                // True when no image format is switched on. The non-short-circuit & gives the same
                // result as && here, because every operand is a plain boolean. For example, only
                // jpg on makes this false.
                boolean isImageCheckNo = (!sub_jpg_key & !sub_png_key & !sub_gif_key & !sub_bmp_key & !sub_wbmp_key & !sub_tif_key & !sub_webp_key);

                boolean isVideoCheckNo = (!sub_mp4_key & !sub_3gp_key & !sub_avi_key & !sub_wmv_key & !sub_mkv_key & !sub_m4v_key & !sub_flv_key & !sub_rm_key);

                // The music category has thirteen format switches.
                boolean isMusicCheckNo = (!sub_mp3_key & !sub_amr_key & !sub_wav_key & !sub_aac_key & !sub_mid_key & !sub_mka_key & !sub_wma_key & !sub_m4a_key & !sub_awb_key & !sub_ape_key & !sub_flac_key & !sub_ogg_key & !sub_aiff_key);

                // The document category has nine format switches, covering word-processor,
                // spreadsheet, presentation, pdf, csv and txt files.
                boolean isDocumentCheckNo = (!sub_doc_key & !sub_docx_key & !sub_xls_key & !sub_xlsx_key & !sub_ppt_key & !sub_pptx_key & !sub_pdf_key & !sub_csv_key & !sub_txt_key);

                boolean isArchiveCheckNo = (!sub_zip_key & !sub_rar_key & !sub_7z_key);

                // The other category has fifteen switches: apk, vcf, vcs and twelve QR image
                // variants. It counts as empty only when all fifteen are off.
                boolean isOtherCheckNo = (!sub_apk_key & !sub_vcontact_key & !sub_vcalendar_key & !sub_qr_sms_key & !sub_qr_contact_key & !sub_qr_website_key & !sub_qr_wifi_key & !sub_qr_email_key & !sub_qr_weixin_key & !sub_qr_calendar_key & !sub_qr_location_key & !sub_qr_vcard_key & !sub_qr_apk_key & !sub_qr_barcode_key & !sub_qr_txt_key);

                // With no category selected at all, the handler only shows a toast. No dialog or
                // thread is started, but the scan request after the branches still runs.
                if (!(imageCheck)
                        & (!(videoCheck))
                        & (!(musicCheck))
                        & (!(documentCheck))
                        & (!(archiveCheck))
                        & (!(otherCheck))) {
                    Toast.makeText(InflatorMainActivity.this, R.string.toast_check, Toast.LENGTH_LONG).show();
                } else {
                    // One job is counted per category that is both selected and has at least one
                    // format on. Example: image with jpg and png, video with mp4, and music
                    // selected but with no formats gives 1 + 1 + 0 = 2. That matches the threads
                    // started below, each of which posts one message.
                    pendingJobs = (imageCheck && !isImageCheckNo ? 1 : 0) + (videoCheck && !isVideoCheckNo ? 1 : 0) + (musicCheck && !isMusicCheckNo ? 1 : 0) + (documentCheck && !isDocumentCheckNo ? 1 : 0) + (archiveCheck && !isArchiveCheckNo ? 1 : 0) + (otherCheck && !isOtherCheckNo ? 1 : 0);
                    // It can be cancelled with back but not by touching outside. Cancelling only
                    // closes the dialog. The workers keep running and FHandler still counts their
                    // messages.
                    pd = new ProgressDialog(InflatorMainActivity.this);
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setTitle(getString(R.string.refreshDialogTitle));
                    pd.setMessage(getString(R.string.refresh2DialogDisc));
                    pd.setIcon(R.mipmap.ic_launcher);
                    pd.setIndeterminate(false);
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();

                    // Every category block follows the same pattern. With at least one format on,
                    // it starts a worker thread. With none, it dismisses the progress dialog and
                    // shows a toast for that category.
                    if (imageCheck) {
                        /****************************************图片****************************************/
                        if (!isImageCheckNo) {
                            //开启线程
                            new Thread() {
                                @Override
                                public void run() {
                                    if (sub_jpg_key) {
                                        //获取对应文件类型数据
                                        int set_image_jpg_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_jpg_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", set_image_jpg_num,(Const.imageAssetsHolderName + File.separator + "jpg.jpg") , Const.imagePath);
                                    }
                                    if (sub_png_key) {
                                        //获取对应文件类型数据
                                        int set_image_png_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_png_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"png", set_image_png_num,(Const.imageAssetsHolderName + File.separator + "png.png") , Const.imagePath);
                                    }
                                    if (sub_gif_key) {
                                        //获取对应文件类型数据
                                        int set_image_gif_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_gif_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"gif", set_image_gif_num,(Const.imageAssetsHolderName + File.separator + "gif.gif") , Const.imagePath);
                                    }
                                    if (sub_bmp_key) {
                                        //获取对应文件类型数据
                                        int set_image_bmp_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_bmp_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"bmp", set_image_bmp_num,(Const.imageAssetsHolderName + File.separator + "bmp.bmp") , Const.imagePath);
                                    }
                                    if (sub_wbmp_key) {
                                        //获取对应文件类型数据
                                        int set_image_wbmp_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wbmp_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"wbmp", set_image_wbmp_num,(Const.imageAssetsHolderName + File.separator + "wbmp.wbmp") , Const.imagePath);
                                    }
                                    if (sub_tif_key) {
                                        //获取对应文件类型数据
                                        int set_image_tif_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_tif_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"tif", set_image_tif_num,(Const.imageAssetsHolderName + File.separator + "tif.tif") , Const.imagePath);
                                    }
                                    if (sub_webp_key) {
                                        //获取对应文件类型数据
                                        int set_image_webp_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_webp_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"webp", set_image_webp_num,(Const.imageAssetsHolderName + File.separator + "webp.webp") , Const.imagePath);
                                    }

                                    // what = 1 is the only code FHandler acts on. obj is filled
                                    // in, but the handler does not read it. Message.obtain reuses
                                    // a pooled message instead of allocating one.
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = "AA";
                                    showhandler.sendMessage(msg);
                                }
                            }.start();
                        } else {
                            //流程结束
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(InflatorMainActivity.this, R.string.toast_image_check, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (videoCheck) {
                        /****************************************视频****************************************/
                        if (!isVideoCheckNo) {
                            //开启线程
                            new Thread() {
                                @Override
                                public void run() {
                                    if (sub_mp4_key) {
                                        //获取对应文件类型数据
                                        int set_video_mp4_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp4_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"mp4", set_video_mp4_num,(Const.videoAssetsHolderName + File.separator + "mp4.mp4") , Const.videoPath);
                                    }
                                    if (sub_3gp_key) {
                                        //获取对应文件类型数据
                                        int set_video_3gp_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_3gp_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"3gp", set_video_3gp_num,(Const.videoAssetsHolderName + File.separator + "3gp.3gp") , Const.videoPath);
                                    }
                                    if (sub_avi_key) {
                                        //获取对应文件类型数据
                                        int set_video_avi_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_avi_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"avi", set_video_avi_num,(Const.videoAssetsHolderName + File.separator + "avi.avi") , Const.videoPath);
                                    }
                                    if (sub_wmv_key) {
                                        //获取对应文件类型数据
                                        int set_video_wmv_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wmv_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"wmv", set_video_wmv_num,(Const.videoAssetsHolderName + File.separator + "wmv.wmv") , Const.videoPath);
                                    }
                                    if (sub_mkv_key) {
                                        //获取对应文件类型数据
                                        int set_video_mkv_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mkv_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"mkv", set_video_mkv_num,(Const.videoAssetsHolderName + File.separator + "mkv.mkv") , Const.videoPath);
                                    }
                                    if (sub_m4v_key) {
                                        //获取对应文件类型数据
                                        int set_video_m4v_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4v_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"m4v", set_video_m4v_num,(Const.videoAssetsHolderName + File.separator + "m4v.m4v") , Const.videoPath);
                                    }
                                    if (sub_flv_key) {
                                        //获取对应文件类型数据
                                        int set_video_flv_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_flv_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"flv", set_video_flv_num,(Const.videoAssetsHolderName + File.separator + "flv.flv") , Const.videoPath);
                                    }
                                    if (sub_rm_key) {
                                        //获取对应文件类型数据
                                        int set_video_rm_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_rm_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"rm", set_video_rm_num,(Const.videoAssetsHolderName + File.separator + "rm.rm") , Const.videoPath);
                                    }
                                    // Posted after all eight formats, so FHandler counts the whole
                                    // video category as one job.
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = "AA";//obj里面可以放String,Obj还可以传对象
                                    showhandler.sendMessage(msg);
                                }
                            }.start();
                        } else {
                            //流程结束
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(InflatorMainActivity.this, R.string.toast_video_check, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (musicCheck) {
                        /****************************************音乐****************************************/
                        if (!isMusicCheckNo) {
                            //开启线程
                            new Thread() {
                                @Override
                                public void run() {
                                    if (sub_mp3_key) {
                                        //获取对应文件类型数据
                                        int set_music_mp3_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp3_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"mp3", set_music_mp3_num,(Const.musicAssetsHolderName + File.separator + "mp3.mp3") , Const.musicPath);
                                    }
                                    if (sub_amr_key) {
                                        //获取对应文件类型数据
                                        int set_music_amr_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_amr_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"amr", set_music_amr_num,(Const.musicAssetsHolderName + File.separator + "amr.amr") , Const.musicPath);
                                    }
                                    if (sub_wav_key) {
                                        //获取对应文件类型数据
                                        int set_music_wav_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wav_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"wav", set_music_wav_num,(Const.musicAssetsHolderName + File.separator + "wav.wav") , Const.musicPath);
                                    }
                                    if (sub_aac_key) {
                                        //获取对应文件类型数据
                                        int set_music_aac_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_aac_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"aac", set_music_aac_num,(Const.musicAssetsHolderName + File.separator + "aac.aac") , Const.musicPath);
                                    }
                                    if (sub_mid_key) {
                                        //获取对应文件类型数据
                                        int set_music_mid_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mid_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"mid", set_music_mid_num,(Const.musicAssetsHolderName + File.separator + "mid.mid") , Const.musicPath);
                                    }
                                    if (sub_mka_key) {
                                        //获取对应文件类型数据
                                        int set_music_mka_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mka_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"mka", set_music_mka_num,(Const.musicAssetsHolderName + File.separator + "mka.mka") , Const.musicPath);
                                    }
                                    if (sub_wma_key) {
                                        //获取对应文件类型数据
                                        int set_music_wma_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wma_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"wma", set_music_wma_num,(Const.musicAssetsHolderName + File.separator + "wma.wma") , Const.musicPath);
                                    }
                                    if (sub_m4a_key) {
                                        //获取对应文件类型数据
                                        int set_music_m4a_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4a_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"m4a", set_music_m4a_num,(Const.musicAssetsHolderName + File.separator + "m4a.m4a") , Const.musicPath);
                                    }
                                    if (sub_awb_key) {
                                        //获取对应文件类型数据
                                        int set_music_awb_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_awb_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"awb", set_music_awb_num,(Const.musicAssetsHolderName + File.separator + "awb.awb") , Const.musicPath);
                                    }
                                    if (sub_ape_key) {
                                        //获取对应文件类型数据
                                        int set_music_ape_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ape_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"ape", set_music_ape_num,(Const.musicAssetsHolderName + File.separator + "ape.ape") , Const.musicPath);
                                    }
                                    if (sub_flac_key) {
                                        //获取对应文件类型数据
                                        int set_music_flac_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_flac_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"flac", set_music_flac_num,(Const.musicAssetsHolderName + File.separator + "flac.flac") , Const.musicPath);
                                    }
                                    if (sub_ogg_key) {
                                        //获取对应文件类型数据
                                        int set_music_ogg_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ogg_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"ogg", set_music_ogg_num,(Const.musicAssetsHolderName + File.separator + "ogg.ogg") , Const.musicPath);
                                    }
                                    if (sub_aiff_key) {
                                        //获取对应文件类型数据
                                        int set_music_aiff_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_aiff_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"aiff", set_music_aiff_num,(Const.musicAssetsHolderName + File.separator + "aiff.aiff") , Const.musicPath);
                                    }

                                    // Posted once after all music formats. Posting per format
                                    // would decrement pendingJobs more times than it was counted.
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = "AA";//obj里面可以放String,Obj还可以传对象
                                    showhandler.sendMessage(msg);
                                }
                            }.start();
                        } else {
                            //流程结束
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(InflatorMainActivity.this, R.string.toast_music_check, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (documentCheck) {
                        /****************************************文档****************************************/
                        if (!isDocumentCheckNo) {
                            //开启线程
                            new Thread() {
                                @Override
                                public void run() {
                                    if (sub_doc_key) {
                                        //获取对应文件类型数据
                                        int set_doc_doc_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_doc_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"doc", set_doc_doc_num,(Const.documentAssetsHolderName + File.separator + "doc.doc") , Const.documentPath);
                                    }
                                    if (sub_docx_key) {
                                        //获取对应文件类型数据
                                        int set_doc_docx_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_docx_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"docx", set_doc_docx_num,(Const.documentAssetsHolderName + File.separator + "docx.docx") , Const.documentPath);
                                    }
                                    if (sub_xls_key) {
                                        //获取对应文件类型数据
                                        int set_doc_xls_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_xls_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"xls", set_doc_xls_num,(Const.documentAssetsHolderName + File.separator + "xls.xls") , Const.documentPath);
                                    }
                                    if (sub_xlsx_key) {
                                        //获取对应文件类型数据
                                        int set_doc_xlsx_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_xlsx_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"xlsx", set_doc_xlsx_num,(Const.documentAssetsHolderName + File.separator + "xlsx.xlsx") , Const.documentPath);
                                    }
                                    if (sub_ppt_key) {
                                        //获取对应文件类型数据
                                        int set_doc_ppt_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ppt_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"ppt", set_doc_ppt_num,(Const.documentAssetsHolderName + File.separator + "ppt.ppt") , Const.documentPath);
                                    }
                                    if (sub_pptx_key) {
                                        //获取对应文件类型数据
                                        int set_doc_pptx_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_pptx_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"pptx", set_doc_pptx_num,(Const.documentAssetsHolderName + File.separator + "pptx.pptx") , Const.documentPath);
                                    }
                                    if (sub_pdf_key) {
                                        //获取对应文件类型数据
                                        int set_doc_pdf_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_pdf_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"pdf", set_doc_pdf_num,(Const.documentAssetsHolderName + File.separator + "pdf.pdf") , Const.documentPath);
                                    }
                                    if (sub_csv_key) {
                                        //获取对应文件类型数据
                                        int set_doc_csv_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_csv_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"csv", set_doc_csv_num,(Const.documentAssetsHolderName + File.separator + "csv.csv") , Const.documentPath);
                                    }
                                    if (sub_txt_key) {
                                        //获取对应文件类型数据
                                        int set_doc_txt_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_txt_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"txt", set_doc_txt_num,(Const.documentAssetsHolderName + File.separator + "txt.txt") , Const.documentPath);
                                    }
                                    // Posted once after all document formats, in line with the one
                                    // job counted for this category.
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = "AA";//obj里面可以放String,Obj还可以传对象
                                    showhandler.sendMessage(msg);
                                }
                            }.start();
                        } else {
                            //流程结束
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(InflatorMainActivity.this, R.string.toast_document_check, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (archiveCheck) {
                        /****************************************压缩****************************************/
                        if (!isArchiveCheckNo) {
                            // These locals copy the final format switches under new names. They
                            // hold the same values as the originals that the worker could capture
                            // directly.
                            final boolean sub_zip_key_Copy = sub_zip_key;
                            final boolean sub_rar_key_Copy = sub_rar_key;
                            final boolean sub_7z_key_Copy = sub_7z_key;
                            //开启线程
                            new Thread() {
                                @Override
                                public void run() {
                                    if (sub_zip_key_Copy) {
                                        //获取对应文件类型数据
                                        int set_archive_zip_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_zip_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"zip", set_archive_zip_num,(Const.archiveAssetsHolderName + File.separator + "zip.zip") , Const.archivePath);
                                    }
                                    if (sub_rar_key_Copy) {
                                        //获取对应文件类型数据
                                        int set_archive_rar_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_rar_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"rar", set_archive_rar_num,(Const.archiveAssetsHolderName + File.separator + "rar.rar") , Const.archivePath);
                                    }
                                    if (sub_7z_key_Copy) {
                                        //获取对应文件类型数据
                                        int set_archive_7z_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_7z_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"7z", set_archive_7z_num,(Const.archiveAssetsHolderName + File.separator + "7z.7z") , Const.archivePath);
                                    }
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = "AA";//obj里面可以放String,Obj还可以传对象
                                    showhandler.sendMessage(msg);
                                }
                            }.start();
                        } else {
                            //流程结束
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(InflatorMainActivity.this, R.string.toast_archive_check, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (otherCheck) {
                        /****************************************其他****************************************/
                        if (!isOtherCheckNo) {
                            //开启线程
                            new Thread() {
                                @Override
                                public void run() {
                                    if (sub_apk_key) {
                                        //获取对应文件类型数据
                                        int set_other_apk_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_apk_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"apk", set_other_apk_num,(Const.otherAssetsHolderName + File.separator + "apk.apk") , Const.otherPath);
                                    }
                                    if (sub_vcontact_key) {
                                        //获取对应文件类型数据
                                        int set_other_vcontact_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcontact_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"vcf","vContact", set_other_vcontact_num,(Const.otherAssetsHolderName + File.separator + "vcontact.vcf") , Const.otherPath);
                                    }
                                    if (sub_vcalendar_key) {
                                        //获取对应文件类型数据
                                        int set_other_vcalendar_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcalendar_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"vcs","vCalendar", set_other_vcalendar_num,(Const.otherAssetsHolderName + File.separator + "vcalendar.vcs") , Const.otherPath);
                                    }
                                    if (sub_qr_sms_key) {
                                        //获取对应文件类型数据
                                        int set_qr_sms_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_sms_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_sms),set_qr_sms_num,(Const.otherAssetsHolderName + File.separator + "qr_sms.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_contact_key) {
                                        //获取对应文件类型数据
                                        int set_qr_contact_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_contact_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_contact),set_qr_contact_num,(Const.otherAssetsHolderName + File.separator + "qr_contact.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_website_key) {
                                        //获取对应文件类型数据
                                        int set_qr_website_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_website_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_website),set_qr_website_num,(Const.otherAssetsHolderName + File.separator + "qr_website.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_wifi_key) {
                                        //获取对应文件类型数据
                                        int set_qr_wifi_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_wifi_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_wifi),set_qr_wifi_num,(Const.otherAssetsHolderName + File.separator + "qr_wifi.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_email_key) {
                                        //获取对应文件类型数据
                                        int set_qr_email_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_email_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_email),set_qr_email_num,(Const.otherAssetsHolderName + File.separator + "qr_email.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_weixin_key) {
                                        //获取对应文件类型数据
                                        int set_qr_weixin_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_weixin_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_weixin),set_qr_weixin_num,(Const.otherAssetsHolderName + File.separator + "qr_weixin.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_calendar_key) {
                                        //获取对应文件类型数据
                                        int set_qr_calendar_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_calendar_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_calendar),set_qr_calendar_num,(Const.otherAssetsHolderName + File.separator + "qr_calendar.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_location_key) {
                                        //获取对应文件类型数据
                                        int set_qr_location_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_location_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_location),set_qr_location_num,(Const.otherAssetsHolderName + File.separator + "qr_location.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_vcard_key) {
                                        //获取对应文件类型数据
                                        int set_qr_vcard_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_vcard_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_businesscard),set_qr_vcard_num,(Const.otherAssetsHolderName + File.separator + "qr_vcard.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_apk_key) {
                                        //获取对应文件类型数据
                                        int set_qr_apk_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_apk_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_apk),set_qr_apk_num,(Const.otherAssetsHolderName + File.separator + "qr_apk.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_barcode_key) {
                                        //获取对应文件类型数据
                                        int set_qr_barcode_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_barcode_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_barcode),set_qr_barcode_num,(Const.otherAssetsHolderName + File.separator + "qr_barcode.jpg") , Const.otherPath);
                                    }
                                    if (sub_qr_txt_key) {
                                        //获取对应文件类型数据
                                        int set_qr_txt_num = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_txt_numkey_xml", 1);
                                        //将assets内文件复制到内置SD对应路径中
                                        copyMutilFassetsToSd(getApplicationContext(),"jpg", getString(R.string.inflator_qrcode_filename_sub_text),set_qr_txt_num,(Const.otherAssetsHolderName + File.separator + "qr_txt.jpg") , Const.otherPath);
                                    }

                                    // Posted once after all fifteen possible formats of the other
                                    // category.
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = "AA";//obj里面可以放String,Obj还可以传对象
                                    showhandler.sendMessage(msg);
                                }
                            }.start();
                        } else {
                            //流程结束
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(InflatorMainActivity.this, R.string.toast_other_check, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                /****************************************文件扫描建****************************************/
                String[] paths_image = {Const.imagePath,Const.videoPath,Const.musicPath,Const.documentPath,Const.archivePath,Const.otherPath};
                MediaScannerConnection.OnScanCompletedListener onScanCompletedListener=null;
                MediaScannerConnection.scanFile(getApplicationContext(), paths_image, null,onScanCompletedListener);
            }
        });

    }

    /**
     * Runs on every return to this screen. It refreshes the warning strip because the permission
     * may have changed in settings, and it restores the six checkboxes from preferences.
     * super.onResume is called last.
     */
    @Override
    protected void onResume() {
        Logger.i(TAG,"onResume()");
        if (IfTest.Store_checkPermission(InflatorMainActivity.this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
        //一开始启动获取记录
        boolean check_image = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_image_key_xml", false);
        // setChecked does not fire the OnClickListener set in onCreate, so restoring the state
        // here writes nothing back to preferences.
        select_main_image_cb.setChecked(check_image);

        boolean check_video = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_video_key_xml", false);
        select_main_video_cb.setChecked(check_video);

        boolean check_music = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_music_key_xml", false);
        select_main_music_cb.setChecked(check_music);

        boolean check_document = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_document_key_xml", false);
        select_main_document_cb.setChecked(check_document);

        boolean check_archive = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_archive_key_xml", false);
        select_main_archive_cb.setChecked(check_archive);

        boolean check_other = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK", "select_main_other_key_xml", false);
        select_main_other_cb.setChecked(check_other);


        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The help dialog is dismissed so it is not left attached to the window of a destroyed
        // activity. It is set to null so a later showHelpDialog call would build a new one.
        if (mHelpDialog != null) {
            mHelpDialog.dismiss();
            mHelpDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The first parameter is the dialog title and the second is the body text. The dialog and its
     * two TextViews are built once and cached in fields. Later calls only change the texts and
     * show the dialog again.
     */
    private void showHelpDialog(String americas, String tip) {
        //初始化帮助界面内容
        if (mHelpDialog == null) {
            mHelpDialog = new Dialog(InflatorMainActivity.this, R.style.HelpDialogstyle);
            mHelpDialog.setContentView(R.layout.help_dialog);
            helpDialogTextView = (TextView) mHelpDialog.findViewById(R.id.help_dialog_txt);
            helpDialogTitle = (TextView) mHelpDialog.findViewById(R.id.help_dialog_title);
        }
        //设置帮助内容
        helpDialogTitle.setText(americas);
        helpDialogTextView.setText(tip);
        // setTextSize with a single float uses scaled-pixel units, so the body text follows the
        // user's font-size setting.
        helpDialogTextView.setTextSize(14);
        mHelpDialog.show();
    }

    /********************************复制assets文件到SD中，文件名为序号_时间***************************************/
    public boolean copyMutilFassetsToSd(Context context,String fileExtension, int number, String assetName, String path){
        // These are the six output directories that are handed to the media scanner after each
        // copy.
        String[] paths_image = {Const.imagePath,Const.videoPath,Const.musicPath,Const.documentPath,Const.archivePath,Const.otherPath};

        boolean rs = false;
        for (int i = 0; i<number; i++){
            try {
                // The asset is opened again on every iteration because each stream is read to its
                // end and closed, and cannot be reused.
                InputStream inputStream = context.getAssets().open(assetName);
                // The formatter is created per call, so it stays local to the calling worker.
                // SimpleDateFormat is not thread-safe, and several workers run this method at
                // once.
                SimpleDateFormat sdfs =new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());
                String dates = sdfs.format(new Date());
                // The index prefix keeps names distinct within one call even when two iterations
                // land in the same millisecond. Example: i = 2 and extension jpg give
                // <path>2_<timestamp>.jpg.
                FileOutputStream fileOutputStream = new FileOutputStream(path + i + "_" + dates + "." + fileExtension);
                byte[] buffer = new byte[1024];
                int byteCount;
                // read returns -1 at the end of the asset. Writing only byteCount bytes keeps the
                // final partial chunk from being padded with stale bytes from the previous read.
                while((byteCount = inputStream.read(buffer))!= -1) {
                    fileOutputStream.write(buffer,0,byteCount);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                //文件扫描建
                MediaScannerConnection.OnScanCompletedListener onScanCompletedListener=null;
                // A scan request for all six directories goes out after every single file. So a
                // count of N issues N requests.
                MediaScannerConnection.scanFile(context, paths_image, null,onScanCompletedListener);
                rs = true;
            } catch (IOException e) {
                e.printStackTrace();
                rs = false;
            }
        }
        return rs;

    }

    /********************************复制assets文件到SD中，文件名为序号_名称_时间***************************************/
    public boolean copyMutilFassetsToSd(Context context,String fileExtension, String nameStr,int number, String assetName, String path){
        String[] paths_image = {Const.imagePath,Const.videoPath,Const.musicPath,Const.documentPath,Const.archivePath,Const.otherPath};

        boolean rs = false;
        for (int i = 0; i<number; i++){
            try {
                InputStream inputStream = context.getAssets().open(assetName);
                // A per-call formatter for the same reason as in the other overload: the workers
                // call this concurrently from separate threads.
                SimpleDateFormat sdfs =new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());
                String dates = sdfs.format(new Date());
                FileOutputStream fileOutputStream = new FileOutputStream(path + i + "_" + nameStr + "_" + dates + "." + fileExtension);
                byte[] buffer = new byte[1024];
                int byteCount;
                while((byteCount = inputStream.read(buffer))!= -1) {
                    fileOutputStream.write(buffer,0,byteCount);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                //文件扫描建
                MediaScannerConnection.OnScanCompletedListener onScanCompletedListener=null;
                // As in the other overload, every written file triggers a scan request for all six
                // output directories.
                MediaScannerConnection.scanFile(context, paths_image, null,onScanCompletedListener);
                rs = true;
            } catch (IOException e) {
                e.printStackTrace();
                rs = false;
            }
        }
        return rs;

    }
    /********************************接收内部Hadler传递的消息***************************************/
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;
        public FHandler(Activity activity){
            reference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg){
            // Short-circuit evaluation means only what = 1 messages decrement the counter. With
            // pendingJobs at 2, the first message leaves 1 and does nothing else, and the second
            // leaves 0 and runs the completion steps. The <= 0 test fires on that final decrement.
            if(msg.what==1 && --pendingJobs <= 0){
                // The use count is recorded once per run, not once per worker, under key0023. The
                // send handler's trial gate reads that same key.
                ToolsServer.addUseCount(InflatorMainActivity.this,"key0023");
                Toast.makeText(InflatorMainActivity.this, getString(R.string.toast_inflatorbigfile_create_successfully), Toast.LENGTH_LONG).show();
                if (pd != null){
                    pd.dismiss();
                }
            }
        }
    }
    /**
     * Coming back to this screen closes any help dialog left open from an earlier press. The
     * instance is kept, not cleared, so showHelpDialog reuses it.
     */
    @Override
    protected void onRestart() {
        if (mHelpDialog != null){
            mHelpDialog.dismiss();
        }
        super.onRestart();
    }

    /**
     * Both storage requests in this class use code 11, so this single case handles them. Empty
     * arrays, which arrive when the request is interrupted, end handling without any action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                Logger.i("InflatorMainActivity","-----存储-----");
                if (permissions.length == 0 || grantResults.length == 0) break;
                // Only the first entry is examined, which matches the one-permission arrays sent
                // with code 11.
                String permissions_store=permissions[0];
                int grantResults_store=grantResults[0];
                // On grant it creates the app folders and resolves the inflator paths, the same
                // preparation the send handler does before copying.
                if (permissions_store.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults_store == PackageManager.PERMISSION_GRANTED) {
                    Logger.i("InflatorMainActivity","-----STORAGE 同意-----");
                    //创建文件夹
                    Utils.creatAppFiles(getBaseContext());
                    //获取路径
                    Utils.getPathInflator();
                } else {
                    // 权限被拒绝：shouldShowRequestPermissionRationale返回false说明用户已选择"不再询问"，此时引导用户去设置里开启权限
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        Logger.i("InflatorMainActivity","-----STORAGE-不再弹出----");
                        // Reached only after a denial where no rationale should be shown, so the
                        // user is sent to the settings flow in permissionUtil.
                        permissionUtil.GoToSetting(InflatorMainActivity.this);
                    }
                }
                break;
        }
    }


    /**
     * 当从设置界面返回后，回调这里
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                //检测权限
                if (IfTest.Store_checkPermission(InflatorMainActivity.this)) {
                    Logger.i("InflatorMainActivity","-----STORAGE 同意---onActivityResult--");
                    //创建文件夹
                    Utils.creatAppFiles(getBaseContext());
                    //获取路径
                    Utils.getPathInflator();
                }
                break;
            default:
                return;

        }
    }
}
