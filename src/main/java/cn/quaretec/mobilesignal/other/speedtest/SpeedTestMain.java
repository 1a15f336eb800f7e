/*
 * Runs an interactive network speed test screen. It loads test type, server and unit choices from
 * preferences, lets the user change them, and on Start launches AsyncTasks that either stream an
 * HTTP download or push a chunked HTTP upload through a raw socket for about 20 seconds. Each task
 * publishes per-window and running-average rates to the UI thread, which turns needle animations
 * and updates texts, while two Handler runnables plot the running average once a second on the
 * download and upload charts. When a run ends, its averages go into one row of a local SQLite
 * table; in the simultaneous mode both tasks report to a counter and the row is written after the
 * second finishes. A background POST can replace the preset server URLs, and a trial counter plus
 * ad helpers gate or accompany each run.
 */
package cn.quaretec.mobilesignal.other.speedtest;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.DatabaseHelperBridge;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.AdRM;
import cn.quaretec.mobilesignal.ads.XmlChange;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFullAd;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAd;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.view.ActionSheetDialog;
import cn.quaretec.mobilesignal.view.ActionSheetDialog.OnSheetItemClickListener;
import cn.quaretec.mobilesignal.view.ActionSheetDialog.SheetItemColor;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * Activity whose fields hold all test state and are shared by UI callbacks and the background
 * tasks. The pickers refuse changes while start_btn is disabled, which is the case from Start
 * until the run's completion path re-enables it.
 */
public class SpeedTestMain extends AppCompatActivity {
    private LinearLayout speedtest_type_ll, speedtest_downloadserver_ll, speedtest_uploadserver_ll, speedtest_unit_ll;
    private LinearLayout speedtest_downloadserver_dong_ll, speedtest_uploadserver_dong_ll;
    private ImageView back_iv;
    private TextView tv_now_speed_value, tv_ave_speed, tv_ave_speed_upload;
    private TextView tv_speedtest_type_value, tv_speedtest_downloadserver_value;
    private TextView tv_speedtest_uploadserver_value, tv_speedtest_unit_value, download_flow_tv, upload_flow_tv;
    private ImageView iv_tester;
    /**
     * Needles turned by the startAnimation variants; needle serves modes 0 to 2, while
     * needle_download and needle_upload are shown instead only in mode 3.
     */
    private static ImageView needle, needle_download, needle_upload;
    /**
     * Previous and new rotation in degrees for each needle; the previous value becomes the start
     * angle of the next RotateAnimation, so each animation continues from where the last one
     * stopped.
     */
    private int cur_degree, last_degree = 0;
    private int cur_degree_download, last_degree_download = 0;
    private int cur_degree_upload, last_degree_upload = 0;
    private long startTime;
    private EditText et_speedtest_downloadserver, et_speedtest_uploadserver;
    private LineChart lineChart_upload, lineChart;
    private TextView speedtest_list_tv;
    private TextView remove_ad_tv;
    private Button start_btn;
    private LinearLayout upload_value_dong_ll, download_value_dong_ll;
    private TextView tv_speedtest_unit_download_value, tv_speedtest_unit_upload_value;

    /**
     * Whole megabytes of traffic counted across the last download or upload loop; written on the
     * background thread and shown in the flow text views once the task finishes.
     */
    private int download_flow, upload_flow;

    /**
     * Start time of the current run in epoch milliseconds, taken when Start is pressed and stored
     * in the time column by insert_data.
     */
    private long db_timer;
    /**
     * Mode 0 to 3 of the current run, stored in the testtype column; it mirrors the type
     * preference read at Start.
     */
    private int db_test_type;
    private SQLiteDatabase db;
    private DatabaseHelperBridge helper;

    /**
     * Read timeout in milliseconds set on the raw upload and download sockets.
     */
    static final int socketTimeOut = 5000;// 5 second

    /**
     * Number of x positions on each chart, used both as the x axis maximum and as the visible
     * range, so a chart starts to scroll once it holds more than 18 points.
     */
    private int chart_X_download_maxnum = 18;
    private int chart_X_upload_maxnum = 18;

    private static final int REQUEST_CODE_NET_SETTINGS = 10;
    private static final String TAG = "SpeedTestMain";

    /**
     * Running averages in MB/s, KB/s and Mbps as returned by Utils.formatDouble. Start resets them
     * to 0, and 0 then marks a direction without a result, both for the unit dialog, which blanks
     * that text, and for insert_data, which leaves that direction's columns out.
     */
    private Double download_avg_unit_mbs = 0.0;
    private Double download_avg_unit_kbs = 0.0;
    private Double upload_avg_unit_mbs = 0.0;
    private Double upload_avg_unit_kbs = 0.0;

    private Double download_avg_unit_mbps = 0.0;
    private Double upload_avg_unit_mbps = 0.0;

    /**
     * Value of back_ifinsert from the last URL response; only 1 lets the response overwrite the
     * preset URLs.
     */
    private int returnResult = 4;
    /**
     * Toggle used by show_insert_full_ad: 0 means the insert video is shown next, 1 the full
     * video.
     */
    private int ad_type = 0;
    /**
     * Latest upload running average and min/max window rates, all in Mbps; -1 means no progress
     * yet, which makes uploadRefreshTask skip plotting.
     */
    private float upload_avg_temp = -1;
    private Double upload_minTxRate_temp = -1.0, upload_maxTxRate_temp = -1.0;
    private final Handler handler = new Handler();

    /**
     * Plots the current upload average as one chart point per second on the main thread once a
     * test task posts it, and re-sets the left axis bounds from the min/max rates before each
     * point.
     */
    private Runnable uploadRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first so the loop keeps going even while there is no data; it
            // only ends through handler.removeCallbacks in the task's onPostExecute or in
            // onDestroy.
            handler.postDelayed(this, TEST_DATA_REFRESH_INTERVAL);
            if (upload_avg_temp == -1) return;

