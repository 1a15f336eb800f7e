/*
 * Shows a report of the signal rows in the networkinfo table of a read-only SQLite database named
 * by the launching intent. Inner AsyncTasks query the shared db in doInBackground and fill views
 * in onPostExecute: per-netmode counts and mean RSRP, the same counts filtered by a threshold,
 * runs of unchanged netmode or ARFCN, a criteria search, and a pie chart and a line chart of one
 * netmode's RSRP. For a live recording, refreshData re-runs the batch every 10 or 30 s until
 * onDestroy stops it and closes db. Tasks may mask values with a Lock string and set had_set_lock,
 * which onResume uses to re-run them.
 */
package cn.quaretec.mobilesignal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.map.TrackerActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose fields hold the views, cursors and flags shared by the lifecycle methods and the
 * inner AsyncTasks. Each task writes only its own cursor field. isFirst, had_set_lock and ifKeyPop
 * carry state from one task run to the next, so their order of updates matters more than any
 * single task.
 */
public class ViewReport extends AppCompatActivity {
    private final static String TAG = "ViewReport";
    private LinearLayout arfcn_scrollview_ll;
    private LinearLayout networkmode_scrollview_ll;
    private LinearLayout search_btn_ll;
    private LinearLayout refresh_ll;
    /**
     * One cursor field per background reader: getNumNetModeTask, the search task,
     * guolvNumNetModeTask, guolvNetmodeInfoTask and guolvEarfcnInfoTask each assign and close only
     * their own field. The chart tasks use local cursors instead.
     */
    private Cursor cursor_getNumNetMode;
    private Cursor cursor;
    private Cursor cursor_guolvNumNetMode;
    private Cursor cursor_guolvNetmode;
    private Cursor cursor_guolvEarfcn;
    SimpleAdapter adapter_netmode;
    SimpleAdapter adapter_earfcn;
    SimpleAdapter adapter_search;
    /**
     * Static, and replaced on every topDailog call, so the dismiss in getNumNetModeTask or the
     * search task closes whichever dialog was created last, not necessarily the one its own
     * onPreExecute showed.
     */
    private static ProgressDialog pd;
    /**
     * Opened read-only in onCreate from the db_path extra and closed in onDestroy; every task
     * reads through it, so no task may run after onDestroy has closed it.
     */
    private SQLiteDatabase db;
    private TextView report_netmode;
    private TextView compare_netmode;
    private TextView emptyView;
    private TextView emptyView_arfcn;
    private TextView emptyView_search;
    private TextView search_netmode;
    private TextView search_arfcn;
    /**
     * Created while the activity is constructed on the main thread, so refreshData and the delayed
     * keyboard close run on the main thread through this handler.
     */
    private Handler handler = new Handler();
    private EditText point_edit;
    private ListView lv_netmode;
    private ListView lv_arfcn_report;
    private ListView lv_search;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton rb_chart_2g;
    private RadioButton rb_chart_3g;
    private RadioButton rb_chart_4g;
    private RadioButton rb_chart_5g;
    private RadioButton refresh_10_rb;
    private RadioButton refresh_30_rb;
    private RadioButton refresh_stop;
    private CheckBox search_signal_cb;
    private CheckBox search_sinr_cb;
    private CheckBox search_arfcn_cb;
    private CheckBox search_band_cb;
    private EditText et_search_signal_min;
    private EditText et_search_signal_max;
    private EditText et_search_sinr_min;
    private EditText et_search_sinr_max;
    private EditText et_search_arfcn_min;
    private EditText et_search_arfcn_max;
    private EditText et_search_band;
    private TextView note_report_search_tv;
    private TextView note_report_networkmode_change_tv;
    private TextView note_report_arfcn_change_tv;
    private LinearLayout btn_vip_ll;
    private LinearLayout ll_dong_vip_banner;
    private TextView test;
    private Context context;

    private MyApplication myApp;
    private String DATABASENAME;
    private String dBPath;
    /**
     * True until the first chart result checks the chart radio button of a netmode that has rows.
     * While it is true, the chart tasks default to 5G and fall back to the first of 4G, 3G and 2G
     * with data; once false, only the checked radio decides.
     */
    private Boolean isFirst = true;
    private PieChart pieChart_signal_range;
    private LineChart linechart_signal;
    private ImageView tracker_btn_iv;
    private ImageView data_btn_iv;
    private boolean show_vip_require = false;
    /**
     * Set to true by any task that replaced values with the Lock string and never set back to
     * false here; onResume reads it to decide whether the list and count tasks must be re-run.
     */
    private boolean had_set_lock = false;
    /**
     * False until the first filtered-count result arrives. That first result schedules one
     * keyboard close two seconds later and sets the flag, so later results from refreshes or
     * filter taps do not schedule more.
     */
    private Boolean ifKeyPop = false;
    private LinearLayout ll_ad_free_unlock_dong;

    private LinearLayout btn_vip_ad_ll;
    private ViewGroup mExpressContainer;
    private ShowFeedSelfHAd mShowFeedSelfHAd;

