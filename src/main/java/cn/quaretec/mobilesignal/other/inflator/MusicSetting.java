/*
 * Screen where the user picks audio formats and a copy count for each, then fills storage with
 * copies of matching bundled sample files. Checkbox states and counts live in the "MAIN_MARK"
 * preference store through PrefXML: checkbox clicks write immediately, and counts are written on
 * pause, on destroy, and again just before each format is copied. Pressing start first checks
 * storage permission, then a trial gate based on a level and a use score. It then reads the saved
 * selections, shows a spinner dialog and starts a worker thread. The thread copies each selected
 * asset N times into Const.musicPath and posts message 1 to FHandler on the main thread, which
 * shows a toast, records a use under "key0023" and dismisses the dialog.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottom;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MusicSetting extends AppCompatActivity {

    /**
     * Log tag passed to Logger by the lifecycle and permission callbacks.
     */
    private static final String TAG = "MusicSetting";
    /**
     * Request code checked in onActivityResult; the storage permission requests made in this class
     * use the literal 11 instead, which onRequestPermissionsResult handles.
     */
    private static final int CODE_FOR_WRITE_PERMISSION = 1;

    /**
     * Spinner shown while the worker thread copies files; created per start press, dismissed by
     * FHandler on completion or by onDestroy, and set to null there so a late completion message
     * skips it.
     */
    private ProgressDialog pd;
    private ImageView back_iv;
    /**
     * Start button row; its click listener in onCreate runs the whole permission, gating and copy
     * sequence.
     */
    private LinearLayout start_inflator_ll;

    /**
     * One checkbox per format; each mirrors the preference key
     * "booleanselect_sub_<format>_key_xml" in the "MAIN_MARK" store.
     */
    private CheckBox select_sub_mp3_cb,select_sub_amr_cb,select_sub_wav_cb,select_sub_aac_cb,
            select_sub_mid_cb,select_sub_mka_cb,select_sub_wma_cb,
            select_sub_m4a_cb,select_sub_awb_cb,select_sub_ape_cb,
            select_sub_flac_cb,select_sub_ogg_cb,select_sub_aiff_cb;
    /**
     * One count field per format, stored under "select_sub_<format>_numkey_xml"; a blank field is
     * saved as 1.
     */
    private EditText sub_mp3_et,sub_amr_et,sub_wav_et,sub_aac_et,
            sub_mid_et,sub_mka_et,sub_wma_et,
            sub_m4a_et,sub_awb_et,sub_ape_et,
            sub_flac_et,sub_ogg_et,sub_aiff_et;
    /**
     * Tappable label that opens MusicList.
     */
    private TextView inflator_list_tv;
    /**
     * FHandler built in onCreate on the main thread; the worker thread sends its completion
     * message here so the UI work runs on the main thread.
     */
    private Handler showhandler;
    /**
     * Overwritten on every start press with the OR of all 13 saved format flags; false stops the
     * run with a toast.
     */
    private boolean sub_key = true;

    private ViewGroup mExpressContainer;
    /**
     * Warning row with a tappable permission link, visible only while IfTest.Store_checkPermission
     * reports the permission as missing.
     */
    private LinearLayout ll_dong_permission_store_warn;

    /**
     * Ad helper created and started at the end of onCreate and stopped in onDestroy.
     */
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;

    @Override
    protected void onDestroy() {
        // Saves the typed counts before the views are torn down, so values typed without pressing
        // start are kept.
        setEditText();
        // Stops the ad helper that onCreate started, before the activity goes away.
        mShowFeedSelfOneAdBottom.stop();
        // Dismissing here keeps the spinner from outliving its window if the activity is destroyed
        // mid-copy; clearing the field makes FHandler's null check skip it.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        Logger.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Persisting on pause means counts survive leaving the screen, e.g. opening MusicList,
        // even if the activity is never destroyed.
        setEditText();
        Logger.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        // 判断权限是否打开
        if (IfTest.Store_checkPermission(this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);// 设置不可见
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);// 设置可见
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 11 is handled; the span link and the start dialog both ask for storage
        // permission with that code.
        switch (requestCode){
            case 11:
                Logger.i(TAG,"-----存储-----");
                // A request that is interrupted can return empty arrays; breaking here avoids
                // indexing past the end.
                if (permissions.length == 0 || grantResults.length == 0) break;
                // Only the first entry is inspected, since each request in this class asks for
                // WRITE_EXTERNAL_STORAGE alone.
                if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Logger.i(TAG,"-----STORAGE 同意-----");
                    // Once access is granted, the app's files are created and the fill path is
                    // prepared, the same steps the start button runs.
                    Utils.creatAppFiles(getBaseContext());
                    Utils.getPathInflator();
                }else{
                    // After a denial, a false rationale answer means the system will no longer
                    // show the prompt, so the user is sent to the settings screen instead.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        Logger.i(TAG,"-----STORAGE-不再弹出----");
                        permissionUtil.GoToSetting(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result code and data are ignored; permission is checked again directly, and the
            // files and path are set up only if it is now granted.
            case CODE_FOR_WRITE_PERMISSION:
                if (IfTest.Store_checkPermission(this)){
                    Logger.i(TAG,"-----STORAGE 同意---onActivityResult--");
                    Utils.creatAppFiles(getBaseContext());
                    Utils.getPathInflator();
                }
                break;
        }
    }

    /**
     * Saves all 13 count fields in a fixed order; called from onPause and onDestroy, while the
     * worker thread calls the single-format versions.
     */
    public void setEditText(){
        setEditText_mp3();
        setEditText_amr();
        setEditText_wav();
        setEditText_aac();
        
        setEditText_mid();
        setEditText_mka();
        setEditText_wma();
        setEditText_m4a();
        
        setEditText_awb();
        setEditText_ape();
        setEditText_flac();
        setEditText_ogg();
        setEditText_aiff();
    }

    /**
     * Stores Utils.parseCount of the text for a non-blank field, and 1 for an empty or
     * whitespace-only field such as "   "; the worker thread calls this right before copying mp3
     * so the latest count is used.
     */
    public void setEditText_mp3(){
        String ss = sub_mp3_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp3_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp3_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp3 for the amr field and key; a blank field stores 1.
     */
    public void setEditText_amr(){
        String ss = sub_amr_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_amr_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_amr_numkey_xml", 1);
        }
    }

    /**
     * Same rule for wav: non-blank text goes through Utils.parseCount, blank stores 1.
     */
    public void setEditText_wav(){
        String ss = sub_wav_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wav_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wav_numkey_xml", 1);
        }
    }

    /**
     * Same rule for aac; the worker calls it just before reading the aac count back.
     */
    public void setEditText_aac(){
        String ss = sub_aac_et.getText().toString();
        if( ss != null && !ss.trim().equals("") ){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_aac_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_aac_numkey_xml", 1);
        }
    }

    /**
     * Same rule for mid.
     */
    public void setEditText_mid(){
        String ss = sub_mid_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mid_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mid_numkey_xml", 1);
        }
    }

    /**
     * Same rule for mka.
     */
    public void setEditText_mka(){
        String ss = sub_mka_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mka_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mka_numkey_xml", 1);
        }
    }

    /**
     * Same rule for wma.
     */
    public void setEditText_wma(){
        String ss = sub_wma_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wma_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wma_numkey_xml", 1);
        }
    }

    /**
     * Same rule for m4a.
     */
    public void setEditText_m4a(){
        String ss = sub_m4a_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4a_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4a_numkey_xml", 1);
        }
    }

    /**
     * Same rule for awb.
     */
    public void setEditText_awb(){
        String ss = sub_awb_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_awb_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_awb_numkey_xml", 1);
        }
    }

    /**
     * Same rule for ape.
     */
    public void setEditText_ape(){
        String ss = sub_ape_et.getText().toString();
        if( ss != null && !ss.trim().equals("") ){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_ape_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_ape_numkey_xml", 1);
        }
    }

    /**
     * Same rule for flac.
     */
    public void setEditText_flac(){
        String ss = sub_flac_et.getText().toString();
        if( ss != null && !ss.trim().equals("")){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_flac_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_flac_numkey_xml", 1);
        }
    }

    /**
     * Same rule for ogg.
     */
    public void setEditText_ogg(){
        String ss = sub_ogg_et.getText().toString();
        if( ss != null && !ss.trim().equals("") ){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_ogg_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_ogg_numkey_xml", 1);
        }
    }

    /**
     * Same rule for aiff, the last format written by setEditText.
     */
    public void setEditText_aiff(){
        String ss = sub_aiff_et.getText().toString();
        if( ss != null && !ss.trim().equals("") ){
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_aiff_numkey_xml", Utils.parseCount(ss));
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_aiff_numkey_xml", 1);
        }
    }

    /**
     * Item id 1 is consumed and does nothing; every other id, including the toolbar's up arrow,
     * closes the screen. True is returned in both cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            super.onOptionsItemSelected(item);
            // Handle item selection
        switch (item.getItemId()) {
            case 1:
                break;
            default:
                finish();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_setting);

        ll_dong_permission_store_warn = findViewById(R.id.ll_dong_permission_store_warn);
        // Sets the warning's first state; onResume repeats this check later.
        if(IfTest.Store_checkPermission(this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);// 设置不可见
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);// 设置可见
        }

        // Builds the warning text with the link phrase from text_link_key15 colored and clickable;
        // that phrase must occur in the warning string, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start.
        String mmm =  getResources().getString(R.string.warn_permission_store_request_inflator_str);
        String Lrr2 = getResources().getString(R.string.text_link_key15);
        int cc2 = mmm.indexOf(Lrr2); //获取某个字符串首次出现的位置
        SpannableString ss2 = new SpannableString(mmm);
        // 设置字符颜色
        ss2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), cc2, cc2 + (Lrr2.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Clicking the link asks for storage permission under code 11; updateDrawState keeps the
        // default link styling from super and then replaces the paint color with purple_700.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
            @Override
            public void onClick(View widget) {
                ActivityCompat.requestPermissions(MusicSetting.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},11);
            }
        };

        TextView warn_permission_store_tv = findViewById(R.id.warn_permission_store_tv);
        // Both spans cover the same range, from cc2 to cc2 plus the phrase length.
        ss2.setSpan(clickableSpan2, cc2, cc2 + (Lrr2.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes touches on the TextView to the ClickableSpan; without
        // it the link would not respond.
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance()); //此處文字需要設置可點擊
        warn_permission_store_tv.setText(ss2);

        back_iv = findViewById(R.id.back_iv);
        // The back arrow only closes the screen; counts are still saved because onPause runs.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        start_inflator_ll = findViewById(R.id.start_inflator_ll);

        // The view ids use short names such as mp3_cb, while the fields carry the longer
        // select_sub_ prefix.
        select_sub_mp3_cb = findViewById(R.id.mp3_cb);
        select_sub_amr_cb = findViewById(R.id.amr_cb);
        select_sub_wav_cb = findViewById(R.id.wav_cb);
        select_sub_aac_cb = findViewById(R.id.aac_cb);

        select_sub_mid_cb = findViewById(R.id.mid_cb);
        select_sub_mka_cb = findViewById(R.id.mka_cb);
        select_sub_wma_cb = findViewById(R.id.wma_cb);
        select_sub_m4a_cb = findViewById(R.id.m4a_cb);

        select_sub_awb_cb = findViewById(R.id.awb_cb);
        select_sub_ape_cb = findViewById(R.id.ape_cb);
        select_sub_flac_cb = findViewById(R.id.flac_cb);
        select_sub_ogg_cb = findViewById(R.id.ogg_cb);

        select_sub_aiff_cb = findViewById(R.id.aiff_cb);

        sub_mp3_et =  findViewById(R.id.num_mp3_et);
        sub_amr_et =  findViewById(R.id.num_amr_et);
        sub_wav_et =  findViewById(R.id.num_wav_et);
        sub_aac_et =  findViewById(R.id.num_aac_et);

        sub_mid_et =  findViewById(R.id.num_mid_et);
        sub_mka_et =  findViewById(R.id.num_mka_et);
        sub_wma_et =  findViewById(R.id.num_wma_et);
        sub_m4a_et =  findViewById(R.id.num_m4a_et);

        sub_awb_et =  findViewById(R.id.num_awb_et);
        sub_ape_et =  findViewById(R.id.num_ape_et);
        sub_flac_et =  findViewById(R.id.num_flac_et);
        sub_ogg_et =  findViewById(R.id.num_ogg_et);

        sub_aiff_et =  findViewById(R.id.num_aiff_et);

        // Restores each checkbox from its saved flag, default false; the cast to Boolean assumes
        // PrefXML returns a Boolean for these keys.
        select_sub_mp3_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp3_key_xml", false));
        select_sub_amr_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_amr_key_xml", false));
        select_sub_wav_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wav_key_xml", false));
        select_sub_aac_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aac_key_xml", false));

        select_sub_mid_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mid_key_xml", false));
        select_sub_mka_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mka_key_xml", false));
        select_sub_wma_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wma_key_xml", false));
        select_sub_m4a_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4a_key_xml", false));

        select_sub_awb_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_awb_key_xml", false));
        select_sub_ape_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ape_key_xml", false));
        select_sub_flac_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flac_key_xml", false));
        select_sub_ogg_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ogg_key_xml", false));

        select_sub_aiff_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aiff_key_xml", false));

        // Restores each count, default 1; the empty-string prefix turns the returned object into
        // text for the field.
        sub_mp3_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp3_numkey_xml", 1));
        sub_amr_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_amr_numkey_xml", 1));
        sub_wav_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wav_numkey_xml", 1));
        sub_aac_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_aac_numkey_xml", 1));

        sub_mid_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mid_numkey_xml", 1));
        sub_mka_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mka_numkey_xml", 1));
        sub_wma_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wma_numkey_xml", 1));
        sub_m4a_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4a_numkey_xml", 1));

        sub_awb_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_awb_numkey_xml", 1));
        sub_ape_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ape_numkey_xml", 1));
        sub_flac_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_flac_numkey_xml", 1));
        sub_ogg_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ogg_numkey_xml", 1));

        sub_aiff_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_aiff_numkey_xml", 1));

        // 文件列表
        inflator_list_tv = findViewById(R.id.inflator_list_tv);
        // Opens MusicList; leaving triggers onPause, which saves the counts first.
        inflator_list_tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent =  new Intent(MusicSetting.this, MusicList.class);
                startActivity(intent);
            }
        });

        // Created with the no-argument constructor on the main thread, so it binds to the main
        // looper and its messages run on the UI thread.
        showhandler = new FHandler(this);


        // 实现CheckBox选中选中监听
        select_sub_mp3_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_mp3_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp3_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp3_key_xml", false);
                }
            }
        });

        select_sub_amr_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_amr_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_amr_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_amr_key_xml", false);
                }
            }
        });

        select_sub_wav_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_wav_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wav_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wav_key_xml", false);
                }
            }
        });

        select_sub_aac_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_aac_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aac_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aac_key_xml", false);
                }
            }
        });



        select_sub_mid_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_mid_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mid_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mid_key_xml", false);
                }
            }
        });

        select_sub_mka_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_mka_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mka_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mka_key_xml", false);
                }
            }
        });

        select_sub_wma_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_wma_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wma_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wma_key_xml", false);
                }
            }
        });

        select_sub_m4a_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_m4a_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4a_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4a_key_xml", false);
                }
            }
        });






        select_sub_awb_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_awb_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_awb_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_awb_key_xml", false);
                }
            }
        });

        select_sub_ape_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_ape_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ape_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ape_key_xml", false);
                }
            }
        });

        select_sub_flac_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_flac_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flac_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flac_key_xml", false);
                }
            }
        });

        select_sub_ogg_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_ogg_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ogg_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ogg_key_xml", false);
                }
            }
        });





        select_sub_aiff_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_aiff_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aiff_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aiff_key_xml", false);
                }
            }
        });

        // 开始充填
        start_inflator_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission, a dialog offers to request it under code 11 or to go back;
                // either way this press ends here and must be repeated after the grant.
                if (!IfTest.Store_checkPermission(MusicSetting.this)) {//先判断有没有权限
                    new AlertDialog.Builder(MusicSetting.this)
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MusicSetting.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},11);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    return;
                }else{
                    //先判断有没有权限
                    if (IfTest.Store_checkPermission(MusicSetting.this)){
                        //有权限时的相应代码写在这里
                        Utils.creatAppFiles(MusicSetting.this);
                        Utils.getPathInflator();
                    }
                }

                // Trial gate: level 1 blocks once the score reaches 15 and level 2 once it reaches
                // 3, while level 0 or any other value never blocks. For example, level 2 with
                // score 3 sets level0, but score 2 does not.
                int level = Utils.get_ava_level(MusicSetting.this);
                // The score is read from store "isGooglePoint", key "key0023", default 0; FHandler
                // passes the same key to ToolsServer.addUseCount after each finished run.
                int score = (int) PrefXML.getPref(MusicSetting.this,"isGooglePoint","key0023",0);
                // 试用次数用完时为 true
                boolean level0 = false;

                switch (level){
                    case 0:
                        break;

                    case 1:
                        if(score >= 15){
                            level0 = true;
                        }
                        break;

                    case 2:
                        if(score >= 3){
                            level0 = true;
                        }
                        break;

                    default:
                        break;
                }

                //判断广告
                int level2 = Utils.get_ad_level(MusicSetting.this);
                if(level0 == true && level2!=0 ){
                    // The blocking dialog offers three choices: open Payfor, go back, or load the
                    // ad page through ShowAdRequestPage. None of them starts the copy, and return
                    // stops this press.
                    new AlertDialog.Builder(MusicSetting.this)
                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MusicSetting.this, Payfor.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNeutralButton(Utils.StrNeutralButton(),new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which){
                                    ShowAdRequestPage.load(MusicSetting.this);
                                }
                            })
                            .show();
                    return;
                }

                boolean select_sub_mp3_key , select_sub_amr_key , select_sub_wav_key , select_sub_aac_key , select_sub_mid_key ,
                        select_sub_mka_key , select_sub_wma_key, select_sub_m4a_key , select_sub_awb_key , select_sub_ape_key ,
                        select_sub_flac_key , select_sub_ogg_key , select_sub_aiff_key ;
                // Flags are read back from preferences rather than the checkboxes; the listeners
                // keep the two in step. The locals are final in effect, so the worker thread can
                // capture them.
                select_sub_mp3_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp3_key_xml", false);
                select_sub_amr_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_amr_key_xml", false);
                select_sub_wav_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wav_key_xml", false);
                select_sub_aac_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aac_key_xml", false);

                select_sub_mid_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mid_key_xml", false);
                select_sub_mka_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mka_key_xml", false);
                select_sub_wma_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wma_key_xml", false);
                select_sub_m4a_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4a_key_xml", false);

                select_sub_awb_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_awb_key_xml", false);
                select_sub_ape_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ape_key_xml", false);
                select_sub_flac_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flac_key_xml", false);
                select_sub_ogg_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ogg_key_xml", false);

                select_sub_aiff_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_aiff_key_xml", false);

                sub_key = (select_sub_mp3_key || select_sub_amr_key || select_sub_wav_key || select_sub_aac_key
                        || select_sub_mid_key || select_sub_mka_key || select_sub_wma_key || select_sub_m4a_key
                        || select_sub_awb_key || select_sub_ape_key || select_sub_flac_key || select_sub_ogg_key
                        || select_sub_aiff_key);
                // The spinner can be cancelled with back but not by an outside touch; cancelling
                // only hides it and does not stop the worker thread.
                if (sub_key){
                    pd = new ProgressDialog(MusicSetting.this);
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setTitle(getString(R.string.refreshDialogTitle));
                    pd.setMessage(getString(R.string.refresh2DialogDisc));
                    pd.setIcon(R.mipmap.ic_launcher);
                    pd.setIndeterminate(false);
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                }else{
                    // With no format selected, no dialog or thread is created and only a toast is
                    // shown.
                    Toast.makeText(MusicSetting.this, R.string.toast_check,Toast.LENGTH_LONG).show();
                    return;
                }

                // 开始充填
                new Thread() {
                    public void run() {
                        // Holds the copy count of the format being processed; the 1 is replaced
                        // before each use.
                        Integer num = 1;

                        // For each selected format, the count is saved from the field, read back,
                        // and the asset "<format>.<format>" under Const.musicAssetsHolderName is
                        // copied that many times into Const.musicPath; the boolean result is not
                        // checked.
                        if(select_sub_mp3_key){
                            setEditText_mp3();
                            // The (int) cast unboxes the Object from getPref, so the stored value
                            // must be an Integer.
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp3_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"mp3", num, Const.musicAssetsHolderName+ File.separator+"mp3.mp3" ,Const.musicPath );
                        }

                        // Same steps for amr; each format saves and reads back only its own count.
                        if(select_sub_amr_key){
                            setEditText_amr();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_amr_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"amr", num,Const.musicAssetsHolderName+ File.separator+"amr.amr" ,Const.musicPath );
                        }

                        // Same steps for wav.
                        if(select_sub_wav_key){
                            setEditText_wav();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wav_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"wav", num,Const.musicAssetsHolderName+ File.separator+"wav.wav" ,Const.musicPath );
                        }

                        // Same steps for aac.
                        if(select_sub_aac_key){
                            setEditText_aac();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_aac_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"aac", num,Const.musicAssetsHolderName+ File.separator+"aac.aac" ,Const.musicPath );
                        }



                        // Same steps for mid.
                        if(select_sub_mid_key){
                            setEditText_mid();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mid_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"mid", num,Const.musicAssetsHolderName+ File.separator+"mid.mid" ,Const.musicPath );
                        }

                        // Same steps for mka.
                        if(select_sub_mka_key){
                            setEditText_mka();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mka_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"mka", num,Const.musicAssetsHolderName+ File.separator+"mka.mka" ,Const.musicPath );
                        }

                        // Same steps for wma.
                        if(select_sub_wma_key){
                            setEditText_wma();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wma_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"wma", num,Const.musicAssetsHolderName+ File.separator+"wma.wma" ,Const.musicPath );
                        }

                        // Same steps for m4a.
                        if(select_sub_m4a_key){
                            setEditText_m4a();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4a_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"m4a", num,Const.musicAssetsHolderName+ File.separator+"m4a.m4a" ,Const.musicPath );
                        }



                        // Same steps for awb.
                        if(select_sub_awb_key){
                            setEditText_awb();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_awb_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"awb", num,Const.musicAssetsHolderName+ File.separator+"awb.awb" ,Const.musicPath );
                        }

                        // Same steps for ape.
                        if(select_sub_ape_key){
                            setEditText_ape();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ape_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"ape", num,Const.musicAssetsHolderName+ File.separator+"ape.ape" ,Const.musicPath );
                        }

                        // Same steps for flac.
                        if(select_sub_flac_key){
                            setEditText_flac();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_flac_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"flac", num,Const.musicAssetsHolderName+ File.separator+"flac.flac" ,Const.musicPath );
                        }

                        // Same steps for ogg.
                        if(select_sub_ogg_key){
                            setEditText_ogg();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ogg_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"ogg", num,Const.musicAssetsHolderName+ File.separator+"ogg.ogg" ,Const.musicPath );
                        }



                        // Same steps for aiff, the last format before completion is reported.
                        if(select_sub_aiff_key){
                            setEditText_aiff();
                            num = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_aiff_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(),"aiff", num,Const.musicAssetsHolderName+ File.separator+"aiff.aiff" ,Const.musicPath );
                        }
                        // Sent once, after every selected format has been processed, whether or
                        // not any copy failed; FHandler acts on what == 1, and obj is not read.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj="AA";
                        showhandler.sendMessage(message);
                    }
                }.start();
            }
        });

        // The bottom ad renders into express_container; 29 is passed to the helper unchanged.
        this.mExpressContainer = (ViewGroup) this.findViewById(R.id.express_container);
        this.mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(this,mExpressContainer,29);
        mShowFeedSelfOneAdBottom.start();
    }

    /**
     * Completion handler; on message 1 it shows the success toast, records one use under "key0023"
     * and dismisses the spinner if it is still set. It reaches the activity through
     * MusicSetting.this; the weak reference is kept in a field.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;
        public FHandler(Activity activity) {
            reference = new WeakReference< Activity >(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // 显示充填完毕之后Dialog消失
                Toast.makeText(MusicSetting.this, getString(R.string.toast_inflatorbigfile_create_successfully),Toast.LENGTH_LONG).show();

                ToolsServer.addUseCount(MusicSetting.this,"key0023");

                if(pd != null){
                    pd.dismiss();
                }
            }
        }
    }

    /**
     * Copies one asset sd_num times. Names are output + index + "_" + timestamp + "." + type, so
     * with sd_num 3 the files start with 0_, 1_ and 2_; the index keeps names distinct even within
     * one millisecond. A zero or negative sd_num copies nothing and returns false, and the result
     * reflects only the last attempt.
     */
    public boolean copyMutilFassetsToSd(Context context, String type , int sd_num ,String st,String output) {
        boolean flag = false;

        // The scan is given the folder path Const.musicPath, not the new file's path.
        String[] scanPaths = {Const.musicPath};

        for (int i = 0 ; i < sd_num ; i++) {
            try {
                // The asset is opened fresh on each pass, because a stream cannot be reread after
                // the previous copy has consumed it.
                InputStream myInput = context.getAssets().open(st);

                // Millisecond timestamp in the device locale, with dashes and underscores only, so
                // the result is safe in a file name.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());
                String timestamp = df.format(new Date());

                // The output string is joined directly to the index, so it must end with a
                // separator for the files to land inside that folder.
                FileOutputStream myOutput = new FileOutputStream(output + i +"_"+ timestamp + "." + type);

                // Copies in 1 KB chunks until read returns -1 at end of stream, writing only the
                // bytes actually read on each pass.
                byte[] buffer = new byte[1024];
                int length;
                //read读取输入流中的数据 实际返回的是读到数据的个数
                while ((length = myInput.read(buffer)) != -1){
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();
                // Set only after both streams close without an IOException; a later failure sets
                // it back to false.
                flag = true;

                // Asks the media scanner to index the folder after each copy, with no MIME types
                // and no completion callback.
                MediaScannerConnection.scanFile(context, scanPaths, null,//刷新相册
                        null);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed pass is logged and the loop continues with the next index rather than
                // stopping.
                flag = false;
            }
        }
        return flag;
    }

    //从assets目录中复制某文件内容
    //@param  assetFileName assets目录下的文件名
    //@param  newFileName   目标文件路径
    public boolean copyFassetsToSd(Context context,String assetFileName,String newFileName){
        boolean copyIsFinish = false;
        try {
            InputStream is = context.getAssets().open(assetFileName);
            FileOutputStream fos = new FileOutputStream(newFileName);
            byte[] buffer = new byte[1024];
            int count = 0;
            // Same 1 KB loop; count is the number of bytes read, and -1 ends the copy.
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }

}
