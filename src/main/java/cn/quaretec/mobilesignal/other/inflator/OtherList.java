/*
 * Shows the files of one storage folder as a list and lets the user delete them one at a time or
 * as a multi-select batch. Each resume clears the list and, when storage permission is held, runs
 * a loader. refreshListTask reads dataDir through java.io.File. refreshListTask_SAF queries a
 * fixed documents-provider tree instead, used on Android 11 and later once that tree is granted.
 * Long press or the settings text sets isShow, shows checkboxes and adds an operation bar acting
 * on selectList. Delete threads report to FHandler, which updates the list, rescans the folder
 * path and ends multi-select mode.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MyAdapter.OnShowItemClickListener so the adapter can report checkbox changes through
 * onShowItemClick; each loader task registers the activity as that listener in onPostExecute.
 */
public class OtherList extends AppCompatActivity implements MyAdapter.OnShowItemClickListener{

    /**
     * Request code that ties the folder picker, launched from the folder-access prompt link, to
     * the branch in onActivityResult that persists the grant.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;
    private static final String TAG = "OtherList";
    private List<ItemBean> dataList ;
    private MyAdapter adapter;
    private ListView mlistview;
    private ImageView back_iv;
    private TextView emptyView;


    /**
     * Static, so the multi-select flag is shared by every instance and outlives one activity. The
     * bar back button, onBackPressed, onResume, onDestroy and the batch-delete handler each reset
     * it together with the item flags and the operation bar.
     */
    private static boolean isShow = false;

    /**
     * Items the user has checked. The contains checks in onShowItemClick and in check-all keep it
     * free of duplicates, and the batch-delete handler empties it.
     */
    private List<ItemBean> selectList;

    /**
     * Container the operation bar is added to; it is looked up in showOpervate, so it is set
     * whenever opreateView is.
     */
    private LinearLayout rootView;

    /**
     * Bar currently attached to rootView, or null before the first showOpervate call;
     * dismissOperate removes it from rootView but keeps the reference.
     */
    private LinearLayout opreateView;

    /**
     * Created in onCreate on the main thread, so messages sent from the delete threads are handled
     * on the main thread.
     */
    private Handler showhandler;

    /**
     * Copy of Const.otherPath; dataDir for the File-based loader is built from it.
     */
    private String dBPath; //判断路径

    /**
     * Static and reused. Every loader and delete confirmation replaces it with a new dialog, and
     * onPostExecute or FHandler dismisses whichever dialog was created last.
     */
    private static ProgressDialog progressDialog = null;

    /**
     * Parallel arrays rebuilt on each load, one slot per file or cursor row, holding the same
     * values that go into each ItemBean.
     */
    private String[] names = null;
    private String[] paths = null;
    private String[] sizes = null;
    private File dataDir = null;
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;

    private LinearLayout ll_dong_permission_store_warn;//储存

