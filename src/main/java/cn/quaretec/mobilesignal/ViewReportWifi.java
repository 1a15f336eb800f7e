/*
 * Shows a report of a recorded Wi-Fi session, read from an SQLite database whose path comes in the
 * launching intent. The report has three parts: a list of connection and disconnection events with
 * how long each state lasted, a list of access points with their average signal strength, and a
 * line chart of one access point's strength samples. Each part is filled by its own AsyncTask,
 * which queries the shared read-only database in doInBackground and binds views in onPostExecute.
 * The charted access point is kept in mMac and mAP_name; it is picked automatically on first load
 * and replaced through the selection dialog. While a live recording runs, a Handler-posted
 * Runnable re-runs the loading tasks at the chosen interval.
 */
package cn.quaretec.mobilesignal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ViewReportWifi extends AppCompatActivity {
	private static final String TAG = "ViewReportWifi";
	/**
	 * Created with the activity, so refreshData runs on the thread that built the activity;
	 * onDestroy removes any pending post of refreshData.
	 */
	private final Handler handler = new Handler();
	private AlphaAnimation mRecordingImageAnimation;
	private MyApplication myApp;
	private RadioButton refresh_10_rb,refresh_30_rb,refresh_stop;
	private LinearLayout refresh_ll;
	private ImageView mRecordingImage;
	private RecyclerView mWifiAPStengthList;
	private WifiAPStrengthAdapter mWifiAPStrengthAdapter;
	private String dBPath;
	private String DATABASENAME;
	private SQLiteDatabase db;
	private LineChart chart_signal;
	/**
	 * Name and mac of the access point shown in the chart. Empty strings mean none is chosen yet,
	 * which lets defaultAPStrengthInfoTask pick one; once set, they survive refreshes, so the
	 * chart keeps following the same access point.
	 */
	private String mAP_name = "";
	private String mMac = "";
	private LinearLayout select_ap_btn_ll;
	private SimpleAdapter adapter_lost;
    private ListView lv_lost;
    private TextView emptyView;
	private TextView disconnect_num_wifi;
	private String time_long;
	private LinearLayout ll_dong_vip_banner;
	private ImageView back_iv;

	private ShowFeedSelfHAd mShowFeedSelfHAd;
	private ViewGroup mExpressContainer;
	private LinearLayout ll_ad_free_unlock_dong,btn_vip_ll,btn_vip_ad_ll;
	private Context context;

	/**
	 * Becomes true once lostwifiInfoTask finds the feature locked. onResume checks it so that, if
	 * the levels later allow the feature, the two lists are reloaded without lock strings.
	 */
	private boolean had_set_lock=false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The refresh runnable reposts itself on every run, so it must be removed here or it would
		// keep starting tasks after the database below is closed.
		handler.removeCallbacks(refreshData);

		if (db!=null){
			db.close();
		}
		mShowFeedSelfHAd.stop();
		mShowFeedSelfHAd.cancelRetry();
		Logger.i(TAG, "onDestroy()");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewreport_wifi);

		context=this;
		myApp = (MyApplication) getApplication();
		refresh_10_rb=(RadioButton)findViewById(R.id.refresh_10_rb);
		refresh_30_rb=(RadioButton)findViewById(R.id.refresh_30_rb);
		refresh_stop=(RadioButton)findViewById(R.id.refresh_stop);
		refresh_ll=(LinearLayout)findViewById(R.id.refresh_ll);
		mRecordingImage = (ImageView) findViewById(R.id.record_iv);
		select_ap_btn_ll = (LinearLayout) findViewById(R.id.select_ap_btn_ll);
		disconnect_num_wifi=(TextView)findViewById(R.id.disconnect_num_wifi);

		ll_dong_vip_banner = (LinearLayout) findViewById(R.id.ll_dong_vip_banner);
		// Hidden at start; lostwifiInfoTask makes it visible only when the feature is locked.
		ll_dong_vip_banner.setVisibility(View.GONE);
		//set btn vip
		btn_vip_ll=(LinearLayout)findViewById(R.id.btn_vip_ll);

		btn_vip_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ViewReportWifi.this, Payfor.class);
				startActivity(intent);
			}
		});

		back_iv=(ImageView)findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

		mWifiAPStengthList = (RecyclerView) this.findViewById(R.id.wifiap_strength_list);
		mWifiAPStengthList.setLayoutManager(new LinearLayoutManager(this));
		initChart_signal();//信号强度图
		lv_lost = (ListView) findViewById(R.id.lv_lostwifi_report);
		emptyView = (TextView) findViewById(R.id.noListData);
		// The empty view shows while the lost list has no adapter or no rows; lostwifiInfoTask
		// leaves the adapter unset when it builds no rows.
		lv_lost.setEmptyView(emptyView);
		Intent i = getIntent();
		// The intent must carry db_path and db_from, because openDatabase and the equals checks
		// below use them directly.
		dBPath = i.getStringExtra("db_path");
		DATABASENAME = i.getStringExtra("db_name");
		String db_from = i.getStringExtra("db_from");

        ll_ad_free_unlock_dong = (LinearLayout) findViewById(R.id.ll_ad_free_unlock_dong);
        //set btn vip
        btn_vip_ad_ll=(LinearLayout)findViewById(R.id.btn_vip_ad_ll);

        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAdRequestPage.load(ViewReportWifi.this);
            }
        });


		// Opened read-only and kept open for the activity's whole life. Every task below queries
		// this one handle, and onDestroy closes it.
		db = SQLiteDatabase.openDatabase(dBPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		// db_from_now means the current session. The periodic refresh and the blinking recording
		// icon start only if MyApplication reports that recording is still running; otherwise the
		// refresh controls are hidden because the data will not change.
		if (db_from.equals("db_from_now")) {
			boolean isRecordingWifi=myApp.getRecordingWifi();
			if (isRecordingWifi){
				//开始刷新数据
				handler.postDelayed(refreshData, 10*1000);
				//刷新的动画
				mRecordingImageAnimation = new AlphaAnimation(1.f, 0.f);
				// The icon fades from opaque to transparent over 1250 ms and back, repeating
				// without end, as a recording indicator.
				mRecordingImageAnimation.setDuration(1250);
				mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
				mRecordingImageAnimation.setRepeatCount(Animation.INFINITE);
				mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);
				mRecordingImage.startAnimation(mRecordingImageAnimation);
			}else {
				refresh_ll.setVisibility(View.GONE);
			}
		}
		//查看历史记录
		if (db_from.equals("db_from_history")){
			// History sessions never refresh, so the interval controls are hidden.
			refresh_ll.setVisibility(View.GONE);
		}

		// execute() queues these three tasks on AsyncTask's default serial executor, so they run
		// one after another in this order; each one reads db on its own and fills its own section.
		lostwifiInfoTask ab = new lostwifiInfoTask();
		ab.execute("");

		wifiAPStrengthInfoTask cd = new wifiAPStrengthInfoTask();
		cd.execute("");

		defaultAPStrengthInfoTask ef = new defaultAPStrengthInfoTask();
		ef.execute("");

		// The interval buttons have no click handling; refreshData reads which one is checked each
		// time it runs, so a change takes effect at the next scheduling.
		refresh_10_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		refresh_30_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		select_ap_btn_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Builds the access point list in the background, then shows the selection dialog
				// from onPostExecute.
				dialogTask cc = new dialogTask();
				cc.execute("");
			}
		});

		ToolsServer.addUseCount(getBaseContext(),"key0017");

		mExpressContainer = (ViewGroup) findViewById(R.id.express_container);
		mShowFeedSelfHAd = new ShowFeedSelfHAd(this, mExpressContainer, 19, true);
		mShowFeedSelfHAd.start();


	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled; any other result is ignored here.
        if (requestCode == 101) {
            ShowAdRequestPage.showInsertBack(this, 19);
        }
    }

    @Override
    protected void onResume() {
		// Runs each time the screen returns to the foreground, for example after the Payfor page
		// or an ad. If either level is now 0, the banner is hidden, and if a lock had been
		// applied, both lists are reloaded so lock strings give way to real values. The chart is
		// not reloaded here.
		int ava_level = Utils.get_ava_level(this);
		if (ava_level == 0) {
			Logger.i(TAG, "OnResume ava_level" + ava_level);
			ll_dong_vip_banner.setVisibility(View.GONE);
			if (had_set_lock) {
				lostwifiInfoTask ab = new lostwifiInfoTask();
				ab.execute("");

				wifiAPStrengthInfoTask cd = new wifiAPStrengthInfoTask();
				cd.execute("");
			}
		} else {
			int ad_level = Utils.get_ad_level(this);
			if (ad_level == 0) {
				ll_dong_vip_banner.setVisibility(View.GONE);
				if (had_set_lock) {
					lostwifiInfoTask ab = new lostwifiInfoTask();
					ab.execute("");

					wifiAPStrengthInfoTask cd = new wifiAPStrengthInfoTask();
					cd.execute("");
				}
			}
		}
        super.onResume();
    }

	/**
	 * Plots dataList in reverse. As i runs down from the end, x = size - i - 1, so for [a, b, c]
	 * the points are (0, c), (1, b), (2, a). Sorting by x keeps the ascending order the chart
	 * needs. The legend reads the AP name followed by the mac in parentheses.
	 */
	private void setData_signal(ArrayList<Integer> dataList,
								String ap_name, String mac) {

		ArrayList<Entry> values = new ArrayList<Entry>();
		for (int i = dataList.size() - 1; i >= 0; i--) {
			int tempStrength = dataList.get(i);
			float xVal = dataList.size() - i - 1;
			values.add(new Entry(xVal, tempStrength));
		}
		Collections.sort(values, new EntryXComparator());

		LineDataSet d1 = new LineDataSet(values, ap_name + " ( " + mac + " )");

		d1.setLineWidth(2.0f);

		// Circles mark each sample only below 50 samples; at 50 or more, only the line is drawn.
		if (dataList.size() < 50) {
			d1.setDrawCircles(true);// 点是实心，值是空心，不设置值就都是黑色
			d1.setCircleColor(Color.RED);
		} else {
			d1.setDrawCircles(false);
		}

		d1.setDrawValues(false);
		d1.setColor(Color.RED);

		LineData data = new LineData(d1);

		// Replaces the chart data entirely, so each call shows only this list; callers invalidate
		// afterwards to redraw.
		chart_signal.setData(data);

	}

	private void initChart_signal() {
		chart_signal = (LineChart) findViewById(R.id.linechart_signal_wifi);

		// no description text
		chart_signal.getDescription().setEnabled(false);

		// disable touch gestures
		chart_signal.setTouchEnabled(false);

		// disable scaling and dragging
		chart_signal.setDragEnabled(false);
		chart_signal.setScaleEnabled(false);

		chart_signal.setDrawGridBackground(false);
		// if disabled, scaling can be done on x- and y-axis separately
		chart_signal.setPinchZoom(true);

		LineData data = new LineData();
		data.setValueTextColor(Color.WHITE);

		// add empty data 必要
		chart_signal.setData(data);

		// get the legend (only possible after setting data)
		Legend l = chart_signal.getLegend();

		// modify the legend ...
		l.setForm(Legend.LegendForm.LINE);
		l.setTextColor(Color.LTGRAY);

		XAxis xl = chart_signal.getXAxis();
		xl.setTextColor(Color.LTGRAY);
		xl.enableGridDashedLine(10f, 10f, 0f);
		xl.setDrawGridLines(true);
		// Labels sit at least 10 x units apart, that is, at every tenth sample index at most.
		xl.setGranularity(10);
		xl.setAvoidFirstLastClipping(true);
		xl.setEnabled(true);
		xl.setDrawLabels(true);// 是否画x轴上的标签

		YAxis leftAxis = chart_signal.getAxisLeft();
		leftAxis.setTextColor(Color.LTGRAY);
		// The y range is fixed from -100 to -20 with 8 labels, instead of being fitted to the
		// data.
		leftAxis.setAxisMaximum(-20f);
		leftAxis.setAxisMinimum(-100f);
		leftAxis.setLabelCount(8);
		leftAxis.setDrawGridLines(true);

		YAxis rightAxis = chart_signal.getAxisRight();
		rightAxis.setEnabled(false);

	}


	/**
	 * RecyclerView的适配器
	 */
	public class WifiAPStrengthAdapter extends RecyclerView.Adapter<WifiAPStrengthAdapter.ViewHolder> {

		/**
		 * Rows built by wifiAPStrengthInfoTask, each a map with ap_name and strength_av keys; each
		 * load creates a new adapter around a new list rather than changing this one.
		 */
		private ArrayList<HashMap<String, String>> dataList;

		WifiAPStrengthAdapter(ArrayList<HashMap<String, String>> data) {
			dataList = data;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifiapstrength,
					parent, false);
			return new ViewHolder(v);
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty.
			return null == dataList ? 0 : dataList.size();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			// 实际上只有从position为0到position为0＋getItemCount()的地方会在RecyclerView显示值出来，超出的不会更新数据
			HashMap<String, String> map = dataList.get(position);

			String tv_ap_name_value = map.get("ap_name");

			String strength_av = map.get("strength_av");

			holder.getTv_ap_name_value().setText(tv_ap_name_value);
			// Only the N/A placeholder is shown bare; any other value, the lock string included,
			// gets the dBm unit appended.
			if (strength_av.equals(Const.String_NA_Char)){
				holder.getTv_strength_value().setText(strength_av);
			}else {
				holder.getTv_strength_value().setText(strength_av + "dBm");
			}
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			private final TextView tv_ap_name_value;

			private final TextView tv_strength_value;

			public TextView getTv_ap_name_value() {
				return tv_ap_name_value;
			}

			public TextView getTv_strength_value() {
				return tv_strength_value;
			}

			ViewHolder(View itemView) {
				super(itemView);
				tv_ap_name_value = (TextView) itemView.findViewById(R.id.tv_ap_name_value);
				tv_strength_value = (TextView) itemView.findViewById(R.id.tv_strength_value);
			}
		}
	}

	// 掉线次数
	public class lostwifiInfoTask extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Number of lost rows with lost = 0, set in doInBackground and read in onPostExecute. It
		 * stays -1 if the query did not run, and then the count text is left unchanged.
		 */
		int disconnect_count=-1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {
			// Feature check repeated in each task here: level 0, or any level other than 1 and 2,
			// enables it; level 1 enables it while the counter read from PrefXML is below 15, and
			// level 2 while it is below 5. If it is still off, ad_level 0 turns it on again.
			int ava_level = Utils.get_ava_level(ViewReportWifi.this);
			boolean ava_feature = false;
			if (ava_level == 0) {
				ava_feature = true;
			} else if (ava_level == 1) {
				//金：15
				Integer yellow_level = (Integer) PrefXML
						.getPref(ViewReportWifi.this.getBaseContext(),
								 "isGooglePoint",
		 "key0017",0);
				if (yellow_level < 15) {
					ava_feature = true;
				}
			} else if (ava_level == 2) {
				//这是绿钻
				Integer green_level = (Integer) PrefXML
						.getPref(ViewReportWifi.this.getBaseContext(),
								 "isGooglePoint",
		 "key0017",0);
				if (green_level < 5) {
					ava_feature = true;
				}
			} else {
				ava_feature = true;
			}

			int ad_level=Utils.get_ad_level(ViewReportWifi.this);
			if (!ava_feature){
				if (ad_level==0){
					ava_feature = true;
				}
			}

			// Locked case: the flag is raised for onResume, and the banner is shown through
			// runOnUiThread because doInBackground runs off the UI thread. The ad-free unlock row
			// shows only when ifAllowAd.getValue returns 1.
			if (!ava_feature){
				//set vip ll visible
				had_set_lock=true;
				if (ll_dong_vip_banner.getVisibility() == View.GONE) {

					runOnUiThread(new Runnable() {

									  @Override
									  public void run() {
										  ll_dong_vip_banner.setVisibility(View.VISIBLE);
										  if(ifAllowAd.getValue(context)==1){
											  ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
										  }else {
											  ll_ad_free_unlock_dong.setVisibility(View.GONE);
										  }
									  }
								  });

				}
			}
			
			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

			try {

				//disconnect count
				Cursor cs_lost= db.query("lost", null, "lost=?",
						new String[] { String.valueOf(0) }, null, null, null);
				disconnect_count = cs_lost.getCount();
				cs_lost.close();

				//time list
				Cursor c = db.query("lost", null, null, null, null, null, null);
				int count = c.getCount();
				c.close();

				long time_cur_wifi=0,time_pre_wifi=0;
				String time_str_wifi="";
				String time_lost_wifi="";
				String str_lost_wifi="";
				String str_pre_lost_wifi="";
				
				Logger.i(TAG, "count----" + count);
				if (count == 0) {
					// An empty lost table yields an empty list, which onPostExecute treats as
					// nothing to show.
					return dataList;
				}else {
					Cursor cs = db
							.query("lost", null, null, null, null, null, null);
					cs.moveToFirst();

					int index=0;
					// Each row is emitted one step late: the row for event k is added while
					// reading event k+1, so its holdtime is the gap to the next event. Example:
					// events at 10:00:00 (A), 10:05:00 (B) and 10:07:00 (C) give rows (10:00:00,
					// 5-minute gap, A) and (10:05:00, 2-minute gap, B) here, and C is added after
					// the loop.
					while (!cs.isAfterLast()) {

						time_cur_wifi = cs.getLong(cs.getColumnIndex("time"));
						Date date = new Date(time_cur_wifi);
						SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
						time_lost_wifi = format.format(date);

						str_lost_wifi=cs.getString(cs.getColumnIndex("name"));

						// lost = 0 rows get the disconnection string as their name, lost = 1 rows
						// keep the stored network name, and any other value gives an empty name.
						// When the feature is locked, both labels become the lock string.
						int wifi_lost=cs.getInt(cs.getColumnIndex("lost"));

						if (wifi_lost==0){
							if (ava_feature){
								str_lost_wifi=getString(R.string.wifi_lost);
							}else {
								if (ad_level==0){
									str_lost_wifi=getString(R.string.wifi_lost);
								}else {
									str_lost_wifi = getString(R.string.Lock);
								}
							}
						}else if (wifi_lost==1){
							if (!ava_feature){
								if (ad_level==0){

								}else {
									str_lost_wifi = getString(R.string.Lock);
								}
							}
						}else {
							str_lost_wifi="";
						}

						// A fresh map for each row is required because dataList keeps references;
						// reusing one map would make every row show the last values.
						HashMap<String, String> map = new HashMap<String, String>();// 一定要放在里面啊
						if (index>0){
							map.put("time", time_str_wifi);
							if (ava_feature){
								map.put("holdtime", Utils.getTimerdiff(ViewReportWifi.this, time_cur_wifi,
										time_pre_wifi));
							}else if(ad_level==0){
								map.put("holdtime", Utils.getTimerdiff(ViewReportWifi.this, time_cur_wifi,
										time_pre_wifi));
							}else {
								map.put("holdtime", getString(R.string.Lock));
							}
							map.put("name", str_pre_lost_wifi);
							// time_long keeps the raw epoch milliseconds of the event; the
							// SimpleAdapter below does not bind it.
							map.put("time_long", time_pre_wifi + "");
							dataList.add(map);
						}

						// Carries this event forward so the next pass, or the final row, can
						// describe it.
						time_pre_wifi=time_cur_wifi;
						time_str_wifi=time_lost_wifi;
						str_pre_lost_wifi=str_lost_wifi;

						index++;
						cs.moveToNext();
					}

					//补充显示最后一段掉线过的信号
					Cursor c2 =  db.query("timer",null,null,null,null,null,null);
					c2.moveToLast();

					int count2=0;
					long temp_time=0;
					while (!c2.isBeforeFirst() && count2==0) {
						temp_time = c2.getLong(c2.getColumnIndex("time"));
						count2++;
						c2.moveToNext();
					}
					c2.close();

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("time", time_str_wifi);
					// When time_pre_wifi is 0, no holdtime is put, so that row shows an empty
					// holdtime.
					if (time_pre_wifi!=0){
						// A timer time earlier than the last event, including the 0 left when no
						// row was read, is shown as one second. A difference that formats as zero
						// seconds is also shown as one second, so the last segment never reads
						// zero.
						if (temp_time<time_pre_wifi){
							map.put("holdtime",
									getString(R.string.getTimerdiff_one) + getString(R.string.utils_getTimerdiff_second));
						}else {
							if (Utils.getTimerdiff(ViewReportWifi.this, temp_time, time_pre_wifi).equals(getString(R.string.getTimerdiff_zero) + getString(R.string.utils_getTimerdiff_second))){
								map.put("holdtime",
										getString(R.string.getTimerdiff_one) + getString(R.string.utils_getTimerdiff_second));
							}else {
								if (ava_feature){
									map.put("holdtime", Utils.getTimerdiff(ViewReportWifi.this, temp_time,
											time_pre_wifi));
								} else if (ad_level==0){
									map.put("holdtime", Utils.getTimerdiff(ViewReportWifi.this, temp_time,
											time_pre_wifi));
								}else {
									map.put("holdtime", getString(R.string.Lock));
								}
							}
						}
					}
					map.put("name", str_pre_lost_wifi);
					map.put("time_long", time_pre_wifi + "");
					dataList.add(map);

					cs.close();
				}
				
			} catch (Exception e) {
				// Any query failure is only logged, and the rows built so far are returned.
				e.printStackTrace();
			}
			return dataList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> dataList) {
			super.onPostExecute(dataList);
			// With no rows, the previous adapter and count text stay in place.
			if (dataList.size()==0){
				return;
			}
			if (disconnect_count==0){
				disconnect_num_wifi.setText(getString(R.string.tv_viewreportwifi_no_disconnect));
			}else if (disconnect_count>0){
				disconnect_num_wifi.setText(getString(R.string.tv_viewreportwifi_disconnect_num)+disconnect_count+ getString(R.string.tv_viewreportwifi_disconnect_unit));
			}
			adapter_lost = new SimpleAdapter(ViewReportWifi.this, dataList,
					R.layout.listview_report_wifi_lost, new String[] { "time",
					"name", "holdtime" }, new int[] { R.id.str_timer_lost_wifi,
					R.id.info_lost_wifi, R.id.str_holdtime });
			lv_lost.setAdapter(adapter_lost);
			// Stops the parent from intercepting touches, so the list can scroll inside it;
			// returning false still lets the list handle the event as usual.
			lv_lost.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					lv_lost.getParent().requestDisallowInterceptTouchEvent(
							true);
					return false;
				}
			});
			lv_lost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			adapter_lost.notifyDataSetChanged();

		}

	}

	//ListView 数据  当前wifi信号强度
	public class wifiAPStrengthInfoTask extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {

			// Same feature check as in lostwifiInfoTask, computed again for this task.
			int ava_level = Utils.get_ava_level(ViewReportWifi.this);
			boolean ava_feature = false;
			if (ava_level == 0) {
				ava_feature = true;
			} else if (ava_level == 1) {
				//金：15
				Integer yellow_level = (Integer) PrefXML
						.getPref(ViewReportWifi.this.getBaseContext(),
								 "isGooglePoint",
		 "key0017",0);
				if (yellow_level < 15) {
					ava_feature = true;
				}
			} else if (ava_level == 2) {
				//这是绿钻
				Integer green_level = (Integer) PrefXML
						.getPref(ViewReportWifi.this.getBaseContext(),
								 "isGooglePoint",
		 "key0017",0);
				if (green_level < 5) {
					ava_feature = true;
				}
			} else {
				ava_feature = true;
			}

			int ad_level=Utils.get_ad_level(ViewReportWifi.this);

			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

			try {
				Cursor c_total = db.query("lost", null, null, null, null, null, null);
				int count = c_total.getCount();
				c_total.close();
				Logger.i(TAG, "count----" + count);
				// An empty lost table gives one N/A row, which the adapter shows without the dBm
				// unit.
				if (count == 0) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ap_name", Const.String_NA_Char);
					map.put("strength_av", Const.String_NA_Char);
					dataList.add(map);
					return dataList;
				}else {
					// Distinct (mac, name) pairs from lost, walked from the cursor's last row back
					// to its first; pairs with a null mac are skipped, and a mac stored under two
					// names appears twice.
					Cursor cs = db.query(true, "lost", new String[]{"mac","name"}, null, null, null, null, null, null);
					cs.moveToLast();

					while (!cs.isBeforeFirst()) {
						String mac = cs.getString(cs.getColumnIndex("mac"));
						HashMap<String, String> map = new HashMap<String, String>();
						if (mac != null) {
							Logger.i(TAG, "mac-----" + mac);

							String ap_name = cs.getString(cs.getColumnIndex("name"));
							Logger.i(TAG, "ap_name" + ap_name);

							// The average covers every strength sample for this mac in the
							// strength table and goes through Utils.formatFloat with 1 before
							// display; the lock string replaces it when the feature is locked.
							String avg_sql = "select avg(strength) from "
									+ "strength" + " where mac = ?";
							Cursor cs_avg = db.rawQuery(avg_sql, new String[] { mac });

							float avg = 0;
							cs_avg.moveToFirst();
							avg = Utils.formatFloat(
									1,
									cs_avg.getFloat(cs_avg.getColumnIndex("avg(strength)")));
							cs_avg.close();

							map.put("ap_name", ap_name);
							if (ava_feature){
								map.put("strength_av", String.valueOf(avg));
							}else if(ad_level==0){
								map.put("strength_av", String.valueOf(avg));
							}else {
								map.put("strength_av", getString(R.string.Lock));
							}
							dataList.add(map);
						}
						cs.moveToPrevious();
					}
                    cs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return dataList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> dataList) {
			super.onPostExecute(dataList);

			// A new adapter for each run replaces the whole list; nested scrolling is turned off
			// so the list moves with its parent.
			mWifiAPStrengthAdapter = new WifiAPStrengthAdapter(dataList);
			mWifiAPStengthList.setAdapter(mWifiAPStrengthAdapter);
			mWifiAPStengthList.setNestedScrollingEnabled(false);
			mWifiAPStrengthAdapter.notifyDataSetChanged();
		}
	}

	// 没有选框下的默认ap
	public class defaultAPStrengthInfoTask extends
			AsyncTask<String, Void, ArrayList<Integer>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Integer> doInBackground(String... params) {

			ArrayList<Integer> signalList = new ArrayList<Integer>();
			try {
				// Picks an AP only while none is chosen, so refreshes and dialog choices are not
				// overwritten. First choice: walking lost from the last row back, the first pair
				// with a non-null mac whose name is not the disconnection string. Fallback: the
				// first distinct pair in strength.
				if (mMac.equals("") && mAP_name.equals("")) {
                    Cursor cs_mac = db.query(true, "lost", new String[] { "mac",
                            "name" }, null, null, null, null, null, null, null);
                    cs_mac.moveToLast();

                    while (!cs_mac.isBeforeFirst()){
                        String mac = cs_mac.getString(cs_mac.getColumnIndex("mac"));
                        if (mac != null) {
                            String ap_name = cs_mac.getString(cs_mac.getColumnIndex("name"));
                            //有个名称的判断
                            if (!ap_name.equals(getString(R.string.wifi_lost))){
                                mMac = mac;
                                mAP_name = ap_name;
                                break;
                            }
                        }
                        cs_mac.moveToPrevious();
                    }
                    cs_mac.close();
                }

				if (mMac.equals("") && mAP_name.equals("")) {
					Cursor cs_mac_end = db.query(true, "strength",
							new String[] { "mac", "name" }, null, null,
							null, null, null, null, null);
					cs_mac_end.moveToFirst();

					if (!cs_mac_end.isAfterLast()) {
						String mac = cs_mac_end.getString(cs_mac_end.getColumnIndex("mac"));
						String ap_name = cs_mac_end.getString(cs_mac_end.getColumnIndex("name"));

						mMac = mac;
						mAP_name = ap_name;
					}
					cs_mac_end.close();
				}

				// Strength values come back as strings. Null ones are skipped and the rest are
				// parsed as ints, so a non-numeric value ends the loop through the catch, and the
				// samples read so far are charted.
				Cursor c = db.query("strength", null, "mac=?",
						new String[] { mMac }, null, null, null);
				c.moveToFirst();

				while (!c.isAfterLast()) {
					String strength_LIN = c.getString(c.getColumnIndex("strength"));
					if (strength_LIN != null) {
						int strength_LIN_int = Integer.parseInt(strength_LIN);

						signalList.add(strength_LIN_int);
					}
					c.moveToNext();
				}
                c.close();
			} catch (Exception e) {
				e.printStackTrace();

			}
			return signalList;
		}

		@Override
		protected void onPostExecute(ArrayList<Integer> dataList) {
			super.onPostExecute(dataList);

			// Runs on the UI thread and charts whatever mMac and mAP_name hold after
			// doInBackground.
			setData_signal(dataList, mAP_name, mMac);

			chart_signal.invalidate();

		}
	}

	public class dialogTask extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Set from the current selection when the task is created, so confirming the dialog
		 * without tapping an item keeps the current AP.
		 */
		String mac_lin = mMac;
		String ap_name_lin = mAP_name;
		ProgressDialog pd3;

		@Override
		protected void onPreExecute() {
			// The spinner stays until onPostExecute dismisses it; the user can close it with Back
			// but not by touching outside it.
			pd3 = new ProgressDialog(ViewReportWifi.this);
			pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd3.setTitle(getString(R.string.refreshDialogTitle));
			pd3.setMessage(getString(R.string.refreshDialogDisc));
			pd3.setIcon(R.mipmap.ic_launcher);
			pd3.setIndeterminate(false);
			pd3.setCancelable(true);
			pd3.setCanceledOnTouchOutside(false);
			pd3.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {

			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

			try {
				// Lists every distinct (mac, name) pair from strength, not from lost, walked from
				// the last row back to the first, with the average strength of each; no lock
				// string is applied to this list.
				Cursor c_mac = db.query(true, "strength", new String[] { "mac",
						"name" }, null, null, null, null, null, null, null);
				c_mac.moveToLast();

				while (!c_mac.isBeforeFirst()) {

					String mac = c_mac.getString(c_mac.getColumnIndex("mac"));
					Logger.i(TAG, "mac-----" + mac);
					String ap_name = c_mac.getString(c_mac.getColumnIndex("name"));
					Logger.i(TAG, "ap_name" + ap_name);

					HashMap<String, String> map = new HashMap<String, String>();

					String avg_sql = "select avg(strength) from "
							+ "strength" + " where mac = ?";
					Cursor cs_avg = db.rawQuery(avg_sql, new String[] { mac });

					float avg = 0;
					cs_avg.moveToFirst();
					avg = Utils.formatFloat(
							1,
							cs_avg.getFloat(cs_avg.getColumnIndex("avg(strength)")));
					cs_avg.close();

					map.put("ap_name", ap_name);
					map.put("mac", mac);
					map.put("strength_av", String.valueOf(avg));

					dataList.add(map);

					c_mac.moveToPrevious();
				}
                c_mac.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return dataList;
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> dataList) {
			super.onPostExecute(dataList);

			if (pd3 != null) {
				pd3.dismiss();
			}

			// With no pairs in strength, a toast is shown instead of the dialog.
			if (dataList.size() == 0) {
				Toast.makeText(ViewReportWifi.this,
						getString(R.string.toast_viewreportwifi_no_scan_wifiap),
						Toast.LENGTH_LONG).show();
			} else {
				
				List<String> ssidList = new ArrayList<String>();
				// dataList was filled from the cursor's last row back, so reversing it here lists
				// the items in cursor order. Item i therefore matches dataList index size - 1 - i,
				// which the click handler below relies on. Each item shows the name, a line break,
				// then the mac.
				for (int i = dataList.size() - 1; i >= 0; i--) {
					ssidList.add(dataList.get(i).get("ap_name") + "\n"
							+ dataList.get(i).get("mac"));
				}
				String[] items = ssidList.toArray(new String[ssidList.size()]);
				ContextThemeWrapper theme=new ContextThemeWrapper(ViewReportWifi.this,android.R.style.TextAppearance_Widget_PopupMenu_Small);
				AlertDialog.Builder builder = new AlertDialog.Builder(theme);
				builder.setTitle(getString(R.string.dialog_title_viewreportwifi_selectap));
				int checked = 0;
				// Preselects the item whose text contains the current mac. If several contain it,
				// the last one wins; with no match, or no AP chosen yet, item 0 is checked.
				if (!mMac.equals("")) {
					for (int i = 0; i < items.length; i++) {
						if (items[i].contains(mMac)) {
							checked = i;
						}
					}
				}
				builder.setSingleChoiceItems(items, checked,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								HashMap<String, String> map = dataList
										.get(which);
								map.get("mac");

								// Maps the tapped position back through the reversal: with 3
								// entries, item 0 is dataList[2]. Only the pending choice changes;
								// nothing is applied until OK is pressed.
								mac_lin = dataList
										.get(dataList.size() - 1 - which).get(
												"mac");
								ap_name_lin = dataList
										.get(dataList.size() - 1 - which).get(
												"ap_name");
							}
						});

				builder.setPositiveButton(
						getString(R.string.dialog_confirm_btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								// Same feature check as in the loading tasks. When it is locked, a
								// dialog offers the Payfor page or an ad request and the method
								// returns, so the pending choice is dropped and the chart keeps
								// its current AP.
								int ava_level = Utils.get_ava_level(ViewReportWifi.this);
								boolean ava_feature = false;
								if (ava_level == 0) {
									ava_feature = true;
								} else if (ava_level == 1) {
									//金：15
									Integer yellow_level = (Integer) PrefXML
											.getPref(ViewReportWifi.this.getBaseContext(),
													 "isGooglePoint",
		 "key0017",0);
									if (yellow_level < 15) {
										ava_feature = true;
									}
								} else if (ava_level == 2) {
									//这是绿钻
									Integer green_level = (Integer) PrefXML
											.getPref(ViewReportWifi.this.getBaseContext(),
													 "isGooglePoint",
		 "key0017",0);
									if (green_level < 5) {
										ava_feature = true;
									}
								} else {
									ava_feature = true;
								}

								int ad_level=Utils.get_ad_level(ViewReportWifi.this);

								if (!ava_feature){
									if (ad_level==0){

									}else {
										new AlertDialog.Builder(
												ViewReportWifi.this)
												.setTitle(getString(R.string.str_vip_banner_probation_end))
												.setMessage(getString(R.string.dialog_message_wifi_view_apsignal_vip_str))
												.setIcon(android.R.drawable.ic_dialog_info)
												.setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Intent intent = new Intent(ViewReportWifi.this, Payfor.class);
														startActivity(intent);
													}
												})
												.setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {}
												})
												.setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														ShowAdRequestPage.load(ViewReportWifi.this);
													}
												})
												.show();
										return;
									}
								}

								// Saving the choice in the fields makes later refreshes keep
								// charting this AP, since defaultAPStrengthInfoTask picks an AP
								// only while both fields are empty.
								mMac = mac_lin;
								mAP_name = ap_name_lin;
								selectAPStrengthInfoTask ef = new selectAPStrengthInfoTask();
								ef.execute(new String[] { mMac, mAP_name });
							}

						});
				builder.setNegativeButton(
						getString(R.string.dialog_confirm_btn_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});

				builder.show();
			}
		}
	}

	public class selectAPStrengthInfoTask extends
			AsyncTask<String, Void, ArrayList<Integer>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Integer> doInBackground(String... params) {

			// Takes mac and name from params, which are the values just saved, then loads every
			// strength sample for that mac the same way defaultAPStrengthInfoTask does.
			mMac = params[0];
			mAP_name = params[1];

			ArrayList<Integer> data = new ArrayList<Integer>();

			try {

				Cursor c = db.query("strength", null, "mac=?",
						new String[] { mMac }, null, null, null);

				c.moveToFirst();
				while (!c.isAfterLast()) {

					String strength_LIN = c.getString(c.getColumnIndex("strength"));
					if (strength_LIN != null) {
						int strength_LIN_int = Integer.parseInt(strength_LIN);

						data.add(strength_LIN_int);
					}
					c.moveToNext();
				}
                c.close();
			} catch (Exception e) {
				e.printStackTrace();

			}
			return data;
		}

		@Override
		protected void onPostExecute(ArrayList<Integer> dataList) {
			super.onPostExecute(dataList);
			setData_signal(dataList, mAP_name, mMac);
			chart_signal.invalidate();

		}
	}

	/**
	 * Timed loop for live sessions. It reposts itself before starting the tasks, so a slow load
	 * does not delay the next tick. The interval is 10 s for the 10 s button, 30 s for the 30 s
	 * button, and 10 s if neither is checked. While Stop is checked, no tasks run, but the loop
	 * keeps checking every 10 s, so unchecking Stop resumes refreshing within 10 s.
	 */
	private final Runnable refreshData = new Runnable() {
		@Override
		public void run() {
			{
				if (!refresh_stop.isChecked()) {

					int refreshtime=10000;
					if (refresh_10_rb.isChecked()){
						 refreshtime=10000;
					}else if (refresh_30_rb.isChecked()){
						 refreshtime=30000;
					}

					handler.postDelayed(this, refreshtime);

					// Each tick reloads all three sections. The chart keeps the current mMac
					// because defaultAPStrengthInfoTask picks an AP only when none is set.
					lostwifiInfoTask a = new lostwifiInfoTask();
					a.execute("");

					wifiAPStrengthInfoTask c = new wifiAPStrengthInfoTask();
					c.execute("");

					defaultAPStrengthInfoTask e = new defaultAPStrengthInfoTask();
					e.execute("");
				} else {
					handler.postDelayed(this, 10*1000);
				}
			}
		}
	};
}
