/*
 * Generates archive files from bundled zip, rar and 7z assets. For each type the user ticks a
 * checkbox and enters a copy count, and both are stored under the MAIN_MARK preferences. The start
 * button checks three things in order: storage permission, the trial limit, then that at least one
 * type is ticked. It then saves the counts, shows a spinner and copies each ticked asset the
 * requested number of times on a background thread. The thread posts message 1 to FHandler on the
 * main thread, which shows a toast, adds one use and closes the spinner. A warning banner with a
 * clickable link asks for write storage permission and is refreshed in onResume.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest.permission;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * 压缩包填充设置：zip / rar / 7z
 */
public class ArchiveSetting extends AppCompatActivity {
    private static final String TAG = "ArchiveSetting";
    /**
     * The checked state of each box is saved on every click by initSub. The start button reads
     * those saved values, not the views.
     */
    private CheckBox select_sub_zip_cb, select_sub_rar_cb, select_sub_7z_cb;
    private EditText sub_zip_et, sub_rar_et, sub_7z_et;
    private LinearLayout start_inflator_ll, ll_dong_permission_store_warn;
    private ImageView back_iv;

    /**
     * Created by the start button and dismissed by FHandler or onDestroy, whichever runs first.
     */
    private ProgressDialog pd;
    private Handler showhandler;

    private ViewGroup mExpressContainer;
    //广告
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;

    @Override
    protected void onDestroy() {
        // Saves the counts once more so an edit made just before closing is not lost.
        setEditText();
        mShowFeedSelfOneAdBottom.stop();
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        Logger.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves the counts whenever the screen leaves the foreground, for example while the
        // permission settings page is open.
        setEditText();
        Logger.i(TAG, "onPause()");
        super.onPause();
    }

    /**
     * The copy thread reads these three keys, so this runs before the thread starts as well as on
     * pause and destroy.
     */
    public void setEditText() {
        setEditText(sub_zip_et, "select_sub_zip_numkey_xml");
        setEditText(sub_rar_et, "select_sub_rar_numkey_xml");
        setEditText(sub_7z_et, "select_sub_7z_numkey_xml");
    }

    //保存数量，空时为1
    private void setEditText(EditText et, String numKey) {
        String selectnum = et.getText().toString();
        // A blank or whitespace-only entry stores 1. Anything else stores whatever
        // Utils.parseCount returns for the text.
        if (selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", numKey, 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", numKey, Utils.parseCount(selectnum));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_setting);