    /**
     * Periodic refresh for a live recording. The runnable re-posts itself before starting any
     * work, reading the interval buttons on every tick, so a new interval choice takes effect from
     * the next scheduled run without restarting the loop. The loop ends only when onDestroy
     * removes the callback.
     */
    private Runnable refreshData = new Runnable(){

        @Override
        public void run() {

            // When refresh_stop is checked, nothing is queried but the runnable still re-posts
            // itself every 10 s, so unchecking it resumes refreshing at the next tick.
            if(!refresh_stop.isChecked()){
                int timer;
                if(refresh_10_rb.isChecked()){
                    timer = 10000;
                }else if( refresh_30_rb.isChecked()){
                    timer = 30000;
                }else {
                    // Fallback to 10 s when neither interval button is checked, so the loop never
                    // stops on its own.
                    timer = 10000;
                }
                handler.postDelayed(this,timer);
                // Rebuilds every report section except the search list. execute() queues these
                // tasks on AsyncTask's default serial executor, so their background queries run
                // one after another. The charts receive an empty argument, which skips their
                // per-netmode empty checks and lets the checked chart radio choose the netmode.
                new getNumNetModeTask().execute("");
                // An empty threshold falls back to the default string from resources. The string
                // is passed as the second task argument and parsed there with Integer.parseInt; a
                // parse failure is caught inside that task.
                String signalpoint = point_edit.getText().toString().trim();
                if (signalpoint.equals("")){
                    signalpoint = getString(R.string.filter_network_signalpoint_default);
                }
                // Keeps the filter mode the user last picked: radioButton2 selects mode "2",
                // counting rows below minus the threshold, and anything else uses mode "1",
                // counting rows above it.
                if(radioButton2.isChecked()){
                    new guolvNumNetModeTask().execute("2", signalpoint);
                }else{
                    new guolvNumNetModeTask().execute("1", signalpoint);
                }

                new guolvNetmodeInfoTask().execute("");
                new guolvEarfcnInfoTask().execute("");

                new PiechartSignalRangeTask().execute("");
                new lineChartSignalRangeTask().execute("");
            }else {
                handler.postDelayed(this,10000);
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback first keeps a queued refresh from starting tasks on the database
        // closed just below; without it the handler would keep re-posting refreshData after the
        // activity is gone.
        handler.removeCallbacks(refreshData);
        //关闭数据库
        if (db != null) {
            db.close();
        }
        Logger.i(TAG,"onDestroy()");
        if(mShowFeedSelfHAd!=null){
            mShowFeedSelfHAd.stop();// 释放广告占用的容器资源
            mShowFeedSelfHAd.cancelRetry();// 取消广告请求重试
        }
    }

    @Override
    protected void onResume() {
        // When either level reported by Utils is 0 the banner is hidden, and if a task locked
        // values earlier, the two list tasks and both count tasks run again so their text is
        // rebuilt under the current levels. The charts and the search list are left as they are.
        int ad_level = Utils.get_ad_level(ViewReport.this);
        int ava_level = Utils.get_ava_level(ViewReport.this);
        if( ava_level == 0 || ad_level == 0 ){
            Logger.i(TAG,"OnResume ava_level" +ava_level);
            ll_dong_vip_banner.setVisibility(View.GONE);
            // Since had_set_lock is never cleared, once any lock has happened every later resume
            // with a 0 level re-runs these four tasks.
            if( had_set_lock ){
                new guolvEarfcnInfoTask().execute("");
                new guolvNetmodeInfoTask().execute("");

                new getNumNetModeTask().execute("");
                String signalpoint = point_edit.getText().toString().trim();
                if (signalpoint.equals("")){
                    signalpoint = getString(R.string.filter_network_signalpoint_default);
                }
                // Same mode choice as refreshData: the below-threshold radio gives "2", otherwise
                // "1".
                if(radioButton2.isChecked()){
                    new guolvNumNetModeTask().execute("2", signalpoint);
                }else{
                    new guolvNumNetModeTask().execute("1", signalpoint);
                }
            }
        }


        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewreport);

        // Kept for the Lock callbacks, which pass it to ifAllowAd.getValue from a Runnable posted
        // with runOnUiThread.
        context = this;
        report_netmode = (TextView) findViewById(R.id.num_netmode);
        compare_netmode = (TextView) findViewById(R.id.compare_netmode);
        point_edit = (EditText) findViewById(R.id.signalpoint);
        lv_netmode = (ListView) findViewById(R.id.lv_netmode_report);
        lv_arfcn_report = (ListView) findViewById(R.id.lv_arfcn_report);
        lv_search = (ListView) findViewById(R.id.lv_search);

        search_netmode = (TextView) findViewById(R.id.search_netmode);
        search_arfcn = (TextView) findViewById(R.id.search_arfcn);

        ll_dong_vip_banner = (LinearLayout) findViewById(R.id.ll_dong_vip_banner);
        // Starts hidden; the tasks show or hide it through runOnUiThread depending on the Lock
        // rule, and onResume hides it again when a level is 0.
        ll_dong_vip_banner.setVisibility(View.GONE);
        this.btn_vip_ll = (LinearLayout) findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewReport.this, Payfor.class);
                startActivity(intent);
            }
        });

        note_report_search_tv = (TextView) findViewById(R.id.note_report_search_tv);
        // Hidden until a search returns rows and the stored map flag is not 0, because only then
        // does tapping a result open the tracker.
        note_report_search_tv.setVisibility(View.GONE);
        note_report_networkmode_change_tv = (TextView) findViewById(R.id.note_report_networkmode_change_tv);
        note_report_arfcn_change_tv = (TextView) findViewById(R.id.note_report_arfcn_change_tv);

        myApp = (MyApplication) getApplication();
        emptyView = (TextView) findViewById(R.id.noListData);
        emptyView_arfcn = (TextView) findViewById(R.id.noListData_arfcn);
        emptyView_search = (TextView) findViewById(R.id.noListData_search);
        // While a list has no adapter or an empty one, ListView shows the matching text view in
        // its place.
        lv_netmode.setEmptyView(emptyView);
        lv_arfcn_report.setEmptyView(emptyView_arfcn);
        lv_search.setEmptyView(emptyView_search);
        test = (TextView) findViewById(R.id.test);
        arfcn_scrollview_ll = (LinearLayout) findViewById(R.id.arfcn_scrollview_ll);
        networkmode_scrollview_ll = (LinearLayout) findViewById(R.id.networkmode_scrollview_ll);
        search_btn_ll = (LinearLayout) findViewById(R.id.search_btn_ll);
        refresh_ll = (LinearLayout) findViewById(R.id.refresh_ll);

        search_signal_cb = (CheckBox) findViewById(R.id.search_signal_cb);
        search_sinr_cb = (CheckBox) findViewById(R.id.search_sinr_cb);
        search_arfcn_cb = (CheckBox) findViewById(R.id.search_arfcn_cb);
        search_band_cb = (CheckBox) findViewById(R.id.search_band_cb);
        et_search_signal_min = (EditText) findViewById(R.id.et_search_signal_min);
        et_search_signal_max = (EditText) findViewById(R.id.et_search_signal_max);
        et_search_sinr_min = (EditText) findViewById(R.id.et_search_sinr_min);
        et_search_sinr_max = (EditText) findViewById(R.id.et_search_sinr_max);
        et_search_arfcn_min = (EditText) findViewById(R.id.et_search_arfcn_min);
        et_search_arfcn_max = (EditText) findViewById(R.id.et_search_arfcn_max);
        et_search_band = (EditText) findViewById(R.id.et_search_band);

        pieChart_signal_range = (PieChart) findViewById(R.id.piechart_signal_range);
        // Text the chart library shows whenever the chart holds no data, which includes the state
        // right after clear() in the chart tasks.
        pieChart_signal_range.setNoDataText(getResources().getString(R.string.NoDataPieChart));
        linechart_signal = (LineChart) findViewById(R.id.linechart_signal);
        linechart_signal.setNoDataText(getResources().getString(R.string.NoDataPieChart));

        // Overwritten below by the db_name extra; the name and dBPath are forwarded to
        // TrackerActivity and ViewData so they open the same recording.
        DATABASENAME = myApp.getDbName();
        Logger.i(TAG, "DATABASENAME--==" + DATABASENAME);
        radioButton1 = (RadioButton) findViewById(R.id.dayupoint);
        radioButton2 = (RadioButton) findViewById(R.id.xiaoyupoint);
        rb_chart_5g = (RadioButton) findViewById(R.id.rb_chart_5g);
        rb_chart_4g = (RadioButton) findViewById(R.id.rb_chart_4g);
        rb_chart_3g = (RadioButton) findViewById(R.id.rb_chart_3g);
        rb_chart_2g = (RadioButton) findViewById(R.id.rb_chart_2g);
        refresh_10_rb = (RadioButton) findViewById(R.id.refresh_10_rb);
        refresh_30_rb = (RadioButton) findViewById(R.id.refresh_30_rb);
        refresh_stop = (RadioButton) findViewById(R.id.refresh_stop);
        mRecordingImage = (ImageView) findViewById(R.id.record_iv);
        Intent intent = getIntent();
        // The intent must carry db_path and db_from: openDatabase needs the path, and db_from is
        // dereferenced with equals just below.
        dBPath = intent.getStringExtra("db_path");
        Logger.i(TAG, "dbbbbbpath===" + dBPath);
        DATABASENAME = intent.getStringExtra("db_name");
        String db_from = intent.getStringExtra("db_from");

        // Opened read-only and without the LOCALIZED collator; nothing in this activity writes to
        // the database.
        db = SQLiteDatabase.openDatabase(dBPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        // db_from_now with recording active schedules refreshData after 10 s and blinks the record
        // icon; db_from_now without recording, and db_from_history, hide the refresh controls. Any
        // other value leaves refresh_ll visible with no refresh scheduled.
        if (db_from.equals("db_from_now")) {
            if(Boolean.TRUE.equals(myApp.getRecording())){
                handler.postDelayed(refreshData, 10000);
                // Alpha goes from 1 to 0 in 1250 ms and REVERSE with INFINITE repeats brings it
                // back, so the icon fades out in 1.25 s, fades in over the next 1.25 s and one
                // full blink takes 2.5 s.
                int duration = 1250;
                mRecordingImageAnimation = new AlphaAnimation(1, 0);
                mRecordingImageAnimation.setDuration(duration);
                mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
                mRecordingImageAnimation.setRepeatCount(Animation.INFINITE);
                mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);
                mRecordingImage.startAnimation(mRecordingImageAnimation);
            }else {
                refresh_ll.setVisibility(View.GONE);
            }
        }
        if (db_from.equals("db_from_history")) {
            refresh_ll.setVisibility(View.GONE);
        }

        tracker_btn_iv = (ImageView) findViewById(R.id.tracker_btn_iv);
        ll_ad_free_unlock_dong  = findViewById(R.id.ll_ad_free_unlock_dong);
        // Stored map flag with -1 when unset. Only 0 hides the tracker button, and the list notes
        // and row taps below use the same test, so an unset flag counts as enabled.
        int map_param = (Integer) PrefXML.getPref(this,"xml_bridge"
                ,"xml_bridge_map_param", -1);
        if( map_param == 0 ){
            tracker_btn_iv.setVisibility(View.GONE);
        } else {
            tracker_btn_iv.setVisibility(View.VISIBLE);
        }
        tracker_btn_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // map_open_type 1 asks the tracker for the whole recording; row taps in the lists
                // send 2, 3 or 4 together with a start time.
                Intent intent = new Intent(ViewReport.this, TrackerActivity.class);
                intent.putExtra("db_name",DATABASENAME);
                intent.putExtra("db_path",dBPath);
                intent.putExtra("map_open_type",1);
                startActivity(intent);
            }
        });
        data_btn_iv = (ImageView) findViewById(R.id.data_btn_iv);
        data_btn_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewReport.this, ViewData.class);
                intent.putExtra("db_name",DATABASENAME);
                intent.putExtra("db_path",dBPath);
                startActivity(intent);

            }
        });
        // Initial batch. The filtered counts always start in above-threshold mode "1", whatever
        // radio is checked, and the charts get an empty argument so their netmode comes from
        // isFirst and the chart radios.
        new getNumNetModeTask().execute("");
        String signalpoint = point_edit.getText().toString().trim();
        if (signalpoint.equals("")){
            signalpoint = getString(R.string.filter_network_signalpoint_default);
        }
        new guolvNumNetModeTask().execute("1", signalpoint);
        new guolvNetmodeInfoTask().execute("");
        new guolvEarfcnInfoTask().execute("");

        new PiechartSignalRangeTask().execute("");
        new lineChartSignalRangeTask().execute("");
        // Above-threshold filter. The keyboard is closed first because the threshold was just
        // typed into point_edit; an empty field falls back to the default resource value.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.keyboardClose(ViewReport.this);
                String signalpoint = point_edit.getText().toString().trim();
                if (signalpoint.equals("") || signalpoint == null) {
                    new guolvNumNetModeTask().execute("1", getString(R.string.filter_network_signalpoint_default));
                } else {
                    new guolvNumNetModeTask().execute("1", signalpoint);
                }


                // May show a rewarded ad, depending on what show_reward_ad reads; the count task
                // has already been started, so the filter result appears regardless.
                show_reward_ad();
            }
        });
        // These buttons need no action of their own: refreshData reads refresh_10_rb and
        // refresh_30_rb on each tick, so a new choice applies from the next scheduled run.
        refresh_10_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        refresh_30_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each chart button re-runs both charts with its netmode. The argument is used only for
        // the empty check: when that netmode has no rows doInBackground returns null and
        // onPostExecute clears the chart. The rows plotted come from the checked radio, which the
        // click has just set.
        rb_chart_5g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PiechartSignalRangeTask().execute("5G");
                new lineChartSignalRangeTask().execute("5G");
            }
        });
        rb_chart_4g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PiechartSignalRangeTask().execute("4G");
                new lineChartSignalRangeTask().execute("4G");
            }
        });
        rb_chart_3g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PiechartSignalRangeTask().execute("3G");
                new lineChartSignalRangeTask().execute("3G");
            }
        });
        rb_chart_2g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PiechartSignalRangeTask().execute("2G");
                new lineChartSignalRangeTask().execute("2G");
            }
        });
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Validates the search form and starts a search. At least one criterion checkbox must be
        // checked, and every checked criterion needs both bounds, or the band, filled; otherwise a
        // toast is shown and neither the query nor the reward ad runs.
        search_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.keyboardClose(ViewReport.this);
                //判断是否有checkbox没有被选中，全部没有选中，弹出toast提示
                if (!search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_report_search_selectoption), Toast.LENGTH_LONG).show();
                }else {
                    //判断选项是否checked，是否有空值
                    //判断信号强度signal
                    if (search_signal_cb.isChecked()){
                        // Only emptiness is tested here; the bounds are not parsed or ordered, so
                        // the entered strings reach the query as typed, apart from the minus signs
                        // the search task adds.
                        if (et_search_signal_min.getText().toString().trim().equals("") || et_search_signal_max.getText().toString().trim().equals("")){
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_report_search_unabletonull), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    //判断信噪比sinr
                    if (search_sinr_cb.isChecked()){
                        if (et_search_sinr_min.getText().toString().trim().equals("") || et_search_sinr_max.getText().toString().trim().equals("")){
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_report_search_unabletonull), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    //判断频点arfcn
                    if (search_arfcn_cb.isChecked()){
                        if (et_search_arfcn_min.getText().toString().trim().equals("") || et_search_arfcn_max.getText().toString().trim().equals("")){
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_report_search_unabletonull), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    //判断频段band
                    if (search_band_cb.isChecked()){
                        if (et_search_band.getText().toString().trim().equals("")){
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_report_search_unabletonull), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    //判断查询的对应布尔方式
                    String search_mode = "0";
                    //只选择了信号
                    if (search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                        search_mode = "1";
                        //只选择了信噪比
                    }else if (!search_signal_cb.isChecked() && search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                        search_mode = "2";
                        //只选择了频点
                    }else if (!search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                        search_mode = "3";
                        //只选择了频段
                    }else if (!search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "4";
                        //选择了信号和信噪比
                    }else if (search_signal_cb.isChecked() && search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                        search_mode = "5";
                        //选择了信噪比和频点
                    }else if (!search_signal_cb.isChecked() && search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                        search_mode = "6";
                        //选择了频点和频段
                    }else if (!search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "7";
                        //选择了信号，信噪比和频点
                    }else if (search_signal_cb.isChecked() && search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                        search_mode = "8";
                        //选择了信噪比，频点，频段
                    }else if (!search_signal_cb.isChecked() && search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "9";
                        //选择了信号，信噪比，频点，频段
                    }else if (search_signal_cb.isChecked() && search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "10";
                        //选择了信号和频点
                    }else if (search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && !search_band_cb.isChecked()){
                        search_mode = "11";
                        //选择了信号和频段
                    }else if (search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "12";
                        //选择了信噪比和频段
                    }else if (!search_signal_cb.isChecked() && search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "13";
                        //选择了信号，信噪比和频段
                    }else if (search_signal_cb.isChecked() && search_sinr_cb.isChecked() && !search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "14";
                        //选择了信号，频点和频段
                    }else if (search_signal_cb.isChecked() && !search_sinr_cb.isChecked() && search_arfcn_cb.isChecked() && search_band_cb.isChecked()){
                        search_mode = "15";
                    }

                    // Only the mode code is passed; the search task reads the bounds straight from
                    // the EditTexts.
                    new guolvSearchInfoTask().execute(search_mode);

                    show_reward_ad();
                }
            }
        });
        // Below-threshold filter, mode "2": counts rows whose rsrp is less than minus the entered
        // value. Example: entering 100 counts -105 but not -100 or -95.
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.keyboardClose(ViewReport.this);
                String signalpoint = point_edit.getText().toString().trim();
                if (signalpoint.equals("") || signalpoint == null) {
                    new guolvNumNetModeTask().execute("2", getString(R.string.filter_network_signalpoint_default));
                } else {
                    new guolvNumNetModeTask().execute("2", signalpoint);
                }

                show_reward_ad();
            }
        });

        // Records a use under key0004; the Lock checks in the tasks read a stored integer under
        // the same key from the isGooglePoint preferences and compare it with 15 or 5.
        ToolsServer.addUseCount(getBaseContext(),"key0004");


        this.btn_vip_ad_ll = (LinearLayout) findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
                    ShowAdRequestPage.load(ViewReport.this);
                }
            });

        mExpressContainer = (ViewGroup) findViewById(R.id.express_container);
        // 当前UI页面开始请求广告
        mShowFeedSelfHAd = new ShowFeedSelfHAd(this, mExpressContainer,15,true);
        mShowFeedSelfHAd.start();// 开始请求广告

    }

    /**
     * Blink animation for record_iv, created only when the live recording is being shown;
     * otherwise both stay without animation.
     */
    private AlphaAnimation mRecordingImageAnimation;
    private ImageView mRecordingImage;

    /**
     * Reads a value from XmlChange under this screen's reward key, passing 7, and shows a rewarded
     * ad only when it returns 2; any other value does nothing. Called after a threshold filter or
     * a valid search has been started.
     */
    private void show_reward_ad(){
        int ad_count = XmlChange.changeAny(this,"xml_bridge_xmlchange_ad_Reward_option_viewreport_net",7);
        Logger.i(TAG,"ad_count=搜索按钮===" + ad_count);
        if( ad_count == 2){
            ShowRewardInMenu.showAdStaticInShare(this,15,getString(R.string.toast_watch_ad_30s_str));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 leads to ShowAdRequestPage.showInsertBack; every other result is
        // ignored apart from the superclass call.
        if (requestCode == 101) {
            ShowAdRequestPage.showInsertBack(this, 15);
        }
    }

    /**
     * 统计各网络制式的记录数和平均信号强度
     */
    public class getNumNetModeTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the query, so the dialog is up while the sums are
            // computed; onPostExecute dismisses it.
            topDailog();
        }

        @Override
        protected String doInBackground(String... params) {
            String type_5G = null;
            String type_4G = null;
            String type_3G = null;
            String type_2G = null;
            try {

                // The selection rsrp<? bound to "0" limits which rows are read; rows it excludes
                // count toward no netmode, neither in the counts nor in the averages.
                cursor_getNumNetMode = db.query("networkinfo", null, "rsrp<?", new String[]{"0"}, null, null, null);
                cursor_getNumNetMode.moveToFirst();
                int count_5G = 0;
                int count_5G_signal = 0;
                int count_4G = 0;
                int count_4G_signal = 0;
                int count_3G = 0;
                int count_3G_signal = 0;
                int count_2G = 0;
                int count_2G_signal = 0;


                // Single pass that sums rsrp and counts rows per netmode; rows whose netmode is
                // none of 5G, 4G, 3G or 2G are skipped. A null netmode or a non-numeric rsrp
                // throws, and the catch below ends the pass.
                while (!cursor_getNumNetMode.isAfterLast()) {
                    if (cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("netmode")).equals("5G")) {
                        count_5G_signal += Integer.parseInt(cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("rsrp")));
                        count_5G ++;
                    } else if (cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("netmode")).equals("4G")) {
                        count_4G_signal += Integer.parseInt(cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("rsrp")));
                        count_4G ++;
                    } else if (cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("netmode")).equals("3G")) {
                        count_3G_signal += Integer.parseInt(cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("rsrp")));
                        count_3G ++;
                    } else if (cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("netmode")).equals("2G")) {
                        count_2G_signal += Integer.parseInt(cursor_getNumNetMode.getString(cursor_getNumNetMode.getColumnIndex("rsrp")));
                        count_2G ++;
                    }
                    cursor_getNumNetMode.moveToNext();
                }
                // Average is sum over count as a float with two decimals. Example: three 5G rows
                // at -90, -95 and -100 give sum -285 and count 3, shown as -95.00dbm. A zero count
                // shows the none text instead of dividing.
                if (count_5G != 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    type_5G = getString(R.string.filter_network_5G_sub_str) + count_5G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df.format((float) count_5G_signal / count_5G) + "dbm\n";
                } else {
                    type_5G = getString(R.string.filter_network_5G_sub_str) + getString(R.string.filter_network_none_sub_str) + "\n";
                }
                if (count_4G != 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    type_4G = getString(R.string.filter_network_4G_sub_str) + count_4G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df.format((float) count_4G_signal / count_4G) + "dbm\n";
                } else {
                    type_4G = getString(R.string.filter_network_4G_sub_str) + getString(R.string.filter_network_none_sub_str) + "\n";
                }
                if (count_3G != 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    type_3G = getString(R.string.filter_network_3G_sub_str) + count_3G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df.format((float) count_3G_signal / count_3G) + "dbm\n";
                } else {
                    type_3G = getString(R.string.filter_network_3G_sub_str) + getString(R.string.filter_network_none_sub_str) + "\n";
                }
                // The 2G line comes last and has no trailing newline, so the four lines join
                // without a blank line at the end.
                if (count_2G != 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    type_2G = getString(R.string.filter_network_2G_sub_str) + count_2G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df.format((float) count_2G_signal / count_2G) + "dbm";
                } else {
                    type_2G = getString(R.string.filter_network_2G_sub_str) + getString(R.string.filter_network_none_sub_str);
                }
                cursor_getNumNetMode.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Lock rule shared by the tasks: the stored key0004 value must reach 15 when ava_level
            // is 1, or 5 when it is 2. Then ad_level 0 hides the banner and ad_level 1 replaces
            // the text with Lock lines for 5G, 4G and 3G only. ava_level 0, other levels or a
            // value below the threshold keep the real text.
            String type = type_5G + type_4G + type_3G + type_2G;
            int ava_level = Utils.get_ava_level(ViewReport.this);
            switch (ava_level){
                case 1:
                    if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 15 ){
                        int ad_level = Utils.get_ad_level(ViewReport.this);
                        switch (ad_level){
                            case 0:
                                // doInBackground runs off the main thread, so view changes are
                                // posted with runOnUiThread; the visibility test only avoids
                                // posting when the banner is already in the wanted state.
                                if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                break;
                            case 1:
                                type = getString(R.string.filter_network_5G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_4G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_3G_sub_str) + getString(R.string.Lock);
                                // Tells onResume that values were masked, so it re-runs the tasks
                                // once a level becomes 0.
                                had_set_lock = true;
                                if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                            // Inside the banner, the ad-free unlock row is shown
                                            // only when ifAllowAd reports 1.
                                            if( ifAllowAd.getValue(context) == 1 ){
                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                            } else{
                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                                break;
                        }
                    }
                    break;
                case 2:
                    if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 5 ){
                        int ad_level = Utils.get_ad_level(ViewReport.this);
                        switch (ad_level){
                            case 0:
                                if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                break;
                            case 1:
                                type = getString(R.string.filter_network_5G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_4G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_3G_sub_str) + getString(R.string.Lock);
                                had_set_lock = true;
                                if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                            if( ifAllowAd.getValue(context) == 1 ){
                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                            } else{
                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                                break;
                        }
                    }
                    break;
            }

            return type;
        }

        @Override
        protected void onPostExecute(String typecount) {
            super.onPostExecute(typecount);
            // Main-thread step: shows the summary, locked or not, and dismisses the dialog shown
            // in onPreExecute.
            report_netmode.setText(typecount);
            if (pd != null) {
                pd.dismiss();
            }
        }

    }

    /**
     * 过滤查询各网络数量task
     */
    public class guolvNumNetModeTask extends AsyncTask<String, Void, String> {
        /**
         * param[0] is the mode ("1" above, "2" below) and param[1] the threshold typed as a
         * positive number, which is negated. Example: "1" with "100" counts rows with rsrp > -100,
         * so -95 counts and -100 or -105 do not; "2" with "100" counts only rsrp < -100. Any other
         * mode counts nothing.
         */
        @Override
        protected String doInBackground(String... param) {
            String type_5G = null;
            String type_4G = null;
            String type_3G = null;
            String type_2G = null;
            String type = null;
            try {

                cursor_guolvNumNetMode = db.query("networkinfo", null, "rsrp<?", new String[]{"0"}, null, null, null);
                cursor_guolvNumNetMode.moveToFirst();
                // Comparison label for the heading; it stays null when no row was visited or the
                // mode is neither "1" nor "2", and then falls back to the above-threshold label.
                String point_tColumn = null;
                int count_5G = 0;
                int count_5G_signal = 0;
                int count_4G = 0;
                int count_4G_signal = 0;
                int count_3G = 0;
                int count_3G_signal = 0;
                int count_2G = 0;
                int count_2G_signal = 0;
                while (!cursor_guolvNumNetMode.isAfterLast()) {
                    if (param[0].equals("1")) {
                        point_tColumn = getString(R.string.dayupoint_str);
                        if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("4G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) > -Integer.parseInt(param[1])) {
                            count_4G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_4G++;
                        } else if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("5G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) > -Integer.parseInt(param[1])) {
                            count_5G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_5G++;
                        } else if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("3G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) > -Integer.parseInt(param[1])) {
                            count_3G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_3G++;
                        } else if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("2G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) > -Integer.parseInt(param[1])) {
                            count_2G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_2G++;
                        }
                    } else if (param[0].equals("2")) {
                        point_tColumn = getString(R.string.xiaoyupoint_str);
                        if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("4G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) < -Integer.parseInt(param[1])) {
                            count_4G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_4G++;
                        } else if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("5G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) < -Integer.parseInt(param[1])) {
                            count_5G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_5G++;
                        } else if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("3G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) < -Integer.parseInt(param[1])) {
                            count_3G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_3G++;
                        } else if (cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("netmode")).equals("2G") && Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp"))) < -Integer.parseInt(param[1])) {
                            count_2G_signal += Integer.parseInt(cursor_guolvNumNetMode.getString(cursor_guolvNumNetMode.getColumnIndex("rsrp")));
                            count_2G++;
                        }
                    }
                    cursor_guolvNumNetMode.moveToNext();
                }

                if (point_tColumn == null) {
                    point_tColumn = getString(R.string.dayupoint_str);
                }
                // Only the heading on the 5G entry depends on the locale: a language containing zh
                // gets the Chinese heading, any other the English one. Both show the label
                // followed by minus the threshold and dBm, for example the label then -100dBm.
                Locale current = Utils.getLanguage(ViewReport.this.getBaseContext());
                if (count_5G != 0) {
                    DecimalFormat df201 = new DecimalFormat("0.00");
                    if (current.getLanguage().contains("zh")) {
                        type_5G = "过滤" + point_tColumn + "-" + param[1] + "dBm的信号强度平均值：" + "\n" + getString(R.string.filter_network_5G_sub_str) + count_5G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df201.format((float) count_5G_signal / count_5G) + "dbm\n";
                    } else {
                        type_5G = "Filter strength : " + point_tColumn + "-" + param[1] + " dBm" + "\n" + getString(R.string.filter_network_5G_sub_str) + count_5G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df201.format((float) count_5G_signal / count_5G) + "dbm\n";
                    }
                } else {
                    if (current.getLanguage().contains("zh")) {
                        type_5G = "过滤" + point_tColumn + "-" + param[1] + "dBm的信号强度平均值：" + "\n" + getString(R.string.filter_network_5G_sub_str) + getString(R.string.filter_network_none_sub_str) + "\n";
                    } else {
                        type_5G = "Filter strength : " + point_tColumn + "-" + param[1] + " dBm" + "\n" + getString(R.string.filter_network_5G_sub_str) + getString(R.string.filter_network_none_sub_str) + "\n";
                    }
                }
                if (count_4G != 0) {
                    DecimalFormat df20 = new DecimalFormat("0.00");
                    type_4G = getString(R.string.filter_network_4G_sub_str) + count_4G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df20.format((float) count_4G_signal / count_4G) + "dbm\n";
                } else {
                    type_4G = getString(R.string.filter_network_4G_sub_str) + getString(R.string.filter_network_none_sub_str) + "\n";
                }
                if (count_3G != 0) {
                    DecimalFormat df20 = new DecimalFormat("0.00");
                    type_3G = getString(R.string.filter_network_3G_sub_str) + count_3G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df20.format((float) count_3G_signal / count_3G) + "dbm\n";
                } else {
                    type_3G = getString(R.string.filter_network_3G_sub_str) + getString(R.string.filter_network_none_sub_str) + "\n";
                }
                if (count_2G != 0) {
                    DecimalFormat df20 = new DecimalFormat("0.00");
                    type_2G = getString(R.string.filter_network_2G_sub_str) + count_2G + getString(R.string.viewreport_unit_str) + "，" + getString(R.string.filter_network_avg_sub_str) + df20.format((float) count_2G_signal / count_2G) + "dbm";
                } else {
                    type_2G = getString(R.string.filter_network_2G_sub_str) + getString(R.string.filter_network_none_sub_str);
                }
                cursor_guolvNumNetMode.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same Lock rule as getNumNetModeTask; when ad_level is 1 the whole filtered text,
            // heading included, becomes the three Lock lines.
            type = type_5G + type_4G + type_3G + type_2G;
            int ava_level = Utils.get_ava_level(ViewReport.this);
            switch (ava_level){
                case 1:
                    if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 15 ){
                        int ad_level = Utils.get_ad_level(ViewReport.this);
                        switch(ad_level){
                            case 0:
                                if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                break;
                            case 1:
                                type = getString(R.string.filter_network_5G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_4G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_3G_sub_str) + getString(R.string.Lock);
                                had_set_lock = true;
                                if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                            if( ifAllowAd.getValue(context) == 1 ){
                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                            } else{
                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                                break;
                        }
                    }
                    break;
                case 2:
                    if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 5 ){
                        int ad_level = Utils.get_ad_level(ViewReport.this);
                        switch (ad_level){
                            case 0:
                                if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                break;
                            case 1:
                                type = getString(R.string.filter_network_5G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_4G_sub_str) + getString(R.string.Lock) + "\n" +
                                        getString(R.string.filter_network_3G_sub_str) + getString(R.string.Lock);
                                had_set_lock = true;
                                if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run(){
                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                            if( ifAllowAd.getValue(context) == 1 ){
                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                            } else{
                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                                break;
                        }
                    }
                    break;
            }
            return type;
        }

        @Override
        protected void onPostExecute(String typecount) {
            super.onPostExecute(typecount);

            // Shows the filtered summary. The first result also schedules one keyboard close two
            // seconds later, and ifKeyPop stops later results from doing so again.
            compare_netmode.setText(typecount);
            if (!ifKeyPop){
                Logger.i(TAG,"dsfffff-");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.keyboardClose(ViewReport.this);
                    }
                },2000);
                ifKeyPop = true;
            }

        }
        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * 网络制式更换时过滤
     */
    public class guolvNetmodeInfoTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Splits the rows, in query order, into runs of equal netmode. A run is emitted when the
         * next run starts, with time, operator, type, rsrp and arfcn taken from its first row and
         * the hold time measured to the next run's first row. Example: 4G at 0 ms, 4G at 5000, 5G
         * at 10000, 5G at 20000 give 4G from 0 lasting 10000 ms, then a last run 5G from 10000
         * lasting 20000-10000 = 10000 ms.
         */
        @Override

        protected ArrayList<HashMap<String, String>> doInBackground(String... param) {
            HashMap<String, String> businessInfo;
            ArrayList<HashMap<String, String>> busi_listInfo = new ArrayList<>();

            try {
                cursor_guolvNetmode = db.query("networkinfo", null, null, null, null, null, null);
                cursor_guolvNetmode.moveToFirst();
                long old_time = 0;
                // Initial previous netmode; the first row opens a run whenever its netmode differs
                // from "a".
                String last_netmode = "a";
                String old_nettype = "";
                String old_operator = "";
                String old_signel = "";
                String old_arfcn = "";
                String old_time_str = "";
                String old_netmode = "";
                // Count of rows already visited; 0 means the current row is the first, so there is
                // no earlier run to emit.
                int max_row_num = 0;
                while (!cursor_guolvNetmode.isAfterLast()) {
                    String netmode_str = cursor_guolvNetmode.getString(cursor_guolvNetmode.getColumnIndex("netmode"));
                    // A null netmode makes equals throw; the catch then returns the runs collected
                    // up to that row.
                    if (!netmode_str.equals(last_netmode)) {
                        long time = cursor_guolvNetmode.getLong(cursor_guolvNetmode.getColumnIndex("time"));
                        Date date = new Date(time);
                        // Only the time of day, in the default time zone, is shown; the full epoch
                        // milliseconds go into time_long for the tracker.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        String time_str = format.format(date);
                        String operator_NA_str = cursor_guolvNetmode.getString(cursor_guolvNetmode.getColumnIndex("operator"));
                        String nettype_str = cursor_guolvNetmode.getString(cursor_guolvNetmode.getColumnIndex("nettype"));
                        String netmode_NA_str = cursor_guolvNetmode.getString(cursor_guolvNetmode.getColumnIndex("netmode"));
                        String signel_NA_str = cursor_guolvNetmode.getString(cursor_guolvNetmode.getColumnIndex("rsrp"));
                        String arfcn_NA_str = cursor_guolvNetmode.getString(cursor_guolvNetmode.getColumnIndex("arfcn"));

                        businessInfo = new HashMap<String, String>();
                        // Emits the previous run. holdtime is the difference formatted by
                        // Utils.getTimerdiff, while holdtimemap keeps the raw milliseconds, which
                        // the row tap sends to TrackerActivity.
                        if (max_row_num > 0) {
                            businessInfo.put("time", old_time_str);
                            businessInfo.put("operator", old_operator);
                            businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, time, old_time));
                            businessInfo.put("holdtimemap", (time - old_time) + "");
                            businessInfo.put("nettype", old_nettype);
                            businessInfo.put("rsrp", old_signel);
                            businessInfo.put("arfcn", old_arfcn);
                            businessInfo.put("time_long", old_time + "");
                            busi_listInfo.add(businessInfo);
                        }
                        // Stores the new run's values until the next change or the end of the
                        // table. OutOfService becomes the localized out-of-service text, a null
                        // becomes Const.String_NA_Char, and a normal type is shown as the netmode,
                        // a space and the type.
                        if (nettype_str != null) {
                            if (nettype_str.equals("OutOfService")) {
                                old_nettype = getString(R.string.networktpe_value_out_of_service);
                            } else {
                                old_nettype = netmode_NA_str + " " + nettype_str;
                            }
                        } else {
                            old_nettype = Const.String_NA_Char;
                        }
                        if (operator_NA_str != null) {
                            old_operator = operator_NA_str;
                        } else {
                            old_operator = Const.String_NA_Char;
                        }
                        if (signel_NA_str != null) {
                            old_signel = signel_NA_str;
                        } else {
                            old_signel = Const.String_NA_Char;
                        }
                        if (netmode_NA_str != null) {
                            if (netmode_NA_str.equals("OutOfService")) {
                                old_netmode = getString(R.string.networktpe_value_out_of_service);
                            } else {
                                old_netmode = netmode_NA_str;
                            }
                        } else {
                            old_netmode = Const.String_NA_Char;
                        }
                        // Unlike the other fields, a null arfcn keeps the previous run's value
                        // rather than falling back to String_NA_Char.
                        if (arfcn_NA_str != null) {
                            if (arfcn_NA_str.equals("OutOfService")) {
                                arfcn_NA_str = Const.String_NA_Char;
                            }
                            old_arfcn = arfcn_NA_str;
                        }
                        old_time = time;
                        old_time_str = time_str;
                    }
                    max_row_num++;
                    cursor_guolvNetmode.moveToNext();
                    // Updated for every row, so a change is detected against the row just before,
                    // not against the first row of the run.
                    last_netmode = netmode_str;
                }

                // 取最后一条记录的时间，作为最后一种制式的结束时间
                cursor_guolvNetmode.moveToLast();
                // On an empty cursor isBeforeFirst is true, so the end time stays 0.
                long max_time_hold = 0;
                if (!cursor_guolvNetmode.isBeforeFirst()) {
                    max_time_hold = cursor_guolvNetmode.getLong(cursor_guolvNetmode.getColumnIndex("time"));
                }
                cursor_guolvNetmode.close();
                // The final run is added unless the table was empty, detected as no emitted run,
                // no stored type and a zero-second hold time from 0 to 0. The empty list then
                // makes onPostExecute show the waiting text.
                Boolean need_dispaly = true;
                if (busi_listInfo.size()==0 && old_nettype.equals("") &&
                        Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time).equals(getString(R.string.getTimerdiff_zero) + getString(R.string.utils_getTimerdiff_second))){
                    need_dispaly = false;
                }
                if (need_dispaly){
                    businessInfo = new HashMap<String, String>();
                    businessInfo.put("holdtimemap", (max_time_hold - old_time) + "");
                    businessInfo.put("operator", old_operator);
                    businessInfo.put("nettype", old_nettype);
                    businessInfo.put("time_long", old_time + "");
                    // Only the last run is subject to the Lock rule: with the threshold met and
                    // ad_level 1, its time, hold time, rsrp and arfcn become the Lock string,
                    // while earlier runs keep real values. Below the threshold, with ava_level 0
                    // or another level, real values are used.
                    int ava_level = Utils.get_ava_level(ViewReport.this);
                    switch (ava_level){
                        case 1:
                            if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 15 ){
                                int ad_level = Utils.get_ad_level(ViewReport.this);
                                switch (ad_level){
                                    case 0:
                                        businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                        businessInfo.put("rsrp", old_signel);
                                        businessInfo.put("arfcn", old_arfcn);
                                        businessInfo.put("time", old_time_str);
                                        if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                        break;
                                    case 1:
                                        businessInfo.put("holdtime", getString(R.string.Lock));
                                        businessInfo.put("rsrp", getString(R.string.Lock));
                                        businessInfo.put("arfcn", getString(R.string.Lock));
                                        businessInfo.put("time", getString(R.string.Lock));
                                        had_set_lock = true;
                                        if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                    if( ifAllowAd.getValue(context) == 1 ){
                                                        ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                    } else{
                                                        ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                }
                            } else{
                                businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                businessInfo.put("rsrp", old_signel);
                                businessInfo.put("arfcn", old_arfcn);
                                businessInfo.put("time", old_time_str);
                            }
                            break;
                        case 2:
                            if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 5 ){
                                int ad_level = Utils.get_ad_level(ViewReport.this);
                                switch (ad_level){
                                    case 0:
                                        businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                        businessInfo.put("rsrp", old_signel);
                                        businessInfo.put("arfcn", old_arfcn);
                                        businessInfo.put("time", old_time_str);
                                        if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                        break;
                                    case 1:
                                        businessInfo.put("holdtime", getString(R.string.Lock));
                                        businessInfo.put("rsrp", getString(R.string.Lock));
                                        businessInfo.put("arfcn", getString(R.string.Lock));
                                        businessInfo.put("time", getString(R.string.Lock));
                                        had_set_lock = true;
                                        if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                    if( ifAllowAd.getValue(context) == 1 ){
                                                        ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                    } else{
                                                        ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                }
                            } else{
                                businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                businessInfo.put("rsrp", old_signel);
                                businessInfo.put("arfcn", old_arfcn);
                                businessInfo.put("time", old_time_str);
                            }
                            break;
                        case 0:
                            businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                            businessInfo.put("rsrp", old_signel);
                            businessInfo.put("arfcn", old_arfcn);
                            businessInfo.put("time", old_time_str);
                            break;
                        default:
                            businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                            businessInfo.put("rsrp", old_signel);
                            businessInfo.put("arfcn", old_arfcn);
                            businessInfo.put("time", old_time_str);
                            show_vip_require = false;
                            break;
                    }
                    busi_listInfo.add(businessInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return busi_listInfo;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> dataList) {
            super.onPostExecute(dataList);
            // With no runs the heading shows the waiting text in the no-data color and the note is
            // hidden; no new adapter is set, so the list keeps what it showed before or the empty
            // view.
            if (dataList.size() == 0) {
                search_netmode.setText(getString(R.string.filter_network_report_networkmode_change_sub_str) + getString(R.string.filter_network_report_wait_for_data_sub_str));
                search_netmode.setTextColor(ResourcesCompat.getColor(getResources(), R.color.noData_color, null));
                note_report_networkmode_change_tv.setVisibility(View.GONE);
            } else {
                search_netmode.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
                // The tap-to-map note is shown only when the stored map flag is not 0, the same
                // test the row tap uses.
                int map_param = (Integer) PrefXML.getPref(ViewReport.this, "xml_bridge"
                        , "xml_bridge_map_param", -1);
                if (map_param == 0) {
                    note_report_networkmode_change_tv.setVisibility(View.GONE);
                } else {
                    note_report_networkmode_change_tv.setVisibility(View.VISIBLE);
                }

                // Keys fill row views by position: nettype, operator, rsrp, arfcn, time and
                // holdtime go to the six ids in that order. time_long and holdtimemap are not
                // displayed and stay in each map for the row tap.
                adapter_netmode = new SimpleAdapter(getBaseContext(), dataList, R.layout.listview_report,
                        new String[]{"nettype",
                                "operator",
                                "rsrp", "arfcn",
                                "time",
                                "holdtime"},
                        new int[]{R.id.networkmode, R.id.type_operator,
                                R.id.strengthsignal, R.id.arfcn, R.id.type_starttimer, R.id.holdtimer});
                lv_netmode.setAdapter(adapter_netmode);
                lv_netmode.setOnTouchListener(new View.OnTouchListener() {//故意把以下拖动事件设置列表中
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops the enclosing scroll container from taking over the gesture so the
                        // nested list can scroll; returning false still lets the list handle the
                        // event itself.
                        lv_netmode.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                lv_netmode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int map_param = (Integer) PrefXML.getPref(ViewReport.this, "xml_bridge"
                                , "xml_bridge_map_param", -1);
                        // When the map flag is not 0, opens the tracker for the tapped run with
                        // map_open_type 2, its start in epoch milliseconds and its duration in
                        // milliseconds.
                        if (map_param != 0) {
                            String time = dataList.get(position).get("time_long");
                            String holdtimemap = dataList.get(position).get("holdtimemap");
                            Intent intent = new Intent(ViewReport.this, TrackerActivity.class);
                            intent.putExtra("time", time);
                            intent.putExtra("holdtimemap", holdtimemap);
                            intent.putExtra("map_open_type", 2);
                            intent.putExtra("db_name", DATABASENAME);
                            intent.putExtra("db_path", dBPath);
                            startActivity(intent);
                        }
                    }
                });
                adapter_netmode.notifyDataSetChanged();
                // Builds the change chain by prepending from the end of the list and then removing
                // the trailing two-character arrow. Example: types "4G A" and "5G B" give "5G
                // B->", then "4G A->5G B->", then "4G A->5G B".
                String network_mode = "";
                for (int i = dataList.size() - 1; i > -1; i--) {
                    String u = dataList.get(i).get("nettype");
                    network_mode = u + "->" + network_mode;
                }
                if (!network_mode.equals("")) {
                    network_mode = network_mode.substring(0, network_mode.length() - 2);
                }
                search_netmode.setText(getString(R.string.filter_network_report_networkmode_change_sub_str) + network_mode + "，" + getString(R.string.filter_network_report_detail_below_sub_str));
                search_netmode.post(new Runnable() {
                    @Override
                    public void run() {
                        //在post里获得的完整的lineCount。
                        Logger.i(TAG, "getLineCount---" + search_netmode.getLineCount());
                        // Once the text wraps to five or more lines, the scroll container is
                        // capped at five line heights. Shorter text leaves the height unchanged,
                        // and nothing here restores an earlier cap when a later text is shorter.
                        if (search_netmode.getLineCount() >= 5) {
                            int height_in_pixels = search_netmode.getLineHeight() * 5;
                            Logger.i(TAG, "height_in_pixels---" + height_in_pixels);
                            ViewGroup.LayoutParams params = networkmode_scrollview_ll.getLayoutParams();
                            params.height = height_in_pixels;
                            networkmode_scrollview_ll.setLayoutParams(params);
                        }

                    }
                });

            }

        }

        @Override
        protected void onPreExecute() {

        }

    }
    //频点更换时过滤
    public class guolvEarfcnInfoTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Same run splitting as the netmode list but keyed on arfcn; each run also carries
         * netmode, band and operator from its first row. Example: arfcn 100, 100, 200 at 0, 4000
         * and 9000 ms give 100 from 0 lasting 9000 ms and a last run 200 whose hold time is
         * 9000-9000 = 0, because a one-row run ends at its own row.
         */
        @Override

        protected ArrayList<HashMap<String, String>> doInBackground(String... param) {
            HashMap<String, String> businessInfo;
            ArrayList<HashMap<String, String>> busi_listInfo = new ArrayList<>();
            try {
                cursor_guolvEarfcn = db.query("networkinfo", null, null, null, null, null, null);
                cursor_guolvEarfcn.moveToFirst();

                long old_time = 0;
                String last_arfcn = "a";
                String old_nettype = "";
                String old_operator = "";
                String old_netmode = "";
                String old_band = "";
                String old_time_str = "";
                String old_arfcn = "";

                int max_row_num = 0;

                while (!cursor_guolvEarfcn.isAfterLast()) {
                    String arfcn_NA_str = cursor_guolvEarfcn.getString(cursor_guolvEarfcn.getColumnIndex("arfcn"));
                    // A null arfcn makes equals throw; the catch returns the runs built up to that
                    // row.
                    if (!arfcn_NA_str.equals(last_arfcn)) {
                        long time = cursor_guolvEarfcn.getLong(cursor_guolvEarfcn.getColumnIndex("time"));
                        Date date = new Date(time);
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        String time_str_new = format.format(date);
                        String nettype_str_new = cursor_guolvEarfcn.getString(cursor_guolvEarfcn.getColumnIndex("nettype"));
                        String operator_NA_str = cursor_guolvEarfcn.getString(cursor_guolvEarfcn.getColumnIndex("operator"));
                        String arfcn_NA_str_new = cursor_guolvEarfcn.getString(cursor_guolvEarfcn.getColumnIndex("arfcn"));
                        String netmode_NA_str_new = cursor_guolvEarfcn.getString(cursor_guolvEarfcn.getColumnIndex("netmode"));
                        String band_NA_str_new = cursor_guolvEarfcn.getString(cursor_guolvEarfcn.getColumnIndex("band"));

                        businessInfo = new HashMap<String, String>();
                        if (max_row_num > 0) {
                            businessInfo.put("time", old_time_str);
                            businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, time, old_time));
                            businessInfo.put("holdtimemap", (time - old_time) + "");
                            businessInfo.put("nettype", old_nettype);
                            businessInfo.put("netmode", old_netmode);
                            businessInfo.put("operator", old_operator);
                            businessInfo.put("arfcn", old_arfcn);
                            businessInfo.put("band", old_band);
                            businessInfo.put("time_long", old_time + "");
                            busi_listInfo.add(businessInfo);
                        }
                        if (nettype_str_new != null) {
                            if (nettype_str_new.equals("OutOfService")) {
                                old_nettype = getString(R.string.networktpe_value_out_of_service);
                            } else {
                                old_nettype = netmode_NA_str_new + " " + nettype_str_new;
                            }
                        } else {
                            old_nettype = Const.String_NA_Char;
                        }
                        if (operator_NA_str == null) {
                            operator_NA_str = Const.String_NA_Char;
                        }
                        // Unlike the netmode list, the band Lock rule runs at the start of every
                        // run: with the threshold met, ad_level 1 turns the band into the Lock
                        // string, ad_level 0 keeps it, and any other ad_level copies the previous
                        // run's band. Below the threshold or with ava_level 0 the real band is
                        // kept.
                        if (band_NA_str_new == null) {
                            band_NA_str_new = Const.String_NA_Char;
                        } else {
                            int ava_level = Utils.get_ava_level(ViewReport.this);
                            switch (ava_level){
                                case 0:
                                    break;
                                case 1:
                                    if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 15 ){
                                        int ad_level = Utils.get_ad_level(ViewReport.this);
                                        switch (ad_level){
                                            case 0:
                                                if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                                    runOnUiThread(new Runnable(){
                                                        @Override
                                                        public void run(){
                                                            ll_dong_vip_banner.setVisibility(View.GONE);
                                                        }
                                                    });
                                                }
                                                break;
                                            case 1:
                                                band_NA_str_new = getString(R.string.Lock);
                                                had_set_lock = true;
                                                if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                                    runOnUiThread(new Runnable(){
                                                        @Override
                                                        public void run(){
                                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                            if( ifAllowAd.getValue(context) == 1 ){
                                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                            } else{
                                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    });
                                                }
                                                break;
                                            default:
                                                band_NA_str_new = old_band;
                                                break;
                                        }
                                    }
                                    break;
                                case 2:
                                    if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 5 ){
                                        int ad_level = Utils.get_ad_level(ViewReport.this);
                                        switch (ad_level){
                                            case 0:
                                                if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                                    runOnUiThread(new Runnable(){
                                                        @Override
                                                        public void run(){
                                                            ll_dong_vip_banner.setVisibility(View.GONE);
                                                        }
                                                    });
                                                }
                                                break;
                                            case 1:
                                                band_NA_str_new = getString(R.string.Lock);
                                                had_set_lock = true;
                                                if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                                    runOnUiThread(new Runnable(){
                                                        @Override
                                                        public void run(){
                                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                            if( ifAllowAd.getValue(context) == 1 ){
                                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                            } else{
                                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    });
                                                }
                                                break;
                                            default:
                                                band_NA_str_new = old_band;
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    show_vip_require = false;
                                    break;
                            }
                        }

                        // A null netmode or arfcn keeps the previous run's value; a null band or
                        // operator was already turned into String_NA_Char above.
                        if (netmode_NA_str_new != null) {
                            if (netmode_NA_str_new.equals("OutOfService")) {
                                old_netmode = getString(R.string.networktpe_value_out_of_service);
                            } else {
                                old_netmode = netmode_NA_str_new;
                            }
                        }
                        if (arfcn_NA_str_new != null) {
                            if (arfcn_NA_str_new.equals("OutOfService")) {
                                arfcn_NA_str_new = Const.String_NA_Char;
                            }
                            old_arfcn = arfcn_NA_str_new;
                        }
                        old_band = band_NA_str_new;
                        old_time = time;
                        old_time_str = time_str_new;
                        // Operator comes from this run's first row and is never subject to the
                        // Lock rule.
                        old_operator = operator_NA_str;
                    }
                    max_row_num++;
                    cursor_guolvEarfcn.moveToNext();
                    last_arfcn = arfcn_NA_str;
                }
                // 取最后一条记录的时间，作为最后一个频点的结束时间
                cursor_guolvEarfcn.moveToLast();
                long max_time_hold = 0;
                if (!cursor_guolvEarfcn.isBeforeFirst()) {
                    max_time_hold = cursor_guolvEarfcn.getLong(cursor_guolvEarfcn.getColumnIndex("time"));
                }
                cursor_guolvEarfcn.close();

                // Same empty-table test as the netmode list: no run emitted, no stored type and a
                // zero-second hold time.
                Boolean need_dispaly = true;
                if (busi_listInfo.size()==0 && old_nettype.equals("") &&
                        Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time).equals(getString(R.string.getTimerdiff_zero) + getString(R.string.utils_getTimerdiff_second))){
                    need_dispaly = false;
                }
                if (need_dispaly){
                    businessInfo = new HashMap<String, String>();
                    businessInfo.put("holdtimemap", (max_time_hold - old_time) + "");
                    businessInfo.put("nettype", old_nettype);
                    businessInfo.put("operator", old_operator);
                    businessInfo.put("netmode", old_netmode);
                    businessInfo.put("band", old_band);
                    businessInfo.put("time_long", old_time + "");
                    // As in the netmode list, only the last run's time, hold time and arfcn can be
                    // locked here; its netmode, band and operator were set above, the band
                    // possibly already locked.
                    int ava_level = Utils.get_ava_level(ViewReport.this);
                    switch (ava_level){
                        case 1:
                            if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 15 ){
                                int ad_level = Utils.get_ad_level(ViewReport.this);
                                switch (ad_level){
                                    case 0:
                                        businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                        businessInfo.put("time", old_time_str);
                                        businessInfo.put("arfcn", old_arfcn);
                                        if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                        break;
                                    case 1:
                                        businessInfo.put("holdtime", getString(R.string.Lock));
                                        businessInfo.put("time", getString(R.string.Lock));
                                        businessInfo.put("arfcn", getString(R.string.Lock));
                                        had_set_lock = true;
                                        if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                    if( ifAllowAd.getValue(context) == 1 ){
                                                        ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                    } else{
                                                        ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                }
                            } else{
                                businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                businessInfo.put("time", old_time_str);
                                businessInfo.put("arfcn", old_arfcn);
                            }
                            break;
                        case 2:
                            if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 5 ){
                                int ad_level = Utils.get_ad_level(ViewReport.this);
                                switch (ad_level){
                                    case 0:
                                        businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                        businessInfo.put("time", old_time_str);
                                        businessInfo.put("arfcn", old_arfcn);
                                        if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                        break;
                                    case 1:
                                        businessInfo.put("holdtime", getString(R.string.Lock));
                                        businessInfo.put("time", getString(R.string.Lock));
                                        businessInfo.put("arfcn", getString(R.string.Lock));
                                        had_set_lock = true;
                                        if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                    if( ifAllowAd.getValue(context) == 1 ){
                                                        ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                    } else{
                                                        ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                }
                            } else{
                                businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                                businessInfo.put("time", old_time_str);
                                businessInfo.put("arfcn", old_arfcn);
                            }
                            break;
                        default:
                            businessInfo.put("holdtime", Utils.getTimerdiff(ViewReport.this, max_time_hold, old_time));
                            businessInfo.put("time", old_time_str);
                            businessInfo.put("arfcn", old_arfcn);
                            break;
                    }

                    busi_listInfo.add(businessInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return busi_listInfo;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> dataList) {
            super.onPostExecute(dataList);
            // No runs: the ARFCN heading shows the waiting text in the no-data color, the note is
            // hidden and no new adapter is set.
            if (dataList.size() == 0) {
                search_arfcn.setText(getString(R.string.filter_network_report_arfcn_change_sub_str) + getString(R.string.filter_network_report_wait_for_data_sub_str));
                search_arfcn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.noData_color, null));
                note_report_arfcn_change_tv.setVisibility(View.GONE);
            } else {
                search_arfcn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
                int map_param = (Integer) PrefXML.getPref(ViewReport.this, "xml_bridge"
                        , "xml_bridge_map_param", -1);
                if (map_param == 0) {
                    note_report_arfcn_change_tv.setVisibility(View.GONE);
                } else {
                    note_report_arfcn_change_tv.setVisibility(View.VISIBLE);
                }
                // Six keys fill six row views in order. netmode stays in the map for the chain
                // text below, and time_long and holdtimemap for the row tap.
                adapter_earfcn = new SimpleAdapter(getBaseContext(), dataList, R.layout.listview_report_arfcn,
                        new String[]{"nettype",
                                "operator", "arfcn", "band",
                                "time",
                                "holdtime"},
                        new int[]{R.id.networkmode, R.id.type_operator,
                                R.id.arfcn, R.id.band, R.id.type_starttimer, R.id.holdtimer});
                lv_arfcn_report.setAdapter(adapter_earfcn);
                lv_arfcn_report.setOnTouchListener(new View.OnTouchListener() {//故意把以下拖动事件设置列表中
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        lv_arfcn_report.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                lv_arfcn_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int map_param = (Integer) PrefXML.getPref(ViewReport.this, "xml_bridge"
                                , "xml_bridge_map_param", -1);
                        // When the map flag is not 0, opens the tracker for the tapped ARFCN run
                        // with map_open_type 3, its start and its duration in milliseconds.
                        if (map_param != 0) {
                            String time = dataList.get(position).get("time_long");
                            String holdtimemap = dataList.get(position).get("holdtimemap");
                            Intent intent = new Intent(ViewReport.this, TrackerActivity.class);
                            intent.putExtra("time", time);
                            intent.putExtra("holdtimemap", holdtimemap);
                            intent.putExtra("map_open_type", 3);
                            intent.putExtra("db_name", DATABASENAME);
                            intent.putExtra("db_path", dBPath);
                            startActivity(intent);
                        }
                    }
                });

                adapter_earfcn.notifyDataSetChanged();
                String sEarfcn = "";
                String network_mode = "";
                String arfcn_and_band = "";
                // Builds the chain from the end, like the netmode list, with each entry written as
                // arfcn(netmode bandN). Example: 100 on 4G band 3 then 200 on 5G band 7 give
                // "100(4G band3)->200(5G band7)". An arfcn equal to String_NA_Char, which comes
                // from an OutOfService row, shows the out-of-service text instead; locked entries
                // show the Lock string in place of arfcn or band.
                for (int i = dataList.size() - 1; i > -1; i--) {
                    String a = dataList.get(i).get("arfcn");
                    String b = dataList.get(i).get("band");
                    String m = dataList.get(i).get("netmode");
                    Logger.i(TAG, "a" + a);
                    if(a.equals(Const.String_NA_Char)) {
                        arfcn_and_band = getString(R.string.networktpe_value_out_of_service) + "->" + sEarfcn;
                    }else {
                        arfcn_and_band = a + "(" + m + " band" + b + ")" + "->" + sEarfcn;
                    }
                    sEarfcn = arfcn_and_band;
                }
                if (!sEarfcn.equals("")) {
                    network_mode = sEarfcn.substring(0, sEarfcn.length() - 2);
                }

                search_arfcn.setText(getString(R.string.filter_network_report_arfcn_change_sub_str) + network_mode + "，" + getString(R.string.filter_network_report_detail_below_sub_str));
                search_arfcn.post(new Runnable() {
                    @Override
                    public void run() {
                        //在post里获得的完整的lineCount。
                        Logger.i(TAG, "getLineCount---" + search_arfcn.getLineCount());
                        // Same five-line height cap as the netmode chain, applied to
                        // arfcn_scrollview_ll.
                        if (search_arfcn.getLineCount() >= 5) {
                            int height_in_pixels = search_arfcn.getLineHeight() * 5;
                            Logger.i(TAG, "height_in_pixels---" + height_in_pixels);
                            ViewGroup.LayoutParams params = arfcn_scrollview_ll.getLayoutParams();
                            params.height = height_in_pixels;
                            arfcn_scrollview_ll.setLayoutParams(params);
                        }
                    }
                });

            }

        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Runs the criteria search and lists every matching row with its time, netmode and operator,
     * rsrp, sinr, arfcn and band. Its only argument is the mode code chosen by the search button.
     */
    public class guolvSearchInfoTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the query; onPostExecute dismisses it.
            topDailog();
        }

        //参数为查询方式编号，对应所选的搜索条件组合
        @Override

        protected ArrayList<HashMap<String, String>> doInBackground(String... signalset) {
            HashMap<String, String> busi_map;
            ArrayList<HashMap<String, String>> busi_list = new ArrayList<HashMap<String, String>>();
            try {
                // Bounds are bound as query arguments, not concatenated into SQL. Signal bounds
                // are typed as positive numbers and both negated: min 100 and max 80 bind
                // rsrp>=-100 and rsrp<=-80. For sinr only the lower bound is negated: min 5 and
                // max 20 bind sinr>=-5 and sinr<=20. Arfcn bounds are bound as typed, and the band
                // by equality.
                String signal_min = et_search_signal_min.getText().toString().trim();
                String signal_max = et_search_signal_max.getText().toString().trim();
                String sinr_min = et_search_sinr_min.getText().toString().trim();
                String sinr_max = et_search_sinr_max.getText().toString().trim();
                String arfcn_min = et_search_arfcn_min.getText().toString().trim();
                String arfcn_max = et_search_arfcn_max.getText().toString().trim();
                String band_search = et_search_band.getText().toString().trim();

                //单查询信号强度
                if (signalset[0].equals("1")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=?", new String[]{"-" + signal_min, "-" + signal_max}, null, null, null);
                }
                //单查询信噪比
                else if (signalset[0].equals("2")) {
                    cursor = db.query("networkinfo", null, "sinr>=? and sinr<=?", new String[]{"-" + sinr_min, sinr_max}, null, null, null);
                }
                //查询频点
                else if (signalset[0].equals("3")) {
                    cursor = db.query("networkinfo", null, "arfcn>=? and arfcn<=?", new String[]{arfcn_min, arfcn_max}, null, null, null);
                }
                //查询频段
                else if (signalset[0].equals("4")) {
                    cursor = db.query("networkinfo", null, "band=?", new String[]{band_search}, null, null, null);
                }
                //查询信号强度+信噪比
                else if (signalset[0].equals("5")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=? and sinr>=? and sinr<=?", new String[]{"-" + signal_min, "-" + signal_max, "-" + sinr_min, sinr_max}, null, null, null);
                }
                //查询信噪比+频点
                else if (signalset[0].equals("6")) {
                    cursor = db.query("networkinfo", null, "sinr>=? and sinr<=? and arfcn>=? and arfcn<=?", new String[]{"-" + sinr_min, sinr_max, arfcn_min, arfcn_max}, null, null, null);
                }
                //查询频点+频段
                else if (signalset[0].equals("7")) {
                    cursor = db.query("networkinfo", null, "arfcn>=? and arfcn<=? and band=?", new String[]{arfcn_min, arfcn_max, band_search}, null, null, null);
                }
                //查询信号强度+信噪比+频点
                else if (signalset[0].equals("8")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=? and sinr>=? and sinr<=? and arfcn>=? and arfcn<=?", new String[]{"-" + signal_min, "-" + signal_max, "-" + sinr_min, sinr_max, arfcn_min, arfcn_max}, null, null, null);
                }
                //查询信噪比+频点+频段
                else if (signalset[0].equals("9")) {
                    cursor = db.query("networkinfo", null, "sinr>=? and sinr<=? and arfcn>=? and arfcn<=? and band=?", new String[]{"-" + sinr_min, sinr_max, arfcn_min, arfcn_max, band_search}, null, null, null);
                }
                //查询信噪比+信号强度+频点+频段
                else if (signalset[0].equals("10")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=? and sinr>=? and sinr<=? and arfcn>=? and arfcn<=? and band=?", new String[]{"-" + signal_min, "-" + signal_max, "-" + sinr_min, sinr_max, arfcn_min, arfcn_max, band_search}, null, null, null);
                }
                //查询信号强度+频点
                else if (signalset[0].equals("11")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=? and arfcn>=? and arfcn<=?", new String[]{"-" + signal_min, "-" + signal_max, arfcn_min, arfcn_max}, null, null, null);
                }
                //查询信号强度+频段
                else if (signalset[0].equals("12")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=? and band=?", new String[]{"-" + signal_min, "-" + signal_max, band_search}, null, null, null);
                }
                //查询信噪比+频段
                else if (signalset[0].equals("13")) {
                    cursor = db.query("networkinfo", null, "sinr>=? and sinr<=? and band=?", new String[]{"-" + sinr_min, sinr_max, band_search}, null, null, null);
                }
                //查询信号强度+信噪比+频段
                else if (signalset[0].equals("14")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=? and sinr>=? and sinr<=? and band=?", new String[]{"-" + signal_min, "-" + signal_max, "-" + sinr_min, sinr_max, band_search}, null, null, null);
                }
                //查询信号强度+频点+频段
                else if (signalset[0].equals("15")) {
                    cursor = db.query("networkinfo", null, "rsrp>=? and rsrp<=? and arfcn>=? and arfcn<=? and band=?", new String[]{"-" + signal_min, "-" + signal_max, arfcn_min, arfcn_max, band_search}, null, null, null);
                }
                // Rows come back in table order with all columns; an empty result skips the loop
                // and returns an empty list.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    Date date = new Date(time);
                    String time_str = format.format(date);
                    String netmode = cursor.getString(cursor.getColumnIndex("netmode"));
                    String rsrp = cursor.getString(cursor.getColumnIndex("rsrp"));
                    String arfcn = cursor.getString(cursor.getColumnIndex("arfcn"));
                    String band = cursor.getString(cursor.getColumnIndex("band"));
                    String sinr = cursor.getString(cursor.getColumnIndex("sinr"));
                    // Per-row Lock rule: with the threshold met and ad_level 1, rsrp, arfcn and
                    // band become the Lock string and sinr too unless it is null. A null sinr
                    // shows String_NA_Char in every branch except a met threshold with an ad_level
                    // other than 0 or 1, where it stays null.
                    int ava_level = Utils.get_ava_level(ViewReport.this);
                    switch (ava_level){
                        case 1:
                            if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 15 ){
                                int ad_level = Utils.get_ad_level(ViewReport.this);
                                switch (ad_level){
                                    case 0:
                                        if( sinr == null ){
                                            sinr = Const.String_NA_Char;
                                        }
                                        if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                        break;
                                    case 1:
                                        rsrp = getString(R.string.Lock);
                                        arfcn = getString(R.string.Lock);
                                        band = getString(R.string.Lock);
                                        if( sinr != null ){
                                            sinr = getString(R.string.Lock);
                                        }
                                        else{
                                            sinr = Const.String_NA_Char;
                                        }
                                        had_set_lock = true;
                                        if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                    if( ifAllowAd.getValue(context) == 1 ){
                                                        ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                    } else{
                                                        ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                }
                            }else{
                                if( sinr == null ){
                                    sinr = Const.String_NA_Char;
                                }
                            }
                            break;
                        case 2:
                            if( (Integer) PrefXML.getPref(getBaseContext(),"isGooglePoint","key0004",0) >= 5 ){
                                int ad_level = Utils.get_ad_level(ViewReport.this);
                                switch (ad_level){
                                    case 0:
                                        if( sinr == null ){
                                            sinr = Const.String_NA_Char;
                                        }
                                        if( ll_dong_vip_banner.getVisibility() == View.VISIBLE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                        break;
                                    case 1:
                                        rsrp = getString(R.string.Lock);
                                        arfcn = getString(R.string.Lock);
                                        band = getString(R.string.Lock);
                                        if( sinr != null ){
                                            sinr = getString(R.string.Lock);
                                        }
                                        else{
                                            sinr = Const.String_NA_Char;
                                        }
                                        had_set_lock = true;
                                        if( ll_dong_vip_banner.getVisibility() == View.GONE ){
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                                    if( ifAllowAd.getValue(context) == 1 ){
                                                        ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                                    } else{
                                                        ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                }
                            }else{
                                if( sinr == null ){
                                    sinr = Const.String_NA_Char;
                                }
                            }
                            break;
                        default:
                            if( sinr == null ){
                                sinr = Const.String_NA_Char;
                            }
                            break;
                    }
                    // Operator is read after the Lock switch and is never masked; it joins the
                    // netmode in the nettype column, for example netmode 4G and operator X give
                    // "4G X".
                    String operator = cursor.getString(cursor.getColumnIndex("operator"));
                    //将时间，信号强度，频点返回进行展示
                    busi_map = new HashMap<String, String>();
                    busi_map.put("time", time_str);
                    busi_map.put("nettype", netmode + " " + operator);
                    busi_map.put("rsrp", rsrp);
                    busi_map.put("sinr", sinr);
                    busi_map.put("arfcn", arfcn);
                    busi_map.put("band", band);
                    // Epoch milliseconds of the row, used only by the row tap to open the tracker
                    // at that moment.
                    busi_map.put("time_long", time + "");
                    busi_list.add(busi_map);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return busi_list;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> dataList) {
            super.onPostExecute(dataList);
            // With no match the empty view gets the no-match text and the note is hidden; an
            // adapter is still set below, so any earlier results are replaced by an empty list.
            if (dataList.size() == 0) {
                emptyView_search.setText(getString(R.string.network_report_search_emptyView_str));
                note_report_search_tv.setVisibility(View.GONE);
            } else {
                int map_param = (Integer) PrefXML.getPref(ViewReport.this, "xml_bridge"
                        , "xml_bridge_map_param", -1);
                if (map_param == 0) {
                    note_report_search_tv.setVisibility(View.GONE);
                } else {
                    note_report_search_tv.setVisibility(View.VISIBLE);
                }
            }
            // Six keys fill six row views in order; time_long is not shown and stays only for the
            // row tap.
            adapter_search = new SimpleAdapter(getBaseContext(), dataList, R.layout.listview_report_search,
                    new String[]{"nettype",
                            "rsrp", "arfcn",
                            "band",
                            "sinr",
                            "time",},
                    new int[]{R.id.networkmode, R.id.signal,
                            R.id.arfcn, R.id.band,R.id.sinr, R.id.type_starttimer});
            lv_search.setAdapter(adapter_search);
            lv_search.setOnTouchListener(new View.OnTouchListener() {//故意把以下拖动事件设置列表中
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    lv_search.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int map_param = (Integer) PrefXML.getPref(ViewReport.this, "xml_bridge"
                            , "xml_bridge_map_param", -1);
                    // Search rows open the tracker with map_open_type 4 and a start time but no
                    // duration, unlike the run lists.
                    if (map_param != 0) {
                        String time = dataList.get(position).get("time_long");

                        Intent intent = new Intent(ViewReport.this, TrackerActivity.class);
                        intent.putExtra("time", time);
                        intent.putExtra("map_open_type", 4);
                        intent.putExtra("db_name", DATABASENAME);
                        intent.putExtra("db_path", dBPath);
                        startActivity(intent);
                    }
                }
            });
            adapter_search.notifyDataSetChanged();
            // Closes whichever dialog pd references, which is the one most recently created by
            // topDailog.
            if (pd != null) {
                pd.dismiss();
            }

        }
    }

    //进度框显示
    public synchronized void topDailog() {
        // Creates a new spinner dialog on every call and stores it in the static pd. The back key
        // can cancel it, touches outside cannot. Called from onPreExecute, on the main thread, by
        // the count task and the search task.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
        pd.setTitle(getString(R.string.refreshDialogTitle));
        pd.setMessage(getString(R.string.refreshDialogDisc));
        pd.setIcon(R.mipmap.ic_launcher);
        pd.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    /**
     * Builds a pie chart of how one netmode's rsrp readings spread over five dBm buckets. The
     * per-netmode counts and the argument are stored in fields so onPostExecute can tell why
     * doInBackground returned null and clear the chart.
     */
    public class PiechartSignalRangeTask extends AsyncTask<String, Void, HashMap<String,Integer>> {
        int count_5G = 0;
        int count_4G = 0;
        int count_3G = 0;
        int count_2G = 0;
        String lin = "";
        /**
         * Returns null when the table holds no 5G, 4G, 3G or 2G rows, or when the argument names a
         * netmode without rows; returns an empty map when a query throws; otherwise returns the
         * five bucket counts for the chosen netmode.
         */
        @Override

        protected HashMap<String,Integer> doInBackground(String... lineName) {
            HashMap<String, Integer> busi_map = new HashMap<String, Integer>();
            try {
                //查询各制式数量
                Cursor c5 = db.query("networkinfo",null,"netmode=?",new String[]{"5G"},null,null,null);
                count_5G = c5.getCount();
                c5.close();
                Cursor c4 = db.query("networkinfo",null,"netmode=?",new String[]{"4G"},null,null,null);
                count_4G = c4.getCount();
                c4.close();
                Cursor c3 = db.query("networkinfo",null,"netmode=?",new String[]{"3G"},null,null,null);
                count_3G = c3.getCount();
                c3.close();
                Cursor c2 = db.query("networkinfo",null,"netmode=?",new String[]{"2G"},null,null,null);
                count_2G = c2.getCount();
                c2.close();
                // lineName[0] is "" from the initial batch and refreshData, or the netmode of the
                // chart button that was tapped.
                lin = lineName[0];
                //各制式数量都为0时，便返回空
                if (count_5G ==0 && count_4G ==0 && count_3G ==0 && count_2G ==0){
                    return null;
                }
                //当点击5g时，5g数量为0便返回空
                if(lin.equals("5G") && count_5G ==0){
                    return null;
                }else if(lin.equals("4G") && count_4G ==0){
                    return null;
                }else if(lin.equals("3G") && count_3G ==0){
                    return null;
                }else if(lin.equals("2G") && count_2G ==0){
                    return null;
                }else {
                    // Picks the netmode to chart: 5G by default, on the first load the first of
                    // 4G, 3G and 2G with rows when 5G has none, and any checked chart radio
                    // overrides both. Example: a first load with 0 5G, 0 4G and 12 3G rows and no
                    // radio checked picks 3G.
                    String line = "5G";
                    if(isFirst){
                        if (count_5G == 0){
                            if (count_4G != 0){
                                line = "4G";
                            }else if (count_3G != 0){
                                line = "3G";
                            }else if (count_2G != 0){
                                line = "2G";
                            }
                        }
                    }
                    if(rb_chart_5g.isChecked()){
                        line = "5G";
                    }else if(rb_chart_4g.isChecked()){
                        line = "4G";
                    }else if(rb_chart_3g.isChecked()){
                        line = "3G";
                    }else if(rb_chart_2g.isChecked()){
                        line = "2G";
                    }
                    // Re-counts the chosen netmode, because the radio may point at a netmode with
                    // no rows even when the argument was empty.
                    Cursor cursor = db.query("networkinfo", null, "netmode=?", new String[]{line}, null, null, null);
                    int count_lin = cursor.getCount();
                    cursor.close();
                    //各查询制式内容数量为0时，便返回空
                    if (count_lin <= 0){
                        Logger.i(TAG,"count_lin----"+count_lin);
                        return null;
                    }else{
                        // Five buckets with inclusive upper bounds: above -80, -90 < rsrp <= -80,
                        // -100 < rsrp <= -90, -110 < rsrp <= -100, and at or below -110. Example:
                        // -80 falls in the second bucket and -110 in the last. Rows with a null
                        // rsrp match none of them.
                        Cursor cursor_range80 = db.query("networkinfo", null, "rsrp>? and netmode=?", new String[]{"-80", line}, null, null, null);
                        int range80_count = cursor_range80.getCount();
                        cursor_range80.close();

                        Cursor cursor_range80to90 = db.query("networkinfo", null, "rsrp>? and rsrp<=? and netmode=?", new String[]{"-90", "-80", line}, null, null, null);
                        int range80to90_count = cursor_range80to90.getCount();
                        cursor_range80to90.close();

                        Cursor cursor_range90to100 = db.query("networkinfo", null, "rsrp>? and rsrp<=? and netmode=?", new String[]{"-100", "-90", line}, null, null, null);
                        int range90to100_count = cursor_range90to100.getCount();
                        cursor_range90to100.close();

                        Cursor cursor_range100to110 = db.query("networkinfo", null, "rsrp>? and rsrp<=? and netmode=?", new String[]{"-110", "-100", line}, null, null, null);
                        int range100to110_count = cursor_range100to110.getCount();
                        cursor_range100to110.close();

                        Cursor cursor_range110 = db.query("networkinfo", null, "rsrp<=? and netmode=?", new String[]{"-110", line}, null, null, null);
                        int range110_count = cursor_range110.getCount();
                        cursor_range110.close();

                        // The map always holds all five keys when this branch is reached, which
                        // onPostExecute relies on when it unboxes the values.
                        busi_map.put("range80",range80_count);
                        busi_map.put("range80to90",range80to90_count);
                        busi_map.put("range90to100",range90to100_count);
                        busi_map.put("range100to110",range100to110_count);
                        busi_map.put("range110",range110_count);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return busi_map;
        }

        /**
         * Clears the chart for each empty case detected in doInBackground, then on the first load
         * checks the chart radio of the first netmode with rows, in the order 5G, 4G, 3G, 2G, and
         * ends isFirst so later runs follow that radio. Drawing is skipped for null or for the
         * empty map left by a failed query.
         */
        @Override
        protected void onPostExecute(HashMap<String,Integer> dataList) {
            super.onPostExecute(dataList);
            //当各制式都为0或当点击5g。5g数量为0时，空白执行clear命令
            if (count_5G ==0 && count_4G ==0 && count_3G ==0 && count_2G ==0){
                pieChart_signal_range.clear();
            }
            if(lin.equals("5G") && count_5G ==0){
                pieChart_signal_range.clear();
            }
            if(lin.equals("4G") && count_4G ==0){
                pieChart_signal_range.clear();
            }
            if(lin.equals("3G") && count_3G ==0){
                pieChart_signal_range.clear();
            }
            if(lin.equals("2G") && count_2G ==0){
                pieChart_signal_range.clear();
            }
            //第一次进入该页面，当5G有数据，则默认选中5G，否则选择有数据的网络制式
            if(isFirst){
                if (count_5G != 0){
                    rb_chart_5g.setChecked(true);
                    isFirst = false;
                }else if (count_4G != 0){
                    rb_chart_4g.setChecked(true);
                    isFirst = false;
                }else if (count_3G != 0){
                    rb_chart_3g.setChecked(true);
                    isFirst = false;
                }else if (count_2G != 0){
                    rb_chart_2g.setChecked(true);
                    isFirst = false;
                }
            }
            if(dataList == null){
                return;
            }
            // The empty map returned when a query throws has no range80 key, so this test stops
            // the unboxing below from failing.
            if (dataList.get("range80") == null){
                return;
            }
            //从返回的dataList里取出用于绘制饼状图的数据
            int range80_count = dataList.get("range80");
            Logger.i(TAG,"range80_count---"+range80_count);
            int range80to90_count = dataList.get("range80to90");
            Logger.i(TAG,"range80to90_count---"+range80to90_count);
            int range90to100_count = dataList.get("range90to100");
            Logger.i(TAG,"range90to100_count---"+range90to100_count);
            int range100to110_count = dataList.get("range100to110");
            Logger.i(TAG,"range100to110_count---"+range100to110_count);
            int range110_count = dataList.get("range110");
            Logger.i(TAG,"range110_count---"+range110_count);

            // 不绘制中心空洞
            pieChart_signal_range.setDrawHoleEnabled(false);
            // 设置圆盘是否显示文字
            pieChart_signal_range.setDrawCenterText(true);
            // 扇区上不显示标签文字
            pieChart_signal_range.setDrawEntryLabels(false);
            // 各个项目以百分比显示
            pieChart_signal_range.setUsePercentValues(true);

            //下面获取到Legend这个标签对象，用它来设置标签的相关属性
            Legend legend = pieChart_signal_range.getLegend();
            //设置标签的垂直对齐方式
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            //设置标签的水平对齐方式
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            //设置标签中各个项目排列的方式，水平或垂直
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);

            // Legend is drawn inside the chart area at the top right, listed vertically, with
            // white text.
            legend.setDrawInside(true);
            //设置该标签有效
            legend.setEnabled(true);
            legend.setTextColor(0xffffffff);
            //饼状图显示各项目的内容及颜色等设置
            ArrayList<Integer> mColorList = new ArrayList<Integer>();
            // Only non-empty buckets become slices, and each adds its color in the same step, so
            // colors stay paired with slices by index. Example: counts 0, 3, 5, 0, 2 give three
            // slices with the second, third and fifth colors, shown as 30%, 50% and 20%.
            List<PieEntry> mDataList = new ArrayList<PieEntry>();
                if (range80_count !=0){
                    mDataList.add(new PieEntry(range80_count,"> -80 (dBm)"));
                    mColorList.add(Color.parseColor("#675cf2"));
                }
                if (range80to90_count !=0){
                    mDataList.add(new PieEntry(range80to90_count,"-90"+ getString(R.string.str_viewreport_to)+"-80"));
                    mColorList.add(Color.parseColor("#ffd08c"));
                }
                if (range90to100_count !=0){
                    mDataList.add(new PieEntry(range90to100_count,"-100"+getString(R.string.str_viewreport_to)+"-90"));
                    mColorList.add(Color.parseColor("#c0ff8c"));
                }
                if (range100to110_count !=0){
                    mDataList.add(new PieEntry(range100to110_count,"-110"+getString(R.string.str_viewreport_to)+"-100"));
                    mColorList.add(Color.parseColor("#8beafe"));
                }
                if (range110_count !=0){
                    mDataList.add(new PieEntry(range110_count,"< -110"));
                    mColorList.add(Color.parseColor("#ff8c9d"));
                }

            PieDataSet pieDataSet = new PieDataSet(mDataList, getString(R.string.chart_label_network_strength_section));
            //设置各项目之间的距离
            pieDataSet.setSliceSpace(2f);
            //设置那一部分被选中时距离圆心的距离，这是被选中突出的一个属性
            pieDataSet.setSelectionShift(5f);
            //设置显示各个扇区的颜色值
            pieDataSet.setColors(mColorList);
            PieData pieData = new PieData(pieDataSet);
            // Values are drawn as percentages of the slices shown, because usePercentValues was
            // enabled on the chart above.
            pieData.setValueFormatter(new PercentFormatter(pieChart_signal_range));
            pieData.setDrawValues(true);
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.BLACK);
            pieChart_signal_range.setData(pieData);
            // The description names the netmode of the checked chart radio and is empty when none
            // is checked.
            String lein ="";
            if (rb_chart_5g.isChecked()){
                lein = "5G"+getString(R.string.chart_desc_network_strength_proportion);
            }else if (rb_chart_4g.isChecked()){
                lein = "4G"+getString(R.string.chart_desc_network_strength_proportion);
            }else if (rb_chart_3g.isChecked()){
                lein = "3G"+getString(R.string.chart_desc_network_strength_proportion);
            }else if (rb_chart_2g.isChecked()){
                lein = "2G"+getString(R.string.chart_desc_network_strength_proportion);
            }

            Description description = new Description();
            description.setText(lein);
            description.setTextSize(13f);
            description.setTextColor(Color.WHITE);
            description.setTextAlign(Paint.Align.CENTER);
            // Position is given in pixels from the chart's top left corner, so it does not scale
            // with the chart's size.
            description.setPosition(180, 50);
            pieChart_signal_range.setDescription(description);

            pieChart_signal_range.invalidate();

        }
        @Override
        protected void onPreExecute() {

        }
    }
    /**
     * Plots the rsrp readings of one netmode as a line, choosing the netmode and detecting the
     * empty cases in the same way as PiechartSignalRangeTask, with its own copies of the counts.
     */
    public class lineChartSignalRangeTask extends AsyncTask<String, Void, ArrayList<Integer>> {
        int count_5G = 0;
        int count_4G = 0;
        int count_3G = 0;
        int count_2G = 0;
        String lin = "";
        @Override

        protected ArrayList<Integer> doInBackground(String... lineName) {
            // Returns null for the empty cases; otherwise every non-null rsrp of the chosen
            // netmode in query order. A non-numeric rsrp throws, and the values read before it are
            // returned.
            ArrayList<Integer> arrayList_line = new ArrayList<>();
            try {
                //查询各制式数量
                Cursor c5 = db.query("networkinfo",null,"netmode=?",new String[]{"5G"},null,null,null);
                count_5G = c5.getCount();
                c5.close();
                Cursor c4 = db.query("networkinfo",null,"netmode=?",new String[]{"4G"},null,null,null);
                count_4G = c4.getCount();
                c4.close();
                Cursor c3 = db.query("networkinfo",null,"netmode=?",new String[]{"3G"},null,null,null);
                count_3G = c3.getCount();
                c3.close();
                Cursor c2 = db.query("networkinfo",null,"netmode=?",new String[]{"2G"},null,null,null);
                count_2G = c2.getCount();
                c2.close();
                lin = lineName[0];
                //各制式数量都为0时，便返回空
                if (count_5G ==0 && count_4G ==0 && count_3G ==0 && count_2G ==0){
                    return null;
                }
                if(lin.equals("5G") && count_5G ==0){
                    return null;
                }else if(lin.equals("4G") && count_4G ==0){
                    return null;
                }else if(lin.equals("3G") && count_3G ==0){
                    return null;
                }else if(lin.equals("2G") && count_2G ==0){
                    return null;
                }else{
                    String line = "5G";
                    if(isFirst){
                        if (count_5G == 0){
                            if (count_4G != 0){
                                line = "4G";
                            }else if (count_3G != 0){
                                line = "3G";
                            }else if (count_2G != 0){
                                line = "2G";
                            }
                        }
                    }
                    if(rb_chart_5g.isChecked()){
                        line = "5G";
                    }else if(rb_chart_4g.isChecked()){
                        line = "4G";
                    }else if(rb_chart_3g.isChecked()){
                        line = "3G";
                    }else if(rb_chart_2g.isChecked()){
                        line = "2G";
                    }
                    // The chosen netmode may still have no rows here; the loop then adds nothing
                    // and onPostExecute returns without drawing.
                    Cursor cursor = db.query("networkinfo", null, "netmode=?", new String[]{line}, null, null, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String signal = cursor.getString(cursor.getColumnIndex("rsrp"));
                        if (signal != null) {
                            arrayList_line.add(Integer.parseInt(signal));
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return arrayList_line;
        }

        /**
         * Clearing resets the background to the layout color, while a drawn chart uses light gray.
         * An empty list, for example a chosen netmode with rows whose rsrp values are all null,
         * leaves the chart as it was.
         */
        @Override
        protected void onPostExecute(ArrayList<Integer> arrayList_line) {
            super.onPostExecute(arrayList_line);
            //当各制式都为0或当点击5g。5g数量为0时，空白执行clear命令
            if (count_5G ==0 && count_4G ==0 && count_3G ==0 && count_2G ==0){
                linechart_signal.setBackgroundResource(R.color.ll_color_background);
                linechart_signal.clear();
            }
            if(lin.equals("5G") && count_5G ==0){
                linechart_signal.setBackgroundResource(R.color.ll_color_background);
                linechart_signal.clear();
            }
            if(lin.equals("4G") && count_4G ==0){
                linechart_signal.setBackgroundResource(R.color.ll_color_background);
                linechart_signal.clear();
            }
            if(lin.equals("3G") && count_3G ==0){
                linechart_signal.setBackgroundResource(R.color.ll_color_background);
                linechart_signal.clear();
            }
            if(lin.equals("2G") && count_2G ==0){
                linechart_signal.setBackgroundResource(R.color.ll_color_background);
                linechart_signal.clear();
            }
            // Same first-load radio choice as the pie chart; whichever chart result arrives first
            // ends isFirst.
            if(isFirst){
                if (count_5G != 0){
                    rb_chart_5g.setChecked(true);
                    isFirst = false;
                }else if (count_4G != 0){
                    rb_chart_4g.setChecked(true);
                    isFirst = false;
                }else if (count_3G != 0){
                    rb_chart_3g.setChecked(true);
                    isFirst = false;
                }else if (count_2G != 0){
                    rb_chart_2g.setChecked(true);
                    isFirst = false;
                }
            }
            if(arrayList_line == null){
                return;
            }
            // Nothing to plot; the chart keeps its previous data unless one of the clears above
            // ran.
            if (arrayList_line.size() == 0){
                return;
            }

            // Extra top offset of 15 leaves room for the description, and touch, drag and scaling
            // are turned off, so the chart cannot be panned or zoomed.
            linechart_signal.setExtraOffsets(0,15,0,0);
            // 关闭触摸
            linechart_signal.setTouchEnabled(false);
            // 禁止拖拽和缩放
            linechart_signal.setDragEnabled(false);
            linechart_signal.setScaleEnabled(false);
            // 设置网格
            linechart_signal.setDrawGridBackground(false);
            linechart_signal.setPinchZoom(true);
            linechart_signal.setBackgroundColor(Color.LTGRAY);

            Legend l = linechart_signal.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTextColor(Color.DKGRAY);

            XAxis xl = linechart_signal.getXAxis();
            xl.setTextColor(Color.LTGRAY);
            xl.setDrawGridLines(false);
            xl.setAvoidFirstLastClipping(true);
            xl.setEnabled(true);
            Logger.i(TAG,"xl.getAxisMaximum()------------------"+xl.getAxisMaximum());



            YAxis leftAxis = linechart_signal.getAxisLeft();
            leftAxis.setTextColor(Color.DKGRAY);
            // Fixed y range from -120 to -40 dBm with 4 labels; the axis does not adapt to the
            // data.
            leftAxis.setAxisMaximum(-40f);
            leftAxis.setAxisMinimum(-120f);
            leftAxis.setLabelCount(4);
            leftAxis.setDrawGridLines(true);

            YAxis rightAxis = linechart_signal.getAxisRight();
            rightAxis.setEnabled(false);


            ArrayList<Entry> yValues = new ArrayList<Entry>();

            // Assigns x from the end of the list as x = size - i - 1. Example: values -90, -95,
            // -100 give points (0, -100), (1, -95), (2, -90), so the last row read sits at x 0.
            // The loop already yields ascending x; the sort keeps the entries sorted by x, which
            // LineDataSet expects.
            for(int i=arrayList_line.size()-1;i>=0;i--){
                int d = arrayList_line.get(i);
                float y = arrayList_line.size()-i-1;
                //接收到的数值顺序颠倒
                yValues.add(new Entry(y,d));
            }

            // 按x值升序排列
            Collections.sort(yValues,new EntryXComparator());
            // create a dataset and give it a type
            LineDataSet set1;
            String lein = "";
            String des_text = "";
            if (rb_chart_5g.isChecked()){
                lein = "(5G"+getString(R.string.chart_label_network_strength_str)+")";
                des_text = "5G"+getString(R.string.chart_label_network_strength_curve);
            }else if (rb_chart_4g.isChecked()){
                lein = "(4G"+getString(R.string.chart_label_network_strength_str)+")";
                des_text = "4G"+getString(R.string.chart_label_network_strength_curve);
            }else if (rb_chart_3g.isChecked()){
                lein = "(3G"+getString(R.string.chart_label_network_strength_str)+")";
                des_text = "3G"+getString(R.string.chart_label_network_strength_curve);
            }else if (rb_chart_2g.isChecked()){
                lein = "(2G"+getString(R.string.chart_label_network_strength_str)+")";
                des_text = "2G"+getString(R.string.chart_label_network_strength_curve);
            }
            // Legend label is RSRP followed by the checked netmode; the line is 2 px wide, red,
            // without circles or value labels.
            set1 = new LineDataSet(yValues, "RSRP "+lein);
            set1.setLineWidth(2.0f);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setColor(Color.RED);

            // create a data object with the data sets
            LineData data = new LineData(set1);
            linechart_signal.setData(data);
            Description description = new Description();
            description.setText(des_text);
            description.setTextSize(12f);
            description.setTextColor(Color.BLACK);
            description.setTextAlign(Paint.Align.CENTER);
            // Position is in pixels from the chart's top left corner, placing the description
            // inside the extra top offset set above.
            description.setPosition(220, 40);

            linechart_signal.setDescription(description);

            linechart_signal.invalidate();
        }

        @Override
        protected void onPreExecute() {

        }


    }


}
