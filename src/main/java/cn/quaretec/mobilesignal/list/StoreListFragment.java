/*
 * Lists recorded network-test database files and offers, per file, a report view, track map, data
 * view, database share, CSV share, rename and delete, plus multi-select batch delete. When storage
 * permission is held, onResume starts refreshListTask_SAF on API 30 and up if the fixed SAF tree
 * URI is granted, and refreshListTask otherwise; the first yields rows carrying document URIs, the
 * second rows carrying file paths under Const.dbPathInStore. Each task's loader hands rows to
 * showLoaded on the main thread, and the task then installs click handlers suited to its kind of
 * path. Worker threads do the copying and deleting and report back through FHandler.
 */
package cn.quaretec.mobilesignal.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ViewData;
import cn.quaretec.mobilesignal.ViewReport;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.ads.onAdFeedListener;
import cn.quaretec.mobilesignal.map.TrackerActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.ShareUtils;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.fragmentback.BackHandlerHelper;
import cn.quaretec.mobilesignal.tools.fragmentback.FragmentBackHandler;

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
 * Serves as a FragmentBackHandler for the host's back dispatch and as the adapter's checkbox
 * listener, which keeps selectList in step with the ticked rows.
 */
public class StoreListFragment extends Fragment implements FragmentBackHandler, MyAdapter.OnShowItemClickListener {
    // fragment初始化参数
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "StoreListFragment";
    private String mParam1;
    private String mParam2;
    /**
     * Scratch arrays refilled on each load and indexed like the rows being read. The displayed
     * list is built from ItemBean objects, not from these arrays.
     */
    private String[] names;
    private String[] paths;
    private String[] sizes;
    /**
     * The adapter's backing list. It is cleared and refilled in place, never replaced, and every
     * click handler reads its item from it by the clicked position.
     */
    private List<ItemBean> dataList;
    private ListView cachelistview;
    /**
     * The ListView shows this in place of rows whenever its adapter is missing or empty.
     */
    private TextView emptyView;
    private View view;
    /**
     * Warning bar shown while storage permission is missing; its link asks for the permission.
     */
    private LinearLayout ll_dong_permission_store_warn;
    /**
     * Directory read by the File-based loader only; the SAF loader uses a fixed tree URI instead.
     */
    private File storeDirectory;
    /**
     * Filled by onShowItemClick and by the select-all button. After a batch delete, message 3 in
     * FHandler removes these same objects from dataList, so the list must hold the instances that
     * are in dataList.
     */
    private List<ItemBean> selectList; // 保存选中将要删除的db
    private MyAdapter adapter;
    /**
     * An FHandler built in onCreateView on the main thread, so it runs on the main looper.
     * Background loaders post their rows through it, and delete threads send it messages 2 and 3.
     */
    private Handler showhandler;

    /**
     * Being static, this flag is one value shared by every instance of the class. Each exit from
     * select mode (onResume, onDestroy, back, the bar's back button and a finished batch delete)
     * resets it along with the item flags and selectList.
     */
    private static boolean isShow = false; // 是否正在显示删除操作view
    /**
     * Null until the first long press calls showOpervate; dismissOperate does nothing while it is
     * null.
     */
    private LinearLayout opreateView;  // 删除view
    private LinearLayout rootView;  // 删除view的父xml
    /**
     * Taken from Const.dbPathInStore in onCreateView; storeDirectory is built from it.
     */
    private String dBPath;
    private TextView pathinfo_tv; // ListView界面最上方的显示数据源路径信息的TextView
    /**
     * Rename-dialog inputs, looked up again each time the dialog is built and read by its OK
     * button. The first holds the base name; the others hold optional parts joined with
     * underscores.
     */
    private EditText ed_dialogrename_timer;
    private EditText et_dialogrename_operator;
    private EditText et_dialogrename_city;
    private EditText et_dialogrename_loc;
    private EditText et_dialogrename_comment;


    // 权限，读写存储卡权限
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
    /**
     * Links the tree-picker launch in onCreateView to its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;
    /**
     * On API 30 and up, visible when storage permission is held but the fixed SAF tree has no
     * grant; its link opens the tree picker.
     */
    private TextView tv_store_permission_prompt_dong; //读写权限用户拒绝权限后的提示TextView
    /**
     * The host activity, stored in onAttach; onResume calls showAd(1) on it.
     */
    private onAdFeedListener mOnAdFeedListener;

    /**** 接口 ****/
    // 接口，onAttach中判断父Activity是否实现了该接口，没有实现抛出异常
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // NetWorkTrackBrowse implements the interface. Attaching to a host without it throws here
        // instead of failing later in onResume.
        if (context instanceof onAdFeedListener) {
            mOnAdFeedListener = (onAdFeedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onAdFeedListener");
        }

    }

