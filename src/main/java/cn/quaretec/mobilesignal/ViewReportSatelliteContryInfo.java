/*
 * Shows the satellite rows of one satellite system, read from a SQLite file named in the launching
 * intent, as a newest-first list and as a CN0 line chart. onCreate reads the "db_path" and
 * "satellitetypeid" extras and starts refreshListTask. The task's background step compares the
 * user's level with a stored point count to decide whether values are shown or replaced by a lock
 * string. It then builds one list row and one chart entry per database row, and onPostExecute
 * binds both to the views. onResume reruns the task once a run has set had_set_lock and a level
 * now allows display, clearing the shared chart entry list first. The database handle opened by
 * the task is stored in db and closed in onDestroy.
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
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowInsertOrFullOrReward;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ViewReportSatelliteContryInfo extends AppCompatActivity {
    private static final String TAG = "ViewReportSatelliteContryInfo";

    private String SAT_SATELLITEID;
    /**
     * Holds the "satellitetypeid" extra as a string and is passed unchanged as the single
     * selection argument of the query.
     */
    private String SAT_TYPEID;

    /** The database opened from dBPath */
    private SQLiteDatabase db;
    /**
     * Comes from the "db_path" extra; openOrCreateDatabase is used with it, so a path with no file
     * creates an empty database instead of failing.
     */
    private String dBPath;
    private SimpleAdapter adapter;
    private ListView lv;
    private ProgressDialog pd;

    private LineChart lineChart;
    /**
     * Chart entries, with x the row's position in newest-first order and y its parsed cn0. It is
     * filled by the background task and read in onPostExecute, so it must be cleared before a
     * rerun, otherwise a second run appends a duplicate series starting again at x = 0.
     */
    List<Entry> list = new ArrayList<Entry>();

    private LinearLayout ll_dong_vip_banner;

    private LinearLayout btn_vip_ll;
    private Context context;

    /**
     * Becomes true when the task replaces values with the lock string; nothing here sets it back
     * to false, so after that every onResume that meets a level condition reloads the data.
     */
    private boolean had_set_lock = false;

    private LinearLayout ll_ad_free_unlock_dong; //广告 - 是否去广告

    private LinearLayout btn_vip_ad_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewreport_satallite_singleinfo);

        context = this;

        lv = (ListView) findViewById(R.id.viewSatelliteSingleInfo_lv);

        lineChart = (LineChart) findViewById(R.id.lineChart_single);

        ll_dong_vip_banner = (LinearLayout) findViewById(R.id.ll_dong_vip_banner);
        // Starts hidden; the background task makes it visible only when it locks values.
        ll_dong_vip_banner.setVisibility(View.GONE);

        btn_vip_ll = (LinearLayout) findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewReportSatelliteContryInfo.this, Payfor.class);
                startActivity(intent);
            }
        });

        /** Get the database path and SAT_TYPEID from the intent */
        dBPath = getIntent().getStringExtra("db_path");
        SAT_TYPEID = getIntent().getStringExtra("satellitetypeid");
        Logger.i(TAG, "dBPath" + "----" + dBPath);
        Logger.i(TAG, "SAT_TYPEID" + "----" + SAT_TYPEID);

        // The task's banner Runnable is posted to the UI thread, which is still running onCreate,
        // so ll_ad_free_unlock_dong is assigned on the next line before that Runnable can read it.
        new refreshListTask().execute("");
        ll_ad_free_unlock_dong = (LinearLayout) findViewById(R.id.ll_ad_free_unlock_dong);

        ShowInsertOrFullOrReward.showAdStatic(this, 17, this.getString(R.string.detail_gps_coutry_ad_toast));

        btn_vip_ad_ll = (LinearLayout) findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAdRequestPage.load(ViewReportSatelliteContryInfo.this);
            }
        });
    }

    @Override
    protected void onResume() {
        // A reload happens when ava_level is 0, or else when ad_level is 0, but only if an earlier
        // run locked values; the list is cleared so the reloaded entries are the only ones
        // plotted.
        int ava_level = Utils.get_ava_level(this);

        if (ava_level == 0 ) {
            Logger.i(TAG, "OnResume ava_level" + ava_level);
            ll_dong_vip_banner.setVisibility(View.GONE);
             if (had_set_lock) {
                 list.clear();
                 new refreshListTask().execute("");
             }
        }
        else {
            int ad_level = Utils.get_ad_level(this);
            if (ad_level == 0) {
                ll_dong_vip_banner.setVisibility(View.GONE);
                if (had_set_lock) {
                    list.clear();
                    new refreshListTask().execute("");
                }
            }
        }

        super.onResume();
    }


    /**
     * 设计图表背景
     */
    private void initChartBackground() {
        XAxis xAxis = lineChart.getXAxis(); // x 轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // 横线的密度
        // The x range spans exactly the entry indices; for example, 5 entries give a range from 0
        // to 4 with one label step per entry.
        xAxis.setAxisMaximum((float) (list.size() - 1));
        xAxis.setAxisMinimum(0);
        xAxis.setGridColor(Color.TRANSPARENT); // 竖线颜色 ==

        xAxis.setTextColor(Color.parseColor("#ffffff")); // x 轴坐标颜色
        xAxis.setAxisLineColor(Color.parseColor("#757575")); // x 轴线颜色
        xAxis.setGridColor(Color.parseColor("#757575")); //背景表格线的细

        YAxis yAxisRight = lineChart.getAxisRight(); // y 轴
        YAxis yAxisLeft = lineChart.getAxisLeft();
        // Only the left axis shows values, so the CN0 scale appears once.
        yAxisRight.setEnabled(false); // y 右侧为 false

        yAxisLeft.setTextColor(Color.parseColor("#ffffff")); // 左侧坐标轴颜色
        yAxisLeft.setAxisLineColor(Color.parseColor("#757575"));
        yAxisLeft.setGridColor(Color.parseColor("#757575"));

        Description description = new Description();
        description.setText(ViewReportSatelliteContryInfo.this.getString(R.string.cn0_curve_chart_str));
        description.setTextSize(13);
        description.setTextColor(Color.WHITE);
        description.setTextAlign(Paint.Align.CENTER);
        description.setPosition(350, 50);

        lineChart.setDescription(description);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle most recently opened by the task; it is still null if no task has
        // reached the open.
        if (db != null) db.close();
    }


    /** AsyncTask to refresh the satellite table*/
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String,Object>> > {

        /**
         * Displays a progress dialog while we wait for the refresh to complete
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // Show a progress dialog while we update the table
            pd = new ProgressDialog(ViewReportSatelliteContryInfo.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle(getString(R.string.refreshDialogTitle));
            pd.setMessage(getString(R.string.refreshDialogDisc));
            pd.setIcon(R.mipmap.ic_launcher);
            pd.setIndeterminate(false);
            // The back key can cancel the dialog, but a touch outside it cannot; onPostExecute
            // dismisses it when loading ends.
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        /**
         * Loads the satellite rows of SAT_TYPEID from the database
         *
         * @see android.os.AsyncTask#doInBackground(Object[])
         */
        @Override
        protected ArrayList<HashMap<String,Object>>  doInBackground(String... v) {

            // Values are shown unless the level's point threshold is reached
            boolean isGooglePlay = true;
            int ava_level = Utils.get_ava_level(ViewReportSatelliteContryInfo.this);
            switch (ava_level) {
                case 2 :
                    if ( (int)PrefXML.getPref(ViewReportSatelliteContryInfo.this.
                            getBaseContext(), "isGooglePoint", "key0009", 0) >=5 )
                        isGooglePlay = false;
                    break;
                case 1 :
                    if ( (int)PrefXML.getPref(ViewReportSatelliteContryInfo.this.
                            getBaseContext(), "isGooglePoint", "key0009", 0) >=15 )
                        isGooglePlay = false;
                    break;
            }

            int adstatus = Utils.get_ad_level(ViewReportSatelliteContryInfo.this);

            // Locking also needs a nonzero ad level; with ad level 0 the values are shown even
            // past the threshold.
            if(!isGooglePlay && adstatus != 0) {
                had_set_lock = true;
                // The visibility check keeps another show Runnable from being posted while the
                // banner is already visible.
                if (ll_dong_vip_banner.getVisibility() == View.GONE) {
                    ViewReportSatelliteContryInfo.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ll_dong_vip_banner.setVisibility(View.VISIBLE);

                            // A value of 1 also shows the ad-free unlock row inside the banner;
                            // otherwise that row is hidden.
                            if(ifAllowAd.getValue(context) == 1)
                            {
                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                            }
                            else {
                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            /**
             * Input the arguments such as satellitetypeid that indicates which
             * satellite report (GPS or QZSS, etc.) should be shown on the list
             */

            db = SQLiteDatabase.openOrCreateDatabase(dBPath, null);
            ArrayList<HashMap<String,Object>> SV_list = new ArrayList<HashMap<String,Object>>();

            Cursor c;

            try {
                // The query returns all columns of the matching rows and has no ORDER BY, so the
                // list order is the order the table returns, read backwards.
                c = db.query("satellite", null,
                        "satellitetypeid" + "=?",
                        new String[]{SAT_TYPEID}, null, null, null);

                int count = 0;
                // Moving to the last row and stepping back until before-first reverses the order.
                // For example, rows A, B, C become list rows C, B, A with chart x values 0, 1, 2.
                // On an empty result moveToLast leaves the cursor before the first row, so the
                // loop is skipped.
                c.moveToLast();
                Logger.i(TAG, "count" + "----" + c.getCount());

                while (!c.isBeforeFirst()) {
                    HashMap<String,Object> item = new HashMap<String,Object>();
                    // A non-numeric type or id throws here, outside the inner try, so the outer
                    // catch ends the load and returns the rows already built.
                    int satellitetypeid = Integer.parseInt(c.getString(c.getColumnIndex("satellitetypeid")));
                    int satellite_id = Integer.parseInt(c.getString(c.getColumnIndex("satelliteid")));

                    try {
                        String cn0 = c.getString(c.getColumnIndex("cn0"));
                        String inused = c.getString(c.getColumnIndex("inused"));
                        String Azimuth = c.getString(c.getColumnIndex("Azimuth"));
                        String Elevation = c.getString(c.getColumnIndex("Elevation"));
                        String cf = Const.String_NA_Char;

                        // CF is read only on API level 26 and above; older devices always show the
                        // N/A character, even when locked.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            // CF comes from the database unless the threshold is reached and the
                            // ad level is nonzero, in which case the lock string is shown.
                            if (isGooglePlay) cf = c.getString(c.getColumnIndex("CF"));
                            else {
                                if (adstatus == 0) {
                                    cf = c.getString(c.getColumnIndex("CF"));
                                }
                                else {
                                    cf = ViewReportSatelliteContryInfo.this.getString(R.string.Lock);
                                }//if 1 锁住
                            }
                        }
                        else {
                            cf = Const.String_NA_Char;
                        }

                        item.put("CF", cf);

                        // The same rule as for CF decides between real cn0, azimuth and elevation
                        // (with a degree sign appended) and the lock string.
                        if (isGooglePlay) {
                            item.put("cn0", cn0);
                            item.put("Azimuth", Azimuth + "°");
                            item.put("Elevation", Elevation + "°");
                        }
                        else {
                            if (adstatus == 0) {
                                item.put("cn0", cn0);
                                item.put("Azimuth", Azimuth + "°");
                                item.put("Elevation", Elevation + "°");
                            }
                            else{
                                item.put("cn0", ViewReportSatelliteContryInfo.this.getString(R.string.Lock));
                                item.put("Azimuth", ViewReportSatelliteContryInfo.this.getString(R.string.Lock));
                                item.put("Elevation", ViewReportSatelliteContryInfo.this.getString(R.string.Lock));
                            }
                        }

                        // The chart always uses the real cn0, even when the list shows the lock
                        // string. If parsing fails, the inner catch returns early without adding
                        // this row or any later row.
                        list.add(new Entry(count, Float.parseFloat(cn0)));
                        count++;

                        // Only "1" (in use) and "0" (in view) map to an icon; any other value puts
                        // no "inused" key in the row.
                        if (inused.equals("1")) {
                            item.put("inused", R.drawable.satellite_inuse) ;
                        } else if (inused.equals("0")){
                            item.put("inused", R.drawable.satellite_inview) ;
                        }

                        // Each type id maps to a flag drawable. Types 5 and 3 shift the shown id
                        // by 200 and 64: for example, type 3 with id 5 is shown as "69". Unknown
                        // types get the generic icon and the raw id.
                        switch (satellitetypeid){
                            case 7:
                                item.put("satellitetypeid", R.drawable.satellite_in) ;
                                item.put("satelliteid",  ""+ satellite_id);
                                break;
                            case 1:
                                item.put("satellitetypeid", R.drawable.satellite_us) ;
                                item.put("satelliteid",  ""+satellite_id);
                                break;
                            case 6:
                                item.put("satellitetypeid", R.drawable.satellite_eu) ;
                                item.put("satelliteid",  ""+satellite_id);
                                break;
                            case 4:
                                item.put("satellitetypeid", R.drawable.satellite_jp) ;
                                item.put("satelliteid",  ""+satellite_id);
                                break;
                            case 5:
                                item.put("satellitetypeid", R.drawable.satellite_cn) ;
                                item.put("satelliteid",  ""+(satellite_id+200));
                                break;
                            case 3:
                                item.put("satellitetypeid", R.drawable.satellite_ru) ;
                                item.put("satelliteid",  ""+(satellite_id+64));
                                break;
                            default:
                                item.put("satellitetypeid", R.drawable.satellite_xx) ;
                                item.put("satelliteid",  ""+satellite_id);
                                break;
                        }

                        // The time column is read as epoch milliseconds and shown as hours,
                        // minutes and seconds in the device's default time zone.
                        long timestamp = c.getLong(c.getColumnIndex("time"));
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        String strTimer = format.format(new Date(timestamp));
                        item.put("time",  strTimer);

                        SV_list.add(item);
                        // Stepping back at the end of each pass is what moves the loop toward
                        // before-first; without it the same row would be read forever.
                        c.moveToPrevious();
                    }
                    catch (Exception e) {
                        // Any failure inside a row returns the rows finished so far, so the list
                        // can be shorter than the cursor.
                        return SV_list;
                    }
                }

            }
            catch (Exception e) {
                return SV_list;
            }

           return SV_list;
        }

        /**
         * Sets the SimpleAdapter and the line chart on this Activity
         */
        @Override
        protected void onPostExecute( ArrayList<HashMap<String,Object>>  items) {
            super.onPostExecute(items);

            // The key array and view id array are matched by position. Integer drawable ids (flag,
            // in-use icon) are bound as images and the other strings are bound as text.
            adapter = new SimpleAdapter(ViewReportSatelliteContryInfo.this, items, R.layout.listviewsatelliterefreshsingle,
                    new String[] { "satellitetypeid", "satelliteid", "cn0", "CF",
                            "inused", "Azimuth", "Elevation", "time"},
                    new int[] { R.id.type_satellite_contry, R.id.type_satellite_id, R.id.type_satellite_cn0, R.id.type_satellite_cf,  R.id.type_satellite_used,
                            R.id.type_satellite_azimuth,  R.id.type_satellite_elevation, R.id.type_satellite_timer });

            // attach Adapter to ListView
            lv.setAdapter(adapter);

            // Item clicks do nothing
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            adapter.notifyDataSetChanged();

            /** line chart */
            LineDataSet lineDataSet = new LineDataSet(list, "CN0");
            LineData lineData = new LineData();
            lineData.addDataSet(lineDataSet);

            lineChart.setData(lineData);
            lineChart.setNoDataText(ViewReportSatelliteContryInfo.this
                         .getString(R.string.NoDataPieChart));

            lineChart.getLegend().setTextColor(Color.WHITE);

            // Axis styling runs after the data is set, and its x maximum reads the same list size;
            // invalidate then redraws with both the data and the styling.
            ViewReportSatelliteContryInfo.this.initChartBackground();

            lineChart.invalidate();

            // 关闭加载提示
            if (pd != null) {
                pd.dismiss();
            }

        }

    }

}
