/*
 * Lists the database files stored in the app's private Wi-Fi database folder and lets the user
 * open, save to public storage, share, rename or delete them, and also offers to purge old files.
 * The nested refreshListTask scans the folder on a background thread through getDataListNew, which
 * fills dataList (shown by the adapter) and also fills delList and delImmedList with entries whose
 * age score from Utils.getWarnDelStr is 15 or more. A long press starts a multi-select mode,
 * tracked by the static isShow flag and by selectList, and shows an operation bar built by
 * showOpervate. Back, onResume and the bar's back button all leave that mode the same way. Worker
 * threads delete files and post numbered messages to FHandler, which updates the lists on the main
 * thread; the host activity must implement onAdFeedListener.
 */
package cn.quaretec.mobilesignal.listwifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.NonNull;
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
import cn.quaretec.mobilesignal.list.MyAdapterInCache;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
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
 * Implements the adapter's checkbox callback so that selectList follows each item's checked state.
 * It also implements FragmentBackHandler, so a host that routes Back presses through it reaches
 * onBackPressed first, which can consume the press to leave selection mode or to show the purge
 * prompt.
 */
public class CacheListWIFIFragment extends Fragment implements MyAdapterInCache.OnShowItemClickListener, FragmentBackHandler {
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
    /**
     * Bundle keys under which newInstance stores its two arguments and from which onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "CacheListWIFIFragment";
    private View view;
    private String mParam1;
    private String mParam2;
    private MyAdapterInCache adapter;
    private List<ItemBean> dataList;
    private ListView cachelistview;
    private Handler showhandler;
    private TextView emptyView;
    private LinearLayout rootView;
    private LinearLayout opreateView;
    private String dBPath;
    /**
     * Rename dialog inputs, kept as fields so that the dialog's OK listener can read them after
     * the layout has been inflated inside the menu click handler.
     */
    private EditText et_dialogrename_comment, et_dialogrename_loc, ed_dialogrename_timer, et_dialogrename_city, et_dialogrename_operator;
    private MyApplication myApp;
    /**
     * Beans currently checked in selection mode. The batch save and batch delete buttons act on
     * exactly this list, and FHandler case 3 removes these beans from dataList after their files
     * are deleted.
     */
    private List<ItemBean> selectList;
    /**
     * Beans with an age score of 15 or more from the last scan. onBackPressed offers to delete
     * their files before leaving, and FHandler case 4 clears the list afterwards.
     */
    private List<ItemBean> delList;
    /**
     * Static, so a single flag is shared by every instance in the process and keeps its value when
     * the fragment is recreated. For this reason onResume checks it, and onDestroy resets it so
     * that a new instance does not start in selection mode.
     */
    private static boolean isShow = false;
    private onAdFeedListener mOnAdFeedListener;
    private TextView tv_warn_dong;
    private String DATABASENAME;
    /**
     * Holds the same old beans as delList. They are deleted without asking on the first refresh of
     * an instance, but only when the stored popup flag is true.
     */
    private List<ItemBean> delImmedList;
    /**
     * Ensures that the automatic purge in onPostExecute can only run on the first completed
     * refresh of this instance.
     */
    private boolean isFirstEnter = true;
    /**
     * Parallel per-file arrays that getDataListNew rebuilds on every scan. Each is indexed by the
     * file's position in the date-sorted listing; slots for a skipped recording file stay null or
     * 0.
     */
    private int[] warndeltimers;
    private String[] sizes;
    private String[] paths;
    private String[] names;
    /**
     * The folder File for dBPath. getDataListNew creates it when needed and lists it.
     */
    private File eis;

