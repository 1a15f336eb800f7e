/*
 * Activity screen that fills storage with a zero-filled file of a size the user enters, shows free
 * and used space as a pie chart and text, and lists the generated files for deletion. onCreate
 * wires the views and a main-looper handler. onResume, that handler, deletion and both permission
 * callbacks all end in refresh, which rebuilds the storage info and the file list. createBigFile
 * checks storage permission, then the trial count, then the input and free space, before writing
 * on a background thread that reports back to the handler with message 1 or 2. Listing and
 * deletion go through SAF document URIs when a tree grant is held, otherwise through plain File
 * paths.
 */
package cn.quaretec.mobilesignal.other.inflatorbigfiles;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.list.ItemBean;
import cn.quaretec.mobilesignal.list.MyAdapter;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.PhpConst;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 大文件生成：按输入的大小在 Download/mySignalTest/other/bigfile 生成文件（先检查剩余空间），列出并删除已生成的文件
 */
public class Inflatorbigfile extends AppCompatActivity {
    private static final String TAG = "Inflatorbigfile";
    /**
     * Request code shared by the ACTION_OPEN_DOCUMENT_TREE start in the prompt link and the check
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;

    private EditText et_filesize;
    private RadioGroup rg_fileunit;
    private TextView freesize_tv;
    private TextView tv_store_permission_prompt_dong;
    private PieChart chart;
    private ListView mlistview;
    private MyAdapter adapter;
    /**
     * Backing list shared with the adapter; refresh clears and refills it in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private final List<ItemBean> dataList = new ArrayList<>();
    /**
     * Created anew for each generation run and dismissed by showhandler when the writer thread
     * reports; null until the first run.
     */
    private ProgressDialog pd;
    /**
     * Bound to the main looper so the writer thread's result can update the dialog, toasts and
     * list on the UI thread.
     */
    private Handler showhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inflatorbigfile);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        et_filesize = findViewById(R.id.et_filesize);
        rg_fileunit = findViewById(R.id.rg_fileunit);
        freesize_tv = findViewById(R.id.freesize_tv);
        chart = findViewById(R.id.pie_chart_inflatorbigfile);
        // Percent values pair with the PercentFormatter set in setStoreInfo, so slices show shares
        // of the total rather than byte counts.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setDrawHoleEnabled(false);

        mlistview = findViewById(R.id.inflator_lv);
        // When dataList is empty, the noListData_datalist view is shown in place of the list.
        mlistview.setEmptyView(findViewById(R.id.noListData_datalist));
        adapter = new MyAdapter(dataList, this);
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position indexes dataList directly, which matches the rows because the
                // adapter is built on that same list.
                final ItemBean bean = dataList.get(position);
                new AlertDialog.Builder(Inflatorbigfile.this)
                        .setTitle(bean.getMsg())
                        .setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the first entry of the item array acts; any other choice
                                // just closes the dialog.
                                if (which == 0) {//删除
                                    confirmDelete(bean);
                                }
                            }
                        }).show();
            }
        });

        //Android 11及以上，删除文件需 mySignalTest 目录的 SAF 授权
        tv_store_permission_prompt_dong = findViewById(R.id.tv_store_permission_prompt_dong);
        // The link text must occur inside the prompt string, because its index bounds both the
        // color span and the clickable span; if it were absent, start would be -1 and the span
        // range invalid.
        String prompt = getString(R.string.network_storelist_cannot_del_prompt_tv);
        String link = getString(R.string.text_link_key11);
        int start = prompt.indexOf(link);
        SpannableString sp = new SpannableString(prompt);
        sp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Persistable and prefix grants are requested so the tree permission can be kept
                // across restarts and cover documents below the chosen folder; onActivityResult
                // then takes the persistable part.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                // The picker opens at the location given by Const.uri_holder_SAF_documents.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(Const.uri_holder_SAF_documents));
                startActivityForResult(intent, REQUEST_CODE_FOR_DIR);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The clickable span sets its own text color on top of the default link styling.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_store_permission_prompt_dong.setText(sp);

        showhandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Guards against pd not having been created yet.
                if (pd != null) {
                    pd.dismiss();
                }
                // Message 1 means the writer finished. Only then is the use counter raised, under
                // the same key createBigFile reads as its trial count, and the folder rescanned so
                // the media index picks up the new file.
                if (msg.what == 1) {
                    ToolsServer.addUseCount(Inflatorbigfile.this, PhpConst.key_test_inflatorbigfile_view_xml);
                    Toast.makeText(Inflatorbigfile.this, getString(R.string.toast_inflatorbigfile_create_successfully), Toast.LENGTH_LONG).show();
                    MediaScannerConnection.scanFile(Inflatorbigfile.this, new String[]{Const.otherPath_inflator_bigfile}, null, null);
                } else {
                    Toast.makeText(Inflatorbigfile.this, getString(R.string.str_inflatorbigfile_create_failed), Toast.LENGTH_LONG).show();
                }
                // Runs in both cases so free space and the list reflect the outcome.
                refresh();
            }
        };

        LinearLayout create_bigfile_ll = findViewById(R.id.create_bigfile_ll);
        create_bigfile_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createBigFile();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up permission or SAF grants changed in system settings
        // while the screen was in the background.
        refresh();
    }

    private boolean isSAF() {
        // Short-circuits on older releases, so Utils.isGrantSAF is only consulted on Android 11
        // (API 30) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Utils.isGrantSAF(this, Const.uri_holder_SAF_tree_check);
    }

    //刷新存储信息、授权提示和文件列表
    private void refresh() {
        // The SAF prompt appears only on Android 11 or later when storage permission is granted
        // but no tree grant is held; without storage permission it stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isSAF() && IfTest.Store_checkPermission(this)) {
            tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
        } else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }
        setStoreInfo();
        // The list is cleared even without storage permission, which leaves the empty view
        // showing.
        dataList.clear();
        if (IfTest.Store_checkPermission(this)) {
            Utils.creatAppFiles(this);
            if (isSAF()) {
                getDataListSAF();
            } else {
                getDataList();
            }
            // Sorting uses ItemBean's natural ordering, so both listing paths end up ordered the
            // same way.
            Collections.sort(dataList);
        }
        adapter.notifyDataSetChanged();
    }

    //存储空间饼图和文字
    private void setStoreInfo() {
        // Totals come from the external storage root, while createBigFile queries the bigfile
        // folder itself.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = statFs.getTotalBytes();
        long free = statFs.getAvailableBytes();
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(free, getString(R.string.str_inflatorbigfile_free_store)));
        // Used space is derived as total minus available: for example, 100000 and 1000 blocks of
        // 4096 bytes give 409,600,000 total, 4,096,000 free and 405,504,000 used.
        entries.add(new PieEntry(total - free, getString(R.string.str_inflatorbigfile_used_store)));
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors follow entry order: the first is for free space and the second for used space.
        colors.add(Color.parseColor("#2dcc70"));
        colors.add(Color.parseColor("#f1c40f"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        chart.invalidate();
        freesize_tv.setText(getString(R.string.str_inflatorbigfile_free_store_sub) + Utils.FormetFileSize(free)
                + " | " + getString(R.string.str_inflatorbigfile_used_store_sub) + Utils.FormetFileSize(total - free)
                + " | " + getString(R.string.str_inflatorbigfile_total_store_sub) + Utils.FormetFileSize(total));
    }

    private void getDataList() {
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty.
        File[] files = new File(Const.otherPath_inflator_bigfile).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // The full path is stored so deletion can rebuild the File from it.
            dataList.add(new ItemBean(f.getName(), f.getPath(), Utils.FormetFileSize(f.length()), f.lastModified(), false, false));
        }
    }

    private void getDataListSAF() {
        Uri treeUri = Uri.parse(Const.uri_holder_SAF_tree_list_uri);
        // The column order is fixed here because the loop reads by index: 0 is the document ID, 1
        // the display name, 2 the size and 3 the last-modified time.
        String[] projection = new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_SIZE,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED};
        // Queries the children of the bigfile folder through a fixed children URI; a null cursor
        // leaves the list empty.
        Cursor cursor = getContentResolver().query(Uri.parse(Const.uri_bigfile_children), projection, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Each child's document URI is built under the granted tree so
                // DocumentsContract.deleteDocument can later act on it with that grant.
                Uri uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0));
                dataList.add(new ItemBean(cursor.getString(1), uri.toString(), Utils.FormetFileSize(cursor.getLong(2)), cursor.getLong(3), false, false));
            }
        } finally {
            // Closed in finally so a failing read still releases the cursor.
            cursor.close();
        }
    }

    private void confirmDelete(final ItemBean bean) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title_confirm_del_str))
                .setMessage(getString(R.string.dialog_inflator_del_confirm))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (bean.getPath().startsWith("content://")) {
                            try {
                                DocumentsContract.deleteDocument(getContentResolver(), Uri.parse(bean.getPath()));
                            } catch (FileNotFoundException e) {
                                // A FileNotFoundException only shows the SAF failure toast; the
                                // flow then continues to the rescan and refresh below.
                                Toast.makeText(Inflatorbigfile.this, getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            new File(bean.getPath()).delete();
                        }
                        // Rescans the folder so the media index drops the removed file.
                        MediaScannerConnection.scanFile(Inflatorbigfile.this, new String[]{Const.otherPath_inflator_bigfile}, null, null);
                        Toast.makeText(Inflatorbigfile.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                        refresh();
                    }
                })
                .setNegativeButton(getString(R.string.list_operater_back_str), null)
                .show();
    }

    private void createBigFile() {
        // Without storage permission nothing else runs. The dialog asks only for
        // WRITE_EXTERNAL_STORAGE, and the answer arrives in onRequestPermissionsResult under code
        // 11.
        if (!IfTest.Store_checkPermission(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                    .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(Inflatorbigfile.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), null)
                    .show();
            return;
        }
        Utils.creatAppFiles(this);

        // 试用次数用完时为 true
        boolean useUp = false;
        // Only trial levels 1 and 2 have a limit; any other level leaves useUp false. Because the
        // comparison is >=, a count equal to the limit already blocks. The count is the one
        // showhandler raises after each successful run.
        int level = Utils.get_ava_level(this);
        int count = (int) PrefXML.getPref(this, "isGooglePoint", PhpConst.key_test_inflatorbigfile_view_xml, 0);
        if (level == 1) {
            useUp = count >= PhpConst.inflatorbigfile_view_limit_test_inflatorbigfile_1;
        } else if (level == 2) {
            useUp = count >= PhpConst.inflatorbigfile_view_limit_test_inflatorbigfile_2;
        }
        // Blocking also needs a non-zero ad level; with ad level 0 the run continues whatever the
        // count is.
        if (useUp && Utils.get_ad_level(this) != 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                    .setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Inflatorbigfile.this, Payfor.class));
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), null)
                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The neutral button leads to the ad request page rather than to
                            // payment.
                            ShowAdRequestPage.load(Inflatorbigfile.this);
                        }
                    })
                    .show();
            return;
        }

        String sizeStr = et_filesize.getText().toString().trim();
        long num;
        try {
            // Empty input becomes 0 and hits the empty-size toast below. Text that Long.parseLong
            // rejects, whether too long or not a number, becomes Long.MAX_VALUE and is then
            // refused by the space check.
            num = sizeStr.equals("") ? 0 : Long.parseLong(sizeStr);
        } catch (NumberFormatException e) {
            num = Long.MAX_VALUE; //超出 long 的大小，剩余空间一定不够
        }
        // Zero and negative values such as -3 stop here.
        if (num <= 0) {
            Toast.makeText(this, getString(R.string.str_inflatorbigfile_size_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        String unit;
        long unitSize;
        // Any checked id other than KB or GB, including -1 when none is checked, falls back to MB.
        int checkedId = rg_fileunit.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_unit_kb) {
            unit = "KB";
            unitSize = 1024;
        } else if (checkedId == R.id.rb_unit_gb) {
            unit = "GB";
            // 1024 * 1024 * 1024 is 1,073,741,824, which is still within int range, so the product
            // does not wrap before widening to long.
            unitSize = 1024 * 1024 * 1024;
        } else {
            unit = "MB";
            unitSize = 1024 * 1024;
        }
        //检查剩余空间（先按单位比较，免得 num * unitSize 溢出）
        long free = new StatFs(Const.otherPath_inflator_bigfile).getAvailableBytes();
        // Comparing num with free / unitSize first keeps the multiplication in range. With
        // 4,096,000 bytes free, 2 KB gives 2 <= 4000 and a size of 2048. By contrast, 5 MB gives 5
        // > 3 and 9000000000 GB gives a quotient of 0, so both become Long.MAX_VALUE and fail the
        // next check.
        long size = num <= free / unitSize ? num * unitSize : Long.MAX_VALUE;
        if (size > free) {
            Toast.makeText(this, getString(R.string.str_inflatorbigfile_no_space) + Utils.FormetFileSize(free), Toast.LENGTH_LONG).show();
            return;
        }

        // A fresh dialog for each run; it ignores back presses and outside touches, so showhandler
        // is what dismisses it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setTitle(getString(R.string.refreshDialogTitle));
        pd.setMessage(getString(R.string.refresh2DialogDisc));
        pd.setIcon(R.mipmap.ic_launcher);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The name is the entered number and unit, then a millisecond timestamp, for example 2KB_
        // followed by the time, so repeated runs with the same size get distinct files.
        final File file = new File(Const.otherPath_inflator_bigfile + num + unit + "_"
                + Utils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss-SSS") + ".dat");
        // Copied into a final local so the anonymous Thread can use it.
        final long fileSize = size;
        new Thread() {
            @Override
            public void run() {
                //写入 0 填满指定大小
                boolean ok = true;
                // One 1 MiB zero buffer is reused and each pass writes at most that much. So 2048
                // bytes take a single write of 2048, and 3 MiB plus 10 bytes take three full
                // writes and one of 10.
                byte[] buffer = new byte[1024 * 1024];
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    long left = fileSize;
                    while (left > 0) {
                        // The cast cannot truncate because the minimum is at most buffer.length.
                        int n = (int) Math.min(buffer.length, left);
                        fos.write(buffer, 0, n);
                        left -= n;
                    }
                    fos.flush();
                } catch (IOException e) {
                    Logger.i(TAG, "createBigFile: " + e.getMessage());
                    // A failed write removes the partial file so the list does not show a short
                    // file.
                    file.delete();
                    ok = false;
                }
                // 1 signals success and 2 failure; showhandler runs on the main looper, so all UI
                // work happens there.
                showhandler.sendEmptyMessage(ok ? 1 : 2);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOR_DIR && resultCode == Activity.RESULT_OK && data != null) {
            // Only the read and write bits returned with the result are persisted, since
            // takePersistableUriPermission accepts just those.
            int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
        }
        // Refresh runs for every result, including a cancelled picker, so the prompt's visibility
        // is re-evaluated.
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 11 is the code used by the request in createBigFile.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.creatAppFiles(getBaseContext());
                refresh();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionUtil.GoToSetting(this);
            }
        }
    }
}
