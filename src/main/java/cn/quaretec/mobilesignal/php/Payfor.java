/*
 * Runs the VIP purchase screen. Login is checked first by reading the stored user name on each
 * check, and the chosen tier then sets the tier code and price sent to the server. pay() builds
 * one form body and, on a worker thread, posts it to the payment-request URL and then to the
 * paid-check URL. It writes the outcome to the payfor table and then switches to the UI thread to
 * re-enable the button and show the result. A confirmed payment only starts a server membership
 * query and does not set membership itself.
 */
package cn.quaretec.mobilesignal.php;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.DatabaseHelperBridge;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.my.PayforList;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 开通VIP：选择会员类型，登录后提交支付请求，再向服务器查询是否已付费；
 * 每次支付都记入 dbBridge.db 的 payfor 表（支付记录 PayforList）。
 * 会员状态（key33/key35）只由服务器的会员查询（PhpUpCheckUser）决定，本页不直接设置。
 */
public class Payfor extends AppCompatActivity {
    private static final String TAG = "Payfor";
    /**
     * Request code for the login screen; onActivityResult refreshes the user label whenever a
     * result arrives with this code.
     */
    private static final int REQUEST_LOGIN = 1;

    private TextView tv_payfor_user;
    private RadioGroup rg_payfor_type;
    private Button btn_payfor_pay;
    private TextView tv_payfor_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payfor);

        tv_payfor_user = findViewById(R.id.tv_payfor_user);
        rg_payfor_type = findViewById(R.id.rg_payfor_type);
        btn_payfor_pay = findViewById(R.id.btn_payfor_pay);
        tv_payfor_result = findViewById(R.id.tv_payfor_result);

        btn_payfor_pay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Login is checked before connectivity, so pay() runs only for a logged-in user
                // with a network.
                if (TextUtils.isEmpty(getLoginUser())) {
                    toLogin();
                } else if (!Utils.isNet(Payfor.this)) {
                    tv_payfor_result.setText(getString(R.string.no_net_str));
                } else {
                    pay();
                }
            }
        });
        // Opens the saved payment history list.
        findViewById(R.id.tv_payfor_list).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Payfor.this, PayforList.class));
            }
        });

        showUser();
        // The login screen opens at once when no user is stored; the label set just before keeps
        // reading not-logged-in until that screen returns.
        if (TextUtils.isEmpty(getLoginUser())) {// 需先登录
            toLogin();
        }
    }

    private String getLoginUser() {
        // Returns the stored login user name (key32), or an empty string when none is saved; it is
        // read fresh each time so a login that just finished is seen.
        return (String) PrefXML.getPref(this, "isGooglePHP", "key32", "");
    }

    private void toLogin() {
        Intent intent = new Intent(Payfor.this, LoginActivity.class);
        intent.putExtra("open_from", 2); // 从会员界面打开登录界面，登录后返回会员界面
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    private void showUser() {
        String user = getLoginUser();
        if (TextUtils.isEmpty(user)) {
            tv_payfor_user.setText(getString(R.string.payfor_not_login));
        } else {
            tv_payfor_user.setText(getString(R.string.payfor_user) + user);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; showUser rereads the stored name, so a cancelled login
        // leaves the not-logged-in label in place.
        if (requestCode == REQUEST_LOGIN) {
            showUser();
        }
    }

    private void pay() {
        final String user = getLoginUser();
        final int viptype;
        final String money;
        // Any selection other than the first two buttons, including none checked (id -1), falls
        // through to vip3 and its price.
        int checked = rg_payfor_type.getCheckedRadioButtonId();
        if (checked == R.id.rb_payfor_1) {
            viptype = PhpConst.vip1;
            money = getString(R.string.payfor_money_1);
        } else if (checked == R.id.rb_payfor_2) {
            viptype = PhpConst.vip2;
            money = getString(R.string.payfor_money_2);
        } else {
            viptype = PhpConst.vip3;
            money = getString(R.string.payfor_money_3);
        }
        final long time = System.currentTimeMillis();
        // The order id is the time formatted as yyyyMMddHHmmss followed by the tier code, so two
        // payments of one tier within the same second share an id.
        final String orderid = Utils.formatUTC(time, "yyyyMMddHHmmss") + viptype;
        // Both server calls get this same body: the device ID, Android ID, user name, tier code,
        // order id and the tier's price string.
        final String params = PhpConst.imei + "=" + Utils.getDeviceID(this)
                + "&" + PhpConst.androidid + "=" + Utils.getAndroidID(this)
                + "&" + PhpConst.username + "=" + user
                + "&" + PhpConst.viptype + "=" + viptype
                + "&" + PhpConst.ordernum + "=" + orderid
                + "&" + PhpConst.point + "=" + money;

        // The button stays disabled until the UI callback re-enables it, so one tap starts one
        // payment thread.
        btn_payfor_pay.setEnabled(false);
        tv_payfor_result.setText(getString(R.string.payfor_paying));
        new Thread() {
            public void run() {
                // Stays 0 if either request throws or the reply lacks the ifpay field, so any
                // failure is recorded as unpaid.
                int ifpay = 0;
                try {
                    // 提交支付请求，再查询是否已付费
                    post(PhpConst.key_isAlreadyUp_InsertPayRequestMessage_URL, params);
                    // The reply to the first call is discarded; only the ifpay field of the second
                    // call decides the result, and the second call is skipped if the first throws.
                    ifpay = post(PhpConst.key_isAlreadyUp_Ifpay_URL, params).getInt(PhpConst.ifpay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any ifpay value other than 1 is stored as 0.
                final int result = ifpay == 1 ? 1 : 0;

                // 记入支付记录
                DatabaseHelperBridge helper = new DatabaseHelperBridge(getBaseContext(),
                        getFilesDir().getPath() + File.separator + "dbBridge.db");
                // The database is opened on this worker thread for one insert and closed straight
                // after; a row is written whether or not payment succeeded.
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // This is the same millisecond timestamp that produced orderid.
                values.put("time", time);
                values.put("orderid", orderid);
                values.put("result", result);
                values.put("money_str", money);
                db.insert("payfor", null, values);
                db.close();

                // The views are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_payfor_pay.setEnabled(true);
                        if (result == 1) {
                            tv_payfor_result.setText(getString(R.string.pay_result_success_str));
                            // The membership preferences are updated later on another thread, not
                            // before this line returns.
                            new PhpUpCheckUser(Payfor.this, user).upPost();// 会员状态以服务器为准
                        } else {
                            tv_payfor_result.setText(getString(R.string.payfor_pay_not_done));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sends params as the POST body over HTTPS with 10-second connect and read timeouts, reads the
     * whole reply and parses it as one JSON object. An empty or non-JSON body throws
     * JSONException, and an HTTP error status makes getInputStream throw; both exceptions reach
     * the caller.
     */
    private static JSONObject post(String urlstr, String params) throws Exception {
        HttpsURLConnection http = (HttpsURLConnection) new URL(urlstr).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        http.setConnectTimeout(10 * 1000);
        http.setReadTimeout(10 * 1000);
        OutputStream outputStream = http.getOutputStream();
        outputStream.write(params.getBytes());
        outputStream.flush();
        outputStream.close();

        BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String temp;
        // readLine drops line terminators, so a reply split over several lines is joined into one
        // string before it is parsed.
        while ((temp = reader.readLine()) != null) {
            sb.append(temp);
        }
        Log.i(TAG, urlstr + "-------------" + sb);
        return new JSONObject(sb.toString());
    }
}
