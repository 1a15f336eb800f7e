/*
 * Shows a horizontal in-feed ad for one app inside a caller-supplied container, built from the
 * text JSON and images that PhpSelfAds reads from local files. loadSelfFeedAd_Selfad builds the
 * view, fills in the title, version, size and description, and picks the button label from the
 * app's state: already installed, APK already downloaded, or neither. Taps on the card or its
 * button go to launchAction, which acts on that label: it installs the APK, opens the download
 * confirmation dialog, or launches the app. The two tracking flags are reset on each load, so
 * exposure and click are each reported at most once per load.
 */
package cn.quaretec.mobilesignal.ads.self;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.DislikeAdDialog;
import cn.quaretec.mobilesignal.php.PhpSelfAds;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedSelfHAdSelfad {
    private static final String TAG = "FeedSelfHAdSelfad";
    private Context context;
    private ViewGroup mExpressContainerSelfad;
    /**
     * Caller-supplied origin value, stored on each load and passed to both AdTrackManager calls.
     */
    private int fromLoad;
    /**
     * Reset at the start of every load, so a reload can report exposure and click again.
     */
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_click;

    public FeedSelfHAdSelfad(Context context, ViewGroup mExpressContainerSelfad) {
        this.context = context;
        this.mExpressContainerSelfad = mExpressContainerSelfad;
    }

    /**
     * Call this again to rebuild the ad, because it clears the container first.
     */
    public void loadSelfFeedAd_Selfad(int fromload) {

        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        fromLoad = fromload;

        //移除之前的view
        mExpressContainerSelfad.removeAllViews();
        // Inflated with no parent, so the check before addView at the end passes and the container
        // owns the view.
        View view = LayoutInflater.from(context).inflate(R.layout.feed_self_ad_selfad_h_root, null);
        ImageView nativeImage = view.findViewById(R.id.native_main_image);
        // Size is taken from the longer screen side, and the int division happens before scaling:
        // 2400 px gives 2400/12 = 200 px high and (int)(200*1.7) = 340 px wide.
        int viewHight = getScreenHeight(context) / 12;
        int viewWidth = (int) (getScreenHeight(context) / 12 *1.7);
        ViewGroup.LayoutParams layoutParams = nativeImage.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHight;
        nativeImage.setLayoutParams(layoutParams);
        TextView btn_download_tv = view.findViewById(R.id.btn_download_tv);

        // 获取广告文字信息
        JSONObject jsonResponse = PhpSelfAds.loadAdTextJsonFromFile(context, "ad_self_text.json");
        // The container was already cleared, so when the text JSON is missing the ad slot stays
        // empty.
        if (jsonResponse == null) return;

        // 获取图片素材
        Bitmap adImageBt = PhpSelfAds.loadImageFromFile(context, "ad_self_image.jpg");
        // The main image is required, but the icon below is optional and only fills the icon view
        // when it loads.
        if (adImageBt == null) return;
        nativeImage.setImageBitmap(adImageBt);

        // 获取ICON--图片素材
        Bitmap iconBt = PhpSelfAds.loadImageFromFile(context, "ad_self_icon.jpg");
        if (iconBt != null) {
            ImageView n_ic = view.findViewById(R.id.native_icon_image);
            n_ic.setImageBitmap(iconBt);
        }

        //显示信息文字
        //标题
        if (jsonResponse.has("self_ad_title")) {
            TextView fitleView = view.findViewById(R.id.native_name);
            try {
                fitleView.setText("应用：" + jsonResponse.getString("self_ad_title"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        //版本号
        String versionMsg = "";
        // The version text is only displayed through the size line below, so without
        // self_ad_apksize the version is never shown.
        if (jsonResponse.has("self_ad_version")) {
            try {
                versionMsg = "版本：" + jsonResponse.getString("self_ad_version");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        //安装包大小
        if (jsonResponse.has("self_ad_apksize")) {
            // Four spaces separate the version and size, as in FullSelfAd's info line.
            String enpty = "    ";
            TextView apkInfoView = view.findViewById(R.id.native_apkinfo);
            try {
                apkInfoView.setText(versionMsg + enpty + jsonResponse.getString("self_ad_apksize"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        //描述
        if (jsonResponse.has("self_ad_text")) {
            TextView descView = view.findViewById(R.id.native_desc);
            try {
                descView.setText(jsonResponse.getString("self_ad_text"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        //关闭按钮点击事件
        ImageView iv_dislike = view.findViewById(R.id.ad_dislike);
        iv_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "广告不喜欢点击");
                // The close icon hands the container to DislikeAdDialog rather than removing the
                // view here.
                DislikeAdDialog.closeAd(context, mExpressContainerSelfad);
            }
        });

        // 广告点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card and the button share the same handler, both using the JSON and
                // icon captured at load time.
                launchAction(btn_download_tv, jsonResponse, iconBt);
            }
        });

        // 广告下载按钮点击
        btn_download_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAction(btn_download_tv,jsonResponse,iconBt);
            }
        });

        //按钮处理
        String packageName = "";
        // When the key is missing, an empty package name is passed to the installed check.
        if(jsonResponse.has("self_ad_package")) {
            try {
                packageName = jsonResponse.getString("self_ad_package");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (Utils.isAppInstalled(context, packageName)) {
            btn_download_tv.setText("立即打开");
        }else {
            // The default name is used when the JSON gives no file name, and launchAction uses the
            // same default, so both look at the same file.
            String apkfilename = "autotest.apk";
            if(jsonResponse.has("self_ad_apkfilename")) {
                try {
                    apkfilename =jsonResponse.getString("self_ad_apkfilename");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            // The folder is <external files dir>/selfad/download/. launchAction builds the
            // identical path, so change both together.
            String downLoadPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "selfad" + File.separator + "download" + File.separator;

            File file = new File(downLoadPath, apkfilename);

            // The file only needs to exist to switch the label to install; its size and content
            // are not checked. Otherwise the label keeps the layout's text.
            Boolean yetdownload = file.exists();
            if(yetdownload){
                btn_download_tv.setText("立即安装");
                Logger.i(TAG, "已下载 apkfilename===" + apkfilename);
            }else {
                Logger.i(TAG, "未下载 apkfilename===" + apkfilename);
            }
        }

        //添加view
        if (view != null && view.getParent() == null) {
            mExpressContainerSelfad.addView(view);
            // The flag was just reset, so this reports one exposure per successful load.
            if (!ifmark_etrack_exposure) {
                //埋点--广告曝光
                AdTrackManager.trackAdShown(fromLoad, 0, 506);
                ifmark_etrack_exposure = true;
            }
        }

        Logger.i(TAG, "执行了");
    }

    /**
     * Reports the first click per load, then dispatches on the button's current label, which the
     * load step set to reflect install state.
     */
    private void launchAction(TextView btn_download_tv, JSONObject jsonResponse, Bitmap iconBt){
        // 埋点--点击
        if (!ifmark_etrack_click) {
            AdTrackManager.trackAdClick(fromLoad,0,506);
            ifmark_etrack_click = true;
        }
        // Order matters: the install label is checked before the generic download match, and a
        // label matching none of the three does nothing beyond tracking.
        String getLables = btn_download_tv.getText().toString();
        if (getLables.contains("立即安装")) {
            Logger.i(TAG, "按钮==立即安装");
            //安装
            String apkfilename = "autotest.apk";
            if(jsonResponse.has("self_ad_apkfilename")) {
                try {
                    apkfilename =jsonResponse.getString("self_ad_apkfilename");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            String downLoadPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "selfad" + File.separator + "download" + File.separator;

            File file = new File(downLoadPath, apkfilename);
            // Rebuilds the same download path and file name as the load step, so the APK found
            // there is the one installed.
            installApk(file);
        } else if (getLables.contains("下载")) {
            Logger.i(TAG, "按钮==下载");
            // The dialog gets the full JSON and icon so it can show the app details.
            DownloadApkConfirmDialog downloadApkConfirmDialog = new DownloadApkConfirmDialog(context, jsonResponse, iconBt);
            downloadApkConfirmDialog.show();

        } else if (getLables.contains("立即打开")) {

            String packageName = "";
            if(jsonResponse.has("self_ad_package")) {
                try {
                    packageName = jsonResponse.getString("self_ad_package");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            Intent launchIntent;
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launchable activity
            // or is gone, and that case shows a toast instead.
            launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, "无法打开应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the shorter side of the real display in either orientation, e.g. 2400x1080 landscape
     * gives 1080.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        Rect rect;
        if (realDisplayMetrics.widthPixels > realDisplayMetrics.heightPixels) {
            // 横屏状态下,需要对宽和高的大小进行切换
            rect = new Rect(0, 0, realDisplayMetrics.heightPixels, realDisplayMetrics.widthPixels);
        } else {
            // 竖屏状态下
            rect = new Rect(0, 0, realDisplayMetrics.widthPixels, realDisplayMetrics.heightPixels);
        }
        return rect.width();
    }

    /**
     * Returns the longer side of the real display in either orientation, so the ad image size does
     * not change on rotation.
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        Rect rect;
        if (realDisplayMetrics.widthPixels > realDisplayMetrics.heightPixels) {
            // 横屏状态下,需要对宽和高的大小进行切换
            rect = new Rect(0, 0, realDisplayMetrics.heightPixels, realDisplayMetrics.widthPixels);
        } else {
            // 竖屏状态下
            rect = new Rect(0, 0, realDisplayMetrics.widthPixels, realDisplayMetrics.heightPixels);
        }
        return rect.height();
    }

    /**
     * Opens the system package installer on the APK through a content URI from FileProvider.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //在新任务中启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags replaces all flags, so the read grant must be added after it. The grant lets
        // the installer read the content URI, and NEW_TASK allows starting from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Logger.i(TAG, "file---" + file.getPath());
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(
                context,
                "cn.quaretec.mobilesignal.fileprovider",
                file
        );
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
