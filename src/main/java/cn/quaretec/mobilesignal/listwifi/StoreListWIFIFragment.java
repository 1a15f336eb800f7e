/*
 * Lists the Wi-Fi test database files kept in a storage folder and lets the user open, share,
 * rename or delete each one, or delete several at once in a long-press multi-select mode. Two
 * loaders fill the list. On API 30 and above, when the fixed document tree is granted, one walks
 * the Storage Access Framework and stores document URIs as paths; otherwise the other reads
 * Const.dbPathInStoreWifi through java.io.File and stores file paths. Each loader runs in an
 * AsyncTask that fills loadList on a worker thread, then copies it into dataList on the main
 * thread and installs click handlers suited to its kind of path. Deletions run on worker threads
 * and report through FHandler. The static isShow flag, selectList and the rows' checked and shown
 * flags together hold the multi-select state, and each way out of the mode resets them.
 */
package cn.quaretec.mobilesignal.listwifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import cn.quaretec.mobilesignal.ViewReportWifi;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.ads.onAdFeedListener;
import cn.quaretec.mobilesignal.list.ItemBean;
import cn.quaretec.mobilesignal.list.MyAdapter;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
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
import java.util.List;

/**
 * 存储 wifi 缓存列表界面
 */

public class StoreListWIFIFragment extends Fragment implements FragmentBackHandler, MyAdapter.OnShowItemClickListener{

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity, cast in onAttach. onResume calls showAd(1) on it each time the fragment comes
     * back to the foreground.
     */
    private onAdFeedListener mOnAdFeedListener;

    /**
     * Root view inflated in onCreateView. showOpervate looks up the multi-select menu container
     * inside it, so it must be set before any long press can enter the mode.
     */
    private View view;
    private static final String TAG = "StoreListWIFIFragment";
    /**
     * ListView of stored files. Its long-clickable flag is switched off while multi-select is
     * active, so a second long press cannot re-enter the mode.
     */
    private ListView cachelistview;
    private MyAdapter adapter;
    /**
     * Rows shared with MyAdapter. Every change to it runs on the main thread, in onResume, the
     * task callbacks, FHandler or click listeners. Its indexes are the ListView positions that the
     * tap, rename and delete handlers pass around.
     */
    private List<ItemBean> dataList;
    // 后台线程读取到的数据，读取完成后在主线程交给 dataList
    private List<ItemBean> loadList = new ArrayList<ItemBean>();
    // 设置删除被选取按钮中的用到的一组数据选中的路径
    private List<ItemBean> selectList;
    /**
     * Directory object for the plain-file loader, built from dBPath in onCreateView.
     * getDataListNew lists it twice: once before removing the SQLite side files and once after.
     */
    private File eis;
    /**
     * Bottom action bar shown during multi-select. It stays null until showOpervate first runs,
     * which is why dismissOperate checks it before touching it.
     */
    private LinearLayout opreateView;
    /**
     * Container that hosts opreateView. It is assigned only in showOpervate, so dismissOperate
     * reaches it only after the bar has been added once.
     */
    private LinearLayout rootView;
    private TextView emptyView;
    /**
     * Rename dialog inputs. They are fields rather than locals, so the OK listener reads the
     * instances inflated by the rename dialog opened most recently.
     */
    private EditText ed_dialogrename_timer;

    /**
     * Folder used by the plain-file loader, copied from Const.dbPathInStoreWifi. The open, share
     * and rename branches build their paths from that constant directly.
     */
    private String dBPath;
    private EditText et_dialogrename_operator;
    private EditText et_dialogrename_city;
    private EditText et_dialogrename_loc;
    private EditText et_dialogrename_comment;

    /**
     * FHandler created on the main thread in onCreateView. Worker threads post what=2 to remove
     * one row at arg1, or what=3 to remove every selected row.
     */
    private Handler showhandler;

    // 显示size大小的数组
    private String[] sizes;
    // 文件名称的数组
    private String[] names;
    /**
     * Filled at the same index as names and sizes during one load. Each ItemBean is built from the
     * elements just written, so these arrays only act as scratch storage for the loader.
     */
    private String[] paths;



    // 是否处于多选模式
    private static boolean isShow = false;
    /**
     * Request code that ties the folder picker, started from the SAF prompt link, to the matching
     * branch in onActivityResult.
     */
    private final static int REQUEST_CODE_FOR_DIR = 43;
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
    /**
     * Warning row shown while storage permission is missing. Its text holds a link that requests
     * WRITE_EXTERNAL_STORAGE.
     */
    private LinearLayout ll_dong_permission_store_warn;
    // 显示存储路径的说明
    private TextView pathinfo_tv;
    /**
     * Second prompt, shown only on API 30 and above when storage permission is held but the fixed
     * document tree is not granted. Its link opens the folder picker.
     */
    private TextView tv_store_permission_prompt_dong;




    /**
     * Fragments need a public no-argument constructor so the system can re-create them; arguments
     * travel through newInstance instead.
     */
    public StoreListWIFIFragment() {
        // Required empty public constructor
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement onAdFeedListener, so
     * mOnAdFeedListener is non-null after a successful attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The instanceof test also rejects a null context before the cast.
        if (context instanceof onAdFeedListener) {
            mOnAdFeedListener = (onAdFeedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onAdFeedListener");
        }
    }




    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CacheListFragment.
     */
    public static StoreListWIFIFragment newInstance(String param1, String param2) {
        // Puts both strings into the argument bundle so they survive re-creation of the fragment;
        // onCreate unpacks them.
        StoreListWIFIFragment fragment = new StoreListWIFIFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was made with the plain constructor; the two
        // parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Copies of the two factory arguments, set in onCreate.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Handles only a successful result that carries data and comes from the folder picker. A
     * cancelled picker, a null intent or any other request code leaves the prompts unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);


        if (resultData != null) {
            if (resultCode == Activity.RESULT_OK) {
                // 目录授权的返回结果
                if (requestCode == REQUEST_CODE_FOR_DIR) {
                    Logger.i(TAG,"执行了");
                    // A ContentResolver is needed because the grant is kept by the system against
                    // the returned tree URI, not against a file path.
                    ContentResolver resolver = getActivity().getContentResolver();
                    Uri uri = resultData.getData();
                    //（必须要）保存好信息，用于下次再次打开（也就是做长久保存：比如当用户安装过一次后，下次运行app时判断是否有权限了，没有再次申请）
                    int flag = resultData.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // takePersistableUriPermission accepts only the read and write grant bits, so
                    // the returned flags are masked to those two first. Persisting the grant lets
                    // it last across restarts, where Utils.isGrantSAF checks it again.
                    resolver.takePersistableUriPermission(uri, flag);
                    Logger.i(TAG,"执行了" + "uri---" + uri);
                    // The prompt is then re-evaluated. On API 30 and above it stays visible while
                    // Utils.isGrantSAF still reports the fixed tree URI as not granted; below API
                    // 30 it is always hidden.
                    if( Build.VERSION.SDK_INT >= 30){
                        // 判断是否有 权限
                        if (!Utils.isGrantSAF(getContext(),"content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")){
                            // 没有就显示 显隐管理按钮
                            tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                        }else {
                            // 有就不显示
                            tv_store_permission_prompt_dong.setVisibility(View.GONE);
                        }
                    }else {
                        tv_store_permission_prompt_dong.setVisibility(View.GONE);
                    }

                }
            }
        }



    }

