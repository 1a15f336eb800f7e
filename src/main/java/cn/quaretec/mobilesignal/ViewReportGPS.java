/*
 * Shows a report for one recorded satellite-signal database: it opens the SQLite file named by the
 * starting intent as read-only and fills text views, two pie charts, a line chart and two lists
 * from its satellite, lost, geopoint, track and inuseinview tables. Five AsyncTask subclasses each
 * run their queries in doInBackground and write to views in onPostExecute. onCreate starts all
 * five. onResume reruns four of them once a lock has been applied. While a live recording is
 * shown, the refreshData runnable re-posts itself and reruns all five. The tasks share the db
 * handle, the SAT_COUNT_* totals, SAT_TYPEID, ttff and had_set_lock. Four of the tasks use
 * ava_level, a stored point count and ad_level to choose between real numbers and the Lock string,
 * and whether to reveal the unlock banner.
 */
package cn.quaretec.mobilesignal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAndFull;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ViewReportGPS extends AppCompatActivity {
    private static final String TAG="ViewReportGPS";

    /**
     * Map keys that refreshListCn0EveryoneTask fills per satellite and that the per-satellite list
     * adapter binds to the in-use and in-view text views. Renaming either key means changing both
     * the put calls and the adapter's from-array, because they must match exactly.
     */
    public static final String key_inuse ="key_inuse";
    public static final String key_inview ="key_inview";
    /**
     * True only until the first per-satellite list load finishes. That load then checks the first
     * constellation button so the checked button matches the default type "1" the query already
     * used.
     */
    private Boolean isFirst = true;
    private Context context;
    private SQLiteDatabase db;
    private String DATABASENAME;
    /**
     * Totals summed from the inuseinview table by refreshListInUsedInViewTask in the background,
     * then read again on the UI thread in its onPostExecute to build both pie charts. The plain
     * fields carry the numbers from one phase to the other, so the pie charts always show the
     * values of the latest completed run.
     */
    private int SAT_COUNT_INVIEW = 0, SAT_COUNT_INVIEW_GPS = 0, SAT_COUNT_INVIEW_GALILEO = 0, SAT_COUNT_INVIEW_BEIDOU = 0, SAT_COUNT_INVIEW_GLONASS = 0, SAT_COUNT_INVIEW_QZSS = 0, SAT_COUNT_INVIEW_IRNSS = 0, SAT_COUNT_INVIEW_OTHER = 0,
            SAT_COUNT_INUSE = 0, SAT_COUNT_INUSE_GPS = 0, SAT_COUNT_INUSE_GALILEO = 0, SAT_COUNT_INUSE_BEIDOU = 0, SAT_COUNT_INUSE_GLONASS = 0, SAT_COUNT_INUSE_QZSS = 0, SAT_COUNT_INUSE_IRNSS = 0, SAT_COUNT_INUSE_OTHER = 0 ;
    private ImageView data_btn_iv, tracker_btn_iv;
    private AlphaAnimation mRecordingImageAnimation;
    private ImageView mRecordingImage;
    private LinearLayout
            btn_vip_ad_ll, ll_ad_free_unlock_dong, btn_vip_ll;
    private ViewGroup mExpressContainer;
    private ShowFeedSelfHAd mShowFeedSelfHAd;
    private LinearLayout ll_dong_vip_banner;
    private TextView
            inused_inview_info_tv,
            tv_us_inused_info, tv_us_inview_info, tv_eu_inused_info, tv_eu_inview_info, tv_cn_inused_info, tv_cn_inview_info, tv_ru_inused_info, tv_ru_inview_info,
            tv_jp_inused_info, tv_jp_inview_info, tv_in_inused_info, tv_in_inview_info,
            tv_us_inused_count_info, tv_us_inview_count_info, tv_eu_inused_count_info, tv_eu_inview_count_info, tv_cn_inused_count_info,
            tv_cn_inview_count_info, tv_ru_inused_count_info, tv_ru_inview_count_info, tv_jp_inused_count_info, tv_jp_inview_count_info,
            tv_in_inused_count_info, tv_in_inview_count_info, tv_other_inused_count_info, tv_other_inview_count_info, viewreport_lost_tv_title,
            tv_cn0_inused_av_value, tv_cn0_inview_av_value, search_lost_gps, note_report_gps_lost_tv;
    private LineChart chart;
    private PieChart pie_chart_inused, pie_chart_inview;
    private ProgressDialog pd, pd2, pd3, pd4, pd5, pd6;
    /**
     * dBPath is the database file path taken from the starting intent. It is forwarded unchanged
     * to every screen this activity opens, so they read the same recording.
     */
    private String dBPath, time_long;
    private SimpleAdapter adapter_lostgps;
    private LinearLayout
            lost_gps_scrollview_ll;
    private ListView lv_cn0_everyone;
    private TextView emptyView_cn0_everyone;
    private LinearLayout
            contry_us_ll, contry_eu_ll, contry_cn_ll, contry_ru_ll, contry_jp_ll, contry_in_ll;
    private SimpleAdapter adapter;
    private RadioButton rb_cn0_us, rb_cn0_eu, rb_cn0_cn, rb_cn0_ru, rb_cn0_jp, rb_cn0_in, refresh_10_rb,
            refresh_30_rb, refresh_stop;
    /**
     * Constellation id last chosen by refreshListCn0EveryoneTask from the checked radio button.
     * The list's click handler reads this field when a row is tapped, so a tap sends whatever type
     * the most recent load used.
     */
    private String SAT_TYPEID;
    private ListView lv_lostgps;
    private TextView emptyView;
    private MyApplication myApp;
    private LinearLayout
            refresh_ll;
    /**
     * TTFF value read from the first row of the track table by lostgpsInfoTask. It is appended to
     * the lost-fix list title only when greater than zero, so 0 (also the field's initial value)
     * hides it.
     */
    private int ttff;
    /**
     * Created while the activity is being constructed on the main thread, so runnables posted to
     * it, such as refreshData, run on the UI thread and may touch views and radio buttons
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * Set to true by any of the four locking tasks when they replace values with the Lock string.
     * onResume uses it to decide whether the lists must be rebuilt after the lock condition has
     * gone away.
     */
    private boolean had_set_lock = false;
    /**
     * Gate for an interstitial ad shown when a constellation button is tapped. XmlChange.changeAny
     * is called with the key and 2, and only a returned 2 leads to ShowInsertAndFull; every other
     * value does nothing.
     */
    private void show_insertAndFull_ad(){
        final int ad_count = XmlChange.changeAny(this, "xml_bridge_xmlchange_ad_insertAndFull_viewreportgps", 2);
        Logger.i(TAG,"ad_count=搜索按钮===" + ad_count);
        switch (ad_count) {
            case 2:
                ShowInsertAndFull.showInsertAndFullStatic(this,16,this.getString(R.string.switch_gps_coutry_ad_toast));
                break;
            default:break;
        }
    }
    /**
     * Periodic refresh used only for a recording in progress. It always re-posts itself first and
     * only then decides whether to load, so the cycle never stops until onDestroy removes it.
     */
    private Runnable refreshData = new Runnable() {
        @Override
        public void run() {
            // With "stop" checked, the runnable keeps polling every 10 s without touching the
            // database. Unchecking stop therefore takes effect at the next tick with no extra
            // listener.
            boolean b = refresh_stop.isChecked();
            int duration;
            if(b){
                handler.postDelayed(this, 10000);
            }else{
                // Interval follows the refresh radio buttons at each tick: 10 s when the 10 button
                // is checked, 30 s for the 30 button, otherwise 10 s. Changing the selection
                // alters only the delay scheduled after the current tick.
                boolean b1 = refresh_10_rb.isChecked();
                if(b1){
                    duration = 10000;
                }else{
                    boolean b2 = refresh_30_rb.isChecked();
                    if(b2){
                        duration = 30000;
                    }else{
                        duration = 10000;
                    }
                }
                // Posting the next tick before starting the tasks keeps the schedule fixed even if
                // one of the task constructors or execute calls throws.
                handler.postDelayed(this, duration);

                // All five loaders run again so every chart and list reflects rows added to the
                // database since the last tick. Each task builds its views from scratch in
                // onPostExecute.
                new lineChartCn0RangeTask().execute(new String[]{""});
                new refreshListTask().execute(new String[]{""});
                new refreshListCn0EveryoneTask().execute(new String[]{""});
                new refreshListInUsedInViewTask().execute(new String[]{""});
                new lostgpsInfoTask().execute(new String[]{""});
            }
        }
    };
    /**
     * Rechecks ava_level and ad_level every time the screen returns, for example after the
     * purchase page opened from btn_vip_ll.
     */
    @Override
    protected void onResume() {
        int ad_level = Utils.get_ad_level(this);
        int ava_level = Utils.get_ava_level(this);
        // If either level is now 0, the unlock banner is hidden. Lists locked earlier are rebuilt
        // only when had_set_lock shows that a lock was actually applied. The line chart task is
        // not rerun here because it never locks its values.
        if ((ava_level == 0) || (ad_level == 0)) {
            Logger.i(TAG,"OnResume ava_level"+ava_level);
            ll_dong_vip_banner.setVisibility(View.GONE);
            if (had_set_lock) {
                new refreshListTask().execute(new String[]{""});
                new refreshListCn0EveryoneTask().execute(new String[]{""});
                new refreshListInUsedInViewTask().execute(new String[]{""});
                new lostgpsInfoTask().execute(new String[]{""});
            }
        }
        super.onResume();
    }
    /**
     * Removes the pending refreshData callback so no further ticks start tasks after destruction.
     * It then closes the database and stops the feed ad and its retries. mShowFeedSelfHAd is
     * dereferenced directly, so it must have been created in onCreate before destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshData);
        if(db != null){db.close();}
        mShowFeedSelfHAd.stop();
        mShowFeedSelfHAd.cancelRetry();
        Logger.i(TAG,"onDestroy()");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewreport_gps);
        context = this;
        chart = findViewById(R.id.linechart_cn0);
        // Placeholder text shown by the charting library until setData is called, which happens
        // only in lineChartCn0RangeTask.onPostExecute.
        chart.setNoDataText(getResources().getString(R.string.NoDataPieChart));
        tv_cn0_inused_av_value =  findViewById(R.id.tv_cn0_inused_av_value);
        tv_cn0_inview_av_value =  findViewById(R.id.tv_cn0_inview_av_value);

        ll_dong_vip_banner=  findViewById(R.id.ll_dong_vip_banner);
        // The unlock banner starts hidden. Only a locking task or onResume changes it later.
        ll_dong_vip_banner.setVisibility(View.GONE);
        btn_vip_ll=  findViewById(R.id.btn_vip_ll);
        // Opens the Payfor screen. On return, onResume re-evaluates the levels and may clear the
        // lock.
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, Payfor.class);
                startActivity(intent2);
            }
        });
        tv_us_inused_info =  findViewById(R.id.tv_us_inused_info);
        tv_us_inview_info =  findViewById(R.id.tv_us_inview_info);
        tv_eu_inused_info = findViewById(R.id.tv_eu_inused_info);
        tv_eu_inview_info =  findViewById(R.id.tv_eu_inview_info);
        tv_cn_inused_info = findViewById(R.id.tv_cn_inused_info);
        tv_cn_inview_info =  findViewById(R.id.tv_cn_inview_info);
        tv_ru_inused_info =  findViewById(R.id.tv_ru_inused_info);
        tv_ru_inview_info =  findViewById(R.id.tv_ru_inview_info);
        tv_jp_inused_info =  findViewById(R.id.tv_jp_inused_info);
        tv_jp_inview_info =  findViewById(R.id.tv_jp_inview_info);
        tv_in_inused_info =  findViewById(R.id.tv_in_inused_info);
        tv_in_inview_info =  findViewById(R.id.tv_in_inview_info);
        tv_us_inused_count_info =  findViewById(R.id.tv_us_inused_count_info);
        tv_us_inview_count_info =  findViewById(R.id.tv_us_inview_count_info);
        tv_eu_inused_count_info =  findViewById(R.id.tv_eu_inused_count_info);
        tv_eu_inview_count_info =  findViewById(R.id.tv_eu_inview_count_info);
        tv_cn_inused_count_info =  findViewById(R.id.tv_cn_inused_count_info);
        tv_cn_inview_count_info =  findViewById(R.id.tv_cn_inview_count_info);
        tv_ru_inused_count_info =  findViewById(R.id.tv_ru_inused_count_info);
        tv_ru_inview_count_info =  findViewById(R.id.tv_ru_inview_count_info);
        tv_jp_inused_count_info= findViewById(R.id.tv_jp_inused_count_info);
        tv_jp_inview_count_info=  findViewById(R.id.tv_jp_inview_count_info);
        tv_in_inused_count_info= findViewById(R.id.tv_in_inused_count_info);
        tv_in_inview_count_info=  findViewById(R.id.tv_in_inview_count_info);
        tv_other_inused_count_info= findViewById(R.id.tv_other_inused_count_info);
        tv_other_inview_count_info= findViewById(R.id.tv_other_inview_count_info);
        pie_chart_inused  = findViewById(R.id.pie_chart_inused);
        pie_chart_inused.setNoDataText(getResources().getString(R.string.NoDataPieChart));
        pie_chart_inview  =  findViewById(R.id.pie_chart_inview);
        pie_chart_inview.setNoDataText(getResources().getString(R.string.NoDataPieChart));
        lv_cn0_everyone = findViewById(R.id.lv_cn0_everyone);
        emptyView_cn0_everyone =  findViewById(R.id.noListDat_cn0_everyone);
        lv_cn0_everyone.setEmptyView(emptyView_cn0_everyone);
        inused_inview_info_tv =  findViewById(R.id.inused_inview_info_tv);
        viewreport_lost_tv_title =  findViewById(R.id.viewreport_lost_tv_title);
        contry_us_ll = findViewById(R.id.contry_us_ll);
        contry_eu_ll =  findViewById(R.id.contry_eu_ll);
        contry_cn_ll =  findViewById(R.id.contry_cn_ll);
        contry_ru_ll =  findViewById(R.id.contry_ru_ll);
        contry_jp_ll =  findViewById(R.id.contry_jp_ll);
        contry_in_ll =  findViewById(R.id.contry_in_ll);
        note_report_gps_lost_tv= findViewById(R.id.note_report_gps_lost_tv);
        note_report_gps_lost_tv.setVisibility(View.GONE);
        tracker_btn_iv =  findViewById(R.id.tracker_btn_iv);

        btn_vip_ad_ll=  findViewById(R.id.btn_vip_ad_ll);
        // Delegates the ad-request page to ShowAdRequestPage. Only request code 101 gets special
        // handling in onActivityResult below.
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShowAdRequestPage.load(ViewReportGPS.this);
            }
        });

        ll_ad_free_unlock_dong= findViewById(R.id.ll_ad_free_unlock_dong);

        // xml_bridge_map_param controls every entry point to the map screen. A value of 0 hides
        // the tracker button, and the lost-fix list rows and note follow the same value. The
        // default -1 counts as enabled.
        int map_param = (int) PrefXML.getPref(this, "xml_bridge", "xml_bridge_map_param", -1);
        if (map_param == 0) {
            tracker_btn_iv.setVisibility(View.GONE);
        } else {
            tracker_btn_iv.setVisibility(View.VISIBLE);
        }
        // Opens TrackerActivity for the whole recording with map_open_type 5, passing both the
        // database name and path taken from the intent.
        tracker_btn_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent1 = new Intent(ViewReportGPS.this, TrackerActivity.class);
                intent1.putExtra("db_name", DATABASENAME);
                intent1.putExtra("db_path", dBPath);
                intent1.putExtra("map_open_type", 5);
                ViewReportGPS.this.startActivity(intent1);
            }
        });
        // Opens the raw data view for the same database file, passing name and path but no mode.
        data_btn_iv=  findViewById(R.id.data_btn_iv);
        data_btn_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent1 = new Intent(ViewReportGPS.this, ViewDataGPS.class);
                intent1.putExtra("db_name", DATABASENAME);
                intent1.putExtra("db_path", dBPath);
                ViewReportGPS.this.startActivity(intent1);
            }
        });
        // The six country rows each open ViewReportSatelliteContryInfo for one satellitetypeid.
        // The ids match the typeIds and countries pairing in refreshListTask: us 1, eu 6, cn 5, ru
        // 3, jp 4, in 7.
        contry_us_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, ViewReportSatelliteContryInfo.class);
                intent2.putExtra("db_path", dBPath);
                intent2.putExtra("satellitetypeid", "1");
                ViewReportGPS.this.startActivity(intent2);
            }
        });
        contry_eu_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, ViewReportSatelliteContryInfo.class);
                intent2.putExtra("db_path", dBPath);
                intent2.putExtra("satellitetypeid", "6");
                ViewReportGPS.this.startActivity(intent2);
            }
        });
        contry_cn_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, ViewReportSatelliteContryInfo.class);
                intent2.putExtra("db_path", dBPath);
                intent2.putExtra("satellitetypeid", "5");
                ViewReportGPS.this.startActivity(intent2);
            }
        });
        contry_ru_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, ViewReportSatelliteContryInfo.class);
                intent2.putExtra("db_path", dBPath);
                intent2.putExtra("satellitetypeid", "3");
                ViewReportGPS.this.startActivity(intent2);
            }
        });
        contry_jp_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, ViewReportSatelliteContryInfo.class);
                intent2.putExtra("db_path", dBPath);
                intent2.putExtra("satellitetypeid", "4");
                ViewReportGPS.this.startActivity(intent2);
            }
        });
        contry_in_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, ViewReportSatelliteContryInfo.class);
                intent2.putExtra("db_path", dBPath);
                intent2.putExtra("satellitetypeid", "7");
                ViewReportGPS.this.startActivity(intent2);
            }
        });
        // Opens the in-use / in-view detail screen, which gets only the database path.
        inused_inview_info_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent2 = new Intent(ViewReportGPS.this, ViewDataGPSInUsedInView.class);
                intent2.putExtra("db_path", dBPath);
                ViewReportGPS.this.startActivity(intent2);
            }
        });
        lost_gps_scrollview_ll = findViewById(R.id.lost_gps_scrollview_ll);
        lv_lostgps =  findViewById(R.id.lv_lostgps_report);
        emptyView =  findViewById(R.id.noListData);
        // The empty view is displayed by the ListView whenever its adapter has no rows, such as
        // when lostgpsInfoTask.onPostExecute sets the adapter to null.
        lv_lostgps.setEmptyView(emptyView);
        search_lost_gps =  findViewById(R.id.search_lost_gps);
        myApp = (MyApplication) getApplication();
        // This value from the application object is replaced a few lines later by the intent's
        // db_name, so the intent value is the one later passed to other screens.
        DATABASENAME = myApp.getDbNameGps();
        rb_cn0_us = findViewById(R.id.rb_cn0_us);
        rb_cn0_eu =  findViewById(R.id.rb_cn0_eu);
        rb_cn0_cn =  findViewById(R.id.rb_cn0_cn);
        rb_cn0_ru =  findViewById(R.id.rb_cn0_ru);
        rb_cn0_jp =  findViewById(R.id.rb_cn0_jp);
        rb_cn0_in =  findViewById(R.id.rb_cn0_in);
        refresh_10_rb =  findViewById(R.id.refresh_10_rb);
        refresh_30_rb= findViewById(R.id.refresh_30_rb);
        refresh_stop= findViewById(R.id.refresh_stop);
        refresh_ll =  findViewById(R.id.refresh_ll);

        mRecordingImage=  findViewById(R.id.record_iv);
        Intent intent = getIntent();
        dBPath = intent.getStringExtra("db_path");
        // db_path, db_name and db_from must all come from the starting intent. db_path is opened
        // directly and db_from is dereferenced without a null check.
        DATABASENAME = intent.getStringExtra("db_name");
        String db_from = intent.getStringExtra("db_from");
        // The two flags are distinct bits, so adding them equals a bitwise OR. The database is
        // opened read-only without localized collators, and every task then queries through this
        // one shared handle.
        db = SQLiteDatabase.openDatabase(dBPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READONLY);
        // "db_from_now" with an active GPS recording starts the 10 s refresh cycle and a blinking
        // record icon. Without recording, or for "db_from_history", the refresh-interval controls
        // are hidden and the data is loaded once.
        if (db_from.equals("db_from_now")) {
            boolean isrecord = myApp.getRecordingGps();
            if (isrecord) {
                handler.postDelayed(refreshData, 10000L);
                // Alpha goes from 1 to 0 over 1250 ms, and REVERSE with an infinite repeat count
                // (-1) fades it back again. One full blink therefore lasts 2.5 s.
                mRecordingImageAnimation = new AlphaAnimation(1, 0);
                mRecordingImageAnimation.setDuration(1250);
                mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
                mRecordingImageAnimation.setRepeatCount(-1);
                mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);
                mRecordingImage.startAnimation(mRecordingImageAnimation);
            } else {
                refresh_ll.setVisibility(View.GONE);
            }
        }
        if (db_from.equals("db_from_history")) {
            refresh_ll.setVisibility(View.GONE);
        }
        // Initial load of all five sections. The tasks run independently, so sections may appear
        // in any order.
        new lineChartCn0RangeTask().execute(new String[]{""});
        new refreshListTask().execute(new String[]{""});
        new refreshListCn0EveryoneTask().execute(new String[]{""});
        new refreshListInUsedInViewTask().execute(new String[]{""});
        new lostgpsInfoTask().execute(new String[]{""});
        //============================国家图标
        Drawable drawableUs = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_us, null);
        // setCompoundDrawables uses the drawable's existing bounds, so each icon is given a 50 by
        // 50 pixel box before being placed to the right of its radio button's text.
        drawableUs.setBounds(0, 0, 50, 50);
        rb_cn0_us.setCompoundDrawables(null, null, drawableUs, null);

        Drawable drawableEu = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_eu, null);
        drawableEu.setBounds(0, 0, 50, 50);
        rb_cn0_eu.setCompoundDrawables(null, null, drawableEu, null);

        Drawable drawableCn = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_cn, null);
        drawableCn.setBounds(0, 0, 50, 50);
        rb_cn0_cn.setCompoundDrawables(null, null, drawableCn, null);

        Drawable drawableRu = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_ru, null);
        drawableRu.setBounds(0, 0, 50, 50);
        rb_cn0_ru.setCompoundDrawables(null, null, drawableRu, null);

        Drawable drawableJp = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_jp, null);
        drawableJp.setBounds(0, 0, 50, 50);
        rb_cn0_jp.setCompoundDrawables(null, null, drawableJp, null);

        Drawable drawableIn = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_in, null);
        drawableIn.setBounds(0, 0, 50, 50);
        rb_cn0_in.setCompoundDrawables(null, null, drawableIn, null);
        //============================刷新间隔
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
        // The constellation buttons reload the per-satellite list. That task reads whichever
        // button is checked when it runs, and most buttons also pass through show_insertAndFull_ad
        // first.
        rb_cn0_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_insertAndFull_ad();
                new refreshListCn0EveryoneTask().execute(new String[]{""});
            }
        });
        rb_cn0_eu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_insertAndFull_ad();
                new refreshListCn0EveryoneTask().execute(new String[]{""});
            }
        });
        rb_cn0_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_insertAndFull_ad();
                new refreshListCn0EveryoneTask().execute(new String[]{""});
            }
        });
        rb_cn0_ru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_insertAndFull_ad();
                new refreshListCn0EveryoneTask().execute(new String[]{""});
            }
        });
        rb_cn0_jp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new refreshListCn0EveryoneTask().execute(new String[]{""});
            }
        });
        rb_cn0_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_insertAndFull_ad();
                new refreshListCn0EveryoneTask().execute(new String[]{""});
            }
        });
        // Reports a use under "key0009", the same key under which the locking tasks read the
        // stored point count from the isGooglePoint preferences.
        ToolsServer.addUseCount(getBaseContext(), "key0009");
        mExpressContainer=  findViewById(R.id.express_container);
        // The feed ad fills mExpressContainer and is started here. onDestroy stops it and cancels
        // its retries.
        mShowFeedSelfHAd = new ShowFeedSelfHAd(this,mExpressContainer,16,true);
        mShowFeedSelfHAd.start();
    }
    //======================================刷新进度动画
    public void topDailog3() {
        // Spinner dialog shown by refreshListInUsedInViewTask.onPreExecute and dismissed through
        // pd3 in its onPostExecute. Each call replaces pd3 with a new dialog. Back can cancel it,
        // but touching outside cannot.
        pd3 = new ProgressDialog(this);
        pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd3.setTitle(getString(R.string.refreshDialogTitle));
        pd3.setMessage(getString(R.string.refreshDialogDisc));
        pd3.setIcon(R.mipmap.ic_launcher);
        pd3.setIndeterminate(false);
        pd3.setCancelable(true);
        pd3.setCanceledOnTouchOutside(false);
        pd3.show();
    }
    /**
     * Only request code 101 triggers the return interstitial. Every other result is ignored after
     * the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                ShowAdRequestPage.showInsertBack(this,16);
                break;
            default:
                break;
        }
    }
    //=========================cn0 per constellation: avg | max | min | max-min
    public class refreshListTask extends AsyncTask<String, Void, HashMap<String, String>> {
        /**
         * Builds the per-constellation C/N0 summary rows: for each of the six constellation ids,
         * the average, maximum, minimum and spread of cn0 over all satellite rows, and again over
         * rows marked in use. The result is a map keyed like "us_inuse" and "us_inview".
         */
        @Override
        protected HashMap<String, String> doInBackground(String... par) {
            int ava_level = Utils.get_ava_level(ViewReportGPS.this);
            // true: values are shown without checking the ad level
            boolean is_poins_not_enough_lock;
            // Decision table, for example: ava_level 0 gives true. ava_level 1 with a stored count
            // of 20 gives false, because 20 >= 15. ava_level 2 with 3 gives true, because 3 < 5.
            // Any other ava_level gives true. The same table is copied into every locking task.
            if (ava_level == 0) {
                is_poins_not_enough_lock=true;
            } else if  (ava_level == 1){
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 15) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            }else if (ava_level == 2) {
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 5) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            } else {
                is_poins_not_enough_lock = true;
            }
            // A false flag with a nonzero ad_level is the only case that locks values. For
            // example, ava_level 2, count 7, ad_level 1 gives Lock strings, while the same case
            // with ad_level 0 shows the numbers.
            int ad_level= Utils.get_ad_level(ViewReportGPS.this);
            if (!is_poins_not_enough_lock && (ad_level !=0) ){
                had_set_lock=true;
                // The visibility check runs on the background thread, but the change itself is
                // posted with runOnUiThread because views may be modified only on the UI thread.
                int ll_dong_vip_banner_visable = ll_dong_vip_banner.getVisibility();
                if (ll_dong_vip_banner_visable == View.GONE) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                            // Within the banner, the ad-free unlock option is shown only when
                            // ifAllowAd returns 1.
                            int ad_allow = ifAllowAd.getValue(context);
                            if (ad_allow == 1) {
                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                            } else {
                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            // If any query throws, the catch below returns this map with whatever keys were
            // filled. onPostExecute then sets null for missing keys, which a TextView shows as
            // empty text.
            HashMap<String, String> map = new HashMap<String, String>();
            try {
                String gps_inuse = String.valueOf(1);
                // satellitetypeid of us, eu, ru, cn, jp, in
                String[] typeIds = new String[]{"1", "6", "3", "5", "4", "7"};
                String[] countries = new String[]{"us", "eu", "ru", "cn", "jp", "in"};
                String[] inview_info = new String[typeIds.length];
                String[] inuse_info = new String[typeIds.length];
                for (int k = 0; k < typeIds.length; k++) {
                    String typeId = typeIds[k];
                    // N/A is the default for both strings, so a constellation with no rows, or
                    // with no in-use rows, keeps N/A instead of showing zeros.
                    inview_info[k] = Const.String_NA_Char;
                    inuse_info[k] = Const.String_NA_Char;
                    // The row count decides whether aggregates are computed at all. With zero
                    // matching rows, avg, max and min would return NULL.
                    Cursor cur_num = db.query("satellite", null, "satellitetypeid=? ", new String[]{typeId}, null, null, null);
                    int cur_num_count = cur_num.getCount();
                    cur_num.close();
                    if (cur_num_count > 0) {
                        // typeId comes from the fixed array above and is concatenated into the
                        // SQL. The avg result column is read back by its literal name "avg(cn0)".
                        Cursor cur2 = db.rawQuery("select avg(cn0) from satellite where satellitetypeid = " + typeId, null);
                        cur2.moveToFirst();
                        float BigFloat2 = Utils.formatFloat(1, cur2.getFloat(cur2.getColumnIndex("avg(cn0)")));
                        cur2.close();
                        Cursor cur2_max = db.rawQuery("select max(cn0) from satellite where satellitetypeid = " + typeId, null);
                        cur2_max.moveToFirst();
                        // Maximum and minimum are shown as read. Only the average and the spread
                        // go through Utils.formatFloat with 1.
                        float BigFloat2_max = cur2_max.getFloat(cur2_max.getColumnIndex("max(cn0)"));
                        cur2_max.close();
                        Cursor curSum3 = db.query("satellite", new String[]{"min(cn0)"}, "satellitetypeid=?", new String[]{typeId}, null, null, null);
                        curSum3.moveToFirst();
                        float BigFloat2_min = curSum3.getFloat(0);
                        curSum3.close();
                        // Spread is max minus min: with max 45.0 and min 20.0, formatFloat(1,
                        // 25.0) becomes the fourth field. The row text reads "avg | max | min |
                        // spread".
                        float BigFloat2_max_abs = Utils.formatFloat(1, BigFloat2_max - BigFloat2_min);
                        // A true flag always shows the numbers. A false flag shows them only when
                        // ad_level is 0, otherwise the Lock string.
                        if (is_poins_not_enough_lock) {
                            inview_info[k] = BigFloat2 + " | " + BigFloat2_max + " | " + BigFloat2_min + " | " + BigFloat2_max_abs;
                        } else {
                            if (ad_level==0){
                                inview_info[k] = BigFloat2 + " | " + BigFloat2_max + " | " + BigFloat2_min + " | " + BigFloat2_max_abs;
                            }else {
                                inview_info[k] = getString(R.string.Lock);
                            }
                        }
                        // Same pattern restricted to inused = 1, the value held in gps_inuse. The
                        // in-use line is filled only when at least one such row exists for this
                        // constellation.
                        Cursor cur_num_inuse = db.query("satellite", null, "satellitetypeid=? and inused=? ", new String[]{typeId, gps_inuse}, null, null, null);
                        int cur_num_inuse_count = cur_num_inuse.getCount();
                        cur_num_inuse.close();
                        if (cur_num_inuse_count > 0) {
                            Cursor cur2_ = db.rawQuery("select avg(cn0) from satellite where inused = " + gps_inuse + " and satellitetypeid = " + typeId, null);
                            cur2_.moveToFirst();
                            float BigFloat2_ = Utils.formatFloat(1, cur2_.getFloat(cur2_.getColumnIndex("avg(cn0)")));
                            cur2_.close();
                            Cursor cur2_max_ = db.rawQuery("select max(cn0) from satellite where inused = " + gps_inuse + " and satellitetypeid = " + typeId, null);
                            cur2_max_.moveToFirst();
                            float BigFloat2_max_ = cur2_max_.getFloat(cur2_max_.getColumnIndex("max(cn0)"));
                            cur2_max_.close();
                            Cursor curSum3_ = db.query("satellite", new String[]{"min(cn0)"}, "inused=? and satellitetypeid=?", new String[]{gps_inuse, typeId}, null, null, null);
                            curSum3_.moveToFirst();
                            float BigFloat2_min_ = curSum3_.getFloat(0);
                            curSum3_.close();
                            float BigFloat2_max_abs_ = Utils.formatFloat(1, BigFloat2_max_ - BigFloat2_min_);
                            if (is_poins_not_enough_lock) {
                                inuse_info[k] = BigFloat2_ + " | " + BigFloat2_max_ + " | " + BigFloat2_min_ + " | " + BigFloat2_max_abs_;
                            } else {
                                if (ad_level==0){
                                    inuse_info[k] = BigFloat2_ + " | " + BigFloat2_max_ + " | " + BigFloat2_min_ + " | " + BigFloat2_max_abs_;
                                }else {
                                    inuse_info[k] = getString(R.string.Lock);
                                }
                            }
                        }
                    }
                }
                // Keys are built as country plus "_inuse" or "_inview", for example "cn_inview"
                // for id 5, and must match the get calls in onPostExecute.
                for (int k = 0; k < typeIds.length; k++) {
                    map.put(countries[k] + "_inuse", inuse_info[k]);
                    map.put(countries[k] + "_inview", inview_info[k]);
                }
            } catch (Exception e) {}
            return map;
        }
        /**
         * Runs on the UI thread and copies the twelve strings into their country text views. It
         * does not add or remove any view.
         */
        @Override
        protected void onPostExecute(HashMap<String, String> listItems) {
            super.onPostExecute(listItems);
            tv_us_inused_info.setText(listItems.get("us_inuse"));
            tv_us_inview_info.setText(listItems.get("us_inview"));
            tv_eu_inused_info.setText(listItems.get("eu_inuse"));
            tv_eu_inview_info.setText(listItems.get("eu_inview"));
            tv_cn_inused_info.setText(listItems.get("cn_inuse"));
            tv_cn_inview_info.setText(listItems.get("cn_inview"));
            tv_ru_inused_info.setText(listItems.get("ru_inuse"));
            tv_ru_inview_info.setText(listItems.get("ru_inview"));
            tv_jp_inused_info.setText(listItems.get("jp_inuse"));
            tv_jp_inview_info.setText(listItems.get("jp_inview"));
            tv_in_inused_info.setText(listItems.get("in_inuse"));
            tv_in_inview_info.setText(listItems.get("in_inview"));
        }
        @Override
        protected void onPreExecute() {
        }
    }
    //=========================lost gps: timer,lost,holdtime,location change ->
    public class lostgpsInfoTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Splits the lost table into consecutive runs of the same lost value and turns each run
         * into a list row with its start time, label and duration. Only a change of value ends a
         * run. The last run ends at the time of the last geopoint row.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... par) {
            int ava_level = Utils.get_ava_level(ViewReportGPS.this);
            // true: values are shown without checking the ad level
            boolean is_poins_not_enough_lock;
            if (ava_level == 0) {
                is_poins_not_enough_lock=true;
            } else if  (ava_level == 1){
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 15) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            }else if (ava_level == 2) {
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 5) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            } else {
                is_poins_not_enough_lock = true;
            }
            int ad_level= Utils.get_ad_level(ViewReportGPS.this);
            if (!is_poins_not_enough_lock && (ad_level !=0) ){
                had_set_lock=true;
                int ll_dong_vip_banner_visable = ll_dong_vip_banner.getVisibility();
                if (ll_dong_vip_banner_visable == View.GONE) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                            int ad_allow = ifAllowAd.getValue(context);
                            if (ad_allow == 1) {
                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                            } else {
                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            // Each map holds time (start as HH:mm:ss), lost (label), holdtime (formatted duration
            // or Lock), holdtimemap (duration in ms) and time_long (start in ms). The last two are
            // used only by the row click that opens the map.
            ArrayList<HashMap<String, String>> newLostgps_list = new ArrayList<HashMap<String, String>>();
            try {
                long timer = 0, timer_map = 0;
                // timer and timer_str hold the start of the run being built, and str holds its
                // label. lostgps holds the previous row's lost value. It starts as "a", so a first
                // row whose value is numeric, or null turned into "0", differs and opens the first
                // run.
                String lostgps = "a", str = "", timer_str = "";
                // Rows are read in the order SQLite returns them, since no ORDER BY is given.
                // Durations are computed as a row's time minus the run start, so row order decides
                // every duration.
                Cursor cur = db.query("lost",null, null, null, null, null, null);
                cur.moveToFirst();
                int k = 0;
                while (!cur.isAfterLast()) {
                    String lost_time = cur.getString(cur.getColumnIndex("lost"));
                    // A null lost value is treated as "0" for the change test, and below as 0 for
                    // the label, so null and 0 rows join the same run.
                    if (lost_time == null) {
                        lost_time = "0";
                    }
                    // Only rows whose value differs from the previous run start a new one.
                    // Repeated values are skipped, but k still counts them.
                    if (!lost_time.equals(lostgps)) {
                        long qq = cur.getLong(cur.getColumnIndex("time"));
                        Date date1 = new Date(qq);
                        // Formats only the time of day in the device's default time zone, so runs
                        // on different days can show the same clock text.
                        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
                        String s1 = format1.format(date1);
                        String info_lost = "";
                        String infoInt = cur.getString(cur.getColumnIndex("lost"));
                        // The label follows the lost value: 0 gives loc_lost, 1 gives loc_success,
                        // subject to the usual lock rule. Any other value leaves the label empty.
                        int xx = cur.getInt(cur.getColumnIndex("lost"));
                        if (infoInt == null) {
                            xx = 0;
                        }
                        if (xx == 0) {
                            if (is_poins_not_enough_lock ) {
                                info_lost = getString(R.string.loc_lost);
                            } else {
                                if (ad_level==0){
                                    info_lost = getString(R.string.loc_lost);
                                }else {
                                    info_lost = getString(R.string.Lock);
                                }
                            }
                        } else if (xx == 1) {
                            if (is_poins_not_enough_lock ) {
                                info_lost = getString(R.string.loc_success);
                            } else {
                                if (ad_level==0){
                                    info_lost = getString(R.string.loc_success);
                                }else {
                                    info_lost = getString(R.string.Lock);
                                }
                            }
                        }
                        lostgps = lost_time;
                        HashMap<String, String> map = new HashMap<String, String>();
                        // k is the index of the current row, so the first row only opens a run.
                        // Each later change closes the previous run. Example: rows at 1000 ms (0),
                        // 2000 ms (0) and 5000 ms (1) close one run starting at 1000 ms, labelled
                        // loc_lost, with holdtimemap 4000.
                        if (k > 0) {
                            map.put("time", timer_str);
                            if (is_poins_not_enough_lock ) {
                                // Duration of the closed run: from its start timer to qq, the time
                                // of the row that ended it.
                                map.put("holdtime", Utils.getTimerdiff(ViewReportGPS.this,qq, timer));
                            } else {
                                if (ad_level==0){
                                    map.put("holdtime", Utils.getTimerdiff(ViewReportGPS.this,qq, timer));
                                }else {
                                    map.put("holdtime", getString(R.string.Lock));
                                }
                            }
                            // The raw millisecond duration is stored alongside the formatted one,
                            // so the map screen can take the time window without parsing display
                            // text.
                            map.put("holdtimemap", (qq - timer) + "");
                            map.put("lost", str);
                            map.put("time_long", timer + "");
                            newLostgps_list.add(map);
                        }
                        // The current row becomes the start of the next run, and its label is
                        // taken over as str.
                        timer = qq;
                        timer_str = s1;
                        str = info_lost;
                    }
                    k++;
                    cur.moveToNext();
                }
                //增加geoponit 最后一条记录的
                Cursor curGeo = db.query("geopoint", null, null, null, null, null, null);
                // On a non-empty cursor, moveToLast places it on the last row, and the j guard
                // makes the loop read just that row's time. On an empty table isBeforeFirst is
                // true, so timer_map stays 0.
                curGeo.moveToLast();
                int j = 0;
                while (!curGeo.isBeforeFirst() && j == 0) {
                    timer_map = curGeo.getLong(curGeo.getColumnIndex("time"));
                    j++;
                    curGeo.moveToNext();
                }
                curGeo.close();
                HashMap<String, String> map_lastLoc = new HashMap<String, String>();
                // Only the first track row is read for TTFF. The value stays in the ttff field for
                // onPostExecute to show in the title.
                Cursor curTTff = db.query("track", null, null, null, null, null, null);
                curTTff.moveToFirst();
                if (!curTTff.isAfterLast()) {
                    ttff = curTTff.getInt(curTTff.getColumnIndex("TTFF"));
                }
                curTTff.close();
                cur.close();
                //each everyone listview
                map_lastLoc.put("time", timer_str);
                // holdtime is added only when at least one run exists. With an empty lost table,
                // the final row has empty time and label and holdtimemap "0".
                if (timer != 0) {
                    if (is_poins_not_enough_lock ) {
                        map_lastLoc.put("holdtime", Utils.getTimerdiff(ViewReportGPS.this,timer_map, timer));
                    } else {
                        if (ad_level==0){
                            map_lastLoc.put("holdtime", Utils.getTimerdiff(ViewReportGPS.this,timer_map, timer));
                        }else {
                            map_lastLoc.put("holdtime", getString(R.string.Lock));
                        }
                    }
                }
                // Closes the last open run at the last geopoint time. In the earlier example, a
                // last geopoint at 9000 ms gives a final row starting at 5000 ms with holdtimemap
                // 4000.
                map_lastLoc.put("holdtimemap", (timer_map - timer) + "");
                map_lastLoc.put("lost", str);
                map_lastLoc.put("time_long", timer + "");
                // The final row is added even when the lost table is empty, so the list holds at
                // least one row unless a query throws before this line.
                newLostgps_list.add(map_lastLoc);
                //end each everyone listview
            } catch (Exception e) {e.printStackTrace();}
            return newLostgps_list;
        }
        /**
         * Binds the rows to listview_report_gps, opens the map on a row tap, adds TTFF to the
         * title and builds the one-line summary text shown above the list.
         */
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> listItems) {
            super.onPostExecute(listItems);
            Logger.i(TAG,"listItems.size(====="+listItems.size());
            int type1TimerLoc =R.id.str_timer_lost_gps;
            int type2LostInfo = R.id.info_lost_gps;
            int str3HoldTime = R.id.str_holdtime;
            // Only time, lost and holdtime are shown. The key order in the from-array must match
            // the three view ids in the to-array.
            adapter_lostgps = new SimpleAdapter(getBaseContext(), listItems, R.layout.listview_report_gps, new String[]{"time", "lost", "holdtime"}, new int[]{type1TimerLoc, type2LostInfo, str3HoldTime});
            lv_lostgps.setAdapter(adapter_lostgps);
            // Asking the parent not to intercept touches lets this list scroll inside its
            // scrolling container. Returning false lets the list handle the event normally.
            lv_lostgps.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    lv_lostgps.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // listItems is the task's own result, so each position matches the row shown by this
            // adapter.
            lv_lostgps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The map preference is read again at tap time, so a change to it applies
                    // without reloading the list.
                    int map_param = (int) PrefXML.getPref(ViewReportGPS.this, "xml_bridge", "xml_bridge_map_param", -1);
                    if (map_param != 0) {
                        String time_long = listItems.get(position).get("time_long");
                        String holdtimemap = listItems.get(position).get("holdtimemap");
                        Intent intentMap = new Intent(ViewReportGPS.this, TrackerActivity.class);
                        intentMap.putExtra("time", time_long);
                        intentMap.putExtra("holdtimemap", holdtimemap);
                        // map_open_type 6 opens the map for one run, starting at time_long and
                        // lasting holdtimemap milliseconds. The button above uses type 5 for the
                        // whole recording.
                        intentMap.putExtra("map_open_type", 6);
                        intentMap.putExtra("db_name", DATABASENAME);
                        intentMap.putExtra("db_path", dBPath);
                        ViewReportGPS.this.startActivity(intentMap);
                    }
                }
            });
            adapter_lostgps.notifyDataSetChanged();
            // Utils.getTimerdiff formats the TTFF for the title. A value of 0, including when the
            // track table is empty, leaves the title unchanged.
            if (ttff > 0) {
                viewreport_lost_tv_title.setText(getString(R.string.viewreport_lost_tv_title) + " (TTFF:" + Utils.getTimerdiff(ViewReportGPS.this,ttff) + ")");
            }
            String sss = "", sub_info_show = "";
            // Walking backwards and prepending keeps list order in the result. Rows "10:00:00 A"
            // and "10:05:00 B" give "10:00:00 A->10:05:00 B->". After the loop, sss holds the
            // first row's text.
            for (int k = listItems.size() - 1; k > -1; k--) {
                sss = listItems.get(k).get("time") + " " + listItems.get(k).get("lost");
                sub_info_show = sss + "->" + sub_info_show;
            }
            Logger.i(TAG,"listItems.size()---" + listItems.size());
            Logger.i(TAG,"lostgps---" + sub_info_show);
            // Strips the trailing "->", which is two characters. The empty check avoids calling
            // substring on an empty string.
            if (!sub_info_show.equals("")) {
                sub_info_show = sub_info_show.substring(0, sub_info_show.length() - 2);
            }
            // sss equals a single space only when the first row has empty time and label, which is
            // the lone final row of an empty lost table. In that case the list is cleared and the
            // note hidden.
            if (!sss.equals(" ")) {
                // The note under the list is shown only when the map can be opened, matching the
                // row tap rule.
                int map_param = (int) PrefXML.getPref(ViewReportGPS.this, "xml_bridge", "xml_bridge_map_param", -1);
                if (map_param == 0) {
                    note_report_gps_lost_tv.setVisibility(View.GONE);
                } else {
                    note_report_gps_lost_tv.setVisibility(View.VISIBLE);
                }
                search_lost_gps.setText(getString(R.string.filter_gps_report_loc_change_sub_str) + sub_info_show + "，" + getString(R.string.filter_network_report_detail_below_sub_str));
                // Posting defers the measurement until layout has run, because getLineCount
                // reports the real number of lines only after the text has been laid out.
                search_lost_gps.post(new Runnable() {
                    @Override
                    public void run() {
                        int line = search_lost_gps.getLineCount();
                        Logger.i(TAG,"getLineCount---" + line);
                        // With five or more lines, the container height is fixed at five line
                        // heights, so longer summaries scroll inside it instead of growing the
                        // page.
                        if (line >= 5) {
                            int h = search_lost_gps.getLineHeight() * 5;
                            ViewGroup.LayoutParams params = lost_gps_scrollview_ll.getLayoutParams();
                            params.height = h;
                            lost_gps_scrollview_ll.setLayoutParams(params);
                        }
                    }
                });
            } else {
                // Removing the adapter makes the list display its empty view in place of the
                // single blank row.
                lv_lostgps.setAdapter(null);
                lv_lostgps.setEmptyView(emptyView);
                note_report_gps_lost_tv.setVisibility(View.GONE);
            }
        }
        @Override
        protected void onPreExecute() {
        }
    }

    //===============================================刷新表
    public class refreshListInUsedInViewTask extends AsyncTask<String, Void, HashMap<String, String>> {
        /**
         * Sums satellite counts per constellation from the inuseinview table and gives each in-use
         * and in-view count with its share of the total. It also stores the raw sums in the shared
         * SAT_COUNT_* fields for the pie charts.
         */
        @Override
        protected HashMap<String, String> doInBackground(String... par) {
            int ava_level = Utils.get_ava_level(ViewReportGPS.this);
            // true: values are shown without checking the ad level
            boolean is_poins_not_enough_lock;
            if (ava_level == 0) {
                is_poins_not_enough_lock=true;
            } else if  (ava_level == 1){
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 15) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            }else if (ava_level == 2) {
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 5) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            } else {
                is_poins_not_enough_lock = true;
            }
            int ad_level= Utils.get_ad_level(ViewReportGPS.this);
            if (!is_poins_not_enough_lock && (ad_level !=0) ){
                had_set_lock=true;
                int ll_dong_vip_banner_visable = ll_dong_vip_banner.getVisibility();
                if (ll_dong_vip_banner_visable == View.GONE) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                            int ad_allow = ifAllowAd.getValue(context);
                            if (ad_allow == 1) {
                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                            } else {
                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            // All strings start as N/A, so a constellation with a zero sum keeps N/A. If a query
            // throws, the map stays empty and every count view gets null, which shows as empty
            // text.
            HashMap<String, String> map = new HashMap<String, String>();
            try {
                // The inuse_sum_* and inview_sum_* locals only feed the display strings. The pie
                // charts read the SAT_COUNT_* fields instead.
                int inuse_sum_gps=0,inview_sum_gps=0,inuse_sum_galileo=0,inview_sum_galileo=0,inuse_sum_beidou=0,
                        inview_sum_beidou=0,inuse_sum_glonass=0,inview_sum_glonass=0,inuse_sum_qzss=0,inview_sum_qzss=0,
                        inuse_sum_irnss=0,inview_sum_irnss=0,inuse_sum_other=0,inview_sum_other=0;
                String us_inuse=Const.String_NA_Char, us_inview=Const.String_NA_Char,eu_inuse=Const.String_NA_Char, eu_inview=Const.String_NA_Char,ru_inuse=Const.String_NA_Char,
                        ru_inview=Const.String_NA_Char,cn_inuse=Const.String_NA_Char,cn_inview=Const.String_NA_Char,jp_inuse=Const.String_NA_Char,
                        jp_inview=Const.String_NA_Char,in_inuse=Const.String_NA_Char,in_inview=Const.String_NA_Char,other_inuse=Const.String_NA_Char,other_inview=Const.String_NA_Char;
                // Overall totals over all rows. They are the denominators of every percentage
                // below, so they must be summed before any per-constellation share is computed.
                Cursor cur_sum_SAT = db.rawQuery("select sum(inuse) from inuseinview", null);
                cur_sum_SAT.moveToFirst();
                SAT_COUNT_INUSE = cur_sum_SAT.getInt(cur_sum_SAT.getColumnIndex("sum(inuse)"));
                cur_sum_SAT.close();
                Cursor cur_sum_SATInView = db.rawQuery("select sum(inview) from inuseinview", null);
                cur_sum_SATInView.moveToFirst();
                SAT_COUNT_INVIEW = cur_sum_SATInView.getInt(cur_sum_SATInView.getColumnIndex("sum(inview)"));
                cur_sum_SATInView.close();
                //TYPE_01_GPS
                Cursor cur_sum_SAT_GPS = db.rawQuery("select sum(gpsinuse) from inuseinview", null);
                // Each constellation has its own pair of in-use and in-view columns, read by alias
                // names such as "sum(gpsinuse)". Adding a constellation needs a new pair of
                // queries, fields, map keys and text views.
                cur_sum_SAT_GPS.moveToFirst();
                SAT_COUNT_INUSE_GPS = cur_sum_SAT_GPS.getInt(cur_sum_SAT_GPS.getColumnIndex("sum(gpsinuse)"));
                cur_sum_SAT_GPS.close();
                Cursor cur_sum_SATInView_GPS = db.rawQuery("select sum(gpsinview) from inuseinview", null);
                cur_sum_SATInView_GPS.moveToFirst();
                SAT_COUNT_INVIEW_GPS = cur_sum_SATInView_GPS.getInt(cur_sum_SATInView_GPS.getColumnIndex("sum(gpsinview)"));
                cur_sum_SATInView_GPS.close();
                //TYPE_06_GALILEO
                Cursor cur_sum_SAT_GALILEO = db.rawQuery("select sum(galileoinuse) from inuseinview", null);
                cur_sum_SAT_GALILEO.moveToFirst();
                SAT_COUNT_INUSE_GALILEO = cur_sum_SAT_GALILEO.getInt(cur_sum_SAT_GALILEO.getColumnIndex("sum(galileoinuse)"));
                cur_sum_SAT_GALILEO.close();
                Cursor cur_sum_SATInView_GALILEO = db.rawQuery("select sum(galileoinview) from inuseinview", null);
                cur_sum_SATInView_GALILEO.moveToFirst();
                SAT_COUNT_INVIEW_GALILEO = cur_sum_SATInView_GALILEO.getInt(cur_sum_SATInView_GALILEO.getColumnIndex("sum(galileoinview)"));
                cur_sum_SATInView_GALILEO.close();
                //TYPE_05_BeiDou
                Cursor cur_sum_SAT_BEIDOU = db.rawQuery("select sum(beidouinuse) from inuseinview", null);
                cur_sum_SAT_BEIDOU.moveToFirst();
                SAT_COUNT_INUSE_BEIDOU = cur_sum_SAT_BEIDOU.getInt(cur_sum_SAT_BEIDOU.getColumnIndex("sum(beidouinuse)"));
                cur_sum_SAT_BEIDOU.close();
                Cursor cur_sum_SATInView_BEIDOU = db.rawQuery("select sum(beidouinview) from inuseinview", null);
                cur_sum_SATInView_BEIDOU.moveToFirst();
                SAT_COUNT_INVIEW_BEIDOU = cur_sum_SATInView_BEIDOU.getInt(cur_sum_SATInView_BEIDOU.getColumnIndex("sum(beidouinview)"));
                cur_sum_SATInView_BEIDOU.close();
                //TYPE_03_GLONASS
                Cursor cur_sum_SAT_GLONASS = db.rawQuery("select sum(glonassinuse) from inuseinview", null);
                cur_sum_SAT_GLONASS.moveToFirst();
                SAT_COUNT_INUSE_GLONASS = cur_sum_SAT_GLONASS.getInt(cur_sum_SAT_GLONASS.getColumnIndex("sum(glonassinuse)"));
                cur_sum_SAT_GLONASS.close();
                Cursor cur_sum_SATInView_GLONASS = db.rawQuery("select sum(glonassinview) from inuseinview", null);
                cur_sum_SATInView_GLONASS.moveToFirst();
                SAT_COUNT_INVIEW_GLONASS = cur_sum_SATInView_GLONASS.getInt(cur_sum_SATInView_GLONASS.getColumnIndex("sum(glonassinview)"));
                cur_sum_SATInView_GLONASS.close();
                //TYPE_04_QZSS
                Cursor cur_sum_SAT_QZSS = db.rawQuery("select sum(qzssinuse) from inuseinview", null);
                cur_sum_SAT_QZSS.moveToFirst();
                SAT_COUNT_INUSE_QZSS = cur_sum_SAT_QZSS.getInt(cur_sum_SAT_QZSS.getColumnIndex("sum(qzssinuse)"));
                cur_sum_SAT_QZSS.close();
                Cursor cur_sum_SATInView_QZSS = db.rawQuery("select sum(qzssinview) from inuseinview", null);
                cur_sum_SATInView_QZSS.moveToFirst();
                SAT_COUNT_INVIEW_QZSS = cur_sum_SATInView_QZSS.getInt(cur_sum_SATInView_QZSS.getColumnIndex("sum(qzssinview)"));
                cur_sum_SATInView_QZSS.close();
                //TYPE_07_IRNSS
                Cursor cur_sum_SAT_IRNSS = db.rawQuery("select sum(irnssinuse) from inuseinview", null);
                cur_sum_SAT_IRNSS.moveToFirst();
                SAT_COUNT_INUSE_IRNSS = cur_sum_SAT_IRNSS.getInt(cur_sum_SAT_IRNSS.getColumnIndex("sum(irnssinuse)"));
                cur_sum_SAT_IRNSS.close();
                Cursor cur_sum_SATInView_IRNSS = db.rawQuery("select sum(irnssinview) from inuseinview", null);
                cur_sum_SATInView_IRNSS.moveToFirst();
                SAT_COUNT_INVIEW_IRNSS = cur_sum_SATInView_IRNSS.getInt(cur_sum_SATInView_IRNSS.getColumnIndex("sum(irnssinview)"));
                cur_sum_SATInView_IRNSS.close();
                //TYPE_08_Other
                Cursor cur_sum_SAT_Other = db.rawQuery("select sum(otherinuse) from inuseinview", null);
                cur_sum_SAT_Other.moveToFirst();
                SAT_COUNT_INUSE_OTHER = cur_sum_SAT_Other.getInt(cur_sum_SAT_Other.getColumnIndex("sum(otherinuse)"));
                cur_sum_SAT_Other.close();
                Cursor cur_sum_SATInView_Other = db.rawQuery("select sum(otherinview) from inuseinview", null);
                cur_sum_SATInView_Other.moveToFirst();
                SAT_COUNT_INVIEW_OTHER = cur_sum_SATInView_Other.getInt(cur_sum_SATInView_Other.getColumnIndex("sum(otherinview)"));
                cur_sum_SATInView_Other.close();
                //===InUse list
                if (SAT_COUNT_INUSE_GPS > 0) {
                    // Share of all in-use satellites: with 30 GPS out of a total of 120, 30 / 120
                    // * 100 = 25.0 is passed to formatFloat(1, …) and "%" is appended. The shown
                    // text has the form "30  |  25.0%", with two spaces around the bar.
                    String BFB_inuse_gps=Utils.formatFloat(1,((float) SAT_COUNT_INUSE_GPS / (float) SAT_COUNT_INUSE) * 100)+"%";
                    // Same lock rule as elsewhere: numbers when the flag is true or ad_level is 0,
                    // otherwise the Lock string. The counts stay in the fields either way.
                    if (is_poins_not_enough_lock) {
                        inuse_sum_gps=SAT_COUNT_INUSE_GPS;
                        us_inuse=inuse_sum_gps + "  |  " + BFB_inuse_gps;
                    } else {
                        if (ad_level==0){
                            inuse_sum_gps=SAT_COUNT_INUSE_GPS;
                            us_inuse=inuse_sum_gps + "  |  " + BFB_inuse_gps;
                        }else {
                            us_inuse=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INUSE_GALILEO > 0) {
                    String BFB_inuse_galileo=Utils.formatFloat(1,((float) SAT_COUNT_INUSE_GALILEO / (float) SAT_COUNT_INUSE) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inuse_sum_galileo=SAT_COUNT_INUSE_GALILEO;
                        eu_inuse=inuse_sum_galileo + "  |  " + BFB_inuse_galileo;
                    } else {
                        if (ad_level==0){
                            inuse_sum_galileo=SAT_COUNT_INUSE_GALILEO;
                            eu_inuse=inuse_sum_galileo + "  |  " + BFB_inuse_galileo;
                        }else {
                            eu_inuse=getString(R.string.Lock);
                        }
                    }
                }
                if(SAT_COUNT_INUSE_BEIDOU>0){
                    String BFB_inuse_beidou=Utils.formatFloat(1,((float) SAT_COUNT_INUSE_BEIDOU / (float) SAT_COUNT_INUSE) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inuse_sum_beidou=SAT_COUNT_INUSE_BEIDOU;
                        cn_inuse=inuse_sum_beidou + "  |  " + BFB_inuse_beidou;
                    } else {
                        if (ad_level==0){
                            inuse_sum_beidou=SAT_COUNT_INUSE_BEIDOU;
                            cn_inuse=inuse_sum_beidou + "  |  " + BFB_inuse_beidou;
                        }else {
                            cn_inuse=getString(R.string.Lock);
                        }
                    }
                }
                if(SAT_COUNT_INUSE_GLONASS>0){
                    String BFB_inuse_glonass=Utils.formatFloat(1,((float) SAT_COUNT_INUSE_GLONASS / (float) SAT_COUNT_INUSE) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inuse_sum_glonass=SAT_COUNT_INUSE_GLONASS;
                        ru_inuse=inuse_sum_glonass + "  |  " + BFB_inuse_glonass;
                    } else {
                        if (ad_level==0){
                            inuse_sum_glonass=SAT_COUNT_INUSE_GLONASS;
                            ru_inuse=inuse_sum_glonass + "  |  " + BFB_inuse_glonass;
                        }else {
                            ru_inuse=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INUSE_QZSS > 0) {
                    String BFB_inuse_qzss=Utils.formatFloat(1,((float) SAT_COUNT_INUSE_QZSS / (float) SAT_COUNT_INUSE) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inuse_sum_qzss=SAT_COUNT_INUSE_QZSS;
                        jp_inuse=inuse_sum_qzss + "  |  " + BFB_inuse_qzss;
                    } else {
                        if (ad_level==0){
                            inuse_sum_qzss=SAT_COUNT_INUSE_QZSS;
                            jp_inuse=inuse_sum_qzss + "  |  " + BFB_inuse_qzss;
                        }else {
                            jp_inuse=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INUSE_IRNSS > 0) {
                    String BFB_inuse_irnss=Utils.formatFloat(1,((float) SAT_COUNT_INUSE_IRNSS / (float) SAT_COUNT_INUSE) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inuse_sum_irnss=SAT_COUNT_INUSE_IRNSS;
                        in_inuse=inuse_sum_irnss + "  |  " + BFB_inuse_irnss;
                    } else {
                        if (ad_level==0){
                            in_inuse=SAT_COUNT_INUSE_IRNSS + "  |  " + BFB_inuse_irnss;
                        }else {
                            in_inuse=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INUSE_OTHER > 0) {
                    String BFB_inuse_other=Utils.formatFloat(1,((float) SAT_COUNT_INUSE_OTHER / (float) SAT_COUNT_INUSE) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inuse_sum_other=SAT_COUNT_INUSE_OTHER;
                        other_inuse=inuse_sum_other + "  |  " + BFB_inuse_other;
                    } else {
                        if (ad_level==0){
                            inuse_sum_other=SAT_COUNT_INUSE_OTHER;
                            other_inuse=inuse_sum_other + "  |  " + BFB_inuse_other;
                        }else {
                            other_inuse=getString(R.string.Lock);
                        }
                    }
                }
                //===InView list
                if (SAT_COUNT_INVIEW_GPS > 0) {
                    // The in-view blocks repeat the in-use ones with the in-view fields, each
                    // share divided by the in-view total SAT_COUNT_INVIEW.
                    String BFB_inview_gps=Utils.formatFloat(1,((float) SAT_COUNT_INVIEW_GPS / (float) SAT_COUNT_INVIEW) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inview_sum_gps=SAT_COUNT_INVIEW_GPS;
                        us_inview=inview_sum_gps + "  |  " + BFB_inview_gps;
                    } else {
                        if (ad_level==0){
                            inview_sum_gps=SAT_COUNT_INVIEW_GPS;
                            us_inview=inview_sum_gps + "  |  " + BFB_inview_gps;
                        }else {
                            us_inview=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INVIEW_GALILEO > 0) {
                    String BFB_inview_galileo=Utils.formatFloat(1,((float) SAT_COUNT_INVIEW_GALILEO / (float) SAT_COUNT_INVIEW) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inview_sum_galileo=SAT_COUNT_INVIEW_GALILEO;
                        eu_inview=inview_sum_galileo + "  |  " + BFB_inview_galileo;
                    } else {
                        if (ad_level==0){
                            inview_sum_galileo=SAT_COUNT_INVIEW_GALILEO;
                            eu_inview=inview_sum_galileo + "  |  " + BFB_inview_galileo;
                        }else {
                            eu_inview=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INVIEW_BEIDOU > 0) {
                    String BFB_inview_beidou=Utils.formatFloat(1,((float) SAT_COUNT_INVIEW_BEIDOU / (float) SAT_COUNT_INVIEW) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inview_sum_beidou=SAT_COUNT_INVIEW_BEIDOU;
                        cn_inview=inview_sum_beidou + "  |  " + BFB_inview_beidou;
                    } else {
                        if (ad_level==0){
                            inview_sum_beidou=SAT_COUNT_INVIEW_BEIDOU;
                            cn_inview=inview_sum_beidou + "  |  " + BFB_inview_beidou;
                        }else {
                            cn_inview=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INVIEW_GLONASS > 0) {
                    String BFB_inview_glonass=Utils.formatFloat(1,((float) SAT_COUNT_INVIEW_GLONASS / (float) SAT_COUNT_INVIEW) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inview_sum_glonass=SAT_COUNT_INVIEW_GLONASS;
                        ru_inview=inview_sum_glonass + "  |  " + BFB_inview_glonass;
                    } else {
                        if (ad_level == 0) {
                            inview_sum_glonass=SAT_COUNT_INVIEW_GLONASS;
                            ru_inview=inview_sum_glonass + "  |  " + BFB_inview_glonass;
                        } else if (ad_level == 0) {
                            inview_sum_glonass=SAT_COUNT_INVIEW_GLONASS;
                            ru_inview=inview_sum_glonass + "  |  " + BFB_inview_glonass;
                        } else {
                            ru_inview=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INVIEW_QZSS > 0) {
                    String BFB_inview_qzss=Utils.formatFloat(1,((float) SAT_COUNT_INVIEW_QZSS / (float) SAT_COUNT_INVIEW) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inview_sum_qzss=SAT_COUNT_INVIEW_QZSS;
                        jp_inview=inview_sum_qzss + "  |  " + BFB_inview_qzss;
                    } else {
                        if (ad_level==0){
                            inview_sum_qzss=SAT_COUNT_INVIEW_QZSS;
                            jp_inview=inview_sum_qzss + "  |  " + BFB_inview_qzss;
                        }else{
                            jp_inview=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INVIEW_IRNSS > 0) {
                    String BFB_inview_irnss=Utils.formatFloat(1,((float) SAT_COUNT_INVIEW_IRNSS / (float) SAT_COUNT_INVIEW) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inview_sum_irnss=SAT_COUNT_INVIEW_IRNSS;
                        in_inview=inview_sum_irnss + "  |  " + BFB_inview_irnss;
                    } else {
                        if (ad_level==0){
                            in_inview=SAT_COUNT_INVIEW_IRNSS + "  |  " + BFB_inview_irnss;
                        }else {
                            in_inview=getString(R.string.Lock);
                        }
                    }
                }
                if (SAT_COUNT_INVIEW_OTHER > 0) {
                    String BFB_inview_other=Utils.formatFloat(1,((float) SAT_COUNT_INVIEW_OTHER / (float) SAT_COUNT_INVIEW) * 100)+"%";
                    if (is_poins_not_enough_lock) {
                        inview_sum_other=SAT_COUNT_INVIEW_OTHER;
                        other_inview=inview_sum_other + "  |  " + BFB_inview_other;
                    } else {
                        if (ad_level==0){
                            inview_sum_other=SAT_COUNT_INVIEW_OTHER;
                            other_inview=inview_sum_other + "  |  " + BFB_inview_other;
                        }else {
                            other_inview=getString(R.string.Lock);
                        }
                    }
                }
                // Keys pair with the count views in onPostExecute. The "other" constellation
                // appears only in this table and the pie charts, not in the C/N0 lists.
                map.put("us_inuse", us_inuse);
                map.put("eu_inuse", eu_inuse);
                map.put("cn_inuse", cn_inuse);
                map.put("ru_inuse", ru_inuse);
                map.put("jp_inuse", jp_inuse);
                map.put("in_inuse", in_inuse);
                map.put("other_inuse", other_inuse);
                map.put("us_inview", us_inview);
                map.put("eu_inview", eu_inview);
                map.put("cn_inview", cn_inview);
                map.put("ru_inview", ru_inview);
                map.put("jp_inview", jp_inview);
                map.put("in_inview", in_inview);
                map.put("other_inview", other_inview);
            } catch (Exception e) {}
            return map;
        }
        /**
         * Writes the fourteen count strings, then builds each pie chart from the shared
         * SAT_COUNT_* fields. The pies are drawn whatever the lock state, because they use the raw
         * fields, not the map.
         */
        @Override
        protected void onPostExecute(HashMap<String, String> listItems) {
            super.onPostExecute(listItems);
            tv_us_inused_count_info.setText(listItems.get("us_inuse"));
            tv_us_inview_count_info.setText(listItems.get("us_inview"));
            tv_eu_inused_count_info.setText(listItems.get("eu_inuse"));
            tv_eu_inview_count_info.setText(listItems.get("eu_inview"));
            tv_cn_inused_count_info.setText(listItems.get("cn_inuse"));
            tv_cn_inview_count_info.setText(listItems.get("cn_inview"));
            tv_ru_inused_count_info.setText(listItems.get("ru_inuse"));
            tv_ru_inview_count_info.setText(listItems.get("ru_inview"));
            tv_jp_inused_count_info.setText(listItems.get("jp_inuse"));
            tv_jp_inview_count_info.setText(listItems.get("jp_inview"));
            tv_in_inused_count_info.setText(listItems.get("in_inuse"));
            tv_in_inview_count_info.setText(listItems.get("in_inview"));
            tv_other_inused_count_info.setText(listItems.get("other_inuse"));
            tv_other_inview_count_info.setText(listItems.get("other_inview"));
            //in used
            if (SAT_COUNT_INUSE == 0) {
                // With a total of 0, only the no-data text is set. Any data from an earlier
                // refresh stays on the chart.
                pie_chart_inused.setNoDataText(getResources().getString(R.string.NoDataPieChart));
            } else {
                String gps = "gps", galileo = "galileo", beidou = "beidou", glonass = "glonass", qzss = "qzss", irnss = "irnss",
                        other = "other";
                // The data set takes the entries list at construction, and entries are added
                // afterwards, so the set is created before it is filled.
                List<PieEntry> entries = new ArrayList<>();
                PieDataSet dataSet = new PieDataSet(entries, "");
                ArrayList<Integer> colors = new ArrayList<>();
                // Entry and colour are added together and only for positive counts, so the colour
                // list stays aligned with the slices. Skipping one without the other would shift
                // every later colour.
                if (SAT_COUNT_INUSE_GPS > 0) {
                    entries.add(new PieEntry(SAT_COUNT_INUSE_GPS, gps));
                    colors.add(Color.parseColor("#675cf2"));
                }
                if (SAT_COUNT_INUSE_GALILEO > 0) {
                    entries.add(new PieEntry(SAT_COUNT_INUSE_GALILEO, galileo));
                    colors.add(Color.parseColor("#003399"));
                }
                if (SAT_COUNT_INUSE_BEIDOU > 0) {
                    entries.add(new PieEntry(SAT_COUNT_INUSE_BEIDOU, beidou));
                    colors.add(Color.parseColor("#d94e43"));
                }
                if (SAT_COUNT_INUSE_GLONASS > 0) {
                    entries.add(new PieEntry(SAT_COUNT_INUSE_GLONASS, glonass));
                    colors.add(Color.parseColor("#1fa1eb"));
                }
                if (SAT_COUNT_INUSE_QZSS > 0) {
                    entries.add(new PieEntry(SAT_COUNT_INUSE_QZSS, qzss));
                    colors.add(Color.parseColor("#9ae9ad"));
                }
                if (SAT_COUNT_INUSE_IRNSS > 0) {
                    entries.add(new PieEntry(SAT_COUNT_INUSE_IRNSS, irnss));
                    colors.add(Color.parseColor("#f08c2e"));
                }
                if (SAT_COUNT_INUSE_OTHER > 0) {
                    entries.add(new PieEntry(SAT_COUNT_INUSE_OTHER, other));
                    colors.add(Color.parseColor("#008250"));
                }
                // Percent mode with PercentFormatter labels each slice with its share of the pie,
                // not the raw count.
                pie_chart_inused.setUsePercentValues(true);
                dataSet.setColors(colors);
                pie_chart_inused.getLegend().setTextColor(Color.WHITE);
                Description desc = new Description();
                desc.setText(getString(R.string.viewreport_gps_piechart_inused_desc));
                desc.setTextSize(13f);
                desc.setTextColor(Color.WHITE);
                desc.setTextAlign(Paint.Align.CENTER);
                // Description position is given in pixels from the chart's top-left corner, so it
                // does not scale with screen density.
                desc.setPosition(220, 50);
                pie_chart_inused.setDescription(desc);
                pie_chart_inused.setDrawEntryLabels(true);
                pie_chart_inused.setEntryLabelTextSize(10f);
                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter(pie_chart_inused));
                data.setValueTextSize(8f);
                data.setValueTextColor(Color.WHITE);
                pie_chart_inused.setData(data);
                pie_chart_inused.invalidate();
            }
            //in view
            if (SAT_COUNT_INVIEW == 0) {
                // Same layout as the in-use pie, built from the in-view fields and with its own
                // description text.
                pie_chart_inview.setNoDataText(getResources().getString(R.string.NoDataPieChart));
            } else {
                String gps = "gps", galileo = "galileo", beidou = "beidou", glonass = "glonass", qzss = "qzss", irnss = "irnss",
                        other = "other";
                List<PieEntry> entries_inview = new ArrayList<>();
                PieDataSet dataSet = new PieDataSet(entries_inview, "");
                ArrayList<Integer> colors = new ArrayList<>();
                if (SAT_COUNT_INVIEW_GPS > 0) {
                    entries_inview.add(new PieEntry(SAT_COUNT_INVIEW_GPS, gps));
                    colors.add(Color.parseColor("#675cf2"));
                }
                if (SAT_COUNT_INVIEW_GALILEO > 0) {
                    entries_inview.add(new PieEntry(SAT_COUNT_INVIEW_GALILEO, galileo));
                    colors.add(Color.parseColor("#003399"));
                }
                if (SAT_COUNT_INVIEW_BEIDOU > 0) {
                    entries_inview.add(new PieEntry(SAT_COUNT_INVIEW_BEIDOU, beidou));
                    colors.add(Color.parseColor("#d94e43"));
                }
                if (SAT_COUNT_INVIEW_GLONASS > 0) {
                    entries_inview.add(new PieEntry(SAT_COUNT_INVIEW_GLONASS, glonass));
                    colors.add(Color.parseColor("#1fa1eb"));
                }
                if (SAT_COUNT_INVIEW_QZSS > 0) {
                    entries_inview.add(new PieEntry(SAT_COUNT_INVIEW_QZSS, qzss));
                    colors.add(Color.parseColor("#9ae9ad"));
                }
                if (SAT_COUNT_INVIEW_IRNSS > 0) {
                    entries_inview.add(new PieEntry(SAT_COUNT_INVIEW_IRNSS, irnss));
                    colors.add(Color.parseColor("#f08c2e"));
                }
                if (SAT_COUNT_INVIEW_OTHER > 0) {
                    entries_inview.add(new PieEntry(SAT_COUNT_INVIEW_OTHER, other));
                    colors.add(Color.parseColor("#008250"));
                }
                pie_chart_inview.setUsePercentValues(true);
                dataSet.setColors(colors);
                pie_chart_inview.getLegend().setTextColor(Color.WHITE);
                Description desc = new Description();
                desc.setText(getString(R.string.viewreport_gps_piechart_inview_desc));
                desc.setTextSize(13f);
                desc.setTextColor(Color.WHITE);
                desc.setTextAlign(Paint.Align.CENTER);
                desc.setPosition(220, 50);
                pie_chart_inview.setDescription(desc);
                pie_chart_inview.setDrawEntryLabels(true);
                pie_chart_inview.setEntryLabelTextSize(10f);
                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter(pie_chart_inview));
                data.setValueTextSize(8f);
                data.setValueTextColor(Color.WHITE);
                pie_chart_inview.setData(data);
                pie_chart_inview.invalidate();
            }
            // Closes the spinner opened in onPreExecute. The null check covers the case where no
            // dialog has been created.
            if (pd3 != null) {
                pd3.dismiss();
            }
        }
        /**
         * Runs on the UI thread before doInBackground, so the spinner is visible while the queries
         * run.
         */
        @Override
        protected void onPreExecute() {
            topDailog3();
        }
    }
    //==============================EVERY ONE
    public class refreshListCn0EveryoneTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Lists every distinct satellite of the chosen constellation with its C/N0 summary over
         * all rows and over in-use rows. Each row also carries a country icon resource and a
         * display id.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... par) {
            int ava_level = Utils.get_ava_level(ViewReportGPS.this);
            // true: values are shown without checking the ad level
            boolean is_poins_not_enough_lock;
            if (ava_level == 0) {
                is_poins_not_enough_lock=true;
            } else if  (ava_level == 1){
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 15) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            }else if (ava_level == 2) {
                if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) >= 5) {
                    is_poins_not_enough_lock = false;
                } else {
                    is_poins_not_enough_lock = true;
                }
            } else {
                is_poins_not_enough_lock = true;
            }
            int ad_level= Utils.get_ad_level(ViewReportGPS.this);
            if (!is_poins_not_enough_lock && (ad_level !=0) ){
                had_set_lock=true;
                int ll_dong_vip_banner_visable = ll_dong_vip_banner.getVisibility();
                if (ll_dong_vip_banner_visable == View.GONE) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                            int ad_allow = ifAllowAd.getValue(context);
                            if (ad_allow == 1) {
                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                            } else {
                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            // Rows are collected here in cursor order. If any query throws, the catch returns the
            // rows built so far, so the list can be partly filled.
            ArrayList<HashMap<String, String>> top5_list = new ArrayList<HashMap<String, String>>();
            // Defaults to "1" when no button is checked, which is the case on the first load
            // because onPostExecute checks the first button only afterwards.
            SAT_TYPEID = String.valueOf(1);
            if (rb_cn0_us.isChecked()) {
                SAT_TYPEID = "1";
            } else if (rb_cn0_eu.isChecked()) {
                SAT_TYPEID = "6";
            } else if (rb_cn0_cn.isChecked()) {
                SAT_TYPEID = "5";
            } else if (rb_cn0_ru.isChecked()) {
                SAT_TYPEID = "3";
            } else if (rb_cn0_jp.isChecked()) {
                SAT_TYPEID = "4";
            } else if (rb_cn0_in.isChecked()) {
                SAT_TYPEID = "7";
            }
            try {
                String Cn0=Const.String_NA_Char;
                String satelliteID = "satelliteid";
                String gps_inuse = String.valueOf(1);
                // distinct is true and the query groups by satelliteid, so each satellite id of
                // this type appears once.
                Cursor cur = db.query(true, "satellite", new String[]{satelliteID}, "satellitetypeid=?", new String[]{SAT_TYPEID}, "satelliteid", null, null, null, null);
                // Walking from the last row back with moveToPrevious shows the satellites in
                // reverse of the cursor order. An empty result leaves the cursor before the first
                // row, so the loop is skipped and the list is empty.
                cur.moveToLast();
                while (!cur.isBeforeFirst()) {
                    String gpsID = cur.getString(cur.getColumnIndex(satelliteID));
                    HashMap<String, String> sat_cn0_map = new HashMap<String, String>();
                    String Cn0_inuse = Const.String_NA_Char;

                    // The same avg, max and min pattern as the per-constellation summary, narrowed
                    // to one satellite. The spread is again max minus min through formatFloat(1,
                    // …).
                    Cursor cur2 = db.rawQuery("select avg(cn0) from satellite where satellitetypeid = " + SAT_TYPEID + " and satelliteid = " + gpsID, null);
                    cur2.moveToFirst();
                    float cn = cur2.getFloat(cur2.getColumnIndex("avg(cn0)"));
                    float BigFloat2 = Utils.formatFloat(1, cn);
                    cur2.close();
                    Cursor cur2_max = db.rawQuery("select max(cn0) from satellite where satellitetypeid = " + SAT_TYPEID + " and satelliteid = " + gpsID, null);
                    cur2_max.moveToFirst();
                    float cn_max = cur2_max.getFloat(cur2_max.getColumnIndex("max(cn0)"));
                    float BigFloat2_max = cn_max;
                    cur2_max.close();
                    Cursor curSum3 = db.query("satellite", new String[]{"min(cn0)"}, "satellitetypeid=? and satelliteid=?", new String[]{SAT_TYPEID, gpsID}, null, null, null);
                    curSum3.moveToFirst();
                    float cn_min = curSum3.getFloat(0);
                    float BigFloat2_min = cn_min;
                    curSum3.close();
                    // With max 48.0 and min 30.0, the fourth field comes from formatFloat(1,
                    // 18.0). Max and min are shown as read.
                    float BigFloat2_max_abs = Utils.formatFloat(1, BigFloat2_max - BigFloat2_min);
                    if (is_poins_not_enough_lock) {
                        Cn0 = BigFloat2 + " | " + BigFloat2_max + " | " + BigFloat2_min + " | " + BigFloat2_max_abs;
                    } else {
                        if (ad_level==0){
                            Cn0 = BigFloat2 + " | " + BigFloat2_max + " | " + BigFloat2_min + " | " + BigFloat2_max_abs;
                        }else {
                            Cn0 = getString(R.string.Lock);
                        }
                    }

                    // The in-use line stays N/A for a satellite that never had an inused = 1 row.
                    Cursor cur_num_inuse = db.query("satellite", null, "satellitetypeid=? and satelliteid=? and inused=? ", new String[]{SAT_TYPEID, gpsID, gps_inuse}, null, null, null);
                    int cur_num_inuse_count = cur_num_inuse.getCount();
                    cur_num_inuse.close();
                    if (cur_num_inuse_count > 0) {
                        Cursor cur2_ = db.rawQuery("select avg(cn0) from satellite where inused = " + gps_inuse + " and satellitetypeid = " + SAT_TYPEID + " and satelliteid = " + gpsID, null);
                        cur2_.moveToFirst();
                        float cn_ = cur2_.getFloat(cur2_.getColumnIndex("avg(cn0)"));
                        float BigFloat2_ = Utils.formatFloat(1, cn_);
                        cur2_.close();
                        Cursor cur2_max_ = db.rawQuery("select max(cn0) from satellite where inused = " + gps_inuse + " and satellitetypeid = " + SAT_TYPEID + " and satelliteid = " + gpsID, null);
                        cur2_max_.moveToFirst();
                        float cn_max_ = cur2_max_.getFloat(cur2_max_.getColumnIndex("max(cn0)"));
                        float BigFloat2_max_ = cn_max_;
                        cur2_max_.close();
                        Cursor curSum3_ = db.query("satellite", new String[]{"min(cn0)"}, "inused=? and satellitetypeid=? and satelliteid=?", new String[]{gps_inuse, SAT_TYPEID, gpsID}, null, null, null);
                        curSum3_.moveToFirst();
                        float cn_min_ = curSum3_.getFloat(0);
                        float BigFloat2_min_ = cn_min_;
                        curSum3_.close();
                        float BigFloat2_max_abs_ = Utils.formatFloat(1, BigFloat2_max_ - BigFloat2_min_);
                        if (is_poins_not_enough_lock) {
                            Cn0_inuse = BigFloat2_ + " | " + BigFloat2_max_ + " | " + BigFloat2_min_ + " | " + BigFloat2_max_abs_;
                        } else {
                            if (ad_level==0){
                                Cn0_inuse = BigFloat2_ + " | " + BigFloat2_max_ + " | " + BigFloat2_min_ + " | " + BigFloat2_max_abs_;
                            }else {
                                Cn0_inuse = getString(R.string.Lock);
                            }
                        }
                    }
                    // Both strings are stored under the shared keys the adapter binds, so the
                    // in-view and in-use views get their text from these two entries.
                    sat_cn0_map.put(key_inview, Cn0);
                    sat_cn0_map.put(key_inuse, Cn0_inuse);
                    // The icon is stored as a drawable resource id in string form. SimpleAdapter
                    // parses such a string as a resource id when it binds it to an ImageView.
                    switch (SAT_TYPEID) {
                        case "1":
                            sat_cn0_map.put("satellitetypeid", String.valueOf(R.drawable.satellite_us));
                            sat_cn0_map.put("satelliteid", gpsID);
                            break;
                        case "3":
                            sat_cn0_map.put("satellitetypeid", String.valueOf(R.drawable.satellite_ru));
                            // For type 3 the shown id is the stored one plus 64, so a stored 5 is
                            // shown and passed on as 69.
                            sat_cn0_map.put("satelliteid", "" + (Integer.parseInt(gpsID) + 64));
                            break;
                        case "4":
                            sat_cn0_map.put("satellitetypeid", String.valueOf(R.drawable.satellite_jp));
                            sat_cn0_map.put("satelliteid", gpsID);
                            break;
                        case "5":
                            sat_cn0_map.put("satellitetypeid", String.valueOf(R.drawable.satellite_cn));
                            // For type 5 the shown id is the stored one plus 200, so a stored 12
                            // becomes 212. Other types show the stored id unchanged.
                            sat_cn0_map.put("satelliteid", "" + (Integer.parseInt(gpsID) + 200));
                            break;
                        case "6":
                            sat_cn0_map.put("satellitetypeid", String.valueOf(R.drawable.satellite_eu));
                            sat_cn0_map.put("satelliteid", gpsID);
                            break;
                        case "7":
                            sat_cn0_map.put("satellitetypeid", String.valueOf(R.drawable.satellite_in));
                            sat_cn0_map.put("satelliteid", gpsID);
                            break;
                        default:
                            // Only reached if SAT_TYPEID holds a value outside the six above. Such
                            // rows get the generic icon.
                            sat_cn0_map.put("satellitetypeid", String.valueOf(R.drawable.satellite_xx));
                            sat_cn0_map.put("satelliteid", gpsID);
                            break;
                    }
                    top5_list.add(sat_cn0_map);
                    // Steps backwards to the next satellite. Ending on isBeforeFirst means every
                    // row is visited once.
                    cur.moveToPrevious();
                }
                cur.close();
            } catch (Exception e) {}
            return top5_list;
        }
        /**
         * Checks the first constellation button once so the UI matches the default type. It then
         * rebinds the list and sets its touch and tap handlers.
         */
        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> listItems) {
            super.onPostExecute(listItems);
            if (isFirst) {
                rb_cn0_us.setChecked(true);
            }
            isFirst = false;
            // The from-array order (icon, id, in-use, in-view) must match the four view ids in the
            // to-array.
            adapter = new SimpleAdapter (ViewReportGPS.this, listItems, R.layout.listviewcn0everyone, new String[]{"satellitetypeid", "satelliteid", key_inuse, key_inview}, new int[]{R.id.type_satellite_contry, R.id.type_satellite_id, R.id.tv_inused_info, R.id.tv_inview_info});
            lv_cn0_everyone.setAdapter(adapter);
            // Keeps the parent scroll container from taking vertical drags that start on this
            // list, as for the lost-fix list.
            lv_cn0_everyone.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    lv_cn0_everyone.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // A tap opens the single-satellite report for the tapped row.
            lv_cn0_everyone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent1 = new Intent(ViewReportGPS.this, ViewReportSatelliteSingleInfo.class);
                    intent1.putExtra("db_path", dBPath);
                    // Uses the shared SAT_TYPEID field at tap time, which the most recent load of
                    // this list set. The id sent is the displayed one, including any offset.
                    intent1.putExtra("satellitetypeid", SAT_TYPEID);
                    String wwgps_id = "" + listItems.get(position).get("satelliteid");
                    intent1.putExtra("satelliteid", wwgps_id);
                    ViewReportGPS.this.startActivity(intent1);
                }
            });
            adapter.notifyDataSetChanged();
        }
        @Override
        protected void onPreExecute() {
        }
    }
    //=========================cn0 range
    public class lineChartCn0RangeTask extends AsyncTask<String, Void, HashMap<String, ArrayList<Float>>> {
        /**
         * Collects the in-use and in-view C/N0 values of every geopoint row for the line chart,
         * plus their averages from SQL. This is the only loader that never locks its values.
         */
        @Override
        protected HashMap<String, ArrayList<Float>> doInBackground(String... par) {
            HashMap<String, ArrayList<Float>> inuse_inview_cn0_list_map = new HashMap<>();
            ArrayList<Float> inuse_cn0_list = new ArrayList<>();
            ArrayList<Float> inview_cn0_list = new ArrayList<>();
            try {
                // Rows come back in SQLite order, which later sets the x positions. Null columns
                // are skipped, so the two lists can differ in length.
                Cursor cur = db.query("geopoint", null, null, null, null, null, null);
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    String cn0_inused = cur.getString(cur.getColumnIndex("InUsed_cn0"));
                    // Stored values are strings parsed with Float.parseFloat. A non-numeric value
                    // throws, and the catch then returns the map without the averages.
                    if (cn0_inused != null) {
                        float cn = Float.parseFloat(cn0_inused);
                        inuse_cn0_list.add(cn);
                    }
                    String cn0_inview = cur.getString(cur.getColumnIndex("InView_cn0"));
                    if (cn0_inview != null) {
                        float cnv = Float.parseFloat(cn0_inview);
                        inview_cn0_list.add(cnv);
                    }
                    cur.moveToNext();
                }
                cur.close();
                // The lists are put in the map before the averages are queried, so a failure in
                // the average queries still leaves both lists in the map.
                inuse_inview_cn0_list_map.put("inused", inuse_cn0_list);
                inuse_inview_cn0_list_map.put("inview", inview_cn0_list);
                //========avg
                //=====in use
                Cursor curSum = db.rawQuery("select avg(InUsed_cn0) from geopoint", null);
                // The averages come from SQL over all rows, not from the parsed lists. Both are
                // passed through formatFloat with 1 when shown.
                curSum.moveToFirst();
                float cn = curSum.getFloat(curSum.getColumnIndex("avg(InUsed_cn0)"));
                float BigFloat = cn;
                curSum.close();
                //======inview
                Cursor curSum2 = db.rawQuery("select avg(InView_cn0) from geopoint", null);
                curSum2.moveToFirst();
                float cnV = curSum2.getFloat(curSum2.getColumnIndex("avg(InView_cn0)"));
                float BigFloatV = cnV;
                curSum2.close();
                // av_value holds two items in fixed order: in-use average at index 0 and in-view
                // average at index 1, as read in onPostExecute.
                ArrayList<Float> avList = new ArrayList<>();
                avList.add(BigFloat);
                avList.add(BigFloatV);
                inuse_inview_cn0_list_map.put("av_value", avList);
            } catch (Exception e) {e.printStackTrace();}
            return inuse_inview_cn0_list_map;
        }
        /**
         * Sets the two average labels, configures a non-interactive line chart with a fixed 0 to
         * 60 y axis and three labels, then plots both series.
         */
        @Override
        protected void onPostExecute(HashMap<String, ArrayList<Float>> listItems) {
            super.onPostExecute(listItems);
            // An empty map means the geopoint query failed before anything was stored, so the
            // chart keeps its earlier state.
            if (listItems == null) {
                return;
            }
            if (listItems.size() == 0) {
                return;
            }
            ArrayList<Float> inuse_cn0 = listItems.get("inused");
            ArrayList<Float> inview_cn0 = listItems.get("inview");
            ArrayList<Float> av_value = listItems.get("av_value");
            tv_cn0_inused_av_value.setText(String.valueOf(Utils.formatFloat(1,av_value.get(0))));
            tv_cn0_inview_av_value.setText(String.valueOf(Utils.formatFloat(1,av_value.get(1))));
            chart.getDescription().setEnabled(false);
            // With touch off, the chart ignores all gestures, so the pinch-zoom setting below has
            // no effect.
            chart.setTouchEnabled(false);
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setDrawGridBackground(false);
            chart.setPinchZoom(true);
            chart.setBackgroundColor(Color.LTGRAY);
            Legend l = chart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTextColor(Color.DKGRAY);
            XAxis xl = chart.getXAxis();
            xl.setTextColor(Color.LTGRAY);
            xl.setDrawGridLines(false);
            xl.setAvoidFirstLastClipping(true);
            xl.setEnabled(true);
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(Color.DKGRAY);
            // The fixed y range of 0 to 60 keeps charts from different recordings comparable.
            // Values above 60 go past the top edge.
            leftAxis.setAxisMaximum(60f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(3);
            leftAxis.setDrawGridLines(true);
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);
//================================设置数据===========================
            ArrayList<Entry> lineEntries_inview_cn0 = new ArrayList<>();
            // Index i goes from the end of the list to the start, and x = size - i - 1. With three
            // readings r0, r1 and r2 read in that order, the entries are (0, r2), (1, r1) and (2,
            // r0), so the last row read sits at x = 0.
            for (int i = (inview_cn0.size() - 1); i >= 0; i--) {
                float cno = inview_cn0.get(i);
                float size = inview_cn0.size();
                float q = size - i - 1;
                Entry data = new Entry(q, cno);
                lineEntries_inview_cn0.add(data);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            ArrayList<Entry> lineEntries_inuse_cn0 = new ArrayList<>();
            for (int i = (inuse_cn0.size() - 1); i >= 0; i--) {
                float cno = inuse_cn0.get(i);
                float size = inuse_cn0.size();
                float q = size - i - 1;
                Entry data = new Entry(q, cno);
                lineEntries_inuse_cn0.add(data);
            }
            // The charting library expects entries sorted by x. The loops already add them in
            // ascending x, and the sort makes that explicit.
            Collections.sort(lineEntries_inview_cn0, new EntryXComparator());
            Collections.sort(lineEntries_inuse_cn0, new EntryXComparator());
            LineDataSet lineDataSet_inview_cn0 = new LineDataSet(lineEntries_inview_cn0, getString(R.string.viewreport_gps_linechart_inview_cn0));
            lineDataSet_inview_cn0.setLineWidth(2f);
            lineDataSet_inview_cn0.setDrawCircles(false);
            lineDataSet_inview_cn0.setDrawValues(false);
            lineDataSet_inview_cn0.setColor(Color.RED); //设置曲线颜色
            LineDataSet lineDataSet_inuse_cn0 = new LineDataSet(lineEntries_inuse_cn0, getString(R.string.viewreport_gps_linechart_inused_cn0));
            lineDataSet_inuse_cn0.setLineWidth(2f);
            lineDataSet_inuse_cn0.setDrawCircles(false);
            lineDataSet_inuse_cn0.setDrawValues(false);
            lineDataSet_inuse_cn0.setColor(Color.BLUE); //设置曲线颜色
            // The in-use set is added first, then the in-view set, so the in-use set comes first
            // in the chart data and the legend.
            dataSets.add(lineDataSet_inuse_cn0);
            dataSets.add(lineDataSet_inview_cn0);
            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
            chart.invalidate();
        }
        @Override
        protected void onPreExecute() {
        }
    }
}
