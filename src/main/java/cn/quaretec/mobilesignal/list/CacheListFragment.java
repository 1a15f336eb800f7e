/*
 * Lists the database files kept in the app's private database folder and lets the user open,
 * track, view, move to shared storage, share, export as CSV, rename or delete them, either one at
 * a time through a per-item menu or several at once in a multi-select mode. refreshListTask clears
 * the shared lists, has getDataListNew scan the folder on a background thread into dataList,
 * delList and delImmedList, then reattaches the adapter and the click handlers. Worker threads
 * that delete files report back by Message to FHandler, which edits those same lists on the main
 * thread. Multi-select mode lives in the static isShow flag plus selectList; each way out clears
 * both, unchecks the items and removes the button bar. Files whose age value reaches 15 are
 * offered for deletion on back press and, once that prompt has been shown, are deleted
 * automatically on the next first load.
 */
package cn.quaretec.mobilesignal.list;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements FragmentBackHandler to supply onBackPressed, which returns true when it consumed the
 * press. Implements MyAdapterInCache.OnShowItemClickListener so that, once refreshListTask
 * registers this fragment with the adapter, checked items can be passed to onShowItemClick.
 */
public class CacheListFragment extends Fragment implements FragmentBackHandler, MyAdapterInCache.OnShowItemClickListener {
    private static final String TAG="CacheListFragment";
    /**
     * Request code sent with every WRITE_EXTERNAL_STORAGE request in this class. The request goes
     * through ActivityCompat.requestPermissions on the host activity, so the result is delivered
     * to that activity under this code, not to this fragment.
     */
    public static final int CODE_FOR_STORAGE_PERMISSION = 11;
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private onAdFeedListener mOnAdFeedListener;

    /**
     * True while multi-select mode is on. Because the field is static, it is shared by every
     * instance of this fragment and outlives any one of them. That is why onDestroy resets it:
     * left true, a later instance's onResume would take the reset branch and never load the list.
     */
    private static boolean isShow = false;
    private MyAdapterInCache adapter;
    private ListView cachelistview;
    /**
     * Backing list of the adapter, filled by getDataListNew newest file first. It is changed both
     * by the refresh task and by FHandler messages, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<ItemBean> dataList;
    /**
     * Parallel arrays indexed like the sorted file array in getDataListNew, rebuilt on every scan.
     * When a recording is in progress, the slots of the recorded database's files stay null
     * because those files are skipped.
     */
    private String[] sizes;
    private String[] names;
    private String[] paths;
    /**
     * Items the user has checked in multi-select mode. The delete and move buttons act only on
     * this list, and it is kept in step with each item's checked flag by onShowItemClick and the
     * select-all button.
     */
    private List<ItemBean> selectList;
    /**
     * Items whose age value is 15 or more, collected on each scan. onBackPressed offers to delete
     * them while this list is non-empty and delpopup is still true.
     */
    private List<ItemBean> delList;
    /**
     * Holds the same items as delList after a scan. onPostExecute deletes these files without
     * asking on the first load of this instance, but only if the prompt preference was set true by
     * an earlier back-press prompt.
     */
    private List<ItemBean> delImmedList;
    private View view;
    private LinearLayout rootView;
    /**
     * Button bar inflated by showOpervate into rootView. It stays null until multi-select mode is
     * first entered, which is why dismissOperate checks it before removing it.
     */
    private LinearLayout opreateView;
    /**
     * Message codes that worker threads send to FHandler to say which list to update after
     * deleting files; ADD is accepted by the handler and does nothing.
     */
    private static final int ADD = 1;
    private static final int DEL = 2;
    private static final int DELSList = 3;
    private static final int DELLater = 4;
    private static final int DELIMMED = 5;
    private TextView emptyView;

    /**
     * Private database folder path, built in onCreateView from the files directory and
     * Const.dBholder, ending in a separator so that a file name can be appended directly.
     */
    private String dBPath;
    private String DATABASENAME;

    /**
     * Input fields of the rename dialog. They are reassigned each time that dialog is built, and
     * the positive button reads them when it is pressed.
     */
    private EditText ed_dialogrename_timer;
    private EditText et_dialogrename_operator;
    private EditText et_dialogrename_city;
    private EditText et_dialogrename_loc;
    private EditText et_dialogrename_comment;
    private File dbDirectory;

