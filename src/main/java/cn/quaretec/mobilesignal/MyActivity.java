/*
 * Shows the account screen: user name, login state, membership icon, and entries for password
 * reset, user info, feedback, agreement, privacy, VIP purchase, ad removal and app update. Login
 * state lives in the PrefXML store "isGooglePHP": key32 holds the user name, key33 the member type
 * and key35 the expiry flag. onCreate, onResume and onActivityResult read these keys to redraw
 * views, and both logout paths reset them to empty or zero. With a network connection, onCreate
 * calls checkAppVersion, which asks a server on a background thread for the newest version code
 * and APK link and sets isNewVersion. Tapping update then runs loadNewVersionProgress, which
 * downloads through getFileFromServer, checks the signer with matchesInstalledSignature and hands
 * the file to installApk(File).
 */
package cn.quaretec.mobilesignal;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.ads.AdRM;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.my.AccountSecurity;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.my.MySuggest;
import cn.quaretec.mobilesignal.php.LoginActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.PhpUpCheckUser;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class MyActivity extends AppCompatActivity {

    private static final String TAG = "MyActivity";
    /**
     * Request code for LoginActivity; onActivityResult treats it as a successful login.
     */
    public static final int RESULT_REQUESTCODE = 1;
    /**
     * Request code for AccountSecurity; onActivityResult treats a RESULT_OK return under this code
     * as a logout.
     */
    public static final int RESULT_REQUESTCODE2 = 2;

    /**
     * Set only by checkAppVersion from the "back_ifinsert" field; the starting value 4 is simply
     * what it holds before any reply.
     */
    private int returnResult = 4; // 服务器返回结果，1为成功
    /**
     * Stays 0 until a reply carries "back_versioncode", so with no such field the check against
     * the installed code is false and no update is offered.
     */
    private int versioncode; // 线上版本号
    /**
     * Filled from "back_versionurl" and passed to loadNewVersionProgress when the user confirms
     * the update dialog.
     */
    private String versionurl; // 版本更新链接
    /**
     * Written on the UI thread by checkAppVersion's posted runnables and after a download attempt;
     * the update button reads it to choose between the dialog and the "already newest" toast.
     */
    private boolean isNewVersion; // 是否有最新版本

    private TextView tv_username_show; // 用户名
    private TextView tv_login_status; // 登录状态
    private TextView sw_info_tv; // 软件信息

    private ImageView back_iv; // 返回按钮
    private ImageView account_icon_iv; // 用户图像图标

    private LinearLayout ll_reset_psw_btn; // 重置密码
    private LinearLayout btn_vip_ll;
    private LinearLayout ll_login_or_register_btn;
    private LinearLayout ll_my_suggest_btn;
    private LinearLayout ll_my_agreement_btn;
    private LinearLayout ll_my_privacy_btn;
    private LinearLayout ll_my_update_btn;
    private LinearLayout ll_userinfo_btn;
    private LinearLayout ll_my_remove_ad_btn; // 删除广告

    @Override
    protected void onResume() {
        // Runs after onCreate on every return to the screen, so a name stored by another screen
        // shows up here; an empty name leaves the logged-out texts set by the layout untouched.
        String lastUserName = (String) PrefXML.getPref(this, "isGooglePHP", "key32", "");
        if(!TextUtils.isEmpty(lastUserName)){ // 已登录时更新显示
            tv_username_show.setText(lastUserName);
            tv_login_status.setText(getString(R.string.str_logout_click));
        }
        // 启动界面时也设置 UserIcon
        setUserIcon();
        super.onResume();
    }
    /*设置当前账号的VIP图标*/
    private void setUserIcon() {
        //用户头像ICON设置
        int member_type = (int)PrefXML.getPref(MyActivity.this, "isGooglePHP", "key33", 0);
        // member_type comes from key33: 0 means an ordinary user, 1 to 3 are VIP levels; any other
        // value leaves the icon as it is.
        if(member_type == 0){  // 非VIP
            account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon, null));
            // Forces key35 to 0 for non-members so a stale "not expired" flag from an earlier
            // account cannot show later.
            PrefXML.putPref(MyActivity.this, "isGooglePHP", "key35", 0); // 不是VIP，把VIP是否过期数据值改为0
        }else if(member_type == 1) {// VIP1
            int if_expired = (int)PrefXML.getPref(MyActivity.this, "isGooglePHP", "key35", 0); //VIP是否到期,0：到期，1：未到期
            // key35 decides grey (0, expired) or coloured (1, active) for levels 1 and 2; other
            // key35 values keep the current icon.
            if(if_expired == 0){
                account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon_grey_vip1, null));
            }else if(if_expired == 1){
                account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon_vip1, null));
            }
        }else if(member_type == 2) { // VIP2
            int if_expired = (int)PrefXML.getPref(MyActivity.this, "isGooglePHP", "key35", 0); //VIP是否到期,0：到期，1：未到期
            if(if_expired == 0){
                account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon_grey_vip2, null));
            }else if(if_expired == 1){
                account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon_vip2, null));
            }
        }else if(member_type == 3){ // VIP3
            // Level 3 ignores key35, so it always shows the coloured icon.
            account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon_vip3, null));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my);

        back_iv = findViewById(R.id.back_iv);
        // Closing the activity returns to whatever screen started it; no result is set.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MyActivity.this.finish();
            }
        });

        String lastUserName = (String) PrefXML.getPref(this, "isGooglePHP", "key32", ""); // 用户名

        // The server refresh of the stored user runs only when a name is saved and Utils.isNet
        // reports a connection; offline the cached prefs are shown as they are.
        if(!TextUtils.isEmpty(lastUserName) && Utils.isNet(this)){ // 有上次登录的用户名，联网情况下更新数据
            PhpUpCheckUser phpUpCheckUser = new PhpUpCheckUser (MyActivity.this, lastUserName);
            phpUpCheckUser .upPost();
        }

        // 修改状态栏背景色
        View decorView = getWindow().getDecorView();
        // Colours the status bar to match this screen's header.
        getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(),R.color.myactivity_start,null));

        ll_login_or_register_btn = findViewById(R.id.ll_login_or_register_btn);
        btn_vip_ll = findViewById(R.id.btn_vip_ll);
        tv_username_show = findViewById(R.id.tv_username_show);
        tv_login_status = findViewById(R.id.tv_login_status);
        sw_info_tv = findViewById(R.id.sw_info_tv); // 软件信息

        //重置密码
        ll_reset_psw_btn = findViewById(R.id.ll_reset_psw_btn);
        ll_reset_psw_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(MyActivity.this, AccountSecurity.class);
                // Using a request code lets onActivityResult log the user out when AccountSecurity
                // finishes with RESULT_OK.
                startActivityForResult(intent,RESULT_REQUESTCODE2); //重置后返回注销
            }
        });

        //用户信息
        ll_userinfo_btn = findViewById(R.id.ll_userinfo_btn);
        ll_userinfo_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String lastUserName = (String) PrefXML.getPref(MyActivity.this, "isGooglePHP", "key32", ""); // 用户名
                // With no stored name the row acts as a login button rather than showing account
                // details.
                if(TextUtils.isEmpty(lastUserName)) { // 未登录
                    Intent intent = new Intent(MyActivity.this, LoginActivity.class);
                    // "open_from" = 1 tells LoginActivity it was opened from this screen.
                    intent.putExtra("open_from", 1); // 从我的界面打开登录界面，登录后返回我的界面
                    startActivityForResult(intent, RESULT_REQUESTCODE);
                }else { // 已登录
                    LinearLayout userinfo_layout = (LinearLayout)getLayoutInflater().inflate(R.layout.dialoguserinfo,null);
                    TextView tv_dialoguserinfo_viptype = userinfo_layout.findViewById(R.id.tv_dialoguserinfo_viptype);
                    TextView tv_dialoguserinfo_isvip = userinfo_layout.findViewById(R.id.tv_dialoguserinfo_isvip);

                    // The dialog text follows the same key33/key35 rules as setUserIcon: levels 1
                    // and 2 show expired or active from key35, level 3 always shows active.
                    int member_type = (int) PrefXML.getPref(MyActivity.this, "isGooglePHP", "key33", 0);
                    if(member_type == 0){ //非vip普通用户
                        tv_dialoguserinfo_viptype.setText(getString(R.string.my_vip_desc_1));
                        tv_dialoguserinfo_isvip.setText(getString(R.string.my_vip_desc_n_1));
                        tv_dialoguserinfo_isvip.setTextColor(ResourcesCompat.getColor(getResources(),R.color.rating_level_0,null));
                    }else if(member_type == 1){ //VIP1会员
                        tv_dialoguserinfo_viptype.setText(getString(R.string.member_type_1));
                        int vip_expired = (int)PrefXML.getPref(MyActivity.this, "isGooglePHP", "key35", 0); //VIP是否到期,0：到期，1：未到期
                        // Here any key35 value other than 0 counts as active, unlike setUserIcon,
                        // which only reacts to exactly 1.
                        if(vip_expired == 0){
                            tv_dialoguserinfo_isvip.setText(getString(R.string.my_vip_desc_n_2));
                            tv_dialoguserinfo_isvip.setTextColor(ResourcesCompat.getColor(getResources(),R.color.rating_level_0,null));
                        }else{
                            tv_dialoguserinfo_isvip.setText(getString(R.string.my_vip_desc_n_3));
                            tv_dialoguserinfo_isvip.setTextColor(ResourcesCompat.getColor(getResources(),R.color.rating_level_3,null));
                        }
                    }else if(member_type == 2){ //VIP2
                        tv_dialoguserinfo_viptype.setText(getString(R.string.member_type_2));
                        int vip_expired = (int)PrefXML.getPref(MyActivity.this, "isGooglePHP", "key35", 0); //VIP是否到期,0：到期，1：未到期
                        if(vip_expired == 0){
                            tv_dialoguserinfo_isvip.setText(getString(R.string.my_vip_desc_n_2));
                            tv_dialoguserinfo_isvip.setTextColor(ResourcesCompat.getColor(getResources(),R.color.rating_level_0,null));
                        }else{
                            tv_dialoguserinfo_isvip.setText(getString(R.string.my_vip_desc_n_3));
                            tv_dialoguserinfo_isvip.setTextColor(ResourcesCompat.getColor(getResources(),R.color.rating_level_3,null));
                        }
                    }else if(member_type == 3){
                        tv_dialoguserinfo_viptype.setText(getString(R.string.member_type_3));
                        tv_dialoguserinfo_isvip.setText(getString(R.string.my_vip_desc_n_3));
                        tv_dialoguserinfo_isvip.setTextColor(ResourcesCompat.getColor(getResources(),R.color.rating_level_3,null));
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(MyActivity.this);
                    builder.setTitle(getString(R.string.str_userinfo));//设置dialog的标题
                    builder.setView(userinfo_layout);
                    // The button only closes the dialog; its empty handler does nothing else.
                    builder.setNeutralButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    AlertDialog loginFailedDialog = builder.create();
                    loginFailedDialog.show();
                }
            }
        });

        // Looked up before onResume calls setUserIcon, which needs this view to exist.
        account_icon_iv = findViewById(R.id.account_icon_iv); //VIP图标

        //设置意见反馈
        ll_my_suggest_btn = findViewById(R.id.ll_my_suggest_btn);
        ll_my_suggest_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Feedback needs the network, so the tap stops with a toast when offline.
                if(!Utils.isNet(MyActivity.this)){
                    Toast.makeText(MyActivity.this, getString(R.string.toast_suggest_no_network),Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MyActivity.this, MySuggest.class);
                startActivity(intent);
            }
        });

        //设置用户协议
        ll_my_agreement_btn = findViewById(R.id.ll_my_agreement_btn);
        ll_my_agreement_btn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                //联网检查
                if(!Utils.isNet(MyActivity.this)){
                    Toast.makeText(MyActivity.this, getString(R.string.toast_suggest_no_network),Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MyActivity.this, MyAgreement.class);
                // TYPE_Agreement 1 asks MyAgreement for the user agreement; the privacy row below
                // sends 2 for the same activity.
                intent.putExtra("TYPE_Agreement", 1);
                startActivity(intent);
            }
        });

        //设置用户隐私
        ll_my_privacy_btn = findViewById(R.id.ll_my_privacy_btn);
        ll_my_privacy_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //联网检查
                if(!Utils.isNet(MyActivity.this)){
                    Toast.makeText(MyActivity.this, getString(R.string.toast_suggest_no_network),Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(MyActivity.this, MyAgreement.class);
                intent.putExtra("TYPE_Agreement", 2);
                startActivity(intent);
            }
        });

        //更新版本
        ll_my_update_btn = findViewById(R.id.ll_my_update_btn);
        ll_my_update_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Logger.i(TAG, "versioncode=====" + Utils.getAppVersionCode(MyActivity.this));
                // Offline, the label falls back to the installed version name and no update check
                // or download is tried.
                if(!Utils.isNet(MyActivity.this)){
                    sw_info_tv.setText(Utils.getAppVersionName(MyActivity.this));
                    sw_info_tv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.vip_RadioButton_Normal,null));
                    Toast.makeText(MyActivity.this, getString(R.string.toast_suggest_no_network),Toast.LENGTH_SHORT).show();
                    return; // 未联网退出
                }
                // isNewVersion is only true after checkAppVersion found a higher server code, or
                // after a download attempt.
                if (isNewVersion) {
                    //更新提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyActivity.this);
                    builder.setTitle(getString(R.string.my_sw_update_str))
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage(getString(R.string.my_sw_update_new_str))
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Logger.i(TAG, "versioncode=====" + Utils.getAppVersionCode(MyActivity.this));
                                    // versionurl is whatever the last checkAppVersion reply
                                    // supplied; if no reply carried "back_versionurl" it is still
                                    // null here.
                                    loadNewVersionProgress(versionurl);
                                }
                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), null);
                    builder.create().show();
                }else{
                    sw_info_tv.setText(Utils.getAppVersionName(MyActivity.this));
                    sw_info_tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.vip_RadioButton_Normal,null));
                    Toast.makeText(MyActivity.this, getString(R.string.my_sw_update_new_has_str),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //设置VIP会员界面
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this, Payfor.class);
                startActivity(intent);
            }
        });

        //登录或注册
        ll_login_or_register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read from the label text, so it depends on onResume,
                // onActivityResult and the logout handler keeping that text in step with the
                // prefs.
                if(getString(R.string.str_logout_click).equals(tv_login_status.getText().toString())){ // 已登录，确认后注销
                    new AlertDialog.Builder(MyActivity.this)
                            .setTitle(getString(R.string.dialog_title_if_logout))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_logout), (dialog, which) -> {
                                //文件存储
                                PrefXML.putPref(MyActivity.this, "isGooglePHP", "key35", 0); //VIP是否到期
                                PrefXML.putPref(MyActivity.this, "isGooglePHP", "key32", ""); // 用户名
                                PrefXML.putPref(MyActivity.this, "isGooglePHP", "key39", ""); // 本地缓存
                                tv_username_show.setText(getString(R.string.str_login_or_register));
                                tv_login_status.setText(getString(R.string.str_login_click)); // 切换成登录
                                PrefXML.putPref(MyActivity.this, "isGooglePHP", "key33", 0); // 注销用户后头像设为普通用户
                                account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon, null));
                            }).setNegativeButton(getString(R.string.save_no), (dialog, which) -> {
                    }).show();
                }else if(getString(R.string.str_login_click).equals(tv_login_status.getText().toString())){ // 未登录，打开登录界面
                    Intent intent = new Intent(MyActivity.this, LoginActivity.class);
                    intent.putExtra("open_from", 1); // 从我的界面打开登录界面，登录后返回我的界面
                    // Result code 1 brings control back to onActivityResult, which reloads the
                    // name and icon.
                    startActivityForResult(intent,RESULT_REQUESTCODE);
                }
            }
        });

        //刚进入界面检查更新
        if(!Utils.isNet(MyActivity.this)){
            // Offline on open, the label just shows the installed version name; no server check is
            // made.
            sw_info_tv.setText(Utils.getAppVersionName(MyActivity.this));
            sw_info_tv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.vip_RadioButton_Normal,null));
        }else{
            // "id=1" is sent as the raw POST body; the reply arrives later on the UI thread
            // through runOnUiThread.
            checkAppVersion("id=1"); //联网更新
        }

        //广告去除
        ll_my_remove_ad_btn = findViewById(R.id.ll_my_remove_ad_btn);
        // The ad-removal row is shown only when ifAllowAd returns exactly 1; every other value
        // hides it.
        int ifAd = ifAllowAd.getValue(this); // 值为1时，去除广告按钮才可见。
        if(ifAd == 1){
            ll_my_remove_ad_btn.setVisibility(View.VISIBLE);
        }else{
            ll_my_remove_ad_btn.setVisibility(View.GONE);
        }

        ll_my_remove_ad_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(MyActivity.this, AdRM.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下载新版本之前，先显示进度条
     */
    private void loadNewVersionProgress(String url) {
        // The dialog cannot be dismissed by the user, so every path in the thread below must
        // dismiss it.
        final ProgressDialog pd;  //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Both numbers are megabytes, since getFileFromServer divides bytes by 1024 twice before
        // setMax and setProgress.
        pd.setProgressNumberFormat("%1d M/%2d M");
        pd.setCancelable(false); // 返回键不可取消
        pd.setCanceledOnTouchOutside(false); //  对话框以外的地方不可触摸
        pd.setMessage(getString(R.string.my_update_dowloading_str));
        pd.show();

        new Thread(){
            @Override
            public void run() {
                try {
                    // Network and file work run off the UI thread; the APK goes to the app's
                    // private files directory as updata.apk and replaces any earlier copy.
                    final File file = getFileFromServer(
                            new File(getFilesDir().getPath() + File.separator, "updata.apk"), url, pd);
                    // A failed download (null) skips the signature check, so matchesApp is false
                    // in that case.
                    final boolean matchesApp = file != null && matchesInstalledSignature(file);

                    // Waits three seconds after the download before the dialog is dismissed and
                    // the installer starts.
                    sleep(3000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both a failed download and a mismatched signature end in the same
                            // failure toast, and the file is not installed.
                            if(file == null || !matchesApp){
                                if (pd != null) {
                                    pd.dismiss(); // 结束掉进度条对话框
                                }
                                // 自动下载失败
                                Toast.makeText(MyActivity.this, getString(R.string.toast_install_failed), Toast.LENGTH_LONG).show();
                            }else {
                                // The installer starts before the dialog is dismissed; installApk
                                // only sends an intent, so the dismiss still runs right after.
                                installApk(file);
                                if (pd != null) {
                                    pd.dismiss(); // 结束掉进度条对话框
                                }
                            }
                            // Runs on both success and failure, so a later tap on the update row
                            // shows the dialog again and can retry the download.
                            isNewVersion = true;
                        }
                    });

                } catch (Exception e) {
                    // Any exception, including a timeout, an I/O error or a failed cast in
                    // getFileFromServer, ends here and the dialog is closed on the UI thread.
                    e.printStackTrace();
                    // 下载出错时关闭不可取消的进度条对话框
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(MyActivity.this, getString(R.string.toast_install_failed), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }}.start();
    }

    /**
     * Returns true only when the downloaded archive has this app's package name and exactly the
     * same set of signing certificates as the installed app.
     */
    private boolean matchesInstalledSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo parses the APK file without installing it; it returns null for
            // a file it cannot parse, which leads to false below.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null) {
                return false;
            }
            // Comparing HashSets ignores order and repeated entries: signatures [A,B] and [B,A]
            // match, while [A] and [A,B] do not.
            return getPackageName().equals(archive.packageName)
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Needed because the intent may start the package installer in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the content URI that FileProvider creates for the private file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Logger.i(TAG, "file---" + file.getPath());
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under a path that provider shares, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(this, "cn.quaretec.mobilesignal.fileprovider",file),"application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 安装新版本
     */
    private void installApk() {
        // Looks for updata.apk under the public Downloads folder in a sub-folder named by
        // Const.holder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + Const.holder + File.separator, "updata.apk");
        // A missing file returns quietly with no message to the user.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()),"application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 获取服务器文件 (新版本)
     * @return 返回null提示下载失败
     */
    public static File getFileFromServer(File file, String urlPath, ProgressDialog pd) throws Exception {
        URL url = new URL(urlPath);
        // The cast needs an https URL; an http URL fails the cast with ClassCastException, which
        // the caller's catch handles.
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        if (conn.getResponseCode() == 200) {
            Log.i(TAG, "register conn.getResponseCode()------------------" + conn.getResponseCode());
            // 获取到文件的大小
            pd.setMax(conn.getContentLength() / 1024 / 1024);
            InputStream is = conn.getInputStream();
            long time = System.currentTimeMillis();
            FileOutputStream fos = new FileOutputStream(file);
            // 把数据存入路径+文件名
            BufferedInputStream bis = new BufferedInputStream(is);
            // The body is copied 1024 bytes at a time, and the progress value is updated after
            // each chunk.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // 获取当前下载量
                pd.setProgress(total / 1024 / 1024);
            }
            // 关闭文件流通道
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            Log.i(TAG, "register conn.getResponseCode()------------------" + conn.getResponseCode());
            return null; // 自动下载失败
        }
    }

    // 从登录或账号安全界面返回时，更新显示数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_REQUESTCODE: //登录成功后返回 requestCode = 1
                    // LoginActivity has stored the name before returning, so the name shown comes
                    // from the prefs rather than from the intent.
                    String lastUserName = (String) PrefXML.getPref(this, "isGooglePHP", "key32", ""); // 用户名
                    tv_username_show.setText(lastUserName);
                    tv_login_status.setText(getString(R.string.str_logout_click)); // 已登录，改为点击注销

                    // 登录成功后，更新用户VIP图标
                    setUserIcon();
                    break;
                case RESULT_REQUESTCODE2:   // 从账号安全界面返回，注销
                    //文件存储
                    PrefXML.putPref(this, "isGooglePHP", "key35", 0); // VIP是否到期
                    PrefXML.putPref(this, "isGooglePHP", "key32", ""); // 用户名
                    PrefXML.putPref(this, "isGooglePHP", "key39", ""); // 本地缓存
                    tv_username_show.setText(getString(R.string.str_login_or_register));
                    tv_login_status.setText(getString(R.string.str_login_click)); // 注销状态
                    PrefXML.putPref(this, "isGooglePHP", "key33", 0); // 注销用户后头像设为普通用户
                    account_icon_iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.usericon, null));
                    break;
            }
        }
    }

    // 返回字段： back_versioncode 线上版本号  back_versionurl 更新APK 链接  back_ifinsert 结果
    public void checkAppVersion(String param) {
        new Thread() {
            public void run() {
                try {
                    // A fixed HTTPS endpoint; the cast below relies on the https scheme.
                    URL url = new URL("https://www.appserver.example/signaltest/getAppVersion_signal.php");
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    // Connect and read each time out after 10 seconds, and the exception ends the
                    // thread through the catch below.
                    http.setConnectTimeout(10000);  //超时处理
                    http.setReadTimeout(10000);

                    //获取输出流
                    OutputStream os = http.getOutputStream();
                    // Sends the body as raw bytes in the platform default charset with no
                    // content-type header, for example "id=1".
                    os.write(param.getBytes());  //写入参数
                    os.flush();
                    os.close();

                    //返回码
                    if (http.getResponseCode() == 200) {
                        Log.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                    } else {
                        Log.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                    }
                    // 接受返回值
                    BufferedReader br = new BufferedReader(new InputStreamReader(http.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Lines are joined without separators, which is harmless for a JSON body.
                    while ((line = br.readLine()) != null) {  // 读取数据
                        sb.append(line);
                    }

                    String returnResultString;
                    returnResultString = sb.toString();// json字符串
                    // An empty reply leaves the version fields and the label as they were.
                    if (TextUtils.isEmpty(returnResultString)) return;
                    Log.i(TAG, "inSert returnResultString in register-------------" + returnResultString);
                    JSONObject jsonObject = new JSONObject(returnResultString);
                    // getInt throws when "back_ifinsert" is missing, so such a reply ends the
                    // thread before versioncode, versionurl or the label change.
                    returnResult = jsonObject.getInt("back_ifinsert");
                    if (jsonObject.has("back_versioncode")) {
                        versioncode = jsonObject.getInt("back_versioncode");
                    }
                    // Example: a server code of 12 against an installed 11 marks an update; an
                    // equal or lower code, or a missing field that leaves 0, shows the installed
                    // version name.
                    if (versioncode > Utils.getAppVersionCode(MyActivity.this)) {//版本更新
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyActivity.this, getString(R.string.my_sw_update_new_info_str), Toast.LENGTH_SHORT).show();
                                sw_info_tv.setText(getString(R.string.my_sw_update_new_info_str));
                                sw_info_tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red_200, null));
                                isNewVersion = true;
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sw_info_tv.setText(Utils.getAppVersionName(MyActivity.this)); //版本号
                                sw_info_tv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.vip_RadioButton_Normal,null));
                                isNewVersion = false;
                            }
                        });
                    }
                    // versionurl is set only after the UI update has been posted, and only when
                    // the reply carries the field.
                    if (jsonObject.has("back_versionurl")) {
                        versionurl = jsonObject.getString("back_versionurl");
                    }
                    if (returnResult == 1) {// ==1 成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