    private TextView tv_store_permission_prompt_dong;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherlist);

        /** 存储权限变化*/
        ll_dong_permission_store_warn = (LinearLayout) findViewById(R.id.ll_dong_permission_store_warn);
        // The storage warning bar is visible only while IfTest.Store_checkPermission reports no
        // permission. onResume repeats the check, so a grant made elsewhere hides the bar on
        // return.
        if(IfTest.Store_checkPermission(OtherList.this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }
        String text1 = getResources().getString(R.string.warn_permission_store_request_str);
        String text2 = getResources().getString(R.string.text_link_key15);

        // Start of the link words inside the warning text. text2 must occur in text1, otherwise
        // indexOf gives -1 and setSpan rejects the negative range. For example, with text1 "Tap
        // grant now" and text2 "grant", subLocy is 4 and both spans cover characters 4 to 9.
        int subLocy = text1.indexOf(text2);

        SpannableString spannableString = new SpannableString(text1);
        //设置文本颜色
        spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), subLocy, subLocy+text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the linked words requests WRITE_EXTERNAL_STORAGE with request code 11, which
        // onRequestPermissionsResult handles.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //请求存储权限
                ActivityCompat.requestPermissions(OtherList.this,new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},11);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super sets the default link look (colour and underline); the colour is then
                // replaced so the link text uses this resource colour.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));//链接颜色
            }
        };
        TextView tv_privacy_text1 = (TextView) findViewById(R.id.warn_permission_store_tv);
        spannableString.setSpan(clickableSpan,subLocy,subLocy+text2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it the
        // link would not react to taps.
        tv_privacy_text1.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_text1.setText(spannableString);

        back_iv = (ImageView)findViewById(R.id.back_iv);

        // Closing here calls finish directly; onDestroy then leaves multi-select mode if it was
        // on.
        back_iv.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void onSingleClick(View v) {
                OtherList.this.finish();
            }
        });

        TextView inflator_setting_tv = (TextView) findViewById(R.id.inflator_setting_tv);
        mlistview = (ListView) findViewById(R.id.inflator_lv);

        emptyView = (TextView) findViewById(R.id.noListData_datalist);
        // A ListView shows its empty view whenever its adapter is null or empty. That covers the
        // gap between onResume detaching the adapter and the loader's onPostExecute binding it
        // again.
        mlistview.setEmptyView(emptyView);

        dataList = new ArrayList<ItemBean>();
        selectList = new ArrayList<ItemBean>();

        showhandler = new FHandler(this);
        dBPath = Const.otherPath;
        dataDir = new File(dBPath);
        // The adapter is built over dataList itself. Rows are changed by editing dataList and then
        // calling notifyDataSetChanged.
        adapter = new MyAdapter(dataList,this);

        inflator_setting_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings text only enters multi-select mode and does nothing when the mode
                // is already on. It follows the same steps as the long-press handler: show every
                // checkbox, redraw, add the operation bar and disable long press.
                if (isShow) {

                } else {
                    isShow = true;
                    for (ItemBean item : dataList) {
                        item.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    showOpervate();
                    mlistview.setLongClickable(false);
                }
            }
        });


        /** 动态展示Ddownload目录权限的提示语*/
        tv_store_permission_prompt_dong = (TextView) findViewById(R.id.tv_store_permission_prompt_dong);
        // On Android 11 and later the folder-access prompt shows only when storage permission is
        // held but the fixed tree has no grant. On older releases, or once the grant exists, it
        // stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                // 如果没有SAF权限
                /** 查看存和写权限 */
                boolean storePermission = IfTest.Store_checkPermission(OtherList.this);
                if (storePermission) {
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


        String promptText = getResources().getString(R.string.network_storelist_saf_prompt_tv);
        String linkText = getResources().getString(R.string.text_link_key10);

        // Same rule as the warning link: linkText must occur in promptText, or the span range
        // starts at -1.
        int privacySubLocy_pro = promptText.indexOf(linkText);

        SpannableString spannableString_pro = new SpannableString(promptText);
        //设置文本颜色
        spannableString_pro.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), privacySubLocy_pro, privacySubLocy_pro+linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan_pro = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Initial location for the picker; EXTRA_INITIAL_URI is honoured only on API 26
                // and later, hence the version check below.
                final Uri STORAGE_URI = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");
                // ACTION_OPEN_DOCUMENT_TREE lets the user choose a folder. The persistable and
                // prefix flags ask for a grant that can be kept and that covers documents beneath
                // the chosen tree.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // 请求持久化的读写权限
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 在 API26 以上，可以设置一个初始 uri，让 DocumentsUI 的文件管理器，直接定位在这 个 uri 对应的目录下
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, STORAGE_URI);
                }

                // 启动系统文件管理器
                OtherList.this.startActivityForResult(intent,REQUEST_CODE_FOR_DIR);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));//链接颜色
            }
        };
        spannableString_pro.setSpan(clickableSpan_pro,privacySubLocy_pro,privacySubLocy_pro+linkText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_store_permission_prompt_dong.setText(spannableString_pro);



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 only rechecks storage permission and, when it is held, creates the app's
        // folder structure through Utils.creatAppFiles.
        switch (requestCode) {
            case 1:
                /** 存储权限变化 */
                if(IfTest.Store_checkPermission(OtherList.this)){
                    Logger.i("OtherList","-----STORAGE 同意---onActivityResult--");
                    /** 创建app文件体系*/
                    Utils.creatAppFiles(this.getBaseContext());
                    String path_inflator = Utils.getPathInflator();//other

                }
                break;
            default:
                break;
        }


        // The folder result is handled only when the picker returned data with RESULT_OK; a
        // cancelled picker changes nothing.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_FOR_DIR:
                        Logger.i(TAG,"执行了");

                        // 此处得到选择的目录的Uri
                        ContentResolver resolver = getContentResolver();
                        Uri treeUri_2 = data.getData();

                        // 保留对该 URI 的持久访问权限 ---> 应用即使重启了，仍然具有访问的权限。
                        final int takeFlags = data.getFlags()& (Intent .FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION) ;
                        // Persisting the grant keeps access to the chosen tree after the app
                        // restarts; the visibility check below then asks Utils.isGrantSAF about
                        // the fixed tree URI.
                        resolver.takePersistableUriPermission(treeUri_2 , takeFlags);

                        Logger.i(TAG,"执行了uri---"+treeUri_2);


                        // Unlike onCreate and onResume, this path does not consult storage
                        // permission. On Android 11 and later the prompt shows whenever the fixed
                        // tree still lacks a grant.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (!Utils.isGrantSAF(this.getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                                // 如果没有SAF权限
                                tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);

                            } else {
                                tv_store_permission_prompt_dong.setVisibility(View.GONE);
                            }
                        } else {
                            tv_store_permission_prompt_dong.setVisibility(View.GONE);
                        }


                        break;

                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Leaves multi-select mode before destruction. Because isShow is static, a flag left true
        // would make the next instance's first onResume take the reset branch and skip loading the
        // list.
        if (isShow) {
            selectList.clear();
            for (ItemBean item : dataList) {
                item.setChecked(false);
                item.setShow(false);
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
        Logger.i(TAG,"onResume()");

        /** 存储权限变化*/
        if(IfTest.Store_checkPermission(OtherList.this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        // Same prompt rule as in onCreate, rechecked because the tree grant may change while the
        // activity is away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                // 如果没有SAF权限
                /** 查看存和写权限 */
                boolean storePermission = IfTest.Store_checkPermission(OtherList.this);
                if (storePermission) {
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


        // With multi-select mode on, resuming only resets the mode and keeps the current rows;
        // otherwise the list is rebuilt from storage.
        if (isShow) {
            selectList.clear();
            for (ItemBean item : dataList) {
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }else {
            // dataList is emptied and the adapter detached before the loader starts. The ListView
            // is then not bound to the list while the background step refills it, and
            // onPostExecute binds it again.
            dataList.clear();
            mlistview.setAdapter(null);
            // Without storage permission nothing is loaded and the empty view stays. With it,
            // Android 11 and later use the SAF loader only when the fixed tree is granted; every
            // other case reads the folder through java.io.File.
            if (IfTest.Store_checkPermission(OtherList.this)) {//已经获取权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Utils.isGrantSAF(this.getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                        // 如果没有SAF权限
                        new OtherList.refreshListTask().execute("");
                    } else {
                        new OtherList.refreshListTask_SAF().execute("");
                    }
                } else {
                    new OtherList.refreshListTask().execute("");
                }

            }

        }
        super.onResume();
    }

    /**
     * @describe 使用SAF进行获取
     * 使用SAF方式
     */
    private void getDataListNewSAF(){
        // 获取ContentResolver对象
        ContentResolver resolver = getContentResolver();
        // 使用Uri来构建Uri
        Uri treeUri_Download = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");
        // The children URI names a folder below the granted tree, and querying it lists that
        // folder's direct entries. treeUri_Download then turns each returned document ID into a
        // document URI under the same grant.
        Uri childrenUri_Download = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fother/children");

        Logger.i(TAG,"childrenUri2---" + childrenUri_Download);
        // 访问指定目录的子目录，查询文档ID、文件名、大小、修改时间四列信息

        Cursor cursor = resolver.query(childrenUri_Download, new String[]{
                // 需要获得该文档的文档ID，所以增加该列
                DocumentsContract.Document.COLUMN_DOCUMENT_ID,// 0
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,// 1
                DocumentsContract.Document.COLUMN_SIZE,// 2
                DocumentsContract.Document.COLUMN_LAST_MODIFIED, // 3

        }, null, null, null);

        try {

            // A null cursor or zero rows returns early, leaving dataList as onResume cleared it.
            // The finally block still closes the cursor, and the sort at the end is skipped.
            if (cursor == null) {
                Logger.i(TAG, "cursor == null");
                return;
            }
            if (cursor.getCount() == 0) {
                Logger.i(TAG, "cursor.getCount == 0");
                return;
            }
            int count = cursor.getCount();

            // Arrays are sized to the row count, and index i advances once per row, so it stays
            // inside them.
            names = new String[count];
            paths = new String[count];
            sizes = new String[count];

            long[] listModify = new long[count];
            int i= 0;
            //遍历子文件
            while (cursor.moveToNext()) {

                // Column indexes follow the projection order: 0 document ID, 1 display name, 2
                // size, 3 last modified.
                String name = cursor.getString(1);

                Logger.i(TAG,"222=name=="+name);
                // The display name loses only its last extension: "log.txt" becomes "log",
                // "a.b.csv" becomes "a.b", a name without a dot is kept whole, and ".cfg" becomes
                // an empty string.
                int dotIndex = name.lastIndexOf(".");
                names[i] = dotIndex < 0 ? name : name.substring(0,dotIndex);
                Logger.i(TAG,"333=name=="+names[i]);
                // 找到当前目录、子目录的文档Uri
                Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(treeUri_Download,
                        cursor.getString(0));
                paths[i] = fileUri.toString();
                Logger.i(TAG,"333=uri2=="+paths[i]);

                listModify[i] = cursor.getLong(3);
                Logger.i(TAG,"333=last=="+listModify[i]);

                try {
                    // If reading or formatting the size throws, the row is still added, with the
                    // placeholder size text.
                    long size1 = cursor.getLong(2);
                    sizes[i] = Utils.FormetFileSize(size1);
                    Logger.i(TAG,"333=size=="+sizes[i]);
                }catch (Exception e){
                    sizes[i] = "unknow";
                }
                // This ItemBean constructor also receives the modification time, which the
                // File-based loader does not pass.
                dataList.add(new ItemBean(names[i],paths[i],sizes[i],listModify[i],false,false));
                i +=1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            Logger.i(TAG,"cursor.close()执行了");
        }
        //按照时间排序
        Logger.i(TAG,"start");
        // Rows end up in the order given by ItemBean's own compareTo, not the provider's query
        // order. The list is sorted in place while no adapter is bound.
        Collections.sort(dataList);
        Logger.i(TAG,"end");
    }


    //获取数据。真实数据
    private void getDataListNew(){
        // listFiles returns null when dataDir is missing, is not a directory, or cannot be read;
        // the method then adds no rows.
        File[] files = dataDir.listFiles();
        if (files == null) {
            return;
        }

        names = new String[files.length];
        paths = new String[files.length];
        sizes = new String[files.length];

        // Sorts oldest first by lastModified, using only the sign of the difference; equal times
        // compare as 0.
        java.util.Arrays.sort(files, new Comparator < File > () {
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }
            public boolean equals(Object obj) {
                return true;
            }
        });

        // Walking the sorted array from its end appends rows newest first. Times 100, 300 and 200
        // sort to 100, 200, 300 and are added as 300, 200, 100. The arrays are filled at the same
        // index as files, so they stay oldest first.
        for(int i = files.length-1;i>-1;i--){

            names[i] = files[i].getName();
            paths[i] = files[i].getPath();
            sizes[i] = Utils.getAutoFileOrFilesSize(files[i].getPath());
            // The path stored here is the plain File path, which the File-based delete code turns
            // back into a File.
            dataList.add(new ItemBean(names[i],files[i].getPath(),sizes[i],false,false));
        }
    }



    /**
     * 显示操作栏
     */
    private void showOpervate() {
        // Called only when isShow turns from false to true, so at most one bar is attached at a
        // time. Each call inflates a fresh bar and wires its buttons against the current dataList
        // and selectList.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) findViewById(R.id.menu_select_list_ll);
        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);
        // The in-animation is set before the bar is added, so it plays when the bar first appears.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        opreateView.setAnimation(animation);
        rootView.addView(opreateView);

        TextView back = (TextView) opreateView.findViewById(R.id.operate_back);
        TextView delete = (TextView) opreateView.findViewById(R.id.operate_delete);

        TextView upload = (TextView) opreateView.findViewById(R.id.operate_movetostore);
        // The move-to-store action is not offered on this screen.
        upload.setVisibility(View.GONE);
        TextView select = (TextView) opreateView.findViewById(R.id.operate_select);
        select.setText(getString(R.string.list_operate_checkall_Str));

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Bar back button: the same reset as onBackPressed, but it never finishes the
                // activity.
                if (isShow) {
                    selectList.clear();
                    for (ItemBean item : dataList) {
                        item.setChecked(false);
                        item.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    mlistview.setLongClickable(true);
                    dismissOperate();
                }
            }
        });

        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The select button's label holds its state. On the check-all label, a tap checks
                // every item, adds the missing ones to selectList and switches to the inverse
                // label. On the inverse label, a tap unchecks every item, empties selectList and
                // switches back.
                if (getString(R.string.list_operate_checkall_Str).equals(select.getText().toString())) {
                    for (ItemBean item : dataList) {
                        if (!item.isChecked()) {
                            item.setChecked(true);
                            if (!selectList.contains(item)) {
                                selectList.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    select.setText(getString(R.string.list_operate_inverse_Str));
                } else if (getString(R.string.list_operate_inverse_Str).equals(select.getText().toString())) {
                    for (ItemBean item : dataList) {
                        item.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    select.setText(getString(R.string.list_operate_checkall_Str));
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete needs at least one selected item; otherwise a toast asks the user to pick
                // one.
                if(selectList!=null&&selectList.size()>0){
                    new AlertDialog.Builder(OtherList.this)
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                                progressDialog = new ProgressDialog(OtherList.this);
                                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                progressDialog.setIcon(R.mipmap.ic_launcher);
                                                progressDialog.setIndeterminate(false);
                                                progressDialog.setCancelable(true);
                                                progressDialog.setCanceledOnTouchOutside(false);
                                                progressDialog.show();

                                                // Deletion runs on a plain thread so file or
                                                // provider I/O stays off the main thread; completion
                                                // comes back as message 3 to showhandler.
                                                new Thread() {
                                                    public void run() {

                                                        // The delete call depends on the path format. With
                                                        // the tree grant on Android 11 and later, paths are
                                                        // taken as document URI strings, as the SAF loader
                                                        // stores them; otherwise they are treated as plain
                                                        // file paths.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                            if (Utils.isGrantSAF(OtherList.this.getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                                                                // SAF权限

                                                                /** 循环删除文件 */
                                                                for (int ii = 0; ii < selectList.size(); ii++) {
                                                                    try {
                                                                        //重点：需要转换String to Uri
                                                                        Uri uri = Uri.parse(selectList.get(ii).getPath());
                                                                        DocumentsContract.deleteDocument(OtherList.this.getContentResolver(), uri);
                                                                    } catch (FileNotFoundException e) {
                                                                        OtherList.this.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                Toast.makeText(OtherList.this.getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                                // FHandler reads only what, which selects the batch
                                                                // case; obj is not read.
                                                                Message msg = Message.obtain();
                                                                msg.what = 3;
                                                                msg.obj = "AA";
                                                                showhandler.sendMessage(msg);
                                                            } else {

                                                                /** 循环删除文件 */
                                                                for (int ii = 0; ii < selectList.size(); ii++) {
                                                                    File myFile = new File(selectList.get(ii).getPath());
                                                                    myFile.delete();
                                                                }
                                                                Message msg = Message.obtain();
                                                                msg.what = 3;
                                                                msg.obj = "AA";
                                                                showhandler.sendMessage(msg);
                                                            }
                                                        } else {
                                                            /** 循环删除文件 */
                                                            for (int i = 0; i < selectList.size(); i++) {
                                                                File myFile = new File(selectList.get(i).getPath());
                                                                myFile.delete();
                                                            }
                                                            Message msg = Message.obtain();
                                                            msg.what = 3;
                                                            msg.obj = "AA";
                                                            showhandler.sendMessage(msg);
                                                        }

                                                    }
                                                }.start();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.list_operater_back_str),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                        }
                                    }).show();

                }else {
                    Toast.makeText(OtherList.this,getString(R.string.toast_select_item_str),Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 取消操作栏
     */
    private void dismissOperate() {
        // The null check covers a bar that was never shown; rootView is set in the same
        // showOpervate call that sets opreateView.
        if (opreateView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(animation);
            rootView.removeView(opreateView);
        }
    }

    @Override
    public void onShowItemClick(ItemBean item) {
        // Keeps selectList in step with an item's checked flag. A checked item is added once, an
        // unchecked one is removed if present, and the other two combinations change nothing.
        if (item.isChecked() && !selectList.contains(item)) {
            selectList.add(item);
        } else if (!item.isChecked() && selectList.contains(item)) {
            selectList.remove(item);
        }
    }

    @Override
    public void onBackPressed(){//实现按下回退键的操作
        // Back first leaves multi-select mode; only a press outside that mode closes the screen.
        if (isShow) {
            selectList.clear();
            for (ItemBean item : dataList) {
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        } else {
            OtherList.this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 11: {
                /** 存储权限变化*/
                Logger.i(TAG,"-----存储-----");
                // Empty result arrays mean the request was interrupted, so no decision is made.
                if (permissions.length == 0 || grantResults.length == 0) break;
                // Only the first entry is checked because the warning link requests a single
                // permission.
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意授予权限
                    Logger.i(TAG,"-----STORAGE 同意-----");
                    /** 创建app文件体系*/
                    Utils.creatAppFiles(this.getBaseContext());
                    String path_inflator = Utils.getPathInflator();//other

                } else {
                    //用户不同意
                    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!shouldShowRequestPermissionRationale) {
                        //不再弹出
                        Logger.i(TAG,"-----STORAGE-不再弹出----");
                        permissionUtil.GoToSetting(this);
                    }

                }


                break;
            }

        }
    }

    /**
     * Inner, non-static handler, so it uses the activity's fields directly. Message 2 comes from a
     * single-item delete and message 3 from a batch delete.
     */
    private class FHandler extends Handler {

        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2: {
                    // Both cases start by dismissing the progress dialog shown for the delete.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // The delete thread queued the item's removal through runOnUiThread before
                    // sending this message. Both go to the main looper in that order, so the
                    // removal has already run when this redraw happens.
                    adapter.notifyDataSetChanged();

                    String[] filePath = { Const.otherPath };
                    // Asks the media scanner to scan the folder path after the change.
                    MediaScannerConnection.scanFile(OtherList.this, filePath, null, null);

                    Toast.makeText(OtherList.this,getString(R.string.toast_del_successfully),Toast.LENGTH_SHORT).show();
                    break;
                }

                case 3: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    //刷新
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();

                    // Then leaves multi-select mode as the back handlers do; selectList is already
                    // empty here.
                    if (isShow) {
                        for (ItemBean item : dataList) {
                            item.setChecked(false);
                            item.setShow(false);
                        }
                        isShow = false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }

                    // Same folder rescan and success toast as the single-delete case.
                    String[] filePath = { Const.otherPath };
                    MediaScannerConnection.scanFile(OtherList.this, filePath, null, null);
                    Toast.makeText(OtherList.this,getString(R.string.toast_del_successfully),Toast.LENGTH_SHORT).show();
                    break;
                }
            }

        }
    }


    /**
     * File-based loader. It shows a spinner on the main thread, fills dataList in doInBackground,
     * then binds the adapter and row listeners in onPostExecute.
     */
    public class refreshListTask extends AsyncTask<String,Void,ArrayList<HashMap<String,String>>> {

        @Override
        protected void onPreExecute() {
            // Replaces the shared static dialog reference; onPostExecute dismisses it.
            progressDialog = new ProgressDialog(OtherList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));
            progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));
            progressDialog.setIcon(R.mipmap.ic_launcher);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            // The returned list stays empty. Results travel through dataList, which getDataListNew
            // appends to on the worker thread.
            ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
            getDataListNew();
            return listData;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> listdata) {
            super.onPostExecute(listdata);
            // Binding after loading gives the ListView the filled list. The listeners are set
            // again on every load and replace the earlier ones.
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(OtherList.this);

            // item长按事件监听
            mlistview.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Long press enters multi-select mode and returns true to consume the gesture.
                    // While the mode is already on it returns false and changes nothing.
                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        for (ItemBean item : dataList) {
                            item.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        mlistview.setLongClickable(false);
                    }

                    return true;
                }
            });
            // item也监听事件
            mlistview.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,
                                        long id) {
                    // In multi-select mode a tap flips only the tapped item's checked flag and
                    // redraws; this handler does not touch selectList.
                    if (isShow) {
                        ItemBean item = dataList.get(position);
                        if (item.isChecked()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        //进入 操作文件dialog  选择一个操作
                        String filepath = dataList.get(position).getPath();

                        File file = new File(filepath);
                        String fileName = file.getName();

                        AlertDialog.Builder builder = new AlertDialog.Builder(OtherList.this);
                        // Dialog title is the file name without its last extension, e.g.
                        // "scan.csv" becomes "scan".
                        builder.setTitle(fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0,fileName.lastIndexOf(".")));
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only option 0 of the item array leads to the delete
                                        // confirmation; any choice closes the options dialog.
                                        if (which == 0){
                                            new AlertDialog.Builder(OtherList.this)
                                                    .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                    .setMessage(getString(R.string.dialog_inflator_del_confirm))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {

                                                                        progressDialog = new ProgressDialog(OtherList.this);
                                                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                        progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                                        progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                                        progressDialog.setIcon(R.mipmap.ic_launcher);
                                                                        progressDialog.setIndeterminate(false);
                                                                        progressDialog.setCancelable(true);
                                                                        progressDialog.setCanceledOnTouchOutside(false);
                                                                        progressDialog.show();

                                                                        // The item is looked up by the captured position
                                                                        // when the user confirms, and that same object is
                                                                        // later removed from dataList.
                                                                        final ItemBean delItem = dataList.get(position);
                                                                        new Thread() {
                                                                            public void run() {
                                                                                File file = new File(delItem.getPath());

                                                                                // After File.delete the thread removes the item on
                                                                                // the main thread, then sends message 2 so the
                                                                                // handler closes the spinner, rescans and shows the
                                                                                // toast.
                                                                                file.delete();
                                                                                OtherList.this.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        dataList.remove(delItem);
                                                                                        adapter.notifyDataSetChanged();
                                                                                    }
                                                                                });

                                                                                Message msg = Message.obtain();
                                                                                msg.what = 2;
                                                                                msg.obj = "AA";
                                                                                showhandler.sendMessage(msg);
                                                                            }
                                                                        }.start();
                                                                    }
                                                            })
                                                    .setNegativeButton(getString(R.string.list_operater_back_str),
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {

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

            // Dismisses the spinner from onPreExecute once the list is bound.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

    }


    /**
     * Same flow as refreshListTask, but rows come from getDataListNewSAF and hold document URI
     * strings, so naming and deleting go through the content resolver.
     */
    public class refreshListTask_SAF extends AsyncTask<String,Void,ArrayList<HashMap<String,String>>> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(OtherList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));
            progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));
            progressDialog.setIcon(R.mipmap.ic_launcher);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
            getDataListNewSAF();
            return listData;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> listdata) {
            super.onPostExecute(listdata);
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(OtherList.this);

            // item长按事件监听
            mlistview.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        for (ItemBean item : dataList) {
                            item.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        mlistview.setLongClickable(false);
                    }

                    return true;
                }
            });
            // item也监听事件
            mlistview.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,
                                        long id) {
                    if (isShow) {
                        ItemBean item = dataList.get(position);
                        if (item.isChecked()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {

                        //进入 操作文件dialog  选择一个操作
                        String filepath = dataList.get(position).getPath();

                        // 使用 SAF 访问，从文档Uri获取文件名
                        String fileName = Utils.getFileNameFromUri(OtherList.this.getApplicationContext(), Uri.parse(filepath));
                        // If no name can be read for the document URI, the tap shows no dialog.
                        if(fileName == null) return;
                        Logger.i(TAG, "file--------file------gaga--file name====="+fileName);
                        AlertDialog.Builder builder = new AlertDialog.Builder(OtherList.this);
                        // Title rule as in the File-based task: only the last extension is cut.
                        builder.setTitle(fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf(".")));
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            new AlertDialog.Builder(OtherList.this)
                                                    .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                    .setMessage(getString(R.string.dialog_inflator_del_confirm))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {

                                                                    progressDialog = new ProgressDialog(OtherList.this);
                                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                    progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                                    progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                                    progressDialog.setIcon(R.mipmap.ic_launcher);
                                                                    progressDialog.setIndeterminate(false);
                                                                    progressDialog.setCancelable(true);
                                                                    progressDialog.setCanceledOnTouchOutside(false);
                                                                    progressDialog.show();

                                                                    // Same position lookup as in the File-based task,
                                                                    // taken when the user confirms.
                                                                    final ItemBean delItem = dataList.get(position);
                                                                    new Thread() {
                                                                        public void run() {
                                                                            try {
                                                                                //重点：需要转换String to Uri
                                                                                Uri uri = Uri.parse(delItem.getPath());
                                                                                // deleteDocument declares FileNotFoundException.
                                                                                // Only when it does not throw is the item removed
                                                                                // and message 2 sent; when it throws, a toast is
                                                                                // posted and the list is left as it is.
                                                                                DocumentsContract.deleteDocument(OtherList.this.getContentResolver(), uri);
                                                                                OtherList.this.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        dataList.remove(delItem);
                                                                                        adapter.notifyDataSetChanged();
                                                                                    }
                                                                                });

                                                                                Message msg = Message.obtain();
                                                                                msg.what = 2;
                                                                                msg.obj = "AA";
                                                                                showhandler.sendMessage(msg);
                                                                            } catch (FileNotFoundException e) {
                                                                                OtherList.this.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Toast.makeText(OtherList.this.getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    }.start();
                                                                }
                                                            })
                                                    .setNegativeButton(getString(R.string.list_operater_back_str),
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {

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

            // Dismisses the spinner from onPreExecute once the SAF rows are bound.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

    }


}
