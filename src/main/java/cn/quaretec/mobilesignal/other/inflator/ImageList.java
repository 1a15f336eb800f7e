/*
 * An activity that lists the files in a stored-image folder and lets the user delete them, either
 * one at a time from a tap menu or in bulk from a selection mode. onResume empties the shared
 * dataList and starts one of two AsyncTasks. refreshListTask reads the folder through
 * java.io.File. refreshListTask_SAF queries the Storage Access Framework children of a fixed
 * document tree, and it is chosen only on API 30+ when Utils.isGrantSAF reports the tree granted.
 * Each task fills dataList off the main thread, then attaches the adapter and the click listeners
 * in onPostExecute. Deletions run on plain threads and report back through FHandler messages 2
 * (single item) and 3 (batch), while the static isShow flag and selectList carry the selection
 * state between the listeners.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Iterator;
import java.util.List;

/**
 * Implements MyAdapter.OnShowItemClickListener so that the adapter can report checkbox changes
 * through onShowItemClick, which keeps selectList in step with each ItemBean's checked flag.
 */
public class ImageList extends AppCompatActivity implements MyAdapter.OnShowItemClickListener {
    
    /**
     * Tag passed to Logger for every log line written by this activity.
     */
    private static final String TAG = "ImageList";
    
    private ImageView back_iv;
    private ListView mlistview;
    private TextView emptyView;
    
    /**
     * The list handed to the adapter in onCreate. It is filled by getDataListNew or
     * getDataListNewSAF on a background thread, cleared in onResume, and shrunk by the delete
     * paths. Each later change is followed by notifyDataSetChanged, so it must stay the same list
     * object rather than be reassigned.
     */
    private List<ItemBean> dataList;
    /**
     * Items checked in selection mode. Entries are added by onShowItemClick and by select-all, and
     * the list is emptied on cancel, back, resume, destroy and after a batch delete. The batch
     * delete thread reads it by index.
     */
    private List<ItemBean> selectList;
    private MyAdapter adapter;
    
    private LinearLayout rootView; //当前的根布局对象
    /**
     * Inflated anew on every showOpervate call. dismissOperate removes only the instance most
     * recently stored here from rootView.
     */
    private LinearLayout opreateView; //操作菜单的视图显示
    /**
     * Static, so it outlives one activity instance and is shared by all of them. Every exit path
     * (cancel button, back key, onResume, onDestroy, message 3) resets it to false together with
     * the item flags.
     */
    private static boolean isShow = false; //列表是否显示checkbox
    
    /**
     * Static spinner reused by both refresh tasks and by every delete confirmation. Each new
     * dialog overwrites the reference, and whichever of onPostExecute or FHandler runs next
     * dismisses the one currently stored.
     */
    private static ProgressDialog progressDialog;
    
    /**
     * Built in onCreate from Const.imagePath and listed by getDataListNew on the File path.
     */
    private File imageDir;
    private String dBPath;
    /**
     * Staging arrays rebuilt on each load and sized to the entry count. They only hold values
     * until each ItemBean is constructed.
     */
    private String[] paths;
    private String[] names;
    private String[] sizes;
    /**
     * FHandler created on the main thread in onCreate. Deletion threads send completion messages
     * to it, and those messages are handled back on the main thread.
     */
    private Handler showhandler;
    
    
    //---------------以下为 API>=30的SAF 部分--------------------
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
    /**
     * Request code for the document-tree picker started from the second clickable span and matched
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;
    /**
     * Prompt shown on API 30+ when storage permission is held but the tree is not yet granted.
     * Tapping its highlighted part opens the tree picker.
     */
    private TextView tv_store_permission_prompt_dong;
    
