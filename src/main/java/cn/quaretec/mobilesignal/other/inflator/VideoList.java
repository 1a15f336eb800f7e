/*
 * Lists the files in the app's video folder and lets the user open a per-file delete menu or enter
 * an edit mode for batch deletion. On each resume it clears dataList and starts one of two
 * AsyncTasks. refreshListTask fills the list from plain java.io.File entries. refreshListTask_SAF
 * queries a Storage Access Framework tree; it is chosen on API 30+ when a tree grant is held.
 * Deletions run on worker threads and post message 2 (single item) or 3 (batch) to FHandler, which
 * updates the list on the main thread. The static isShow flag and static progress dialog pd are
 * shared by the tasks, handlers and lifecycle callbacks.
 */
package cn.quaretec.mobilesignal.other.inflator;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.Manifest;
import android.annotation.SuppressLint;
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
import java.util.List;

/**
 * The adapter reports checkbox toggles through onShowItemClick, which keeps selectList in step
 * with each bean's checked state.
 */
public class VideoList extends AppCompatActivity implements MyAdapter.OnShowItemClickListener{
    private ListView mlistview;
    /**
     * Backing data for the list. It is never reassigned after onCreate, only cleared in onResume,
     * refilled by a loader and trimmed by the delete paths.
     */
    private List<ItemBean> dataList;
    /**
     * Items marked for batch deletion. It is filled by onShowItemClick and by check-all, and
     * emptied whenever edit mode ends or a batch delete completes.
     */
    private List<ItemBean> selectList;
    private MyAdapter adapter;
    /**
     * True while edit mode is on. Because it is static it outlives this instance, which is why
     * onDestroy resets it before the activity goes away.
     */
    private static boolean isShow = false;

    private String dBPath;
    /**
     * Folder read by getDataListNew; built once in onCreate from Const.videoPath.
     */
    private File eis;
    private TextView emptyView;
    /**
     * Reallocated on every load, sized to the entry count and indexed per entry while building
     * ItemBeans.
     */
    private String[] names;
    private String[] paths;
    private String[] sizes;

    /**
     * Operate bar inflated by showOpervate into rootView and removed again by dismissOperate.
     */
    private LinearLayout opreateView;
    private LinearLayout rootView;

    private ImageView back_iv;
    /**
     * Static so the tasks, delete lambdas and FHandler all reach the same dialog; each new
     * operation replaces it with a fresh dialog, and whoever finishes dismisses the current one.
     */
    private static ProgressDialog pd;
    /**
     * Created on the main thread in onCreate, so the no-argument Handler binds to the main looper
     * and the worker threads' messages are handled there.
     */
    private Handler showhandler;  //删除完成后刷新列表

    private static final String TAG = "VideoList";

    // 权限请求码
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;