    // 新建StoreListFragment对象
    public static StoreListFragment newInstance(String param1, String param2) {
        // Arguments are stored in a Bundle so they are restored with the fragment; onCreate reads
        // them back.
        StoreListFragment fragment = new StoreListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a successful tree pick that carries data is handled; a cancelled picker leaves the
        // prompt as it was.
        if (resultData != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_DIR ) {
            Logger.i(TAG, "执行了");
            ContentResolver resolver = getActivity().getContentResolver(); // 获取安卓内容解析者 （操作者）
            int takeFlags = resultData.getFlags();
            final Uri treeUri = resultData.getData();
            // The returned flags are masked down to read and write, the only ones
            // takePersistableUriPermission accepts. Persisting the grant lets later isGrantSAF
            // checks, including those in each onResume, still see it after the app restarts.
            takeFlags = takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            resolver.takePersistableUriPermission(treeUri, takeFlags); // 获取权限
            Logger.i(TAG, "执行了uri---" + treeUri);
            // The prompt is recomputed against the fixed tree URI, not against the folder picked.
            // If the user picked a different folder, that folder's grant is kept but the check
            // fails and the prompt stays visible. Below API 30 the prompt is hidden whatever was
            // picked.
            if (Build.VERSION.SDK_INT >= 30) {
                if (!Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) { // 没有获得读写权限
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }else { //已经获得读写权限
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }

            } else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }

        }



    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_storelist, container, false);

        // xml
        ll_dong_permission_store_warn = view.findViewById(R.id.ll_dong_permission_store_warn);

        // The storage warning shows only while Store_checkPermission fails. onResume repeats this
        // check, since the permission can change while the page is away.
        if (IfTest.Store_checkPermission(getActivity())) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);

        }


        // warn_permission_store_tv
        String store_permission_request_str = getResources().getString(R.string.warn_permission_store_request_str);
        String back_btn_text = getResources().getString(R.string.text_link_key15);
        // The link text must occur in the message. indexOf returns the start of its first match,
        // and a result of -1 would give setSpan a range it rejects.
        int start = store_permission_request_str.indexOf(back_btn_text);
        // 待处理的文字
        SpannableString spanable = new SpannableString(store_permission_request_str);
        // 修改前景色
        spanable.setSpan(new ForegroundColorSpan(
                        ResourcesCompat.getColor(
                                getResources(),
                                R.color.privacy_colorBlue,
                                null)
                ),
                start,
                start + back_btn_text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置点击事件
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Request code 11 goes through ActivityCompat with the activity as target, so the
                // result is delivered to the host's onRequestPermissionsResult, not to this
                // fragment.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };

        // warn_permission_store_tv
        TextView warn_permission_store_tv = view.findViewById(R.id.warn_permission_store_tv);
        // 设置点击事件
        spanable.setSpan(span, start, start + back_btn_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 选项卡设置文字

        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just above lets the TextView pass taps to the ClickableSpan;
        // without it the link text would not react.
        warn_permission_store_tv.setText(spanable);


        // view
        cachelistview = view.findViewById(R.id.cachelist);
        emptyView = view.findViewById(R.id.noListData_datalist);  // 索引表为空时显示的TV
        // AdapterView shows the empty view whenever its adapter is null or empty. It is therefore
        // also what appears until a loader finishes and attaches the adapter.
        cachelistview.setEmptyView(emptyView);
        // Created once per view. The adapter keeps a reference to dataList, so code that changes
        // the rows must change this object and never assign a new one.
        dataList = new ArrayList<>();
        selectList = new ArrayList<>();
        dBPath = Const.dbPathInStore;
        // Only the File-based loader lists storeDirectory.
        storeDirectory = new File(dBPath);
        adapter = new MyAdapter(dataList, getActivity());
        // Created here on the main thread, so the handler's messages and posted Runnables run on
        // the main looper.
        showhandler = new FHandler(getActivity());

        // ===========ListView界面最上方的显示数据源路径信息的TextView start===================
        pathinfo_tv = view.findViewById(R.id.pathinfo_tv);
        String getString_str = this.getString(R.string.tv_path_str);
        // The header is the label string followed by the path-description string; it is not built
        // from dBPath.
        pathinfo_tv.setText(getString_str + this.getString(R.string.path_network_test_info));
        // ===========end===================

        tv_store_permission_prompt_dong = view.findViewById(R.id.tv_store_permission_prompt_dong);//读写权限拒绝时显示的tv
        // 如果API是30以上的，判断是否得到saf权限
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and up the SAF prompt shows only when storage permission is held and the
            // tree grant is missing. With permission held and no grant, the prompt is visible.
            // With permission missing, the prompt is hidden and the storage warning above shows
            // instead. With the grant present, the prompt is hidden.
            if (!Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) { // 没有获得读写权限

                if (IfTest.Store_checkPermission(getActivity())) {

                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);

                } else {

                    tv_store_permission_prompt_dong.setVisibility(View.GONE);

                }

            } else { //已经获得读写权限
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }

        } else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }


        String settingPermission = getResources().getString(R.string.network_storelist_saf_prompt_tv);
        String backSetting = getResources().getString(R.string.text_link_key10);
        // Same rule as for the first link: the link text must be found in the prompt string, or
        // the span range is invalid.
        int startBackSetting = settingPermission.indexOf(backSetting);

        SpannableString spanable7 = new SpannableString(settingPermission);

        spanable7.setSpan(
                new ForegroundColorSpan(
                        ResourcesCompat.getColor(
                                getResources(),
                                R.color.privacy_colorBlue,
                                null)
                ),
                startBackSetting,
                startBackSetting + backSetting.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        spanable7.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The picker gets this document URI only as a starting location.
                        // EXTRA_INITIAL_URI exists from API 26, hence the version check below.
                        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");
                        Intent execlIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        // Read, write, persistable and prefix grants are requested so that
                        // onActivityResult can keep the picked tree across restarts.
                        execlIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= 26) {
                            execlIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                        }
                        // Started from the fragment, so the result returns to this fragment's
                        // onActivityResult with REQUEST_CODE_FOR_DIR.
                        startActivityForResult(execlIntent, REQUEST_CODE_FOR_DIR);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
                    }
                },
                startBackSetting, startBackSetting + backSetting.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_store_permission_prompt_dong.setText(spanable7);

        return view;
    }


    @Override
    public void onResume() {

        // Both warnings are recomputed on every resume, because the user may have changed storage
        // access in settings or in the picker while away.
        if (IfTest.Store_checkPermission(getActivity())) {
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        } else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= 30) {
            if (!Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) { // 没有获得读写权限

                if (IfTest.Store_checkPermission(getActivity())) {

                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);

                } else {

                    tv_store_permission_prompt_dong.setVisibility(View.GONE);

                }

            } else { //已经获得读写权限
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }

        } else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }


        // 监听者不为空时显示广告
        if (mOnAdFeedListener != null) {
            // Index 1 tells the host this is the storage tab; the host starts its ad loader only
            // on the first call from either tab.
            mOnAdFeedListener.showAd(1);
        }


        // 正在显示删除view时，恢复为未选中状态
        if (isShow) {
            // If select mode is on when the page resumes, the page only leaves that mode and keeps
            // its current rows. The list is reloaded only when select mode was off.
            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            // Long press was turned off on entering select mode and is turned back on with every
            // exit.
            cachelistview.setLongClickable(true);
            dismissOperate();
        } else {
            // The list is emptied and the adapter notified at once, so the empty view shows until
            // the loader's rows arrive through showLoaded. Without storage permission nothing is
            // loaded and the list stays empty.
            dataList.clear();
            if (IfTest.Store_checkPermission(getActivity())) {

                // Below API 30 the File loader is used. On API 30 and up, the File loader runs
                // without a grant on the fixed tree URI, and the SAF loader runs with one. The
                // click handlers each task installs match the kind of path its rows carry.
                if (Build.VERSION.SDK_INT >= 30) {

                    if (!Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) { // 没有获得读写权限
                        new refreshListTask().execute("");
                    } else { //已经获得读写权限
                        new refreshListTask_SAF().execute("");
                    }

                } else {
                    new refreshListTask().execute("");
                }


            }
            adapter.notifyDataSetChanged();
        }

        super.onResume();


    }

    @Override
    public void onDestroy() {
        // 正在显示删除view时，恢复为未选中状态
        if (isShow) {
            // Select mode is left here too. Because isShow is static, a new instance would
            // otherwise start with the flag still set.
            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
        }

        super.onDestroy();


    }

    // 获得SAF目录下的db文件列表
    private void getDataListNewSAF() {

        // 获得ContentResolver
        ContentResolver contentResolver = getActivity().getContentResolver();
        // 查找该uri开始的树
        Uri singleDocumentUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");
        // Runs on the SAF task's worker thread. It lists the direct children of the fixed tree
        // root and takes the first directory named Const.dBholder. It lists that folder, deletes
        // journal, WAL and SHM side files, and turns the other entries into ItemBeans carrying
        // document URIs and last-modified times. The rows are sorted and posted through
        // showLoaded. Nothing is posted, and dataList stays as onResume left it, when a query
        // returns null, the folder is empty, or no such folder exists.
        final List<ItemBean> found = new ArrayList<>();
        // 生成子文档uri，用于查询
        Uri build = DocumentsContract.buildChildDocumentsUriUsingTree(singleDocumentUri,
                DocumentsContract.getDocumentId(singleDocumentUri));
        // singleDocumentUri names both the tree and its root document, so getDocumentId yields the
        // root's id, and build lists the root's direct entries.
        Logger.i(TAG, "childrenUri---" + build);
        // 查询根目录下的子文档
        Cursor cursor3 = contentResolver.query(build, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
        // The projection on the query above fixes the indexes read below: 0 id, 1 display name, 2
        // size, 3 last modified, 4 MIME type.
        if (cursor3 == null) {
            Logger.i(TAG, "cursor3 == null");
            return;
        }

        try {

            // cursor3 代表指定uri查找到的一行，不是行里面的字段
            while (cursor3.moveToNext()) {

                // 以此获取子文件夹 只支持遍历根目录下的一级文件夹，
                String name3 = cursor3.getString(1); // 获取子文件夹名字
                Logger.i(TAG, "222=name3==" + name3);

                // The id of each entry is needed to build its children URI if it turns out to be
                // the wanted folder.
                String documentId = cursor3.getString(0);
                String mimeType3 = cursor3.getString(4);

                // A plain file carrying the folder's name fails the MIME check; only a directory
                // matches.
                if (name3.equals(Const.dBholder) && DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType3)) {

                    // 获取该文件夹下的db
                    Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(build, documentId);
                    // buildChildDocumentsUriUsingTree uses only the authority and tree segment of
                    // build, so childrenUri lists documentId's children inside the same granted
                    // tree.
                    Logger.i(TAG, "childrenUri2---" + childrenUri);

                    // Same column order as the first query but without the MIME column, so indexes
                    // 0 to 3 mean the same fields.
                    Cursor cursor1 = contentResolver.query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null);

                    try {

                        // A return inside this try still runs both finally blocks, so cursor1,
                        // when not null, and cursor3 are both closed.
                        if (cursor1 == null) {
                            Logger.i(TAG, "cursor == null");
                            return;
                        }
                        // An empty folder posts nothing, so the cleared list and its empty view
                        // remain.
                        if (cursor1.getCount() == 0) {
                            Logger.i(TAG, "cursor.getCount == 0");
                            return;
                        }
                        // The arrays are sized to the full row count, and ij advances for every
                        // row. Indexes therefore follow cursor rows, and the slots of skipped side
                        // files stay null.
                        names = new String[cursor1.getCount()];
                        paths = new String[cursor1.getCount()];
                        sizes = new String[cursor1.getCount()];
                        long[] last = new long[cursor1.getCount()];
                        int ij = 0;
                        while (cursor1.moveToNext()) {

                            String name = cursor1.getString(1);
                            Logger.i(TAG, "222=name==" + name);
                            // 去掉db-journal、db-wal、db-shm文件
                            if (name.contains("db-journal") || name.contains("db-wal") || name.contains("db-shm")) {
                                // The check looks at the whole name, so for example
                                // run1.db-journal, run1.db-wal and run1.db-shm are deleted through
                                // SAF during listing. Loading therefore also removes these side
                                // files.
                                Uri uriFA = DocumentsContract.buildDocumentUriUsingTree(singleDocumentUri, cursor1.getString(0));
                                // 删除db-journal文件
                                Utils.deleteFileSAF(getContext(), uriFA);

                            } else {
                                int dot = name.lastIndexOf(".");
                                // The extension is dropped for display: run1.db becomes run1, and
                                // a name with no dot is kept whole.
                                names[ij] = dot < 0 ? name : name.substring(0, dot);
                                Logger.i(TAG, "333=name==" + names[ij]);
                                Uri uri2 = DocumentsContract.buildDocumentUriUsingTree(singleDocumentUri, cursor1.getString(0));
                                // The row's path is the document URI as a string; the click,
                                // rename and delete handlers turn it back into a Uri with
                                // Uri.parse.
                                paths[ij] = uri2.toString();
                                Logger.i(TAG, "333=uri2==" + paths[ij]);
                                last[ij] = cursor1.getLong(3);
                                Logger.i(TAG, "333=last==" + last[ij]);

                                // If reading the size fails, the row still appears, with the text
                                // unknow as its size.
                                try {
                                    long size = cursor1.getLong(2);
                                    sizes[ij] = Utils.FormetFileSize(size);
                                    Logger.i(TAG, "333=size==" + sizes[ij]);

                                } catch (Exception e) {
                                    sizes[ij] = "unknow";
                                }

                                // This constructor also stores the last-modified time, which the
                                // File loader does not pass.
                                found.add(new ItemBean(names[ij], paths[ij], sizes[ij], last[ij], false, false));

                            }
                            ij++;

                        }
                    } finally {
                        // 关闭与该uri查找到的第二层数据库联系cursor
                        if (cursor1 != null) {
                            cursor1.close();
                            Logger.i(TAG, "cursor.close()执行了");
                        }
                    }

                    Logger.i(TAG, "start");
                    // The order comes from ItemBean's own Comparable implementation; this loader
                    // does no comparing itself.
                    Collections.sort(found); //Collections.sort（dataList）高效率排序  降序
                    showLoaded(found);
                    Logger.i(TAG, "end");
                    // After the first matching folder has been listed and posted, the rest of the
                    // root is not scanned.
                    break;
                }
            }
        } finally {
            // 关闭与该uri查找到的第一层数据库联系cursor
            if (cursor3 != null) {
                cursor3.close();
                Logger.i(TAG, "cursor3.close()执行了");
            }
        }
    }

    /** 获得db文件列表
     */
    // 后台读出的列表在主线程换入 dataList 并刷新
    private void showLoaded(final List<ItemBean> loaded) {
        // Loaders run off the main thread and never touch dataList directly. This posts one
        // Runnable to the main-looper handler, which refills the same list in place and notifies
        // the adapter, because a ListView's data must change on the main thread.
        showhandler.post(new Runnable() {
            @Override
            public void run() {
                dataList.clear();
                dataList.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on the File task's worker thread. A first pass deletes side files whose text after the
     * last dot contains db-journal, db-wal or db-shm. The directory is then listed again so those
     * files are gone, sorted oldest first by lastModified, and walked from the end so rows come
     * out newest first. For example, A modified at 100, B at 300 and C at 200 sort to A, C, B and
     * are added as B, C, A.
     */
    private void getDataListNew() {

        // listFiles returns null when the directory is missing or unreadable, so this loader
        // relies on Const.dbPathInStore existing.
        File[] allFiles00 = storeDirectory.listFiles();
        Logger.i(TAG, "eis--getPath--" + storeDirectory.getPath());
        Logger.i(TAG, "eis----" + storeDirectory.listFiles().length);
        for (int i = 0; i < allFiles00.length; i++) {
            Logger.i(TAG, "start");
            File file = allFiles00[i];
            Logger.i(TAG, "end");
            // Takes the text after the last dot, lowercased: X.DB-WAL gives db-wal. With no dot,
            // lastIndexOf is -1 and the whole name is taken.
            String afterName = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
            if (afterName.contains("db-journal")||afterName.contains("db-wal")||afterName.contains("db-shm")) {
                file.delete();
            }
        }
        // Listed again so the files deleted above are left out; the arrays are sized to this
        // second listing.
        File[] allFiles = storeDirectory.listFiles();
        final List<ItemBean> found = new ArrayList<>();
        names = new String[allFiles.length];
        paths = new String[allFiles.length];
        sizes = new String[allFiles.length];

        // Compares by the sign of the long difference, so large timestamps cannot overflow into a
        // wrong int sign; equal times compare as 0.
        Arrays.sort(allFiles, new Comparator<File>(){
            @Override
            public int compare(File o1, File o2) {
                long i = o1.lastModified() - o2.lastModified();
                if(i > 0){
                    return 1;
                }
                if(i == 0){
                    return 0;
                }
                return -1;


            }

            @Override
            public boolean equals(Object obj) {
                return true;
            }


        });
        // names, paths and sizes are indexed by sorted position, while found grows in reverse
        // order, newest first.
        for (int i = allFiles.length - 1; i >-1 ; i--) {

            Logger.i(TAG,allFiles[i].getName());
            String before = allFiles[i].getName();
            int dot = before.lastIndexOf(".");
            names[i] = dot < 0 ? before : before.substring(0, dot);
            paths[i] = allFiles[i].getPath();
            // The size text comes from Utils.getAutoFileOrFilesSize on the path. These rows carry
            // absolute file paths, not content URIs.
            sizes[i] = Utils.getAutoFileOrFilesSize(allFiles[i].getPath());
            found.add(new ItemBean(names[i], allFiles[i].getPath(), sizes[i], false, false));

        }
        // Posted to the main thread like the SAF loader's rows, so dataList is only refilled
        // there.
        showLoaded(found);

    }


    // 多选删除需要的参数，选中或者反选时调用
    @Override
    public void onShowItemClick(ItemBean itemBean) {

        // Called by the adapter whenever a row's checkbox changes, including during rebinding.
        // Items are added only when checked and absent and removed only when unchecked and
        // present, so repeated calls for the same state leave selectList unchanged.
        if (itemBean.isChecked() && !selectList.contains(itemBean)) {
            selectList.add(itemBean);
        } else if (!itemBean.isChecked() && selectList.contains(itemBean)) {
            selectList.remove(itemBean);
        }

    }


    // 关闭删除view
    private void dismissOperate() {
        // Does nothing before the first showOpervate. After that it assigns the exit animation and
        // removes the bar from rootView.
        if (opreateView != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_out);
            opreateView.setAnimation(animation);
            rootView.removeView(opreateView);
        }
    }


    // 显示删除view
    private void showOpervate() {
        // 打气筒，通过资源文件获取对应的视图文件
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Called on each entry into select mode. It inflates a fresh operate bar into
        // menu_select_list_ll, with back, check-all and delete buttons and the move-to-store
        // button hidden, and wires their handlers.
        rootView = view.findViewById(R.id.menu_select_list_ll);// 获取父容器
        // Inflated without a parent, so the bar gets default layout params when addView attaches
        // it.
        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);
        // 加载动化画文件
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_in);// 获取待执行的动画
        opreateView.setAnimation(animation);// 把动画指定给待显示的View

        // The entry animation set just above plays as the bar is added.
        rootView.addView(opreateView);
        TextView backView = opreateView.findViewById(R.id.operate_back);
        TextView deleteView = opreateView.findViewById(R.id.operate_delete);
        TextView exportshare = opreateView.findViewById(R.id.operate_movetostore);
        exportshare.setVisibility(View.GONE);
        TextView selectView = opreateView.findViewById(R.id.operate_select);
        // The button's label is also its state: the click handler compares the text with the two
        // strings to decide whether to check all or to clear.
        selectView.setText(this.getString(R.string.list_operate_checkall_Str));

        // 返回按钮
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit as onBackPressed: clear the selection, hide every checkbox, turn long
                // press back on and remove the bar.
                if (isShow) {
                    selectList.clear();
                    for (ItemBean itemBean : dataList) {
                        itemBean.setChecked(false);
                        itemBean.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    cachelistview.setLongClickable(true);
                    dismissOperate();
                }

            }
        });

        // 选中按钮
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check-all ticks every unticked item and adds it to selectList once, guarded by
                // the contains check. The other label's branch unticks every item and empties
                // selectList, so the button alternates between ticking all and clearing all.
                if (getString(R.string.list_operate_checkall_Str).equals(selectView.getText().toString())) {
                    for (ItemBean itemBean : dataList) {
                        if (!itemBean.isChecked()) {
                            itemBean.setChecked(true); // 全选时设置选中
                            if (!selectList.contains(itemBean)) {
                                selectList.add(itemBean);
                            }
                        }
                    }
                    // The rebind re-ticks visible checkboxes, and their listener calls
                    // onShowItemClick, which finds each item already in selectList and leaves it
                    // there.
                    adapter.notifyDataSetChanged();
                    selectView.setText(getString(R.string.list_operate_inverse_Str));
                } else if (getString(R.string.list_operate_inverse_Str).equals(selectView.getText().toString())) {
                    for (ItemBean itemBean : dataList) {
                        itemBean.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    selectView.setText(getString(R.string.list_operate_checkall_Str));
                }

            }
        });

        // 删除按钮
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting needs at least one ticked item; with none, a toast asks the user to
                // select first.
                if (selectList != null && selectList.size() > 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))//设置对话框标题
                            .setMessage(getString(R.string.dialog_message_datalistcache_if_del))//设置显示的内容
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deleting runs on a worker thread.
                                    new Thread() {
                                        public void run() {

                                            // This mirrors the loader choice. With API 30 and up
                                            // and the tree grant, selected paths are document
                                            // URIs, deleted through
                                            // DocumentsContract.deleteDocument. Otherwise they are
                                            // file paths, deleted with File.delete.
                                            if (Build.VERSION.SDK_INT >= 30 && Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {

                                                for (int j = 0; j < selectList.size(); j++) {
                                                    // Each item is deleted separately. A
                                                    // FileNotFoundException only produces a toast on the
                                                    // UI thread, and the loop goes on with the remaining
                                                    // items.
                                                    try {
                                                        Uri delUri = Uri.parse(selectList.get(j).getPath());
                                                        // 删除SAF下的文件，需要用此方法
                                                        DocumentsContract.deleteDocument(getActivity().getContentResolver(), delUri);
                                                    } catch (FileNotFoundException e) {
                                                        // Toast只能在UI线程显示
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(getActivity(), getActivity().getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }

                                                // Message 3 is sent after the loop whatever each
                                                // delete did; FHandler then drops every selected
                                                // item from dataList and leaves select mode.
                                                Message message = Message.obtain();
                                                message.what = 3;
                                                message.obj = "AA";
                                                showhandler.sendMessage(message);
                                            }else {
                                                // File branch: the boolean from File.delete is not
                                                // used, and message 3 follows the loop here too.
                                                for (int i = 0; i < selectList.size(); i++) {
                                                    File file = new File(selectList.get(i).getPath());
                                                    file.delete();
                                                }
                                                // 删除完成后，通知界面刷新
                                                Message message = Message.obtain();
                                                message.what = 3;
                                                message.obj = "AA";
                                                showhandler.sendMessage(message);

                                            }


                                        }
                                    }.start();
                                }
                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    // Shown on the UI thread directly, since this handler runs in a click
                    // callback.
                    Toast.makeText(getActivity(), getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    public boolean onBackPressed() {
        // Called by the host through BackHandlerHelper. It returns true after leaving select mode,
        // so the activity does not finish. Otherwise the press is passed on through
        // BackHandlerHelper.handleBackPress, and its answer is returned.
        if (isShow) {
            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
            return true;
        }
        return BackHandlerHelper.handleBackPress(this);

    }

    // 刷新数据源异步任务
    public class refreshListTask_SAF extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();// 装载数据
            // The loader posts its own rows through showLoaded, and the list returned here is
            // always empty; it only marks completion. showLoaded's Runnable is queued on the main
            // looper during this call, ahead of onPostExecute, so the rows are already in dataList
            // when the adapter is attached.
            getDataListNewSAF();

            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);

            // The adapter and listeners are set again after every load, replacing those installed
            // by any earlier load of either task.
            cachelistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(StoreListFragment.this);

            // 列表长按 弹出删除界面
            cachelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // While select mode is already on, the long press is not consumed.
                    if (isShow) {
                        return false;
                    } else {
                        // Entering select mode: set the flag, show every checkbox, slide in the
                        // operate bar, and turn off long press until one of the exits turns it
                        // back on.
                        isShow = true;
                        // item弹出 多选框
                        for (ItemBean itemBean : dataList) {
                            itemBean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        // 页面弹出table，
                        showOpervate();
                        cachelistview.setLongClickable(false);
                        return true;
                    }

                }
            });
            // 列表单项单击 弹出选择显示地图或者数据页面
            cachelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // In select mode a tap flips the item's ticked flag. The rebind calls
                    // setChecked on that row's checkbox, whose listener reaches onShowItemClick
                    // and updates selectList.
                    if (isShow) {

                        ItemBean itemBean = dataList.get(position);
                        if (itemBean.isChecked()) {
                            itemBean.setChecked(false);
                        } else {
                            itemBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();

                    } else {

                        // These rows carry document URIs, so the file name is looked up through
                        // Utils.getFileNameFromUri; if it returns null, the tap is ignored.
                        String path = dataList.get(position).getPath();
                        String db_name = Utils.getFileNameFromUri(getActivity(), Uri.parse(path));
                        if(db_name == null){
                            return;
                        }
                        Logger.i(TAG, "file--------file------gaga--file name=====" + db_name);
                        // Takes the text after the last dot and compares it with db, ignoring
                        // case: run1.DB opens the menu, and run1.csv gets the not-supported toast.
                        String suffix = db_name.substring(db_name.lastIndexOf(".") + 1, db_name.length());

                        if (!suffix.toLowerCase().equals("db")) {
                            Toast.makeText(getActivity(), getString(R.string.toast_select_file_notsupport_str), Toast.LENGTH_LONG).show();
                        } else {
                            // Used later to prefill the rename field; db_name itself keeps the
                            // extension for the copies and extras below.
                            String dBName = db_name.substring(0, db_name.lastIndexOf("."));  // 不含扩展名的文件名
                            // 创建对话框构建器
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // 设置参数
                            builder.setTitle(db_name.substring(0, db_name.lastIndexOf(".")))
                                    .setItems(getResources().getStringArray(R.array.ItemArrayInDataListStore), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Menu positions map to: 0 report view, 1 track map, 2
                                            // data view, 3 share the database, 4 share as CSV, 5
                                            // rename, 6 delete.
                                            if (which == 0) {
                                                // 复制到内部临时目录后查看
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        // The viewers receive a plain file path in db_path.
                                                        // The document is therefore first copied into the
                                                        // app's internal Const.dBholdertemp folder on this
                                                        // worker thread, and the activity is started on the
                                                        // UI thread afterwards.
                                                        String dBPathTemp = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                                                        File fileTemp = new File(dBPathTemp + db_name);
                                                        // Any earlier copy with the same name is removed
                                                        // before copying again.
                                                        if (fileTemp.exists()) {
                                                            fileTemp.delete();
                                                        }
                                                        // The row is read again by position on this thread,
                                                        // so the path used is the one at that position when
                                                        // the thread runs.
                                                        Uri path_uri = Uri.parse(dataList.get(position).getPath());

                                                        Utils.copyFileUriToInStorage(getActivity(), path_uri, dBPathTemp + db_name);
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // ViewReport gets the original file name but the
                                                                // temp copy's path, so it reads the copy, not the
                                                                // stored document.
                                                                Intent intent = new Intent(getActivity(), ViewReport.class);
                                                                intent.putExtra("db_from", "db_from_history");
                                                                intent.putExtra("db_name", db_name);
                                                                intent.putExtra("db_path", dBPathTemp + db_name);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                    }
                                                }.start();

                                            } else if (which == 1) {
                                                new Thread() {

                                                    @Override
                                                    public void run() {
                                                        String dBPathTemp = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                                                        File fileTemp = new File(dBPathTemp + db_name);
                                                        if (fileTemp.exists()) {
                                                            fileTemp.delete();
                                                        }
                                                        Uri path_uri2 = Uri.parse(dataList.get(position).getPath());
                                                        Utils.copyFileUriToInStorage(getActivity(), path_uri2, dBPathTemp + db_name);
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // A stored map parameter of 0 blocks the map. The
                                                                // default -1, used when the key is missing, lets the
                                                                // map open.
                                                                if ((int) PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_map_param", -1) == 0) // 地图不可打开时提示
                                                                {
                                                                    Toast.makeText(getActivity(), getString(R.string.toast_no_track_map), Toast.LENGTH_LONG).show();

                                                                } else { // 打开轨迹地图
                                                                    Intent intent = new Intent(getActivity(), TrackerActivity.class);
                                                                    intent.putExtra("db_name", db_name);
                                                                    intent.putExtra("db_path", dBPathTemp + db_name);
                                                                    intent.putExtra("map_open_type", 1);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }.start();


                                            } else if (which == 2) {
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        String dBPathTemp = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                                                        File fileTemp = new File(dBPathTemp + db_name);
                                                        if (fileTemp.exists()) {
                                                            fileTemp.delete();
                                                        }
                                                        Uri path_uri3 = Uri.parse( dataList.get(position).getPath());
                                                        Utils.copyFileUriToInStorage(getActivity(), path_uri3, dBPathTemp + db_name);
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Intent intent = new Intent(getActivity(), ViewData.class);
                                                                intent.putExtra("db_name", db_name);
                                                                intent.putExtra("db_path", dBPathTemp + db_name);
                                                                startActivity(intent);
                                                            }
                                                        });

                                                    }
                                                }.start();

                                            } else if (which == 3) {

                                                // Share gate: availability level 0 always allows;
                                                // level 1 allows while the key0007 use count is
                                                // below 15; level 2 allows while it is below 3; any
                                                // other level keeps the default true. For example,
                                                // level 2 with a count of 3 gives false, but the
                                                // trial-ended dialog still appears only when
                                                // get_ad_level is not 0.
                                                int tryOrnot = Utils.get_ad_level(getActivity());
                                                int dateInNetwork = Utils.get_ava_level(getActivity());
                                                boolean canShare0007 = true;

                                                if (dateInNetwork == 0){
                                                    canShare0007 = true;
                                                }else if (dateInNetwork ==1) {
                                                    int count0007 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0);
                                                    if (count0007 < 15) {
                                                        canShare0007 = true;
                                                    }else{
                                                        canShare0007 = false;
                                                    }
                                                }else if (dateInNetwork ==2) {
                                                    int count0007 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0);
                                                    if (count0007 < 3) {
                                                        canShare0007 = true;
                                                    }else{
                                                        canShare0007 = false;
                                                    }
                                                }

                                                // 使用次数已达上限时，提示试用结束
                                                if (!canShare0007 && tryOrnot != 0) {

                                                    // 弹出是否购买VIP的提示框
                                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.str_vip_banner_probation_end)//设置对话框标题
                                                            .setMessage(R.string.dialog_message_sharedbdata_vip_str)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.str_vip, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // The positive button of the trial-ended dialog
                                                                    // opens the purchase page.
                                                                    Intent intent = new Intent(getActivity(), Payfor.class);
                                                                    startActivity(intent);
                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // The neutral button opens ShowAdRequestPage
                                                                    // instead.
                                                                    ShowAdRequestPage.load(getActivity());

                                                                }
                                                            }).show();

                                                } else { // 未达到次数上限，直接分享
                                                    // 分享，弹出对话框
                                                    int alreadyAd = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);

                                                    String oringalStr = getString(R.string.dialog_share_db_network);

                                                    // The ad wording is used only when ifAllowAd reports
                                                    // 1 and the stored flag differs from 1. A missing
                                                    // flag defaults to 1 and keeps the plain wording.
                                                    if (ifAllowAd.getValue(MyApplication.get()) == 1 && alreadyAd != 1) { // 允许显示广告时使用带广告提示的文字
                                                        oringalStr = getString(R.string.dialog_share_db_network_ad);
                                                    }

                                                    // 弹出分享确认对话框
                                                    AlertDialog alertDialog2 = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.sharedbtitle)//设置对话框标题
                                                            .setMessage(oringalStr)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.dialog_confirm_btn_share, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // On confirm, the document is copied to the temp
                                                                    // folder off the UI thread. Then, on the UI thread,
                                                                    // the reward ad request, the share of the temp copy
                                                                    // and the use count under key0007, the same key name
                                                                    // the gate reads, follow in that order.
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            Logger.i(TAG, "start");
                                                                            String dBPathTemp = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                                                                            File fileTemp = new File(dBPathTemp + db_name);
                                                                            if (fileTemp.exists()) {

                                                                                fileTemp.delete();
                                                                            }
                                                                            Uri path_uri = Uri.parse(dataList.get(position).getPath());
                                                                            Utils.copyFileUriToInStorage(getActivity(), path_uri, dBPathTemp + db_name);
                                                                            Logger.i(TAG, "end");

                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    ShowRewardInMenu.showAdStaticInShare(getActivity(), 8, getString(R.string.toast_watch_ad_30s_str));

                                                                                    Utils.shareFile(getActivity(), dBPathTemp + db_name, getActivity().getString(R.string.sharedbtitle));
                                                                                    ToolsServer.addUseCount(getContext(), "key0007");
                                                                                }
                                                                            });
                                                                        }
                                                                    }.start();
                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).show();
                                                }


                                            } else if (which == 4) {

                                                // Same gate as for sharing the database, counted
                                                // under key0008: below 15 uses at level 1, below 3
                                                // at level 2.
                                                int tryOrnot = Utils.get_ad_level(getActivity());
                                                int dateInNetwork = Utils.get_ava_level(getActivity());
                                                boolean canShare0008 = true;

                                                if (dateInNetwork == 0){
                                                    canShare0008 = true;
                                                }else if (dateInNetwork ==1) {
                                                    int count0008 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                    if (count0008 < 15) {
                                                        canShare0008 = true;
                                                    }else{
                                                        canShare0008 = false;
                                                    }
                                                }else if (dateInNetwork ==2) {
                                                    int count0008 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                    if (count0008 < 3) {
                                                        canShare0008 = true;
                                                    }else{
                                                        canShare0008 = false;
                                                    }
                                                }

                                                // 使用次数已达上限时，提示试用结束
                                                if (!canShare0008 && tryOrnot != 0) {

                                                    // 弹出是否购买VIP的提示框
                                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.str_vip_banner_probation_end)//设置对话框标题
                                                            .setMessage(R.string.dialog_message_sharedbdata_vip_str)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.str_vip, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Intent intent = new Intent(getActivity(), Payfor.class);
                                                                    startActivity(intent);
                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    ShowAdRequestPage.load(getActivity());

                                                                }
                                                            }).show();
                                                } else { // 未达到次数上限，转换为csv后分享
                                                    // Same wording rule as for sharing the database,
                                                    // using the CSV strings.
                                                    int alreadyAd = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
                                                    String oringalStr = getString(R.string.dialog_message_share_csv_str);
                                                    if (ifAllowAd.getValue(MyApplication.get()) == 1 && alreadyAd != 1) { // 允许显示广告时使用带广告提示的文字
                                                        oringalStr = getString(R.string.dialog_message_share_csv_ad_str);
                                                    }
                                                    // 弹出分享确认对话框
                                                    AlertDialog alertDialog2 = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.dialog_title_share_csv_str)//设置对话框标题
                                                            .setMessage(oringalStr)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.dialog_confirm_btn_share, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // The CSV task needs a file path, so the document is
                                                                    // copied to the temp folder first. The task then
                                                                    // gets the temp path and the original name, from
                                                                    // which it derives the CSV file name.
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            // 复制到内部临时目录后转换
                                                                            String dBPathTemp = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                                                                            File fileTemp = new File(dBPathTemp + db_name);
                                                                            if (fileTemp.exists()) {
                                                                                fileTemp.delete();
                                                                            }
                                                                            Uri path_uri = Uri.parse(dataList.get(position).getPath());
                                                                            Utils.copyFileUriToInStorage(getActivity(), path_uri, dBPathTemp + db_name);
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ShowRewardInMenu.showAdStaticInShare(getActivity(), 8, getString(R.string.toast_watch_ad_30s_str));
                                                                                    // Started on the UI thread because an AsyncTask's
                                                                                    // execute and onPreExecute, which shows the spinner,
                                                                                    // belong there.
                                                                                    new viewDataToCVSTask().execute(dBPathTemp + db_name, db_name);
                                                                                    ToolsServer.addUseCount(getContext(), "key0008");
                                                                                }
                                                                            });
                                                                        }
                                                                    }.start();
                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).show();
                                                }


                                            } else if (which == 5) {
                                                //提取layout文件，并实例化
                                                LinearLayout editLL = (LinearLayout) getLayoutInflater().inflate(R.layout.dialogrename, null);
                                                // 重命名输入框
                                                ed_dialogrename_timer = editLL.findViewById(R.id.ET_dialogrename_timer);
                                                // The rename dialog is built from a fresh layout
                                                // each time; its fields are kept in members so the
                                                // OK handler can read them.
                                                et_dialogrename_operator = editLL.findViewById(R.id.ET_dialogrename_operator);
                                                et_dialogrename_city = editLL.findViewById(R.id.ET_dialogrename_city);
                                                et_dialogrename_loc = editLL.findViewById(R.id.ET_dialogrename_loc);
                                                et_dialogrename_comment = editLL.findViewById(R.id.ET_dialogrename_comment);

                                                // 创建对话框构建器
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                // 设置参数
                                                builder.setTitle(getString(R.string.dialog_title_rename_str))
                                                        .setIcon(android.R.drawable.ic_dialog_info);
                                                builder.setView(editLL);
                                                // The first field starts with the current name
                                                // without extension, selected so typing replaces it.
                                                ed_dialogrename_timer.setText(dBName);
                                                ed_dialogrename_timer.selectAll();

                                                builder.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Every field is trimmed, and the first is used as
                                                        // given even when empty. An empty base with city A
                                                        // therefore yields _A.db.
                                                        String timer_new = ed_dialogrename_timer.getText().toString().trim();
                                                        String operator_new = et_dialogrename_operator.getText().toString().trim();
                                                        String city_new = et_dialogrename_city.getText().toString().trim();
                                                        String loc_new = et_dialogrename_loc.getText().toString().trim();
                                                        String comment_new = et_dialogrename_comment.getText().toString().trim();

                                                        // Each non-empty optional part gets a leading
                                                        // underscore, and empty parts add nothing. For
                                                        // example, base run1 and city A with the rest empty
                                                        // gives run1_A.db.
                                                        if(!operator_new.equals("")){
                                                            operator_new = "_" + operator_new;
                                                        }
                                                        if(!city_new.equals("")){
                                                            city_new = "_" + city_new;
                                                        }
                                                        if(!loc_new.equals("")){
                                                            loc_new = "_" + loc_new;
                                                        }
                                                        if(!comment_new.equals("")){
                                                            comment_new = "_" + comment_new;
                                                        }
                                                        // The rename works on the row's document URI. The
                                                        // success toast and the reload follow whether or not
                                                        // renameDocument threw.
                                                        Uri uri = Uri.parse(dataList.get(position).getPath());
                                                        try {
                                                            // SAF下的文件需要用此方法重命名
                                                            DocumentsContract.renameDocument(getActivity().getContentResolver(), uri, timer_new + operator_new + city_new + loc_new + comment_new + ".db");
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                        Toast.makeText(getContext(), getString(R.string.toast_modify_str), Toast.LENGTH_SHORT).show();
                                                        // The list is cleared and reloaded through the SAF
                                                        // task, so the renamed entry returns with its new
                                                        // name and URI.
                                                        dataList.clear();

                                                        new refreshListTask_SAF().execute("");

                                                    }
                                                });
                                                builder.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Cancelling only shows a toast; the list is
                                                        // untouched.
                                                        Toast.makeText(getContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                AlertDialog alert = builder.create();
                                                // 显示
                                                alert.show();

                                            } else if (which == 6) {

                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                        .setTitle(getString(R.string.dialog_title_confirm_del_str))//设置对话框标题
                                                        .setMessage(getString(R.string.dialog_message_datalistcache_if_del))//设置显示的内容
                                                        .setIcon(android.R.drawable.ic_dialog_info)
                                                        .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                            @Override           //确定按钮的响应事件
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                new Thread() {
                                                                    public void run() {
                                                                        try {
                                                                            // Single delete on a worker thread: the document is
                                                                            // deleted, the row is removed from dataList, and
                                                                            // message 2 makes FHandler refresh the adapter and
                                                                            // confirm.
                                                                            Uri delUri = Uri.parse(dataList.get(position).getPath());
                                                                            // 删除SAF下的文件，需要用此方法
                                                                            DocumentsContract.deleteDocument(getActivity().getContentResolver(),delUri);
                                                                            // 删除列表数据，刷新界面
                                                                            dataList.remove(position);

                                                                            // 删除完成后，通知界面刷新
                                                                            Message message = Message.obtain();
                                                                            message.what = 2;
                                                                            message.obj = "AA";
                                                                            showhandler.sendMessage(message);
                                                                        } catch (FileNotFoundException e) {
                                                                            // Toast只能在UI线程显示
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // Shown when the document could not be found; the
                                                                                    // row stays in the list because the removal comes
                                                                                    // after the delete call.
                                                                                    Toast.makeText(getActivity(), getActivity().getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                }.start();
                                                            }
                                                        }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }).show();
                                            }


                                        }
                                    });
                            // 显示
                            builder.show();

                        }

                    }


                }
            });


        }

    }

    // 刷新数据源异步任务
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();// 装载数据
            // As in the SAF task, the rows arrive through showLoaded, and the returned list is
            // empty.
            getDataListNew();

            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);

            // Handlers installed by this task treat rows as plain file paths under
            // Const.dbPathInStore. The viewers, the database share and the CSV export use those
            // files directly without temp copies, and rename and delete go through java.io.File.
            cachelistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(StoreListFragment.this);

            // 列表长按 弹出删除界面
            cachelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (isShow) {
                        return false;
                    } else {
                        // Same entry into select mode as in the SAF task.
                        isShow = true;
                        // item弹出 多选框
                        for (ItemBean itemBean : dataList) {
                            itemBean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        // 页面弹出table，
                        showOpervate();
                        cachelistview.setLongClickable(false);
                        return true;
                    }

                }
            });
            // 列表单项单击 弹出选择显示地图或者数据页面
            cachelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // Same toggle as in the SAF task; the rebind reaches onShowItemClick through
                    // the checkbox listener.
                    if (isShow) {

                        ItemBean itemBean = dataList.get(position);
                        if (itemBean.isChecked()) {
                            itemBean.setChecked(false);
                        } else {
                            itemBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();

                    } else {

                        File file = new File(dataList.get(position).getPath());
                        // The name comes straight from the file path: run1.db gives the suffix db
                        // and opens the menu. A name with no dot yields the whole name as its
                        // suffix.
                        String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());

                        if (!suffix.toLowerCase().equals("db")) {
                            Toast.makeText(getActivity(), getString(R.string.toast_select_file_notsupport_str), Toast.LENGTH_LONG).show();
                        } else {
                            final String db_name = file.getName();
                            String dBName = db_name.substring(0, db_name.lastIndexOf("."));  // 不含扩展名的文件名
                            // 创建对话框构建器
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // 设置参数
                            builder.setTitle(db_name.substring(0, db_name.lastIndexOf(".")))
                                    .setItems(getResources().getStringArray(R.array.ItemArrayInDataListStore), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                // 正常查看信号
                                                String db_name = new File(dataList.get(position).getPath()).getName();
                                                // The name is taken again from the tapped row, and
                                                // the viewer opens the file in Const.dbPathInStore
                                                // directly, with no temp copy.
                                                Intent intent = new Intent(getActivity(), ViewReport.class);
                                                intent.putExtra("db_from", "db_from_history");
                                                intent.putExtra("db_name", db_name);
                                                intent.putExtra("db_path", Const.dbPathInStore + db_name);
                                                startActivity(intent);


                                            } else if (which == 1) {
                                                // Same map rule as in the SAF task: 0 blocks, and a
                                                // missing key, read as -1, allows.
                                                if ((int) PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_map_param", -1) == 0) // 地图不可打开时提示
                                                {
                                                    Toast.makeText(getActivity(), getString(R.string.toast_no_track_map), Toast.LENGTH_LONG).show();

                                                } else { // 打开轨迹地图
                                                    String db_name = new File(dataList.get(position).getPath()).getName();
                                                    String dBPath = Const.dbPathInStore + db_name;
                                                    Intent intent = new Intent(getActivity(), TrackerActivity.class);
                                                    intent.putExtra("db_name", db_name);
                                                    intent.putExtra("db_path", dBPath);
                                                    intent.putExtra("map_open_type", 1);
                                                    startActivity(intent);
                                                }


                                            } else if (which == 2) {
                                                String db_name = new File(dataList.get(position).getPath()).getName();
                                                // The path is rebuilt as Const.dbPathInStore plus
                                                // the file name, the same form the File loader read
                                                // from.
                                                String dBPath = Const.dbPathInStore + db_name;
                                                Intent intent = new Intent(getActivity(), ViewData.class);
                                                intent.putExtra("db_name", db_name);
                                                intent.putExtra("db_path", dBPath);
                                                startActivity(intent);
                                            } else if (which == 3) {

                                                // Same gate as in the SAF task, counted under
                                                // key0007.
                                                int tryOrnot = Utils.get_ad_level(getActivity());
                                                int dateInNetwork = Utils.get_ava_level(getActivity());
                                                boolean canShare0007 = true;

                                                if (dateInNetwork == 0){
                                                    canShare0007 = true;
                                                }else if (dateInNetwork ==1) {
                                                    int count0007 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0);
                                                    if (count0007 < 15) {
                                                        canShare0007 = true;
                                                    }else{
                                                        canShare0007 = false;
                                                    }
                                                }else if (dateInNetwork ==2) {
                                                    int count0007 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0);
                                                    if (count0007 < 3) {
                                                        canShare0007 = true;
                                                    }else{
                                                        canShare0007 = false;
                                                    }
                                                }

                                                // 使用次数已达上限时，提示试用结束
                                                if (!canShare0007 && tryOrnot != 0) {


                                                    // 弹出是否购买VIP的提示框
                                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.str_vip_banner_probation_end)//设置对话框标题
                                                            .setMessage(R.string.dialog_message_sharedbdata_vip_str)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.str_vip, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Intent intent = new Intent(getActivity(), Payfor.class);
                                                                    startActivity(intent);
                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    ShowAdRequestPage.load(getActivity());

                                                                }
                                                            }).show();
                                                }
                                                else{ // 未达到次数上限，直接分享

                                                    // 分享，弹出对话框
                                                    int alreadyAd = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
                                                    String oringalStr = getString(R.string.dialog_share_db_network);
                                                    if (ifAllowAd.getValue(MyApplication.get()) == 1 && alreadyAd != 1) { // 允许显示广告时使用带广告提示的文字
                                                        oringalStr = getString(R.string.dialog_share_db_network_ad);
                                                    }
                                                    // 弹出分享确认对话框
                                                    AlertDialog alertDialog2 = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.sharedbtitle)//设置对话框标题
                                                            .setMessage(oringalStr)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.dialog_confirm_btn_share, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Here the reward ad request, the share of the
                                                                    // stored file itself and the key0007 count all run
                                                                    // on the UI thread inside the click handler.
                                                                    ShowRewardInMenu.showAdStaticInShare(getActivity(), 8, getString(R.string.toast_watch_ad_30s_str));
                                                                    String db_name2 = new File(dataList.get(position).getPath()).getName();
                                                                    String dBPath2 = Const.dbPathInStore + db_name2;
                                                                    Utils.shareFile(getActivity(), dBPath2, getActivity().getString(R.string.sharedbtitle));
                                                                    ToolsServer.addUseCount(getContext(), "key0007");

                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).show();
                                                }


                                            } else if (which == 4) {

                                                // Same gate as in the SAF task, counted under
                                                // key0008.
                                                int tryOrnot = Utils.get_ad_level(getActivity());
                                                int dateInNetwork = Utils.get_ava_level(getActivity());
                                                boolean canShare0008 = true;

                                                if (dateInNetwork == 0){
                                                    canShare0008 = true;
                                                }else if (dateInNetwork ==1) {
                                                    int count0008 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                    if (count0008 < 15) {
                                                        canShare0008 = true;
                                                    }else{
                                                        canShare0008 = false;
                                                    }
                                                }else if (dateInNetwork ==2) {
                                                    int count0008 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                    if (count0008 < 3) {
                                                        canShare0008 = true;
                                                    }else{
                                                        canShare0008 = false;
                                                    }
                                                }

                                                // 使用次数已达上限时，提示试用结束
                                                if (!canShare0008 && tryOrnot != 0) {

                                                    // 弹出是否购买VIP的提示框
                                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.str_vip_banner_probation_end)//设置对话框标题
                                                            .setMessage(R.string.dialog_message_sharedbdata_vip_str)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.str_vip, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Intent intent = new Intent(getActivity(), Payfor.class);
                                                                    startActivity(intent);
                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    ShowAdRequestPage.load(getActivity());

                                                                }
                                                            }).show();
                                                } else { // 未达到次数上限，转换为csv后分享
                                                    int alreadyAd = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
                                                    String oringalStr = getString(R.string.dialog_message_share_csv_str);
                                                    if (ifAllowAd.getValue(MyApplication.get()) == 1 && alreadyAd != 1) { // 允许显示广告时使用带广告提示的文字
                                                        oringalStr = getString(R.string.dialog_message_share_csv_ad_str);
                                                    }
                                                    // 弹出分享确认对话框
                                                    AlertDialog alertDialog2 = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.dialog_title_share_csv_str)//设置对话框标题
                                                            .setMessage(oringalStr)//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_dialog_info)
                                                            .setPositiveButton(R.string.dialog_confirm_btn_share, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    ShowRewardInMenu.showAdStaticInShare(getActivity(), 8, getString(R.string.toast_watch_ad_30s_str));
                                                                    String db_name2 = new File(dataList.get(position).getPath()).getName();
                                                                    // The CSV task reads the stored database directly;
                                                                    // the CSV itself is written into the internal
                                                                    // Const.dBholdercsv folder.
                                                                    new viewDataToCVSTask().execute(Const.dbPathInStore + db_name2, db_name2);
                                                                    ToolsServer.addUseCount(getContext(), "key0008");
                                                                }
                                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).show();
                                                }


                                            } else if (which == 5) {
                                                //提取layout文件，并实例化
                                                LinearLayout editLL = (LinearLayout) getLayoutInflater().inflate(R.layout.dialogrename, null);
                                                // 重命名输入框
                                                ed_dialogrename_timer = editLL.findViewById(R.id.ET_dialogrename_timer);
                                                et_dialogrename_operator = editLL.findViewById(R.id.ET_dialogrename_operator);
                                                et_dialogrename_city = editLL.findViewById(R.id.ET_dialogrename_city);
                                                et_dialogrename_loc = editLL.findViewById(R.id.ET_dialogrename_loc);
                                                et_dialogrename_comment = editLL.findViewById(R.id.ET_dialogrename_comment);

                                                // 创建对话框构建器
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                // 设置参数
                                                builder.setTitle(getString(R.string.dialog_title_rename_str))
                                                        .setIcon(android.R.drawable.ic_dialog_info);
                                                builder.setView(editLL);
                                                ed_dialogrename_timer.setText(dBName);
                                                ed_dialogrename_timer.selectAll();

                                                builder.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Same name-building rules as the SAF rename:
                                                        // trimmed fields, and underscores before the
                                                        // non-empty optional parts.
                                                        String timer_new = ed_dialogrename_timer.getText().toString().trim();
                                                        String operator_new = et_dialogrename_operator.getText().toString().trim();
                                                        String city_new = et_dialogrename_city.getText().toString().trim();
                                                        String loc_new = et_dialogrename_loc.getText().toString().trim();
                                                        String comment_new = et_dialogrename_comment.getText().toString().trim();

                                                        if(!operator_new.equals("")){
                                                            operator_new = "_" + operator_new;
                                                        }
                                                        if(!city_new.equals("")){
                                                            city_new = "_" + city_new;
                                                        }
                                                        if(!loc_new.equals("")){
                                                            loc_new = "_" + loc_new;
                                                        }
                                                        if(!comment_new.equals("")){
                                                            comment_new = "_" + comment_new;
                                                        }

                                                        // The toast and the reload follow whatever renameTo
                                                        // returns, so the reloaded list shows the name
                                                        // actually on disk.
                                                        String dBPathStore = Const.dbPathInStore;
                                                        File file2 = new File(dBPathStore + db_name);
                                                        file2.renameTo(new File(dBPathStore + File.separator + timer_new + operator_new + city_new + loc_new + comment_new + ".db"));
                                                        Toast.makeText(getContext(), getString(R.string.toast_modify_str), Toast.LENGTH_SHORT).show();
                                                        dataList.clear();

                                                        // Reloaded through the File task, the same kind that
                                                        // installed this handler.
                                                        new refreshListTask().execute("");

                                                    }
                                                });
                                                builder.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        Toast.makeText(getContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                AlertDialog alert = builder.create();
                                                // 显示
                                                alert.show();

                                            } else if (which == 6) {

                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                        .setTitle(getString(R.string.dialog_title_confirm_del_str))//设置对话框标题
                                                        .setMessage(getString(R.string.dialog_message_datalistcache_if_del))//设置显示的内容
                                                        .setIcon(android.R.drawable.ic_dialog_info)
                                                        .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                            @Override           //确定按钮的响应事件
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                new Thread() {
                                                                    public void run() {

                                                                        // Single delete of the plain file on a worker
                                                                        // thread. The row is then removed, and message 2
                                                                        // refreshes the adapter and confirms.
                                                                        File file = new File(dataList.get(position).getPath());
                                                                        file.delete();
                                                                        // 删除列表数据，刷新界面
                                                                        dataList.remove(position);

                                                                        // 删除完成后，通知界面刷新
                                                                        Message message = Message.obtain();
                                                                        message.what = 2;
                                                                        message.obj = "AA";
                                                                        showhandler.sendMessage(message);
                                                                    }
                                                                }.start();
                                                            }
                                                        }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }).show();
                                            }


                                        }
                                    });
                            // 显示
                            builder.show();

                        }

                    }


                }
            });


        }

    }

    /**
     * 异步任务，将数据库转换为csv
     */
    public class viewDataToCVSTask extends AsyncTask<String, Void, String> {
        /**
         * Takes the database path and the file name with its extension. A spinner shows while the
         * background step reads every row of the networkinfo table and writes them through
         * ShareUtils.dbNetToCSV into the internal Const.dBholdercsv folder. onPostExecute closes
         * the spinner and shares the written file.
         */
        ProgressDialog pd3;

        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and dismissed in onPostExecute. Back can
            // cancel it, but touching outside cannot.
            pd3 = new ProgressDialog(getActivity());
            pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
            pd3.setTitle(getString(R.string.refreshDialogTitle));
            pd3.setMessage(getString(R.string.refreshDialogDisc));
            pd3.setIcon(R.mipmap.ic_launcher);
            pd3.setIndeterminate(false);
            pd3.setCancelable(true);
            pd3.setCanceledOnTouchOutside(false);
            pd3.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the database file path. The query with all nulls below selects every
            // column and row of networkinfo.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(params[0], null);
            Cursor cursor = db.query("networkinfo", null, null, null, null, null, null);
            String exportDBToCSVNameFilename = params[1];
            // The CSV name is the base name, an underscore, the current time in milliseconds and
            // .csv. For example, run1.db at time 12345 gives run1_12345.csv. The name must contain
            // a dot, which the callers' db-suffix check ensures.
            String exportDBToCSVName = exportDBToCSVNameFilename.substring(0,exportDBToCSVNameFilename.lastIndexOf(".")) + "_" +System.currentTimeMillis() + ".csv";
            Logger.i(TAG,"CSV filename------" + exportDBToCSVName);
            String exportCSVPath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;

            ShareUtils.dbNetToCSV(getActivity(),cursor, exportCSVPath, exportDBToCSVName);
            if (db != null) {
                // The database is closed after the export call returns, so the cursor has to be
                // fully used inside dbNetToCSV.
                db.close();
            }
            return exportDBToCSVName;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd3 != null) {
                pd3.dismiss();
            }
            // Only the file name comes back from doInBackground. The folder is rebuilt here
            // exactly as there, so the two path expressions must stay identical.
            String exportCSVPath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
            String filneNamePath = exportCSVPath + result;
            // 分享csv文件
            Utils.shareFile(getActivity(), filneNamePath, getString(R.string.sharecsvtitle));
        }
    }

    /**
     * Built on the main thread, so messages run on the main looper. Message 2 follows a single
     * delete whose worker already removed the row; it refreshes the list and shows a toast.
     * Message 3 follows a batch delete: it removes the selected items from dataList, clears
     * selectList, leaves select mode if it is on, and shows a toast. Other codes are ignored.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 2:
                    // The worker already removed the row, so only the adapter needs to redraw.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // removeAll matches by equals, so it drops the rows whose objects are in
                    // selectList; the adapter is notified right after.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    // Normally true, since the batch delete is reachable only from the operate
                    // bar; the reset matches the other exits from select mode.
                    if (isShow) {
                        for (ItemBean itemBean : dataList) {
                            itemBean.setChecked(false);
                            itemBean.setShow(false);
                        }

                        isShow = false;
                        cachelistview.setLongClickable(true);
                        dismissOperate();
                    }
                    // Shown after a batch delete has finished.
                    Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

}
