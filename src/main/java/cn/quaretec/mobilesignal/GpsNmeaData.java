/*
 * Shows a live log of NMEA sentences from the location service and records each one in a fresh
 * SQLite file that can be exported as CSV and shared. The NMEA callback posts each sentence to a
 * background HandlerThread. There, logText formats it and hands the text to the UI thread, and
 * insertData stores it with the local capture time. The database file is deleted and recreated in
 * onCreate, so a share only ever contains sentences from the current screen session. The listener
 * is registered only once fine location permission is held: at creation, after the in-page
 * permission request, or on returning from another activity.
 */
package cn.quaretec.mobilesignal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GpsNmeaData extends AppCompatActivity {


    private static final String TAG = "GpsNmeaData";

    /**
     * Warning row with the permission link, shown whenever the permission check in IfTest fails.
     */
    private LinearLayout ll_dong_net_permission_location_warn;

    //NMEA
    private DatabaseHelperNMEA helper;
    /**
     * Writable handle used by insertData on the background thread and closed in onDestroy; the CSV
     * export opens its own separate handle to the same file.
     */
    private SQLiteDatabase db;

    private ViewGroup mExpressContainer;
    private ShowFeedSelfHAd mShowFeedSelfHAd;

    /**
     * Handler bound to mHandlerThread's looper, so every NMEA task runs in arrival order on that
     * one thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Time in milliseconds of the last "first" tap on the clear button; a second tap within 500 ms
     * of it clears the log.
     */
    private long firstTime = 0;//双击清空日志的时长
    /**
     * Database file name, assigned in onCreate and reused when building the export path and the
     * CSV name prefix.
     */
    private String DATABASENAME;


    /**
     * Receives each raw sentence, but only logs it and queues work here, so display formatting and
     * the database insert stay off the callback's thread.
     */
    OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String nmea, long timestamp) {
            Logger.i(TAG,"NMEA===="+nmea);

            // Null or empty sentences are dropped, so neither the log view nor the table gets
            // blank rows.
            if (nmea!=null && !nmea.equals("")){
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Local wall-clock time taken when the task runs; the callback's timestamp
                        // parameter is not used for the display or the stored row.
                        long ts = System.currentTimeMillis();//本地时间
                        logText(log_nmea_tv,mScrollView_log_nmea,nmea,ts);

                        // Newlines are stripped before storing so each table row holds one
                        // single-line sentence. The displayed copy keeps the original text.
                        insertData(nmea.replace("\n", ""),ts);
                    }
                };
                // Tasks queue on the single background looper, so inserts happen one after another
                // in arrival order.
                mHandler.post(task);
            }
        }
    };

    LinearLayout scroll_nmea_ll,clear_nmea_ll,share_nmea_ll;
    //Location
    private LocationManager locationManager;
    private TextView log_nmea_tv;
    private ScrollView mScrollView_log_nmea;
    private TextView tv_scroll_btn;
    private ImageView back_iv;
    /**
     * Re-checks permission on every return to the screen, so the warning hides after the user
     * grants access in system settings; this only changes visibility and does not register the
     * listener.
     */
    @Override
    protected void onResume() {
        if (IfTest.gpsTest_checkPermission(this)){
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
        }else {
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gpsnmea);

        //点击链接跳转权限设置
        ll_dong_net_permission_location_warn = findViewById(R.id.ll_dong_net_permission_location_warn);
           if (IfTest.gpsTest_checkPermission(GpsNmeaData.this)){
               ll_dong_net_permission_location_warn.setVisibility(View.GONE);
           }else {
               ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
           }
        String strAll = getResources().getString(R.string.warn_permission_location_request_gpstest_str);
        String str1 = getResources().getString(R.string.text_link_key15);
        // Relies on the link text occurring inside the full warning text; the blue colour and the
        // click span cover exactly that substring.
        int start1 = strAll.indexOf(str1);
        int end1 = start1+str1.length();
        SpannableString s = new SpannableString(strAll);
        s.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), start1, end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the link asks for fine location with request code 13, which
        // onRequestPermissionsResult handles.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //打开授权页面
                ActivityCompat.requestPermissions(GpsNmeaData.this,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
                        13);
            }
            // Overrides the link paint colour at draw time, so the link is drawn in this colour
            // rather than the colour set by the ForegroundColorSpan above.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };

        TextView warn_permission_location_tv = findViewById(R.id.warn_permission_location_tv);
        // Without LinkMovementMethod on the TextView the ClickableSpan would draw but never
        // receive taps.
        s.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        warn_permission_location_tv.setMovementMethod(LinkMovementMethod.getInstance());//点击事件生效
        warn_permission_location_tv.setText(s);

        log_nmea_tv = findViewById(R.id.log_nmea_tv);
        mScrollView_log_nmea = findViewById(R.id.mScrollView_log_nmea);

        scroll_nmea_ll=findViewById(R.id.scroll_nmea_ll);
        clear_nmea_ll=findViewById(R.id.clear_nmea_ll);
        share_nmea_ll=findViewById(R.id.share_nmea_ll);

        tv_scroll_btn=findViewById(R.id.tv_scroll_btn);
        back_iv=findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // Registers only when permission is already held; otherwise registration waits for
        // onRequestPermissionsResult or onActivityResult.
        if (IfTest.gpsTest_checkPermission(GpsNmeaData.this)){
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.addNmeaListener(nmeaListener);
        }

        DATABASENAME="Nmea.db";
        String path=getFilesDir().getPath() + File.separator + Const.dBholderNmea + File.separator;
        File file1=new File(path+DATABASENAME);
        // Deletes any earlier log file before the helper opens it, so every launch of this screen
        // starts with an empty nmea table.
        file1.delete();

        helper = new DatabaseHelperNMEA(this, path+DATABASENAME);
        db = helper.getWritableDatabase();
        DatabaseUtils.stringForQuery(db,"PRAGMA journal_mode=DELETE",null);

        // Background thread for NMEA processing; it must be started before its looper can back
        // mHandler, and onDestroy quits it.
        mHandlerThread=new HandlerThread("NmeaThread_"+TAG);
        mHandlerThread.start();
        mHandler=new Handler(mHandlerThread.getLooper());

        // The button's label doubles as the auto-scroll state: while it shows the "stop" text,
        // logText scrolls to the bottom after each append. Each tap swaps the label and its
        // colour.
        scroll_nmea_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_scroll_btn.getText().equals(getString(R.string.stop_scroll_nmea_tv))) {
                    tv_scroll_btn.setText(getString(R.string.start_scroll_nmea_tv));
                    tv_scroll_btn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.teal_200, null));
                }else if (tv_scroll_btn.getText().equals(getString(R.string.start_scroll_nmea_tv))) {
                    tv_scroll_btn.setText(getString(R.string.stop_scroll_nmea_tv));
                    tv_scroll_btn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_menu_btn, null));
                }
            }
        });
        clear_nmea_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //两次连续点击清空日志
                long secondTime = System.currentTimeMillis();
                // Example: firstTime 0, tap at 1000 ms gives 1000 > 500, so a toast is shown and
                // firstTime becomes 1000. A tap at 1300 ms gives 300, so the log is cleared.
                if (secondTime - firstTime > 500) {
                    Toast.makeText(GpsNmeaData.this, getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                }else {
                    // Only the on-screen text is cleared; rows already in the database stay and
                    // are still exported. firstTime is not reset, so further taps within 500 ms of
                    // the recorded time also clear.
                    log_nmea_tv.setText("");
                }
            }
        });

        share_nmea_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result depends on the level from Utils.get_ava_level and the use counter
                // stored under "key0015". Level 1 blocks from 15 uses, level 2 from 3 uses, and
                // level 0 or any other value never blocks.
                boolean if_vip_overdue_str=false;
                int ava=Utils.get_ava_level(GpsNmeaData.this);
                switch (ava){
                    case 0://不启动
                        if_vip_overdue_str=false;
                        break;
                    case 1://链路阶梯
                        if ((Integer) PrefXML.getPref(GpsNmeaData.this,"isGooglePoint",
                                "key0015",0)>=15)
                            if_vip_overdue_str=true;
                        break;
                    case 2: //量阶梯
                        if ((Integer) PrefXML.getPref(GpsNmeaData.this,"isGooglePoint",
                                "key0015",0)>=3)
                            if_vip_overdue_str=true;
                        break;
                }

                int ad_show=Utils.get_ad_level(GpsNmeaData.this);

                // Blocks only when the counter condition holds and the ad level is non-zero. The
                // dialog then offers the Payfor screen or an ad page instead of exporting.
                if (if_vip_overdue_str && ad_show!=0){
                    AlertDialog.Builder bu1 = new AlertDialog.Builder(GpsNmeaData.this);
                    bu1.setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(GpsNmeaData.this.getString(R.string.dialog_message_sharedbdata_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(GpsNmeaData.this, Payfor.class);
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShowAdRequestPage.load(GpsNmeaData.this);
                        }
                    }).show();
                }else {
                    // Same path the helper was opened with in onCreate, so the export reads the
                    // current session's database.
                    String pathdata = getFilesDir().getPath() + File.separator + Const.dBholderNmea + File.separator + DATABASENAME;
                    new viewDataToCVSTask().execute(pathdata, DATABASENAME);

                    // Counted when the export task is started, not when it finishes, so the count
                    // rises even if the export later fails.
                    ToolsServer.addUseCount(GpsNmeaData.this, "key0015");
                }
            }
        });
        //广告
        mExpressContainer = this.findViewById(R.id.express_container);
        // The feed ad runs for the screen's lifetime; onDestroy stops it and cancels its retries.
        mShowFeedSelfHAd = new ShowFeedSelfHAd(this, mExpressContainer, 24,true);
        //开始请求广告（加载、展示）
        mShowFeedSelfHAd.start();

    }

    /**
     * Writes the cursor as CSV to fpath + csvName, replacing any existing file, and always closes
     * the cursor. An empty cursor still leaves an empty file, because FileWriter creates it before
     * the row check.
     */
    public static void dbToCSV(Cursor cursor, String fpath,
        String csvName){
        File file = new File(fpath+csvName);
        if (file.exists()) {
            file.delete();
        }
        BufferedWriter bw = null;
        try {
            int rowCount = cursor.getCount();
            int colCount = cursor.getColumnCount();
            // 流对象创建
            FileWriter fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            // The header row is written only when there is at least one data row.
            if (rowCount > 0) {
                cursor.moveToFirst();
                //写字段名
                for (int i = 0; i < colCount; i++) {

                    // Header names are joined with commas and not quoted; the data cells below are
                    // each wrapped in double quotes.
                    if (i != colCount - 1) {
                        bw.write(cursor.getColumnName(i) + ",");
                    } else {
                        bw.write(cursor.getColumnName(i));
                    }
                }
                //写换行
                bw.newLine();
                //写内容
                for (int i = 0; i < rowCount; i++) {

                    // Rows are read by absolute position, so the order is that of the cursor's
                    // query.
                    cursor.moveToPosition(i);
                    for (int j = 0; j < colCount; j++) {

                        if (j != colCount - 1) {
                            // Column index 1 is read as a long millisecond value and written as
                            // yyyyMMdd HH:mm:ss.SSS; this matches the time column only if it sits
                            // second in the table.
                            if (j == 1) {
                                //时间写为yyyyMMdd HH:mm:ss.SSS
                                String currDate = Utils.formatUTC(cursor.getLong(j), "yyyyMMdd HH:mm:ss.SSS");
                                    bw.write("\"" + currDate + "\",");

                            }else {
                                // Cell values are wrapped in quotes without escaping.
                                bw.write("\"" + cursor.getString(j) + "\"" + ",");
                            }

                        } else {
                            //加双撇
                            bw.write("\"" + cursor.getString(j) + "\"");
                        }
                    }
                    bw.newLine();
                }
            }
            bw.flush();
            bw.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on IOException, so the caller does not need to close the cursor.
            cursor.close();
        }

    }

    /**
     * Exports the whole nmea table off the UI thread and then shares the file. It expects
     * params[0] to be the database path and params[1] the file name, which must contain a dot.
     */
    public class viewDataToCVSTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>(); // Declare the ArrayList

            // Opens a second connection to the same file; while the activity's own connection
            // keeps inserting, the export sees the rows committed when the query runs.
            String dataDb1 = params[0];
            SQLiteDatabase dbDataSqlite = null;

            dbDataSqlite = SQLiteDatabase.openOrCreateDatabase(dataDb1, null);

            Cursor csr = dbDataSqlite.query("nmea", null, null, null, null, null, null);

            String dbDataName = params[1];
            // Example: name "Nmea.db" at time 1234 gives prefix "Nmea" and file "Nmea_1234.csv",
            // so each export gets a new name.
            String suffix = System.currentTimeMillis() + ".csv";
            String fnStart = dbDataName.substring(0, dbDataName.lastIndexOf("."));
            String csvName = fnStart + "_" + suffix;
            String fullPath = getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
            // dbToCSV closes the cursor itself; only the database handle is closed here.
            dbToCSV(csr, fullPath, csvName);
            if (dbDataSqlite != null) {
                dbDataSqlite.close();
            }
            return csvName;

        }

        /**
         * Runs on the UI thread and rebuilds the same directory used in doInBackground, so the
         * shared path matches the written file.
         */
        @Override
        protected void onPostExecute(String csvName) {

            super.onPostExecute(csvName);
            String fullPath = getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
            String shareFilePath = fullPath + csvName;
            Utils.shareFile(GpsNmeaData.this, shareFilePath,getString(R.string.sharecsvtitle));
        }
    }

    //加时间列
    public synchronized void insertData(String nmeastr,long timestamp) {
        // The row takes its time from the caller's timestamp and its text from the single-line
        // sentence. Any exception from the insert is swallowed here, so a failed insert only loses
        // that row.
        try {
            ContentValues cv = new ContentValues();
            cv.put("time", timestamp);
            cv.put("info", nmeastr);
            db.insert("nmea", null, cv);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the styled line on the calling background thread, then does all view changes on the
     * UI thread.
     */
    public synchronized void logText(final TextView tv, final ScrollView sc, final String str, long ts) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(Utils.formatUTC(ts,"HH:mm:ss.SSS")).append(str).append("\n");
        // Colours the first 12 characters, which is exactly the length of an "HH:mm:ss.SSS" time
        // prefix such as 12:03:45.678.
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0,12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // View changes are only allowed on the UI thread, which is why the append, the trim and
        // the scroll are posted there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv.append(builder);

           // 设置最大显示长度
                Editable editable = tv.getEditableText();
                int length = editable.length();
                // Example: at 1,200,050 characters the first 600,050 are deleted, leaving the
                // newest 600,000, so the view does not grow without limit.
                if (length > MAX_LENGTH) {
                    editable.delete(0, length - LOWER_THRESHOLD);
                }
                // Auto-scroll is active while the button shows the "stop" label. Posting
                // fullScroll lets the scroll run after the appended text has been laid out.
                if (tv_scroll_btn.getText().equals(getString(R.string.stop_scroll_nmea_tv))){
                    sc.post(new Runnable() {
                        @Override
                        public void run() {
                            sc.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    /**
     * Text length that triggers trimming in logText.
     */
    private static final int MAX_LENGTH = 1200000; // 设置最大显示长度
    /**
     * Number of trailing characters kept after a trim.
     */
    private static final int LOWER_THRESHOLD = 600000; // 超长后保留的长度
    @Override
    protected void onDestroy() {
        // Quitting discards queued NMEA tasks that have not yet started, so they do not reach the
        // database after it is closed below.
        mHandlerThread.quit();
        if (db != null) {
            db.close();
        }
        // The listener is registered only once permission was granted, so locationManager is null
        // when it never was.
        if (locationManager!=null) locationManager.removeNmeaListener(nmeaListener);

        mShowFeedSelfHAd.stop();//广告
        mShowFeedSelfHAd.cancelRetry();
        super.onDestroy();
    }


    /**
     * Handles the in-page request with code 13. On grant it registers the NMEA listener; on denial
     * with no rationale to show, it sends the user to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //GrantResults数组与权限列表对应
        switch (requestCode) {
            case  13://定位
                Logger.i(TAG, "-----位置-----");
                // An interrupted request can return empty arrays; indexing them would throw.
                if (permissions.length == 0 || grantResults.length == 0) break;

                // Only the first entry is checked, because exactly one permission was requested.
                if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i(TAG, "-----位置 同意-----");
                    //定位授权可用
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    locationManager.addNmeaListener(nmeaListener);

                }
                else
                {
                    // False after a denial means the system will not show the dialog again, so the
                    // app opens settings instead.
                    boolean b = ActivityCompat.shouldShowRequestPermissionRationale(GpsNmeaData.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!b) {
                        Logger.i(TAG, "-----位置-不再弹出----");
                        permissionUtil.GoToSetting(GpsNmeaData.this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return with request code 1, registers the listener if permission is now held.
        if (requestCode == 1 && IfTest.gpsTest_checkPermission(GpsNmeaData.this)) {
            Logger.i(TAG, "-----位置 同意---onActivityResult--");

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.addNmeaListener(nmeaListener);
        }
    }
}
