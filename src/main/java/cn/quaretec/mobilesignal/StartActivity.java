/*
 * Gates the first launch behind a consent dialog. onCreate reads the privacy flag from the
 * xml_bridge preferences and, if it is set, goes straight to MainActivity. Otherwise it builds a
 * message in which the two agreement names are clickable links. The dialog's buttons either store
 * the flag and continue, or close this activity.
 */
package cn.quaretec.mobilesignal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.tools.PrefXML;

/**
 * 启动页：首次启动请用户同意《用户协议》和《隐私政策》，同意后记下 xml_bridge_privacy 再进入主界面，不同意则退出；
 * 以后启动直接进入主界面。
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after goMain prevents the dialog from being built once consent has been
        // given. The default of false covers a fresh install.
        if ((boolean) PrefXML.getPref(this, "xml_bridge", Const.xml_bridge_privacy, false)) {
            goMain();
            return;
        }
        String text = getString(R.string.privacy_check_str);
        SpannableString spannableString = new SpannableString(text);
        setAgreementLink(spannableString, text, R.string.privacy_tips_key1, 1);
        setAgreementLink(spannableString, text, R.string.privacy_tips_key2, 2);
        TextView message = new TextView(this);
        // setPadding takes raw pixels, so these values do not scale with screen density.
        message.setPadding(48, 24, 48, 0);
        message.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Making the dialog non-cancelable blocks the Back key and taps outside the dialog, so the
        // only ways out are the two buttons.
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_my_privacy)
                .setView(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_perDailog_ok, (dialog, which) -> {
                    PrefXML.putPref(this, "xml_bridge", Const.xml_bridge_privacy, true);
                    goMain();
                })
                .setNegativeButton(R.string.dialog_perDailog_no, (dialog, which) -> finish())
                .show();
    }

    // 协议名可点击，打开 MyAgreement（1 用户协议，2 隐私政策）
    private void setAgreementLink(SpannableString spannableString, String text, int keyId, int type) {
        String key = getString(keyId);
        // The key must occur inside text. The span covers exactly the key: for example, a
        // 4-character key found at index 10 spans 10 to 14.
        int start = text.indexOf(key);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(StartActivity.this, MyAgreement.class);
                intent.putExtra("TYPE_Agreement", type);
                startActivity(intent);
            }
        }, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Calling finish after startActivity removes this screen from the back stack, so Back from the
     * main screen does not return here.
     */
    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
