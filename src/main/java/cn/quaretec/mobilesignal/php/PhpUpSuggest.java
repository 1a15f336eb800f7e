/*
 * Sends a suggestion text and contact email, with the device ID and Android ID, to the suggestion
 * endpoint on a background thread. It then shows a long toast saying whether the server accepted
 * it. The context must be an Activity, because the result is posted back through runOnUiThread.
 */
package cn.quaretec.mobilesignal.php;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 提交用户建议（内容和联系邮箱）到服务器，并提示结果。
 */
public class PhpUpSuggest {
    private static final String TAG = "PhpUpSuggest";
    private final Context context;
    private final String content;
    private final String mail;

    public PhpUpSuggest(Context context, String content, String mail) {
        this.context = context;
        this.content = content;
        this.mail = mail;
    }

    public void upPost() {
        // Both IDs are looked up on the caller's thread before the worker starts.
        final String imei = Utils.getDeviceID(context);
        final String androidid = Utils.getAndroidID(context);
        new Thread() {
            @Override
            public void run() {
                // Starts at 0 so that any exception before the reply is parsed is reported as
                // failure.
                int returnResult = 0;
                try {
                    // Only the two free-text fields are URL-encoded as UTF-8: a space in content
                    // becomes +, and an & or = inside it cannot split the form fields.
                    String params = PhpConst.imei + "=" + imei + "&" + PhpConst.androidid + "=" + androidid
                            + "&" + PhpConst.my_suggest_content + "=" + URLEncoder.encode(content, "UTF-8")
                            + "&" + PhpConst.my_suggest_mail + "=" + URLEncoder.encode(mail, "UTF-8");
                    URL url = new URL(PhpConst.PHP_URL + PhpConst.PHP_URL_SUB_INSERT_SUGGEST);
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);

                    OutputStream outputStream = http.getOutputStream();
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    Log.i(TAG, "http.getResponseCode()------------------" + http.getResponseCode());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String temp;
                    while ((temp = reader.readLine()) != null) {
                        sb.append(temp);
                    }
                    Log.i(TAG, "returnResultString-------------" + sb);
                    // Success needs back_ifinsert to be exactly 1; a missing field throws and
                    // leaves 0.
                    returnResult = new JSONObject(sb.toString()).getInt("back_ifinsert");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try on every attempt, so a toast appears for both success
                // and failure; the cast below needs an Activity context.
                final boolean success = returnResult == 1;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(success ? R.string.toast_suggest_success
                                : R.string.toast_suggest_failed), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }.start();
    }
}
