/*
 * Settings screen that lets the user pick any of fifteen files bundled as app assets (an APK, a
 * vCard, a vCalendar and twelve JPEG images), choose how many copies of each to write, and then
 * copy them all into the output folder in one run. Each checkbox and count field is mirrored in
 * the "MAIN_MARK" preference store. Checkbox clicks and the select-all buttons write their flags
 * at once, while count fields are written back by setEditText on pause, on destroy and just before
 * each copy. The start button first demands storage permission, then applies a trial gate based on
 * the "key0023" usage count and the ad level, and only then runs every selected copy on a worker
 * thread. That thread posts message 1 to FHandler on the main thread, which shows the result
 * toast, records one use and closes the progress dialog held in pd.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps every view it touches in a field, because click listeners, the lifecycle callbacks and
 * setEditText all reach these views long after onCreate has looked them up.
 */
public class OtherSetting extends AppCompatActivity {

    private final static String TAG  = "OtherSetting";

    /**
     * One checkbox per asset type. Each is tied to a boolean preference named
     * "booleanselect_sub_<type>_key_xml" in "MAIN_MARK", which set_Check reads into the box and
     * the box's click listener writes back.
     */
    private CheckBox
            select_sub_apk_cb
            ,select_sub_vcontact_cb
            ,select_sub_vcalendar_cb
            ,select_sub_qr_sms_cb
            ,select_sub_qr_contact_cb
            ,select_sub_qr_website_cb
            ,select_sub_qr_wifi_cb
            ,select_sub_qr_email_cb
            ,select_sub_qr_weixin_cb
            ,select_sub_qr_calendar_cb
            ,select_sub_qr_location_cb
            ,select_sub_qr_vcard_cb
            ,select_sub_qr_apk_cb
            ,select_sub_qr_barcode_cb
            ,select_sub_qr_txt_cb
            ;


    /**
     * One count field per asset type, in the same order as the checkboxes. Each is tied to an
     * integer preference named "select_sub_<type>_numkey_xml", which set_Et reads into the field
     * and the matching setEditText_<type> method writes back.
     */
    private EditText
            sub_apk_et
            ,sub_vcontact_et
            ,sub_vcalendar_et
            ,sub_qr_sms_et
            ,sub_qr_contact_et
            ,sub_qr_website_et
            ,sub_qr_wifi_et
            ,sub_qr_email_et
            ,sub_qr_weixin_et
            ,sub_qr_calendar_et
            ,sub_qr_location_et
            ,sub_qr_vcard_et
            ,sub_qr_apk_et
            ,sub_qr_barcode_et
            ,sub_qr_txt_et
            ;

    /**
     * Tappable rows and the banner: the start button, select all, deselect all, set all counts,
     * and the banner warning that storage permission is missing. onCreate and onResume show or
     * hide the banner.
     */
    private LinearLayout
            start_inflator_ll
            ,other_inflator_check_ll
            ,other_inflator_check_cancel_ll
            ,other_inflator_setnum_ll
            ,ll_dong_permission_store_warn
    ;

    /**
     * inflator_list_tv opens the OtherList screen when tapped.
     */
    private TextView
            inflator_list_tv
            ,fileunit_tv
    ;

    private ImageView
            back_iv
    ;


