/*
 * Shows a dialog with an app's name, company, version and size before a download, filled from a
 * JSON object whose keys end in "_ks". In portrait it sits as a bottom sheet; in landscape it
 * takes the right half of the screen. The constructor records the orientation and binds the views;
 * show() fills them from the JSON after the dialog appears; onStart sizes and places the window
 * for the stored orientation. Confirm forwards BUTTON_POSITIVE to the supplied listener and closes
 * the dialog, while the privacy and permission rows open MyAgreement with a URL taken from the
 * JSON. A null JSON hides the content and shows a disabled error message instead.
 */
package cn.quaretec.mobilesignal.ads.ks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.ylh.PxUtils;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadApkConfirmDialogKS extends Dialog implements View.OnClickListener {

    private static final String TAG = "DownloadApkConfirmDialog";

    private static final String RELOAD_TEXT = "重新加载";
    /**
     * Shown on the disabled reload button when the dialog was given no JSON.
     */
    private static final String LOAD_ERROR_TEXT = "抱歉，应用信息获取失败";

    private Context context;
    private TextView apkname_tv;
    private TextView company_tv;
    private TextView version_tv;
    private TextView size_tv;
    private TextView note_tv;

    private Button reloadButton;
    private Button confirm;
    private ImageView close;
    private ProgressBar loadingBar;
    private ViewGroup contentHolder;
    private LinearLayout ll_privacy_btn;
    private LinearLayout ll_permission_btn;

    /**
     * Read once at construction, so a later rotation does not change the background or window
     * layout chosen from it.
     */
    private int orientation;
    /**
     * Receives this dialog and BUTTON_POSITIVE when confirm is tapped; the close button never
     * calls it.
     */
    private DialogInterface.OnClickListener clickListener;
    private JSONObject mInfoJson;

    public DownloadApkConfirmDialogKS(Context context, JSONObject jsonObject, DialogInterface.OnClickListener clickListener) {
        super(context, R.style.DownloadConfirmDialogFullScreen);

        this.context = context;
        this.clickListener = clickListener;
        mInfoJson = jsonObject;
        // Must be set before initView, which picks the background drawable from it.
        orientation = context.getResources().getConfiguration().orientation;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        initView();
    }

    private void initView() {

        setContentView(R.layout.ks_self_ad_download_confirm_dialog);

        View background = findViewById(R.id.download_confirm_root);
        // Orientations other than portrait and landscape keep the layout's own background.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            background.setBackgroundResource(R.drawable.download_confirm_background_portrait);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            background.setBackgroundResource(R.drawable.download_confirm_background_landscape);
        }

        close = (ImageView) findViewById(R.id.download_confirm_close);
        close.setOnClickListener(this);

        reloadButton = (Button) findViewById(R.id.download_confirm_reload_button);
        reloadButton.setOnClickListener(this);

        confirm = (Button) findViewById(R.id.download_confirm_confirm);
        confirm.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.download_confirm_progress_bar);

        contentHolder = (ViewGroup) findViewById(R.id.download_confirm_content);

        apkname_tv = (TextView) findViewById(R.id.apkname_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        version_tv = (TextView) findViewById(R.id.version_tv);
        size_tv = (TextView) findViewById(R.id.size_tv);
        note_tv = (TextView) findViewById(R.id.note_tv);
        ll_privacy_btn = (LinearLayout) findViewById(R.id.ll_privacy_btn);
        ll_privacy_btn.setOnClickListener(this);
        ll_permission_btn = (LinearLayout) findViewById(R.id.ll_permission_btn);
        ll_permission_btn.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The views are filled after super.show(). Any exception from loadJson, including the
        // RuntimeException wrapping a bad size, is caught below, and the dialog stays open with
        // whatever fields were set before the failure.
        super.show();

        try {
            loadJson(mInfoJson);
        } catch (Exception e) {
        }
    }

    /**
     * Changes only the confirm label; a later show() replaces it with "立即打开" when the package is
     * installed.
     */
    public void setInstallTip() {
        confirm.setText("立即安装");
    }

    private void loadJson(JSONObject info) throws JSONException {
        if (info == null) {
            loadingBar.setVisibility(View.GONE);
            contentHolder.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(LOAD_ERROR_TEXT);
            reloadButton.setEnabled(false);
            return;
        }
        String package_str = "";
        if(mInfoJson.has("app_package_ks")) {
            package_str = mInfoJson.getString("app_package_ks");
        }
        // The confirm label switches to "open" whenever Utils.isAppInstalled reports the package
        // as present.
        if(Utils.isAppInstalled(context,package_str)){
            confirm.setText("立即打开");
        }
        Logger.i(TAG,"package_str==="+package_str+"==="+Utils.isAppInstalled(context,package_str));
        // Each field is set only when its key exists, and absent keys keep the layout's own text.
        if (info.has("app_name_ks")) {
            apkname_tv.setText(info.getString("app_name_ks"));
        }
        if (info.has("app_company_ks")) {
            company_tv.setText(info.getString("app_company_ks"));
        }

        if (info.has("app_version_ks")) {
            version_tv.setText("版本：" + info.getString("app_version_ks"));
        }


        if (info.has("app_size_ks")) {
            try {
                // app_size_ks holds a byte count as a string; for example, "1536" displays as "1.5
                // kB". Non-numeric text throws, and show() catches it.
                long bytes = Long.parseLong(info.getString("app_size_ks"));
                size_tv.setText(readableFileSize(bytes));
            } catch (NumberFormatException e) {
                throw new RuntimeException(e);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

    }


    @Override
    protected void onStart() {

        PxUtils.getDeviceHeightInPixel(context);
        // The width is used only in landscape, where the dialog takes half of it; for example,
        // 1920 px gives 960.
        int width = PxUtils.getDeviceWidthInPixel(context);

        Window dialogWindow = getWindow();
        // Removing the decor padding lets MATCH_PARENT reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams localLayoutParams = dialogWindow.getAttributes();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            localLayoutParams.gravity = Gravity.BOTTOM;
            localLayoutParams.windowAnimations = R.style.DownloadConfirmDialogAnimationUp;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            localLayoutParams.width = (int) (width * 0.5);
            localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.gravity = Gravity.RIGHT;
            localLayoutParams.windowAnimations = R.style.DownloadConfirmDialogAnimationRight;
        }

        // Dims the window behind the dialog to half.
        localLayoutParams.dimAmount = (float) 0.5;
        dialogWindow.setAttributes(localLayoutParams);

        // Once the window has appeared, its animation style is cleared, so the slide style set
        // above applies to opening only.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    getWindow().setWindowAnimations(0);
                } catch (Throwable e) {

                }
            }
        });
    }

    @Override
    public void onClick(View doneBtn) {
        // Views are matched by identity against the fields bound in initView.
        if (doneBtn == close) {
            dismiss();
        } else if (doneBtn == confirm) {
            // clickListener must be non-null here, and it runs before the dialog is dismissed.
            clickListener.onClick(DownloadApkConfirmDialogKS.this, DialogInterface.BUTTON_POSITIVE);
            dismiss();
        } else if (doneBtn == reloadButton) {
            // 重新加载按钮不做处理
        } else if (doneBtn == ll_privacy_btn){
            //隐私
            if(mInfoJson.has("app_privacy_ks")){
                // Runs only when the key is present; otherwise the tap does nothing. MyAgreement
                // receives type 4 plus the URL and a title as extras.
                try {
                    String url_privacy = mInfoJson.getString("app_privacy_ks");
                    Intent mIntent = new Intent (context, MyAgreement.class);
                    mIntent.putExtra("TYPE_Agreement", 4);
                    mIntent.putExtra("TYPE_Agreement_sub_url", url_privacy);
                    mIntent.putExtra("TYPE_Agreement_sub_title", "隐私政策");
                    context.startActivity(mIntent);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }else if (doneBtn == ll_permission_btn){
            // Same flow as the privacy row, reading the key exactly as app_permssion_ks.
            if(mInfoJson.has("app_permssion_ks")){
                //权限
                try {
                    String url_permission = mInfoJson.getString("app_permssion_ks");
                    Intent mIntent = new Intent (context, MyAgreement.class);
                    mIntent.putExtra("TYPE_Agreement", 4);
                    mIntent.putExtra("TYPE_Agreement_sub_url", url_permission);
                    mIntent.putExtra("TYPE_Agreement_sub_title", "应用权限");
                    context.startActivity(mIntent);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void cancel() {
        // Only delegates to Dialog.cancel.
        super.cancel();
    }

    /**
     * Divides by the largest power of 1024 not above size, with digitGroups =
     * floor(log1024(size)). For example, 1536 gives 1 and then 1536/1024 = "1.5 kB", 500 gives
     * "500 B", and 1048576 gives "1 MB". A size of zero or less returns "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
