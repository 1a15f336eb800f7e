/*
 * Shows a web page in a WebView, chosen by the TYPE_Agreement extra: fixed pages for types 1, 2, 3
 * and 5, or a URL and title passed in by the caller for type 4. init sets up the WebView so that
 * links stay inside it, JavaScript is on and the cache is off. Downloads are handed to the system
 * DownloadManager, which saves them in the public Downloads folder; before Android Q the storage
 * permission is asked for first. Type 3 also starts a feed ad that onDestroy stops, and type 5
 * hands the page to an external app when one can open it. The back arrow and the back key step
 * through WebView history before closing.
 */
package cn.quaretec.mobilesignal.my;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;

public class MyAgreement extends AppCompatActivity {
    private ImageView back_iv;
    private TextView title;
    private WebView webView;
    /**
     * Set in init from the intent; for any value outside 1–5, weburl stays null and the title
     * keeps its layout text.
     */
    private int type;
    private String weburl;
    private static final String TAG = "MyAgreement";
    // 唯一的请求码，用于权限申请
    private static final int PERMISSION_REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myagreement);
        // eg:get ID
        back_iv = findViewById(R.id.back_iv);
        // set listener
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // History is walked first; removeAllViews also clears any child views the WebView
                // holds.
                if (webView.canGoBack()) {
                    webView.goBack();
                    webView.removeAllViews();
                } else {
                    finish();
                }

            }
        });
        title = findViewById(R.id.title);

        // init has to run after title is found, because every branch except the unknown types sets
        // its text.
        init();

        // 没有网络提示
        if (!Utils.isNet(MyAgreement.this)) {
            Toast.makeText(MyAgreement.this, getString(R.string.toast_no_net_ad_request), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Non-null only for type 3, so the ad is stopped, and its retries cancelled, only when it
        // was started.
        if (mShowFeedSelfHAd != null) {
            mShowFeedSelfHAd.stop();
            mShowFeedSelfHAd.cancelRetry();
        }
        super.onDestroy();
    }


    private ShowFeedSelfHAd mShowFeedSelfHAd;
    //自渲染feed广告
    private ViewGroup mExpressContainer;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void init() {
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches each page from the network every time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 获取网页进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 检查 WRITE_EXTERNAL_STORAGE 权限
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(MyAgreement.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 请求 WRITE_EXTERNAL_STORAGE 权限
                    ActivityCompat.requestPermissions(MyAgreement.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    return;
                }
                // 设置下载请求
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // 设置下载文件名称
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                request.setTitle(fileName);
                // 设置下载后通知显示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // 设置下载路径
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                // 初始化下载管理器 DownloadManager
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // 开始下载
                downloadManager.enqueue(request);
                Toast.makeText(MyAgreement.this, "开始下载", Toast.LENGTH_SHORT).show();
            }
        });

        Intent intent = getIntent();
        // Defaults to 1, the user agreement, when the extra is missing.
        type = intent.getIntExtra("TYPE_Agreement", 1);
        if (type == 1)//用户协议
        {
            weburl = "https://www.appsite.example/privacy/mobilesignal/agreement.html";
            title.setText(getString(R.string.str_my_agreement));
        } else if (type == 2)//隐私协议
        {
            weburl = "https://www.appsite.example/privacy/mobilesignal/privacy.html";
            title.setText(getString(R.string.str_my_privacy));

        } else if (type == 3)//帮助文档
        {
            weburl = "https://www.appsite.example/helpdoc/mobilesignal/signal_help.html";
            title.setText(getString(R.string.str_helpdoc));
            // 自渲染feed广告
            mExpressContainer = findViewById(R.id.express_container);
            // The ad is created and started only on the help page; its stop and retry cancelling
            // happen in onDestroy.
            mShowFeedSelfHAd = new ShowFeedSelfHAd(MyAgreement.this, mExpressContainer, 25, true);
            mShowFeedSelfHAd.start();

        } else if (type == 4)//由调用方传入链接和标题
        {
            // Both extras may be null if the caller did not pass them.
            weburl = intent.getStringExtra("TYPE_Agreement_sub_url");
            title.setText(intent.getStringExtra("TYPE_Agreement_sub_title"));
        } else if (type == 5)//软件升级下载
        {
            weburl = "https://www.appsite.example/updateSW/signaltest/sw_update.html";
            title.setText(getString(R.string.str_web_download));
            // If an app can open the page, it is opened outside the app and this screen finishes;
            // otherwise the page loads in the WebView.
            if (isBrowserInstalled()) {
                openInBrowser(weburl);
                finish();
            } else {
                openInWebView(weburl);
            }
        }
        // Type 5 has already loaded or handed off its page above, so it is skipped here to avoid a
        // second load.
        if (type != 5) {
            webView.loadUrl(weburl);
        }
    }

    private boolean isBrowserInstalled() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
        // True when at least one activity can handle ACTION_VIEW for weburl.
        return activities.size() > 0;
    }

    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void openInWebView(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            webView.removeAllViews();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When history exists, returning true consumes the back key here; otherwise the event
        // falls through to the default handling, which leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            webView.removeAllViews();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, as happens when the request is cancelled, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MyAgreement.this, getString(R.string.toast_allow_perm_dl), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyAgreement.this, getString(R.string.toast_no_perm_unable_dl), Toast.LENGTH_LONG).show();
            }
        }
    }
}
