/*
 * Lists the files in one document folder, lets the user pick several and delete them, and prompts
 * for storage permission and for access to a fixed document tree. Each onResume outside edit mode
 * clears dataList and starts one of two AsyncTasks. refreshListTask reads the folder with
 * File.listFiles; refreshListTask_SAF queries the tree's children through the ContentResolver, and
 * it is chosen on Android 11 and later when that tree is granted. Both tasks then attach the
 * adapter and the row listeners. A long press, or the setting text, turns on edit mode (the static
 * isShow), which shows check boxes and an operation bar. Deletes run on worker threads and report
 * back to FHandler with message 2 or 3, which closes the shared static ProgressDialog, updates the
 * list and asks the media scanner to rescan the folder.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.list.ItemBean;
import cn.quaretec.mobilesignal.list.MyAdapter;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the adapter's per-row check control, so onShowItemClick is how
 * ticks made on a row reach selectList.
 */
public class DocumentList extends AppCompatActivity implements
        MyAdapter.OnShowItemClickListener {
    private ListView mlistview;
    /**
     * Rows shown by the adapter, which is built on this same list object. onResume clears it and a
     * refresh task refills it, so its indexes match ListView positions.
     */
    private List<ItemBean> dataList;
    /**
     * Items the user has checked in edit mode. It is filled by onShowItemClick and by check-all,
     * emptied whenever edit mode ends, and removed from dataList when message 3 arrives.
     */
    private List<ItemBean> selectList;
    private ImageView back_iv;
    private MyAdapter adapter;
    /**
     * True while edit mode is on. Because it is static, its value outlives this instance;
     * onDestroy, onBackPressed, the back button and onResume set it back to false when they leave
     * edit mode.
     */
    private static boolean isShow = false;
    /**
     * A single progress dialog shared by the refresh and delete work. Each new operation replaces
     * the reference, and onPostExecute or FHandler dismisses whichever dialog it holds at that
     * moment.
     */
    private static ProgressDialog pd;
    private File documentDir;
    /**
     * names, paths and sizes are scratch arrays that both loaders rebuild for each load; the rows
     * themselves end up in dataList.
     */
    private String[] names;
    private String[] paths;
    private String[] sizes;
    /**
     * The operation bar inflated by showOpervate and the container it is added to; dismissOperate
     * removes the bar only once it exists.
     */
    private LinearLayout opreateView;
    private LinearLayout rootView;
    /**
     * Created in onCreate on the main thread, so messages sent from the delete threads are handled
     * on the UI thread.
     */
    private Handler showhandler;

    private static final String TAG = "DocumentList";

    /**
     * Taken from Const.documentPath; documentDir wraps it so that getDataListNew can list it.
     */
    private String dBPath;

    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;

    //存储权限
    private LinearLayout ll_dong_permission_store_warn;
    private TextView tv_store_permission_prompt_dong;
    /**
     * The ListView shows this view whenever it has no adapter or the adapter is empty, which
     * covers the time before a load finishes and the case of no permission.
     */
    private TextView emptyView;
    /**
     * Request code for the folder picker; onActivityResult matches it before taking a persistable
     * grant on the returned tree.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentlist);

        ll_dong_permission_store_warn = findViewById(R.id.ll_dong_permission_store_warn);
        // The storage warning bar is visible only while IfTest.Store_checkPermission returns
        // false.
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        //link string
        String temp_network_select_warn = getResources().getString(R.string.
                warn_permission_store_request_str);
        String str_link_ngps_ap_key = getResources().getString(R.string.text_link_key15);
        // The link key must occur inside the warning text: if it is missing, indexOf returns -1
        // and the setSpan calls below are given a negative start, which SpannableString rejects
        // with an exception.
        int start_ = temp_network_select_warn.indexOf(str_link_ngps_ap_key);

        SpannableString spannableString = new SpannableString(temp_network_select_warn);
        //设置前景色
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(
                        ResourcesCompat.getColor(getResources(),
                                R.color.privacy_colorBlue, null));
        // Colours the characters from start_ up to start_ plus the key's length. For example, with
        // the key at index 10 and four characters long, indexes 10 to 13 are coloured.
        spannableString.setSpan(foregroundColorSpan, start_, (start_ + str_link_ngps_ap_key.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan;
        //设置可点击文本
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Request code 11 is the value onRequestPermissionsResult checks before acting on
                // the answer.
                ActivityCompat.requestPermissions(DocumentList.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after the default link styling, so the underline stays and only the colour
                // is replaced.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };
        TextView warn_permission_store_tv = findViewById(R.id.warn_permission_store_tv);
        spannableString.setSpan(clickableSpan, start_, (start_ + str_link_ngps_ap_key.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());//设置响应点击事件，否则点击无效
        warn_permission_store_tv.setText(spannableString);

        // Closes the screen without going through onBackPressed, so edit mode is not reset here;
        // onDestroy resets it.
        back_iv = (ImageView) findViewById(R.id.back_iv);

        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        TextView inflatorsetting = (TextView) findViewById(R.id.inflator_setting_tv);

        mlistview = (ListView) findViewById(R.id.inflator_lv);

        emptyView = findViewById(R.id.noListData_datalist);
        // An empty list, or no adapter at all, shows emptyView instead of rows.
        mlistview.setEmptyView(emptyView);

        dataList = new ArrayList<ItemBean>();
        selectList = new ArrayList<ItemBean>();
        // The handler keeps a weak reference to the activity, but its cases reach the outer fields
        // directly, so it must be used only while this activity is alive.
        showhandler = new FHandler(this);

        dBPath = Const.documentPath;
        documentDir = new File(dBPath);

        // The adapter is created here but attached to the ListView only when a refresh task
        // finishes.
        adapter = new MyAdapter(dataList, this);

        // A second way into edit mode, taking the same steps as a long press on a row; it does
        // nothing when edit mode is already on.
        inflatorsetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isShow = true;
                    // 遍历集合，让ItemBean对象中的isShow都等于true
                    for (ItemBean itemBean : dataList) {
                        itemBean.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    showOpervate();
                    // Long press is turned off so that a second long press cannot start edit mode
                    // again or add another operation bar.
                    mlistview.setLongClickable(false);
                }
            }
        });

        tv_store_permission_prompt_dong = findViewById(R.id.tv_store_permission_prompt_dong);
        // The folder access prompt is shown only on Android 11 or later, with storage permission
        // granted and the fixed tree not yet granted. For example, API 30 with permission but no
        // tree grant shows it; API 29, a missing permission or an existing grant hides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                if (IfTest.Store_checkPermission(this)) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                } else {//如果权限有问题
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            } else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        } else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }

        //link string
        String network_storelist_saf_prompt_tv_str = getResources()
                .getString(R.string.network_storelist_saf_prompt_tv);
        String str_link_ngps_ap_key_ = getResources().getString(R.string.text_link_key10);
        // Same span pattern as the storage warning: the key must occur in the text, or the
        // negative start breaks setSpan.
        int start_1 = network_storelist_saf_prompt_tv_str.indexOf(str_link_ngps_ap_key_);

        SpannableString spannableString1 = new SpannableString(network_storelist_saf_prompt_tv_str);
        //设置前景色
        ForegroundColorSpan foregroundColorSpan1 =
                new ForegroundColorSpan(
                        ResourcesCompat.getColor(getResources(),
                                R.color.privacy_colorBlue, null));
        spannableString1.setSpan(foregroundColorSpan1, start_1, (start_1 + str_link_ngps_ap_key_.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan1;
        //设置可点击文本
        clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Used as EXTRA_INITIAL_URI so the system picker opens at this folder; that extra
                // is added only on API 26 and later.
                Uri initialUri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");

                Intent documentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Asks for read, write, persistable and prefix grants, so that the returned tree
                // and every document below it can be reached after a restart.
                documentIntent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    documentIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);

                // The chosen tree comes back in onActivityResult under REQUEST_CODE_FOR_DIR.
                startActivityForResult(documentIntent, REQUEST_CODE_FOR_DIR);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
            }
        };
        spannableString1.setSpan(clickableSpan1, start_1, (start_1 + str_link_ngps_ap_key_.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_store_permission_prompt_dong.setText(spannableString1);//设置包含点击事件的Spanned

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Runs the same Utils setup calls as a granted answer in onRequestPermissionsResult, but
        // only if storage permission is held by now.
        if (requestCode == 1) {
            if (IfTest.Store_checkPermission(this)) {
                Logger.i(TAG, "-----STORAGE 同意---onActivityResult--");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
            }
        }

        // Needs RESULT_OK and a non-null Intent; a cancelled picker leaves the grant and the
        // prompt as they were.
        if (resultData != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_DIR) {

            Logger.i(TAG, "执行了");
            ContentResolver resolver = getContentResolver();

            Uri path = resultData.getData();

            // Only the read and write bits of the returned flags are passed on, so the grant is
            // kept for whichever of the two the picker actually gave.
            resolver.
                    takePersistableUriPermission(path, resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)); // * to persist access after reboot

            Logger.i(TAG, "执行了uri---" + path);

            // Checks the fixed tree URI again, so the prompt disappears only if that exact tree is
            // now granted; the list itself is reloaded by the onResume that follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                } else {//如果权限给了
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            } else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onDestroy() {
        if (isShow) {
            selectList.clear();
            // 遍历集合，让ItemBean对象中的isShow和isChecked都等于false
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        //存储权限
        if (!IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                if (IfTest.Store_checkPermission(this)) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                } else {//如果权限有问题
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            } else {//如果权限给了
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        } else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }

        // In edit mode the rows stay as they are and only the checks and the operation bar are
        // cleared; no reload happens on this resume.
        if (isShow) {//如果是编辑模式
            selectList.clear();
            // 遍历集合，让ItemBean对象中的isShow和isChecked都等于false
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        } else {//日常
            // The adapter is detached before dataList is cleared, so the ListView shows emptyView
            // instead of stale rows while the task runs.
            mlistview.setAdapter(null);
            dataList.clear();
            //判断权限
            if (IfTest.Store_checkPermission(this)) {
                // The loader is chosen by the same test the delete button uses: document URIs on
                // API 30 and later with the tree granted, plain file paths otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                        new refreshListTask().execute("");
                    } else {//如果有uri
                        new refreshListTask_SAF().execute("");
                    }
                } else {
                    new refreshListTask().execute("");
                }
            }
        }
        super.onResume();
    }

    /**
     * Loads rows through the granted document tree. getDataListNewSAF fills dataList as it runs,
     * and the empty list returned by doInBackground is passed to onPostExecute, which does not
     * read it.
     */
    public class refreshListTask_SAF extends
            AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before loading. The dialog can be closed with back but not by
            // touching outside it.
            pd = new ProgressDialog(DocumentList.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
            pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
            pd.setIcon(R.mipmap.ic_launcher);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            //获取所有文件信息
            getDataListNewSAF();
            return list;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            // 更新数据
            super.onPostExecute(list);
            // Attaches the filled adapter. The long-press and click listeners below are set again
            // on each refresh, replacing the ones set before.
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(DocumentList.this);
            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    // Returns false when already in edit mode; otherwise it turns on edit mode and
                    // returns true, which consumes the press.
                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        // 遍历集合，让ItemBean对象中的isShow都等于true
                        for (ItemBean itemBean : dataList) {
                            itemBean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();

                        showOpervate();
                        mlistview.setLongClickable(false);
                        return true;
                    }
                }
            });

            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击监听
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // In edit mode a tap flips the row's checked flag and redraws the list.
                    if (isShow) {
                        ItemBean itemBean = dataList.get(position);
                        if (itemBean.isChecked()) {
                            itemBean.setChecked(false);
                        } else {
                            itemBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // In this mode getPath holds a document URI built in getDataListNewSAF. If
                        // the display name cannot be found, the tap does nothing.
                        final Uri uri1 = Uri.parse(dataList.get(position).getPath());
                        String fileName = Utils.getFileNameFromUri(getApplicationContext(), uri1);
                        if (fileName == null) {
                            return;
                        }
                        Logger.i(TAG, "file--------file------gaga--file name=====" + fileName);
                        AlertDialog.Builder builder = new AlertDialog.Builder(DocumentList.this);
                        // Drops the last extension for the title: "log.txt" becomes "log", "a.b.c"
                        // becomes "a.b", and "README" stays as it is.
                        String title = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
                        builder.setTitle(title);
                        // Item 0 of the array starts deletion; any other choice only closes the
                        // dialog.
                        builder.setItems(getResources().getStringArray
                                        (R.array.ItemArrayInDataListInflatorBigFile),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            new AlertDialog.Builder(DocumentList.this)
                                                    .setTitle(getString(R.string.
                                                            dialog_title_confirm_del_str))
                                                    .setMessage(getString(R.string.
                                                            dialog_inflator_del_confirm))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.
                                                                            dialog_confirm_btn_ok),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface
                                                                                            dialog, int which) {
                                                                    pd = new ProgressDialog(DocumentList.this);
                                                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                    pd.setTitle(getString(R.string.
                                                                            inflatorRefreshDialogTitle));
                                                                    pd.setMessage(getString(R.string.
                                                                            inflatorRefreshDialogDisc));
                                                                    pd.setIcon(R.mipmap.ic_launcher);
                                                                    pd.setIndeterminate(false);
                                                                    pd.setCancelable(true);
                                                                    pd.setCanceledOnTouchOutside(false);
                                                                    pd.show();
                                                                    // The item object is captured before the thread
                                                                    // starts, so the later removal targets this item
                                                                    // even if positions shift.
                                                                    final ItemBean delItem = dataList.get(position);
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                Uri uri = Uri.parse(delItem.getPath());
                                                                                // On failure a toast is shown and the row and dialog
                                                                                // stay as they are; on success the row is removed on
                                                                                // the UI thread and message 2 follows.
                                                                                DocumentsContract.deleteDocument(getContentResolver(), uri);
                                                                                DocumentList.this.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // dataList backs the attached adapter, so it is
                                                                                        // changed only on the UI thread, together with
                                                                                        // notifyDataSetChanged.
                                                                                        dataList.remove(delItem);
                                                                                        adapter.notifyDataSetChanged();
                                                                                    }
                                                                                });
                                                                                // 更新UI
                                                                                Message msg = Message.obtain();
                                                                                // Message 2 marks a single delete: FHandler closes
                                                                                // the dialog, redraws, rescans the folder and shows
                                                                                // the success toast.
                                                                                msg.what = 2;
                                                                                msg.obj = "AA";
                                                                                showhandler.sendMessage(msg);
                                                                            } catch (FileNotFoundException e) {
                                                                                DocumentList.this.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    }.start();
                                                                }
                                                            })
                                                    .setNegativeButton(getString(R.string.
                                                            list_operater_back_str), new
                                                            DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface
                                                                                            dialog, int which) {
                                                                }
                                                            }).show();

                                        }
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                }
            });
            // Closes the spinner from onPreExecute, or whatever dialog pd refers to by now.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Queries one fixed subfolder's children under the granted tree. The projection has four
     * columns, so getString(0), getString(1), getLong(2) and getLong(3) read the id, name, size
     * and last-modified time.
     */
    private void getDataListNewSAF() {
        ContentResolver resolver = getContentResolver();
        // The tree's root document; building each child URI with it keeps every child URI under
        // the granted tree, so later deleteDocument calls are covered by the grant.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");
        Uri childrenUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fdocument/children");
        Logger.i(TAG, "childrenUri2---" + childrenUri);

        Cursor cursor = resolver.query(childrenUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_SIZE,
                        DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null);

        try {
            // A null or empty cursor returns before sorting and leaves dataList empty; the finally
            // block still runs.
            if (cursor == null) {
                Logger.i(TAG, "cursor == null");
                return;
            } else if (cursor.getCount() == 0) {
                Logger.i(TAG, "cursor.getCount == 0");
                return;
            } else {
                // The arrays are sized by the row count, and i advances once per row, so i never
                // passes the last index.
                names = new String[cursor.getCount()];
                paths = new String[cursor.getCount()];
                sizes = new String[cursor.getCount()];
                long lastDoc1[] = new long[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    Logger.i(TAG, "222=name==" + name);
                    // Same extension stripping as the dialog title: "scan.csv" is listed as
                    // "scan".
                    names[i] = name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf("."));
                    Logger.i(TAG, "333=name==" + names[i]);
                    Uri uri1 = DocumentsContract.buildDocumentUriUsingTree(uri,
                            cursor.getString(0));
                    paths[i] = uri1.toString();
                    Logger.i(TAG, "333=uri2==" + paths[i]);
                    lastDoc1[i] = cursor.getLong(3);
                    Logger.i(TAG, "333=last==" + lastDoc1[i]);

                    try {
                        // If the size cannot be read or formatted, the row shows "unknow" instead
                        // of failing the whole load.
                        long size = cursor.getLong(2);
                        sizes[i] = Utils.FormetFileSize(size);
                        Logger.i(TAG, "333=size==" + sizes[i]);
                    } catch (Exception e) {
                        sizes[i] = "unknow";
                    }

                    // The six-argument constructor also stores the last-modified time, which the
                    // File loader does not pass.
                    dataList.add(new ItemBean(names[i], paths[i], sizes[i], lastDoc1[i], false,
                            false));
                    ++i;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            Logger.i(TAG, "cursor.close()执行了");
        }

        Logger.i(TAG, "start");
        // Ordering comes from ItemBean's own compareTo, so the order of the rows is defined there.
        Collections.sort(dataList);//默认正序
        Logger.i(TAG, "end");
    }

    /**
     * Same flow as refreshListTask_SAF, except that rows hold plain file paths and single deletes
     * use File.delete.
     */
    public class refreshListTask extends
            AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(DocumentList.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
            pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
            pd.setIcon(R.mipmap.ic_launcher);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            //获取所有文件信息
            getDataListNew();
            return list;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            // 更新数据
            super.onPostExecute(list);
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(DocumentList.this);
            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        // 遍历集合，让ItemBean对象中的isShow都等于true
                        for (ItemBean itemBean : dataList) {
                            itemBean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();

                        showOpervate();
                        mlistview.setLongClickable(false);
                        return true;
                    }
                }
            });

            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击监听
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShow) {
                        ItemBean itemBean = dataList.get(position);
                        if (itemBean.isChecked()) {
                            itemBean.setChecked(false);
                        } else {
                            itemBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Here getPath is a file path, so the name comes straight from
                        // File.getName, with no lookup that can fail.
                        String end = new File(dataList.get(position).getPath()).getName();
                        AlertDialog.Builder builder = new AlertDialog.Builder(DocumentList.this);
                        String title = end.lastIndexOf(".") < 0 ? end : end.substring(0, end.lastIndexOf("."));

                        builder.setTitle(title);
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            new AlertDialog.Builder(DocumentList.this)
                                                    .setTitle(getString(R.string.
                                                            dialog_title_confirm_del_str))
                                                    .setMessage(getString(R.string.
                                                            dialog_inflator_del_confirm))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.
                                                                            dialog_confirm_btn_ok),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface
                                                                                            dialog, int which) {
                                                                    pd = new ProgressDialog(DocumentList.this);
                                                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                    pd.setTitle(getString(R.string.
                                                                            inflatorRefreshDialogTitle));
                                                                    pd.setMessage(getString(R.string.
                                                                            inflatorRefreshDialogDisc));
                                                                    pd.setIcon(R.mipmap.ic_launcher);
                                                                    pd.setIndeterminate(false);
                                                                    pd.setCancelable(true);
                                                                    pd.setCanceledOnTouchOutside(false);
                                                                    pd.show();
                                                                    final ItemBean delItem = dataList.get(position);
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The row is removed and message 2 is sent whatever
                                                                            // File.delete returns.
                                                                            File file = new File(delItem.getPath());
                                                                            file.delete();
                                                                            DocumentList.this.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    dataList.remove(delItem);
                                                                                    adapter.notifyDataSetChanged();
                                                                                }
                                                                            });
                                                                            // 更新UI
                                                                            Message msg = Message.obtain();
                                                                            msg.what = 2;
                                                                            msg.obj = "AA";
                                                                            showhandler.sendMessage(msg);
                                                                        }
                                                                    }.start();
                                                                }
                                                            })
                                                    .setNegativeButton(getString(R.string.
                                                            list_operater_back_str), new
                                                            DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface
                                                                                            dialog, int which) {
                                                                }
                                                            }).show();

                                        }
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                }
            });
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Reads documentDir, sorts it by modification time and adds rows newest first. If listFiles
     * returns null, as it does for a missing directory, the method returns and the list stays
     * empty.
     */
    private void getDataListNew() {
        final File[] files = documentDir.listFiles();
        if (files == null) {
            return;
        }
        names = new String[files.length];
        paths = new String[files.length];
        sizes = new String[files.length];
        //按修改时间排序
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Returns only the sign of the difference, not a cast of it, so gaps too large for
                // an int still compare correctly; for example, a difference of 5,000,000,000 ms
                // gives 1.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            @Override
            public boolean equals(Object obj) {
                return true;
            }

        });
        // Walks the sorted array backwards, so the newest file is added first: with times 100, 200
        // and 300, dataList gets them in the order 300, 200, 100.
        for (int i = files.length - 1; i > -1; i--) {
            names[i] = files[i].getName();
            paths[i] = files[i].getPath();
            // Size text comes from Utils.getAutoFileOrFilesSize on the path, and the five-argument
            // constructor leaves out the modification time.
            sizes[i] = Utils.getAutoFileOrFilesSize(files[i].getPath());
            dataList.add(new ItemBean(names[i], files[i].getPath(),
                    sizes[i], false, false));
        }
    }

    // 显示编辑菜单
    private void showOpervate() {
        // Inflates a new operation bar each time edit mode starts and adds it to
        // menu_select_list_ll, keeping its reference so that dismissOperate can remove it.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) findViewById(R.id.menu_select_list_ll);
        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        opreateView.setAnimation(animation);
        rootView.addView(opreateView);

        TextView backTv = opreateView.findViewById(R.id.operate_back);
        final TextView deleteTv = (TextView) opreateView.findViewById(R.id.operate_delete);
        TextView movetostoreTv = opreateView.findViewById(R.id.operate_movetostore);
        // The move button in the shared layout is hidden on this screen, leaving back, select and
        // delete.
        movetostoreTv.setVisibility(View.GONE);
        final TextView tvSelect = (TextView) opreateView.findViewById(R.id.operate_select);
        // The select button always starts as check-all, and its text is what the click handler
        // below tests.
        tvSelect.setText(getString(R.string.list_operate_checkall_Str));

        // 返回
        backTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same exit steps as onBackPressed: it clears the checks and the selection,
                // re-enables long press and removes the bar.
                if (isShow) {
                    selectList.clear();
                    // 遍历集合，让ItemBean对象中的isShow和isChecked都等于false
                    for (ItemBean itemBean : dataList) {
                        itemBean.setChecked(false);
                        itemBean.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    mlistview.setLongClickable(true);
                    dismissOperate();
                }
            }
        });
        // 全选和反选
        tvSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The button's current text is its state. On check-all, every unchecked item is
                // checked and added once, and the text becomes inverse; on inverse, every item is
                // unchecked, the selection is emptied, and the text goes back to check-all.
                if (getString(R.string.list_operate_checkall_Str).equals(tvSelect.getText().
                        toString())) {
                    for (ItemBean itemBean : dataList) {
                        if (!itemBean.isChecked()) {
                            itemBean.setChecked(true);
                            if (!selectList.contains(itemBean)) {
                                selectList.add(itemBean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_inverse_Str));
                } else if (getString(R.string.list_operate_inverse_Str).equals(tvSelect.getText().toString())) {
                    for (ItemBean itemBean : dataList) {
                        itemBean.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_checkall_Str));
                }
            }
        });
        // 删除
        deleteTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is deleted unless at least one item is selected; otherwise a toast asks
                // the user to pick one.
                if (selectList != null && selectList.size() > 0) {
                    new AlertDialog.Builder(DocumentList.this)
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pd = new ProgressDialog(DocumentList.this);
                                            pd.
                                                    setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                            pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                            pd.setIcon(R.mipmap.ic_launcher);
                                            pd.setIndeterminate(false);
                                            pd.setCancelable(true);
                                            pd.setCanceledOnTouchOutside(false);
                                            pd.show();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    //删除文件
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                                            && Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                                                        // Uses the same test as onResume's choice of loader,
                                                        // so on this branch the paths are document URIs, and
                                                        // on the other they are file paths.
                                                        for (int i = 0; i < selectList.size(); i++) {
                                                            try {
                                                                Uri uri = Uri.parse(selectList.get(i).getPath());
                                                                DocumentsContract.deleteDocument(getContentResolver(), uri);
                                                            } catch (FileNotFoundException e) {
                                                                DocumentList.this.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                        // 更新UI
                                                        Message msg = Message.obtain();
                                                        // Message 3 marks a batch delete: FHandler removes
                                                        // the selected rows, ends edit mode and reports
                                                        // success.
                                                        msg.what = 3;
                                                        msg.obj = "AA";
                                                        showhandler.sendMessage(msg);
                                                    } else {
                                                        // File path branch: each File.delete result is
                                                        // ignored and message 3 follows.
                                                        for (int i = 0; i < selectList.size(); i++) {
                                                            File file = new File(selectList.get(i).getPath());
                                                            file.delete();
                                                        }
                                                        // 更新UI
                                                        Message msg = Message.obtain();
                                                        msg.what = 3;
                                                        msg.obj = "AA";
                                                        showhandler.sendMessage(msg);
                                                    }
                                                }
                                            }.start();
                                        }
                                    }
                            )
                            .setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    Toast.makeText(DocumentList.this, getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // 隐藏编辑菜单
    private void dismissOperate() {
        // Skips the removal when showOpervate has never run; rootView is set in the same call that
        // creates the bar.
        if (opreateView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(animation);
            rootView.removeView(opreateView);
        }
    }

    // ListView的item按钮的点击事件
    @Override
    public void onShowItemClick(ItemBean itemBean) {
        // Keeps selectList in step with the row's checked flag; the contains tests stop an item
        // from being added twice or removed when absent.
        if (itemBean.isChecked() && !selectList.contains(itemBean)) {
            selectList.add(itemBean);
        } else if (!itemBean.isChecked() && selectList.contains(itemBean)) {
            selectList.remove(itemBean);
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen; a second press then
        // finishes.
        if (isShow) {
            selectList.clear();
            // 遍历集合，让ItemBean对象中的isShow和isChecked都等于false
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        } else {
            finish();
        }
    }

    /**
     * Applies delete results on the main thread. Case 2 follows a single delete whose row was
     * already removed, and case 3 follows a batch delete whose rows are removed here.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // pd is the dialog shown when the delete started, unless another operation has
                    // replaced it since.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                    //刷新media
                    String[] filePaths = new String[]{Const.documentPath};
                    // Asks the media scanner to rescan the document folder after the change.
                    MediaScannerConnection.scanFile(DocumentList.this, filePaths, null, null);
                    Toast.makeText(DocumentList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3: {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // Removes every selected row, using ItemBean's equals to match them, before
                    // the selection is cleared.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    // A batch delete always ends edit mode, unchecking the remaining rows and
                    // removing the operation bar.
                    if (isShow) {
                        // 遍历集合，让ItemBean对象中的isShow和isChecked都等于false
                        for (ItemBean itemBean : dataList) {
                            itemBean.setChecked(false);
                            itemBean.setShow(false);
                        }
                        isShow = false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }
                    //刷新media
                    String[] filePaths = new String[]{Const.documentPath};
                    MediaScannerConnection.scanFile(DocumentList.this, filePaths, null, null);
                    Toast.makeText(DocumentList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reacts only to request code 11 from the warning link, and only when the answer arrays
        // are not empty.
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            Logger.i(TAG, "-----存储-----");
            // When granted, it runs the same Utils setup as the request code 1 branch in
            // onActivityResult; the warning bar itself is updated on the next onResume.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG, "-----STORAGE 同意-----");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
            } else {
                //拒绝两次 提示去设置里面设置
                boolean firstshow_noShowflag = ActivityCompat.shouldShowRequestPermissionRationale
                        (this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!firstshow_noShowflag) {
                    Logger.i(TAG, "-----STORAGE-不再弹出----");
                    permissionUtil.GoToSetting(this);
                }
            }
        }
    }
}