    //-------------权限  对话框
    private LinearLayout ll_dong_permission_store_warn;
    
    
    /**
     * Wires the views, the two clickable-span prompts, the adapter and the handler. No data is
     * loaded here; loading happens in onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelist);
        
        //-------------------------要求外部存储权限---------------start------
        ll_dong_permission_store_warn = findViewById(R.id.ll_dong_permission_store_warn);
        
        //如果已获取权限禁用提示，否则显示----------
        if(IfTest.Store_checkPermission(this)){
           
            // The warning row follows the storage check from IfTest. onResume repeats the check so
            // the row updates after the user returns from a permission dialog or from settings.
            ll_dong_permission_store_warn.setVisibility(View.GONE);
            
        }else{
    
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
    
        }
        
        String aimText = getResources().getString(R.string.warn_permission_store_request_str) ;
        String str1 = getResources().getString(R.string.text_link_key15);   //需要突出显示的文字
        // indexOf returns -1 when the key text is missing from the sentence, and setSpan then
        // throws for a negative start. Both string resources must therefore keep the key as a
        // substring in every translation.
        int startdx1 = aimText.indexOf(str1);
        
        ForegroundColorSpan ofc1;
        SpannableString sStr = new SpannableString(aimText);
    
        // Colors only the key range. The same range later receives the clickable span, whose
        // updateDrawState sets its own color.
        ofc1 =  new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        sStr.setSpan(ofc1, startdx1, startdx1 + str1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    
        // Tapping the highlighted words asks for WRITE_EXTERNAL_STORAGE with request code 11, the
        // code onRequestPermissionsResult matches.
        ClickableSpan clickablestr = new ClickableSpan() {
        
            @Override
            public void onClick(View widget) {
                //对权限申请的来源进行管理
                ActivityCompat.requestPermissions(ImageList.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            
            }
        
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling first, then the color set below replaces
                // the link color.
                super.updateDrawState(ds);
            
                ds.setColor(ResourcesCompat.getColor(getResources(),R.color.purple_700,null));
            
            }
        };
    
        TextView warn_permission_tv;
        warn_permission_tv = findViewById(R.id.warn_permission_store_tv);
    
        sStr.setSpan(clickablestr, startdx1, startdx1 + str1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan and the
        // text is not clickable.
        warn_permission_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_permission_tv.setText(sStr);
    
        
        //-------------------------要求外部存储权限-------------------end------
        
        
        back_iv = (ImageView) findViewById(R.id.back_iv);
        // The back arrow only closes the activity; selection state is reset in onDestroy.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void onSingleClick(View v) {
                ImageList.this.finish();
            }
        });
        
        
        TextView settingTv = (TextView) findViewById(R.id.inflator_setting_tv);
        mlistview = (ListView) findViewById(R.id.inflator_lv);
        
        //listView为空时显示emptyView
        emptyView = (TextView) findViewById(R.id.noListData_datalist);
        // A ListView shows its empty view whenever its adapter is null or empty. Because onResume
        // detaches the adapter before reloading, this text also shows while a load is running.
        mlistview.setEmptyView(emptyView);
        
        
        //加载 dataList
        dataList = new ArrayList<ItemBean>();
        selectList = new ArrayList<ItemBean>();
        
        // Created here on the main thread, before any deletion thread can post to it.
        showhandler = new FHandler(ImageList.this);
        
        dBPath = Const.imagePath;
        imageDir = new File(dBPath);
        
        // Every row tap, checkbox change and deletion updates dataList and then calls
        // notifyDataSetChanged on this adapter.
        adapter = new MyAdapter(dataList, this);
        
        // The settings text enters selection mode only when it is not already on. It marks each
        // item to show its checkbox, adds the bottom menu, and disables long-press so the
        // long-click listener cannot enter the mode a second time.
        settingTv.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View arg0) {
                if (false == isShow) {
                    isShow = true;
                    
                    for (java.util.Iterator iter = dataList.iterator(); iter.hasNext(); ) {
                        ItemBean item = (ItemBean) iter.next();
                        
                        item.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    //使其长按失效
                    showOpervate();
                    mlistview.setLongClickable(false);
                }
            }
        });
        
        //-----以下初始化提示，如果已经选择就没有提示，否则提示需要选择文件夹----START------------
        tv_store_permission_prompt_dong = findViewById(R.id.tv_store_permission_prompt_dong);
        //安卓版本小于30，则一定是隐藏该TextView
        if(Build.VERSION.SDK_INT>=30) {
            //检查资源权限
            if(!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                // On API 30+ with the tree not granted, the folder prompt appears only when
                // storage permission is already held, so the two prompts are never both shown at
                // once. On older versions, or when the tree is granted, it stays hidden. onResume
                // repeats this same three-way decision.
                if(IfTest.Store_checkPermission(this)) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }else{
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            }else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        }else{
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
            
        }
        
        String aimText4xb = getResources().getString(R.string.network_storelist_cannot_del_prompt_tv) ;
        String str14xb = getResources().getString(R.string.text_link_key11);   //需要突出显示的文字
        // Same construction as the first prompt, with the same rule that the key text must occur
        // in the sentence or setSpan throws.
        int startdx14xb = aimText4xb.indexOf(str14xb);
    
        ForegroundColorSpan ofc14xb;
        SpannableString sStr4xb = new SpannableString(aimText4xb);
    
        ofc14xb =  new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        sStr4xb.setSpan(ofc14xb, startdx14xb, startdx14xb + str14xb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    
        ClickableSpan clickablestr4xb = new ClickableSpan() {
        
            // Opens the system tree picker. EXTRA_INITIAL_URI exists only from API 26, hence the
            // version check. The chosen tree comes back to onActivityResult under
            // REQUEST_CODE_FOR_DIR.
            @Override
            public void onClick(View widget) {
                
                //跳转到挑选文件夹的页面
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }
                startActivityForResult(intent, REQUEST_CODE_FOR_DIR);
            
            }
        
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            
                ds.setColor(ResourcesCompat.getColor(getResources(),R.color.close_prompt_color,null));
            
            }
        
        };
    
        sStr4xb.setSpan(clickablestr4xb, startdx14xb, startdx14xb + str14xb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_store_permission_prompt_dong.setText(sStr4xb);
        
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Two independent checks. A requestCode of 1 reruns the Utils storage setup when
        // permission is now held, and the switch below handles the tree picker result.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(IfTest.Store_checkPermission(this)) { //STORAGE 同意
                Logger.i(TAG, "-----STORAGE 同意---onActivityResult--");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
                
            }
        }
        
        // A picker that returns no intent skips the tree handling, so data.getData() is never
        // called on null.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_DIR:
                    if (resultCode == Activity.RESULT_OK) {
                        Logger.i(TAG, "执行了");
                        ContentResolver cResolver = getContentResolver();
                        Uri uri = data.getData();
                        // Keeps only the read and write bits from the returned flags, which are
                        // the modes takePersistableUriPermission accepts. Persisting the grant
                        // keeps access to the tree after the app restarts.
                        final int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        cResolver.takePersistableUriPermission(uri, takeFlags);
                        
                        Logger.i(TAG, "执行了uri---" + uri);
                        
                        //更新提示---------------
                        if(Build.VERSION.SDK_INT>=30) {
                            //检查资源权限
                            if(!Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                                // Unlike onCreate and onResume, this re-check does not consult the
                                // storage permission: on API 30+ the prompt shows whenever the
                                // tree is still not granted.
                                tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                            }else {
                                tv_store_permission_prompt_dong.setVisibility(View.GONE);
                                
                            }
                        }else{
                            tv_store_permission_prompt_dong.setVisibility(View.GONE);
                            
                        }
                    }
                    
                    break;
            }
        }
        
    }
    
    
    /**
     * Refreshes both prompts on each resume, then either leaves selection mode or reloads the
     * list. These two branches never both run on the same resume.
     */
    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        
        //如果已获取权限禁用提示，否则显示----------
        if(IfTest.Store_checkPermission(this)){
    
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        
        }else{
        
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        
        }
    
    
        //-----以下初始化提示，如果已经选择就没有提示，否则提示需要选择文件夹----START------------
        //安卓版本小于30，则一定是隐藏该TextView
        if(Build.VERSION.SDK_INT>=30) {
            //检查资源权限
            if(!Utils.isGrantSAF(this, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                if(IfTest.Store_checkPermission(this)) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }else{
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            }else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        }else{
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        
        }
        
        // Taken when returning with selection mode active, for example after onDestroy was
        // skipped. Checks, checkboxes and the menu are cleared, but the current entries are kept
        // and no reload starts on this resume.
        if(isShow) {
            //退出选择模式
            Iterator iter = dataList.iterator();
            selectList.clear();
            while(iter.hasNext()) {
                ItemBean item = (ItemBean)iter.next();
                
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();
            
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
            
        }else {
            //集合清空，防止重复添加
            mlistview.setAdapter(null);
            // While the adapter is detached, the ListView shows emptyView and does not read
            // dataList, which the task refills off the main thread. onPostExecute attaches the
            // adapter again.
            dataList.clear();
            // Without storage permission no task runs, so the list stays empty and emptyView stays
            // visible.
            if(IfTest.Store_checkPermission(this)) {
                // Picks the loader. API 30+ with the tree granted uses the SAF task; any other
                // case uses the File task. For example, API 33 without a tree grant loads with
                // refreshListTask.
                if(Build.VERSION.SDK_INT>=30) {
                    //检查资源权限
                    if(!Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                        new refreshListTask().execute("");
    
                    }else {
                        new refreshListTask_SAF().execute("");
                        
                    }
                }else{
                    new refreshListTask().execute("");
                    
                }
                
            }
        }
        // super.onResume runs after the prompts are updated and the load has started.
        super.onResume();
    }
    
    
    /**
     * Runs inside refreshListTask_SAF.doInBackground. It queries the children of one fixed folder
     * document inside the granted tree and builds one ItemBean per row, holding the name without
     * extension, the document URI string as the path, a formatted size and the last-modified
     * value. It then sorts dataList.
     */
    private void getDataListNewSAF(){
        ContentResolver resolver = getContentResolver();
        
        // Root document of the tree. buildDocumentUriUsingTree joins its tree part with each
        // child's document id, so every stored path stays under the granted tree and can later be
        // passed to DocumentsContract.deleteDocument.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");
    
        // Children URI of a subfolder document. Querying it yields one row per direct child.
        Uri childrenUri2 = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fimage/children");
        Logger.i(TAG,"childrenUri2---"+childrenUri2);
    
        // The column order here fixes the cursor indexes used below: 0 document id, 1 display
        // name, 2 size, 3 last modified.
        String[] projection = new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID,//这是DocumentsContract的文档id，是用来查询document文件的
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,//显示名称
                DocumentsContract.Document.COLUMN_SIZE,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED};
    
        Cursor cursor = resolver.query(childrenUri2,
                projection, null, null, null);
        try {
            // A return inside try still runs the finally block, so the cursor is closed on every
            // exit. On these early returns dataList stays empty (onResume cleared it), and the
            // sort is skipped.
            if(cursor == null){
                Logger.i(TAG, "cursor == null");
                return;
            }
            if(cursor.getCount() == 0){
                Logger.i(TAG, "cursor.getCount == 0");
                return;
            }
        
            // The arrays are sized to the row count, and index advances once per row, so it never
            // exceeds fileCount - 1.
            int fileCount = cursor.getCount();
        
            names = new String[fileCount];
            paths = new String[fileCount];
            sizes = new String[fileCount];
            long[] lastTimes = new long[fileCount];
        
        
            int index = 0;
            while(cursor.moveToNext()) {
                String name = cursor.getString(1);
                Logger.i(TAG, "222=name==" + name);
                // Strips only the last extension. For "photo.v1.jpg", dot is 8 and the name
                // becomes "photo.v1". For "README", dot is -1 and the name is kept whole.
                int dot = name.lastIndexOf(".");
                names[index] = dot >= 0 ? name.substring(0,dot) : name; //去除后缀
    
                Logger.i(TAG, "333=name==" + names[index]);
                Uri childrenUri = DocumentsContract.buildDocumentUriUsingTree(uri,cursor.getString(0));
                paths[index] = childrenUri.toString();
                Logger.i(TAG, "333=uri2==" + paths[index]);
            
                // Passed to the six-argument ItemBean constructor. The File loader uses a
                // five-argument constructor with no time value.
                long last = cursor.getLong(3);
                lastTimes[index] = last;
                Logger.i(TAG, "333=last==" + lastTimes[index]);
            
            
                // Any exception while reading or formatting the size stores a placeholder text for
                // this row instead of aborting the whole load.
                try {
                    long size = cursor.getLong(2);
                    sizes[index] = Utils.FormetFileSize(size);
                
                    Logger.i(TAG, "333=size==" + sizes[index]);
                } catch (Exception e) {
                    sizes[index] = "unknow";
                }
                ItemBean bean = new ItemBean(names[index], paths[index], sizes[index],
                        lastTimes[index], false, false);
                dataList.add(bean);
                index = index + 1;
            
            }
        }finally {
            if(cursor != null) {
                cursor.close();
            }
            Logger.i(TAG, "cursor.close()执行了");
        }
    
        //按时间排序
        Logger.i(TAG, "start");
        // Relies on ItemBean's natural ordering through Comparable. The File loader never calls
        // this and orders the files before building the beans.
        Collections.sort(dataList);
        Logger.i(TAG, "end");
    
        
    }
    
