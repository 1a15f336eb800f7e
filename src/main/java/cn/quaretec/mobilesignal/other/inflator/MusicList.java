/*
 * Lists the entries of one storage folder and lets the user delete them one at a time or in a
 * multi-selection, and it prompts for the storage access this needs. Each onResume outside
 * selection mode rebuilds dataList on a background task. That task reads the directory at
 * Const.musicPath through java.io.File, or, on Android 11 and later once the document tree grant
 * exists, queries the Storage Access Framework. onPostExecute then attaches the adapter and the
 * click listeners. The static isShow flag marks selection mode, in which selectList collects
 * checked ItemBeans and an operation bar is shown. Delete threads report back through FHandler
 * messages 2 and 3, which close the shared static progress dialog and refresh the list.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.core.content.PermissionChecker;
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
 * Besides being the screen, the activity is the adapter's item callback, so checkbox changes
 * reported by MyAdapter reach selectList through onShowItemClick.
 */
public class MusicList extends AppCompatActivity implements MyAdapter.OnShowItemClickListener{

    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;

    private static final String TAG = "MusicList";
    /**
     * Request code for the document tree picker opened from the second prompt link;
     * onActivityResult matches it before it takes a persistable grant.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;
    private ListView mlistview;
    private ImageView back_iv;
    /**
     * Backing list shared with the adapter. It is cleared on every onResume outside selection
     * mode, filled off the main thread by getDataListNew or getDataListNewSAF, and shrunk on the
     * main thread by the delete paths.
     */
    private List<ItemBean> dataList;
    private MyAdapter adapter;
    /**
     * Directory read by getDataListNew, built once in onCreate from dBPath.
     */
    private File eis;
    private LinearLayout rootView;
    /**
     * The operation bar currently added to rootView; it stays null until showOpervate first runs.
     */
    private LinearLayout opreteView;
    /**
     * Static, so the selection mode flag outlives a single instance of the activity. Every list
     * listener reads it to choose between toggling a check and opening the item dialog, and
     * onDestroy, onResume and onBackPressed reset it.
     */
    private static boolean isShow;
    /**
     * Beans marked for batch delete. It is filled by onShowItemClick and the check-all button, and
     * emptied whenever selection mode ends or message 3 is handled.
     */
    private List<ItemBean> selectList;
    /**
     * Static progress dialog shared by both refresh tasks, every delete path and FHandler. Each
     * user creates a new dialog and overwrites the reference, so onPostExecute and the handler can
     * only dismiss the most recent one.
     */
    private static ProgressDialog pd;
    /**
     * Created in onCreate on the main thread, so messages sent by the delete threads are handled
     * on the main thread, where views may be touched.
     */
    private Handler showhandler;
    private String dBPath;
    /**
     * Arrays sized to the entry count of one load; each slot feeds one ItemBean, and every load
     * replaces them.
     */
    private String[] names;
    private String[] paths;
    private String[] sizes;
    private TextView emptyView;
    private LinearLayout ll_dong_permission_store_warn;
    private TextView tv_store_permission_prompt_dong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musiclist);

        // The warning bar shows only while IfTest.Store_checkPermission reports the storage
        // permission missing. onResume repeats this check so the bar updates after the user comes
        // back from a prompt or from settings.
        ll_dong_permission_store_warn=findViewById(R.id.ll_dong_permission_store_warn);
        if (IfTest.Store_checkPermission(this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        String linkWARN_STORE = this.getResources().getString(R.string.warn_permission_store_request_str);
        String linkKEY15 = this.getResources().getString(R.string.text_link_key15);
        // Precondition: the link key must occur inside the warning text. Otherwise indexOf returns
        // -1 and the range passed to setSpan would start at -1.
        int index = linkWARN_STORE.indexOf(linkKEY15);
        SpannableString mspan = new SpannableString(linkWARN_STORE);

        // The span covers exactly the key: an index of 4 and a 3-character key give the range 4 to
        // 7. SPAN_EXCLUSIVE_INCLUSIVE also colours text inserted right after the key.
        mspan.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), index, (index+linkKEY15.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // onRequestPermissionsResult looks for request code 11 before it creates the app
                // directories.
                ActivityCompat.requestPermissions(MusicList.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and the underline; setting the colour
                // afterwards replaces only the colour and keeps the underline.
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };
        TextView tvp=findViewById(R.id.warn_permission_store_tv);
        mspan.setSpan(clickableSpan,  index, (index+linkKEY15.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan,
        // and the link would not respond.
        tvp.setMovementMethod(LinkMovementMethod.getInstance());
        tvp.setText(mspan);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        TextView operate = findViewById(R.id.inflator_setting_tv);
        mlistview = findViewById(R.id.inflator_lv);
        emptyView = findViewById(R.id.noListData_datalist);
        mlistview.setEmptyView(emptyView);
        dataList = new ArrayList<>();
        selectList = new ArrayList<>();
        showhandler = new FHandler(this);

        // The path is read from Const.musicPath once here; the File loader uses eis, while the
        // handler rescans Const.musicPath directly.
        dBPath = Const.musicPath;
        eis = new File(dBPath);
        // The adapter is created here but attached to the ListView only in a refresh task's
        // onPostExecute, after dataList has been filled.
        adapter = new MyAdapter(dataList, this);

        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters selection mode: every bean shows its checkbox, the operation bar appears,
                // and long clicks are turned off so they cannot enter the mode again. A second tap
                // does nothing while isShow is set.
                if (!isShow) {
                    isShow = true;
                    for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                        ItemBean bean = iterator.next();
                        bean.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    showOpervate();
                    mlistview.setLongClickable(false);
                }
            }
        });


        tv_store_permission_prompt_dong=findViewById(R.id.tv_store_permission_prompt_dong);
        // On Android 11 and later the second prompt appears only when the storage permission is
        // held but the document tree grant is missing. Below that level, or once the grant exists,
        // it stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Tree URI passed to Utils.isGrantSAF. The same literal appears in onResume,
            // onActivityResult and the batch delete, so all of them must change together.
            String mUriStr = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest";
            if (Utils.isGrantSAF(this, mUriStr)) {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            } else {
                //提示用戶你未選中根目錄
                if (IfTest.Store_checkPermission(this)){
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }else{
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            }
        }else{
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }

        String linkPMPT = this.getResources().getString(R.string.network_storelist_cannot_del_prompt_tv);
        String linkKEY11 = this.getResources().getString(R.string.text_link_key11);

        int index11 = linkPMPT.indexOf(linkKEY11);

        SpannableString mspan2 = new SpannableString(linkPMPT);
        mspan2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), index11, (index11+linkKEY11.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan6 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The picker starts from a document URI, not from the tree URI that is checked
                // elsewhere.
                String mUriStr = "content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest";
                Uri mUri= Uri.parse(mUriStr);
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The persistable flag makes the returned grant eligible for
                // takePersistableUriPermission in onActivityResult, and the prefix flag extends it
                // to documents below the chosen folder.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                //从 Android 8.0 开始, 可以指定一个 Uri 作为初始 Url
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, mUri);
                }
                // The picker result comes back to onActivityResult with REQUEST_CODE_FOR_DIR.
                startActivityForResult(intent, REQUEST_CODE_FOR_DIR);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
            }
        };

        mspan2.setSpan(clickableSpan6,  index11, (index11+linkKEY11.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_store_permission_prompt_dong.setText(mspan2);

    }

    //目录选择结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is handled before the null data check, so this step runs even when the
        // returned intent is missing. It acts only once the storage permission is held.
        if(requestCode== 1){
            if (IfTest.Store_checkPermission(this)) {
                Logger.i(TAG, "-----STORAGE \u540c\u610f---onActivityResult--");
                //已获权限 创建目录
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
            }
        }

        // Only the directory picker path needs the returned intent, so a missing intent ends the
        // method here.
        if(data==null){
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_DIR) {
            Logger.i(TAG, "执行了");
            //当做持久化保存
            ContentResolver cr = this.getContentResolver();
            Uri mUri = data.getData();
            // Only the read and write bits are kept from the returned flags, because
            // takePersistableUriPermission accepts just those two. The persistable and prefix bits
            // set on the request are dropped.
            int takeFlags = data.getFlags()& (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // Persisting the grant keeps access to the chosen tree after the app restarts, instead
            // of only while this process lives.
            cr.takePersistableUriPermission(mUri,takeFlags);

            Logger.i(TAG, "执行了uri---"+mUri);

            // Unlike onCreate and onResume, this branch shows the prompt whenever the grant check
            // fails, without also checking the storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                String mUriStr = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest";
                if (Utils.isGrantSAF(getApplicationContext(), mUriStr)) {
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                } else {
                    //提示用戶你未選中根目錄
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }
            }else{
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // isShow is static, so leaving selection mode here keeps the next instance of the activity
        // from starting with checkboxes shown and long clicks disabled.
        if (isShow) {
            selectList.clear();
            for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                ItemBean bean = iterator.next();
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

        if (IfTest.Store_checkPermission(this)){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else{
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            String mUriStr = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest";
            if (Utils.isGrantSAF(this, mUriStr)) {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            } else {
                //提示用戶你未選中根目錄
                if (IfTest.Store_checkPermission(this)){
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }else{
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            }
        }else{
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }

        // Coming back while in selection mode only leaves the mode and keeps the current list. The
        // list is reloaded only when selection mode is off.
        if (isShow) {
            selectList.clear();
            for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                ItemBean bean = iterator.next();
                bean.setChecked(false);
                bean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        } else {
            // The ListView is detached before dataList is cleared, so it does not draw from the
            // list while a task refills it off the main thread; onPostExecute attaches it again.
            // With no adapter, the ListView shows emptyView.
            mlistview.setAdapter(null);
            dataList.clear();
            // Without the storage permission nothing is loaded and the list stays empty. On
            // Android 11 and later the SAF loader runs only once the tree grant exists; otherwise,
            // and on older versions, the File loader reads eis.
            if(IfTest.Store_checkPermission(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String mUriStr = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest";
                    if (!Utils.isGrantSAF(getApplicationContext(), mUriStr)) {
                        refreshListTask asyTitleListTask = new refreshListTask();
                        asyTitleListTask.execute("");
                    } else {
                        refreshListTask_SAF asyTitleListTask_SAF = new refreshListTask_SAF(); //新SAF
                        asyTitleListTask_SAF.execute("");
                    }
                } else {
                    refreshListTask asyTitleListTask = new refreshListTask();
                    asyTitleListTask.execute("");
                }
            }
        }

        super.onResume();
    }


    /**
     * Loads dataList through getDataListNew. onPreExecute shows pd, doInBackground fills dataList,
     * and onPostExecute attaches the adapter, installs the listeners and dismisses pd. The list
     * that doInBackground returns is always empty, and onPostExecute only hands it to super.
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        //onPreExecute方法用于在执行后台任务前做一些UI操作
        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(MusicList.this);
            // 2.2设置pd的样式
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 2.3设置pd的标题
            pd.setTitle(MusicList.this.getString(R.string.inflatorRefreshDialogTitle));
            // 2.4设置pd的进度信息
            pd.setMessage(MusicList.this.getString(R.string.inflatorRefreshDialogDisc));
            // 2.5设置pd的图标
            pd.setIcon(R.mipmap.ic_launcher);
            // 2.6是否是不确定的（通常true用在不知道加载速度的状况下）
            pd.setIndeterminate(false);
            // Back can cancel the dialog but a touch outside cannot; cancelling only hides the
            // dialog, and the task keeps running.
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            // 2.8显示进度条对话框
            pd.show();
        }

        //doInBackground方法内部执行后台任务,不可在此方法内修改UI
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> asyList = new ArrayList<HashMap<String, String>>();
            //首先获取数据
            getDataListNew();
            return asyList;
        }

        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            mlistview.setAdapter(adapter);
            // Registers this activity so the adapter can report checkbox changes to
            // onShowItemClick.
            adapter.setOnShowItemClickListener(MusicList.this);

            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    // A long click enters selection mode the same way the settings text does.
                    // Returning true consumes the event, so no item click follows it.
                    if (!isShow) {
                        isShow = true;
                        for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                            ItemBean bean = iterator.next();
                            bean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        mlistview.setLongClickable(false);
                    } else {
                        return false;  //与onItemClick事件冲突，故返回false
                    }

                    return true;
                }

            });
            //点击事件
            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // In selection mode a tap only flips the bean's checked flag; selectList is
                    // not touched here.
                    if (isShow) {  //选择模式
                        ItemBean bean = dataList.get(position);
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                        } else {
                            bean.setChecked(true);
                        }

                        adapter.notifyDataSetChanged();

                    } else {  //非选择模式
                        final String targetPath = dataList.get(position).getPath(); //获取途径可采用onItem自带的id或setTag

                        File mFile = new File(targetPath);
                        String fileName_new = mFile.getName();
                        AlertDialog.Builder builder = new AlertDialog.Builder(MusicList.this);
                        // The title drops only the last extension: "a.b.mp3" gives "a.b", and a
                        // name without a dot is kept whole.
                        builder.setTitle(fileName_new.lastIndexOf(".") < 0 ? fileName_new : fileName_new.substring(0, fileName_new.lastIndexOf("."))); //封面显示的名字
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the first entry of the item array leads to deletion, behind
                                // a second confirmation; any other entry just closes the menu.
                                if (which == 0) {
                                    //添加上二次提醒
                                    new AlertDialog.Builder(MusicList.this)
                                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    pd = new ProgressDialog(MusicList.this);
                                                    // 2.2设置pd的样式
                                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    // 2.3设置pd的标题
                                                    pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                    // 2.4设置pd的进度信息
                                                    pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                    // 2.5设置pd的图标
                                                    pd.setIcon(R.mipmap.ic_launcher);
                                                    // 2.6是否是不确定的（通常true用在不知道加载速度的状况下）
                                                    pd.setIndeterminate(false);
                                                    pd.setCancelable(true);
                                                    pd.setCanceledOnTouchOutside(false);
                                                    // 2.8显示进度条对话框
                                                    pd.show();

                                                    // The bean is looked up by position when OK is
                                                    // pressed, and that same object is later removed
                                                    // from dataList by identity, not by position.
                                                    final ItemBean delItem = dataList.get(position);
                                                    new Thread() {
                                                        public void run() {

                                                            // The result of delete is not checked, so the list
                                                            // removal and message 2 follow in either case.
                                                            new File(delItem.getPath()).delete();
                                                            // The removal is posted to the main looper before
                                                            // message 2 is sent to the same looper. The item is
                                                            // therefore gone before the handler refreshes the
                                                            // adapter.
                                                            MusicList.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    dataList.remove(delItem);
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            });

                                                            // Message 2 makes FHandler close pd, refresh the
                                                            // adapter, rescan the directory and show the success
                                                            // toast; the handler never reads obj.
                                                            Message message = Message.obtain();
                                                            message.what = 2;
                                                            message.obj = "AA";
                                                            showhandler.sendMessage(message);

                                                        };
                                                    }.start();
                                                }
                                            }).setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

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

    //SAF新增
    public class refreshListTask_SAF extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        //onPreExecute方法用于在执行后台任务前做一些UI操作
        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(MusicList.this);
            // 2.2设置pd的样式
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 2.3设置pd的标题
            pd.setTitle(MusicList.this.getString(R.string.inflatorRefreshDialogTitle));
            // 2.4设置pd的进度信息
            pd.setMessage(MusicList.this.getString(R.string.inflatorRefreshDialogDisc));
            // 2.5设置pd的图标
            pd.setIcon(R.mipmap.ic_launcher);
            // 2.6是否是不确定的（通常true用在不知道加载速度的状况下）
            pd.setIndeterminate(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            // 2.8显示进度条对话框
            pd.show();
        }

        //doInBackground方法内部执行后台任务,不可在此方法内修改UI
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> asyList = new ArrayList<HashMap<String, String>>();
            //首先获取数据
            getDataListNewSAF();
            return asyList;
        }

        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(MusicList.this);

            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    if (!isShow) {
                        isShow = true;
                        for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                            ItemBean bean = iterator.next();
                            bean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        mlistview.setLongClickable(false);
                    } else {
                        // Same mode switch as in refreshListTask; in both tasks the second long
                        // click falls through to the item click.
                        return false;  //与onItemClick事件冲突，故返回false
                    }

                    return true;
                }

            });
            //点击事件
            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (isShow) {  //选择模式
                        ItemBean bean = dataList.get(position);
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                        } else {
                            bean.setChecked(true);
                        }

                        adapter.notifyDataSetChanged();

                    } else {  //非选择模式 SAF

                        // The path is a document URI string built by getDataListNewSAF, not a file
                        // system path, so it must be parsed as a Uri.
                        String mUriStr = dataList.get(position).getPath(); //例子：content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fpic%2Fdog.png

                        Uri targetUri = Uri.parse(mUriStr);
                        String fileName_new = Utils.getFileNameFromUri(getApplicationContext(), targetUri);
                        // With no name there is no dialog, and the tap is ignored.
                        if(fileName_new==null){
                            return;
                        }
                        Logger.i(TAG, "file--------file------gaga--file name=====" + fileName_new);

                        AlertDialog.Builder builder = new AlertDialog.Builder(MusicList.this);
                        builder.setTitle(fileName_new.lastIndexOf(".") < 0 ? fileName_new : fileName_new.substring(0, fileName_new.lastIndexOf("."))); //封面显示的名字
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListInflatorBigFile), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (which == 0) {
                                    //添加上二次提醒
                                    new AlertDialog.Builder(MusicList.this)
                                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    pd = new ProgressDialog(MusicList.this);
                                                    // 2.2设置pd的样式
                                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    // 2.3设置pd的标题
                                                    pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                                    // 2.4设置pd的进度信息
                                                    pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                                    // 2.5设置pd的图标
                                                    pd.setIcon(R.mipmap.ic_launcher);
                                                    // 2.6是否是不确定的（通常true用在不知道加载速度的状况下）
                                                    pd.setIndeterminate(false);
                                                    pd.setCancelable(true);
                                                    pd.setCanceledOnTouchOutside(false);
                                                    // 2.8显示进度条对话框
                                                    pd.show();

                                                    final ItemBean delItem = dataList.get(position);
                                                    new Thread() {
                                                        public void run() {

                                                            // deleteDocument reports a missing document with
                                                            // FileNotFoundException. In that case only a toast
                                                            // is shown and message 2 is not sent, so the bean
                                                            // stays in dataList.
                                                            try {
                                                                Uri targetUri = Uri.parse(delItem.getPath());
                                                                DocumentsContract.deleteDocument(getContentResolver(), targetUri);
                                                                MusicList.this.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dataList.remove(delItem);
                                                                        adapter.notifyDataSetChanged();
                                                                    }
                                                                });

                                                                Message message = Message.obtain();
                                                                message.what = 2;
                                                                message.obj = "AA";
                                                                showhandler.sendMessage(message);
                                                            }catch (FileNotFoundException e){
                                                                // Toast 只能在主线程显示
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }

                                                        };
                                                    }.start();
                                                }
                                            }).setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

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
     * Reads the direct children of one fixed folder through the document provider and appends one
     * ItemBean per row to dataList, then sorts the list. A null or empty cursor returns early and
     * leaves dataList as onResume cleared it.
     */
    private void getDataListNewSAF() {
        // start_uri is the tree-based document URI that every child URI is built against;
        // childrenUri names the children of one folder inside that tree.
        String strUri = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest";

        Uri start_uri = Uri.parse(strUri);

        ContentResolver resolver = MusicList.this.getContentResolver();

        final Uri childrenUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fmusic/children");
        Logger.i(TAG, "childrenUri2---"+childrenUri);

        // Columns arrive in projection order, so the loop reads index 0 as the document id, 1 as
        // the display name, 2 as the size and 3 as the last modified time.
        final Cursor cursor = resolver.query(childrenUri, new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_SIZE,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null);

        try {

            long[] lasts;

            if (cursor == null) {
                Logger.i(TAG, "cursor == null");
                return;
            }

            if(cursor.getCount()==0){
                Logger.i(TAG, "cursor.getCount == 0");
                return;
            }

            names=new String[cursor.getCount()];
            paths=new String[cursor.getCount()];
            sizes=new String[cursor.getCount()];

            lasts=new long[cursor.getCount()];

            int addi=0;
            while (cursor.moveToNext()) {  //将start_uri下所有目录结构遍历了一遍

                final String heldName = cursor.getString(1); // 获取名字
                Logger.i(TAG, "222=name==" + heldName);

                int dotIndex = heldName.lastIndexOf("."); // 获取.的位置
                // The stored name loses its last extension: "song.mp3" becomes "song", and "notes"
                // stays as it is.
                names[addi] = dotIndex < 0 ? heldName : heldName.substring(0, dotIndex); // 获取文件名
                Logger.i(TAG, "333=name==" + names[addi]);

                // Each child URI is built from start_uri and the row's document id. That string
                // becomes the bean's path, which the SAF delete paths parse back into a Uri.
                Uri mUri2 = DocumentsContract.buildDocumentUriUsingTree(start_uri, cursor.getString(0));
                paths[addi] = mUri2.toString();
                Logger.i(TAG, "333=uri2==" + paths[addi]);

                lasts[addi]=cursor.getLong(3);
                Logger.i(TAG, "333=last==" + lasts[addi]);

                try {
                    // If reading the size fails, the row gets the string "unknow" and is still
                    // added.
                    long fileLen=cursor.getLong(2);  // Document.COLUMN_SIZE 可能会抛出异常
                    sizes[addi] = Utils.FormetFileSize(fileLen);
                    Logger.i(TAG, "333=size==" + sizes[addi]);
                }catch (Exception ex){
                    sizes[addi]="unknow";
                }

                dataList.add(new ItemBean(names[addi], paths[addi], sizes[addi], lasts[addi], false, false));
                // addi counts the rows read, so it indexes the arrays that were sized to getCount.
                addi+=1;
            }

        }finally {
            // The finally block also runs on the early returns, so the cursor is closed on every
            // path that opened one.
            if (cursor != null) {
                cursor.close();
            }
            Logger.i(TAG, "cursor.close()执行了");
        }

        Logger.i(TAG, "start");
        // Order comes from ItemBean's own compareTo. This loader passes the last modified time to
        // ItemBean; the File loader does not.
        Collections.sort(dataList);
        Logger.i(TAG, "end");
    }

    /**
     * Lists eis through java.io.File and appends the beans newest first. If listFiles returns
     * null, for example when the path is not a readable directory, an empty array is used and
     * nothing is added.
     */
    private void getDataListNew() {
        File[] files = this.eis.listFiles();
        if (files == null) {
            files = new File[0];
        }
        this.names = new String[files.length];
        this.paths = new String[files.length];
        this.sizes = new String[files.length];
        // Sorts in ascending order of last modified time: a positive difference places e1 after
        // e2. The difference is only compared with zero.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File e1, File e2) {
                long diff = e1.lastModified() - e2.lastModified();
                if (diff > 0L) {
                    return 1;
                }
                if (diff == 0L) {
                    return 0;
                }
                return -1;
            }

            public boolean equals(Object object) {
                return true;
            }
        });
        // Walking the array from the end adds the newest file first: times 10, 30 and 20 sort to
        // 10, 20, 30 and reach dataList as 30, 20, 10. Names keep their extensions here, unlike in
        // the SAF loader.
        for (int i = files.length - 1; i > -1; i--) {
            this.names[i] = files[i].getName();
            this.paths[i] = files[i].getPath();
            // The size text comes from Utils.getAutoFileOrFilesSize applied to the entry's path.
            this.sizes[i] = Utils.getAutoFileOrFilesSize(files[i].getPath());
            this.dataList.add(new ItemBean(this.names[i], files[i].getPath(), this.sizes[i], false, false));
        }
    }

    /**
     * Inflates the operation bar into menu_select_list_ll with the in animation and wires its
     * back, check-all and delete buttons; the move button is hidden. It is called only when isShow
     * turns on, so one bar is added per selection mode, and dismissOperate removes it.
     */
    private void showOpervate() {
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = (LinearLayout) this.findViewById(R.id.menu_select_list_ll);
        // 使用LayoutInflater组装View，不要使用show() 因为show()其实已经setContentview
        this.opreteView = (LinearLayout) mInflater.inflate(R.layout.opreate_view, null);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        this.opreteView.setAnimation(in);
        this.rootView.addView(opreteView);

        TextView back = (TextView) this.opreteView.findViewById(R.id.operate_back);
        TextView de = (TextView) this.opreteView.findViewById(R.id.operate_delete);
        TextView move = (TextView) this.opreteView.findViewById(R.id.operate_movetostore);
        move.setVisibility(View.GONE);
        final TextView tvSelect = (TextView) this.opreteView.findViewById(R.id.operate_select);
        tvSelect.setText(this.getString(R.string.list_operate_checkall_Str));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves selection mode the same way onBackPressed does: it unchecks and hides
                // every checkbox, empties selectList and removes the bar.
                if (isShow) {
                    selectList.clear();
                    for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                        ItemBean bean = iterator.next();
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
                // The button text holds the state. With the check-all text, every bean is checked
                // and added to selectList without duplicates, and the text switches to inverse.
                // With the inverse text, every bean is unchecked, selectList is emptied, and the
                // text switches back.
                if (getString(R.string.list_operate_checkall_Str).equals(tvSelect.getText().toString())) {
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
                    for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                        ItemBean bean = iterator.next();
                        bean.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_checkall_Str));
                }

            }
        });
        de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing is selected, a toast is shown instead of the confirmation dialog.
                if (selectList != null && selectList.size() > 0) {
                    //添加上二次提醒
                    new AlertDialog.Builder(MusicList.this)
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    pd = new ProgressDialog(MusicList.this);
                                    // 2.2设置pd的样式
                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    // 2.3设置pd的标题
                                    pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));
                                    // 2.4设置pd的进度信息
                                    pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));
                                    // 2.5设置pd的图标
                                    pd.setIcon(R.mipmap.ic_launcher);
                                    // 2.6是否是不确定的（通常true用在不知道加载速度的状况下）
                                    pd.setIndeterminate(false);
                                    pd.setCancelable(true);
                                    pd.setCanceledOnTouchOutside(false);
                                    // 2.8显示进度条对话框
                                    pd.show();

                                    new Thread() {
                                        public void run() {

                                            // Chooses the delete method with the same test
                                            // onResume uses to choose a loader, so items loaded as
                                            // document URIs are deleted through DocumentsContract
                                            // and file paths through File.delete.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                String mUriStr = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest";
                                                if (Utils.isGrantSAF(getApplicationContext(), mUriStr)) {

                                                    for (int i = 0; i < selectList.size(); i++) {
                                                        try {
                                                            Uri targetUri = Uri.parse(selectList.get(i).getPath());
                                                            // A failed document delete shows a toast, and the
                                                            // loop goes on with the next item.
                                                            DocumentsContract.deleteDocument(getContentResolver(), targetUri);
                                                        }catch (FileNotFoundException e){
                                                            // Toast 只能在主线程显示
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    }
                                                    // Every branch sends message 3 after its loop.
                                                    // FHandler then drops every entry of selectList from
                                                    // dataList and ends selection mode.
                                                    Message message = Message.obtain();
                                                    message.what = 3;
                                                    message.obj = "AA";
                                                    showhandler.sendMessage(message);

                                                } else {
                                                    for (int i = 0; i < selectList.size(); i++) {
                                                        new File(selectList.get(i).getPath()).delete();
                                                    }
                                                    Message message = Message.obtain();
                                                    message.what = 3;
                                                    message.obj = "AA";
                                                    showhandler.sendMessage(message);
                                                }
                                            } else {
                                                for (int i = 0; i < selectList.size(); i++) {
                                                    new File(selectList.get(i).getPath()).delete();
                                                }
                                                Message message = Message.obtain();
                                                message.what = 3;
                                                message.obj = "AA";
                                                showhandler.sendMessage(message);
                                            }
                                        };
                                    }.start();
                                }
                            }).setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else {
                    // Uses the activity as context because this runs in a click listener on the
                    // main thread.
                    Toast.makeText(MusicList.this, getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * opreteView is null until showOpervate first runs, so the reset paths can call this even when
     * no bar was ever added.
     */
    private void dismissOperate() {
        if (opreteView != null) {

            Animation out = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreteView.setAnimation(out);
            this.rootView.removeView(opreteView);
        }
    }

    /**
     * Adapter callback that keeps selectList in step with a bean's checked flag. The contains
     * checks prevent duplicates and skip removing beans that were never added.
     */
    @Override
    public void onShowItemClick(ItemBean item) {
        if (item.isChecked() && !selectList.contains(item)) {
            selectList.add(item);
        } else if (!item.isChecked() && selectList.contains(item)) {
            selectList.remove(item);
        }
    }

    /**
     * In selection mode, Back only leaves the mode and unchecks every bean; otherwise it closes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (isShow) {
            selectList.clear();
            for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                ItemBean bean = iterator.next();
                bean.setChecked(false);
                bean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        } else {
            MusicList.this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles only request code 11, which the warning link uses, and reads only the first
        // permission and result; empty arrays are skipped.
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            Logger.i(TAG, "-----\u5b58\u50a8-----");
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                Logger.i(TAG, "-----STORAGE \u540c\u610f-----");
                //已获权限 创建目录
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathInflator();
            }
            //初次安装时，如果都选择了禁止。以后再也不会弹出来了。就会在shouldShowRequestPermissionRationale中返回false，不会显示解释说明了。
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //不再弹出，就引导到设置中进行授权。
                Logger.i(TAG, "-----STORAGE-\u4e0d\u518d\u5f39\u51fa----");
                permissionUtil.GoToSetting(this);
            }
        }
    }

    /**
     * Handles delete results on the main thread: message 2 follows a single delete, message 3 a
     * batch delete. Both close pd, refresh the adapter, scan Const.musicPath and show the success
     * toast.
     */
    @SuppressLint("HandlerLeak")
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                {

                    if(pd!= null){
                        pd.dismiss();
                    }

                    // The deleted bean was already removed from dataList by the runnable posted
                    // before this message, so this refresh shows the shorter list.
                    adapter.notifyDataSetChanged();

                    // This local array shadows the paths field, which still holds the entries of
                    // the last load.
                    String[] paths = { Const.musicPath };
                    // 扫描指定的path，让它显示在数码相机中
                    MediaScannerConnection.scanFile(MusicList.this, paths, null, null);

                    Toast.makeText(MusicList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();

                }
                break;

                case 3:
                {

                    if(pd!= null){
                        pd.dismiss();
                    }

                    // Every selected bean leaves dataList here, whichever branch of the delete
                    // thread ran.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    // Selection mode ends here, not in the delete thread. Afterwards no checkboxes
                    // are shown and long clicks work again.
                    if (isShow) {
                        for (Iterator<ItemBean> iterator = dataList.iterator(); iterator.hasNext();) {
                            ItemBean bean = iterator.next();
                            bean.setChecked(false);
                            bean.setShow(false);
                        }
                        isShow = false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }

                    String[] paths = { Const.musicPath };
                    // 扫描指定的path，让它显示在数码相机中
                    MediaScannerConnection.scanFile(MusicList.this, paths, null, null);

                    Toast.makeText(MusicList.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();

                }
                break;

            }

        }
    }
}