    /**
     * Reassigned on every tap of the start button to the OR of all fifteen stored flags, before it
     * is read, so its initial true never decides anything.
     */
    private boolean sub_key=true;

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // The count fields are still attached at this point, so whatever the user last typed is
        // saved before the views go away.
        setEditText();
        // Closing the spinner here stops it outliving its window. Setting pd to null lets the null
        // check in FHandler skip it if the worker finishes after the screen is gone.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        Logger.i(TAG,"onDestroy()");
        super.onDestroy();
    }
    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        // Saving on pause persists typed counts each time the screen leaves the foreground, for
        // example when it opens OtherList or the payment screen. The stored values then stay
        // current even if onDestroy never runs.
        setEditText();
        Logger.i(TAG,"onPause()");
        super.onPause();
    }
    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        Logger.i(TAG,"onResume()");
        // Rechecked on every resume because the user may grant or revoke storage access in system
        // settings while away. The banner then reflects the live permission and not the state seen
        // in onCreate.
        if(IfTest.Store_checkPermission(OtherSetting.this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 这里的requestCode根据不同的情况会有不同的值，这里是请求方法里面传入的值
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            Logger.i(TAG,"-----存储-----");
            // Only element 0 is inspected because every request in this class asks for the single
            // WRITE_EXTERNAL_STORAGE permission.
            if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                Logger.i(TAG,"-----STORAGE 同意-----");
                // This is the same pair of setup calls that onActivityResult and the start button
                // make once permission is present.
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
            }else{
                // After a denial, a false rationale flag means the system will no longer show the
                // prompt (the user chose not to be asked again). The only remaining path is to
                // send the user to settings through permissionUtil.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(OtherSetting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {	//选择禁止后会执行到这里,不再弹出申请框
                    Logger.i(TAG,"-----STORAGE-不再弹出----");
                    permissionUtil.GoToSetting(this);
                }
            }
        }

    }

    /**
     * Request code checked in onActivityResult. It is distinct from the 11 used for the runtime
     * permission request.
     */
    private final static int CODE_FOR_WRITE_PERMISSION = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again directly instead of trusting resultCode, since only the
        // live permission state shows whether access was granted while the user was away.
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if(IfTest.Store_checkPermission(OtherSetting.this)){
                Logger.i(TAG,"-----STORAGE 同意---onActivityResult--");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
            }
        }
    }

    /**
     * Writes all fifteen count fields to preferences through the per-type methods below. It is
     * called from onPause and onDestroy so counts persist without an explicit save action.
     */
    public void setEditText(){
        setEditText_apk();                  // APK
        setEditText_vcontact();             // vContact
        setEditText_vcalendar();            // vCalendar
        setEditText_qr_sms();               // QRCode sms
        setEditText_qr_contact();           // QRCode contact
        setEditText_qr_website();           // QRCode website
        setEditText_qr_wifi();              // QRCode wifi
        setEditText_qr_email();             // QRCode email
        setEditText_qr_weixin();            // QRCode weixin
        setEditText_qr_calendar();          // QRCode calendar
        setEditText_qr_location();          // QRCode location
        setEditText_qr_vcard();             // QRCode vcard
        setEditText_qr_apk();               // QRCode apk
        setEditText_qr_barcode();           // QRCode barcode
        setEditText_qr_txt();               // QRCode txt
    }
    /**
     * Turns typed text into a count, falling back to 1 on any NumberFormatException. For example
     * "12" gives 12, "abc" gives 1, "99999999999" (past the int range) gives 1, and " 5" with
     * spaces gives 1 because parseInt does not trim. "0" and "-2" parse as written, and such a
     * count makes the copy loop run zero times.
     */
    private int parseNumKey(String numkey){
        try {
            return Integer.parseInt(numkey);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
    /**
     * Pattern shared by all fifteen setEditText_<type> methods: read the field, store 1 when it is
     * blank, otherwise store parseNumKey of the raw text. The methods differ only in which field
     * they read and which preference key they write.
     */
    public void setEditText_apk(){
        String apk_numkey=sub_apk_et.getText().toString();
        // Whitespace-only text such as "   " trims to an empty string and is stored as 1. Text
        // with surrounding spaces such as " 7 " passes this test but reaches parseNumKey
        // untrimmed, so it is also stored as 1.
        if(apk_numkey!=null && !apk_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_apk_numkey_xml", parseNumKey(apk_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_apk_numkey_xml", 1);
        }
    }
    public void setEditText_vcontact(){
        String vcontact_numkey=sub_vcontact_et.getText().toString();
        if(vcontact_numkey!=null && !vcontact_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcontact_numkey_xml", parseNumKey(vcontact_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcontact_numkey_xml", 1);
        }
    }
    public void setEditText_vcalendar(){
        String vcalendar_numkey=sub_vcalendar_et.getText().toString();
        if(vcalendar_numkey!=null && !vcalendar_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcalendar_numkey_xml", parseNumKey(vcalendar_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcalendar_numkey_xml", 1);
        }
    }
    public void setEditText_qr_sms(){
        String qr_sms_numkey=sub_qr_sms_et.getText().toString();
        if(qr_sms_numkey!=null && !qr_sms_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_sms_numkey_xml", parseNumKey(qr_sms_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_sms_numkey_xml", 1);
        }
    }
    public void setEditText_qr_contact(){
        String qr_contact_numkey=sub_qr_contact_et.getText().toString();
        if(qr_contact_numkey!=null && !qr_contact_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_contact_numkey_xml", parseNumKey(qr_contact_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_contact_numkey_xml", 1);
        }
    }
    public void setEditText_qr_website(){
        String qr_website_numkey=sub_qr_website_et.getText().toString();
        if(qr_website_numkey!=null && !qr_website_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_website_numkey_xml", parseNumKey(qr_website_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_website_numkey_xml", 1);
        }
    }
    public void setEditText_qr_wifi(){
        String qr_wifi_numkey=sub_qr_wifi_et.getText().toString();
        if(qr_wifi_numkey!=null && !qr_wifi_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_wifi_numkey_xml", parseNumKey(qr_wifi_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_wifi_numkey_xml", 1);
        }
    }
    public void setEditText_qr_email(){
        String qr_email_numkey=sub_qr_email_et.getText().toString();
        if(qr_email_numkey!=null && !qr_email_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_email_numkey_xml", parseNumKey(qr_email_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_email_numkey_xml", 1);
        }
    }
    public void setEditText_qr_weixin(){
        String qr_weixin_numkey=sub_qr_weixin_et.getText().toString();
        if(qr_weixin_numkey!=null && !qr_weixin_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_weixin_numkey_xml", parseNumKey(qr_weixin_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_weixin_numkey_xml", 1);
        }
    }
    public void setEditText_qr_calendar(){
        String qr_calendar_numkey=sub_qr_calendar_et.getText().toString();
        if(qr_calendar_numkey!=null && !qr_calendar_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_calendar_numkey_xml", parseNumKey(qr_calendar_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_calendar_numkey_xml", 1);
        }
    }
    public void setEditText_qr_location(){
        String qr_location_numkey=sub_qr_location_et.getText().toString();
        if(qr_location_numkey!=null && !qr_location_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_location_numkey_xml", parseNumKey(qr_location_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_location_numkey_xml", 1);
        }
    }
    public void setEditText_qr_vcard(){
        String qr_vcard_numkey=sub_qr_vcard_et.getText().toString();
        if(qr_vcard_numkey!=null && !qr_vcard_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_vcard_numkey_xml", parseNumKey(qr_vcard_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_vcard_numkey_xml", 1);
        }
    }
    public void setEditText_qr_apk(){
        String qr_apk_numkey=sub_qr_apk_et.getText().toString();
        if(qr_apk_numkey!=null && !qr_apk_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_apk_numkey_xml", parseNumKey(qr_apk_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_apk_numkey_xml", 1);
        }
    }
    public void setEditText_qr_barcode(){
        String qr_barcode_numkey=sub_qr_barcode_et.getText().toString();
        if(qr_barcode_numkey!=null && !qr_barcode_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_barcode_numkey_xml", parseNumKey(qr_barcode_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_barcode_numkey_xml", 1);
        }
    }
    public void setEditText_qr_txt(){
        String qr_txt_numkey=sub_qr_txt_et.getText().toString();
        if(qr_txt_numkey!=null && !qr_txt_numkey.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_txt_numkey_xml", parseNumKey(qr_txt_numkey));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_txt_numkey_xml", 1);
        }
    }

    /**
     * backLister
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu or toolbar item other than id 1 closes the screen.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Id 1 is deliberately ignored, so that item leaves the screen open.
            case 1:
                break;
            // The default branch covers the toolbar home/up item as well, returning the user to
            // the previous screen.
            default:
                finish();            //回到上一层
                break;

        }
        // Always reports the item as handled, so no later handler sees the selection.
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.other_setting);

        ll_dong_permission_store_warn=findViewById(R.id.ll_dong_permission_store_warn);
        // Sets the initial banner state. onResume repeats this check each time the screen returns.
        if(IfTest.Store_checkPermission(OtherSetting.this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
    //(1)文字的色彩、(2)文字的超链接。
        String permission_store_warn_str= getResources().getString(R.string.warn_permission_store_request_inflator_str);
        // The link text must appear verbatim inside the warning text. Both come from string
        // resources, so each translation has to keep them matching.
        final String link_text = getResources().getString(R.string.text_link_key15);

        // indexOf returns -1 when the link text is missing. A negative start offset would then be
        // passed to setSpan, which rejects it, so the two strings' agreement is a precondition of
        // this screen opening.
        int offectFound = permission_store_warn_str.indexOf(link_text);
        SpannableString sp = new SpannableString(permission_store_warn_str);
        // 设置部分字体颜色
        sp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), offectFound, offectFound+link_text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Makes the same substring tappable so the user can request storage permission straight
        // from the banner.
        ClickableSpan clickableSpan1=new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link styling, including the underline, and setting the
                // color afterwards replaces only the link color with purple_700.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
            @Override
            public void onClick(@NonNull View widget) {          //点击申请存储权限
                // Uses request code 11, so the outcome arrives in onRequestPermissionsResult
                // above.
                ActivityCompat.requestPermissions(OtherSetting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }
        };

        TextView warn_permission_store_tv = findViewById(R.id.warn_permission_store_tv);
        sp.setSpan(clickableSpan1, offectFound, offectFound+link_text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, and the
        // link text would not respond to taps.
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_permission_store_tv.setText(sp);


        // The back arrow uses OnSingleClickListener, the same path as the toolbar's default menu
        // branch, and simply finishes.
        back_iv=findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

         fileunit_tv =findViewById(R.id.fileunit_tv);
         start_inflator_ll =findViewById(R.id.start_inflator_ll);

        // Binds the fifteen checkboxes, whose order matches the count fields and the preference
        // keys used throughout the class.
        select_sub_apk_cb =findViewById(R.id.apk_cb);
         select_sub_apk_cb =findViewById(R.id.apk_cb);   //APK
         select_sub_vcontact_cb =findViewById(R.id.vcontact_cb);  //vContact
         select_sub_vcalendar_cb =findViewById(R.id.vcalendar_cb);  //vCalendar
         select_sub_qr_sms_cb =findViewById(R.id.qr_sms_cb);  //QRCode sms
         select_sub_qr_contact_cb =findViewById(R.id.qr_contact_cb);  //QRCode contact
         select_sub_qr_website_cb =findViewById(R.id.qr_website_cb);  //QRCode website
         select_sub_qr_wifi_cb =findViewById(R.id.qr_wifi_cb);  //QRCode wifi
         select_sub_qr_email_cb =findViewById(R.id.qr_email_cb);  //QRCode email
         select_sub_qr_weixin_cb =findViewById(R.id.qr_weixin_cb);  //QRCode weixin
         select_sub_qr_calendar_cb =findViewById(R.id.qr_calendar_cb);  //QRCode calendar
         select_sub_qr_location_cb =findViewById(R.id.qr_location_cb);  //QRCode location
         select_sub_qr_vcard_cb =findViewById(R.id.qr_vcard_cb);  //QRCode vcard
         select_sub_qr_apk_cb =findViewById(R.id.qr_apk_cb);  //QRCode apk
         select_sub_qr_barcode_cb =findViewById(R.id.qr_barcode_cb);  //QRCode barcode
         select_sub_qr_txt_cb =findViewById(R.id.qr_txt_cb);  //QRCode text

        // Binds the fifteen count fields, whose ids follow the num_<type>_et naming.
        sub_apk_et =findViewById(R.id.num_apk_et);

         sub_vcontact_et =findViewById(R.id.num_vcontact_et);
         sub_vcalendar_et =findViewById(R.id.num_vcalendar_et);
         sub_qr_sms_et =findViewById(R.id.num_qr_sms_et);
         sub_qr_contact_et =findViewById(R.id.num_qr_contact_et);
         sub_qr_website_et =findViewById(R.id.num_qr_website_et);
         sub_qr_wifi_et =findViewById(R.id.num_qr_wifi_et);
         sub_qr_email_et =findViewById(R.id.num_qr_email_et);
         sub_qr_weixin_et =findViewById(R.id.num_qr_weixin_et);
         sub_qr_calendar_et =findViewById(R.id.num_qr_calendar_et);
         sub_qr_location_et =findViewById(R.id.num_qr_location_et);
         sub_qr_vcard_et =findViewById(R.id.num_qr_vcard_et);
         sub_qr_apk_et =findViewById(R.id.num_qr_apk_et);
         sub_qr_barcode_et =findViewById(R.id.num_qr_barcode_et);
         sub_qr_txt_et =findViewById(R.id.num_qr_txt_et);

        // Restores the checkboxes and count fields from preferences after every view is bound and
        // before any listener is attached, so the screen opens showing the last saved selection
        // and counts.
        set_Check();
        set_Et();

        inflator_list_tv =findViewById(R.id.inflator_list_tv);
        inflator_list_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OtherList. onPause saves the counts on the way out.
                Intent intentInflator = new Intent(OtherSetting.this, OtherList.class);
                startActivity(intentInflator);
            }
        });


         other_inflator_check_ll =findViewById(R.id.other_inflator_check_ll);
         other_inflator_check_cancel_ll =findViewById(R.id.other_inflator_check_cancel_ll);
         other_inflator_setnum_ll =findViewById(R.id.other_inflator_setnum_ll);
        // Select all and deselect all both go through setcheck, which writes the flags first and
        // then refreshes the boxes from preferences.
        other_inflator_check_ll.setOnClickListener(new View.OnClickListener() {      //点击全选
            @Override
            public void onClick(View v) {
                setcheck(true);
            }
        });
        other_inflator_check_cancel_ll.setOnClickListener(new View.OnClickListener() {    //点击全不选
            @Override
            public void onClick(View v) {
                setcheck(false);
            }
        });
        other_inflator_setnum_ll.setOnClickListener(new View.OnClickListener() {    //点击全设置数量
            @Override
            public void onClick(View v) {

                //实例化EditText
                final EditText et= new EditText(OtherSetting.this);
                //设置输入框内容为数字类型
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Asks for a single count and applies it to every asset type, whether or not that
                // type is checked. The input is limited to digits by TYPE_CLASS_NUMBER.
                new AlertDialog.Builder(OtherSetting.this)
                        .setTitle(getString(R.string.setting_setnum_dialogtitle))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(et)
                        .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //按下"确定"按钮时  数量
                                        int filenumkey;
                                        // An empty entry means 1. Any other text goes through
                                        // parseNumKey, so a digit string too long for an int also
                                        // ends up as 1.
                                        if(et.getText().toString().equals("")){
                                            filenumkey=1;
                                        }else{
                                            filenumkey=parseNumKey(et.getText().toString());
                                        }


                                        // Echoes the count that will be stored, so the user sees
                                        // when an out-of-range entry has fallen back to 1.
                                        Toast.makeText(OtherSetting.this, filenumkey + "", Toast.LENGTH_SHORT).show();
                                        // The same fifteen count keys written by setEditText,
                                        // listed in a different order. Order does not matter here
                                        // because all of them receive the same value.
                                        List<String> boolKeys = new ArrayList<String>();

                                        boolKeys.add("select_sub_qr_sms_numkey_xml");
                                        boolKeys.add("select_sub_qr_contact_numkey_xml");
                                        boolKeys.add("select_sub_qr_website_numkey_xml");
                                        boolKeys.add("select_sub_qr_wifi_numkey_xml");
                                        boolKeys.add("select_sub_qr_email_numkey_xml");
                                        boolKeys.add("select_sub_qr_weixin_numkey_xml");
                                        boolKeys.add("select_sub_qr_calendar_numkey_xml");
                                        boolKeys.add("select_sub_qr_location_numkey_xml");
                                        boolKeys.add("select_sub_qr_vcard_numkey_xml");
                                        boolKeys.add("select_sub_qr_apk_numkey_xml");
                                        boolKeys.add("select_sub_qr_barcode_numkey_xml");
                                        boolKeys.add("select_sub_qr_txt_numkey_xml");
                                        boolKeys.add("select_sub_vcontact_numkey_xml");
                                        boolKeys.add("select_sub_vcalendar_numkey_xml");
                                        boolKeys.add("select_sub_apk_numkey_xml");

                                        // Writes the chosen count under every key in one call on
                                        // the "MAIN_MARK" store.
                                        PrefXML.putPref_listInteger(OtherSetting.this,"MAIN_MARK",boolKeys,filenumkey);
                                        // The fields have to be refreshed from preferences here.
                                        // Otherwise they would still hold the old numbers, and the
                                        // next onPause, through setEditText, would write those old
                                        // numbers back over the value just stored.
                                        set_Et();
                                    }
                                })
                        .setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {  //取消弹出框
                                dialog.dismiss();
                            }
                        }).show();


            }
        });

        // Created on the main thread in onCreate, so it is bound to the main looper. Messages the
        // worker thread sends to it are handled on the UI thread, and it exists before the start
        // button can be pressed.
        showhandler =new FHandler(this);


        // OnClickListener fires only on user taps, not on setChecked, so the programmatic updates
        // in set_Check and setcheck do not trigger these writes. Each tap stores the box's new
        // state at once.
        select_sub_apk_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_apk_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_apk_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_apk_key_xml",false);
                }
            }
        });
        select_sub_vcontact_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_vcontact_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcontact_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcontact_key_xml",false);
                }
            }
        });
        select_sub_vcalendar_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_vcalendar_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcalendar_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcalendar_key_xml",false);
                }
            }
        });
        select_sub_qr_sms_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_sms_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_sms_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_sms_key_xml",false);
                }
            }
        });
        select_sub_qr_contact_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_contact_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_contact_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_contact_key_xml",false);
                }
            }
        });
        select_sub_qr_website_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_website_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_website_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_website_key_xml",false);
                }
            }
        });

        select_sub_qr_wifi_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_wifi_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_wifi_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_wifi_key_xml",false);
                }
            }
        });
        select_sub_qr_email_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_email_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_email_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_email_key_xml",false);
                }
            }
        });
        select_sub_qr_weixin_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_weixin_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_weixin_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_weixin_key_xml",false);
                }
            }
        });
        select_sub_qr_calendar_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_calendar_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_calendar_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_calendar_key_xml",false);
                }
            }
        });
        select_sub_qr_location_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_location_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_location_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_location_key_xml",false);
                }
            }
        });
        select_sub_qr_vcard_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_vcard_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_vcard_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_vcard_key_xml",false);
                }
            }
        });

        select_sub_qr_apk_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_apk_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_apk_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_apk_key_xml",false);
                }
            }
        });

        select_sub_qr_barcode_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_barcode_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_barcode_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_barcode_key_xml",false);
                }
            }
        });

        select_sub_qr_txt_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_qr_txt_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_txt_key_xml",true);
                } else {
                    PrefXML.putPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_txt_key_xml",false);
                }
            }
        });

        // Start sequence: ensure storage permission, prepare folders, apply the trial and ad gate,
        // read the selections, then copy on a background thread. The two gates end the handler
        // early with a dialog.
        start_inflator_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文件读写权限
                if(!IfTest.Store_checkPermission(OtherSetting.this)){       //请求权限
                    // Explains the need for storage permission first. Only the positive button
                    // starts the system request (code 11). The negative button just closes the
                    // dialog.
                    new AlertDialog.Builder(OtherSetting.this)
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ActivityCompat.requestPermissions(OtherSetting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                        }
                                    })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                    // Stops here without copying. The user has to tap start again after granting
                    // permission.
                    return;
                }
                // Permission is known to be present at this point. The folder setup runs before
                // any copy so the output location is prepared the same way as in the permission
                // callbacks.
                if(IfTest.Store_checkPermission(OtherSetting.this)){
                    Utils.creatAppFiles(OtherSetting.this);
                    Utils.getPathInflator();
                }
                // 按级别比较 key0023 的计数
                int ava_level = Utils.get_ava_level(OtherSetting.this);
                // 1 means the run may go ahead. 0 means the trial count for this level has been
                // used up.
                int test_level = 1;

                // The stored "key0023" count, default 0, is compared with a per-level threshold:
                // 15 for level 1 and 3 for level 2. For example, level 2 with a count of 3 sets
                // test_level to 0, while level 1 with a count of 14 leaves it at 1. The cast
                // assumes the stored value is an Integer.
                if(ava_level==1 && (Integer) PrefXML.getPref(OtherSetting.this,"isGooglePoint","key0023",0) >= 15){
                    test_level = 0;
                }else if(ava_level==2 && (Integer) PrefXML.getPref(OtherSetting.this,"isGooglePoint","key0023",0) >= 3){
                    test_level = 0;
                }


                //再判断广告是否购买是否关闭
                int ava_adlevel=Utils.get_ad_level(OtherSetting.this);
                // Blocks the run only when the trial is used up and the ad level is non-zero. With
                // an ad level of 0 the copy proceeds regardless of the count.
                if(test_level==0 && ava_adlevel!=0){
                    new AlertDialog.Builder(OtherSetting.this)
                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // The positive button opens the Payfor screen. The run
                                            // does not resume on its own afterwards.
                                            Intent intent_Payfor = new Intent(OtherSetting.this, Payfor.class);
                                            startActivity(intent_Payfor);
                                        }
                                    })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .setNeutralButton(Utils.StrNeutralButton(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            //watch ad
                                            ShowAdRequestPage.load(OtherSetting.this);
                                        }

                                    }).show();
                    // Leaves without copying whenever the blocking dialog is shown.
                    return;
                }






                //读取SharedPreferences里面的数据
                boolean select_sub_apk_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_apk_key_xml",false);
                // Selections are read from preferences rather than from the checkboxes. This
                // matches because checkbox taps and setcheck write the same flags immediately. A
                // missing key counts as not selected.
                boolean select_sub_vcontact_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcontact_key_xml",false);
                boolean select_sub_vcalendar_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcalendar_key_xml",false);

                boolean qr_sms_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_sms_key_xml",false);
                boolean qr_contact_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_contact_key_xml",false);
                boolean qr_website_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_website_key_xml",false);
                boolean qr_wifi_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_wifi_key_xml",false);
                boolean qr_email_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_email_key_xml",false);
                boolean qr_weixin_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_weixin_key_xml",false);
                boolean qr_calendar_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_calendar_key_xml",false);
                boolean qr_location_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_location_key_xml",false);
                boolean qr_vcard_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_vcard_key_xml",false);
                boolean qr_apk_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_apk_key_xml",false);
                boolean qr_barcode_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_barcode_key_xml",false);
                boolean qr_txt_key = (boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_txt_key_xml",false);

                // The run goes ahead if at least one of the fifteen flags is set. With every flag
                // false the toast below is shown and nothing is copied.
                sub_key = (   select_sub_apk_key
                                || select_sub_vcontact_key
                                || select_sub_vcalendar_key
                                || qr_sms_key
                                || qr_contact_key
                                || qr_website_key
                                || qr_wifi_key
                                || qr_email_key
                                || qr_weixin_key
                                || qr_calendar_key
                                || qr_location_key
                                || qr_vcard_key
                                || qr_apk_key
                                || qr_barcode_key
                                || qr_txt_key
                            );

                //点击按钮开始按键
                if (sub_key) {
                    // A spinner with no progress value, because the worker reports only
                    // completion. It is kept in pd so FHandler and onDestroy can close it.
                    pd = new ProgressDialog(OtherSetting.this);
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setTitle(getString(R.string.refreshDialogTitle));
                    pd.setMessage(getString(R.string.refresh2DialogDisc));
                    pd.setIcon(R.mipmap.ic_launcher);
                    pd.setIndeterminate(false);
                    // Back dismisses the dialog, but a tap outside it does not. Dismissing only
                    // hides the spinner, since the worker thread keeps copying until it finishes.
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    // Copies each selected type in the fixed order APK, vContact, vCalendar, then
                    // the twelve QR images. Each type writes its own count of files, so the run
                    // writes the sum of the selected counts, one after another.
                    new Thread(){
                        @Override
                        public void run() {
                            //APK
                            if(select_sub_apk_key){
                                // Saves the typed count first, so the count read on the next line
                                // matches the field even if it was edited after the last pause.
                                setEditText_apk();
                                // Falls back to 1 when no count was ever stored.
                                int select_sub_apk_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_apk_numkey_xml", 1);
                                // The APK uses the overload without a label, giving names like
                                // outDirPath+"0_<time>.apk". Every other type passes a label that
                                // is placed between the index and the timestamp.
                                copyMutilFassetsToSd(getApplicationContext(),"apk",select_sub_apk_numkey,Const.otherAssetsHolderName+ File.separator+"apk.apk",Const.otherPath);
                            }
                             //vContact
                            if(select_sub_vcontact_key){
                                setEditText_vcontact();
                                int select_sub_vcontact_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcontact_numkey_xml", 1);
                                // vContact and vCalendar use fixed labels. The QR types below take
                                // their labels from string resources, so those file names follow
                                // the device language.
                                copyMutilFassetsToSd(getApplicationContext(),"vcf","vContact",select_sub_vcontact_numkey,Const.otherAssetsHolderName+File.separator+"vcontact.vcf",Const.otherPath);
                            }
                            //vCalendar
                            if(select_sub_vcalendar_key){
                                setEditText_vcalendar();
                                int select_sub_vcalendar_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcalendar_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"vcs","vCalendar",select_sub_vcalendar_numkey,Const.otherAssetsHolderName+File.separator+"vcalendar.vcs",Const.otherPath);
                            }

                            //QRCode sms
                            if(qr_sms_key){
                                setEditText_qr_sms();
                                int qr_sms_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_sms_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_sms),qr_sms_numkey,Const.otherAssetsHolderName+File.separator+"qr_sms.jpg",Const.otherPath);
                            }
                            //QRCode contact
                            if(qr_contact_key){
                                setEditText_qr_contact();
                                int qr_contact_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_contact_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_contact),qr_contact_numkey,Const.otherAssetsHolderName+File.separator+"qr_contact.jpg",Const.otherPath);
                            }
                            //QRCode website
                            if(qr_website_key){
                                setEditText_qr_website();
                                int qr_website_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_website_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_website),qr_website_numkey,Const.otherAssetsHolderName+File.separator+"qr_website.jpg",Const.otherPath);
                            }

                            //QRCode wifi
                            if(qr_wifi_key){
                                setEditText_qr_wifi();
                                int qr_wifi_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_wifi_numkey_xml", 1);
                                // Same pattern as the other QR types: the label comes from a
                                // string resource and the asset is qr_wifi.jpg under the assets
                                // folder.
                                copyMutilFassetsToSd(getApplicationContext(), "jpg",getString(R.string.inflator_qrcode_filename_sub_wifi),    //wifi
                                        qr_wifi_numkey,
                                        Const.otherAssetsHolderName+File.separator+"qr_wifi.jpg",Const.otherPath);
                            }
                            //QRCode email
                            if(qr_email_key){
                                setEditText_qr_email();
                                int qr_email_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_email_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_email),qr_email_numkey,Const.otherAssetsHolderName+File.separator+"qr_email.jpg",Const.otherPath);
                            }
                            //QRCode weixin
                            if(qr_weixin_key){
                                setEditText_qr_weixin();
                                int qr_weixin_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_weixin_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_weixin),qr_weixin_numkey,Const.otherAssetsHolderName+File.separator+"qr_weixin.jpg",Const.otherPath);
                            }
                            //QRCode calendar
                            if(qr_calendar_key){
                                setEditText_qr_calendar();
                                int qr_calendar_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_calendar_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_calendar),
                                        qr_calendar_numkey, Const.otherAssetsHolderName+File.separator+"qr_calendar.jpg", Const.otherPath);
                            }
                            //QRCode location
                            if(qr_location_key){
                                setEditText_qr_location();
                                int qr_location_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_location_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "jpg",getString(R.string.inflator_qrcode_filename_sub_location),qr_location_numkey,Const.otherAssetsHolderName+File.separator+"qr_location.jpg",Const.otherPath);
                            }
                            //QRCode vcard
                            if(qr_vcard_key){
                                setEditText_qr_vcard();
                                int qr_vcard_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_vcard_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "jpg",getString(R.string.inflator_qrcode_filename_sub_businesscard),qr_vcard_numkey,Const.otherAssetsHolderName+File.separator+"qr_vcard.jpg",Const.otherPath);
                            }

                            //QRCode apk
                            if(qr_apk_key){
                                setEditText_qr_apk();
                                int qr_apk_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_apk_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_apk),qr_apk_numkey,Const.otherAssetsHolderName+File.separator+"qr_apk.jpg",Const.otherPath);
                            }
                            //QRCode barcode
                            if(qr_barcode_key){
                                setEditText_qr_barcode();
                                int qr_barcode_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_barcode_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_barcode),qr_barcode_numkey,Const.otherAssetsHolderName+File.separator+"qr_barcode.jpg",Const.otherPath);
                            }
                            //QRCode txt
                            if(qr_txt_key){
                                setEditText_qr_txt();
                                int qr_txt_numkey=(Integer)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_txt_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"jpg",getString(R.string.inflator_qrcode_filename_sub_text),qr_txt_numkey,Const.otherAssetsHolderName+File.separator+"qr_txt.jpg",Const.otherPath);
                            }

                            // Only what = 1 is examined by FHandler. The obj value is carried
                            // along without being read.
                            Message m =Message.obtain ();
                            m.what =1;
                            m.obj ="AA";
                            // Sent once after every selected type has been attempted, whether or
                            // not the individual copies succeeded, since the boolean results of
                            // copyMutilFassetsToSd are not checked.
                            showhandler.sendMessage(m);
                        }
                    }.start();

                } else {
                    // Shown when no type is selected, and no dialog or thread is started.
                    Toast.makeText(OtherSetting.this, R.string.toast_check, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * 设置全选
     */
    private void set_Check() {
        // Loads each checkbox from its stored flag, unchecked when the key is missing. It is
        // called at startup and after setcheck.
        select_sub_apk_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_apk_key_xml",false));
        //APK
        select_sub_vcontact_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcontact_key_xml",false));
        //vContact
        select_sub_vcalendar_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_vcalendar_key_xml",false));
        //vCalendar

        select_sub_qr_sms_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_sms_key_xml",false));
        //QRCode sms
        select_sub_qr_contact_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_contact_key_xml",false));
        //QRCode contact
        select_sub_qr_website_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_website_key_xml",false));
        //QRCode website
        select_sub_qr_wifi_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_wifi_key_xml",false));
        //QRCode wifi
        select_sub_qr_email_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_email_key_xml",false));
        //QRCode email
        select_sub_qr_weixin_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_weixin_key_xml",false));
        //QRCode weixin
        select_sub_qr_calendar_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_calendar_key_xml",false));
        //QRCode calendar
        select_sub_qr_location_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_location_key_xml",false));
        //QRCode location
        select_sub_qr_vcard_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_vcard_key_xml",false));
        //QRCode vcard

        select_sub_qr_apk_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_apk_key_xml",false));
        //QRCode apk
        select_sub_qr_barcode_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_barcode_key_xml",false));
        //QRCode barcode
        select_sub_qr_txt_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(),"MAIN_MARK","booleanselect_sub_qr_txt_key_xml",false));
        //QRCode txt
    }

    /**
     * 设置数量
     */
    private void set_Et() {
        // Fills each count field from its stored integer, showing 1 when the key is missing.
        // Concatenating with "" turns the stored value into its decimal text, for example 7 into
        // "7".
        sub_apk_et.setText(""+PrefXML.getPref(getApplicationContext(),"MAIN_MARK","select_sub_apk_numkey_xml",1));
        sub_vcontact_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcontact_numkey_xml", 1));
        sub_vcalendar_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_vcalendar_numkey_xml", 1));

        sub_qr_sms_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_sms_numkey_xml", 1));
        sub_qr_contact_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_contact_numkey_xml", 1));
        sub_qr_website_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_website_numkey_xml", 1));

        sub_qr_wifi_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_wifi_numkey_xml", 1));
        sub_qr_email_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_email_numkey_xml", 1));
        sub_qr_weixin_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_weixin_numkey_xml", 1));

        sub_qr_calendar_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_calendar_numkey_xml", 1));
        sub_qr_location_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_location_numkey_xml", 1));
        sub_qr_vcard_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_vcard_numkey_xml", 1));

        sub_qr_apk_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_apk_numkey_xml", 1));
        sub_qr_barcode_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_barcode_numkey_xml", 1));
        sub_qr_txt_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_qr_txt_numkey_xml", 1));
    }


    /**
     * 设置全选或者取消全选
     */
    private void setcheck(boolean boom) {
        // Lists all fifteen flag keys so one call can set them to the same value.
        List<String> boolKeys = new ArrayList<String>();

        boolKeys.add("booleanselect_sub_qr_sms_key_xml");
        boolKeys.add("booleanselect_sub_qr_contact_key_xml");
        boolKeys.add("booleanselect_sub_qr_website_key_xml");
        boolKeys.add("booleanselect_sub_qr_wifi_key_xml");
        boolKeys.add("booleanselect_sub_qr_email_key_xml");
        boolKeys.add("booleanselect_sub_qr_weixin_key_xml");
        boolKeys.add("booleanselect_sub_qr_calendar_key_xml");
        boolKeys.add("booleanselect_sub_qr_location_key_xml");
        boolKeys.add("booleanselect_sub_qr_vcard_key_xml");
        boolKeys.add("booleanselect_sub_qr_apk_key_xml");
        boolKeys.add("booleanselect_sub_qr_barcode_key_xml");
        boolKeys.add("booleanselect_sub_qr_txt_key_xml");
        boolKeys.add("booleanselect_sub_vcontact_key_xml");
        boolKeys.add("booleanselect_sub_vcalendar_key_xml");
        boolKeys.add("booleanselect_sub_apk_key_xml");
        // Stores boom under every key in "MAIN_MARK" in one batch. True selects every type and
        // false clears them.
        PrefXML.putPref_listBoolean(this,"MAIN_MARK",boolKeys,boom);


        // The boxes are refreshed from what was just stored, so the screen always reflects
        // preferences rather than a separate in-memory state.
        set_Check();
    }

    /*
    复制 文件名相同，在内部拼接数字到SD卡
     */
    public boolean copyMutilFassetsToSd(Context context, String extensionStr, int mutilFileNum, String assetsfilename, String outDirPath){
        // Copies one asset mutilFileNum times into outDirPath, with names made of the loop index,
        // an underscore, a timestamp and the extension. The result reflects only the last
        // iteration: with a count of 3 where only the first copy fails it returns true, and with a
        // count of 0 or less it returns false.
        boolean ret =false;
        // Each iteration makes one complete copy. A count of 3 yields files starting "0_", "1_"
        // and "2_", so names stay distinct even when two copies share the same millisecond
        // timestamp.
        for(int i =0; i <  mutilFileNum; i++) {
            try {
                // The asset stream is reopened on every pass because the previous pass read it to
                // the end.
                InputStream is = context.getAssets().open(assetsfilename);

                // Millisecond resolution, with hyphens and an underscore in place of spaces and
                // colons so the text can sit inside a file name. The locale follows the device.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());//设置日期格式
                String date = df.format(new Date());
                // outDirPath is joined directly to the index with no separator added, so it has to
                // end with a path separator for the file to land inside that folder.
                FileOutputStream fos = new FileOutputStream(outDirPath + i + "_" + date + "." + extensionStr);

                int ch;
                // Copies in chunks of 1024 bytes. A 2500-byte asset takes reads of 1024, 1024 and
                // 452 bytes, then one read of -1 that ends the loop.
                byte[] buffer = new byte[1024];



                // Writes only the ch bytes just read, because the last chunk is usually shorter
                // than the buffer.
                while ((ch = is.read(buffer)) != -1) {
                    fos.write(buffer,0,ch);
                }
                fos.flush();
                fos.close();
                is.close();

                // Passes the folder Const.otherPath, not the new file's own path, to the media
                // scanner. No MIME types or completion callback are given.
                MediaScannerConnection.scanFile(context, new String[] { Const.otherPath }, null, null);
                // A later failure in the loop resets this to false, and a later success sets it
                // back to true.
                ret = true;
            } catch (IOException e) {
                // The failure is logged through printStackTrace and the loop moves on to the next
                // copy instead of stopping.
                ret =false;
                e.printStackTrace();
            }
        }
        return ret;
    }

    /*
   复制 文件名不同，在内部拼接数字，拼接常量字符串 到SD卡
    */
    public boolean copyMutilFassetsToSd(Context context, String extensionStr, String conststr, int mutilFileNum, String assetsfilename, String outDirPath){
        // Same copy loop as the overload above, but conststr is placed between the index and the
        // timestamp. The result is likewise decided by the last iteration alone.
        boolean ret =false;
        for(int i =0; i <  mutilFileNum; i++) {
            try {
                InputStream is = context.getAssets().open(assetsfilename);

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());//设置日期格式
                String date = df.format(new Date());
                // With a count of 2, label "vContact" and extension "vcf", this produces
                // outDirPath+"0_vContact_<time>.vcf" and then outDirPath+"1_vContact_<time>.vcf".
                FileOutputStream fos = new FileOutputStream(outDirPath + i + "_" + conststr + "_"+ date + "." + extensionStr);

                int ch;
                byte[] buffer = new byte[1024];



                while ((ch = is.read(buffer)) != -1) {
                    fos.write(buffer,0,ch);
                }
                fos.flush();
                fos.close();
                is.close();

                MediaScannerConnection.scanFile(context, new String[] { Const.otherPath }, null, null);
                ret = true;
            } catch (IOException e) {
                ret =false;
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Copies one asset once to the exact file path in outDirPath, with no index or timestamp
     * added. It returns true only when the whole copy finishes without an IOException.
     */
    public boolean copyFassetsToSd(Context context, String assetsfile, String outDirPath){
        boolean ret ;
        try {
            InputStream is = context.getAssets().open(assetsfile);
            // The whole path is used as the file itself, so an existing file at that path is
            // overwritten rather than a new name being chosen.
            FileOutputStream fos = new FileOutputStream(new File(outDirPath));
            int ch;
            byte[] buffer = new byte[1024];
            while ((ch = is.read(buffer)) != -1) {
                fos.write(buffer,0,ch);
            }
            fos.flush();
            fos.close();
            is.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret =false;
        }
        return ret;
    }

    /**
     * Assigned in onCreate and used by the worker thread to report that copying has finished.
     */
    private Handler showhandler;
    /**
     * Handles completion on the main looper: case 1 shows the success toast, counts one use under
     * "key0023" and closes the spinner. Any other what value is ignored.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            this.reference = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:					         //生成完成
                    Toast.makeText(OtherSetting.this, getString(R.string.toast_inflatorbigfile_create_successfully), Toast.LENGTH_LONG).show();
                    // Records one finished run under the same key name that the start button's
                    // trial gate compares against its thresholds.
                    ToolsServer.addUseCount(OtherSetting.this,"key0023");

                    // pd may already be null if onDestroy ran while the worker was still copying,
                    // so it is checked before dismiss.
                    if (pd != null) {
                        pd.dismiss();
                    }

                    break;

                default:
                    break;
            }
        }

    }
    /**
     * Holds the spinner shared by three places: the start listener creates it, FHandler dismisses
     * it, and onDestroy dismisses it and sets it to null.
     */
    private ProgressDialog pd ;
}
