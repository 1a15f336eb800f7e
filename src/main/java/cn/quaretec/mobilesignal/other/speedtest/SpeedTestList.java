/*
 * Shows the saved speed test records from the "speedtest" table of a SQLite file in the app's
 * files directory, newest first, and lets the user open a detail dialog for one record or delete
 * several records at once. On each resume that is not in selection mode, refreshListTask reads
 * every row on a background thread into its own loadedList. Its onPostExecute then copies that
 * list into dataList, attaches the adapter and installs the click and long-click listeners. A long
 * press enters selection mode: the static isShow flag turns on and an operation bar is added,
 * whose delete button removes the checked rows on a plain Thread. That thread then posts message 3
 * to FHandler, which updates dataList on the main thread. The static progress dialog pd is shared
 * by the refresh and the delete paths.
 */
package cn.quaretec.mobilesignal.other.speedtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.quaretec.mobilesignal.DatabaseHelperBridge;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MyAdapter.OnShowItemClickListener so the adapter can report checkbox changes to
 * onShowItemClick, which keeps selectList in step with each bean's checked flag.
 */
public class SpeedTestList extends AppCompatActivity implements MyAdapter.OnShowItemClickListener {

    private static final String TAG ="SpeedTestList" ;
    private DatabaseHelperBridge helper;
    private SQLiteDatabase db;
    private MyAdapter adapter;

    /**
     * Parallel arrays, resized to the row count on each non-empty refresh; slot i holds the values
     * of the i-th bean added to loadedList, and the arrays serve only as staging for building
     * those beans.
     */
    private long[] timers;
    private int[] testtypes;
    private String[] ids;
    private String[] downloadrates;
    private String[] uploadrates;
    private String[] downloadrates_mbs;
    private String[] uploadrates_mbs;
    private String[] downloadrates_kbs;
    private String[] uploadrates_kbs;
    private ListView mlistview;
    private TextView emptyView;

    /**
     * dataList is the same list instance the adapter was built over, so changing it and then
     * calling notifyDataSetChanged updates the view. selectList holds the checked beans; contains,
     * remove and removeAll on it rely on ItemBean.equals.
     */
    private List<ItemBean> dataList;
    private List<ItemBean> selectList;

