/*
 * Lists the saved QR-code images of one category, chosen by the launching intent, and lets the
 * user view, share and delete them one at a time or in a multi-select mode. onResume picks a
 * loader. On Android 11+ with the app's document tree granted, it reads the folder through the
 * Storage Access Framework; otherwise it lists the folder with java.io.File. Either loader runs
 * inside an AsyncTask and swaps its result into dataList on the main thread. Deletes run on plain
 * threads and report back to FHandler, which updates the list and rescans the folder.
 */
package cn.quaretec.mobilesignal.other.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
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
 * Registered with the adapter in onPostExecute as its show-item listener, so checkbox changes
 * reach onShowItemClick, which keeps selectList in step with each item's checked flag.
 */
public class ListQrcode extends AppCompatActivity implements MyAdapter.OnShowItemClickListener{
    /**
     * Created in onCreate on the main thread. Messages posted to it from the delete threads are
     * therefore handled on the main thread, where dataList and the adapter may be touched.
     */
    private Handler showhandler;
    private static final String TAG = "ListQrcode";
    /**
     * Selection-mode flag shared by all handlers. It is static, so it outlives one instance. The
     * back button, onBackPressed, onResume, onDestroy and FHandler case 3 each set it back to
     * false and restore long-clicks.
     */
    private static boolean isShow;
    /**
     * Backing list handed to the adapter. showLoaded refills it in place and FHandler shrinks it,
     * so the adapter always keeps the same list object.
     */
    private List<ItemBean> dataList;
    private ListView mlistview;
    private MyAdapter adapter;
    private TextView emptyView;
    /**
     * Static progress dialog shared by both refresh tasks and every delete flow. Each flow creates
     * a fresh one; onPostExecute and FHandler dismiss whichever is current.
     */
    private static ProgressDialog pd;
    /**
     * Parallel per-item arrays rewritten by whichever loader ran last; the list rows themselves
     * come from the ItemBean objects built alongside them.
     */
    private String[] names;
    private String[] paths;
    /**
     * One-element array holding the category folder path, passed to
     * MediaScannerConnection.scanFile after any delete so the media store sees the change.
     */
    private String[] paths_delete_broadcast;
    private String[] sizes;
    /**
     * Items checked in selection mode. It is filled by onShowItemClick and the select-all button,
     * and emptied when selection mode ends or after a batch delete.
     */
    private List<ItemBean> selectList;

    /**
     * Category index read from the intent extra type_qrcode; onCreate's switch has cases 0 through
     * 9.
     */
    private int type_qrcode = 400;
    private ImageView back_iv;
    /**
     * dBPath is the category folder listed by getDataListNew; headpath is the same folder, used as
     * a prefix to build filesystem paths for viewing and sharing in SAF mode.
     */
    private String dBPath,headpath;

    private Dialog dialog;
    private File listDir;

    /**
     * Container the operate bar is added to and removed from; opreateView refers to the bar most
     * recently inflated by showOpervate.
     */
    private LinearLayout rootView;
    private LinearLayout opreateView;

    /**
     * Banner shown while storage permission is missing. Its visibility is set in onCreate and
     * refreshed in onResume.
     */
    private LinearLayout ll_dong_permission_store_warn;

    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
    /**
     * Prompt asking for the document-tree grant. Every branch hides it below Android 11; on newer
     * versions it reflects whether the tree is granted.
     */
    private TextView tv_store_permission_prompt_dong;

    /**
     * Matched in onActivityResult, which persists the permission for the tree the user picked.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;  //目录授权请求码

    /**
     * Children URI of the chosen category's folder under the app tree, set per category in
     * onCreate and queried by getDataListNewSAF.
     */
    private String uri;