        ll_dong_permission_store_warn = findViewById(R.id.ll_dong_permission_store_warn);
        // The banner shows only while storage permission is missing.
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
        String text = getResources().getString(R.string.warn_permission_store_request_inflator_str);
        String text_link = getResources().getString(R.string.text_link_key15);
        // The link text must occur inside the message, because indexOf returns -1 otherwise. Both
        // the colour span and the click span cover exactly that substring.
        int start = text.indexOf(text_link);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), start, start + text_link.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Request code 11 is the one onRequestPermissionsResult reacts to.
                ActivityCompat.requestPermissions(ArchiveSetting.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 11);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link colour, so the link is drawn in this colour rather
                // than by the foreground span.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };
        TextView warn_permission_store_tv = findViewById(R.id.warn_permission_store_tv);
        ss.setSpan(clickableSpan, start, start + text_link.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_permission_store_tv.setText(ss);

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        start_inflator_ll = findViewById(R.id.start_inflator_ll);
        select_sub_zip_cb = findViewById(R.id.zip_cb);
        select_sub_rar_cb = findViewById(R.id.rar_cb);
        select_sub_7z_cb = findViewById(R.id._7z_cb);
        sub_zip_et = findViewById(R.id.num_zip_et);
        sub_rar_et = findViewById(R.id.num_rar_et);
        sub_7z_et = findViewById(R.id.num_7z_et);

        initSub(select_sub_zip_cb, sub_zip_et, "zip");
        initSub(select_sub_rar_cb, sub_rar_et, "rar");
        initSub(select_sub_7z_cb, sub_7z_et, "7z");

        // The Handler is created on the main thread, so handleMessage runs there even when the
        // message comes from the copy thread.
        showhandler = new FHandler(ArchiveSetting.this);

        start_inflator_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission, a dialog offers the same request with code 11, and the run
                // stops.
                if (!IfTest.Store_checkPermission(ArchiveSetting.this)) {
                    new AlertDialog.Builder(ArchiveSetting.this)
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ActivityCompat.requestPermissions(ArchiveSetting.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();
                    return;
                }
                Utils.creatAppFiles(ArchiveSetting.this);
                Utils.getPathInflator();

                // 试用次数用完时为 true
                boolean ava_flag = false;
                // Trial check. Level 1 allows 15 uses and level 2 allows 3, and any other level
                // never blocks. For example, level 2 with a stored count of 3 sets ava_flag. The
                // dialog appears only if the ad level is not 0.
                int level = Utils.get_ava_level(ArchiveSetting.this);
                int count = (int) PrefXML.getPref(ArchiveSetting.this, "isGooglePoint", "key0023", 0);
                if (level == 1) {
                    ava_flag = count >= 15;
                } else if (level == 2) {
                    ava_flag = count >= 3;
                }
                if (ava_flag && Utils.get_ad_level(ArchiveSetting.this) != 0) {
                    new AlertDialog.Builder(ArchiveSetting.this)
                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(ArchiveSetting.this, Payfor.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The neutral button opens the ad request page instead of the
                                    // purchase page.
                                    ShowAdRequestPage.load(ArchiveSetting.this);
                                }
                            })
                            .show();
                    return;
                }

                // These are final copies so the thread below can read them. They are the values
                // saved by each checkbox click.
                final boolean sub_zip_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_zip_key_xml", false);
                final boolean sub_rar_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_rar_key_xml", false);
                final boolean sub_7z_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_7z_key_xml", false);
                // With nothing ticked, only a toast is shown and no thread starts.
                if (!(sub_zip_key || sub_rar_key || sub_7z_key)) {
                    Toast.makeText(ArchiveSetting.this, R.string.toast_check, Toast.LENGTH_LONG).show();
                    return;
                }
                setEditText();
                pd = new ProgressDialog(ArchiveSetting.this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setTitle(getString(R.string.refreshDialogTitle));
                pd.setMessage(getString(R.string.refresh2DialogDisc));
                pd.setIcon(R.mipmap.ic_launcher);
                pd.setIndeterminate(false);
                // Cancelling the spinner only closes it; the copy thread keeps running and still
                // posts its message.
                pd.setCancelable(true);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                // The types run one after another on this single thread, then one completion
                // message is sent whatever the copies returned.
                new Thread() {
                    public void run() {
                        if (sub_zip_key) {
                            // Falls back to 1 copy if no count was ever saved.
                            int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_zip_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(), "zip", selectnum, Const.archiveAssetsHolderName + File.separator + "zip.zip", Const.archivePath);
                        }
                        if (sub_rar_key) {
                            int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_rar_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(), "rar", selectnum, Const.archiveAssetsHolderName + File.separator + "rar.rar", Const.archivePath);
                        }
                        if (sub_7z_key) {
                            int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_7z_numkey_xml", 1);
                            copyMutilFassetsToSd(getApplicationContext(), "7z", selectnum, Const.archiveAssetsHolderName + File.separator + "7z.7z", Const.archivePath);
                        }
                        Message msg = Message.obtain();
                        msg.what = 1;
                        showhandler.sendMessage(msg);
                    }
                }.start();
            }
        });

        mExpressContainer = findViewById(R.id.express_container);
        mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(this, mExpressContainer, 32);
        mShowFeedSelfOneAdBottom.start();
    }

    //初始化勾选和数量，勾选即保存
    private void initSub(final CheckBox cb, EditText et, String ext) {
        // Builds the preference keys from the extension. For "zip" this gives
        // booleanselect_sub_zip_key_xml and select_sub_zip_numkey_xml, the same keys setEditText
        // and the start button use.
        final String boolKey = "booleanselect_sub_" + ext + "_key_xml";
        cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", boolKey, false));
        // Concatenating with an empty string turns the stored value into text for the field.
        et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_" + ext + "_numkey_xml", 1) + "");
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves on every click, so the checked state persists without waiting for pause.
                PrefXML.putPref(getApplicationContext(), "MAIN_MARK", boolKey, cb.isChecked());
            }
        });
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        // Re-checked on every resume, so the banner hides after permission is granted in the
        // system settings page.
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are examined.
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.creatAppFiles(this.getBaseContext());
                Utils.getPathInflator();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                permissionUtil.GoToSetting(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 prepares the app files only if permission is now granted.
        if (requestCode == 1 && IfTest.Store_checkPermission(this)) {
            Utils.creatAppFiles(this.getBaseContext());
            Utils.getPathInflator();
        }
    }

    /**
     * 文件生成完成后提示并关闭进度框
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs once per copy run, so the use count goes up by one per run, not per file. It
            // uses the same key name that the trial check reads.
            if (msg.what == 1) {
                Toast.makeText(ArchiveSetting.this, getString(R.string.toast_inflatorbigfile_create_successfully), Toast.LENGTH_LONG).show();
                //增加一次使用次数
                ToolsServer.addUseCount(ArchiveSetting.this, "key0023");
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }
    }

    //assets 文件复制多份到 sd，文件名为 序号_时间.后缀
    public boolean copyMutilFassetsToSd(Context context, String otype, int mult, String fileName, String newPath) {
        boolean weatherCoped = false;
        for (int i = 0; i < mult; i++) {
            try {
                InputStream is = context.getAssets().open(fileName);
                // The millisecond timestamp together with the loop index keeps names distinct
                // within one run.
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault()).format(new Date());
                FileOutputStream fos = new FileOutputStream(newPath + i + "_" + formattedDate + "." + otype);
                byte[] buffer = new byte[1024];
                int byteread;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((byteread = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteread);
                }
                fos.flush();
                fos.close();
                is.close();
                weatherCoped = true;
            } catch (IOException e) {
                // A failed copy is logged and the loop goes on with the next index.
                weatherCoped = false;
                e.printStackTrace();
            }
        }
        // Runs once after the loop on the whole output folder path, whether or not any copy
        // succeeded.
        MediaScannerConnection.scanFile(context, new String[]{Const.archivePath}, null, null);
        return weatherCoped;
    }
}
