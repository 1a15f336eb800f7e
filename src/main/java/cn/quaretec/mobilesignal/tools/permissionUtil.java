/*
 * Opens the system app-details settings screen for this package with startActivityForResult and
 * request code 1, so the activity sees the return in onActivityResult with that code.
 */
package cn.quaretec.mobilesignal.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被永久拒绝时，跳转到应用详情设置页（返回时 requestCode = 1）
 */
public class permissionUtil {

    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 1);
    }
}