            lineChart_upload.getXAxis().setDrawAxisLine(false);
            YAxis leftAxis = lineChart_upload.getAxisLeft();
            // Lower bound leaves room under the slowest window: a min of 35 Mbps gives 15, a min
            // of 15 gives 5, and any min of 10 or below pins the axis at 0.
            if (upload_minTxRate_temp - 20 > 0) {
                leftAxis.setAxisMinimum((float) (upload_minTxRate_temp - 20));
            } else if (upload_minTxRate_temp - 10 > 0) {
                leftAxis.setAxisMinimum((float) (upload_minTxRate_temp - 10));
            } else {
                leftAxis.setAxisMinimum(0f);
            }
            // Upper bound is the fastest window plus 10, e.g. a max of 42.3 Mbps gives 52.3.
            leftAxis.setAxisMaximum((float) (upload_maxTxRate_temp + 10));
            leftAxis.setLabelCount(4);
            leftAxis.setGranularity(10f);
            addEntry_upload((float) upload_avg_temp);
        }
    };

    /**
     * Download counterparts of the upload fields: running average and min/max window rates in
     * Mbps, -1 until the first progress update of a run.
     */
    private float download_avg_temp = -1;
    private Double download_minSpeed_temp = -1.0, download_maxSpeed_temp = -1.0;
    /**
     * Download twin of uploadRefreshTask: once a second it re-sets lineChart's left axis from the
     * download min/max with the same rules and appends the download average through addEntry.
     */
    private Runnable downloadRefreshTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, TEST_DATA_REFRESH_INTERVAL);
            if (download_avg_temp == -1) return;

            lineChart.getXAxis().setDrawAxisLine(false);
            YAxis leftAxis = lineChart.getAxisLeft();
            if (download_minSpeed_temp - 20 > 0) {
                leftAxis.setAxisMinimum((float) (download_minSpeed_temp - 20));
            } else if (download_minSpeed_temp - 10 > 0) {
                leftAxis.setAxisMinimum((float) (download_minSpeed_temp - 10));
            } else {
                leftAxis.setAxisMinimum(0f);
            }
            leftAxis.setAxisMaximum((float) (download_maxSpeed_temp + 10));
            leftAxis.setLabelCount(4);
            leftAxis.setGranularity(10f);
            addEntry((float) download_avg_temp);
        }
    };
    /**
     * Refresh period in milliseconds for both chart runnables.
     */
    private static final long TEST_DATA_REFRESH_INTERVAL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets up, in order, the database, the views, the saved choices, the URL refresh, the
        // pickers and the Start handler, then chart styling and the mobile-data check. The URL
        // fields used by the server switches below are initialised with the object, so they
        // already hold the presets here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speedtestmain);

        // Opens dbBridge.db in the app's files directory through DatabaseHelperBridge; the
        // writable handle is kept for insert_data.
        String dbPath = getFilesDir().getPath() + File.separator;
        helper = new DatabaseHelperBridge(getBaseContext(), dbPath + "dbBridge.db");
        db = helper.getWritableDatabase(); // 得到一个可写的数据库
        // 日志模式设为 DELETE
        String sql = "PRAGMA journal_mode=DELETE";
        DatabaseUtils.stringForQuery(db, sql, null);

        // Only the single needle is visible until a mode 3 run swaps in the download and upload
        // pair.
        needle = (ImageView) findViewById(R.id.iv_needle);
        needle_download = (ImageView) findViewById(R.id.iv_needle_download);
        needle_upload = (ImageView) findViewById(R.id.iv_needle_upload);
        needle.setVisibility(View.VISIBLE);
        needle_download.setVisibility(View.GONE);
        needle_upload.setVisibility(View.GONE);

        back_iv = (ImageView) findViewById(R.id.back_iv);

        back_iv.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                finish();


            }
        });

        iv_tester = (ImageView) findViewById(R.id.iv_tester);
        tv_now_speed_value = (TextView) findViewById(R.id.tv_now_speed_value);
        tv_ave_speed = (TextView) findViewById(R.id.tv_ave_speed);
        tv_ave_speed_upload = (TextView) findViewById(R.id.tv_ave_speed_upload);
        tv_speedtest_type_value = (TextView) findViewById(R.id.tv_speedtest_type_value);
        tv_speedtest_downloadserver_value = (TextView) findViewById(R.id.tv_speedtest_downloadserver_value);
        tv_speedtest_uploadserver_value = (TextView) findViewById(R.id.tv_speedtest_uploadserver_value);
        tv_speedtest_unit_value = (TextView) findViewById(R.id.tv_speedtest_unit_value);
        start_btn = (Button) findViewById(R.id.start_btn);

        speedtest_type_ll = (LinearLayout) findViewById(R.id.speedtest_type_ll);

        speedtest_downloadserver_ll = (LinearLayout) findViewById(R.id.speedtest_downloadserver_ll);
        speedtest_uploadserver_ll = (LinearLayout) findViewById(R.id.speedtest_uploadserver_ll);
        speedtest_unit_ll = (LinearLayout) findViewById(R.id.speedtest_unit_ll);
        speedtest_downloadserver_dong_ll = (LinearLayout) findViewById(R.id.speedtest_downloadserver_dong_ll);
        speedtest_uploadserver_dong_ll = (LinearLayout) findViewById(R.id.speedtest_uploadserver_dong_ll);
        et_speedtest_downloadserver = (EditText) findViewById(R.id.et_speedtest_downloadserver);
        et_speedtest_uploadserver = (EditText) findViewById(R.id.et_speedtest_uploadserver);
        download_flow_tv = (TextView) findViewById(R.id.download_flow_tv);
        upload_flow_tv = (TextView) findViewById(R.id.upload_flow_tv);

        lineChart = (LineChart) findViewById(R.id.linechart_download);
        lineChart_upload = (LineChart) findViewById(R.id.linechart_upload);

        upload_value_dong_ll = (LinearLayout) findViewById(R.id.upload_value_dong_ll);
        download_value_dong_ll = (LinearLayout) findViewById(R.id.download_value_dong_ll);
        tv_speedtest_unit_download_value = (TextView) findViewById(R.id.tv_speedtest_unit_download_value);
        tv_speedtest_unit_upload_value = (TextView) findViewById(R.id.tv_speedtest_unit_upload_value);

        speedtest_list_tv = (TextView) findViewById(R.id.speedtest_list_tv);

        remove_ad_tv = (TextView) findViewById(R.id.remove_ad_tv);
        // The remove-ad link is visible only when ifAllowAd.getValue returns 1, and it opens AdRM.
        if (ifAllowAd.getValue(this) == 1) {
            remove_ad_tv.setVisibility(View.VISIBLE);
        } else {
            remove_ad_tv.setVisibility(View.GONE);
        }
        remove_ad_tv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(SpeedTestMain.this, AdRM.class);
                startActivity(intent);
            }
        });

        // Type preference: 0 download, 1 upload, 2 download then upload, 3 download and upload
        // together; the Start handler reads the same key afresh on every press.
        int speedtest_type = (Integer) PrefXML.getPref(this, "xml_bridge",
                "xml_bridge_speedtestmain_type_int_key", 0);

        switch (speedtest_type) {
            case 0:
                tv_speedtest_type_value.setText(getString(R.string.dialog_option_speedtest_download));
                break;
            case 1:
                tv_speedtest_type_value.setText(getString(R.string.dialog_option_speedtest_upload));
                break;
            case 2:
                tv_speedtest_type_value.setText(getString(R.string.tv_dialog_option_speedtest_downlaodthenupload_str));
                break;
            case 3:
                tv_speedtest_type_value.setText(getString(R.string.tv_dialog_option_speedtest_downlaodandupload_str));
                break;
        }

        // Choices 0 and 1 set download_url to a preset; 2 is custom, which reveals the input row
        // and leaves download_url to be taken from the text field when Start is pressed.
        int speedtest_downloadserver = (Integer) PrefXML.getPref(this, "xml_bridge",
                "xml_bridge_speedtestmain_downloadserver_int_key", 0);

        switch (speedtest_downloadserver) {
            case 0:
                tv_speedtest_downloadserver_value.setText(getString(R.string.dialog_option_speedtest_downloadserver_1));
                speedtest_downloadserver_dong_ll.setVisibility(View.GONE);
                download_url = DL_URL_1;
                Logger.i(TAG, "DL_URL_1---" + DL_URL_1);
                break;
            case 1:
                tv_speedtest_downloadserver_value.setText(getString(R.string.dialog_option_speedtest_downloadserver_2));
                speedtest_downloadserver_dong_ll.setVisibility(View.GONE);
                download_url = DL_URL_2;
                Logger.i(TAG, "DL_URL_2---" + DL_URL_2);
                break;
            case 2:
                tv_speedtest_downloadserver_value.setText(getString(R.string.dialog_option_speedtest_custom));
                speedtest_downloadserver_dong_ll.setVisibility(View.VISIBLE);
                break;
        }

        // Same three choices for the upload server: presets 0 and 1 set upload_url, custom 2
        // reveals its input row.
        int speedtest_uploadserver = (Integer) PrefXML.getPref(this, "xml_bridge",
                "xml_bridge_speedtestmain_uploadserver_int_key", 0);

        switch (speedtest_uploadserver) {
            case 0:
                tv_speedtest_uploadserver_value.setText(getString(R.string.dialog_option_speedtest_uploadserver_1));
                speedtest_uploadserver_dong_ll.setVisibility(View.GONE);
                upload_url = UP_URL_1;
                Logger.i(TAG, "UP_URL_1---" + UP_URL_1);
                break;
            case 1:
                tv_speedtest_uploadserver_value.setText(getString(R.string.dialog_option_speedtest_uploadserver_2));
                speedtest_uploadserver_dong_ll.setVisibility(View.GONE);
                upload_url = UP_URL_2;
                Logger.i(TAG, "UP_URL_2---" + UP_URL_2);
                break;
            case 2:
                tv_speedtest_uploadserver_value.setText(getString(R.string.dialog_option_speedtest_custom));
                speedtest_uploadserver_dong_ll.setVisibility(View.VISIBLE);
                break;
        }

        // With a network available, asks the server for current preset URLs using the form body
        // id=2; the reply arrives later on another thread and may replace download_url and
        // upload_url.
        if (Utils.isNet(this)) {
            String phpEnBody = "id=" + 2;
            phpGetSpeedTestURL(phpEnBody);
        }

        // Unit preference defaults to 1 for MB/s; 2 selects KB/s. It only changes how the
        // parenthesized averages are displayed, not what is measured or stored.
        int speedtest_unit = (Integer) PrefXML.getPref(this, "xml_bridge",
                "xml_bridge_speedtestmain_unit_int_key", 1);

        switch (speedtest_unit) {
            case 1:
                tv_speedtest_unit_value.setText(getString(R.string.dialog_option_speedtest_unit_mbs));
                break;
            case 2:
                tv_speedtest_unit_value.setText(getString(R.string.dialog_option_speedtest_unit_kbs));
                break;

        }

        speedtest_list_tv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(SpeedTestMain.this, SpeedTestList.class);
                startActivity(intent);
            }
        });

        speedtest_unit_ll.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                // Changing the unit during a run is refused; a disabled start_btn is the only
                // running-test signal these pickers use.
                if (!start_btn.isEnabled()) {
                    Toast.makeText(SpeedTestMain.this, getString(R.string.toast_speedtest_testing_unabletoclick), Toast.LENGTH_LONG).show();
                    return;
                }

                new ActionSheetDialog(SpeedTestMain.this)
                        .builder()
                        .setTitle(getString(R.string.dialog_option_speedtest_unit))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.dialog_option_speedtest_unit_mbs),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // Saving the choice and re-rendering from the stored
                                        // averages lets a unit switch apply to a finished test
                                        // without rerunning it; an average of 0 means that
                                        // direction has no result, so its text is cleared.
                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_unit_int_key", 1);
                                        tv_speedtest_unit_value.setText(getString(R.string.dialog_option_speedtest_unit_mbs));
                                        if (download_avg_unit_mbs != 0) {
                                            tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_mbs) + " MB/s)");
                                        } else {
                                            tv_speedtest_unit_download_value.setText("");
                                        }
                                        if (upload_avg_unit_mbs != 0) {
                                            tv_speedtest_unit_upload_value.setText("(" + String.valueOf(upload_avg_unit_mbs) + " MB/s)");
                                        } else {
                                            tv_speedtest_unit_upload_value.setText("");
                                        }

                                    }
                                })
                        .addSheetItem(getString(R.string.dialog_option_speedtest_unit_kbs),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // Same re-render in KB/s, using the KB/s averages stored
                                        // by the progress handlers.
                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_unit_int_key", 2);
                                        tv_speedtest_unit_value.setText(getString(R.string.dialog_option_speedtest_unit_kbs));
                                        if (download_avg_unit_kbs != 0) {
                                            tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_kbs) + " KB/s)");
                                        } else {
                                            tv_speedtest_unit_download_value.setText("");
                                        }
                                        if (upload_avg_unit_kbs != 0) {
                                            tv_speedtest_unit_upload_value.setText("(" + String.valueOf(upload_avg_unit_kbs) + " KB/s)");
                                        } else {
                                            tv_speedtest_unit_upload_value.setText("");
                                        }

                                    }
                                }).show();


            }
        });

        // Upload server picker: preset items set upload_url immediately and hide the custom row,
        // while the custom item only reveals the row, whose text is read when Start is pressed.
        speedtest_uploadserver_ll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {


                if (!start_btn.isEnabled()) {
                    Toast.makeText(SpeedTestMain.this, getString(R.string.toast_speedtest_testing_unabletoclick), Toast.LENGTH_LONG).show();
                    return;
                }
                new ActionSheetDialog(SpeedTestMain.this)
                        .builder()
                        .setTitle(getString(R.string.dialog_option_speedtest_uploadserver))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.dialog_option_speedtest_uploadserver_1),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_uploadserver_int_key", 0);
                                        tv_speedtest_uploadserver_value.setText(getString(R.string.dialog_option_speedtest_uploadserver_1));
                                        speedtest_uploadserver_dong_ll.setVisibility(View.GONE);
                                        upload_url = UP_URL_1;
                                        Logger.i(TAG, "UP_URL_1---" + UP_URL_1);
                                    }
                                })
                        .addSheetItem(getString(R.string.dialog_option_speedtest_uploadserver_2),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_uploadserver_int_key", 1);
                                        tv_speedtest_uploadserver_value.setText(getString(R.string.dialog_option_speedtest_uploadserver_2));
                                        speedtest_uploadserver_dong_ll.setVisibility(View.GONE);
                                        upload_url = UP_URL_2;
                                        Logger.i(TAG, "UP_URL_2---" + UP_URL_2);
                                    }
                                }).addSheetItem(getString(R.string.dialog_option_speedtest_custom),
                        SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                        "xml_bridge_speedtestmain_uploadserver_int_key", 2);
                                tv_speedtest_uploadserver_value.setText(getString(R.string.dialog_option_speedtest_custom));
                                speedtest_uploadserver_dong_ll.setVisibility(View.VISIBLE);
                            }
                        }).show();


            }
        });

        // Download server picker with the same behaviour: presets set download_url at once, custom
        // defers to the input field at Start.
        speedtest_downloadserver_ll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (!start_btn.isEnabled()) {
                    Toast.makeText(SpeedTestMain.this, getString(R.string.toast_speedtest_testing_unabletoclick), Toast.LENGTH_LONG).show();
                    return;
                }

                new ActionSheetDialog(SpeedTestMain.this)
                        .builder()
                        .setTitle(getString(R.string.dialog_option_speedtest_downloadserver))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.dialog_option_speedtest_downloadserver_1),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_downloadserver_int_key", 0);
                                        tv_speedtest_downloadserver_value.setText(getString(R.string.dialog_option_speedtest_downloadserver_1));
                                        speedtest_downloadserver_dong_ll.setVisibility(View.GONE);
                                        download_url = DL_URL_1;
                                        Logger.i(TAG, "DL_URL_1---" + DL_URL_1);
                                    }
                                })
                        .addSheetItem(getString(R.string.dialog_option_speedtest_downloadserver_2),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_downloadserver_int_key", 1);
                                        tv_speedtest_downloadserver_value.setText(getString(R.string.dialog_option_speedtest_downloadserver_2));
                                        speedtest_downloadserver_dong_ll.setVisibility(View.GONE);
                                        download_url = DL_URL_2;
                                        Logger.i(TAG, "DL_URL_2---" + DL_URL_2);
                                    }
                                }).addSheetItem(getString(R.string.dialog_option_speedtest_custom),
                        SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                        "xml_bridge_speedtestmain_downloadserver_int_key", 2);
                                tv_speedtest_downloadserver_value.setText(getString(R.string.dialog_option_speedtest_custom));
                                speedtest_downloadserver_dong_ll.setVisibility(View.VISIBLE);
                            }
                        }).show();


            }
        });

        // Type picker writes 0 to 3 under the type key and updates the label; nothing else changes
        // until Start reads the key.
        speedtest_type_ll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (!start_btn.isEnabled()) {
                    Toast.makeText(SpeedTestMain.this, getString(R.string.toast_speedtest_testing_unabletoclick), Toast.LENGTH_LONG).show();
                    return;
                }

                new ActionSheetDialog(SpeedTestMain.this)
                        .builder()
                        .setTitle(getString(R.string.dialog_option_speedtest_type))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.dialog_option_speedtest_download),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_type_int_key", 0);
                                        tv_speedtest_type_value.setText(getString(R.string.dialog_option_speedtest_download));
                                    }
                                })
                        .addSheetItem(getString(R.string.dialog_option_speedtest_upload),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_type_int_key", 1);
                                        tv_speedtest_type_value.setText(getString(R.string.dialog_option_speedtest_upload));

                                    }
                                })
                        .addSheetItem(getString(R.string.dialog_option_speedtest_downlaodthenupload),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_type_int_key", 2);
                                        tv_speedtest_type_value.setText(getString(R.string.tv_dialog_option_speedtest_downlaodthenupload_str));
                                    }
                                })
                        .addSheetItem(getString(R.string.dialog_option_speedtest_downlaodandupload),
                                SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        PrefXML.putPref(SpeedTestMain.this, "xml_bridge",
                                                "xml_bridge_speedtestmain_type_int_key", 3);
                                        tv_speedtest_type_value.setText(getString(R.string.tv_dialog_option_speedtest_downlaodandupload_str));

                                    }
                                }).show();


            }
        });

        start_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A status of 1 from Utils.NetUtil.getNetWorkStart stops here with the no-network
                // toast; every other status proceeds to the test.
                int status = Utils.NetUtil.getNetWorkStart(SpeedTestMain.this);

                if (status == 1) {
                    Toast.makeText(SpeedTestMain.this, getString(R.string.toast_speedtest_no_network), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Clears the previous results; zeroing the averages also matters later,
                    // because insert_data fills a direction's columns only when its average is
                    // non-zero.
                    download_flow_tv.setText("");
                    upload_flow_tv.setText("");
                    tv_ave_speed.setText(getString(R.string.tv_speedtest_no_data));
                    tv_ave_speed_upload.setText(getString(R.string.tv_speedtest_no_data));
                    tv_speedtest_unit_download_value.setText("");
                    tv_speedtest_unit_upload_value.setText("");
                    download_avg_unit_mbs = 0.0;
                    download_avg_unit_kbs = 0.0;
                    upload_avg_unit_mbs = 0.0;
                    upload_avg_unit_kbs = 0.0;

                    download_avg_unit_mbps = 0.0;
                    upload_avg_unit_mbps = 0.0;

                    int speedtest_downloadserver = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                            "xml_bridge_speedtestmain_downloadserver_int_key", 0);
                    int speedtest_type = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                            "xml_bridge_speedtestmain_type_int_key", 0);

                    // A custom download server must be filled in unless the run is upload-only
                    // (type 1); for example type 2 with an empty field shows a toast and nothing
                    // starts.
                    if(speedtest_downloadserver == 2){
                        String speed_download_input = et_speedtest_downloadserver.getText().toString().trim();
                        if(speed_download_input.equals("") && speedtest_type != 1){
                            Toast.makeText(SpeedTestMain.this,getString(R.string.toast_speedtest_pls_input_download_server),Toast.LENGTH_LONG).show();
                            return;
                        }
                        download_url = speed_download_input;
                    }


                    int speedtest_uploadeserver = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                            "xml_bridge_speedtestmain_uploadserver_int_key", 0);


                    // Same rule for a custom upload server, which may stay empty only for
                    // download-only runs (type 0).
                    if(speedtest_uploadeserver == 2){
                        String speed_upload_input = et_speedtest_uploadserver.getText().toString().trim();
                        if(speed_upload_input.equals("") && speedtest_type != 0){
                            Toast.makeText(SpeedTestMain.this,getString(R.string.toast_speedtest_pls_input_upload_server),Toast.LENGTH_LONG).show();
                            return;
                        }
                        upload_url = speed_upload_input;
                    }

                    // Back to the -1 sentinel so the refresh runnables plot nothing until the new
                    // run publishes its first progress.
                    download_avg_temp = -1;
                    download_minSpeed_temp = -1.0;
                    download_maxSpeed_temp = -1.0;

                    upload_avg_temp = -1;
                    upload_minTxRate_temp = -1.0;
                    upload_maxTxRate_temp = -1.0;

                    db_timer = System.currentTimeMillis();

                    // Trial gate: with get_ava_level 1 the key0025 counter allows up to 15 runs,
                    // with 2 only 3; reaching the limit blocks the run, but only when get_ad_level
                    // is non-zero. Any other get_ava_level leaves the run allowed.
                    int paidLevel = Utils.get_ad_level(SpeedTestMain.this);
                    int vipPaid = Utils.get_ava_level(SpeedTestMain.this);
                    boolean test_able = true;

                    // 试用次数用完后不能再测速
                    if(vipPaid != 0 ){
                        if(vipPaid == 1){
                            int key0025 = (Integer)PrefXML.getPref(SpeedTestMain.this,"isGooglePoint","key0025",0);
                            if(key0025 >= 15){
                                test_able = false;
                            }
                        } else if(vipPaid == 2){
                            int key0025 = (Integer)PrefXML.getPref(SpeedTestMain.this,"isGooglePoint","key0025",0);
                            if(key0025 >= 3){
                                test_able = false;
                            }
                        }
                    }

                    // A blocked run shows a dialog offering Payfor, a back button or
                    // ShowAdRequestPage, and returns without starting; an allowed run calls
                    // ToolsServer.addUseCount with key0025 before the test begins.
                    if(test_able == false && paidLevel != 0){
                        new AlertDialog.Builder(SpeedTestMain.this)
                                .setTitle(getString(R.string.str_vip_banner_probation_end))
                                .setMessage(getString(R.string.dialog_message_test_speed_vip_str))
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(SpeedTestMain.this,Payfor.class);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }
                                })
                                .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        ShowAdRequestPage.load(SpeedTestMain.this);
                                    }
                                })
                                .show();
                        return;
                    }else {
                        ToolsServer.addUseCount(SpeedTestMain.this, "key0025");
                    }

                    // Each mode sets up its needles, result rows and charts, disables Start, then
                    // launches its task; Start comes back through that mode's completion path.
                    switch (speedtest_type) {
                        case 0: // download
                            db_test_type = 0;
                            needle.setVisibility(View.VISIBLE);
                            needle_download.setVisibility(View.GONE);
                            needle_upload.setVisibility(View.GONE);
                            download_value_dong_ll.setVisibility(View.VISIBLE);
                            upload_value_dong_ll.setVisibility(View.GONE);
                            start_btn.setText(getString(R.string.btn_speed_testing_status));
                            start_btn.setEnabled(false);
                            // totalDownloadedLength is an activity field that the download loop
                            // adds into, so it has to be zeroed here before each download-based
                            // run.
                            totalDownloadedLength = 0;
                            // Replacing the data with an empty LineData drops the previous run's
                            // line; addEntry creates a fresh data set with the first point.
                            lineChart.clear();
                            LineData downloadData = new LineData();
                            downloadData.setValueTextColor(Color.WHITE);
                            lineChart.setData(downloadData);
                            lineChart.invalidate();
                            new DownloadTestWiFiSpeedTask().execute("");
                            startTime = System.currentTimeMillis();
                            // Single-direction runs use show_insert_full_ad; the combined modes
                            // use show_reward_ad with their own preference keys.
                            show_insert_full_ad(SpeedTestMain.this, 26, "xml_bridge_xmlchange_ad_speedtest_dl");
                            break;
                        case 1: // upload
                            db_test_type = 1;
                            needle.setVisibility(View.VISIBLE);
                            needle_download.setVisibility(View.GONE);
                            needle_upload.setVisibility(View.GONE);
                            download_value_dong_ll.setVisibility(View.GONE);
                            upload_value_dong_ll.setVisibility(View.VISIBLE);
                            start_btn.setText(getString(R.string.btn_speed_testing_status));
                            start_btn.setEnabled(false);
                            lineChart_upload.clear();
                            LineData uploadData = new LineData();
                            uploadData.setValueTextColor(Color.WHITE);
                            lineChart_upload.setData(uploadData);
                            lineChart_upload.invalidate();
                            // Upload-only run: UploadTestWiFiSpeedTask's onPostExecute re-enables
                            // Start and writes the row.
                            new UploadTestWiFiSpeedTask().execute("");
                            show_insert_full_ad(SpeedTestMain.this, 26, "xml_bridge_xmlchange_ad_speedtest_upload");
                            break;
                        case 2: // downlaod_then_upload
                            db_test_type = 2;
                            needle.setVisibility(View.VISIBLE);
                            needle_download.setVisibility(View.GONE);
                            needle_upload.setVisibility(View.GONE);
                            download_value_dong_ll.setVisibility(View.VISIBLE);
                            upload_value_dong_ll.setVisibility(View.VISIBLE);
                            start_btn.setText(getString(R.string.btn_speed_testing_status));
                            start_btn.setEnabled(false);
                            totalDownloadedLength = 0;
                            lineChart.clear();
                            LineData downloadData_2 = new LineData();
                            downloadData_2.setValueTextColor(Color.WHITE);
                            lineChart.setData(downloadData_2);
                            lineChart.invalidate();
                            startTime = System.currentTimeMillis();

                            lineChart_upload.clear();
                            LineData uploadData_2 = new LineData();
                            uploadData_2.setValueTextColor(Color.WHITE);
                            lineChart_upload.setData(uploadData_2);
                            lineChart_upload.invalidate();
                            // Mode 2 runs one task that downloads and, in its onPostExecute,
                            // starts UploadTestWiFiSpeedTask, whose completion writes a single row
                            // holding both averages.
                            new DownloadthenUploadTestWiFiSpeedTask().execute("");
                            show_reward_ad(SpeedTestMain.this, 26, "xml_bridge_xmlchange_ad_speedtest_dl_then_upload");
                            break;
                        case 3: // downlaod_and_upload
                            db_test_type = 3;
                            needle.setVisibility(View.GONE);
                            needle_download.setVisibility(View.VISIBLE);
                            needle_upload.setVisibility(View.VISIBLE);
                            download_value_dong_ll.setVisibility(View.VISIBLE);
                            upload_value_dong_ll.setVisibility(View.VISIBLE);
                            start_btn.setText(getString(R.string.btn_speed_testing_status));
                            start_btn.setEnabled(false);
                            totalDownloadedLength = 0;
                            lineChart.clear();
                            LineData downloadData_3 = new LineData();
                            downloadData_3.setValueTextColor(Color.WHITE);
                            lineChart.setData(downloadData_3);
                            lineChart.invalidate();
                            startTime = System.currentTimeMillis();

                            lineChart_upload.clear();
                            LineData uploadData_3 = new LineData();
                            uploadData_3.setValueTextColor(Color.WHITE);
                            lineChart_upload.setData(uploadData_3);
                            lineChart_upload.invalidate();

                            // Both parallel tasks call end_test when done; counting from 0, the
                            // second call re-enables Start and writes the row.
                            flag_int = 0;
                            // executeOnExecutor with the thread pool lets download and upload run
                            // at the same time; plain execute would queue them one after another
                            // on AsyncTask's serial executor.
                            new AndDownloadTestWiFiSpeedTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                            new AndUploadTestWiFiSpeedTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                            show_reward_ad(SpeedTestMain.this, 26, "xml_bridge_xmlchange_ad_speedtest_dl_and_upload");
                            break;
                    }

                    long downloadwasteflow = TrafficStats.getUidRxBytes(getApplicationInfo().uid)
                            / 1024 / 1024;
                    long uploadwasteflow = TrafficStats.getUidTxBytes(getApplicationInfo().uid)
                            / 1024 / 1024;

                }

            }
        });

        // Both charts are styled once here; later runs only swap in new data.
        initChartBackground();
        initChartBackground_upload();
        // Warns about mobile data as soon as the screen opens, before any test runs.
        calibrateViaNet();
    }

    /**
     * Shows an ad on some Start presses of the single-direction modes. The count comes from
     * XmlChange.changeAny for the mode's key; from 2 upward, each even count shows one ad,
     * alternating between the insert video and the full video through the ad_type field, so counts
     * 2, 4 and 6 give insert, full, insert. Odd counts and counts below 2 show nothing. Once the
     * count reaches 100, 2 is written back under the key.
     */
    private void show_insert_full_ad(Context mcontext, int ad_type, String key) {

        int ad_count = XmlChange.changeAny(mcontext,key,100);

        if(ad_count >= 2){
            // 插屏和全屏视频广告轮流显示
            if(ad_count % 2 ==0){

                // The ad_type parameter shadows the field, so the toggle has to be reached as
                // this.ad_type; the parameter value is only passed on to the ad helpers.
                if(this.ad_type == 0){
                    ShowInsertAd.showInsertVideoStatic(mcontext,ad_type,getString(R.string.toast_watch_ad_5s_str));
                    this.ad_type = 1;

                }else {
                     ShowFullAd.showFullVideoStatic(mcontext,ad_type,getString(R.string.toast_watch_ad_10s_str));
                     this.ad_type = 0;
                }

            }

            if(ad_count >=100){
                PrefXML.putPref(mcontext,"xml_bridge",key,2);
            }
        }

        Logger.i(TAG,"ad_count===="+ad_count);

    }
    /**
     * Reward-ad variant for the combined modes: for counts of 1 or more, odd counts such as 1, 3
     * and 5 load ShowRewardInMenu with the 30-second message, and from 100 upward 1 is written
     * back under the key.
     */
    private  void show_reward_ad(Context mcontext, int ad_type, String key){
        int ad_count = XmlChange.changeAny(mcontext,key,100);
        if(ad_count >= 1){
            if(ad_count % 2 != 0){

                ShowRewardInMenu.loadAdStatic(mcontext,ad_type,getString(R.string.toast_watch_ad_30s_speedtest_str));

            }
            if(ad_count >=100){
                PrefXML.putPref(mcontext,"xml_bridge",key,1);
            }
        }
        Logger.i(TAG,"ad_count==show_reward_ad=="+ad_count);
    }

    /**
     * Fetches replacement preset URLs on a new thread: it POSTs phpEnBody with 10-second connect
     * and read timeouts, reads the whole 200 response as text, and parses it as JSON. Only when
     * back_ifinsert is 1 are the URL fields overwritten, each only if its key is present. Any
     * failure, including a body that is not JSON or lacks back_ifinsert, is caught and printed and
     * leaves the previous URLs in place.
     */
    public void phpGetSpeedTestURL(final String phpEnBody){

        Thread th = new Thread() {
            public void run() {
                try {
                    URL url = new URL("https://www.speedserver.example/signaltest/getSite_DL_UL_signal.php");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    OutputStream os = conn.getOutputStream();
                    os.write(phpEnBody.getBytes());
                    os.flush();
                    os.close();

                    if (conn.getResponseCode() == 200) {
                        Log.i(TAG, "register http.getResponseCode()------------------"
                                + conn.getResponseCode());

                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                conn.getInputStream()));
                        StringBuilder response = new StringBuilder();

                        String readLine;
                        while ((readLine = in.readLine()) != null) {

                            response.append(readLine);



                        }
                        String returnResultString = response.toString();
                        Log.i(TAG, "inSert returnResultString in register-------------"
                                + returnResultString);
                        // An empty body ends here, before JSONObject parsing would throw.
                        if (TextUtils.isEmpty(returnResultString)) {
                            return;
                        }

                        JSONObject my_result = new JSONObject(returnResultString);
                        returnResult = my_result.getInt("back_ifinsert");

                        if(returnResult == 1){
                            if(my_result.has("back_download_url_01")){
                                DL_URL_1 = my_result.getString("back_download_url_01");
                                Logger.i(TAG, "DL_URL_1===" + DL_URL_1);
                            }
                            if(my_result.has("back_download_url_02")){
                                DL_URL_2 = my_result.getString("back_download_url_02");
                                Logger.i(TAG, "DL_URL_2===" + DL_URL_2);
                            }
                            if(my_result.has("back_upload_url_01")){
                                UP_URL_1 = my_result.getString("back_upload_url_01");
                                Logger.i(TAG, "UP_URL_1===" + UP_URL_1);
                            }
                            if(my_result.has("back_upload_url_02")){
                                UP_URL_2 = my_result.getString("back_upload_url_02");
                                Logger.i(TAG, "UP_URL_2===" + UP_URL_2);
                            }

                            // The new presets are applied to the active URLs on the UI thread, and
                            // only for choices 0 and 1; a custom choice keeps the user's text,
                            // which Start reads anyway.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int	speedtest_downloadserver = (Integer)PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                                            "xml_bridge_speedtestmain_downloadserver_int_key", 0);
                                    switch (speedtest_downloadserver) {
                                        case 0:
                                            download_url = DL_URL_1;
                                            Logger.i(TAG, "DL_URL_1---" + DL_URL_1);
                                            break;
                                        case 1:
                                            download_url = DL_URL_2;
                                            Logger.i(TAG, "DL_URL_2---" + DL_URL_2);
                                            break;
                                    }

                                    int speedtest_uploadserver = (Integer)PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                                            "xml_bridge_speedtestmain_uploadserver_int_key", 0);
                                    switch (speedtest_uploadserver) {
                                        case 0:
                                            upload_url = UP_URL_1;
                                            Logger.i(TAG, "UP_URL_1---" + UP_URL_1);
                                            break;
                                        case 1:
                                            upload_url = UP_URL_2;
                                            Logger.i(TAG, "UP_URL_2---" + UP_URL_2);
                                            break;
                                    }

                                }
                            });


                        }


                    } else {
                        Log.i(TAG, "register http.getResponseCode()------------------"
                                + conn.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        th.start();

    }

    /**
     * When getNetWorkStart reports 0, shows a dialog that cannot be cancelled by back or outside
     * touch; its positive button opens the system settings with REQUEST_CODE_NET_SETTINGS, the
     * negative one just dismisses it.
     */
    private void calibrateViaNet() {
        int status = Utils.NetUtil.getNetWorkStart(SpeedTestMain.this);
        if (status == 0) {

            new AlertDialog.Builder(SpeedTestMain.this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.dialog_title_net_mobile_str))
                    .setMessage(getString(R.string.dialog_message_net_mobile_str))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(getString(R.string.dialog_confirm_btn_set_net), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_NET_SETTINGS);
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_btn_back_continue_str), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Coming back from the settings screen reruns calibrateViaNet, so the dialog appears again for
     * as long as the status is still 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_NET_SETTINGS:
                calibrateViaNet();
                break;
            default:
                break;
        }
    }

    /**
     * Styles the upload chart: empty data, touch off, x axis fixed from 0 to chart_X_upload_maxnum
     * without labels or vertical grid lines, right y axis off, four left-axis labels, no
     * description or legend. The left axis bounds are later set each second by uploadRefreshTask.
     */
    private void initChartBackground_upload() {
        LineData data_upload = new LineData();
        data_upload.setValueTextColor(Color.WHITE);
        // add empty data
        lineChart_upload.setData(data_upload);

        // 禁止触摸手势
        lineChart_upload.setTouchEnabled(false);
        XAxis xAxis_upload = lineChart_upload.getXAxis();
        xAxis_upload.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis_upload.setGranularity(1f);
        xAxis_upload.setAxisMaximum(chart_X_upload_maxnum);
        xAxis_upload.setAxisMinimum(0f);
        xAxis_upload.setGridColor(0);
        xAxis_upload.setTextColor(Color.parseColor("#ffffff"));
        xAxis_upload.setAxisLineColor(Color.parseColor("#757575"));

        xAxis_upload.setGridColor(Color.parseColor("#757575"));
        xAxis_upload.setDrawGridLines(false); // 中间的分割竖线
        xAxis_upload.setDrawLabels(false); // 标签
        YAxis rightAxis_upload = lineChart_upload.getAxisRight();
        YAxis leftAxis_upload = lineChart_upload.getAxisLeft();

        rightAxis_upload.setEnabled(false);// 不显示y轴
        leftAxis_upload.setTextSize(8f);
        leftAxis_upload.setTextColor(Color.parseColor("#757575"));
        leftAxis_upload.setAxisLineColor(Color.parseColor("#757575"));

        leftAxis_upload.setGridColor(Color.parseColor("#757575"));
        leftAxis_upload.setLabelCount(4);
        lineChart_upload.getDescription().setEnabled(false);
        lineChart_upload.setNoDataText(getString(R.string.NoDataPieChart));
        lineChart_upload.getLegend().setEnabled(false); // Hide the legend
    }

    /**
     * Appends one point for now_speed to the upload chart, creating the LineData and its single
     * data set on first use. The x value is the entry count before the append, so points land at
     * 0, 1, 2 and so on, one per refresh second. Afterwards at most chart_X_upload_maxnum x units
     * stay visible and the view scrolls toward the newest point.
     */
    private void addEntry_upload(float now_speed) {

        LineData data_upload = lineChart_upload.getData();

        if (data_upload == null) {
            data_upload = new LineData();
            lineChart_upload.setData(data_upload);
        }

        // the first data set holds the line
        ILineDataSet set = data_upload.getDataSetByIndex(0);

        if (set == null) {

            set = createSet_upload();

            data_upload.addDataSet(set);
        }

        // Only one data set is ever added, so Math.random() times 1 truncates to 0 and the point
        // goes into data set 0.
        int randomDataSetIndex = (int) (Math.random() * data_upload.getDataSetCount());
        Log.i("jjj", "Math.random()----" + Math.random());
        Log.i("jjj", "data.getDataSetCount()----" + data_upload.getDataSetCount());
        Log.i("jjj", "randomDataSetIndex----" + randomDataSetIndex);
        ILineDataSet randomSet = data_upload.getDataSetByIndex(randomDataSetIndex);
        Log.i("jjj", "randomSet.getEntryCount()----" + randomSet.getEntryCount());
        Log.i("jjj", "now_speed----" + now_speed);


        data_upload.addEntry(new Entry(randomSet.getEntryCount(), now_speed), randomDataSetIndex);
        // Data bounds are recalculated before the chart is told; with 25 entries the moveViewTo
        // call below targets x = 25 - (18 + 1) = 6, leaving x 6 to 24 in view.
        data_upload.notifyDataChanged();

        // let the chart know it's data has changed
        lineChart_upload.notifyDataSetChanged();

        // limit the number of visible entries
        lineChart_upload.setVisibleXRangeMaximum(chart_X_upload_maxnum);

        // move to the latest entry
        lineChart_upload.moveViewTo(data_upload.getEntryCount() - (chart_X_upload_maxnum + 1),
                50f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds the upload line: a smooth cubic curve with no dots or value labels, filled underneath
     * with a top-to-bottom gradient from the upload color to a color with zero alpha.
     */
    private LineDataSet createSet_upload() {
        LineDataSet set_upload = new LineDataSet(null, "DataSet 1");
        set_upload.setLineWidth(1.5f); //线粗
        set_upload.setCircleRadius(4.5f);
        set_upload.setColor(ResourcesCompat.getColor(getResources(), R.color.speedtest_upload_color, null));
        set_upload.setHighLightColor(Color.rgb(190, 190, 190));
        set_upload.setAxisDependency(YAxis.AxisDependency.LEFT);
        set_upload.setValueTextSize(10f);
        set_upload.setDrawValues(false);
        set_upload.setDrawCircles(false);
        set_upload.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set_upload.setCubicIntensity(0.15f);
        set_upload.setDrawFilled(true);
        // The fill runs down to the current left-axis minimum, which uploadRefreshTask moves as
        // windows arrive, so the filled area reaches the chart floor instead of y = 0.
        set_upload.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return lineChart_upload.getAxisLeft().getAxisMinimum();
            }
        });
        Drawable fade = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ResourcesCompat.getColor(getResources(), R.color.speedtest_upload_color, null),
                Color.parseColor("#00FA5544")
        });


        set_upload.setFillDrawable(fade);
        return set_upload;
    }

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    // draw download line
    private void initChartBackground() {
        // Download chart gets the same styling as the upload chart, sized by
        // chart_X_download_maxnum; downloadRefreshTask sets its y bounds during a run.
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        // add empty data
        lineChart.setData(data);

        // 禁止触摸手势
        lineChart.setTouchEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setAxisMaximum(chart_X_download_maxnum);
        xAxis.setAxisMinimum(0f);
        xAxis.setGridColor(0); // 设置为透明

        xAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setAxisLineColor(Color.parseColor("#757575"));

        xAxis.setGridColor(Color.parseColor("#757575"));
        xAxis.setDrawGridLines(false); // 中间的分割竖线
        xAxis.setDrawLabels(false); // 标签
        YAxis rightAxis = lineChart.getAxisRight();
        YAxis leftAxis = lineChart.getAxisLeft();
        rightAxis.setEnabled(false);// 不显示y轴
        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(Color.parseColor("#757575"));
        leftAxis.setAxisLineColor(Color.parseColor("#757575"));

        leftAxis.setGridColor(Color.parseColor("#757575"));
        leftAxis.setLabelCount(4);
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(getString(R.string.NoDataPieChart));

        lineChart.getLegend().setEnabled(false); // Hide the legend
    }

    /**
     * Download twin of addEntry_upload: appends now_speed, the running download average in Mbps,
     * to lineChart at x equal to the current entry count, then limits and scrolls the view the
     * same way.
     */
    private void addEntry(float now_speed) {
        LineData data = lineChart.getData();

        if (data == null) {
            data = new LineData();
            lineChart.setData(data);
        }
        // the first data set holds the line
        ILineDataSet set = data.getDataSetByIndex(0);

        if (set == null) {
            set = createSet();

            data.addDataSet(set);
        }
        int randomDataSetIndex = (int) (Math.random() * data.getDataSetCount());
        Log.i("jjj", "Math.random()----" + Math.random());
        Log.i("jjj", "data.getDataSetCount()----" + data.getDataSetCount());
        Log.i("jjj", "randomDataSetIndex----" + randomDataSetIndex);
        ILineDataSet randomSet = data.getDataSetByIndex(randomDataSetIndex);
        Log.i("jjj", "randomSet.getEntryCount()----" + randomSet.getEntryCount());
        Log.i("jjj", "now_speed----" + now_speed);

        data.addEntry(new Entry(randomSet.getEntryCount(), now_speed),
                randomDataSetIndex);
        data.notifyDataChanged();

        // let the chart know it's data has changed
        lineChart.notifyDataSetChanged();

        // limit the number of visible entries
        lineChart.setVisibleXRangeMaximum(chart_X_download_maxnum);

        // move to the latest entry
        lineChart.moveViewTo(data.getEntryCount() - (chart_X_download_maxnum + 1),
                50f, YAxis.AxisDependency.LEFT);


    }

    /**
     * Download line style, identical to createSet_upload except for the download color in line and
     * gradient.
     */
    private LineDataSet createSet() {

        LineDataSet set = new LineDataSet(null, "DataSet 1");
        set.setLineWidth(1.5f); //线粗
        set.setCircleRadius(4.5f);
        set.setColor(ResourcesCompat.getColor(getResources(), R.color.speedtest_download_color, null));


        set.setHighLightColor(Color.rgb(190, 190, 190));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextSize(10f);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.15f);
        set.setDrawFilled(true);

        // Fill ends at the left-axis minimum that downloadRefreshTask adjusts during the run.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return lineChart.getAxisLeft().getAxisMinimum();
            }
        });
        Drawable fade = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ResourcesCompat.getColor(getResources(), R.color.speedtest_download_color, null),
                Color.parseColor("#00FA5544")
        });

        set.setFillDrawable(fade);
        return set;
    }

    /**
     * Clearing both flags makes running download and upload loops exit at their next check, and
     * removing the runnables stops chart updates. The tasks still reach onPostExecute, which is
     * why DownloadthenUploadTestWiFiSpeedTask checks flag_download before starting its upload.
     */
    @Override
    protected void onDestroy() {
        flag_download = false;
        flag_upload = false;

        handler.removeCallbacks(uploadRefreshTask);
        handler.removeCallbacks(downloadRefreshTask);

        super.onDestroy();
    }

    /**
     * Count of finished parallel tasks in mode 3, set to 0 just before both tasks start.
     */
    private int flag_int = 0;

    // called once by each of the parallel download and upload tasks; finishes after both
    private synchronized  void end_test() {

        // Each finished task adds one; for example the download ends first and leaves 1, then the
        // upload ends and makes it 2, and only that second call re-enables Start and writes the
        // row.
        flag_int = flag_int + 1;
        Logger.i(TAG,
                "flag_int-----" + flag_int);
        // Below 2 nothing else happens, so after the first finisher Start stays disabled and the
        // other needle keeps moving.
        if (flag_int == 2) {
            tv_now_speed_value.setText("0KB/s");
            start_btn.setText(getString(R.string.btn_speedtest_starttest));
            start_btn.setEnabled(true);

            insert_data();
        }
    }

    /**
     * Writes one row to the speedtest table with db_timer as time and db_test_type as testtype.
     * The three download columns are added only when download_avg_unit_mbps is non-zero and the
     * three upload columns only when upload_avg_unit_mbps is non-zero. When both are 0, for
     * instance after a single-direction run that failed before its first report, no row is
     * written. Exceptions from the insert are caught and printed.
     */
    private void insert_data() {

        try {

            if (db != null
                    && download_avg_unit_mbps != 0 || upload_avg_unit_mbps != 0) {

                ContentValues initialValues = new ContentValues();
                initialValues.put("time",db_timer);
                initialValues.put("testtype", db_test_type);
                // A type 0 run therefore sets only download_mbps, download_mbs and download_kbs,
                // while a completed type 2 or 3 run sets all six.
                if(download_avg_unit_mbps != 0){
                    initialValues.put("download_mbps",download_avg_unit_mbps);
                    initialValues.put("download_mbs",download_avg_unit_mbs);
                    initialValues.put("download_kbs",download_avg_unit_kbs);
                }
                if(upload_avg_unit_mbps != 0){
                    initialValues.put("upload_mbps",upload_avg_unit_mbps);
                    initialValues.put("upload_mbs",upload_avg_unit_mbs);
                    initialValues.put("upload_kbs",upload_avg_unit_kbs);
                }

                db.insert("speedtest", null, initialValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*************************************************
     * download test code
     *************************************************/

    public String DL_URL_1 = "http://p.gdown.baidu.com/ebb7583605cbb4e3755a5dcd45e10898ec697b4fad3a37606c4f4cb01cf71b8c602c1c23933bbb25a1e8aa8e1641ea5e1f83995a07e01f72b09c891037b496b29e0cda72cb3dee0c00a2293e37a36da9bae81b595209177a70ceb103543828dfa22551b03abd8193a96af6c79cd6f06026d63c9e49e0f71d3e2038025bb8e8d6b866e7dcfb98bca17437142af99bd7fc745e698cc2410778798b728a80e497b64f9614eb507f0fca5408a968df5423bebb46436e5dbeb8eca1a292af6be26b1f724677895d559f3efb80aea547f6e25c747441a18077169f6b1081fb5e113480fcc6c3966af347c9f556ad72a52d9299b4849f38e6dfd5e1107b20c06f2081c481dc0721650cd5aebe1d1455f8bf650264db3575efc14357";

    /**
     * Preset download URLs for server choices 0 and 1; phpGetSpeedTestURL may overwrite both from
     * its response.
     */
    public String DL_URL_2 = "http://p.gdown.baidu.com/8e0a4105302b15dd15c4c9e7bf2e6fd7b93c46a68b0c9bf20bc4a067241d8a16b23e2e9535013fe480bf522c43d8bdb2772d035af1f782caa55776258d10c2f474f17481c40995bd3286284ccb391247c8dac5aaf33b94ea16a21bcfce16acbdf40f9b7fab2b3408";

    /**
     * Active download URL read by all three URLConnection download tasks; it starts as the first
     * preset and is replaced by the chosen preset or, at Start, by the custom input.
     */
    private String download_url = "http://p.gdown.baidu.com/ebb7583605cbb4e3755a5dcd45e10898ec697b4fad3a37606c4f4cb01cf71b8c602c1c23933bbb25a1e8aa8e1641ea5e1f83995a07e01f72b09c891037b496b29e0cda72cb3dee0c00a2293e37a36da9bae81b595209177a70ceb103543828dfa22551b03abd8193a96af6c79cd6f06026d63c9e49e0f71d3e2038025bb8e8d6b866e7dcfb98bca17437142af99bd7fc745e698cc2410778798b728a80e497b64f9614eb507f0fca5408a968df5423bebb46436e5dbeb8eca1a292af6be26b1f724677895d559f3efb80aea547f6e25c747441a18077169f6b1081fb5e113480fcc6c3966af347c9f556ad72a52d9299b4849f38e6dfd5e1107b20c06f2081c481dc0721650cd5aebe1d1455f8bf650264db3575efc14357";


    /**
     * Download-only test. doInBackground streams download_url in 4 KB reads for up to
     * download_testDuration and, once per window of at least one second, publishes the window
     * speed, the running average and the min/max window speeds, all in KB/s. onProgressUpdate
     * converts them for the needle, text and chart fields, and onPostExecute ends the run and
     * writes the row.
     */
    private class DownloadTestWiFiSpeedTask extends AsyncTask<String, Double, String> {

        /**
         * Window-speed extremes in KB/s; minSpeed starts at Double.MAX_VALUE so the first window
         * replaces it.
         */
        Double maxSpeed = 0.0;
        Double minSpeed = Double.MAX_VALUE;

        @Override
        protected String doInBackground(String... params1) {

            try {
                URL url = new URL(download_url);
                Logger.i(TAG,
                        "下载的时候,url===" + download_url);
                URLConnection conn = url.openConnection();
                InputStream in = conn.getInputStream();
                Logger.i(TAG, "getContentLength----" + conn.getContentLength());
                long start = System.currentTimeMillis();

                int bufferSize = 1024 * 4;

                byte[] buffer = new byte[bufferSize];
                int count;

                long totalDownloadedLength_tmp = 0;
                long start_sec = System.currentTimeMillis();

                // Starts once-a-second chart plotting on the main-thread handler; it draws nothing
                // until onProgressUpdate has set download_avg_temp.
                handler.postDelayed(downloadRefreshTask, 100);

                // Megabytes this app has received so far, truncated by integer division; the
                // difference after the loop is download_flow. For example 10.9 MB before and 58.2
                // MB after give 10 and 58, so 48 M is shown.
                long downloadwasteflow_start = TrafficStats.getUidRxBytes(getApplicationInfo().uid)
                        / 1024 / 1024;

                // Ends at end of stream, when onDestroy clears flag_download, or through the
                // duration check below; read runs before the flag is tested, so one more buffer
                // can be read after the flag drops.
                while ((count = in.read(buffer)) != -1 && flag_download) {

                    totalDownloadedLength = totalDownloadedLength + count;
                    totalDownloadedLength_tmp = totalDownloadedLength_tmp + count;
                    long end_sec = System.currentTimeMillis();
                    if ((end_sec - start_sec) >= 1000) {

                        // Window bytes to KB/s: 2,560,000 bytes over 1,000 ms give 2,560,000 ×
                        // 1000 / 1024 / 1000 = 2,500 KB/s.
                        Double speed_sec = (Double) (totalDownloadedLength_tmp * 1000.0 / 1024.0 / (end_sec - start_sec));

                        if (speed_sec > maxSpeed) {
                            maxSpeed = speed_sec;
                        }

                        if (speed_sec < minSpeed) {
                            minSpeed = speed_sec;
                        }

                        start_sec = System.currentTimeMillis();
                        totalDownloadedLength_tmp = 0;
                        Logger.i(TAG,
                                "totalDownloadedLength: " + totalDownloadedLength);
                        // Running average in KB/s over the whole download, from the cumulative
                        // byte count and the time since the stream opened.
                        double speed = totalDownloadedLength * 1000.0 / 1024 / (System.currentTimeMillis() - start);
                        Logger.i(TAG, "speed----" + speed);
                        publishProgress(speed_sec, speed, minSpeed, maxSpeed);
                    }
                    // Duration cap: once more than download_testDuration, 20,000 ms, has passed,
                    // the loop ends even if the file continues.
                    if ((System.currentTimeMillis() - start) > download_testDuration) {
                        break;
                    }
                }
                long downloadwasteflow_end = TrafficStats.getUidRxBytes(getApplicationInfo().uid)
                        / 1024 / 1024;
                download_flow = (int) (downloadwasteflow_end - downloadwasteflow_start);

                in.close();

                double speed = totalDownloadedLength * 1000.0 / 1024 / (System.currentTimeMillis() - start);
                Logger.i(TAG, "speed----" + speed);
                // Final report with 0.0 as the window speed, so the current-speed text drops to 0
                // Mbps while the averages take their final values.
                publishProgress(0.0, speed, minSpeed, maxSpeed);


            } catch (Exception ex) {
                // A failure before the first report leaves the averages at 0, so onPostExecute
                // still re-enables Start but insert_data writes nothing for a download-only run.
                ex.printStackTrace();
            }

            return null;

        }


        @Override
        protected void onProgressUpdate(Double... progress) {

            // Needle angle uses whole MB/s: 2,500 KB/s / 1024 = 2.44, truncated to 2, which
            // getDegree turns into 6 degrees.
            startAnimation((int) (progress[0] / 1024.0));
            // KB/s × 8 / 1024 gives Mbps; 2,500 KB/s is 19.53 before Utils.formatDouble(1, …)
            // formats it.
            tv_now_speed_value.setText(Utils.formatDouble(1, progress[0] / 1024.0 * 8) + " Mbps");
            download_avg_temp = (float) (progress[1] / 1024.0 * 8);

            download_minSpeed_temp = Utils.formatDouble(1, progress[2] / 1024.0 * 8);
            download_maxSpeed_temp = Utils.formatDouble(1, progress[3] / 1024.0 * 8);

            // Each report overwrites the stored averages in MB/s, KB/s and Mbps, so the final
            // report's values are the ones the unit dialog and insert_data use.
            download_avg_unit_mbs = Utils.formatDouble(1, progress[1] / 1024.0);
            download_avg_unit_kbs = Utils.formatDouble(1, progress[1]);
            download_avg_unit_mbps = Utils.formatDouble(1, progress[1] / 1024.0 * 8);
            tv_ave_speed.setText(String.valueOf(download_avg_unit_mbps));

        }

        @Override
        protected void onPostExecute(String result) {
            // Ends the run: resets needle and Start, shows the megabytes used, stops chart
            // plotting and writes the row, then shows the average in the chosen unit.
            showTestResult();
            download_flow_tv.setText(getString(R.string.tv_speedtest_use_flow) + ":" + download_flow + "M");
            handler.removeCallbacks(downloadRefreshTask);
            insert_data();

            int speedtest_unit = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                    "xml_bridge_speedtestmain_unit_int_key", 1);
            switch (speedtest_unit) {
                case 1:
                    tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_mbs) + " MB/s)");
                    break;
                case 2:
                    tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_kbs) + " KB/s)");
                    break;
            }
        }

    }

    /**
     * Cumulative bytes of the current download; zeroed by the Start handler before each
     * download-based mode and added to by the loop.
     */
    long totalDownloadedLength = 0;

    /**
     * Returns the UI to idle after modes 0 to 2: stops the main needle's animation, zeroes the
     * current-speed text and re-enables Start, which also unlocks the pickers.
     */
    private void showTestResult() {
        needle.clearAnimation();
        tv_now_speed_value.setText("0KB/s");
        start_btn.setText(getString(R.string.btn_speedtest_starttest));
        start_btn.setEnabled(true);
    }

    /**
     * Cleared only by onDestroy; once false, the download loops stop and mode 2 does not start its
     * upload.
     */
    boolean flag_download = true;

    /**
     * Rotates the main needle from the last angle to the new one over one second, pivoting at its
     * right edge and vertical middle, and keeps the end angle; rotation is a speed in whole MB/s.
     */
    private void startAnimation(int rotation) {
        cur_degree = getDegree(rotation);

        RotateAnimation ra = new RotateAnimation(last_degree, cur_degree, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(1000);
        last_degree = cur_degree;

        needle.startAnimation(ra);

    }

    /**
     * Same animation for needle_download, used only by the mode 3 download task, with its own
     * last-angle field.
     */
    private void startAnimation_download(int rotation) {
        cur_degree_download = getDegree(rotation);

        RotateAnimation ra = new RotateAnimation(last_degree_download, cur_degree_download, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(1000);
        last_degree_download = cur_degree_download;

        needle_download.startAnimation(ra);
    }

    /**
     * Same animation for needle_upload in mode 3, tracked through last_degree_upload.
     */
    private void startAnimation_upload(int rotation) {
        cur_degree_upload = getDegree(rotation);

        RotateAnimation ra = new RotateAnimation(last_degree_upload, cur_degree_upload, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(1000);
        last_degree_upload = cur_degree_upload;

        needle_upload.startAnimation(ra);
    }

    /**
     * Three degrees per unit: 10 MB/s becomes 30 degrees; the result is not bounded here.
     */
    private int getDegree(int value) {

        int deg = value * 3;
        return deg;

    }


    /**
     * Test lengths in milliseconds: the download loops stop after 20,000 ms and uploadRate2
     * reports the end once more than 20,000 ms have passed since its init call.
     */
    private int download_testDuration = 20 * 1000;
    private int upload_testDuration = 20 * 1000;
    /**
     * Receive rates in bytes per second used by DownloadTestWiFiSpeedTask2.
     */
    private double maxRxRate, avRxRate, minRxRate;

    /**
     * Socket-based download measurement: it opens up to 10 plain HTTP/1.1 GET connections to the
     * URI in params1[0], reads each to the end, and samples this app's received-byte counter from
     * TrafficStats every 500 ms or more. Sampling ends once 15 s have passed overall. Rates are
     * bytes per second and are displayed in MB/s.
     */
    private class DownloadTestWiFiSpeedTask2 extends AsyncTask<String, Double, String> {

        @Override
        protected String doInBackground(String... params1) {
            minRxRate = Double.MAX_VALUE;
            maxRxRate = 0;
            avRxRate = 0;

            try {
                URI uri = new URI(params1[0]);
                String host = uri.getHost();

                String path = uri.getPath();
                boolean timeup = false;
                long starttime = System.currentTimeMillis();
                for (int i = 0; i < 10 && !timeup; i++) {
                    Socket downloadSocket = new Socket();
                    downloadSocket.setSoTimeout(socketTimeOut);
                    downloadSocket.setReuseAddress(true);
                    downloadSocket.setKeepAlive(true);
                    // Port falls back to 80 when the URI gives none.
                    downloadSocket.connect(new InetSocketAddress(host, uri.getPort() != -1 ? uri.getPort() : 80));
                    if (downloadSocket.isClosed()) {
                        return null;
                    }
                    // Minimal request with only a Host header; since the rate comes from
                    // TrafficStats rather than from the bytes read, response headers count toward
                    // it too.
                    String request = "GET " + path + " HTTP/1.1\r\n";
                    request += ("Host: " + host + "\r\n");
                    request += "\r\n";

                    OutputStream stream1 = downloadSocket.getOutputStream();
                    if (stream1 == null) {
                        return null;
                    }
                    stream1.write(request.getBytes());
                    stream1.flush();

                    byte[] bytes = new byte[1024 * 4];
                    InputStream stream2 = downloadSocket.getInputStream();
                    long t1 = System.currentTimeMillis();
                    double av_t1 = System.currentTimeMillis();
                    long b1 = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
                    double av_b1 = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
                    while (stream2.read(bytes) != -1) {
                        long t2 = System.currentTimeMillis();
                        // Sample window, e.g. 1,048,576 bytes received in 512 ms give 1,048,576 /
                        // 0.512 = 2,048,000 B/s, displayed as about 1.95 MB/s.
                        if ((t2 - t1) > 500) {

                            rate = 0;
                            long b2 = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
                            double period = t2 - t1;
                            double bytesRx = b2 - b1;
                            if (bytesRx != 0) {
                                rate = bytesRx / (period / 1000);
                            } else {
                                rate = 0;
                            }

                            double av_t2 = t2;
                            // av_t1 and av_b1 are set per connection, so this average covers only
                            // the current one of the up to 10 connections.
                            double av_period = av_t2 - av_t1;
                            double av_b2 = b2;
                            double av_bytesRx = av_b2 - av_b1;
                            if (av_bytesRx != 0) {
                                avRxRate = av_bytesRx / (av_period / 1000);
                            } else {
                                avRxRate = 0;
                            }

                            // The 15 s limit is tested before min/max and publishing, so the
                            // window that crosses it is not reported.
                            if (t2 - starttime > 15000) {
                                timeup = true;
                                break;
                            }

                            if (rate < minRxRate) {
                                minRxRate = rate;
                            }
                            if (rate > maxRxRate) {
                                maxRxRate = rate;
                            }
                            publishProgress(rate, avRxRate, minRxRate, maxRxRate);
                            Logger.i(TAG,
                                    "Rate---" + (long) rate);
                            Logger.i(TAG,
                                    "avRxRate---" + (long) avRxRate);
                            t1 = System.currentTimeMillis();
                            b1 = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
                        }
                        long b3 = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
                    }
                    long b4 = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
                    stream2.close();
                    stream1.close();
                    downloadSocket.close();

                }
                // With no sample at all the Double.MAX_VALUE sentinel is still there, and it is
                // turned into 0.
                if (minRxRate == Double.MAX_VALUE) {
                    minRxRate = 0;
                }
            } catch (Exception e) {
                e.getMessage();
            }

            return null;
        }

        private double rate;

        @Override
        protected void onProgressUpdate(Double... progress) {
            long a = TrafficStats.getUidRxBytes(getApplicationInfo().uid);

            // Needle angle from whole MB/s of the window rate; both texts show MB/s derived from
            // bytes per second.
            startAnimation((int) (progress[0] / 1024. / 1024.));
            tv_now_speed_value.setText(Utils.formatDouble(1, progress[0] / 1024. / 1024.) + " MB/s");
            tv_ave_speed.setText(Utils.formatDouble(1, progress[1] / 1024. / 1024.) + " MB/s");

        }

        @Override
        protected void onPostExecute(String result) {
            long a = TrafficStats.getUidRxBytes(getApplicationInfo().uid);

            showTestResult();

        }

    }

    /*************************************************
     * upload test code
     *************************************************/

    public String UP_URL_1 = "http://www.speedserver.example/left/iv.php";
    /**
     * Preset upload URLs for server choices 0 and 1, replaceable by phpGetSpeedTestURL.
     */
    public String UP_URL_2 = "http://upload-server.example/3gtests/en/upload.php";
    /**
     * Active upload URL read by both upload tasks; it starts as the first preset and changes with
     * the picker or the custom input at Start.
     */
    private String upload_url = "http://www.speedserver.example/left/iv.php";

    /**
     * Cleared only by onDestroy to stop the upload write loops.
     */
    boolean flag_upload = true;
    /**
     * Upload rates in bytes per second and the time and byte baselines kept by uploadRate2; both
     * upload task classes write these same activity fields and reset them through
     * uploadRate2(true).
     */
    private double minTxRate, maxTxRate, avTxRate;
    private long BeforeTime, initialTime, TotalTxBeforeTest, initialTotalTx;

    /**
     * Upload test over a raw socket: it sends a chunked HTTP POST header, then writes 20 KB chunks
     * until uploadRate2 reports that the test time is up or flag_upload drops. Rates come from
     * TrafficStats transmit counters rather than from the bytes written, and progress is published
     * from uploadRate2 on the writing thread.
     */
    private class UploadTestWiFiSpeedTask extends AsyncTask<String, Double, String> {

        // init resets the counters; otherwise updates the rates, returns true once the test time is up
        boolean uploadRate2(boolean init) {
            double period, bytesTx, rate2;
            double av_period, av_bytesTx;
            // BeforeTime and TotalTxBeforeTest track the current sample window, initialTime and
            // initialTotalTx the whole test.
            if (init) {
                BeforeTime = System.currentTimeMillis();
                initialTime = System.currentTimeMillis();
                TotalTxBeforeTest = TrafficStats.getTotalTxBytes();
                initialTotalTx = TrafficStats.getTotalTxBytes();
                Logger.i(TAG,
                        "TotalTxBeforeTest---" + TotalTxBeforeTest);
                Logger.i(TAG,
                        "initialTotalTx---" + initialTotalTx);
                minTxRate = Double.MAX_VALUE;
                maxTxRate = 0;
                avTxRate = 0;
            } else {

                long afterTime = System.currentTimeMillis();
                // Called after every chunk but only samples once more than 500 ms have passed
                // since the last sample. E.g. 1,310,720 bytes sent in 640 ms give 2,048,000 B/s,
                // which is 2,048,000 / 1024 / 1024 × 8 = 15.625 Mbps.
                if (afterTime - BeforeTime > 500) {
                    // getTotalTxBytes counts transmitted bytes for the whole device, so traffic
                    // sent by other apps during the test is included in the rates.
                    long TotalTxAfterTest = TrafficStats.getTotalTxBytes();

                    period = afterTime - BeforeTime;
                    bytesTx = TotalTxAfterTest - TotalTxBeforeTest;
                    if (bytesTx != 0) {
                        rate2 = bytesTx / (period / 1000);
                    } else {
                        rate2 = 0;
                    }
                    if (rate2 < minTxRate) {
                        minTxRate = rate2;
                    }
                    if (rate2 > maxTxRate) {
                        maxTxRate = rate2;
                    }
                    av_period = afterTime - initialTime;
                    av_bytesTx = TotalTxAfterTest - initialTotalTx;
                    if (av_bytesTx != 0) {
                        avTxRate = av_bytesTx / (av_period / 1000);
                    } else {
                        avTxRate = 0;
                    }
                    // After more than upload_testDuration since init the caller's loop ends; the
                    // rates of this call are computed but not published.
                    if (av_period > upload_testDuration) {
                        return true;
                    }
                    Logger.i(TAG,
                            "Rate---" + Double.valueOf(rate2) / 1024. / 1024. + "M");
                    Logger.i(TAG,
                            "avTxRate---" + Double.valueOf(avTxRate) / 1024. / 1024. + "M");

                    publishProgress(rate2, avTxRate, minTxRate, maxTxRate);
                    // The next window starts after publishing, from a fresh clock reading and
                    // counter.
                    BeforeTime = System.currentTimeMillis();
                    TotalTxBeforeTest = TrafficStats.getTotalTxBytes();
                }

            }
            return false;

        }

        @Override
        protected String doInBackground(String... params1) {

            try {

                // Only host, port and raw path of upload_url are used; the scheme is not
                // consulted.
                URI uri = new URI(upload_url);
                Logger.i(TAG,
                        "上传的时候，url===" + upload_url);

                String host = uri.getHost();
                Socket uploadSocket = new Socket();
                uploadSocket.setSoTimeout(socketTimeOut);
                uploadSocket.setReuseAddress(true);
                uploadSocket.setKeepAlive(true);
                uploadSocket.connect(new InetSocketAddress(host, uri.getPort() != -1 ? uri.getPort() : 80));
                if (uploadSocket.isClosed()) {
                    return null;
                }

                // A URL without a path posts to /.
                String request = "POST " + (TextUtils.isEmpty(uri.getRawPath()) ? "/" : uri.getRawPath()) + " HTTP/1.1\r\n";
                request += ("Host: " + host + "\r\n");
                request += "Accept: */*\r\n";
                // Chunked transfer coding lets the body run on without a Content-Length until the
                // zero-size chunk is sent.
                request += "Transfer-Encoding: chunked\r\n";
                request += "\r\n";

                OutputStream stream = uploadSocket.getOutputStream();
                if (stream == null) {
                    return null;
                }

                stream.write(request.getBytes());
                stream.flush();

                byte[] bytes = new byte[20 * 1024];
                // Baselines are taken after the header has been written, so header bytes are not
                // part of the measured rate.
                uploadRate2(true);

                long upload_flow_start = TrafficStats.getUidTxBytes(getApplicationInfo().uid) / 1024 / 1024;

                // Upload chart plotting starts on the main thread and idles until upload_avg_temp
                // is set.
                handler.postDelayed(uploadRefreshTask, 100);

                // The chunk header is the size in hex: 20 × 1024 = 20,480 = 0x5000, so each chunk
                // is 5000 plus CRLF, then 20,480 zero bytes, then CRLF.
                byte[] chunkHead = (Integer.toHexString(bytes.length) + "\r\n").getBytes();
                while (flag_upload) {
                    stream.write(chunkHead);
                    stream.write(bytes);
                    stream.write("\r\n".getBytes());
                    stream.flush();
                    if (uploadRate2(false))
                        break;
                }
                // A zero-size chunk with an empty trailer ends the chunked body; the server's
                // reply is not read before the socket is closed.
                stream.write("0\r\n\r\n".getBytes());
                stream.flush();
                long upload_flow_end = TrafficStats.getUidTxBytes(getApplicationInfo().uid) / 1024 / 1024;

                // Whole-megabyte difference of this app's own transmit counter, truncated before
                // subtracting like download_flow.
                upload_flow = (int) (upload_flow_end - upload_flow_start);

                uploadSocket.close();
                if (minTxRate == Double.MAX_VALUE) {
                    minTxRate = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Double... progress) {

            // Needle angle from whole MB/s of the window rate; the text shows Mbps as bytes per
            // second ÷ 1024 ÷ 1024 × 8.
            startAnimation((int) (progress[0] / 1024. / 1024.));
            tv_now_speed_value.setText(Utils.formatDouble(1, progress[0] / 1024. / 1024.*8) + " Mbps");

            upload_avg_temp = (float) (progress[1] / 1024. / 1024. * 8);
            upload_minTxRate_temp = Utils.formatDouble(1, progress[2] / 1024. / 1024. * 8);
            upload_maxTxRate_temp = Utils.formatDouble(1, progress[3] / 1024. / 1024. * 8);

            // Stored averages: bytes per second ÷ 1,048,576 for MB/s and ÷ 1024 for KB/s; each
            // report overwrites them, so the last average is what insert_data stores.
            upload_avg_unit_mbs = Utils.formatDouble(1, progress[1] / 1024. / 1024.);
            upload_avg_unit_kbs = Utils.formatDouble(1, progress[1] / 1024.);
            upload_avg_unit_mbps = Utils.formatDouble(1, progress[1] / 1024. / 1024. * 8);
            tv_ave_speed_upload.setText(String.valueOf(upload_avg_unit_mbps));
        }

        @Override
        protected void onPostExecute(String result) {
            long b4 = TrafficStats.getUidTxBytes(getApplicationInfo().uid) / 1024 / 1024;

            // Ends mode 1 and, in mode 2, the whole download-then-upload sequence, so this
            // insert_data call writes one row with whichever averages are non-zero.
            showTestResult();
            upload_flow_tv.setText(getString(R.string.tv_speedtest_use_flow) + ":" + upload_flow + "M");
            handler.removeCallbacks(uploadRefreshTask);
            insert_data();


            int speedtest_unit = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                    "xml_bridge_speedtestmain_unit_int_key", 1);
            switch (speedtest_unit) {
                case 1:
                    tv_speedtest_unit_upload_value.setText("(" + String.valueOf(upload_avg_unit_mbs) + " MB/s)");
                    break;
                case 2:
                    tv_speedtest_unit_upload_value.setText("(" + String.valueOf(upload_avg_unit_kbs) + " KB/s)");
                    break;

            }

        }
    }

    /**
     * First half of mode 2: the same timed download and KB/s reports as DownloadTestWiFiSpeedTask,
     * but its completion neither re-enables Start nor writes a row; it starts
     * UploadTestWiFiSpeedTask, which finishes the run.
     */
    private class DownloadthenUploadTestWiFiSpeedTask extends AsyncTask<String, Double, String> {

        Double maxSpeed = 0.0;
        Double minSpeed = Double.MAX_VALUE;

        @Override
        protected String doInBackground(String... params1) {

            try {
                URL url = new URL(download_url);
                Logger.i(TAG,
                        "下载的时候,url===" + download_url);
                URLConnection conn = url.openConnection();
                InputStream in = conn.getInputStream();
                Logger.i(TAG, "getContentLength----" + conn.getContentLength());
                long start = System.currentTimeMillis();

                int bufferSize = 1024 * 4;

                byte[] buffer = new byte[bufferSize];
                int count;

                long totalDownloadedLength_tmp = 0;
                long start_sec = System.currentTimeMillis();

                handler.postDelayed(downloadRefreshTask, 100);

                long downloadwasteflow_start = TrafficStats.getUidRxBytes(getApplicationInfo().uid)
                        / 1024 / 1024;

                // Same stop conditions as the download-only loop: end of stream, flag_download
                // cleared, or 20 s elapsed.
                while ((count = in.read(buffer)) != -1 && flag_download) {

                    totalDownloadedLength = totalDownloadedLength + count;
                    totalDownloadedLength_tmp = totalDownloadedLength_tmp + count;
                    long end_sec = System.currentTimeMillis();
                    if ((end_sec - start_sec) >= 1000) {

                        // Window bytes to KB/s, e.g. 1,536,000 bytes over 1,200 ms give 1,536,000
                        // × 1000 / 1024 / 1200 = 1,250 KB/s.
                        Double speed_sec = (Double) (totalDownloadedLength_tmp * 1000.0 / 1024.0 / (end_sec - start_sec));

                        if (speed_sec > maxSpeed) {
                            maxSpeed = speed_sec;
                        }

                        if (speed_sec < minSpeed) {
                            minSpeed = speed_sec;
                        }

                        start_sec = System.currentTimeMillis();
                        totalDownloadedLength_tmp = 0;
                        Logger.i(TAG,
                                "totalDownloadedLength: " + totalDownloadedLength);
                        double speed = totalDownloadedLength * 1000.0 / 1024 / (System.currentTimeMillis() - start);
                        Logger.i(TAG, "speed----" + speed);
                        publishProgress(speed_sec, speed, minSpeed, maxSpeed);
                    }
                    if ((System.currentTimeMillis() - start) > download_testDuration) {
                        break;
                    }
                }
                long downloadwasteflow_end = TrafficStats.getUidRxBytes(getApplicationInfo().uid)
                        / 1024 / 1024;
                download_flow = (int) (downloadwasteflow_end - downloadwasteflow_start);

                in.close();

                double speed = totalDownloadedLength * 1000.0 / 1024 / (System.currentTimeMillis() - start);
                Logger.i(TAG, "speed----" + speed);
                // Final report with window speed 0.0 and the overall average, which the upload
                // half leaves untouched in the download fields.
                publishProgress(0.0, speed, minSpeed, maxSpeed);


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(Double... progress) {

            // Same conversion as the download-only task: needle in whole MB/s, text in Mbps as
            // KB/s × 8 / 1024.
            startAnimation((int) (progress[0] / 1024.0));
            tv_now_speed_value.setText(Utils.formatDouble(1, progress[0] / 1024.0 * 8) + " Mbps");
            download_avg_temp = (float) (progress[1] / 1024.0 * 8);

            download_minSpeed_temp = Utils.formatDouble(1, progress[2] / 1024.0 * 8);
            download_maxSpeed_temp = Utils.formatDouble(1, progress[3] / 1024.0 * 8);

            download_avg_unit_mbs = Utils.formatDouble(1, progress[1] / 1024.0);
            download_avg_unit_kbs = Utils.formatDouble(1, progress[1]);
            download_avg_unit_mbps = Utils.formatDouble(1, progress[1] / 1024.0 * 8);
            tv_ave_speed.setText(String.valueOf(download_avg_unit_mbps));

        }

        @Override
        protected void onPostExecute(String result) {
            // Only the needle animation and chart plotting stop here; Start stays disabled because
            // the upload still has to run.
            needle.clearAnimation();
            download_flow_tv.setText(getString(R.string.tv_speedtest_use_flow) + ":" + download_flow + "M");
            handler.removeCallbacks(downloadRefreshTask);
            int speedtest_unit = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                    "xml_bridge_speedtestmain_unit_int_key", 1);
            switch (speedtest_unit) {
                case 1:
                    tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_mbs) + " MB/s)");
                    break;
                case 2:
                    tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_kbs) + " KB/s)");
                    break;
            }
            Logger.i(TAG,
                    "flag_download-----------" + flag_download);

            // Starts the upload only while the activity has not been destroyed; a failed download
            // still reaches this point, so the upload then runs on its own.
            if(flag_download){
                new UploadTestWiFiSpeedTask().execute("");
            }
        }

    }

    /**
     * Download half of mode 3, running in parallel with AndUploadTestWiFiSpeedTask: the same timed
     * download and KB/s reports, but it turns needle_download, prefixes the current-speed text,
     * and reports completion to end_test instead of ending the run itself.
     */
    private class AndDownloadTestWiFiSpeedTask extends AsyncTask<String, Double, String> {

        Double maxSpeed = 0.0;
        Double minSpeed = Double.MAX_VALUE;

        @Override
        protected String doInBackground(String... params1) {

            try {
                URL url = new URL(download_url);
                Logger.i(TAG,
                        "下载的时候,url===" + download_url);
                URLConnection conn = url.openConnection();
                InputStream in = conn.getInputStream();
                Logger.i(TAG, "getContentLength----" + conn.getContentLength());
                long start = System.currentTimeMillis();

                int bufferSize = 1024 * 4;

                byte[] buffer = new byte[bufferSize];
                int count;

                long totalDownloadedLength_tmp = 0;
                long start_sec = System.currentTimeMillis();

                // Each parallel task posts its own runnable on the shared main-thread handler, so
                // the two charts update independently.
                handler.postDelayed(downloadRefreshTask, 100);

                long downloadwasteflow_start = TrafficStats.getUidRxBytes(getApplicationInfo().uid)
                        / 1024 / 1024;

                // Stop conditions as in the other download tasks: end of stream, flag_download
                // cleared, or download_testDuration passed.
                while ((count = in.read(buffer)) != -1 && flag_download) {

                    totalDownloadedLength = totalDownloadedLength + count;
                    totalDownloadedLength_tmp = totalDownloadedLength_tmp + count;
                    long end_sec = System.currentTimeMillis();
                    if ((end_sec - start_sec) >= 1000) {

                        // Window speed in KB/s, e.g. 512,000 bytes in 1,000 ms give 500 KB/s,
                        // shown as about 3.9 Mbps by the progress handler.
                        Double speed_sec = (Double) (totalDownloadedLength_tmp * 1000.0 / 1024.0 / (end_sec - start_sec));

                        if (speed_sec > maxSpeed) {
                            maxSpeed = speed_sec;
                        }

                        if (speed_sec < minSpeed) {
                            minSpeed = speed_sec;
                        }

                        start_sec = System.currentTimeMillis();
                        totalDownloadedLength_tmp = 0;
                        Logger.i(TAG,
                                "totalDownloadedLength: " + totalDownloadedLength);
                        double speed = totalDownloadedLength * 1000.0 / 1024 / (System.currentTimeMillis() - start);
                        Logger.i(TAG, "speed----" + speed);
                        publishProgress(speed_sec, speed, minSpeed, maxSpeed);
                    }
                    if ((System.currentTimeMillis() - start) > download_testDuration) {
                        break;
                    }
                }
                long downloadwasteflow_end = TrafficStats.getUidRxBytes(getApplicationInfo().uid)
                        / 1024 / 1024;
                download_flow = (int) (downloadwasteflow_end - downloadwasteflow_start);

                in.close();

                double speed = totalDownloadedLength * 1000.0 / 1024 / (System.currentTimeMillis() - start);
                Logger.i(TAG, "speed----" + speed);
                publishProgress(0.0, speed, minSpeed, maxSpeed);


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(Double... progress) {

            startAnimation_download((int) (progress[0] / 1024.0));
            // tv_now_speed_value is written by both parallel tasks, each prefixing its direction
            // string, so it shows whichever task reported last.
            tv_now_speed_value.setText(getString(R.string.str_speedtest_download)+" "+Utils.formatDouble(1, progress[0] / 1024.0 * 8) + " Mbps");
            download_avg_temp = (float) (progress[1] / 1024.0 * 8);

            download_minSpeed_temp = Utils.formatDouble(1, progress[2] / 1024.0 * 8);
            download_maxSpeed_temp = Utils.formatDouble(1, progress[3] / 1024.0 * 8);

            download_avg_unit_mbs = Utils.formatDouble(1, progress[1] / 1024.0);
            download_avg_unit_kbs = Utils.formatDouble(1, progress[1]);
            download_avg_unit_mbps = Utils.formatDouble(1, progress[1] / 1024.0 * 8);
            tv_ave_speed.setText(String.valueOf(download_avg_unit_mbps));

        }

        @Override
        protected void onPostExecute(String result) {
            // Stops only the download needle and chart; end_test decides whether the whole run is
            // over.
            needle_download.clearAnimation();
            download_flow_tv.setText(getString(R.string.tv_speedtest_use_flow) + ":" + download_flow + "M");
            handler.removeCallbacks(downloadRefreshTask);
            end_test();

            int speedtest_unit = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                    "xml_bridge_speedtestmain_unit_int_key", 1);
            switch (speedtest_unit) {
                case 1:
                    tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_mbs) + " MB/s)");
                    break;
                case 2:
                    tv_speedtest_unit_download_value.setText("(" + String.valueOf(download_avg_unit_kbs) + " KB/s)");
                    break;
            }
        }

    }

    /**
     * Upload half of mode 3: the same chunked POST and TrafficStats sampling as
     * UploadTestWiFiSpeedTask, but it turns needle_upload, prefixes the text and reports
     * completion to end_test.
     */
    private class AndUploadTestWiFiSpeedTask extends AsyncTask<String, Double, String> {

        // init resets the counters; otherwise updates the rates, returns true once the test time is up
        boolean uploadRate2(boolean init) {
            // Same sampling as UploadTestWiFiSpeedTask.uploadRate2 on the same activity fields;
            // the device-wide counter also includes bytes the parallel download connection sends
            // meanwhile.
            double period, bytesTx, rate2;
            double av_period, av_bytesTx;
            if (init) {
                BeforeTime = System.currentTimeMillis();
                initialTime = System.currentTimeMillis();
                TotalTxBeforeTest = TrafficStats.getTotalTxBytes();
                initialTotalTx = TrafficStats.getTotalTxBytes();
                Logger.i(TAG,
                        "TotalTxBeforeTest---" + TotalTxBeforeTest);
                Logger.i(TAG,
                        "initialTotalTx---" + initialTotalTx);
                minTxRate = Double.MAX_VALUE;
                maxTxRate = 0;
                avTxRate = 0;
            } else {

                long afterTime = System.currentTimeMillis();
                // Samples only after more than 500 ms; e.g. 655,360 bytes in 800 ms give 819,200
                // B/s, which is 6.25 Mbps.
                if (afterTime - BeforeTime > 500) {
                    long TotalTxAfterTest = TrafficStats.getTotalTxBytes();

                    period = afterTime - BeforeTime;
                    bytesTx = TotalTxAfterTest - TotalTxBeforeTest;
                    if (bytesTx != 0) {
                        rate2 = bytesTx / (period / 1000);
                    } else {
                        rate2 = 0;
                    }
                    if (rate2 < minTxRate) {
                        minTxRate = rate2;
                    }
                    if (rate2 > maxTxRate) {
                        maxTxRate = rate2;
                    }
                    av_period = afterTime - initialTime;
                    av_bytesTx = TotalTxAfterTest - initialTotalTx;
                    if (av_bytesTx != 0) {
                        avTxRate = av_bytesTx / (av_period / 1000);
                    } else {
                        avTxRate = 0;
                    }
                    // More than 20,000 ms since init ends the write loop without publishing this
                    // last sample.
                    if (av_period > upload_testDuration) {
                        return true;
                    }
                    Logger.i(TAG,
                            "Rate---" + Double.valueOf(rate2) / 1024. / 1024. + "M");
                    Logger.i(TAG,
                            "avTxRate---" + Double.valueOf(avTxRate) / 1024. / 1024. + "M");

                    publishProgress(rate2, avTxRate, minTxRate, maxTxRate);
                    BeforeTime = System.currentTimeMillis();
                    TotalTxBeforeTest = TrafficStats.getTotalTxBytes();
                }

            }
            return false;

        }

        @Override
        protected String doInBackground(String... params1) {

            try {

                // URL handling as in UploadTestWiFiSpeedTask: host, port defaulting to 80, and raw
                // path defaulting to /.
                URI uri = new URI(upload_url);
                Logger.i(TAG,
                        "上传的时候，url===" + upload_url);

                String host = uri.getHost();
                Socket uploadSocket = new Socket();
                uploadSocket.setSoTimeout(socketTimeOut);
                uploadSocket.setReuseAddress(true);
                uploadSocket.setKeepAlive(true);
                uploadSocket.connect(new InetSocketAddress(host, uri.getPort() != -1 ? uri.getPort() : 80));
                if (uploadSocket.isClosed()) {
                    return null;
                }

                String request = "POST " + (TextUtils.isEmpty(uri.getRawPath()) ? "/" : uri.getRawPath()) + " HTTP/1.1\r\n";
                request += ("Host: " + host + "\r\n");
                request += "Accept: */*\r\n";
                request += "Transfer-Encoding: chunked\r\n";
                request += "\r\n";

                OutputStream stream = uploadSocket.getOutputStream();
                if (stream == null) {
                    return null;
                }

                stream.write(request.getBytes());
                stream.flush();

                byte[] bytes = new byte[20 * 1024];
                uploadRate2(true);

                long upload_flow_start = TrafficStats.getUidTxBytes(getApplicationInfo().uid) / 1024 / 1024;

                handler.postDelayed(uploadRefreshTask, 100);

                // Each chunk is sized 0x5000, that is 20,480 bytes, and the zero chunk follows
                // when the loop ends.
                byte[] chunkHead = (Integer.toHexString(bytes.length) + "\r\n").getBytes();
                while (flag_upload) {
                    stream.write(chunkHead);
                    stream.write(bytes);
                    stream.write("\r\n".getBytes());
                    stream.flush();
                    if (uploadRate2(false))
                        break;
                }
                stream.write("0\r\n\r\n".getBytes());
                stream.flush();
                long upload_flow_end = TrafficStats.getUidTxBytes(getApplicationInfo().uid) / 1024 / 1024;

                // Whole-megabyte difference of this app's transmitted bytes, shown in
                // upload_flow_tv by onPostExecute.
                upload_flow = (int) (upload_flow_end - upload_flow_start);

                uploadSocket.close();
                if (minTxRate == Double.MAX_VALUE) {
                    minTxRate = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Double... progress) {

            // In mode 3 only needle_upload turns for upload, at three degrees per whole MB/s of
            // the window rate.
            startAnimation_upload((int) (progress[0] / 1024. / 1024.));
            tv_now_speed_value.setText(getString(R.string.str_speedtest_upload)+" "+Utils.formatDouble(1, progress[0] / 1024. / 1024.*8) + " Mbps");

            upload_avg_temp = (float) (progress[1] / 1024. / 1024. * 8);
            upload_minTxRate_temp = Utils.formatDouble(1, progress[2] / 1024. / 1024. * 8);
            upload_maxTxRate_temp = Utils.formatDouble(1, progress[3] / 1024. / 1024. * 8);

            upload_avg_unit_mbs = Utils.formatDouble(1, progress[1] / 1024. / 1024.);
            upload_avg_unit_kbs = Utils.formatDouble(1, progress[1] / 1024.);
            upload_avg_unit_mbps = Utils.formatDouble(1, progress[1] / 1024. / 1024. * 8);
            tv_ave_speed_upload.setText(String.valueOf(upload_avg_unit_mbps));
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops only the upload needle and chart; end_test writes the row and re-enables Start
            // once the download half has also finished.
            needle_upload.clearAnimation();
            upload_flow_tv.setText(getString(R.string.tv_speedtest_use_flow) + ":" + upload_flow + "M");
            handler.removeCallbacks(uploadRefreshTask);
            end_test();

            int speedtest_unit = (Integer) PrefXML.getPref(SpeedTestMain.this, "xml_bridge",
                    "xml_bridge_speedtestmain_unit_int_key", 1);
            switch (speedtest_unit) {
                case 1:
                    tv_speedtest_unit_upload_value.setText("(" + String.valueOf(upload_avg_unit_mbs) + " MB/s)");
                    break;
                case 2:
                    tv_speedtest_unit_upload_value.setText("(" + String.valueOf(upload_avg_unit_kbs) + " KB/s)");
                    break;

            }

        }
    }

}
