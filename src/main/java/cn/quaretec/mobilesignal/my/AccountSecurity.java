/*
 * Account settings screen that starts the password-reset and account-deletion screens, opens an
 * email draft to a configured address, and toggles personalized ads. The ad switch state is stored
 * under "xml_bridge_ad_pico_swith_key" in the "xml_bridge" preference file. openPicoAd and
 * closePicoAd keep that stored flag and the two ad SDK settings in step. When the deletion screen
 * returns RESULT_OK, this screen passes RESULT_OK back to its own caller and finishes.
 */
package cn.quaretec.mobilesignal.my;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.MyActivity;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class AccountSecurity extends AppCompatActivity {
    private ImageView back_iv;
    private LinearLayout ll_reset_psw_btn;
    private LinearLayout ll_accoutsecurity_account_del;
    private TextView mailtome_tv;// 联系开发者
    private static final String TAG = "AccountSecurity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsecurity);
        // eg:get ID
        back_iv = findViewById(R.id.back_iv);
        mailtome_tv = findViewById(R.id.mailtome_tv);
        ll_reset_psw_btn = findViewById(R.id.ll_reset_psw_btn);
        ll_accoutsecurity_account_del = findViewById(R.id.ll_accoutsecurity_account_del);
        // eg:set listener
        //修改密码
        ll_reset_psw_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(AccountSecurity.this, ResetPSW.class);
                startActivity(intent);
            }
        });
        //注销账户
        ll_accoutsecurity_account_del.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(AccountSecurity.this, AccountDel.class);
                // Deletion is started for a result so that onActivityResult can close this screen
                // as well once the account is gone.
                startActivityForResult(intent, REQUESTCODE);
            }
        });
//联系我
        mailtome_tv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Uri uri = Uri.parse("mailto:" + getString(R.string.myemail)); // 收件方的邮箱
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // If no installed app handles mailto, the exception is swallowed, so the tap does
                // nothing instead of crashing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }

            }
        });
        //返回
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        Switch switch_pico_ad = findViewById(R.id.switch_pico_ad);
        // Defaults to true when the key was never written, so personalized ads are on at first
        // launch. The cast assumes the stored value is a Boolean.
        boolean ad_pico_swith_key = (boolean) PrefXML.getPref(AccountSecurity.this, "xml_bridge", "xml_bridge_ad_pico_swith_key", true);
        // The switch is set before the listener is attached, so restoring the saved state does not
        // run openPicoAd or show the dialog.
        if (ad_pico_swith_key) {// 默认开启
            switch_pico_ad.setChecked(true);
        } else {// 已关闭
            switch_pico_ad.setChecked(false);
        }
        switch_pico_ad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Turning the switch on applies the change at once. Turning it off first asks for
                // confirmation.
                if (isCheck) {
                    openPicoAd(AccountSecurity.this);
                } else {
                    // Only the positive button keeps the switch off and calls closePicoAd. The
                    // negative button, or dismissing the dialog with back or an outside tap, puts
                    // the switch back on and reapplies the on settings, so the switch and the
                    // stored flag do not stay out of step.
                    new AlertDialog.Builder(AccountSecurity.this)
                            .setTitle(getString(R.string.dialog_pico_ad_confirm_close_title))
                            .setMessage(getString(R.string.dialog_pico_ad_confirm_close))
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch_pico_ad.setChecked(false);
                                    closePicoAd(AccountSecurity.this);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch_pico_ad.setChecked(true);
                                    openPicoAd(AccountSecurity.this);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    switch_pico_ad.setChecked(true);
                                    openPicoAd(AccountSecurity.this);
                                }
                            })
                            .show();
                }
            }
        });
        // Logs the SDK's current personal-ad limit status when the screen opens, after the saved
        // state has been read.
        Logger.i(TAG, "_ylh_log_bdddd关闭个性化推荐广告-是否限制查询结果--" + MobadsPermissionSettings.getLimitPersonalAdsStatus());
    }

    // 关闭个性化推荐广告
    private void closePicoAd(Context context) {
        // Writes the flag first, so the switch comes back off on the next onCreate. Then it sets
        // both SDKs: GlobalSetting gets 1 here and 0 in openPicoAd, and the Baidu limit is set to
        // true here and false there.
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad_pico_swith_key", false);
        GlobalSetting.setPersonalizedState(1);
        MobadsPermissionSettings.setLimitPersonalAds(true);
        Logger.i(TAG, "_ylh_log_RP_RP bd关闭个性化推荐广告-是否限制查询结果--" + MobadsPermissionSettings.getLimitPersonalAdsStatus());
        Logger.i(TAG, "closePicoAd");
    }

    //开启个性化推荐广告
    private void openPicoAd(Context context) {
        // Mirror of closePicoAd: stores true, passes 0 to GlobalSetting and clears the Baidu
        // personal-ad limit.
        PrefXML.putPref(context, "xml_bridge", "xml_bridge_ad_pico_swith_key", true);
        GlobalSetting.setPersonalizedState(0);
        MobadsPermissionSettings.setLimitPersonalAds(false);
        Logger.i(TAG, "_ylh_log_RP_RP bd开启个性化推荐广告--是否限制查询结果--" + MobadsPermissionSettings.getLimitPersonalAdsStatus());
        Logger.i(TAG, "openPicoAd");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both constants are 1. The deletion screen is started with REQUESTCODE, but onActivityResult
     * matches on RESULT_REQUESTCODE, so the two must keep the same value.
     */
    private static final int REQUESTCODE = 1;// 返回的时候的标识
    public static final int RESULT_REQUESTCODE = 1;// 返回的时候的标识

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for example a cancelled deletion, is ignored and this
        // screen stays open.
        if (resultCode == RESULT_OK)// -1
        {
            switch (requestCode) {
                case RESULT_REQUESTCODE:
                    // Sends RESULT_OK up to whatever started this screen. The intent only names
                    // MyActivity and carries no extras.
                    setResult(RESULT_OK, new Intent(AccountSecurity.this, MyActivity.class));
                    finish();
                    break;
            }
        }
    }
}