    /**
     * Builds both permission prompts with clickable links, then wires the list, empty view,
     * adapter and FHandler. It loads no rows itself; onResume, which runs afterwards, starts the
     * load task.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_storelist, container, false);
        // 默认显示权限没有被开启时的提示内容
        ll_dong_permission_store_warn = view.findViewById(R.id.ll_dong_permission_store_warn);
        // 如果有权限就隐藏这个控件
        if (IfTest.Store_checkPermission(getActivity())){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            // 否则显示
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        // 设置点击事件
        String originStr = getResources().getString(R.string.warn_permission_store_request_str);
        String clickStr = getResources().getString(R.string.text_link_key15);
        // Precondition: the link word must occur inside the full warning text. If indexOf returns
        // -1, the span range starts at -1 and setSpan rejects it.
        int startIndex = originStr.indexOf(clickStr);//计算出要显示高亮部分的起始下标
        SpannableString sp = new SpannableString(originStr);

        // The colour span covers exactly the link word, from startIndex up to startIndex plus its
        // length.
        sp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(),R.color.privacy_colorBlue,null)),startIndex,startIndex+clickStr.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

         // Link span. A click asks the host activity for WRITE_EXTERNAL_STORAGE with request code
         // 11, so the result goes to the activity's callback. onResume checks the permission again
         // once the fragment is back in front.
         ClickableSpan clickableSpan = new ClickableSpan() {
                   @Override
                   public void onClick(@NonNull View widget) {
                       // 申请读写权限
                         ActivityCompat.requestPermissions(getActivity(), new String[]{  Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                   }

                   @Override
                   public void updateDrawState(@NonNull TextPaint ds) {
                       super.updateDrawState(ds);
                       // Runs after super, which applies the default link colour and underline;
                       // the colour is replaced here and the underline stays.
                       ds.setColor(ResourcesCompat.getColor(getResources(),R.color.purple_700,null));
                   }
               };

        // The TextView that shows the storage warning with its link.
        TextView warn_permission_store_tv = view.findViewById(R.id.warn_permission_store_tv);
        // Same range as the colour span, so the colour and the click area line up on the same
        // characters.
        sp.setSpan(clickableSpan,startIndex,startIndex+clickStr.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //TextView必须要设置setMovementMethod，否则点击事件无效。
        warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
        //最后设置文本内容
        warn_permission_store_tv.setText(sp);

        // List and empty view come from fragment_storelist.
        cachelistview = (ListView)view.findViewById(R.id.cachelist);
        // setEmptyView makes the ListView show this text by itself whenever the adapter holds no
        // rows, including while a load task is still running.
        emptyView = (TextView)view.findViewById(R.id.noListData_datalist);
        // 查询数据为空时显示的布局的说明文字
        cachelistview.setEmptyView(emptyView);
        // dataList and selectList are created here, so onResume, the handlers and the back button
        // all assume onCreateView has already run.
        dataList = new ArrayList<ItemBean>();
        // 设置删除被选取按钮中的用到的一组数据选中的路径
        selectList = new ArrayList<ItemBean>();
        // The same folder constant that the open, share and rename branches of the File task use.
        dBPath = Const.dbPathInStoreWifi;
        // 从目录里得到所有数据的文件名称给对应的数组集合
        eis = new File(dBPath);
        // The adapter is built over dataList here, but each task attaches it to the ListView only
        // in onPostExecute.
        adapter = new MyAdapter(dataList, getActivity());

        // Built on the main thread, so messages posted from deletion threads are handled there.
        showhandler = new FHandler(getActivity());
        // Shows where results are stored by joining two string resources with no separator.
        pathinfo_tv = view.findViewById(R.id.pathinfo_tv);
        pathinfo_tv.setText(getString(R.string.tv_path_str) + getString(R.string.path_wifi_test_info));

        // 显示下下面这个tv控件内提示信息的说明
        tv_store_permission_prompt_dong = view.findViewById(R.id.tv_store_permission_prompt_dong);
        // 启动应用先看下是否授权了
        if( Build.VERSION.SDK_INT >= 30) {
            // Three cases. With API 30 or above, the tree not granted and permission held, the SAF
            // prompt is visible. With the tree not granted and permission missing, it is hidden
            // because the warning above is showing. With the tree granted, or on API below 30, it
            // is hidden.
            if (!Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                // 如果没有授权，就看是否有权限，没有权限就等会在授权，有了就不提示了
                if (IfTest.Store_checkPermission(getActivity())) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }else {
                    // 如果都没有权限，那上面已经显示了需要权限的tv提示了，就不显示下面的提示了
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            } else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        }else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }

        // 设置点击事件
        String originStrTemp = getResources().getString(R.string.network_storelist_saf_prompt_tv);
        // The second prompt uses the same link-word precondition as the first: text_link_key10
        // must occur inside the full prompt text.
        String clickStrTemp = getResources().getString(R.string.text_link_key10);
        int startIndexTemp = originStrTemp.indexOf(clickStrTemp);//计算出要显示高亮部分的起始下标
        SpannableString spTemp = new SpannableString(originStrTemp);
        // The colour span and the click span below share the same start and end.
        spTemp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(),R.color.privacy_colorBlue,null)),startIndexTemp,startIndexTemp+clickStrTemp.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Link span for the SAF prompt. It opens the system folder picker at the fixed folder so
        // the user can grant that tree.
        spTemp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 选择目录的 intent
                // 外部储存路径的 对应的外部永久保存路径截取得到的content://com.android.externalstorage.documents/到document，然后拼接到tree下面去，才可以跳转到对应路径的saf界面
                Uri privateStorageDir = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                // Read, write, persistable and prefix grant bits. onActivityResult keeps only the
                // read and write bits of the returned flags when it persists the grant.
                intent.addFlags(
                        //（必须要）授予 URI 读取访问权限权限
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                //（必须要）授予 URI 写入访问权限权限
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                // 授予 URI 持久授权
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                //（必须要）授予 URI 前缀授权
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

                // EXTRA_INITIAL_URI exists from API 26 on; older versions open the picker at its
                // own default location.
                if (Build.VERSION.SDK_INT >= 26) {
                    // 指定打开时的初始目录
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, privateStorageDir);
                }
                // The chosen tree comes back to onActivityResult under REQUEST_CODE_FOR_DIR.
                startActivityForResult(intent, REQUEST_CODE_FOR_DIR);

            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link colour for the SAF prompt link with
                // close_prompt_color.
                ds.setColor(ResourcesCompat.getColor(getResources(),R.color.close_prompt_color,null));
            }
        }, startIndexTemp, startIndexTemp+clickStrTemp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //TextView必须要设置setMovementMethod，否则点击事件无效。
        tv_store_permission_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        //最后设置文本内容
        tv_store_permission_prompt_dong.setText(spTemp);




        return view;
    }

    /**
     * Runs each time the fragment returns to the foreground. It refreshes both prompts, asks the
     * host to show an ad, and then either leaves multi-select or reloads the list.
     */
    @Override
    public void onResume() {
        // 从显示防申请界面来了，就要刷新一下权限状态
        if (IfTest.Store_checkPermission(getActivity())){
            ll_dong_permission_store_warn.setVisibility(View.GONE);
        }else {
            ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
        }

        // Same three-case visibility rule as in onCreateView, repeated so that a grant or
        // permission obtained while the fragment was paused shows up at once.
        if( Build.VERSION.SDK_INT >= 30) {
            if (!Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                // 如果没有授权，就看是否有权限，没有权限就等会在授权，有了就不提示了
                if (IfTest.Store_checkPermission(getActivity())) {
                    tv_store_permission_prompt_dong.setVisibility(View.VISIBLE);
                }else {
                    // 如果都没有权限，那上面已经显示了需要权限的tv提示了，就不显示下面的提示了
                    tv_store_permission_prompt_dong.setVisibility(View.GONE);
                }
            } else {
                tv_store_permission_prompt_dong.setVisibility(View.GONE);
            }
        }else {
            tv_store_permission_prompt_dong.setVisibility(View.GONE);
        }

        // 显示广告
        if (mOnAdFeedListener != null) {
            mOnAdFeedListener.showAd(1);
        }
        // isShow 状态点击了什么之后状态要还原
        if (isShow) {
            // 注意吧选中的条目集合也要清除
            selectList.clear();
            // 吧原有列表的选中状态等标记还原
            for (ItemBean path : dataList) {
                path.setChecked(false);
                path.setShow(false);
            }
            // 吧适配器更改
            adapter.notifyDataSetChanged();
            // Re-enables long press, which the long-click handler switched off on entry to the
            // mode.
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
        }
        else {
            // Rows are cleared before the task starts, so the empty view shows until onPostExecute
            // publishes loadList. Without storage permission no task starts and the list stays
            // empty.
            dataList.clear();
            if (IfTest.Store_checkPermission(getActivity())) {
                // Loader choice. API 30 or above with the fixed tree granted uses the SAF loader,
                // whose paths are content URIs. API 30 or above without the grant, and anything
                // below 30, uses the File loader, whose paths are file paths. The tap handlers
                // each task installs assume that task's kind of path.
                if( Build.VERSION.SDK_INT >= 30) {
                    if (!Utils.isGrantSAF(getContext(),"content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")){
                        new refreshListTask().execute("");
                    }
                    // 已授权SAF
                    else {
                        new refreshListTask_SAF().execute("");
                    }
                }else {
                    // 这里是普通时代的
                    new refreshListTask().execute("");
                }
            }

            // Tells the adapter about the cleared rows straight away; the task refreshes it again
            // once loading ends.
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Leaves multi-select before destruction. isShow is static and shared by every instance, so
     * without this reset a new instance would start with the flag still true.
     */
    @Override
    public void onDestroy() {
        if (isShow) {
            // 注意吧选中的条目集合也要清除
            selectList.clear();
            // 吧原有列表的选中状态等标记还原
            for (ItemBean path : dataList) {
                path.setChecked(false);
                path.setShow(false);
            }
            // 吧适配器更改
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
        }
        super.onDestroy();
    }


    /**
     * Runs on the AsyncTask worker thread. It queries the children of the fixed tree's root, takes
     * the first child whose name equals Const.dBholderWifi and whose MIME type is the directory
     * type, and lists that folder into loadList. If the root cursor is null or no such folder
     * exists, loadList stays empty.
     */
    private void getDataListNewSAF() {
        // Tree URI with the root document appended, so getDocumentId returns the root's ID for
        // buildChildDocumentsUriUsingTree.
        Uri filter_ischild_url = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");

            // 获取SAF存储访问框架
            ContentResolver contentResolver = getActivity().getContentResolver();
            // 通过文件树的URI获取子文档列表的URI
            Uri childrenUri01 = DocumentsContract.buildChildDocumentsUriUsingTree(
                    filter_ischild_url, DocumentsContract.getDocumentId(filter_ischild_url));
            Logger.i(TAG, "childrenUri---" + childrenUri01);

            // The projection order fixes the column indexes read below: 0 is the ID, 1 the display
            // name, 2 the size, 3 the last-modified time and 4 the MIME type.
            Cursor mCursor1 = contentResolver.query(childrenUri01, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,DocumentsContract.Document.COLUMN_SIZE,DocumentsContract.Document.COLUMN_LAST_MODIFIED,DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
            // A null cursor ends the load with no rows; the worker still returns normally.
            if (mCursor1 == null) {
                Logger.i(TAG,"cursor3 == null");
                return;
            }

            // The outer try ensures the root cursor is closed even if the nested query or a delete
            // throws.
            try {
                // 开启循环
                while (mCursor1.moveToNext()) {
                    // 第二参数是文件名称取到数据
                    String tempstorename3 = mCursor1.getString(1);
                    Logger.i(TAG, "222=name3==" + tempstorename3);
                    // The document ID is used to build the child-listing URI of the matched
                    // folder.
                    String id = mCursor1.getString(0);
                    String gag = mCursor1.getString(4);
                    // 找到存放 wifi 数据的子目录
                    if (tempstorename3.equals(Const.dBholderWifi)&&"vnd.android.document/directory".equals(gag)) {
                        // Child-documents URI of the matched folder, built on the same tree as the
                        // outer query.
                        Uri grantlevelremoveediting_url01 = DocumentsContract.buildChildDocumentsUriUsingTree(
                                childrenUri01, id);
                        Logger.i(TAG, "childrenUri2---" + grantlevelremoveediting_url01);
                        // 查询该子目录下的文件
                        Cursor mCursor01 = contentResolver.query(grantlevelremoveediting_url01, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null);
                        // 遍历循环
                        try {
                            // A null cursor or a result with zero rows leaves loadList empty, and
                            // the name, path and size arrays keep their earlier values.
                            if (mCursor01 == null ){
                                Logger.i(TAG,"cursor == null");
                            }else {
                                if (mCursor01.getCount() == 0){
                                    Logger.i(TAG,"cursor.getCount == 0");
                                }else {
                                    // The arrays are sized by the full row count, side files
                                    // included. i still advances for a deleted side file, so that
                                    // slot stays null and later rows keep their cursor position as
                                    // index.
                                    names = new String[mCursor01.getCount()];
                                    paths = new String[mCursor01.getCount()];
                                    sizes = new String[mCursor01.getCount()];
                                    long[] lastLong = new long[mCursor01.getCount()];
                                    // 开启循环
                                    int i = 0;
                                    while (mCursor01.moveToNext()) {

                                        // 第二参数是文件名称取到数据
                                        String tempstorename = mCursor01.getString(1);
                                        Logger.i(TAG, "222=name==" + tempstorename);
                                        // 删除 sqlite 的临时文件
                                        if (tempstorename.contains("db-journal") || tempstorename.contains("db-wal") || tempstorename.contains("db-shm")) {
                                            Uri grantlevelremoveediting_url02 = DocumentsContract.buildDocumentUriUsingTree(
                                                    filter_ischild_url, mCursor01.getString(0));
                                            // Deletion uses a document URI built on the root tree
                                            // URI from the child's document ID.
                                            Utils.deleteFileSAF(getContext(), grantlevelremoveediting_url02);
                                        } else {
                                            int dot = tempstorename.lastIndexOf(".");
                                            // Strips only the last extension: "home_A.db" becomes
                                            // "home_A", "a.b.db" becomes "a.b", and a name with no
                                            // dot stays whole.
                                            names[i] = dot < 0 ? tempstorename : tempstorename.substring(0, dot);
                                            Logger.i(TAG, "333=name==" + names[i]);
                                            // The row's path is a document URI under the tree. The
                                            // SAF task's open, share, rename and delete handlers
                                            // parse it back with Uri.parse.
                                            Uri grantlevelremoveediting_url02 = DocumentsContract.buildDocumentUriUsingTree(
                                                    filter_ischild_url, mCursor01.getString(0));

                                            paths[i] = grantlevelremoveediting_url02.toString();
                                            Logger.i(TAG, "333=uri2==" + paths[i]);
                                            // Column 3 is the last-modified time in milliseconds
                                            // since the epoch, as DocumentsContract defines it.
                                            lastLong[i] = mCursor01.getLong(3);
                                            Logger.i(TAG, "333=last==" + lastLong[i]);
                                            try {
                                                // 我们已知大小列是第三个列属性
                                                long totalsize01 = mCursor01.getLong(2);
                                                // 获得文件大小 文件bytes值转显示文字的方法
                                                sizes[i] = Utils.FormetFileSize(totalsize01);
                                                Logger.i(TAG, "333=size==" + sizes[i]);
                                            } catch (Exception e) {
                                                sizes[i] = "unknow";
                                            }

                                            // The six-argument ItemBean also carries the modified
                                            // time, which the File loader does not pass.
                                            loadList.add(new ItemBean(names[i], paths[i], sizes[i], lastLong[i], false, false));
                                        }

                                        i++;


                                    }
                                }

                            }

                        } finally {
                            // The inner cursor is closed in finally, even when a delete or a
                            // formatting call throws.
                            if (mCursor01 != null) mCursor01.close();
                            Logger.i(TAG,"cursor.close()执行了");
                        }
                        Logger.i(TAG, "start");
                        // Sorted by ItemBean's own ordering. The File loader instead sorts files
                        // by modification time before building its beans.
                        Collections.sort(loadList);
                        Logger.i(TAG, "end");
                        // Stops after the first matching folder; the outer finally still closes
                        // the root cursor.
                        break;
                    }
                }
            } finally {
                mCursor1.close();
                Logger.i(TAG,"cursor3.close()执行了");
            }



    }

    // 默认的使用 存储权限就可以正常使用读写数据文件的代码逻辑
    @SuppressLint("LongLogTag")
    private void getDataListNew() {

        // listFiles returns null when the folder is missing or cannot be read; the method then
        // returns and leaves loadList empty.
        File[] datas = eis.listFiles();
        if (datas == null) return;
        Logger.i(TAG, "eis" + "--getPath--" + eis.getPath());
        // Lists the directory again only for the log line.
        Logger.i(TAG, "eis" + "----" + eis.listFiles().length);
        String postfix;
        // 注意wal_journal_shm文件都不要
        for (int i = 0; i < datas.length; i++) {
            File file = datas[i];
            // Takes the text after the last dot, lowercased: "Site.DB-WAL" gives "db-wal". With no
            // dot, lastIndexOf returns -1, so the whole name is used.
            postfix = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
            // Side files are deleted first, so the second listing holds only the files meant for
            // display.
            if (postfix.contains("db-journal")||postfix.contains("db-wal")||postfix.contains("db-shm")){
                file.delete();
            }
        }
        // The second listing, taken after the deletions, sets the length of the three arrays.
        File[] datas2 = eis.listFiles();
        names = new String[datas2.length];
        paths = new String[datas2.length];
        sizes = new String[datas2.length];
        // 按修改时间排序
        Arrays.sort(datas2, new Comparator<File>() {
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
        // 循环倒叙遍历
        for (int i = datas2.length - 1; i > -1; i--) {
            Logger.i(TAG, datas2[i].getName());
            // Writes at the same index i as datas2, so names, paths and sizes stay aligned with
            // the sorted files.
            names[i] = datas2[i].getName();
            // 获取 字符串去除 .db 文件后缀名的方法
            int dot = names[i].lastIndexOf(".");
            // The extension is removed as in the SAF loader: "office.db" becomes "office".
            names[i] = dot < 0 ? names[i] : names[i].substring(0, dot);
            // 文件名称路径保存的数组索引对应命名位置
            paths[i] = datas2[i].getPath();
            // 获取文件大小
                sizes[i] = Utils.getAutoFileOrFilesSize(datas2[i].getPath());

            // The five-argument ItemBean has no modified time; row order comes from the sort
            // above.
            loadList.add(new ItemBean(names[i], datas2[i].getPath(), sizes[i], false, false));

        }
    }

    /**
     * Adapter callback after a row's checkbox changes; it keeps selectList in step with the
     * checked flags. The contains checks stop a repeated check from adding a duplicate, and
     * unchecking an item that is not in the list does nothing.
     */
    @Override
    public void onShowItemClick(ItemBean path) {
        if (path.isChecked() && !selectList.contains(path)) {
            selectList.add(path);
        } else if (!path.isChecked() && selectList.contains(path)) {
            selectList.remove(path);
        }
    }

    /**
     * 使适配器满足显示
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>>{
        /**
         * No setup is needed before loading.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Replaces loadList with a new list before loading, so rows from an earlier run are
         * dropped. The returned list is always empty; onPostExecute reads loadList instead.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String,String>> requests = new ArrayList<>();
            loadList = new ArrayList<ItemBean>();
            getDataListNew();

            return requests;
        }

        /**
         * Runs on the main thread. It publishes loadList into dataList, attaches the adapter and
         * installs the click handlers for file paths; each run replaces the listeners set before.
         */
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            dataList.clear();
            dataList.addAll(loadList);
            // Setting the adapter again on every load keeps the ListView bound to the same
            // MyAdapter over dataList.
            cachelistview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Registers this fragment so checkbox changes reach onShowItemClick and update
            // selectList.
            adapter.setOnShowItemClickListener(StoreListWIFIFragment.this);
            // 长按进入多选模式
            cachelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                // Enters multi-select by showing the checkbox on every row and adding the action
                // bar. When the mode is already on, it returns false and does not consume the
                // press.
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        // The shown flag on every row lets the adapter draw the checkboxes.
                        for (ItemBean itemBean : dataList) {
                            itemBean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        // 避免多次触发长按对应的事件
                        cachelistview.setLongClickable(false);
                        return true;
                    }
                }
            });
            // In multi-select, a tap flips the row's checked flag. Otherwise the tap opens an
            // action menu, but only for .db files. position indexes dataList as it is at the
            // moment of the tap.
            cachelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (isShow) {
                        // The tapped row is looked up by its position in dataList.
                        ItemBean itemBean = dataList.get(position);
                        if (itemBean.isChecked()) {
                            itemBean.setChecked(false);
                        } else {
                            itemBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // The row's path is a plain file path in this task, so java.io.File can
                        // read the name directly.
                        final File file = new File(dataList.get(
                                position).getPath());
                        //找到当前点击数据的.的后缀名称，和db此比较
                        if (!file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase().equals("db")){
                            // The extension test is case-insensitive: "scan.DB" passes, while
                            // "scan.csv" shows the not-supported toast.
                            Toast.makeText(getActivity(), getString(R.string.toast_select_file_notsupport_str), Toast.LENGTH_LONG).show();
                        }
                        else {
                            final String db_name = file.getName();
                            // 去掉后缀的文件名
                            final String nameAll = db_name.substring(0, db_name.lastIndexOf("."));
                            // The menu title is the file name without its extension.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(db_name.substring(0, db_name.lastIndexOf(".")));
                            // 设置在点击Item的选项列表
                            builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListStoreWifi), new DialogInterface.OnClickListener() {

                                // The item index picks the action: 0 opens the report, 1 shares, 2
                                // renames and 3 deletes. The entries of
                                // R.array.ItemArrayInDataListStoreWifi must stay in that order.
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // Rebuilds the path from the folder constant and the file
                                        // name. The report screen receives it together with
                                        // "db_from_history".
                                        String db_name = new File(dataList.get(
                                                position).getPath()).getName();
                                        Intent intent = new Intent(getActivity(), ViewReportWifi.class);
                                        // 从历史记录保存的文件打开wifi的信号报告
                                        intent.putExtra("db_from", "db_from_history");
                                        intent.putExtra("db_name", db_name);
                                        intent.putExtra("db_path", Const.dbPathInStoreWifi + db_name);
                                        startActivity(intent);
                                    } else if (which == 1) {
                                        // Both levels are read fresh on each share tap, so a
                                        // change in either takes effect at once.
                                        int ad_level = Utils.get_ad_level(getActivity());
                                        // 按等级判断已分享次数是否未超限
                                        int level = Utils.get_ava_level(getActivity());
                                        // Share rule: level 0 always allows sharing; level 1
                                        // allows it while the "key0019" share count is below 15;
                                        // level 2 while it is below 3; any other level always
                                        // allows it. An ad level of 0 allows it regardless.
                                        // Example: level 2 with 3 shares and ad level 1 shows the
                                        // upgrade dialog.
                                        boolean isVIP = false;
                                        if (level!=0){
                                            if (level == 1){
                                                if ((int)PrefXML.getPref(getContext(),"isGooglePoint","key0019",0) < 15){
                                                    isVIP = true;
                                                }

                                            }
                                            else if (level == 2){
                                                if ((int)PrefXML.getPref(getContext(),"isGooglePoint","key0019",0) < 3){
                                                    isVIP = true;
                                                }
                                            }
                                            else {
                                                isVIP = true;
                                            }
                                        }
                                        else {
                                            isVIP = true;
                                        }

                                        // Either an allowed level or an ad level of 0 opens the
                                        // share confirmation.
                                        if (isVIP||ad_level==0) {
                                            String msg = getString(R.string.dialog_message_share_db_wifi_str);
                                            // 初始化ShadPreferences
                                            int ad_show= (int) PrefXML.getPref(MyApplication.get(),"xml_bridge","xml_bridge_xmlchange_ad_reward_show_or_not",1);
                                            if (ifAllowAd.getValue(MyApplication.get()) == 1&&ad_show!=1){
                                                msg = getString(R.string.dialog_message_share_db_wifi_ad_str);
                                            }
                                            // Share confirmation dialog; the negative button only
                                            // closes it.
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.sharedbtitle))
                                                    .setMessage(msg)
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // 显示广告
                                                            ShowRewardInMenu.showAdStaticInShare(getActivity(),10,getString(R.string.toast_watch_ad_30s_str));
                                                            // 直接进行分享
                                                            String db_name01 = new File(dataList.get(
                                                                    position).getPath()).getName();
                                                            String db_path_share = Const.dbPathInStoreWifi + db_name01;

                                                            // The file is shared straight from the storage
                                                            // folder; no copy is needed for file paths.
                                                            Utils.shareFile(getActivity(), db_path_share,getString(R.string.sharedbtitle));
                                                            // 分享文件后，计入分享文件数目对应key
                                                            ToolsServer.addUseCount(getContext(),"key0019");
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                        }
                                                    });
                                            builder1.show();


                                        } else {
                                            // Shown when sharing is not allowed. The positive
                                            // button opens the Payfor screen, the neutral one
                                            // calls ShowAdRequestPage.load, and the negative one
                                            // only closes the dialog.
                                            AlertDialog.Builder builder01 = new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                    .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                        }
                                                    })
                                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            ShowAdRequestPage.load(getActivity());
                                                        }
                                                    })
                                            ;
                                            builder01.show();

                                        }


                                    } else if (which == 2) {
                                        AlertDialog.Builder builder = null;
                                        // The rename layout is inflated anew each time, and its
                                        // inputs are stored in the fields the OK listener reads.
                                        final LinearLayout layout = (LinearLayout) getLayoutInflater()
                                                .inflate(R.layout.dialogrename, null);
                                        // 得到可编辑的输入框控件
                                        //标题部分
                                        ed_dialogrename_timer = (EditText) layout.findViewById(R.id.ET_dialogrename_timer);
                                        //运营商部分
                                        et_dialogrename_operator = (EditText) layout.findViewById(R.id.ET_dialogrename_operator);
                                        //城市部分
                                        et_dialogrename_city = (EditText) layout.findViewById(R.id.ET_dialogrename_city);
                                        //位置部分
                                        et_dialogrename_loc = (EditText) layout.findViewById(R.id.ET_dialogrename_loc);
                                        //评论部分
                                        et_dialogrename_comment = (EditText) layout.findViewById(R.id.ET_dialogrename_comment);
                                        // The dialog uses the inflated layout as its content view.
                                        builder = new AlertDialog.Builder(getContext());
                                        builder.setTitle(getString(R.string.dialog_title_rename_str)).setIcon(
                                                android.R.drawable.ic_dialog_info);
                                        builder.setView(layout);
                                        // 设置编辑框中预设输入内容
                                        ed_dialogrename_timer.setText(nameAll);
                                        // 全选预设的文件名
                                        ed_dialogrename_timer.selectAll();
                                        builder.setPositiveButton(getString(R.string.dialog_confirm_btn_ok),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // 对应label命名的部分
                                                        String str_timer = ed_dialogrename_timer.getText().toString().trim();
                                                        String str_operator = et_dialogrename_operator.getText().toString().trim();
                                                        String str_city = et_dialogrename_city.getText().toString().trim();
                                                        String str_loc = et_dialogrename_loc.getText().toString().trim();
                                                        String str_comment = et_dialogrename_comment.getText().toString().trim();
                                                        // 非空的字段前加下划线
                                                        if (!str_operator.equals("")) {
                                                            str_operator = "_" + str_operator;
                                                        }
                                                        if (!str_city.equals("")) {
                                                            str_city = "_" + str_city;
                                                        }
                                                        if (!str_loc.equals("")) {
                                                            str_loc = "_" + str_loc;
                                                        }
                                                        if (!str_comment.equals("")) {
                                                            str_comment = "_" + str_comment;
                                                        }



                                                        // The rename happens inside Const.dbPathInStoreWifi
                                                        // and always ends the new name with ".db".
                                                        String str_s = Const.dbPathInStoreWifi;
                                                        File df = new File(str_s + db_name);
                                                        // 修改文件名称的位置
                                                        df.renameTo(new File(str_s + File.separator
                                                                + str_timer + str_operator + str_city + str_loc + str_comment + ".db"));
                                                        //刷新列表

                                                        Toast.makeText(getContext(), getString(R.string.toast_modify_str), Toast.LENGTH_SHORT).show();
                                                        // Clears the rows and reloads through the File task,
                                                        // so positions match the folder's contents after the
                                                        // rename.
                                                        dataList.clear();
                                                        new refreshListTask().execute("");
                                                    }
                                                });
                                        builder.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // 取消
                                                        Toast.makeText(getContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                        builder.create().show();
                                    } else if (which == 3) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                .setMessage(getString(R.string.dialog_message_datalistcache_if_del))
                                                .setIcon(
                                                        android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(
                                                        getString(R.string.dialog_confirm_btn_ok),
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int whichButton) {

                                                                // The delete runs on a worker thread, then posts
                                                                // what=2 with the tapped position so FHandler
                                                                // removes that row on the main thread.
                                                                new Thread(){
                                                                    @Override
                                                                    public void run() {
                                                                        File file1 = new File(dataList.get(
                                                                                position).getPath());
                                                                        // 删除数据对应文件的文件
                                                                        file1.delete();
                                                                        // 通知刷新列表
                                                                        Message m = Message
                                                                                .obtain();
                                                                        // what=2 selects the single-row branch in FHandler,
                                                                        // and arg1 carries the index to remove.
                                                                        m.what = 2;
                                                                        m.arg1 = position;
                                                                        m.obj = "AA";
                                                                        showhandler.sendMessage(m);
                                                                    }
                                                                }.start();

                                                            }
                                                        })
                                                .setNegativeButton(
                                                        getString(R.string.dialog_confirm_btn_back),
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int whichButton) {
                                                                // 取消
                                                                /* User clicked Cancel */
                                                            }
                                                        }).show();
                                    }


                                    // Closes the action menu after any item; a dialog opened by
                                    // the chosen branch stays on screen.
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }
                    }
                }
            });
        }


    };

    /**
     * 使SAF适配器满足显示
     */
    public class refreshListTask_SAF extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>>{
        @Override
        protected void onPreExecute() {
            // No setup is needed before loading.
            super.onPreExecute();
        }

        /**
         * Same as refreshListTask but loads through getDataListNewSAF, so the rows hold content
         * URI strings.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String,String>> requests = new ArrayList<>();
            loadList = new ArrayList<ItemBean>();
            getDataListNewSAF();

            return requests;
        }

        /**
         * Same publishing and long-press setup as the File task. The tap handlers here work on
         * document URIs through the ContentResolver.
         */
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            dataList.clear();
            dataList.addAll(loadList);
            cachelistview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnShowItemClickListener(StoreListWIFIFragment.this);
            cachelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShow) {
                        return false;
                    } else {
                        isShow = true;
                        for (ItemBean itemBean : dataList) {
                            itemBean.setShow(true);
                        }
                        adapter.notifyDataSetChanged();
                        showOpervate();
                        // 避免多次触发长按对应的事件
                        cachelistview.setLongClickable(false);
                        return true;
                    }
                }
            });
            // Same two tap modes as the File task, but a normal tap resolves the name from the
            // row's content URI.
            cachelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (isShow) {
                        ItemBean itemBean = dataList.get(position);
                        if (itemBean.isChecked()) {
                            itemBean.setChecked(false);
                        } else {
                            itemBean.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // The name is resolved from the document URI. A null result means it could
                        // not be read, and the tap is ignored.
                        final String db_name = Utils.getFileNameFromUri(getActivity(),Uri.parse(dataList.get(position).getPath()));
                        if (db_name == null){
                            // 文件解析失败返回
                            return;
                        }
                        // Logs the resolved display name before the extension test.
                        Logger.i(TAG,"file--------file------gaga--file name=====" + db_name);
                        //找到当前点击数据的.的后缀名称，和db此比较
                        if (!db_name.substring(db_name.lastIndexOf(".") + 1, db_name.length()).toLowerCase().equals("db")){
                            Toast.makeText(getActivity(), getString(R.string.toast_select_file_notsupport_str), Toast.LENGTH_LONG).show();
                        }
                        else {
                            // 去掉后缀的文件名
                            final String nameAll = db_name.substring(0, db_name.lastIndexOf("."));
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(db_name.substring(0, db_name.lastIndexOf(".")));
                            // 设置在点击Item的选项列表
                            builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListStoreWifi), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {

                                        // Open action: on a worker thread it copies the document
                                        // into filesDir/Const.dBholdertemp, deleting any earlier
                                        // copy with the same name first, then starts the report on
                                        // the UI thread with the copy's plain path.
                                        new Thread(){
                                            @Override
                                            public void run() {
                                                // 先把文件复制到应用内部目录
                                                String dBPathTemp = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                                                // A stale copy with the same name is removed first,
                                                // so the report never opens an older copy of the
                                                // file.
                                                File flo01 = new File(dBPathTemp + db_name);
                                                if (flo01.exists()) {
                                                    // 删除文件
                                                    flo01.delete();
                                                }
                                                // The report is started only after this copy call
                                                // returns, on the UI thread via runOnUiThread.
                                                Utils.copyFileUriToInStorage(getActivity(), Uri.parse(dataList.get(
                                                        position).getPath()), dBPathTemp + db_name);
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 从磁盘进行读取展示
                                                        Intent intent = new Intent(getActivity(), ViewReportWifi.class);
                                                        // 从历史记录保存的文件打开wifi的信号报告
                                                        intent.putExtra("db_from","db_from_history");
                                                        intent.putExtra("db_name",db_name);
                                                        // The path passed is the internal copy, not the
                                                        // content URI.
                                                        intent.putExtra("db_path",dBPathTemp + db_name);
                                                        startActivity(intent);
                                                    }
                                                });

                                            }
                                        }.start();

                                    } else if (which == 1) {
                                        // Same share rule as the File task: level 0 or any level
                                        // above 2 always allows it, level 1 below 15 shares, level
                                        // 2 below 3, and an ad level of 0 allows it regardless.
                                        int ad_level = Utils.get_ad_level(getActivity());
                                        // 按等级判断已分享次数是否未超限
                                        int level = Utils.get_ava_level(getActivity());
                                        boolean isVIP = false;
                                        if (level!=0){
                                            if (level == 1){
                                                if ((int)PrefXML.getPref(getContext(),"isGooglePoint","key0019",0) < 15){
                                                    isVIP = true;
                                                }

                                            }
                                            else if (level == 2){
                                                if ((int)PrefXML.getPref(getContext(),"isGooglePoint","key0019",0) < 3){
                                                    isVIP = true;
                                                }
                                            }
                                            else {
                                                isVIP = true;
                                            }
                                        }
                                        else {
                                            isVIP = true;
                                        }

                                        if (isVIP||ad_level==0) {
                                            String msg = getString(R.string.dialog_message_share_db_wifi_str);
                                            // 初始化ShadPreferences
                                            int ad_show= (int)PrefXML.getPref(MyApplication.get(),"xml_bridge","xml_bridge_xmlchange_ad_reward_show_or_not",1);
                                            // Same ad-message rule as the File task: ifAllowAd
                                            // must return 1 and the preference, which defaults to
                                            // 1, must hold some other value.
                                            if (ifAllowAd.getValue(MyApplication.get()) == 1&&ad_show!=1){
                                                msg = getString(R.string.dialog_message_share_db_wifi_ad_str);
                                            }
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.sharedbtitle))
                                                    .setMessage(msg)
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // The document is first copied into the internal
                                                            // temp folder because shareFile here receives a file
                                                            // path. The ad, the share and the counter update
                                                            // then run on the UI thread after the copy.
                                                            new Thread(){
                                                                @Override
                                                                public void run() {
                                                                    // 先把文件复制到应用内部目录
                                                                    Logger.i(TAG,"start");
                                                                    // Same temp folder and same delete-before-copy step
                                                                    // as the open action, so sharing and opening reuse
                                                                    // one copy slot per name.
                                                                    String dBPathTemp = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                                                                    File flo01 = new File(dBPathTemp + db_name);
                                                                    if (flo01.exists()) {
                                                                        // 删除文件
                                                                        flo01.delete();
                                                                    }
                                                                    Utils.copyFileUriToInStorage(getActivity(), Uri.parse(dataList.get(
                                                                            position).getPath()), dBPathTemp + db_name);
                                                                    Logger.i(TAG,"end");
                                                                    // Back on the UI thread for the ad, the share intent
                                                                    // and the counter update.
                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // 显示广告
                                                                            ShowRewardInMenu.showAdStaticInShare(getActivity(),10,getString(R.string.toast_watch_ad_30s_str));

                                                                            //转存后的分享文件
                                                                            Utils.shareFile(getActivity(), dBPathTemp + db_name,getString(R.string.sharedbtitle));
                                                                            // 分享文件后，计入分享文件数目对应key
                                                                            ToolsServer.addUseCount(getContext(),"key0019");

                                                                        }
                                                                    });

                                                                }
                                                            }.start();

                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                        }
                                                    });
                                            builder1.show();


                                        } else {
                                            // Same upgrade dialog as the File task, shown when
                                            // sharing is not allowed.
                                            AlertDialog.Builder builder01 = new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                    .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                        }
                                                    })
                                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            ShowAdRequestPage.load(getActivity());
                                                        }
                                                    })
                                            ;
                                            builder01.show();

                                        }


                                    } else if (which == 2) {
                                        AlertDialog.Builder builder = null;
                                        // Same rename layout and field setup as the File task; the
                                        // name is built by the same underscore rule.
                                        final LinearLayout layout = (LinearLayout) getLayoutInflater()
                                                .inflate(R.layout.dialogrename, null);
                                        // 得到可编辑的输入框控件
                                        //标题部分
                                        ed_dialogrename_timer = (EditText) layout.findViewById(R.id.ET_dialogrename_timer);
                                        //运营商部分
                                        et_dialogrename_operator = (EditText) layout.findViewById(R.id.ET_dialogrename_operator);
                                        //城市部分
                                        et_dialogrename_city = (EditText) layout.findViewById(R.id.ET_dialogrename_city);
                                        //位置部分
                                        et_dialogrename_loc = (EditText) layout.findViewById(R.id.ET_dialogrename_loc);
                                        //评论部分
                                        et_dialogrename_comment = (EditText) layout.findViewById(R.id.ET_dialogrename_comment);
                                        builder = new AlertDialog.Builder(getContext());
                                        builder.setTitle(getString(R.string.dialog_title_rename_str)).setIcon(
                                                android.R.drawable.ic_dialog_info);
                                        builder.setView(layout);
                                        // 设置编辑框中预设输入内容
                                        ed_dialogrename_timer.setText(nameAll);
                                        // 全选预设的文件名
                                        ed_dialogrename_timer.selectAll();
                                        builder.setPositiveButton(getString(R.string.dialog_confirm_btn_ok),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // 对应label命名的部分
                                                        String str_timer = ed_dialogrename_timer.getText().toString().trim();
                                                        String str_operator = et_dialogrename_operator.getText().toString().trim();
                                                        String str_city = et_dialogrename_city.getText().toString().trim();
                                                        String str_loc = et_dialogrename_loc.getText().toString().trim();
                                                        String str_comment = et_dialogrename_comment.getText().toString().trim();
                                                        // 非空的字段前加下划线
                                                        if (!str_operator.equals("")) {
                                                            str_operator = "_" + str_operator;
                                                        }
                                                        if (!str_city.equals("")) {
                                                            str_city = "_" + str_city;
                                                        }
                                                        if (!str_loc.equals("")) {
                                                            str_loc = "_" + str_loc;
                                                        }
                                                        if (!str_comment.equals("")) {
                                                            str_comment = "_" + str_comment;
                                                        }

                                                        // Renames through DocumentsContract.renameDocument
                                                        // on the row's document URI with the
                                                        // underscore-joined name. A FileNotFoundException is
                                                        // printed and the list still reloads.
                                                        Uri temp246  = Uri.parse(dataList.get(
                                                                position).getPath());
                                                        try {
                                                            DocumentsContract.renameDocument(getActivity().getContentResolver(),temp246,str_timer + str_operator + str_city + str_loc + str_comment + ".db");
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                        //刷新列表

                                                        Toast.makeText(getContext(), getString(R.string.toast_modify_str), Toast.LENGTH_SHORT).show();
                                                        dataList.clear();
                                                        // Reloads through the SAF task, so rows hold the
                                                        // document URIs as they are after the rename.
                                                        new refreshListTask_SAF().execute("");
                                                    }
                                                });
                                        builder.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // 取消
                                                        Toast.makeText(getContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                        builder.create().show();
                                    } else if (which == 3) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                .setMessage(getString(R.string.dialog_message_datalistcache_if_del))
                                                .setIcon(
                                                        android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(
                                                        getString(R.string.dialog_confirm_btn_ok),
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int whichButton) {

                                                                // Deletes the document through the ContentResolver
                                                                // on a worker thread. On success it posts what=2
                                                                // with the position; a FileNotFoundException shows
                                                                // the SAF-failed toast on the UI thread and the row
                                                                // stays.
                                                                new Thread(){
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            Uri temp246  = Uri.parse(dataList.get(
                                                                                    position).getPath());
                                                                            // 删除数据对应文件的文件
                                                                            DocumentsContract.deleteDocument(getActivity().getContentResolver(),temp246);
                                                                            // 通知刷新列表
                                                                            Message m = Message
                                                                                    .obtain();
                                                                            m.what = 2;
                                                                            m.arg1 = position;
                                                                            m.obj = "AA";
                                                                            // FHandler removes the row at this position on the
                                                                            // main thread.
                                                                            showhandler.sendMessage(m);
                                                                        } catch (FileNotFoundException e) {
                                                                            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), getActivity().getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show());
                                                                        }
                                                                    }
                                                                }.start();

                                                            }
                                                        })
                                                .setNegativeButton(
                                                        getString(R.string.dialog_confirm_btn_back),
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int whichButton) {
                                                                // 取消
                                                                /* User clicked Cancel */
                                                            }
                                                        }).show();
                                    }


                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }
                    }
                }
            });
        }


    };


    /**
     * Hides the action bar by setting the exit animation and detaching it from rootView. Before
     * showOpervate has ever run, opreateView is null and the call does nothing.
     */
    private void dismissOperate() {
        if (opreateView != null) {

            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_out);
            opreateView.setAnimation(anim);
            rootView.removeView(opreateView);
        }
    }

    /**
     * 显示删除操作界面
     */
    private void showOpervate() {

        // Builds the action bar for multi-select. It inflates opreate_view, adds it to
        // menu_select_list_ll with the enter animation, hides the move button and wires the back,
        // select-all/inverse and delete buttons.
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //指定父类视图
        rootView = (LinearLayout) view.findViewById(R.id.menu_select_list_ll);

        // A new bar is inflated on each entry to the mode; dismissOperate removes the previous one
        // on exit.
        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_in);
        opreateView.setAnimation(anim);
        // Added as the last child of the container, below whatever it already holds.
        rootView.addView(opreateView);


        TextView operate_back = (TextView) opreateView
                .findViewById(R.id.operate_back);
        final TextView operate_delete = (TextView) opreateView
                .findViewById(R.id.operate_delete);
        final TextView operate_movetostore = (TextView) opreateView
                .findViewById(R.id.operate_movetostore);
        // The move action does not appear on this screen.
        operate_movetostore.setVisibility(View.GONE);
        final TextView operate_select = (TextView) opreateView
                .findViewById(R.id.operate_select);
        // The select button's label holds the toggle state. It starts as the check-all text, and
        // the click handler compares the current text to decide which way to go.
        operate_select.setText(getString(R.string.list_operate_checkall_Str));
        // The back button performs the same reset as onBackPressed.
        operate_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow) {
                    // 注意吧选中的条目集合也要清除
                    selectList.clear();
                    // 吧原有列表的选中状态等标记还原
                    for (ItemBean path : dataList) {
                        path.setChecked(false);
                        path.setShow(false);
                    }
                    // 吧适配器更改
                    adapter.notifyDataSetChanged();
                    // Clearing the flag after the rows are reset keeps onResume, onDestroy and the
                    // back button from resetting them again.
                    isShow = false;
                    cachelistview.setLongClickable(true);
                    dismissOperate();
                }

            }
        });

        operate_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Check-all marks every unchecked row and adds it to selectList if it is missing,
                // then flips the label. With 5 rows, 2 already checked and already in selectList,
                // 3 rows get checked and selectList ends with 5 entries.
                if (getString(R.string.list_operate_checkall_Str).equals(operate_select.getText().toString())) {
                    for (ItemBean this_case : dataList) {
                        if (!this_case.isChecked()) {
                            this_case.setChecked(true);
                            if (!selectList.contains(this_case)) {

                                selectList.add(this_case);
                            }
                        }

                    }
                    adapter.notifyDataSetChanged();
                    operate_select.setText(getString(R.string.list_operate_inverse_Str));
                } else if (getString(R.string.list_operate_inverse_Str).equals(operate_select.getText().toString())) {
                    // Inverse here clears every check rather than flipping each one, and it
                    // empties selectList.
                    for (ItemBean bean : dataList) {
                        bean.setChecked(false);
                    }
                    // 注意吧选中的条目集合也要清除，因为每个条目都取消选中了，就没什么好删除的了
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                    operate_select.setText(getString(R.string.list_operate_checkall_Str));

                }
            }
        });
        operate_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, only a toast asks the user to pick rows.
                if (selectList != null && selectList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_message_datalistcache_if_del))
                            .setIcon(
                                    android.R.drawable.ic_dialog_info)
                            .setPositiveButton(
                                    getString(R.string.dialog_confirm_btn_ok),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {

                                            // Deletion runs on a worker thread; the UI changes
                                            // come back through showhandler.
                                            new Thread() {

                                                @Override
                                                public void run() {
                                                    // 安卓11以上且已授权SAF时用SAF删除
                                                    if( Build.VERSION.SDK_INT >= 30 && Utils.isGrantSAF(getContext(), "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                                                            for (int ias = 0; ias < selectList.size(); ias++) {
                                                                try {
                                                                    Uri temp245 = Uri.parse(selectList.get(ias).getPath());
                                                                    DocumentsContract.deleteDocument(getActivity().getContentResolver(),temp245);
                                                                } catch (FileNotFoundException e) {
                                                                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), getActivity().getString(R.string.toast_saf_del_failed), Toast.LENGTH_SHORT).show());
                                                                }
                                                            }

                                                            Message m = Message
                                                                    .obtain();
                                                            // what=3 makes FHandler remove every selected row
                                                            // and leave multi-select.
                                                            m.what = 3;
                                                            m.obj = "AA";
                                                            showhandler.sendMessage(m);
                                                    }
                                                    // 其余情况使用普通文件删除
                                                    else{
                                                        // File-path branch: each selected file is deleted in
                                                        // turn, then what=3 is posted so the rows are
                                                        // removed on the main thread.
                                                        for (int ias = 0; ias < selectList.size(); ias++) {
                                                            // 删除数据对应文件的文件
                                                            new File(selectList.get(ias)
                                                                    .getPath()).delete();
                                                        }
                                                        // 吧适配器更改
                                                        Message m = Message
                                                                .obtain();
                                                        m.what = 3;
                                                        m.obj = "AA";
                                                        showhandler.sendMessage(m);
                                                    }
                                                }


                                            }.start();
                                        }
                                    })
                            .setNegativeButton(
                                    getString(R.string.dialog_confirm_btn_back),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {

                                        }
                                    })
                            .show();
                }else {
                    Toast.makeText(getActivity(),getString(R.string.toast_select_item_str),Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 处理删除数据后的列表刷新
     */
    @SuppressWarnings("unchecked")
    private class FHandler extends Handler{

        //弱引用
        private WeakReference<Activity> reference;

        /**
         * Holds the activity through a WeakReference rather than a strong reference.
         */
        public FHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        /**
         * Runs on the main thread. what=2 removes the row at arg1; what=3 removes every selected
         * row and leaves multi-select; other codes are ignored. Example: deleting row 4 out of 6
         * posts arg1=4, remove(int) drops that row and later rows shift up by one.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    // 删除选中的条目并刷新适配器
                    dataList.remove(msg.arg1);
                    // Redraws after the removal; the success toast appears even when the file was
                    // already gone.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(),getString(R.string.toast_del_successfully),Toast.LENGTH_SHORT).show();
                    break;
                // 删除被选中的条目
                case 3:
                    // removeAll runs before selectList is cleared; clearing first would leave the
                    // deleted rows in the list.
                    dataList.removeAll(selectList);
                    // 吧适配器更改
                    adapter.notifyDataSetChanged();
                    // 注意吧选中的条目集合也要清除
                    selectList.clear();
                    // The mode is reset only if it is still on, since onResume or the back button
                    // may already have left it.
                    if (isShow) {

                        // 吧原有列表的选中状态等标记还原
                        for (ItemBean bean : dataList) {
                            bean.setChecked(false);
                            bean.setShow(false);
                        }
                        // Re-enables long press and removes the bar, which completes the exit from
                        // the mode.
                        isShow = false;
                        cachelistview.setLongClickable(true);
                        dismissOperate();
                    }
                    Toast.makeText(getContext(),getString(R.string.toast_del_successfully),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Consumes the back press while in multi-select and resets the mode, returning true.
     */
    @Override
    public boolean onBackPressed() {
        if (isShow) {
            // 注意吧选中的条目集合也要清除
            selectList.clear();
            // 吧原有列表的选中状态等标记还原
            for (ItemBean path : dataList) {
                path.setChecked(false);
                path.setShow(false);
            }
            // 吧适配器更改
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
            // Returning true tells the caller the press was handled, so back only leaves the mode.
            return true;

        } else {
            // Outside the mode, returns whatever BackHandlerHelper.handleBackPress reports for
            // this fragment.
            return BackHandlerHelper.handleBackPress(this);
        }
    }
}