    /**
     * Runs inside refreshListTask.doInBackground. It lists imageDir, sorts the entries from oldest
     * to newest by lastModified, then walks the array from the last index down so dataList
     * receives the newest file first.
     */
    private void getDataListNew() {
        File files[] = imageDir.listFiles();
        // listFiles returns null when the folder is missing, is not a directory, or cannot be
        // read. The empty array makes the loop below run zero times, leaving the list empty.
        if (files == null) {
            files = new File[0];
        }
        
        names = new String[files.length];       //为文件名称
        paths = new String[files.length];      //为文件路径
        sizes = new String[files.length];       //为文件大小
        
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Returns the sign of the difference instead of casting it to int, because long
                // gaps would overflow. For instance, 3,000,000,000 ms cast to int becomes negative
                // and would reverse the order.
                long diff = file1.lastModified() - file2.lastModified();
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
        });  //排序部分------------------------------
        
        //倒序添加，最新的文件在上方
        for (int index = files.length - 1; index > -1; index--) {
            // With files sorted as [A t=1, B t=2, C t=3], index runs 2, 1, 0 and dataList receives
            // C, B, A. The staging arrays keep file order, so names[0] is the oldest file while
            // dataList[0] is the newest.
            names[index] = files[index].getName();
            paths[index] = files[index].getPath();
            // The size is computed from the path by a Utils helper. The path string is then stored
            // again in the bean.
            sizes[index] = Utils.getAutoFileOrFilesSize(
                    files[index].getPath());
            ItemBean bean = new ItemBean(names[index],
                    files[index].getPath(), sizes[index], false, false);
            dataList.add(bean);
        }
    }
    
    
    /*
     *弹出底部框
     */
    private void showOpervate() {
        // Builds the bottom menu for selection mode and adds it into menu_select_list_ll. Its only
        // callers, the settings text and the long-press listener, both run it only when isShow is
        // false, so one menu is added each time the mode is entered. It wires cancel, the
        // select-all toggle and batch delete, and hides the move button.
        LayoutInflater inflate = (LayoutInflater) this
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) findViewById(R.id.menu_select_list_ll);
        opreateView = (LinearLayout) inflate.inflate(R.layout.opreate_view,
                null);
        
        //弹出列表的动画
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.operate_in);
        // The entry animation is set before addView, so it plays as the menu is attached.
        opreateView.setAnimation(animation);
        
        rootView.addView(opreateView);
        
        TextView backView = (TextView) opreateView
                .findViewById(R.id.operate_back);
        TextView deleteView = (TextView) opreateView
                .findViewById(R.id.operate_delete);
    
        TextView tv_movetostore = (TextView) opreateView
                .findViewById(R.id.operate_movetostore);
        // The move button is present in the shared layout but hidden on this screen.
        tv_movetostore.setVisibility(View.GONE);
        
        final TextView tvSelect = (TextView) opreateView
                .findViewById(R.id.operate_select);
        // This label doubles as the toggle state: the click handler compares the current text
        // against the two string resources to decide between select-all and clear-all.
        tvSelect.setText(getString(R.string.list_operate_checkall_Str));
        
        //取消
        backView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Acts only in selection mode, applying the same reset used by the back key and
                // onDestroy.
                if(isShow){
                    selectList.clear();
                    Iterator iter = dataList.iterator();
                    
                    while(iter.hasNext()){
                        ItemBean item = (ItemBean) iter.next() ;
                        
                        item.setChecked(false);
                        item.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    
                    isShow=false;
                    mlistview.setLongClickable(true);
                    dismissOperate();
                    
                }
                
            }
        });
        
        //全选和取消全选
        tvSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Select-all checks every unchecked item and adds it to selectList when absent.
                // The contains check prevents duplicates for items already selected through
                // onShowItemClick. For example, with 5 items and 2 already checked, 3 are newly
                // checked and selectList grows from 2 to 5.
                if(getString(R.string.list_operate_checkall_Str).equals(tvSelect.getText().toString())){
                    Iterator iter = dataList.iterator();
                    
                    while (iter.hasNext()) {
                        ItemBean item = (ItemBean) iter.next();
                        if (!item.isChecked()) {
                            item.setChecked(true);
                            if (!selectList.contains(item)) {
                                selectList.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_inverse_Str));
                }else if(getString(R.string.list_operate_inverse_Str).equals(tvSelect.getText().toString())){
                    // Clear-all unchecks every item, empties selectList and restores the
                    // select-all label.
                    Iterator iter = dataList.iterator();
                    while(iter.hasNext()){
                        ItemBean item = (ItemBean)iter.next();
                        item.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_checkall_Str));
                }
                
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Batch delete needs at least one selected item; otherwise only a toast appears.
                if(selectList != null && selectList.size() > 0){
                    new android.app.AlertDialog.Builder( ImageList.this )
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_inflator_del_confirm))//设置内容
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),//设置确定按钮 内部类
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
    
                                            // The spinner is stored in the static field so that
                                            // FHandler message 3 can dismiss it.
                                            progressDialog = new ProgressDialog(ImageList.this);
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));//设置标题
                                            progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));//设置内容
                                            progressDialog.setIcon(R.mipmap.ic_launcher);
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(true);
                                            progressDialog.setCanceledOnTouchOutside(false);
                                            progressDialog.show();
    
                                            new Thread(){
                                                public void run(){
                                                    // This branch choice mirrors the loader choice in
                                                    // onResume. Content URI strings reach deleteDocument
                                                    // and file paths reach File.delete, provided the
                                                    // tree grant has not changed since the list was
                                                    // loaded.
                                                    if(Build.VERSION.SDK_INT >= 30) {
                                                        if(Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")){
                                                            for(int index = 0; index < selectList.size(); index ++) {
                                                                try {
                                                                    Uri uri = Uri.parse(selectList.get(index).getPath());
                                                                    // A FileNotFoundException for one item shows a toast
                                                                    // on the UI thread, and the loop continues with the
                                                                    // next index.
                                                                    DocumentsContract.deleteDocument(getContentResolver(), uri);
                                                                } catch (FileNotFoundException e) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed),Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });
                                                                    
                                                                }
                                                            }
                                                            // Message 3 is sent after the loop finishes.
                                                            // FHandler then removes every entry of selectList
                                                            // from dataList, whatever each individual delete
                                                            // returned.
                                                            Message msg = Message.obtain();
                                                            msg.what = 3;
                                                            msg.obj = "AA";
                                                            showhandler.sendMessage(msg);
                                                        }else{
                                                            // This File branch ignores the boolean returned by
                                                            // delete.
                                                            for(int index = 0; index < selectList.size(); index ++){
                                                                File file = new File(selectList.get(index).getPath());
                                                                file.delete();
                                                            }
                                                            Message msg = Message.obtain();
                                                            msg.what = 3;
                                                            msg.obj = "AA";
                                                            showhandler.sendMessage(msg);
                                                        }
                                                    }else{
                                                        for(int index = 0; index < selectList.size(); index ++){
                                                            File file = new File(selectList.get(index).getPath());
                                                            file.delete();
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
                            .setNegativeButton(getString(R.string.list_operater_back_str),new android.content.DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                
                                }
                            }).show();
                    
                }else{
                    Toast.makeText(ImageList.this, getString(R.string.toast_select_item_str),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    //带过渡样式的移除菜单选项
    private void dismissOperate(){
        // The null check covers the case where no menu was ever shown. Only the menu instance
        // stored most recently is removed.
        if(opreateView != null){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(animation);
            rootView.removeView(opreateView);
        }
    }
    
    /**
     * Brings selectList into line with the item's checked flag. The contains checks keep the list
     * free of duplicates and make repeated calls with the same state do nothing; a checked item
     * already in the list is left as it is.
     */
    @Override
    public void onShowItemClick(ItemBean item) {
        if(item.isChecked() && !selectList.contains(item)){
            selectList.add(item);
        }else if(!item.isChecked() && selectList.contains(item)){
            selectList.remove(item);
        }
    }
    
    @Override
    public void onBackPressed() {
        
        // In selection mode the first back press only leaves the mode; a second one finishes the
        // activity.
        if(isShow){//如果正在显示，取消选择模式
            selectList.clear();
            Iterator iter = dataList.iterator();
            
            while(iter.hasNext()){
                ItemBean item = (ItemBean) iter.next() ;
                
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();
            
            isShow=false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }else{
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        // isShow is static, so if it stayed true the next ImageList instance's onResume would take
        // the exit-selection branch and skip loading the list. Resetting it here prevents that.
        if(isShow){//如果正在显示，取消选择模式
            selectList.clear();
            Iterator iter = dataList.iterator();
            
            while(iter.hasNext()){
                ItemBean item = (ItemBean) iter.next() ;
                
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();
            
            isShow=false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }
        super.onDestroy();
    }
    
    /**
     * File-based loader. onPreExecute shows the spinner on the main thread, doInBackground fills
     * dataList through getDataListNew, and onPostExecute attaches the adapter and the listeners
     * and then dismisses the spinner.
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>> {
        
        @Override
        protected void onPreExecute() {
            //开始刷新
            progressDialog = new ProgressDialog(ImageList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));//设置标题
            progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));//设置内容
            progressDialog.setIcon(R.mipmap.ic_launcher);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);//按回退键时候可否被取消
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... arg0) {

            // The returned list is always new and empty. The loaded entries travel through the
            // dataList field instead.
            ArrayList<HashMap<String, String>> contentList = new ArrayList<HashMap<String, String>>();
            
            //获取 DataList
            getDataListNew();
            return contentList;
        }
        
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            
            super.onPostExecute(result);
            
            // Attaches the adapter that onResume detached. The listener setters below run on every
            // load, and each call replaces the previous listener.
            mlistview.setAdapter(adapter);
            
            adapter.setOnShowItemClickListener(ImageList.this);
            // A long press enters selection mode and returns true to consume the event, so no item
            // click follows. When the mode is already active it returns false and the press passes
            // through.
            mlistview.setOnItemLongClickListener(new OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if(isShow){
                        return false;
                    }else{
                        isShow=true;
                        
                        for (java.util.Iterator iter = dataList.iterator(); iter.hasNext();) {
                            ItemBean item = (ItemBean)iter.next();
                            
                            item.setShow(true);
        
                        }
                        adapter.notifyDataSetChanged();
                        //使其长按失效
                        showOpervate();
                        mlistview.setLongClickable(false);
                        return true;
                    }
                }
            });
            
            //长按事件添加，单击的在此添加
            mlistview.setOnItemClickListener(new OnItemClickListener() {
                // In selection mode a tap toggles the row's checked flag. Otherwise it opens a
                // menu titled with the file name without its extension.
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                    if(isShow){
                        // arg2 is the adapter position. It equals the dataList index because the
                        // adapter is built over dataList and no header views are added here.
                        ItemBean bean = dataList.get(arg2);
                        if(bean.isChecked()){
                            bean.setChecked(false);
                        }else{
                            bean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                        
                    }else{
    
                        //删除文件
                        String path = dataList.get(arg2).getPath();
                        // On this loader the stored path is a filesystem path, so File gives the
                        // name directly.
                        final File file = new File(path) ;
                        String filename=file.getName();
    
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImageList.this);
    
                        int dot = filename.lastIndexOf(".");
                        builder.setTitle(dot >= 0 ? filename.substring(0,dot) : filename);    //名称数组和监听对应
                        
                        // Index 0 of the item array is delete. Any other position falls to
                        // default, which only closes the menu.
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile),new DialogInterface.OnClickListener() {
                            
                            public void onClick(DialogInterface dialog, int position) {
        
                                switch (position) {
                                    case 0: //删除
    
                                        new AlertDialog.Builder( ImageList.this )
                                                .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                .setMessage(getString(R.string.dialog_inflator_del_confirm))//设置内容
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),//设置确定按钮 内部类
                                                        new android.content.DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
    
                                                                progressDialog = new ProgressDialog(ImageList.this);
                                                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));//设置标题
                                                                progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));//设置内容
                                                                progressDialog.setIcon(R.mipmap.ic_launcher);
                                                                progressDialog.setIndeterminate(false);
                                                                progressDialog.setCancelable(true);
                                                                progressDialog.setCanceledOnTouchOutside(false);
                                                                progressDialog.show();
    
                                                                // Captures the bean rather than the position, so the
                                                                // removal posted to the UI thread targets the right
                                                                // item even if the list shifts first.
                                                                final ItemBean delItem = dataList.get(arg2);
                                                                new Thread(){
                                                                    public void run(){
    
                                                                        // The boolean result of delete is not checked before
                                                                        // the item is removed from the list.
                                                                        file.delete();
                                                                        // The removal is posted to the main thread because
                                                                        // dataList feeds the adapter. It is queued before
                                                                        // message 2, and both run in order on the main
                                                                        // looper, so the item is gone before the handler
                                                                        // refreshes and shows its toast.
                                                                        ImageList.this.runOnUiThread(new Runnable() {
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
                                                .setNegativeButton(getString(R.string.list_operater_back_str),new android.content.DialogInterface.OnClickListener() {
    
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
    
                                                    }
                                                }).show();
    
                                        break;
    
                                    default:
                                        
                                        break;
                                }
                                
                                // Closes the item menu. The confirmation dialog opened for delete
                                // is a separate window and stays open.
                                dialog.dismiss();
                            }
                        });
                        //显示名称的对话框
                        builder.show();
                        
                    }
                }
            });
            
            // Dismisses the spinner created in onPreExecute through the shared static field.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
    
    
    /**
     * Same flow as refreshListTask, but loads through getDataListNewSAF. Paths are content URI
     * strings, so the tap handler resolves names with Utils.getFileNameFromUri and deletes through
     * DocumentsContract.
     */
    public class refreshListTask_SAF extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>> {
        
        @Override
        protected void onPreExecute() {
            //开始刷新
            progressDialog = new ProgressDialog(ImageList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));//设置标题
            progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));//设置内容
            progressDialog.setIcon(R.mipmap.ic_launcher);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);//按回退键时候可否被取消
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... arg0) {
        
            // As in the File task, the return value is an empty list and the results live in
            // dataList.
            ArrayList<HashMap<String, String>> contentList = new ArrayList<>();
        
            //获取 DataList
            getDataListNewSAF();
            return contentList;
        }
        
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        
            super.onPostExecute(result);
        
            mlistview.setAdapter(adapter);
        
            adapter.setOnShowItemClickListener(ImageList.this);
            mlistview.setOnItemLongClickListener(new OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if(isShow){
                        return false;
                    }else{
                        isShow=true;
                    
                        for (java.util.Iterator iter = dataList.iterator(); iter.hasNext();) {
                            ItemBean item = (ItemBean)iter.next();
                        
                            item.setShow(true);
                        
                        }
                        adapter.notifyDataSetChanged();
                        //使其长按失效
                        showOpervate();
                        mlistview.setLongClickable(false);
                        return true;
                    }
                }
            });
        
            //长按事件添加，单击的在此添加
            mlistview.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                    if(isShow){
                        ItemBean bean = dataList.get(arg2);
                        if(bean.isChecked()){
                            bean.setChecked(false);
                        }else{
                            bean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    
                    }else{
                        //删除文件先获取文件名称
                        Uri uri = Uri.parse(dataList.get(arg2).getPath());
                
                        // A null name ends the tap with no menu.
                        String filename = Utils.getFileNameFromUri(getApplicationContext(),uri);// 这就是文件名称
                        if(filename == null){
                            return;
                        }
                        Logger.i(TAG, "file--------file------gaga--file name=====" + filename);
    
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImageList.this);
                    
                        int dot = filename.lastIndexOf(".");
                        builder.setTitle(dot >= 0 ? filename.substring(0,dot) : filename);    //名称数组和监听对应
                    
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile),new DialogInterface.OnClickListener() {
                        
                            public void onClick(DialogInterface dialog, int position) {
                            
                                switch (position) {
                                    case 0: //删除
    
                                        new AlertDialog.Builder( ImageList.this )
                                                .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                .setMessage(getString(R.string.dialog_inflator_del_confirm))//设置内容
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(getString(R.string.dialog_confirm_btn_ok),//设置确定按钮 内部类
                                                        new android.content.DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
    
                                                                progressDialog = new ProgressDialog(ImageList.this);
                                                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                progressDialog.setTitle(getString(R.string.inflatorRefreshDialogTitle));//设置标题
                                                                progressDialog.setMessage(getString(R.string.inflatorRefreshDialogDisc));//设置内容
                                                                progressDialog.setIcon(R.mipmap.ic_launcher);
                                                                progressDialog.setIndeterminate(false);
                                                                progressDialog.setCancelable(true);
                                                                progressDialog.setCanceledOnTouchOutside(false);
                                                                progressDialog.show();
    
                                                                // The bean is captured before the thread starts so
                                                                // the later removal does not depend on the position.
                                                                final ItemBean delItem = dataList.get(arg2);
                                                                new Thread(){
                                                                    public void run(){
    
                                                                        try {
                                                                            Uri uri = Uri.parse(delItem.getPath());
                                                                            // DocumentsContract.deleteDocument declares
                                                                            // FileNotFoundException. The list removal and
                                                                            // message 2 come after it, so they run only when the
                                                                            // call returns normally.
                                                                            DocumentsContract.deleteDocument(getContentResolver(), uri);
                                                                            
                                                                            ImageList.this.runOnUiThread(new Runnable() {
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
                                                                            // On failure the item stays in dataList, no message
                                                                            // 2 is sent, and only a toast appears.
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed),Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            });
                                                                            
                                                                        }

                                                                    }
                                                                }.start();
    
                                                            }
                                                        })
                                                .setNegativeButton(getString(R.string.list_operater_back_str),new android.content.DialogInterface.OnClickListener() {
                                                
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    
                                                    }
                                                }).show();
    
                                        break;
                                    
                                    default:
                                    
                                        break;
                                }
                            
                                dialog.dismiss();
                            }
                        });
                        //显示名称的对话框
                        builder.show();
                    
                    }
                }
            });
        
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
    
    
    /**
     * Handles only request code 11 from the first clickable span. The length checks guard against
     * empty arrays, which Android returns when the permission request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            Logger.i(TAG, "-----存储-----");
            // Only the first entry is inspected, matching the single permission requested with
            // code 11. When granted, it runs the same Utils setup as the requestCode 1 path in
            // onActivityResult.
            if ((permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //对勾了，同意
                Logger.i(TAG, "-----STORAGE 同意-----");
                
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
                
            } else {
                //拒绝，勾了不在提示，需要重新设置
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // After a denial, a false rationale result means the system dialog will not
                    // appear again, so the user is sent to settings through permissionUtil.
                    Logger.i(TAG, "-----STORAGE-不再弹出----");
                    
                    /*对话框*/
                    permissionUtil.GoToSetting(this);
                }
            }
        }
    }
    
    
    /**
     * Handler created on the main thread, so messages from the deletion threads are handled there.
     * As an inner class it works directly on the activity's fields through ImageList.this. Message
     * obj is not read; only what selects the case.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;
        
        public FHandler(Activity referenceObject){
            this.reference = new WeakReference<Activity>(referenceObject);
        }
        
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case 2:
                    
                    // Message 2 follows a single-item delete, whose row was already removed on the
                    // UI thread. This case only dismisses the spinner, refreshes, asks the media
                    // scanner to rescan the image folder path, and shows a toast.
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                    //刷新 所有文件
                    String[] filepaths = new String[]{Const.imagePath};
                    MediaScannerConnection.scanFile(ImageList.this, filepaths, null, null);
                    Toast.makeText(ImageList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    
                    break;
                case 3:
                    
                    // Message 3 follows a batch delete. It dismisses the spinner, drops the
                    // selected items from the list and leaves selection mode.
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
    
                    // removeAll matches entries by ItemBean.equals. It must run before
                    // selectList.clear, or nothing would be removed.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    // Skips the reset when selection mode was already left before the message
                    // arrived.
                    if(isShow){//如果正在显示，取消选择模式
                        Iterator iter = dataList.iterator();
                        
                        while(iter.hasNext()){
                            ItemBean item = (ItemBean) iter.next() ;
                            
                            item.setChecked(false);
                            item.setShow(false);
                        }
                        isShow=false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }
                    //刷新 所有文件
                    String[] filespaths = new String[]{Const.imagePath};
                    // Rescans the image folder path after the batch removal, as case 2 does.
                    MediaScannerConnection.scanFile(ImageList.this, filespaths, null, null);
                    Toast.makeText(ImageList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    
                    break;
            }
            
        }
    }
    
}