    /**
     * Sets up both permission prompts and their links, then fills the category fields from the
     * intent. It also creates the list, adapter and handler and wires the setting button. No data
     * is loaded here; onResume starts the first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listqcode);
        ll_dong_permission_store_warn= (LinearLayout) findViewById(R.id.ll_dong_permission_store_warn);
        // Banner visibility follows the current storage permission; onResume repeats this check
        // after the user returns from the permission dialog or settings.
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
        Resources resources= getResources();
        String allString = resources.getString(R.string.warn_permission_store_request_str);
        String textLinktey1= resources.getString(R.string.text_link_key15);
        // Finds the link text inside the full message so both spans cover exactly that substring;
        // e.g. a key found at index 10 with length 4 gets spans from 10 to 14.
        int startIndex1 = allString.indexOf(textLinktey1);
        SpannableString spanableInfoFlicker = new SpannableString(allString);
        ForegroundColorSpan span = new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        spanableInfoFlicker.setSpan(span, startIndex1, startIndex1 + textLinktey1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the link requests WRITE_EXTERNAL_STORAGE with request code 11, the code
        // onRequestPermissionsResult checks for.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityCompat.requestPermissions(ListQrcode.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},11);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling such as the underline, then the text
                // colour is replaced with purple_700.
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };

        TextView warn_permission_store_tv = (TextView) findViewById(R.id.warn_permission_store_tv);

        spanableInfoFlicker.setSpan(clickableSpan1, startIndex1, startIndex1 + textLinktey1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_permission_store_tv.setText(spanableInfoFlicker);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        // The back arrow only closes this screen; OnSingleClickListener handles the click.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ListQrcode.this.finish();
            }
        });
        Intent intent = getIntent();
        // 400 is the fallback used when the launching intent carries no type_qrcode extra.
        type_qrcode = intent.getIntExtra("type_qrcode", 400);
        TextView tv_list_title = (TextView)findViewById(R.id.tv_list_title);
        TextView pathinfo_tv = (TextView)findViewById(R.id.pathinfo_tv);
        // Each case fills the same six category fields: the folder path, the title, the path hint
        // text, the media-scan path, the SAF children URI, and the path prefix used when viewing
        // or sharing in SAF mode.
        switch (type_qrcode) {
            case 0:
                dBPath=Const.qrcode_contact_Path;
                tv_list_title.setText(getString(R.string.tv_menu_contact)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_contact_info));
                paths_delete_broadcast=new String[]{Const.qrcode_contact_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fcontact/children";
                headpath=Const.qrcode_contact_Path;
                break;
            case 1:
                dBPath=Const.qrcode_sms_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_sms)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_sms_info));
                paths_delete_broadcast=new String[]{Const.qrcode_sms_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fmessage/children";
                headpath=Const.qrcode_sms_Path;
                break;
            case 2:
                dBPath=Const.qrcode_web_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_web)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_web_info));
                paths_delete_broadcast=new String[]{Const.qrcode_web_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fwebsite/children";
                headpath=Const.qrcode_web_Path;
                break;
            case 3:
                dBPath=Const.qrcode_email_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_email)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_email_info));
                paths_delete_broadcast=new String[]{Const.qrcode_email_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Femail/children";
                headpath=Const.qrcode_email_Path;
                break;
            case 4:
                dBPath=Const.qrcode_calendar_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_calendar)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_calendar_info));
                paths_delete_broadcast=new String[]{Const.qrcode_calendar_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fcalendar/children";
                headpath=Const.qrcode_calendar_Path;
                break;
            case 5:
                dBPath=Const.qrcode_dial_Path;
                tv_list_title.setText(getString(R.string.tv_menu_dial)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_dial_info));
                paths_delete_broadcast=new String[]{Const.qrcode_dial_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fdial/children";
                headpath=Const.qrcode_dial_Path;
                break;
            case 6:
                dBPath=Const.qrcode_loc_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_loc)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_loc_info));
                paths_delete_broadcast=new String[]{Const.qrcode_loc_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Flocation/children";
                headpath=Const.qrcode_loc_Path;
                break;
            case 7:
                dBPath=Const.qrcode_wifi_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_wifi)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_wifi_info));
                paths_delete_broadcast=new String[]{Const.qrcode_wifi_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fwifi/children";
                headpath=Const.qrcode_wifi_Path;break;
            case 8:
                dBPath=Const.qrcode_apk_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_apk)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_apk_info));
                paths_delete_broadcast=new String[]{Const.qrcode_apk_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Fapk/children";
                headpath=Const.qrcode_apk_Path;break;
            case 9:
                dBPath=Const.qrcode_txt_Path;
                tv_list_title.setText(getString(R.string.tv_menu_name_txt)+getString(R.string.qrcodeTitle));
                pathinfo_tv.setText(getString(R.string.path_qrcode_txt_info));
                paths_delete_broadcast=new String[]{Const.qrcode_txt_Path};
                uri="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Fqrcode%2Ftxt/children";
                headpath=Const.qrcode_txt_Path;
                break;
        }
        TextView setting = (TextView)findViewById(R.id.qrcode_setting_tv);
        mlistview = (ListView)findViewById(R.id.qrcode_lv);
        emptyView = emptyView = (TextView)findViewById(R.id.noListData_datalist);
        // The list shows emptyView whenever the adapter has no rows, including the gap between
        // onResume clearing dataList and a loader refilling it.
        mlistview.setEmptyView(emptyView);
        dataList = new ArrayList<ItemBean>();
        selectList=new ArrayList<ItemBean>();
        showhandler=new FHandler(this);
        // File form of the category folder, used by the non-SAF loader.
        listDir=new File(dBPath);
        // The adapter wraps dataList itself, so later clear, addAll and remove calls on that list,
        // followed by notifyDataSetChanged, update the rows.
        adapter = new MyAdapter(dataList, this);
        // Enters selection mode the same way as a long-press. It flags every item to show its
        // checkbox, opens the operate bar and disables long-clicks; the isShow guard stops a
        // second bar being added.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isShow = true;
                    for (ItemBean bean : dataList) {
                        bean.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    showOpervate();
                    mlistview.setLongClickable(false);
                }
            }
        });

        tv_store_permission_prompt_dong = (TextView) findViewById(R.id.tv_store_permission_prompt_dong);


        //Android 11及以上，未获得mySignalTest目录的SAF授权且已有存储权限时显示授权提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The tree prompt appears only when the grant is missing and storage permission is
            // already held; without storage permission the banner above is shown instead.
            if (!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                if (IfTest.Store_checkPermission(this)) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                } else {
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            } else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        } else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }
        Resources resources_disk = getResources();
        String allString_disk = resources_disk.getString(R.string.network_storelist_cannot_del_prompt_tv);
        String textLinktey11 = resources_disk.getString(R.string.text_link_key11);
        // Same substring lookup as the first message, this time for the link that opens the folder
        // picker.
        int startIndex11 = allString_disk.indexOf(textLinktey11);
        SpannableString spanableInfoFlicker_disk = new SpannableString(allString_disk);
        ForegroundColorSpan span_disk = new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        spanableInfoFlicker_disk.setSpan(span_disk, startIndex11, startIndex11 + textLinktey11.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spanableInfoFlicker_disk.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Start location for the picker; EXTRA_INITIAL_URI is only put on Android 8+,
                // where the extra exists.
                Uri mUri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Asks for read, write, persistable and prefix grants so the picked tree can be
                // persisted and covers the documents below it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, mUri);
                }
                // The result comes back to onActivityResult with REQUEST_CODE_FOR_DIR.
                ListQrcode.this.startActivityForResult(intent, ListQrcode.REQUEST_CODE_FOR_DIR);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super keeps the link styling; the colour is then set to close_prompt_color.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
            }
        }, startIndex11, startIndex11 + textLinktey11.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // LinkMovementMethod is what lets the ClickableSpan receive taps inside a TextView.
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_store_permission_prompt_dong.setText(spanableInfoFlicker_disk);
    }


    /**
     * Runs on the refresh task's worker thread. It queries the category folder's children through
     * the content resolver, turns each row into an ItemBean, sorts the list and hands it to
     * showLoaded for the main thread.
     */
    private void getDataListNewSAF() {
        ContentResolver contentResolver = getContentResolver();
        // Root tree URI. Child document URIs are built against it so they carry the tree's grant.
        Uri mUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");
        Uri childrenUri = Uri.parse(uri);
        Logger.i(TAG,"childrenUri2---"+childrenUri);
        // The projection order fixes the column indices read below: 0 document id, 1 display name,
        // 2 size, 3 last-modified time.
        Cursor cursor = contentResolver.query(childrenUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_SIZE,
                        DocumentsContract.Document.COLUMN_LAST_MODIFIED},
                null, null, null);
        final List<ItemBean> loaded = new ArrayList<ItemBean>();
        try {
            // On a null or empty cursor the method returns without calling showLoaded, so dataList
            // stays as onResume left it, empty. The finally block still runs for these early
            // returns.
            if (null == cursor) {
                Logger.i(TAG,"cursor == null");
                return;
            }
            if (cursor.getCount() == 0) {
                Logger.i(TAG,"cursor.getCount == 0");
                return;
            }
            // The arrays are sized to the row count and indexed by i, which advances once per row.
            names = new String[cursor.getCount()];
            paths = new String[cursor.getCount()];
            sizes = new String[cursor.getCount()];
            long[] last = new long[cursor.getCount()];

            int i = 0;
            while (cursor.moveToNext()) {
                //对cursor执行遍历操作，获取指定文档MetaData的数据
                String Item_name = cursor.getString(1);
                Logger.i(TAG,"222=name==" + Item_name);
                // Display name cut at its last dot, e.g. "abc.png" becomes "abc".
                names[i] = Item_name.substring(0, Item_name.lastIndexOf("."));
                Logger.i(TAG,"333=name==" + names[i]);

                // Document URI of the child inside the tree. It is stored as the item path and
                // later parsed back for deleteDocument, or resolved to a display name when tapped.
                Uri childUri = DocumentsContract.buildDocumentUriUsingTree(mUri, cursor.getString(0));
                paths[i] = childUri.toString();
                Logger.i(TAG,"333=uri2==" + paths[i]);
                last[i] = cursor.getLong(3);
                Logger.i(TAG,"333=last==" + last[i]);

                // A failure reading or formatting the size marks only this row as "unknow" instead
                // of aborting the whole load.
                try {
                    long file_size = cursor.getLong(2);
                    sizes[i] = Utils.FormetFileSize(file_size);
                    Logger.i(TAG,"333=size==" + sizes[i]);
                } catch (Exception e) {
                    sizes[i] = "unknow";
                }
                // Unlike the File loader, this constructor also receives the last-modified time.
                loaded.add(new ItemBean(names[i], paths[i], sizes[i], last[i], false, false));
                i++;
            }
        } finally {
            // The cursor is closed on every path out of the try, including both early returns.
            if (null != cursor) {
                cursor.close();
                Logger.i(TAG,"cursor.close()执行了");
            }
        }