    private LinearLayout rootView;
    private LinearLayout opreateView;
    /**
     * Static, so selection mode and the progress dialog are shared by every instance of this
     * activity in the process; onDestroy resets isShow so a new instance does not start in
     * selection mode.
     */
    private static boolean isShow = false;
    private static ProgressDialog pd;
    private Handler showhandler;
    private ImageView back_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speedtestlist);
        // The database file is dbBridge.db directly under getFilesDir(); refreshListTask and the
        // delete thread both use the same db handle opened here.
        String path = this.getFilesDir().getPath() + File.separator;
        String dBPath = path + "dbBridge.db";
        helper = new DatabaseHelperBridge(this.getBaseContext(),dBPath);
        db = helper.getWritableDatabase();
        DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);
        mlistview = findViewById(R.id.speedtestlist_lv);
        emptyView = findViewById(R.id.noListData_datalist);
        // The empty view shows while the list has no adapter or the adapter is empty, so it is
        // visible until the first refresh attaches the adapter and again whenever no records
        // remain.
        mlistview.setEmptyView(emptyView);

        dataList =new ArrayList<>();
        selectList = new ArrayList<>();
        // Built on the main thread, so the handler uses the main looper and handleMessage may
        // touch views even when the delete thread posts to it.
        showhandler = new FHandler(this);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SpeedTestList.this.finish();
            }
        });
        // Not yet set on the ListView; onPostExecute attaches it after the first load.
        adapter = new MyAdapter(dataList,this);
    }



    @Override
    protected void onDestroy() {
        // Leaving selection mode before destruction clears the checks, hides the checkboxes and
        // removes the operation bar, which matters because isShow is static and would otherwise
        // outlive this activity.
        if (isShow) {
            selectList.clear();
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
        Logger.i(TAG,"onResume()");
        // When resuming in selection mode the mode is only exited and the current list is kept
        // without reloading; otherwise the list is emptied and reloaded from the database.
        if (isShow){
            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }else {
            // Clearing first makes the old rows disappear before the reload, and a fresh task
            // object is needed because an AsyncTask instance can be executed only once.
            dataList.clear();
            adapter.notifyDataSetChanged();
            refreshListTask refreshListTask_ = new refreshListTask();
            // The thread pool executor lets the load run in parallel with other AsyncTasks; the ""
            // argument is not read by doInBackground.
            refreshListTask_.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        super.onResume();
    }

    /**
     * Inflates a new operation bar and appends it to menu_select_list_ll on every call; the
     * long-click handler runs it only while isShow is false, and dismissOperate removes the bar
     * that opreateView last points to.
     */
    private void showOpervate() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootView = findViewById(R.id.menu_select_list_ll);

        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        opreateView.setAnimation(animation);
        rootView.addView(opreateView);

        TextView back = opreateView.findViewById(R.id.operate_back);
        TextView delete = opreateView.findViewById(R.id.operate_delete);
        TextView moveto = opreateView.findViewById(R.id.operate_movetostore);
        // The move-to-store action is hidden on this screen.
        moveto.setVisibility(View.GONE);
        final TextView tvSelect = opreateView.findViewById(R.id.operate_select);
        // The label of this button is its own state: it reads check-all on entry and flips between
        // the two strings on each tap.
        tvSelect.setText(getString(R.string.list_operate_checkall_Str));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow){
                    selectList.clear();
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

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-all marks every unchecked bean and adds it to selectList; the contains
                // guard keeps a bean that was already listed from appearing twice.
                if (getString(R.string.list_operate_checkall_Str).equals(tvSelect.getText().toString())){
                    for (ItemBean itemBean : dataList) {
                        if (!itemBean.isChecked()) {
                            itemBean.setChecked(true);
                            if (!selectList.contains(itemBean))
                                selectList.add(itemBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvSelect.setText(getString(R.string.list_operate_inverse_Str));
                }else if (getString(R.string.list_operate_inverse_Str).equals(tvSelect.getText().toString())){
                    // The second label state unchecks every bean, empties selectList and switches
                    // the label back to check-all.
                    for (ItemBean itemBean : dataList) {
                        itemBean.setChecked(false);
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
                // Deleting needs at least one selected item; with an empty selection only a toast
                // is shown and nothing is asked.
                if (selectList != null && selectList.size() > 0) {
                    new AlertDialog.Builder(SpeedTestList.this)
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setMessage(getString(R.string.dialog_inflator_del_confirm))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Stored in the static pd so FHandler can dismiss it once the
                                    // delete thread posts message 3.
                                    pd = new ProgressDialog(SpeedTestList.this);
                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    pd.setTitle(SpeedTestList.this.getString(R.string.inflatorRefreshDialogTitle));
                                    pd.setMessage(SpeedTestList.this.getString(R.string.inflatorRefreshDialogDisc));
                                    pd.setIcon(R.mipmap.ic_launcher);
                                    pd.setIndeterminate(false);
                                    pd.setCancelable(true);
                                    pd.setCanceledOnTouchOutside(false);
                                    pd.show();
                                    // Deletes run off the main thread, one statement per selected
                                    // bean, matching the "id" column to the bean's id; the
                                    // in-memory list is not changed here but in FHandler case 3.
                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {

                                            for (int i = 0; i < selectList.size(); i++) {

                                                String id = selectList.get(i).getId();
                                                db.delete("speedtest","id=? ",new String[]{id});
                                            }

                                            // what = 3 selects the branch of FHandler that removes
                                            // the deleted beans and leaves selection mode; obj is
                                            // not read by the handler.
                                            Message message = Message.obtain();
                                            message.what = 3;
                                            message.obj = "AA";
                                            showhandler.sendMessage(message);
                                        }
                                    };
                                    thread.start();
                                }
                            })
                            .setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })

                            .show();
                } else {
                    Toast.makeText(SpeedTestList.this, getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The null check covers calls made before selection mode was ever entered. The out animation
     * is set on the bar just before it is removed from rootView.
     */
    private void dismissOperate() {

        if (opreateView != null) {

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(animation);
            rootView.removeView(opreateView);
        }
    }

    /**
     * Mirrors the bean's current checked flag into selectList: checked beans are added once,
     * unchecked ones are removed if present.
     */
    @Override
    public void onShowItemClick(ItemBean itemBean) {

        if (itemBean.isChecked()) {
            if (!selectList.contains(itemBean))
                selectList.add(itemBean);
        } else {
            if (selectList.contains(itemBean))
                selectList.remove(itemBean);
        }
    }

    /**
     * In selection mode the first back press only leaves the mode; a later press, with isShow
     * false, finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isShow){

            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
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
     * Receives messages on the main thread. Case 3 comes from the delete thread; case 2 dismisses
     * the dialog, redraws the list and shows the success toast without changing any list.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    if (pd != null)
                        pd.dismiss();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(SpeedTestList.this,getString(R.string.toast_del_successfully),Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    if (pd != null)
                        pd.dismiss();
                    // removeAll must come before selectList.clear(); clearing first would leave
                    // the deleted rows in dataList and on screen.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    // After a delete the screen drops back to normal mode: checkboxes hidden, long
                    // press re-enabled and the operation bar removed.
                    if (isShow){
                        for (ItemBean itemBean : dataList) {
                            itemBean.setChecked(false);
                            itemBean.setShow(false);
                        }
                        isShow = false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }
                    Toast.makeText(SpeedTestList.this,getString(R.string.toast_del_successfully),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * The declared result list is returned empty; the loaded rows reach onPostExecute through the
     * loadedList field instead. Each task instance has its own loadedList, so two refreshes never
     * share rows.
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>> {

        private final List<ItemBean> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Created on the main thread before the query starts and dismissed at the end of
            // onPostExecute, after the listeners are installed.
            pd = new ProgressDialog(SpeedTestList.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle(SpeedTestList.this.getString(R.string.inflatorRefreshDialogTitle));
            pd.setMessage(SpeedTestList.this.getString(R.string.inflatorRefreshDialogDisc));
            pd.setIcon(R.mipmap.ic_launcher);
            pd.setIndeterminate(false);//不显示明确的当前进度
            pd.setCancelable(true);//可返回取消对话框
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected ArrayList<HashMap<String,String>> doInBackground(String... strings) {

            ArrayList<HashMap<String, String>> stationInfoList = new ArrayList<HashMap<String, String>>();
            try {
                // Reads all columns of all rows in the order the query returns them, with no ORDER
                // BY; the loop below walks that order backwards.
                Cursor cursor = db.query("speedtest",null,null,null,null,null,null);
                int cnt = cursor.getCount();
                // With no rows the arrays are left as they were and loadedList stays empty, so
                // onPostExecute still clears dataList and the empty view shows.
                if (cnt == 0) {
                    cursor.close();
                    return stationInfoList;
                }
                timers = new long[cnt];
                ids = new String[cnt];
                testtypes = new int[cnt];
                downloadrates = new String[cnt];
                uploadrates = new String[cnt];
                downloadrates_mbs = new String[cnt];
                uploadrates_mbs = new String[cnt];
                downloadrates_kbs = new String[cnt];
                uploadrates_kbs = new String[cnt];
                int i = 0;
                // Walks from the last row to the first: with 3 rows the cursor visits positions 2,
                // 1, 0, which become slots i = 0, 1, 2.
                cursor.moveToLast();
                // newest records first
                while (!cursor.isBeforeFirst()){
                    // Any exception raised in this loop goes to the catch below; beans added
                    // before it stay in loadedList and are still shown.
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    String testtime = "";
                    Date date = new Date(time);
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss");
                    String testtime0 = simpleDateFormat.format(date);
                    testtime = Utils.formatUTC(time,"yyyy-MM-dd HH:mm:ss");
                    String download_mbps = cursor.getString(cursor.getColumnIndex("download_mbps"));
                    String upload_mbps = cursor.getString(cursor.getColumnIndex("upload_mbps"));
                    String download_mbs = cursor.getString(cursor.getColumnIndex("download_mbs"));
                    String upload_mbs = cursor.getString(cursor.getColumnIndex("upload_mbs"));
                    String download_kbs = cursor.getString(cursor.getColumnIndex("download_kbs"));
                    String upload_kbs = cursor.getString(cursor.getColumnIndex("upload_kbs"));
                    // testtype is mapped in the detail dialog: 0 download, 1 upload, 2 download
                    // then upload, 3 download and upload together.
                    int testtype = cursor.getInt(cursor.getColumnIndex("testtype"));
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    Logger.i(TAG,"i----"+i);
                    timers[i] = time;
                    ids[i] = id;
                    testtypes[i] = testtype;
                    downloadrates[i] = download_mbps;
                    uploadrates[i] = upload_mbps;
                    downloadrates_mbs[i] = download_mbs;
                    uploadrates_mbs[i] = upload_mbs;
                    downloadrates_kbs[i] = download_kbs;
                    uploadrates_kbs[i] = upload_kbs;

                    // Each bean is built from the slot i values just stored, with both trailing
                    // boolean arguments false.
                    loadedList.add(new ItemBean(timers[i],ids[i],testtypes[i],downloadrates[i],uploadrates[i],downloadrates_mbs[i],uploadrates_mbs[i],downloadrates_kbs[i],uploadrates_kbs[i],false,false));
                    i++;
                    cursor.moveToPrevious();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stationInfoList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String,String>> InfoList) {
            super.onPostExecute(InfoList);
            Logger.i(TAG,"sfsdfasdfasdf");
            dataList.clear();
            dataList.addAll(loadedList);
            adapter.notifyDataSetChanged();

            mlistview.setAdapter(adapter);
            adapter.setOnShowItemClickListener(SpeedTestList.this);
            // A long press enters selection mode: every bean is marked for showing its checkbox,
            // the operation bar is added, and long presses are turned off until the mode ends.
            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Returning false leaves the event unconsumed while already in selection mode;
                    // returning true below consumes it, so the item click does not also fire.
                    if (isShow)
                        return false;

                    isShow = true;
                    for (ItemBean itemBean : dataList) {
                        itemBean.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    showOpervate();

                    mlistview.setLongClickable(false);
                    return true;
                }
            });
            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    if (isShow) {//多选删除模式下

                        // The position i indexes dataList directly, because no header views are
                        // added to this list.
                        ItemBean itemBean = dataList.get(i);
                        if (itemBean.isChecked()) {
                            itemBean.setChecked(false);
                        } else {
                            itemBean.setChecked(true);

                        }
                        adapter.notifyDataSetChanged();
                    } else {

                        // Outside selection mode a tap opens a dialog with the record's type, time
                        // and average download and upload speeds.
                        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialogspeedtest, null);
                        TextView tv_dialogspeedtest_type = layout.findViewById(R.id.tv_dialogspeedtest_type);
                        final TextView tv_ave_speed_download = layout.findViewById(R.id.tv_ave_speed_download);
                        final TextView tv_ave_speed_upload = layout.findViewById(R.id.tv_ave_speed_upload);
                        LinearLayout speed_unit_ll = layout.findViewById(R.id.speed_unit_ll);
                        final TextView tv_speed_unit_btn = layout.findViewById(R.id.tv_speed_unit_btn);
                        final TextView tv_download_unit_str = layout.findViewById(R.id.tv_download_unit_str);
                        final TextView tv_upload_unit_str = layout.findViewById(R.id.tv_upload_unit_str);

                        // cycles the shown unit: Mbps -> MB/s -> KB/s -> Mbps
                        speed_unit_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (tv_speed_unit_btn.getText().toString().equals(getString(R.string.btn_speed_unit_mbs))) {

                                    if (dataList.get(i).getDl_rate_mbs() != null) {
                                        tv_ave_speed_download.setText(dataList.get(i).getDl_rate_mbs());
                                    } else
                                        tv_ave_speed_download.setText(getString(R.string.tv_speedtest_no_data));
                                    if (dataList.get(i).getUl_rate_mbs() != null) {
                                        tv_ave_speed_upload.setText(dataList.get(i).getUl_rate_mbs());
                                    } else
                                        tv_ave_speed_upload.setText(getString(R.string.tv_speedtest_no_data));

                                    tv_download_unit_str.setText(getString(R.string.dialog_tv_download_unit_str_mbs));
                                    tv_upload_unit_str.setText(getString(R.string.dialog_tv_upload_unit_str_mbs));

                                    tv_speed_unit_btn.setText(getString(R.string.btn_speed_unit_kbs));
                                } else if (tv_speed_unit_btn.getText().toString().equals(getString(R.string.btn_speed_unit_kbs))) {
                                    if (dataList.get(i).getDl_rate_kbs() != null) {
                                        tv_ave_speed_download.setText(dataList.get(i).getDl_rate_kbs());
                                    } else
                                        tv_ave_speed_download.setText(getString(R.string.tv_speedtest_no_data));
                                    if (dataList.get(i).getUl_rate_kbs() != null) {
                                        tv_ave_speed_upload.setText(dataList.get(i).getUl_rate_kbs());
                                    } else
                                        tv_ave_speed_upload.setText(getString(R.string.tv_speedtest_no_data));

                                    tv_download_unit_str.setText(getString(R.string.dialog_tv_download_unit_str_kbs));
                                    tv_upload_unit_str.setText(getString(R.string.dialog_tv_upload_unit_str_kbs));
                                    tv_speed_unit_btn.setText(getString(R.string.btn_speed_unit_mbps));
                                } else if (tv_speed_unit_btn.getText().toString().equals(getString(R.string.btn_speed_unit_mbps))) {
                                    if (dataList.get(i).getDl_rate() != null) {
                                        tv_ave_speed_download.setText(dataList.get(i).getDl_rate());
                                    } else
                                        tv_ave_speed_download.setText(getString(R.string.tv_speedtest_no_data));
                                    if (dataList.get(i).getUl_rate() != null) {
                                        tv_ave_speed_upload.setText(dataList.get(i).getUl_rate());
                                    } else
                                        tv_ave_speed_upload.setText(getString(R.string.tv_speedtest_no_data));

                                    tv_download_unit_str.setText(getString(R.string.dialog_tv_download_unit_str_mbps));
                                    tv_upload_unit_str.setText(getString(R.string.dialog_tv_upload_unit_str_mbps));
                                    tv_speed_unit_btn.setText(getString(R.string.btn_speed_unit_mbs));
                                }

                            }
                        });

                        // The dialog title is the record's time formatted by Utils.formatUTC.
                        String testTime = Utils.formatUTC(dataList.get(i).getTimer(), "yyyy-MM-dd HH:mm:ss");
                        // A testtype outside 0 to 3 leaves the type text as the layout defines it.
                        switch (dataList.get(i).getTesttype()) {
                            case 0:
                                tv_dialogspeedtest_type.setText(getString(R.string.dialog_option_speedtest_download));
                                break;
                            case 1:
                                tv_dialogspeedtest_type.setText(getString(R.string.dialog_option_speedtest_upload));
                                break;
                            case 2:
                                tv_dialogspeedtest_type.setText(getString(R.string.tv_dialog_option_speedtest_downlaodthenupload_str));
                                break;
                            case 3:
                                tv_dialogspeedtest_type.setText(getString(R.string.tv_dialog_option_speedtest_downlaodandupload_str));
                                break;
                        }
                        // The dialog opens on the Mbps fields, getDl_rate and getUl_rate, the same
                        // values the third branch of the unit cycle restores.
                        if (dataList.get(i).getDl_rate() != null) {
                            tv_ave_speed_download.setText(dataList.get(i).getDl_rate());
                        } else
                            tv_ave_speed_download.setText(getString(R.string.tv_speedtest_no_data));
                        if (dataList.get(i).getUl_rate() != null) {
                            tv_ave_speed_upload.setText(dataList.get(i).getUl_rate());
                        } else
                            tv_ave_speed_upload.setText(getString(R.string.tv_speedtest_no_data));

                        AlertDialog.Builder builder = new AlertDialog.Builder(SpeedTestList.this);
                        builder.setTitle(testTime);
                        builder.setView(layout);
                        // The neutral button only closes the dialog.
                        builder.setNeutralButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                }
            });

            // The spinner is closed only after the new rows and the listeners are in place.
            if (pd != null)
                pd.dismiss();
        }
    }
}
