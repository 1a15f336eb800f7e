/*
 * Shows the stored history of one satellite as a list of rows and a CN0 line chart, read from an
 * SQLite file whose path and satellite keys arrive in the launching Intent. onCreate reads the
 * extras, turns the displayed satellite id back into the stored id and starts refreshListTask. The
 * task's background step queries the satellite table and fills both the row maps and the shared
 * chart entry list, and onPostExecute binds them to the ListView and the LineChart. A lock
 * decision built from user level, ad level and a stored preference count replaces values with a
 * Lock string and shows the VIP banner. onResume reruns the task once a level allows full values.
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

public class ViewReportSatelliteSingleInfo extends AppCompatActivity {

    private static final String TAG = "ViewReportSatelliteSingleInfo";
    /**
     * Set once a run of the task has masked values; onResume re-queries only when this is true.
     */
    private boolean had_set_lock=false;
    /**
     * Chart points filled by doInBackground and read by onPostExecute and initChartBackground;
     * entries are only appended, so the list must be cleared before each rerun or the curve would
     * repeat.
     */
    List<Entry> list = new ArrayList<>();
    private Context context;
    private ListView lv;
    private LineChart lineChart;
    private SimpleAdapter adapter;
    private ProgressDialog pd;
    /**
     * Opened by the background task and closed in onDestroy.
     */
    private SQLiteDatabase db;
    private String dBPath=null;
    private String SAT_TYPEID=null;
    /**
     * After onCreate this holds the id as stored in the database, with the display offset removed,
     * not the id the user saw.
     */
    private String SAT_SATELLITEID=null;

    private LinearLayout ll_dong_vip_banner;
    private LinearLayout ll_ad_free_unlock_dong;
    private LinearLayout btn_vip_ll, btn_vip_ad_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewreport_satallite_singleinfo);
        context=this;
        lv = (ListView)findViewById(R.id.viewSatelliteSingleInfo_lv);
        lineChart = (LineChart) findViewById(R.id.lineChart_single);
        ll_dong_vip_banner = (LinearLayout) findViewById(R.id.ll_dong_vip_banner);
        ll_dong_vip_banner.setVisibility(View.GONE);

        btn_vip_ll = (LinearLayout) findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent it =new Intent(ViewReportSatelliteSingleInfo.this, Payfor.class);
                startActivity(it);
            }
        });

        Intent intent =getIntent();
        dBPath=intent.getStringExtra("db_path");
        SAT_TYPEID=intent.getStringExtra("satellitetypeid");
        SAT_SATELLITEID=intent.getStringExtra("satelliteid");


        Logger.i(TAG, "dBPath----"+dBPath);
        Logger.i(TAG, "SAT_TYPEID----"+SAT_TYPEID);
        Logger.i(TAG, "SAT_SATELLITEID----"+SAT_SATELLITEID);

        // Displayed ids for types 5 and 3 carry offsets of 200 and 64 that the table does not
        // store; e.g. type 5 id "205" is queried as "5", and the switch in doInBackground adds 200
        // back so the row shows 205. Both extras must be present and numeric, or these lines
        // throw.
        if (SAT_TYPEID.equals("5")){
            SAT_SATELLITEID = (Integer.parseInt(SAT_SATELLITEID)-200)+"";
        }else if (SAT_TYPEID.equals("3")){
            SAT_SATELLITEID = (Integer.parseInt(SAT_SATELLITEID)-64)+"";
        }
        // First load; list is still empty here, so no clear is needed.
        new refreshListTask().execute("");
        ll_ad_free_unlock_dong =  (LinearLayout) findViewById(R.id.ll_ad_free_unlock_dong);
        ShowInsertOrFullOrReward.showAdStatic(this, 18, getString(R.string.detail_gps_coutry_ad_toast));
        btn_vip_ad_ll=(LinearLayout) findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAdRequestPage.load(ViewReportSatelliteSingleInfo.this);
            }
        });
    }
    @Override
    protected void onResume() {
        // A zero user level or a zero ad level lets values show unmasked, matching the test in
        // doInBackground, so the banner is hidden and a screen that was locked is cleared and
        // reloaded.
        int ava_level = Utils.get_ava_level(this);
        if(ava_level ==0) {
            Logger.i(TAG, "OnResume ava_level" + ava_level);
            ll_dong_vip_banner.setVisibility(View.GONE);
            if(had_set_lock){
                list.clear();
                new refreshListTask().execute("");
            }
        }else if (Utils.get_ad_level(this) == 0){
            ll_dong_vip_banner.setVisibility(View.GONE);
            if(had_set_lock){
                list.clear();
                new refreshListTask().execute("");
            }
        }
        super.onResume();
    }

    private void initChartBackground() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Pins the x range to the entry indices, e.g. 8 points give 0 to 7, with one label per
        // point because granularity is 1.
        xAxis.setAxisMaximum(list.size()-1);
        xAxis.setAxisMinimum(0f);
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setAxisLineColor(Color.parseColor("#757575"));
        xAxis.setGridColor(Color.parseColor("#757575"));

        YAxis rightAxis = lineChart.getAxisRight();
        YAxis leftAxis = lineChart.getAxisLeft();
        rightAxis.setEnabled(false);
        leftAxis.setTextColor(Color.parseColor("#ffffff"));
        leftAxis.setAxisLineColor(Color.parseColor("#757575"));
        leftAxis.setGridColor(Color.parseColor("#757575"));

        Description de = new Description();
        de.setText(getString(R.string.cn0_curve_chart_str));
        de.setTextSize(13f);
        de.setTextColor(Color.WHITE);
        de.setTextAlign(Paint.Align.CENTER);
        // Position is in pixels from the chart's origin, with the text centred on it.
        de.setPosition(350, 50);
        lineChart.setDescription(de);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db!=null){
            db.close();
        }
    }

    /**
     * Loads the rows off the UI thread, decides the lock state, and builds the list rows and the
     * chart points in one pass over the cursor.
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, Object>>> {
        @Override
        protected void onPreExecute() {
            // Created here on the UI thread and dismissed in onPostExecute; back can cancel it, an
            // outside touch cannot.
            pd =new ProgressDialog(ViewReportSatelliteSingleInfo.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle(getString(R.string.refreshDialogTitle));
            pd.setMessage(getString(R.string.refreshDialogDisc));
            pd.setIcon(R.mipmap.ic_launcher);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected ArrayList<HashMap<String, Object>> doInBackground(String... params) {
            int ava_level = Utils.get_ava_level(ViewReportSatelliteSingleInfo.this);
            boolean lock_flag =false;
            // Only levels 1 and 2 can lock, once the stored count reaches 15 or 5 respectively;
            // any other level leaves lock_flag false.
            if(ava_level ==1) {
                if (((Integer)PrefXML.getPref(ViewReportSatelliteSingleInfo.this.getBaseContext(), "isGooglePoint", "key0009", 0)).intValue() >= 15){
                    lock_flag=true;
                }
            }else if(ava_level ==2) {
                if (((Integer)PrefXML.getPref(ViewReportSatelliteSingleInfo.this.getBaseContext(), "isGooglePoint", "key0009", 0)).intValue() >= 5){
                    lock_flag=true;
                }
            }
            int ad_level = Utils.get_ad_level(ViewReportSatelliteSingleInfo.this);
            // The screen is masked only when locked and the ad level is non-zero; the empty branch
            // is the unmasked case.
            if(lock_flag==false||ad_level==0) {
            }else {
                had_set_lock =true;
                if(ll_dong_vip_banner.getVisibility() == View.GONE) {
                    // This code runs on a worker thread, so the view changes are posted to the UI
                    // thread; the GONE check keeps them from being posted again once shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ll_dong_vip_banner.setVisibility(View.VISIBLE);
                            if (ifAllowAd.getValue(context) == 1) {
                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                            } else {
                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            //只显示单个星座数据
            db=SQLiteDatabase.openOrCreateDatabase(dBPath, null);
            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
            // Any exception inside, such as a value that does not parse, stops the walk and the
            // rows built so far are returned.
            try{
                // With no order clause, rows come back in the database's own order; the loop walks
                // them from last to first, and an empty result leaves the cursor before the first
                // row, so nothing is added.
                Cursor cursor_up_edj =db.query("satellite", null, "satellitetypeid=? and satelliteid=?",
                        new String[]{SAT_TYPEID, SAT_SATELLITEID}, null, null, null);
                cursor_up_edj.moveToLast();
                int i=0;
                Logger.i(TAG, "count----" +cursor_up_edj.getCount());
                while (!cursor_up_edj.isBeforeFirst()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    int tempSATELLITETYPEID=Integer.parseInt(cursor_up_edj.getString(cursor_up_edj.getColumnIndex("satellitetypeid")));
                    int tempSATELLITEID=Integer.parseInt(cursor_up_edj.getString(cursor_up_edj.getColumnIndex("satelliteid")));
                    String temCN0=cursor_up_edj.getString(cursor_up_edj.getColumnIndex("cn0"));
                    String temINUSED=cursor_up_edj.getString(cursor_up_edj.getColumnIndex("inused"));
                    String temAZIMUTH=cursor_up_edj.getString(cursor_up_edj.getColumnIndex("Azimuth"));
                    String temELEVATION=cursor_up_edj.getString(cursor_up_edj.getColumnIndex("Elevation"));
                    String tmpCF = Const.String_NA_Char;
                    // CF is read only on API 26 and later; older devices keep the placeholder
                    // whatever the lock state.
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                        if(lock_flag ==false) {
                            tmpCF = cursor_up_edj.getString(cursor_up_edj.getColumnIndex("CF"));
                        }else if(ad_level ==0) {
                            tmpCF = cursor_up_edj.getString(cursor_up_edj.getColumnIndex("CF"));
                        }else {
                            tmpCF = getString(R.string.Lock);
                        }
                    }
                    map.put("CF", tmpCF);

                    if(lock_flag ==false) {
                        map.put("cn0", temCN0);
                        map.put("Azimuth", temAZIMUTH+"°");

                        map.put("Elevation", temELEVATION+"°");
                    }else if(ad_level ==0) {
                        map.put("cn0", temCN0);
                        map.put("Azimuth", temAZIMUTH+"°");

                        map.put("Elevation", temELEVATION+"°");
                    }else {
                        map.put("cn0", getString(R.string.Lock));
                        map.put("Azimuth", getString(R.string.Lock));

                        map.put("Elevation", getString(R.string.Lock));
                    }
                    // The chart always gets the real CN0, even when the list shows Lock, with x as
                    // the row's position in the reversed walk; a CN0 that is not a float throws
                    // and ends the loop.
                    list.add(new Entry(i,(float) Float.parseFloat(temCN0)));
                    i++;
                    // Values other than "1" and "0" leave no inused key in the map.
                    if (temINUSED.equals("1")){
                        map.put("inused", R.drawable.satellite_inuse);
                    }else if(temINUSED.equals("0")){
                        map.put("inused", R.drawable.satellite_inview);
                    }
                    // Adds back the offsets removed in onCreate, e.g. GLONASS stored id 1 shows as
                    // 65.
                    switch (tempSATELLITETYPEID) {
                        case 1://GPS
                            map.put("satellitetypeid", R.drawable.satellite_us);
                            map.put("satelliteid", tempSATELLITEID+"");
                            break;
                        case 3://GLONASS
                            map.put("satellitetypeid", R.drawable.satellite_ru);
                            map.put("satelliteid", (tempSATELLITEID+64)+"");
                            break;
                        case 4://QZSS
                            map.put("satellitetypeid", R.drawable.satellite_jp);
                            map.put("satelliteid", tempSATELLITEID+"");
                            break;
                        case 5://北斗
                            map.put("satellitetypeid", R.drawable.satellite_cn);
                            map.put("satelliteid", (tempSATELLITEID+200)+"");
                            break;
                        case 6://GALILEO
                            map.put("satellitetypeid", R.drawable.satellite_eu);
                            map.put("satelliteid", tempSATELLITEID+"");
                            break;
                        case 7://NAVIC
                            map.put("satellitetypeid", R.drawable.satellite_in);
                            map.put("satelliteid", tempSATELLITEID+"");
                            break;
                        default://未知
                            map.put("satellitetypeid", R.drawable.satellite_xx);
                            map.put("satelliteid", tempSATELLITEID+"");
                            break;
                    }
                    // time is in epoch milliseconds and is shown as HH:mm:ss in the device time
                    // zone, so the date part is dropped.
                    long tempTIME=cursor_up_edj.getLong(cursor_up_edj.getColumnIndex("time"));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    Date date = new Date(tempTIME);
                    String timeDateStr = dateFormat.format(date);

                    map.put("time", timeDateStr);
                    listData.add(map);
                    cursor_up_edj.moveToPrevious();
                }

            }catch(Exception e){

            }
            return listData;
        }
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
            super.onPostExecute(result);
            // The from keys must match those put into each map in doInBackground; satellitetypeid
            // and inused hold drawable ids, which the adapter shows as images.
            adapter = new SimpleAdapter(ViewReportSatelliteSingleInfo.this, result, R.layout.listviewsatelliterefreshsingle,
                    new String[] { "satellitetypeid", "satelliteid", "cn0", "CF",
                            "inused","Azimuth","Elevation", "time"},
                    new int[] { R.id.type_satellite_contry, R.id.type_satellite_id, R.id.type_satellite_cn0, R.id.type_satellite_cf,
                            R.id.type_satellite_used, R.id.type_satellite_azimuth, R.id.type_satellite_elevation, R.id.type_satellite_timer});
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> av, View view, int i, long id) {
                }
            });
            adapter.notifyDataSetChanged();
            //图形绘制
            LineDataSet dataSet = new LineDataSet(list, "CN0");
            LineData data = new LineData();
            data.addDataSet(dataSet);
            lineChart.setData(data);
            lineChart.setNoDataText(getString(R.string.no_data_str));
            lineChart.getLegend().setTextColor(Color.WHITE);
            // Called after setData so the axis maximum uses the final entry count.
            initChartBackground();
            lineChart.invalidate(); // refresh
            // Closes the dialog shown in onPreExecute once both views are bound.
            if(pd != null)
                pd.dismiss();
        }
    }
}