    public CacheListWIFIFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof onAdFeedListener) {
            mOnAdFeedListener = (onAdFeedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onAdFeedListener");
        }
    }

    /**
     * @return A new instance of CacheListWIFIFragment.
     */
    public static CacheListWIFIFragment newInstance(String param1, String param2) {
        CacheListWIFIFragment fragment = new CacheListWIFIFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built through the bare constructor instead of
        // newInstance; in that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards the result to the base class; this fragment takes no action of its own on
        // any request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cachelist_wifi, container, false);
        cachelistview = view.findViewById(R.id.cachelist_wifi);
        emptyView = view.findViewById(R.id.noListData_datalist_wifi);
        // With an empty view set, the ListView shows emptyView whenever the adapter reports no
        // items. This includes the moment just after refreshListTask detaches the adapter.
        cachelistview.setEmptyView(emptyView);
        // The four lists are created here, so onResume, refreshListTask and FHandler all depend on
        // onCreateView having run before them.
        dataList = new ArrayList<ItemBean>();
        selectList = new ArrayList<>();
        delList = new ArrayList<>();
        delImmedList = new ArrayList<>();
        // The path ends with a separator, so a file name can be appended to it directly.
        dBPath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator;
        eis = new File(dBPath);
        myApp = ((MyApplication) getActivity().getApplication());
        DATABASENAME = myApp.getDbNameWifi();
        Logger.i(TAG, "getActivity() -----" + getActivity());
        // The adapter is given the same dataList object this fragment changes, so any add, remove
        // or clear shows up after notifyDataSetChanged.
        adapter = new MyAdapterInCache(dataList, getActivity());
        // Built on the main thread during onCreateView, so handleMessage runs there. This lets
        // worker threads hand list and view updates back to the UI.
        showhandler = new FHandler(getActivity());
        tv_warn_dong = view.findViewById(R.id.tv_warn_dong);
        // Defaults to true, so the warning text is shown until the user turns it off through the
        // dialog below, which writes false to the same key.
        boolean ifshow_delwarntext = (boolean) PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_cachelistWififragment_del_warn_text_ifshow_key", true);
        Logger.i(TAG, "ifshow_delwarntext-----" + ifshow_delwarntext);
        if (ifshow_delwarntext) {
            tv_warn_dong.setVisibility(View.VISIBLE);
        } else {
            tv_warn_dong.setVisibility(View.GONE);
        }
        String warnTextStr = getResources().getString(R.string.network_cachelist_warn_tv);
        String xiaochuStr = getResources().getString(R.string.text_link_key9);
        // The link text must occur inside the warning string, because start and end mark the part
        // of it that gets colored and made clickable. For example, if the link text begins at
        // index 10 and is 4 characters long, the span covers 10 to 14.
        int start = warnTextStr.indexOf(xiaochuStr);
        int end = start + xiaochuStr.length();
        SpannableString style = new SpannableString(warnTextStr);
        style.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the linked part asks for confirmation before it hides the warning for good; the
        // negative button only closes the dialog.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.cachelist_dialog_title_warn_close_str))
                        .setMessage(getString(R.string.cachelist_dialog_message_warn_close_str))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(getString(R.string.cachelist_dialog_warn_close_btn), new DialogInterface.OnClickListener() {
                            @SuppressLint("ApplySharedPref")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Hides the text now and saves false, so the next onCreateView
                                // keeps it hidden.
                                tv_warn_dong.setVisibility(View.GONE);
                                PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistWififragment_del_warn_text_ifshow_key", false);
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
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The base call applies the default link color and underline; setting the color
                // afterwards replaces only the color with colorPrimary, so the underline remains.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan's
        // onClick.
        tv_warn_dong.setMovementMethod(LinkMovementMethod.getInstance());
        tv_warn_dong.setText(style);
        return view;
    }

    @Override
    public void onResume() {
        // If selection mode is still active, because isShow is static or the user returned from a
        // screen opened in that mode, only the selection is reset and the current list is kept. In
        // any other case, the list is cleared and the folder is scanned again.
        if (isShow) {
            selectList.clear();
            for (ItemBean b : dataList) {
                b.setChecked(false);
                b.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
        } else {
            dataList.clear();
            // The task runs on its own; the notify on the next line runs before the scan ends and
            // only redraws the list that was just cleared.
            new refreshListTask().execute("");
            adapter.notifyDataSetChanged();
        }
        if (mOnAdFeedListener != null) {
            // Asks the host to show its ad each time the fragment resumes, passing 0.
            mOnAdFeedListener.showAd(0);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Leaves selection mode before the fragment is destroyed so that the static isShow flag
        // does not carry true into the next instance.
        if (isShow) {
            selectList.clear();
            for (ItemBean b : dataList) {
                b.setChecked(false);
                b.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
        }
        super.onDestroy();
    }

    /**
     * Runs on the AsyncTask worker thread from doInBackground. It appends to dataList, delList and
     * delImmedList, which onPreExecute has already cleared, and fills the per-file arrays.
     */
    private void getDataListNew() {
        // Creating the folder first means listFiles is working on an existing directory even on
        // first use.
        eis.mkdirs();
        File[] f = eis.listFiles();
        Logger.i(TAG, "eis--getPath--" + eis.getPath());
        Logger.i(TAG, "eis----" + eis.listFiles().length);
        // rec holds the database name currently being recorded, but only while Wi-Fi recording is
        // on. Files whose names start with it are neither cleaned up nor listed.
        String rec = Boolean.TRUE.equals(myApp.getRecordingWifi()) ? myApp.getDbNameWifi() : null;
        for (int i = 0; i < f.length; i++) {
            File file = f[i];
            // endStr is the lower-cased text after the last dot. For example, "scan.db-journal"
            // gives "db-journal" and "scan.DB" gives "db".
            String endStr = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
            // Deletes leftover SQLite side files (journal, WAL and shared-memory) for every
            // database except the one being recorded, so that only the main database files remain
            // to be listed.
            if (!(rec != null && file.getName().startsWith(rec)) && (endStr.contains("db-journal") || endStr.contains("db-wal") || endStr.contains("db-shm"))) {
                file.delete();
            }
        }
        // The folder is listed again after the cleanup so that the arrays are sized to the files
        // that remain.
        File[] f1 = eis.listFiles();
        names = new String[f1.length];
        paths = new String[f1.length];
        sizes = new String[f1.length];
        warndeltimers = new int[f1.length];
        // Sorts the files oldest first by modification time. The long difference is reduced to its
        // sign rather than cast to int, so a large time gap cannot overflow into the wrong order.
        Arrays.sort(f1, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                long diff = file.lastModified() - t1.lastModified();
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
        // A single timestamp is used for every file, so all age scores in one scan are measured
        // from the same moment.
        long nowmilTime = System.currentTimeMillis();
        if (Boolean.TRUE.equals(myApp.getRecordingWifi())) {
            // Goes from the newest file down to the oldest, so dataList is filled newest first.
            // Array slots keep the sorted index, which means names[i] still matches f1[i].
            for (int i = f1.length - 1; i > -1; i--) {
                Logger.i(TAG, f1[i].getName());
                String s = f1[i].getName();
                // The live recording database is left out of the list so it cannot be opened,
                // moved or deleted while it is being written.
                if (!(rec != null && s.startsWith(rec))) {
                    // Removes the extension for the display name; for example "20240101_x.db"
                    // becomes "20240101_x".
                    names[i] = s.substring(0, s.lastIndexOf("."));
                    paths[i] = f1[i].getPath();
                    sizes[i] = Utils.getAutoFileOrFilesSize(f1[i].getPath());
                    // Age score for the file, computed from the scan time and the file's
                    // modification time; the threshold 15 below uses this score.
                    warndeltimers[i] = Utils.getWarnDelStr(nowmilTime, f1[i].lastModified());
                    ItemBean thebean = new ItemBean(names[i], f1[i].getPath(), sizes[i], warndeltimers[i], false, false);
                    dataList.add(thebean);
                    // The same bean goes into both lists: delList drives the prompt shown on Back,
                    // and delImmedList drives the silent purge on first entry.
                    if (warndeltimers[i] >= 15) {
                        delList.add(thebean);
                    }
                    if (warndeltimers[i] >= 15) {
                        delImmedList.add(thebean);
                    }
                }
            }
        } else {
            // With no recording running, every remaining file is listed, using the same
            // newest-first order and age checks as the branch above.
            for (int i = f1.length - 1; i > -1; i--) {
                Logger.i(TAG, f1[i].getName());
                String s = f1[i].getName();
                names[i] = s.substring(0, s.lastIndexOf("."));
                paths[i] = f1[i].getPath();
                sizes[i] = Utils.getAutoFileOrFilesSize(f1[i].getPath());
                warndeltimers[i] = Utils.getWarnDelStr(nowmilTime, f1[i].lastModified());
                ItemBean thebean = new ItemBean(names[i], f1[i].getPath(), sizes[i], warndeltimers[i], false, false);
                dataList.add(thebean);
                if (warndeltimers[i] >= 15) {
                    delList.add(thebean);
                }
                if (warndeltimers[i] >= 15) {
                    delImmedList.add(thebean);
                }
            }
        }
    }

    @Override
    public void onShowItemClick(ItemBean item) {
        if (item.isChecked() && !selectList.contains(item)) {
            selectList.add(item);
        } else if (!item.isChecked() && selectList.contains(item)) {
            selectList.remove(item);
        }
    }

    /**
     * Does nothing until showOpervate has created the bar; otherwise it plays the exit animation
     * and removes the bar from its parent.
     */
    private void dismissOperate() {
        if (opreateView != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_out);
            opreateView.setAnimation(animation);
            rootView.removeView(opreateView);
        }
    }

    /**
     * Called when a long press starts selection mode. It inflates the operation bar, adds it to
     * the menu layout with an enter animation, and wires the back, select-all, save and delete
     * buttons.
     */
    private void showOpervate() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = view.findViewById(R.id.menu_select_list_ll_wifi);
        opreateView = (LinearLayout) inflater.inflate(
                R.layout.opreate_view, null);
        Animation upAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_in);
        opreateView.setAnimation(upAnim);
        rootView.addView(opreateView);

        TextView tvBack = opreateView.findViewById(R.id.operate_back);
        TextView tvDel = opreateView.findViewById(R.id.operate_delete);
        TextView tvCopy = opreateView.findViewById(R.id.operate_movetostore);
        final TextView tvSelect = opreateView.findViewById(R.id.operate_select);
        // The select button changes its action according to its own label: it starts as check-all
        // and switches between the two labels each time it is pressed.
        tvSelect.setText(getString(R.string.list_operate_checkall_Str));
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Leaves selection mode in the same way as Back and onResume: the selection is
                // emptied, every item is unchecked and its checkbox hidden, long press is enabled
                // again and the bar is removed.
                if (isShow) {
                    selectList.clear();
                    for (ItemBean b : dataList) {
                        b.setChecked(false);
                        b.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    cachelistview.setLongClickable(true);
                    dismissOperate();
                }
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getString(R.string.list_operate_checkall_Str).equals(
                        tvSelect.getText().toString())) {
                    // Checks every unchecked bean and adds it to selectList; beans that are
                    // already checked stay as they are.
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
                } else if (getString(R.string.list_operate_inverse_Str).equals(
                        tvSelect.getText().toString())) {
                    // The second label's action unchecks every bean and empties selectList, then
                    // sets the label back to check-all.
                    for (ItemBean b : dataList) {
                        b.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_checkall_Str));
                }
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // The save action needs at least one selected item; with none selected, only a
                // toast is shown.
                if (selectList != null && selectList.size() > 0) {
                    boolean needSave = false;
                    boolean isChu = false;
                    // isChu is true at level 0 and at any level other than 1 or 2. At level 1 it
                    // is true only while the stored count for key0018 is below 15, and at level 2
                    // only while it is below 3. For example, level 2 with a count of 3 gives
                    // false.
                    int nowLevel = Utils.get_ava_level(getActivity());
                    if (nowLevel == 0) {
                        isChu = true;
                    } else if (nowLevel == 1) {
                        if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0018", 0) < 15) {
                            isChu = true;
                        } else {
                            isChu = false;
                        }
                    } else if (nowLevel == 2) {
                        if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0018", 0) < 3) {
                            isChu = true;
                        } else {
                            isChu = false;
                        }
                    } else {
                        isChu = true;
                    }
                    if (isChu) {
                        needSave = true;
                    } else {
                        needSave = false;
                    }
                    int ad_level = Utils.get_ad_level(getActivity());

                    // The save is refused only when isChu is false and the ad level is not 0. The
                    // refusal dialog offers the Payfor screen, a back button, and an ad request
                    // page.
                    if (!needSave && ad_level != 0) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(getString(R.string.str_vip_banner_probation_end))
                                .setMessage(getString(R.string.dialog_message_savedata_vip_str))
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(), Payfor.class);
                                        startActivity(intent);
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
                                }).show();
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.dialog_title_stored_str))
                                .setMessage(getString(R.string.dialog_message_datalistcache_wifi_str))
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The application context is captured on the main thread
                                        // so the worker can use it for the content resolver and
                                        // the copy after the dialog has closed.
                                        final Context app = getActivity().getApplicationContext();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The worker goes through selectList directly; that
                                                // list is only changed again on the UI thread after
                                                // the loop ends.
                                                for (int i = 0; i < selectList.size(); i++) {
                                                    Uri copyUri;
                                                    // Below Android Q the copy target is a plain file
                                                    // under Const.dbPathInStoreWifi. From Q on, a
                                                    // MediaStore row is inserted with the item's name
                                                    // plus ".db" under Downloads/holder/dBholderWifi,
                                                    // and its Uri becomes the target.
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                                        copyUri = Uri.fromFile(new File(Const.dbPathInStoreWifi + selectList.get(i).getMsg() + ".db"));
                                                    } else {
                                                        ContentResolver resolver = app.getContentResolver();
                                                        ContentValues valuepic = new ContentValues();
                                                        valuepic.put(MediaStore.MediaColumns.DISPLAY_NAME,
                                                                selectList.get(i).getMsg() + ".db");
                                                        valuepic.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                                                Environment.DIRECTORY_DOWNLOADS + File.separator
                                                                        + Const.holder + File.separator + Const.dBholderWifi + File.separator);
                                                        copyUri = resolver.insert(MediaStore.Files.getContentUri("external"), valuepic);
                                                    }
                                                    // The private file is deleted only when the copy
                                                    // reports success, so a failed copy leaves the
                                                    // original in the folder.
                                                    if (Utils.copyFilesURL(app, selectList.get(i).getPath(), copyUri)) {
                                                        File file = new File(selectList.get(i).getPath());
                                                        file.delete();
                                                    }
                                                }
                                                // The usage count for key0018 is raised once for
                                                // each batch, whatever the number of files in it.
                                                ToolsServer.addUseCount(app, "key0018");
                                                // getActivity returns null if the fragment was
                                                // detached while the copy ran, and in that case the
                                                // UI update is skipped.
                                                Activity activity = getActivity();
                                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Removes every selected bean from the shown list,
                                                        // then leaves selection mode and reports success.
                                                        dataList.removeAll(selectList);
                                                        adapter.notifyDataSetChanged();
                                                        selectList.clear();
                                                        if (isShow) {
                                                            for (ItemBean b : dataList) {
                                                                b.setChecked(false);
                                                                b.setShow(false);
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
                } else {
                    Toast.makeText(getActivity(), getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch delete also requires at least one selected item; the files are deleted
                // only after the user confirms.
                if (selectList != null && selectList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_message_datalistcache_if_del))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            // Deletes the files on a worker thread. Message 3 then
                                            // lets FHandler remove the same beans from dataList on
                                            // the UI thread.
                                            for (int i = 0; i < selectList.size(); i++) {
                                                File file = new File(selectList.get(i).getPath());
                                                file.delete();
                                            }
                                            // FHandler reads only what, plus arg1 for code 2; obj
                                            // is set but never inspected there.
                                            Message message = Message.obtain();
                                            message.what = 3;
                                            message.obj = "AA";
                                            showhandler.sendMessage(message);
                                        }
                                    };
                                    thread.start();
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

    @Override
    public boolean onBackPressed() {
        if (isShow) {
            selectList.clear();
            for (ItemBean b : dataList) {
                b.setChecked(false);
                b.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            cachelistview.setLongClickable(true);
            dismissOperate();
            return true;
        } else {
            // The purge prompt appears at most once per instance. delpopup is cleared only when
            // the user accepts the prompt, which means choosing to keep the files shows the prompt
            // again on the next Back.
            if (delpopup) {
                if (delList != null && delList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_auto_clear_data_str))
                            .setMessage(getString(R.string.dialog_message_auto_clear_data_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_exist_clear_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes the old files on a worker thread and posts message
                                    // 4. It then clears delpopup and calls the activity's Back
                                    // again; this time the press passes through and the screen is
                                    // left.
                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < delList.size(); i++) {
                                                File file = new File(delList.get(i).getPath());
                                                file.delete();
                                            }
                                            Message message = Message.obtain();
                                            message.what = 4;
                                            message.obj = "AA";
                                            showhandler.sendMessage(message);
                                        }
                                    };
                                    thread.start();
                                    delpopup = false;
                                    getActivity().onBackPressed();
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_back_save_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    // Saves true as soon as the prompt appears, whatever the user chooses. As a
                    // result, the next first refresh deletes delImmedList silently unless message
                    // 4 has reset the flag to false.
                    PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistWififragment_del_warn_ifpopup_key", true);
                    return true;
                } else {
                    // With no old files present, the press goes to BackHandlerHelper, and its
                    // result decides whether the press is consumed.
                    return BackHandlerHelper.handleBackPress(this);
                }
            } else {
                return BackHandlerHelper.handleBackPress(this);
            }
        }
    }

    /**
     * Cleared only after the user accepts the purge prompt in onBackPressed.
     */
    boolean delpopup = true;

    /**
     * Reloads the list. onPreExecute detaches the adapter and clears every list on the UI thread,
     * doInBackground rescans the folder, and onPostExecute may purge old files, then reattaches
     * the adapter and sets up the click handlers.
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            // Detaching the adapter before the worker starts filling dataList means the ListView
            // does not draw from the list while it is being changed.
            cachelistview.setAdapter(null);
            selectList.clear();
            dataList.clear();
            delList.clear();
            delImmedList.clear();
        }

        @SuppressLint("WrongThread")
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
            getDataListNew();
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // True only if an earlier purge prompt was shown and not followed by message 4. In
            // that case old files are deleted without asking.
            boolean ifpresetpop = (boolean) PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_cachelistWififragment_del_warn_ifpopup_key", false);
            // Restricted to the first refresh of this instance, so refreshes after a rename or
            // save never purge.
            if (isFirstEnter) {
                if (ifpresetpop) {
                    if (delImmedList != null && delImmedList.size() > 0) {
                        // Resets the flag first, then deletes each old file, then posts message 5
                        // so that FHandler removes the same beans from dataList and delList.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistWififragment_del_warn_ifpopup_key", false);
                                for (int i = 0; i < delImmedList.size(); i++) {
                                    File file = new File(delImmedList.get(i).getPath());
                                    file.delete();
                                }
                                Message message = Message.obtain();
                                message.what = 5;
                                message.obj = "AA";
                                showhandler.sendMessage(message);
                            }
                        };
                        thread.start();
                    }
                }
            }
            isFirstEnter = false;
            // Attaching the adapter again shows the freshly filled dataList and registers this
            // fragment for checkbox callbacks.
            cachelistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(CacheListWIFIFragment.this);
            // The listeners are replaced on every refresh. A long press outside selection mode
            // shows every item's checkbox and the bar, then disables long press until the mode
            // ends.
            cachelistview
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> arg0,
                                                       View arg1, int arg2, long arg3) {
                            // Returning false while selection mode is active lets the long press
                            // fall through to normal handling.
                            if (isShow) {
                                return false;
                            } else {
                                isShow = true;
                                for (ItemBean b : dataList) {
                                    b.setShow(true);
                                }
                                adapter.notifyDataSetChanged();
                                showOpervate();
                                cachelistview.setLongClickable(false);
                                return true;
                            }
                        }
                    });
            cachelistview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, final int position, long id) {
                            // In selection mode a tap flips the tapped bean's checked flag and
                            // redraws the list.
                            if (isShow) {
                                ItemBean b = dataList.get(position);
                                if (b.isChecked()) {
                                    b.setChecked(false);
                                } else {
                                    b.setChecked(true);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Outside selection mode, only files whose extension is exactly
                                // "db" after lower-casing get the action menu; any other file gets
                                // a toast.
                                File file = new File(dataList.get(position).getPath());
                                String endStr = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
                                if (!endStr.equals("db")) {
                                    Toast.makeText(getActivity(), getString(R.string.toast_select_file_notsupport_str), Toast.LENGTH_LONG).show();
                                } else {
                                    // The full file name and the name without extension are
                                    // captured now for use later by the rename action.
                                    final String db_name = file.getName();
                                    String nameWithoutSuffix = db_name.substring(0, db_name.lastIndexOf("."));
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    String titleStr = db_name.substring(0, db_name.lastIndexOf("."));
                                    builder.setTitle(titleStr);
                                    // The menu's index decides the action: 0 opens the report, 1
                                    // saves to public storage, 2 shares, 3 renames and 4 deletes.
                                    builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListCacheWifi),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == 0) {
                                                        File file = new File(dataList.get(position).getPath());
                                                        String dbName = file.getName();
                                                        // The path is rebuilt from the files directory and
                                                        // the file name. It is passed together with the name
                                                        // and a history-source marker to ViewReportWifi.
                                                        String dbPath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator + dbName;
                                                        Intent intent = new Intent(getActivity(), ViewReportWifi.class);
                                                        intent.putExtra("db_from", "db_from_history");
                                                        intent.putExtra("db_name", dbName);
                                                        intent.putExtra("db_path", dbPath);
                                                        startActivity(intent);
                                                    } else if (which == 1) {
                                                        // Uses the same isChu rule and key0018 count as the
                                                        // batch save; the only difference is that it copies
                                                        // one file.
                                                        boolean needSave = false;
                                                        boolean isChu = false;
                                                        int nowLevel = Utils.get_ava_level(getActivity());
                                                        if (nowLevel == 0) {
                                                            isChu = true;
                                                        } else if (nowLevel == 1) {
                                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0018", 0) < 15) {
                                                                isChu = true;
                                                            } else {
                                                                isChu = false;
                                                            }
                                                        } else if (nowLevel == 2) {
                                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0018", 0) < 3) {
                                                                isChu = true;
                                                            } else {
                                                                isChu = false;
                                                            }
                                                        } else {
                                                            isChu = true;
                                                        }
                                                        if (isChu) {
                                                            needSave = true;
                                                        } else {
                                                            needSave = false;
                                                        }
                                                        int ad_level = Utils.get_ad_level(getActivity());
                                                        if (!needSave && ad_level != 0) {
                                                            new AlertDialog.Builder(getContext())
                                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                                    .setMessage(getString(R.string.dialog_message_savedata_vip_str))
                                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                                                            startActivity(intent);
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
                                                                    }).show();
                                                        } else {
                                                            new AlertDialog.Builder(getContext())
                                                                    .setTitle(getString(R.string.dialog_title_stored_str))
                                                                    .setMessage(getString(R.string.dialog_message_datalistcache_wifi_str))
                                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                                    .setPositiveButton(getString(R.string.dialog_btn_datalistcache_save_str), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            final Context app = getActivity().getApplicationContext();
                                                                            // The bean is read on the UI thread before the
                                                                            // worker starts, so the worker copies that item even
                                                                            // if dataList changes while it runs.
                                                                            final ItemBean item = dataList.get(position);
                                                                            new Thread(
                                                                                    new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            Uri copyUri;
                                                                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                                                                                copyUri = Uri.fromFile(new File(Const.dbPathInStoreWifi + item.getMsg() + ".db"));
                                                                                            } else {
                                                                                                ContentResolver resolver = app.getContentResolver();
                                                                                                ContentValues valuepic = new ContentValues();

                                                                                                valuepic.put(MediaStore.MediaColumns.DISPLAY_NAME,
                                                                                                        item.getMsg() + ".db");
                                                                                                valuepic.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                                                                                        Environment.DIRECTORY_DOWNLOADS + File.separator + Const.holder + File.separator + Const.dBholderWifi + File.separator);
                                                                                                copyUri = resolver.insert(MediaStore.Files.getContentUri("external"), valuepic);
                                                                                            }
                                                                                            if (Utils.copyFilesURL(app, item.getPath(), copyUri)) {
                                                                                                File file = new File(item.getPath());
                                                                                                file.delete();
                                                                                            }
                                                                                            ToolsServer.addUseCount(app, "key0018");
                                                                                            Activity activity = getActivity();
                                                                                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    // After saving a single item the whole folder is
                                                                                                    // scanned again, instead of removing one entry, so
                                                                                                    // the list matches what is on disk.
                                                                                                    dataList.clear();
                                                                                                    new refreshListTask().execute("");
                                                                                                    Toast.makeText(getContext(), getString(R.string.toast_saved_successfully), Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    }
                                                                            )
                                                                                    .start();
                                                                        }
                                                                    })
                                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                                    .show();
                                                        }

                                                    } else if (which == 2) {
                                                        // Sharing uses the same level thresholds as saving,
                                                        // but counts against key0019 instead of key0018.
                                                        int ad_level = Utils.get_ad_level(getActivity());
                                                        int nowLevel = Utils.get_ava_level(getActivity());
                                                        boolean needSave = false;
                                                        boolean isChu = false;
                                                        if (nowLevel == 0) {
                                                            isChu = true;
                                                        } else if (nowLevel == 1) {
                                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0019", 0) < 15) {
                                                                isChu = true;
                                                            } else {
                                                                isChu = false;
                                                            }
                                                        } else if (nowLevel == 2) {
                                                            if ((Integer) PrefXML.getPref(getContext(), "isGooglePoint", "key0019", 0) < 3) {
                                                                isChu = true;
                                                            } else {
                                                                isChu = false;
                                                            }
                                                        } else {
                                                            isChu = true;
                                                        }
                                                        if (isChu) {
                                                            needSave = true;
                                                        } else {
                                                            needSave = false;
                                                        }
                                                        if (!needSave && ad_level != 0) {
                                                            new AlertDialog.Builder(getContext())
                                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                                    .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                                                            startActivity(intent);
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
                                                                    }).show();
                                                        } else {
                                                            String groupsign_message_str = getString(R.string.dialog_message_share_db_wifi_str);
                                                            // The ad-related message is chosen only when
                                                            // ifAllowAd returns 1 and the stored reward setting
                                                            // is not 1.
                                                            int dosometing = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
                                                            if (ifAllowAd.getValue(MyApplication.get()) == 1 && dosometing != 1) {
                                                                groupsign_message_str = getString(R.string.dialog_message_share_db_wifi_ad_str);
                                                            }
                                                            new AlertDialog.Builder(getContext())
                                                                    .setTitle(getString(R.string.sharedbtitle))
                                                                    .setMessage(groupsign_message_str)
                                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // Starts the reward ad flow with code 9 and then
                                                                            // shares the file at once. The key0019 count is
                                                                            // raised each time a share is confirmed.
                                                                            ShowRewardInMenu.showAdStaticInShare(getActivity(), 9,
                                                                                    getString(R.string.toast_watch_ad_30s_str));
                                                                            File file = new File(dataList.get(position).getPath());
                                                                            String dbName = file.getName();
                                                                            String dbPath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator + dbName;
                                                                            Utils.shareFile(getActivity(), dbPath, getString(R.string.sharedbtitle));
                                                                            ToolsServer.addUseCount(getContext(), "key0019");
                                                                        }
                                                                    })
                                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    } else if (which == 3) {
                                                        // The rename dialog has five fields. The first one
                                                        // is filled with the current name without extension
                                                        // and fully selected, so typing replaces it.
                                                        LinearLayout renameLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialogrename, null);
                                                        ed_dialogrename_timer = renameLayout.findViewById(R.id.ET_dialogrename_timer);
                                                        et_dialogrename_operator = renameLayout.findViewById(R.id.ET_dialogrename_operator);
                                                        et_dialogrename_city = renameLayout.findViewById(R.id.ET_dialogrename_city);
                                                        et_dialogrename_loc = renameLayout.findViewById(R.id.ET_dialogrename_loc);
                                                        et_dialogrename_comment = renameLayout.findViewById(R.id.ET_dialogrename_comment);
                                                        final AlertDialog.Builder builderrename = new AlertDialog.Builder(getContext());
                                                        builderrename.setTitle(getString(R.string.dialog_title_rename_str)).setIcon(android.R.drawable.ic_dialog_info);
                                                        builderrename.setView(renameLayout);
                                                        ed_dialogrename_timer.setText(nameWithoutSuffix);
                                                        ed_dialogrename_timer.selectAll();
                                                        builderrename.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                String dbName_timer_str = ed_dialogrename_timer.getText().toString().trim();
                                                                String dbName_operator_str = et_dialogrename_operator.getText().toString().trim();
                                                                String dbName_city_str = et_dialogrename_city.getText().toString().trim();
                                                                String dbName_loc_str = et_dialogrename_loc.getText().toString().trim();
                                                                String dbName_comment_str = et_dialogrename_comment.getText().toString().trim();
                                                                // Each non-empty extra field is prefixed with an
                                                                // underscore and empty ones are left out. For
                                                                // example, first field "scan1", operator "X", city
                                                                // and location empty, comment "note" gives
                                                                // "scan1_X_note.db".
                                                                if (!dbName_operator_str.equals(""))
                                                                    dbName_operator_str = "_" + dbName_operator_str;
                                                                if (!dbName_city_str.equals("")) dbName_city_str = "_" + dbName_city_str;
                                                                if (!dbName_loc_str.equals("")) dbName_loc_str = "_" + dbName_loc_str;
                                                                if (!dbName_comment_str.equals(""))
                                                                    dbName_comment_str = "_" + dbName_comment_str;
                                                                String dbPath_holder = getContext().getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator;
                                                                File file = new File(dbPath_holder + db_name);
                                                                // The new name is always built with the ".db"
                                                                // extension, whatever the user typed.
                                                                final File fileTo = new File(dbPath_holder + File.separator + dbName_timer_str
                                                                        + dbName_operator_str + dbName_city_str + dbName_loc_str + dbName_comment_str + ".db");
                                                                file.renameTo(fileTo);
                                                                Toast.makeText(getContext(), getString(R.string.toast_modify_str), Toast.LENGTH_SHORT).show();
                                                                // The list is rescanned so that the renamed file
                                                                // appears under its new name and in its new
                                                                // position.
                                                                dataList.clear();
                                                                new refreshListTask().execute("");
                                                            }
                                                        });
                                                        builderrename
                                                                .setNegativeButton(
                                                                        getString(R.string.dialog_confirm_btn_cancel),
                                                                        new DialogInterface.OnClickListener() {

                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {

                                                                                Toast.makeText(
                                                                                        getContext(), getString(R.string.toast_dialog_cancel),
                                                                                        Toast.LENGTH_SHORT).show();

                                                                            }
                                                                        });
                                                        AlertDialog dialogre = builderrename.create();
                                                        dialogre.show();
                                                    } else if (which == 4) {
                                                        // Single delete asks for confirmation, then deletes
                                                        // on a worker thread. Message 2 carries the tapped
                                                        // position in arg1 so that FHandler can remove that
                                                        // entry.
                                                        new AlertDialog.Builder(getActivity())
                                                                .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                                                .setMessage(getString(R.string.dialog_message_datalistcache_if_del))
                                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                                .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Thread thread = new Thread() {
                                                                            @Override
                                                                            public void run() {
                                                                                File file = new File(dataList.get(position).getPath());
                                                                                file.delete();
                                                                                Message message = Message.obtain();
                                                                                message.what = 2;
                                                                                message.arg1 = position;
                                                                                message.obj = "AA";
                                                                                showhandler.sendMessage(message);
                                                                            }
                                                                        };
                                                                        thread.start();
                                                                    }
                                                                })
                                                                .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                    // Closes the menu dialog after any choice; the
                                                    // dialog for the chosen action stays open.
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                    builder.show();
                                }
                            }
                        }
                    });
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes: 2 single delete, 3 batch delete, 4 purge accepted on Back, 5 automatic purge
            // on first entry. Any other code is ignored.
            switch (msg.what) {
                case 2:
                    // Removes by index, using the position captured when the item was tapped.
                    dataList.remove(msg.arg1);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Removes the deleted beans, then ends selection mode in the same way as the
                    // bar's back button.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    if (isShow) {
                        for (ItemBean b : dataList) {
                            b.setChecked(false);
                            b.setShow(false);
                        }
                        isShow = false;
                        cachelistview.setLongClickable(true);
                        dismissOperate();
                    }
                    Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // After the purge on Back, delList is emptied and the popup flag is reset to
                    // false, so the next entry does not purge again; dataList is left as it is.
                    delList.clear();
                    PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistWififragment_del_warn_ifpopup_key", false);
                    break;
                case 5:
                    // Removes the purged beans from both lists. delImmedList is then cleared, so
                    // it holds nothing until the next scan.
                    dataList.removeAll(delImmedList);
                    delList.removeAll(delImmedList);
                    delImmedList.clear();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