    /**
     * Created on the main thread in onCreateView, so messages posted by the worker threads below
     * are handled on the main thread, where the list and adapter may be touched.
     */
    private Handler showhandler;
    /**
     * Age values from Utils.getWarnDelStr for each scanned file, compared against 15 to fill
     * delList and delImmedList.
     */
    private int[] warndeltimers;
    /**
     * Warning text whose link opens a dialog that can hide it for good through the xml_bridge
     * preference.
     */
    private TextView tv_warn_dong;
    private MyApplication myApp;
    /**
     * Lets onBackPressed show the delete prompt. It is set to false after the user agrees, so that
     * if this method is reached again it falls through to BackHandlerHelper instead of prompting a
     * second time.
     */
    boolean delpopup = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onAdFeedListener) {
            mOnAdFeedListener = (onAdFeedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onAdFeedListener");
        }
    }


    /**
     * Stores both strings in the argument bundle so they survive recreation of the fragment;
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static CacheListFragment newInstance(String param1, String param2) {
        CacheListFragment fragment = new CacheListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CacheListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cachelist, container, false);
        cachelistview = (ListView) view.findViewById(R.id.cachelist);
        emptyView = (TextView) view.findViewById(R.id.noListData_datalist);
        // A ListView shows its empty view while its adapter is null or empty. During a refresh,
        // when onPreExecute sets the adapter to null, the no-data text is therefore shown instead
        // of stale rows.
        cachelistview.setEmptyView(emptyView);
        dataList = new ArrayList<>();
        selectList = new ArrayList<>();
        delList = new ArrayList<>();
        delImmedList = new ArrayList<>();

        // The same path is rebuilt inline wherever a file path is passed to another screen. A
        // change to the folder layout has to be made in all of those places.
        dBPath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator;
        dbDirectory = new File(dBPath);

        myApp = (MyApplication) getActivity().getApplication();
        DATABASENAME = myApp.getDbName();

        adapter = new MyAdapterInCache((List<ItemBean>) dataList,
                getActivity());

        // Built with no Looper argument, so the handler binds to the thread running onCreateView,
        // which is the main thread.
        showhandler = new FHandler(getActivity());
        tv_warn_dong = (TextView) view.findViewById(R.id.tv_warn_dong);
        // Defaults to true, so the warning is shown until the user dismisses it through the dialog
        // below.
        Boolean ifshow_delwarntext = (Boolean) PrefXML.getPref(getActivity(), "xml_bridge","xml_bridge_cachelistfragment_del_warn_text_ifshow_key",true);
        Logger.i(TAG, "ifshow_delwarntext-----" + ifshow_delwarntext);
        if (ifshow_delwarntext) {
            tv_warn_dong.setVisibility(View.VISIBLE);
        } else {
            tv_warn_dong.setVisibility(View.GONE);
        }

        String cachelist_warn_tv_str = getResources().getString(R.string.network_cachelist_warn_tv);
        String confirm = getResources().getString(R.string.text_link_key9);
        // The confirm string must occur inside the warning text. If indexOf returns -1, both
        // setSpan calls receive a negative start, which SpannableString rejects with an exception.
        int indexConfirm = cachelist_warn_tv_str.indexOf(confirm);

        SpannableString spannableString = new SpannableString(cachelist_warn_tv_str);

        // Both the colour span and the click span cover exactly the confirm substring, from
        // indexConfirm up to indexConfirm plus its length.
        spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), R.color.privacy_colorBlue, null)), indexConfirm, indexConfirm + confirm.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the linked words asks whether to hide the warning; cancelling leaves both the
        // view and the preference unchanged.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.cachelist_dialog_title_warn_close_str))
                        .setMessage(getString(R.string.cachelist_dialog_message_warn_close_str))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(getString(R.string.cachelist_dialog_warn_close_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_warn_dong.setVisibility(View.GONE);
                                // Persisting false makes the next onCreateView read false and
                                // start with the warning hidden.
                                PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistfragment_del_warn_text_ifshow_key", false);
                            }
                        })
                        .setNegativeButton(getString(R.string.cachelist_dialog_warn_close_back_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            }
        }, indexConfirm, indexConfirm + confirm.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without it
        // the link would look styled but do nothing.
        tv_warn_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_warn_dong.setText(spannableString);

        return view;
    }


    @Override
    public void onResume() {
        // Returning to the screen while multi-select was on only leaves that mode and keeps the
        // list as loaded; the list is reloaded only when the mode was off.
        if (isShow) {
            selectList.clear();
            for (ItemBean item : dataList) {
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();

            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
        } else {
            dataList.clear();
            // The task runs in the background. The notifyDataSetChanged below therefore runs on
            // the just-cleared list, and the real contents arrive in onPostExecute.
            new refreshListTask().execute("");
            adapter.notifyDataSetChanged();
        }
        // The listener is set in onAttach, so this check only guards the call.
        if (mOnAdFeedListener != null) {
            mOnAdFeedListener.showAd(0);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (isShow) {
            selectList.clear();
            for (ItemBean item : dataList) {
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();

            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
        }
        super.onDestroy();

    }

    /**
     * Per-instance flag, true only until the first onPostExecute. Automatic deletion of
     * delImmedList can therefore happen at most once for each fragment instance.
     */
    private boolean isFirstEnter = true;

    /**
     * Runs on the refresh task's background thread and writes dataList, delList and delImmedList
     * directly. The folder must exist, because listFiles returns null for a missing directory and
     * files.length would then throw.
     */
    private void getDataListNew() {
        File[] files = dbDirectory.listFiles();
        //删除日志和临时文件
        String rec = Boolean.TRUE.equals(myApp.getRecording()) ? myApp.getDbName() : null;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Takes the text after the last dot, lower-cased: "run1.db-journal" gives "db-journal"
            // and "run1.db" gives "db". A name with no dot gives lastIndexOf -1, so the whole name
            // is used.
            String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
            // Removes SQLite journal, WAL and shared-memory side files. Files starting with the
            // recording name are kept: while recording "run1", "run1.db-wal" survives and
            // "old.db-wal" is deleted.
            if (!(rec != null && file.getName().startsWith(rec)) && (suffix.contains("db-journal") || suffix.contains("db-wal") || suffix.contains("db-shm"))) {
                file.delete();
            }
        }
        // Lists the folder again so that the arrays are sized to the files left after cleanup.
        File[] files1 = dbDirectory.listFiles();
        names = new String[files1.length];
        paths = new String[files1.length];
        sizes = new String[files1.length];
        warndeltimers = new int[files1.length];

        /**
         * 根据修改时间从最旧到最新进行排序
         */
        Arrays.sort(files1, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Maps the long difference to -1, 0 or 1 instead of casting it to int, which could
                // overflow and flip the sign for differences beyond the int range.
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            @Override
            public boolean equals(Object object) {
                return true;
            }
        });

        //当前系统时间
        long now_SystemTime = System.currentTimeMillis();
        if (Boolean.TRUE.equals(myApp.getRecording())) {
            // Walks the sorted array from the end, so dataList receives the newest file first: for
            // times 100, 200 and 300 the list becomes 300, 200, 100.
            for (int i = files1.length - 1; i > -1; i--) {
                String file_name_inDataList = files1[i].getName();
                // 正在进行测试的数据库不进行显示
                if (!(rec != null && file_name_inDataList.startsWith(rec))) {
                    // Display name without extension, so every listed file needs a dot; substring
                    // with an end of -1 would throw. "run1.db" is shown as "run1".
                    names[i] = file_name_inDataList.substring(0, file_name_inDataList.lastIndexOf("."));
                    paths[i] = files1[i].getPath();
                    sizes[i] = Utils.getAutoFileOrFilesSize(files1[i].getPath());
                    warndeltimers[i] = Utils.getWarnDelStr(now_SystemTime, files1[i].lastModified());
                    ItemBean item = new ItemBean(names[i], files1[i].getPath(), sizes[i], warndeltimers[i], false, false);
                    dataList.add(item);
                    // 达到清除阈值的数据，进行清除的提醒
                    if (warndeltimers[i] >= 15) {
                        delList.add(item);
                    }
                    //达到清除阈值的数据，首次进入时进行清除
                    if (warndeltimers[i] >= 15) {
                        delImmedList.add(item);
                    }
                }

            }
        } else {
            // Same construction as the branch above but without the recording filter, so every
            // remaining file is listed.
            for (int i = files1.length - 1; i > -1; i--) {
                String file_name_inDataList = files1[i].getName();

                names[i] = file_name_inDataList.substring(0, file_name_inDataList.lastIndexOf("."));
                paths[i] = files1[i].getPath();
                sizes[i] = Utils.getAutoFileOrFilesSize(files1[i].getPath());
                warndeltimers[i] = Utils.getWarnDelStr(now_SystemTime, files1[i].lastModified());
                ItemBean item = new ItemBean(names[i], files1[i].getPath(), sizes[i], warndeltimers[i], false, false);
                dataList.add(item);
                // 达到清除阈值的数据，进行清除的提醒
                if (warndeltimers[i] >= 15) {
                    delList.add(item);
                }
                //达到清除阈值的数据，首次进入时进行清除
                if (warndeltimers[i] >= 15) {
                    delImmedList.add(item);
                }
            }
        }
    }

    /**
     * 处理listview每项的勾选逻辑
     *
     * @param item 被点击的列表项
     */
    @Override
    public void onShowItemClick(ItemBean item) {
        if (item.isChecked() && !selectList.contains(item)) {
            selectList.add(item);
        } else if ((!item.isChecked()) && selectList.contains(item)) {
            selectList.remove(item);
        }
    }

    /**
     * 消除按钮状态栏
     */
    private void dismissOperate() {
        if (opreateView != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_out);
            opreateView.setAnimation(animation);
            rootView.removeView(opreateView);
        }
    }

    /**
     * 显示按钮状态栏
     */
    private void showOpervate() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) view.findViewById(R.id.menu_select_list_ll);
        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view,
                null);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_in);
        opreateView.setAnimation(animation);
        rootView.addView(opreateView);

        TextView operate_back = (TextView) opreateView.findViewById(R.id.operate_back);
        TextView operate_delete = (TextView) opreateView.findViewById(R.id.operate_delete);
        TextView operate_move = (TextView) opreateView.findViewById(R.id.operate_movetostore);
        final TextView operate_selectmore = (TextView) opreateView.findViewById(R.id.operate_select);

        // The bar starts in check-all state. The select-all listener decides what to do by
        // comparing this label text.
        operate_selectmore.setText(getString(R.string.list_operate_checkall_Str));

        // 返回按钮，隐藏状态栏
        operate_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves multi-select mode the same way onResume and onBackPressed do: empties the
                // selection, clears both flags on every item and restores long clicks.
                if (isShow) {
                    selectList.clear();
                    for (ItemBean item : dataList) {
                        item.setChecked(false);
                        item.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    cachelistview.setLongClickable(true);
                    dismissOperate();
                }
            }
        });
        operate_selectmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks every item and adds each to selectList once, then switches the label. The
                // other branch unchecks every item and empties selectList but keeps the mode on.
                if (getString(R.string.list_operate_checkall_Str).equals(operate_selectmore.getText().toString())) {
                    for (ItemBean item : dataList) {
                        if (!item.isChecked()) {
                            item.setChecked(true);
                            if (!selectList.contains(item)) {
                                selectList.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    operate_selectmore.setText(getString(R.string.list_operate_inverse_Str));

                } else if (getString(R.string.list_operate_inverse_Str).equals(operate_selectmore.getText().toString())) {
                    for (ItemBean item : dataList) {
                        item.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    operate_selectmore.setText(R.string.list_operate_checkall_Str);
                }

            }
        });

        //移动至存储空间
        operate_move.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moving needs at least one checked item; otherwise only a toast is shown.
                if (selectList != null && selectList.size() > 0) {
                    // Without storage permission, the user is asked and the move is not attempted;
                    // they have to press the button again after granting.
                    if (!IfTest.Store_checkPermission(getActivity())) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                                .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.
                                                WRITE_EXTERNAL_STORAGE}, CODE_FOR_STORAGE_PERMISSION);
                                    }
                                })
                                .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }

                                })
                                .show();
                    } else {
                        // In this branch permission has been confirmed, so the check is true and
                        // Utils.creatAppFiles always runs before the quota check.
                        if (IfTest.Store_checkPermission(getActivity())) {
                            //初始化各类文件路径
                            Utils.creatAppFiles(getActivity());
                        }
                        ///判断次数
                        int ava_level = Utils.get_ava_level(getActivity());
                        boolean ifSaveDataToStoreCount = true;
                        //次数已用完
                        if (((ava_level == 1) && ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0006", 0) >= 15)) || ((ava_level == 2) && ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0006", 0) >= 3))) {
                            ifSaveDataToStoreCount = false;
                        }

                        int ad_level = Utils.get_ad_level(getActivity());

                        // 首先进行等级判断
                        if (!ifSaveDataToStoreCount && ad_level != 0) {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                    .setMessage(getString(R.string.dialog_message_savedata_vip_str))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(getString(R.string.str_vip),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // 跳转至订阅界面
                                                    Intent intent_saveData = new Intent(getActivity(), Payfor.class);
                                                    startActivity(intent_saveData);
                                                }
                                            })
                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The neutral button's label comes from
                                            // Utils.StrNeutralButton and opens the page loaded by
                                            // ShowAdRequestPage.
                                            ShowAdRequestPage.load(getActivity());
                                        }
                                    })
                                    .show();

                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.dialog_title_stored_str))
                                    .setMessage(getString(R.string.dialog_message_datalistcache_str))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(getString(R.string.dialog_btn_datalistcache_save_str), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Takes the application context on the main thread so
                                            // the worker thread does not depend on the fragment
                                            // still being attached when it runs.
                                            final Context app = getActivity().getApplicationContext();
                                            //耗时操作放在子线程中
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Reads selectList from the worker thread, one copy
                                                    // per checked item, in list order.
                                                    for (int i = 0; i < selectList.size(); i++) {
                                                        final Uri uri;
                                                        // 安卓10以下的系统直接进行保存
                                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                                                            uri = Uri.fromFile(new File(Const.dbPathInStore + selectList.get(i).getMsg() + ".db"));
                                                        } else {
                                                            // 安卓10要进行适配
                                                            ContentResolver resolver = app.getContentResolver();
                                                            ContentValues values = new ContentValues();
                                                            //指定下载文件的名字
                                                            values.put(MediaStore.DownloadColumns.DISPLAY_NAME, selectList.get(i).getMsg() + ".db");
                                                            // Places the copy under Downloads, in the
                                                            // Const.holder and Const.dBholder subfolders, named
                                                            // after the item's display name plus ".db".
                                                            values.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + Const.holder + File.separator + Const.dBholder + File.separator);
                                                            Uri external = MediaStore.Files.getContentUri("external");
                                                            //插入数据并获取对应的uri
                                                            uri = resolver.insert(external, values);
                                                        }

                                                        // The private file is deleted only when
                                                        // Utils.copyFilesURL returns true, so a copy that
                                                        // did not succeed leaves its source in place.
                                                        if (Utils.copyFilesURL(app, selectList.get(i).getPath(), uri)){//复制文件至存储空间
                                                            //删除应用中的数据库文件
                                                            new File(selectList.get(i).getPath()).delete();
                                                        }
                                                    }

                                                    // Called once per batch, not once per file, with the
                                                    // same key that the quota check reads.
                                                    ToolsServer.addUseCount(app, "key0006");
                                                    //更新UI时，要放在UI线程中进行
                                                    Activity activity = getActivity();
                                                    if (activity != null) activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Every selected item leaves the list here, whatever
                                                            // its copy returned. An item whose file was kept
                                                            // shows up again on the next refresh.
                                                            dataList.removeAll(selectList);
                                                            adapter.notifyDataSetChanged();
                                                            selectList.clear();
                                                            if (isShow) {
                                                                for (ItemBean item : dataList) {
                                                                    item.setChecked(false);
                                                                    item.setShow(false);
                                                                }
                                                                isShow = false;
                                                                cachelistview.setLongClickable(true);
                                                                dismissOperate();
                                                            }
                                                            Toast.makeText(getActivity(), getString(R.string.toast_saved_successfully), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    }
                } else {
                    // Shown when move is pressed with nothing checked.
                    Toast.makeText(getActivity(), getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //删除应用内部存储空间
        operate_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes every checked file from private storage after confirmation; FHandler
                // then removes the items and leaves multi-select mode.
                if (selectList != null && selectList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_message_datalistcache_if_del))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // File deletion runs off the main thread; the list is only
                                    // changed once the DELSList message arrives on the main
                                    // thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < selectList.size(); i++) {
                                                new File(selectList.get(i).getPath()).delete();
                                            }
                                            Message message = Message.obtain();
                                            message.what = DELSList;
                                            message.obj = "AA";
                                            showhandler.sendMessage(message);
                                        }
                                    }.start();
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();

                } else {

                    Toast.makeText(getActivity(), getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /***
     * 异步数据加载
     * */
    public class refreshListTask extends
            AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            // Detaching the adapter before the lists are cleared and refilled keeps the ListView
            // from drawing rows while getDataListNew changes dataList off the main thread.
            cachelistview.setAdapter(null);
            selectList.clear();
            dataList.clear();
            delList.clear();
            delImmedList.clear();
        }

        // 后台耗时处理 获取数据
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(
                String... params) {
            // The returned list is always empty; the real results reach onPostExecute through the
            // shared fields filled by getDataListNew.
            ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String, String>>();
            getDataListNew();
            return map;
        }

        // 数据处理UI更新
        @Override
        protected void onPostExecute(
                ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // Defaults to false, so automatic deletion only happens after onBackPressed has once
            // stored true.
            Boolean requestDel = (Boolean) PrefXML.getPref(getActivity(), "xml_bridge","xml_bridge_cachelistfragment_del_warn_ifpopup_key",false);
            // Fires only on the first load of this instance, only when the preference is true and
            // only when at least one file reached the threshold.
            if (isFirstEnter && requestDel && delImmedList != null && delImmedList.size() > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        // The flag is reset before deleting, so one back-press prompt leads to at
                        // most one automatic cleanup.
                        PrefXML.putPref(getActivity(), "xml_bridge","xml_bridge_cachelistfragment_del_warn_ifpopup_key",false);
                        for (int i = 0; i < delImmedList.size(); i++) {
                            new File(delImmedList.get(i).getPath()).delete();
                        }
                        Message message = Message.obtain();
                        message.what = DELIMMED;
                        message.obj = "AA";
                        showhandler.sendMessage(message);
                    }
                }.start();

            }
            // Cleared after the check, so later refreshes in this instance, such as those after a
            // rename or a move, never delete automatically.
            isFirstEnter = false;
            cachelistview.setAdapter(adapter);
            // Registers this fragment so the adapter can report checked items to onShowItemClick.
            adapter.setOnShowItemClickListener(CacheListFragment.this);

            cachelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View itemView, int position, long id) {
                    // A long press turns on multi-select: each item is marked to show its check
                    // control and the button bar appears. Returning false while already in the
                    // mode leaves the press unconsumed.
                    if (!isShow) {
                        isShow = true;
                        for (ItemBean item : dataList) {
                            item.setShow(true);
                        }
                        adapter.notifyDataSetChanged();

                        showOpervate();
                        // Turned back on by each path that leaves the mode, so a second long press
                        // cannot add another bar.
                        cachelistview.setLongClickable(false);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            cachelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View itemView, final int position, long id) {

                    // In multi-select, a tap only flips the checked flag. selectList, which the
                    // buttons act on, is changed only by onShowItemClick and the select-all
                    // button.
                    if (isShow) {
                        ItemBean item = dataList.get(position);
                        if (item.isChecked()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        File file = new File(dataList.get(position).getPath());
                        // 判断后缀名是否为db数据库，若不是则提示不支持
                        String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
                        if (!suffix.equals("db")) {
                            Toast.makeText(getActivity(), getString(R.string.toast_select_file_notsupport_str),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            final String name = file.getName();
                            final String name_exceptType = name.substring(0, name.lastIndexOf("."));
                            AlertDialog.Builder builder_setting = new AlertDialog.Builder(getActivity());
                            builder_setting.setTitle(name.substring(0, name.lastIndexOf(".")));
                            // The positions 0 to 7 of R.array.ItemArrayInDataListCache map to
                            // report, track, data view, move, share database, share CSV, rename
                            // and delete. The array order and the which values below have to stay
                            // in step.
                            builder_setting.setItems(getResources().getStringArray(R.array.ItemArrayInDataListCache), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        String name = new File(dataList.get(position).getPath()).getName();
                                        // Rebuilds the full path from the private folder and the
                                        // file name instead of passing getPath directly; both name
                                        // the same file.
                                        String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
                                        Intent intent_ViewReport = new Intent(getActivity(), ViewReport.class);
                                        intent_ViewReport.putExtra("db_from", "db_from_history");
                                        intent_ViewReport.putExtra("db_name", name);
                                        intent_ViewReport.putExtra("db_path", path);
                                        startActivity(intent_ViewReport);
                                    } else if (which == 1) {
                                        // 首先进行判断，是否支持轨迹
                                        int map_param = (Integer) PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_map_param", -1);

                                        if (map_param == 0) {
                                            Toast.makeText(getActivity(), getString(R.string.toast_no_track_map), Toast.LENGTH_LONG).show();
                                        } else {
                                            String name = new File(dataList.get(position).getPath()).getName();
                                            String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
                                            Intent intent_trackerActivity = new Intent(getActivity(), TrackerActivity.class);
                                            intent_trackerActivity.putExtra("db_name", name);
                                            intent_trackerActivity.putExtra("db_path", path);
                                            // 地图打开类型
                                            intent_trackerActivity.putExtra("map_open_type", 1);
                                            startActivity(intent_trackerActivity);
                                        }
                                    } else if (which == 2) {
                                        String name = new File(dataList.get(position).getPath()).getName();
                                        String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
                                        Intent intent_ViewData = new Intent(getActivity(), ViewData.class);
                                        intent_ViewData.putExtra("db_name", name);
                                        intent_ViewData.putExtra("db_path", path);
                                        startActivity(intent_ViewData);
                                    } else if (which == 3) {
                                        // Single-item version of the move button, with the same
                                        // permission, quota and copy steps applied to the tapped
                                        // item.
                                        if (!IfTest.Store_checkPermission(getActivity())) {
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                                                    .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.
                                                                    WRITE_EXTERNAL_STORAGE}, CODE_FOR_STORAGE_PERMISSION);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            if (IfTest.Store_checkPermission(getActivity())) {
                                                //初始化各类文件路径
                                                Utils.creatAppFiles(getActivity());
                                            }
                                            ///判断次数
                                            int ava_level = Utils.get_ava_level(getActivity());
                                            boolean ifSaveDataToStoreCount = true;
                                            //次数已用完
                                            if (((ava_level == 1) && ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0006", 0) >= 15)) || ((ava_level == 2) && ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0006", 0) >= 3))) {
                                                ifSaveDataToStoreCount = false;
                                            }

                                            int ad_level = Utils.get_ad_level(getActivity());

                                            // 首先进行等级判断
                                            if (!ifSaveDataToStoreCount && ad_level != 0) {
                                                new AlertDialog.Builder(getContext())
                                                        .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                        .setMessage(getString(R.string.dialog_message_savedata_vip_str))
                                                        .setIcon(android.R.drawable.ic_dialog_info)
                                                        .setPositiveButton(getString(R.string.str_vip),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // 跳转至订阅界面
                                                                        Intent intent_saveData = new Intent(getActivity(), Payfor.class);
                                                                        startActivity(intent_saveData);
                                                                    }
                                                                })
                                                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        })
                                                        .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ShowAdRequestPage.load(getActivity());
                                                            }
                                                        })
                                                        .show();

                                            } else {
                                                new AlertDialog.Builder(getContext())
                                                        .setTitle(getString(R.string.dialog_title_stored_str))
                                                        .setMessage(getString(R.string.dialog_message_datalistcache_str))
                                                        .setIcon(android.R.drawable.ic_dialog_info)
                                                        .setPositiveButton(getString(R.string.dialog_btn_datalistcache_save_str), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                final Context app = getActivity().getApplicationContext();
                                                                // Takes the item on the main thread before the
                                                                // worker starts, so a later refresh that changes
                                                                // dataList does not affect which file is copied.
                                                                final ItemBean item = dataList.get(position);
                                                                //耗时操作放在子线程中
                                                                new Thread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        final Uri uri;


                                                                        // 安卓10以下的系统直接进行保存
                                                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                                                                            uri = Uri.fromFile(new File(Const.dbPathInStore + item.getMsg() + ".db"));
                                                                        } else {
                                                                            // 安卓10要进行适配
                                                                            ContentResolver resolver = app.getContentResolver();
                                                                            ContentValues values = new ContentValues();
                                                                            //指定下载文件的名字
                                                                            values.put(MediaStore.DownloadColumns.DISPLAY_NAME, item.getMsg()+".db");
                                                                            values.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + Const.holder + File.separator + Const.dBholder + File.separator);
                                                                            Uri external = MediaStore.Files.getContentUri("external");
                                                                            //插入数据并获取对应的uri
                                                                            uri = resolver.insert(external, values);
                                                                        }


                                                                        if (Utils.copyFilesURL(app, item.getPath(), uri)){//复制文件至存储空间
                                                                            //删除应用中的数据库文件
                                                                            new File(item.getPath()).delete();
                                                                        }

                                                                        // Counted once for this item, even when the copy
                                                                        // returned false.
                                                                        ToolsServer.addUseCount(app, "key0006");
                                                                        //更新UI时，要放在UI线程中进行
                                                                        Activity activity = getActivity();
                                                                        if (activity != null) activity.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Rebuilds the list from the folder instead of
                                                                                // removing the item, so an item whose file was not
                                                                                // deleted stays listed.
                                                                                dataList.clear();
                                                                                new refreshListTask().execute("");
                                                                                Toast.makeText(getContext(), getString(R.string.toast_saved_successfully), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        });
                                                                    }
                                                                }).start();
                                                            }
                                                        })
                                                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                    } else if (which == 4) {
                                        // Sharing has its own quota under key0007: ava_level 0 is
                                        // unlimited, level 1 allows counter values below 15, level
                                        // 2 below 3, and any other level keeps the default of
                                        // true.
                                        int ad_level = Utils.get_ad_level(getActivity());
                                        boolean ifShareDataToNetworkCount = true;
                                        int ip_avaLevel = Utils.get_ava_level(getActivity());
                                        if (ip_avaLevel == 0) {
                                            ifShareDataToNetworkCount = true;
                                        }
                                        else if (ip_avaLevel == 1) {
                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0) < 15) {
                                                ifShareDataToNetworkCount = true;
                                            } else {
                                                ifShareDataToNetworkCount = false;
                                            }
                                        }
                                        else if (ip_avaLevel == 2) {
                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0) < 3) {
                                                ifShareDataToNetworkCount = true;
                                            } else {
                                                ifShareDataToNetworkCount = false;
                                            }
                                        }
                                        // 首先进行等级判断
                                        if (!ifShareDataToNetworkCount && ad_level != 0) {
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                    .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_vip),
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // 跳转至订阅界面
                                                                    Intent intent_saveData = new Intent(getActivity(), Payfor.class);
                                                                    startActivity(intent_saveData);
                                                                }
                                                            })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })
                                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ShowAdRequestPage.load(getActivity());
                                                        }
                                                    })
                                                    .show();

                                        } else {
                                            String dialog_share_db_network = getString(R.string.dialog_share_db_network);
                                            // Defaults to 1, which selects the plain message. The
                                            // ad wording is used only when ifAllowAd.getValue
                                            // returns 1 and the stored value is anything other
                                            // than 1.
                                            int ad_reward_show_or_not = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
                                            String dialog_share_db_network_ad = (ifAllowAd.getValue(MyApplication.get()) == 1) && ad_reward_show_or_not != 1 ? getString(R.string.dialog_share_db_network_ad) : dialog_share_db_network;

                                            new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.sharedbtitle))
                                                    .setMessage(dialog_share_db_network_ad)
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Resolves the file through position in dataList at
                                                            // the moment the share button is pressed.
                                                            String name = new File(dataList.get(position).getPath()).getName();
                                                            String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
                                                            // Starts the reward-ad step before handing the file
                                                            // to Utils.shareFile; both calls are made on every
                                                            // confirm.
                                                            ShowRewardInMenu.showAdStaticInShare(getActivity(), 7, getString(R.string.toast_watch_ad_30s_str));
                                                            Utils.shareFile(getActivity(), path, getString(R.string.sharedbtitle));
                                                            // The counter is updated once the share call
                                                            // returns, without waiting for the outcome of the
                                                            // share.
                                                            ToolsServer.addUseCount(getContext(), "key0007");
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();

                                        }
                                    } else if (which == 5) {
                                        // CSV export repeats the share-quota rule with its own
                                        // key0008 counter, so database shares and CSV shares are
                                        // counted separately.
                                        int ad_level = Utils.get_ad_level(getActivity());
                                        boolean ifShareDataToNetworkCount = true;

                                        int ip_avaLevel = Utils.get_ava_level(getActivity());
                                        if (ip_avaLevel == 0) {
                                            ifShareDataToNetworkCount = true;
                                        }
                                        else if (ip_avaLevel == 1) {
                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0) < 15) {
                                                ifShareDataToNetworkCount = true;
                                            } else {
                                                ifShareDataToNetworkCount = false;
                                            }
                                        }
                                        else if (ip_avaLevel == 2) {
                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0) < 3) {
                                                ifShareDataToNetworkCount = true;
                                            } else {
                                                ifShareDataToNetworkCount = false;
                                            }
                                        }
                                        // 首先进行等级判断
                                        if (!ifShareDataToNetworkCount && ad_level != 0) {
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                    .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_vip),
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // 跳转至订阅界面
                                                                    Intent intent_saveData = new Intent(getActivity(), Payfor.class);
                                                                    startActivity(intent_saveData);
                                                                }
                                                            })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })
                                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ShowAdRequestPage.load(getActivity());
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            String dialog_message_share_csv = getString(R.string.dialog_message_share_csv_str);
                                            int ad_reward_show_or_not = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
                                            String dialog_share_db_network_ad = (ifAllowAd.getValue(MyApplication.get()) == 1) && ad_reward_show_or_not != 1 ? getString(R.string.dialog_message_share_csv_ad_str) : dialog_message_share_csv;
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.dialog_title_share_csv_str))
                                                    .setMessage(dialog_share_db_network_ad)
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ShowRewardInMenu.showAdStaticInShare(getActivity(), 7, getString(R.string.toast_watch_ad_30s_str));
                                                            String name = new File(dataList.get(position).getPath()).getName();
                                                            String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
                                                            // Arguments are positional: the task reads the
                                                            // database path as params[0] and the file name as
                                                            // params[1].
                                                            new viewDataToCVSTask().execute(path, name);
                                                            ToolsServer.addUseCount(getContext(), "key0008");
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();


                                        }
                                    } else if (which == 6) {
                                        // The rename dialog builds a new file name from up to five
                                        // fields; only the first one is prefilled.
                                        LinearLayout linearLayout_dialogRename = (LinearLayout) getLayoutInflater().inflate(R.layout.dialogrename, null);
                                        ed_dialogrename_timer = (EditText) linearLayout_dialogRename.findViewById(R.id.ET_dialogrename_timer);
                                        et_dialogrename_operator = (EditText) linearLayout_dialogRename.findViewById(R.id.ET_dialogrename_operator);
                                        et_dialogrename_city = (EditText) linearLayout_dialogRename.findViewById(R.id.ET_dialogrename_city);
                                        et_dialogrename_loc = (EditText) linearLayout_dialogRename.findViewById(R.id.ET_dialogrename_loc);
                                        et_dialogrename_comment = (EditText) linearLayout_dialogRename.findViewById(R.id.ET_dialogrename_comment);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setTitle(getString(R.string.dialog_title_rename_str))
                                                .setIcon(android.R.drawable.ic_dialog_info);
                                        builder.setView(linearLayout_dialogRename);
                                        // Prefills the first field with the current name minus
                                        // ".db" and selects it, so typing replaces it.
                                        ed_dialogrename_timer.setText(name_exceptType);
                                        ed_dialogrename_timer.selectAll();
                                        builder.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String name_TIME_after = ed_dialogrename_timer.getText().toString().trim();
                                                String name_OPERATE_after = et_dialogrename_operator.getText().toString().trim();
                                                String name_CITY_after = et_dialogrename_city.getText().toString().trim();
                                                String name_LOCATION_after = et_dialogrename_loc.getText().toString().trim();
                                                String name_COMMENT_after = et_dialogrename_comment.getText().toString().trim();


                                                // Each non-empty optional field gets a "_" prefix,
                                                // and empty ones add nothing. Fields "run1", "A",
                                                // "", "B", "" give "run1_A_B.db".
                                                if (!name_OPERATE_after.equals("")) {
                                                    name_OPERATE_after = "_" + name_OPERATE_after;
                                                }
                                                if (!name_CITY_after.equals("")) {
                                                    name_CITY_after = "_" + name_CITY_after;
                                                }
                                                if (!name_LOCATION_after.equals("")) {
                                                    name_LOCATION_after = "_" + name_LOCATION_after;
                                                }
                                                if (!name_COMMENT_after.equals("")) {
                                                    name_COMMENT_after = "_" + name_COMMENT_after;
                                                }
                                                String path = getContext().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator;

                                                File file2 = new File(path + name);
                                                // The source file is found by its full current name,
                                                // including ".db", inside the private folder.
                                                file2.renameTo(new File(path + File.separator + name_TIME_after + name_OPERATE_after + name_CITY_after + name_LOCATION_after + name_COMMENT_after + ".db"));

                                                Toast.makeText(getContext(), getString(R.string.toast_modify_str), Toast.LENGTH_SHORT).show();
                                                dataList.clear();
                                                // The list is rebuilt from the folder so the
                                                // displayed name follows whatever is now on disk.
                                                new refreshListTask().execute("");
                                            }
                                        });
                                        builder.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Toast.makeText(getContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        builder.create().show();

                                    } else if (which == 7) {
                                        // Deletes only the tapped file after confirmation;
                                        // FHandler then removes that item from the list.
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                .setMessage(getString(R.string.dialog_message_datalistcache_if_del))
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Takes the item before starting the thread so that
                                                        // both the file deletion and the DEL message refer
                                                        // to the same object.
                                                        final ItemBean item = dataList.get(position);
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                new File(item.getPath()).delete();
                                                                Message message = Message.obtain();
                                                                message.what = DEL;
                                                                message.obj = item;
                                                                showhandler.sendMessage(message);
                                                            }
                                                        }.start();
                                                    }
                                                })
                                                .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();
                                    }
                                    // Closes the menu after any choice; each choice opens its own
                                    // dialog or screen.
                                    dialog.dismiss();
                                }
                            });
                            builder_setting.show();
                        }
                    }
                }
            });
            // Refreshes the rows against the rebuilt dataList after the adapter is rebound.
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public boolean onBackPressed() {
        if (isShow) {
            selectList.clear();
            for (ItemBean item : dataList) {
                item.setChecked(false);
                item.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
            return true;
        } else {
            // Prompts only while files over the threshold are listed and the user has not already
            // agreed to clear them in this instance.
            if (delpopup && delList != null && delList.size() > 0) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.dialog_title_auto_clear_data_str))
                        .setMessage(getString(R.string.dialog_message_auto_clear_data_str))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(getString(R.string.dialog_btn_exist_clear_str), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < delList.size(); i++) {
                                            new File(delList.get(i).getPath()).delete();
                                        }
                                        Message message = Message.obtain();
                                        message.what = DELLater;
                                        message.obj = "AA";
                                        showhandler.sendMessage(message);
                                    }
                                }.start();
                                // Cleared before re-issuing the back press, so that if that press
                                // reaches this method again it skips the prompt and falls through
                                // to BackHandlerHelper.
                                delpopup = false;
                                // Re-issues the back press right after starting the deletion
                                // thread, without waiting for it to finish.
                                getActivity().onBackPressed();
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_btn_back_save_str), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // Set as soon as the prompt appears. If the user picks keep, the next first load
                // deletes delImmedList automatically; if the user agrees, DELLater sets it back to
                // false.
                PrefXML.putPref(getActivity(), "xml_bridge","xml_bridge_cachelistfragment_del_warn_ifpopup_key",true);
                return true;
            } else {
                // Outside multi-select, and with no prompt due, the decision is left to
                // BackHandlerHelper.
                return BackHandlerHelper.handleBackPress(this);
            }
        }

    }

    /**
     * Receives the results of the deletion threads on the main thread and applies them to the
     * fragment's lists; it reads the enclosing fragment's fields directly.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case matches one of the message codes; obj is read only by DEL, which carries
            // the deleted item.
            switch (msg.what) {
                case ADD:
                    break;
                case DEL:
                    // Removes the exact ItemBean the worker deleted, so the position tapped
                    // earlier no longer matters.
                    dataList.remove(msg.obj);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                case DELSList:
                    // Drops every selected item, then leaves multi-select mode like the back
                    // button but without a second notifyDataSetChanged after the flags are
                    // cleared.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    // 退出多选状态
                    if (isShow) {
                        for (ItemBean item : dataList) {
                            item.setChecked(false);
                            item.setShow(false);
                        }
                        isShow = false;
                        cachelistview.setLongClickable(true);
                        dismissOperate();
                    }
                    Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                case DELIMMED:
                    // Removes the auto-deleted items from both the visible list and the back-press
                    // list, so no prompt is raised for files that are already gone.
                    dataList.removeAll(delImmedList);
                    delList.removeAll(delImmedList);
                    delImmedList.clear();
                    adapter.notifyDataSetChanged();
                    break;
                case DELLater:
                    // After the user-approved cleanup the pending list is emptied and the
                    // auto-delete flag reset, so the next first load deletes nothing.
                    delList.clear();
                    PrefXML.putPref(getActivity(), "xml_bridge","xml_bridge_cachelistfragment_del_warn_ifpopup_key",false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 异步任务，将数据库转换为csv
     */
    public class viewDataToCVSTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置成旋转的的样式
            progressDialog.setTitle(getString(R.string.refreshDialogTitle));// 标题
            progressDialog.setMessage(getString(R.string.refreshDialogDisc));// 内容
            progressDialog.setIcon(R.mipmap.ic_launcher);// 图标
            progressDialog.setIndeterminate(false);
            // Cancelling with back only closes the dialog; the task keeps running and still shares
            // the file in onPostExecute.
            progressDialog.setCancelable(true);// 可通过返回键取消，点击外部不可取消
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
            // 获取数据库
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    params[0], null);
            // Queries every row and column of networkinfo with no filter or order, and passes the
            // cursor on to ShareUtils.dbNetToCSV.
            Cursor result = db.query("networkinfo", null, null, null, null, null,
                    null);

            String path;
            String name = params[1];
            // Appends the current time in milliseconds to keep export names apart: "run1.db"
            // exported at 1000 gives "run1_1000.csv".
            String csvname = name.substring(0, name.lastIndexOf(".")) + "_" + System.currentTimeMillis() + ".csv";
            path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
            // Writes the CSV from the cursor into the CSV folder while the database is still open;
            // the database is closed only after this returns.
            ShareUtils.dbNetToCSV(getActivity(), result,path, csvname);
            if (db != null) {
                db.close();
            }
            return csvname;
        }

        @Override
        protected void onPostExecute(String csvname) {
            super.onPostExecute(csvname);
            if (progressDialog != null)
                progressDialog.dismiss();
            // Rebuilds the same folder path used in doInBackground and appends the returned name
            // to reach the written file.
            String   path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
            path+=csvname;
            // The share sheet title comes from sharecsvtitle, while database shares use
            // sharedbtitle.
            Utils.shareFile(getActivity(), path, getString(R.string.sharecsvtitle));
        }
    }

}
