/*
 * Lets the user pick document types (doc, docx, xls, xlsx, ppt, pptx, pdf, csv, txt) and a count
 * for each, then writes that many copies of a bundled asset file of each chosen type into the
 * document folder. Each checkbox and count box is mirrored in PrefXML under the MAIN_MARK group.
 * onCreate loads the saved values, checkbox clicks save at once, and counts are saved on pause, on
 * destroy and just before copying. Pressing start first needs write-storage permission, then
 * passes a usage gate that may show a membership dialog instead. Otherwise the copies run on a
 * worker thread behind a spinner, and the thread posts message 1 to FHandler, which shows a toast,
 * reports a use and closes the spinner on the main thread.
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

public class DocumentSetting extends AppCompatActivity {
    /**
     * Log tag passed to every Logger call in this activity.
     */
    private static final String TAG = "DocumentSetting";
    /**
     * One checkbox per document type. Its checked state is stored under
     * "booleanselect_sub_<type>_key_xml", and the start button reads that stored value, not the
     * box itself.
     */
    private CheckBox select_sub_doc_cb, select_sub_docx_cb, select_sub_xls_cb
            , select_sub_xlsx_cb, select_sub_ppt_cb,select_sub_pptx_cb,select_sub_pdf_cb
            ,select_sub_csv_cb,select_sub_txt_cb;

    /**
     * One count box per type, saved as an int under "select_sub_<type>_numkey_xml". A blank box is
     * stored as 1, so each selected type yields at least that default number of copies.
     */
    private EditText sub_doc_et,sub_docx_et,sub_xls_et,sub_xlsx_et,sub_ppt_et,sub_pptx_et
            ,sub_pdf_et,sub_csv_et,sub_txt_et;
    /**
     * The start button row, and the banner shown while write-storage permission is missing.
     */
    private LinearLayout start_inflator_ll, ll_dong_permission_store_warn;
    private TextView inflator_list_tv;
    private ImageView back_iv;
    /**
     * Set on each start press to whether at least one type is selected. It decides between running
     * the copy and showing the "choose something" toast.
     */
    private boolean sub_key = true;
    /**
     * Request code that onActivityResult compares against. The permission dialogs in this class
     * use the separate request code 11.
     */
    private static final int CODE_FOR_WRITE_PERMISSION = 1;

    /**
     * Spinner shown while the worker thread copies. FHandler dismisses it, and onDestroy dismisses
     * it and clears it if it is still set.
     */
    private ProgressDialog pd;

    /**
     * Created in onCreate on the main thread, so messages the worker thread sends to it are
     * handled on the UI thread.
     */
    private Handler showhandler;

    /**
     * Layout slot that the bottom ad helper fills.
     */
    private ViewGroup mExpressContainer;
    //广告
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;


    /**
     * Saves the counts before teardown so a value typed just before leaving is kept. It stops the
     * ad helper and closes any open spinner so no dialog is left attached to a dead window.
     */
    @Override
    protected void onDestroy() {
        setEditText();
        mShowFeedSelfOneAdBottom.stop();
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        Logger.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * Saves all nine counts each time the screen goes to the background. That way the boxes
     * refilled in onCreate show the last typed values.
     */
    @Override
    protected void onPause() {
        setEditText();
        Logger.i(TAG, "onPause()");
        super.onPause();
    }


    /**
     * Saves the nine count boxes in a fixed order, one setter per type. Each setter writes only
     * its own key, so the order has no effect on the result.
     */
    public void setEditText() {
        setEditText_doc();
        setEditText_docx();
        setEditText_xls();
        setEditText_xlsx();
        setEditText_ppt();
        setEditText_pptx();
        setEditText_pdf();
        setEditText_csv();
        setEditText_txt();
    }

    /**
     * Reads the doc count box and stores it. Empty or whitespace-only text stores 1, and any other
     * text goes through Utils.parseCount. For example, "   " stores 1 and "5" stores what
     * parseCount returns for "5". The eight setters below follow the same pattern for their own
     * box and key.
     */
    public void setEditText_doc() {
        String selectnum = sub_doc_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_doc_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_doc_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_docx() {
        String selectnum = sub_docx_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_docx_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_docx_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_xls() {
        String selectnum = sub_xls_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_xls_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_xls_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_xlsx() {
        String selectnum = sub_xlsx_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_xlsx_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_xlsx_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_ppt() {
        String selectnum = sub_ppt_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_ppt_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_ppt_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_pptx() {
        String selectnum = sub_pptx_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_pptx_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_pptx_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_pdf() {
        String selectnum = sub_pdf_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_pdf_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_pdf_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_csv() {
        String selectnum = sub_csv_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_csv_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_csv_numkey_xml", Utils.parseCount(selectnum));
        }
    }
    public void setEditText_txt() {
        String selectnum = sub_txt_et.getText().toString();
        if (selectnum == null || selectnum.trim().equals("")) {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_txt_numkey_xml", 1);
        } else {
            PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_txt_numkey_xml", Utils.parseCount(selectnum));
        }
    }



    /**
     * Menu id 1 is ignored and any other item, such as the toolbar home button, closes the screen.
     * It always returns true, so the event counts as handled whatever the superclass did.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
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


    /**
     * Builds the screen, restores saved selections and counts, and wires the listeners. Click
     * handlers all run later on the UI thread. Only the copy work in the start handler leaves it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_setting);

        ll_dong_permission_store_warn = findViewById(R.id.ll_dong_permission_store_warn);
        // Hides the permission warning when storage access is already granted. onResume repeats
        // this check, because the grant can change while the screen is away.
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }


        // Turns the part of the warning text equal to text_link15 into a tappable link. indexOf
        // must find that substring. A start of -1 would give setSpan an invalid range.
        String text = getResources().getString(R.string.warn_permission_store_request_inflator_str);
        final String text_link = getResources().getString(R.string.text_link_key15);
        int start = text.indexOf(text_link);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), start, start + text_link.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the link asks for WRITE_EXTERNAL_STORAGE with code 11, so the answer arrives in
        // onRequestPermissionsResult.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityCompat.requestPermissions(DocumentSetting.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 11);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };
        TextView warn_permission_store_tv = findViewById(R.id.warn_permission_store_tv);
        ss.setSpan(clickableSpan, start, start + text_link.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what sends taps to the ClickableSpan. Without it the span is drawn
        // but does nothing.
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_permission_store_tv.setText(ss);


        back_iv = findViewById(R.id.back_iv);
        // OnSingleClickListener filters repeated taps before finish is called.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        start_inflator_ll = findViewById(R.id.start_inflator_ll);
        select_sub_doc_cb = findViewById(R.id.doc_cb);
        select_sub_docx_cb = findViewById(R.id.docx_cb);
        select_sub_xls_cb = findViewById(R.id.xls_cb);
        select_sub_xlsx_cb = findViewById(R.id.xlsx_cb);
        select_sub_ppt_cb = findViewById(R.id.ppt_cb);
        select_sub_pptx_cb = findViewById(R.id.pptx_cb);
        select_sub_pdf_cb = findViewById(R.id.pdf_cb);
        select_sub_csv_cb = findViewById(R.id.csv_cb);
        select_sub_txt_cb = findViewById(R.id.txt_cb);

        sub_doc_et = findViewById(R.id.num_doc_et);
        sub_docx_et = findViewById(R.id.num_docx_et);
        sub_xls_et = findViewById(R.id.num_xls_et);
        sub_xlsx_et = findViewById(R.id.num_xlsx_et);
        sub_ppt_et = findViewById(R.id.num_ppt_et);
        sub_pptx_et = findViewById(R.id.num_pptx_et);
        sub_pdf_et = findViewById(R.id.num_pdf_et);
        sub_csv_et = findViewById(R.id.num_csv_et);
        sub_txt_et = findViewById(R.id.num_txt_et);

        // Restores each checkbox from its stored flag. A missing key reads as false, so on first
        // launch nothing is selected.
        select_sub_doc_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_doc_key_xml", false));
        select_sub_docx_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_docx_key_xml", false));
        select_sub_xls_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xls_key_xml", false));
        select_sub_xlsx_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xlsx_key_xml", false));
        select_sub_ppt_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ppt_key_xml", false));
        select_sub_pptx_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pptx_key_xml", false));
        select_sub_pdf_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pdf_key_xml", false));
        select_sub_csv_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_csv_key_xml", false));
        select_sub_txt_cb.setChecked((Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_txt_key_xml", false));


        // Refills each count box from its stored int with a default of 1. Appending "" turns the
        // value into text for setText.
        sub_doc_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_doc_numkey_xml", 1) + "");
        sub_docx_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_docx_numkey_xml", 1) + "");
        sub_xls_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_xls_numkey_xml", 1) + "");
        sub_xlsx_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_xlsx_numkey_xml", 1) + "");
        sub_ppt_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ppt_numkey_xml", 1) + "");
        sub_pptx_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_pptx_numkey_xml", 1) + "");
        sub_pdf_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_pdf_numkey_xml", 1) + "");
        sub_csv_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_csv_numkey_xml", 1) + "");
        sub_txt_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_txt_numkey_xml", 1) + "");


        inflator_list_tv = findViewById(R.id.inflator_list_tv);
        // Opens DocumentList.
        inflator_list_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentSetting.this, DocumentList.class);
                startActivity(intent);
            }
        });


        // Must exist before any start press, since the worker thread sends its completion message
        // through this field.
        showhandler = new FHandler(DocumentSetting.this);


        // By the time onClick runs the checkbox has already toggled, so isChecked is the new
        // state. That state is written straight to PrefXML, where the start handler reads it. The
        // eight listeners below do the same for their own type.
        select_sub_doc_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_doc_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_doc_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_doc_key_xml", false);
                }
            }
        });
        select_sub_docx_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_docx_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_docx_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_docx_key_xml", false);
                }
            }
        });
        select_sub_xls_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_xls_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xls_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xls_key_xml", false);
                }
            }
        });
        select_sub_xlsx_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_xlsx_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xlsx_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xlsx_key_xml", false);
                }
            }
        });
        select_sub_ppt_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_ppt_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ppt_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ppt_key_xml", false);
                }
            }
        });
        select_sub_pptx_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_pptx_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pptx_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pptx_key_xml", false);
                }
            }
        });
        select_sub_pdf_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_pdf_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pdf_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pdf_key_xml", false);
                }
            }
        });
        select_sub_csv_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_csv_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_csv_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_csv_key_xml", false);
                }
            }
        });
        select_sub_txt_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_sub_txt_cb.isChecked()) {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_txt_key_xml", true);
                } else {
                    PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_txt_key_xml", false);
                }
            }
        });


        // Start handler. It checks permission, then the usage gate, then the selection, and
        // returns early at the first check that fails.
        start_inflator_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without storage permission it explains why and offers to request it with code
                // 11, then returns so nothing is copied. The user must press start again after
                // granting.
                if (!IfTest.Store_checkPermission(DocumentSetting.this)) {
                    new AlertDialog.Builder(DocumentSetting.this)
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //button事件
                                    ActivityCompat.requestPermissions(DocumentSetting.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();
                    return;
                }
                // Permission is known to be held here, so the app folders are created and the
                // inflator path prepared before any file is written.
                if (IfTest.Store_checkPermission(DocumentSetting.this)) {
                    Utils.creatAppFiles(DocumentSetting.this);
                    Utils.getPathInflator();
                }


                // Usage gate. Level 1 uses a threshold of 15 and level 2 uses 3. Level 0, or any
                // other level (which leaves the threshold at 0), never blocks. With level 2 and a
                // stored count of 3 under key0023, ava_flag becomes true. With a count of 2 it
                // stays false.
                int user_Integer = 0;
                boolean ava_flag = true;
                if (Utils.get_ava_level(DocumentSetting.this) != 0) {
                    // 1 和 2
                    if (Utils.get_ava_level(DocumentSetting.this) == 1) {
                        user_Integer = 15;
                    } else if (Utils.get_ava_level(DocumentSetting.this) == 2) {
                        user_Integer = 3;
                    }
                    if (user_Integer != 0 && (int) PrefXML.getPref(DocumentSetting.this, "isGooglePoint", "key0023", 0) >= user_Integer) {
                        ava_flag = true;
                    } else {
                        ava_flag = false;
                    }
                } else {
                    //level 0 不判断
                    ava_flag = false;
                }

                // The gate only blocks when the ad level is also nonzero. With ad level 0 a user
                // past the threshold still goes on to copy.
                int ad_num = Utils.get_ad_level(DocumentSetting.this);


                if (ava_flag && ad_num != 0) {
                    // Blocked path. The user can open Payfor, go back, or use the neutral button
                    // to load ShowAdRequestPage. Each choice ends here without copying.
                    new AlertDialog.Builder(DocumentSetting.this)
                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //button事件
                                    Intent intent = new Intent(DocumentSetting.this, Payfor.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ShowAdRequestPage.load(DocumentSetting.this);

                                }
                            })
                            .show();
                    return;
                }


                // Reads the selections from PrefXML rather than from the checkboxes. The listeners
                // keep the two in step.
                boolean sub_doc_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_doc_key_xml", false);
                boolean sub_docx_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_docx_key_xml", false);
                boolean sub_xls_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xls_key_xml", false);
                boolean sub_xlsx_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_xlsx_key_xml", false);
                boolean sub_ppt_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_ppt_key_xml", false);
                boolean sub_pptx_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pptx_key_xml", false);
                boolean sub_pdf_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_pdf_key_xml", false);
                boolean sub_csv_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_csv_key_xml", false);
                boolean sub_txt_key = (Boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_txt_key_xml", false);

                sub_key = sub_doc_key || sub_docx_key || sub_xls_key || sub_xlsx_key || sub_ppt_key || sub_pptx_key || sub_pdf_key
                        || sub_csv_key || sub_txt_key;

                // Spinner setup. Back may cancel it but a touch outside may not. Cancelling only
                // hides it, and the copy thread does not check for that.
                if (sub_key) {
                    pd = new ProgressDialog(DocumentSetting.this);
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setTitle(getString(R.string.refreshDialogTitle));
                    pd.setMessage(getString(R.string.refresh2DialogDisc));
                    pd.setIcon(R.mipmap.ic_launcher);
                    pd.setIndeterminate(false);
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    // The copies run off the UI thread because one tap may copy many files.
                    Thread cThread = new Thread() {

                        public void run() {

                            // For each selected type it first saves that type's count box, then
                            // reads the stored count back, so the number used is the one currently
                            // typed. It then copies the bundled "<type>.<type>" asset from the
                            // documents asset folder that many times.
                            if (sub_doc_key) {
                                setEditText_doc();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_doc_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "doc", selectnum, Const.documentAssetsHolderName + File.separator + "doc.doc", Const.documentPath);
                            }
                            if (sub_docx_key) {
                                setEditText_docx();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_docx_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "docx", selectnum, Const.documentAssetsHolderName + File.separator + "docx.docx", Const.documentPath);
                            }
                            if (sub_xls_key) {
                                setEditText_xls();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_xls_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "xls", selectnum, Const.documentAssetsHolderName + File.separator + "xls.xls", Const.documentPath);
                            }
                            if (sub_xlsx_key) {
                                setEditText_xlsx();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_xlsx_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "xlsx", selectnum, Const.documentAssetsHolderName + File.separator + "xlsx.xlsx", Const.documentPath);
                            }
                            if (sub_ppt_key) {
                                setEditText_ppt();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_ppt_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "ppt", selectnum, Const.documentAssetsHolderName + File.separator + "ppt.ppt", Const.documentPath);
                            }
                            if (sub_pptx_key) {
                                setEditText_pptx();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_pptx_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "pptx", selectnum, Const.documentAssetsHolderName + File.separator + "pptx.pptx", Const.documentPath);
                            }
                            if (sub_pdf_key) {
                                setEditText_pdf();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_pdf_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "pdf", selectnum, Const.documentAssetsHolderName + File.separator + "pdf.pdf", Const.documentPath);
                            }
                            if (sub_csv_key) {
                                setEditText_csv();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_csv_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "csv", selectnum, Const.documentAssetsHolderName + File.separator + "csv.csv", Const.documentPath);
                            }
                            if (sub_txt_key) {
                                setEditText_txt();
                                int selectnum = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_txt_numkey_xml", 1);
                                copyMutilFassetsToSd(getApplicationContext(), "txt", selectnum, Const.documentAssetsHolderName + File.separator + "txt.txt", Const.documentPath);
                            }
                            // Sent after all selected types are done, whether or not every copy
                            // succeeded. Only what == 1 is acted on, and obj is not read.
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = "AA";
                            showhandler.sendMessage(msg);

                        }
                    };
                    cThread.start();
                } else {
                    // Nothing selected: a toast asks the user to choose, and no dialog or thread
                    // is started.
                    Toast.makeText(DocumentSetting.this, R.string.toast_check, Toast.LENGTH_LONG).show();
                }


            }
        });

        mExpressContainer = findViewById(R.id.express_container);

        // Starts the bottom ad in mExpressContainer. onDestroy stops it again.
        mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(this, mExpressContainer, 30);
        mShowFeedSelfOneAdBottom.start();

    }


    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        // Refreshes the warning banner each time the screen returns, for example after the user
        // grants storage in system settings.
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
        // The length checks guard the [0] lookups below when the request was interrupted and
        // returned empty arrays.
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            Logger.i(TAG, "-----存储-----");
            if (permissions[0].equals(permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG, "-----STORAGE 同意-----");
                //创建app的文件夹
                Utils.creatAppFiles(this.getBaseContext());
                Utils.getPathInflator();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                //已经禁止提示了
                Logger.i(TAG, "-----STORAGE-不再弹出----");
                permissionUtil.GoToSetting(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if (IfTest.Store_checkPermission(this)) {
                Logger.i(TAG, "-----STORAGE 同意---onActivityResult--");
                //创建app的文件夹
                Utils.creatAppFiles(this.getBaseContext());
                Utils.getPathInflator();
            }
        }
    }

    /**
     * 文件生成完成后提示并关闭进度框
     */
    private class FHandler extends Handler {
        /**
         * Holds the activity weakly. handleMessage uses the outer DocumentSetting directly.
         */
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                Toast.makeText(DocumentSetting.this, getString(R.string.toast_inflatorbigfile_create_successfully), Toast.LENGTH_LONG).show();
                //增加一次使用次数
                ToolsServer.addUseCount(DocumentSetting.this, "key0023");
                if (pd != null) {
                    pd.dismiss();
                }

            }
        }
    }

    /**
     * Copies the asset fileName mult times. Each output name is newPath followed directly by the
     * index, an underscore, a yyyy-MM-dd_HH-mm-ss-SSS timestamp, a dot and otype. newPath
     * therefore needs a trailing separator to place files inside a folder. The millisecond
     * timestamp and the index keep names distinct within a run.
     */
    public boolean copyMutilFassetsToSd(Context context, String otype, int mult, String fileName, String newPath) {
        boolean weatherCoped = false;
        int byteread = 0;
        // The folder handed to the media scanner is always Const.documentPath, whatever newPath
        // is.
        String[] path = {Const.documentPath};
        // Each iteration reopens the asset and writes one whole copy. An IOException skips only
        // that copy, and the loop goes on to the next index.
        for (int i = 0; i < mult; i++) {
            try {
                InputStream is = context.getAssets().open(fileName);
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault()).format(new Date());
                FileOutputStream fos = new FileOutputStream(newPath + i + "_" + formattedDate + "." + otype);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1, and writes only byteread bytes
                // so the final partial chunk is not padded.
                while ((byteread = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteread);
                }
                fos.flush();
                fos.close();
                is.close();
                //即时更新文件夹内容
                MediaScannerConnection.scanFile(context, path, null, null);
                weatherCoped = true;//文件存在且复制成功
            } catch (IOException e) {
                weatherCoped = false;//文件存不在或复制失败
                e.printStackTrace();
            }

        }
        // Reflects only the last iteration. If mult is 0 or negative the loop never runs and it
        // returns false.
        return weatherCoped;
    }

    //assets文件下的文件复制到sdcard中
    public boolean copyFassetsToSd(Context context, String fileName, String newPath) {
        boolean weatherCoped = false;
        int byteread = 0;
        try {
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteread);
            }
            fos.flush();
            fos.close();
            is.close();
            weatherCoped = true;//文件存在且复制成功
        } catch (IOException e) {
            weatherCoped = false;//文件存不在或复制失败
            e.printStackTrace();
        }
        return weatherCoped;
    }
}
