/*
 * Confirmation dialog for a qq.e download ad: it loads the given info URL into a WebView that
 * fills the content holder and routes the user's choice to the SDK callback. Confirm calls
 * onConfirm then dismisses; the close button, back key and outside taps all cancel the dialog, and
 * the cancel listener turns that into onCancel.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * 优量汇 下载类广告的自定义确认弹窗
 * 用WebView显示SDK给出的应用信息页（infoUrl），确认后回调onConfirm，关闭/取消回调onCancel
 */
public class DownloadApkConfirmDialogWebView extends Dialog implements View.OnClickListener {
    private static final String TAG = "DownloadApkConfirmDialogWebView";

    private final String url;
    private final DownloadConfirmCallBack callBack;
    private ImageView close;
    private Button confirm;
    private ViewGroup contentHolder;

    public DownloadApkConfirmDialogWebView(Context context, int theme, String infoUrl, DownloadConfirmCallBack callBack) {
        super(context, theme);
        this.url = infoUrl;
        this.callBack = callBack;
        // Must come before setContentView in initView, because window features cannot be requested
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes an outside tap a cancel, which goes through the same listener as the close button.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        setContentView(R.layout.download_confirm_dialog);
        close = findViewById(R.id.download_confirm_close);
        close.setOnClickListener(this);
        confirm = findViewById(R.id.download_confirm_confirm);
        confirm.setText("立即下载");
        confirm.setOnClickListener(this);
        contentHolder = findViewById(R.id.download_confirm_content);

        //应用信息页
        WebView webView = new WebView(getContext());
        contentHolder.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Logger.i(TAG, "加载应用信息页：" + url);
        // The WebView is created here, not in the layout, and is added at full size before its URL
        // starts loading.
        webView.loadUrl(url);

        //关闭、返回键、点击外部都算取消
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }

    /**
     * 安装场景：按钮文案改为安装
     */
    public void setInstallTip() {
        // Valid any time after construction, because initView has already assigned confirm.
        confirm.setText("立即安装");
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            // cancel(), unlike dismiss(), fires the OnCancelListener, which is what delivers
            // onCancel.
            cancel();
        } else if (v == confirm) {
            if (callBack != null) {
                callBack.onConfirm();
            }
            // dismiss() does not fire the cancel listener, so confirming never also reports
            // onCancel.
            dismiss();
        }
    }
}
