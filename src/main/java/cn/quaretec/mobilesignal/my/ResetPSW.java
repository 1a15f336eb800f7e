/*
 * Lets a user reset a password by posting the username, email and the MD5 of the new password to a
 * remote PHP endpoint. The reset button checks the fields in a fixed order: username, email,
 * password, confirmation, then that the two passwords match. It stops at the first failure with a
 * shake animation, focus on that field, and a message beside the error icon. Input that passes is
 * form-encoded and sent by reset_psw on a background thread. The reply's back_ifinsert code is
 * then mapped back onto the UI thread, where success closes the screen and other known codes point
 * the user at the field concerned.
 */
package cn.quaretec.mobilesignal.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.php.MD5;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ResetPSW extends AppCompatActivity {


    private static final String TAG = "ResetPSW";
    private EditText name_et;
    private EditText pwd_et;
    private EditText confirm_pwd_et;
    /**
     * Holds the last back_ifinsert code parsed by reset_psw. It is static, so all instances share
     * it, and it starts at 4, which none of the handled branches match.
     */
    static int returnResult = 4;
    private EditText email_et;
    private LinearLayout username_ll;
    private LinearLayout pwd1_ll;
    private LinearLayout confirm_psw_dong_ll;
    private LinearLayout email_dong_ll;
    private ImageView iv_error;
    private TextView error_info_tv;
    private TextView btn_reset_psw_tv;
    private ImageView back_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_psw);

        name_et = (EditText) findViewById(R.id.name_et);
        name_et.requestFocus();
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        confirm_pwd_et = (EditText) findViewById(R.id.confirm_pwd_et);
        email_et = (EditText) findViewById(R.id.email_et);

        username_ll = (LinearLayout) findViewById(R.id.username_ll);
        pwd1_ll = (LinearLayout) findViewById(R.id.pwd1_ll);
        confirm_psw_dong_ll = (LinearLayout) findViewById(R.id.confirm_psw_dong_ll);
        email_dong_ll = (LinearLayout) findViewById(R.id.email_dong_ll);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        error_info_tv = (TextView) findViewById(R.id.error_info_tv);
        // The error icon and message start hidden and are cleared again at the start of each
        // click, so only the newest problem is shown.
        iv_error.setVisibility(View.GONE);
        error_info_tv.setText("");

        back_iv=(ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        btn_reset_psw_tv = (TextView)findViewById(R.id.btn_reset_psw_tv);
        btn_reset_psw_tv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                iv_error.setVisibility(View.GONE);
                error_info_tv.setText("");
                // Values are not trimmed, so a field holding only spaces passes the emptiness
                // checks.
                final String name_str = name_et.getText().toString();
                if (TextUtils.isEmpty(name_str)){
                    Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                    username_ll.startAnimation(shake);
                    name_et.requestFocus();
                    iv_error.setVisibility(View.VISIBLE);
                    error_info_tv.setText(getString(R.string.username_reset_psw));
                    return;
                }

                final String email_str = email_et.getText().toString();
                if (TextUtils.isEmpty(email_str)){
                    Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                    email_dong_ll.startAnimation(shake);
                    email_et.requestFocus();
                    iv_error.setVisibility(View.VISIBLE);
                    error_info_tv.setText(getString(R.string.email_reset_psw));
                    return;
                }
                final String pwd1_str = pwd_et.getText().toString();
                if (TextUtils.isEmpty(pwd1_str)){
                    Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                    pwd1_ll.startAnimation(shake);
                    pwd_et.requestFocus();
                    iv_error.setVisibility(View.VISIBLE);
                    error_info_tv.setText(getString(R.string.password_reset_psw));
                    return;
                }

                final String pwd2_str = confirm_pwd_et.getText().toString();
                if (TextUtils.isEmpty(pwd2_str)){
                    Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                    confirm_psw_dong_ll.startAnimation(shake);
                    confirm_pwd_et.requestFocus();
                    iv_error.setVisibility(View.VISIBLE);
                    error_info_tv.setText(getString(R.string.confirm_psw_reset_psw));
                    return;
                }

                // Reached only when both passwords are non-empty. A mismatch shakes both password
                // rows and focuses the confirmation field.
                if (!pwd1_str.equals(pwd2_str)) {
                    Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                    pwd1_ll.startAnimation(shake);
                    confirm_psw_dong_ll.startAnimation(shake);
                    confirm_pwd_et.requestFocus();
                    iv_error.setVisibility(View.VISIBLE);
                    error_info_tv.setText(getString(R.string.confirm_psw_error_reset_psw));
                    return;
                }

                // The hash of the new password is what gets sent. If the MD5 algorithm is
                // unavailable, the catch puts the password field's own text in md5pwd instead.
                String md5pwd;
                try {
                    md5pwd = MD5.md5(pwd1_str);
                } catch (NoSuchAlgorithmException e) {
                    md5pwd = pwd_et.getText().toString();
                    e.printStackTrace();
                }
                // Each value is URL-encoded before joining, so a username like a&b is sent as
                // a%26b and cannot split into an extra field.
                final String comes = "username=" + encode(name_str) + "&pwd=" + encode(md5pwd)+"&email="+encode(email_str);
                reset_psw(comes,name_str,email_str);
            }
        });
    }

    // form-encodes a value so characters like '&' or '+' survive the POST body
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the raw value is
            // not expected to run.
            return value;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends params, which the caller has already form-encoded, on a new thread so the network call
     * stays off the UI thread. The username and email arguments are not read in the body, and
     * every UI change goes through runOnUiThread.
     */
    public void reset_psw(final String params,final String username, final String email){
        new Thread(){
            public void run() {

                try {
                    URL url;
                    url = new URL("https://api.signal-service.example/signaltest/reset_psw.php");
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
                    // setDoOutput makes the connection send a request body. The 10-second connect
                    // and read timeouts turn a stalled server into an exception, which the outer
                    // catch prints.
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10*1000);
                    http.setReadTimeout(10*1000);
                    OutputStream os = http.getOutputStream();
                    // getBytes uses the platform default charset. URLEncoder output is plain
                    // ASCII, so the resulting bytes are the same under any ASCII-compatible
                    // default.
                    os.write(params.getBytes());
                    os.flush();
                    os.close();

                    // Both branches only log the status, and the body is read whatever the code.
                    // For statuses of 400 and above, getInputStream throws, which ends in the
                    // catch with nothing shown to the user.
                    if(http.getResponseCode()==200)
                    {
                        Log.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                    }
                    else{
                        Log.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                    }

                    // Lines are joined without separators, which is enough for a JSON reply.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                    StringBuilder sb = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    String returnResultString = sb.toString();
                    Log.i(TAG, "inSert returnResultString in register-------------" + returnResultString);

                    JSONObject returnResultJsonObject;
                    returnResultJsonObject = new JSONObject(returnResultString);
                    // getInt throws when back_ifinsert is missing or not numeric, which lands in
                    // the catch. Codes other than 1, -2, -3, 0 and -1 change nothing on screen.
                    returnResult = returnResultJsonObject.getInt("back_ifinsert");
                    if (returnResult == 1) {
                        // Code 1 is handled as success: a toast is shown, the error row is
                        // cleared, and finish closes the screen.
                        ResetPSW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ResetPSW.this,getString(R.string.reset_pwd_success_str),Toast.LENGTH_LONG).show();
                                iv_error.setVisibility(View.GONE);
                                error_info_tv.setText("");
                                finish();
                            }
                        });
                    } else if (returnResult == -2) {
                        // Code -2 shows a retry message without shaking or focusing any field.
                        ResetPSW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_error.setVisibility(View.VISIBLE);
                                error_info_tv.setText(getString(R.string.str_reset_psw_error_retry));
                            }
                        });
                    } else if (returnResult == -3) {
                        // Code -3 shakes both password rows and focuses the first password field,
                        // with the pwd_same message.
                        ResetPSW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                                pwd1_ll.startAnimation(shake);
                                confirm_psw_dong_ll.startAnimation(shake);
                                pwd_et.requestFocus();
                                iv_error.setVisibility(View.VISIBLE);
                                error_info_tv.setText(getString(R.string.str_reset_psw_error_pwd_same));
                            }
                        });

                    } else if (returnResult == 0) {
                        // Code 0 shakes the email row and focuses the email field.
                        ResetPSW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                                email_dong_ll.startAnimation(shake);
                                email_et.requestFocus();
                                iv_error.setVisibility(View.VISIBLE);
                                error_info_tv.setText(getString(R.string.str_reset_psw_error_email));
                            }
                        });
                    } else if (returnResult == -1) {
                        // Code -1 shakes the username row and focuses the username field.
                        ResetPSW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Animation shake = AnimationUtils.loadAnimation(ResetPSW.this, R.anim.translate_checkbox_shake);//加载动画资源文件
                                username_ll.startAnimation(shake);
                                name_et.requestFocus();
                                iv_error.setVisibility(View.VISIBLE);
                                error_info_tv.setText(getString(R.string.str_reset_psw_error_username_no));
                            }
                        });

                    }
                } catch (Exception e) {
                    // Network, stream and JSON failures are only printed. The user gets no
                    // message, and the form keeps its current input.
                    e.printStackTrace();
                }


            }
        }.start();
    }
}
