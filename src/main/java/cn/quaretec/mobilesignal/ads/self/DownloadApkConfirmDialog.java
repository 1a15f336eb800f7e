/*
 * Shows a bottom or side sheet that describes a promoted app from a JSON object, and lets the user
 * open, download or install that app. The constructor inflates the views. show() fills them from
 * the JSON and picks the confirm button's label: one if the package is installed, another if its
 * APK already sits in the app's external selfad/download folder. onClick acts on that label.
 * Opening launches the package, installing hands the saved APK to the system installer, and
 * downloading streams the APK on a worker thread into that folder behind a ProgressDialog, then
 * installs it. The JSON, icon, context and orientation are fixed at construction and shared by all
 * these paths.
 */
package cn.quaretec.mobilesignal.ads.self;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.ylh.PxUtils;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the dialog and its click handler: every clickable view is routed to onClick, which
 * tells them apart by reference.
 */
public class DownloadApkConfirmDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "DownloadApkConfirmDialog";
    private static final String LOAD_ERROR_TEXT = "抱歉，应用信息获取失败";
    private static final String RELOAD_TEXT = "重新加载";
    private ImageView close;
    private Button confirm;
    private ProgressBar loadingBar;
    private ViewGroup contentHolder;
    private Button reloadButton;
    /**
     * Read once in the constructor, so later rotation does not change the background or window
     * layout chosen from it.
     */
    private int orientation;
    private Context context;
    /**
     * Ad description keyed by self_ad_* names. The onClick branches call has() on it directly, so
     * they assume it is non-null.
     */
    private JSONObject mInfoJson;
    private Bitmap mIconBt;
    private ImageView icon_iv;
    private TextView apkname_tv,version_tv,size_tv,company_tv,desc_tv,note_tv;
    private LinearLayout ll_privacy_btn,ll_permission_btn;

    /**
     * Precondition: context must be an Activity, because the download thread posts its results
     * through runOnUiThread on it.
     */
    public DownloadApkConfirmDialog(Context context, JSONObject info_json, Bitmap icon_bt) {
        super(context, R.style.DownloadConfirmDialogFullScreen);
        this.context = context;
        this.mInfoJson = info_json;
        this.mIconBt = icon_bt;
        orientation = context.getResources().getConfiguration().orientation;
        // Must come before setContentView in initView, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        setContentView(R.layout.self_ad_download_confirm_dialog);
        View downloadConfirmRoot = findViewById(R.id.download_confirm_root);
        // Orientation values other than portrait or landscape keep the background the layout gives
        // the root.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                downloadConfirmRoot.setBackgroundResource(R.drawable.download_confirm_background_portrait);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                downloadConfirmRoot.setBackgroundResource(R.drawable.download_confirm_background_landscape);
        }
        close = findViewById(R.id.download_confirm_close);
        close.setOnClickListener(this);
        reloadButton = findViewById(R.id.download_confirm_reload_button);
        reloadButton.setOnClickListener(this);
        confirm = findViewById(R.id.download_confirm_confirm);
        confirm.setOnClickListener(this);
        loadingBar = findViewById(R.id.download_confirm_progress_bar);
        contentHolder = findViewById(R.id.download_confirm_content);
        icon_iv = findViewById(R.id.icon_iv);
        apkname_tv = findViewById(R.id.apkname_tv);
        company_tv = findViewById(R.id.company_tv);
        version_tv = findViewById(R.id.version_tv);
        desc_tv = findViewById(R.id.desc_tv);
        size_tv = findViewById(R.id.size_tv);
        note_tv = findViewById(R.id.note_tv);
        ll_privacy_btn = findViewById(R.id.ll_privacy_btn);
        ll_privacy_btn.setOnClickListener(this);
        ll_permission_btn = findViewById(R.id.ll_permission_btn);
        ll_permission_btn.setOnClickListener(this);
    }

    /**
     * 下载app的进度dialog
     * @param apkURL
     */
    private void loadNewVersionProgress(final String apkURL) {
        // 下载函数
        // 进度条
        ProgressDialog pd;
        // Built on the caller's context rather than on this dialog, so it stays visible after
        // onClick dismisses the dialog; getFileFromServer sets its max and progress in whole
        // megabytes.
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The two arguments are progress and max in MB, shown for example as 3 M/12 M.
        pd.setProgressNumberFormat("%1d M/%2d M");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("正在下载");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the same default name and folder as loadJson and onClick, so a finished
                    // download is found there on the next show or tap.
                    String apkfilename = "autotest.apk";
                    if (mInfoJson.has("self_ad_apkfilename")) {
                        apkfilename = mInfoJson.getString("self_ad_apkfilename");
                    }
                    // 创建一个新的文件，存储下载下来的apk
                    File file1 = new File(context.getExternalFilesDir(null).getAbsolutePath()+
                            File.separator + "selfad" + File.separator
                            + "download" + File.separator);
                    // Creates the selfad/download folder chain when missing; an existing folder is
                    // left as it is.
                    file1.mkdirs();
                    // Runs on this worker thread, and the ProgressDialog setters are called from
                    // here during the transfer. A null result means a non-200 status or a failed
                    // rename.
                    File file = getFileFromServer(new File(file1,apkfilename), apkURL, pd);
                    // 让程序沉睡3秒钟
                    sleep(3000);
                    // The toast and the installer start are posted to the main thread, and the
                    // progress dialog is dismissed there too.
                    Runnable runable = new Runnable() {
                        @Override
                        public void run() {
                            if (file == null) {
                                if(pd!=null){
                                    pd.dismiss();
                                }
                                Toast.makeText(context,context.getString(R.string.toast_install_failed), Toast.LENGTH_LONG).show();
                            } else {
                                // 安装apk
                                installApk(file);
                                if (pd != null) {
                                    pd.dismiss();//结束掉进度条dialog
                                }
                            }
                        }
                    };
                    ((Activity)context).runOnUiThread(runable);
                } catch (Exception e) {
                    // 文件下载失败
                    e.printStackTrace();
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context,context.getString(R.string.toast_install_failed), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 安装apk
     *
     * @param file
     */
    protected void installApk(File file) {
        // Asks the system to open the APK by its MIME type through a content URI.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work from any context, and the read grant lets the receiving
        // installer read the FileProvider URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Logger.i(TAG,"file---"+file.getPath());
        Uri contentUri = null;
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        contentUri = FileProvider.getUriForFile(context, "cn.quaretec.mobilesignal.fileprovider", file);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 从服务器获取APK，并保存到指定文件
     *
     * @param file
     * @param path
     * @param pd
     * @return
     * @throws Exception
     */
    public static File getFileFromServer(File file, String path, ProgressDialog pd)
            throws Exception {
        // The cast to HttpsURLConnection means only https URLs work; an http URL throws
        // ClassCastException back to the caller.
        URL url = new URL(path);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        // Only status 200 is accepted. Any other code returns null without reading the body.
        if (conn.getResponseCode() == 200) {
            Log.i(TAG, "register conn.getResponseCode()------------------"
                    + conn.getResponseCode());
            // 获取到文件的大小
            int length = conn.getContentLength() / 1024 / 1024;
            pd.setMax(length);
            InputStream is = conn.getInputStream();
            long time = System.currentTimeMillis();
            // Bytes go to a .tmp sibling and are renamed onto the target only after the stream
            // ends. So the target name, which loadJson tests with exists(), appears only for a
            // complete download.
            File file_t = new File(file.getPath() + ".tmp");
            FileOutputStream fos = new FileOutputStream(file_t);
            BufferedInputStream bis = new BufferedInputStream(is);

            byte[] buffer = new byte[1024];
            int len;
            // 当前进度
            int progress = 0;
            // Reads up to 1 KB per pass. progress counts bytes and is shown in whole MB, on the
            // same scale as the max set above.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                progress += len;
                pd.setProgress(progress / 1024 / 1024);
            }
            fos.close();
            bis.close();
            is.close();
            // renameTo returns false on failure, and that failure is reported as null, like a bad
            // status.
            if (!file_t.renameTo(file)) {
                return null;
            }
            return file;
        } else {
            Log.i(TAG, "register conn.getResponseCode()------------------"
                    + conn.getResponseCode());
            return null;
        }
    }

    @Override
    public void show() {
        super.show();
        // JSON errors are swallowed. Fields handled before the failing key keep their new values,
        // and the rest keep what they had.
        try {
            loadJson(mInfoJson);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the label that onClick maps to installing the saved APK.
     */
    public void setInstallTip(){
        confirm.setText("立即安装");
    }

    /**
     * 通过传入的json来加载dialog中具体的内容
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void loadJson(JSONObject jsonObject) throws JSONException {
        // With null info, the spinner and content are hidden, and the disabled reload button shows
        // the error text.
        if (jsonObject == null) {
            loadingBar.setVisibility(View.GONE);
            contentHolder.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(LOAD_ERROR_TEXT);
            reloadButton.setEnabled(false);
            return;
        }
        if (mIconBt != null) {
            icon_iv.setImageBitmap(mIconBt);
        }
        // Stays empty when the key is absent, and is then passed to isAppInstalled as is.
        String package_str = "";
        if(mInfoJson.has("self_ad_package")) {
            package_str = mInfoJson.getString("self_ad_package");
        }
        // An installed package takes precedence: the label becomes "open" even when the APK file
        // also exists.
        if (Utils.isAppInstalled(context,package_str)){
            confirm.setText("立即打开");
        }else {
            String apkfilename = "autotest.apk";
            if (mInfoJson.has("self_ad_apkfilename")) {
                apkfilename = mInfoJson.getString("self_ad_apkfilename");
            }
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath()+
                    File.separator + "selfad" + File.separator
                    + "download" + File.separator, apkfilename);
            // Only the renamed final file counts, so a transfer that stopped while still named
            // .tmp leaves the label unchanged.
            if (file.exists()){
                confirm.setText("立即安装");
                String note = "APK下载路径：Sdcard(根目录)/Android/data/cn.quaretec.mobilesignal/files/selfad/download下，"+
                        "如没有安装权限，请自行去文件管理器中进入此目录，将APK拷贝出来再点击安装。";
                note_tv.setText(note);
                Logger.i(TAG,"已下载 apkfilename==="+apkfilename);
            }else{
                Logger.i(TAG,"未下载 apkfilename==="+apkfilename);
            }
        }

        Logger.i(TAG,"package_str==="+package_str+"==="+Utils.isAppInstalled(context, package_str));
        // Each text field is set only when its key exists; absent keys leave the text the views
        // already hold.
        if (jsonObject.has("self_ad_title")) {
            String title = jsonObject.getString("self_ad_title");
            apkname_tv.setText(title);
        }
        if (jsonObject.has("self_ad_company")) {
            String company = jsonObject.getString("self_ad_company");
            company_tv.setText(company);
        }
        if (jsonObject.has("self_ad_version")) {
            String version = jsonObject.getString("self_ad_version");
            version_tv.setText("版本："+version);
        }
        if (jsonObject.has("self_ad_apksize")){
            String size = jsonObject.getString("self_ad_apksize");
            size_tv.setText(size);
        }
        if (jsonObject.has("self_ad_company")) {
            String company = jsonObject.getString("self_ad_company");
            company_tv.setText(company);
        }
        if(jsonObject.has("self_ad_desc")){
            String desc = jsonObject.getString("self_ad_desc");
            desc_tv.setText(desc);
        }
    }

    @Override
    protected void onStart() {
        int height = PxUtils.getDeviceHeightInPixel(context);
        int width = PxUtils.getDeviceWidthInPixel(context);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Portrait gives a full-width sheet at the bottom that slides up. Landscape gives a
        // right-side panel half the device width, so a 2400 px wide screen gives 1200 px.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.DownloadConfirmDialogAnimationUp;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            lp.width = (int) (width * 0.5);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.RIGHT;
            lp.windowAnimations = R.style.DownloadConfirmDialogAnimationRight;
        }
        // Dims the window behind the dialog to half strength.
        lp.dimAmount = 0.5f;
        // onStart runs on every show, so the enter animation set here returns each time, even
        // after the listener below cleared it.
        window.setAttributes(lp);

        // 显示后取消窗口动画
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                try {
                    // With animations set to 0 once the dialog is visible, the dismissal runs
                    // without the exit animation.
                    getWindow().setWindowAnimations(0);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields bound in initView.
        if (v == close) {
            dismiss();
        } else if (v == confirm) {
            // The confirm action follows the button's current label, as left by loadJson or
            // setInstallTip. Labels are tested in the order install, download, open.
            if (confirm.getText().toString().contains("立即安装")){
                Logger.i(TAG,"按钮==立即安装");
                String filename = "autotest.apk";
                if (mInfoJson.has("self_ad_apkfilename")){
                    try {
                        filename = mInfoJson.getString("self_ad_apkfilename");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Same folder and file name that the download writes to and loadJson checks.
                File file = new File(context.getExternalFilesDir(null).getAbsolutePath()+File.separator
                        + "selfad" + File.separator
                        + "download" + File.separator, filename);
                installApk(file);
            }else if (confirm.getText().toString().contains("立即下载")){
                Logger.i(TAG,"按钮==立即下载");
                // Without a network, the method returns before dismiss(), so the dialog stays
                // open.
                if (!Utils.isNet(context)){
                    Toast.makeText(context,context.getString(R.string.toast_suggest_no_network), Toast.LENGTH_LONG).show();
                    return;
                }
                // Without a URL nothing is downloaded, but the dialog is still dismissed below.
                if (mInfoJson.has("self_ad_apkurl")){
                    try {
                        String downloadUrl = mInfoJson.getString("self_ad_apkurl");
                        loadNewVersionProgress(downloadUrl);
                    } catch (JSONException e) {
                        // getString failures are rethrown unchecked on the UI thread.
                        throw new RuntimeException(e);
                    }
                }
            }else if (confirm.getText().toString().contains("立即打开")){
                String package_str = "";
                if (mInfoJson.has("self_ad_package")){
                    try {
                        package_str = mInfoJson.getString("self_ad_package");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                PackageManager packageManager = context.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is absent or has no
                // launcher activity.
                Intent intent = packageManager.getLaunchIntentForPackage(package_str);
                if (intent!=null){
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context,"无法打开应用", Toast.LENGTH_SHORT).show();
                }
            }

            // Runs after every confirm branch except the no-network return. A started download
            // carries on in its own thread and progress dialog.
            dismiss();
        } else if (v == reloadButton) {
            // 重新加载按钮不做处理
        }else if(v==ll_privacy_btn){
            // Opens MyAgreement with type 4, the privacy URL and the title 隐私政策 as extras. Without
            // the URL key, the tap does nothing.
            if (mInfoJson.has("self_ad_privacyurl")){
                try {
                    String url = mInfoJson.getString("self_ad_privacyurl");
                    Intent intent1 = new Intent(context, MyAgreement.class);
                    intent1.putExtra("TYPE_Agreement", 4);
                    intent1.putExtra("TYPE_Agreement_sub_url", url);
                    intent1.putExtra("TYPE_Agreement_sub_title", "隐私政策");
                    context.startActivity(intent1);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }else if(v == ll_permission_btn) {
            // Same as the privacy link, but with the permission URL and the title 应用权限.
            if (mInfoJson.has("self_ad_permissionurl")) {
                try {
                    String url = mInfoJson.getString("self_ad_permissionurl");
                    Intent intent1 = new Intent(context, MyAgreement.class);
                    intent1.putExtra("TYPE_Agreement", 4);
                    intent1.putExtra("TYPE_Agreement_sub_url", url);
                    intent1.putExtra("TYPE_Agreement_sub_title", "应用权限");
                    context.startActivity(intent1);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * For example, 1536 gives log10(1536)/log10(1024) ≈ 1.06, truncated to group 1. Then 1536/1024
     * = 1.5, so the result is "1.5 kB". Zero or negative sizes return "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