        Logger.i(TAG,"start");
        // Orders the rows with ItemBean's own ordering before display.
        Collections.sort(loaded);//对列表进行排序
        Logger.i(TAG,"end");
        showLoaded(loaded);
    }

    // 后台读出的列表在主线程换入 dataList 并刷新
    private void showLoaded(final List<ItemBean> loaded) {
        // Called from the worker thread, so the runnable is queued on the main thread before
        // doInBackground returns and runs ahead of onPostExecute.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataList.clear();
                dataList.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * File-based loader for the category folder, also run on the worker thread; item paths here
     * are plain filesystem paths used later by File.delete and BitmapFactory.decodeFile.
     */
    private void getDataListNew() {
        File[] files = listDir.listFiles();  //此处对获取的File对象按照最后修改时间进行了排序
        // listFiles gives null when the folder is missing or cannot be read; nothing is posted
        // then and the list stays empty.
        if (files == null) {
            return;
        }
        names = new String[files.length];
        paths = new String[files.length];
        sizes = new String[files.length];
        // Sorts ascending by last-modified time, returning 1, 0 or -1 from the sign of the
        // difference.
        Arrays.sort(files, new Comparator<File>() { //java的comparator接口
            @Override
            public int compare(File o1, File o2) {
                long diff = o1.lastModified() - o2.lastModified(); //按最后修改时间排序
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            @Override
            public boolean equals(Object obj) {
                return true;
            }
        });

        final List<ItemBean> loaded = new ArrayList<ItemBean>();
        // Walks the sorted array backwards so the newest file comes first; files modified at 10,
        // 30 and 20 sort to 10, 20, 30 and are added as 30, 20, 10.
        for (int i = files.length - 1; i > -1; i--) { //按时间顺序
            names[i] = files[i].getName();
            paths[i] = files[i].getPath();
            // The size is formatted by Utils.getAutoFileOrFilesSize from the path; the item keeps
            // the raw path, not the name, as its location.
            sizes[i] = Utils.getAutoFileOrFilesSize(files[i].getPath());
            loaded.add(new ItemBean(names[i], files[i].getPath(), sizes[i], false, false));
        }
        showLoaded(loaded);
    }

    /**
     * Handles two results: request code 1, and the folder picker started from the tree prompt
     * link.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1, with storage permission now held, the app folders and the QR code
        // path are created.
        if (requestCode == 1) {
            if (IfTest.Store_checkPermission(this)) {
                Logger.i(TAG, "-----STORAGE 同意---onActivityResult--");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathQrcode();
            }
        }

        // The tree branch needs a returned Intent and RESULT_OK; a cancelled picker returns early
        // and the prompt stays as it was.
        if (data != null) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == REQUEST_CODE_FOR_DIR) {
                // 获取用户在文件选择器中选择的文件夹所对应的 uri，并持久保存其访问权限
                Logger.i(TAG, "执行了");
                ContentResolver contentResolver = getContentResolver();
                Uri uri_1 = data.getData();
                // takePersistableUriPermission accepts only the read and write bits, so the
                // returned flags are masked to those; e.g. read, write and persistable bits
                // together become read plus write.
                int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // A persisted grant survives app restarts, so the tree stays accessible on later
                // launches without asking again.
                contentResolver.takePersistableUriPermission(uri_1, takeFlags);
                Logger.i(TAG, "执行了uri---" + uri_1);

                // Prompt visibility is recomputed from isGrantSAF against the fixed tree URI, not
                // from the URI just picked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                        tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                    } else {
                        tv_store_permission_prompt_dong.setVisibility(View.GONE);
                    }
                } else {
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Handles only request code 11, which comes from the banner link in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty permission or result arrays, which Android returns when the request is
        // interrupted, are ignored.
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            Logger.i(TAG, "-----存储-----");
            // When granted, the same folder setup runs as in onActivityResult.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG, "-----STORAGE 同意-----");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathQrcode();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger.i(TAG, "-----STORAGE-不再弹出----");
                permissionUtil.GoToSetting(this);
            }
        }
    }


    /**
     * Receives delete results from the worker threads. Both cases dismiss the progress dialog,
     * update dataList and the adapter, rescan the category folder and show a success toast.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler( Activity activity) {
            this.reference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: //单个删除后刷新
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // msg.obj is the ItemBean captured when the delete started, so the same object
                    // is removed even if positions changed meanwhile.
                    dataList.remove(msg.obj);
                    adapter.notifyDataSetChanged();
                    // Rescans the category folder so the media store reflects the removed file.
                    MediaScannerConnection.scanFile(ListQrcode.this, paths_delete_broadcast, null, null);

                    Toast.makeText(ListQrcode.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();

                    break;
                case 3: //批量删除
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // Drops every selected item, empties selectList, then leaves selection mode,
                    // clearing checkbox flags and removing the operate bar.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    if (isShow) { //showOperate menu
                        for (ItemBean bean : dataList) {
                            bean.setChecked(false);
                            bean.setShow(false);
                        }
                        isShow = false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }

                    MediaScannerConnection.scanFile(ListQrcode.this, paths_delete_broadcast, null, null);

                    Toast.makeText(ListQrcode.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }


    /**
     * File-based refresh. It shows pd, loads on a worker thread through getDataListNew, then wires
     * the list view. The returned map list is always empty; the rows reach the adapter through
     * showLoaded.
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            // Spinner dialog shown while loading; it can be cancelled with back but not by
            // touching outside.
            pd = new ProgressDialog(ListQrcode.this);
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
            ArrayList<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
            getDataListNew();
            return listMap;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // The adapter and listeners are attached again on every refresh, replacing those from
            // the previous run.
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(ListQrcode.this);

            // A long-press enters selection mode and returns true to consume the event, so no item
            // click follows. While already selecting, it returns false and does nothing.
            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        for (ItemBean bean : dataList) {
                            bean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        mlistview.setLongClickable(false);
                        return true;
                    }
                }
            });

            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In selection mode a tap only toggles the item's checked flag and redraws the
                    // list.
                    if (isShow) {
                        ItemBean bean = dataList.get(position);
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                        } else {
                            bean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // Outside selection mode, a tap opens a dialog titled with the file name
                        // minus its extension. It offers the actions in
                        // R.array.ItemArrayInDataListQrcode, handled by index: 0 view, 1 share, 2
                        // delete.
                        String filepath = dataList.get(position).getPath();
                        File f = new File(filepath);//获取当前点击item对应文件
                        final String name = f.getName();
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListQrcode.this);
                        builder.setTitle(name.substring(0, name.lastIndexOf(".")));
                        final String[] names = getResources().getStringArray(R.array.ItemArrayInDataListQrcode);
                        builder.setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                //which表示下标
                                if (which == 0) {
                                    LinearLayout dialog_pic = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_imageview, null);
                                    ImageView iv_pic = (ImageView) dialog_pic.findViewById(R.id.imageview);
                                    LinearLayout back_ll = (LinearLayout) dialog_pic.findViewById(R.id.back_ll);
                                    TextView share_tv = (TextView) dialog_pic.findViewById(R.id.share_tv);
                                    File f_img = new File(dataList.get(position).getPath());
                                    Logger.i(TAG, "name--2222---" + f_img.getAbsolutePath());
                                    // decodeFile yields null for a file it cannot decode, which
                                    // leaves the image view empty.
                                    Bitmap bitmap = BitmapFactory.decodeFile(f_img.getAbsolutePath());
                                    Dialog dialog = new Dialog(ListQrcode.this, android.R.style.TextAppearance_Widget_PopupMenu_Small);
                                    iv_pic.setImageBitmap(bitmap);
                                    dialog.setContentView(dialog_pic);

                                    dialog.show();
                                    // The back area closes the preview; the share label shares the
                                    // same file path.
                                    back_ll.setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                    share_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Utils.shareImg(ListQrcode.this, dataList.get(position).getPath(), getString(R.string.str_qrcode_share_title));
                                        }
                                    });

                                } else if (which == 1) {
                                    Utils.shareImg(ListQrcode.this, dataList.get(position).getPath(), getString(R.string.str_qrcode_share_title));
                                } else if (which == 2) { //del
                                    new AlertDialog.Builder(ListQrcode.this)
                                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // A fresh progress dialog is stored in pd so
                                                    // FHandler case 2 can dismiss it once the delete
                                                    // thread reports back.
                                                    pd = new ProgressDialog(ListQrcode.this);
                                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                    pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                    pd.setIcon(R.mipmap.ic_launcher);
                                                    pd.setIndeterminate(false);
                                                    pd.setCancelable(true);
                                                    pd.setCanceledOnTouchOutside(false);
                                                    pd.show();
                                                    // The item is captured before the thread starts, so
                                                    // the handler removes the object that was actually
                                                    // deleted.
                                                    final ItemBean delItem = dataList.get(position);
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            (new File(delItem.getPath())).delete();
                                                            // Message 2 is sent whatever File.delete returned.
                                                            Message m = Message.obtain();
                                                            m.what = 2;
                                                            m.obj = delItem;
                                                            showhandler.sendMessage(m);
                                                        }
                                                    }.start();
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();

                                }
                                // Closes the action list after any choice; the preview and confirm
                                // dialogs were already shown separately and stay open.
                                di.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
            // Dismisses the refresh dialog once the list view is wired.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }


    /**
     * SAF refresh, the same as refreshListTask except that it loads through getDataListNewSAF and
     * treats item paths as document URIs when tapped or deleted.
     */
    public class refreshListTask_SAF extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ListQrcode.this);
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
            ArrayList<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
            getDataListNewSAF();
            return listMap;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(ListQrcode.this);

            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        for (ItemBean bean : dataList) {
                            bean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        mlistview.setLongClickable(false);
                        return true;
                    }
                }
            });

            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShow) {
                        ItemBean bean = dataList.get(position);
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                        } else {
                            bean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        String file = null;
                        // The item path is a content URI, so the display name is resolved through
                        // Utils.getFileNameFromUri; a null name ends the tap with no dialog.
                        file = Utils.getFileNameFromUri(getApplicationContext(), Uri.parse(dataList.get(position).getPath()));
                        if (null == file) return;
                        Logger.i(TAG, "file--------file------gaga--file name=====" + file);
                        final String db_name = file;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListQrcode.this);
                        // The title is the display name cut at its last dot, as in the File
                        // version.
                        builder.setTitle(db_name.substring(0, db_name.lastIndexOf(".")));
                        final String[] names = getResources().getStringArray(R.array.ItemArrayInDataListQrcode);
                        builder.setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                //which表示下标
                                if (which == 0) {
                                    LinearLayout dialog_pic = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_imageview, null);
                                    ImageView iv_pic = (ImageView) dialog_pic.findViewById(R.id.imageview);
                                    LinearLayout back_ll = (LinearLayout) dialog_pic.findViewById(R.id.back_ll);
                                    TextView share_tv = (TextView) dialog_pic.findViewById(R.id.share_tv);
                                    // Viewing and sharing use a filesystem path built from
                                    // headpath plus the display name, not the content URI; e.g. a
                                    // prefix "/x/" and "a.png" give "/x/a.png".
                                    File f_img = new File(headpath + db_name);
                                    Bitmap bitmap = BitmapFactory.decodeFile(f_img.getAbsolutePath());
                                    Dialog dialog = new Dialog(ListQrcode.this, android.R.style.TextAppearance_Widget_PopupMenu_Small);
                                    iv_pic.setImageBitmap(bitmap);
                                    dialog.setContentView(dialog_pic);
                                    dialog.show();
                                    back_ll.setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                    share_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Utils.shareImg(ListQrcode.this, headpath + db_name, getString(R.string.str_qrcode_share_title));
                                        }
                                    });

                                } else if (which == 1) {
                                    Utils.shareImg(ListQrcode.this, headpath + db_name, getString(R.string.str_qrcode_share_title));

                                } else if (which == 2) { //del
                                    new AlertDialog.Builder(ListQrcode.this)
                                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pd = new ProgressDialog(ListQrcode.this);
                                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                    pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                    pd.setIcon(R.mipmap.ic_launcher);
                                                    pd.setIndeterminate(false);
                                                    pd.setCancelable(true);
                                                    pd.setCanceledOnTouchOutside(false);
                                                    pd.show();
                                                    final ItemBean delItem = dataList.get(position);
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                Uri mUri = Uri.parse(delItem.getPath());
                                                                // Deletes through the documents provider; on
                                                                // success, message 2 carries the captured item to
                                                                // FHandler.
                                                                DocumentsContract.deleteDocument(getContentResolver(), mUri);
                                                                Message m = Message.obtain();
                                                                m.what = 2;
                                                                m.obj = delItem;
                                                                showhandler.sendMessage(m);
                                                            } catch (
                                                                    FileNotFoundException e) {
                                                                runOnUiThread(new Runnable() {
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
                                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();

                                }
                                di.dismiss();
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
     * Shows the operate bar for selection mode and wires its back, select-all or inverse, and
     * delete buttons. Each call inflates and adds a new bar; both callers check isShow first, so
     * it runs once per selection session.
     */
    private void showOpervate() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) findViewById(R.id.menu_select_list_ll);
        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        opreateView.setAnimation(anim);
        rootView.addView(opreateView);
        TextView back = (TextView) opreateView.findViewById(R.id.operate_back);
        TextView delete = (TextView) opreateView.findViewById(R.id.operate_delete);
        TextView moveToStore = (TextView) opreateView.findViewById(R.id.operate_movetostore);
        // The move-to-store action is hidden on this screen.
        moveToStore.setVisibility(View.GONE);
        final TextView tvSelect = (TextView) opreateView.findViewById(R.id.operate_select);
        // The label doubles as the button's state. The check-all text means the next tap checks
        // everything; the inverse text means it clears everything.
        tvSelect.setText(getString(R.string.list_operate_checkall_Str));

        back.setOnClickListener(new View.OnClickListener() {  //取消按钮点击事件
            @Override
            public void onClick(View v) {
                // Cancelling clears the selection and checkbox flags, restores long-clicks and
                // removes the bar.
                if (isShow) {
                    selectList.clear();
                    for (ItemBean bean : dataList) {
                        bean.setChecked(false);
                        bean.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    mlistview.setLongClickable(true);
                    dismissOperate();
                }
            }
        });

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getString(R.string.list_operate_checkall_Str).equals(tvSelect.getText().toString())) {
                    // Checks every item and adds it to selectList, skipping items already present
                    // so no duplicates appear.
                    for (ItemBean bean : dataList) {
                        if (!bean.isChecked()) {
                            bean.setChecked(true);
                            if (!selectList.contains(bean)) {
                                selectList.add(bean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_inverse_Str));
                } else if (getString(R.string.list_operate_inverse_Str).equals(tvSelect.getText().toString())) {
                    // Unchecks every item and empties selectList, then flips the label back to
                    // check-all.
                    for (ItemBean bean : dataList) {
                        bean.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_checkall_Str));
                }

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出一个对话框
                if (selectList != null && selectList.size() > 0) {
                    new AlertDialog.Builder(ListQrcode.this)
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // A new progress dialog is kept in pd so FHandler case 3 can
                                    // dismiss it after the thread finishes.
                                    pd = new ProgressDialog(ListQrcode.this);
                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
                                            // Chooses the delete mechanism by Android version and
                                            // tree grant, the same tests onResume uses to pick the
                                            // loader. Paths are therefore document URIs in the SAF
                                            // branch and filesystem paths otherwise.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                if (Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                                                    for (int x = 0; x < selectList.size(); x++) {
                                                        // A failing item shows a toast and the loop moves on
                                                        // to the remaining items.
                                                        try {
                                                            Uri mUri = Uri.parse(selectList.get(x).getPath());
                                                            DocumentsContract.deleteDocument(getContentResolver(), mUri);
                                                        } catch (FileNotFoundException e) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    }
                                                    // Message 3 is sent after the loop whatever each
                                                    // delete returned, so FHandler removes every
                                                    // selected row from the list.
                                                    Message m = Message.obtain();
                                                    m.what = 3;
                                                    m.obj = "AA";
                                                    showhandler.sendMessage(m);
                                                } else {
                                                    // Without the tree grant, the selected paths are
                                                    // plain files and are removed with File.delete.
                                                    for (int x = 0; x < selectList.size(); x++) {
                                                        (new File(selectList.get(x).getPath())).delete();
                                                    }
                                                    Message m = Message.obtain();
                                                    m.what = 3;
                                                    m.obj = "AA";
                                                    showhandler.sendMessage(m);
                                                }
                                            } else {
                                                for (int x = 0; x < selectList.size(); x++) {
                                                    (new File(selectList.get(x).getPath())).delete();
                                                }
                                                Message m = Message.obtain();
                                                m.what = 3;
                                                m.obj = "AA";
                                                showhandler.sendMessage(m);
                                            }
                                        }
                                    }.start();
                                }
                            })
                            .setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    Toast.makeText(ListQrcode.this, getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Removes the current bar with the out animation. opreateView is null until showOpervate first
     * runs, so earlier calls do nothing.
     */
    private void dismissOperate() {
        if (opreateView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(anim);
            rootView.removeView(opreateView);
        }
    }

    /**
     * Keeps selectList in step with an item's checked flag. The contains checks stop duplicates
     * and ignore unchecking an item that was never added.
     */
    @Override
    public void onShowItemClick(ItemBean item) {
        //根据item的选中状态同步选中列表
        if (item.isChecked() && !selectList.contains(item)) {
            selectList.add(item);
        } else if (!item.isChecked() && selectList.contains(item)) {
            selectList.remove(item);
        }
    }

    /**
     * Leaves selection mode before the activity goes away. Since isShow is static, this keeps the
     * next instance from starting with it set.
     */
    @Override
    protected void onDestroy() {
        if (isShow) {
            selectList.clear();
            for (ItemBean bean : dataList) {
                bean.setChecked(false);
                bean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }
        super.onDestroy();
    }

    /**
     * Refreshes both permission prompts, then either ends selection mode or reloads the list.
     */
    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                if (IfTest.Store_checkPermission(this)) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                } else {
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            } else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        } else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }

        // Returning while in selection mode only ends selection mode and keeps the current rows;
        // no reload is started in that case.
        if (isShow) {
            selectList.clear();
            for (ItemBean bean : dataList) {
                bean.setChecked(false);
                bean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        } else {


            // Clears the rows before reloading so stale entries do not show while the task runs.
            dataList.clear();
            adapter.notifyDataSetChanged();

            // Without storage permission no load starts, and the empty view stays visible.
            if (IfTest.Store_checkPermission(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The SAF loader is used only on Android 11+ with the tree granted; every
                    // other case uses the File loader.
                    if (Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                        new refreshListTask_SAF().execute("");
                    } else {
                        new refreshListTask().execute("");
                    }
                } else {
                    new refreshListTask().execute("");
                }
            }


        }
        super.onResume();
    }

    /**
     * The first back press ends selection mode if it is on; only a back press outside selection
     * mode finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isShow) {
            selectList.clear();
            for (ItemBean bean : dataList) {
                bean.setChecked(false);
                bean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        } else {
            finish();
        }
    }
}