    private LinearLayout ll_dong_permission_store_warn;
    private TextView tv_store_permission_prompt_dong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videolist);

        // The warning banner is visible only while the storage permission check fails; onResume
        // repeats this so the banner updates after returning from settings.
        ll_dong_permission_store_warn  = findViewById(R.id.ll_dong_permission_store_warn);
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        String warnStr = getResources().getString(R.string.warn_permission_store_request_str);
        String readwarnStr  = getResources().getString(R.string.text_link_key15);
        // The link text must occur inside the warning text. setSpan rejects a negative start, so
        // strings that don't contain the key would throw here.
        int warnStartIndex  = warnStr.indexOf(readwarnStr);
        SpannableString warnstring = new SpannableString(warnStr);
        ForegroundColorSpan warnCS = new ForegroundColorSpan (ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        warnstring.setSpan(warnCS, warnStartIndex, warnStartIndex+readwarnStr.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the link asks for WRITE_EXTERNAL_STORAGE with request code 11, which
        // onRequestPermissionsResult answers.
        ClickableSpan c2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE };
                ActivityCompat.requestPermissions(VideoList.this, permissions, 11);
            }
            //点击事件改变文字颜色
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super, so this color replaces the default link color on the clickable
                // range.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };
        TextView store_warntext = (TextView) findViewById(R.id.warn_permission_store_tv);
        warnstring.setSpan(c2, warnStartIndex, warnStartIndex+readwarnStr.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        store_warntext.setMovementMethod(LinkMovementMethod.getInstance()); //这一句必须加上，ClickableSpan才能正常起作用。
        store_warntext.setText(warnstring);

        back_iv =  (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });


        // Second way into edit mode besides a long press on a row.
        TextView operate = (TextView) findViewById(R.id.inflator_setting_tv);
        mlistview = (ListView) findViewById(R.id.inflator_lv);

        emptyView = (TextView)findViewById(R.id.noListData_datalist);
        // AdapterView shows this view whenever the adapter is null or empty, so it is visible
        // while onResume has detached the adapter during a reload.
        mlistview.setEmptyView(emptyView);
        dataList = new ArrayList<>();
        selectList = new ArrayList<>();

        showhandler = new FHandler(this);
        dBPath = Const.videoPath;
        eis = new File(dBPath);

        // Built once here and reattached after every load in the tasks' onPostExecute.
        adapter = new MyAdapter(dataList, VideoList.this);


        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only enters edit mode; a click while isShow is already true does nothing.
                // Leaving it goes through the operate bar's back button, the Back key, onResume or
                // onDestroy.
                if (!isShow) {
                    isShow = true;
                    for (ItemBean bean : dataList) {
                        bean.setShow(true);
                    }
                    adapter.notifyDataSetChanged();

                    // showOpervate inflates and adds a new bar on each call, so the isShow guard
                    // keeps a second bar from stacking up.
                    showOpervate();

                    // Long press is disabled during edit mode so the long-click listener cannot
                    // start edit mode again.
                    mlistview.setLongClickable(false);
                }
            }
        });

        tv_store_permission_prompt_dong = (TextView) findViewById(R.id.tv_store_permission_prompt_dong);
        // The SAF prompt shows only on API 30+ when the folder tree has no grant and the storage
        // permission is held. Below API 30, or with the grant, it is hidden. Without permission it
        // is hidden too, since the warning banner covers that case.
        if ( android.os.Build.VERSION.SDK_INT >= 30 ) {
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

        final String Str1   = getResources().getString(R.string.network_storelist_cannot_del_prompt_tv);
        final String Link_key1 = getResources().getString(R.string.text_link_key11);
        // Same precondition as the warning text: the link key must be a substring of Str1, or
        // setSpan gets a negative start.
        final int startIndex1   = Str1.indexOf(Link_key1);
        SpannableString  str = new SpannableString(Str1);
        ForegroundColorSpan ion = new ForegroundColorSpan(
                ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)
        );
        str.setSpan(ion, startIndex1,startIndex1+Link_key1.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the system folder picker. On O and later it starts at the app's folder under
        // Download, and it asks for read, write, persistable and prefix grants. The result comes
        // back in onActivityResult under REQUEST_CODE_FOR_DIR.
        ClickableSpan p = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");
                Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                // EXTRA_INITIAL_URI exists only from API 26; older pickers start at their own
                // default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }
                startActivityForResult(intent1, REQUEST_CODE_FOR_DIR);

            }
            //点击事件改变文字颜色
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
            }
        };
        str.setSpan(p, startIndex1, startIndex1+Link_key1.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance()); //这一句必须加上，ClickableSpan才能正常起作用。
        tv_store_permission_prompt_dong.setText(str);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // When a result for request code 1 arrives with the permission now held, this does the
        // same folder setup as the grant branch of onRequestPermissionsResult. onActivityResult
        // runs before onResume, so the folders exist before the reload.
        if (requestCode == 1) {
            if (IfTest.Store_checkPermission(this)) {
                Logger.i(TAG, "-----STORAGE 同意---onActivityResult--");

                Utils.creatAppFiles(getBaseContext());  // 保证文件夹的创建

                Utils.getPathInflator();

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result carrying a URI is handled; a cancelled pick leaves the
        // prompt as it was.
        if (data != null && resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_DIR){
            Logger.i(TAG, "执行了");
            ContentResolver contentResolver = getContentResolver();
            // 文件夹的uri
            Uri doc_uri = data.getData();
            // 持久化该Uri的读写权限
            contentResolver.takePersistableUriPermission(doc_uri,
                    data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            Logger.i(TAG, "执行了uri---" + doc_uri);

            // Re-evaluates the SAF prompt right away so it disappears once the matching folder
            // tree has been granted.
            if ( android.os.Build.VERSION.SDK_INT >= 30 ) {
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

    @Override
    protected void onDestroy() {
        // isShow is static, so leaving edit mode here keeps the next instance of this screen from
        // starting with edit mode on.
        if (isShow){
            selectList.clear();
            for (ItemBean bean:dataList ){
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

    @Override
    protected void onResume() {

        Logger.i(TAG, "onResume()");

        // The user may have changed permissions in settings while away, so both prompts are
        // re-evaluated on each resume.
        if (IfTest.Store_checkPermission(this)) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        if ( android.os.Build.VERSION.SDK_INT >= 30 ) {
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




        // Resuming while in edit mode only exits edit mode and keeps the list as it is. For
        // example, with isShow true, the selection is cleared, checkboxes are hidden and the bar
        // is removed, but no reload starts.
        if (isShow){
            selectList.clear();
            for (ItemBean bean:dataList ){
                bean.setChecked(false);
                bean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }else {
            /**
             * 在页面resume时更新listview ，但也意味着退出此页面时并没有finish，或者说是屏幕休眠了。
             * 此时要保持运行状况，各处用到或引用dataList 的地方要保证
             */
            mlistview.setAdapter(null);
            dataList.clear();

            // The loader needs the storage permission; without it the list stays empty. On API 30+
            // an existing tree grant selects the SAF loader, and every other case lists files
            // directly.
            if (IfTest.Store_checkPermission(this)) {
                if ( android.os.Build.VERSION.SDK_INT >= 30 ) {
                    if (!Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                        new refreshListTask().execute("");
                    } else {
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
     * Runs on the AsyncTask worker thread. It lists the children of the video subfolder through
     * the granted tree and adds one ItemBean per row, using the extension-stripped name, the
     * document URI string as path, a formatted size and the last-modified time. If the cursor is
     * null or empty, it returns early and dataList stays empty.
     */
    private void getDataListNewSAF(){
        //1.获得根目录和子目录
        ContentResolver resolver = getContentResolver();
        // fileUri is the tree's root document. buildDocumentUriUsingTree joins its tree part with
        // each child's document id, so the stored paths are tree-based document URIs that
        // deleteDocument can later use.
        Uri fileUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");
        Uri childrenUri2= Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fvideo/children");

        Logger.i(TAG, "childrenUri2---" + childrenUri2);
        Cursor childrenCursor = null;
        try {
            // 第一个参数 必须是一个 tree uri
            childrenCursor = resolver.query(childrenUri2, new String[]
                    {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED
                    }, null, null, null);
            if (childrenCursor == null) {
                Logger.i(TAG, "cursor == null");
                return;
            } else if (childrenCursor.getCount() == 0) {
                Logger.i(TAG, "cursor.getCount == 0");
                return;
            } else {
                names = new String[childrenCursor.getCount()];
                paths = new String[childrenCursor.getCount()];
                sizes = new String[childrenCursor.getCount()];
                long[] lasts  = new long[childrenCursor.getCount()];

                int indexa = 0;
                // 所有结果 都带上 Uri
                while (childrenCursor.moveToNext()) {
                    String name = childrenCursor.getString(1);  // 类似这样 1638932045705.mp4

                    Logger.i(TAG, "222=name==" + name );

                    // Only the last extension is removed: "clip.mp4" becomes "clip", "a.b.mp4"
                    // becomes "a.b", and a name without a dot is kept whole.
                    names[indexa] = name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf("."));
                    Logger.i(TAG, "333=name==" + names[indexa] );

                    Uri uri2 = DocumentsContract.buildDocumentUriUsingTree(fileUri, childrenCursor.getString(0));
                    paths[indexa] = uri2.toString();
                    Logger.i(TAG, "333=uri2==" + paths[indexa] );


                    lasts[indexa] = childrenCursor.getLong(3);
                    Logger.i(TAG, "333=last==" + lasts[indexa] );

                    // If reading or formatting the size throws, the entry is still added, with
                    // size text "unknow".
                    try {
                        // 用于表示文档大小（以字节为单位），但可能无法设置为文档。通常是未知的，例如 -1。
                        long size = childrenCursor.getLong(2);
                        sizes[indexa] = Utils.FormetFileSize(size);
                        Logger.i(TAG, "333=size==" + sizes[indexa] );
                    }catch ( Exception size){
                        sizes[indexa] = "unknow";
                    }

                    ItemBean itemBean = new ItemBean(names[indexa], paths[indexa], sizes[indexa],lasts[indexa],false,false);
                    dataList.add(itemBean);
                    indexa++;
                }
            }
        }finally {
            if (childrenCursor != null) {
                childrenCursor.close();
                Logger.i(TAG, "cursor.close()执行了");
            }
        }

        Logger.i(TAG, "start");
        // Sorting uses ItemBean's own compareTo, so the display order depends on that class rather
        // than on the query order.
        Collections.sort(dataList);
        Logger.i(TAG, "end");
    }


    private void getDataListNew(){

        // listFiles returns null when the folder is missing or cannot be read; the method then
        // returns with dataList left empty.
        File[] inflatorList = eis.listFiles();
        if (inflatorList == null) {
            return;
        }

        names = new String[inflatorList.length];
        paths = new String[inflatorList.length];
        sizes = new String[inflatorList.length];


        // Sorts oldest first by returning only the sign of the difference, which also avoids
        // casting a large long difference to int. Example: file1 at 5000 ms and file2 at 2000 ms
        // give diff 3000, so 1 is returned and file2 sorts first.
        Arrays.sort(inflatorList, new Comparator<File>(){
            public int compare(File  file1, File file2)
            {
                long diff = file1.lastModified() - file2.lastModified();
                if(diff > 0) {
                    return 1;      //如果 file1时间大于file2，返回1
                }
                else if(diff == 0)
                {
                    return 0;   //如果两个文件时间相等，返回0
                }
                else
                {
                    return -1; //如果file1时间小于file2，返回-1
                }
            }

            //重写equals方法
            public boolean equals(Object obj)
            {
                return true;
            }
        });

        // Walks the ascending array backwards, so dataList receives the newest file first.
        // Example: sorted [A 1000, B 2000, C 3000] yields dataList C, B, A.
        for (int index = inflatorList.length-1; index>-1; index--) {
            names[index] = inflatorList[index].getName();
            paths[index] = inflatorList[index].getPath();

            sizes[index] = Utils.getAutoFileOrFilesSize(inflatorList[index].getPath());

            // The five-argument constructor carries no last-modified time, unlike the SAF loader's
            // ItemBeans.
            ItemBean itemBean = new ItemBean(names[index], inflatorList[index].getPath(), sizes[index],false,false);
            dataList.add(itemBean);
        }

    }

    /**
     * Inflates the operate bar, slides it in with operate_in and appends it to
     * menu_select_list_ll. Share is hidden, so the bar offers back, select and delete. Callers
     * must have set isShow first, since the delete and select handlers work on the edit-mode
     * state.
     */
    private void showOpervate(){

        LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) findViewById(R.id.menu_select_list_ll);
        opreateView = (LinearLayout) mInflater.inflate(R.layout.opreate_view, null);
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        opreateView.setAnimation(translate);
        rootView.addView(opreateView);

        TextView back = (TextView)opreateView.findViewById(R.id.operate_back);
        TextView delete_tv = (TextView)opreateView.findViewById(R.id.operate_delete);
        TextView share_tv = (TextView)opreateView.findViewById(R.id.operate_movetostore);
        share_tv.setVisibility(View.GONE);
        TextView select_tv = (TextView)opreateView.findViewById(R.id.operate_select);
        select_tv.setText(getString(R.string.list_operate_checkall_Str));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode: it clears the selection, unchecks and hides every checkbox,
                // re-enables long press and removes the bar.
                if ( isShow ) {
                    selectList.clear();
                    for (ItemBean bean:dataList) {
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

        select_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the toggle state. Check-all checks every unchecked item, adds
                // it to selectList unless already present and switches the label. The other branch
                // unchecks every item, empties selectList and restores the check-all label. With
                // an empty dataList only the label changes.
                if (getString(R.string.list_operate_checkall_Str).equals(select_tv.getText().toString())){
                    for (ItemBean bean:dataList){
                        if (!bean.isChecked()){
                            bean.setChecked(true);
                            if (!selectList.contains(bean))
                                selectList.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    select_tv.setText(getString(R.string.list_operate_inverse_Str));
                }else if (getString(R.string.list_operate_inverse_Str).equals(select_tv.getText().toString())) {
                    for (ItemBean bean : dataList) {
                        bean.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    select_tv.setText(getString(R.string.list_operate_checkall_Str));
                }
            }
        });

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Batch delete needs at least one selected item; otherwise only a toast is shown.
                if(selectList != null && selectList.size()>0){

                    AlertDialog dialog = new AlertDialog.Builder(VideoList.this)
                            .setTitle( getString(R.string.dialog_title_confirm_del_str))//设置对话框标题
                            .setMessage(getString(R.string.dialog_inflator_del_confirm))//设置显示的内容
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), (dialog12, which) -> {
                                // 耗时很长，所以阻塞，加了dialog
                                // 回到主线程里面  removeView ，防止子线程调用崩溃
                                pd = new ProgressDialog(VideoList.this);// 创建进度条对话框
                                pd.setProgressStyle(0);
                                pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                pd.setIcon(R.mipmap.ic_launcher);
                                pd.setIndeterminate(false);
                                pd.setCancelable(true);
                                pd.setCanceledOnTouchOutside(false);
                                pd.show();

                                new Thread(){
                                    public void run(){

                                        // The SAF branch is taken when the tree grant exists on
                                        // API 30+; the paths are then document URI strings, as
                                        // produced by getDataListNewSAF.
                                        if ( android.os.Build.VERSION.SDK_INT >= 30 && Utils.isGrantSAF(getApplicationContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {  // Android 11+


                                            for (int i = 0; i < selectList.size(); i++) {

                                                try {
                                                    Uri fileUri142 = Uri.parse(selectList.get(i).getPath());
                                                    DocumentsContract.deleteDocument(
                                                            getContentResolver(),
                                                            fileUri142);

                                                } catch (FileNotFoundException e) {
                                                    // A failed document delete only shows a toast on the
                                                    // UI thread, and the loop goes on to the next item.
                                                    // Message 3 is still sent once the loop ends.
                                                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show());
                                                }


                                            }
                                            // what = 3 selects FHandler's batch branch; obj is not
                                            // read there.
                                            Message msg = Message.obtain();
                                            msg.what = 3;
                                            msg.obj = "AA";
                                            showhandler.sendMessage(msg);

                                        } else {   // 非SAF方式直接删除文件

                                            for (int i = 0; i < selectList.size(); i++) {
                                                // File.delete reports failure by returning false
                                                // rather than throwing, so message 3 follows here
                                                // whatever the outcome.
                                                new File(selectList.get(i).getPath()).delete();
                                            }
                                            Message msg = Message.obtain();
                                            msg.what = 3;
                                            msg.obj = "AA";
                                            showhandler.sendMessage(msg);
                                        }
                                    }
                                }.start();

                            })//设置确定按钮
                            .setNegativeButton(getString(R.string.list_operater_back_str),
                                    (dialog1, which) -> {
                                        //点击取消按钮 do nothinh
                                    })
                            .create();//创建按钮
                    dialog.show(); //显示对话框
                }else {
                    Toast.makeText(VideoList.this, getString(R.string.toast_select_item_str),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The null check covers calls made before any bar was inflated, for example Back or onDestroy
     * without prior edit mode.
     */
    private void dismissOperate(){
        if (opreateView != null){
            Animation translate = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(translate);
            rootView.removeView(opreateView);
        }
    }

    /**
     * Receives the delete threads' completion messages on the main thread. Case 2 finishes a
     * single-item delete, whose entry was already removed through runOnUiThread, and case 3
     * finishes a batch delete. Both cases dismiss pd, ask the media scanner to rescan the video
     * folder and show a success toast.
     */
    @SuppressLint("HandlerLeak")
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    if(pd != null)
                        pd.dismiss();
                    // For case 2 the row was already dropped by the runnable posted just before
                    // this message; both go to the main looper in order, so the removal runs
                    // first.
                    adapter.notifyDataSetChanged();
                    // 通知媒体库更新
                    String[] str = {Const.videoPath};
                    MediaScannerConnection.scanFile(VideoList.this, str, null, null);
                    Toast.makeText(VideoList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    if(pd != null)
                        pd.dismiss();
                    // Order matters here: removeAll must run before selectList.clear(), because
                    // clearing first would leave nothing to remove. Matching relies on
                    // ItemBean.equals.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    //之后清空
                    selectList.clear();
                    // A batch delete always starts in edit mode, so this ends it and removes the
                    // operate bar in the same step as the refresh.
                    if ( isShow )  // 之后需要退出此编辑状态
                    {
                        for (ItemBean bean:dataList ) {
                            bean.setChecked(false);
                            bean.setShow(false);
                        }
                        isShow = false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }

                    // 通知媒体库更新
                    String[] str2 = {Const.videoPath};
                    // Scanning the folder path lets the media store notice the removed files.
                    MediaScannerConnection.scanFile(VideoList.this, str2, null, null);
                    Toast.makeText(VideoList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();

                    break;
                default:
            }
        }

    }


    @Override
    public void onShowItemClick(ItemBean itemBean) {
        // Mirrors the bean's checked state into selectList, and the contains checks prevent
        // duplicates and removals of absent items. Example: checking an unselected bean adds it
        // once; unchecking it removes it; a repeated callback with the same state changes nothing.
        if (itemBean.isChecked() && !selectList.contains(itemBean)){
            selectList.add(itemBean);
        }else if (!itemBean.isChecked() && selectList.contains(itemBean)){
            selectList.remove(itemBean);
        }
    }

    // 权限回调更改文本
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers the request made by the warning link (code 11) and only inspects the first
        // permission and result.
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) { // 请求码表示对那种权限进行请求
            Logger.i(TAG, "-----存储-----");
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 权限请求被允许与否判断
                Logger.i(TAG, "-----STORAGE 同意-----");

                Utils.creatAppFiles(getBaseContext());  // 保证文件夹的创建

                Utils.getPathInflator();


            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger.i(TAG, "-----STORAGE-不再弹出----");

                // 跳转到权限管理界面
                permissionUtil.GoToSetting(this);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // In edit mode Back only leaves edit mode, and a second press finishes the activity.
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
        }else {
            finish();
        }
    }

    /**
     * Request code for the folder picker started from the SAF prompt link and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;

    // 实现异步刷新列表
    @SuppressLint("StaticFieldLeak")
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so the dialog appears before the background
            // listing starts.
            pd = new ProgressDialog(VideoList.this);// 创建进度条对话框
            pd.setProgressStyle(0);
            pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
            pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
            pd.setIcon(R.mipmap.ic_launcher);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... strings) {
            ArrayList<HashMap<String, String>> Lists = new ArrayList<HashMap<String, String>>();
            getDataListNew();
            return Lists;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> Lists) {
            super.onPostExecute(Lists);

            //dataList 源数据
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(VideoList.this);

            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning false while in edit mode leaves the long press unconsumed;
                    // otherwise edit mode starts and true consumes the event.
                    if (isShow){
                        return false;
                    }else {
                        isShow = true;
                        for (ItemBean bean:dataList ) {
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
                    // In edit mode a tap flips the row's checked state.
                    if (isShow){
                        ItemBean currentBean = dataList.get(position);
                        if (currentBean.isChecked()){
                            currentBean.setChecked(false);
                        }else {
                            currentBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();  //更新数据
                    } else {
                        /**点击列表时弹出操作选项*/
                        String var = dataList.get(position).getPath();

                        File file = new File(var);

                        String[] listName = new String[1];

                        listName[0] = file.getName().lastIndexOf( "." ) < 0 ? file.getName() : file.getName().substring(  0,  file.getName().lastIndexOf( "." )  );

                        AlertDialog.Builder builder=new AlertDialog.Builder(VideoList.this);
                        //弹窗的标题
                        builder.setTitle(listName[0]);
                        //弹窗显示内容
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {

                                            AlertDialog dialog1 = new AlertDialog.Builder(VideoList.this)
                                                    .setTitle(getString(R.string.dialog_title_confirm_del_str))//设置对话框标题
                                                    .setMessage(getString(R.string.dialog_inflator_del_confirm))//设置显示的内容
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), (dialog12, which1) -> {

                                                        pd = new ProgressDialog(VideoList.this);// 创建进度条对话框
                                                        pd.setProgressStyle(0);
                                                        pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                        pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                        pd.setIcon(R.mipmap.ic_launcher);
                                                        pd.setIndeterminate(false);
                                                        pd.setCancelable(true);
                                                        pd.setCanceledOnTouchOutside(false);
                                                        pd.show();

                                                        // The item is read by position when the user
                                                        // confirms. The file is deleted on a worker thread,
                                                        // then the row is removed on the UI thread before
                                                        // message 2 triggers the refresh and toast.
                                                        final ItemBean delItem = dataList.get(position);
                                                        new Thread(){
                                                            public void run(){
                                                                new File(delItem.getPath()).delete();
                                                                VideoList.this.runOnUiThread(new Runnable() {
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
                                                    })//设置确定按钮
                                                    .setNegativeButton(getString(R.string.list_operater_back_str),
                                                            (dialog2, which2) -> {
                                                                //点击取消按钮 do nothinh
                                                            })
                                                    .create();//创建按钮
                                            dialog1.show(); //显示对话框

                                        }
                                        dialog.dismiss();
                                    }
                                });
                        //显示弹窗
                        builder.show();

                    }

                }


            });

            // Dismisses the loading dialog only after the adapter and listeners are in place.
            if(pd != null)
                pd.dismiss();
        }

    }

    // 实现异步刷新列表（SAF）
    @SuppressLint("StaticFieldLeak")
    public class refreshListTask_SAF extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(VideoList.this);// 创建进度条对话框
            pd.setProgressStyle(0);
            pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
            pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
            pd.setIcon(R.mipmap.ic_launcher);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... strings) {
            ArrayList<HashMap<String, String>> Lists = new ArrayList<HashMap<String, String>>();
            getDataListNewSAF();
            return Lists;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> Lists) {
            super.onPostExecute(Lists);

            //dataList 源数据
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(VideoList.this);

            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShow){
                        return false;
                    }else {
                        isShow = true;
                        for (ItemBean bean:dataList ) {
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
                    if (isShow){
                        ItemBean currentBean = dataList.get(position);
                        if (currentBean.isChecked()){
                            currentBean.setChecked(false);
                        }else {
                            currentBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();  //更新数据
                    } else {
                        // Paths here are document URI strings, so the display name comes from the
                        // content provider. A null name means the tap opens no menu.
                        String ufileName = Utils.getFileNameFromUri(getApplicationContext(), Uri.parse(dataList.get(position).getPath()));

                        if(ufileName == null) return;

                        Logger.i(TAG, "file--------file------gaga--file name=====" + ufileName );

                        /**点击列表时弹出操作选项*/
                        String[] listName11 = new String[]{ufileName};

                        // Strips only the last extension for the menu title, as in
                        // getDataListNewSAF.
                        listName11[0] = listName11[0].lastIndexOf( "." ) < 0 ? listName11[0] : listName11[0].substring(  0,  listName11[0].lastIndexOf( "." )  );

                        AlertDialog.Builder builder=new AlertDialog.Builder(VideoList.this);
                        //弹窗的标题
                        builder.setTitle(listName11[0]);
                        //弹窗显示内容
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {

                                            AlertDialog dialog1 = new AlertDialog.Builder(VideoList.this)
                                                    .setTitle(getString(R.string.dialog_title_confirm_del_str))//设置对话框标题
                                                    .setMessage(getString(R.string.dialog_inflator_del_confirm))//设置显示的内容
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), (dialog12, which1) -> {

                                                        pd = new ProgressDialog(VideoList.this);// 创建进度条对话框
                                                        pd.setProgressStyle(0);
                                                        pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                        pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                        pd.setIcon(R.mipmap.ic_launcher);
                                                        pd.setIndeterminate(false);
                                                        pd.setCancelable(true);
                                                        pd.setCanceledOnTouchOutside(false);
                                                        pd.show();

                                                        // Captures the item at confirm time and deletes it
                                                        // through the tree-based document URI on a worker
                                                        // thread.
                                                        final ItemBean delItem = dataList.get(position);
                                                        new Thread(){
                                                            public void run(){
                                                                try {
                                                                    Uri fileUri1 = Uri.parse(delItem.getPath());

                                                                    DocumentsContract.deleteDocument(
                                                                            getContentResolver(),
                                                                            fileUri1);

                                                                    // The row is removed and message 2 is sent only
                                                                    // after deleteDocument returns without throwing.
                                                                    VideoList.this.runOnUiThread(new Runnable() {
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
                                                                    // When the document cannot be found, only a toast is
                                                                    // shown; the entry stays in the list and message 2
                                                                    // is not sent.
                                                                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show());
                                                                }
                                                            }
                                                        }.start();
                                                    })//设置确定按钮
                                                    .setNegativeButton(getString(R.string.list_operater_back_str),
                                                            (dialog2, which2) -> {
                                                                //点击取消按钮 do nothinh
                                                            })
                                                    .create();//创建按钮
                                            dialog1.show(); //显示对话框

                                        }
                                        dialog.dismiss();
                                    }
                                });
                        //显示弹窗
                        builder.show();

                    }

                }


            });

            // Same as refreshListTask: the dialog closes once the adapter and listeners are
            // installed.
            if(pd != null)
                pd.dismiss();
        }

    }

}
