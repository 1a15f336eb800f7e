/*
 * Lets the user pick video file types and a copy count for each, and copies a bundled sample video
 * of each checked type into Const.videoPath that many times. Checkbox states and counts are stored
 * under the "MAIN_MARK" preference file, and the start button reads those preferences rather than
 * the widgets. The start click first checks storage permission and a level gate, then shows a
 * progress dialog and copies on a worker thread. When the copies finish, the thread posts a
 * message to FHandler on the main thread, which shows a toast and dismisses the dialog. onCreate
 * must bind the edit texts and create the ad loader before onPause or onDestroy run, because both
 * read them.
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
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.NonNull;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for the video generation screen; it owns the widgets, the progress dialog and the
 * handler that the copy thread reports back to.
 */
public class VideoSetting extends AppCompatActivity {
    private static final String TAG = "VideoSetting";

    /**
     * Ad slot and its loader; the loader is started at the end of onCreate and stopped in
     * onDestroy.
     */
    private ViewGroup mExpressContainer;
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;

    /**
     * The warning banner is visible only while storage permission is missing; start_inflator_ll is
     * the start button.
     */
    private LinearLayout ll_dong_permission_store_warn,start_inflator_ll;
    private ImageView back_iv;
    /**
     * Eight type checkboxes, each mirrored to the boolean key "booleanselect_sub_<type>_key_xml"
     * as soon as it is clicked.
     */
    private CheckBox select_sub_mp4_cb,select_sub_3gp_cb,select_sub_avi_cb,select_sub_wmv_cb,select_sub_mkv_cb,select_sub_m4v_cb,select_sub_flv_cb,select_sub_rm_cb;
    /**
     * Count fields, one per type, saved as integers to "select_sub_<type>_numkey_xml" by the
     * matching setEditText_ method.
     */
    private EditText sub_mp4_et,sub_3gp_et,sub_avi_et,sub_wmv_et,sub_mkv_et,sub_m4v_et,sub_flv_et,sub_rm_et;
    private TextView inflator_list_tv;


    /**
     * Created in onCreate on the main thread, so messages the worker thread sends to it are
     * handled on the main thread.
     */
    private Handler showhandler;

    /**
     * Recomputed on each start click as "at least one type is checked" and read only within that
     * click.
     */
    private boolean sub_key=true;


    /**
     * Progress dialog created per start click; dismissed by FHandler when copying ends and again
     * in onDestroy.
     */
    private ProgressDialog pd;

    /**
     * Item id 1 does nothing; any other item, including the toolbar up button, closes the screen.
     * Returning true marks every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 1:
                break;
            default:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        setEditText();
        Logger.i(TAG,"onDestroy()");
        mShowFeedSelfOneAdBottom.stop();
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saving on pause keeps typed counts even when the user leaves without pressing start.
        setEditText();
        Logger.i(TAG,"onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Rechecked on every resume because permission can be granted in system settings while
        // this screen is in the background.
        Logger.i(TAG,"onResume()");
        if (IfTest.Store_checkPermission(VideoSetting.this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            Logger.i(TAG,"-----存储-----");
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG,"-----STORAGE 同意-----");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
            }else if (!ActivityCompat.shouldShowRequestPermissionRationale(VideoSetting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger.i(TAG,"-----STORAGE-不再弹出----");
                permissionUtil.GoToSetting(VideoSetting.this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode != 1)
        {
            return;
        }
        if (IfTest.Store_checkPermission(VideoSetting.this)) {
            Logger.i(TAG,"-----STORAGE 同意---onActivityResult--");
            Utils.creatAppFiles(getBaseContext());
            Utils.getPathInflator();
        }
    }

    /**
     * Saves all eight counts; each call is independent, so one bad field does not stop the others.
     */
    public void setEditText(){
        setEditText_mp4();
        setEditText_3gp();
        setEditText_avi();
        setEditText_wmv();
        setEditText_mkv();
        setEditText_m4v();
        setEditText_flv();
        setEditText_rm();
    }

