/*
 * Uploads a device description with the device ID and Android ID through PhpPostParams.dopost,
 * passing a handler on the main thread for the reply. When that handler gets the upload message
 * whose obj is "1", it calls upUserDesc again, at most five extra times for each instance.
 */
package cn.quaretec.mobilesignal.php;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.quaretec.mobilesignal.tools.Utils;

import java.util.Locale;

/**
 * 上传设备描述（机型、系统版本、应用版本、地区和语言），成功后 PhpPostParams 保存 key01="1" 和 key31=ANDROID_ID；
 * 上传失败时（消息 2）重试，最多 5 次。
 */
public class PhpUpUDesc {
    private final Context context;
    /**
     * Counts retries for this instance and is never reset, so the limit is five in total, not five
     * per call.
     */
    private int retryCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // After five retries retryCount is 5, so a sixth matching message is ignored.
            if (msg.what == PhpConst.PhpUpUDesc_MES_WHAT_upUserDesc && "1".equals(msg.obj) && retryCount < 5) {
                retryCount += 1;
                upUserDesc();
            }
        }
    };

    public PhpUpUDesc(Context context) {
        this.context = context;
    }

    public void upUserDesc() {
        String androidId = Utils.getAndroidID(context);
        String params = PhpConst.imei + "=" + Utils.getDeviceID(context)
                + "&" + PhpConst.androidid + "=" + androidId
                + "&" + PhpConst.phonetype + "=" + Build.MODEL
                + "&" + PhpConst.androidvs + "=" + Build.VERSION.RELEASE
                + "&" + PhpConst.myappvs + "=" + Utils.getAppVersionName(context)
                + "&" + PhpConst.country + "=" + Locale.getDefault().toString();
        // The same handler goes with every retry, so its retry check sees each reply.
        PhpPostParams.dopost(context, handler, PhpConst.key_isAlreadyUp_U_Desc_URL, params, androidId,
                PhpConst.key_isAlreadyUp_U_Desc);
    }
}
