/*
 * Reads recorded measurement rows from a read-only SQLite database and draws them on a Baidu map,
 * either as a whole track, as a track colored by signal level, or as the points at or around a
 * given time, from the networkinfo table or the geopoint table. onCreate reads the database path,
 * a time and a hold length from the launching Intent, then opens the database into the shared db
 * field. It then starts one of seven AsyncTask subclasses, chosen by the integer extra
 * map_open_type. Each task reads rows in doInBackground, turns the latitude and longitude strings
 * into LatLng points, moves the camera toward the points it finds, and returns the list.
 * onPostExecute then adds a start marker, an end marker and a polyline, and the time-based tasks
 * add a text overlay when nothing matched. The tasks share db, aMap, the two marker bitmaps and
 * the marker and polyline fields of the activity.
 */
package cn.quaretec.mobilesignal.map;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAd;
import cn.quaretec.mobilesignal.tools.Logger;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TrackerActivity extends Activity {
	private static final String TAG = "TrackerActivity";

	/**
	 * Set in onCreate from the layout; onResume, onPause and onDestroy forward their calls to it.
	 */
	private MapView mapView = null;
	/**
	 * Map controller taken from mapView. Every task animates its camera and adds overlays to it,
	 * and the radio buttons clear it before redrawing.
	 */
	private BaiduMap aMap;
	/**
	 * Start and end markers of the most recent drawing. Each onPostExecute overwrites them, so
	 * only the newest pair is referenced here.
	 */
	private Marker mMarkerQidian;
	private Marker mMarkerZhongdian;
	/**
	 * Choose plain or signal-colored drawing when map_open_type is 1; each click starts a fresh
	 * task.
	 */
	private RadioButton tracker_color_default_rb;
	private RadioButton tracker_color_by_signal_rb;
	/**
	 * Holds the two radio buttons and is made visible only for map_open_type 1.
	 */
	private LinearLayout ll_map_color_setting;
	/**
	 * Legend for the signal colors, visible only while the colored track is chosen.
	 */
	private LinearLayout ll_map_color_show;
	/**
	 * Holds the polyline added by the most recent task.
	 */
	Polyline mPolyline; // 声明 Polyline
	/**
	 * The track tasks reset this to a new empty list, but the points they draw come from each
	 * task's own local list.
	 */
	List<LatLng> points; // 坐标集合

	/**
	 * Opened read-only in onCreate, and opened again by the three whole-track tasks.
	 */
	private String dBPath; // 数据库全路径名
	private String DATABASENAME; // 数据库名称
	/**
	 * Decimal string that the time-based tasks parse with Long.parseLong and compare with the time
	 * column. A null or non-numeric value makes those tasks throw before they query.
	 */
	private String Time_DB;// TRACKER_TIME
	/**
	 * Hold length from the holdtimemap extra. The time-window tasks compare it with 10000 to
	 * choose between a symmetric window and a forward window.
	 */
	private String TimeLong;

	/**
	 * Start and end marker bitmaps, created once with the activity and reused by every task's
	 * markers; onDestroy recycles them.
	 */
	BitmapDescriptor bdQidian = BitmapDescriptorFactory
			.fromResource(R.drawable.v3_icon_qidian);
	BitmapDescriptor bdZhongdian = BitmapDescriptorFactory
			.fromResource(R.drawable.v3_icon_zhongdian);
	/**
	 * Shared handle. onCreate opens it, the three whole-track tasks reopen it and close it after
	 * reading, and the four time-based tasks query the handle opened in onCreate.
	 */
	private SQLiteDatabase db;

	/**
	 * Reads the extras and opens the database first, because the time-based tasks started at the
	 * end use db directly. The layout and map must exist before the listeners or tasks touch aMap.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		dBPath = intent.getStringExtra("db_path");
		DATABASENAME = intent.getStringExtra("db_name");
		Time_DB = intent.getStringExtra("time");
		TimeLong = intent.getStringExtra("holdtimemap");
		// Opened read-only. This is the only handle the time-based tasks use, since they never
		// open one of their own.
		db = SQLiteDatabase.openDatabase(dBPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.OPEN_READONLY);
		setContentView(R.layout.trackgaode);
		mapView = (MapView) findViewById(R.id.mvgaode);
		aMap = mapView.getMap();
		aMap.setMyLocationEnabled(true);
		tracker_color_default_rb = (RadioButton) findViewById(R.id.tracker_color_default_rb);
		tracker_color_by_signal_rb = (RadioButton) findViewById(R.id.tracker_color_by_signal_rb);
		ll_map_color_setting = (LinearLayout) findViewById(R.id.ll_map_color_setting);
		ll_map_color_show = (LinearLayout) findViewById(R.id.ll_map_color_show);
		// Switching to plain drawing hides the legend and clears every overlay, including markers
		// from an earlier run, before the new task adds its own.
		tracker_color_default_rb
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ll_map_color_show.setVisibility(View.GONE);
						aMap.clear();
						viewTrackerNetworkOnMapTask vntomt = new viewTrackerNetworkOnMapTask();
						vntomt.execute("");
					}
				});
		// Same pattern as the plain button, but it shows the legend and runs the RSRP-colored
		// task.
		tracker_color_by_signal_rb
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ll_map_color_show.setVisibility(View.VISIBLE);
						aMap.clear();
						viewTrackerNetworkViaColorOnMapTask vntvcomt = new viewTrackerNetworkViaColorOnMapTask();
						vntvcomt.execute("");
					}
				});
		// Defaults to 0 when the extra is absent. That value matches no branch, so nothing is
		// drawn.
		int map_open_type = intent.getIntExtra("map_open_type", 0);
		// Type 1 is the network track. Whichever radio button the layout has checked decides plain
		// or colored drawing; if neither is checked, nothing is drawn until a click.
		if (map_open_type == 1) {
			ll_map_color_setting.setVisibility(View.VISIBLE);
			if (tracker_color_default_rb.isChecked()) {
				ll_map_color_show.setVisibility(View.GONE);
				aMap.clear();
				viewTrackerNetworkOnMapTask vntomt = new viewTrackerNetworkOnMapTask();
				vntomt.execute("");
			} else if (tracker_color_by_signal_rb.isChecked()) {
				ll_map_color_show.setVisibility(View.VISIBLE);
				aMap.clear();
				viewTrackerNetworkViaColorOnMapTask vntvcomt = new viewTrackerNetworkViaColorOnMapTask();
				vntvcomt.execute("");
			}
		} else if (map_open_type == 2) {
			// Types 2 and 3 both run the same networkinfo time-window task.
			viewTimelongPointOnMapTask vtpomt = new viewTimelongPointOnMapTask();
			vtpomt.execute("");
		} else if (map_open_type == 3) {
			viewTimelongPointOnMapTask vtpomt = new viewTimelongPointOnMapTask();
			vtpomt.execute("");
		} else if (map_open_type == 4) {
			// Type 4 draws the networkinfo rows whose time equals the given time exactly.
			viewTimelongSinglePointOnMapTask vtspomt = new viewTimelongSinglePointOnMapTask();
			vtspomt.execute("");
		} else if (map_open_type == 5) { // GPS
			// Types 5 to 7 mirror types 1, 2/3 and 4, but read the geopoint table and its
			// latitude_sdk and longitude_sdk columns, without the color choice.
			viewTrackerGPSOnMapTask vtgpsomt = new viewTrackerGPSOnMapTask();
			vtgpsomt.execute("");
		} else if (map_open_type == 6) { // GPSTimeLongPointMap
			viewTimelongPointLostGPSOnMapTask vtlGPSomt = new viewTimelongPointLostGPSOnMapTask();
			vtlGPSomt.execute("");
		} else if (map_open_type == 7) { // GPSTimeSinglePointMap
			viewTimelongSinglePointGPSOnMapTask vtlGPSomt = new viewTimelongSinglePointGPSOnMapTask();
			vtlGPSomt.execute("");
		}

		// 显示插屏广告
		ShowInsertAd.showInsertVideoStaticInMap(this,
				20, null);
	}

	/**
	 * Forwards the activity's resume to the MapView.
	 */
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * Forwards the activity's pause to the MapView.
	 */
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Every task's markers use the same two bitmap instances, so they are recycled here once, and
	 * then the map view is torn down.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// 回收位图资源
		bdQidian.recycle();
		bdZhongdian.recycle();
		mapView.onDestroy();
	}

	private void openTracker() {

	}

	/**
	 * Draws the whole network track: each networkinfo row with Radius below 2000 that has both
	 * coordinates, in the order the query returns them, joined by one blue polyline between start
	 * and end markers.
	 */
	public class viewTrackerNetworkOnMapTask extends
			AsyncTask<String, Void, List<LatLng>> {
		/**
		 * Stays 0 until the first valid point. That point triggers a camera move, and the flag
		 * then becomes 1 so later rows do not move the camera again.
		 */
		int i = 0; // 百度地图首次移动到定位点标记
		/**
		 * Last valid point read. After the loop the camera moves to it, so the view ends on the
		 * end of the track.
		 */
		LatLng p = null;

		protected void onPreExecute() {

		}

		protected List<LatLng> doInBackground(String... Params) {
			// Local result list; onPostExecute draws this list, not the activity field points.
			List<LatLng> points = new ArrayList<LatLng>();
			// Reopens the database into the shared db field; it is closed after the rows are read.
			db = SQLiteDatabase.openDatabase(dBPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.OPEN_READONLY);
			try {
				// Radius is bound as the string 2000. Rows whose Radius is NULL fail the
				// comparison in SQLite and are left out.
				Cursor cursor_radius = db.query("networkinfo", null,
						"Radius<?", new String[] { "2000" }, null,
						null, null);
				Cursor cursor = db.query("networkinfo", null, null, null, null,
						null, null);
				Logger.i(TAG, "cursor-getCount--" + cursor_radius.getCount());
				Logger.i(TAG, "mmmmd--");
				int count = cursor_radius.getCount();
				TrackerActivity.this.points = new ArrayList<LatLng>();
				cursor_radius.moveToFirst();
				// A row with a null latitude or longitude is skipped. A non-numeric value makes
				// parseDouble throw into the outer catch, which returns the points read so far.
				while (!cursor_radius.isAfterLast()) {
					if (cursor_radius.getString(cursor_radius
							.getColumnIndex("latitude")) != null
							&& cursor_radius.getString(cursor_radius
									.getColumnIndex("longitude")) != null) {

						String a = cursor_radius.getString(cursor_radius
								.getColumnIndex("latitude"));
						String b = cursor_radius.getString(cursor_radius
								.getColumnIndex("longitude"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						p = new LatLng(latitude, longitude);
						// Example: for kept rows A, B and C, the camera animates to A here and to
						// C after the loop, both at zoom 16.
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}
						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor_radius.moveToNext();
				}
				// p is null only when no row had both coordinates, so an empty result leaves the
				// camera alone.
				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(p).zoom(16.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}

				cursor_radius.close();
				db.close();
			} catch (Exception e) {

			}
			// Never null: an empty list comes back when the query matches nothing or fails early.
			return points;
		}

		protected void onPostExecute(List<LatLng> points) {
			super.onPostExecute(points);
			// Markers need at least one point. With a single point, the start and end markers sit
			// on the same spot.
			if (!points.isEmpty()) {
				MarkerOptions markerOptionq = new MarkerOptions()
						.position(points.get(0)).icon(bdQidian).zIndex(9)
						.draggable(true);
				mMarkerQidian = (Marker) (aMap
						.addOverlay(markerOptionq));
				MarkerOptions markerOptionz = new MarkerOptions()
						.position(points.get(points.size() - 1))
						.icon(bdZhongdian).zIndex(9).draggable(true);
				mMarkerZhongdian = (Marker) (aMap
						.addOverlay(markerOptionz));
			}
			// The polyline is attempted even for an empty or one-point list. Any exception from
			// the map call is swallowed, which leaves only the markers, if any.
			try {
				OverlayOptions ooPolyline = new PolylineOptions().width(5)
						.color(0xAA0000FF).points(points);
				mPolyline = (Polyline) aMap.addOverlay(ooPolyline);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Uses the same query and camera handling as the plain track, and also records one color per
	 * drawn point from its rsrp value for a multi-colored polyline.
	 */
	public class viewTrackerNetworkViaColorOnMapTask extends
			AsyncTask<String, Void, List<LatLng>> {
		int i = 0; // 百度地图首次移动到定位点标记
		LatLng p = null;
		/**
		 * Kept on the task instance, so each run starts empty. Entry k belongs to point k, because
		 * a color is added right after each point.
		 */
		List<Integer> colors = new ArrayList<Integer>();

		protected void onPreExecute() {

		}

		protected List<LatLng> doInBackground(String... Params) {
			List<LatLng> points = new ArrayList<LatLng>();
			db = SQLiteDatabase.openDatabase(dBPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.OPEN_READONLY);
			try {
				Cursor cursor_radius = db.query("networkinfo", null,
						"Radius<?", new String[] { "2000" }, null,
						null, null);
				Cursor cursor = db.query("networkinfo", null, null, null, null,
						null, null);
				Logger.i(TAG, "cursor-getCount--" + cursor_radius.getCount());
				Logger.i(TAG, "mmmmd--");
				int count = cursor_radius.getCount();
				TrackerActivity.this.points = new ArrayList<LatLng>();
				cursor_radius.moveToFirst();
				while (!cursor_radius.isAfterLast()) {
					if (cursor_radius.getString(cursor_radius
							.getColumnIndex("latitude")) != null
							&& cursor_radius.getString(cursor_radius
									.getColumnIndex("longitude")) != null) {

						String a = cursor_radius.getString(cursor_radius
								.getColumnIndex("latitude"));
						String b = cursor_radius.getString(cursor_radius
								.getColumnIndex("longitude"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						p = new LatLng(latitude, longitude);
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}
						try {
							points.add(p);

						} catch (Exception e) {
						}
						// rsrp is read only for rows that produced a point, so colors grows in
						// step with the points list.
						String rsrp = cursor_radius.getString(cursor_radius
								.getColumnIndex("rsrp"));
						if (rsrp != null) {
							// Example: rsrp -95 fails level > -80 and level > -90, then meets -90
							// >= level > -100, giving yellow. The five ranges cover every integer,
							// so exactly one color is added. A non-integer string makes parseInt
							// throw into the outer catch.
							int level = Integer.parseInt(rsrp);

							if (level > -80) {
								colors.add(0xff00ff00); // 绿色
							} else if (level <= -80 && level > -90) {
								colors.add(0xff0000ff); // 蓝色
							} else if (level <= -90 && level > -100) {
								colors.add(0xffffff00); // 黄色
							} else if (level <= -100 && level > -110) {
								colors.add(0xffff00ff); // 紫色
							} else if (level <= -110) {
								colors.add(0xffff0000); // 红色
							}
						} else {
							// A missing rsrp still adds a color, black, so the list keeps one
							// entry per point.
							colors.add(0xff000000); // 黑色
						}
					}
					cursor_radius.moveToNext();
				}
				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(p).zoom(16.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}

				cursor_radius.close();
				db.close();
			} catch (Exception e) {

			}
			return points;
		}

		protected void onPostExecute(List<LatLng> points) {
			super.onPostExecute(points);
			if (!points.isEmpty()) {
				MarkerOptions markerOptionq = new MarkerOptions()
						.position(points.get(0)).icon(bdQidian).zIndex(9)
						.draggable(true);
				mMarkerQidian = (Marker) (aMap
						.addOverlay(markerOptionq));
				MarkerOptions markerOptionz = new MarkerOptions()
						.position(points.get(points.size() - 1))
						.icon(bdZhongdian).zIndex(9).draggable(true);
				mMarkerZhongdian = (Marker) (aMap
						.addOverlay(markerOptionz));
			}
			try {
				// Passes the per-point colors gathered in doInBackground together with the same
				// points list.
				OverlayOptions ooPolyline = new PolylineOptions().width(5)
						.color(0xaa000000).points(points).colorsValues(colors);
				mPolyline = (Polyline) aMap.addOverlay(ooPolyline);
			} catch (Exception e) {
			}
		}
	}

	// =====================时间长按时间轴==============
	public class viewTimelongPointOnMapTask extends
			AsyncTask<String, Void, List<LatLng>> {
		/**
		 * i and p start at 0 and null as field defaults. This task draws networkinfo rows inside a
		 * time window built from Time_DB and TimeLong, using the db handle opened in onCreate.
		 */
		int i; // 百度地图首次移动到定位点标记
		LatLng p;

		protected void onPreExecute() {

		}

		protected List<LatLng> doInBackground(String... Params) {
			// Both extras must parse as longs; a null or non-numeric value throws here, before any
			// query runs.
			long timeInset = Long.parseLong(Time_DB);
			long timeLongInset = Long.parseLong(TimeLong);

			Logger.i(TAG, "timeInset====1@@" + timeInset);
			Logger.i(TAG, "timeLongInset====@@@" + timeLongInset);
			List<LatLng> points = new ArrayList<LatLng>();
			// A short hold gets a symmetric window: Time_DB 1000000 with TimeLong 5000 queries
			// times 991000 to 1009000. A longer hold starts at Time_DB instead: 1000000 with 30000
			// gives 1000000 to 1030000.
			if (timeLongInset < 10000) {
				String timeStart = Long.toString(timeInset - 9000);
				String timeEnd = Long.toString(timeInset + 9000);

				Logger.i(TAG, "timeStart====@@" + timeStart);
				Logger.i(TAG, "timeEnd====@@" + timeEnd);

				// The window is inclusive at both ends, so a row exactly at either bound is kept.
				Cursor cursor = db.query("networkinfo", null, "time>=? and time<=?", new String[] {
						timeStart, timeEnd }, null, null, null);
				Logger.i(TAG, "===count====" + cursor.getCount());

				// Same loop as the track tasks: rows missing either coordinate are skipped, and p
				// ends as the last kept point.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (cursor.getString(cursor.getColumnIndex("latitude")) != null
							&& cursor.getString(cursor.getColumnIndex("longitude")) != null) {

						String a = cursor.getString(cursor.getColumnIndex("latitude"));
						String b = cursor.getString(cursor.getColumnIndex("longitude"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						p = new LatLng(latitude, longitude);
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}

						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor.moveToNext();
				}

				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(p).zoom(16.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}

				cursor.close();

			} else {
				// Time_DB is bound unchanged as the lower bound; the upper bound is the sum
				// converted back to a string.
				String timeStart = Time_DB;
				String ss = Long.toString(timeInset + timeLongInset);
				String timeEnd = ss;

				Logger.i(TAG, "timeStart====" + timeStart);
				Logger.i(TAG, "timeEnd====" + timeEnd);

				Cursor cursor = db.query("networkinfo", null, "time>=? and time<=?", new String[] {
						timeStart, timeEnd }, null, null, null);
				int cursorcount = cursor.getCount();
				Logger.i(TAG, "cursor====" + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (cursor.getString(cursor.getColumnIndex("latitude")) != null
							&& cursor.getString(cursor.getColumnIndex("longitude")) != null) {

						String a = cursor.getString(cursor.getColumnIndex("latitude"));
						String b = cursor.getString(cursor.getColumnIndex("longitude"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						p = new LatLng(latitude, longitude);
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}

						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor.moveToNext();
				}

				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(p).zoom(16.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}
				cursor.close();
			}
			return points;
		}

		protected void onPostExecute(List<LatLng> points) {
			super.onPostExecute(points);
			// Markers and line share one try, so an exception stops the remaining overlays but
			// keeps those already added.
			if (points.size() != 0) {
				try {
					MarkerOptions markerOptionq = new MarkerOptions().position(
							points.get(0)).icon(bdQidian).zIndex(9)
							.draggable(true);
					mMarkerQidian = (Marker) (aMap
							.addOverlay(markerOptionq));
					MarkerOptions markerOptionz = new MarkerOptions()
							.position(points.get(points.size() - 1))
							.icon(bdZhongdian).zIndex(9).draggable(true);
					mMarkerZhongdian = (Marker) (aMap
							.addOverlay(markerOptionz));
					OverlayOptions ooPolyline = new PolylineOptions().width(5)
							.color(0xAA0000FF).points(points);
					mPolyline = (Polyline) aMap.addOverlay(ooPolyline);
				} catch (Exception ee) {
				}

			} else {

				// With no matching rows, a text overlay with the map_search_fail_str message is
				// placed at this fixed coordinate; the camera is not moved to it.
				LatLng ll = new LatLng(39.939961, 116.394585);
				try {
					OverlayOptions options = new TextOptions().bgColor(0xAA00FF00).fontSize(20)
							.fontColor(0xFFFF00FF).text(getString(R.string.map_search_fail_str)).rotate(0)
							.position(ll);
					aMap.addOverlay(options);
				} catch (Exception e) {

				}
			}
		}
	}

	// =====================已知时间点==============
	public class viewTimelongSinglePointOnMapTask extends
			AsyncTask<String, Void, List<LatLng>> {
		/**
		 * Finds networkinfo rows whose time equals Time_DB exactly, using the db handle opened in
		 * onCreate.
		 */
		int i; // 百度地图首次移动到定位点标记
		LatLng p;

		protected void onPreExecute() {

		}

		protected List<LatLng> doInBackground(String... Params) {
			long timeInset = Long.parseLong(Time_DB);
			List<LatLng> points = new ArrayList<LatLng>();
			{
				String timeStart = Time_DB;
				// Exact match on time. Several rows with the same time are all drawn, and the
				// order they come back in decides which gets the start marker and which the end
				// marker.
				Cursor cursor = db.query("networkinfo", null, "time=?", new String[] { timeStart },
						null, null, null);
				Logger.i(TAG, "cursor====timeStart" + timeStart);
				Logger.i(TAG, "cursor====count" + cursor.getCount());

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (cursor.getString(cursor.getColumnIndex("latitude")) != null
							&& cursor.getString(cursor.getColumnIndex("longitude")) != null) {

						String a = cursor.getString(cursor.getColumnIndex("latitude"));
						String b = cursor.getString(cursor.getColumnIndex("longitude"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						Logger.i(TAG, "cursor====latitude" + latitude);
						Logger.i(TAG, "cursor====longitude" + longitude);

						p = new LatLng(latitude, longitude);
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}

						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor.moveToNext();
				}

				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					// The final camera move uses zoom 18, closer than the 16 of the track tasks.
					builder.target(p).zoom(18.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}
				cursor.close();
			}
			return points;
		}

		protected void onPostExecute(List<LatLng> points) {
			super.onPostExecute(points);
			// A single matching row puts both markers on the same point.
			if (points.size() != 0) {
				try {
					MarkerOptions markerOptionq = new MarkerOptions().position(
							points.get(0)).icon(bdQidian).zIndex(9)
							.draggable(true);
					mMarkerQidian = (Marker) (aMap
							.addOverlay(markerOptionq));
					MarkerOptions markerOptionz = new MarkerOptions()
							.position(points.get(points.size() - 1))
							.icon(bdZhongdian).zIndex(9).draggable(true);
					mMarkerZhongdian = (Marker) (aMap
							.addOverlay(markerOptionz));
					OverlayOptions ooPolyline = new PolylineOptions().width(5)
							.color(0xAA0000FF).points(points);
					mPolyline = (Polyline) aMap.addOverlay(ooPolyline);
				} catch (Exception ee) {
				}

			} else {
				LatLng ll = new LatLng(39.939961, 116.394585);
				try {
					OverlayOptions options = new TextOptions().bgColor(0xAA00FF00).fontSize(20)
							.fontColor(0xFFFF00FF).text(getString(R.string.map_search_fail_str)).rotate(0)
							.position(ll);
					aMap.addOverlay(options);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Whole GPS track from geopoint rows with accuracy_h below 2000, read from the latitude_sdk
	 * and longitude_sdk columns. Otherwise it follows the plain network track, including reopening
	 * and closing db.
	 */
	public class viewTrackerGPSOnMapTask extends
			AsyncTask<String, Void, List<LatLng>> {
		int i; // 百度地图首次移动到定位点标记
		LatLng p;

		protected void onPreExecute() {

		}

		protected List<LatLng> doInBackground(String... Params) {
			List<LatLng> points = new ArrayList<LatLng>();
			db = SQLiteDatabase.openDatabase(dBPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.OPEN_READONLY);
			try {
				// Rows whose accuracy_h is NULL fail the comparison and are left out.
				Cursor cursor_radius = db.query("geopoint", null, "accuracy_h<?",
						new String[] { "2000" }, null, null, null);
				Cursor cursor = db.query("geopoint", null, null, null, null, null, null);
				Logger.i(TAG, "cursor-getCount--" + cursor_radius.getCount());
				int count = cursor_radius.getCount();
				TrackerActivity.this.points = new ArrayList<LatLng>();
				cursor_radius.moveToFirst();
				while (!cursor_radius.isAfterLast()) {
					if (cursor_radius.getString(cursor_radius
							.getColumnIndex("latitude_sdk")) != null
							&& cursor_radius.getString(cursor_radius
									.getColumnIndex("longitude_sdk")) != null) {

						String a = cursor_radius.getString(cursor_radius
								.getColumnIndex("latitude_sdk"));
						String b = cursor_radius.getString(cursor_radius
								.getColumnIndex("longitude_sdk"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						p = new LatLng(latitude, longitude);
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}
						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor_radius.moveToNext();
				}
				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(p).zoom(16.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}

				cursor_radius.close();
				db.close();
			} catch (Exception e) {

			}
			return points;
		}

		protected void onPostExecute(List<LatLng> points) {
			super.onPostExecute(points);
			// An empty result draws no markers, but the polyline is still attempted inside a try.
			if (!points.isEmpty()) {
				MarkerOptions markerOptionq = new MarkerOptions()
						.position(points.get(0)).icon(bdQidian).zIndex(9)
						.draggable(true);
				mMarkerQidian = (Marker) (aMap
						.addOverlay(markerOptionq));
				MarkerOptions markerOptionz = new MarkerOptions()
						.position(points.get(points.size() - 1))
						.icon(bdZhongdian).zIndex(9).draggable(true);
				mMarkerZhongdian = (Marker) (aMap
						.addOverlay(markerOptionz));
			}
			try {
				OverlayOptions ooPolyline = new PolylineOptions().width(5)
						.color(0xAA0000FF).points(points);
				mPolyline = (Polyline) aMap.addOverlay(ooPolyline);
			} catch (Exception e) {
			}
		}
	}

	// =====================时间长按时间轴==============
	public class viewTimelongPointLostGPSOnMapTask extends
			AsyncTask<String, Void, List<LatLng>> {
		/**
		 * Reads geopoint with the same window rule as the networkinfo time-window task, but its
		 * final camera moves use zoom 17.
		 */
		int i; // 百度地图首次移动到定位点标记
		LatLng p;

		protected void onPreExecute() {

		}

		protected List<LatLng> doInBackground(String... Params) {
			long timeInset = Long.parseLong(Time_DB);
			long timeLongInset = Long.parseLong(TimeLong);

			Logger.i(TAG, "timeInset====" + timeInset);
			Logger.i(TAG, "timeLongInset====" + timeLongInset);
			Logger.i(TAG, "mmmm====");
			List<LatLng> points = new ArrayList<LatLng>();
			// Example: a hold of 9999 still gets the 9000-either-side window, while 10000 switches
			// to the forward window from Time_DB.
			if (timeLongInset < 10000) {
				String timeStart = Long.toString(timeInset - 9000);
				String timeEnd = Long.toString(timeInset + 9000);

				Logger.i(TAG, "timeStart====" + timeStart);
				Logger.i(TAG, "timeEnd====" + timeEnd);

				// Inclusive bounds on the geopoint time column, bound as strings built from the
				// parsed longs.
				Cursor cursor = db.query("geopoint", null, "time>=? and time<=?", new String[] {
						timeStart, timeEnd }, null, null, null);
				Logger.i(TAG, "count===count111===" + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (cursor.getString(cursor.getColumnIndex("latitude_sdk")) != null
							&& cursor.getString(cursor.getColumnIndex("longitude_sdk")) != null) {

						String a = cursor.getString(cursor.getColumnIndex("latitude_sdk"));
						String b = cursor.getString(cursor.getColumnIndex("longitude_sdk"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						p = new LatLng(latitude, longitude);
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}

						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor.moveToNext();
				}

				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(p).zoom(17.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}
				Logger.i(TAG, "point===point===" + points.size());

				cursor.close();

			} else {
				String timeStart = Time_DB;
				String ss = Long.toString(timeInset + timeLongInset);
				String timeEnd = ss;

				Logger.i(TAG, "timeStart====" + timeStart);
				Logger.i(TAG, "timeEnd====" + timeEnd);

				Cursor cursor = db.query("geopoint", null, "time>=? and time<=?", new String[] {
						timeStart, timeEnd }, null, null, null);
				int cursorcount = cursor.getCount();
				Logger.i(TAG, "cursor====" + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (cursor.getString(cursor.getColumnIndex("latitude_sdk")) != null
							&& cursor.getString(cursor.getColumnIndex("longitude_sdk")) != null) {

						String a = cursor.getString(cursor.getColumnIndex("latitude_sdk"));
						String b = cursor.getString(cursor.getColumnIndex("longitude_sdk"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						p = new LatLng(latitude, longitude);
						if (i == 0) {
							// 设定地图中心屏幕中心
							MapStatus.Builder builder = new MapStatus.Builder();
							builder.target(p).zoom(16.0f);
							aMap.animateMapStatus(MapStatusUpdateFactory
									.newMapStatus(builder.build()));
							i = 1;
						}
						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor.moveToNext();
				}

				if (p != null) {
					// 设定地图中心屏幕中心
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(p).zoom(17.0f);
					aMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}
				cursor.close();
			}
			return points;
		}

		protected void onPostExecute(List<LatLng> points) {
			super.onPostExecute(points);
			if (points.size() != 0) {
				try {
					MarkerOptions markerOptionq = new MarkerOptions().position(
							points.get(0)).icon(bdQidian).zIndex(9)
							.draggable(true);
					mMarkerQidian = (Marker) (aMap
							.addOverlay(markerOptionq));
					MarkerOptions markerOptionz = new MarkerOptions()
							.position(points.get(points.size() - 1))
							.icon(bdZhongdian).zIndex(9).draggable(true);
					mMarkerZhongdian = (Marker) (aMap
							.addOverlay(markerOptionz));
					OverlayOptions ooPolyline = new PolylineOptions().width(5)
							.color(0xAA0000FF).points(points);
					mPolyline = (Polyline) aMap.addOverlay(ooPolyline);
				} catch (Exception ee) {
				}

			} else {

				// Same failure text at the same fixed coordinate as the network version.
				LatLng ll = new LatLng(39.939961, 116.394585);
				try {
					OverlayOptions options = new TextOptions().bgColor(0xAA00FF00).fontSize(20)
							.fontColor(0xFFFF00FF).text(getString(R.string.map_search_fail_str)).rotate(0)
							.position(ll);
					aMap.addOverlay(options);
				} catch (Exception e) {

				}
			}
		}
	}

	// =====================已知时间点==============
	public class viewTimelongSinglePointGPSOnMapTask extends
			AsyncTask<String, Void, List<LatLng>> {

		protected void onPreExecute() {

		}

		/**
		 * Has no first-point flag and no task fields: it animates to every matching geopoint row
		 * at zoom 18, so the camera ends on the last one.
		 */
		protected List<LatLng> doInBackground(String... Params) {
			long timeInset = Long.parseLong(Time_DB);
			List<LatLng> points = new ArrayList<LatLng>();
			{
				String timeStart = Time_DB;
				// Exact match on time, using the db handle opened in onCreate.
				Cursor cursor = db.query("geopoint", null, "time=?", new String[] { timeStart },
						null, null, null);
				Logger.i(TAG, "cursor====timeStart" + timeStart);

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (cursor.getString(cursor.getColumnIndex("latitude_sdk")) != null
							&& cursor.getString(cursor.getColumnIndex("longitude_sdk")) != null) {

						String a = cursor.getString(cursor.getColumnIndex("latitude_sdk"));
						String b = cursor.getString(cursor.getColumnIndex("longitude_sdk"));
						double latitude = Double.parseDouble(a);
						double longitude = Double.parseDouble(b);

						Logger.i(TAG, "cursor====latitude" + latitude);
						Logger.i(TAG, "cursor====longitude" + longitude);

						// A local p, so rows share no state apart from the points list.
						LatLng p = new LatLng(latitude, longitude);
						// 设定地图中心屏幕中心
						MapStatus.Builder builder = new MapStatus.Builder();
						builder.target(p).zoom(18.0f);
						aMap.animateMapStatus(MapStatusUpdateFactory
								.newMapStatus(builder.build()));
						try {
							points.add(p);

						} catch (Exception e) {
						}
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
			return points;
		}

		protected void onPostExecute(List<LatLng> points) {
			super.onPostExecute(points);
			// Markers and line share one try, so an exception stops the remaining overlays but
			// keeps those already added.
			if (points.size() != 0) {
				try {
					MarkerOptions markerOptionq = new MarkerOptions().position(
							points.get(0)).icon(bdQidian).zIndex(9)
							.draggable(true);
					mMarkerQidian = (Marker) (aMap
							.addOverlay(markerOptionq));
					MarkerOptions markerOptionz = new MarkerOptions()
							.position(points.get(points.size() - 1))
							.icon(bdZhongdian).zIndex(9).draggable(true);
					mMarkerZhongdian = (Marker) (aMap
							.addOverlay(markerOptionz));
					OverlayOptions ooPolyline = new PolylineOptions().width(5)
							.color(0xAA0000FF).points(points);
					mPolyline = (Polyline) aMap.addOverlay(ooPolyline);
				} catch (Exception ee) {
				}

			} else {
				// No match shows the shared failure text at the fixed coordinate, as in the other
				// time-based tasks.
				LatLng ll = new LatLng(39.939961, 116.394585);
				try {
					OverlayOptions options = new TextOptions().bgColor(0xAA00FF00).fontSize(20)
							.fontColor(0xFFFF00FF).text(getString(R.string.map_search_fail_str)).rotate(0)
							.position(ll);
					aMap.addOverlay(options);
				} catch (Exception e) {

				}
			}
		}
	}

}
