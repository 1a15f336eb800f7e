/*
 * Lets a signed-in user delete their account by confirming a password in a dialog and posting it
 * to a server. The send button first reads the stored username (key32 in the isGooglePHP
 * preferences) and opens LoginActivity when it is empty; otherwise it builds a dialog whose views
 * are kept in fields so that callbacks from the network thread can update them. DelAccount runs
 * the POST on a background thread and sends every screen change back with runOnUiThread. On
 * success it clears several stored values, sets RESULT_OK and finishes.
 */
package cn.quaretec.mobilesignal.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.php.LoginActivity;
import cn.quaretec.mobilesignal.php.MD5;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AccountDel extends AppCompatActivity {
    private static final String TAG = "AccountDel";
    private ImageView back_iv;
    private Button bt_account_del_sent;

    /**
     * The dialog views are assigned again on each send-button tap, when a new dialog layout is
     * inflated, so they are null until the first tap and then refer to the latest dialog.
     */
    private EditText pwd_et;
    /**
     * Holds the most recently shown dialog; the success handler dismisses it only if it is still
     * showing.
     */
    private AlertDialog alertDialog;
    private LinearLayout pwd1_ll;
    private TextView error_info_tv;
    private ImageView iv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountdel);
        // eg:get ID
        back_iv = findViewById(R.id.back_iv);
        bt_account_del_sent = findViewById(R.id.bt_account_del_sent);
        // eg:set listener
        bt_account_del_sent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty value, which is also the default when nothing is stored, means no
                // account is signed in, so the user is sent to log in instead.
                String isGooglePHP = (String) PrefXML.getPref(AccountDel.this, "isGooglePHP", "key32", "");
                if (TextUtils.isEmpty(isGooglePHP)) {
                    Intent intent = new Intent(AccountDel.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // A fresh layout is inflated on every tap, so the fields below always point at
                    // the views of the dialog about to be shown.
                    LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_account_del, null);
                    // 找到输入框
                    pwd_et = ll.findViewById(R.id.pwd_et);
                    iv_error = ll.findViewById(R.id.iv_error);
                    // Resets the error icon and text so a new dialog starts without an error
                    // showing.
                    iv_error.setVisibility(View.GONE);
                    pwd1_ll = ll.findViewById(R.id.pwd1_ll);
                    error_info_tv = ll.findViewById(R.id.error_info_tv);
                    error_info_tv.setText("");
                    alertDialog = new AlertDialog.Builder(AccountDel.this)
                            .setTitle(getString(R.string.dialog_title_account_del))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setView(ll)
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                                    p1.dismiss();
                                }
                            })
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), null)
                            .show();
                    Button btn_positiv = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // Setting the listener on the Button itself replaces the dialog's own handler,
                    // so the dialog stays open while errors are shown and a wrong password can be
                    // retried.
                    btn_positiv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 没有网络提示
                            if (!Utils.isNet(AccountDel.this)) {
                                iv_error.setVisibility(View.VISIBLE);
                                iv_error.setColorFilter(Color.RED);
                                error_info_tv.setText(getString(R.string.no_net_str));
                                Animation noNetAnimation = AnimationUtils.loadAnimation(AccountDel.this, R.anim.translate_checkbox_shake);
                                error_info_tv.startAnimation(noNetAnimation);
                            } else {
                                // Trimming makes a blank entry count as empty; for example, " abc
                                // " is hashed as "abc".
                                String password1 = pwd_et.getText().toString().trim();
                                if (TextUtils.isEmpty(password1)) {
                                    Animation pwd1IsEmptyAnimation = AnimationUtils.loadAnimation(AccountDel.this, R.anim.translate_checkbox_shake);
                                    pwd1_ll.startAnimation(pwd1IsEmptyAnimation);
                                    iv_error.setVisibility(View.VISIBLE);
                                    iv_error.setColorFilter(Color.RED);
                                    error_info_tv.setText(getString(R.string.str_login_error_pwd1));
                                } else {
                                    String passwordMD5 = null;
                                    try {
                                        passwordMD5 = MD5.md5(password1);
                                        Logger.i(TAG, "MD5------");
                                    } catch (NoSuchAlgorithmException e) {
                                        // If the hash algorithm is unavailable, the untrimmed
                                        // field text is sent in its place.
                                        passwordMD5 = pwd_et.getText().toString();
                                        e.printStackTrace();
                                    }
                                    // The username is read from preferences again when the user
                                    // confirms, rather than reused from the check on the send
                                    // button.
                                    String username = (String) PrefXML.getPref(AccountDel.this, "isGooglePHP", "key32", "");
                                    StringBuilder params = new StringBuilder();
                                    // Builds a form body in which the username is URI-encoded and
                                    // the hash is appended as is; for example, user "a b" gives
                                    // "username=a%20b&pwd=" followed by the hash.
                                    params.append("username").append("=").append(Uri.encode(username))
                                            .append("&")
                                            .append("pwd").append("=").append(passwordMD5);
                                    // Each tap of the confirm button starts its own request
                                    // thread.
                                    DelAccount(params.toString(), username);
                                }
                            }
                        }
                    });
                }
            }
        });
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 注销账户
    public void DelAccount(final String params, final String username) {
        // Network I/O runs on a plain new thread so that it stays off the main thread; views are
        // touched only inside the runOnUiThread blocks.
        new Thread() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL("https://www.appsite.example/signaltest/account_del_signal.php");
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
                    // With setDoOutput(true) and POST, the form string is written as the request
                    // body.
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    // Ten-second connect and read limits; a timeout throws into the catch at the
                    // end, leaving the dialog as it was.
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);
                    OutputStream outputStream = http.getOutputStream();
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    // Reading the response code sends the request and waits for the status line.
                    int responseCode = http.getResponseCode();
                    if (responseCode == 200) {
                        Log.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                        StringBuilder returnRegResult = new StringBuilder();
                        String result;
                        // Lines are joined without their line breaks before the result is parsed
                        // as JSON.
                        while ((result = reader.readLine()) != null) {
                            returnRegResult.append(result);
                        }
                        // inSert执行结果
                        String returnResultString = returnRegResult.toString();
                        Log.i(TAG, "inSert returnResultString in register-------------" + returnResultString);
                        // A body that is not JSON, or that lacks back_ifinsert, throws, and the
                        // catch below drops it with no message to the user.
                        JSONObject returnJson = new JSONObject(returnResultString);
                        // 1 means the account was deleted, 0 a wrong password and -1 an unknown
                        // account; any other value leads to no action.
                        int insertResult = returnJson.getInt("back_ifinsert");
                        if (insertResult == 1) {// 账户删除成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    Toast.makeText(AccountDel.this, getString(R.string.toast_account_del_success_btn), Toast.LENGTH_LONG).show();
                                    // Resets two stored ints to 0 and two strings to empty; with
                                    // key32 now empty, the next tap of the send button goes to
                                    // LoginActivity.
                                    PrefXML.putPref(AccountDel.this, "isGooglePHP", "key35", 0);
                                    PrefXML.putPref(AccountDel.this, "isGooglePHP", "key32", "");
                                    PrefXML.putPref(AccountDel.this, "isGooglePHP", "key39", "");
                                    PrefXML.putPref(AccountDel.this, "isGooglePHP", "key33", 0);
                                    // 注销成功，返回My页面
                                    Intent intent = new Intent(AccountDel.this, AccountSecurity.class);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } else if (insertResult == 0) {// 密码错误
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Animation error_animation = AnimationUtils.loadAnimation(AccountDel.this, R.anim.translate_checkbox_shake);
                                    pwd1_ll.startAnimation(error_animation);
                                    // Focus returns to the password field and the dialog stays
                                    // open so the user can try again.
                                    pwd_et.requestFocus();
                                    iv_error.setVisibility(View.VISIBLE);
                                    iv_error.setColorFilter(Color.RED);
                                    error_info_tv.setText(getString(R.string.str_login_error_pwd_error));
                                }
                            });
                        } else if (insertResult == -1) {// 账户不存在
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Animation error_animation = AnimationUtils.loadAnimation(AccountDel.this, R.anim.translate_checkbox_shake);
                                    iv_error.setVisibility(View.VISIBLE);
                                    iv_error.setColorFilter(Color.RED);
                                    error_info_tv.setText(getString(R.string.str_login_error_username_no));
                                    error_info_tv.startAnimation(error_animation);
                                }
                            });
                        }
                    } else {
                        Log.i(TAG, "register http.getResponseCode()------------------" + http.getResponseCode());
                        // Only 403 gets a toast and an error line in the dialog; any other non-200
                        // code is just logged.
                        if (http.getResponseCode() == 403) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AccountDel.this, getString(R.string.web_server_unavailable), Toast.LENGTH_SHORT).show();
                                    Animation error_animation = AnimationUtils.loadAnimation(AccountDel.this, R.anim.translate_checkbox_shake);
                                    iv_error.setVisibility(View.VISIBLE);
                                    iv_error.setColorFilter(Color.RED);
                                    error_info_tv.setText(getString(R.string.web_server_unavailable));
                                    error_info_tv.startAnimation(error_animation);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