    /**
     * Blank or whitespace-only text stores 1. A number is stored as parsed, so "5" stores 5 and
     * "0" or "-2" are stored too, giving zero copies later. Text that parseInt rejects, such as "
     * 3" (parseInt does not trim), "12a" or a value beyond int range, is only logged, and the
     * previously stored count stays.
     */
    public void setEditText_mp4(){
        String content = sub_mp4_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp4_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp4_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp4, applied to the 3gp field and key.
     */
    public void setEditText_3gp(){
        String content = sub_3gp_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_3gp_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_3gp_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp4, applied to the avi field and key.
     */
    public void setEditText_avi(){
        String content = sub_avi_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_avi_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_avi_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp4, applied to the wmv field and key.
     */
    public void setEditText_wmv(){
        String content = sub_wmv_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wmv_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wmv_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp4, applied to the mkv field and key.
     */
    public void setEditText_mkv(){
        String content = sub_mkv_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mkv_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_mkv_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp4, applied to the m4v field and key.
     */
    public void setEditText_m4v(){
        String content = sub_m4v_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4v_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML putPrefXML = new PrefXML();
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4v_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp4, applied to the flv field and key.
     */
    public void setEditText_flv(){
        String content = sub_flv_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_flv_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_flv_numkey_xml", 1);
        }
    }

    /**
     * Same rule as setEditText_mp4, applied to the rm field and key.
     */
    public void setEditText_rm(){
        String content = sub_rm_et.getText().toString();
        if (content!=null && !content.trim().equals("")) {
            try {
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_rm_numkey_xml", Integer.parseInt(content));
            } catch (NumberFormatException e) {
                Logger.i(TAG, "count not saved: " + content);
            }
        }else{
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_rm_numkey_xml", 1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_setting);


        ll_dong_permission_store_warn = findViewById(R.id.ll_dong_permission_store_warn);
        if (IfTest.Store_checkPermission(VideoSetting.this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        String text = getResources().getString(R.string.warn_permission_store_request_inflator_str);
        String warnclick = getResources().getString(R.string.text_link_key15);
        // The link text must occur inside the warning text; both spans cover exactly that
        // substring, from index to index plus its length.
        int index = text.indexOf(warnclick);
        SpannableString spanText = new SpannableString(text);
        //着色
        spanText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(),R.color.privacy_colorBlue,null)), index, index + warnclick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体颜色

        // Tapping the link asks for WRITE_EXTERNAL_STORAGE with code 11, handled in
        // onRequestPermissionsResult. updateDrawState keeps the default link styling, then
        // replaces its colour with purple_700.
        ClickableSpan clickableSpanPermission= new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityCompat.requestPermissions(VideoSetting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(),R.color.purple_700,null));
            }
        };
        TextView warn_permission_msg_tv = findViewById(R.id.warn_permission_store_tv);
        spanText.setSpan(clickableSpanPermission, index, index + warnclick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//链接点击
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan.
        warn_permission_msg_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_permission_msg_tv.setText(spanText);



        back_iv = (ImageView) findViewById(R.id.back_iv);
        // Leaving through the back icon still triggers onPause, so typed counts are saved.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        start_inflator_ll = (LinearLayout)findViewById(R.id.start_inflator_ll);

        select_sub_mp4_cb = (CheckBox) findViewById(R.id.mp4_cb);
        select_sub_3gp_cb = (CheckBox) findViewById(R.id._3gp_cb);
        select_sub_avi_cb = (CheckBox) findViewById(R.id.avi_cb);
        select_sub_wmv_cb = (CheckBox) findViewById(R.id.wmv_cb);
        select_sub_mkv_cb = (CheckBox) findViewById(R.id.mkv_cb);
        select_sub_m4v_cb = (CheckBox) findViewById(R.id.m4v_cb);
        select_sub_flv_cb = (CheckBox) findViewById(R.id.flv_cb);
        select_sub_rm_cb = (CheckBox) findViewById(R.id.rm_cb);

        sub_mp4_et = (EditText) findViewById(R.id.num_mp4_et);
        sub_3gp_et = (EditText) findViewById(R.id.num_3gp_et);
        sub_avi_et = (EditText) findViewById(R.id.num_avi_et);
        sub_wmv_et = (EditText) findViewById(R.id.num_wmv_et);
        sub_mkv_et = (EditText) findViewById(R.id.num_mkv_et);
        sub_m4v_et = (EditText) findViewById(R.id.num_m4v_et);
        sub_flv_et = (EditText) findViewById(R.id.num_flv_et);
        sub_rm_et = (EditText) findViewById(R.id.num_rm_et);

        // Restores checkboxes from preferences, defaulting to unchecked; the cast requires each
        // key to have been stored as a boolean.
        select_sub_mp4_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp4_key_xml", false));
        select_sub_3gp_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_3gp_key_xml", false));
        select_sub_avi_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_avi_key_xml", false));
        select_sub_wmv_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wmv_key_xml", false));
        select_sub_mkv_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mkv_key_xml", false));
        select_sub_m4v_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4v_key_xml", false));
        select_sub_flv_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flv_key_xml", false));
        select_sub_rm_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_rm_key_xml", false));


        // Shows stored counts, defaulting to 1, converted to text by concatenation.
        sub_mp4_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp4_numkey_xml", 1));
        sub_3gp_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_3gp_numkey_xml", 1));
        sub_avi_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_avi_numkey_xml", 1));
        sub_wmv_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wmv_numkey_xml", 1));
        sub_mkv_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mkv_numkey_xml", 1));
        sub_m4v_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4v_numkey_xml", 1));
        sub_flv_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_flv_numkey_xml", 1));
        sub_rm_et.setText(""+PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_rm_numkey_xml", 1));



        inflator_list_tv = (TextView) findViewById(R.id.inflator_list_tv);
        // Opens VideoList.
        inflator_list_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itemlist = new Intent(VideoSetting.this,VideoList.class);
                VideoSetting.this.startActivity(itemlist);
            }
        });


        // Must exist before any start click, because the copy thread sends its completion message
        // to showhandler.
        showhandler = new FHandler(this);
        // Each checkbox listener writes the box's state right after the click, so the preference
        // always matches the last click; the start button reads these keys, not the checkboxes.
        select_sub_mp4_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_mp4_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp4_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp4_key_xml", false);
                }
            }
        });

        // Same as the mp4 listener, for the 3gp key.
        select_sub_3gp_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_3gp_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_3gp_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_3gp_key_xml", false);
                }
            }
        });

        // Same as the mp4 listener, for the avi key.
        select_sub_avi_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_avi_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_avi_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_avi_key_xml", false);
                }
            }
        });

        // Same as the mp4 listener, for the wmv key.
        select_sub_wmv_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_wmv_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wmv_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wmv_key_xml", false);
                }
            }
        });

        // Same as the mp4 listener, for the mkv key.
        select_sub_mkv_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_mkv_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mkv_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mkv_key_xml", false);
                }
            }
        });

        // Same as the mp4 listener, for the m4v key.
        select_sub_m4v_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_m4v_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4v_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4v_key_xml", false);
                }
            }
        });

        // Same as the mp4 listener, for the flv key.
        select_sub_flv_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_flv_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flv_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flv_key_xml", false);
                }
            }
        });

        // Same as the mp4 listener, for the rm key.
        select_sub_rm_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View activity) {
                if(select_sub_rm_cb.isChecked()){
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_rm_key_xml", true);
                }else{
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_rm_key_xml", false);
                }
            }
        });



        // Start flow: permission check, level gate, collecting the checked types, then copying in
        // the background. Either dialog path returns without copying.
        start_inflator_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission, a dialog offers to request it with code 11 (the negative
                // button only closes it), and the click ends here.
                if (!IfTest.Store_checkPermission(VideoSetting.this)) {
                    new AlertDialog.Builder(VideoSetting.this)
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(VideoSetting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},11);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    return;
                }
                // Prepares the app folders and video path before any copy writes into
                // Const.videoPath.
                if (IfTest.Store_checkPermission(VideoSetting.this)) {
                    Utils.creatAppFiles(VideoSetting.this);
                    Utils.getPathInflator();
                }
                //#2.判断是否是vip  0时间到 1是Vip
                int level = Utils.get_ava_level(VideoSetting.this);
                // level2 starts at 1 and drops to 0 only when the stored count under
                // "isGooglePoint"/"key0023" reaches the threshold for the level: 15 for level 1, 3
                // for level 2. Example: level 1 with count 14 keeps 1 and proceeds; level 2 with
                // count 3 gives 0. Any other level keeps 1.
                int level2 = 1;
                if (((level == 1) && (((Integer)PrefXML.getPref(VideoSetting.this, "isGooglePoint", "key0023", 0)).intValue() >= 15)) || ((level == 2) && (((Integer)PrefXML.getPref(VideoSetting.this, "isGooglePoint", "key0023", 0)).intValue() >= 3))) {
                    level2 = 0;
                }
                int level3 = Utils.get_ad_level(VideoSetting.this);
                // The blocking dialog appears only when level2 is 0 and the ad level is non-zero.
                // Its buttons open Payfor, close the dialog, or load ShowAdRequestPage, and no
                // copy starts.
                if ((level2 == 0) && (level3 != 0)) {
                    new AlertDialog.Builder(VideoSetting.this)
                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(VideoSetting.this, Payfor.class);
                                    VideoSetting.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            })
                            .setNeutralButton (Utils.StrNeutralButton(), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface arg0, int arg1)
                                {
                                    ShowAdRequestPage.load(VideoSetting.this);
                                }
                            })

                            .show();

                    return;
                }

                // Read from preferences into locals, which the worker thread below captures.
                boolean sub_mp4_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mp4_key_xml", false);
                boolean sub_3gp_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_3gp_key_xml", false);
                boolean sub_avi_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_avi_key_xml", false);
                boolean sub_wmv_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wmv_key_xml", false);
                boolean sub_mkv_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_mkv_key_xml", false);
                boolean sub_m4v_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_m4v_key_xml", false);
                boolean sub_flv_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_flv_key_xml", false);
                boolean sub_rm_key = (boolean)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_rm_key_xml", false);

                // sub_key is true when at least one of the eight types is checked.
                if(sub_mp4_key || sub_3gp_key || sub_avi_key || sub_wmv_key || sub_mkv_key || sub_m4v_key || sub_flv_key || sub_rm_key){
                    sub_key =true;
                }else {
                    sub_key =false;
                }

                if(sub_key){
                    // Spinner dialog that back can cancel but an outside touch cannot; cancelling
                    // it does not stop the copy thread.
                    pd = new ProgressDialog(VideoSetting.this);
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setTitle(getString(R.string.refreshDialogTitle));
                    pd.setMessage(getString(R.string.refresh2DialogDisc));
                    pd.setIcon(R.mipmap.ic_launcher);
                    pd.setIndeterminate(false);
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();

                    // Types are processed in a fixed order: mp4, 3gp, avi, wmv, mkv, m4v, flv, rm.
                    // For each checked type the field text is saved first and then read back, so
                    // the count used is what was typed, or the previous count if the text was
                    // rejected. Example: mp4 checked with "3" typed gives three mp4 copies.
                    new Thread() {
                        public void run() {
                            if(sub_mp4_key){
                                setEditText_mp4();
                                int num_mp4 = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mp4_numkey_xml", 1);
                                // Copies the asset named "<type>.<type>" under
                                // Const.videoAssetsHolderName; the same pattern is used for every
                                // type below.
                                copyMutilFassetsToSd(getApplicationContext(),"mp4",num_mp4,Const.videoAssetsHolderName + File.separator + "mp4.mp4",Const.videoPath);
                            }

                            if(sub_3gp_key){
                                setEditText_3gp();
                                int num_3gp = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_3gp_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"3gp",num_3gp,Const.videoAssetsHolderName + File.separator + "3gp.3gp",Const.videoPath);
                            }

                            if(sub_avi_key){
                                setEditText_avi();
                                int num_avi = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_avi_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"avi",num_avi,Const.videoAssetsHolderName + File.separator + "avi.avi",Const.videoPath);
                            }

                            if(sub_wmv_key){
                                setEditText_wmv();
                                int num_wmv = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wmv_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"wmv",num_wmv,Const.videoAssetsHolderName + File.separator + "wmv.wmv",Const.videoPath);
                            }

                            if(sub_mkv_key){
                                setEditText_mkv();
                                int num_mkv = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_mkv_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"mkv",num_mkv,Const.videoAssetsHolderName + File.separator + "mkv.mkv",Const.videoPath);
                            }

                            if(sub_m4v_key){
                                setEditText_m4v();
                                int num_m4v = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_m4v_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"m4v",num_m4v,Const.videoAssetsHolderName + File.separator + "m4v.m4v",Const.videoPath);
                            }

                            if(sub_flv_key){
                                setEditText_flv();
                                int num_flv = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_flv_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"flv",num_flv,Const.videoAssetsHolderName + File.separator + "flv.flv",Const.videoPath);
                            }

                            if(sub_rm_key){
                                setEditText_rm();
                                int num_rm = (int)PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_rm_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(),"rm",num_rm,Const.videoAssetsHolderName + File.separator + "rm.rm",Const.videoPath);
                            }


                            // Sent after all checked types are processed. The copy results are not
                            // examined, so the handler runs the same way whether or not files were
                            // written.
                            Message message = Message.obtain();
                            message.what = 1;
                            // obj is not read by FHandler; only what == 1 matters.
                            message.obj = "AA";
                            showhandler.sendMessage(message);

                        }
                    }.start();

                }else{
                    // No type checked: only a toast is shown, and no dialog or thread is started.
                    Toast.makeText(VideoSetting.this, R.string.toast_check, Toast.LENGTH_LONG).show();
                }
            }
        });





        mExpressContainer = (ViewGroup) findViewById(R.id.express_container);
        // Ad loader bound to the container with 31; it runs until onDestroy calls stop.
        mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(VideoSetting.this, mExpressContainer, 31);
        mShowFeedSelfOneAdBottom.start();
    }


    //以下语言为以啊assets文件 无法直接进行sd读写方法的特殊方法。
    //#1.复制多个
    public boolean copyMutilFassetsToSd(Context ctx, String prefix,int numbers, String srcAssets, String sd) {
        boolean flag = false;
        // The media scan always targets Const.videoPath, whatever sd is passed.
        String storePathSave[] = {Const.videoPath};
        for (int i = 0; i < numbers; i++) {
            try {
                InputStream fs = ctx.getAssets().open(srcAssets);
                String str1 = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault()).format(new Date());
                FileOutputStream fos = new FileOutputStream(sd + i + "_" + str1 + "." + prefix);
                // Copies in 1024-byte chunks; read returns -1 at end of the asset, and byteCount
                // limits each write to the bytes actually read.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = fs.read(buffer)) != -1)  //循环从输入流读取 buffer字节
                {
                    fos.write(buffer, 0, byteCount); //将读取的输入流写入到输出流
                }
                fos.flush();                    //刷新缓冲区
                fos.close();
                fs.close();
                // Scans the folder path after each copy so media apps can pick up the new files.
                MediaScannerConnection.scanFile(ctx, storePathSave,null, null);
                flag = true;
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy sets false, but a later successful iteration sets it back to true.
                flag = false;
            }
        }
        return flag;
    }

    //#2.复制一个
    public boolean copyFassetsToSd(Context ctx, String srcAssets, String sd) {
        boolean flag = false;
        try {
            InputStream fs = ctx.getAssets().open(srcAssets);
            FileOutputStream fos = new FileOutputStream(sd);
            byte[] buffer = new byte[1024];
            int byteCount=0;
            while((byteCount=fs.read(buffer))!=-1)  //循环从输入流读取 buffer字节
            {
                fos.write(buffer, 0, byteCount); //将读取的输入流写入到输出流
            }
            fos.flush();  //刷新缓冲区
            fos.close();
            fs.close();
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Inner, non-static handler, so it reaches pd and the activity's resources through the
     * enclosing VideoSetting instance. The activity is also kept as a weak reference.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;
        public FHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message message) {
            // Only what == 1 is handled: a success toast, a use count recorded under "key0023",
            // and the progress dialog dismissed. pd is left set here, so onDestroy dismisses it
            // again.
            if (message.what == 1) {
                Toast.makeText(VideoSetting.this, getString(R.string.toast_inflatorbigfile_create_successfully), Toast.LENGTH_LONG).show();
                ToolsServer.addUseCount(VideoSetting.this,"key0023");
                if (pd != null) {
                    pd.dismiss();
                }
            }

        }
    }

}
