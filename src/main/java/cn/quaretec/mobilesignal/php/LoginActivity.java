/*
 * Lets a user either log in or register against a remote service, switching between the two modes
 * on one screen by showing or hiding extra fields. A click on the main button checks the fields on
 * the UI thread, builds a form-encoded body and hands it to login or register. Each of those posts
 * the body on a new background thread, reads a JSON reply and posts UI changes back through
 * runOnUiThread. A successful login stores user data through PrefXML and, for vip_type 1 or 2,
 * chains a second post through up_vip_info2, which then sets the activity result and finishes; for
 * other types login's own finally block does that. The static returnResult is shared by all three
 * network methods and is read in login's finally block to decide whether to close the screen.
 */
package cn.quaretec.mobilesignal.php;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.MyActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.my.MyAgreement;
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

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    private TextView tv_login_or_reg_prompt;
    private TextView btn_login_or_reg_tv;
    private ImageView back_iv;
    private TextView title_username_tv;
    private LinearLayout username_ll;
    private LinearLayout pwd1_ll;
    private EditText name_et;
    private EditText pwd_et;
    private EditText confirm_pwd_et;
    private EditText email_et;
    private LinearLayout confirm_psw_dong_ll;
    private LinearLayout email_dong_ll;
    /**
     * Taken from the "open_from" extra, defaulting to 0. The values 1 and 2 choose which Intent is
     * passed to setResult before finishing; any other value finishes without calling setResult.
     */
    private int open_from_int;
    /**
     * Static, so it keeps its value across instances in the same process. It is only overwritten
     * when a login reply contains "vip_type", so a reply without it reuses the previous value. The
     * values 1 and 2 trigger up_vip_info2, and 3 sets key35 locally.
     */
    static int vip_type;
    /**
     * Read as an int from "vip_phonenum" and sent only in the vip_type 2 upload body.
     */
    static int vip_phoneNum;
    /**
     * Written on the login thread and read later in the UI-thread runnable. It stays null, or
     * keeps an earlier value, when the reply has no "email".
     */
    private String email_str;
    /**
     * 4 matches none of the branches that test this value, so it acts as "no result yet". login
     * resets it before each request, and up_vip_info2 and register overwrite it with their own
     * reply codes.
     */
    static int returnResult = 4;

    private CheckBox privacy_check_cb;
    private TextView tv_check_privacy;
    private LinearLayout ll_check_privacy;
    private ImageView iv_error;
    private TextView error_info_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.login);


        tv_login_or_reg_prompt = findViewById(R.id.tv_login_or_reg_prompt);
        btn_login_or_reg_tv = findViewById(R.id.btn_login_or_reg_tv);
        title_username_tv = findViewById(R.id.title_username_tv);
        username_ll = findViewById(R.id.username_ll);
            pwd1_ll = findViewById(R.id.pwd1_ll);
        // The confirm-password and email rows start hidden, so the screen opens in login mode; the
        // prompt listener shows them for registration.
        confirm_psw_dong_ll = findViewById(R.id.confirm_psw_dong_ll);
           confirm_psw_dong_ll.setVisibility(View.GONE);
           email_dong_ll = findViewById(R.id.email_dong_ll);
           email_dong_ll.setVisibility(View.GONE);
        name_et = findViewById(R.id.name_et);
            name_et.requestFocus();//获取焦点
            pwd_et = findViewById(R.id.pwd_et);
            confirm_pwd_et = findViewById(R.id.confirm_pwd_et);
        email_et = findViewById(R.id.email_et);

        back_iv = findViewById(R.id.back_iv);


        // A caller that passes no "open_from" extra gets 0, which later means no result is set on
        // close.
        Intent data = getIntent();
        open_from_int = data.getIntExtra("open_from", 0);

        iv_error = findViewById(R.id.iv_error);
        error_info_tv = findViewById(R.id.error_info_tv);
        // The error row starts empty and hidden. Each submit click clears it again before
        // validating.
        iv_error.setVisibility(View.GONE);
        error_info_tv.setText("");
        // 隐私条款
        tv_check_privacy = findViewById(R.id.tv_check_privacy);
            ll_check_privacy = findViewById(R.id.ll_check_privacy);
        privacy_check_cb = findViewById(R.id.privacy_check_cb);
        // The clickable and coloured parts are found by locating each key string inside this full
        // sentence. Each key must occur in privacy_check_str: otherwise indexOf returns -1 and
        // setSpan throws.
        String mystr = getResources().getString(R.string.privacy_check_str); // 隐私提示整段文字

        String myTips1_Ori = getResources().getString(R.string.privacy_tips_key1);
        String myTips2_Ori = getResources().getString(R.string.privacy_tips_key2);

        int myStart1 = mystr.indexOf(myTips1_Ori);        // 在整段文字中寻找第一个协议名的index
        int myStart2 = mystr.indexOf(myTips2_Ori);        // 在整段文字中寻找第二个协议名的index

        String myTips8_Ori = getResources().getString(R.string.privacy_tips_key8);
        int myStart8 = mystr.indexOf(myTips8_Ori);        // 在整段文字中寻找可点击勾选的文字的index

        SpannableString spannableString = new SpannableString(mystr); // 把整个文字 变成SpannableString
        // The colour comes from this span rather than the ClickableSpan. The ClickableSpan
        // overrides updateDrawState without calling super, so it only adds the underline.
        spannableString.setSpan( // 设置颜色
                (new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null))),
                myStart1, myStart1 + myTips1_Ori.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan( // 设置颜色
                (new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null))),
                myStart2, myStart2 + myTips2_Ori.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Tapping the first agreement name opens MyAgreement with TYPE_Agreement 1; the second
        // span below passes 2.
        spannableString.setSpan(
                (new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) { // 点击第一个协议

                        Intent myintent = new Intent(LoginActivity.this, MyAgreement.class);
                        myintent.putExtra("TYPE_Agreement", 1);
                        startActivity(myintent);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {// 添加下划线
                        ds.setUnderlineText(true);
                    }
                }),
                myStart1, myStart1 + myTips1_Ori.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(
                (new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent myintent = new Intent(LoginActivity.this, MyAgreement.class);
                        myintent.putExtra("TYPE_Agreement", 2);
                        startActivity(myintent);// 点击第二个协议
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {// 添加下划线
                        ds.setUnderlineText(true);
                    }
                }),
                myStart2, myStart2 + myTips2_Ori.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Tapping this part of the sentence flips the checkbox, so the text acts as the checkbox
        // label. It is drawn without an underline so it does not look like the agreement links.
        spannableString.setSpan(
                (new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击该文字，切换复选框的选中状态
                        if(privacy_check_cb.isChecked()){
                            privacy_check_cb.setChecked(false);
                        }else{
                            privacy_check_cb.setChecked(true);
                        }
                    }
                    // 不加下划线
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }),
                myStart8, myStart8 + myTips8_Ori.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops a tapped span from keeping a coloured background.
        // LinkMovementMethod is what delivers taps to the ClickableSpan onClick methods; without
        // it the spans are inert.
        tv_check_privacy.setHighlightColor(Color.TRANSPARENT);
        tv_check_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_check_privacy.setText(spannableString);


        back_iv.setOnClickListener(new OnSingleClickListener(){

            @Override
            public void onSingleClick(View v) {
                LoginActivity.this.finish();
            }
        });
        // The current mode is read back from the prompt's own text. registers_prompt_str being
        // shown means login mode, and login_prompt_str means register mode. If the text matches
        // neither resource string, the click does nothing.
        tv_login_or_reg_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getString(R.string.registers_prompt_str).equals(tv_login_or_reg_prompt.getText().toString())){
                    // 切换到注册界面
                    tv_login_or_reg_prompt.setText(LoginActivity.this.getString(R.string.login_prompt_str));
                    tv_login_or_reg_prompt.setTextColor( ResourcesCompat.getColor(getResources(), R.color.login_prompt_green, null));
                    // The submit listener decides between login and register by comparing this
                    // button's text with login_str and register_str. The button text must
                    // therefore change together with the visible fields.
                    btn_login_or_reg_tv.setText(LoginActivity.this.getString(R.string.register_str));
                    confirm_psw_dong_ll.setVisibility(View.VISIBLE);
                    email_dong_ll.setVisibility(View.VISIBLE);
                    title_username_tv.setText(LoginActivity.this.getString(R.string.title_register_str));
                }else if(getString(R.string.login_prompt_str).equals(tv_login_or_reg_prompt.getText().toString())){
                    // 切换到登录界面
                    tv_login_or_reg_prompt.setText(LoginActivity.this.getString(R.string.registers_prompt_str));
                    tv_login_or_reg_prompt.setTextColor( ResourcesCompat.getColor(getResources(), R.color.register_prompt_green, null));
                    btn_login_or_reg_tv.setText(LoginActivity.this.getString(R.string.login_str));
                    confirm_psw_dong_ll.setVisibility(View.GONE);
                    email_dong_ll.setVisibility(View.GONE);
                    title_username_tv.setText(LoginActivity.this.getString(R.string.title_login_str));
                }
            }
        });

        // 登录按钮 或 注册按钮 监听
        btn_login_or_reg_tv.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void onSingleClick(View v) {

                // Clear any message from the previous attempt so only the current outcome is
                // shown.
                iv_error.setVisibility(View.GONE);
                error_info_tv.setText("");

                // The connectivity check runs before any field check, so with Utils.isNet false
                // only the toast appears and no field is validated.
                if(!Utils.isNet(LoginActivity.this)){

                    Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.no_net_str), Toast.LENGTH_LONG).show();
                    return;
                }

                // The button text selects the branch; a text matching neither string makes the
                // click a no-op.
                if(getString(R.string.login_str).equals(btn_login_or_reg_tv.getText().toString())){ // 登录

                    String username = name_et.getText().toString();
                    // Checks run in order: username, password, then the privacy box. The first
                    // failure shakes its row, moves focus, shows its message and returns, so only
                    // one error is shown at a time.
                    if (TextUtils.isEmpty(username)) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        username_ll.startAnimation(shakeAnim);

                        name_et.requestFocus();//获取焦点
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_username));

                        return;
                    }

                    String password = pwd_et.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        pwd1_ll.startAnimation(shakeAnim);

                        pwd_et.requestFocus();//获取焦点
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_pwd1));

                        return;
                    }


                    //判断是否勾选隐私复选框，没勾选则直接return
                    if(!privacy_check_cb.isChecked()){

                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        ll_check_privacy.startAnimation(shakeAnim);
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_privacy));
                        return;
                    }

                    // The password is replaced by the result of MD5.md5. If that throws
                    // NoSuchAlgorithmException, the text of pwd_et is used as is.
                    String mymd5;
                    try {
                        mymd5 = MD5.md5(password);

                    } catch (NoSuchAlgorithmException e) {
                        mymd5 = pwd_et.getText().toString();
                        e.printStackTrace();
                    }

                    // Only the username is percent-encoded. Example: username "a b" and hash h
                    // give "username=a%20b&pwd=h".
                    String params=new StringBuilder().
                            append("username=").append(Uri.encode(username)).
                            append("&").
                            append("pwd=").append(mymd5).toString();

                    login(params, username);


                }else if(getString(R.string.register_str).equals(btn_login_or_reg_tv.getText().toString())){ // 注册

                    String username = name_et.getText().toString();
                    if (TextUtils.isEmpty(username)) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        username_ll.startAnimation(shakeAnim);

                        name_et.requestFocus();//获取焦点
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_username));

                        return;
                    }

                    String password = pwd_et.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        pwd1_ll.startAnimation(shakeAnim);

                        pwd_et.requestFocus();//获取焦点
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_pwd1));

                        return;
                    }

                    // The confirm field must be non-empty and equal to the password. On a mismatch
                    // the same Animation instance shakes both password rows together.
                    String password2 = confirm_pwd_et.getText().toString();
                    if (TextUtils.isEmpty(password2)) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        confirm_psw_dong_ll.startAnimation(shakeAnim);

                        confirm_pwd_et.requestFocus();//获取焦点
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_pwd2));

                        return;
                    }else{
                        if(! password.equals(password2)){
                            Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                            pwd1_ll.startAnimation(shakeAnim);
                            confirm_psw_dong_ll.startAnimation(shakeAnim);

                            confirm_pwd_et.requestFocus();    //获取焦点
                            iv_error.setVisibility(View.VISIBLE);
                            error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_pwd2_dif));

                            return;
                        }
                    }

                    // The email is only checked for being empty; its format is not checked here.
                    String email = email_et.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        email_dong_ll.startAnimation(shakeAnim);

                        email_et.requestFocus();//获取焦点
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_email));

                        return;
                    }

                    //判断是否勾选隐私复选框，没勾选则直接return
                    if(!privacy_check_cb.isChecked()){

                        Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                        ll_check_privacy.startAnimation(shakeAnim);
                        iv_error.setVisibility(View.VISIBLE);
                        error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_privacy));
                        return;
                    }


                    String mymd5;
                    try {
                        mymd5 = MD5.md5(password);

                    } catch (NoSuchAlgorithmException e) {
                        mymd5 = pwd_et.getText().toString();
                        e.printStackTrace();
                    }

                    // Example: username "u", hash h and email "x@y" give
                    // "username=u&pwd=h&email=x%40y", because Uri.encode encodes "@".
                    String params=new StringBuilder().
                            append("username=").append(Uri.encode(username)).
                            append("&").
                            append("pwd=").append(mymd5).
                            append("&").
                            append("email=").append(Uri.encode(email)).toString();

                    register(params, username, email);
                }



            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();



    }


    /**
     * Runs the request on a new Thread, so onSingleClick returns at once. username is kept for
     * storing in preferences and for the vip upload body.
     */
    public void login(final String params, String username){
        // Without this reset, a success code left by an earlier call could make the finally block
        // close the screen after this request fails.
        returnResult = 4; // 上次的结果不能留到这次
        new Thread(){
            public void run() {
                try{
                    URL url=new URL("https://api.signal-app.example/signaltest/login.php");
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();

                    // setDoOutput is needed before getOutputStream can send the body. Both the
                    // connect and read waits are limited to 10 seconds. A timeout throws, and the
                    // catch below takes it.
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);


                    OutputStream outputStream = http.getOutputStream();
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    // Only a 200 reply is parsed. Any other code is logged, a 403 also shows a
                    // toast, and returnResult stays 4, so the finally block leaves the screen
                    // open.
                    if(http.getResponseCode()==200){
                        Log.i(TAG,"register http.getResponseCode()------------------"+http.getResponseCode());

                        //根据字节流获得InputStream输入流,并创建BufferedReader输入流存放读取到的服务器返回值
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                http.getInputStream()));
                        StringBuilder result = new StringBuilder();
                        String temp = null;
                        // readLine strips the line breaks, so a reply spread over several lines is
                        // joined into one string; JSONObject still parses it.
                        while ((temp = reader.readLine()) != null) //读取服务器返回values
                        {
                            result.append(temp);
                        }
                        String returnResultString = result.toString();    //返回Result
                        Log.i(TAG,"inSert returnResultString in register-------------"+returnResultString);


                        // Both the parse and getInt throw JSONException when the body is not JSON
                        // or lacks "back_ifinsert". The catch then runs and returnResult stays 4.
                        JSONObject jsonObject = new JSONObject(returnResultString);    //解析登录结果
                        returnResult = jsonObject.getInt("back_ifinsert");

                        // The vip fields and email are optional in the reply. When one is absent,
                        // the static or instance value from before is kept.
                        if(jsonObject.has("vip_type")){    //健壮性判断
                            vip_type = jsonObject.getInt("vip_type");
                            Log.i(TAG,"vip_type-------------"+vip_type);
                        }
                        if(jsonObject.has("vip_phonenum")) {
                            vip_phoneNum = jsonObject.getInt("vip_phonenum");
                            Log.i(TAG,"vip_phoneNum-------------"+vip_phoneNum);
                        }
                        if(jsonObject.has("email")) {
                            email_str = jsonObject.getString("email");
                            Log.i(TAG,"email_str-------------"+email_str);
                        }

                        // Codes handled: 1 success, 0 wrong password, -1 unknown account. Any
                        // other code changes nothing on screen.
                        if(returnResult == 1) {
                            // login success
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // runOnUiThread only queues this runnable. The finally block
                                    // on the background thread normally runs first, so for vip
                                    // types other than 1 and 2 finish may already have been
                                    // requested when these preference writes happen.
                                    Toast.makeText(LoginActivity.this,LoginActivity.this.getString(R.string.my_login_success_btn), Toast.LENGTH_LONG).show();

                                    iv_error.setVisibility(View.GONE);
                                    error_info_tv.setText("");

                                    // Stores email_str under key39, username under key32 and
                                    // vip_type under key33, all in the "isGooglePHP" preference
                                    // group.
                                    PrefXML.putPref(LoginActivity.this, "isGooglePHP", "key39",email_str);// 获取的邮箱（保存在xml中）
                                    PrefXML.putPref(LoginActivity.this,"isGooglePHP","key32",username);// 通过user获得用户名
                                    PrefXML.putPref(LoginActivity.this,"isGooglePHP","key33",vip_type);// vip_type（保存在xml中）

                                    // Type 2 sends the phone number as well. Example: device id D,
                                    // user u and phone 5 give
                                    // "imei=D&username=u&viptype=2&vipphonenum=5". up_vip_info2
                                    // then sets the result and finishes.
                                    if (vip_type == 2) {
                                        String vipinfoparams=new StringBuilder().
                                                append("imei=")
                                                .append(Utils.getDeviceID(LoginActivity.this))
                                                .append("&").
                                                        append("username=").append(username).
                                                append("&").
                                                        append("viptype=").append(vip_type).
                                                append("&").
                                                        append("vipphonenum=").append(vip_phoneNum).toString();

                                        up_vip_info2(vipinfoparams);
                                    }


                                    // Type 1 sends the same body without the phone number, for
                                    // example "imei=D&username=u&viptype=1".
                                    if(vip_type == 1){
                                        String vipinfoparams=new StringBuilder().
                                                append("imei=")
                                                .append(Utils.getDeviceID(LoginActivity.this))
                                                .append("&").
                                                        append("username=").append(username).
                                                append("&").
                                                        append("viptype=").append(vip_type).toString();

                                        up_vip_info2(vipinfoparams);
                                    }


                                    // Type 3 marks the user as vip in key35 without a second
                                    // request. Closing the screen is left to the finally block,
                                    // which acts for this type.
                                    if(vip_type == 3){
                                        PrefXML.putPref(LoginActivity.this, "isGooglePHP", "key35", 1);//是VIP

                                    }
                                }
                            });

                        } else if(returnResult == 0){ // 密码错误
                            // login error

                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Reply 0: shake the password row and focus it so the user can
                                    // retype the password.
                                    Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                                    pwd1_ll.startAnimation(shakeAnim);
                                    pwd_et.requestFocus();//获取焦点

                                    iv_error.setVisibility(View.VISIBLE);
                                    error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_pwd_error));

                                }
                            });


                        } else if(returnResult == -1){ // 账号还没有注册
                            // login error

                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Reply -1: shake the username row and show the not-registered
                                    // message.
                                    Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                                    username_ll.startAnimation(shakeAnim);
                                    name_et.requestFocus();//获取焦点

                                    iv_error.setVisibility(View.VISIBLE);
                                    error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_username_no));
                                }
                            });


                        }
                    }else{
                        Log.i(TAG,"register http.getResponseCode()------------------"+http.getResponseCode());

                        // Only 403 produces visible feedback; any other non-200 code is only
                        // logged.
                        if (http.getResponseCode()==403){
                            // 服务器不可达
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.web_server_unavailable), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }catch(Exception e){
                    // Network, stream and JSON failures are only printed. The user sees no
                    // message, and the finally block decides whether to close.
                    e.printStackTrace();
                }finally {

                    // This block runs after every outcome but acts only on a successful login
                    // whose vip_type needs no upload. For types 1 and 2, up_vip_info2's finally
                    // sets the result and finishes instead, so the screen is not closed twice.
                    if(returnResult == 1 && vip_type != 2 && vip_type != 1) { // 无需上传会员信息时，直接设置结果并关闭

                        // A caller opening with 1 receives an Intent aimed at MyActivity and one
                        // opening with 2 an Intent aimed at Payfor, both with RESULT_OK.
                        if (open_from_int == 1) {// 从个人中心进入

                            Intent intent = new Intent(LoginActivity.this, MyActivity.class);

                            LoginActivity.this.setResult(RESULT_OK, intent);
                        } else if (open_from_int == 2) {// 从会员界面进入

                            Intent intent2 = new Intent(LoginActivity.this, Payfor.class);

                            LoginActivity.this.setResult(RESULT_OK, intent2);
                        }


                        // This is called from the background thread, after the success runnable
                        // has been queued.
                        LoginActivity.this.finish();


                    }
                }

            }
        }.start();
    }

    /**
     * Posts the vip body built in login on a new thread and records the vip state in key35 from
     * the reply. Its finally block sets the result and finishes whatever happens, so the login
     * screen always closes once this is started.
     */
    public void up_vip_info2(final String params){
        new Thread(){
            public void run() {
                try{
                    URL url=new URL("https://api.signal-app.example/signaltest/up_vip_info_when_login_signal.php");
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();

                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);


                    OutputStream outputStream = http.getOutputStream();
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    // The code is only logged; the body is read either way. For an error status
                    // getInputStream throws IOException, the catch takes it, key35 is left
                    // unchanged and the finally block still closes.
                    if(http.getResponseCode()==200){
                        Log.i(TAG,"register http.getResponseCode()------------------"+http.getResponseCode());

                    }else{
                        Log.i(TAG,"register http.getResponseCode()------------------"+http.getResponseCode());

                    }
                    //根据字节流获得InputStream输入流,并创建BufferedReader输入流存放读取到的服务器返回值
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            http.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String temp = null;
                    while ((temp = reader.readLine()) != null)
                    {
                        result.append(temp);
                    }
                    //返回Result
                    String returnResultString = result.toString();
                    Log.i(TAG,"inSert returnResultString in register-------------"+returnResultString);

                    //解析更新结果
                    JSONObject jsonObject = new JSONObject(returnResultString);
                    // This overwrites the shared static returnResult set by login.
                    returnResult = jsonObject.getInt("back_ifinsert");

                    // Codes 1, 0, -1 and -2 all store key35 as 1, -3 stores 0, and any other code
                    // leaves key35 as it was.
                    if(returnResult == 1 || returnResult == 0 || returnResult == -1 || returnResult == -2 ) {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PrefXML.putPref(LoginActivity.this, "isGooglePHP", "key35", 1);// 设置为vip
                            }
                        });
                    }else if(returnResult == -3){
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PrefXML.putPref(LoginActivity.this, "isGooglePHP", "key35", 0);// 设置为非vip
                            }
                        });

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally {


                    // The same open_from mapping as in login: 1 returns an Intent for MyActivity
                    // and 2 one for Payfor, and other values finish without a result.
                    if (open_from_int == 1) {// 从个人中心进入

                        Intent intent = new Intent(LoginActivity.this, MyActivity.class);

                        LoginActivity.this.setResult(RESULT_OK, intent);
                    } else if (open_from_int == 2) {// 从会员界面进入

                        Intent intent2 = new Intent(LoginActivity.this, Payfor.class);

                        LoginActivity.this.setResult(RESULT_OK, intent2);
                    }


                    LoginActivity.this.finish();




                }

            }
        }.start();
    }


    /**
     * Unlike login, this does not reset returnResult and has no finally block. The screen closes
     * only on code 1, from inside the UI runnable, and any failure leaves it open for another try.
     */
    public void register(final String params, String username, String email){
        new Thread(){
            public void run() {
                try{
                    URL url=new URL("https://api.signal-app.example/signaltest/reg.php");
                    HttpsURLConnection http = (HttpsURLConnection) url.openConnection();

                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);


                    OutputStream outputStream = http.getOutputStream();
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    // The status is only logged; an error status makes getInputStream throw, which
                    // ends in the catch with no message shown.
                    if(http.getResponseCode()==200){
                        Log.i(TAG,"register http.getResponseCode()------------------"+http.getResponseCode());

                    }else{
                        Log.i(TAG,"register http.getResponseCode()------------------"+http.getResponseCode());

                    }
                    //根据字节流获得InputStream输入流,并创建BufferedReader输入流存放读取到的服务器返回值
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            http.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String temp = null;
                    while ((temp = reader.readLine()) != null)
                    {
                        result.append(temp);
                    }
                    //返回Result
                    String returnResultString = result.toString();
                    Log.i(TAG,"inSert returnResultString in register-------------"+returnResultString);

                    //判断是否注册成功
                    JSONObject jsonObject = new JSONObject(returnResultString);
                    // A missing "back_ifinsert" throws JSONException, so nothing on screen
                    // changes.
                    returnResult = jsonObject.getInt("back_ifinsert");

                    // On success the username and email the user typed are stored, not values from
                    // the reply. vip_type is not written here, so key33 keeps whatever it held
                    // before.
                    if(returnResult == 1){
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(LoginActivity.this,LoginActivity.this.getString(R.string.my_register_success_btn), Toast.LENGTH_SHORT).show();
                                iv_error.setVisibility(View.GONE);
                                error_info_tv.setText("");

                                PrefXML.putPref(LoginActivity.this, "isGooglePHP", "key32", username);// 通过user保存用户名

                                PrefXML.putPref(LoginActivity.this, "isGooglePHP", "key39",email);//  用户邮箱

                                // The same open_from mapping as in login. Here it runs on the UI
                                // thread just before finish.
                                if (open_from_int == 1) {// 从个人中心进入

                                    Intent intent = new Intent(LoginActivity.this, MyActivity.class);

                                    LoginActivity.this.setResult(RESULT_OK, intent);
                                } else if (open_from_int == 2) {// 从会员界面进入

                                    Intent intent2 = new Intent(LoginActivity.this, Payfor.class);

                                    LoginActivity.this.setResult(RESULT_OK, intent2);
                                }

                                LoginActivity.this.finish();
                            }
                        });



                    }else if(returnResult == 0){ // 无法注册
                        // login error
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Reply 0 shows a generic retry message and shakes no field, since
                                // no single input is at fault.
                                iv_error.setVisibility(View.VISIBLE);
                                error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_retry));
                            }
                        });
                    }else if(returnResult == -1){ // 用户名已存在
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Reply -1 points back to the username field so the user can pick
                                // another name.
                                Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                                username_ll.startAnimation(shakeAnim);
                                name_et.requestFocus();//获取焦点

                                iv_error.setVisibility(View.VISIBLE);
                                error_info_tv.setText(LoginActivity.this.getString(R.string.str_login_error_username_exist));
                            }
                        });
                    }
                }catch(Exception e){
                    // Failures are only printed, and the screen stays in register mode with the
                    // user's input intact.
                    e.printStackTrace();
                }

            }
        }.start();


    }



}
