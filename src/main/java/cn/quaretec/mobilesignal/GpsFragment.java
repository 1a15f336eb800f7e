/*
 * Live GNSS test screen: this fragment is the GpsInfoListener registered on GoServiceGPS, and it
 * receives location, satellite-status, NMEA and SDK-location callbacks. It records them into one
 * SQLite file per session and shows them as text fields, a sky plot, a satellite list and a
 * rolling C/N0 chart. Most callbacks only post work to a background HandlerThread, which parses
 * the data, writes satellite and in-use/in-view rows, and leaves its results in plain string and
 * number fields. On the main thread, signalTask ticks once a second: it reads those fields, picks
 * between satellite, network, failed and lost states, writes geopoint and lost rows, and refreshes
 * the views. Each session opens a new database named from the current time and publishes that name
 * and a recording flag through MyApplication, where the report and share actions read them back.
 */
package cn.quaretec.mobilesignal;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.Location;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAd;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAndFull;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.gpslist.GPSTrackBrowse;
import cn.quaretec.mobilesignal.map.CEPTest;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.DilutionOfPrecision;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.NmeaUtils;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.ShareUtils;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.view.GpsSkyView;

import com.baidu.location.BDLocation;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GpsFragment extends Fragment implements GpsInfoListener {

    private final static String TAG = "GpsFragment";
    /**
     * Rolling window of the in-view average C/N0. signalTask appends one sample per tick and drops
     * the oldest once there are more than 60, so the window fits the chart's 0..60 x-axis. Both
     * pause paths clear it.
     */
    private final ArrayList<Float> cn0ListRealtime = new ArrayList<>();
    /**
     * Same rolling window as cn0ListRealtime, but for the average over satellites used in the
     * position calculation; drawn in blue by setData.
     */
    private final ArrayList<Float> cn0InusedListRealtime = new ArrayList<>();
    /**
     * Built with the looper of the thread that constructs the fragment. signalTask and reTestTask
     * run on it and write to views, so construction has to happen on the main thread.
     */
    private final Handler handler = new Handler();
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();

    // 卫星信息
    private ArrayList<HashMap<String, Object>> infoGpsList = new ArrayList<>();
    ArrayList<HashMap<String,Object>> mListItems=new ArrayList<HashMap<String, Object>>();

    /**
     * Shared with the rest of the app: holds the current session database name and the recording
     * flag that other screens read.
     */
    private MyApplication myApp;

    /**
     * mHandler posts to this thread's looper. Every callback except onGpsInfoReceived hands its
     * parsing and database work to it, which keeps that work off the UI thread. onDestroy quits
     * the thread, and any runnables still queued are dropped.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private View view;
    private LineChart chart;
    private ListView lv;

    /**
     * Latest averages written by the status runnable on the background thread and sampled by
     * signalTask once a second. They are set to zero on pause and on save, so the chart line drops
     * to zero until new status data arrives.
     */
    private float cn0InViewRealtime = 0f;
    private float cn0InUsedRealtime = 0f;

    // sqlite
    private SQLiteDatabase db;
    /**
     * Current session database. It is replaced whenever a session starts (onCreate, a resume, a
     * save, or signalTask when isHasDb is false) and closed in onDestroy. Inserts elsewhere sit
     * inside try blocks, so an insert while db is still null ends as a caught exception.
     */
    private DatabaseHelperGPS helper;
    /**
     * File name of the current session: "GPSInfo_", then the time formatted as yyyyMMdd_HH_mm_ss,
     * then ".db". The share and report handlers reload it from MyApplication before building a
     * path.
     */
    private String DATABASENAME;
    /**
     * True once a session database has been opened for the current run. Both pause paths set it to
     * false. While it is false, signalTask opens a new database as soon as permission and the test
     * setting allow.
     */
    private boolean isHasDb = false;
    /**
     * The fragment registers itself as listener on this instance in onCreate. The running service
     * is started and stopped separately, through intents.
     */
    GoServiceGPS goServiceGPS;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Read by signalTask to check whether the lost-signal alarm setting is on.
     */
    private SharedPreferences prefs;

    /**
     * Set once, on the first SDK result of type 61; firstTimerGPS holds the wall-clock time of
     * that moment.
     */
    private boolean isRecordGPSTimer = false;
    private long firstTimerGPS = 0;

    /**
     * Time of the last tap on the clear-log button, used to detect a second tap within 500 ms.
     */
    private long firstTime;
    /**
     * Wall-clock time at which signalTask last saw num_GPS advance; more than 10 seconds without
     * an advance counts as lost.
     */
    private long lin_Time;

    /**
     * num_GPS counts platform location updates and is wrapped by onGpsLocationReceived. lin_numGPS
     * is the value signalTask last accepted, so num_GPS greater than lin_numGPS means a new
     * location arrived since the previous tick.
     */
    private int num_GPS = 0;
    private int lin_numGPS = 0;

    /**
     * Radius reported by the SDK location as text; written into the accuracy_h column of
     * network-location rows.
     */
    private String accuracy_h_netloc; // network location

    /**
     * Totals from the latest status, read by signalTask. value_inused_count counts used
     * satellites. value_inview_count counts satellites whose C/N0 text is not "0.0". While it is
     * 0, including before any status arrives, signalTask clears the sky view and the list on every
     * tick.
     */
    private int value_inused_count;
    private int value_inview_count;

    /**
     * Per-constellation counts as text, shown as used/view pairs. They read "-" until the first
     * satellite status has been processed.
     */
    private String value_inused_count_gps = "-";
    private String value_inview_count_gps = "-";
    private String value_inused_count_glonass = "-";
    private String value_inview_count_glonass = "-";
    private String value_inused_count_galileo = "-";
    private String value_inview_count_galileo = "-";
    private String value_inused_count_beidou = "-";
    private String value_inview_count_beidou = "-";
    private String value_inused_count_qzss = "-";
    private String value_inview_count_qzss = "-";
    private String value_inused_count_irnss = "-";
    private String value_inview_count_irnss = "-";

    // DOP
    private String value_pdop;
    /**
     * Dilution-of-precision values parsed from GSA sentences. Each keeps its last parsed value
     * until a newer GSA sentence parses.
     */
    private String value_h_pod;
    private String value_v_pod;


    /**
     * Averages formatted by Utils.formatFloat with 1, or "0.0" when no satellite qualifies. They
     * are shown in the C/N0 fields and stored in every geopoint row.
     */
    private String value_mCn0InViewAvg;
    private String value_mCn0UsedAvg;

    /**
     * lostgps_tempB is the current location-status text and lostgps_tempA is the last text that
     * was logged. signalTask writes a log line and a lost row only when the two differ, and then
     * copies tempB into tempA.
     */
    private String lostgps_tempB = "";
    private String lostgps_tempA = "";
    /**
     * Stays true for the fragment's lifetime, so only the first onCreateView posts the initial
     * signalTask. A recreated view does not start a second chain.
     */
    private boolean isLoaded = false;

    /**
     * Copy of the TTFF text, restored into tv_ttff_info by onResume.
     */
    private String lin_ttff = Const.String_NA_Char;

    private LinearLayout cep_gps_btn_ll;

    /**
     * Text of the latest platform location, read by signalTask when it writes satellite rows.
     */
    private String latitude;
    private String longitude;
    private double mlatitude;
    private double mlongitude;
    /**
     * loctype is the label of the latest reported location kind. Each platform location sets it to
     * the satellite label, SDK type 161 sets the WIFI label, and a loc_failed message sets the
     * failed label. loctype_lin is set only by signalTask, to the satellite or the lost label.
     */
    private String loctype;
    private String loctype_lin;

    /**
     * Horizontal and vertical accuracy as text. The vertical value is only assigned on API 26 and
     * later, so on older devices it stays null.
     */
    private String h_v_accuracy_h;
    private String h_v_accuracy_v;
    private String altitude;
    private String speed;
    private String speedAccuracy;
    private String bearing;
    private String bearingAccuracy;
    /**
     * Altitude above mean sea level, parsed from GGA or GNS sentences; the last good value is
     * kept.
     */
    private String value_altitudeMsl;

    /**
     * Address text from the SDK location; when it is non-null, signalTask copies it into
     * tv_address_info each tick.
     */
    private String value_address_str;


    /**
     * The lost-signal log. Entries are appended through logText, and the text is mirrored in
     * lin_log_lostgps_tv so onResume can restore it.
     */
    private ScrollView log_lostgps_scrollview;
    private TextView log_lostgps_tv;
    private LinearLayout clear_lostgps_ll;


    /**
     * True between onResume and onPause. While it is false, the status runnable still swaps in new
     * list data but skips the sky-view update and the adapter refresh.
     */
    private boolean ifVisibleGpsFragment=false;

    private String locTypeSdk; // 定位SDK返回的定位类型
    private String longitude_netloc, latitude_netloc;   // 网络定位坐标
    /**
     * Filled only by SDK results of type 61, and written into the longitude_sdk and latitude_sdk
     * columns of satellite-kind geopoint rows.
     */
    private String longitude_gaode, latitude_gaode;   // 定位SDK的卫星定位坐标

    /**
     * Computed in onResume from the availability level and the key0002 usage count. When it is
     * false and the ad level is not 0, detailed values and some constellation counts show the Lock
     * string instead of data, and signalTask reveals the VIP banner.
     */
    private boolean available=true;

    private Switch gps_test_switch;
    private LinearLayout datasave_gps_btn_ll;
    private LinearLayout viewreport_gps_btn_ll;
    private LinearLayout datalist_gps_btn_ll;
    private LinearLayout sharedata_gps_btn_ll;
    private LinearLayout nmea_gps_btn_ll;
    private LinearLayout settings_gps_btn_ll;
    private ImageView mRecordingImage;
    private TextView tv_datasave_gps;
    private RecyclerView mGnssStatusList;
    private SatelliteStatusAdapter mGnssAdapter;
    private AlphaAnimation mRecordingImageAnimation;
    private GnssStatus mStatus;

    /**
     * Row icons for the satellite list, loaded in onCreateView. Each non-null "inused" value of 1
     * or 0 picks isInUsed or noInUsed, and the constellation type picks a flag.
     */
    private Drawable isInUsed,noInUsed;
    private  Drawable mFlagUsa, mFlagEU , mFlagChina, mFlagRussia , mFlagJapan, mFlagIndia, mFlagOther;

    /**
     * Receives the per-satellite arrays from the status runnable; setGnssStatusNull(0) blanks it
     * on pause and whenever nothing is in view.
     */
    private GpsSkyView mGpsSkyView;

    /**
     * Location-permission warning. It is visible while permission is missing and shaken when the
     * switch is turned on without permission.
     */
    private LinearLayout ll_dong_net_permission_location_warn;

    //广告代码
    private LinearLayout btn_vip_ll;
    private LinearLayout btn_vip_ad_ll;
    private LinearLayout ll_ad_free_unlock_dong;
    private LinearLayout ll_dong_vip_banner;

    //地图有关代码
    private LinearLayout ll_dong_gps;
    /**
     * Map-related containers, hidden together with the CEP button when the xml_bridge_map_param
     * preference equals 0.
     */
    private LinearLayout ll_temp_map_1,ll_temp_map_2,ll_temp_map_3;

    /**
     * Ensures the key0002 usage counter is incremented once per fragment instance, on the first
     * onResume.
     */
    private boolean isDoFirst=false;

    /**
     * Plays the lost-signal alarm; at most 10 sounds can play at the same time.
     */
    private SoundPool soundPool;

    int soundPool_id;

    // 卫星状态更新次数
    int m = 0;


    public GpsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GpsFragment.
     */
    public static GpsFragment newInstance(String param1, String param2) {
        GpsFragment fragment = new GpsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up everything that does not need the view. It registers the listener, starts the
     * background thread and opens the preferences and sound pool. If location permission is
     * granted and the test setting is on, it also opens a new session database and marks recording
     * as active in MyApplication. It runs after the fragment is attached, which is why
     * getActivity() is used without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "GpsFragment onCreate()");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Registers this fragment for all GpsInfoListener callbacks. The handler thread is started
        // right after, and every callback except onGpsInfoReceived posts its work to mHandler.
        goServiceGPS = new GoServiceGPS();
        goServiceGPS.setGpsInfoListener(this);

        mHandlerThread = new HandlerThread("myHandlerThread_GpsFragment");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        prefs = getActivity().getSharedPreferences(Const.mysetting, 0);

        soundPool = new SoundPool.Builder().setMaxStreams(10).build();

        myApp = (MyApplication) getActivity().getApplication();

        // A database is opened here only when both checks pass. Without permission, isHasDb stays
        // false and signalTask opens one later.
        if(IfTest.gpsTest_checkPermission(getActivity())){
            if (IfTest.gpsTest(getActivity())) {

                // gps
                isHasDb = true;
                // Naming the file by the current second gives each session a separate file, as
                // long as two sessions do not start within the same second.
                DATABASENAME = "GPSInfo".concat("_")
                        .concat(Utils.getTime("yyyyMMdd_HH_mm_ss"))
                        .concat(".db");
                Logger.i(TAG, "DATABASENAME" + DATABASENAME);

                // 设置本类数据库名
                myApp.setDbNameGps(DATABASENAME);

                // 设置录制状态为true
                myApp.setRecordingGps(true);

                // Session files live under the app's private files directory in the
                // Const.dBholderGps folder. The report and share handlers rebuild this same path
                // from the name.
                String mFilePath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator;
                helper = new DatabaseHelperGPS(getActivity(), mFilePath + DATABASENAME);
                db = helper.getWritableDatabase();
                DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);

            }
        }else {
            isHasDb=false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.i(TAG, "GpsFragment onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.i(TAG, "GpsFragment onStart()");
        super.onStart();
    }

    /**
     * Brings the screen in line with the current permission and test setting without starting the
     * service or posting signalTask; the _no_service variants do that. It also applies map
     * visibility, works out the availability gate, counts one use per instance and restores the
     * log and TTFF text.
     */
    @Override
    public void onResume() {
        Logger.i(TAG, "GpsFragment onResume()");

        if (IfTest.gpsTest_checkPermission(getActivity())){
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
            if (IfTest.gpsTest(getActivity())) {
                setResumeRecordingState_no_service();
            }else {
                setPauseRecordingState_no_service();
            }
        }else {
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
            setPauseRecordingState_no_service();
        }

        // Reads the map flag with a default of -1, so only a stored 0 hides the map containers and
        // the CEP button. A missing value or any other value shows them.
        int if_xcj_or_not_int=(int) PrefXML.getPref(getActivity(),"xml_bridge","xml_bridge_map_param",-1);
        if (if_xcj_or_not_int==0){
            ll_temp_map_1.setVisibility(View.GONE);
            ll_temp_map_2.setVisibility(View.GONE);
            ll_temp_map_3.setVisibility(View.GONE);

            cep_gps_btn_ll.setVisibility(View.GONE);
        }else {
            ll_temp_map_1.setVisibility(View.VISIBLE);
            ll_temp_map_2.setVisibility(View.VISIBLE);
            ll_temp_map_3.setVisibility(View.VISIBLE);

            cep_gps_btn_ll.setVisibility(View.VISIBLE);
        }

        //获取是否可见
        int get_ava_level=Utils.get_ava_level(getActivity());

        // Level 0 and unknown levels are always available. At level 1 the key0002 count must stay
        // below 15: a count of 14 keeps available true, and 15 sets it false. Level 2 uses a limit
        // of 5.
        switch (get_ava_level){
            case 0:
                available=true;
                break;
            case 1:
                //read sp
                int isGooglePoint_num=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0002",0);
                if (isGooglePoint_num<15){
                    available=true;
                }else {
                    available=false;
                }
                break;
            case 2:
                //read sp
                int isGooglePoint_num2=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0002",0);
                if (isGooglePoint_num2<5){
                    available=true;
                }else {
                    available=false;
                }
                break;
            default:
                available=true;
                break;
        }

        // Ad level 0 overrides the gate everywhere in this class: values are shown even when
        // available is false.
        int get_ad_level=Utils.get_ad_level(getActivity());

        // Only hides the banner here. signalTask is what shows it again, while available is false
        // and the ad level is not 0.
        if (available||get_ad_level==0){
            ll_dong_vip_banner.setVisibility(View.GONE);
        }

        //计数一次
        if (!isDoFirst){
            // Reports one use of the key0002 feature; that stored count is what the availability
            // gate above reads on later visits.
            ToolsServer.addUseCount(getContext(),"key0002");
            isDoFirst=true;
        }

        // Restores the log and TTFF text cached before the view was left, so those fields survive
        // the view being rebuilt.
        log_lostgps_tv.setText(lin_log_lostgps_tv);
        tv_ttff_info.setText(lin_ttff);
        // Set before super.onResume; from now on the status runnable refreshes the sky view and
        // the list.
        ifVisibleGpsFragment=true;
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "GpsFragment onPause()");
        // From here on, background status updates stop touching the sky view and the adapter.
        ifVisibleGpsFragment=false;
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "GpsFragment onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.i(TAG, "GpsFragment onDestroyView()");
        super.onDestroyView();
    }

    /**
     * Stops both main-thread runnables, then the background looper, so no further ticks or
     * callbacks write to the database. After that it closes the session database, if one was
     * opened.
     */
    @Override
    public void onDestroy() {
        Logger.i(TAG, "GpsFragment  onDestroy()");
        super.onDestroy();
        handler.removeCallbacks(signalTask);
        handler.removeCallbacks(reTestTask);
        mHandlerThread.quit();
        if (db != null) {
            db.close();
        }
    }

    /**
     * Appends "-> " plus the text to the log view and scrolls it to the bottom. It may be called
     * from any thread, because the view work is moved onto the UI thread. It does nothing once the
     * fragment is detached.
     */
    public synchronized void logText(final TextView tv, final ScrollView sv, String text) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("-> ").append(text);

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.append(sb);
                // The scroll is posted so that it runs after the appended text has been laid out;
                // scrolling straight away would stop short of the new last line.
                sv.post(new Runnable() {
                    @Override
                    public void run() {
                        sv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    private void setData(ArrayList<Float> cn0InViewList, ArrayList<Float> cn0InUsedList) {
        // Turns the two windows into chart entries with the newest sample at x=0. For a window [a,
        // b, c], with c appended last, the loop visits index 2, 1, 0 and produces (0,c), (1,b),
        // (2,a), so older samples move right as new ones arrive.
        ArrayList<Entry> values = new ArrayList<>();
        // 添加cn0二维信息
        for (int i = cn0InViewList.size() - 1; i >= 0; i--) {
            float val = cn0InViewList.get(i);
            float xPos = cn0InViewList.size() - i - 1;
            values.add(new Entry(xPos, val));
        }

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = cn0InUsedList.size() - 1; i >= 0; i--) {
            float val = cn0InUsedList.get(i);
            float xPos = cn0InUsedList.size() - i - 1;
            values2.add(new Entry(xPos, val));
        }
        // The chart library expects entries ordered by x. The loops already produce ascending x,
        // and sorting keeps that true.
        Collections.sort(values, new EntryXComparator());
        Collections.sort(values2, new EntryXComparator());

        // In-view averages are drawn red and used-in-calculation averages blue. Circles and value
        // labels are off so the 60-point line stays readable.
        LineDataSet d = new LineDataSet(values, getString(R.string.linechart_linedataset_inview_cn0));
        d.setLineWidth(2f);
        d.setDrawCircles(false);
        d.setDrawValues(false);
        d.setColor(Color.RED);

        LineDataSet d2 = new LineDataSet(values2, getString(R.string.linechart_linedataset_inused_cn0));
        d2.setLineWidth(2f);
        d2.setDrawCircles(false);
        d2.setDrawValues(false);
        d2.setColor(Color.BLUE);

        // The used set is added first, so it comes first in the legend and the red in-view line is
        // drawn over it.
        sets.add(d2);
        sets.add(d);

        LineData data = new LineData(sets);
        chart.setData(data);
    }

    /**
     * Binds rows of infoGpsList into the satellite list. It reads the outer field on each call, so
     * the status runnable can swap in a new list and then call notifyDataSetChanged.
     */
    public class SatelliteStatusAdapter extends RecyclerView.Adapter<SatelliteStatusAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listviewsatelliterefresh, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty, so the adapter can be attached before any status has
            // arrived.
            return infoGpsList == null ? 0 : infoGpsList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // Map values written by the status runnable: satelliteid, satellitetypeid and cn0 are
            // strings, inused is an Integer 0 or 1, and Azimuth and Elevation are Floats.
            HashMap<String, Object> satellite = infoGpsList.get(i);

            int satelliteTypeid = Integer.parseInt((String) satellite.get("satellitetypeid"));
            viewHolder.getContryValue_iv().setScaleType(ImageView.ScaleType.FIT_START);

            int srcprn = Integer.parseInt((String) satellite.get("satelliteid"));

            // Picks the flag by GnssStatus constellation constant: 1 GPS, 3 GLONASS, 4 QZSS, 5
            // BeiDou, 6 Galileo, 7 IRNSS. Other types, such as SBAS (2) or unknown (0), get the
            // generic flag. The SVID text is the same in every case.
            switch (satelliteTypeid){
                case 1:
                    viewHolder.getContryValue_iv().setImageDrawable(mFlagUsa);
                    viewHolder.getSvidValue_tv().setText(Integer.toString(srcprn));
                    break;
                case 3:
                    viewHolder.getContryValue_iv().setImageDrawable(mFlagRussia);
                    viewHolder.getSvidValue_tv().setText(Integer.toString(srcprn));
                    break;
                case 4:
                    viewHolder.getContryValue_iv().setImageDrawable(mFlagJapan);
                    viewHolder.getSvidValue_tv().setText(Integer.toString(srcprn));
                    break;
                case 5:
                    viewHolder.getContryValue_iv().setImageDrawable(mFlagChina);
                    viewHolder.getSvidValue_tv().setText(Integer.toString(srcprn));
                    break;
                case 6:
                    viewHolder.getContryValue_iv().setImageDrawable(mFlagEU);
                    viewHolder.getSvidValue_tv().setText(Integer.toString(srcprn));
                    break;
                case 7:
                    viewHolder.getContryValue_iv().setImageDrawable(mFlagIndia);
                    viewHolder.getSvidValue_tv().setText(Integer.toString(srcprn));
                    break;
                default:
                    viewHolder.getContryValue_iv().setImageDrawable(mFlagOther);
                    viewHolder.getSvidValue_tv().setText(Integer.toString(srcprn));
                    break;
            }

            // Carrier frequency is only collected on API 26 and later, so older devices show "-".
            // The "CF" key is absent when the chip reports no frequency, which leaves the cell
            // empty.
            int get_ad_level=Utils.get_ad_level(getActivity());
            int gpsfragmentVersionSDK = Build.VERSION.SDK_INT;
            if (gpsfragmentVersionSDK >= Build.VERSION_CODES.O) {
                //Display carrier frequency
                if (available){
                    viewHolder.getCf_tv().setText((String) satellite.get("CF"));
                }else {
                    if (get_ad_level==0){
                        viewHolder.getCf_tv().setText((String) satellite.get("CF"));
                    }else {
                        viewHolder.getCf_tv().setText(getString(R.string.Lock));
                    }
                }
            }else {
                viewHolder.getCf_tv().setText("-");
            }

            // The inused value is stored as 1 or 0; any other value would leave whatever icon the
            // recycled holder last showed.
            int gpfragmentuseinfix = (int) satellite.get("inused");
            if (gpfragmentuseinfix==1){
                viewHolder.getInUsedValue_iv().setImageDrawable(isInUsed);
            }else if (gpfragmentuseinfix==0){
                viewHolder.getInUsedValue_iv().setImageDrawable(noInUsed);
            }

            // Same gate as the text fields in signalTask: real values show when available is true
            // or the ad level is 0, and the Lock string shows otherwise.
            if (available){
                viewHolder.getCn0Value_tv().setText((String) satellite.get("cn0"));
                viewHolder.getAzimuthValue_tv().setText(satellite.get("Azimuth") + "°");
                viewHolder.getElevationValue_tv().setText(satellite.get("Elevation") + "°");
            }else {
                if (get_ad_level==0){
                    viewHolder.getCn0Value_tv().setText((String) satellite.get("cn0"));
                    viewHolder.getAzimuthValue_tv().setText(satellite.get("Azimuth") + "°");
                    viewHolder.getElevationValue_tv().setText(satellite.get("Elevation") + "°");
                }else {
                    viewHolder.getCn0Value_tv().setText(getString(R.string.Lock));
                    viewHolder.getAzimuthValue_tv().setText(getString(R.string.Lock));
                    viewHolder.getElevationValue_tv().setText(getString(R.string.Lock));
                }
            }

        }

        /**
         * Caches the seven cell views of one row, so binding does not repeat the findViewById
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView contryValue_iv;
            private final TextView svidValue_tv;
            private final TextView cn0Value_tv;
            private final TextView cf_tv;
            private final ImageView inUsedValue_iv;
            private final TextView azimuthValue_tv;
            private final TextView elevationValue_tv;

            ViewHolder(View view) {
                super(view);
                contryValue_iv = view.findViewById(R.id.type_satellite_contry);
                svidValue_tv = view.findViewById(R.id.type_satellite_id);
                cn0Value_tv = view.findViewById(R.id.type_satellite_cn0);
                cf_tv = view.findViewById(R.id.type_satellite_cf);
                inUsedValue_iv=view.findViewById(R.id.type_satellite_used);
                azimuthValue_tv = view.findViewById(R.id.type_satellite_azimuth);
                elevationValue_tv = view.findViewById(R.id.type_satellite_elevation);
            }

            public ImageView getContryValue_iv() {
                return contryValue_iv;
            }

            public TextView getSvidValue_tv() {
                return svidValue_tv;
            }

            public TextView getCn0Value_tv() {
                return cn0Value_tv;
            }

            public TextView getCf_tv() {
                return cf_tv;
            }

            public ImageView getInUsedValue_iv() {
                return inUsedValue_iv;
            }

            public TextView getAzimuthValue_tv() {
                return azimuthValue_tv;
            }

            public TextView getElevationValue_tv() {
                return elevationValue_tv;
            }
        }
    }

    /**
     * Inflates the layout and wires up every control. It initialises the chart, the blinking
     * recording icon and the list, loads the row icons, and posts the first signalTask three
     * seconds later when testing is on. Most button handlers open other screens or dialogs; the
     * switch, save and share handlers change the session state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Logger.i(TAG, "GpsFragment onCreateView");
        view = inflater.inflate(R.layout.fragment_gps, container, false);

        // The switch starts out matching the stored test setting; onResume syncs it again on every
        // visit.
        gps_test_switch = view.findViewById(R.id.gps_test_switch);
        ll_dong_net_permission_location_warn=(LinearLayout)view.findViewById(R.id.ll_dong_net_permission_location_warn);

        if (IfTest.gpsTest_checkPermission(getActivity())){
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
        }else {
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
        }
        gps_test_switch.setChecked(IfTest.gpsTest(getActivity()));

        // Builds the permission warning so that the part matching the link string is coloured and
        // tappable.
        String temp_str_warn_permission_location_request_gpstest_str=getResources().getString(R.string.warn_permission_location_request_gpstest_str);
        // 需要特殊显示的文字
        String temp_str_text_link_key15=getResources().getString(R.string.text_link_key15);
        // The warning string must contain the link text. If it does not, indexOf returns -1 and
        // setSpan rejects the negative start.
        int temp_index_text_link_key15=temp_str_warn_permission_location_request_gpstest_str.indexOf(temp_str_text_link_key15);

        SpannableString ss = new SpannableString(temp_str_warn_permission_location_request_gpstest_str);  //需要显示的文字
        ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(),R.color.privacy_colorBlue,null)),
                temp_index_text_link_key15, (temp_index_text_link_key15 + temp_str_text_link_key15.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Tapping the link asks the hosting activity to request fine location with request code
        // 13. The result goes to that activity, not to this fragment.
        ClickableSpan mShareClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 13);
            }
            //设置特殊字段的文字样式
            @Override
            public void updateDrawState(TextPaint ds) {
                // The superclass sets the usual link colour and underline; the colour is then
                // replaced while the underline stays.
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(),R.color.purple_700,null));
            }
        };

        TextView LinkText =(TextView)view.findViewById(R.id.warn_permission_location_tv);
        // The click span needs LinkMovementMethod on the TextView; without it, taps on the span
        // are not delivered.
        ss.setSpan(mShareClick, temp_index_text_link_key15,(temp_index_text_link_key15 + temp_str_text_link_key15.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置TextView可点击
        LinkText.setMovementMethod(LinkMovementMethod.getInstance());
        LinkText.setText(ss);

        datasave_gps_btn_ll=(LinearLayout)view.findViewById(R.id.datasave_gps_btn_ll);
        tv_datasave_gps=(TextView)view.findViewById(R.id.datasave_gps_tv);
        viewreport_gps_btn_ll=(LinearLayout)view.findViewById(R.id.viewreport_gps_btn_ll);
        datalist_gps_btn_ll=(LinearLayout)view.findViewById(R.id.datalist_gps_btn_ll);
        sharedata_gps_btn_ll=(LinearLayout)view.findViewById(R.id.sharedata_gps_btn_ll);
        nmea_gps_btn_ll=(LinearLayout)view.findViewById(R.id.nmea_gps_btn_ll);
        cep_gps_btn_ll=(LinearLayout)view.findViewById(R.id.cep_gps_btn_ll);
        settings_gps_btn_ll=(LinearLayout)view.findViewById(R.id.settings_gps_btn_ll);

        ll_dong_vip_banner=(LinearLayout)view.findViewById(R.id.ll_dong_vip_banner);
        // Hidden at first. signalTask reveals it when the gate applies, and onResume hides it
        // again when the gate does not apply.
        ll_dong_vip_banner.setVisibility(View.GONE);

        btn_vip_ll=(LinearLayout)view.findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(), Payfor.class);
                startActivity(intent);
            }
        });

        //地图有关代码
        ll_temp_map_1=(LinearLayout)view.findViewById(R.id.ll_temp_map_1);
        ll_temp_map_2=(LinearLayout)view.findViewById(R.id.ll_temp_map_2);
        ll_temp_map_3=(LinearLayout)view.findViewById(R.id.ll_temp_map_3);

        // Same map-flag check as in onResume, so the layout is already correct before the first
        // resume.
        int if_xcj_or_not_int=(int) PrefXML.getPref(getActivity(),"xml_bridge","xml_bridge_map_param",-1);
        if (if_xcj_or_not_int==0){
            ll_temp_map_1.setVisibility(View.GONE);
            ll_temp_map_2.setVisibility(View.GONE);
            ll_temp_map_3.setVisibility(View.GONE);

            cep_gps_btn_ll.setVisibility(View.GONE);
        }else {
            ll_temp_map_1.setVisibility(View.VISIBLE);
            ll_temp_map_2.setVisibility(View.VISIBLE);
            ll_temp_map_3.setVisibility(View.VISIBLE);

            cep_gps_btn_ll.setVisibility(View.VISIBLE);
        }

        tv_count_gps=(TextView)view.findViewById(R.id.tv_count_gps);
        tv_count_eu=(TextView)view.findViewById(R.id.tv_count_eu);
        tv_count_ru=(TextView)view.findViewById(R.id.tv_count_ru);
        tv_count_cn=(TextView)view.findViewById(R.id.tv_count_cn);
        tv_count_jp=(TextView)view.findViewById(R.id.tv_count_jp);
        tv_count_in=(TextView)view.findViewById(R.id.tv_count_in);

        tv_longitude_info=(TextView)view.findViewById(R.id.tv_longitude_info);
        tv_latitude_info=(TextView)view.findViewById(R.id.tv_latitude_info);
        tv_loctype_info=(TextView)view.findViewById(R.id.tv_loctype_info);
        tv_ttff_info=(TextView)view.findViewById(R.id.tv_ttff_info);
        tv_count_info=(TextView)view.findViewById(R.id.tv_count_info);
        tv_accuracy_info=(TextView)view.findViewById(R.id.tv_accuracy_info);
        tv_altitude_info=(TextView)view.findViewById(R.id.tv_altitude_info);
        tv_altitude_msl_info=(TextView)view.findViewById(R.id.tv_altitude_msl_info);
        tv_speed_info=(TextView)view.findViewById(R.id.tv_speed_info);
        tv_speedaccuracy_info=(TextView)view.findViewById(R.id.tv_speedaccuracy_info);
        tv_bearing_info=(TextView)view.findViewById(R.id.tv_bearing_info);
        tv_bearingaccuracy_info=(TextView)view.findViewById(R.id.tv_bearingaccuracy_info);
        tv_pdop_info=(TextView)view.findViewById(R.id.tv_pdop_info);
        tv_hvdop_info=(TextView)view.findViewById(R.id.tv_hvdop_info);
        tv_address_info=(TextView)view.findViewById(R.id.tv_address_info);

        tv_cn0_inview_value = view.findViewById(R.id.tv_cn0_inview_value);
        tv_cn0_inused_value = view.findViewById(R.id.tv_cn0_inused_value);

        log_lostgps_scrollview = (ScrollView) view.findViewById(R.id.log_lostgps_scrollview);
        log_lostgps_tv = (TextView) view.findViewById(R.id.log_lostgps_tv);
        clear_lostgps_ll = (LinearLayout) view.findViewById(R.id.clear_lostgps_ll);

        mRecordingImage = (ImageView) view.findViewById(R.id.record_gps_iv);

        // Vertical list whose adapter reads infoGpsList. Nested scrolling is switched off so that
        // the list moves together with the enclosing scroll view.
        mGnssStatusList = view.findViewById(R.id.gnss_status_list);
        mGnssStatusList.setLayoutManager(new LinearLayoutManager(getContext()));

        mGnssAdapter = new SatelliteStatusAdapter();
        mGnssStatusList.setAdapter(mGnssAdapter);
        mGnssStatusList.setNestedScrollingEnabled(false);

        // 实时信噪比图表
        initChart();


        // Fades from fully opaque to invisible over 1250 ms and back, forever, so one blink of the
        // recording icon takes 2500 ms.
        mRecordingImageAnimation = new AlphaAnimation(1.0f, 0.0f);
        mRecordingImageAnimation.setDuration(1250);
        mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
        mRecordingImageAnimation.setRepeatCount(Animation.INFINITE);
        mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);
        mRecordingImage.startAnimation(mRecordingImageAnimation);

        mGpsSkyView = (GpsSkyView) view.findViewById(R.id.GpsSkyView);

        btn_vip_ad_ll=(LinearLayout)view.findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAdRequestPage.load(getActivity());

            }
        });

        ll_ad_free_unlock_dong=(LinearLayout)view.findViewById(R.id.ll_ad_free_unlock_dong);

        // With testing off, this puts the screen into the stopped state and also stops the
        // service.
        if (!IfTest.gpsTest(getActivity())){
            setPauseRecordingState();
        }

        //快速开始获取信息
        if(!isLoaded) {

            // The first tick comes three seconds after the view is built; each later tick
            // schedules itself one second ahead.
            if (IfTest.gpsTest(getActivity())){
                handler.postDelayed(signalTask, 3000);
            }

            isLoaded = true;
        }

        // Flags for each constellation and the two in-use icons. They are ready before any status
        // data exists, because rows are only bound once the status runnable supplies a list.
        mFlagUsa = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_us, null);
        mFlagEU = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_eu, null);
        mFlagChina = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_cn, null);
        mFlagRussia = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_ru, null);
        mFlagJapan = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_jp, null);
        mFlagIndia = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_in, null);
        mFlagOther = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_xx, null);

        isInUsed = ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_inuse, null);
        noInUsed= ResourcesCompat.getDrawable(getResources(), R.drawable.satellite_inview, null);

        // GPS DATABASE
        viewreport_gps_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report for the current session. It looks first in the private folder
                // (extra db_from_now), then in Const.dbPathInStoreGPS (extra db_from_history), and
                // otherwise shows the no-database toast.
                DATABASENAME = myApp.getDbNameGps();
                String db_path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator + DATABASENAME;
                if (Utils.fileIsExists(db_path)) {
                    Intent intent = new Intent(getActivity(), ViewReportGPS.class);
                    intent.putExtra("db_from", "db_from_now");
                    intent.putExtra("db_name", DATABASENAME);
                    intent.putExtra("db_path", db_path);
                    startActivity(intent);
                } else {
                    db_path = Const.dbPathInStoreGPS + DATABASENAME;
                    if (Utils.fileIsExists(db_path)) {
                        Intent intent = new Intent(getActivity(), ViewReportGPS.class);
                        intent.putExtra("db_from", "db_from_history");
                        intent.putExtra("db_name", DATABASENAME);
                        intent.putExtra("db_path", db_path);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.NoDB), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // isChecked already holds the state after the tap. Turning on needs location permission;
        // otherwise the switch goes back off and the warning shakes.
        gps_test_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gps_test_switch.isChecked()) {
                    if(IfTest.gpsTest_checkPermission(getActivity())){

                        // This starts the service and a new database and stores the "on" value of
                        // the test setting, which IfTest.gpsTest reads back elsewhere.
                        setResumeRecordingState();
                        //sp
                        String gps_iftest = getActivity().getResources().getString(R.string.setting_gps_iftest_key);
                        String onoff_on = getActivity().getResources().getString(R.string.setting_gpsiftest_on);
                        PrefXML.putPref(getActivity(), Const.mysetting, gps_iftest, onoff_on);

                    }else {
                        gps_test_switch.setChecked(false);

                        Animation shake;
                        shake=AnimationUtils.loadAnimation(getActivity(),R.anim.translate_checkbox_shake);//加载动画资源文件
                        ll_dong_net_permission_location_warn.startAnimation(shake);//给组件播放动画效果
                        Toast.makeText(getActivity(), getString(R.string.toast_premission_request_str), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Logger.i(TAG, "hahahahaha");
                    // Turning off is not immediate: the switch is put back on and only changes
                    // once the dialog's yes button calls setPauseRecordingState.
                    gps_test_switch.setChecked(true);
                    // 弹窗询问是否停止
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.dialog_title_if_stop))
                            .setMessage(getString(R.string.dialog_message_gps_if_stop))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    ShowInsertAd.showInsertVideoStatic(getActivity(),4,null);

                                    // Stops the service, the ticks and the session, and also
                                    // cancels any pending reTestTask left over from a recent save,
                                    // so the service is not restarted three seconds later.
                                    setPauseRecordingState();
                                    handler.removeCallbacks(reTestTask);
                                    // sp
                                    String gps_iftest = getActivity().getResources().getString(R.string.setting_gps_iftest_key);
                                    String onoff_off = getActivity().getResources().getString(R.string.setting_gpsiftest_off);
                                    PrefXML.putPref(getActivity(), Const.mysetting, gps_iftest, onoff_off);
                                }
                            })

                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No keeps testing running; the switch is re-checked to match.
                                    gps_test_switch.setChecked(true);
                                }
                            })

                            .show();
                }
            }
        });


        // Opens the recorded-track browser; this needs neither permission nor an active session.
        datalist_gps_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GPSTrackBrowse.class);
                startActivity(intent);
            }
        });

        nmea_gps_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches open the same screen. Without permission, the activity launches it
                // for a result with request code 1.
                if (!IfTest.gpsTest_checkPermission(getActivity())) {

                    Intent intent = new Intent(getActivity(), GpsNmeaData.class);
                    getActivity().startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), GpsNmeaData.class);
                    startActivity(intent);

                }
            }
        });

        cep_gps_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same launch pattern as the NMEA button, for the CEP test screen.
                if (!IfTest.gpsTest_checkPermission(getActivity())) {
                    Intent intent = new Intent(getActivity(), CEPTest.class);
                    getActivity().startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), CEPTest.class);
                    startActivity(intent);

                }
            }
        });


        clear_lostgps_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps within 500 ms clear the log. For example, a tap at time t shows the
                // hint toast, and a tap at t+300 clears. A second tap at t+600 only shows the
                // toast again and becomes the new first tap.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 500) {
                    Toast.makeText(getActivity(), getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;//更新firstTime
                } else {
                    // Clearing the cached copy too keeps onResume from putting the old log back.
                    log_lostgps_tv.setText("");
                    lin_log_lostgps_tv=log_lostgps_tv.getText().toString();
                }
            }
        });


        sharedata_gps_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad level decides whether trial limits apply: with level 0 the trial-ended
                // dialog never appears. Each share kind has its own usage key: database key0012,
                // location CSV key0013, satellite CSV key0014.
                final int get_ad_reward_or_not=Utils.get_ad_level(getActivity());

                //拿到dialog_layout,并找到里面的控件
                View inclueView=(LinearLayout)getLayoutInflater().inflate(R.layout.dialogsharedatagps,null);

                final RadioButton rb_share_gps_via_csv= inclueView.findViewById(R.id.rb_share_gps_via_csv);
                final RadioButton rb_share_satellite_via_csv= inclueView.findViewById(R.id.rb_share_satellite_via_csv);
                final RadioButton rb_share_via_db= inclueView.findViewById(R.id.rb_share_via_db);
                final TextView tv_share_ad_dialog= inclueView.findViewById(R.id.tv_share_ad_dialog);

                // The pref defaults to 1 when missing, but onCreateView stores 0 there at its end.
                // In practice, once the view exists, the hint depends on ifAllowAd returning 1.
                int share_ad_reward_or_not=(int) PrefXML.getPref(MyApplication.get(),"xml_bridge",
                        "xml_bridge_xmlchange_ad_reward_show_or_not",1);
                if (ifAllowAd.getValue(MyApplication.get())==1&&share_ad_reward_or_not!=1){
                    tv_share_ad_dialog.setVisibility(View.VISIBLE);
                }else {
                    tv_share_ad_dialog.setVisibility(View.GONE);
                }

                //定义一个dialog
                AlertDialog.Builder dialog=new AlertDialog.Builder(getContext());
                // The dialog holds three radio choices. The choice is read only when OK is
                // pressed; if none is checked and the file exists, nothing happens.
                dialog.setTitle(getString(R.string.dialog_popup_select_share_mothod)).setIcon(android.R.drawable.ic_menu_share); //设置标题左侧显示一个图标
                dialog.setView(inclueView);
                dialog.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 分享db的试用次数是否用完
                        boolean if_show_vip_dialog=false;
                        // Trial limit for sharing the database: at level 1 a key0012 count of 15
                        // or more ends the trial, at level 2 a count of 3 or more. Other levels
                        // never end it.
                        int get_ava_level=Utils.get_ava_level(getActivity());

                        switch (get_ava_level){
                            case 1:
                                int isGooglePoint_num=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0012",0);
                                if (isGooglePoint_num>=15){
                                    if_show_vip_dialog=true;
                                }
                                break;
                            case 2:
                                int isGooglePoint_num2=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0012",0);
                                if (isGooglePoint_num2>=3){
                                    if_show_vip_dialog=true;
                                }
                                break;
                        }
                        //取得真实数据库
                        DATABASENAME=myApp.getDbNameGps();

                        // The current session file is looked for first in the private folder. The
                        // else branch further down falls back to Const.dbPathInStoreGPS with the
                        // same name.
                        String db_in_cach_path=getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator + DATABASENAME;

                        if (Utils.fileIsExists(db_in_cach_path)){

                            if (rb_share_via_db.isChecked()){

                                // When the trial is over, this offers the VIP page, a back button
                                // and a neutral button leading to the ad request page, instead of
                                // sharing.
                                if (if_show_vip_dialog&&get_ad_reward_or_not!=0){
                                    //使用dialog弹窗提醒
                                    new android.app.AlertDialog.Builder(getContext())
                                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                                            .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent=new Intent(getActivity(),Payfor.class);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //进入广告页面
                                                    ShowAdRequestPage.load(getActivity());
                                                }
                                            })
                                            .show();

                                }else {
                                    //弹窗(分享最新的“db数据”)
                                    new android.app.AlertDialog.Builder(getContext())
                                            .setTitle(getString(R.string.sharedbtitle))
                                            .setMessage(getString(R.string.dialog_message_share_db_gps_str))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                // Starts the reward ad, then the share intent for
                                                // the raw database file, then counts one key0012
                                                // use.
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //观看广告
                                                    ShowRewardInMenu.showAdStaticInShare(getActivity(),4,getString(R.string.toast_watch_ad_30s_str));
                                                    //分享数据库
                                                    Utils.shareFile(getActivity(),db_in_cach_path,getString(R.string.sharedbtitle));
                                                    //计数一次
                                                    ToolsServer.addUseCount(getContext(),"key0012");
                                                }
                                            })

                                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                }
                            }else if (rb_share_gps_via_csv.isChecked()){
                                // Trial check for the location CSV, using key0013 and the same
                                // limits as for the database: 15 at level 1, 3 at level 2.
                                boolean if_show_vip_dialog2=false;
                                int get_ava_level2=Utils.get_ava_level(getActivity());
                                switch (get_ava_level2){
                                    case 1:
                                        int isGooglePoint_num=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0013",0);
                                        if (isGooglePoint_num>=15){
                                            if_show_vip_dialog2=true;
                                        }
                                        break;
                                    case 2:
                                        int isGooglePoint_num2=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0013",0);
                                        if (isGooglePoint_num2>=3){
                                            if_show_vip_dialog2=true;
                                        }
                                        break;
                                }
                                if (if_show_vip_dialog2&&get_ad_reward_or_not!=0){
                                    //使用dialog弹窗提醒
                                    new android.app.AlertDialog.Builder(getContext())
                                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                                            .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent=new Intent(getActivity(),Payfor.class);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //进入广告页面
                                                    ShowAdRequestPage.load(getActivity());
                                                }
                                            })
                                            .show();
                                }else {
                                    // Shows the reward ad and starts the export in the same tap.
                                    // The export task runs in the background and shares the CSV
                                    // once it is written.
                                    ShowRewardInMenu.showAdStaticInShare(getActivity(),4,getString(R.string.toast_watch_ad_30s_str));

                                    // Arguments are the database's full path and its file name;
                                    // the task reads the geopoint table and names the CSV after
                                    // the database.
                                    new viewDataGPSToCVSTask().execute(db_in_cach_path,DATABASENAME);
                                    //计数一次
                                    ToolsServer.addUseCount(getContext(),"key0013");
                                }

                            }else if (rb_share_satellite_via_csv.isChecked()){
                                // Trial check for the satellite CSV, using key0014 with the same
                                // limits.
                                boolean if_show_vip_dialog3=false;
                                int get_ava_level3=Utils.get_ava_level(getActivity());
                                switch (get_ava_level3){
                                    case 1:
                                        int isGooglePoint_num=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0014",0);
                                        if (isGooglePoint_num>=15){
                                            if_show_vip_dialog3=true;
                                        }
                                        break;
                                    case 2:
                                        int isGooglePoint_num2=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0014",0);
                                        if (isGooglePoint_num2>=3){
                                            if_show_vip_dialog3=true;
                                        }
                                        break;
                                }
                                if (if_show_vip_dialog3&&get_ad_reward_or_not!=0){
                                    //使用dialog弹窗提醒
                                    new android.app.AlertDialog.Builder(getContext())
                                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                                            .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent=new Intent(getActivity(),Payfor.class);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //进入广告页面
                                                    ShowAdRequestPage.load(getActivity());
                                                }
                                            })
                                            .show();
                                }else {
                                    ShowRewardInMenu.showAdStaticInShare(getActivity(),4,getString(R.string.toast_watch_ad_30s_str));

                                    // Exports the satellite table of the same file.
                                    new viewDataSatelliteToCVSTask().execute(db_in_cach_path,DATABASENAME);

                                    //计数一次
                                    ToolsServer.addUseCount(getContext(),"key0014");
                                }

                            }
                        }else {
                            //检查是否有在存储目录里的数据库
                            String db_in_store_path=Const.dbPathInStoreGPS + DATABASENAME;
                            // Same three choices and trial checks as above, applied to the copy in
                            // Const.dbPathInStoreGPS, for when the private copy is gone.
                            if (Utils.fileIsExists(db_in_store_path)){
                                if (rb_share_via_db.isChecked()){

                                    if (if_show_vip_dialog&&get_ad_reward_or_not!=0){
                                        //使用dialog弹窗提醒
                                        new android.app.AlertDialog.Builder(getContext())
                                                .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent=new Intent(getActivity(),Payfor.class);
                                                        startActivity(intent);
                                                    }
                                                }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //进入广告页面
                                                        ShowAdRequestPage.load(getActivity());
                                                    }
                                                })
                                                .show();
                                    }else {

                                        // Same confirm-then-share dialog as for the private copy,
                                        // pointing at the stored path and counting key0012.
                                        new android.app.AlertDialog.Builder(getContext())
                                                .setTitle(getString(R.string.sharedbtitle))
                                                .setMessage(getString(R.string.dialog_message_share_db_gps_str))
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //观看广告
                                                        ShowRewardInMenu.showAdStaticInShare(getActivity(),4,getString(R.string.toast_watch_ad_30s_str));
                                                        //分享数据库
                                                        Utils.shareFile(getActivity(),db_in_store_path,getString(R.string.sharedbtitle));
                                                        //计数一次
                                                        ToolsServer.addUseCount(getContext(),"key0012");
                                                    }
                                                })

                                                .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).show();
                                    }
                                }else if (rb_share_gps_via_csv.isChecked()){

                                    // key0013 trial check for the stored copy; the limits match
                                    // the private-copy branch.
                                    boolean if_show_vip_dialog2=false;
                                    int get_ava_level2=Utils.get_ava_level(getActivity());
                                    switch (get_ava_level2){
                                        case 1:
                                            int isGooglePoint_num=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0013",0);
                                            if (isGooglePoint_num>=15){
                                                if_show_vip_dialog2=true;
                                            }
                                            break;
                                        case 2:
                                            int isGooglePoint_num2=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0013",0);
                                            if (isGooglePoint_num2>=3){
                                                if_show_vip_dialog2=true;
                                            }
                                            break;
                                    }
                                    if (if_show_vip_dialog2&&get_ad_reward_or_not!=0){
                                        //使用dialog弹窗提醒
                                        new android.app.AlertDialog.Builder(getContext())
                                                .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent=new Intent(getActivity(),Payfor.class);
                                                        startActivity(intent);
                                                    }
                                                }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //进入广告页面
                                                        ShowAdRequestPage.load(getActivity());
                                                    }
                                                })
                                                .show();
                                    }else {
                                        ShowRewardInMenu.showAdStaticInShare(getActivity(),4,getString(R.string.toast_watch_ad_30s_str));

                                        //前面是数据库的完整路径，后面是数据库名称
                                        new viewDataGPSToCVSTask().execute(db_in_store_path,DATABASENAME);

                                        //计数一次
                                        ToolsServer.addUseCount(getContext(),"key0013");
                                    }

                                }else if (rb_share_satellite_via_csv.isChecked()) {
                                    // key0014 trial check for the stored copy.
                                    boolean if_show_vip_dialog3=false;
                                    int get_ava_level3=Utils.get_ava_level(getActivity());
                                    switch (get_ava_level3){
                                        case 1:
                                            int isGooglePoint_num=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0014",0);
                                            if (isGooglePoint_num>=15){
                                                if_show_vip_dialog3=true;
                                            }
                                            break;
                                        case 2:
                                            int isGooglePoint_num2=(int) PrefXML.getPref(getContext(),"isGooglePoint", "key0014",0);
                                            if (isGooglePoint_num2>=3){
                                                if_show_vip_dialog3=true;
                                            }
                                            break;
                                    }
                                    if (if_show_vip_dialog3&&get_ad_reward_or_not!=0){
                                        //使用dialog弹窗提醒
                                        new android.app.AlertDialog.Builder(getContext())
                                                .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent=new Intent(getActivity(),Payfor.class);
                                                        startActivity(intent);
                                                    }
                                                }).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //进入广告页面
                                                        ShowAdRequestPage.load(getActivity());
                                                    }
                                                })
                                                .show();
                                    }else {

                                        ShowRewardInMenu.showAdStaticInShare(getActivity(),4,getString(R.string.toast_watch_ad_30s_str));

                                        //卫星信息读取csv
                                        new viewDataSatelliteToCVSTask().execute(db_in_store_path,DATABASENAME);

                                        //计数一次
                                        ToolsServer.addUseCount(getContext(),"key0014");
                                    }

                                }
                            }else {
                                // Neither location holds the session file, so nothing can be
                                // shared.
                                Toast.makeText(getActivity(), getResources().getString(R.string.NoDB),Toast.LENGTH_LONG).show();
                            }

                        }

                    }
                });
                // Cancel only shows a toast; no counter changes and no file is touched.
                dialog.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.create().show(); // 将该dialog显示出来


            }
        });

        // Opens the GPS settings screen, where options such as the lost-signal alarm are set.
        settings_gps_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SettingFragmentGps.class);
                startActivity(intent);

            }
        });


        datasave_gps_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving is only offered while the label says recording. Otherwise the toast
                // explains that testing is stopped.
                if (isRecording()) {

                    // The message variant depends on whether ifAllowAd reports 1, so the user is
                    // told beforehand that an ad will show.
                    String dialog_message_if_save=getString(R.string.dialog_message_if_save);
                    int ad_reward_or_not=ifAllowAd.getValue(MyApplication.get());
                    if (ad_reward_or_not==1){
                        dialog_message_if_save=getString(R.string.dialog_message_if_save_ad);
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.dialog_title_if_save))
                            .setMessage(dialog_message_if_save)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.save_yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    // While the label reads "saving", isRecording returns false,
                                    // so further save taps only toast until reTestTask restores
                                    // the recording label.
                                    tv_datasave_gps.setText(getString(R.string.ing_saving));


                                    ShowInsertAndFull.showInsertAndFullStatic(getActivity(),4,getString(R.string.ing_saving_ad_toast)); //全屏广告

                                    // The next tick sees a status text different from the last
                                    // logged one, so it logs the stop text and inserts a lost row
                                    // holding only the time, because that text matches neither the
                                    // lost nor the success branch.
                                    lostgps_tempB = getString(R.string.stop_infos);

                                    // Resetting the averages makes the chart fall to zero until
                                    // the next status arrives.
                                    cn0InViewRealtime = 0;
                                    cn0InUsedRealtime = 0;

                                    // 新建数据库继续记录
                                    DATABASENAME = "GPSInfo".concat("_")
                                            .concat(Utils.getTime("yyyyMMdd_HH_mm_ss"))
                                            .concat(".db");
                                    Logger.i(TAG, "DATABASENAME" + DATABASENAME);

                                    // 设置本类数据库名
                                    myApp.setDbNameGps(DATABASENAME);

                                    // 设置录制状态为true
                                    myApp.setRecordingGps(true);

                                    // Later rows go into a new timestamped file, while the earlier
                                    // file stays on disk under its own name. MyApplication now
                                    // reports the new name, and the share and report actions
                                    // follow it.
                                    String mFilePath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator;
                                    helper = new DatabaseHelperGPS(getActivity(), mFilePath + DATABASENAME);
                                    db = helper.getWritableDatabase();
                                    DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);

                                    // After three seconds, reTestTask restores the recording
                                    // label, starts the service and clears the log.
                                    handler.postDelayed(reTestTask, 3000);

                                }
                            })

                            .setNegativeButton(getString(R.string.save_no), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })

                            .show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.stop_infos_toast), Toast.LENGTH_LONG).show();

                }
            }
        });

        PrefXML.putPref(getActivity(),"xml_bridge","xml_bridge_xmlchange_ad_reward_show_or_not",0);

        return view;
    }


    /**
     * Recording state is read from the label text. Any path that changes tv_datasave_gps therefore
     * changes what this returns, and the label must match the recording_state string exactly.
     */
    private boolean isRecording() {
        if (getString(R.string.recording_state).equals(tv_datasave_gps.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Full start of testing: it sets the switch and the recording UI, starts GoServiceGPS, posts
     * signalTask three seconds out, clears the log and opens a new session database. A new file is
     * always created here, even if one is already open, unlike setResumeRecordingState_no_service.
     */
    private void setResumeRecordingState() {
        gps_test_switch.setChecked(true);
        gps_test_switch.setText(getString(R.string.menu_option_test_switch));
        gps_test_switch.setTextColor(Color.WHITE);

        tv_datasave_gps.setText(getString(R.string.recording_state));

        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_recording,null));
        tv_datasave_gps.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));

        mRecordingImage.startAnimation(mRecordingImageAnimation);


        // The service produces the callbacks that feed this fragment through the listener
        // registered in onCreate.
        Intent intent2 = new Intent(getActivity(), GoServiceGPS.class);
        getActivity().startService(intent2);
        handler.postDelayed(signalTask, 3000);
        log_lostgps_tv.setText("");
        lin_log_lostgps_tv=log_lostgps_tv.getText().toString();
        // Setting isHasDb before opening the file keeps signalTask from opening a second one on
        // its next tick.
        isHasDb = true;
        DATABASENAME = "GPSInfo".concat("_").concat(Utils.getTime("yyyyMMdd_HH_mm_ss")).concat(".db");
        Logger.i(TAG, "DATABASENAME" + DATABASENAME);
        myApp.setDbNameGps(DATABASENAME);
        myApp.setRecordingGps(true);
        String mFilePath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator;
        helper = new DatabaseHelperGPS(getActivity(), mFilePath + DATABASENAME);
        db = helper.getWritableDatabase();
        DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);

    }

    /**
     * Full stop of testing. It stops the service and removes signalTask, so the chart and counts
     * freeze. It resets every field to the not-available marker, empties the chart, sky view and
     * list, and logs the stop text. isHasDb becomes false, so a later restart gets a new database.
     */
    private void setPauseRecordingState() {
        isHasDb = false;
        gps_test_switch.setChecked(false);
        gps_test_switch.setText(getString(R.string.menu_option_test_switch_off));
        gps_test_switch.setTextColor(Color.RED);

        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_stop,null));
        tv_datasave_gps.setText(getString(R.string.stop_state));

        tv_datasave_gps.setTextColor(Color.RED);

        mRecordingImage.clearAnimation();

        Intent intent2 = new Intent(getActivity(), GoServiceGPS.class);
        getActivity().stopService(intent2);
        handler.removeCallbacks(signalTask); // 移除卫星状态查询

        // Emptying the windows and zeroing the averages means a restart begins a new 60-sample
        // chart instead of continuing the old one.
        cn0InUsedRealtime = 0;
        cn0InViewRealtime = 0;
        cn0InusedListRealtime.clear();
        cn0ListRealtime.clear();
        tv_cn0_inview_value.setText(Const.String_NA_Char);
        tv_cn0_inused_value.setText(Const.String_NA_Char);

        tv_longitude_info.setText(Const.String_NA_Char);
        tv_latitude_info.setText(Const.String_NA_Char);
        tv_loctype_info.setText(Const.String_NA_Char);
        tv_ttff_info.setText(Const.String_NA_Char);
        // Caching the reset text keeps onResume from restoring a TTFF from the stopped run.
        lin_ttff=tv_ttff_info.getText().toString();
        tv_count_info.setText(Const.String_NA_Char);
        tv_accuracy_info.setText(Const.String_NA_Char);
        tv_altitude_info.setText(Const.String_NA_Char);
        tv_altitude_msl_info.setText(Const.String_NA_Char);
        tv_speed_info.setText(Const.String_NA_Char);
        tv_speedaccuracy_info.setText(Const.String_NA_Char);
        tv_bearing_info.setText(Const.String_NA_Char);
        tv_bearingaccuracy_info.setText(Const.String_NA_Char);
        tv_pdop_info.setText(Const.String_NA_Char);
        tv_hvdop_info.setText(Const.String_NA_Char);
        tv_address_info.setText(Const.String_NA_Char);

        tv_count_gps.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_ru.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_eu.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_cn.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_jp.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_in.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);

        mGpsSkyView.setGnssStatusNull(0);
        chart.clear();
        // A new empty LineData replaces the cleared data, so the chart keeps its axis setup and
        // shows no lines until setData runs again.
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // The list is emptied in place and the adapter notified, so the rows vanish at once.
        infoGpsList.clear();
        mGnssAdapter.notifyDataSetChanged();

        // The log keeps only the stop text, and its cached copy matches it for onResume.
        log_lostgps_tv.setText(getString(R.string.stop_infos));
        lin_log_lostgps_tv=log_lostgps_tv.getText().toString();

        // Other screens reading MyApplication now see that nothing is recording.
        myApp.setRecordingGps(false);
    }

    /**
     * Restores the recording look on resume without starting the service or posting signalTask. It
     * opens a database only when none is marked open, so a resume does not start a new file for an
     * ongoing session.
     */
    private void setResumeRecordingState_no_service() {
        gps_test_switch.setChecked(true);
        gps_test_switch.setText(getString(R.string.menu_option_test_switch));
        gps_test_switch.setTextColor(Color.WHITE);

        tv_datasave_gps.setText(getString(R.string.recording_state));

        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_recording,null));
        tv_datasave_gps.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));

        mRecordingImage.startAnimation(mRecordingImageAnimation);

        // The flag is set even when the file already exists, because the pause paths may have
        // cleared it.
        myApp.setRecordingGps(true);
        if (!isHasDb){
            isHasDb = true;
            DATABASENAME = "GPSInfo".concat("_").concat(Utils.getTime("yyyyMMdd_HH_mm_ss")).concat(".db");
            Logger.i(TAG, "DATABASENAME" + DATABASENAME);
            myApp.setDbNameGps(DATABASENAME);
            String mFilePath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator;
            helper = new DatabaseHelperGPS(getActivity(), mFilePath + DATABASENAME);
            db = helper.getWritableDatabase();
            DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);
        }

    }

    /**
     * Same reset as setPauseRecordingState, but signalTask is left scheduled. It keeps sampling
     * the zeroed averages, and with isHasDb false it opens a new database by itself once
     * permission and the test setting both allow.
     */
    private void setPauseRecordingState_no_service() {
        isHasDb = false;
        gps_test_switch.setChecked(false);
        gps_test_switch.setText(getString(R.string.menu_option_test_switch_off));
        gps_test_switch.setTextColor(Color.RED);

        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_stop,null));
        tv_datasave_gps.setText(getString(R.string.stop_state));

        tv_datasave_gps.setTextColor(Color.RED);

        mRecordingImage.clearAnimation();

        // Stopping the service here means a resume without permission or with testing off ends the
        // callbacks.
        Intent intent2 = new Intent(getActivity(), GoServiceGPS.class);
        getActivity().stopService(intent2);

        cn0InUsedRealtime = 0;
        cn0InViewRealtime = 0;
        cn0InusedListRealtime.clear();
        cn0ListRealtime.clear();
        tv_cn0_inview_value.setText(Const.String_NA_Char);
        tv_cn0_inused_value.setText(Const.String_NA_Char);

        tv_longitude_info.setText(Const.String_NA_Char);
        tv_latitude_info.setText(Const.String_NA_Char);
        tv_loctype_info.setText(Const.String_NA_Char);
        tv_ttff_info.setText(Const.String_NA_Char);
        lin_ttff=tv_ttff_info.getText().toString();
        tv_count_info.setText(Const.String_NA_Char);
        tv_accuracy_info.setText(Const.String_NA_Char);
        tv_altitude_info.setText(Const.String_NA_Char);
        tv_altitude_msl_info.setText(Const.String_NA_Char);
        tv_speed_info.setText(Const.String_NA_Char);
        tv_speedaccuracy_info.setText(Const.String_NA_Char);
        tv_bearing_info.setText(Const.String_NA_Char);
        tv_bearingaccuracy_info.setText(Const.String_NA_Char);
        tv_pdop_info.setText(Const.String_NA_Char);
        tv_hvdop_info.setText(Const.String_NA_Char);
        tv_address_info.setText(Const.String_NA_Char);

        tv_count_gps.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_ru.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_eu.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_cn.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_jp.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);
        tv_count_in.setText(Const.String_NA_Char + "/" + Const.String_NA_Char);

        mGpsSkyView.setGnssStatusNull(0);
        chart.clear();
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        infoGpsList.clear();
        mGnssAdapter.notifyDataSetChanged();

        log_lostgps_tv.setText(getString(R.string.stop_infos));
        lin_log_lostgps_tv=log_lostgps_tv.getText().toString();

        myApp.setRecordingGps(false);

    }

    /**
     * Configures the C/N0 chart once per view. Both axes are fixed to 0..60: the x range matches
     * the 60-sample window, and the y range matches the dB-Hz values plotted. Three vertical limit
     * lines mark x positions 0, 26 and 59.
     */
    private void initChart() {
        chart = view.findViewById(R.id.linechart_cn0);

        Description description = chart.getDescription();
        description.setEnabled(false);
        // Touch is off, so the chart is display-only and its ranges stay fixed while it refreshes
        // every second.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(true);

        chart.setBackgroundColor(Color.LTGRAY);
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Color.DKGRAY);

        XAxis xl = chart.getXAxis();
        xl.setTextColor(Color.LTGRAY);
        // Fixed maximum and minimum keep the axis from rescaling as the window fills, so x=0 stays
        // at the left edge for the newest sample.
        xl.setAxisMaximum(60f);
        xl.setAxisMinimum(0f);
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(true);

        // Only the left axis is drawn, with three labels across 0..60; the right axis is disabled.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.DKGRAY); // 用来设置像素表上面的文字的颜色
        leftAxis.setAxisMaximum(60f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(3);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // The limit lines are on the x-axis, so they mark sample ages: 0 is the newest sample, and
        // 59 is the oldest one the window can hold.
        LimitLine ll1 = new LimitLine(0f, getString(R.string.linechart_limitline_desc1_gps));
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(0f, 40f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(9f);
        ll1.setTextColor(Color.DKGRAY);
        xl.addLimitLine(ll1);

        LimitLine ll2 = new LimitLine(26f, getString(R.string.linechart_limitline_desc2_gps));
        ll2.setLineWidth(2f);
        ll2.enableDashedLine(0f, 40f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll2.setTextSize(9f);
        ll2.setTextColor(Color.DKGRAY);
        xl.addLimitLine(ll2);

        LimitLine ll3 = new LimitLine(59f, getString(R.string.linechart_limitline_desc3_gps));
        ll3.setLineWidth(2f);
        ll3.enableDashedLine(0f, 40f, 0f);
        // The last line sits at the right edge, so its label is placed to the left to stay inside
        // the chart.
        ll3.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        ll3.setTextSize(9f);
        ll3.setTextColor(Color.DKGRAY);
        xl.addLimitLine(ll3);

    }

    /**
     * Handles TTFF and failure notices. Unlike the other callbacks, it sets views directly instead
     * of posting to mHandler, so it relies on being called on the UI thread.
     */
    @Override
    public void onGpsInfoReceived(HashMap<String, String> hashMap) {

        if(getActivity()==null) return;

        String message_type = hashMap.get("message_type");

        // A message with any other type is dropped; a message without a type is still processed.
        if (message_type != null && !message_type.equals("gps_count_type")) return;

        String value_ttff;
        value_ttff = hashMap.get("ttff_gps");
        if (value_ttff != null) {
            Logger.i(TAG, "FC ---value_ttff------" + value_ttff);

            // The TTFF value must parse as an integer before it is formatted by
            // Utils.getTimerdiff; the cached copy lets onResume restore the text.
            tv_ttff_info.setText(Utils.getTimerdiff(getActivity(), Integer.parseInt(value_ttff)));
            lin_ttff = tv_ttff_info.getText().toString();

            // The TTFF row goes into the track table. Any failure, including an insert while db is
            // null, is ignored so that the display update stands.
            try {
                // 存储 TTFF
                ContentValues values = new ContentValues();
                values.put("TTFF", Integer.parseInt(value_ttff));
                db.insert("track", null, values);
            } catch (Exception ignored) {
            }
        }

        String ifFailed;

        // Only the presence of the key matters. The failed label makes signalTask write a 404
        // geopoint row about every 21 ticks.
        ifFailed=hashMap.get("loc_failed");
        if (ifFailed!=null){
            loctype=getString(R.string.VALUE_LOCTYPE_GPS_FAILED);
        }

    }

    /**
     * Moves all satellite-status work to the background thread. The runnable turns the status into
     * maps, keeps one entry per satellite, counts used and in-view satellites per constellation,
     * averages C/N0, writes inuseinview and satellite rows, builds arrays for the sky view and
     * hands the list to the UI thread. The counts it publishes are read by signalTask.
     */
    @Override
    public void onGnssStatusReceived(final GnssStatus gnssStatus) {
        if(getActivity()==null) return;
        mHandler.post(new Runnable() {

            // Arrays belong to this one runnable instance. The UI-thread runnable captures them,
            // so a later status cannot overwrite data that is waiting to be drawn.
            private int mPrns[];
            private int mConstellationType[];
            private float[] mSnrCn0s;
            private float[] mElevs;
            private float[] mAzims;
            private boolean[] mUsedInFix;

            @Override
            public void run() {

                m++;//状态更新次数
                // The averages are reset here because they accumulate across the loop below; the
                // fields are touched only on this background thread.
                mCn0InViewAvg=0f;
                mCn0UsedAvg=0f;
                ArrayList<HashMap<String,Object>> mListItemsALERF=new ArrayList<HashMap<String, Object>>();
                ArrayList<HashMap<String,Object>> mListItems=new ArrayList<HashMap<String, Object>>();
                // One timestamp shared by every row of this status groups them in the satellite
                // table.
                long mTime=System.currentTimeMillis();
                // Holds every raw entry of the latest status, before duplicates are removed.
                listItems_insert_all.clear();
                for (int i=0;i<gnssStatus.getSatelliteCount();i++){
                    HashMap<String,Object>mMap=new HashMap<String, Object>();

                    mMap.put("time",mTime);

                    // IDs, constellation and C/N0 are stored as strings. Every later reader parses
                    // them back, and the zero check compares against the text "0.0", which is how
                    // Java writes a float zero.
                    mMap.put("satelliteid",""+gnssStatus.getSvid(i));
                    mMap.put("satellitetypeid",""+gnssStatus.getConstellationType(i));
                    mMap.put("cn0",""+gnssStatus.getCn0DbHz(i));
                    // Baseband C/N0 exists only on API 30 and later; on older devices the key is
                    // absent, and insertDataSet skips the column.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        mMap.put("basebandcn0",String.valueOf(Utils.formatFloat(1,gnssStatus.getBasebandCn0DbHz(i))));
                    }

                    // Frequency is converted from Hz to MHz before formatting with 1: for example,
                    // 1575420000 Hz becomes 1575.42 before Utils.formatFloat is applied.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && gnssStatus.hasCarrierFrequencyHz(i)){
                        //载波频率 (MHz)
                        mMap.put("CF",""+Utils.formatFloat(1,gnssStatus.getCarrierFrequencyHz(i)/1000f/1000f));
                    }

                    // Kept boxed as Float because the adapter, the array fill and insertDataSet
                    // all read these entries back through casts.
                    Float Azimuth = gnssStatus.getAzimuthDegrees(i);

                    Float Elevation = gnssStatus.getElevationDegrees(i);

                    // Stored as Integer 1 or 0 under "inused" for counting and icons. The Boolean
                    // under "ifUsedinFix" feeds the sky view's boolean array.
                    int gpfragmentuseinfix;
                    if (gnssStatus.usedInFix(i)) {
                        gpfragmentuseinfix = 1;
                    } else {
                        gpfragmentuseinfix = 0;
                    }

                    mMap.put("inused",gpfragmentuseinfix);
                    mMap.put("Azimuth",Azimuth);
                    mMap.put("Elevation",Elevation);
                    if (gnssStatus.hasEphemerisData(i)){mMap.put("hasEphemerisData",1);}else {mMap.put("hasEphemerisData",0);}
                    if (gnssStatus.hasAlmanacData(i)){mMap.put("hasAlmanacData",1);}else {mMap.put("hasAlmanacData",0);}
                    mMap.put("ifUsedinFix",gnssStatus.usedInFix(i));

                    mListItems.add(mMap);

                    listItems_insert_all.add(mMap);
                }
                // 去掉同一颗卫星的重复项，保留用于定位的那一项
                for (int i=0;i<mListItems.size();i++){
                    // A satellite can appear more than once with the same SVID and constellation.
                    // This pass keeps one entry per pair, preferring one that is used. For [A
                    // unused, A used], i=0 meets a used j, so i is removed and the scan resumes at
                    // the same index; for [A used, A unused], the unused j is removed. With [A
                    // unused, A used, A used], two rounds leave a single used A.
                    Map<String,Object> v1=mListItems.get(i);
                    String count1=(String)v1.get("satelliteid");
                    String count2=(String)v1.get("satellitetypeid");
                    for (int j=i+1;j<mListItems.size();j++){
                        Map<String,Object> v2=mListItems.get(j);
                        String count3=(String)v2.get("satelliteid");
                        String count4=(String)v2.get("satellitetypeid");
                        int loop_item_inused2=(int) v2.get("inused");

                        // The i-- followed by break lets the outer loop's i++ revisit the same
                        // index, which now holds the next entry.
                        if (count1.equals(count3)&&count2.equals(count4)){
                            if (loop_item_inused2==0){
                                mListItems.remove(j);
                                j--;
                            }else {
                                mListItems.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }

                // Counters of satellites used in the position calculation, split by constellation;
                // countTotal is their sum.
                int countGpsInUsed = 0;
                int countGlonassInUsed = 0;
                int countGalileoInUsed = 0;
                int countBeidouInUsed = 0;
                int countQzssInUsed = 0;
                int countIrnssInUsed = 0;
                int countOtherInUsed = 0;

                // Despite the InFix names, these count satellites whose C/N0 text is not "0.0".
                // They fill the *inview columns and the view side of each used/view pair.
                int countGpsInFix = 0;
                int countGlonassInFix = 0;
                int countGalileoInFix = 0;
                int countBeidouInFix = 0;
                int countQzssInFix = 0;
                int countIrnssInFix = 0;
                int countOtherInFix = 0;
                int countTotal=0;
                for (int i=0;i<mListItems.size();i++){
                    Map<String,Object> v=mListItems.get(i);
                    String cn0=(String)v.get("cn0");
                    int mInFix=(int) v.get("inused");
                    // countTotal and the used average both include only entries whose inused value
                    // is 1.
                    if (mInFix==1){
                        countTotal++;
                        mCn0UsedAvg+=Float.parseFloat(cn0);

                        // Constellations not listed, such as SBAS, fall into the other counters,
                        // which are stored in the database but not shown.
                        int count7=Integer.parseInt((String)v.get("satellitetypeid"));
                        switch (count7){
                            case GnssStatus.CONSTELLATION_GPS:   //1
                                countGpsInUsed++;
                                break;
                            case GnssStatus.CONSTELLATION_BEIDOU:   //5
                                countBeidouInUsed++;
                                break;
                            case GnssStatus.CONSTELLATION_GALILEO:  //6
                                countGalileoInUsed++;
                                break;
                            case GnssStatus.CONSTELLATION_GLONASS:  //3
                                countGlonassInUsed++;
                                break;
                            case GnssStatus.CONSTELLATION_QZSS:     //4
                                countQzssInUsed++;
                                break;
                            case GnssStatus.CONSTELLATION_IRNSS:    //7
                                countIrnssInUsed++;
                                break;
                            default:
                                countOtherInUsed++;
                        }
                    }
                    if (!cn0.equals("0.0")) {
                        int count7=Integer.parseInt((String)v.get("satellitetypeid"));
                        switch (count7){
                            case GnssStatus.CONSTELLATION_GPS:   //1
                                countGpsInFix++;
                                break;
                            case GnssStatus.CONSTELLATION_BEIDOU:   //5
                                countBeidouInFix++;
                                break;
                            case GnssStatus.CONSTELLATION_GALILEO:  //6
                                countGalileoInFix++;
                                break;
                            case GnssStatus.CONSTELLATION_GLONASS:  //3
                                countGlonassInFix++;
                                break;
                            case GnssStatus.CONSTELLATION_QZSS:     //4
                                countQzssInFix++;
                                break;
                            case GnssStatus.CONSTELLATION_IRNSS:    //7
                                countIrnssInFix++;
                                break;
                            default:
                                countOtherInFix++;
                        }
                    }
                    // The sum includes entries with zero C/N0, but zeros add nothing and the
                    // divisor counts only nonzero ones. Values 30, 40 and 0 give 70 / 2 = 35.
                    mCn0InViewAvg+=Float.parseFloat(cn0);
                }
                // With nothing in view, the average is reported as 0 instead of dividing by zero.
                if (countGpsInFix+countGlonassInFix+countGalileoInFix+countBeidouInFix+countQzssInFix+countIrnssInFix+countOtherInFix>0){
                    mCn0InViewAvg=mCn0InViewAvg/(countGpsInFix+countGlonassInFix+countGalileoInFix+countBeidouInFix+countQzssInFix+countIrnssInFix+countOtherInFix);

                    cn0InViewRealtime = mCn0InViewAvg;
                    value_mCn0InViewAvg = String.valueOf(Utils.formatFloat(1, mCn0InViewAvg));

                } else {
                    cn0InViewRealtime = 0;
                    value_mCn0InViewAvg = "0.0";
                }

                // If entries with 30 and 40 are used, the used average is 70 / 2 = 35. With no
                // used satellites the text becomes "0.0".
                if (countTotal>0){
                    mCn0UsedAvg=mCn0UsedAvg/countTotal;

                    cn0InUsedRealtime = mCn0UsedAvg;
                    value_mCn0UsedAvg = String.valueOf(Utils.formatFloat(1, mCn0UsedAvg));

                } else {
                    cn0InUsedRealtime = 0;
                    value_mCn0UsedAvg = "0.0";
                }

                // 插入inuseinview到数据库中

                ContentValues values = new ContentValues();
                // One row per status with the total and per-constellation counts under the same
                // timestamp as the satellite rows. An insert while db is null is caught and only
                // printed.
                values.put("time",mTime);
                values.put("inuse",countTotal);
                values.put("inview", countGpsInFix + countGlonassInFix + countGalileoInFix + countBeidouInFix + countQzssInFix + countIrnssInFix + countOtherInFix);
                values.put("gpsinuse", countGpsInUsed);
                values.put("gpsinview", countGpsInFix);
                values.put("glonassinuse", countGlonassInUsed);
                values.put("glonassinview", countGlonassInFix);
                values.put("beidouinuse", countBeidouInUsed);
                values.put("beidouinview", countBeidouInFix);
                values.put("galileoinuse", countGalileoInUsed);
                values.put("galileoinview", countGalileoInFix);
                values.put("qzssinuse", countQzssInUsed);
                values.put("qzssinview", countQzssInFix);
                values.put("irnssinuse", countIrnssInUsed);
                values.put("irnssinview", countIrnssInFix);
                values.put("otherinuse", countOtherInUsed);
                values.put("otherinview", countOtherInFix);
                try {
                    db.insert("inuseinview", null, values);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 去掉cn0为0的卫星
                int i = 0;
                // Entries with zero C/N0 are dropped before storing and display, so the satellite
                // table, sky view and list hold only heard satellites.
                while (i < mListItems.size()) {
                    Map<String, Object> v = mListItems.get(i);
                    String cn0 = (String) v.get("cn0");
                    if (cn0.equals("0.0")){
                        mListItems.remove(i);
                    }else {
                        i++;
                    }
                }
                //存储卫星信息
                ArrayList<HashMap<String, Object>> listItems_insert=mListItems;
                // Writes the filtered entries in one transaction. The same list object is then
                // passed to the UI thread; it is never changed afterwards, because each status
                // builds its own list.
                insertDataSet(db, listItems_insert);

                // The arrays have five more slots than entries. The sky view also receives
                // listsizes, so only the first listsizes slots carry data.
                final int mTotal=listItems_insert.size()+5;

                mPrns=new int[mTotal];
                mConstellationType=new int[mTotal];
                mSnrCn0s=new float[mTotal];
                mElevs=new float[mTotal];
                mAzims=new float[mTotal];
                mUsedInFix=new boolean[mTotal];
                final int listsizes=listItems_insert.size();
                for (int k=0;k<listItems_insert.size();k++){
                    Map<String,Object> v=listItems_insert.get(k);
                    mPrns[k]=Integer.parseInt((String)v.get("satelliteid"));
                    mConstellationType[k]=Integer.parseInt((String)v.get("satellitetypeid"));
                    mSnrCn0s[k]=Float.parseFloat((String) v.get("cn0"));
                    mElevs[k]=(Float) v.get("Elevation");
                    mAzims[k]=(Float) v.get("Azimuth");
                    mUsedInFix[k]=(Boolean) v.get("ifUsedinFix");
                }

                // The fragment may have detached while this ran in the background; posting to a
                // missing activity would fail.
                if(getActivity()==null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result leaves the previous display alone. signalTask clears the
                        // sky view and list when the in-view count reaches 0.
                        if (listItems_insert.size()==0){
                            return;
                        }else {
                            if (ifVisibleGpsFragment){
                                mGpsSkyView.setGnssStatus(mPrns,mConstellationType,mSnrCn0s,mElevs,mAzims,mUsedInFix,listsizes);
                            }

                            // The old list is emptied before the swap, and the new list replaces
                            // it even while hidden, so the adapter holds current rows the next
                            // time it binds.
                            infoGpsList.clear();
                            infoGpsList = listItems_insert;

                            if (ifVisibleGpsFragment) {
                                mGnssAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

                // Published after the UI task is posted. signalTask reads these plain fields on
                // the main thread on its next tick.
                value_inused_count=countTotal;
                value_inview_count=countGpsInFix + countGlonassInFix + countGalileoInFix + countBeidouInFix + countQzssInFix + countIrnssInFix + countOtherInFix;
                value_inused_count_gps=String.valueOf(countGpsInUsed);
                value_inview_count_gps=String.valueOf(countGpsInFix);
                value_inused_count_glonass=String.valueOf(countGlonassInUsed);
                value_inview_count_glonass=String.valueOf(countGlonassInFix);
                value_inused_count_galileo=String.valueOf(countGalileoInUsed);
                value_inview_count_galileo=String.valueOf(countGalileoInFix);
                value_inused_count_beidou=String.valueOf(countBeidouInUsed);
                value_inview_count_beidou=String.valueOf(countBeidouInFix);
                value_inused_count_qzss=String.valueOf(countQzssInUsed);
                value_inview_count_qzss=String.valueOf(countQzssInFix);
                value_inused_count_irnss=String.valueOf(countIrnssInUsed);
                value_inview_count_irnss=String.valueOf(countIrnssInFix);

            }
        });
    }

    ArrayList<HashMap<String,Object>> listItems_insert_all=new ArrayList<HashMap<String, Object>>();

    /**
     * The once-a-second main-thread loop. It opens a session database if needed, controls the
     * banner, adds a chart sample, writes a geopoint row for the current location state, refreshes
     * the text fields, detects loss of location and logs state changes.
     */
    private Runnable signalTask = new Runnable() {

        @Override
        public void run() {

            // Rescheduling first keeps the one-second cadence even when the rest of the tick
            // returns early or throws inside the try block.
            handler.postDelayed(signalTask, 1000);

            // Same database opening as in onCreate, for when testing became possible after the
            // fragment started. Unlike onCreate, it does not set the recording flag in
            // MyApplication.
            if (!isHasDb) {

                if(IfTest.gpsTest_checkPermission(getActivity())){
                    if (IfTest.gpsTest(getActivity())) {

                        // gps
                        isHasDb = true;
                        DATABASENAME = "GPSInfo".concat("_")
                                .concat(Utils.getTime("yyyyMMdd_HH_mm_ss"))
                                .concat(".db");
                        Logger.i(TAG, "DATABASENAME" + DATABASENAME);

                        // 设置本类数据库名
                        myApp.setDbNameGps(DATABASENAME);

                        String mFilePath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator;
                        helper = new DatabaseHelperGPS(getActivity(), mFilePath + DATABASENAME);
                        db = helper.getWritableDatabase();
                        DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);

                    }
                }else {
                    isHasDb=false;
                }

            }

            //控制广告显示
            int get_ad_level=Utils.get_ad_level(getActivity());

            // The banner is only shown when it is hidden, so this block runs once per reveal. The
            // unlock hint inside it depends on ifAllowAd returning 1.
            if (!available&&get_ad_level!=0){
                if (ll_dong_vip_banner.getVisibility()==View.GONE){

                    ll_dong_vip_banner.setVisibility(View.VISIBLE);
                    int isAvaBessThan15_int=ifAllowAd.getValue(getActivity());
                    if (isAvaBessThan15_int==1){

                        ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);

                    }else {

                        ll_ad_free_unlock_dong.setVisibility(View.GONE);
                    }
                }

            }

            // Sliding window: each tick appends the latest averages and drops the oldest once
            // there are more than 60. After tick 61, the list still holds 60 samples, starting
            // with the sample from tick 2.
            cn0ListRealtime.add(cn0InViewRealtime);
            cn0InusedListRealtime.add(cn0InUsedRealtime);

            if (cn0ListRealtime.size() > 60) cn0ListRealtime.remove(0);
            if (cn0InusedListRealtime.size() > 60) cn0InusedListRealtime.remove(0);

            // The whole window is rebuilt into chart data each tick, and invalidate redraws it.
            setData(cn0ListRealtime, cn0InusedListRealtime);

            chart.invalidate();

            // Chooses what to record from two states. While loctype_lin is the lost label, it
            // writes a network row (161), a periodic failed row (404), or a row labelled with
            // loctype_lin (400). Otherwise it writes a satellite row (61) or a network row (161)
            // according to loctype. Any exception, such as from an insert while db is null, ends
            // the rest of the tick silently.
            try {

                // LOST 状态
                if (loctype_lin != null && loctype_lin.equals(getString(R.string.VALUE_LOCTYPE_GPS_LOST))) {

                    // A network result while satellite location is lost: its coordinates fill both
                    // the plain and the _sdk columns.
                    if (loctype != null && loctype.equals(getString(R.string.VALUE_LOCTYPE_GPS_WIFI))) {

                        tv_loctype_info.setText(loctype);

                        if (longitude_netloc != null) {
                            tv_longitude_info.setText(longitude_netloc);
                        }
                        if (latitude_netloc != null) {
                            tv_latitude_info.setText(latitude_netloc);
                        }

                        tv_count_info.setText(value_inused_count + "/" + value_inview_count);


                        ContentValues values1 = new ContentValues();
                        values1.put("latitude", latitude_netloc);
                        values1.put("longitude", longitude_netloc);
                        values1.put("latitude_sdk", latitude_netloc);
                        values1.put("longitude_sdk", longitude_netloc);

                        // Location kinds go into the LocType column as text codes. 161 matches the
                        // SDK type that sets the WIFI label in onBDLocationReceived.
                        values1.put("LocType", "161");

                        if (locTypeSdk != null) {
                            values1.put("LocTypeSDK", locTypeSdk);
                        }

                        if (accuracy_h_netloc != null) {
                            values1.put("accuracy_h", accuracy_h_netloc);
                        }
                        values1.put("accuracy_h", accuracy_h_netloc);

                        values1.put("InUsed", value_inused_count);
                        values1.put("InView", value_inview_count);
                        values1.put("InUsed_cn0", value_mCn0UsedAvg);
                        values1.put("InView_cn0", value_mCn0InViewAvg);
                        values1.put("time", System.currentTimeMillis());
                        db.insert("geopoint", null, values1);

                        // ifSet is true after a satellite row has filled the detail fields. The
                        // first network row then sets them all to hyphens and clears ifSet, so the
                        // reset happens once per switch from satellite to network.
                        if (ifSet) {
                            tv_accuracy_info.setText(getString(R.string.hyphen));
                            tv_altitude_info.setText(getString(R.string.hyphen));
                            tv_speed_info.setText(getString(R.string.hyphen));
                            tv_speedaccuracy_info.setText(getString(R.string.hyphen));
                            tv_bearing_info.setText(getString(R.string.hyphen));
                            tv_bearingaccuracy_info.setText(getString(R.string.hyphen));
                            tv_pdop_info.setText(getString(R.string.hyphen));
                            tv_hvdop_info.setText(getString(R.string.hyphen));
                            tv_altitude_msl_info.setText(getString(R.string.hyphen));
                        }
                        ifSet = false;


                    } else if (loctype != null && loctype.equals(getString(R.string.VALUE_LOCTYPE_GPS_FAILED))) {

                        // loc_failed is shared with the non-lost branch. Starting at 0, the check
                        // first passes on the 22nd failed tick, when the value is 21; it then
                        // resets to 0 and increments to 1, so later rows follow every 21 ticks.
                        if (loc_failed > 20) {
                            tv_loctype_info.setText(loctype);
                            ContentValues values2 = new ContentValues();
                            values2.put("LocType", "404");

                            values2.put("time", System.currentTimeMillis());
                            values2.put("InUsed", value_inused_count);
                            values2.put("InView", value_inview_count);
                            values2.put("InUsed_cn0", value_mCn0UsedAvg);
                            values2.put("InView_cn0", value_mCn0InViewAvg);
                            db.insert("geopoint", null, values2);
                            // 记录后要重置
                            loc_failed = 0;
                        }
                        loc_failed++;

                    } else {

                        // Lost with no network or failed label: the row carries only counts and
                        // averages, and the type field shows the lost label.
                        tv_loctype_info.setText(loctype_lin);
                        ContentValues values3 = new ContentValues();
                        values3.put("LocType", "400");
                        values3.put("time", System.currentTimeMillis());
                        values3.put("InUsed", value_inused_count);
                        values3.put("InView", value_inview_count);
                        values3.put("InUsed_cn0", value_mCn0UsedAvg);
                        values3.put("InView_cn0", value_mCn0InViewAvg);
                        db.insert("geopoint", null, values3);

                    }

                } else {

                    // Satellite location in the normal state. Each available value is shown, gated
                    // by the availability check, and stored. Columns for null values are left out
                    // of the row.
                    if (loctype != null && loctype.equals(getString(R.string.VALUE_LOCTYPE_GPS_SATELLITE))) {
                        tv_loctype_info.setText(loctype);


                        ContentValues values4 = new ContentValues();
                        if (longitude != null) {

                            tv_longitude_info.setText(longitude);
                            values4.put("longitude", longitude);
                        }

                        if (latitude != null) {

                            tv_latitude_info.setText(latitude);
                            values4.put("latitude", latitude);
                        }

                        // SDK coordinates are kept beside the platform ones so both can be
                        // compared in the exported data.
                        if(longitude_gaode!=null)values4.put("longitude_sdk", longitude_gaode);
                        if(latitude_gaode!=null)values4.put("latitude_sdk", latitude_gaode);

                        tv_count_info.setText(value_inused_count + "/" + value_inview_count);
                        values4.put("InUsed", value_inused_count);
                        values4.put("InView", value_inview_count);

                        if (h_v_accuracy_h != null) {
                            if (available){
                                tv_accuracy_info.setText(h_v_accuracy_h + "/" + h_v_accuracy_v + " m");
                            }else {
                                if (get_ad_level==0){
                                    tv_accuracy_info.setText(h_v_accuracy_h + "/" + h_v_accuracy_v + " m");
                                }else {
                                    tv_accuracy_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("accuracy_h", h_v_accuracy_h);
                            // accuracy_v is only stored on API 26 and later, the only case where
                            // onGpsLocationReceived assigns it.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                                values4.put("accuracy_v", h_v_accuracy_v);
                            }
                        }


                        if (altitude != null) {
                            if (available){
                                tv_altitude_info.setText(altitude + " m");
                            }else {
                                if (get_ad_level==0){
                                    tv_altitude_info.setText(altitude + " m");
                                }else {
                                    tv_altitude_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("altitude", altitude);
                        }

                        if (speed != null) {
                            if (available){
                                tv_speed_info.setText(speed + " m/s");
                            }else {
                                if (get_ad_level==0){
                                    tv_speed_info.setText(speed + " m/s");
                                }else {
                                    tv_speed_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("speed", speed);
                        }

                        if (speedAccuracy != null) {
                            if (available){
                                tv_speedaccuracy_info.setText(speedAccuracy + " m/s");
                            }else {
                                if (get_ad_level==0){
                                    tv_speedaccuracy_info.setText(speedAccuracy + " m/s");
                                }else {
                                    tv_speedaccuracy_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("speedAccuracy", speedAccuracy);
                        }

                        if (bearing != null) {
                            if (available){
                                tv_bearing_info.setText(bearing + "°");
                            }else {
                                if (get_ad_level==0){
                                    tv_bearing_info.setText(bearing + "°");
                                }else {
                                    tv_bearing_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("bearing", bearing);
                        }

                        if (bearingAccuracy != null) {
                            if (available){
                                tv_bearingaccuracy_info.setText(bearingAccuracy + "°");
                            }else {
                                if (get_ad_level==0){
                                    tv_bearingaccuracy_info.setText(bearingAccuracy + "°");
                                }else {
                                    tv_bearingaccuracy_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("bearingAccuracy", bearingAccuracy);
                        }

                        if (value_pdop != null) {
                            if (available){
                                tv_pdop_info.setText(value_pdop);
                            }else {
                                if (get_ad_level==0){
                                    tv_pdop_info.setText(value_pdop);
                                }else {
                                    tv_pdop_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("PDOP", value_pdop);
                        }

                        // The HDOP/VDOP pair is shown when either value is present. HDOP is stored
                        // only when present, and VDOP is stored by the separate check below.
                        if (value_h_pod != null) {
                            if (available){
                                tv_hvdop_info.setText(value_h_pod + "/" + value_v_pod);
                            }else {
                                if (get_ad_level==0){
                                    tv_hvdop_info.setText(value_h_pod + "/" + value_v_pod);
                                }else {
                                    tv_hvdop_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("HDOP", value_h_pod);
                        } else if (value_v_pod != null) {
                            if (available){
                                tv_hvdop_info.setText(value_h_pod + "/" + value_v_pod);
                            }else {
                                if (get_ad_level==0){
                                    tv_hvdop_info.setText(value_h_pod + "/" + value_v_pod);
                                }else {
                                    tv_hvdop_info.setText(getString(R.string.Lock));
                                }
                            }

                        }

                        if (value_v_pod != null) {
                            values4.put("VDOP", value_v_pod);
                        }

                        if (value_altitudeMsl != null) {
                            if (available){
                                tv_altitude_msl_info.setText(value_altitudeMsl + " m");
                            }else {
                                if (get_ad_level==0){
                                    tv_altitude_msl_info.setText(value_altitudeMsl + " m");
                                }else {
                                    tv_altitude_msl_info.setText(getString(R.string.Lock));
                                }
                            }

                            values4.put("altitude_msl", value_altitudeMsl);
                        }

                        if(locTypeSdk!=null){
                            values4.put("LocTypeSDK", locTypeSdk);
                        }

                        values4.put("LocType", "61");
                        values4.put("InUsed_cn0", value_mCn0UsedAvg);
                        values4.put("InView_cn0", value_mCn0InViewAvg);
                        values4.put("time", System.currentTimeMillis());
                        db.insert("geopoint", null, values4);
                        // Marks the detail fields as filled, so the next network row knows to
                        // reset them to hyphens.
                        ifSet = true;

                    }

                    // A separate if rather than an else, but loctype can equal only one label, so
                    // at most one of these branches runs per tick.
                    if (loctype != null && loctype.equals(getString(R.string.VALUE_LOCTYPE_GPS_WIFI))) {

                        tv_loctype_info.setText(loctype);

                        if (longitude_netloc != null) {
                            tv_longitude_info.setText(longitude_netloc);
                        }

                        if (latitude_netloc != null) {
                            tv_latitude_info.setText(latitude_netloc);
                        }

                        tv_count_info.setText(value_inused_count + "/" + value_inview_count);

                        ContentValues values5 = new ContentValues();
                        values5.put("latitude", latitude_netloc);
                        values5.put("longitude", longitude_netloc);
                        values5.put("latitude_sdk", latitude_netloc);
                        values5.put("longitude_sdk", longitude_netloc);

                        values5.put("LocType", "161");
                        if(locTypeSdk!=null){
                            values5.put("LocTypeSDK", locTypeSdk);
                        }

                        if (accuracy_h_netloc != null) {
                            values5.put("accuracy_h", accuracy_h_netloc);
                        }
                        values5.put("accuracy_h", accuracy_h_netloc);

                        values5.put("InUsed", value_inused_count);
                        values5.put("InView", value_inview_count);
                        values5.put("InUsed_cn0", value_mCn0UsedAvg);
                        values5.put("InView_cn0", value_mCn0InViewAvg);
                        values5.put("time", System.currentTimeMillis());
                        db.insert("geopoint", null, values5);

                        if (ifSet) {
                            tv_accuracy_info.setText(getString(R.string.hyphen));
                            tv_altitude_info.setText(getString(R.string.hyphen));
                            tv_speed_info.setText(getString(R.string.hyphen));
                            tv_speedaccuracy_info.setText(getString(R.string.hyphen));
                            tv_bearing_info.setText(getString(R.string.hyphen));
                            tv_bearingaccuracy_info.setText(getString(R.string.hyphen));
                            tv_pdop_info.setText(getString(R.string.hyphen));
                            tv_hvdop_info.setText(getString(R.string.hyphen));
                            tv_altitude_msl_info.setText(getString(R.string.hyphen));
                        }
                        ifSet = false;


                    } else if (loctype != null && loctype.equals(getString(R.string.VALUE_LOCTYPE_GPS_FAILED))) {

                        // Same 21-tick throttle and shared counter as in the lost branch.
                        if (loc_failed > 20) {
                            tv_loctype_info.setText(loctype);
                            ContentValues values6 = new ContentValues();
                            values6.put("LocType", "404");

                            values6.put("time", System.currentTimeMillis());
                            values6.put("InUsed", value_inused_count);
                            values6.put("InView", value_inview_count);
                            values6.put("InUsed_cn0", value_mCn0UsedAvg);
                            values6.put("InView_cn0", value_mCn0InViewAvg);
                            db.insert("geopoint", null, values6);
                            // 记录后要重置
                            loc_failed = 0;
                        }
                        loc_failed++;

                    }
                }

                if (value_address_str != null) {
                    tv_address_info.setText(value_address_str);
                }

                // Before the first status the averages are null, and "0.0" is shown instead.
                if (value_mCn0InViewAvg != null) {
                    tv_cn0_inview_value.setText(value_mCn0InViewAvg);
                } else {
                    tv_cn0_inview_value.setText("0.0");
                }
                if (value_mCn0UsedAvg != null) {
                    tv_cn0_inused_value.setText(value_mCn0UsedAvg);
                } else {
                    tv_cn0_inused_value.setText("0.0");
                }

                // GPS, QZSS and IRNSS counts are always shown. GLONASS, Galileo and BeiDou follow
                // the availability gate.
                tv_count_gps.setText(value_inused_count_gps + "/" + value_inview_count_gps);
                //免费版的控制
                if (available){
                    tv_count_ru.setText(value_inused_count_glonass + "/" + value_inview_count_glonass);
                    tv_count_eu.setText(value_inused_count_galileo + "/" + value_inview_count_galileo);
                    tv_count_cn.setText(value_inused_count_beidou + "/" + value_inview_count_beidou);
                }else {
                    if (get_ad_level==0){
                        tv_count_ru.setText(value_inused_count_glonass + "/" + value_inview_count_glonass);
                        tv_count_eu.setText(value_inused_count_galileo + "/" + value_inview_count_galileo);
                        tv_count_cn.setText(value_inused_count_beidou + "/" + value_inview_count_beidou);
                    }else {
                        tv_count_ru.setText(getString(R.string.Lock));
                        tv_count_eu.setText(getString(R.string.Lock));
                        tv_count_cn.setText(getString(R.string.Lock));
                    }
                }

                tv_count_jp.setText(value_inused_count_qzss + "/" + value_inview_count_qzss);
                tv_count_in.setText(value_inused_count_irnss + "/" + value_inview_count_irnss);

                // 判断是否丢失定位：10秒内没有新的定位结果
                final int cur_numGPS = num_GPS;
                // Compares the location counter with the value accepted last tick. When
                // onGpsLocationReceived wraps the counter (51 becomes 1 and lin_numGPS becomes 0),
                // 1 > 0 still counts as new. With no location yet, num_GPS is 0 and neither branch
                // runs, so the state stays as it was.
                if (cur_numGPS > 0 && cur_numGPS > lin_numGPS) {
                    lin_Time = System.currentTimeMillis();
                    lin_numGPS = cur_numGPS;
                    lostgps_tempB = getString(R.string.loc_success);
                    loctype_lin=getString(R.string.VALUE_LOCTYPE_GPS_SATELLITE);

                }else if (cur_numGPS > 0 && cur_numGPS == lin_numGPS) {
                    // Lost means no new location for more than 10000 ms. If updates stop at time
                    // t, the first tick after t+10 s switches to lost, and every later tick
                    // repeats this until a location arrives.
                    if ((System.currentTimeMillis() - lin_Time) > 10*1000) {

                        if (available){
                            lostgps_tempB = getString(R.string.loc_lost);
                        }else {
                            if (get_ad_level==0){
                                lostgps_tempB = getString(R.string.loc_lost);
                            }else {
                                lostgps_tempB = getString(R.string.Lock);
                            }
                        }

                        // Setting loctype_lin makes the next tick take the lost branch of the
                        // recording logic.
                        loctype_lin=getString(R.string.VALUE_LOCTYPE_GPS_LOST);

                        //判断是否需要提示lost发声
                        String gps_lostat_alarm = prefs.getString(getResources().getString(R.string.setting_lostgps_alarm_key),"");
                        // The alarm setting is compared with the "on" value; a missing setting
                        // reads as an empty string and stays silent.
                        if (gps_lostat_alarm.equals(getResources().getString(R.string.setting_lostgps_alarm_on_value))){

                            // Plays at full left and right volume, priority 0, with one repeat (so
                            // twice in all) at double speed. The toast goes with it on each tick
                            // while the alarm applies.
                            soundPool.load(getActivity(), R.raw.max, 1);
                            soundPool_id =soundPool.play(1,1,1,0,1,2);
                            Toast.makeText(getActivity(),getResources().getString(R.string.lostgps_toast_str), Toast.LENGTH_LONG).show();

                        }
                    }
                }

                // Only changes are logged, so a steady state adds nothing. The line is the current
                // time as HH:mm:ss followed by the status text.
                if (!lostgps_tempA.equals(lostgps_tempB)) {
                    lostgps_tempA = lostgps_tempB;
                    long mTime=System.currentTimeMillis();
                    String mTimeS_hhMmSs=Utils.formatUTC(mTime,"HH:mm:ss");
                    logText(log_lostgps_tv, log_lostgps_scrollview, mTimeS_hhMmSs + " " + lostgps_tempB);
                    lin_log_lostgps_tv=log_lostgps_tv.getText().toString();

                    ContentValues values7 = new ContentValues();
                    values7.put("time",mTime);
                    // The lost table stores 0 for lost (also when the text is Lock) and 1 for
                    // success. Other texts, such as the stop text set by a save, give a row with
                    // only the time.
                    if (lostgps_tempB.equals(getString(R.string.loc_lost))||lostgps_tempB.equals(getString(R.string.Lock))){
                        values7.put("lost",0);
                    }else if (lostgps_tempB.equals(getString(R.string.loc_success))){
                        values7.put("lost",1);
                    }
                    db.insert("lost", null, values7);

                }

                //显示无卫星
                if (value_inview_count==0){
                    // Blanks the sky view and list while nothing is counted in view, including
                    // before the first status arrives.
                    mGpsSkyView.setGnssStatusNull(0);
                    infoGpsList.clear();
                    mGnssAdapter.notifyDataSetChanged();
                }
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Writes one satellite row per entry inside a single transaction, so a status either appears
     * whole or not at all. A failure, including a null database, is printed, and the transaction
     * is rolled back or simply never opened.
     */
    private void insertDataSet(SQLiteDatabase sqliteDatabase, ArrayList<HashMap<String, Object>> listItems_insert_all) {

        final SQLiteDatabase db = sqliteDatabase;
        int list_size = listItems_insert_all.size();

        // One ContentValues is reused, and cleared for each row, so no column carries over from
        // the previous satellite.
        ContentValues values = new ContentValues();
        try {
            // 开始事务
            db.beginTransaction();

            for (int i = 0; i < list_size; i++) {
                HashMap<String, Object> mListI = listItems_insert_all.get(i);
                values.clear();
                // The time was boxed as a Long and is unboxed back to long here.
                values.put("time", (long)mListI.get("time"));
                values.put("satelliteid", (String) mListI.get("satelliteid"));
                values.put("satellitetypeid", (String) mListI.get("satellitetypeid"));
                values.put("cn0", (String) mListI.get("cn0"));
                // Optional columns are only added when the device reported them, so those cells
                // stay NULL otherwise.
                if (mListI.get("basebandcn0")!=null){values.put("basebandcn0", (String) mListI.get("basebandcn0"));}
                if (mListI.get("CF")!=null){values.put("CF", (String) mListI.get("CF"));}
                values.put("inused", (int) mListI.get("inused"));
                // Angles are stored as whole-number text, rounded by Math.round: an azimuth of
                // 123.6 becomes "124" and 123.4 becomes "123".
                values.put("Azimuth", String.valueOf(Math.round((float) mListI.get("Azimuth"))));
                values.put("Elevation", String.valueOf(Math.round((float) mListI.get("Elevation"))));
                values.put("hasEphemerisData", (int) mListI.get("hasEphemerisData"));
                values.put("hasAlmanacData", (int) mListI.get("hasAlmanacData"));

                db.insert("satellite", null, values);
            }
            // Marked successful only after every row was inserted; endTransaction in finally then
            // commits, or rolls back if an exception came first.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            values.clear();
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Runs on the main thread three seconds after a save. It restores the recording label, starts
     * the service again and clears the log, so the new session begins with an empty log.
     */
    private Runnable reTestTask = new Runnable() {
        @Override
        public void run() {

            tv_datasave_gps.setText(getString(R.string.recording_state));
            tv_datasave_gps.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_record_color,null));

            Intent intent = new Intent(getActivity(), GoServiceGPS.class);
            getActivity().startService(intent);
            log_lostgps_tv.setText("");
            lin_log_lostgps_tv=log_lostgps_tv.getText().toString();

        }
    };

    /**
     * Stores SDK location results for signalTask. It records the address, type code and radius,
     * marks the time of the first type-61 result, and keeps coordinates from type 61 as the _sdk
     * pair and from type 161 as the network pair. Type 161 also sets loctype to the WIFI label.
     */
    @Override
    public void onBDLocationReceived(BDLocation bdLocation) {

        if(getActivity()==null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                value_address_str=bdLocation.getAddrStr();

                // Stored as text for the LocTypeSDK column of geopoint rows.
                locTypeSdk = String.valueOf(bdLocation.getLocType());
                accuracy_h_netloc = String.valueOf(bdLocation.getRadius());

                if (!isRecordGPSTimer && bdLocation.getLocType() == 61) {
                    firstTimerGPS=System.currentTimeMillis();
                    isRecordGPSTimer=true;
                }
                // 含有"-324"的坐标视为无效数据
                if (bdLocation.getLocType() == 61) {
                    // A coordinate whose text contains "-324" is skipped, so the previous value of
                    // that field stays in use.
                    String longitudeB = String.valueOf(bdLocation.getLongitude());
                    String latitudeB = String.valueOf(bdLocation.getLatitude());

                    if (!longitudeB.contains("-324")){
                        longitude_gaode=longitudeB;
                    }

                    if (!latitudeB.contains("-324")){
                        latitude_gaode=latitudeB;
                    }
                }else if (bdLocation.getLocType() == 161) {
                    loctype=getString(R.string.VALUE_LOCTYPE_GPS_WIFI);
                    String longitudeNet = String.valueOf(bdLocation.getLongitude());
                    String latitudeNet = String.valueOf(bdLocation.getLatitude());
                    if (!longitudeNet.contains("-324")) {
                        longitude_netloc=longitudeNet;
                    }
                    if (!latitudeNet.contains("-324")) {
                        latitude_netloc=latitudeNet;
                    }
                }

            }
        });

    }

    /**
     * Counts platform location updates and stores their values as text for signalTask. The counter
     * wraps after 51: the update that finds 51 sets num_GPS to 1 and lin_numGPS to 0, so the loss
     * check still sees a new location.
     */
    @Override
    public void onGpsLocationReceived(Location loc) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (num_GPS>50){
                    num_GPS=0;
                    lin_numGPS=0;
                    num_GPS++;
                }else {
                    num_GPS++;
                }

                // Loading the latest location into these fields switches loctype to satellite.
                // signalTask picks the new values up on its next tick.
                longitude = String.valueOf(loc.getLongitude());
                latitude = String.valueOf(loc.getLatitude());
                loctype = getString(R.string.VALUE_LOCTYPE_GPS_SATELLITE);
                // Horizontal accuracy and altitude are formatted with Utils.formatFloat or
                // Utils.formatDouble and 1; speed and bearing keep the full text of the float.
                h_v_accuracy_h = String.valueOf(Utils.formatFloat(1, loc.getAccuracy()));
                altitude = String.valueOf(Utils.formatDouble(1, loc.getAltitude()));
                speed = String.valueOf(loc.getSpeed());
                bearing = String.valueOf(loc.getBearing());

                // Vertical, speed and bearing accuracies exist only on API 26 and later; on older
                // devices these fields stay null, and signalTask leaves them out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    h_v_accuracy_v = String.valueOf(Utils.formatFloat(1, loc.getVerticalAccuracyMeters()));
                    speedAccuracy = String.valueOf(Utils.formatFloat(1, loc.getSpeedAccuracyMetersPerSecond()));
                    bearingAccuracy = String.valueOf(Utils.formatFloat(1, loc.getBearingAccuracyDegrees()));

                }

            }
        });
    }


    /**
     * Takes DOP values from GSA sentences (GPS or combined talker) and sea-level altitude from GGA
     * or GNS sentences. A field is overwritten only when the parser returns a non-null result.
     */
    @Override
    public void onGpsNmeaReceived(final String nmea) {
        if(getActivity()==null) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (nmea.startsWith("$GNGSA") || nmea.startsWith("$GPGSA")) {
                    DilutionOfPrecision dop = NmeaUtils.getDop(nmea);
                    if (dop != null) {
                        value_pdop = String.valueOf(dop.getPositionDop());
                        value_h_pod = String.valueOf(dop.getHorizontalDop());
                        value_v_pod = String.valueOf(dop.getVerticalDop());
                    }
                }

                if (nmea.startsWith("$GPGGA") || nmea.startsWith("$GNGNS") || nmea.startsWith("$GNGGA")) {
                    if (NmeaUtils.getAltitudeMeanSeaLevel(nmea) != null) {
                        value_altitudeMsl = String.valueOf(NmeaUtils.getAltitudeMeanSeaLevel(nmea));
                    }
                }
            }
        });

    }

    // 计算dp to px
    public int Dp2Px(float dp) {
        // Converts dp to pixels using the screen density, rounding to the nearest pixel: at
        // density 1.5, 7 dp gives 10.5 + 0.5 = 11.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    // 重新设置高度
    public void setHegiht(ListView lv) {
        // Sets a ListView's height to a fixed 20 dp per row plus the divider, without measuring
        // rows. For example, 5 rows at density 2 with a 1 px divider give 5 × (40 + 1) = 205 px.
        if(getActivity()==null) return;

        if (lv == null) return;

        ListAdapter ada = lv.getAdapter();
        if (ada == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < ada.getCount(); i++) {
            totalHeight = totalHeight + Dp2Px(20) + lv.getDividerHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();

        params.height = totalHeight;

        lv.setLayoutParams(params);
    }


    //以下为读取数据库生成CSV
    public class viewDataGPSToCVSTask extends AsyncTask<String, Void, String> {

        /**
         * Exports the geopoint table of a session database to CSV in the background and then
         * shares the file. The first argument is the database path and the second its file name.
         * The progress dialog is shown before the work starts and dismissed after it.
         */
        ProgressDialog pd3;

        @Override
        protected void onPreExecute() {
            pd3 = new ProgressDialog(getActivity());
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
        protected String doInBackground(String... params) {

            ArrayList<HashMap<String, Object>> listItems_task = new ArrayList<>();

            String dp30_path_str = params[0];


            // openOrCreateDatabase creates an empty file if the path does not exist; the share
            // handlers only start this task after checking that the file exists.
            SQLiteDatabase mSQLiteDatabase30 = SQLiteDatabase.openOrCreateDatabase(dp30_path_str, null);
            Cursor cur30 = mSQLiteDatabase30.query("geopoint", null, null, null, null, null, null);

            // 获取文件名
            int p = params[1].lastIndexOf(".");
            // The CSV name is the database name without its last extension, plus "_", the current
            // milliseconds and ".csv". GPSInfo_X.db becomes GPSInfo_X_ followed by the
            // milliseconds and .csv; a name without a dot would make substring fail.
            String filename = params[1].substring(0, p) + "_" + System.currentTimeMillis() + ".csv";

            Logger.i(TAG, "CSV filename------" + filename);
            String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;

            // ShareUtils writes the rows from the cursor into the given folder, under
            // Const.dBholdercsv in private storage.
            ShareUtils.dbGPSToCSV(getActivity(), cur30, path, filename);


            // The database is closed once the CSV is written; only the file name goes back to the
            // UI thread.
            if (mSQLiteDatabase30 != null) mSQLiteDatabase30.close();
            return filename;
        }

        @Override
        protected void onPostExecute(String filename) {
            super.onPostExecute(filename);
            if (pd3 != null) {
                pd3.dismiss();
            }

            // Rebuilds the same folder path used in doInBackground, so the shared file is the one
            // just written.
            String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
            path = path + filename;

            //分享CSV文件
            Utils.shareFile(getActivity(), path,getString(R.string.rb_share_gps_via_csv_str));
        }
    }

    /**
     * Same flow as viewDataGPSToCVSTask, but it exports the satellite table and shares it under
     * the satellite-CSV title.
     */
    public class viewDataSatelliteToCVSTask extends AsyncTask<String, Void, String> {

        ProgressDialog pd3;

        @Override
        protected void onPreExecute() {
            pd3 = new ProgressDialog(getActivity());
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
        protected String doInBackground(String... params) {

            ArrayList<HashMap<String, Object>> listItems_task = new ArrayList<>();

            String dp30_path_str = params[0];

            SQLiteDatabase mSQLiteDatabase30 = SQLiteDatabase.openOrCreateDatabase(dp30_path_str, null);
            // Reads every stored satellite row of the session, already filtered to non-zero C/N0
            // with one entry per satellite per status.
            Cursor cur30 = mSQLiteDatabase30.query("satellite", null, null, null, null, null, null);

            // 获取文件名
            int p = params[1].lastIndexOf(".");
            String filename = params[1].substring(0, p) + "_" + System.currentTimeMillis() + ".csv";


            String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;

            // Written to the same CSV folder, with the same naming rule as the location export.
            ShareUtils.dbSatelliteToCSV(getActivity(), cur30, path, filename);


            if (mSQLiteDatabase30 != null) mSQLiteDatabase30.close();
            return filename;
        }

        @Override
        protected void onPostExecute(String filename) {
            super.onPostExecute(filename);
            if (pd3 != null) {
                pd3.dismiss();
            }

            String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
            path = path + filename;

            //分享CSV文件
            Utils.shareFile(getActivity(), path,getString(R.string.rb_share_satellite_via_csv_str));
        }
    }

    /**
     * True after a satellite-kind geopoint row filled the detail fields; a network-kind row resets
     * them once and clears it.
     */
    private boolean ifSet = false;

    /**
     * Running sums that become averages within one status run; they are only touched on the
     * background thread.
     */
    private float mCn0UsedAvg = 0f;
    private float mCn0InViewAvg = 0f;

    // view
    private TextView tv_latitude_info;
    /**
     * Detail text fields filled by signalTask and reset by the pause paths.
     */
    private TextView tv_longitude_info;
    private TextView tv_loctype_info;
    private TextView tv_ttff_info;
    private TextView tv_count_info;
    private TextView tv_accuracy_info;
    private TextView tv_altitude_info;
    private TextView tv_altitude_msl_info;
    private TextView tv_speed_info;
    private TextView tv_speedaccuracy_info;
    private TextView tv_bearing_info;
    private TextView tv_address_info;

    private TextView tv_bearingaccuracy_info;

    private TextView tv_pdop_info;
    private TextView tv_hvdop_info; // h-v-dop  "水平/垂直"

    private TextView tv_cn0_inview_value;
    private TextView tv_cn0_inused_value;

    /**
     * Used/view count fields, one per constellation; GLONASS, Galileo and BeiDou can show the Lock
     * string.
     */
    private TextView tv_count_gps;
    private TextView tv_count_eu;
    private TextView tv_count_ru;
    private TextView tv_count_cn;
    private TextView tv_count_jp;
    private TextView tv_count_in;

    /**
     * Ticks spent in the failed state since the last 404 row. signalTask resets it to 0 when it
     * writes a row and increments it on each failed tick.
     */
    int loc_failed = 0;

    /**
     * Copy of the log text, kept so onResume can restore the log after the view is rebuilt.
     */
    private String lin_log_lostgps_tv;
}
